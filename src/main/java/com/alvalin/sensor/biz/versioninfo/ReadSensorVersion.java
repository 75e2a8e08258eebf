/*
 * Reads a sensor's version and capability flags with one get-version command and reports the
 * outcome to a SensorVersionNotifier. read stores the activity and notifier, starts a fresh
 * SensorVersion and sends the command through the NdefSDK singleton with the shared callback. The
 * callback sorts what comes back into an error or a parsed response, and handleResponse fills the
 * SensorVersion and reports it. Each path ends in notifyError or notifySuccess, and nothing is
 * reported while the notifier is null.
 */
package com.alvalin.sensor.biz.versioninfo;

import android.app.Activity;

import com.alvalin.common.utils.LogUtils;
import com.alvalin.sensor.biz.ChipCallback;
import com.alvalin.sensor.biz.NdefSDK;
import com.alvalin.sensor.connect.NHSMessage;
import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.command.GetVersionCommand;
import com.alvalin.sensor.connect.response.GetVersionResponse;

public class ReadSensorVersion {

    private Activity activity;
    private SensorVersionNotifier configNotifier;
    private SensorVersion sensorVersion;

    /**
     * Fields are overwritten on each call, so a reply that arrives after a second read fills and
     * reports the newer SensorVersion to the newer notifier.
     */
    public void read(Activity activity, SensorVersionNotifier configNotifier) {
        this.activity = activity;
        this.configNotifier = configNotifier;
        sensorVersion = new SensorVersion();
        sendGetSensorVersion();
    }

    private ChipCallback chipCallback = new ChipCallback() {
        @Override
        public void onCallback(Object recv) {
            if (recv == null) {
                notifyError(2003, "response null");
            }else if (recv instanceof Integer) {
                String msg = "";
                // An Integer reply is taken as a string resource id; with no activity, an id of
                // zero or less, or a failed lookup, the message stays empty but error 2003 is
                // still reported.
                int resId = (int) recv;
                if (activity != null && resId > 0) {
                    try {
                        msg = activity.getString(resId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                notifyError(2003, msg);
            } else if (recv instanceof Response) {
                handleResponse((Response) recv);
            } else {
                notifyError(65547, "response exception");
            }
        }
    };

    private void handleResponse(Response response) {
        // The id check guards the cast to GetVersionResponse below.
        if (response.getId() != NHSMessage.Id.GETVERSION) {
            notifyError(65536, "Response exception");
            return;
        }
        GetVersionResponse versionResponse = (GetVersionResponse) response;
        int result = versionResponse.getResult();
        // A nonzero device result is passed on as the error code itself.
        if (result != 0) {
            notifyError(result, "Response exception");
            return;
        }
        sensorVersion.setSupportTemperature(versionResponse.isSupportTemp());
        sensorVersion.setSupportHumility(versionResponse.isSupportHumility());
        sensorVersion.setSupportAcceleration(versionResponse.isSupportAccelerate());
        sensorVersion.setFirmwareVersion(versionResponse.getFirmwareVersion());
        sensorVersion.setHardwareVersion(versionResponse.getHardwareVersion());
        LogUtils.d(sensorVersion.toString());
        notifySuccess();
    }

    /**
     * Errors always carry a null SensorVersion, while success carries error 0 and a null message.
     */
    private void notifyError(int error, String errorMsg) {
        if (configNotifier != null) {
            configNotifier.onReadSensorVersion(null, error, errorMsg);
        }
    }

    private void notifySuccess() {
        if (configNotifier != null) {
            configNotifier.onReadSensorVersion(sensorVersion, 0, null);
        }
    }

    private void sendGetSensorVersion() {
        GetVersionCommand getVersionCommand = new GetVersionCommand();
        NdefSDK.get().sendCommand(getVersionCommand, chipCallback);
    }

}
