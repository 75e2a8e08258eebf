/*
 * Holds the SDK's shared state and drives both the NFC and BLE paths. A lazily created singleton
 * keeps the host activity, one CommunicationThread, the registration helper, the sign action, the
 * project app id and the tag listener. start enables reader mode for NFC-A and NFC-V tags with
 * this object as the callback, and each discovered tag is queued to the communication thread as a
 * Message unless a BLE link is active. Reads of config, sensor data, version, share zone and
 * verification code each build a new worker that uses the stored activity. Verification and
 * configuration also add the register's token and the project app id.
 */
package com.alvalin.sensor.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alvalin.common.register.BaasRegister;
import com.alvalin.common.register.ChallengeIdNotifier;
import com.alvalin.common.register.OnRegisterNotifier;
import com.alvalin.common.register.SignAction;
import com.alvalin.common.register.SignNotifier;
import com.alvalin.common.utils.DevicesUtils;
import com.alvalin.common.utils.GsonUtils;
import com.alvalin.sensor.OnTagListener;
import com.alvalin.sensor.biz.config.ConfigNotifier;
import com.alvalin.sensor.biz.config.ReadConfig;
import com.alvalin.sensor.biz.setting.ConfigureAction;
import com.alvalin.sensor.biz.setting.SetConfigNotifier;
import com.alvalin.sensor.biz.setting.SettingParam;
import com.alvalin.sensor.biz.share.ReadShareZone;
import com.alvalin.sensor.biz.share.ShareZoneNotifier;
import com.alvalin.sensor.biz.temperature.ReadSensorData;
import com.alvalin.sensor.biz.temperature.ReadSensorDataNotifier;
import com.alvalin.sensor.biz.temperature.SensorJsonData;
import com.alvalin.sensor.biz.verify.VerifyBean;
import com.alvalin.sensor.biz.verify.VerifyNotifier;
import com.alvalin.sensor.biz.verify.VerifyTemperature;
import com.alvalin.sensor.biz.verifycode.RequestVerifyCode;
import com.alvalin.sensor.biz.verifycode.VerifyCodeNotifier;
import com.alvalin.sensor.biz.versioninfo.ReadSensorVersion;
import com.alvalin.sensor.biz.versioninfo.SensorVersionNotifier;
import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.CommunicationThread;
import com.alvalin.sensor.connect.ble.BLEConnectNotifier;
import com.alvalin.sensor.connect.ble.command.ConnectBLECommand;
import com.alvalin.sensor.connect.ble.command.DisconnectBLECommand;

public class NdefSDK implements NfcAdapter.ReaderCallback {

  /**
   * Set by init and cleared by close; while it is null, vibration is skipped, reader mode cannot
   * be toggled, and workers receive null.
   */
  private FragmentActivity activity;

  /**
   * Created on demand by several methods; close quits it and sets it back to null.
   */
  private CommunicationThread communicationThread;

  private static NdefSDK ndefSDK;

  private SignAction signAction;
  private BaasRegister register;
  private String projectAppId;
  /**
   * Tracks whether reader mode is enabled, so start does not enable it twice and close knows to
   * pause first.
   */
  private boolean isStart = false;

  private OnTagListener onTagListener;

  private NdefSDK() {
    // Stops a second instance from being built, even through reflection.
    if (ndefSDK != null) {
      throw new RuntimeException(
          getClass().getSimpleName() + " singleton already exist");
    }
    register = BaasRegister.get();
  }

  private void checkBatchData(String token, SensorJsonData data,
      VerifyNotifier verifyNotifier) {
    VerifyTemperature temperature = new VerifyTemperature();
    temperature.setToken(token);
    temperature.setAppId(projectAppId);
    temperature.setSensorJsonData(data);
    temperature.setNotify(verifyNotifier);
    // A new VerifyTemperature is built for each call, so no state carries over between
    // verifications.
    temperature.checkBatchSensorData();
  }

  private void checkTemperature(String token, VerifyBean verifyBean,
      VerifyNotifier verifyNotifier) {
    VerifyTemperature temperature = new VerifyTemperature();
    temperature.setToken(token);
    temperature.setBean(verifyBean);
    temperature.setNotify(verifyNotifier);
    // No app id is set here because verifySensorData has already stamped it on the bean.
    temperature.checkTemperature();
  }

  public static NdefSDK get() {
    if (ndefSDK == null) {
      synchronized (NdefSDK.class) {
        if (ndefSDK == null) {
          // The second null check inside the lock stops two threads that both saw null from each
          // creating an instance.
          ndefSDK = new NdefSDK();
        }
      }
    }
    return ndefSDK;
  }

  private String getAppFingerprint(Context context) {
    if (context == null) {
      return null;
    }
    String packageName = context.getPackageName();
    // The result is the package name followed directly by the signing hash string; a null context
    // yields null.
    return packageName + DevicesUtils.getSignMd5String(context);
  }

  private void getChallengeId(Context context,
      final ChallengeIdNotifier notifier) {
    // The notifier is set before the request because the challenge result is delivered to it.
    register.setChallengeIdNotify(notifier);
    register.getChallengeId(context);
  }

  private void getToken(Context context, String appId, String signInfo,
      final OnRegisterNotifier onRegisterNotifier) {
    register.setSignInfo(signInfo);
    register.setSignAppId(appId);
    // The sign info and app id are set before register so that this request carries them.
    register.register(context, onRegisterNotifier);
  }

  @SuppressLint("MissingPermission")
  private void vibrate() {
    if (activity == null) {
      return;
    }

    Vibrator vibrator = (Vibrator) activity
        .getSystemService(Context.VIBRATOR_SERVICE);
    // Read as waiting 15 ms, vibrating 30 ms, pausing 60 ms and vibrating 90 ms, for 195 ms in
    // total; an index of -1 plays the pattern once.
    long[] pattern = { 15, 30, 60, 90 }; // OFF/ON/OFF/ON...
    if (vibrator != null) {
      vibrator.vibrate(pattern, -1);
    }
  }

  public void bleConnect(String mac, BLEConnectNotifier notifier) {
    ConnectBLECommand command = new ConnectBLECommand(mac);
    if (communicationThread == null) {
      communicationThread = new CommunicationThread();
    }
    // The connect is queued before the callback is replaced, and any later setChipCallback, such
    // as from a tag scan, overwrites this one.
    communicationThread.connectBLE(command);
    communicationThread.setChipCallback(new ChipCallback() {

      @Override
      public void onCallback(Object object) {
        boolean connect = false;
        if (object instanceof Boolean) {
          connect = (boolean) object;
        }
        if (notifier != null) {
          notifier.onBLEConnect(connect);
        }
      }
    });
  }

  public void bleDisconnect() {
    // Does nothing if no communication thread exists, for example after close.
    if (communicationThread == null || !communicationThread.isBLE()) {
      return;
    }
    // A null callback clears any callback left over from the previous command.
    sendCommand(new DisconnectBLECommand(), null);
  }

  public void close() {
    if (isStart) {
      pause();
    }
    if (communicationThread != null) {
      communicationThread.quit();
    }
    // Later calls build a fresh thread lazily, but sendMessage does not and will throw until one
    // exists.
    communicationThread = null;
    activity = null;
  }

  /**
   * Called on both create and every resume; the latest activity wins, and an existing thread is
   * reused.
   */
  public void init(FragmentActivity activity) {
    this.activity = activity;
    if (communicationThread == null) {
      communicationThread = new CommunicationThread();
    }
  }

  public void initBLE(Context context) {
    if (communicationThread == null) {
      communicationThread = new CommunicationThread();
    }
    communicationThread.intBLE(context);
  }

  public boolean isBLE() {
    return communicationThread != null && communicationThread.isBLE();
  }

  @Override
  public void onTagDiscovered(Tag tag) {
    if (tag == null) {
      return;
    }
    // Tags are dropped while a BLE link is up.
    if (isBLE()) {
      return;
    }
    Message msg = Message.obtain();
    msg.obj = tag;
    // Clears any callback left from an earlier command before this tag is queued.
    communicationThread.setChipCallback(null);
    if (onTagListener != null) {
      onTagListener.onTagDiscovered(tag);
    }
    communicationThread.sendMessage(msg);
    // Vibrates only after the tag is queued, and only when an activity is held.
    vibrate();
  }

  public void pause() {
    isStart = false;
    // The listener must be set again after each pause, as the two-argument onResume does.
    onTagListener = null;
    NfcAdapter adapter = null;
    if (activity != null) {
      adapter = NfcAdapter.getDefaultAdapter(activity);
    }
    if (adapter != null) {
      adapter.disableReaderMode(activity);
    }
  }

  public void readConfig(ConfigNotifier configNotifier) {
    ReadConfig read = new ReadConfig();
    read.read(activity, configNotifier);
  }

  public void readSensorData(String account,
      ReadSensorDataNotifier sensorDataNotifier) {
    ReadSensorData temperature = new ReadSensorData();
    temperature.read(activity, account, sensorDataNotifier);
  }

  public void readSensorVersion(SensorVersionNotifier notifier) {
    ReadSensorVersion read = new ReadSensorVersion();
    read.read(activity, notifier);
  }

  public void readShareZone(ShareZoneNotifier shareZoneNotifier) {
    ReadShareZone read = new ReadShareZone();
    read.read(activity, shareZoneNotifier);
  }

  /**
   * Registration runs as a chain: fetch a challenge id, have the sign action sign it, then
   * exchange the signature for a token through the register. A challenge code of 1 is treated as
   * success; any other code and response are passed straight to the notifier.
   */
  public void register(final OnRegisterNotifier notify) {

    final SignNotifier signNotify = new SignNotifier() {

      @Override
      public void onSignResult(String signInfo, String appId) {
        if (!TextUtils.isEmpty(signInfo)) {
          getToken(activity, appId, signInfo, notify);
        } else {
          if (notify != null) {
            // An empty signature is reported as code 100004 without contacting the register.
            notify.onRegisterResult(100004, "signInfo error");
          }
        }
      }
    };

    getChallengeId(activity, new ChallengeIdNotifier() {

      @Override
      public void onChallengeIdResult(int code, String response) {
        if (code == 1) {
          // 获取challengeId成功
          // 签名
          if (signAction != null) {
            signAction.sign(activity, response, signNotify);
          }

        } else {
          if (notify != null) {
            notify.onRegisterResult(code, response);
          }
        }
      }
    });
  }

  public void registerCacheThenNetwork(final OnRegisterNotifier notifier) {
    // A cached token with code 1 is returned as is; any other code falls back to the full register
    // chain with the same notifier.
    register.readCacheToken(activity, new OnRegisterNotifier() {

      @Override
      public void onRegisterResult(int code, String res) {

        if (code != 1) {
          // 获取缓存的token失败，重新注册
          register(notifier);
        } else {
          if (notifier != null) {
            notifier.onRegisterResult(code, res);
          }
        }
      }
    });
  }

  public void requestVerifyCode(VerifyCodeNotifier verifyNotifier) {
    RequestVerifyCode temperature = new RequestVerifyCode();
    temperature.read(activity, verifyNotifier);
  }

  public void sendCommand(Command command, ChipCallback action) {
    if (communicationThread == null) {
      communicationThread = new CommunicationThread();
    }
    if (command != null) {
      communicationThread.sendCommand(command);
    }
    communicationThread.setChipCallback(action);
  }

  public void sendMessage(Message message) {
    communicationThread.sendMessage(message);
  }

  public void setOnTagListener(OnTagListener onTagListener) {
    this.onTagListener = onTagListener;
  }

  public void setSignAction(SignAction signAction) {
    this.signAction = signAction;
  }

  public void start() {
    if (isStart) {
      return;
    }
    isStart = true;
    NfcAdapter adapterTemp = null;
    if (activity != null) {
      adapterTemp = NfcAdapter.getDefaultAdapter(activity);
    }
    if (adapterTemp != null) {
      // Only NFC-A and NFC-V tags are delivered to onTagDiscovered; no extras bundle is passed.
      adapterTemp.enableReaderMode(activity, this,
          NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_V, null);
    }
  }

  public void verifySensorData(VerifyBean verifyBean,
      VerifyNotifier verifyNotifier) throws IllegalArgumentException {
    // 非空
    if (verifyBean == null) {
      throw new IllegalArgumentException("VerifyBean can't be null");
    }

    verifyBean.setAppId(projectAppId);
    checkTemperature(register.getToken(), verifyBean, verifyNotifier);
  }

  public void verifySensorDataBatch(String str,
      VerifyNotifier verifyNotifier) throws IllegalArgumentException {
    // A parse that yields null reaches the null check in the object overload and throws
    // IllegalArgumentException.
    verifySensorDataBatch(
        GsonUtils.fromJson(str, SensorJsonData.class),
        verifyNotifier);
  }

  public void writeConfig(SettingParam param,
      SetConfigNotifier configNotifier) {
    // The register's token goes in as the account argument, while the param's own account is
    // passed separately.
    String account = register.getToken();

    new ConfigureAction().start(activity, account, projectAppId,
        param.getAccount(), param.getVerifyCode(),
        param.isTempEnable(), param.getInterval(),
        param.getStartDelay(), param.getRunningTime(),
        param.getValidMinimum(), param.getValidMaximum(),
        param.isHumidityEnable(), param.getHumidityInterval(),
        param.getHumidityStartDelay(), param.getHumidityRunningTime(),
        param.isAccelerateEnable(), param.getAccelerateType(),
        configNotifier);
  }

  public void verifySensorDataBatch(SensorJsonData data,
      VerifyNotifier verifyNotifier) throws IllegalArgumentException {
    // 非空
    if (data == null) {
      throw new IllegalArgumentException("VerifyBean can't be null");
    }

    checkBatchData(register.getToken(), data, verifyNotifier);
  }

  public void init(String verifyId, String projectAppId) {
    // The verify id goes to the register, and the project app id is kept for verification and
    // configuration.
    this.projectAppId = projectAppId;
    register.setAppId(verifyId);
  }
}
