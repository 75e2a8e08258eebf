/*
 * Signs requests by hashing a query-style string of app id, app key, nonce, timestamp and a fixed
 * salt with DevicesUtils.sha256.
 */
package com.alvalin.common.register;

import com.alvalin.common.utils.DevicesUtils;

public class Signature {
    private static final String apikey = "YOUR_SIGNATURE_SALT";

    public static String getSignature(String appid, String appkey, String nonce, String timestamp) {
        // Changing the field order, separators or salt changes every signature this produces.
        String code = "appid=" + appid + "&appkey=" + appkey + "&nonce=" + nonce + "&timestamp=" + timestamp + "&salt=" + apikey;
        // getBytes uses the platform's default charset.
        byte[] data = code.getBytes();
        return DevicesUtils.sha256(data, 0, data.length);
    }

    /**
     * Prints the signature for fixed sample inputs.
     */
    public static void main(String[] args) {
        String appId = "YOUR_APP_ID";
        String signingCertSHA256Fingerprint = "com.alvalin.bundle.test";

        String nonce = "414292532";

        String ss = "1600064809955";
        String sig = com.alvalin.common.register.Signature.getSignature(appId, signingCertSHA256Fingerprint, nonce, ss);
        System.out.println(sig);

    }
}
