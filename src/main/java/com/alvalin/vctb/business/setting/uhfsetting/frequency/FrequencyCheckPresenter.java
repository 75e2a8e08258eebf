/*
 * Looks up a UHF description for the current device, pulls a "low-high" range out of it and sorts
 * that range into one of three codes stored under "uhf_freq". checkUhfFrequency drives the flow:
 * it gets the device id, calls AccountApi.fetchShareInfo, and runs extractFrequencyCode and the
 * two parse helpers inside the success callback. Every failing step ends in onCheckFailed and
 * stores nothing. Only a range whose two ends are both at least 800 reaches the stored value and
 * onCheckPassed.
 */
package com.alvalin.vctb.business.setting.uhfsetting.frequency;

import android.text.TextUtils;

import net.ellazo.ResponseCallback;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.vctb.api.AccountApi;
import com.alvalin.vctb.network.model.uhf.UHFInfoResponse;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.support.VidUtils2;
import com.alvalin.vctb.storage.PrefsStore;

public class FrequencyCheckPresenter extends Presenter<FrequencyCheckView, FrequencyCheckPresenter> {

    /**
     * With no dash the low end is 0, and so is unparsable text via parseFloatSafe; the 800 check
     * later rejects either one.
     */
    private float parseLowFrequency(String freq) {
        int dash = freq.indexOf("-");
        return dash < 0 ? 0f : VidUtils2.parseFloatSafe(freq.substring(0, dash));
    }

    /**
     * With no dash, indexOf returns -1, so the whole string is parsed.
     */
    private float parseHighFrequency(String freq) {
        return VidUtils2.parseFloatSafe(freq.substring(freq.indexOf("-") + 1));
    }

    /**
     * Takes the text after "UHF" plus one more character, up to the next ")", then keeps the part
     * between the first "&" and the next "_". Example: "UHF(a&902-928_b)" gives segment
     * "a&902-928_b" and code "902-928". A missing ")", "&" or "_" gives "".
     */
    private String extractFrequencyCode(String rawStr) {
        if (TextUtils.isEmpty(rawStr)) {
            return "";
        }
        String code = "";
        int start = rawStr.indexOf("UHF");
        if (start >= 0) {
            start += 4;
            int end = rawStr.indexOf(")", start);
            if (end < 0) {
                return code;
            }
            String segment = rawStr.substring(start, end);
            int innerStart = segment.indexOf("&");
            int innerEnd = innerStart >= 0 ? segment.indexOf("_", innerStart + 1) : -1;
            if (innerEnd >= 0) {
                code = segment.substring(innerStart + 1, innerEnd);
            }
        }
        return code;
    }

    public void checkUhfFrequency() {
        final FrequencyCheckView view = getMvpView(FrequencyCheckPresenter.class);
        LifecycleProvider<ActivityEvent> provider = view.getLifecycleProvider();
        String deviceId = DeviceInfo.getDeviceId(view.getContext());
        if (TextUtils.isEmpty(deviceId)) {
            view.onCheckFailed();
            return;
        }
        AccountApi.fetchShareInfo(deviceId, new ResponseCallback() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                view.onCheckFailed();
            }

            @Override
            public void onSuccess(Object result) {
                if (!(result instanceof UHFInfoResponse)) {
                    view.onCheckFailed();
                    return;
                }
                UHFInfoResponse info = (UHFInfoResponse) result;
                String freqRange = info.getPz();
                String code = extractFrequencyCode(freqRange);
                if (TextUtils.isEmpty(code)) {
                    view.onCheckFailed();
                    return;
                }
                float lowHz = parseLowFrequency(code);
                float highHz = parseHighFrequency(code);
                // Example: "902-928" passes here and matches the second range test below, so 0 is
                // stored. "865-868" stores 2. Any other range at or above 800, such as "850-950",
                // keeps the default 1.
                if (lowHz < 800.0f || highHz < 800.0f) {
                    view.onCheckFailed();
                    return;
                }
                int freq = 1;
                if (lowHz > 860.0f && highHz < 870.0f) {
                    freq = 2;
                } else if (lowHz > 900.0f && lowHz < 904.0f && highHz < 930.0f && highHz > 926.0f) {
                    freq = 0;
                }
                PrefsStore.putInt("uhf_freq", freq);
                view.onCheckPassed();
            }
        }, provider);
    }
}
