/*
 * An abstract Handler whose messages run on the supplied Looper; subclasses use the settable
 * reportListener and must implement setRelease.
 */
package com.alvalin.sensor.connect;

import android.os.Handler;
import android.os.Looper;

public abstract class WorkerHandler extends Handler {

    protected ReportListener reportListener;

    public WorkerHandler(Looper looper) {
        super(looper);
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }


    public abstract void setRelease();
}
