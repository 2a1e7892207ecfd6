/*
 * Encrypts and decrypts strings with password-based DES, and hashes strings to upper-case hex with
 * SHA-1 or SHA-256. Both cipher methods derive the key from the same fixed character array and use
 * the device's unique ID as the salt with 20 iterations. Text encrypted on one device therefore
 * decrypts only where deviceUniqueId returns the same value. Cipher errors are logged and turned
 * into null, while hashing errors are rethrown unchecked.
 */
package com.android.foundation.util;

import android.util.Base64;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.exception.FNExceptionUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Helper class to encrypt, decrypt and hash strings
 */
public final class FNEncryption {
    /**
     * The same algorithm name is used for the key factory and the cipher in both directions.
     */
    private static final String ALGO = "PBEWithMD5AndDES";
    /**
     * These password characters feed PBEKeySpec; encrypt and decrypt must use identical characters
     * or decryption fails.
     */
    private static final char[] SEKRIT = {'p', 'l', 'a', 'c', 'e', 'h', 'l', 'd'};
    /**
     * These are lower-case hex digits; getSHAString upper-cases the result afterwards.
     */
    private static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * This method is used to encrypt data using salt and 20 iterations
     *
     * @param data String that is required to encrypt
     * @return encrypted String
     */
    public static String encrypt(String data) {
        try {
            byte[] texts = null;
            if (data != null) {
                texts = data.getBytes(StandardCharsets.UTF_8);
            } else {
                // Null input is encrypted as an empty byte array, so null and "" give the same
                // ciphertext.
                texts = new byte[0];
            }
            SecretKey key = SecretKeyFactory.getInstance(ALGO)
                    .generateSecret(new PBEKeySpec(SEKRIT));
            Cipher ec = Cipher.getInstance(ALGO);
            // The salt is the UTF-8 bytes of deviceUniqueId and the iteration count is 20; decrypt
            // must repeat both exactly.
            ec.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(FNApplicationHelper.application().deviceUniqueId().getBytes(StandardCharsets.UTF_8), 20));
            byte[] enc = ec.doFinal(texts);
            // NO_WRAP keeps the Base64 output on one line with no line breaks; decrypt's flag 0
            // (DEFAULT) reads it back.
            String dt = new String(android.util.Base64.encode(enc, android.util.Base64.NO_WRAP), StandardCharsets.UTF_8);
            return dt;
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
        // Any failure returns null after logging, so null signals an error rather than empty
        // input.
        return null;
    }

    /**
     * This method is used to decrypt the encrypted data using iterations
     * and salt value description
     *
     * @param encData encrypted data that is required to decrypt
     * @return original data string
     */
    public static String decrypt(String encData) {
        try {
            byte[] encText;
            if (encData == null) {
                encText = new byte[0];
            } else {
                encText = android.util.Base64.decode(encData, 0);
            }
            SecretKey key = SecretKeyFactory.getInstance(ALGO)
                    .generateSecret(new PBEKeySpec(SEKRIT));
            Cipher dc = Cipher.getInstance(ALGO);
            // The salt and iteration count mirror encrypt, so only ciphertext made with the same
            // device ID decrypts.
            dc.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(FNApplicationHelper.application().deviceUniqueId().getBytes(StandardCharsets.UTF_8), 20));
            byte[] dec = dc.doFinal(encText);
            String dt = new String(dec, StandardCharsets.UTF_8);
            return dt;
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
        return null;
    }

    public static String getSHA1String(String value) {
        return getSHAString("SHA-1", value);
    }

    public static String getSHA2String(String value) {
        return getSHAString("SHA-256", value);
    }

    /**
     * Hashes the UTF-8 bytes of value and writes two hex characters per byte, high nibble first.
     * SHA-1's 20 bytes become 40 characters, and SHA-256's 32 bytes become 64.
     */
    private static String getSHAString(String algorithm, String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(value.getBytes(StandardCharsets.UTF_8));
            byte[] digest_bytes = digest.digest();
            char[] hexChars = new char[digest_bytes.length * 2];
            for (int j = 0; j < digest_bytes.length; j++) {
                // Masking with 0xFF turns a signed byte such as -85 into 171, so the shift and
                // mask stay within 0..15. 171 >>> 4 is 10, giving 'a'; 171 & 0x0F is 11, giving
                // 'b'.
                int v = digest_bytes[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            String hash = new String(hexChars);
            return hash.toUpperCase();
        } catch (Exception rE) {
            // Failures, including a null value, are rethrown unchecked, unlike encrypt and
            // decrypt, which return null.
            throw new RuntimeException(rE);
        }
    }
}
