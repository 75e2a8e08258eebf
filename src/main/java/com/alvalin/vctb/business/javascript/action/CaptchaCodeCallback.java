/*
 * Callback through which the hosting screen answers a captcha check with one message.
 */
package com.alvalin.vctb.business.javascript.action;

public interface CaptchaCodeCallback {

    void onLoginResultReceived(String msg);
}
