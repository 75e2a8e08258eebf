package com.alvalin.common.utils;

import android.text.TextUtils;

public class Preconditions {

    /**
     * @throws IllegalArgumentException with the given message when value is null or empty
     */
    public static void checkParameterNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }
}
