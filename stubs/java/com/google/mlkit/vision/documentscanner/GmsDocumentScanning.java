// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanning (the ML Kit document scanner is not served): its scanner never starts a scan.
package com.google.mlkit.vision.documentscanner;

import com.google.android.gms.tasks.Tasks;

public final class GmsDocumentScanning {

    private GmsDocumentScanning() {
    }

    /**
     * The scanner is a Google Play services module that can't be had here: starting a scan always
     * fails.
     */
    public static GmsDocumentScanner getClient(GmsDocumentScannerOptions options) {
        return activity -> Tasks.forException(new UnsupportedOperationException("The document scanner is not available on this device"));
    }
}
