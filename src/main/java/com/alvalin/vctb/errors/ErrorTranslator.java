package com.alvalin.vctb.errors;

import android.content.Context;

import androidx.annotation.StringRes;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.application.AlvaLinApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the app backend's error codes into texts. Codes read "tc.&lt;area&gt;.&lt;Name&gt;" (for example
 * "tc.common.InvalidRequestParamsException"); the text of a known Name is the string
 * tc_standardapp_&lt;Name&gt;. An unknown code gets the fallback text of the screen that asks.
 */
public class ErrorTranslator {

    /** The code the backend answers when the user token is missing, unknown or expired. */
    public static final String TOKEN_INVALID = "tc.workbench.TokenInvalidException";

    private static final Map<String, Integer> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("TokenInvalidException", R.string.token_expire);
        MESSAGES.put("InvalidRequestParamsException", R.string.tc_standardapp_InvalidRequestParamsException);
        MESSAGES.put("DataNotFoundException", R.string.tc_standardapp_DataNotFoundException);
        MESSAGES.put("NoPermissionException", R.string.tc_standardapp_NoPermissionException);
        MESSAGES.put("AccountOrPasswordErrorException", R.string.tc_standardapp_AccountOrPasswordErrorException);
        MESSAGES.put("OldPasswordErrorException", R.string.tc_standardapp_OldPasswordErrorException);
        MESSAGES.put("VerifiedCodeErrorException", R.string.tc_standardapp_VerifiedCodeErrorException);
        MESSAGES.put("VerifiedCodeExpiredException", R.string.tc_standardapp_VerifiedCodeExpiredException);
        MESSAGES.put("VIDListNotExistedException", R.string.tc_standardapp_VIDListNotExistedException);
    }

    public static boolean isTokenInvalid(String code) {
        return TOKEN_INVALID.equals(code);
    }

    public static String translateStandardAppError(String code) {
        return translate(code, R.string.server_error);
    }

    public static String translateLoginError(String code) {
        return translate(code, R.string.login_failed);
    }

    public static String translatePasswordError(String code) {
        return translate(code, R.string.change_password_failed);
    }

    /**
     * errorType is the type of a record's first submit error, a bare Name or a full code.
     */
    public static String translateDeviceError(String errorType) {
        return translate(errorType, R.string.record_submit_error);
    }

    private static String translate(String code, @StringRes int fallback) {
        String name = code == null ? "" : code.substring(code.lastIndexOf('.') + 1);
        Integer res = MESSAGES.get(name);
        Context context = AlvaLinApplication.getAppContext();
        return context.getString(res != null ? res : fallback);
    }
}
