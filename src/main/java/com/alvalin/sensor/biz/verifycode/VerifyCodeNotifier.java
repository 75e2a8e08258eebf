/*
 * Gets the verify code, empty on failure, and error code, 0 on success.
 */
package com.alvalin.sensor.biz.verifycode;

public interface VerifyCodeNotifier {
    void onReadVerifyCode(String verifyCode, int errorCode, String errorDetail);
}
