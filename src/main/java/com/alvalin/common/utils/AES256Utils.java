package com.alvalin.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AES256Utils {

    /**
     * SHA-256 of the UTF-8 bytes (32 bytes); null for null input or on failure.
     */
    public static byte[] shaEncrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
