/*
 * NFC query screen. A successful tag result from the base class sends its vid to
 * QueryByNfcPresenter. The resulting URL opens in a WebActivity. The verifying flag keeps only one
 * lookup in flight, and every exit path resets it: an error dialog after it dismisses, opening the
 * page, or token expiry. SDK error 2009 skips the lookup and starts the sensor flow instead.
 */
package com.alvalin.vctb.business.action.query.nfc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalin.formalwork.R;
import com.alvalin.prosdk.network.bean.VerifyResult;
import com.alvalin.vctb.base.basenfc.NfcHandledActivity;
import com.alvalin.vctb.business.action.query.sensor.start.SensorStartActivity;
import com.alvalin.vctb.business.action.query.web.WebActivity;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.ui.tips.TipsDialog;
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;

public class QueryByNfcActivity extends NfcHandledActivity implements QueryByNfcView {
    /**是否正在处理nfc结果*/
    private boolean verifying;

    @BindView(R.id.appBar_layout)
    AlvaLinBarLayout appBarLayout;


    @Override
    public void initPresenter() {
        presenter=new QueryByNfcPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_by_nfc);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String title=getString(R.string.scan_to_query_with_function,getString(R.string.nfc_function));
        appBarLayout.setTitle(this,title);
    }


    @Override
    public void showError(String msg) {
        // The flag is reset only when the dialog dismisses, so tag results that come while the
        // error is still shown are also ignored.
        delayDismissDialog(2L, TipsDialog.defaultType, msg, new TipsDialog.DismissCallback() {
            @Override
            public void dismissCallback() {
               verifying=false;
            }
        });
    }

    /**错误码2009时进入sensor流程*/
    @Override
    protected void showNfcError(int errorCode) {
        // 2009 closes the loading dialog, calls AppPrefs.markDeviceSensor and opens
        // SensorStartActivity. Every other code uses the base error dialog.
        if (errorCode==2009){
            dismissDialog();
            clearSession();
            SensorStartActivity.start(this);
        }else {
            super.showNfcError(errorCode);
        }
    }

    private void clearSession() {
        AppPrefs.markDeviceSensor();
    }

    @Override
    public void onVerifyResult(VerifyResult verifyResult) {
        if (verifying) {
            return;
        }
        verifying=true;
        String vid=verifyResult.getVid();
        // The loading dialog stays up until openWebPage, showError or onTokenExpire ends the
        // lookup.
        showLoadingDialog(getString(R.string.verifying));
        getPresenter(QueryByNfcPresenter.class).loadVidInfo(vid);
    }

    @Override
    public void openWebPage(String webUrl, String desc) {
        dismissDialog();
        WebActivity.open(this,webUrl,"");
        verifying=false;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, QueryByNfcActivity.class);
        context.startActivity(starter);
    }

    /**
     * The dialog is closed and the flag cleared before onTokenExpired hands control to
     * BaseActivity.
     */
    @Override
    public void onTokenExpire() {
        dismissDialog();
        verifying=false;
        onTokenExpired();
    }


}
