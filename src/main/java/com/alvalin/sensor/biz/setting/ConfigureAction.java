/*
 * Configures a sensor chip through a chain of asynchronous steps, each callback starting the next.
 * start stores and normalizes the parameters and validates them. It then gets the location, asking
 * for fine-location permission when an activity is given, reads the chip UID and then its VID and
 * hardware data through NdefSDK, and asks the server to sign a packed copy of the configuration.
 * Finally it sends SetConfigCommand with that signature as auth key. All steps share the instance
 * fields, and getSignature must run before sendSetConfigCommand because it clamps and reorders
 * fields the command reads.
 */
package com.alvalin.sensor.biz.setting;

import com.alvalin.sensor.location.LocationCallback;
import com.alvalin.sensor.location.LocationHelper;
import com.alvalin.sensor.location.LocationResult;

import android.Manifest;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvalin.common.GlobalConfig;
import com.alvalin.common.network.bean.HttpResult;
import com.alvalin.common.network.engine.NetCallBack;
import com.alvalin.common.register.OnRegisterNotifier;
import com.alvalin.common.utils.StringUtils;
import com.alvalin.sensor.biz.ChipCallback;
import com.alvalin.sensor.biz.NdefSDK;
import com.alvalin.sensor.biz.share.HardwareConfig;
import com.alvalin.sensor.connect.NHSMessage;
import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;
import com.alvalin.sensor.connect.command.GetUidCommand;
import com.alvalin.sensor.connect.command.GetVidCommand;
import com.alvalin.sensor.connect.command.SetConfigCommand;
import com.alvalin.sensor.connect.response.GetUidResponse;
import com.alvalin.sensor.connect.response.GetVidResponse;
import com.alvalin.sensor.connect.response.SetConfigResponse;
import com.alvalin.sensor.network.SensorApi;
import com.alvalin.sensor.network.bean.SetConfigSignature;

import io.reactivex.functions.Consumer;

import java.nio.charset.Charset;

public class ConfigureAction {

    /**
     * Coordinates in millionths of a degree, set by location() or zeroed by notLocation(). Each is
     * packed as four little-endian bytes into the signature.
     */
    private int longitude;
    private int latitude;

    private boolean isTempEnable;

    private String account;
    //时间戳
    private long currentTime;
    /**
     * Signature returned by the server, passed to SetConfigCommand as its auth key. currentTime
     * holds the server timestamp from the same response.
     */
    private String authKey;

    //温度设置参数,温度
    // 传感器采样间隔(秒)  interval > 0 required.
    private int interval;
    //开始时间间隔(秒)
    private int startDelay;
    //传感器运行总时间（秒）
    private int runningTime;
    //阈值_最小值
    private int validMinimum;
    //阈值_最大值
    private int validMaximum;
    /**
     * Bit width chosen by getAccuracy while getSignature runs; it stays zero until then, so the
     * command must be built afterwards.
     */
    private int accuracy;

    //湿度设置参数
    private boolean isHumidityEnable;
    /**
     * Like interval, this is clamped to 0..65535 in getSignature before being sent.
     */
    private int humidityInterval;
    private int humidityStartDelay;
    private int humidityRunningTime;

    //加速度设置参数
    private boolean isAccelerateEnable;
    /**
     * Accelerometer settings keep these defaults because start does not change them. They go
     * unchanged into signature bytes 28 to 33 and into SetConfigCommand.
     */
    private int fullScale = 0x03;  // full scale.
    private int ODR = 0x04;        // sample rate.
    private int eventMode = 1;      // event mode.
    private int eventTHS = 0x10;        // THS threshold.
    private int perEventCount = 0x20;
    private int perEventTime = 10;

    /**
     * Salt version from the GETVID response. It is sent to the server and packed as up to four
     * bytes at offset 101.
     */
    private String saltNo;

    private FragmentActivity activity;

    private String token;
    private String appId;
    private String verifyCode;

    /**
     * Hex strings taken from the chip responses; getSignature decodes them to bytes.
     */
    private String uid;
    private String vid;

    private SetConfigNotifier configNotify;
    private int horizontalAccuracyMeters;

    /**
     * A new object is created on each GETUID response, discarding earlier chip data, and it is
     * filled on GETVID. estimateRunningTime reads it, so it needs a completed GETVID step.
     */
    private HardwareConfig hardwareConfig;

    /**
     * Returns false without reporting when there is no notifier. Throws IllegalArgumentException
     * for an empty appId or, with temperature enabled, a non-positive interval. Other failures
     * report code 2003 and return false. Thresholds are in tenths of a degree, so the limits -400
     * and 850 mean -40.0 and 85.0. Humidity values are not checked here.
     */
    private boolean checkInputParams() {

        if (configNotify == null) {
            return false;
        }

        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("error:appId is null");
        }

        if (isTempEnable) {
            if (interval <= 0) {
                throw new IllegalArgumentException("interval > 0 required but it was " + interval);
            }

            if (startDelay < 0) {
                configNotify.onResult(2003, "error:startDelay<0",
                    0);
                return false;
            }

            if (runningTime < 0) {
                configNotify.onResult(2003, "error:runningTime<0",
                    0);
                return false;
            }

            if (validMinimum >= validMaximum) {
                configNotify.onResult(2003, "error:validMinimum>=validMaximum",
                    0);
                return false;
            }

            if (validMinimum < -40 * 10) {
                configNotify.onResult(2003, "error:validMinimum<-40",
                    0);
                return false;
            }

            if (validMaximum > 85 * 10) {
                configNotify.onResult(2003, "error:validMaximum>85",
                    0);
                return false;
            }
        }

        // The verify code is checked whether or not temperature is enabled; a value such as 1A2F
        // passes both tests.
        if (verifyCode.length() != 4) {
            configNotify.onResult(2003, "error:verify code length != 4", 0);
            return false;
        }

        if (!StringUtils.isHexNumber(verifyCode)) {
            configNotify.onResult(2003, "error:verify code invalid", 0);
            return false;
        }

        return true;
    }

    /**
     * Feeds the chip hardware data and the final sensor settings into EstimateRuntime. If building
     * or estimating throws, Integer.MAX_VALUE is returned as the estimate.
     */
    private long estimateRunningTime() {

        EstimateRuntime.Builder builder = new EstimateRuntime.Builder();

        builder.setBattery(hardwareConfig.getBattery())
            .setDPD(hardwareConfig.getDPD())
            .setACTIVE(hardwareConfig.getACTIVE())
            .setRam(hardwareConfig.getTotalRam())
            .setRatio(hardwareConfig.getRatio())
            .setAccelerateRam(hardwareConfig.getAccelerateRam())
            .setTempEnable(isTempEnable)
            .setTempInterval(interval)
            .setValidMinimum(validMinimum)
            .setValidMaximum(validMaximum)
            .setHumidityEnable(isHumidityEnable)
            .setHumidityInterval(humidityInterval)
            .setAccelerateEnable(isAccelerateEnable);

        long time = Integer.MAX_VALUE;
        try {
            EstimateRuntime estimateRunningTime = builder.build();
            time = estimateRunningTime.estimateRunningTime();
        } catch (Exception e) {
            // keep the default estimate
        }
        return time;

    }

    /**
     * BLE chips always get 16. Otherwise it picks the smallest bit count from 5 to 11 whose 2^n
     * values cover every tenth-degree step, capped at 11. For example, -20.0 to 30.0 is stored as
     * -200..300, a range of 501, which needs 512 = 2^9, so the result is 9.
     */
    private int getAccuracy(int validMinimum, int validMaximum) {
        if (NdefSDK.get().isBLE()) {
            return 16;
        }

        int range = validMaximum - validMinimum + 1;

        if (range <= 32) {
            return 5;
        } else if (range <= 64) {
            return 6;
        } else if (range <= 128) {
            return 7;
        } else if (range <= 256) {
            return 8;
        } else if (range <= 512) {
            return 9;
        } else if (range <= 1024) {
            return 10;
        } else {
            return 11;
        }
    }

    /**
     * With no token it registers first, and register() calls back here with the new token.
     * Otherwise it sends the packed configuration to the server. Code 1 stores the timestamp and
     * signature and sends the config, 100001 re-registers, and other codes are reported.
     */
    private void getCertificate() {
        if (TextUtils.isEmpty(token)) {
            //token null
            register();
            return;
        }

        // Side effect: clamps interval and thresholds and sets accuracy, which
        // sendSetConfigCommand later reads.
        String signature = getSignature();

        getConfigCertificate(token, appId,
            uid, vid, saltNo, signature, new CertificateNotify() {
                @Override
                public void onCertificate(int code, SetConfigSignature response) {

                    if (code == 1) {
                        if (response == null || TextUtils.isEmpty(response.getSignature())) {
                            configNotify.onResult(1002, "get signature fail",
                                0);
                            return;
                        }

                        currentTime = response.getTimestamp();
                        authKey = response.getSignature();
                        sendSetConfigCommand();
                    } else if (code == 100001) {
                        register();
                    } else {
                        configNotify.onResult(code, "get signature fail",
                            0);
                    }
                }
            });
    }

    /**
     * Maps the HTTP outcome to a CertificateNotify code. An OK result with data gives 1 plus the
     * data, any other HttpResult gives the server's own code, a payload that is not an HttpResult
     * gives 1002, and a network error gives GlobalConfig.getHttpErrorCode.
     */
    private void getConfigCertificate(String token, String appId, String uid, String vid,
                                      String saltNo, String signature, final CertificateNotify
                                          notify) {

        SensorApi.getSetConfigSignature(token, uid, vid, saltNo, appId, signature, new NetCallBack() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                if (notify != null) {
                    int code = GlobalConfig.getHttpErrorCode(e);
                    notify.onCertificate(code, null);
                }

            }

            @Override
            public void onSuccess(Object o) {
                if (o instanceof HttpResult) {
                    HttpResult result = (HttpResult) o;
                    SetConfigSignature data = (SetConfigSignature) result.getData();

                    if (result.isOk() && data != null) {
                        if (notify != null) {
                            notify.onCertificate(1, data);
                        }
                    } else {
                        if (notify != null) {
                            notify.onCertificate(result.getCode(), null);
                        }
                    }
                } else {
                    if (notify != null) {
                        notify.onCertificate(1002, null);
                    }
                }
            }
        });
    }

    /**
     * Without an activity no permission can be requested, so the chain continues with zero
     * coordinates.
     */
    private void getLocation() {
        if (activity != null) {
            permissiveLocation();
        } else {
            notLocation();
        }
    }

    /**
     * Packs the configuration into a fixed 105-byte buffer, multi-byte integers little-endian, and
     * returns it as hex text. Layout by offset: 0 temperature flag, 1-2 interval, 3-6 start delay,
     * 7-10 running time, 11-12 minimum, 13-14 maximum, 15 accuracy, 16-26 the humidity block in
     * the same shape, 27-33 accelerometer, 34-41 longitude then latitude, 42-43 horizontal
     * accuracy, 44-73 account, 74-80 UID, 81-100 VID, 101-104 salt.
     */
    private String getSignature() {
        byte[] bytes = new byte[105];
        bytes[0] = (byte) (isTempEnable ? 1 : 0);

        // The value is clamped to 16 bits and written back to the field, so the command later
        // sends the same value the signature covers. For example, 70000 becomes 65535, and 300
        // (0x012C) is written as 0x2C then 0x01.
        interval = Math.max(0, Math.min(65535, interval));
        bytes[1] = (byte) (interval & 0xFF);
        bytes[2] = (byte) ((interval >> 8) & 0xFF);

        bytes[3] = (byte) (startDelay & 0xFF);
        bytes[4] = (byte) ((startDelay >> 8) & 0xFF);
        bytes[5] = (byte) ((startDelay >> 16) & 0xFF);
        bytes[6] = (byte) ((startDelay >> 24) & 0xFF);

        bytes[7] = (byte) (runningTime & 0xFF);
        bytes[8] = (byte) ((runningTime >> 8) & 0xFF);
        bytes[9] = (byte) ((runningTime >> 16) & 0xFF);
        bytes[10] = (byte) ((runningTime >> 24) & 0xFF);

        // Reorders and clamps the thresholds in place. When temperature is enabled,
        // checkInputParams has already rejected these cases; when it is disabled, they are
        // corrected here.
        if (validMinimum > validMaximum) {
            int temp = validMinimum;
            validMinimum = validMaximum;
            validMaximum = temp;
        }

        // Negative values keep two's-complement form in the two bytes; for example, -200 is
        // written as 0x38 then 0xFF.
        validMinimum = Math.max(-40 * 10, validMinimum);
        bytes[11] = (byte) (validMinimum & 0xFF);
        bytes[12] = (byte) ((validMinimum >> 8) & 0xFF);

        validMaximum = Math.min(85 * 10, validMaximum);
        bytes[13] = (byte) (validMaximum & 0xFF);
        bytes[14] = (byte) ((validMaximum >> 8) & 0xFF);

        // Must use the adjusted thresholds; the result is stored for SetConfigCommand.
        accuracy = getAccuracy(validMinimum, validMaximum);
        bytes[15] = (byte) (accuracy & 0xFF);

        bytes[16] = (byte) (isHumidityEnable ? 1 : 0);

        humidityInterval = Math.max(0, Math.min(65535, humidityInterval));
        bytes[17] = (byte) (humidityInterval & 0xFF);
        bytes[18] = (byte) ((humidityInterval >> 8) & 0xFF);

        bytes[19] = (byte) (humidityStartDelay & 0xFF);
        bytes[20] = (byte) ((humidityStartDelay >> 8) & 0xFF);
        bytes[21] = (byte) ((humidityStartDelay >> 16) & 0xFF);
        bytes[22] = (byte) ((humidityStartDelay >> 24) & 0xFF);

        bytes[23] = (byte) (humidityRunningTime & 0xFF);
        bytes[24] = (byte) ((humidityRunningTime >> 8) & 0xFF);
        bytes[25] = (byte) ((humidityRunningTime >> 16) & 0xFF);
        bytes[26] = (byte) ((humidityRunningTime >> 24) & 0xFF);

        bytes[27] = (byte) (isAccelerateEnable ? 1 : 0);
        bytes[28] = (byte) (fullScale & 0xFF);
        bytes[29] = (byte) (ODR & 0xFF);
        bytes[30] = (byte) (eventMode & 0xFF);
        bytes[31] = (byte) (eventTHS & 0xFF);
        bytes[32] = (byte) (perEventCount & 0xFF);
        bytes[33] = (byte) (perEventTime & 0xFF);

        bytes[34] = (byte) (longitude & 0xFF);
        bytes[35] = (byte) ((longitude >> 8) & 0xFF);
        bytes[36] = (byte) ((longitude >> 16) & 0xFF);
        bytes[37] = (byte) ((longitude >> 24) & 0xFF);

        bytes[38] = (byte) (latitude & 0xFF);
        bytes[39] = (byte) ((latitude >> 8) & 0xFF);
        bytes[40] = (byte) ((latitude >> 16) & 0xFF);
        bytes[41] = (byte) ((latitude >> 24) & 0xFF);

        bytes[42] = (byte) (horizontalAccuracyMeters & 0xFF);
        bytes[43] = (byte) ((horizontalAccuracyMeters >> 8) & 0xFF);

        // account padded to 30 characters
        byte[] strv1 = account.getBytes(Charset.forName("US-ASCII"));
        // Copies exactly 30 bytes. start pads the account to at least 30 characters, so shorter
        // names fit and longer ones are cut at 30 here.
        System.arraycopy(strv1, 0, bytes, 44, 30);

        byte[] uid_bytes = Util.hexStringToByteArray(uid);

        // Copies at most 7 UID bytes. A shorter UID leaves the remaining bytes zero, and extra
        // bytes are ignored. VID and salt follow the same rule with 20 and 4 bytes.
        for (int i = 0; i < 7; i++) {
            if (i < uid_bytes.length) {
                bytes[i + 74] = uid_bytes[i];
            }
        }

        byte[] v2 = Util.hexStringToByteArray(vid);
        for (int i = 0; i < 20; i++) {
            if (i < v2.length) {
                bytes[i + 81] = v2[i];
            }
        }

        byte[] v3 = Util.hexStringToByteArray(saltNo);
        for (int i = 0; i < 4; i++) {
            if (i < v3.length) {
                bytes[i + 101] = v3[i];
            }
        }
        return Util.cleanHexPrefix(Util.toHexString(bytes));
    }

    /**
     * Shared by all three chip commands. Null, an Integer string resource id, or any other
     * non-Response object becomes error 2003. An id above zero is resolved to text through the
     * activity; otherwise the message is empty. Response objects continue the chain in
     * handleResponse.
     */
    private ChipCallback chipCallback = new ChipCallback() {
        @Override
        public void onCallback(Object object) {

            if (object == null) {
                configNotify.onResult(2003, "null", 0);
            } else if (object instanceof Integer) {
                String msg = "";

                int resId = (int) object;
                if (activity != null && resId > 0) {
                    try {
                        msg = activity.getString(resId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                configNotify.onResult(2003, msg, 0);
            } else if (object instanceof Response) {
                Response response = (Response) object;
                handleResponse(response);
            } else {
                configNotify.onResult(2003, object.toString(), 0);
            }
        }
    };

    /**
     * Dispatches on the response id, which gives the chain its order: GETUID, then GETVID, then
     * certificate, then SETCONFIG. A chip result of 0 reports code 1 with the estimated running
     * time; any other result is passed through as the code.
     */
    private void handleResponse(Response response) {

        NHSMessage.Id id = response.getId();

        switch (id) {
            case GETUID:
                GetUidResponse uidResp = (GetUidResponse) response;
                uid = uidResp.getNfcUid();
                hardwareConfig = new HardwareConfig();
                sendGetVidCommand();
                break;

            case GETVID:
                GetVidResponse vidResponse = (GetVidResponse) response;
                vid = vidResponse.getVid();
                saltNo = vidResponse.getSaltVersion();
                hardwareConfig.setBattery(vidResponse.getBattery());
                hardwareConfig.setDPD(vidResponse.getDPD());
                hardwareConfig.setACTIVE(vidResponse.getACTIVE());
                hardwareConfig.setTotalRam(vidResponse.getTotalRam());
                hardwareConfig.setAccelerateRam(vidResponse.getAccelerateRam());
                hardwareConfig.setRatio(vidResponse.getRatio());

                getCertificate();
                break;

            case SETCONFIG:
                SetConfigResponse setConfigResponse = (SetConfigResponse) response;
                int result = setConfigResponse.getResult();
                if (result == 0) {
                    long time = estimateRunningTime();
                    configNotify.onResult(1, "SetConfig Success",
                        time);
                } else {
                    configNotify.onResult(result, "SetConfig error", 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Continues with sendGetUidCommand whether or not a fix arrives. Coordinates become truncated
     * integer millionths of a degree; for example, 12.5 becomes 12500000.
     */
    private void location() {
        LocationHelper.locate(activity, new LocationCallback() {
            @Override
            public void onLocateResult(LocationResult locationResult) {
                if (locationResult != null) {
                    double longitudeV = locationResult.getLongitude();
                    double latitudeV = locationResult.getLatitude();
                    longitude = (int) (1000000 * longitudeV);
                    latitude = (int) (1000000 * latitudeV);
                    horizontalAccuracyMeters = locationResult.getAccuracy();
                } else {
                    longitude = 0;
                    latitude = 0;
                    horizontalAccuracyMeters = 0;
                }
                sendGetUidCommand();
            }
        });
    }

    /**
     * Continues the chain with zero coordinates when there is no activity or the permission is
     * denied.
     */
    private void notLocation() {
        longitude = 0;
        latitude = 0;
        sendGetUidCommand();
    }

    /**
     * On grant it runs location(); on denial it continues without coordinates, so a refused
     * permission does not stop the configuration.
     */
    private void permissiveLocation() {

        RxPermissions rxPermissions = new RxPermissions(activity);

        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new
                                                                                               Consumer<Boolean>() {
                                                                                                   @Override
                                                                                                   public void accept(Boolean aBoolean)
                                                                                                       throws Exception {
                                                                                                       if (aBoolean) {
                                                                                                           location();
                                                                                                       } else {
                                                                                                           notLocation();
                                                                                                       }
                                                                                                   }
                                                                                               });
    }

    /**
     * Gets a new token through NdefSDK and retries getCertificate. A failed registration is
     * reported with its code and the message token expired.
     */
    private void register() {
        NdefSDK.get().register(new OnRegisterNotifier() {
            @Override
            public void onRegisterResult(int code, String tokenValue) {

                if (code == 1) {
                    token = tokenValue;
                    getCertificate();
                } else {
                    configNotify.onResult(code, "token expired", 0);
                }
            }
        });
    }

    /**
     * Each command's chip reply comes back through chipCallback.
     */
    private void sendGetUidCommand() {
        GetUidCommand command = new GetUidCommand();
        NdefSDK.get().sendCommand(command, chipCallback);
    }

    private void sendGetVidCommand() {
        GetVidCommand command = new GetVidCommand();
        NdefSDK.get().sendCommand(command, chipCallback);
    }

    /**
     * Sends the values as adjusted by getSignature, together with the server timestamp and the
     * signature as auth key. The chip's reply arrives in handleResponse as SETCONFIG.
     */
    private void sendSetConfigCommand() {

        SetConfigCommand command = new SetConfigCommand(verifyCode, account, currentTime,
            isTempEnable, interval, startDelay, runningTime,
            validMinimum, validMaximum, accuracy,
            isHumidityEnable, humidityInterval,
            humidityStartDelay, humidityRunningTime,
            isAccelerateEnable, fullScale, ODR,
            eventMode, eventTHS, perEventCount,
            perEventTime, longitude, latitude, horizontalAccuracyMeters);
        command.setAuthKey(authKey);

        NdefSDK.get().sendCommand(command, chipCallback);
    }

    /**
     * @param activity            activity used for the location permission and messages
     * @param token               in App server register
     * @param appId               in App server register
     * @param account             account name, padded to 30 characters
     * @param verifyCode          4-digit hex number
     * @param isTempEnable        {@code true} if you want to detect temperature ; {@code false} if you don't
     * @param interval            temperature sensor' collection and recording interval
     * @param startDelay          delay for sensor startup（s）
     * @param runningTime         sensor log time
     * @param validMinimum        min threshold
     * @param validMaximum        max threshold
     * @param isHumidityEnable    {@code true} if you want to detect humidity ; {@code false} if you don't
     * @param humidityInterval    humidity sensor' collection and recording interval
     * @param humidityStartDelay  delay time for humidity sensor startup
     * @param humidityRunningTime humidity sensor log time
     * @param isAccelerateEnable  {@code true} if you want to detect rise/fall/over/dump ; {@code false} if you don't
     * @param triggerType         {@link  AccelerateType#TRIGGER_TYPE_ROLL ROLL} or {@link AccelerateType#TRIGGER_TYPE_ROCK ROCKING}
     * @param configNotify        receives the configuration result
     */
    public void start(
        FragmentActivity activity,

        String token, String appId, String account, String verifyCode,

        boolean isTempEnable, int interval, int startDelay, int runningTime, float validMinimum,
        float validMaximum,

        boolean isHumidityEnable, int humidityInterval, int humidityStartDelay,
        int humidityRunningTime,

        boolean isAccelerateEnable,
        AccelerateType triggerType, SetConfigNotifier configNotify) {

        this.activity = activity;
        this.token = token;
        this.appId = appId;

        // Pads with spaces up to 30 characters; names of 30 or more are left unchanged.
        int len = account.length();
        StringBuilder sb = new StringBuilder();
        sb.append(account);
        for (int i = 0; i < 30 - len; i++) {
            sb.append(" ");
        }
        account = sb.toString();
        this.account = account;

        this.isTempEnable = isTempEnable;
        this.interval = interval;
        this.startDelay = startDelay;
        this.runningTime = runningTime;
        // Thresholds are stored in tenths of a degree, truncated toward zero; for example, -20.5
        // becomes -205.
        this.validMinimum = (int) (validMinimum * 10f);
        this.validMaximum = (int) (validMaximum * 10f);

        this.isHumidityEnable = isHumidityEnable;
        this.humidityInterval = humidityInterval;
        this.humidityStartDelay = humidityStartDelay;
        this.humidityRunningTime = humidityRunningTime;

        this.isAccelerateEnable = isAccelerateEnable;
        this.verifyCode = verifyCode;
        this.configNotify = configNotify;

        // Validation may throw or report 2003; on failure nothing is sent to the chip.
        if (!checkInputParams()) {
            return;
        }

        // Starts the asynchronous chain, and results arrive later through configNotify.
        getLocation();
    }
}
