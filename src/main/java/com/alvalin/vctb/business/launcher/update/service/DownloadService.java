package com.alvalin.vctb.business.launcher.update.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.business.launcher.update.download.Downloader;
import com.alvalin.vctb.business.launcher.update.download.UpdateAppInfo;

import java.io.File;

/**
 * Downloads an update package for the bound update dialog. The dialog binds with bind, then calls
 * DownloadBinder.start with the package and its callback. The package goes to the app's cache
 * directory ("update"). Callbacks other than onStart may arrive off the main thread.
 */
public class DownloadService extends Service {

    private final DownloadBinder binder = new DownloadBinder();

    public interface DownloadCallback {
        void onStart();

        /** progress in percent (0-100), total size in bytes. */
        void onProgress(float progress, long total);

        /** The checked package is ready to install. */
        boolean onFinish(File file);

        void onError(String msg);

        void onTotalSize(long total);
    }

    public class DownloadBinder extends Binder {
        public void start(UpdateAppInfo updateApp, DownloadCallback callback) {
            startDownload(updateApp, callback);
        }
    }

    /** Starts the service and binds the connection to it. */
    public static void bind(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void startDownload(UpdateAppInfo updateApp, DownloadCallback callback) {
        String url = updateApp.getApkFileUrl();
        if (TextUtils.isEmpty(url) || updateApp.getHttpManager() == null) {
            callback.onError(getString(R.string.version_update_fail));
            stopSelf();
            return;
        }
        File cacheDir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File targetDir = new File(cacheDir, "update");
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "update.apk";
        }
        callback.onStart();
        updateApp.getHttpManager().download(url, targetDir.getAbsolutePath(), fileName, updateApp.getNewMd5(), new Downloader.DownloadCallback() {
            private boolean totalSent;

            @Override
            public void onComplete(String appPath) {
            }

            @Override
            public void onProgress(float progress, long total) {
                if (!totalSent) {
                    totalSent = true;
                    callback.onTotalSize(total);
                }
                callback.onProgress(progress, total);
            }

            @Override
            public void onFileReady(File apkFile) {
                callback.onFinish(apkFile);
                stopSelf();
            }

            @Override
            public void onFailed() {
                callback.onError(getString(R.string.version_update_fail));
                stopSelf();
            }
        });
    }
}
