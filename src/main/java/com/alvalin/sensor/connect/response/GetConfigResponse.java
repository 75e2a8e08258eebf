/*
 * Decodes the fixed 143-byte configuration reply into flat fields: time values, temperature,
 * humidity and acceleration sampling settings, two sets of longitude, latitude and accuracy
 * values, a power-info hex string, a status word and a 30-byte account name. SetData reads every
 * field at a fixed offset, so the offsets and LENGTH must change together. SetData also records
 * the server clock at parse time, which getCorrectionFactor later compares with configTime and
 * islandTime. The public setters overwrite single parsed values after SetData has run.
 */
package com.alvalin.sensor.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.common.utils.ServerTimer;
import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

import java.nio.charset.Charset;

public class GetConfigResponse extends Response {

    private int answer;
    private int result;
    private int configTime;
    private int startTime;
    private int islandTime;
    /**
     * Server time in seconds, taken when SetData ran; it is not a value from the frame.
     */
    private int currentTime;
    private boolean isTempEnable;
    private int interval;
    private int startDelay;
    private int runningTime;
    private int validMinimum;
    private int validMaximum;
    private int accuracy;
    private int count;
    private int temperatureCount;
    private int tempGroupSize;
    private boolean isHumidityEnable;
    private int humidityInterval;
    private int humidityStartDelay;
    private int humidityRunningTime;
    private int humidityBitCount;
    private int humidityCount;
    private int humidityGroupSize;
    private boolean isAccelerateEnable;
    private int fullScale;
    private int ODR;
    private int eventMode;
    private int eventTHS;
    private int perEventCount;
    private int perEventTime;
    private int accBitCount;
    private int accCount;
    private int accGroupSize;
    private int longitude;
    private int latitude;
    private int horizontalAccuracyMeters;
    private int curLongitude;
    private int curLatitude;
    private int curHorizontalAccuracyMeters;
    private int curLocationTime;
    private String restPowerInfo;
    private int status;
    private String account;

    public int getHumidityStartDelay() {
        return humidityStartDelay;
    }


    public int getAnswer() {
        return answer;
    }

    public int getResult() {
        return result;
    }

    public boolean isTempEnable() {
        return isTempEnable;
    }


    public int getInterval() {
        return interval;
    }

    public int getCount() {
        return count;
    }

    public int getTemperatureCount() {
        return temperatureCount;
    }

    public int getTempGroupSize() {
        return tempGroupSize;
    }

    public boolean isHumidityEnable() {
        return isHumidityEnable;
    }

    public int getHumidityInterval() {
        return humidityInterval;
    }


    public boolean isAccelerateEnable() {
        return isAccelerateEnable;
    }

    public int getHumidityBitCount() {
        return humidityBitCount;
    }

    public int getHumidityCount() {
        return humidityCount;
    }

    public int getHumidityGroupSize() {
        return humidityGroupSize;
    }

    public int getPerEventCount() {
        return perEventCount;
    }

    public int getPerEventTime() {
        return perEventTime;
    }

    public int getAccBitCount() {
        return accBitCount;
    }

    public int getAccCount() {
        return accCount;
    }

    public int getAccGroupSize() {
        return accGroupSize;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public int getRunningTime() {
        return runningTime;
    }

    /**
     * True only when runningTime is positive; a zero runningTime counts as unlimited.
     */
    public boolean countIsLimited() {
        return runningTime > 0;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getConfigTime() {
        return configTime;
    }


    public double getCorrectionFactor() {
        // The numerator is subtracted in int, and only the divisor is made a double. Example:
        // configTime 1000, islandTime 2000 and currentTime 2050 give 1050 / 1000.0 = 1.05. That is
        // within 0.1 of 1, so 1.05 is returned. With currentTime 2200 the ratio is 1.2, and the
        // method returns 1.
        double c = (currentTime - configTime) / (double) (islandTime - configTime);
        // A ratio more than 10% away from 1 is treated as unreliable and replaced by 1; equal
        // islandTime and configTime gives NaN or infinity, which is also replaced by 1.
        if (!(Math.abs(1 - c) <= 0.1)) {
            return 1;
        } else {
            return c;
        }
    }

    public int getValidMinimum() {
        return validMinimum;
    }

    public int getValidMaximum() {
        return validMaximum;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getHumidityRunningTime() {
        return humidityRunningTime;
    }

    public int getFullScale() {
        return fullScale;
    }

    public int getODR() {
        return ODR;
    }

    public int getEventMode() {
        return eventMode;
    }

    public int getEventTHS() {
        return eventTHS;
    }

    public int getCurLongitude() {
        return curLongitude;
    }

    public int getCurLatitude() {
        return curLatitude;
    }

    public int getCurHorizontalAccuracyMeters() {
        return curHorizontalAccuracyMeters;
    }

    public int getCurLocationTime() {
        return curLocationTime;
    }

    public int getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }

    public String getRestPowerInfo() {
        return restPowerInfo;
    }

    public int getIslandTime() {
        return islandTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public int getLongitude() {
        return longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public int getHorizontalAccuracyMeters() {
        return horizontalAccuracyMeters;
    }

    /**
     * Replaces the value parsed by SetData; a later SetData call overwrites it again.
     */
    public void setAccCount(int accCount) {
        this.accCount = accCount;
    }

    public void setAccGroupSize(int accGroupSize) {
        this.accGroupSize = accGroupSize;
    }

    public void setFullScale(int fullScale) {
        this.fullScale = fullScale;
    }

    public void setODR(int ODR) {
        this.ODR = ODR;
    }

    public void setEventMode(int eventMode) {
        this.eventMode = eventMode;
    }

    public void setEventTHS(int eventTHS) {
        this.eventTHS = eventTHS;
    }

    public void setPerEventCount(int perEventCount) {
        this.perEventCount = perEventCount;
    }

    public void setTempGroupSize(int tempGroupSize) {
        this.tempGroupSize = tempGroupSize;
    }

    public void setHumidityGroupSize(int humidityGroupSize) {
        this.humidityGroupSize = humidityGroupSize;
    }

    public void setHumidityCount(int humidityCount) {
        this.humidityCount = humidityCount;
    }

    public void setPerEventTime(int perEventTime) {
        this.perEventTime = perEventTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public GetConfigResponse() {
        // Matches the last byte SetData reads: the account name occupies offsets 113 to 142, so
        // the frame is 143 bytes.
        LENGTH = 143;
    }

    @Override
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        super.SetData(data);
        // Divides the server clock by 1000 and truncates to int. This parse moment is the
        // currentTime that getCorrectionFactor uses.
        currentTime = (int) (ServerTimer.getServerTime() / 1000);
        answer = Util.bytes2Int(data, 1, 1);
        // The result spans offsets 2 to 5. Unlike GetCompressedResponse, parsing here goes on
        // whatever its value.
        result = Util.bytes2Int(data, 2, 4);

        // Byte 0 is not read here. From offset 1 the fields below follow one another without gaps
        // up to offset 143.
        configTime = Util.bytes2Int(data, 6, 4);
        startTime = Util.bytes2Int(data, 10, 4);
        islandTime = Util.bytes2Int(data, 14, 4);

        int tempEnable = Util.bytes2Int(data, 18, 1);
        // Only a byte equal to 1 enables the feature; any other value, including 2, reads as
        // disabled. The humidity and acceleration flags below follow the same rule.
        isTempEnable = (tempEnable == 1);

        interval = Util.bytes2Int(data, 19, 2);
        startDelay = Util.bytes2Int(data, 21, 4);
        runningTime = Util.bytes2Int(data, 25, 4);

        validMinimum = Util.bytes2Int(data, 29, 2);
        // Turns the unsigned 2-byte value into a negative one when the raw value is at or above
        // 34048. For example, 65526 becomes −10 and 34048 becomes −31488, while 34047 stays
        // positive. validMaximum uses the same threshold.
        if (validMinimum >= 34048) {
            validMinimum = validMinimum - 65536;
        }
        validMaximum = Util.bytes2Int(data, 31, 2);
        if (validMaximum >= 34048) {
            validMaximum = validMaximum - 65536;
        }
        accuracy = Util.bytes2Int(data, 33, 1);
        count = Util.bytes2Int(data, 34, 2);
        temperatureCount = Util.bytes2Int(data, 36, 4);
        tempGroupSize = Util.bytes2Int(data, 40, 2);

        int humidityEnable = Util.bytes2Int(data, 42, 1);
        isHumidityEnable = (humidityEnable == 1);

        humidityInterval = Util.bytes2Int(data, 43, 2);
        humidityStartDelay = Util.bytes2Int(data, 45, 4);
        humidityRunningTime = Util.bytes2Int(data, 49, 4);

        humidityBitCount = Util.bytes2Int(data, 53, 2);
        humidityCount = Util.bytes2Int(data, 55, 4);
        humidityGroupSize = Util.bytes2Int(data, 59, 2);

        int accelerateEnable = Util.bytes2Int(data, 61, 1);
        isAccelerateEnable = (accelerateEnable == 1);

        fullScale = Util.bytes2Int(data, 62, 1);
        ODR = Util.bytes2Int(data, 63, 1);
        eventMode = Util.bytes2Int(data, 64, 1);
        eventTHS = Util.bytes2Int(data, 65, 1);
        perEventCount = Util.bytes2Int(data, 66, 1);
        perEventTime = Util.bytes2Int(data, 67, 1);

        accBitCount = Util.bytes2Int(data, 68, 2);
        accCount = Util.bytes2Int(data, 70, 4);
        accGroupSize = Util.bytes2Int(data, 74, 2);

        // Two location sets follow. The first spans offsets 76 to 85. The second spans 86 to 99
        // and also carries a 4-byte time at 96.
        longitude = Util.bytes2Int(data, 76, 4);
        latitude = Util.bytes2Int(data, 80, 4);
        horizontalAccuracyMeters = Util.bytes2Int(data, 84, 2);

        curLongitude = Util.bytes2Int(data, 86, 4);
        curLatitude = Util.bytes2Int(data, 90, 4);
        curHorizontalAccuracyMeters = Util.bytes2Int(data, 94, 2);
        curLocationTime = Util.bytes2Int(data, 96, 4);
        // The nine bytes at 100 to 108 are kept as a hex string rather than decoded into numbers.
        restPowerInfo = Util.bytesToHexStringWithoutPrefix(Util.copy(data, 100, 9));

        // Four bytes at 109 to 112, directly before the account name.
        status = Util.bytes2Int(data, 109, 4);

        byte[] nameBytes = new byte[30];
        System.arraycopy(data, 113, nameBytes, 0, 30);
        // The 30 bytes are decoded without trimming, so padding stays in the string: a zero byte
        // becomes a U+0000 character. Under US-ASCII, bytes above 127 become replacement
        // characters.
        account = new String(nameBytes, Charset.forName("US-ASCII"));
    }


    protected GetConfigResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetConfigResponse> CREATOR = new Parcelable.Creator<GetConfigResponse>() {
        @Override
        public GetConfigResponse createFromParcel(Parcel in) {
            return new GetConfigResponse(in);
        }

        @Override
        public GetConfigResponse[] newArray(int size) {
            return new GetConfigResponse[size];
        }
    };
}
