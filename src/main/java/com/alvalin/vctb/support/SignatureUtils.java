/*
 * Encrypts a string with AES in CBC mode, taking both key and IV from the same hex argument, and
 * returns the ciphertext as uppercase hex. The two helpers convert between bytes and hex in each
 * direction.
 */
package com.alvalin.vctb.support;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtils {

    protected static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes from printing sign-extended, so each byte
            // gives exactly two digits.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static String encryptAes(String raw, String key) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(hexToBytes(key), "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE,skeySpec, new IvParameterSpec(hexToBytes(key)));

        int blockSize = cipher.getBlockSize();

        byte[] dataBytes = raw.getBytes();
        int plaintextLength = dataBytes.length;
        // NoPadding needs whole blocks, so the input is zero-filled up to the next multiple. For
        // example, 20 bytes with a block size of 16 become 32.
        if (plaintextLength % blockSize != 0) {
            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
        }

        byte[] plaintext = new byte[plaintextLength];
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

        byte[] encrypted = cipher.doFinal(plaintext);
        String result = bytesToHex(encrypted);
        return result;
    }
    protected static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        try {
            // An odd-length string throws on the last charAt, and the exception is caught, so the
            // trailing digit is dropped: "abc" gives one byte, from "ab".
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                        + Character.digit(hexString.charAt(i + 1), 16));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
