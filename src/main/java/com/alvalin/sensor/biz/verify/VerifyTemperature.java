/*
 * Sends sensor readings to the server for a pass or fail check, either as one prepared VerifyBean
 * (checkTemperature) or as a batch built from parsed SensorJsonData (checkBatchSensorData). Both
 * paths need a token; when it is empty, or the server answers 100001, register() gets a new one
 * through NdefSDK and reruns the batch check if sensorJsonData is set, otherwise the single check.
 * Results reach the caller only through the VerifyNotifier, so it should be set before a check
 * starts.
 */
package com.alvalin.sensor.biz.verify;

import android.text.TextUtils;

import com.alvalin.common.GlobalConfig;
import com.alvalin.common.network.bean.HttpResult;
import com.alvalin.common.network.engine.NetCallBack;
import com.alvalin.common.register.OnRegisterNotifier;
import com.alvalin.common.utils.LogUtils;
import com.alvalin.common.utils.StringUtils;
import com.alvalin.common.utils.VidUtils;
import com.alvalin.sensor.biz.NdefSDK;
import com.alvalin.sensor.biz.temperature.Accelerate;
import com.alvalin.sensor.biz.temperature.AccelerateUtils;
import com.alvalin.sensor.biz.temperature.SensorJsonData;
import com.alvalin.sensor.network.SensorApi;
import com.alvalin.sensor.network.bean.VerifyResult;

import java.util.ArrayList;
import java.util.List;

public class VerifyTemperature {
    /**
     * Empty or null makes either check register first; a successful registration overwrites it.
     */
    private String token;
    private String appId;
    /**
     * When non-null, the batch check is the one rerun after registration, even if checkTemperature
     * started it.
     */
    private SensorJsonData sensorJsonData;
    private VerifyNotifier notify;
    private VerifyBean bean;

    /**
     * Decides by the first element only; a null bean, null data or empty data gives false.
     */
    private boolean isAccelerate(VerifyBean bean) {
        return (bean != null && bean.getData() != null
                && !bean.getData().isEmpty() && bean.getData().get(0) instanceof Accelerate);
    }

    /**
     * On success, registration stores the new token and retries the check that started it (the
     * batch check when sensorJsonData is set).
     */
    private void register() {
        NdefSDK.get().register(new OnRegisterNotifier() {
            @Override
            public void onRegisterResult(int code, String token) {
                if (code == 1) {
                    VerifyTemperature.this.token = token;
                    if (sensorJsonData != null) checkBatchSensorData(); else checkTemperature();
                } else if (notify != null) {
                    // On failure the token argument is passed on as the error detail.
                    notify.onResult(code, false, token);
                }
            }
        });
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBean(VerifyBean bean) {
        // Acceleration samples become integers via AccelerateUtils.transformEfficiency with the
        // bean's config, and the result replaces the data in the caller's own bean object.
        if (isAccelerate(bean)) {
            List accelerate = bean.getData();
            List<Integer> data = AccelerateUtils.transformEfficiency(bean.getConfig(), accelerate);
            this.bean = bean;
            this.bean.setData(data);
        } else {
            this.bean = bean;
        }
    }

    public void setNotify(VerifyNotifier notify) {
        this.notify = notify;
    }

    public void setSensorJsonData(SensorJsonData sensorJsonData) {
        this.sensorJsonData = sensorJsonData;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public void checkBatchSensorData() {
        // With no token, this registers and returns without sending; the retry after registration
        // runs this method again.
        if (TextUtils.isEmpty(token)) {
            register();
            return;
        }

        // appId comes from this object, while salt number and overall signature come from the
        // parsed device data; none of them are repeated on the channel beans below.
        BatchVerifyBean batchVerifyBean = new BatchVerifyBean();
        batchVerifyBean.setAppId(appId);
        batchVerifyBean.setSaltNo(sensorJsonData.getDeviceConfig().getDevice().getSaltNo());
        batchVerifyBean.setSignature(sensorJsonData.getSignature_all());

        /*通用配置*/
        String deviceConfig = sensorJsonData.getDeviceConfig().getRaw();
        String uid = sensorJsonData.getDeviceConfig().getDevice().getUid();
        String vid = VidUtils.cleanVidPrefixV(sensorJsonData.getDeviceConfig().getDevice().getVid());

        /*温度参数*/
        List<String> temperatureRaw = sensorJsonData.getTemperature().getRaw();
        // Group sizes are Integer here and are unboxed by setGroupSize(int), so a null size throws
        // NullPointerException when its channel is non-empty.
        Integer temperatureGroupSize = sensorJsonData.getTemperature().getGroupSize();
        String signature_temp = sensorJsonData.getTemperature().getSignature_temp();


        List<String> humidityRaw = sensorJsonData.getHumidity().getRaw();
        Integer humidityGroupSize = sensorJsonData.getHumidity().getGroupSize();
        String signature_humidity = sensorJsonData.getHumidity().getSignature_humidity();


        List accelerateRaw = sensorJsonData.getAccelerator().getRaw();
        // accelerateRaw must be non-null here, since toString runs before any size check.
        LogUtils.d("@@@@@@@@@@@@@" + accelerateRaw.toString());
        Integer accelerateGroupSize = sensorJsonData.getAccelerator().getGroupSize();
        String signature_acc = sensorJsonData.getAccelerator().getSignature_acc();


        // Channels are added in the fixed order temperature, humidity, acceleration and empty ones
        // are left out, so positions shift; with all three empty the batch is still sent with an
        // empty list.
        List<VerifyBean> modelList = new ArrayList<>();

        if (temperatureRaw.size() > 0) {
            VerifyBean bean1 = new VerifyBean();
            List<Float> floatValueList = new ArrayList();
            for (String str : temperatureRaw
            ) {
                // Temperature values are parsed as floats, while humidity and acceleration below
                // become integers.
                floatValueList.add(StringUtils.string2Float(str));

            }


            bean1.setConfig(deviceConfig);
            bean1.setData(floatValueList);
            bean1.setGroupSize(temperatureGroupSize);
            bean1.setSignature(signature_temp);
            bean1.setUid(uid);
            bean1.setVid(vid);
            modelList.add(bean1);
        }

        if (humidityRaw.size() > 0) {
            VerifyBean bean1 = new VerifyBean();
            List<Integer> integerList = new ArrayList();
            for (String str : humidityRaw
            ) {
                integerList.add(StringUtils.string2Int(str));

            }

            bean1.setConfig(deviceConfig);
            bean1.setData(integerList);
            bean1.setGroupSize(humidityGroupSize);
            bean1.setSignature(signature_humidity);
            bean1.setUid(uid);
            bean1.setVid(vid);
            modelList.add(bean1);
        }

        if (accelerateRaw.size() > 0) {
            VerifyBean bean1 = new VerifyBean();
            List<Integer> integerList = new ArrayList();
            // The raw list is cast without checking, so a non-String element throws
            // ClassCastException during iteration.
            for (String str : (List<String>) accelerateRaw
            ) {
                integerList.add(StringUtils.string2Int(str));

            }

            bean1.setConfig(deviceConfig);
            bean1.setData(integerList);
            bean1.setGroupSize(accelerateGroupSize);
            bean1.setSignature(signature_acc);
            bean1.setUid(uid);
            bean1.setVid(vid);
            modelList.add(bean1);
        }

        batchVerifyBean.setModelList(modelList);


        SensorApi.checkSensorData(token, batchVerifyBean, new NetCallBack() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // With no notifier set, errors are dropped entirely, including 100001, so no
                // re-registration happens.
                if (notify != null) {
                    int code = GlobalConfig.getHttpErrorCode(throwable);
                    // Code 100001 leads to a fresh registration and a resend instead of a result;
                    // this class sets no limit on how many rounds that takes.
                    if (code == 100001) {
                        register();
                    } else {
                        notify.onResult(code, false, throwable.getMessage());
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                // A reply that is not an HttpResult is reported as code 1002 with pass false.
                if (!(o instanceof HttpResult)) {
                    if (notify != null) {
                        notify.onResult(1002, false, "server error");
                    }
                    return;
                }
                HttpResult httpResult = (HttpResult) o;
                VerifyResult result = (VerifyResult) httpResult.getData();
                int code = httpResult.getCode();
                // Success needs an OK result and non-null data; the notifier then gets code 1, and
                // pass is true only when the result text equals PASS exactly, case included.
                if (httpResult.isOk() && result != null) {
                    if (notify != null) {
                        notify.onResult(1, "PASS".equals(result.getResult()), null);
                    }
                } else if (code == 100001) {
                    register();
                } else {
                    if (notify != null) {
                        notify.onResult(code, false, httpResult.getMessage());
                    }
                }

            }
        });


    }


    /**
     * Sends the bean given to setBean; after registration it is rerun only if sensorJsonData is
     * null.
     */
    public void checkTemperature() {
        if (TextUtils.isEmpty(token)) {
            register();
            return;
        }
        // Reply handling mirrors checkBatchSensorData: 1002 for a non-HttpResult reply, 100001
        // re-registers, code 1 with the PASS comparison on success.
        SensorApi.checkTemperature(token, bean, new NetCallBack() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (notify != null) {
                    int code = GlobalConfig.getHttpErrorCode(throwable);
                    if (code == 100001) {
                        register();
                    } else {
                        notify.onResult(code, false, throwable.getMessage());
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (!(o instanceof HttpResult)) {
                    if (notify != null) {
                        notify.onResult(1002, false, "server error");
                    }
                    return;
                }
                HttpResult httpResult = (HttpResult) o;
                VerifyResult result = (VerifyResult) httpResult.getData();
                int code = httpResult.getCode();
                if (httpResult.isOk() && result != null) {
                    if (notify != null) {
                        notify.onResult(1, "PASS".equals(result.getResult()), null);
                    }
                } else if (code == 100001) {
                    register();
                } else {
                    if (notify != null) {
                        notify.onResult(code, false, httpResult.getMessage());
                    }
                }

            }
        });


    }

}
