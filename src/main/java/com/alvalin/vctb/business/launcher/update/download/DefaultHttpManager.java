package com.alvalin.vctb.business.launcher.update.download;

import androidx.annotation.NonNull;

import com.alvalin.vctb.support.FileHashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package over HTTP on a background thread, so every callback arrives off the
 * main thread. Progress is reported in percent (0-100) with the total size in bytes (-1 when the
 * server sends none). When an MD5 is given, the file is ready only if its MD5 matches; otherwise
 * it is deleted and the download fails.
 */
public class DefaultHttpManager implements Downloader {

    private static final int TIMEOUT_MS = 30000;

    @Override
    public void download(@NonNull String url, @NonNull String targetDir, @NonNull String targetFileName, String md5, @NonNull DownloadCallback callback) {
        new Thread(() -> run(url, targetDir, targetFileName, md5, callback), "update-download").start();
    }

    private void run(String url, String targetDir, String targetFileName, String md5, DownloadCallback callback) {
        File dir = new File(targetDir);
        File file = new File(dir, targetFileName);
        HttpURLConnection connection = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                callback.onFailed();
                return;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                callback.onFailed();
                return;
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.onProgress(percent, total);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            callback.onFailed();
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        callback.onComplete(file.getAbsolutePath());
        if (md5 == null || md5.isEmpty() || md5.equalsIgnoreCase(FileHashUtils.computeMd5(file))) {
            callback.onFileReady(file);
        } else {
            file.delete();
            callback.onFailed();
        }
    }
}
