/*
 * Shows a dialog that reports the device's connection state and can run a download speed test
 * through the system DownloadManager. A one-second repeating task on a scheduled executor posts
 * updateInternetStatus to the main thread. Pressing submit enqueues a download of a sample file
 * and starts a 500 ms polling task. Each poll queries the download's row and turns its status and
 * byte counts into messages, a gauge, a progress bar and an average speed. Polling and UI share
 * currentDownloadInfo, which downloadFile sets, getProgress updates and stopDownloadListener
 * clears. Dismissing removes the download, cancels tracking and shuts the executor down.
 */
package com.android.foundation.ui.dialog;

import android.animation.ValueAnimator;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.databinding.DialogInternetStatusBinding;
import com.android.foundation.executor.FNExecutorProvider;
import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNNetworkUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class InternetStatusDialog extends FNDialog {
    /**
     * An empty resource value hides the submit button in onCreate, so no speed test can be
     * started.
     */
    private final String SAMPLE_FILE_URL = FNStringUtil.getStringForID(R.string.internet_test_file_url);
    /**
     * May be null; openWiFiSettings treats null as permission to open the system settings.
     */
    private final Callback mCallback;
    private final DownloadManager downloadManager;
    private final boolean showIPAddress;
    private final boolean showMACAddress;
    private DialogInternetStatusBinding binding;
    /**
     * Not final because initializeExecutor replaces it with a one-thread pool after dismiss or
     * stopDownloadListener has shut it down.
     */
    private ScheduledThreadPoolExecutor mExecutor;
    private FNRunnable downloadTrackingTask;
    private FNRunnable internetTrackingTask;
    /**
     * Kept so stopInternetTracking can cancel the periodic run; dropping the task reference alone
     * would not stop it.
     */
    private ScheduledFuture<?> internetTrackingFuture;
    /**
     * Non-null only while a test is active. It stops startDownload from enqueuing twice and
     * carries byte counts from one poll to the next.
     */
    private DownloadInfo currentDownloadInfo;

    /**
     * Two core threads let the one-second internet task and the 500 ms download poll run at the
     * same time.
     */
    public InternetStatusDialog(Callback callback, boolean showIPAddress, boolean showMACAddress) {
        mCallback = callback;
        downloadManager = FNApplicationHelper.application().getSystemService(DownloadManager.class);
        mExecutor = new ScheduledThreadPoolExecutor(2);
        this.showIPAddress = showIPAddress;
        this.showMACAddress = showMACAddress;
    }

    public InternetStatusDialog(boolean showIPAddress, boolean showMACAddress) {
        this(null, showIPAddress, showMACAddress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_internet_status);
        View decorView = findViewById(R.id.root_view);
        // Without the root view nothing is bound, so the method returns before any use of binding
        // and binding stays null.
        if (decorView == null) return;
        binding = DialogInternetStatusBinding.bind(decorView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.getAttributes().windowAnimations = R.style.ScaleFromNothing;
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        binding.submitButton.setVisibility(isEmptyStr(SAMPLE_FILE_URL) ? View.GONE : View.VISIBLE);
        binding.submitButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.wifiSettingButton.setOnClickListener(this);
        // Fills the status once before the first tracked tick, whose update is only posted to the
        // main thread and so runs after onCreate.
        updateInternetStatus();
        startInternetTracking();
    }

    protected DialogInternetStatusBinding getBinding() {
        return binding;
    }

    /**
     * Click handler for the three buttons registered in onCreate, matched by view id.
     */
    @Override
    public void execute(View view) {
        int viewID = view.getId();
        if (viewID == binding.cancelButton.getId()) {
            dismiss();
        } else if (viewID == binding.submitButton.getId()) {
            startDownload();
        } else if (viewID == binding.wifiSettingButton.getId()) {
            openWiFiSettings();
        }
    }

    /**
     * A callback returning false has handled the request itself. A null callback, or one returning
     * true, lets the dialog open the system Wi-Fi settings.
     */
    private void openWiFiSettings() {
        if (mCallback == null || mCallback.openWiFiSettings()) {
            // Started from the application context, so a new task is required
            FNApplicationHelper.application().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Returns true only for submit, the button that starts a download; confirmationMessage
     * supplies the matching text.
     */
    @Override
    public boolean isConfirmationAction(View view) {
        return view.getId() == binding.submitButton.getId();
    }

    @Override
    public String confirmationMessage(View view) {
        return FNStringUtil.getStringForID(R.string.are_you_sure_to_check_speed);
    }

    /**
     * Removes the enqueued download so it does not keep running after the dialog is gone, then
     * stops both periodic tasks before the base dismissal.
     */
    @Override
    public void dismiss(boolean updateActivity) {
        cancelDownload();
        stopInternetTracking();
        if (mExecutor != null) mExecutor.shutdown();
        super.dismiss(updateActivity);
    }

    /**
     * The task only posts updateInternetStatus to the main thread because that method touches
     * views. With a delay of 0 the first run is immediate, and each later run starts one second
     * after the previous one ends.
     */
    public void startInternetTracking() {
        internetTrackingTask = new FNRunnable() {
            @Override
            protected void execute() {
                FNExecutorProvider.instance().executeMainThreadTask(() -> updateInternetStatus());
            }
        };
        if (mExecutor.isShutdown()) initializeExecutor();
        internetTrackingFuture = mExecutor.scheduleWithFixedDelay(internetTrackingTask, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Guarded on internetTrackingTask, so a second call, or a call before startInternetTracking,
     * does nothing.
     */
    public void stopInternetTracking() {
        if (mExecutor != null && internetTrackingTask != null) {
            // This only cancels the scheduled task. An update already posted to the main
            // thread can still run once.
            internetTrackingFuture.cancel(false);
            internetTrackingTask = null;
        }
    }

    /**
     * Swaps the status panel for the test panel and hides submit. The enqueue must come before
     * setDownloadListener, whose polls return early while currentDownloadInfo is null.
     */
    private void startDownload() {
        if (currentDownloadInfo != null) return;
        binding.layoutCheckInternet.setVisibility(View.VISIBLE);
        binding.layoutInternetStatus.setVisibility(View.GONE);
        binding.submitButton.setVisibility(View.GONE);
        downloadFile();
        setDownloadListener();
    }

    /**
     * Does nothing when DownloadManager is unavailable, leaving currentDownloadInfo null.
     */
    private void downloadFile() {
        if (downloadManager == null) return;
        File destinationFolder = FNApplicationHelper.application().getExternalCacheDir();
        FNFileUtil.createDirectory(destinationFolder);
        File destinationFile = new File(destinationFolder, "sampleFile.7z");
        // Removes a file left by an earlier run, because every test writes to the same fixed name.
        if (destinationFile.exists()) {
            FNFileUtil.deleteFile(destinationFile);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(SAMPLE_FILE_URL))
                .setDestinationUri(Uri.fromFile(destinationFile)).setTitle(FNStringUtil.getStringForID(R.string.testing))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                .setDescription(FNStringUtil.getStringForID(R.string.testing_internet)).setAllowedOverMetered(true).setAllowedOverRoaming(true);
        // enqueue returns the id that every later query and remove uses.
        currentDownloadInfo = new DownloadInfo(downloadManager.enqueue(request), destinationFile);
    }

    /**
     * Acts only while a test is active. DownloadManager.remove stops the download and deletes any
     * partial or complete file.
     */
    private void cancelDownload() {
        if (downloadManager != null && currentDownloadInfo != null) {
            downloadManager.remove(currentDownloadInfo.downloadId);
            if (mExecutor != null && downloadTrackingTask != null) {
                mExecutor.remove(downloadTrackingTask);
                downloadTrackingTask = null;
            }
        }
    }

    /**
     * Polls every 500 ms with no initial delay. It first recreates the executor if
     * stopDownloadListener or dismiss shut it down.
     */
    public void setDownloadListener() {
        downloadTrackingTask = new FNRunnable() {
            @Override
            protected void execute() {
                setDownloadListenerAsync();
            }
        };
        if (mExecutor.isShutdown()) initializeExecutor();
        mExecutor.scheduleWithFixedDelay(downloadTrackingTask, 0, 500, TimeUnit.MILLISECONDS);
    }

    private void initializeExecutor() {
        mExecutor = new ScheduledThreadPoolExecutor(1);
    }

    /**
     * Runs on an executor thread and posts its view changes to the main thread. A missing row
     * means the download was removed, for example by cancelDownload, so the test is reported as
     * cancelled, stats are reset and polling stops. Try-with-resources closes the cursor on every
     * path.
     */
    private void setDownloadListenerAsync() {
        if (downloadManager == null || currentDownloadInfo == null) {
            return;
        }
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(currentDownloadInfo.downloadId))) {
            if (cursor != null && cursor.moveToFirst()) {
                DownloadStatus status = getStatus(cursor);
                // Status is null when the status column or the reason column is missing.
                if (status == null) {
                    onDwnMgrStatusUpdate(FNStringUtil.getStringForID(R.string.error), FNUIUtil.getColor(R.color.red_color), true);
                    return;
                }
                doActionForStatus(cursor, status);
            } else {
                onDwnMgrStatusUpdate(FNStringUtil.getStringForID(R.string.test_cancelled), Color.GRAY, true);
                stopDownloadListener();
            }
        }
    }

    /**
     * Maps the DownloadManager status to a message and colour. A status outside these five cases
     * changes nothing on screen.
     */
    private void doActionForStatus(Cursor cursor, DownloadStatus status) {
        DownloadInfo progress;
        switch (status.statusCode) {
            case DownloadManager.STATUS_PAUSED:
                onDwnMgrStatusUpdate(status.reason, Color.GRAY, false);
                break;
            case DownloadManager.STATUS_RUNNING:
                progress = getProgress(cursor);
                // A zero delta means no bytes arrived since the previous poll, so the last shown
                // speed stays instead of being redrawn.
                if (progress != null && progress.bytesInLastSecond != 0) {
                    updateStats(progress);
                    onDwnMgrStatusUpdate(FNStringUtil.getStringForID(R.string.testing), FNUIUtil.getColor(R.color.blue_color), false);
                }
                break;
            case DownloadManager.STATUS_FAILED:
                onDwnMgrStatusUpdate(status.reason, FNUIUtil.getColor(R.color.red_color), true);
                stopDownloadListener();
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                // If the needed columns are missing, progress is null and nothing happens, so the
                // next poll tries again.
                progress = getProgress(cursor);
                if (progress != null) {
                    updateStats(progress);
                    onDwnMgrStatusUpdate(FNStringUtil.getStringForID(R.string.test_complete), FNUIUtil.getColor(R.color.green_color), false);
                    onDownloadSuccessful(progress);
                    // The file is only a speed sample, so it is deleted once the average is shown.
                    // stopDownloadListener then clears currentDownloadInfo.
                    FNFileUtil.deleteFile(progress.destinationFile);
                    stopDownloadListener();
                }
                break;
            case DownloadManager.STATUS_PENDING:
                onDwnMgrStatusUpdate(FNStringUtil.getStringForID(R.string.starting_test), Color.GRAY, false);
                break;
        }
    }

    /**
     * Replaces the progress bar and size label with the final average speed, which is computed
     * from the total bytes and the whole seconds since the first byte arrived.
     */
    private void onDownloadSuccessful(DownloadInfo progress) {
        FNExecutorProvider.instance().executeMainThreadTask(() -> {
            binding.downloadProgress.setVisibility(View.GONE);
            binding.downloadProgressLbl.setVisibility(View.GONE);
            binding.lblAverageSpeed.setVisibility(View.VISIBLE);
            binding.lblAverageSpeed.setText(FNStringUtil.getStringForID(R.string.average_speed, progress.formattedAverageSpeed(), progress.formattedUnit()));
        });
    }

    /**
     * With reset true, the speed label and gauge are cleared first. Both updates are posted to the
     * main thread in order, so the reset runs before the message appears.
     */
    private void onDwnMgrStatusUpdate(String reason, int color, boolean reset) {
        if (reset) {
            resetStats();
        }
        FNExecutorProvider.instance().executeMainThreadTask(() -> {
            binding.lblMessage.setText(reason);
            setLabelColors(color);
        });
    }

    /**
     * reason is filled only for failed or paused downloads, the only two statuses whose branches
     * in doActionForStatus display it.
     */
    private DownloadStatus getStatus(Cursor cursorStatus) {
        int statusIndex = cursorStatus.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int reasonIndex = cursorStatus.getColumnIndex(DownloadManager.COLUMN_REASON);
        if (statusIndex != -1 && reasonIndex != -1) {
            DownloadStatus status = new DownloadStatus();
            status.statusCode = cursorStatus.getInt(statusIndex);
            if (status.statusCode == DownloadManager.STATUS_FAILED || status.statusCode == DownloadManager.STATUS_PAUSED) {
                int reason = cursorStatus.getInt(reasonIndex);
                processStatus(reason, status);
            }
            return status;
        }
        return null;
    }

    /**
     * Turns a DownloadManager pause or error code into a label. For a failed download,
     * COLUMN_REASON holds the HTTP status code when an HTTP error occurred, so any code not listed
     * falls to default; for example, 404 gives "HTTP Error Occurred!" with httpCode 404.
     */
    private void processStatus(int reason, DownloadStatus status) {
        switch (reason) {
            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                status.reason = "Download Queued For WiFi";
                break;
            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                status.reason = "Waiting for Network";
                break;
            case DownloadManager.PAUSED_WAITING_TO_RETRY:
                status.reason = "Waiting to Retry";
                break;
            case DownloadManager.PAUSED_UNKNOWN:
                status.reason = "Paused for Unknown Reason";
                break;
            case DownloadManager.ERROR_CANNOT_RESUME:
                status.reason = "Error! The download can't be resumed!";
                break;
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                status.reason = "Error! External Storage device not found!";
                break;
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                status.reason = "Error! The target file already exists.";
                break;
            case DownloadManager.ERROR_FILE_ERROR:
                status.reason = "Error Occurred. Couldn't write on target file.";
                break;
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                status.reason = "Error in Receiving or Processing data.";
                break;
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                status.reason = "Error! There is insufficient space available!";
                break;
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                status.reason = "Too Many Redirects.";
                break;
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                status.reason = "Unhandled HTTP Code";
                break;
            case DownloadManager.ERROR_UNKNOWN:
                status.reason = "Unknown Error has occurred";
                break;
            default:
                status.reason = "HTTP Error Occurred!";
                status.httpCode = reason;
                break;
        }
    }

    /**
     * Updates the shared currentDownloadInfo in place and returns it. bytesInLastSecond is the
     * growth since the previous poll, which is 500 ms earlier: with 1,000,000 bytes stored and
     * 1,250,000 now, it becomes 250,000. The start time is set at the first poll with a positive
     * delta, so time spent pending is not counted in the average.
     */
    private DownloadInfo getProgress(Cursor cursorProgress) {
        int uriIndex = cursorProgress.getColumnIndex(DownloadManager.COLUMN_URI);
        int totalIndex = cursorProgress.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        int runningIndex = cursorProgress.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        if (uriIndex != -1 && totalIndex != -1 && runningIndex != -1) {
            if (currentDownloadInfo == null) {
                return null;
            }
            long runningBytes = cursorProgress.getLong(runningIndex);
            currentDownloadInfo.bytesInLastSecond = runningBytes - currentDownloadInfo.totalDownloadedBytes;
            if (currentDownloadInfo.downloadStartMillis == 0 && currentDownloadInfo.bytesInLastSecond > 0) {
                currentDownloadInfo.downloadStartMillis = System.currentTimeMillis();
            }
            currentDownloadInfo.totalDownloadedBytes = runningBytes;
            currentDownloadInfo.totalBytesToBeDownloaded = cursorProgress.getLong(totalIndex);
            return currentDownloadInfo;
        }
        return null;
    }

    /**
     * Shutting down also ends the periodic internet task on this executor, since
     * ScheduledThreadPoolExecutor drops periodic tasks at shutdown by default; setDownloadListener
     * and startInternetTracking recreate the executor. Clearing currentDownloadInfo lets
     * startDownload run again.
     */
    public void stopDownloadListener() {
        if (downloadTrackingTask != null) {
            mExecutor.remove(downloadTrackingTask);
            mExecutor.shutdown();
            downloadTrackingTask = null;
        }
        currentDownloadInfo = null;
    }

    private void resetStats() {
        updateStats(null);
    }

    /**
     * A null argument resets the speed label to "--" and the gauge to 0; any other value is
     * animated. Callers are on the polling thread, so the work is posted to the main thread.
     */
    private void updateStats(DownloadInfo downloadInfo) {
        FNExecutorProvider.instance().executeMainThreadTask(() -> {
            if (downloadInfo == null) {
                binding.lblTestStatus.setText("--");
                binding.arcGaugeProgressBar.setProgress(0);
            } else {
                setDownloadProgressInfo(binding.lblTestStatus, downloadInfo);
                setLabelColors(FNUIUtil.getColor(R.color.blue_color));
            }
        });
    }

    /**
     * Animates from the number currently shown to the new average over 700 ms so the label does
     * not jump. The gauge, the percent bar and the size label are set at once.
     */
    private void setDownloadProgressInfo(FNTextView txtSpeed, DownloadInfo downloadInfo) {
        float oldValue = convertFormattedSpeedToFloat(getTextFromView(txtSpeed));
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(oldValue, downloadInfo.formattedAverageSpeed());
        valueAnimator.setDuration(700);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> txtSpeed.setText(
                FNStringUtil.getStringForID(R.string.network_speed_format, animation.getAnimatedValue(), downloadInfo.formattedUnit())));
        valueAnimator.start();
        binding.arcGaugeProgressBar.setProgress(FNObjectUtil.intValue(downloadInfo.progressBarValue()));
        binding.downloadProgress.setProgressStatus(downloadInfo.completedPercentage());
        binding.downloadProgressLbl.setText(downloadInfo.downloadingFileInfo());
    }

    /**
     * Takes the first decimal or integer number in the text: "12.5 Mbps" gives 12.5 and "--" gives
     * 0.0, so the first animation starts from zero.
     */
    private float convertFormattedSpeedToFloat(String input) {
        Pattern pattern = Pattern.compile("([0-9]+\\.[0-9]+|[0-9]+)");
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return FNObjectUtil.floatValue(matcher.group(1));
        } else {
            return 0.0f;
        }
    }

    private void setLabelColors(int color) {
        binding.lblTestStatus.setTextColor(color);
        binding.lblMessage.setTextColor(color);
    }

    /**
     * Runs on the main thread, first from onCreate and then from each tracking tick.
     * internetStatusColor gives green when connected with internet access, orange when connected
     * without it, and red when not connected. The settings button shows unless both flags are
     * true.
     */
    private void updateInternetStatus() {
        boolean hasInternetAccess = FNNetworkUtil.isNetworkAvailable(true);
        boolean isWiFiConnected = FNNetworkUtil.isNetworkConnected();
        int statusColor = internetStatusColor(isWiFiConnected, hasInternetAccess);

        binding.iconWifi.setTextColor(isWiFiConnected && hasInternetAccess ? statusColor : Color.GRAY);
        binding.iconInternetUnavailable.setVisibility(isWiFiConnected ? View.GONE : View.VISIBLE);
        binding.iconConnectionWarning.setVisibility(isWiFiConnected && !hasInternetAccess ? View.VISIBLE : View.GONE);
        binding.lblInternetStatus.setTextColor(internetStatusColor(isWiFiConnected, hasInternetAccess));
        binding.lblInternetStatus.setText(FNNetworkUtil.internetStatus());
        binding.wifiSettingButton.setVisibility(isWiFiConnected && hasInternetAccess ? View.GONE : View.VISIBLE);

        // When not connected, the connection details are hidden and the IP and MAC labels are not
        // refreshed.
        if (!isWiFiConnected) {
            binding.layoutConnectionDetails.setVisibility(View.GONE);
            return;
        }
        binding.layoutConnectionDetails.setVisibility(View.VISIBLE);
        binding.lblConnectionType.setText(FNStringUtil.getStringForID(R.string.connected_to_param, FNNetworkUtil.networkTypeString()));
        binding.lblConnectionLinkSpeed.setText(FNUIUtil.fromHtml(FNNetworkUtil.internetSpeedInfo()));
        showIPAddress();
        showMACAddress();
    }

    /**
     * The MAC label's margin changes only when its layout params are LinearLayout params.
     */
    private void showIPAddress() {
        if (!showIPAddress) {
            binding.lblIpAddress.setVisibility(View.GONE);
            // Adjust margin of macAddress if ipAddress is hidden
            if (showMACAddress) {
                ViewGroup.LayoutParams layoutParams = binding.lblMacAddress.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                    params.topMargin = FNUIUtil.getDimensionPixelSize(R.dimen._10dp);
                }
            }
        } else {
            binding.lblIpAddress.setVisibility(View.VISIBLE);
            binding.lblIpAddress.setText(FNUIUtil.fromHtml(FNStringUtil.getStringForID(R.string.ip_address, FNNetworkUtil.getIPAddress())));
        }
    }

    /**
     * Falls back to the not_available string when no MAC address is returned.
     */
    private void showMACAddress() {
        if (!showMACAddress) {
            binding.lblMacAddress.setVisibility(View.GONE);
        } else {
            binding.lblMacAddress.setVisibility(View.VISIBLE);
            String mac = FNNetworkUtil.getMacAddress();
            if (isEmptyStr(mac)) {
                mac = FNStringUtil.getStringForID(R.string.not_available);
            }
            binding.lblMacAddress.setText(FNUIUtil.fromHtml(FNStringUtil.getStringForID(R.string.mac_address, mac)));
        }
    }

    private int internetStatusColor(boolean isWiFiConnected, boolean hasInternetAccess) {
        return FNUIUtil.getColor(isWiFiConnected ? (hasInternetAccess ? R.color.green_color : R.color.orange_color) : R.color.red_color);
    }

    /**
     * The default true keeps the built-in opening of Wi-Fi settings. An override returns false
     * after handling the request itself.
     */
    public interface Callback {
        default boolean openWiFiSettings() {
            return true;
        }
    }

    /**
     * Filled by getStatus from one cursor row. httpCode stays 0 unless processStatus reaches its
     * default branch.
     */
    public static class DownloadStatus {
        /**
         * download status code from DownloadManager
         */
        public int statusCode;
        /**
         * string contains the reason for a paused or failed download
         */
        public String reason;
        /**
         * HTTPcode if error occurs due to http response
         */
        public int httpCode;
    }

    /**
     * Holds the id and target file of one test, plus the byte counts and start time that
     * getProgress updates on the polling thread and the main-thread lambdas read.
     */
    public static class DownloadInfo {
        public final long downloadId;
        public final File destinationFile;
        private long downloadStartMillis;
        private long totalDownloadedBytes;
        private long totalBytesToBeDownloaded;
        private long bytesInLastSecond;

        public DownloadInfo(long downloadId, File destinationFile) {
            this.downloadId = downloadId;
            this.destinationFile = destinationFile;
        }

        /**
         * An unknown total size gives 0. Otherwise the result is a whole percent by integer
         * division; for example, 524,288 of 2,097,152 bytes gives 25.
         */
        public int completedPercentage() {
            if (isIndeterminate()) return 0;
            long totalDownloadedPercent = totalBytesToBeDownloaded != 0 ? (totalDownloadedBytes * 100) / totalBytesToBeDownloaded : 0;
            return FNObjectUtil.intValue(totalDownloadedPercent);
        }

        /**
         * Measured from the first received byte, not from the enqueue. Integer division drops
         * partial seconds, so 1,999 ms gives 1.
         */
        public int timeElapsedInSeconds() {
            int timeElapsed = (int) (System.currentTimeMillis() - downloadStartMillis);
            return timeElapsed / 1000;
        }

        /**
         * Bytes per whole second. During the first second it returns 0 to avoid dividing by zero;
         * for example, 10,485,760 bytes after 4 s gives 2,621,440.
         */
        public long averageSpeed() {
            if (timeElapsedInSeconds() == 0) {
                return 0;
            }
            return totalDownloadedBytes / timeElapsedInSeconds();
        }

        public float formattedAverageSpeed() {
            return formattedSizeInBits(averageSpeed());
        }

        /**
         * Gauge value: Gbps speeds give 101, Mbps speeds give their truncated value, and Kbps
         * speeds give 1. For example, 20.0 Mbps gives 20.
         */
        public int progressBarValue() {
            if (FNObjectUtil.isSame(formattedUnit(), "Gbps")) {
                return 101;
            } else if (FNObjectUtil.isSame(formattedUnit(), "Mbps")) {
                return (int) formattedAverageSpeed();
            }
            return 1;
        }

        public boolean isIndeterminate() {
            return totalBytesToBeDownloaded == 0;
        }

        /**
         * Uses the same thresholds as formattedSizeInBits, 1,048,576 (1024²) and 1,073,741,824
         * (1024³) bits, so the unit matches the value derived from the same averageSpeed.
         */
        private String formattedUnit() {
            long bitsDownloadedInLastSecond = averageSpeed() * 8; // Value is returned in Bytes so multiply by 8 to get Bits
            if (bitsDownloadedInLastSecond > 1.0737418E09F) {
                return "Gbps";
            } else if (bitsDownloadedInLastSecond > 1.048576E06F) {
                return "Mbps";
            } else {
                return "Kbps";
            }
        }

        public String downloadingFileInfo() {
            return FNObjectUtil.join("/", new Object[]{userFormatedFileSize(totalDownloadedBytes), userFormatedFileSize(totalBytesToBeDownloaded)});
        }

        /**
         * Binary units with two decimals, using Locale.US so the decimal separator is '.'. For
         * example, 3,145,728 bytes is above 1,048,576, so it gives "3.00 MB".
         */
        private String userFormatedFileSize(long totalDownloadedBytes) {
            if ((float) totalDownloadedBytes > 1.0737418E09F) {
                float downloadedGB = (float) totalDownloadedBytes / 1.0737418E09F;
                return String.format(Locale.US, "%.2f GB", downloadedGB);
            } else if ((float) totalDownloadedBytes > 1.048576E06F) {
                float downloadedMB = (float) totalDownloadedBytes / 1.048576E06F;
                return String.format(Locale.US, "%.2f MB", downloadedMB);
            } else {
                float downloadedKB = (float) totalDownloadedBytes / 1024.0F;
                return String.format(Locale.US, "%.2f KB", downloadedKB);
            }
        }

        /**
         * Converts bytes per second to bits and divides by the largest unit exceeded. For example,
         * 2,621,440 bytes is 20,971,520 bits, which is above 1,048,576, so the result is 20.0
         * (Mbps).
         */
        private float formattedSizeInBits(long bytesDownloaded) {
            float bitsDownloadedInLastSecond = (float) bytesDownloaded * 8; // Value is returned in Bytes so multiply by 8 to get Bits
            float formattedValue;
            if (bitsDownloadedInLastSecond > 1.0737418E09F) {
                formattedValue = bitsDownloadedInLastSecond / 1.0737418E09F;
            } else if (bitsDownloadedInLastSecond > 1.048576E06F) {
                formattedValue = bitsDownloadedInLastSecond / 1.048576E06F;
            } else {
                formattedValue = bitsDownloadedInLastSecond / 1024.0F;
            }
            return formattedValue;
        }
    }
}
