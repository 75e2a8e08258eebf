/*
 * Static helpers that convert between byte arrays, hex strings, chars and ints, join byte arrays,
 * format epoch seconds and parse numbers. The methods share no state and do not call one another.
 * Several of them catch parse failures and return a fallback (0, 0.0f, false or a partly filled
 * array) instead of throwing, so callers cannot tell a failure from a real zero.
 */
package com.alvalin.common.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class StringUtils {


    /**
     * 向byte[] 尾部添加byte
     * @param origin
     * @param added
     * @return
     */
    public static byte[] appendByte(byte[] origin,byte added) {
        // Builds a new array one element longer and leaves origin unchanged; a null origin throws
        // NullPointerException here.
        int length = origin.length; // 得到数组的长度
        byte[] newArray = new byte[length + 1]; // 创建比原来大1的新数组
        System.arraycopy(origin, 0, newArray, 0, length); // 复制元素
        newArray[length] = added; // 追加新元素

        return newArray;
    }

    /**
     * byte 数组到int的转换（大端序）
     *
     * @param bytes
     * @return
     */
    public static int byteToInt(byte[] bytes) {
        int addr = 0;
        for (int i = 0; i < bytes.length; i++) {
            // Big-endian: each step shifts the earlier bytes left by one byte. For example {0x01,
            // 0x02} gives 0x0102 = 258. The & 0xFF stops a negative byte from sign-extending and
            // setting every high bit, so 0xFF adds 255, not -1. With more than four bytes, only
            // the last four survive the shifts, and an empty array gives 0.
            addr = addr << 8 | bytes[i] & 0xFF;
        }

        return addr;
    }


    /**
     * byte 数组转string
     *
     * @param bytes
     * @return
     */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte temp_b : bytes) {

            sb.append((char) temp_b);
        }
        return sb.toString();
    }

    /**
     * byte 数组转十六进制string
     *
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    public static String bytesToHexString(byte[] bytes) {

        // Each byte always produces exactly two hex digits, so the capacity is length * 2.
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes
        ) {
            // Without the mask, %02X of byte -1 would format the int -1 and print "FFFFFFFF"; with
            // it, the output is "FF". The digits are uppercase and zero-padded, so 0x0A gives
            // "0A".
            int v = b & 0xFF;
            String hv = String.format("%02X", v);
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * byte 数组转16进制string  并进行逆序处理
     *
     * @param bytes byte 数组
     * @return  16进制字符串
     */
    public static String bytesToRevertHexString(byte[] bytes) {

        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        // Walks from the last byte to the first, so {0x12, 0x34} gives "3412", which reads a
        // little-endian value as a big-endian hex number.
        for (int i = bytes.length - 1; i >= 0; i--) {
            byte b = bytes[i];
            int v = b & 0xFF;
            String hv = String.format("%02X", v);
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }



    /**
     * byte[] 的拼接
     *
     * @param arrays
     * @return
     */
    public static byte[] concatByteArray(byte[]... arrays) {
        // The first pass sums all lengths so the result is allocated once at its exact size. A
        // null element throws NullPointerException here.
        int size = 0;
        for (
                byte[] array : arrays) {
            size += array.length;
        }
        byte[] result = new byte[size];
        int j = 0;
        for (int i = 0; i < arrays.length; i++) {
            // j is the write offset, so the arrays are placed back to back in argument order.
            System.arraycopy(arrays[i], 0, result, j, arrays[i].length);
            j += arrays[i].length;
        }
        return result;
    }

    /**
     * 十六进制String to  byte[]
     *
     * @param hexString
     * @return
     */
    public static byte[] decodeHexString(String hexString) {
        // The result holds one byte per pair of characters, so "0A1F" gives {0x0A, 0x1F}.
        byte[] bytes = new byte[hexString.length() / 2];
        int length = hexString.length();
        // With an odd-length string, the last pass reads past the end and throws
        // StringIndexOutOfBoundsException. The catch prints it and returns the array with the
        // bytes decoded so far, and the final byte stays 0.
        try {

            for (int i = 0; i < length; i += 2) {
                bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                        + Character.digit(hexString.charAt(i + 1), 16));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * MM/dd/yyyy HH:mm:ss
     *
     * @return
     */
    public static String getCompleteFormat(long timestamp) {
        // The timestamp is in seconds and is multiplied by 1000 to get milliseconds. It is
        // formatted in the device's default time zone with English month and digit rules. A new
        // formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(timestamp* 1000);
    }

    /**
     * 十六进制 hexString 转 String
     *
     * @param hexString
     * @return
     */
    public static String hexToString(String hexString) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        // Reads two characters per step, so "4142" gives "AB". The length - 1 bound skips a
        // trailing odd character ("414" gives "A"). A pair that is not hex throws an uncaught
        // NumberFormatException.
        for (int i = 0; i < hexString.length() - 1; i += 2) {

            String output = hexString.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            stringBuilder.append((char) decimal);

            stringBuilder2.append(decimal);
        }
        return stringBuilder.toString();
    }

    /**
     * String 是不是16进制的数字
     *
     * @param str
     * @return
     */
    public static boolean isHexNumber(String str) {
        try {
            // Accepts an optional leading sign but not a "0x" prefix. The value must fit in a
            // signed long, so "7FFFFFFFFFFFFFFF" gives true but "8000000000000000" gives false. A
            // null input also ends up in the catch and gives false.
            long x = Long.parseLong(str, 16);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * String 是不是16进制的数字
     *
     * @param data
     * @return
     */
    public static boolean isHexNumber2(String data) {
        if (data == null) {
            return false;
        }
        String str = "";

        // Strips one "0x"/"0X" prefix. The regex then needs at least one hex digit and has no
        // length limit, so "0x" alone gives false and a 64-digit string gives true.
        if (data.startsWith("0x") || data.startsWith("0X")) {
            str = data.substring(2);
        } else {
            str = data;
        }

        String regStr = "^[0-9a-fA-F]+$";
        return str.matches(regStr);

    }

    /**
     * string转float
     *
     * @param strFloat
     * @return
     */
    public static float string2Float(String strFloat) {

        float a = 0.0f;
        try {

            // A null or unparsable input is caught and gives 0.0f.
            a = Float.parseFloat(strFloat);
        } catch (Exception e) {
            a = 0.0f;
            e.printStackTrace();
        }
        return a;
    }

    /**
     * string转int
     *
     * @param strInt
     * @return
     */
    public static int string2Int(String strInt) {

        int i = 0;
        try {

            // A null, non-numeric or out-of-range input (for example "3000000000") is caught and
            // gives 0.
            i = Integer.parseInt(strInt);

        } catch (Exception e) {
            i = 0;
            e.printStackTrace();
        }
        return i;
    }

}
