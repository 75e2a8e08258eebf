/*
 * Receives codes from hardware scanner devices and looks each one up through QueryByNfcPresenter.
 * The presenter answers through the QueryByNfcView callbacks openWebPage, showError and
 * onTokenExpire. The scanInProgress flag lets only one lookup run at a time: onQRCodeReceived sets
 * it before loading, and each of the three callbacks clears it. The NFC query layout is reused,
 * with the title and tip text replaced for the barcode scanner.
 */
package com.alvalin.vctb.business.action.query.scanner;

import com.alvalin.vctb.support.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.action.query.nfc.QueryByNfcPresenter;
import com.alvalin.vctb.business.action.query.nfc.QueryByNfcView;
import com.alvalin.vctb.business.action.query.web.WebActivity;
import com.alvalin.vctb.support.VidUtils2;
import com.alvalin.vctb.ui.tips.TipsDialog;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;

public class QueryByScannerActivity extends NfcNotHandledActivity implements QueryByNfcView {
    @BindView(R.id.appBar_layout) AlvaLinBarLayout appBarLayout;
    @BindView(R.id.scan_tip_text_view) TextView scanTipTextView;

    /**
     * True from the start of a lookup until the presenter reports success, an error or token
     * expiry. While it is true, incoming codes are dropped.
     */
    private boolean scanInProgress;

    public static void start(Context context) {
        Intent intent = new Intent(context, QueryByScannerActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        scanTipTextView.setText(R.string.barcode_scanner_hint);
        String title = getString(R.string.scan_to_query_with_function, getString(R.string.barcode_scanner));
        appBarLayout.setTitle(this, title);

    }

    @Override public void showError(String error) {
        // The flag is cleared only when the error tip dismisses, so codes scanned while the tip is
        // visible are still ignored.
        delayDismissDialog(2L, TipsDialog.defaultType, error, new TipsDialog.DismissCallback() {
            @Override public void dismissCallback() {
                scanInProgress = false;
            }
        });
    }

    @Override public void initPresenter() {
        // onQRCodeReceived later fetches this instance by class through getPresenter.
        presenter = new QueryByNfcPresenter();
    }

    @Override public void openWebPage(String link, String accessToken) {
        dismissDialog();
        WebActivity.open(this, link, accessToken);
        scanInProgress = false;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_by_nfc);
        ButterKnife.bind(this);
        initView();

        initScannerDevices();
    }

    @Override protected void onQRCodeReceived(String qrCode) {
        if (scanInProgress) {
            return;
        }

        // This check runs before the empty check, and this path never sets scanInProgress, so
        // another code can arrive while WebActivity opens.
        if (VidUtils2.hasRequiredParams(qrCode)) {
            VidUtils2.extractDataParam(qrCode);
            WebActivity.open(this, qrCode, "");
            return;
        }

        // An empty code only shows a toast and leaves the flag false, so the next code is
        // processed normally.
        if (TextUtils.isEmpty(qrCode)) {
            ToastUtils.showToast(getContext(), getString(R.string.vid_not_empty));
            return;
        }

        String vid = VidUtils2.extractVid(qrCode);
        // The flag is set before the request starts, so a second code received during the lookup
        // cannot start a parallel one.
        scanInProgress = true;
        showLoadingDialog(getString(R.string.verifying));
        getPresenter(QueryByNfcPresenter.class).loadVidInfo(vid);
    }

    @Override public void onTokenExpire() {
        dismissDialog();
        scanInProgress = false;
        onTokenExpired();
    }
}
