package com.android.foundation.logger;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.json.FNGson;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Writes the local log to the remote logger while remote logging is on. Every interval the lines
 * added to the log file since the last write are posted as one {@link BNELog}.
 */
public class FNLoggerService {

    private static FNLoggerService instance;

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FNLoggerService");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> remoteLogWriter;
    // Length of the log file already written to the remote logger (or skipped).
    private volatile long writtenLength;

    public static synchronized void initialize() {
        instance().startRemoteLogWrite();
    }

    public static synchronized FNLoggerService instance() {
        if (instance == null)
            instance = new FNLoggerService();
        return instance;
    }

    private synchronized void startRemoteLogWrite() {
        if (remoteLogWriter != null) return;
        // Lines logged before the service starts are not sent.
        writtenLength = logFile().length();
        long interval = FNApplicationHelper.application().getResources().getInteger(R.integer.expLoggerIntervalSecs);
        remoteLogWriter = scheduler.scheduleWithFixedDelay(this::writeRemoteLog, interval, interval, TimeUnit.SECONDS);
    }

    /**
     * Stops a write in progress and drops the lines not written yet. The service keeps running, so
     * writing resumes with new lines once remote logging is on again.
     */
    public synchronized void stopRemoteLogWrite() {
        if (remoteLogWriter != null) {
            remoteLogWriter.cancel(true);
            remoteLogWriter = null;
        }
        startRemoteLogWrite();
    }

    private void writeRemoteLog() {
        FNApplication app = FNApplicationHelper.application();
        BNELoggerInfo loggerInfo = app.getLoggerInfo();
        File logFile = logFile();
        long length = logFile.length();
        // A shorter file was replaced, so it is read from the start.
        if (length < writtenLength) writtenLength = 0;
        if (!loggerInfo.isEnableRemoteLogging()) {
            writtenLength = length;
            return;
        }
        if (length == writtenLength) return;
        try {
            BNELog bneLog = new BNELog();
            bneLog.appID = app.uniqueAppId();
            bneLog.deviceID = app.deviceUniqueId();
            bneLog.logTime = System.currentTimeMillis();
            bneLog.logData = readFrom(logFile, writtenLength, length);
            app.populateBNELogInfo(bneLog);
            if (post(loggerInfo.remoteLoggerUrl, loggerInfo.remoteLoggerApiKey, FNGson.store().toJson(bneLog)))
                writtenLength = length;
        } catch (Exception e) {
            // Not sent to the log itself, which would add a line for every failed write.
            e.printStackTrace();
        }
    }

    private static String readFrom(File file, long start, long end) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) (end - start)];
            raf.seek(start);
            raf.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static boolean post(String url, String apiKey, String json) throws Exception {
        FNApplication app = FNApplicationHelper.application();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(app.httpConnectionTimeout());
            connection.setReadTimeout(app.httpReadTimeout());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("X-Api-Key", apiKey);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } finally {
            connection.disconnect();
        }
    }

    // The file FNLogUtil.writeLogFile appends to.
    private static File logFile() {
        FNApplication app = FNApplicationHelper.application();
        return new File(app.logsDir(), app.appNameWithoutSpace().toLowerCase() + "_log");
    }
}
