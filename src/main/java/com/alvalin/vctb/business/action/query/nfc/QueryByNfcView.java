package com.alvalin.vctb.business.action.query.nfc;

import com.alvalin.tools.base.mvp.MvpView;

/**
 * Screen-side contract the NFC query presenter uses to report a lookup outcome.
 */
public interface QueryByNfcView extends MvpView {

   void showError(String msg);

   void openWebPage(String url,String desc);

   void onTokenExpire();

}
