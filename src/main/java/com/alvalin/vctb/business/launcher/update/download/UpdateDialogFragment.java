/*
 * Shows the update prompt and downloads the new package. Arguments from newInstance are read in
 * onActivityCreated, after onCreateView has bound the views, and they fill in the version text and
 * set which buttons show; onStart then sizes the window and blocks dismissal by the back key or by
 * cancelling. The update button checks the network, asks for storage permission and binds
 * DownloadService, which starts the download once connected. Download callbacks drive the progress
 * bar and finally an install button, and the caller's UpdateListener hears about failed downloads
 * and skipped versions.
 */
package com.alvalin.vctb.business.launcher.update.download;

import com.jakewharton.rxbinding2.view.RxView;
import com.alvalin.vctb.support.ToastUtils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvalin.formalwork.R;
import com.alvalin.vctb.business.launcher.callback.ExceptionListener;
import com.alvalin.vctb.business.launcher.callback.ExceptionListenerHolder;
import com.alvalin.vctb.business.launcher.callback.UpdateListener;
import com.alvalin.vctb.business.launcher.version.util.UpdateUtils;
import com.alvalin.vctb.business.launcher.update.service.DownloadService;
import com.alvalin.vctb.support.DensityUtils;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.network.model.update.CheckVersionResult;
import com.alvalin.vctb.view.progress.NumberProgressBar;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class UpdateDialogFragment extends DialogFragment {
	/**
	 * Static flag set in onCreate and cleared in onDestroyView, so other classes can tell whether
	 * an instance is between those two calls.
	 */
	public static boolean dialogShowing = false;
	@BindView(R.id.close_dialog_button)
	ImageView closeDialogButton;
	@BindView(R.id.version_code_text_view)
	TextView versionCodeTextView;
	@BindView(R.id.version_content_text_view)
	TextView versionContentTextView;
	@BindView(R.id.update_right_button)
	Button updateRightButton;
	@BindView(R.id.update_left_button)
	Button updateLeftButton;
	@BindView(R.id.progress_bar)
	NumberProgressBar numberProgressBar;

	/**
	 * As soon as DownloadService connects, its binder is passed to startDownload, so the download
	 * begins when the connection is made.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			startDownload((DownloadService.DownloadBinder) service);
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {

		}
	};
	private Unbinder unbinder;
	/**
	 * Read from the "ISMUST" argument; it decides whether the skip button is shown and whether
	 * closing the dialog exits the process or just skips this version.
	 */
	private boolean mustUpdate;
	private CheckVersionResult versionResult;
	private UpdateListener listener;

	private void checkNetworkAndDownload() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (DeviceInfo.isNetworkAvailable(activity)) {
			// 申请读写外部存储permission
			requestStoragePermission();
		} else {
			ToastUtils.showResource(activity, R.string.network_err);
		}
	}

	private void bindDownloadService() {
		DownloadService.bind(getActivity().getApplicationContext(), serviceConnection);
	}

	private void loadArguments() {
		// If the arguments are missing, versionResult stays null, the texts keep their layout
		// defaults and only the click listeners are set up.
		Bundle arguments = getArguments();
		if (arguments != null) {
			mustUpdate = arguments.getBoolean("ISMUST");
			versionResult = arguments.getParcelable("VERSIONINFO");
		}
		if (versionResult != null) {
			versionContentTextView.setText(versionResult.getDescription());
			String latestVersion = versionResult.getLatestVersion();
			versionCodeTextView.setText(getString(R.string.version_name, latestVersion));
			if (mustUpdate) {
				updateLeftButton.setVisibility(View.GONE);
			} else {
				updateLeftButton.setVisibility(View.VISIBLE);
			}
		}
		bindClickListeners();
	}

	private void bindClickListeners() {
		// throttleFirst passes only the first click in each one-second window, so two taps 300 ms
		// apart start one download request, not two.
		RxView.clicks(updateRightButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(this::onUpdateClick);

		RxView.clicks(updateLeftButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(this::onSkipClick);

		RxView.clicks(closeDialogButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(this::onCloseClick);
	}

	private void setupWindow() {
		Window window = getDialog().getWindow();
		if (window != null) {
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams p = window.getAttributes();
			// The width leaves a 30dp margin on each side: on a 1080-pixel screen where 30dp is 90
			// pixels, the dialog is 1080 - 180 = 900 pixels wide.
			p.width = DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 30) * 2;
			p.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(p);
		}
		setCancelable(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back key, so together with setCancelable(false) the
				// dialog can only be left through its own buttons.
				return keyCode == KeyEvent.KEYCODE_BACK ; // 监听到返回键就返回true，禁用系统返回键
			}
		});
	}

	private void onUpdateClick(Object o) throws Exception {
		checkNetworkAndDownload();
	}

	private void onSkipClick(Object o) throws Exception {
		notifyIgnoreVersion();
		dismiss();
	}

	private void onCloseClick(Object o) throws Exception {
		// Closing a forced update finishes the host activity and exits the process; closing an
		// optional update acts like skip.
		if (mustUpdate) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}
			System.exit(0);
		} else {
			notifyIgnoreVersion();
			dismiss();
		}
	}

	/**
	 * Called with the RxPermissions result. Only a granted storage permission binds the download
	 * service; a denial shows a hint and leaves the dialog open.
	 */
	private void onPermissionResult(FragmentActivity activity, Boolean aBoolean) throws Exception {
		if (aBoolean) {
			bindDownloadService();
		} else {
			ToastUtils.showText(activity, getString(R.string.launcher_check_sd_permission_hint));
		}
	}

	public static UpdateDialogFragment newInstance(Bundle arg) {
		UpdateDialogFragment dialog = new UpdateDialogFragment();
		if (arg != null) {
			dialog.setArguments(arg);
		}
		return dialog;
	}

	private void notifyDownloadResult() {
		if (listener != null) {
			listener.onResult(mustUpdate);
		}
	}

	private void notifyIgnoreVersion() {
		if (listener != null) {
			listener.onVersionIgnored(versionResult.getLatestVersion());
		}
	}

	private void requestStoragePermission() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(aBoolean -> onPermissionResult(activity, aBoolean));
	}

	private void showInstallButton(File file) {
		numberProgressBar.setVisibility(View.GONE);
		updateLeftButton.setVisibility(View.GONE);
		updateRightButton.setVisibility(View.VISIBLE);
		updateRightButton.setText(R.string.app_update_install);
		// setOnClickListener replaces the listener installed through RxView.clicks, so from now on
		// the right button installs this file instead of starting another download.
		updateRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateUtils.installApk(UpdateDialogFragment.this, file);
			}
		});
	}

	private void startDownload(DownloadService.DownloadBinder binder) {
		// Does nothing when no version info was loaded. The request carries the download URL and
		// the expected hash from the check result, and the activity captured here is used to post
		// every callback to the UI thread.
		if (versionResult != null) {
			FragmentActivity fragmentActivity = getActivity();
			UpdateAppInfo appConfig = new UpdateAppInfo();
			appConfig.setApkFileUrl(versionResult.getUrl());
			appConfig.setHttpManager(new DefaultHttpManager());
			appConfig.setNewMd5(versionResult.getLatestAppHash());
			binder.start(appConfig, new DownloadService.DownloadCallback() {
				@Override
				public void onStart() {
					// Each callback skips UI work once the fragment is being removed.
					if (!isRemoving()) {
						fragmentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								numberProgressBar.setVisibility(View.VISIBLE);
								updateLeftButton.setVisibility(View.GONE);
								updateRightButton.setVisibility(View.GONE);
							}
						});
					}
				}

				@Override
				public void onProgress(float progress, long total) {
					if (!isRemoving()) {
						fragmentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The float progress is truncated, so 42.7 becomes 42, and the
								// maximum is fixed at 100.
								numberProgressBar.setProgress((int) progress);
								numberProgressBar.setMax(100);
							}
						});
					}
				}

				@Override
				public boolean onFinish(final File file) {
					if (!isRemoving()) {
						if (fragmentActivity != null) {
							fragmentActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showInstallButton(file);
								}
							});
						}
					}
					return true;
				}

				@Override
				public void onError(String message) {
					if (!isRemoving()) {
						fragmentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A failed download sends the must-update flag to the listener,
								// then dismisses with state loss allowed, since this can run after
								// the activity has saved its state.
								notifyDownloadResult();
								dismissAllowingStateLoss();
							}
						});
					}
				}

				@Override
				public void onTotalSize(long total) {
				}
			});
		}
	}

	/**
	 * Returns this so that newInstance(...).setListener(...).show(...) can be chained. The
	 * listener is a plain field and is not restored if the fragment is recreated.
	 */
	public UpdateDialogFragment setListener(UpdateListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadArguments();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogShowing = true;
		setStyle(STYLE_NO_TITLE, R.style.AlvalinDialog);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_app_update, container);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		dialogShowing = false;

		super.onDestroyView();
		// Clears the view fields that ButterKnife set in onCreateView.
		unbinder.unbind();
	}

	@Override
	public void onStart() {
		super.onStart();
		setupWindow();
	}

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		// When the FragmentManager is destroyed, show returns without doing anything. Any
		// exception from the base show, such as one thrown after the host has saved its state,
		// goes to the ExceptionListenerHolder listener if one is set and is otherwise dropped.
		if (fragmentManager.isDestroyed()) {
			return;
		}
		try {
			super.show(fragmentManager, tag);
		} catch (Exception e) {
			ExceptionListener exceptionListener = ExceptionListenerHolder.getExceptionListener();
			if (exceptionListener != null) {
				exceptionListener.onException(e);
			}
		}
	}
}
