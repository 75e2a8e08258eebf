/*
 * Interface a caller implements to receive one VerifyResult from readSingleTag.
 */
package com.alvalin.prosdk.rfid.callback;

import com.alvalin.prosdk.network.bean.VerifyResult;

public interface UHFSingleCallBack {
    void onSuccess(VerifyResult verifyResults);
}
