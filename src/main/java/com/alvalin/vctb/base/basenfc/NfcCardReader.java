package com.alvalin.vctb.base.basenfc;

/**
 * Nfc读取接口
 */
public interface NfcCardReader {

    /**启用*/
    void enableNfcCardReader();

    /**停止读取*/
    void disableNfcCardReader();

    /**不再监听*/
    void cancelNfcReader();

    /**nfc结束*/
    void onNfcSessionEnd();
}
