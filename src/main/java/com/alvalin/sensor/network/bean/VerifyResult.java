package com.alvalin.sensor.network.bean;

/**
 * Data of the data-verify answers; result "PASS" means the sensor data verified.
 */
public class VerifyResult {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
