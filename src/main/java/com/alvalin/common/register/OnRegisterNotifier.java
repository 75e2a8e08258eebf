/*
 * Gets token results: code 1 with the token, otherwise an error code and message.
 */
package com.alvalin.common.register;

public interface OnRegisterNotifier {
    void onRegisterResult(int code, String message);
}
