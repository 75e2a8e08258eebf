/*
 * Holds one sensor device's temperature, humidity and acceleration settings, its readings,
 * location, identity strings and a status bit field, all filled through setters and read through
 * getters. getConfig is the one method that combines this state: it clamps a few settings in
 * place, writes every configuration field into a 132-byte record at fixed offsets and returns that
 * record hex-encoded through Util. The is...Full and is...Stop methods each test one bit of status
 * against a private event mask. The size methods and scaled getters derive values from stored
 * fields without changing them. Setters do no validation, so clamping happens only when getConfig
 * runs.
 */
package com.alvalin.sensor.biz.temperature;

import com.alvalin.sensor.connect.Util;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;

/**
 * A mutable bean with no constructor logic. The list fields start null, and the size getters turn
 * that into 0. The acceleration settings start with the non-zero initializers below, so getConfig
 * packs those values even if no setter was called.
 */
public class SensorData {

    // Temperature
    private List<Float> tempData;
    private String tempSignature;
    private boolean isTempEnable;
    /**
     * tempInterval and humidityInterval go out as two bytes each, so getConfig clamps them to
     * 0..65535 and writes the clamped value back into the field.
     */
    private int tempInterval;
    private int tempStartDelay;
    private int tempRunningTime;
    /**
     * The valid limits are kept in tenths, since getRealValidMinimum and getRealValidMaximum
     * divide them by 10. getConfig orders them, clamps them to -400..850 and then packs each one
     * into two bytes.
     */
    private int tempValidMinimum;
    private int tempValidMaximum;
    /**
     * Only the low byte of accuracy is packed, at offset 42, so values above 255 wrap.
     */
    private int accuracy;
    private int tempGroupSize;
    // Humidity
    private boolean isHumidityEnable;
    private List<Integer> humidityData;
    private String humiditySignature;
    private int humidityInterval;
    private int humidityStartDelay;
    private int humidityRunningTime;
    private int humidityGroupSize;
    // Accelerate
    private boolean isAccelerateEnable;
    /**
     * Each acceleration setting takes one byte of the record (offsets 55 to 60), so only its low 8
     * bits are sent.
     */
    private int fullScale = 3;
    private int ODR = 0x4;
    private int eventMode = 1;
    private int eventTHS = 0x10;
    private int perEventCount = 32;
    private int perEventTime = 10;
    private int accGroupSize;
    private List<Accelerate> accelerates;
    private List<Integer> accRawData;
    private String accelerateSignature;

    /**
     * uid, vid and saltNo are hex strings that getConfig decodes with Util.hexStringToByteArray.
     * account is plain text that getConfig encodes as US-ASCII.
     */
    private String uid;
    private String vid;
    private String saltNo;
    private String account;
    private int configTime;
    /**
     * Coordinates are stored as integers scaled by one million. The getReal... and getReadTemp...
     * methods turn them back into degrees.
     */
    private int configLongitude;
    private int configLatitude;
    private int configLocationAccuracy;
    private int curLongitude;
    private int curLatitude;
    private int curLocationAccuracy;
    private int curTime;
    /**
     * A hex string whose first 9 decoded bytes fill offsets 14 to 22 of the config record.
     */
    private String restPowerInfo;
    private int battery;
    private double timeFactor;

    //status
    private int status;
    private long remainingRunTime;
    private boolean isSupportTemperature;
    private boolean isSupportHumility;
    private boolean isSupportAcceleration;

    // Hardware Version
    private String hardwareVersion;

    // Firmware Version
    private String firmwareVersion;

    /**
     * Masks for single bits of status. Each is...Full and is...Stop getter tests one of these
     * masks, so a status with several flags set answers true for each of them.
     */
    private final int APP_MSG_EVENT_STOPPED = 0x10;

    private final int APP_MSG_EVENT_FULL = 0x100;

    private final int APP_MSG_EVENT_H_STOPPED  = 0x2000;

    private final int APP_MSG_EVENT_G_STOPPED  = 0x4000;

    private final int APP_MSG_EVENT_H_FULL = 0x8000;

    private final int APP_MSG_EVENT_G_FULL = 0x10000;

    public int getAccGroupSize() {
        return accGroupSize;
    }

    public List<Integer> getAccRawData() {
        return accRawData;
    }

    public String getAccelerateSignature() {
        return accelerateSignature;
    }

    /**
     * Returns 0 instead of throwing when accelerates was never set. getHumilitySize and
     * getTemperatureSize follow the same rule for their lists.
     */
    public int getAccelerateSize(){
        if (Objects.isNull(this.accelerates)) {
            return 0;
        }
        return this.accelerates.size();
    }

    public List<Accelerate> getAccelerates() {
        return accelerates;
    }

    public String getAccount() {
        return account;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getBattery() {
        return battery;
    }

    /**
     * Not a pure getter: while building the hex record it rewrites tempInterval, humidityInterval,
     * tempValidMinimum and tempValidMaximum. Getters called after it return the adjusted values,
     * and calling it again produces the same record.
     */
    public String getConfig() {

        // Packs the configuration into a 132-byte little-endian record and returns it as hex;
        // interval and temperature limits are clamped (and stored back) before packing.
        byte[] bytes = new byte[132];
        // Each multi-byte value is written low byte first. For example, curTime 0x12345678 becomes
        // 0x78, 0x56, 0x34, 0x12 at offsets 10 to 13.
        bytes[0] = (byte) (curLongitude & 0xff);
        bytes[1] = (byte) (curLongitude >> 8 & 0xff);
        bytes[2] = (byte) (curLongitude >> 16 & 0xff);
        bytes[3] = (byte) (curLongitude >> 24 & 0xff);
        bytes[4] = (byte) (curLatitude & 0xff);
        bytes[5] = (byte) (curLatitude >> 8 & 0xff);
        bytes[6] = (byte) (curLatitude >> 16 & 0xff);
        bytes[7] = (byte) (curLatitude >> 24 & 0xff);
        bytes[8] = (byte) (curLocationAccuracy & 0xff);
        bytes[9] = (byte) (curLocationAccuracy >> 8 & 0xff);
        bytes[10] = (byte) (curTime & 0xff);
        bytes[11] = (byte) (curTime >> 8 & 0xff);
        bytes[12] = (byte) (curTime >> 16 & 0xff);
        bytes[13] = (byte) (curTime >> 24 & 0xff);
        // dstPos moves forward only when a byte is copied. A power string that decodes to fewer
        // than 9 bytes fills the front of the slot and leaves the rest zero. A null decode leaves
        // all nine bytes zero.
        int dstPos = 14;
        byte[] powerBytes = Util.hexStringToByteArray(restPowerInfo);
        for (int i = 0; i < 9; i++) {
            if (Objects.nonNull(powerBytes) && i < powerBytes.length) {
                bytes[dstPos] = powerBytes[i];
                dstPos++;
            }
        }
        // Offset 23 is a fixed number, not taken from dstPos, so later fields stay in place
        // whatever the length of the power string.
        bytes[23] = (byte) (configTime & 0xff);
        bytes[24] = (byte) (configTime >> 8 & 0xff);
        bytes[25] = (byte) (configTime >> 16 & 0xff);
        bytes[26] = (byte) (configTime >> 24 & 0xff);
        bytes[27] = isTempEnable ? (byte) 1 : (byte) 0;
        // Clamping keeps the value inside the unsigned 16-bit range: 70000 becomes 65535 and -5
        // becomes 0. The field keeps the clamped value afterwards.
        tempInterval = Math.max(0, Math.min(65535, tempInterval));
        bytes[28] = (byte) (tempInterval & 0xff);
        bytes[29] = (byte) (tempInterval >> 8 & 0xff);
        bytes[30] = (byte) (tempStartDelay & 0xff);
        bytes[31] = (byte) (tempStartDelay >> 8 & 0xff);
        bytes[32] = (byte) (tempStartDelay >> 16 & 0xff);
        bytes[33] = (byte) (tempStartDelay >> 24 & 0xff);
        bytes[34] = (byte) (tempRunningTime & 0xff);
        bytes[35] = (byte) (tempRunningTime >> 8 & 0xff);
        bytes[36] = (byte) (tempRunningTime >> 16 & 0xff);
        bytes[37] = (byte) (tempRunningTime >> 24 & 0xff);
        // Swapping first means reversed limits are still sent in order. For example, a minimum of
        // 900 and a maximum of 100 become 100 and 900, and the clamp below then lowers 900 to 850.
        if (tempValidMinimum > tempValidMaximum) {
            int temp = tempValidMinimum;
            tempValidMinimum = tempValidMaximum;
            tempValidMaximum = temp;
        }
        // Only the lower bound of the minimum and the upper bound of the maximum are clamped.
        // Negative values go out in two's complement: -400 is 0xFE70, written as 0x70 then 0xFE.
        tempValidMinimum = Math.max(-400, tempValidMinimum);
        bytes[38] = (byte) (tempValidMinimum & 0xff);
        bytes[39] = (byte) (tempValidMinimum >> 8 & 0xff);
        tempValidMaximum = Math.min(850, tempValidMaximum);
        bytes[40] = (byte) (tempValidMaximum & 0xff);
        bytes[41] = (byte) (tempValidMaximum >> 8 & 0xff);
        bytes[42] = (byte) (accuracy & 0xff);

        // The humidity block at offsets 43 to 53 follows the temperature layout but has no valid
        // limits or accuracy byte.
        bytes[43] = isHumidityEnable ? (byte) 1 : (byte) 0;
        humidityInterval = Math.max(0, Math.min(65535, humidityInterval));
        bytes[44] = (byte) (humidityInterval & 0xff);
        bytes[45] = (byte) (humidityInterval >> 8 & 0xff);
        bytes[46] = (byte) (humidityStartDelay & 0xff);
        bytes[47] = (byte) (humidityStartDelay >> 8 & 0xff);
        bytes[48] = (byte) (humidityStartDelay >> 16 & 0xff);
        bytes[49] = (byte) (humidityStartDelay >> 24 & 0xff);
        bytes[50] = (byte) (humidityRunningTime & 0xff);
        bytes[51] = (byte) (humidityRunningTime >> 8 & 0xff);
        bytes[52] = (byte) (humidityRunningTime >> 16 & 0xff);
        bytes[53] = (byte) (humidityRunningTime >> 24 & 0xff);
        bytes[54] = isAccelerateEnable ? (byte) 1 : (byte) 0;
        bytes[55] = (byte) (fullScale & 0xff);
        bytes[56] = (byte) (ODR & 0xff);
        bytes[57] = (byte) (eventMode & 0xff);
        bytes[58] = (byte) (eventTHS & 0xff);
        bytes[59] = (byte) (perEventCount & 0xff);
        bytes[60] = (byte) (perEventTime & 0xff);
        bytes[61] = (byte) (configLongitude & 0xff);
        bytes[62] = (byte) (configLongitude >> 8 & 0xff);
        bytes[63] = (byte) (configLongitude >> 16 & 0xff);
        bytes[64] = (byte) (configLongitude >> 24 & 0xff);
        bytes[65] = (byte) (configLatitude & 0xff);
        bytes[66] = (byte) (configLatitude >> 8 & 0xff);
        bytes[67] = (byte) (configLatitude >> 16 & 0xff);
        bytes[68] = (byte) (configLatitude >> 24 & 0xff);
        bytes[69] = (byte) (configLocationAccuracy & 0xff);
        bytes[70] = (byte) (configLocationAccuracy >> 8 & 0xff);
        // The account takes 30 bytes starting at offset 71. Longer text is cut at 30 bytes, and
        // shorter text leaves trailing zeros. Characters outside US-ASCII become the charset's
        // replacement byte.
        byte[] accountBytes = account.getBytes(Charset.forName("US-ASCII"));
        System.arraycopy(accountBytes, 0, bytes, 71, Math.min(30, accountBytes.length));
        // The identity fields use fixed slots: uid at 101..107, vid at 108..127 and saltNo at
        // 128..131, which ends exactly at the 132-byte length. Decoded bytes past a slot's size
        // are dropped, and unfilled bytes stay zero.
        byte[] uidBytes = Util.hexStringToByteArray(uid);
        for (int i = 0; i < 7; i++) {
            if (i < uidBytes.length) {
                bytes[i + 101] = uidBytes[i];
            }
        }
        byte[] vidBytes = Util.hexStringToByteArray(vid);
        for (int i = 0; i < 20; i++) {
            if (i < vidBytes.length) {
                bytes[i + 108] = vidBytes[i];
            }
        }
        byte[] saltNoBytes = Util.hexStringToByteArray(saltNo);
        for (int i = 0; i < 4; i++) {
            if (i < saltNoBytes.length) {
                bytes[i + 128] = saltNoBytes[i];
            }
        }
        // The whole array, zero padding included, is passed to Util for hex encoding.
        return Util.bytesToHexStringWithoutPrefix(bytes);
    }

    public int getConfigLatitude() {
        return configLatitude;
    }

    public int getConfigLocationAccuracy() {
        return configLocationAccuracy;
    }

    public int getConfigLongitude() {
        return configLongitude;
    }

    public int getConfigTime() {
        return configTime;
    }

    public int getCurLatitude() {
        return curLatitude;
    }

    public int getCurLocationAccuracy() {
        return curLocationAccuracy;
    }

    public int getCurLongitude() {
        return curLongitude;
    }

    public int getCurTime() {
        return curTime;
    }

    public int getEventMode() {
        return eventMode;
    }

    public int getEventTHS() {
        return eventTHS;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getFullScale() {
        return fullScale;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public List<Integer> getHumidityData() {
        return humidityData;
    }

    public int getHumidityGroupSize() {
        return humidityGroupSize;
    }

    public int getHumidityInterval() {
        return humidityInterval;
    }

    public int getHumidityRunningTime() {
        return humidityRunningTime;
    }

    public String getHumiditySignature() {
        return humiditySignature;
    }

    public int getHumidityStartDelay() {
        return humidityStartDelay;
    }

    public int getHumilitySize(){
        if (Objects.isNull(this.humidityData)) {
            return 0;
        }
        return this.humidityData.size();
    }

    public int getODR() {
        return ODR;
    }

    public int getPerEventCount() {
        return perEventCount;
    }

    public int getPerEventTime() {
        return perEventTime;
    }

    /**
     * Converts the stored integer back to degrees, so 31230416 gives about 31.230416. A float
     * holds roughly seven significant digits, so the last digit may be rounded.
     */
    public float getReadTempLatitude() {
        return curLatitude / 1000000f;
    }

    public float getReadTempLongitude() {
        return curLongitude / 1000000f;
    }

    /**
     * Uses the same million-based scaling as the current-position getters, applied to the
     * configured position packed at offsets 61 to 68.
     */
    public float getRealConfigLatitude() {
        return configLatitude / 1000000f;
    }

    public float getRealConfigLongitude() {
        return configLongitude / 1000000f;
    }

    /**
     * Integer division truncates toward zero, so 855 gives 85 and -405 gives -40.
     */
    public int getRealValidMaximum() {
        return tempValidMaximum / 10;
    }

    public int getRealValidMinimum() {
        return tempValidMinimum / 10;
    }

    public long getRemainingRunTime() {
        return remainingRunTime;
    }

    public String getRestPowerInfo() {
        return restPowerInfo;
    }
    public String getSaltNo() {
        return saltNo;
    }

    public int getStatus() {
        return status;
    }

    public List<Float> getTempData() {
        return tempData;
    }

    public int getTempGroupSize() {
        return tempGroupSize;
    }

    public int getTempInterval() {
        return tempInterval;
    }

    public int getTempRunningTime() {
        return tempRunningTime;
    }

    public String getTempSignature() {
        return tempSignature;
    }

    public int getTempStartDelay() {
        return tempStartDelay;
    }

    public int getTempValidMaximum() {
        return tempValidMaximum;
    }

    public int getTempValidMinimum() {
        return tempValidMinimum;
    }

    public int getTemperatureSize(){
        if (Objects.isNull(this.tempData)) {
            return 0;
        }
        return this.tempData.size();
    }

    public double getTimeFactor() {
        return timeFactor;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public boolean isAccelerateEnable() {
        return isAccelerateEnable;
    }

    public boolean isAccelerateFull() {
        return (status & APP_MSG_EVENT_G_FULL) != 0;
    }

    public boolean isAccelerateStop() {
        return (status & APP_MSG_EVENT_G_STOPPED) != 0;
    }

    public boolean isHumidityEnable() {
        return isHumidityEnable;
    }

    public boolean isHumidityFull() {
        return (status & APP_MSG_EVENT_H_FULL) != 0;
    }

    public boolean isHumidityStop() {
        return (status & APP_MSG_EVENT_H_STOPPED) != 0;
    }

    /**
     * True only when all three stopped bits are set. A status of 0x2010 (temperature and humidity
     * stopped) still returns false, because the 0x4000 bit is clear.
     */
    public boolean isStop() {
        return isTemperatureStop() && isHumidityStop() && isAccelerateStop();
    }

    public boolean isSupportAcceleration() {
        return isSupportAcceleration;
    }

    public boolean isSupportHumility() {
        return isSupportHumility;
    }

    public boolean isSupportTemperature() {
        return isSupportTemperature;
    }

    public boolean isTempEnable() {
        return isTempEnable;
    }

    /**
     * The full and stopped flags are separate bits, so a channel can report full without reporting
     * stopped.
     */
    public boolean isTemperatureFull() {
        return (status & APP_MSG_EVENT_FULL) != 0;
    }

    public boolean isTemperatureStop() {
        return (status & APP_MSG_EVENT_STOPPED) != 0;
    }

    /**
     * Setters store values as given. Ranges are enforced only later, inside getConfig, and only
     * for the two intervals and the temperature limits.
     */
    public void setAccGroupSize(int accGroupSize) {
        this.accGroupSize = accGroupSize;
    }

    public void setAccRawData(List<Integer> accRawData) {
        this.accRawData = accRawData;
    }

    public void setAccelerateEnable(boolean accelerateEnable) {
        isAccelerateEnable = accelerateEnable;
    }

    public void setAccelerateSignature(String accelerateSignature) {
        this.accelerateSignature = accelerateSignature;
    }

    /**
     * The list is stored by reference, so later changes made by the caller show through
     * getAccelerates and getAccelerateSize.
     */
    public void setAccelerates(List<Accelerate> accelerates) {
        this.accelerates = accelerates;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setConfigLatitude(int configLatitude) {
        this.configLatitude = configLatitude;
    }

    public void setConfigLocationAccuracy(int configLocationAccuracy) {
        this.configLocationAccuracy = configLocationAccuracy;
    }

    public void setConfigLongitude(int configLongitude) {
        this.configLongitude = configLongitude;
    }

    public void setConfigTime(int configTime) {
        this.configTime = configTime;
    }

    public void setCurLatitude(int curLatitude) {
        this.curLatitude = curLatitude;
    }

    public void setCurLocationAccuracy(int curLocationAccuracy) {
        this.curLocationAccuracy = curLocationAccuracy;
    }

    public void setCurLongitude(int curLongitude) {
        this.curLongitude = curLongitude;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public void setEventMode(int eventMode) {
        this.eventMode = eventMode;
    }

    public void setEventTHS(int eventTHS) {
        this.eventTHS = eventTHS;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setFullScale(int fullScale) {
        this.fullScale = fullScale;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setHumidityData(List<Integer> humidityData) {
        this.humidityData = humidityData;
    }

    public void setHumidityEnable(boolean humidityEnable) {
        isHumidityEnable = humidityEnable;
    }

    public void setHumidityGroupSize(int humidityGroupSize) {
        this.humidityGroupSize = humidityGroupSize;
    }

    public void setHumidityInterval(int humidityInterval) {
        this.humidityInterval = humidityInterval;
    }

    public void setHumidityRunningTime(int humidityRunningTime) {
        this.humidityRunningTime = humidityRunningTime;
    }

    public void setHumiditySignature(String humiditySignature) {
        this.humiditySignature = humiditySignature;
    }

    public void setHumidityStartDelay(int humidityStartDelay) {
        this.humidityStartDelay = humidityStartDelay;
    }

    public void setODR(int ODR) {
        this.ODR = ODR;
    }

    public void setPerEventCount(int perEventCount) {
        this.perEventCount = perEventCount;
    }

    public void setPerEventTime(int perEventTime) {
        this.perEventTime = perEventTime;
    }

    public void setRemainingRunTime(long remainingRunTime) {
        this.remainingRunTime = remainingRunTime;
    }

    public void setRestPowerInfo(String restPowerInfo) {
        this.restPowerInfo = restPowerInfo;
    }
    public void setSaltNo(String saltNo) {
        this.saltNo = saltNo;
    }

    /**
     * Replaces every flag at once. The is...Full and is...Stop methods read this field directly
     * each time they are called.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportAcceleration(boolean supportAcceleration) {
        isSupportAcceleration = supportAcceleration;
    }

    public void setSupportHumility(boolean supportHumility) {
        isSupportHumility = supportHumility;
    }

    public void setSupportTemperature(boolean supportTemperature) {
        isSupportTemperature = supportTemperature;
    }

    public void setTempData(List<Float> tempData) {
        this.tempData = tempData;
    }

    public void setTempEnable(boolean tempEnable) {
        isTempEnable = tempEnable;
    }

    public void setTempGroupSize(int tempGroupSize) {
        this.tempGroupSize = tempGroupSize;
    }

    public void setTempInterval(int tempInterval) {
        this.tempInterval = tempInterval;
    }
    public void setTempRunningTime(int tempRunningTime) {
        this.tempRunningTime = tempRunningTime;
    }
    public void setTempSignature(String tempSignature) {
        this.tempSignature = tempSignature;
    }
    public void setTempStartDelay(int tempStartDelay) {
        this.tempStartDelay = tempStartDelay;
    }

    public void setTempValidMaximum(int tempValidMaximum) {
        this.tempValidMaximum = tempValidMaximum;
    }

    public void setTempValidMinimum(int tempValidMinimum) {
        this.tempValidMinimum = tempValidMinimum;
    }

    public void setTimeFactor(double timeFactor) {
        this.timeFactor = timeFactor;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Covers the configuration, the readings and the identity fields. It leaves out status,
     * battery, remainingRunTime, timeFactor, the support flags, accRawData and the version
     * strings, so a maintainer must read those through their getters.
     */
    @Override
    public String toString() {
        return "SensorData{" +
                "tempData=" + tempData +
                ", tempSignature='" + tempSignature + '\'' +
                ", isTempEnable=" + isTempEnable +
                ", tempInterval=" + tempInterval +
                ", tempStartDelay=" + tempStartDelay +
                ", tempRunningTime=" + tempRunningTime +
                ", tempValidMinimum=" + tempValidMinimum +
                ", tempValidMaximum=" + tempValidMaximum +
                ", accuracy=" + accuracy +
                ", tempGroupSize=" + tempGroupSize +
                ", isHumidityEnable=" + isHumidityEnable +
                ", humidityData=" + humidityData +
                ", humiditySignature='" + humiditySignature + '\'' +
                ", humidityInterval=" + humidityInterval +
                ", humidityStartDelay=" + humidityStartDelay +
                ", humidityRunningTime=" + humidityRunningTime +
                ", humidityGroupSize=" + humidityGroupSize +
                ", isAccelerateEnable=" + isAccelerateEnable +
                ", fullScale=" + fullScale +
                ", ODR=" + ODR +
                ", eventMode=" + eventMode +
                ", eventTHS=" + eventTHS +
                ", perEventCount=" + perEventCount +
                ", perEventTime=" + perEventTime +
                ", accGroupSize=" + accGroupSize +
                ", accelerates=" + accelerates +
                ", accelerateSignature='" + accelerateSignature + '\'' +
                ", uid='" + uid + '\'' +
                ", vid='" + vid + '\'' +
                ", saltNo='" + saltNo + '\'' +
                ", account='" + account + '\'' +
                ", configTime=" + configTime +
                ", configLongitude=" + configLongitude +
                ", configLatitude=" + configLatitude +
                ", configLocationAccuracy=" + configLocationAccuracy +
                ", curLongitude=" + curLongitude +
                ", curLatitude=" + curLatitude +
                ", curLocationAccuracy=" + curLocationAccuracy +
                ", curTime=" + curTime +
                ", restPowerInfo='" + restPowerInfo + '\'' +
                '}';
    }
}
