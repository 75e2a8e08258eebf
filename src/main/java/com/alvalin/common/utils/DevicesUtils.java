package com.alvalin.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

public class DevicesUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The app key sent in registration signatures: the package name followed by the MD5 of the
     * app's signing certificate (nothing after the name when the package has no signature).
     */
    public static String getAppFingerprint(Context context) {
        if (context == null) {
            return null;
        }
        return context.getPackageName() + getSignMd5String(context);
    }

    /**
     * MD5 of the app's first signing certificate, upper-case hex; "" when none can be read.
     */
    @SuppressWarnings("deprecation")
    public static String getSignMd5String(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            return toHex(digest).toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random positive decimal number, e.g. "414292532".
     */
    public static String getNonce() {
        return String.valueOf(RANDOM.nextInt(Integer.MAX_VALUE - 1) + 1);
    }

    /**
     * A comparable number for a version name "a.b.c": up to four parts of three decimal places, so
     * "1.2.3" gives 1002003000 and "1.10.0" is greater than "1.9.9". Non-digits in a part are
     * ignored; null gives 0.
     */
    public static long getVersionCode(String versionName) {
        if (versionName == null) {
            return 0;
        }
        String[] parts = versionName.trim().split("\\.");
        long code = 0;
        for (int i = 0; i < 4; i++) {
            long part = 0;
            if (i < parts.length) {
                String digits = parts[i].replaceAll("\\D", "");
                if (!digits.isEmpty()) {
                    part = digits.length() > 3 ? 999 : Long.parseLong(digits);
                }
            }
            code = code * 1000 + part;
        }
        return code;
    }

    /**
     * Language of the current locale, e.g. "en" or "zh".
     */
    public static String getCurrentLan() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * SHA-256 of data[offset, offset + len) as 64 lower-case hex characters.
     */
    public static String sha256(byte[] data, int offset, int len) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data, offset, len);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
