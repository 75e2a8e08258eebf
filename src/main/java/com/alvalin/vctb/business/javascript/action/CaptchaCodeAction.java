package com.alvalin.vctb.business.javascript.action;

/**
 * Passes the x offset the user dragged the captcha piece to, for the hosting screen to check.
 */
public interface CaptchaCodeAction {

    void captchaCodeResult(int dragCoordX, CaptchaCodeCallback callback);
}
