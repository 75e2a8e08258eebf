/*
 * Callbacks through which CheckVersionPresenter reports the outcome of the version check;
 * LauncherActivity answers each one by showing a dialog or moving on.
 */
package com.alvalin.vctb.business.launcher.presenter;

import com.alvalin.vctb.network.model.update.CheckVersionResult;

import com.alvalin.tools.base.mvp.MvpView;

public interface LauncherView extends MvpView {
	void onForceUpdate(CheckVersionResult versionInfo);// 强更

	void onCheckError(String msg);

	void onOptionalUpdate(CheckVersionResult versionInfo);// 可选升级

	void onAlreadyLatest();// 已经是最新版本
}
