/*
 * Plain mutable holder of one acceleration sample; every field reads as zero until set, and no
 * setter checks its range.
 */
package com.alvalin.sensor.biz.temperature;

/**
 * One acceleration sample: time in milliseconds and the three axes in milli-g.
 */
public class Accelerate {
    private long time;
    private int x;
    private int y;
    private int z;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }
}
