/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks and returns the
 * digest as hex from VidUtils2.toHex. It returns null when the file is missing or any step throws,
 * and the finally block closes the stream on every path.
 */
package com.alvalin.vctb.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileHashUtils {

    public static String computeMd5(File file) {
        // The file must be non-null, because this check runs outside the try.
        if (!file.exists()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream inputStream = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);

            byte[] bytes = new byte[8192];
            int byteCount;
            while ((byteCount = inputStream.read(bytes)) != -1) {
                digest.update(bytes, 0, byteCount);
            }
            byte[] bytes1 = digest.digest();
            return VidUtils2.toHex(bytes1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
