/*
 * Callback carrying a result code and, on success, the signed configuration response.
 */
package com.alvalin.sensor.biz.setting;

import com.alvalin.sensor.network.bean.SetConfigSignature;

public interface CertificateNotify {

    void onCertificate(int code, SetConfigSignature response);

}
