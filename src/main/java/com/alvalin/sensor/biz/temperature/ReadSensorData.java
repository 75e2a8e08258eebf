/*
 * Reads one sensor chip through a fixed chain of chip commands and reports either one assembled
 * result or an error message to a notifier. read() resets the per-read state, asks for
 * fine-location permission, locates the phone and writes that location to the chip. After that,
 * each chip response arrives through the shared chipCallback and triggers the next command: UID,
 * then VID and battery, then version, then config. The config response must echo back the location
 * just written before the batch reads run one after another: temperature, then humidity, then
 * acceleration, each skipped when the config reports nothing to read. sensorData collects every
 * value along the way, and notifySuccess turns it into a SensorJsonData.
 */
package com.alvalin.sensor.biz.temperature;

import com.alvalin.sensor.location.LocationHelper;
import com.alvalin.sensor.location.LocationCallback;
import com.alvalin.sensor.location.LocationResult;

import android.Manifest;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alvalin.common.utils.GsonUtils;
import com.alvalin.common.utils.LogUtils;
import com.alvalin.common.utils.VidUtils;
import com.alvalin.sensor.biz.ChipCallback;
import com.alvalin.sensor.biz.NdefSDK;
import com.alvalin.sensor.biz.SensorUtils;
import com.alvalin.sensor.biz.setting.EstimateRuntime;
import com.alvalin.sensor.biz.share.HardwareConfig;
import com.alvalin.sensor.connect.NHSMessage;
import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;
import com.alvalin.sensor.connect.batch.ReadBatchTempCommand;
import com.alvalin.sensor.connect.batch.ReadBatchTempNotify;
import com.alvalin.sensor.connect.command.GetConfigCommand;
import com.alvalin.sensor.connect.command.GetUidCommand;
import com.alvalin.sensor.connect.command.GetVersionCommand;
import com.alvalin.sensor.connect.command.GetVidCommand;
import com.alvalin.sensor.connect.command.WriteLocationCommand;
import com.alvalin.sensor.connect.response.GetConfigResponse;
import com.alvalin.sensor.connect.response.GetUidResponse;
import com.alvalin.sensor.connect.response.GetVersionResponse;
import com.alvalin.sensor.connect.response.GetVidResponse;
import com.alvalin.sensor.connect.response.WriteLocationResponse;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One instance holds the state of a single read; calling read again replaces every field, so
 * results from an earlier read cannot leak into a new one.
 */
public class ReadSensorData {
    /**
     * Used for the permission request, for location, and to turn integer error codes into strings.
     */
    private FragmentActivity activity;
    /**
     * Filled from the config response only to feed estimateRunningTime; fields not set there keep
     * the values of the fresh instance created in read.
     */
    private HardwareConfig hardwareConfig;
    /**
     * Accumulator for everything read from the phone and the chip; the steps of the chain each add
     * to it, and notifySuccess converts it.
     */
    private SensorData sensorData;
    /**
     * Gets the final result or an error message; when null, the outcome is dropped without notice.
     */
    private ReadSensorDataNotifier temperatureNotify;
    /**
     * Written into the output as the operator user id, but only when it is non-empty.
     */
    private String account;
    /**
     * Shared by all five single-command requests, so every chip response comes back here and is
     * dispatched by its type: null, an Integer error code or a Response.
     */
    private ChipCallback chipCallback = new ChipCallback() {
        @Override
        public void onCallback(Object object) {
            if (object == null) {
                notifyError("response null");
            } else if (object instanceof Integer) {
                String errorMsg = "";
                int errorCode = (Integer) object;
                // Only positive codes are looked up as string resources; zero, negative codes and
                // failed lookups are reported with an empty message.
                if (activity != null && errorCode > 0) {
                    try {
                        // An unknown resource id makes getString throw; catching it still lets the
                        // error be reported.
                        errorMsg = activity.getString(errorCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                notifyError(errorMsg);
            } else if (object instanceof Response) {
                Response response = (Response) object;
                handleResponse(response);
            } else {
                notifyError("response exception");
            }
        }
    };

    /**
     * Entry point; results arrive asynchronously through the notifier. A null activity ends the
     * chain at once with an error, before any permission or chip work is done.
     */
    public void read(final FragmentActivity activity, String account, ReadSensorDataNotifier temperatureNotify) {
        this.activity = activity;
        this.temperatureNotify = temperatureNotify;
        this.account = account;
        sensorData = new SensorData();
        hardwareConfig = new HardwareConfig();
        getLocation();
    }

    private void getLocation() {
        if (activity != null) {
            permissiveLocation();
        } else {
            notifyError("activity is null");
        }
    }

    /**
     * Each case stores its part of the data and then sends the next command, which gives the order
     * WRITELOCATION, GETUID, GETVID, GETVERSION, GETCONFIG, and then the batch reads.
     */
    private void handleResponse(Response response) {
        NHSMessage.Id id = response.getId();
        switch (id) {
            case WRITELOCATION:
                WriteLocationResponse writeLocationResponse = (WriteLocationResponse) response;
                int writeLocationResult = writeLocationResponse.getResult();
                // A result of 0 means the chip accepted the location; any other value stops the
                // chain before the UID is requested.
                if (writeLocationResult == 0) {//success
                    sendGetUidCommand();
                } else {
                    notifyError("Failure to inform chip location information");
                }
                break;
            case GETUID:
                GetUidResponse getUidResponse = (GetUidResponse) response;
                String uid = getUidResponse.getNfcUid();
                sensorData.setUid(uid);

                sendGetVidCommand();
                break;
            case GETVID:
                GetVidResponse getVidResponse = (GetVidResponse) response;
                String vid = getVidResponse.getVid();
                String saltNo = getVidResponse.getSaltVersion();
                sensorData.setVid(vid);
                sensorData.setSaltNo(saltNo);

                int battery = getVidResponse.getBattery();
                // The raw battery reading is stored as a percentage converted by EstimateRuntime,
                // not as the chip value.
                int percent = EstimateRuntime.getBatteryPercent(battery);
                sensorData.setBattery(percent);

                sendGetSensorVersion();
                break;
            case GETVERSION:
                GetVersionResponse versionResponse = (GetVersionResponse) response;
                sensorData.setSupportTemperature(versionResponse.isSupportTemp());
                sensorData.setSupportHumility(versionResponse.isSupportHumility());
                sensorData.setSupportAcceleration(versionResponse.isSupportAccelerate());
                sensorData.setFirmwareVersion(versionResponse.getFirmwareVersion());
                sensorData.setHardwareVersion(versionResponse.getHardwareVersion());

                sendGetConfig();
                break;
            case GETCONFIG:
                final GetConfigResponse configResponse = (GetConfigResponse) response;

                // The correction factor later scales every sample interval when notifySuccess
                // computes timestamps.
                sensorData.setTimeFactor(configResponse.getCorrectionFactor());

                // hardwareConfig has to be filled before estimateRunningTime is called below,
                // because the estimate reads only from it.
                hardwareConfig.setTempEnable(configResponse.isTempEnable());
                hardwareConfig.setTempInterval(configResponse.getInterval());
                hardwareConfig.setValidMaximum(configResponse.getValidMaximum());
                hardwareConfig.setValidMinimum(configResponse.getValidMinimum());
                hardwareConfig.setTemperatureCount(configResponse.getTemperatureCount());

                hardwareConfig.setHumidityEnable(configResponse.isHumidityEnable());
                hardwareConfig.setHumidityInterval(configResponse.getHumidityInterval());
                hardwareConfig.setHumidityCount(configResponse.getHumidityCount());

                hardwareConfig.setAccelerateEnable(configResponse.isAccelerateEnable());

                //while reading sensor's data, then get running time.
                long duration = estimateRunningTime();
                sensorData.setRemainingRunTime(duration);

                // The whole config response is passed down the batch chain, since the humidity and
                // acceleration steps take their counts and group sizes from it.
                sendReadTemperature(configResponse);
                break;
        }
    }

    private void permissiveLocation() {
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(activity);
        // The subscriber gets the grant result; a denial ends the chain with an error, and nothing
        // is written to the chip.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    location();
                } else {
                    notifyError("No Location Permission");
                }
            }
        });
    }

    private void location() {
        // A null result counts as a location failure and ends the chain.
        LocationHelper.locate(activity, new LocationCallback() {
            @Override
            public void onLocateResult(LocationResult locateResult) {
                if (locateResult != null) {
                    // Degrees are scaled to micro-degrees and truncated to int, e.g. 12.3456789
                    // becomes 12345678; ±180 degrees gives ±180000000, which fits in an int.
                    int longitude = (int) (locateResult.getLongitude() * 1E06);
                    int latitude = (int) (locateResult.getLatitude() * 1E06);
                    int horizontalAccuracyMeters = locateResult.getAccuracy();
                    // Divided by 1000 to give the seconds the comment names, e.g. 5250 becomes 5.
                    int locationTime = (int) (locateResult.getTime() / 1000);//seconds

                    // These stored integers are what checkConfigParams later compares with the
                    // location the chip reports back.
                    sensorData.setCurLongitude(longitude);
                    sensorData.setCurLatitude(latitude);
                    sensorData.setCurLocationAccuracy(horizontalAccuracyMeters);
                    sensorData.setCurTime(locationTime);

                    sendCurLocationCommand();
                } else {
                    notifyError("Geographical positioning failure");
                }
            }
        });
    }

    /**
     * Reads the values back from sensorData, so the integers written to the chip are exactly the
     * ones checkConfigParams compares against.
     */
    private void sendCurLocationCommand() {
        int longitude = sensorData.getCurLongitude();
        int latitude = sensorData.getCurLatitude();
        int horizontalAccuracyMeters = sensorData.getCurLocationAccuracy();
        int locationTime = sensorData.getCurTime();//seconds
        WriteLocationCommand command = new WriteLocationCommand(longitude, latitude, horizontalAccuracyMeters,
                locationTime);
        // The chip's answer returns through chipCallback as a WRITELOCATION response.
        NdefSDK.get().sendCommand(command, chipCallback);
    }

    private void sendGetUidCommand() {
        GetUidCommand command = new GetUidCommand();
        NdefSDK.get().sendCommand(command, chipCallback);
    }

    private void sendGetVidCommand() {
        GetVidCommand command = new GetVidCommand();
        NdefSDK.get().sendCommand(command, chipCallback);
    }

    private void sendGetSensorVersion() {
        GetVersionCommand command = new GetVersionCommand();
        NdefSDK.get().sendCommand(command, chipCallback);
    }

    private void sendGetConfig() {
        GetConfigCommand command = new GetConfigCommand();
        NdefSDK.get().sendCommand(command, chipCallback);
    }

    /**
     * Verifies the config's location echo, copies the config into sensorData, and then either
     * starts the temperature batch read or moves straight on to humidity.
     */
    private void sendReadTemperature(final GetConfigResponse configResponse) {
        // The chip's current location must match what this read wrote in all four fields, by exact
        // integer equality; otherwise nothing further is read.
        if (!checkConfigParams(configResponse)) {
            notifyError("get config params error");
            return;
        }
        sensorData.setStatus(configResponse.getStatus());
        sensorData.setConfigTime(configResponse.getConfigTime());
        sensorData.setAccount(configResponse.getAccount());
        sensorData.setTempEnable(configResponse.isTempEnable());
        sensorData.setTempInterval(configResponse.getInterval());
        sensorData.setTempStartDelay(configResponse.getStartDelay());
        sensorData.setTempRunningTime(configResponse.getRunningTime());
        sensorData.setTempValidMinimum(configResponse.getValidMinimum());
        sensorData.setTempValidMaximum(configResponse.getValidMaximum());
        sensorData.setConfigLongitude(configResponse.getLongitude());
        sensorData.setConfigLatitude(configResponse.getLatitude());
        sensorData.setConfigLocationAccuracy(configResponse.getHorizontalAccuracyMeters());
        sensorData.setAccuracy(configResponse.getAccuracy());
        sensorData.setRestPowerInfo(configResponse.getRestPowerInfo());
        sensorData.setTempGroupSize(configResponse.getTempGroupSize());
        sensorData.setHumidityEnable(configResponse.isHumidityEnable());
        sensorData.setHumidityInterval(configResponse.getHumidityInterval());
        sensorData.setHumidityStartDelay(configResponse.getHumidityStartDelay());
        sensorData.setHumidityRunningTime(configResponse.getHumidityRunningTime());
        sensorData.setHumidityGroupSize(configResponse.getHumidityGroupSize());
        sensorData.setAccelerateEnable(configResponse.isAccelerateEnable());
        sensorData.setAccGroupSize(configResponse.getAccGroupSize());
        sensorData.setFullScale(configResponse.getFullScale());
        sensorData.setODR(configResponse.getODR());
        sensorData.setEventMode(configResponse.getEventMode());
        sensorData.setEventTHS(configResponse.getEventTHS());
        sensorData.setPerEventCount(configResponse.getPerEventCount());
        sensorData.setPerEventTime(configResponse.getPerEventTime());

        int bitCount = configResponse.getTemperatureCount();
        int sensorCount = configResponse.getCount();
        int max = configResponse.getValidMaximum();
        int min = configResponse.getValidMinimum();
        int accuracy = configResponse.getAccuracy();
        // The temperature read is skipped when the count is 32 or less or the bit count is not
        // positive, so a count of exactly 32 leads to no temperature data.
        if (sensorCount <= 32 || bitCount <= 0) {
            sendReadHumidityData(configResponse);
            return;
        }

        ReadBatchTempCommand info = new ReadBatchTempCommand();
        info.setGroupSize(configResponse.getTempGroupSize());
        info.setSensorCount(bitCount);
        // The midpoint of the valid range is passed using integer division, e.g. min -200 and max
        // 600 give 200, while min -5 and max 0 give -2 because the result truncates toward zero.
        info.start(sensorCount, accuracy, (max + min) / 2, new ReadBatchTempNotify() {
            @Override
            public void onTemperature(Object errorMsg, List<Integer> temp, byte[] sign) {
                // A null list or signature ends the whole chain, so humidity and acceleration are
                // not read after a failed temperature read.
                if (temp == null || sign == null) {
                    notifyError("read temperature fail");
                    return;
                }

                List<Float> temperatures = new ArrayList<>();
                for (Integer i : temp) {
                    // Raw values are in tenths, e.g. 253 becomes 25.3.
                    float temperature = (float) i / 10;
                    temperatures.add(temperature);
                }
                // The signature bytes are kept as hex text; notifySuccess outputs this text and
                // concatenates it into the combined signature.
                String sign_temp = Util.bytesToHexStringWithoutPrefix(sign);

                sensorData.setTempData(temperatures);
                sensorData.setTempSignature(sign_temp);
                // Humidity starts only from inside this callback, so the batch reads never overlap
                // on the chip.
                sendReadHumidityData(configResponse);
            }
        });
    }

    /**
     * Runs after the temperature step or in place of it; a humidity count that is not positive
     * skips straight to acceleration.
     */
    private void sendReadHumidityData(final GetConfigResponse configResponse) {
        int humidityCount = configResponse.getHumidityCount();
        int humiditySensorCount = configResponse.getHumidityBitCount();
        if (humidityCount <= 0) {
            sendReadAccelerateData(configResponse);
            return;
        }

        ReadBatchTempCommand info = new ReadBatchTempCommand();
        info.setGroupSize(configResponse.getHumidityGroupSize());
        info.setSensorCount(humidityCount);
        // Uses the same notify interface as temperature, but these values are stored as integers
        // without scaling.
        info.startHumidity(humiditySensorCount, new ReadBatchTempNotify() {
            @Override
            public void onTemperature(Object errorMsg, List<Integer> relativeHumidity, byte[] sign) {
                if (relativeHumidity == null || sign == null) {
                    notifyError("read humidity fail");
                    return;
                }

                String sign_humidity = Util.bytesToHexStringWithoutPrefix(sign);
                sensorData.setHumidityData(relativeHumidity);
                sensorData.setHumiditySignature(sign_humidity);

                sendReadAccelerateData(configResponse);
            }
        });
    }

    /**
     * The last batch step; a count that is not positive finishes the read with whatever the
     * earlier steps collected.
     */
    private void sendReadAccelerateData(final GetConfigResponse configResponse) {
        int acc_count = configResponse.getAccCount();
        int accelerateSensorCount = configResponse.getAccBitCount();
        if (acc_count <= 0) {
            notifySuccess();
            return;
        }

        ReadBatchTempCommand info = new ReadBatchTempCommand();
        info.setGroupSize(configResponse.getAccGroupSize());
        info.setSensorCount(acc_count);
        info.startAccelerate(accelerateSensorCount, new ReadBatchTempNotify() {
            @Override
            public void onTemperature(Object errorMsg, List<Integer> accelerates, byte[] sign) {
                if (accelerates == null || sign == null) {
                    notifyError("read accelerate fail");
                    return;
                }

                String sign_accelerate = Util.bytesToHexStringWithoutPrefix(sign);
                sensorData.setAccelerateSignature(sign_accelerate);
                // Raw values are converted into Accelerate samples using the ODR and per-event
                // count copied from the config in sendReadTemperature; the raw list is kept as
                // well for output.
                List<Accelerate> accelerateData = AccelerateUtils.transformFriendly(sensorData.getODR(),
                        sensorData.getPerEventCount(), accelerates);
                sensorData.setAccRawData(accelerates);
                sensorData.setAccelerates(accelerateData);

                notifySuccess();
            }
        });
    }

    /**
     * Reports failure as null data plus the message.
     */
    private void notifyError(String msg) {
        if (temperatureNotify != null) {
            temperatureNotify.onReadSensorData(null, msg);
        }
    }

    /**
     * Builds the output from sensorData: timestamped temperature and humidity samples,
     * acceleration samples, a device-config block and a combined signature.
     */
    private void notifySuccess() {
        LogUtils.d("----------" + GsonUtils.toJson(sensorData));
        if (temperatureNotify != null) {
            SensorJsonData sensorJsonData = new SensorJsonData();

            //temperature
            List<Float> temperatureList = sensorData.getTempData();
            int tempGroupSize = sensorData.getTempGroupSize();
            String tempSignature = sensorData.getTempSignature();

            // Start time in seconds equals config time plus the delay in minutes times 60, e.g.
            // 1000 + 5 × 60 = 1300.
            int tempStartTime = sensorData.getConfigTime() + sensorData.getTempStartDelay() * 60;
            int tempInterval = sensorData.getTempInterval();
            double temFactor = sensorData.getTimeFactor();
            // The loop bound comes from getTemperatureSize, not from the list length, so the two
            // have to agree.
            int tempSize = sensorData.getTemperatureSize();

            List<String> temperatureRawList = new ArrayList<>();
            List<SensorJsonData.TemperatureBean.DataBean> temperatureBeans = new ArrayList<>();
            for (int i = 0; i < tempSize; i++) {
                float temperature = temperatureList.get(i);
                String sTemperature = Float.toString(temperature);
                temperatureRawList.add(sTemperature);

                SensorJsonData.TemperatureBean.DataBean temperatureBean = new SensorJsonData.TemperatureBean.DataBean();
                temperatureBean.setValue(sTemperature);

                // Offset in seconds equals index × interval minutes × 60 × factor, truncated to
                // long, e.g. i = 3, interval 10, factor 1.01 gives 1818.
                long diff = (long) (i * tempInterval * 60 * temFactor);
                // Converted to milliseconds, e.g. (1300 + 1818) × 1000 = 3118000.
                long tempTime = (tempStartTime + diff) * 1000;
                temperatureBean.setTimestamp(tempTime);

                temperatureBeans.add(temperatureBean);
            }
            SensorJsonData.TemperatureBean temperatureBean = new SensorJsonData.TemperatureBean();
            temperatureBean.setRaw(temperatureRawList);
            temperatureBean.setData(temperatureBeans);
            temperatureBean.setGroupSize(tempGroupSize);
            temperatureBean.setSignature_temp(tempSignature);

            //humidity
            List<Integer> humidityDataList = sensorData.getHumidityData();
            int humidityGroupSize = sensorData.getHumidityGroupSize();
            int humidityInterval = sensorData.getHumidityInterval();
            String humiditySignature = sensorData.getHumiditySignature();
            int humidityStartDelay = sensorData.getHumidityStartDelay();
            int humiditySize = sensorData.getHumilitySize();

            // Humidity uses its own start delay and interval but the same time correction factor
            // as temperature.
            int humidityTime = sensorData.getConfigTime() + humidityStartDelay * 60;
            List<String> humidityRawList = new ArrayList<>();
            List<SensorJsonData.HumidityBean.DataBean> humidityBeans = new ArrayList<>();
            for (int i = 0; i < humiditySize; i++) {
                int h = humidityDataList.get(i);
                String sh = Integer.toString(h);
                humidityRawList.add(sh);

                SensorJsonData.HumidityBean.DataBean humidityBean = new SensorJsonData.HumidityBean.DataBean();
                humidityBean.setValue(sh);

                // Same timestamp formula as temperature: e.g. i = 2, interval 15, factor 1.0 gives
                // an offset of 1800 seconds.
                long diff = (long) (i * humidityInterval * 60 * temFactor);
                long hTime = (humidityTime + diff) * 1000;
                humidityBean.setTimestamp(hTime);

                humidityBeans.add(humidityBean);
            }
            SensorJsonData.HumidityBean humidityBean = new SensorJsonData.HumidityBean();
            humidityBean.setRaw(humidityRawList);
            humidityBean.setData(humidityBeans);
            humidityBean.setGroupSize(humidityGroupSize);
            humidityBean.setSignature_humidity(humiditySignature);

            //accelerate
            List<Accelerate> accelerateList = sensorData.getAccelerates();
            int accelerateSize = sensorData.getAccelerateSize();
            String accelerateSignature = sensorData.getAccelerateSignature();
            int accelerateGroupSize = sensorData.getAccGroupSize();
            List<Integer> accelerateRawDataList = sensorData.getAccRawData();

            List<String> accelerateRawList = new ArrayList<>();
            List<SensorJsonData.AcceleratorBean.DataBean> accelerateBeans = new ArrayList<>();
            // The raw list keeps every raw byte (the host verifies those); the converted list has
            // one entry per sample.
            for (int i = 0; accelerateRawDataList != null && i < accelerateRawDataList.size(); i++) {
                accelerateRawList.add(Integer.toString(accelerateRawDataList.get(i)));
            }
            // Each converted sample already carries its own time, so no start time or interval is
            // applied here.
            for (int i = 0; i < accelerateSize; i++) {
                Accelerate accelerate = accelerateList.get(i);
                SensorJsonData.AcceleratorBean.DataBean accelerateBean = new SensorJsonData.AcceleratorBean.DataBean();
                accelerateBean.setTimestamp(accelerate.getTime());
                accelerateBean.setX(accelerate.getX());
                accelerateBean.setY(accelerate.getY());
                accelerateBean.setZ(accelerate.getZ());

                accelerateBeans.add(accelerateBean);
            }
            SensorJsonData.AcceleratorBean accelerateBean = new SensorJsonData.AcceleratorBean();
            accelerateBean.setRaw(accelerateRawList);
            accelerateBean.setData(accelerateBeans);
            accelerateBean.setGroupSize(accelerateGroupSize);
            accelerateBean.setSignature_acc(accelerateSignature);

            //deviceConfig
            String config = sensorData.getConfig();
            int configTime = sensorData.getConfigTime();

            SensorJsonData.DeviceConfigBean deviceConfigBean = new SensorJsonData.DeviceConfigBean();
            deviceConfigBean.setRaw(config);
            // Seconds become milliseconds with a long literal, so the product is computed as a
            // long and cannot overflow an int.
            deviceConfigBean.setConfigTime(configTime * 1000L);

            SensorJsonData.DeviceConfigBean.TemperatureBean temperatureConfigBean = new SensorJsonData
                    .DeviceConfigBean.TemperatureBean();
            temperatureConfigBean.setDelay(sensorData.getTempStartDelay());
            temperatureConfigBean.setEnabled(sensorData.isTempEnable());
            temperatureConfigBean.setInterval(sensorData.getTempInterval());
            temperatureConfigBean.setMax(sensorData.getRealValidMaximum());
            temperatureConfigBean.setMin(sensorData.getRealValidMinimum());
            String formatRunningTime = formatRunningTime(sensorData.getTempRunningTime());
            temperatureConfigBean.setRunningTime(formatRunningTime);
            deviceConfigBean.setTemperature(temperatureConfigBean);

            SensorJsonData.DeviceConfigBean.HumidityBean humidityConfigBean = new SensorJsonData
                    .DeviceConfigBean.HumidityBean();
            humidityConfigBean.setDelay(sensorData.getHumidityStartDelay());
            humidityConfigBean.setEnabled(sensorData.isHumidityEnable());
            humidityConfigBean.setInterval(sensorData.getHumidityInterval());
            formatRunningTime = formatRunningTime(sensorData.getHumidityRunningTime());
            humidityConfigBean.setRunningTime(formatRunningTime);
            deviceConfigBean.setHumidity(humidityConfigBean);

            SensorJsonData.DeviceConfigBean.AcceleratorBean acceleratorConfigBean = new SensorJsonData
                    .DeviceConfigBean.AcceleratorBean();
            acceleratorConfigBean.setEnabled(sensorData.isAccelerateEnable());
            deviceConfigBean.setAccelerator(acceleratorConfigBean);

            SensorJsonData.DeviceConfigBean.DeviceBean deviceBean = new SensorJsonData.DeviceConfigBean.DeviceBean();
            deviceBean.setTemperatureSupported(sensorData.isSupportTemperature());
            deviceBean.setHumiditySupported(sensorData.isSupportHumility());
            deviceBean.setAcceleratorSupported(sensorData.isSupportAcceleration());
            deviceBean.setBattery(sensorData.getBattery());
            deviceBean.setFirmwareVersion(sensorData.getFirmwareVersion());
            deviceBean.setHardwareVersion(sensorData.getHardwareVersion());
            // The long estimate is cast to int for formatting; the Integer.MAX_VALUE fallback
            // still fits and formats as "596523 hours, 14 mins".
            deviceBean.setRemainingRunTime(formatRunningTime((int) sensorData.getRemainingRunTime()));
            deviceBean.setSaltNo(sensorData.getSaltNo());
            deviceBean.setUid(sensorData.getUid());
            deviceBean.setVid(VidUtils.formatVid(sensorData.getVid()));
            deviceBean.setStatus(sensorData.getStatus());
            deviceConfigBean.setDevice(deviceBean);

            SensorJsonData.DeviceConfigBean.GpsBean gpsBean = new SensorJsonData.DeviceConfigBean.GpsBean();
            gpsBean.setAccuracy(sensorData.getConfigLocationAccuracy());
            // Micro-degrees from the config are turned back into degrees, e.g. 12345678 becomes
            // 12.345678.
            double latitude = (double) sensorData.getConfigLatitude() / 1000000;
            double longitude = (double) sensorData.getConfigLongitude() / 1000000;
            gpsBean.setLatitude(latitude);
            gpsBean.setLongitude(longitude);
            deviceConfigBean.setGps(gpsBean);

            SensorJsonData.DeviceConfigBean.OperatorBean operatorBean = new SensorJsonData.DeviceConfigBean
                    .OperatorBean();
            // With a null or empty account, the operator block is sent without a user id.
            if (!TextUtils.isEmpty(account)) {
                operatorBean.setUserId(account);
            }
            deviceConfigBean.setOperator(operatorBean);

            // Missing temperature, humidity or acceleration signatures become empty, so the literal
            // text "null" never enters the combined signature input.
            if (tempSignature == null) {
                tempSignature = "";
            }
            if (humiditySignature == null) {
                humiditySignature = "";
            }
            if (accelerateSignature == null) {
                accelerateSignature = "";
            }
            // The order is temperature, humidity, acceleration; changing the order changes the
            // input that SensorUtils.getSignature receives, and with it the result.
            String signature_all = tempSignature + humiditySignature + accelerateSignature;
            signature_all = SensorUtils.getSignature(signature_all);

            sensorJsonData.setTemperature(temperatureBean);
            sensorJsonData.setHumidity(humidityBean);
            sensorJsonData.setAccelerator(accelerateBean);
            sensorJsonData.setSignature_all(signature_all);
            sensorJsonData.setDeviceConfig(deviceConfigBean);

            LogUtils.d("`````````````" + GsonUtils.toJson(sensorJsonData));
            // On success the error argument is null.
            temperatureNotify.onReadSensorData(sensorJsonData, null);
        }
    }

    /**
     * Drops leftover seconds, e.g. 7385 gives 2 hours and 3 mins; Locale.ENGLISH keeps the output
     * the same under any device locale.
     */
    private String formatRunningTime(int seconds) {
        int hour = seconds / 3600;
        int min = (seconds % 3600) / 60;
        return String.format(Locale.ENGLISH, "%d hours, %d mins", hour, min);
    }

    /**
     * True only when all four current-location fields reported by the chip equal the ones stored
     * before WriteLocationCommand was sent.
     */
    private boolean checkConfigParams(final GetConfigResponse configResponse) {
        int configLongitude = configResponse.getCurLongitude();
        int configLatitude = configResponse.getCurLatitude();
        int configAccuracy = configResponse.getCurHorizontalAccuracyMeters();
        int configTime = configResponse.getCurLocationTime();
        return sensorData.getCurLongitude() == configLongitude
                && sensorData.getCurLatitude() == configLatitude
                && sensorData.getCurLocationAccuracy() == configAccuracy
                && sensorData.getCurTime() == configTime;
    }

    /**
     * Builds an EstimateRuntime from hardwareConfig; battery, DPD, ACTIVE, RAM and ratio come from
     * the fresh HardwareConfig made in read, because handleResponse sets only the sensor settings.
     */
    private long estimateRunningTime() {
        EstimateRuntime estimateRuntime;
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
        // Integer.MAX_VALUE is returned when building or estimating throws.
        long duration = Integer.MAX_VALUE;
        try {
            estimateRuntime = builder.build();
            duration = estimateRuntime.estimateRunningTime();
        } catch (Exception e) {
            // estimation failed: keep the maximum as fallback
        }
        return duration;
    }

}
