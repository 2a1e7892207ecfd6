// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanner (the ML Kit document scanner is not served): the members FNUtil calls.
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;

public interface GmsDocumentScanner {

    Task<IntentSender> getStartScanIntent(Activity activity);
}
