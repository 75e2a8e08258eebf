/*
 * Holds a sensor's configuration as a flat set of values. An acceleration section has an enable
 * flag, a trigger type and a valid range bounded by validMinimum and validMaximum. Temperature and
 * humidity sections follow, each with an enable flag, a sampling interval, a start delay and a
 * running time. Every accessor reads or writes a single field directly, with no validation, units
 * or cross-field rules.
 */
package com.alvalin.vctb.network.model.sensor;

/**
 * 传感器配置
 */

public class SensorConfig {

    /**
     * 加速度是否启用
     */
    private boolean isAccelerateEnable;
    /**
     * 触发类型
     */
    private int acTriggerType;
    /**
     * 有效阈值上限
     */
    private float validMaximum;
    /**
     * 有效阈值下限
     */
    private float validMinimum;
    /**
     * 是否支持温度测量
     */
    private boolean isTempEnable;
    /**
     * 采集间隔（温度）
     */
    private int interval;
    /**
     * 推迟启动时间（温度）
     */
    private int startDelay;
    /**
     * 运行时长（温度）
     */
    private int runningTime;
    /**
     * 是否支持湿度测量
     */
    private boolean isHumidityEnable;
    /**
     * 采集间隔（湿度）
     */
    private int humidityInterval;
    /**
     * 推迟启动时间（湿度）
     */
    private int humidityStartDelay;
    /**
     * 运行时长（湿度）
     */
    private int humidityRunningTime;

    public boolean isAccelerateEnable() {
        return isAccelerateEnable;
    }

    public int getAcTriggerType() {
        return acTriggerType;
    }

    public float getValidMaximum() {
        return validMaximum;
    }

    public float getValidMinimum() {
        return validMinimum;
    }

    public boolean isTempEnable() {
        return isTempEnable;
    }

    public int getInterval() {
        return interval;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public boolean isHumidityEnable() {
        return isHumidityEnable;
    }

    public int getHumidityInterval() {
        return humidityInterval;
    }

    public int getHumidityStartDelay() {
        return humidityStartDelay;
    }

    public int getHumidityRunningTime() {
        return humidityRunningTime;
    }

    /**
     * The boolean fields keep their is prefix while the accessors drop it, so isAccelerateEnable
     * is set through setAccelerateEnable; the temperature and humidity flags follow the same
     * pattern.
     */
    public void setAccelerateEnable(boolean accelerateEnable) {
        isAccelerateEnable = accelerateEnable;
    }

    public void setAcTriggerType(int acTriggerType) {
        this.acTriggerType = acTriggerType;
    }

    /**
     * The two bounds are stored independently, and no check keeps validMinimum below validMaximum.
     */
    public void setValidMaximum(float validMaximum) {
        this.validMaximum = validMaximum;
    }

    public void setValidMinimum(float validMinimum) {
        this.validMinimum = validMinimum;
    }

    public void setTempEnable(boolean tempEnable) {
        isTempEnable = tempEnable;
    }

    /**
     * interval, startDelay and runningTime carry no humidity prefix and belong to the temperature
     * section; their humidity counterparts are the humidity-prefixed fields.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public void setHumidityEnable(boolean humidityEnable) {
        isHumidityEnable = humidityEnable;
    }

    public void setHumidityInterval(int humidityInterval) {
        this.humidityInterval = humidityInterval;
    }

    public void setHumidityStartDelay(int humidityStartDelay) {
        this.humidityStartDelay = humidityStartDelay;
    }

    public void setHumidityRunningTime(int humidityRunningTime) {
        this.humidityRunningTime = humidityRunningTime;
    }
}
