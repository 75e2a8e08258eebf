/*
 * Reads a sensor's full configuration through NdefSDK as a strict chain of four commands. read
 * resets the state and sends GETVERSION; each response handler then sends the next command, in the
 * order GETVERSION, GETUID, GETVID, GETCONFIG. The Config and HardwareConfig objects collect
 * values across all four responses. The GETCONFIG step runs last because the runtime estimate
 * needs the battery, power and RAM values from GETVID together with the sampling settings from
 * GETCONFIG. Any null, error-id or unexpected response ends the chain with a single notifyError
 * call, and success is reported only after GETCONFIG.
 */
package com.alvalin.sensor.biz.config;

import android.app.Activity;

import com.alvalin.sensor.biz.ChipCallback;
import com.alvalin.sensor.biz.NdefSDK;
import com.alvalin.sensor.biz.setting.EstimateRuntime;
import com.alvalin.sensor.biz.share.HardwareConfig;
import com.alvalin.sensor.connect.NHSMessage;
import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.command.GetConfigCommand;
import com.alvalin.sensor.connect.command.GetUidCommand;
import com.alvalin.sensor.connect.command.GetVersionCommand;
import com.alvalin.sensor.connect.command.GetVidCommand;
import com.alvalin.sensor.connect.response.GetConfigResponse;
import com.alvalin.sensor.connect.response.GetUidResponse;
import com.alvalin.sensor.connect.response.GetVersionResponse;
import com.alvalin.sensor.connect.response.GetVidResponse;

/**
 * All in-flight state lives in fields, so calling read again replaces config, hardwareConfig and
 * the notifier, and any response still on its way is written into the new objects.
 */
public class ReadConfig {
	
	private Activity activity;
	private Config config;
	private HardwareConfig hardwareConfig;
	private ConfigNotifier configNotifier;
	/**
	 * A single callback serves all four commands. A null result, an Integer resource id or an
	 * object of an unknown type ends the chain with an error, while a Response moves the chain on.
	 */
	private ChipCallback chipCallback = new ChipCallback() {
		@Override
		public void onCallback(Object object) {
			if (null == object) {
				notifyError("response null");
			} else if (object instanceof Integer) {
				int resId = (int) object;
				String msg = "";
				// A zero or negative id, or a null activity, leaves the message empty. A failed
				// getString only prints its stack trace and still reports the empty message.
				if (activity != null && resId > 0) {
					try {
						msg = activity.getString(resId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				notifyError(msg);
			} else if (object instanceof Response) {
				Response response = (Response) object;
				handleResponse(response);
			} else {
				notifyError("response exception");
			}
		}
	};
	
	/**
	 * Must run only after both the GETVID and GETCONFIG setters on hardwareConfig, because the
	 * builder reads every one of them; handleResponse calls it only at the end of the GETCONFIG
	 * case.
	 */
	private long estimateRunningTime() {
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

		long estimateLong;
		try{
			EstimateRuntime estimateRuntime = builder.build();
			estimateLong = estimateRuntime.estimateRunningTime();
		}catch (Exception e){
			// if occurs exception , return the biggest time
			estimateLong = Integer.MAX_VALUE;
		}
		return estimateLong;
	}

	private void handleResponse(Response response) {
		NHSMessage.Id id = response.getId();
		// Each case except GETCONFIG sends the next command, so the order of the chain is set
		// here.
		switch (id) {
		case GETCONFIG:
			GetConfigResponse getConfigResponse = (GetConfigResponse) response;
			config.setTempEnable(getConfigResponse.isTempEnable());
			config.setHumidityEnable(getConfigResponse.isHumidityEnable());
			config.setAccelerateEnable(getConfigResponse.isAccelerateEnable());
			config.setConfigTime(getConfigResponse.getConfigTime());
			config.setInterval(getConfigResponse.getInterval());
			config.setStartDelay(getConfigResponse.getStartDelay());
			config.setRunningTime(getConfigResponse.getRunningTime());
			// The raw limits are in tenths of a degree, e.g. 255 becomes 25.5 and -100 becomes
			// -10.0.
			float validMinimum = ((float) getConfigResponse.getValidMinimum()) / 10f;
			float validMaximum = ((float) getConfigResponse.getValidMaximum()) / 10f;
			// Coordinates come in millionths of a degree, e.g. 31230000 becomes 31.23.
			float configLongitude = ((float) getConfigResponse.getLongitude()) / 1000000f;
			float configLatitude = ((float) getConfigResponse.getLatitude()) / 1000000f;
			config.setValidMinimum(validMinimum);
			config.setValidMaximum(validMaximum);
			config.setConfigLongitude(configLongitude);
			config.setConfigLatitude(configLatitude);
			config.setConfigLocationAccuracy(getConfigResponse.getHorizontalAccuracyMeters());
			config.setHumidityInterval(getConfigResponse.getHumidityInterval());
			config.setHumidityStartDelay(getConfigResponse.getHumidityStartDelay());
			config.setHumidityRunningTime(getConfigResponse.getHumidityRunningTime());
			config.setStatus(getConfigResponse.getStatus());
			config.setAccount(getConfigResponse.getAccount().trim());

			hardwareConfig.setTempEnable(getConfigResponse.isTempEnable());
			hardwareConfig.setTempInterval(getConfigResponse.getInterval());
			// hardwareConfig keeps the raw, unscaled limits, while config above holds the values
			// divided by 10.
			hardwareConfig.setValidMaximum(getConfigResponse.getValidMaximum());
			hardwareConfig.setValidMinimum(getConfigResponse.getValidMinimum());
			hardwareConfig.setTemperatureCount(getConfigResponse.getTemperatureCount());
			hardwareConfig.setHumidityEnable(getConfigResponse.isHumidityEnable());
			hardwareConfig.setHumidityInterval(getConfigResponse.getHumidityInterval());
			hardwareConfig.setHumidityCount(getConfigResponse.getHumidityCount());
			hardwareConfig.setAccelerateEnable(getConfigResponse.isAccelerateEnable());
			// This depends on the hardwareConfig setters just above having already run.
			long remainingRunningTime = estimateRunningTime();
			config.setRemainingRunTime(remainingRunningTime);
			// This is the only success path, so the notifier hears about a result only once the
			// whole chain has finished.
			notifySuccess();
			break;

		case GETUID:
			GetUidResponse getUidResponse = (GetUidResponse) response;
			String uid = getUidResponse.getNfcUid();
			config.setUid(uid);
			sendGetVidCommand();
			break;

		case GETVERSION:
			GetVersionResponse getSensorVersionResponse = (GetVersionResponse) response;
			config.setSupportTemperature(getSensorVersionResponse.isSupportTemp());
			config.setSupportHumility(getSensorVersionResponse.isSupportHumility());
			config.setSupportAcceleration(getSensorVersionResponse.isSupportAccelerate());
			config.setFirmwareVersion(getSensorVersionResponse.getFirmwareVersion());
			config.setHardwareVersion(getSensorVersionResponse.getHardwareVersion());
			sendGetUidCommand();
			break;

		case GETVID:
			GetVidResponse getVidResponse = (GetVidResponse) response;
			String vid = getVidResponse.getVid();
			String saltVersion = getVidResponse.getSaltVersion();
			config.setVid(vid);
			config.setSaltNo(saltVersion);
			// config gets a percentage, while hardwareConfig below keeps the raw battery value for
			// the runtime estimate.
			config.setBattery(EstimateRuntime.getBatteryPercent(getVidResponse.getBattery()));

			hardwareConfig.setBattery(getVidResponse.getBattery());
			hardwareConfig.setDPD(getVidResponse.getDPD());
			hardwareConfig.setACTIVE(getVidResponse.getACTIVE());
			hardwareConfig.setTotalRam(getVidResponse.getTotalRam());
			hardwareConfig.setAccelerateRam(getVidResponse.getAccelerateRam());
			hardwareConfig.setRatio(getVidResponse.getRatio());
			sendGetConfig();
			break;

		// Any other id ends the chain, and no further command is sent.
		default:
			notifyError("response exception");
			break;
		}
	}
	
	
	/**
	 * The notifier receives a null Config, and nothing happens when no notifier is set.
	 */
	private void notifyError(String error){
		if (configNotifier != null) {
			configNotifier.onReadConfig(null, error);
		}
	}
	
	private void notifySuccess(){
		if (configNotifier != null) {
			configNotifier.onReadConfig(config, null);
		}
	}

	/**
	 * Each send method uses the shared chipCallback, so every response returns through
	 * handleResponse.
	 */
	private void sendGetConfig() {
		GetConfigCommand command = new GetConfigCommand();
		NdefSDK.get().sendCommand(command, chipCallback);
	}

	private void sendGetSensorVersion() {
		GetVersionCommand command = new GetVersionCommand();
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
	
	
	////////////////////////////////////////////////////////////////
	// public
	////////////////////////////////////////////////////////////////
	
	public void read(Activity activity, ConfigNotifier notifier){
		// These fields must be set before the first command is sent, because the callback reads
		// them.
		this.activity = activity;
		this.configNotifier = notifier;
		config = new Config();
		hardwareConfig = new HardwareConfig();
		// This starts the chain; the rest is driven by the responses.
		sendGetSensorVersion();
	}
}
