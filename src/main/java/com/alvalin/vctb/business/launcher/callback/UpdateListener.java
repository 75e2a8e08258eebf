package com.alvalin.vctb.business.launcher.callback;

/**
 * 升级监听器
 */

public interface UpdateListener {
	/**
	 * 下载失败回调
	 *
	 * @param mustUpdate 是否为强制升级
	 */
	void onResult(boolean mustUpdate);
	/**
	 * 忽略这个版本的回调
	 * @param version 被忽略的版本号
	 */
	void onVersionIgnored(String version);
}
