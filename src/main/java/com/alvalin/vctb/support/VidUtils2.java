/*
 * Static string helpers: hex conversion and 0x-prefixed 64-digit padding, password strength tests,
 * URI query and id extraction, date formatting, and number parsing that falls back to 0. The
 * methods share only the private hex-prefix helpers and a static date formatter.
 */
package com.alvalin.vctb.support;

import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class VidUtils2 {

    /**
     * Each byte is masked to 0..255, then its high and low nibbles index the 16-entry table. The
     * output is twice the input length, and null gives "".
     */
    public static String toHex(byte[] bArr) {
        if (bArr == null) { return ""; }
        char[] cArr = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
        char[] cArr2 = new char[(bArr.length * 2)];
        for (int i2 = 0; i2 < bArr.length; i2++) {
            int i3 = bArr[i2] & 255;
            int i4 = i2 * 2;
            cArr2[i4] = cArr[i3 >>> 4];
            cArr2[i4 + 1] = cArr[i3 & 15];
        }
        return new String(cArr2);
    }

    /**
     * Checks for three kinds of character (digit, ASCII letter and symbol) and needs any two.
     * "abc123" scores 2 and passes; "abcdefgh" scores 1 and fails. Length is not checked here; see
     * hasMinLength.
     */
    public static boolean isStrongPassword(String password) {
        char[] chars = password.toCharArray();
        int strong = 0;
        boolean hadNumber = hasDigit(chars);
        if (hadNumber) {
            strong++;
        }
        boolean hasLetter = containsLetter(password);
        if (hasLetter) {
            strong++;
        }

        boolean hasSymbol = hasSymbol(chars);
        if (hasSymbol) {
            strong++;
        }
        return strong >= 2;
    }

    /**
     * True only for 8 or more characters; null and empty give false.
     */
    public static boolean hasMinLength(String text) {
        int i = 8;
        if (text == null || text.isEmpty()) {
            return false;
        }
        if (text.length() >= i) {
            return true;
        }
        return false;
    }

    private static String cutHexPrefix(String hexStr) {
        if(isHexPrefix(hexStr)) {
            return hexStr.substring(2);
        }
        return hexStr;
    }

    /**
     * Both sides are lowercased before comparing, so the list items and str must be non-null.
     */
    public static boolean containsIgnoreCase(List<String> list, String str) {
        if(list == null || list.isEmpty()) {
            return false;
        }
        for(String item : list) {
            if(TextUtils.equals(item.toLowerCase(), str.toLowerCase())){
                return true;
            }
        }
        return false;
    }

    private static boolean isHexPrefix(String hexStr) {
        return hexStr != null && hexStr.length() > 1 && hexStr.charAt(0) == '0'
                && (hexStr.charAt(1) == 'x' || hexStr.charAt(1) == 'X');
    }

    /**
     * Keeps only what follows the last "/", trims it, drops a 0x prefix and left-pads with zeros
     * to 64 digits before adding 0x back. For example, "a/0xab" becomes 0x, then 62 zeros, then
     * "ab". Input of 64 or more digits is kept whole, not cut.
     */
    public static String toPaddedHex(String s) {
        if(TextUtils.isEmpty(s)) {
            return "";
        }
        if (s.contains("/")) {
            int index = s.lastIndexOf("/");
            s = s.substring(index + 1).trim();
        }

        s = cutHexPrefix(s);
        int length = s.length();
        StringBuilder builder = new StringBuilder();
        int paddedLength = 64 - length;
        if (paddedLength > 0) {
            for (int i = 0; i < paddedLength; i++) {
                builder.append("0");
            }
        }
        String s1 = "0x" + builder.append(s).toString();
        return s1;
    }

    /**
     * Takes seconds and multiplies by 1000 for the milliseconds SimpleDateFormat expects; it
     * formats in the default time zone.
     */
    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String date = simpleDateFormat.format(timestamp * 1000);
        return date;
    }

    /**
     * Unlike formatTimestamp, this takes milliseconds and uses the shared static formatter.
     */
    public static String formatDateTime(long timestamp) {
        return DATE_TIME_FORMAT.format(new Date(timestamp));
    }

    /**
     * One matching character is enough; outside the ASCII ranges below, only the three listed code
     * points count.
     */
    private static boolean hasSymbol(char[] chars) {
        boolean hasSymbol = false;
        for(char item: chars) {
            //33~47  ! " # $ % & ' ( ) * + , - . /
            if(item >= 33 && item <= 47) {
                hasSymbol = true;
                break;
            }
            //58~ 64  : ; < = > ? @
            if(item >= 58 && item <= 64) {
                hasSymbol = true;
                break;
            }
            //91 ~ 96  [ \ ]^_`
            if(item >= 91 && item <= 96) {
                hasSymbol = true;
                break;
            }
            //123 ~ 126 { | } ~
            if(item >= 123 && item <= 126) {
                hasSymbol = true;
                break;
            }
            if(item == 183 || item == 165 || item == 163) {//· ¥ £
                hasSymbol = true;
                break;
            }
        }
        return hasSymbol;
    }

    /**
     * Only char values 48 to 57 count, and one is enough.
     */
    private static boolean hasDigit(char[] chars) {
        boolean hasDigit = false;
        for(char item: chars) {
            if(item >= 48 && item <= 57) {
                hasDigit = true;
                break;
            }
        }
        return hasDigit;
    }


    public static boolean hasRequiredParams(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Uri uri = Uri.parse(text);
        // Opaque URIs are rejected because Android's Uri throws on getQueryParameter for
        // non-hierarchical URIs.
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        String data = uri.getQueryParameter("d");
        String contractAddress = uri.getQueryParameter("c");
        String blockPos = uri.getQueryParameter("b");
        // All of d, c and b must be non-empty, so "?d=1&c=2" fails for lack of b.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(contractAddress)
                || TextUtils.isEmpty(blockPos)) {
            return false;
        }
        return true;
    }

    public static boolean containsLetter(String password) {
        Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
        return p.matcher(password).matches();
    }

    public static String extractDataParam(String text) {
        if(TextUtils.isEmpty(text)) {
            return "";
        }
        Uri uri = Uri.parse(text);
        if(uri == null || uri.isOpaque()) {
            // An opaque URI or a missing d parameter both fall back to returning the whole input.
            return text;
        }
        String data = uri.getQueryParameter("d");
        if(TextUtils.isEmpty(data)) {
            data = text;
        }
        return data;
    }

    public static String extractVid(String text) {
        if(TextUtils.isEmpty(text)) {
            return "";
        }
        String id = text;
        Uri uri = Uri.parse(text);
        if(uri != null) {
            String lastPathSegment = uri.getLastPathSegment();
            // A last path segment of 20 or more characters wins. Otherwise a vid query value of
            // that length is used, and failing both, the whole text.
            if(lastPathSegment != null && lastPathSegment.length() >= 20) {
                id = lastPathSegment;
            } else if(!uri.isOpaque()) {
                String vid = uri.getQueryParameter("vid");
                if (!TextUtils.isEmpty(vid) && vid.length() >= 20) {
                    id = vid;
                }
            }
        }
        // Stripping and then re-adding the prefix means the result starts with exactly one 0x
        // whether or not the input had one.
        return "0x" + cutHexPrefix(id);
    }

    private static final SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
    /**
     * Declared below its users, but as a static field it is set when the class initialises, before
     * any method runs.
     */
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);// 小写的mm表示的是分钟

    /**
     * Any failure, null included, yields 0, which callers cannot tell apart from a parsed zero. In
     * FrequencyCheckPresenter such a 0 falls below the 800 floor and fails the check.
     */
    public static float parseFloatSafe(String value) {
        float lf = 0;
        try {
            lf = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lf;
    }

    public static int parseIntSafe(String value) {
        int lf = 0;
        try {
            lf = Integer.parseInt(value);
        } catch (Exception e) {
            e .printStackTrace();
        }
        return lf;
    }
}
