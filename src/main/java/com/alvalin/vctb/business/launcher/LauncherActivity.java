/*
 * Runs the app's splash screen. onCreate sets up the layout, onResume plays a fade-in once, and
 * the end of the animation starts a version check unless there is no network or no configured app
 * id. CheckVersionPresenter reports back through the LauncherView methods, and forced or optional
 * updates open UpdateDialogFragment, whose listener either finishes the activity or lets it
 * continue. Every other outcome ends in navigateNext, which opens the main screen when a user
 * token is stored and the login screen otherwise, then finishes this activity.
 */
package com.alvalin.vctb.business.launcher;

import com.alvalin.vctb.business.launcher.callback.UpdateListener;
import com.alvalin.vctb.business.launcher.presenter.CheckVersionPresenter;
import com.alvalin.vctb.business.launcher.presenter.LauncherView;
import com.alvalin.tools.base.mvp.CompositePresenter;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.storage.PrefsStore;
import com.alvalin.vctb.support.DeviceInfo;

import com.alvalin.vctb.support.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import butterknife.ButterKnife;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.launcher.update.download.UpdateDialogFragment;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.business.main.MainT4Activity;
import com.alvalin.vctb.network.model.update.CheckVersionResult;

public class LauncherActivity extends NfcNotHandledActivity implements LauncherView {

	/**
	 * Cleared on the first onResume, so later resumes, such as returning from the update dialog or
	 * a permission prompt, do not replay the splash or start a second version check.
	 */
	private boolean firstLaunch = true;

	private View splashView;

	/**
	 * Shared by both update dialogs. onResult receives the dialog's must-update flag: with a
	 * forced update the launcher finishes, otherwise it continues as after a check error. The
	 * update-failure toast is shown in both cases.
	 */
	private UpdateListener updateListener = new UpdateListener() {
		@Override
		public void onResult(boolean b) {
			if (b) {
				finish();
			} else {
				onCheckError("");
			}
			ToastUtils.showResource(LauncherActivity.this, R.string.version_update_fail);
		}

		@Override
		public void onVersionIgnored(String version) {
			// Stores the skipped version under "IgnoreVersion", the key onOptionalUpdate compares
			// against, so the same optional version is not offered again.
			PrefsStore.putString("IgnoreVersion", version);
			navigateNext();
		}
	};

	private void launchMainActivity() {
		MainT4Activity.start(this);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	private void navigateNext() {
		if (AppPrefs.hasUserToken()) {
			goToMain();
		} else {
			launchLoginActivity();
		}
	}

	private void startVersionCheck() {
		// 没网络的情况下跳过版本检查
		if (!DeviceInfo.isNetworkAvailable(this)) {
			navigateNext();
			return;
		}
		// 没配置AppId的情况下跳过版本检查
		if (TextUtils.isEmpty(AppConfig.getAppId())) {
			navigateNext();
			return;
		}

		getPresenter(CheckVersionPresenter.class).checkVersion();
	}

	private void launchLoginActivity() {
		LoginT4Activity.start(this);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	private void goToMain() {
		launchMainActivity();
	}

	// 启动页开屏动画
	private void playSplashAnimation() {
		final AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(500);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startVersionCheck();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		splashView.startAnimation(anim);
	}

	private void showForceUpdateDialog(CheckVersionResult versionInfo) {
		if (!isFinishing()) {
			Bundle bundle = new Bundle();
			// The "VERSIONINFO" and "ISMUST" keys must match the ones read in
			// UpdateDialogFragment.loadArguments.
			bundle.putParcelable("VERSIONINFO", versionInfo);
			bundle.putBoolean("ISMUST", true);
			UpdateDialogFragment.newInstance(bundle)
					.setListener(updateListener)
					.show(getSupportFragmentManager(), "dialog");
		}
	}

	private void showOptionalUpdateDialog(CheckVersionResult versionInfo) {
		if (!isFinishing()) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("VERSIONINFO", versionInfo);
			bundle.putBoolean("ISMUST", false);
			UpdateDialogFragment.newInstance(bundle)
					.setListener(updateListener)
					.show(getSupportFragmentManager(), "dialog");
		}
	}

	@Override
	public void onForceUpdate(CheckVersionResult versionInfo) {
		showForceUpdateDialog(versionInfo);
	}

	@Override
	public void onCheckError(String msg) {
		navigateNext();
	}

	@Override
	public void onOptionalUpdate(CheckVersionResult versionInfo) {
		// Example: with "2.1.0" stored as ignored and a latest version of "2.1.0", the dialog is
		// skipped and navigation continues; a latest version of "2.2.0" shows the dialog.
		String ignoreVersion = PrefsStore.getString("IgnoreVersion", "");
		if (TextUtils.equals(versionInfo.getLatestVersion(), ignoreVersion)) {
			navigateNext();
		} else {
			showOptionalUpdateDialog(versionInfo);
		}
	}

	@Override
	public void onAlreadyLatest() {
		navigateNext();
	}

	@Override
	public void initPresenter() {
		CompositePresenter compositePresenter = new CompositePresenter();
		compositePresenter.add(new CheckVersionPresenter());
		presenter = compositePresenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch that is not the task root and carries the MAIN action with the LAUNCHER
		// category finishes at once, so the existing task is left as it is instead of running a
		// second splash.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		setContentView(R.layout.activity_launcher);
		ButterKnife.bind(this);
		firstLaunch = true;
		splashView = findViewById(R.id.fullscreen_content);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstLaunch) {
			firstLaunch = false;
			playSplashAnimation();
		}
	}
}
