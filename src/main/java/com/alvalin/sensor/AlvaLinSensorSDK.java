/*
 * Static facade over the NdefSDK singleton: each public method forwards to NdefSDK.get(), so all
 * callers share one activity, communication thread, registration helper and project app id. A host
 * activity calls onCreate, onResume, onPause and onDestroy so that NFC reader mode is on only
 * while it is in the foreground, and the thread is shut down at the end. The init overloads store
 * the app id that verification and configuration later use. Those calls also pass whatever token
 * the shared register holds at the moment they are made.
 */
package com.alvalin.sensor;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alvalin.common.register.OnRegisterNotifier;
import com.alvalin.common.register.SignAction;
import com.alvalin.common.utils.Preconditions;
import com.alvalin.sensor.biz.ChipCallback;
import com.alvalin.sensor.biz.NdefSDK;
import com.alvalin.sensor.biz.config.ConfigNotifier;
import com.alvalin.sensor.biz.setting.SetConfigNotifier;
import com.alvalin.sensor.biz.setting.SettingParam;
import com.alvalin.sensor.biz.temperature.ReadSensorDataNotifier;
import com.alvalin.sensor.biz.temperature.SensorJsonData;
import com.alvalin.sensor.biz.verify.VerifyBean;
import com.alvalin.sensor.biz.verify.VerifyNotifier;
import com.alvalin.sensor.biz.verifycode.VerifyCodeNotifier;
import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.ble.BLEConnectNotifier;

public class AlvaLinSensorSDK {

  /**
   * Throws even when reached by reflection; the class is only a namespace of static methods.
   */
  private AlvaLinSensorSDK() {
    throw new RuntimeException(
        getClass().getSimpleName() + " should not be instantiated");
  }

  /**
   * 蓝牙连接
   */
  public static void bleConnect(String mac, BLEConnectNotifier notifier) {
    // The thread is created if absent, and the notifier gets true only when the thread reports a
    // Boolean true; any other result reports false.
    NdefSDK.get().bleConnect(mac, notifier);
  }

  public static void bleDisconnect() {
    // Sends a disconnect command only while a BLE link is up; otherwise this does nothing.
    NdefSDK.get().bleDisconnect();
  }

  public static void init(String verifyId) {
    // Passes the same value as both the verify id and the project app id, and unlike the
    // two-argument init it runs no emptiness checks.
    NdefSDK.get().init(verifyId, verifyId);
  }

  public static void initBLE(Context context) {
    NdefSDK.get().initBLE(context);
  }

  public static boolean isBLEConnect() {
    // False when no communication thread exists, for example after onDestroy.
    return NdefSDK.get().isBLE();
  }

  public static void onCreate(FragmentActivity activity) {
    // Only stores the activity and creates the thread; NFC reader mode is not enabled until
    // onResume.
    NdefSDK.get().init(activity);
  }

  public static void onDestroy() {
    // Turns off reader mode if it is on, quits the thread and drops the activity, so calls that
    // need the activity afterwards receive null.
    NdefSDK.get().close();
  }

  public static void onPause() {
    // Also clears the tag listener, so resuming through the one-argument onResume leaves no
    // listener installed.
    NdefSDK.get().pause();
  }

  public static void onResume(FragmentActivity activity) {
    NdefSDK.get().init(activity);
    // Runs after init because start needs the stored activity to find the NFC adapter; it is a
    // no-op if reader mode is already on.
    NdefSDK.get().start();
  }

  public static void readConfig(ConfigNotifier configNotifier) {
    NdefSDK.get().readConfig(configNotifier);
  }

  /**
   * @param account
   *            用户账号
   * @param sensorDataNotifier
   *            ReadSensorDataNotifier
   */

  public static void readSensorData(String account,
      ReadSensorDataNotifier sensorDataNotifier) {
    // The read goes through the activity stored by onCreate or onResume.
    NdefSDK.get().readSensorData(account, sensorDataNotifier);
  }

  /**
   * @param verifyCodeNotifier
   *            VerifyCodeNotifier
   */
  public static void readVerifyCode(
      VerifyCodeNotifier verifyCodeNotifier) {
    NdefSDK.get().requestVerifyCode(verifyCodeNotifier);
  }

  public static void register(OnRegisterNotifier notifier,
      SignAction signAction) {
    NdefSDK.get().setSignAction(signAction);
    // The sign action is stored first because a fresh registration signs with it; a cached token
    // skips the network path entirely.
    NdefSDK.get().registerCacheThenNetwork(notifier);
  }

  /**
   * @param action
   *            回调方法
   */

  public static void sendCommand(Command command, ChipCallback action) {
    // A null command only replaces the callback; the callback is set after the command is queued.
    NdefSDK.get().sendCommand(command, action);
  }

  public static void setupConfig(SettingParam param,
      SetConfigNotifier notifier) {
    // The param must be non-null, since its getters are read directly.
    NdefSDK.get().writeConfig(param, notifier);
  }

  /**
   * @param verifyBean
   *            VerifyBean
   * @param verifyNotifier
   *            VerifyNotifier
   */

  public static void verifySensorData(VerifyBean verifyBean,
      VerifyNotifier verifyNotifier) throws IllegalArgumentException {
    // Throws IllegalArgumentException for a null bean, and overwrites the bean's app id with the
    // project app id.
    NdefSDK.get().verifySensorData(verifyBean, verifyNotifier);
  }

  public static void verifySensorDataBatch(SensorJsonData data,
      VerifyNotifier verifyNotifier) throws IllegalArgumentException {
    NdefSDK.get().verifySensorDataBatch(data, verifyNotifier);
  }

  /**
   * @param providerId
   *            用户APPID
   */
  public static void init(String verifyId, String providerId) {
    // 验证id不能为空
    Preconditions.checkParameterNotEmpty(verifyId, "VerifyId can't be null");
    // Both ids must be non-empty; the checks run before any state changes, so a failure leaves the
    // previous ids in place.
    Preconditions.checkParameterNotEmpty(providerId,
        "VerifyId can't be null");

    NdefSDK.get().init(verifyId, providerId);
  }

  public static void verifySensorDataBatch(String str,
      VerifyNotifier verifyNotifier) throws IllegalArgumentException {
    // The JSON is parsed into SensorJsonData and then follows the object overload.
    NdefSDK.get().verifySensorDataBatch(str, verifyNotifier);
  }

  public static void onResume(FragmentActivity activity,
      OnTagListener listener) {
    NdefSDK.get().init(activity);
    NdefSDK.get().start();
    // The listener is set after start and is called for each accepted tag before that tag is
    // queued to the thread.
    NdefSDK.get().setOnTagListener(listener);
  }
}
