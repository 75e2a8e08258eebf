/*
 * Typed accessors over PrefsStore for session, account, device and per-account data, each reading
 * or writing one fixed key. Config lists and regex settings are stored as JSON under keys prefixed
 * with the current account id. They must therefore be saved after setAccountId, and they are read
 * back for whichever account id is stored at call time. Read defaults are empty strings for text,
 * the phone device name for device type, true for env and false for the device markers.
 */
package com.alvalin.vctb.storage;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alvalin.vctb.network.model.config.ConfigResponse;
import com.alvalin.vctb.network.model.datapoint.custom.RegexResponse;
import com.alvalin.vctb.utils.pda.DeviceType;

import java.lang.reflect.Type;
import java.util.List;

import com.alvalin.common.utils.GsonUtils;

public class AppPrefs extends PrefsStore {

  public static void setAccountId(String value) {
    putString("accountId", value);
  }

  public static void setBuAppId(String value) {
    putString("buAppId", value);
  }

  public static void setBuName(String value) {
    putString("buName", value);
  }

  /**
   * A null list is ignored, leaving the configs already saved for this account in place.
   */
  public static void saveConfigs(List<ConfigResponse> data) {
    if (data == null) {
      return;
    }
    putString(getAccountId() + "_config", GsonUtils.toJson(data));
  }

  public static void saveRegex(RegexResponse data) {
    if (data == null) {
      return;
    }
    putString(getAccountId() + "_regex", GsonUtils.toJson(data));
  }

  public static void putValue(String key, String value) {
    putString(key, value);
  }

  public static void setDeviceType(String deviceType) {
    putString("device_type", deviceType);
  }

  public static void setFunctionType(String type) {
    putString("functionType", type);
  }

  public static void setUserToken(String value) {
    putString("userToken", value);
  }

  public static void setUserName(String value) {
    putString("userName", value);
  }

  public static void setAdmin(boolean value) {
    putBoolean("admin", value);
  }

  public static void setEnv(boolean b) {
    putBoolean("env", b);
  }

  public static boolean isDeviceSensor() {
    return getBoolean("is_device_sensor", false);
  }

  public static boolean isDeviceUhf() {
    return getBoolean("is_device_uhf", false);
  }

  /**
   * Logs out by removing only the token and the env flag. Account, names and per-account data
   * stay, and isEnv then falls back to true.
   */
  public static void clearSession() {
    remove("userToken");
    remove("env");
  }

  /**
   * The device markers are only ever written as true here.
   */
  public static void markDeviceSensor() {
    putBoolean("is_device_sensor", true);
  }

  public static void markDeviceUhf() {
    putBoolean("is_device_uhf", true);
  }

  public static String getAccount() {
    return getString("account", "");
  }

  public static String getAccountId() {
    return getString("accountId", "");
  }

  public static String getBuAppId() {
    return getString("buAppId", "");
  }

  public static String getBuName() {
    return getString("buName", "");
  }

  public static List<ConfigResponse> getConfigs() {
    Type type = new TypeToken<List<ConfigResponse>>() {}.getType();
    // An empty string is passed when nothing is stored; the result then depends on GsonUtils, and
    // callers check for null.
    return GsonUtils.fromJson(getString(getAccountId() + "_config", ""), type);
  }

  public static RegexResponse getRegex() {
    return GsonUtils.fromJson(getString(getAccountId() + "_regex", ""), RegexResponse.class);
  }

  public static String getValue(String key) {
    return getString(key, "");
  }

  public static String getDeviceType() {
    return getString("device_type", DeviceType.PHONE.getDeviceName());
  }

  public static String getFunctionType() {
    return getString("functionType", "");
  }

  public static String getUserToken() {
    return getString("userToken", "");
  }

  public static String getUserName() {
    return getString("userName", "");
  }

  public static boolean isEnv() {
    return getBoolean("env", true);
  }

  /**
   * An absent token and an empty stored token both count as no token.
   */
  public static boolean hasUserToken() {
    return !TextUtils.isEmpty(getString("userToken", ""));
  }

  public static void setAccount(String value) {
    putString("account", value);
  }
}
