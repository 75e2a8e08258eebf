/*
 * Asks the server whether a newer build exists and tells the LauncherView which case applies.
 * checkVersion builds a request from the installed version name, the language and the app id. It
 * sends the request through AccountApi, tied to the view's lifecycle, and the callback maps the
 * reply to onForceUpdate, onOptionalUpdate, onAlreadyLatest or onCheckError.
 */
package com.alvalin.vctb.business.launcher.presenter;

import net.ellazo.ResponseCallback;

import android.content.Context;
import android.text.TextUtils;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.AccountApi;
import com.alvalin.vctb.business.launcher.version.util.UpdateUtils;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.update.CheckVersion;
import com.alvalin.vctb.network.model.update.CheckVersionResult;

public class CheckVersionPresenter extends Presenter<LauncherView, CheckVersionPresenter> {

	private CheckVersion buildCheckVersion(String version) {
		CheckVersion checkVersion = new CheckVersion();
		checkVersion.setChannel("");
		checkVersion.setLanguage(UpdateUtils.getLanguage());
		checkVersion.setPlatformType("Android");
		checkVersion.setSoftwareVersion(version);
		checkVersion.setAppid(AppConfig.getAppId());
		return checkVersion;
	}

	public void checkVersion() {
		LauncherView model = getMvpView(CheckVersionPresenter.class);
		Context context = model.getContext();

		LifecycleProvider<ActivityEvent> lifecycleProvider = model.getLifecycleProvider();

		String localVersion = UpdateUtils.getVersionName(context);

		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onError(Throwable throwable) {
				super.onError(throwable);
				getMvpView(CheckVersionPresenter.class).onCheckError(throwable.toString());
			}

			@Override
			public void onSuccess(Object response) {
				LauncherView model = getMvpView(CheckVersionPresenter.class);
				// A response that is not an HttpResult produces no view callback.
				if (response instanceof HttpResult) {
					HttpResult result = (HttpResult) response;
					CheckVersionResult versionResult = (CheckVersionResult) result.getData();
					int update = versionResult.getUpdate();
					// An empty download URL is reported as a check error before any version
					// comparison, so the launcher continues without a dialog.
					if (TextUtils.isEmpty(versionResult.getUrl())) {
						model.onCheckError("");
						return;
					}
					// UpdateUtils.versionToNumber turns both versions into numbers. In either
					// update mode, a local number at or above the latest one gives
					// onAlreadyLatest, so a forced update is only offered to older installs.
					long latestCode = UpdateUtils.versionToNumber(versionResult.getLatestVersion());
					long localCode = UpdateUtils.versionToNumber(localVersion);
					// Any update value other than 1 (forced) or 0 (optional) is reported as a
					// check error.
					if (update == 1) {
						// 强制更新
						if (localCode >= latestCode) {
							model.onAlreadyLatest();
						} else {
							model.onForceUpdate(versionResult);
						}
					} else if (update == 0) {
						// 非强制更新
						if (localCode >= latestCode) {
							model.onAlreadyLatest();
						} else {
							model.onOptionalUpdate(versionResult);
						}
					} else {
						//不更新
						model.onCheckError("");
					}
				}
			}
		};

		CheckVersion checkVersion = buildCheckVersion(localVersion);
		AccountApi.checkVersion(checkVersion, callback, lifecycleProvider);
	}
}
