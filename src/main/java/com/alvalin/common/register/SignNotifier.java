/*
 * Gets a signing result as an error code string plus the signature.
 */
package com.alvalin.common.register;

public interface SignNotifier {

    void onSignResult(String errorCode, String sign);

}
