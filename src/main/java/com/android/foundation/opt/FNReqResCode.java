/*
 * Maps numeric permission keys to Android permission strings, so a caller can ask for a permission
 * by key.
 */
package com.android.foundation.opt;

import android.Manifest;

/**
 * Permission keys used with FNActivity.requestPermission.
 */
public final class FNReqResCode {

    private FNReqResCode() {
    }

    /**
     * @return the Android permission for a permission key (500 - 522), or null for an unknown key
     */
    public static String permissionForCode(int code) {
        // The keys are not contiguous: 509 to 513 have no case and fall through to null like any
        // other unlisted value.
        switch (code) {
            case 500:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case 501:
                return Manifest.permission.CAMERA;
            case 502:
                return Manifest.permission.WRITE_CALENDAR;
            case 503:
                return Manifest.permission.READ_CONTACTS;
            case 504:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case 505:
                return Manifest.permission.ACCESS_COARSE_LOCATION;
            case 506:
                return Manifest.permission.READ_PHONE_STATE;
            case 507:
                return Manifest.permission.RECORD_AUDIO;
            case 508:
                return Manifest.permission.CALL_PHONE;
            case 514:
                return Manifest.permission.READ_CALENDAR;
            case 515:
                return Manifest.permission.CHANGE_NETWORK_STATE;
            case 516:
                return Manifest.permission.ACCESS_WIFI_STATE;
            // Keys 517 to 522 name permissions added in newer Android releases. The constants are
            // compile-time strings, so returning them does not depend on the device's version.
            case 517:
                return Manifest.permission.POST_NOTIFICATIONS;
            case 518:
                return Manifest.permission.BLUETOOTH_SCAN;
            case 519:
                return Manifest.permission.BLUETOOTH_CONNECT;
            case 520:
                return Manifest.permission.READ_MEDIA_IMAGES;
            case 521:
                return Manifest.permission.READ_MEDIA_VIDEO;
            case 522:
                return Manifest.permission.READ_MEDIA_AUDIO;
            // Any unmapped key, for example 509 or 523, gives null.
            default:
                return null;
        }
    }
}
