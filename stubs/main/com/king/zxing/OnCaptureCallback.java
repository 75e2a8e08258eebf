/*
 * Stand-in for the ZXingLite 1.x capture callback (com.king.zxing, library not served on Maven
 * Central). Returning true means the caller has taken the result; false leaves it to the helper.
 */
package com.king.zxing;

public interface OnCaptureCallback {
    boolean onResultCallback(String result);
}
