/*
 * Reads and writes one private preference file through the application context, so any Context of
 * the app reaches the same file. Plain getters and setters store values as is. The Aes pair stores
 * Base64 of the IV followed by the cipher text and, on reading, splits the first 16 bytes off as
 * the IV. Writes use apply(), so later reads in the same process see them at once while the disk
 * write happens in the background.
 */
package com.alvalin.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SDK preferences in one SharedPreferences file. The *Aes* variants keep the value AES-encrypted
 * (AES/CBC/PKCS5Padding, random IV stored before the cipher text, Base64) under a key derived from
 * the package name; a value that cannot be decrypted reads as the default.
 */
public class PrefUtils {

    private static final String PREF_NAME = "alvalin_sdk_prefs";
    /**
     * Prefixed to the package name before hashing; changing it changes the key, and every stored
     * Aes value would then read as its default.
     */
    private static final String KEY_SALT = "alvalin.sdk.prefs.v1:";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * 16 bytes is the AES block size, the IV length CBC requires.
     */
    private static final int IV_LENGTH = 16;

    private static SharedPreferences prefs(Context context) {
        // Using the application context avoids holding on to an Activity passed in as the context.
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, Context context) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue, Context context) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getAesString(String key, String defValue, Context context) {
        // An absent key returns the default without decrypting; a value written in plain text by
        // setString fails decryption and also reads as the default.
        String stored = prefs(context).getString(key, null);
        if (stored == null) {
            return defValue;
        }
        try {
            // Example: a 5-character value encrypts to one 16-byte padded block, giving 16 + 16 =
            // 32 bytes, which is 44 Base64 characters.
            byte[] all = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(context),
                    new IvParameterSpec(Arrays.copyOf(all, IV_LENGTH)));
            // A stored value shorter than 16 bytes makes the length negative, so this call throws
            // and the catch below returns the default.
            byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("PrefUtils: cannot decrypt " + key);
            // A wrong key, a wrong length or altered bytes all end here; only the key name is
            // logged, not the value.
            return defValue;
        }
    }

    public static void setAesString(String key, String value, Context context) {
        // A null value deletes the entry, so a later read returns the caller's default.
        if (value == null) {
            removeAesKey(key, context);
            return;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV for each write makes equal values store as different strings.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(context), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Allocates the full buffer with the IV already at its start; the cipher text is
            // copied in after it.
            byte[] all = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
            prefs(context).edit().putString(key, Base64.encodeToString(all, Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // Unlike reading, a failed encryption is thrown rather than swallowed, and nothing is
            // stored.
            throw new IllegalStateException("PrefUtils: cannot encrypt " + key, e);
        }
    }

    public static void removeAesKey(String key, Context context) {
        prefs(context).edit().remove(key).apply();
    }

    private static SecretKeySpec secretKey(Context context) throws Exception {
        // SHA-256 gives 32 bytes, so the key is AES-256 and is the same wherever the package name
        // is the same.
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest((KEY_SALT + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
