/*
 * Mutable holder for a UHF configuration: a chip type, a frequency number, a power value and an
 * alarm flag, each read and written only through its own accessor, with no range checks.
 */
package com.alvalin.vctb.network.model.uhf;

public class UHFConfig {
    private String chipType;
    private int freqNumber;
    private int power;
    /**
     * Starts false; the accessors drop the "is" prefix, so bean-style tools see this property as
     * alarm.
     */
    private boolean isAlarm;


    public String getChipType() {
        return chipType;
    }

    public int getFreqNumber() {
        return freqNumber;
    }

    public int getPower() {
        return power;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public void setFreqNumber(int freqNumber) {
        this.freqNumber = freqNumber;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
