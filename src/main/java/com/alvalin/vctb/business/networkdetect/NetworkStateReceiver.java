package com.alvalin.vctb.business.networkdetect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.support.ToastUtils;

/**
 * Connectivity receiver registered by NetworkStateManager while a screen is in front: when the
 * connection is lost it tells the user. The sticky broadcast delivered on registration is skipped,
 * so only a change while the screen is shown gives the hint.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (!DeviceInfo.isNetworkConnected(context)) {
            ToastUtils.show(context, R.string.no_network_hint);
        }
    }
}
