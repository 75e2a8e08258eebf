package com.alvalin.sensor.biz.log;

/**
 * One queued log line: the time it was appended (ms) and its text.
 */
public class LogBean {
    private long time;
    private String message;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
