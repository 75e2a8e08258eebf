/*
 * Two accelerometer trigger kinds, tagged with integer codes 0 and 1.
 */
package com.alvalin.sensor.biz.setting;

public enum AccelerateType {

    TRIGGER_TYPE_ROCK(0), TRIGGER_TYPE_ROLL(1);

    int type;

    private AccelerateType(int type){
        this.type = type;
    }
}
