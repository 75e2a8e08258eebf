/*
 * Mutable holder of a sensor chip's power, memory and sampling settings, filled in two stages by
 * ReadShareZone. The GETVID reply supplies battery, DPD, ACTIVE, the two RAM sizes and ratio. The
 * GETCONFIG reply then supplies the temperature, humidity and acceleration settings. The values
 * are then copied one by one into an EstimateRuntime.Builder to compute remaining run time. No
 * checks are made; every setter stores its argument as given.
 */
package com.alvalin.sensor.biz.share;

public class HardwareConfig {
    /**
     * Reached through getTotalRam and setTotalRam, not through accessors named after the field.
     */
    private int WRAM;//run ram
    /**
     * Reached through getAccelerateRam and setAccelerateRam.
     */
    private int ARAM;//acceleration ram
    private int ACTIVE;
    private int DPD;
    /**
     * Raw battery reading as the chip reports it; ShareZone keeps the percentage that
     * EstimateRuntime.getBatteryPercent derives from this value.
     */
    private int battery;
    private int ratio;
    private boolean isTempEnable;//temperature=true
    private int tempInterval;
    /**
     * validMin and validMax are reached through getValidMinimum and getValidMaximum.
     */
    private int validMin;
    private int validMax;
    /**
     * Temperature sample count, reached through getTemperatureCount and setTemperatureCount.
     */
    private int counter;
    private boolean isHumidityEnable;
    private int humidityInterval;
    /**
     * Humidity sample count, reached through getHumidityCount and setHumidityCount.
     */
    private int humidityCounter;
    private boolean accelerateEnable;

    public int getRatio() {
        return ratio;
    }

    public int getTotalRam() {
        return WRAM;
    }

    public int getAccelerateRam() {
        return ARAM;
    }

    public int getACTIVE() {
        return ACTIVE;
    }

    public int getDPD() {
        return DPD;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setDPD(int DPD) {
        this.DPD = DPD;
    }

    public void setACTIVE(int ACTIVE) {
        this.ACTIVE = ACTIVE;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setAccelerateRam(int ARAM) {
        this.ARAM = ARAM;
    }

    public void setTotalRam(int WRAM) {
        this.WRAM = WRAM;
    }

    public boolean isTempEnable() {
        return isTempEnable;
    }

    public int getTempInterval() {
        return tempInterval;
    }

    public int getValidMinimum() {
        return validMin;
    }

    public int getValidMaximum() {
        return validMax;
    }
    public int getTemperatureCount(){return counter;}
    public void setTempEnable(boolean tempEnable) {
        isTempEnable = tempEnable;
    }

    public void setTempInterval(int tempInterval) {
        this.tempInterval = tempInterval;
    }

    public void setValidMinimum(int validMin) {
        this.validMin = validMin;
    }

    public void setValidMaximum(int validMax) {
        this.validMax = validMax;
    }
    public void setTemperatureCount(int counter){this.counter=counter;}

    public boolean isHumidityEnable() {
        return isHumidityEnable;
    }

    public void setHumidityEnable(boolean humidityEnable) {
        isHumidityEnable = humidityEnable;
    }

    public int getHumidityInterval() {
        return humidityInterval;
    }

    public void setHumidityInterval(int humidityInterval) {
        this.humidityInterval = humidityInterval;
    }
    public int getHumidityCount(){return humidityCounter;}
    public void setHumidityCount(int counter){this.humidityCounter=counter;}

    public boolean isAccelerateEnable() {
        return accelerateEnable;
    }

    public void setAccelerateEnable(boolean accelerateEnable) {
        this.accelerateEnable = accelerateEnable;
    }
}
