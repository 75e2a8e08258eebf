/*
 * Callback receiving a check's outcome code, pass flag and error detail.
 */
package com.alvalin.sensor.biz.verify;

public interface VerifyNotifier {

    void onResult(int code, boolean isPass, String detail);
}
