package com.calvolia.foundation.util;

import androidx.biometric.BiometricManager;

import com.android.foundation.FNApplicationHelper;

/**
 * Uses the application context, so it can be called without an Activity.
 */
public class HWBiometricAuthUtil {
    /**
     * Checks if the device can authenticate with a strong biometric or the device credential.
     *
     * @return true if authentication is currently possible, false otherwise.
     */
    public static boolean isBiometricAvailable() {
        BiometricManager biometricManager = BiometricManager.from(FNApplicationHelper.application());
        int canAuthenticate = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
        // Only BIOMETRIC_SUCCESS gives true. With no strong biometric and no screen lock enrolled,
        // the result is false.
        return canAuthenticate != BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED && canAuthenticate != BiometricManager.BIOMETRIC_STATUS_UNKNOWN && canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
