/*
 * Runs one background writer thread that appends timestamped log lines to a text file on external
 * storage. The static append(String) stamps the message with the current time and hands it to the
 * queue of a lazily created instance. run() drains that queue one entry at a time, sleeping a
 * second whenever it is empty, and write() opens, appends to and closes the file for each entry.
 */
package com.alvalin.sensor.biz.log;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class CustomerLog extends Thread {

    /**
     * SimpleDateFormat is not thread-safe, but it is only reached through write(), which only
     * run() calls, so just the writer thread uses it.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale
        .ENGLISH);
    private BlockingQueue<LogBean> queue;

    private boolean running = true;
    private final String file = Environment.getExternalStorageDirectory().getAbsolutePath() +
        "/alvalin/mylog/log.txt";

    private CustomerLog() {
        // Bounded to 1024 pending entries; append() drops an entry when full, so a burst of
        // logging faster than the writer can drain loses lines instead of failing the caller.
        queue = new ArrayBlockingQueue(1024);
    }

    public final static void append(String msg) {
        LogBean bean = new LogBean();
        bean.setTime(System.currentTimeMillis());
        bean.setMessage(msg);
        get().append(bean);
    }

    private static volatile CustomerLog customerLog;

    private void close() {
        running = false;
    }

    /**
     * Double-checked locking on the volatile field. The outer check skips the lock in the common
     * case, and the inner check stops two callers from both starting a writer. A writer that is no
     * longer alive is replaced, and its running flag is cleared via close() first.
     */
    private static CustomerLog get() {
        if (customerLog == null || !customerLog.isAlive()) {
            synchronized (CustomerLog.class) {
                if (customerLog == null || !customerLog.isAlive()) {
                    if (customerLog != null) {
                        customerLog.close();
                    }
                    customerLog = new CustomerLog();
                    customerLog.start();
                }
            }
        }
        return customerLog;
    }

    private String getDate(long time) {
        return simpleDateFormat.format(time);
    }

    /**
     * Creates the parent directories and the file on first use. It then reopens the file in append
     * mode for every entry, so each line is flushed and closed before the next one. Any failure is
     * printed and that entry is lost.
     */
    private void write(LogBean bean) {
        if (bean == null) return;

        File f = new File(file);

        if (!f.exists()) {
            try {
                f.getParentFile().mkdirs();
                f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each line is the formatted time, one space, the message and a newline.
            byte[] debug = (getDate(bean.getTime()) + " " + bean.getMessage() + "\n").getBytes();

            if (outputStream != null) {
                outputStream.write(debug);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        // Polls instead of blocking, so a new entry can wait up to a second before it is written.
        // take() returns at once after a non-empty check because only this loop removes entries.
        while (running) {
            if (queue.isEmpty()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                LogBean log = null;
                try {
                    log = queue.take();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                write(log);
            }
        }
        close();
    }

    private void append(LogBean bean) {
        if (queue != null) {
            queue.offer(bean);
        }
    }

}
