// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult (the ML Kit document scanner is not served): no scan result exists.
package com.google.mlkit.vision.documentscanner;

import android.content.Intent;
import android.net.Uri;

public abstract class GmsDocumentScanningResult {

    /**
     * No scanner runs here, so no result intent holds a scan.
     */
    public static GmsDocumentScanningResult fromActivityResultIntent(Intent resultIntent) {
        return null;
    }

    public abstract Pdf getPdf();

    public abstract static class Pdf {

        public abstract Uri getUri();
    }
}
