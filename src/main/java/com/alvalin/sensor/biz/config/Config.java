/*
 * Holds one sensor's configuration and device details as read from the chip: versions,
 * identifiers, battery, temperature and humidity timing, the valid temperature range, the
 * configured location, feature flags and a status bitmask. ReadConfig fills it through the setters
 * while it walks its command chain, then hands the finished object to a ConfigNotifier. Apart from
 * the bit tests on status, every accessor stores or returns a field unchanged. The isTemperature,
 * isHumidity and isAccelerate full and stop methods, and isStop, mask status with single-bit
 * constants, so they always reflect the latest setStatus value.
 */
package com.alvalin.sensor.biz.config;

/**
 * No setter validates its input, so ranges and units are whatever the caller stores; ReadConfig
 * stores the two temperature limits in whole degrees and the coordinates in degrees.
 */
public class Config {
	
	
	// 一级标签
	private final int APP_MSG_EVENT_PRISTINE					= 0x0001;
	/**
	 * Each of these constants is a distinct single bit, running upward from 0x0001 to 0x10000, so
	 * several events can be set in status at the same time.
	 */
	private final int APP_MSG_EVENT_CONFIGURED					= 0x0002;
	private final int APP_MSG_EVENT_STARTING					= 0x0004;
	private final int APP_MSG_EVENT_LOGGING						= 0x0008;
	/**
	 * Bit 0x0010 is the temperature stop flag that isTemperatureStop tests.
	 */
	private final int APP_MSG_EVENT_STOPPED						= 0x0010;
	private final int APP_MSG_EVENT_TEMPERATURE_TOO_HIGH		= 0x0020;
	private final int APP_MSG_EVENT_TEMPERATURE_TOO_LOW			= 0x0040;
	private final int APP_MSG_EVENT_BOD							= 0x0080;
	/**
	 * Bit 0x0100 is the temperature full flag that isTemperatureFull tests.
	 */
	private final int APP_MSG_EVENT_FULL						= 0x0100;
	private final int APP_MSG_EVENT_EXPIRED						= 0x0200;
	private final int APP_MSG_EVENT_I2C_ERROR					= 0x0400;
	private final int APP_MSG_EVENT_SPI_ERROR					= 0x0800;
	private final int APP_MSG_EVENT_USER_STOP					= 0x1000;
	/**
	 * Bits 0x2000 to 0x10000 are the separate humidity and acceleration stop and full flags.
	 */
	private final int APP_MSG_EVENT_H_STOPPED					= 0x2000;
	private final int APP_MSG_EVENT_G_STOPPED					= 0x4000;
	private final int APP_MSG_EVENT_H_FULL						= 0x8000;
	/**
	 * 0x10000 is bit 16, past the low 16 bits, so status must keep all of its int bits for
	 * isAccelerateFull to work.
	 */
	private final int APP_MSG_EVENT_G_FULL						= 0x10000;

	
	// Hardware Version
	private String hardwareVersion;
	
	// Firmware Version
	private String firmwareVersion;
	
	// battery
	private int battery;

	// Product Chip
	private String uid;

	// VID
	private String vid;

	/**
	 * ReadConfig fills this from the salt version in the GETVID response.
	 */
	private String saltNo;

	// Interval
	private int interval;

	// Duration time
	private int runningTime;

	// Start delay
	private int startDelay;

	// Temperature valid Maximum
	private float validMaximum;

	// Temperature valid Minimum
	private float validMinimum;

	// Configuration time
	private int configTime;

	// Product configuration latitude info, uint is degree
	private float configLatitude;

	// Product configuration longitude info, uint is degree
	private float configLongitude;

	// Product configuration location accuracy, uint is meters
	private int configLocationAccuracy;

	// status
	private int status;

	/**
	 * ReadConfig stores the account from the config response with surrounding whitespace trimmed.
	 */
	private String account;

	/**
	 * ReadConfig copies the three humidity timing values from the config response without unit
	 * conversion.
	 */
	private int humidityInterval;

	private int humidityStartDelay;

	private int humidityRunningTime;

	// temperature switch
	private boolean isTempEnable;

	/**
	 * remaining running time
	 */
	private long remainingRunTime;

	private boolean isAccelerateEnable;

	private boolean isHumidityEnable;

	/**
	 * ReadConfig sets these three support flags from the version response, before any config
	 * values arrive.
	 */
	private boolean isSupportHumility;

	private boolean isSupportAcceleration;
	
	private boolean isSupportTemperature;

	public String getAccount() {
		return account;
	}

	public int getBattery() {
		return battery;
	}

	public float getConfigLatitude() {
		return configLatitude;
	}

	public int getConfigLocationAccuracy() {
		return configLocationAccuracy;
	}

	public float getConfigLongitude() {
		return configLongitude;
	}

	public int getConfigTime() {
		return configTime;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public int getHumidityInterval() {
		return humidityInterval;
	}

	public int getHumidityRunningTime() {
		return humidityRunningTime;
	}

	public int getHumidityStartDelay() {
		return humidityStartDelay;
	}

	public int getInterval() {
		return interval;
	}

	/**
	 * Returns the same field as getConfigLatitude; ReadConfig has already scaled the raw value to
	 * degrees, e.g. 31230000 becomes 31.23.
	 */
	public float getRealConfigLatitude() {
		return configLatitude;
	}

	public float getRealConfigLongitude() {
		return configLongitude;
	}

	/**
	 * Returns the same field as getValidMaximum; ReadConfig has already divided the raw tenths by
	 * 10, e.g. 255 becomes 25.5.
	 */
	public float getRealValidMaximum() {
		return validMaximum;
	}

	public float getRealValidMinimum() {
		return validMinimum;
	}
	
	/**
	 * Holds EstimateRuntime's result, or Integer.MAX_VALUE when the estimate threw.
	 */
	public long getRemainingRunTime() {
		return remainingRunTime;
	}

	public int getRunningTime() {
		return runningTime;
	}

	public String getSaltNo() {
		return saltNo;
	}

	public int getStartDelay() {
		return startDelay;
	}

	public int getStatus() {
		return status;
	}

	public String getUid() {
		return uid;
	}

	public float getValidMaximum() {
		return validMaximum;
	}

	public float getValidMinimum() {
		return validMinimum;
	}

	public String getVid() {
		return vid;
	}

	public boolean isAccelerateEnable() {
		return isAccelerateEnable;
	}

	public boolean isAccelerateFull() {
		// Example: status 0x10000 gives true, while status 0x8000 (the humidity full bit) gives
		// false.
		return (status & APP_MSG_EVENT_G_FULL) != 0;
	}

	public boolean isAccelerateStop() {
		return (status & APP_MSG_EVENT_G_STOPPED) != 0;
	}

	public boolean isHumidityEnable() {
		return isHumidityEnable;
	}

	// humidity full
	public boolean isHumidityFull() {
		return (status & APP_MSG_EVENT_H_FULL) != 0;
	}

	// humidity stop
	public boolean isHumidityStop() {
		return (status & APP_MSG_EVENT_H_STOPPED) != 0;
	}

	/**
	 * All three stop bits must be set, whatever the support or enable flags say. Example: status
	 * 0x2010 has the temperature and humidity stop bits but lacks 0x4000, so the result is false;
	 * 0x6010 gives true.
	 */
	public boolean isStop() {
		return this.isTemperatureStop() && this.isHumidityStop()
				&& this.isAccelerateStop();
	}


	public boolean isSupportAcceleration() {
		return isSupportAcceleration;
	}

	public boolean isSupportHumility() {
		return isSupportHumility;
	}
	
	public boolean isSupportTemperature(){
		return this.isSupportTemperature;
	}
	

	// temperature switch
	public boolean isTempEnable() {
		return isTempEnable;
	}


	public boolean isTemperatureFull(){
		return (status & APP_MSG_EVENT_FULL) != 0;
	}

	public boolean isTemperatureStop() {
		return (status & APP_MSG_EVENT_STOPPED) != 0;
	}




	public void setAccelerateEnable(boolean isAccelerateEnable) {
		this.isAccelerateEnable = isAccelerateEnable;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * ReadConfig passes a percentage from EstimateRuntime.getBatteryPercent, not the raw reading.
	 */
	public void setBattery(int battery) {
		this.battery = battery;
	}

	public void setConfigLatitude(float configLatitude) {
		this.configLatitude = configLatitude;
	}

	public void setConfigLocationAccuracy(int configLocationAccuracy) {
		this.configLocationAccuracy = configLocationAccuracy;
	}

	public void setConfigLongitude(float configLongitude) {
		this.configLongitude = configLongitude;
	}

	public void setConfigTime(int configTime) {
		this.configTime = configTime;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public void setHumidityEnable(boolean isHumidityEnable) {
		this.isHumidityEnable = isHumidityEnable;
	}

	public void setHumidityInterval(int humidityInterval) {
		this.humidityInterval = humidityInterval;
	}

	public void setHumidityRunningTime(int humidityRunningTime) {
		this.humidityRunningTime = humidityRunningTime;
	}

	public void setHumidityStartDelay(int humidityStartDelay) {
		this.humidityStartDelay = humidityStartDelay;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setRemainingRunTime(long remainingRunTime) {
		this.remainingRunTime = remainingRunTime;
	}

	public void setRunningTime(int runningTime) {
		this.runningTime = runningTime;
	}

	public void setSaltNo(String saltNo) {
		this.saltNo = saltNo;
	}

	public void setStartDelay(int startDelay) {
		this.startDelay = startDelay;
	}

	/**
	 * Replaces the whole bitmask, so every bit test reads the new value on its next call.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setSupportAcceleration(boolean isSupportAcceleration) {
		this.isSupportAcceleration = isSupportAcceleration;
	}

	public void setSupportHumility(boolean isSupportHumility) {
		this.isSupportHumility = isSupportHumility;
	}

	public void setSupportTemperature(boolean isSupportTemperature) {
		this.isSupportTemperature = isSupportTemperature;
	}

	public void setTempEnable(boolean isTempEnable) {
		this.isTempEnable = isTempEnable;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setValidMaximum(float validMaximum) {
		this.validMaximum = validMaximum;
	}

	public void setValidMinimum(float validMinimum) {
		this.validMinimum = validMinimum;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
}
