package com.android.foundation.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.time.FNTimestamp;

import java.io.File;
import java.util.List;

/**
 * Static helpers that append logs to a file, forward them to a separate logger app, and keep the
 * last exception in its own file.
 */
public class FNLogUtil {

  public FNLogUtil() {
    //Built for static
  }

  public static void sendToLogger(String logData) {
    sendToLogger(logData,false);
  }

  /**
   * Called from the loggable class to Log anything
   *
   * @param httpReqRes set true if the type of log is about HttpReqRes
   * @param logData    log data
   */
  public static void sendToLogger(String logData, boolean httpReqRes) {
    FNApplication app = FNApplicationHelper.application();
    // log the same to the persistent storage only if logging is turned on
    if (app.isLoggingEnabled() && (!httpReqRes || app.logHttpReqRes())) {
      writeLogFile(logData);
      sendToLogViewer(logData);
    }

  }

  /**
   * Logs a line of a request, prefixed with the request's context (the page that made it).
   */
  public static void sendToLogger(String logData, String context, boolean httpReqRes) {
    sendToLogger(context + " :> " + logData, httpReqRes);
  }

  /**
   * If a standalone logger app is present, then unload log data into logger
   *
   * @param logData - The log data to dump in logger
   */
  private static void sendToLogViewer(String logData) {
    // Any failure while forwarding is only printed, so logging never throws into the caller.
    try {
      FNApplication app = FNApplicationHelper.application();
      //If the logs are already being written to Download folder then no need to write to another Logger app
      if (app.usePublicDirForLogs() && app.isPermissionGranted(500)) {
        return;
      }

      PackageManager manager = app.getPackageManager();
      List<ResolveInfo> targetApps = manager.queryBroadcastReceivers(new Intent("SEND_LOGS_TO_LOGGER"), PackageManager.GET_META_DATA);

      if (FNObjectUtil.isEmpty(targetApps)) {
        return;
      }

      // only the first app that can receive this broadcast and is signed with the same certificate gets it
      for (ResolveInfo targetApp : targetApps) {
        if (targetApp.activityInfo == null
            || manager.checkSignatures(app.packageName(), targetApp.activityInfo.packageName) != PackageManager.SIGNATURE_MATCH) {
          continue;
        }
        Intent broadcast = new Intent("SEND_LOGS_TO_LOGGER");

        // set explicit package here
        broadcast.setComponent(new ComponentName(targetApp.activityInfo.packageName, targetApp.activityInfo.name));
        broadcast.putExtra("LOG_DATA", logData);
        broadcast.putExtra("LOG_PACKAGE_NAME", app.packageName());
        app.getActivity().sendBroadcast(broadcast);
        break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * writes the log file
   *
   * @param logData the data to be written
   */
  public static void writeLogFile(String logData) {
    // Empty data and disabled logging write nothing. The logging flag is checked again because
    // this method is public.
    if (FNObjectUtil.isEmpty(logData)) {
      return;
    }
    FNApplication app = FNApplicationHelper.application();
    if (!app.isLoggingEnabled()) {
      return;
    }

    System.out.println(logData);
    // The file name is the lowercased app name plus "_log". Each entry is appended with an
    // "HH:mm:ss >>\t" prefix.
    String logFileName =  app.appNameWithoutSpace().toLowerCase()+ "_log";
    File logFile = new File(app.logsDir(), logFileName);
    String time = FNTimeUtil.formattedTimeStamp(FNTimestamp.currentTime(), "HH:mm:ss");
    time = time + " >>\t";
    FNFileUtil.writeFile(time + logData, logFile, true);
  }

  public static void writeExceptionFile(String exceptionData) {
    // The file is overwritten rather than appended, so only the last exception is kept.
    FNFileUtil.writeFile(exceptionData, new File(FNApplicationHelper.application().exceptionLogDir().getAbsolutePath(), "exception_log"), false);
  }

  public static String readException() {
    File file = new File(FNApplicationHelper.application().exceptionLogDir().getAbsolutePath(), "exception_log");
    String exception = FNFileUtil.readFile(file.getAbsolutePath());
    // Reading deletes the file, so each stored exception is returned once.
    FNFileUtil.deleteFile(file);
    return exception;
  }

}
