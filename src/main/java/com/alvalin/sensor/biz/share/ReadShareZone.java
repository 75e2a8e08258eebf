/*
 * Reads identity and configuration from a sensor chip by chaining three commands through NdefSDK.
 * read() creates fresh result objects and sends GetUid; the GETUID reply triggers GetVid, and the
 * GETVID reply triggers GetConfig. Every reply comes back through the one chipCallback, which
 * passes Response objects to handleResponse and turns anything else into an error notification.
 * After GETCONFIG, the remaining run time is estimated from the gathered settings and the
 * ShareZone goes to the notifier. The callbacks write into whatever objects the fields hold when
 * they run, so each chain should finish before read() is called again.
 */
package com.alvalin.sensor.biz.share;

import android.app.Activity;

import com.alvalin.sensor.biz.ChipCallback;
import com.alvalin.sensor.biz.NdefSDK;
import com.alvalin.sensor.biz.setting.EstimateRuntime;
import com.alvalin.sensor.connect.NHSMessage;
import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.command.GetConfigCommand;
import com.alvalin.sensor.connect.command.GetUidCommand;
import com.alvalin.sensor.connect.command.GetVidCommand;
import com.alvalin.sensor.connect.response.GetConfigResponse;
import com.alvalin.sensor.connect.response.GetUidResponse;
import com.alvalin.sensor.connect.response.GetVidResponse;

public class ReadShareZone {

    /**
     * Result handed to the notifier on success; a new one is created at each read().
     */
    private ShareZone shareZone;
    private HardwareConfig hardwareConfig;
    /**
     * May be null, in which case results and errors are both dropped.
     */
    private ShareZoneNotifier shareZoneNotifier;
    /**
     * Used only to turn integer error replies into message strings.
     */
    private Activity activity;
    /**
     * Shared by all three commands, so this one callback drives the whole chain.
     */
    private ChipCallback chipCallback = new ChipCallback() {
        @Override
        public void onCallback(Object response) {
            if (response == null) {
                notifyError("response null");
            } else if (response instanceof Integer) {
                // Integer replies are treated as Android string resource ids; a non-positive id or
                // a null activity skips the lookup and reports an empty message.
                int stringId = (int) response;
                String errorMsg = "";
                if (activity != null && stringId > 0) {
                    try {
                        // If the lookup throws, the trace is printed and the empty message is
                        // still reported.
                        errorMsg = activity.getString(stringId);
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                }
                notifyError(errorMsg);
            } else if (response instanceof Response) {
                handleResponse((Response) response);
            } else {
                notifyError("response exception");
            }
        }
    };

    private void sendGetUidCommand() {
        GetUidCommand command = new GetUidCommand();
        NdefSDK.get().sendCommand(command, chipCallback);
    }

    private void sendGetVidCommand() {
        GetVidCommand command = new GetVidCommand();
        NdefSDK.get().sendCommand(command, chipCallback);
    }

    private void sendGetConfig() {
        GetConfigCommand command = new GetConfigCommand();
        NdefSDK.get().sendCommand(command, chipCallback);
    }

    private void handleResponse(Response response) {
        NHSMessage.Id id = response.getId();
        // Each case sends the next command only after storing its data, so an error reply ends the
        // chain with no further command. An id outside these three cases also ends it, without any
        // notification.
        switch (id) {
            case GETUID:
                GetUidResponse getUidResponse = (GetUidResponse) response;
                String uid = getUidResponse.getNfcUid();
                shareZone.setUid(uid);
                sendGetVidCommand();
                break;
            case GETVID:
                GetVidResponse getVidResponse = (GetVidResponse) response;
                String vid = getVidResponse.getVid();
                String saltNo = getVidResponse.getSaltVersion();
                shareZone.setVid(vid);
                shareZone.setSaltNo(saltNo);
                // ShareZone gets the percentage, while hardwareConfig keeps the raw reading that
                // the run-time estimate needs.
                shareZone.setBattery(EstimateRuntime.getBatteryPercent(getVidResponse.getBattery()));
                hardwareConfig.setBattery(getVidResponse.getBattery());
                hardwareConfig.setDPD(getVidResponse.getDPD());
                hardwareConfig.setACTIVE(getVidResponse.getACTIVE());
                hardwareConfig.setTotalRam(getVidResponse.getTotalRam());
                hardwareConfig.setAccelerateRam(getVidResponse.getAccelerateRam());
                hardwareConfig.setRatio(getVidResponse.getRatio());
                sendGetConfig();
                break;
            case GETCONFIG:
                GetConfigResponse getConfigResponse = (GetConfigResponse) response;
                hardwareConfig.setTempEnable(getConfigResponse.isTempEnable());
                hardwareConfig.setTempInterval(getConfigResponse.getInterval());
                hardwareConfig.setValidMaximum(getConfigResponse.getValidMaximum());
                hardwareConfig.setValidMinimum(getConfigResponse.getValidMinimum());
                hardwareConfig.setTemperatureCount(getConfigResponse.getTemperatureCount());
                hardwareConfig.setHumidityEnable(getConfigResponse.isHumidityEnable());
                hardwareConfig.setHumidityInterval(getConfigResponse.getHumidityInterval());
                hardwareConfig.setHumidityCount(getConfigResponse.getHumidityCount());
                hardwareConfig.setAccelerateEnable(getConfigResponse.isAccelerateEnable());
                // By now both the GETVID and GETCONFIG values are in hardwareConfig, so the
                // estimate sees the complete configuration.
                long time = estimateRunningTime();
                shareZone.setRemainingRunTime(time);
                notifySuccess();
                break;
        }
    }
    /**
     * Copies every HardwareConfig value into an EstimateRuntime.Builder and asks the built
     * estimator for the running time.
     */
    private long estimateRunningTime(){
        EstimateRuntime.Builder builder = new EstimateRuntime.Builder();
        builder.setBattery(hardwareConfig.getBattery())
                .setDPD(hardwareConfig.getDPD())
                .setACTIVE(hardwareConfig.getACTIVE())
                .setRam(hardwareConfig.getTotalRam())
                .setRatio(hardwareConfig.getRatio())
                .setAccelerateRam(hardwareConfig.getAccelerateRam())
                .setTempEnable(hardwareConfig.isTempEnable())
                .setTempInterval(hardwareConfig.getTempInterval())
                .setValidMinimum(hardwareConfig.getValidMinimum())
                .setValidMaximum(hardwareConfig.getValidMaximum())
                .setTemperatureCount(hardwareConfig.getTemperatureCount())
                .setHumidityEnable(hardwareConfig.isHumidityEnable())
                .setHumidityInterval(hardwareConfig.getHumidityInterval())
                .setHumidityCount(hardwareConfig.getHumidityCount())
                .setAccelerateEnable(hardwareConfig.isAccelerateEnable());
        long time;
        try {
            time = builder.build().estimateRunningTime();
        }catch (Exception ignore){
            // Any exception from building or estimating yields Integer.MAX_VALUE (2147483647) as
            // the remaining time, so the read still reports success.
            time=Integer.MAX_VALUE;
        }
        return time;
    }

    /**
     * Errors deliver a null ShareZone with a message, and success delivers the ShareZone with a
     * null message, so the receiver tells them apart by which argument is null.
     */
    private void notifyError(String msg) {
        if (shareZoneNotifier != null) {
            shareZoneNotifier.onReadShareZone(null, msg);
        }
    }

    private void notifySuccess() {
        if (shareZoneNotifier != null) {
            shareZoneNotifier.onReadShareZone(shareZone, null);
        }
    }

    /**
     * Returns right after sending the first command; the outcome arrives later through the
     * notifier.
     */
    public void read(Activity activity, ShareZoneNotifier shareZoneNotifier) {
        this.activity = activity;
        this.shareZoneNotifier = shareZoneNotifier;
        shareZone = new ShareZone();
        hardwareConfig = new HardwareConfig();
        sendGetUidCommand();
    }


}
