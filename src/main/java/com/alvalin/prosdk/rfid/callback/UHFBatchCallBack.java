/*
 * Interface a caller implements to receive an id plus a list of VerifyResult objects from
 * readBatchTag.
 */
package com.alvalin.prosdk.rfid.callback;

import com.alvalin.prosdk.network.bean.VerifyResult;

import java.util.ArrayList;

public interface UHFBatchCallBack {
    void onSuccess(int id, ArrayList<VerifyResult> verifyResults);
}
