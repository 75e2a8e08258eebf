/*
 * Registers the NFC SDK with the view's context and the given project and app ids. Debug mode is
 * switched on first, and an NfcSignAction is passed in to answer signing requests.
 */
package com.alvalin.vctb.business.login.nfc;

import android.content.Context;

import com.alvalin.prosdk.nfctools.AlvaLinNFCSDK;
import com.alvalin.tools.base.mvp.MvpView;
import com.alvalin.tools.base.mvp.Presenter;

public class NfcRegisterPresenter extends Presenter<MvpView, NfcRegisterPresenter> {

    public void registerNfcSdk(String projectId, String appId) {
        MvpView mvpView = getMvpView(NfcRegisterPresenter.class);
        Context context = mvpView.getContext();

        AlvaLinNFCSDK.setDebugMode(true);
        AlvaLinNFCSDK.registerSDK(context, projectId, appId, new NfcSignAction());
    }
}
