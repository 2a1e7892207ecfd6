// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions (the ML Kit document scanner is not served): the members FNUtil calls.
package com.google.mlkit.vision.documentscanner;

public class GmsDocumentScannerOptions {

    /**
     * Only PDF and full mode are defined; the SDK also defines a JPEG format and further scanner
     * modes.
     */
    public static final int RESULT_FORMAT_PDF = 102;
    public static final int SCANNER_MODE_FULL = 1;

    private final boolean galleryImportAllowed;
    private final int[] resultFormats;
    private final int scannerMode;
    private final int pageLimit;

    private GmsDocumentScannerOptions(Builder builder) {
        galleryImportAllowed = builder.galleryImportAllowed;
        resultFormats = builder.resultFormats;
        scannerMode = builder.scannerMode;
        pageLimit = builder.pageLimit;
    }

    public static class Builder {
        private boolean galleryImportAllowed;
        private int[] resultFormats;
        private int scannerMode = SCANNER_MODE_FULL;
        private int pageLimit;

        public Builder setGalleryImportAllowed(boolean galleryImportAllowed) {
            this.galleryImportAllowed = galleryImportAllowed;
            return this;
        }

        public Builder setResultFormats(int resultFormat, int... additionalResultFormats) {
            resultFormats = new int[additionalResultFormats.length + 1];
            resultFormats[0] = resultFormat;
            System.arraycopy(additionalResultFormats, 0, resultFormats, 1, additionalResultFormats.length);
            return this;
        }

        public Builder setScannerMode(int scannerMode) {
            this.scannerMode = scannerMode;
            return this;
        }

        public Builder setPageLimit(int pageLimit) {
            this.pageLimit = pageLimit;
            return this;
        }

        public GmsDocumentScannerOptions build() {
            return new GmsDocumentScannerOptions(this);
        }
    }
}
