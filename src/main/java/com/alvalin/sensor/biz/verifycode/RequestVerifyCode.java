/*
 * Reads a verify code from the chip: read() stores the activity and notifier, then sends a
 * GetVerifyCodeCommand through NdefSDK, whose reply arrives in chipCallback. The callback sorts
 * the reply by type, and handleResponse checks the message id and result before storing the code.
 * Each outcome ends in one notifier call, if a notifier is set: code 0 with the code on success,
 * otherwise an error code with an empty code.
 */
package com.alvalin.sensor.biz.verifycode;

import android.app.Activity;

import com.alvalin.sensor.biz.ChipCallback;
import com.alvalin.sensor.biz.NdefSDK;
import com.alvalin.sensor.connect.NHSMessage;
import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.command.GetVerifyCodeCommand;
import com.alvalin.sensor.connect.response.GetVerifyCodeResponse;

public class RequestVerifyCode {
    private VerifyCodeNotifier verifyCodeNotifier;
    private String verifyCode;
    private Activity activity;

    private ChipCallback chipCallback = new ChipCallback() {
        @Override
        public void onCallback(Object obj) {
            // A null reply, or an Integer taken as a string resource id, both give 2003; the id is
            // looked up only with an activity present and a positive id, and a failed lookup
            // leaves the message empty.
            if (obj == null) {
                notifyError(2003, "response null");
            } else if (obj instanceof Integer) {
                String errorStr = "";
                int strId = (int) obj;
                if (activity != null && strId > 0) {
                    try {
                        errorStr = activity.getString(strId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                notifyError(2003, errorStr);
            } else if (obj instanceof Response) {
                handleResponse((Response) obj);
            } else {
                notifyError(65547, "Response exception");
            }

        }
    };


    public RequestVerifyCode() {

    }

    private void handleResponse(Response response) {
        NHSMessage.Id id = response.getId();
        // Any other message id gives 65536; a non-zero chip result is passed on as the error code
        // itself.
        if (id != NHSMessage.Id.GETVERIFYCODE) {
            notifyError(65536, "Response exception");
            return;
        }
        GetVerifyCodeResponse read = (GetVerifyCodeResponse) response;
        int ret = read.getResult();
        switch (ret) {
            case 0:
                verifyCode = read.getVerifyCode();
                notifySuccess();
                return;
            default:
                notifyError(ret, "Response exception");
        }
    }


    private void notifyError(int code, String message) {
        if (verifyCodeNotifier != null) {
            verifyCodeNotifier.onReadVerifyCode("", code, message);
        }
    }

    private void notifySuccess(){
        if (verifyCodeNotifier != null) {
            verifyCodeNotifier.onReadVerifyCode(verifyCode, 0, null);
        }
    }

    private void sendGetVerifyCode(){
        GetVerifyCodeCommand command = new GetVerifyCodeCommand();
        NdefSDK.get().sendCommand(command, chipCallback);
    }

    /**
     * Overwrites the earlier activity and notifier, so a second read before the first reply sends
     * both replies to the newer notifier.
     */
    public void read(Activity activity, VerifyCodeNotifier verifyCodeNotifier) {
        this.activity = activity;
        this.verifyCodeNotifier = verifyCodeNotifier;
        sendGetVerifyCode();
    }


}
