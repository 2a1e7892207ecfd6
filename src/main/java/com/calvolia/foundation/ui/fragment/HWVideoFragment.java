/*
 * Plays one video, passed in as a parcelled EOVideoDetail, in a VideoView with its own controls:
 * play/pause, 10-second skips, a seek bar, and elapsed and total time labels. dataToView starts
 * playback. Once the video is prepared, setVideoProgress seeks to the saved position and starts a
 * once-a-second ticker on handler that copies the playback position into current_pos, the label
 * and the seek bar. onPause saves the position in stopPosition and onResume seeks back to it,
 * while onDestroyView removes the ticker. The control panel hides itself after a delay and is
 * toggled by tapping the video area, and reaching the end pops the fragment.
 */
package com.calvolia.foundation.ui.fragment;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.android.foundation.bg.FNRunnable;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNProgressBar;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOVideoDetail;
import com.calvolia.foundation.ui.base.HWFragment;

public class HWVideoFragment extends HWFragment {

    public static final String ARG_SELECTED_VIDEO = "selectedVideo";
    private EOVideoDetail selectedVideo;
    private VideoView videoView;
    /**
     * handler runs the progress ticker and the first auto-hide; mHandler runs the shorter
     * auto-hide that follows a tap.
     */
    private Handler handler, mHandler;
    private FNFontViewField prev, next, pause;
    private FNProgressBar progressBar;
    private SeekBar seekBar;
    private FNTextView current, total;
    /**
     * Playback position in milliseconds as last set by the ticker, a seek-bar drag or a skip
     * button; the skip buttons offset from this value.
     */
    private double current_pos;
    private LinearLayout showProgress;
    private RelativeLayout relativeLayout;
    private boolean isVisible = true;
    private Runnable progressTicker;
    /**
     * Position saved in onPause. A value above zero makes setVideoProgress seek here instead of to
     * current_pos.
     */
    private double stopPosition;

    @Override
    protected void getArgs() {
        selectedVideo = (EOVideoDetail) getParcelable(ARG_SELECTED_VIDEO);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_h_w_video;
    }

    @Override
    protected void loadView() {
        // Lets the screen follow the device sensor's rotation while the video is shown.
        getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        videoView = findViewById(R.id.videoview);
        prev = findViewById(R.id.prev);
        next = findViewById(R.id.next);
        pause = findViewById(R.id.pause);
        seekBar = findViewById(R.id.seekbar);
        current = findViewById(R.id.current);
        total = findViewById(R.id.total);
        showProgress = findViewById(R.id.showProgress);
        relativeLayout = findViewById(R.id.relative);
        mHandler = new Handler();
        handler = new Handler();
        progressBar = new FNProgressBar(getContext());
        // The spinner stays up until the video is prepared or reports an error.
        progressBar.show();
    }

    @Override
    protected void setClickListeners() {
        next.setOnClickListener(this);
        prev.setOnClickListener(this);
        seekBar.setOnClickListener(this);
        pause.setOnClickListener(this);
    }

    @Override
    protected void setAccessibility() {
    }

    @Override
    protected void dataToView() {
        videoView.setVideoPath(selectedVideo.videoUrl());
        videoView.start();
        videoView.setOnCompletionListener(mp -> popBackStack());
        videoView.setOnPreparedListener(mp -> {
            progressBar.dismiss();
            // When resuming, the spinner is shown again and stays until the ticker's first run
            // dismisses it about a second later.
            if (stopPosition > 0) {
                progressBar.show();
            }
            setVideoProgress();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            progressBar.dismiss();
            // Returning false leaves the error to VideoView's default handling once the spinner is
            // closed.
            return false;
        });
        hideLayout();
    }

    @Override
    public void execute(View view) {
        int viewID = view.getId();
        if (viewID == R.id.next) {
            nextVideo();
        } else if (viewID == R.id.prev) {
            prevVideo();
        } else if (viewID == R.id.pause) {
            setPause();
        }
    }

    public void setVideoProgress() {
        double finalTime = videoView.getDuration();
        videoView.seekTo(stopPosition > 0 ? (int) stopPosition : (int) current_pos);
        total.setText(timeConversion((long) finalTime));
        current.setText(timeConversion((long) (stopPosition > 0 ? stopPosition : current_pos)));
        // The seek bar range is the duration in milliseconds, so its progress uses the same unit
        // as the playback position.
        seekBar.setMax((int) finalTime);
        // Removes the previous ticker before building a new one, so a repeated prepare does not
        // leave two loops running.
        handler.removeCallbacks(progressTicker);
        progressTicker = new FNRunnable() {
            @Override
            protected void execute() {
                progressBar.dismiss();
                current_pos = videoView.getCurrentPosition();
                current.setText(timeConversion((long) current_pos));
                seekBar.setProgress((int) current_pos);
                // Reposting itself keeps the ticker running once a second until it is removed.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(progressTicker, 1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The video seeks only when a drag ends, not on every progress change.
                current_pos = seekBar.getProgress();
                videoView.seekTo((int) current_pos);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved before pausing, so onResume and the next prepare can return to it.
        stopPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume stopPosition is still 0, so this seeks to the start before playback
        // begins.
        videoView.seekTo((int) stopPosition);
        videoView.start();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(progressTicker);
        super.onDestroyView();
    }

    public void prevVideo() {
        // Ten seconds back from the last known position: for example, 25,000 ms becomes 15,000 ms.
        current_pos -= 10000;
        videoView.seekTo((int) current_pos);
    }

    public void nextVideo() {
        current_pos += 10000;
        videoView.seekTo((int) current_pos);
    }

    public void setPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pause.setText(FNStringUtil.getStringForID(R.string.icon_play));
        } else {
            videoView.start();
            pause.setText(FNStringUtil.getStringForID(R.string.icon_pause));
        }
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up. For example, 3,725,000 gives
     * hrs 1, mns 62 % 60 = 2 and scs 5000 / 1000 = 5, so "01:02:05". 125,000 gives "02:05".
     */
    public String timeConversion(long value) {
        String songTime;
        int dur = (int) value;
        int hrs = (dur / 3600000);
        int mns = (dur / 60000) % 60;
        int scs = dur % 60000 / 1000;
        if (hrs > 0) {
            songTime = String.format("%02d:%02d:%02d", hrs, mns, scs);
        } else {
            songTime = String.format("%02d:%02d", mns, scs);
        }
        return songTime;
    }

    public void hideLayout() {
        // One runnable is shared, so either handler's pending hide can be cancelled with the same
        // reference.
        final Runnable Hide = new FNRunnable() {
            @Override
            protected void execute() {
                showProgress.setVisibility(View.GONE);
                isVisible = false;
            }
        };
        // The controls first hide on their own after 9 seconds.
        handler.postDelayed(Hide, 9000);
        // Show controller on screen touch.
        relativeLayout.setOnClickListener((FNOnClickListener) v -> {
            // A pending hide may sit on either handler, so both are cleared before the tap toggles
            // the panel.
            mHandler.removeCallbacks(Hide);
            handler.removeCallbacks(Hide);
            if (isVisible) {
                showProgress.setVisibility(View.GONE);
                isVisible = false;
            } else {
                showProgress.setVisibility(View.VISIBLE);
                // Controls shown by a tap hide again after 5 seconds unless the video area is
                // tapped again.
                mHandler.postDelayed(Hide, 5000);
                isVisible = true;
            }
        });
    }

}
