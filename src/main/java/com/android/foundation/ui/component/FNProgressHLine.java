package com.android.foundation.ui.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

/**
 * Horizontal line to show progress bar with text values.
 */
public class FNProgressHLine extends LinearLayout {

    private ProgressBar progressBar;
    private FNTextView noOfTaskCompleted;
    private FNTextView statusMsg;
    LinearLayout taskstatusLayout;
    private int progressStatus;


    public FNProgressHLine(Context context) {
        this(context, null);
    }

    public FNProgressHLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNProgressHLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Runs from the constructor, so an overriding layoutId() must not rely on subclass fields. The
     * inflated layout needs all four ids below, or the casts and later calls fail.
     */
    protected void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutId(), this, true);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        noOfTaskCompleted = (FNTextView) findViewById(R.id.noOfTaskCompleted);
        statusMsg = (FNTextView) findViewById(R.id.title_text);
        taskstatusLayout = (LinearLayout) findViewById(R.id.taskstatusLayout);
    }

    public void setEnable(boolean yes) {
        progressBar.setEnabled(yes);
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
        // The drawable is picked from the raw value before the zero is bumped to 1, so a status of
        // 0 still gets red. Only exactly 0 and 100 have their own colours.
        progressBar.setProgressDrawable(getProgressColor());
        // A zero status keeps the red drawable but still shows a minimal bar
        this.progressStatus = this.progressStatus == 0 ? 1 : this.progressStatus;
        progressBar.setProgress(this.progressStatus);
    }

    private Drawable getProgressColor() {
        // Any other value, including negatives or values above 100, falls to orange.
        switch (progressStatus) {
            case 0:
                return FNUIUtil.getDrawable(R.drawable.progress_line_red);
            case 100:
                return FNUIUtil.getDrawable(R.drawable.progress_line_green);
            default:
                return FNUIUtil.getDrawable(R.drawable.progress_line_orange);
        }
    }

    public void disableProgressView() {
        // Unlike setProgressStatus(0), this skips the bump to 1, so the bar is red and fully
        // empty.
        progressStatus = 0;
        progressBar.setProgressDrawable(getProgressColor());
        progressBar.setProgress(progressStatus);
    }

    private void setProgressAnimate(ProgressBar pb, int progressTo) {
        // Always starts from 0, not the current progress.
        ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", 0, progressTo);
        animation.setDuration(1000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }


    /**
     * Max and progress values to show progress in text view. The progress bar status will be calculated in percentage and will be maintained.
     *
     * @param maxCount      total number of tasks
     * @param progressCount number of completed tasks
     * @param statusMsg     status message, hidden when empty
     */
    public void setValues(int maxCount, int progressCount, String statusMsg) {
        int maxValue = maxCount;
        int progress = progressCount;

        // The text shows the raw counts, e.g. 3 and 12 give "3 of 12", while the bar gets the
        // percentage.
        String taskProgress = progress + " of " + maxValue;
        noOfTaskCompleted.setText(taskProgress);
        this.statusMsg.setVisibility(FNObjectUtil.isEmptyStr(statusMsg) ? GONE : VISIBLE);
        this.statusMsg.setText(statusMsg);
        taskstatusLayout.setVisibility(VISIBLE);


        setProgressStatus(FNObjectUtil.toPercentage(progress, maxValue));
    }

    /**
     * Handy method for showing task status of 35 of 100 or show status like complete/sync.
     *
     * @param progressPercentage progress in percent
     * @param taskProgressText   text for the completed tasks view
     * @param statusMessageText  status message text
     */
    public void setValues(int progressPercentage, String taskProgressText, String statusMessageText) {

        noOfTaskCompleted.setText(taskProgressText);
        // Visibility is not touched here, so a message hidden by the other setValues stays hidden.
        statusMsg.setText(statusMessageText);
        taskstatusLayout.setVisibility(VISIBLE);
        setProgressStatus(progressPercentage);
    }

    public void showTaskStatus(boolean show) {
        taskstatusLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Return the layout id inflated by this view.
     */
    protected int layoutId() {
        return R.layout.fn_progress_line;
    }
}
