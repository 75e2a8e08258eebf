/*
 * Static helpers for decoding and verifying sensor readings. getGroup splits length-prefixed byte
 * data into groups keyed 0..n-1, and mergedTemperature or sparseToList flatten per-group int
 * arrays into one list. getTemperatureHash chains SHA-256 over 2-byte groups of values with a
 * nonce. The checkHash overloads either compare that hash directly or hash it with config and
 * nonce in a fixed 180-byte buffer and match the result to a stored hex signature. The other
 * methods convert between bytes, ints and hex, and between Celsius and Fahrenheit.
 */
package com.alvalin.sensor.connect;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.alvalin.sensor.biz.temperature.SensorData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Util {
    static {
        // Runs once, when the class is first used, so the native decode is linked before any call.
        // If the library cannot load, initializing the class fails.
        System.loadLibrary("decodeChip3100");
    }

    public static final int MINIMUM_VALID_TEMPERATURE_VALUE = -400;
    public static final int MAXIMUM_VALID_TEMPERATURE_VALUE = 850;
    public static final float PLACEHOLDER_TEMPERATURE_VALUE = 85.1f;

    /**
     * When delta is 11 or more, the raw value passes through unchanged. Otherwise the value is
     * shifted by min minus (2^(delta-1) - 1). Example: delta 4 gives an offset of 7, so raw 10
     * with min 250 returns 253.
     */
    public static int get10TimesTemperature(int rawTemperature, int min, int delta) {
        if (delta >= 11) {
            return rawTemperature;
        }
        int offset = (int) Math.pow(2, delta - 1) - 1;
        return rawTemperature - offset + min;
    }

    /**
     * The body is native, supplied by the library loaded in the static block.
     */
    public static native int[] decode(byte[] chipdata, int delta, int min, int temperatureSize);

    /**
     * Reads size bytes at offset as a little-endian int. It returns 0 when size exceeds 4, value
     * is null or the range overruns, so 0 cannot be told apart from a real zero. Example: bytes
     * 0x34 0x12 give 0x1234 = 4660.
     */
    public static int bytes2Int(byte[] value, int offset, int size) {
        if (size > 4) {
            return 0;
        }

        if (value == null) {
            return 0;
        }

        if (value.length < (offset + size)) {
            return 0;
        }
        byte[] intValue = new byte[size];
        System.arraycopy(value, offset, intValue, 0, size);

        return bytesToInt(intValue);
    }

    /**
     * Little-endian layout, least significant byte first, matching bytesToInt. Example: 0x01020304
     * gives 04 03 02 01.
     */
    public static byte[] int2Bytes(int value) {
        byte[] intValue = new byte[4];
        intValue[0] = (byte) (value & 0xFF);
        intValue[1] = (byte) ((value >> 8) & 0xFF);
        intValue[2] = (byte) ((value >> 16) & 0xFF);
        intValue[3] = (byte) ((value >> 24) & 0xFF);
        return intValue;
    }

    /**
     * Looks up keys 0..size-1 with get(i), so it expects contiguous keys as getGroup builds them.
     * A missing key yields null, which addArray skips.
     */
    public static List<Integer> mergedTemperature(SparseArray<int[]> sparseArray, int min, int delta) {
        List<Integer> listTemperature = new ArrayList<>();
        if (sparseArray != null && sparseArray.size() > 0) {
            int group = sparseArray.size();
            for (int i = 0; i < group; i++) {
                int[] value = sparseArray.get(i);
                addArray(listTemperature, value, min, delta);
            }
        }
        return listTemperature;
    }

    private static void addArray(List<Integer> listTemperature, int[] value, int min, int delta) {
        if (value == null || value.length == 0) {
            return;
        }
        for (int k : value) {
            listTemperature.add(get10TimesTemperature(k, min, delta));
        }
    }

    /**
     * Makes two passes: the first sums lengths and the second copies in argument order. Null
     * arguments are skipped in both, which lets getTemperatureHash pass a null previous hash for
     * the first group.
     */
    public static byte[] merged(byte[]... datas) {
        int len = 0;
        Iterator lengthIterator = Arrays.asList(datas).iterator();

        while (lengthIterator.hasNext()) {
            byte[] data = (byte[]) lengthIterator.next();
            if (data != null) {
                len += data.length;
            }
        }

        byte[] merged = new byte[len];
        int offset = 0;
        Iterator copyIterator = Arrays.asList(datas).iterator();

        while (copyIterator.hasNext()) {
            byte[] data = (byte[]) copyIterator.next();
            if (data != null) {
                System.arraycopy(data, 0, merged, offset, data.length);
                offset += data.length;
            }
        }
        return merged;
    }

    /**
     * Expects keys 0..size-1, each mapped to a non-null array, because both loops index by
     * position rather than by stored key.
     */
    public static byte[] merged(SparseArray<byte[]> data) {
        if (data == null) {
            return null;
        }
        int len = 0;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            len += data.get(i).length;
        }

        byte[] merged = new byte[len];
        int offset = 0;
        for (int i = 0; i < size; i++) {
            byte[] byteData = data.get(i);
            System.arraycopy(byteData, 0, merged, offset, byteData.length);
            offset += byteData.length;
        }
        return merged;
    }

    public static String bytesToHexString(byte[] byteArray) {
        return toHexString(byteArray);
    }

    public static String bytesToHexStringWithoutPrefix(byte[] byteArray) {
        return toHexString(byteArray, 0, byteArray.length, false);
    }

    public static String toHexString(byte[] array) {
        return toHexString(array, 0, array.length, true);
    }

    /**
     * Writes each byte as two lowercase hex digits after masking with 0xFF, so negative bytes do
     * not sign-extend. Example: 0x0A, 0xFF with the prefix gives "0x0aff".
     */
    public static String toHexString(byte[] array, int offset, int length, boolean withPrefix) {
        StringBuilder stringBuilder = new StringBuilder();
        if (withPrefix) {
            stringBuilder.append("0x");
        }
        for (int i = offset; i < offset + length; i++) {
            stringBuilder.append(String.format("%02x", array[i] & 0xFF));
        }

        return stringBuilder.toString();
    }

    /**
     * Reads one byte at a time into memory and decodes it with the platform default charset. After
     * an IOException it returns whatever was read before the failure.
     */
    public static String readTextFromResource(Fragment fragment, int targetRawId) {
        InputStream inputStream = fragment.getResources().openRawResource(targetRawId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();

            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }

            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toString();
    }

    public static boolean checkHash(List<Integer> temperature, byte[] currentHash, int accuracy, byte[] nonce) {
        // A non-positive accuracy would make getTemperatureHash return null, so it is rejected up
        // front.
        if (accuracy <= 0) return false;
        byte[] data = getTemperatureHash(temperature, accuracy, nonce);
        boolean result = isSameHash(data, currentHash);
        if (!result && data != null && currentHash != null && !temperature.isEmpty()) {
            int size = temperature.size();
            String currentHashHex = toHexString(data);
            String rawHashHex = toHexString(currentHash);
            // The string is built for diagnostics only and is never logged or returned. It is
            // skipped when the list or either hash is missing.
            String currentTemperature = "temp=" + temperature.get(size - 1) + "temperature size=" + size + " current=" + currentHashHex + " raw=" + rawHashHex;
        }
        return result;
    }

    /**
     * Truncates each reading times 10 to an int with the cast, so the product is not rounded.
     * Empty or missing readings and unparsable config all return false before any hashing.
     */
    public static boolean checkHash(SensorData sensorData, byte[] nonce) {
        List<Float> temperatureFloat = sensorData.getTempData();
        if (temperatureFloat == null || temperatureFloat.isEmpty()) {
            return false;
        }
        List<Integer> temperature = new ArrayList<>();
        for (Float value : temperatureFloat) {
            temperature.add((int) (value * 10));
        }
        byte[] data = getTemperatureHash(temperature, sensorData.getAccuracy(), nonce);
        byte[] proofBytes = Util.hexStringToByteArray(sensorData.getConfig());
        if (proofBytes == null) {
            return false;
        }
        // Layout: 132 config bytes, 16 nonce bytes, 32 temperature hash bytes
        byte[] rowMamc = new byte[180];
        int currentIndex = 0;

        // Bytes past slot size are dropped, and a shorter source leaves zeros. currentIndex is
        // reset to 132 and then 148 after each loop, so every section starts at its fixed slot no
        // matter how many bytes the previous one copied.
        for (int j = 0; j < 132; ++j) {
            if (j < proofBytes.length) {
                rowMamc[currentIndex] = proofBytes[j];
                ++currentIndex;
            }
        }

        currentIndex = 132;

        for (int j = 0; j < 16; ++j) {
            if (j < nonce.length) {
                rowMamc[currentIndex] = nonce[j];
                ++currentIndex;
            }
        }

        currentIndex = 132 + 16;

        for (int j = 0; j < 32; ++j) {
            if (j < data.length) {
                rowMamc[currentIndex] = data[j];
                ++currentIndex;
            }
        }

        // The SHA-256 of the whole 180-byte buffer is the value that must equal the stored
        // signature.
        byte[] hash = sha256(rowMamc);

        // The signature is compared as lowercase hex without a prefix, the form ReadSensorData
        // stores.
        return bytesToHexStringWithoutPrefix(hash).equals(sensorData.getTempSignature());
    }

    /**
     * Humidity values are scaled by 10 and always hashed with accuracy 8, which gives groups of
     * 1022 values. The same 132/16/32 buffer layout as checkHash is used.
     */
    public static boolean checkHumidityHash(SensorData sensorData, byte[] nonce) {
        List<Integer> humidityData = sensorData.getHumidityData();
        if (humidityData == null || humidityData.isEmpty()) {
            return false;
        }
        List<Integer> humidityDataMut = new ArrayList<>();
        for (Integer v : humidityData) {
            humidityDataMut.add(v * 10);
        }
        byte[] data = getTemperatureHash(humidityDataMut, 8, nonce);
        byte[] proofBytes = Util.hexStringToByteArray(sensorData.getConfig());
        byte[] rowMamc = new byte[180];
        int currentIndex = 0;
        for (int i = 0; i < 132; ++i) {
            if (i < proofBytes.length) {
                rowMamc[currentIndex] = proofBytes[i];
                ++currentIndex;
            }
        }

        currentIndex = 132;

        for (int i = 0; i < 16; ++i) {
            if (i < nonce.length) {
                rowMamc[currentIndex] = nonce[i];
                ++currentIndex;
            }
        }

        currentIndex = 132 + 16;

        for (int i = 0; i < 32; ++i) {
            if (i < data.length) {
                rowMamc[currentIndex] = data[i];
                ++currentIndex;
            }
        }

        byte[] hash = sha256(rowMamc);

        return bytesToHexStringWithoutPrefix(hash).equals(sensorData.getHumiditySignature());
    }

    /**
     * Splits the list into groups of 8176/accuracy values and folds each group as current =
     * SHA-256(nonce || group bytes || previous current). Example: accuracy 10 gives 817 per group,
     * so 2000 values make two full groups plus a final group of 366. An empty list returns null.
     */
    public static byte[] getTemperatureHash(List<Integer> temperature, int accuracy, byte[] nonce) {
        if (accuracy <= 0) return null;
        int groupNum = 8176 / accuracy;
        byte[] current = null;
        int size = temperature.size();
        int remainder = size % groupNum;
        int group = size / groupNum;
        if (group > 0) {
            for (int i = 0; i < group; ++i) {
                int start = i * groupNum;
                byte[] groupData = getGroupTemperatureBytes(temperature, start, groupNum);
                current = sha256(merged(nonce, groupData, current));
            }
        }

        if (remainder > 0) {
            int start = group * groupNum;
            byte[] groupData = getGroupTemperatureBytes(temperature, start, remainder);
            current = sha256(merged(nonce, groupData, current));
        }

        return current;
    }

    /**
     * Strips a lowercase "0x" first. For odd lengths the lone first digit becomes byte 0, and the
     * pairs fill from index 1, because (i + 1) / 2 maps i = 1, 3, … to 1, 2, …. Example: "abc"
     * gives 0x0a, 0xbc.
     */
    public static byte[] hexStringToByteArray(String s) {
        if (s == null) {
            return null;
        }
        String s1 = Util.cleanHexPrefix(s);
        int len = s1.length();
        if (len == 0) {
            return new byte[0];
        }
        byte[] data = new byte[len % 2 != 0 ? len / 2 + 1 : len / 2];
        int i = 0;
        if (len % 2 != 0) {
            data[0] = (byte) Character.digit(s1.charAt(0), 16);
            i = 1;
        }

        while (i < len) {
            data[(i + 1) / 2] = (byte) ((Character.digit(s1.charAt(i), 16) << 4) + Character.digit(s1.charAt(i + 1), 16));
            i += 2;
        }
        return data;
    }

    /**
     * Only 32-byte arrays, the SHA-256 length, can match. A null or any other length returns
     * false.
     */
    public static boolean isSameHash(byte[] currentHash, byte[] tempSignature) {
        if (currentHash == null || tempSignature == null) {
            return false;
        }
        if (tempSignature.length != currentHash.length || tempSignature.length != 32) {
            return false;
        }
        for (int i = 0; i < 32; i++) {
            if (currentHash[i] != tempSignature[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null if the runtime offers no SHA-256 provider, and callers pass that null on.
     */
    private static byte[] sha256(byte[] data, int offset, int len) {
        MessageDigest digest;
        byte[] hashed = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(data, offset, len);
            hashed = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashed;
    }

    public static byte[] sha256(byte[] data) {
        return sha256(data, 0, data.length);
    }

    /**
     * Copies data[size-32 .. size-1] in order. Example: a 40-byte input yields indices 8 to 39.
     * Inputs shorter than 32 bytes return null.
     */
    public static byte[] getLast32Bytes(byte[] data) {
        if (data == null || data.length < 32) {
            return null;
        }
        int length = 32;
        int size = data.length;
        byte[] value = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            value[i] = data[size - (length - i)];
        }
        return value;
    }

    /**
     * Each value takes two little-endian bytes, keeping only its low 16 bits. Example: 272 gives
     * 0x10 0x01, and -5 gives 0xFB 0xFF. It returns null if the range overruns the list.
     */
    private static byte[] getGroupTemperatureBytes(List<Integer> temperature, int start, int length) {
        int size = temperature.size();

        if (start + length > size) {
            return null;
        }

        int groupBytesLength = length * 2;

        byte[] groupBytes = new byte[groupBytesLength];
        for (int i = 0; i < length; ++i) {

            if (start + i >= size) {
                break;
            }

            int t10 = temperature.get(start + i);

            int offset = i * 2;
            groupBytes[offset] = (byte) (t10 & 0xFF);
            groupBytes[offset + 1] = (byte) ((t10 >> 8) & 0xFF);
        }
        return groupBytes;
    }

    /**
     * Only a lowercase "0x" prefix is removed; "0X" stays. A null input is returned as null.
     */
    public static String cleanHexPrefix(String input) {
        if (containsHexPrefix(input)) {
            return input.substring(2);
        } else {
            return input;
        }
    }

    public static boolean containsHexPrefix(String input) {
        return input != null && input.length() > 1 && input.charAt(0) == '0' && input.charAt(1) == 'x';
    }

    /**
     * Uses at most the first 4 bytes, little-endian. Each byte is widened to 0..255 before
     * shifting. A fourth byte of 0x80 or more makes the result negative. An empty array gives 0.
     */
    public static int bytesToInt(byte[] bytes) {
        int[] value = {0, 0, 0, 0};
        int len = bytes.length;
        if (len > 4) {
            len = 4;
        }

        for (int i = 0; i < len; i++) {
            value[i] = bytes[i] >= 0 ? bytes[i] : bytes[i] + 256;
        }
        int result = value[0] + (value[1] << 8) + (value[2] << 16) + (value[3] << 24);
        return result;
    }

    /**
     * Each record is a 2-byte little-endian prefix whose value divided by 8 is the payload length,
     * followed by that payload. Example: prefix 0x80 0x00 gives 16 bytes copied from offsets 2 to
     * 17, and the next prefix is read at 18. Parsing stops on a zero length, a payload that would
     * overrun, or fewer than 2 bytes left, because bytes2Int then returns 0.
     */
    public static SparseArray<byte[]> getGroup(byte[] signature) {
        SparseArray<byte[]> sparseArray = new SparseArray<>();
        int signatureTotalSize = signature.length;
        int size = bytes2Int(signature, 0, 2) / 8;
        int index = 0;
        int currentIndex = 0;
        while (size > 0) {
            currentIndex += 2;
            currentIndex += size;
            if (currentIndex > signatureTotalSize) {
                break;
            }
            int lastIndex = currentIndex;
            byte[] bytes = copy(signature, lastIndex - size, size);
            if (bytes == null) {
                break;
            }
            sparseArray.put(index++, bytes);
            size = bytes2Int(signature, currentIndex, 2) / 8;
        }
        return sparseArray;
    }

    /**
     * Returns null instead of throwing when the source is null or shorter than offset + size.
     */
    public static byte[] copy(byte[] prepare2, int offset, int size) {
        if (prepare2 == null || prepare2.length < offset + size) {
            return null;
        }
        byte[] dstSrc = new byte[size];
        System.arraycopy(prepare2, offset, dstSrc, 0, size);
        return dstSrc;
    }

    /**
     * Copies the values unchanged, unlike mergedTemperature. Each key 0..size-1 must map to a
     * non-null array.
     */
    public static List<Integer> sparseToList(SparseArray<int[]> sparseArray) {
        List<Integer> list = new ArrayList<>();
        if (sparseArray != null && sparseArray.size() > 0) {
            int group = sparseArray.size();
            for (int i = 0; i < group; i++) {
                int[] value = sparseArray.get(i);
                for (int k : value) {
                    list.add(k);
                }
            }
        }
        return list;
    }

    /**
     * Input and output are in tenths of a degree. Example: 272 (27.2 °C) becomes 80.96 °F, and
     * 809.6 rounds to 810.
     */
    public static int celsiusToFahrenheit(int data) {
        return (int) Math.round((data / 10.0 * 1.8 + 32.0) * 10.0);
    }
    /**
     * Works in whole degrees and rounds to one decimal. Example: 27.2 gives 80.96, which becomes
     * 81.0.
     */
    public static float celsiusToFahrenheit(float data) {
        return (float) ((double) Math.round((data * 1.8 + 32.0) * 10.0) / 10.0);
    }

    public static double celsiusToFahrenheit(double data) {
        return (double) Math.round((data * 1.8 + 32.0) * 10.0) / 10.0;
    }



    /**
     * The inverse of the tenths form. Example: 810 gives (81.0 - 32) / 1.8 = 27.22, which becomes
     * 272.
     */
    public static int fahrenheitToCelsius(int data) {
        return (int) Math.round(((data / 10.0 - 32.0) / 1.8) * 10);
    }
    public static float fahrenheitToCelsius(float data) {
        return (float) (Math.round(((data - 32.0f) / 1.8) * 10) / 10.0);
    }
    public static double fahrenheitToCelsius(double data) {
        return (double) Math.round(((data - 32.0) / 1.8) * 10) / 10.0;
    }

    /**
     * A sample run that builds SensorData with one 27.2 reading, accuracy 10, a signature and a
     * nonce, then prints the signature check result.
     */
    public static void main(String[] args) {
        SensorData sensorData = new SensorData();
        String tempSignature ="dde221403f3bc108e6d5356180bf8c1d582271ee4e182b9effe9a81c400eac62";
        sensorData.setTempSignature(tempSignature);
        List<Float> tempData = new ArrayList<>();
        tempData.add(27.2f);
        sensorData.setTempData(tempData);
        byte[] nonce = hexStringToByteArray("12e509768b0939cc7fbf3177ecdd6dc9");
        sensorData.setAccuracy(10);

        boolean checkHash = checkHash(sensorData,nonce);
        System.out.println(checkHash);

    }
}
