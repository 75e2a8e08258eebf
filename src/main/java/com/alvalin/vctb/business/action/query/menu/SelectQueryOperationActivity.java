/*
 * Menu screen for choosing how to scan for a query: QR code, NFC, hardware scanner or UHF. On
 * creation it binds views, shows buttons according to the stored device type, installs a
 * swipe-back panel and wires throttled click streams. Each stream leads to the matching query
 * activity. The QR stream first checks camera permission and camera support, and the NFC stream
 * checks NFC support and whether NFC is enabled. On the first resume only, a background count of
 * sensor records decides whether the title bar's right button, which opens the sensor record list,
 * is shown.
 */
package com.alvalin.vctb.business.action.query.menu;

import com.jakewharton.rxbinding2.view.RxView;
import com.alvalin.vctb.support.ToastUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvalin.formalwork.R;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.action.query.nfc.QueryByNfcActivity;
import com.alvalin.vctb.business.action.query.qrcode.QueryInfoByQRCodeActivity;
import com.alvalin.vctb.business.action.query.scanner.QueryByScannerActivity;
import com.alvalin.vctb.business.action.query.sensor.record.SensorRecordActivity;
import com.alvalin.vctb.business.action.query.uhf.QueryByUHFActivity;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.support.DensityUtils;
import com.alvalin.vctb.support.NfcUtils;
import com.alvalin.vctb.support.TaskRunner;
import com.alvalin.vctb.db.dao.SensorRecordDao;
import com.alvalin.vctb.utils.pda.DeviceType;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;
import com.alvalin.vctb.view.swipe.SwipePanel;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SelectQueryOperationActivity extends NfcNotHandledActivity {
	/**是否第一次onResume；用来判断是否需要读取数据库*/
	private boolean firstResume = true;

	@BindView(R.id.appBar_layout)
	AlvaLinBarLayout appBarLayout;
	@BindView(R.id.scanner_button)
	Button scannerButton;
	@BindView(R.id.uhf_button)
	Button uhfButton;
	@BindView(R.id.scan_qr_button)
	Button scanQrButton;
	@BindView(R.id.scan_nfc_button)
	Button scanNfcButton;

	private RxPermissions rxPermissions;

	@Override
	public void initPresenter() {

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_operation);
		ButterKnife.bind(this);
		// RxPermissions must exist before bindClickListeners, because the QR and NFC streams
		// compose its ensure transformers.
		rxPermissions = new RxPermissions(this);
		initView();
		bindClickListeners();
	}


	@Override
	protected void onResume() {
		super.onResume();
		//只在第一次的时候初始化
		if (firstResume) {
			firstResume = false;
			updateSensorRecordState();
		}
	}


	private void initView() {
		appBarLayout.setTitle(this,getString(R.string.scan_to_query));
		appBarLayout.setRightButtonVisible(this,false);
		// The right button starts hidden. updateSensorRecordState may show it later.
		appBarLayout.setBtnOnClickListener(() -> openSensorRecord());
		// SUPOIN, ScanSKU and C70 add the scanner button. C4050 shows scanner and UHF and hides QR
		// and NFC. Any other type keeps the layout's default visibility.
		DeviceType type = DeviceType.getDeviceType(AppPrefs.getDeviceType());
		switch (type) {
			case SUPOIN:
			case ScanSKU:
			case C70:
				scannerButton.setVisibility(View.VISIBLE);
				break;
			case C4050:
				scanQrButton.setVisibility(View.GONE);
				scanNfcButton.setVisibility(View.GONE);
				scannerButton.setVisibility(View.VISIBLE);
				uhfButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		initSwipeBack();
	}
	/**标题栏按钮点击事件*/
	private void openSensorRecord() {
		SensorRecordActivity.start(this);
	}

	private void initSwipeBack() {
		final SwipePanel swipePanel = new SwipePanel(this);
		// A swipe from within 100dp of the left edge that reaches a full swipe finishes the
		// activity.
		swipePanel.setLeftEdgeSize(DensityUtils.dpToPx(this, 100));
		swipePanel.setLeftDrawable(R.drawable.icon_base_back);
		swipePanel.wrapView(findViewById(R.id.query_container));
		swipePanel.setOnFullSwipeListener(new SwipePanel.OnFullSwipeListener() {
			@Override
			public void onFullSwipe(int direction) {
				finish();
				swipePanel.close(true);
			}
		});
	}

	/**更新是否需要显示sensor记录*/
	private void updateSensorRecordState() {
		// The input string is ignored. map runs the count off the main thread and yields true when
		// at least one record exists. An error hides the button.
		TaskRunner.runAsync(new TaskRunner.TaskCallback<String,Boolean>() {
			@Override
			public Boolean map(String s) {
				return SensorRecordDao.newInstance(SelectQueryOperationActivity.this).readCount()>0;
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				appBarLayout.setRightButtonVisible(SelectQueryOperationActivity.this,false);
			}

			@Override
			public void onSuccess(Boolean hasRecord) {
				appBarLayout.setRightButtonVisible(SelectQueryOperationActivity.this,hasRecord);
			}
		},"");
	}

	private void bindClickListeners() {
		// throttleFirst with one second lets only the first tap in each second through. For
		// example, taps at 0.0s, 0.4s and 1.2s open the screen twice.
		RxView.clicks(scanQrButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.compose(rxPermissions.ensure(Manifest.permission.CAMERA))
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean granted) throws Exception {
						handleCameraPermission(granted);
					}
				});

		RxView.clicks(scanNfcButton).throttleFirst(1, TimeUnit.SECONDS)
				.compose(rxPermissions.ensure(Manifest.permission.NFC))
				.subscribe(this::onNfcClick);
		RxView.clicks(scannerButton).throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(this::onScannerClick);
		RxView.clicks(uhfButton).throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(this::onUhfClick);
	}

	private void handleCameraPermission(Boolean granted) {
		// A denial shows the permission message. A device with no camera gets an error toast. Only
		// when both checks pass does the QR query open.
		if (!granted) {
			showSettingDialog(R.string.camera_permission_denied);
			return;
		}
		if (!DeviceInfo.isCameraSupported(this)) {
			ToastUtils.showError(this, R.string.not_support_camera);
			return;
		}
		openQrQuery();
	}

	private void openQrQuery() {
		QueryInfoByQRCodeActivity.start(this);
	}

	private void onNfcClick(Boolean b) throws Exception {
		handleNfcPermission(b);
	}

	private void handleNfcPermission(Boolean b) {
		// Support is checked before the permission result. So an unsupported device always gets
		// the toast, and a supported one goes to the settings dialog when permission is denied or
		// NFC is off.
		if (!NfcUtils.isNfcSupported(this)) {
			ToastUtils.showMessage(this,R.string.no_support_nfc);
			return;
		}
		if (b && NfcUtils.isNfcEnabled(this)) {
			openNfcQuery();
		} else {
			showOpenNFCSettingDialog();
		}
	}

	private void openNfcQuery(){
		QueryByNfcActivity.start(this);
	}

	private void onScannerClick(Object o) throws Exception {
		openScannerQuery();
	}

	private void openScannerQuery(){
		QueryByScannerActivity.start(this);
	}

	private void onUhfClick(Object o) throws Exception {
		openUhfQuery();
	}

	private void openUhfQuery(){
		QueryByUHFActivity.start(this);
	}

	public static void start(Context context) {
		Intent starter = new Intent(context, SelectQueryOperationActivity.class);
		context.startActivity(starter);
	}


}
