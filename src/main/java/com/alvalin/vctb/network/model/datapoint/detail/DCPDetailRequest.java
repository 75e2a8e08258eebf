/*
 * Holds three String values for a model uuid, a process code and a version, each with a plain
 * getter and setter. All start as null and none is checked for format or presence.
 */
package com.alvalin.vctb.network.model.datapoint.detail;

/**
 * 数据模型详细页面向服务器请求时所用的实体类
 */
public class DCPDetailRequest {

    private String modelUuid;
    private String processCode;
    private String version;

    public String getModelUuid() {
        return modelUuid;
    }

    public void setModelUuid(String modelUuid) {
        this.modelUuid = modelUuid;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
