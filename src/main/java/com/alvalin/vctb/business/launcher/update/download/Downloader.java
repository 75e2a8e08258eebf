package com.alvalin.vctb.business.launcher.update.download;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;

/**
 * 下载器
 */

public interface Downloader extends Serializable {
	/**
	 * @param url       文件地址
	 * @param targetDir 文件存放目录
	 * @param targetFileName 文件名
	 * @param callback  下载启动，进度更新回调
	 */
	void download(@NonNull String url, @NonNull String targetDir, @NonNull String targetFileName, String md5, @NonNull DownloadCallback callback);

	/**
	 * 下载回调
	 */
	interface DownloadCallback {

		/**
		 * 下载完成回调
		 *
		 * @param appPath 下载后的地址
		 */
		void onComplete(String appPath);

		/**
		 * 进度更新回调
		 *
		 * @param progress 下载进度
		 * @param total    总进度
		 */
		void onProgress(float progress, long total);

		/**
		 * 下载包准备完毕，可以进入安装
		 */
		void onFileReady(File apkFile);

		/**
		 * 下载出错回调
		 */
		void onFailed();
	}

}
