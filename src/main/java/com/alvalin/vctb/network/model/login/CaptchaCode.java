package com.alvalin.vctb.network.model.login;

/**
 * A drag captcha as the server issues it: its id, the picture size and the position of the piece.
 * Handed to the web page unchanged.
 */
public class CaptchaCode {

    private String captchaId;
    private int width;
    private int height;
    private int x;
    private int y;
}
