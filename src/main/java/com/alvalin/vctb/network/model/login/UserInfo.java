/*
 * Keeps the logged-in user's session and per-account device settings in two SharedPreferences
 * files. Gson fills a UserInfo from a reply, setUserInfo copies selected fields into the "data"
 * file, and static getters read them back with defaults, so no instance needs to be kept. A second
 * file, "sensorData", holds camera, GPS, sensor and UHF settings under keys prefixed by the stored
 * account, so setAccount must run before those settings are saved or read for a user.
 */
package com.alvalin.vctb.network.model.login;

import com.alvalin.common.utils.GsonUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alvalin.vctb.application.AlvaLinApplication;
import com.alvalin.vctb.network.model.sensor.SensorConfig;
import com.alvalin.vctb.network.model.uhf.UHFConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserInfo {
    /**
     * Keys inside the PREF_CODE file. They are preference keys, even where they share spelling
     * with a JSON name below.
     */
    private static final String SP_KEY_SKU_AUTH = "bindSku";
    private static final String SP_KEY_TRACK_AUTH = "trackOps";
    private static final String SP_KEY_COLLECTION_AUTH = "collectionOp";
    private static final String SP_KEY_ORGANIZATION = "organization";
    private static final String SP_KEY_USERNAME = "username";
    private static final String SP_KEY_USER_TOKEN = "token";
    private static final String SP_KEY_USERID = "userId";
    private static final String SP_KEY_ORGID = "orgId";
    private static final String SP_KEY_PROJECT_APPID = "projectAppid";
    /**
     * File name for the session values written by setUserInfo, setAccount and setOrganization.
     */
    private static final String PREF_CODE = "data";
    /**
     * Public, so other code can read the chip version set from the "data" file without going
     * through this class.
     */
    public static final String KEY_CHIP_VERSION = "chipVersion";
    private static final String KEY_CAMERA_SETTING = "cameraSetting";
    private static final String KEY_SENSOR_SETTING = "sensorSetting";
    private static final String KEY_GPS_SETTING = "gpsSetting";


    /**
     * Used as a file name, not a key. Entries in it are account + one of the KEY_*_SETTING
     * suffixes.
     */
    private static final String SP_KEY_SENSOR_DATA = "sensorData";
    private static final String KEY_UHF_SETTING = "uhfSetting";

    @SerializedName("bindSku")
    private boolean bindSku;
    /**
     * A raw List whose elements are never read here. setUserInfo keeps only whether it has any
     * entries.
     */
    @SerializedName("trackOps")
    private List trackOps;

    /**
     * channelAppId, chainType, name and business_scenario are deserialized but never written to
     * preferences by setUserInfo, so the static getters cannot return them later.
     */
    @SerializedName("channelAppId")
    private String channelAppId;
    @SerializedName("chainType")
    private String chainType;
    @SerializedName("name")
    private String name;
    @SerializedName("collectionOp")
    private boolean collectionOp;
    @SerializedName("token")
    private String token;
    @SerializedName("projectAppid")
    private String projectAppid;
    @SerializedName("orgId")
    private int orgId;
    @SerializedName("userId")
    private int userId;
    @SerializedName("organization")
    private String organization;//公司名称
    @SerializedName("business_scenario")
    private String business_scenario;//业务场景

    private List<String> chipVersionList;//芯片version


    /**
     * Returns "" until setOrganization has run. setUserInfo does not write this key.
     */
    public static String getOrganization() {
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE);
        String organization = pref.getString(SP_KEY_ORGANIZATION, "");
        return organization;
    }

    public static void setOrganization(String organization) {
        SharedPreferences.Editor editor = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE).edit();
        editor.putString(SP_KEY_ORGANIZATION, organization);
        editor.apply();
    }

    /**
     * These three permission getters return false until setUserInfo has stored values.
     */
    public static boolean getSkuAuth() {
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE);
        boolean result = pref.getBoolean(SP_KEY_SKU_AUTH, false);
        return result;
    }

    public static boolean getTrackAuth() {
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE);
        boolean result = pref.getBoolean(SP_KEY_TRACK_AUTH, false);
        return result;
    }

    public static boolean getCollectionAuth() {
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE);
        boolean result = pref.getBoolean(SP_KEY_COLLECTION_AUTH, false);
        return result;
    }

    /**
     * The account lives under the "username" key. While none is stored, the per-account keys below
     * are just the bare suffixes, shared by every user without an account.
     */
    public static String getAccount() {
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE);
        return pref.getString(SP_KEY_USERNAME, "");
    }

    public static void setAccount(String account) {
        SharedPreferences.Editor editor = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE).edit();
        editor.putString(SP_KEY_USERNAME, account);
        editor.apply();
    }

    /**
     * Writes several values in one edit and does not touch the account or organization. A later
     * call overwrites every key it writes, except the chip version set.
     */
    public static void setUserInfo(UserInfo userInfo) {
        SharedPreferences.Editor editor = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE).edit();
        editor.putString(SP_KEY_USER_TOKEN, userInfo.token);
        editor.putBoolean(SP_KEY_SKU_AUTH, userInfo.bindSku);
        // Example: trackOps null or [] stores false; ["x"] stores true.
        editor.putBoolean(SP_KEY_TRACK_AUTH, userInfo.trackOps != null && userInfo.trackOps.size() > 0);
        editor.putBoolean(SP_KEY_COLLECTION_AUTH, userInfo.collectionOp);
        editor.putString(SP_KEY_PROJECT_APPID, userInfo.projectAppid);
        editor.putInt(SP_KEY_ORGID, userInfo.orgId);
        editor.putInt(SP_KEY_USERID, userInfo.userId);
        // Example: ["v1","v1","v2"] is stored as the set {v1, v2}, losing duplicates and order.
        // When the list is null the earlier set is left in place, not cleared.
        if (userInfo.chipVersionList != null) {
            editor.putStringSet(KEY_CHIP_VERSION, new HashSet<String>(userInfo.chipVersionList));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so
        // getters called right after see the new values.
        editor.apply();
    }

    public static String getToken() {
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE);
        String token = pref.getString(SP_KEY_USER_TOKEN, "");
        return token;
    }


    /**
     * An unset user id reads as 0, while an unset org id reads as -1. Checks for "not logged in"
     * must use the matching default.
     */
    public static int getUserId() {
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE);
        int result = pref.getInt(SP_KEY_USERID, 0);
        return result;
    }

    public static String getProjectAppid() {
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE);
        String result = pref.getString(SP_KEY_PROJECT_APPID, "");
        return result;
    }

    public static int getOrgId() {
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE);
        int result = pref.getInt(SP_KEY_ORGID, -1);
        return result;
    }

    /**
     * Returns null, not an empty set, when setUserInfo never stored a chip list.
     */
    public static Set<String> getChipVersionList() {
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(PREF_CODE, Context.MODE_PRIVATE);
        Set<String> result = pref.getStringSet(KEY_CHIP_VERSION, null);
        return result;
    }

    /**
     * Example: with account "op1" the key is "op1cameraSetting" in the "sensorData" file. An unset
     * value reads as true, so the camera counts as on by default.
     */
    public static Boolean getCameraConfig() {
        String account = getAccount();
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(SP_KEY_SENSOR_DATA, Context.MODE_PRIVATE);
        return pref.getBoolean(account + KEY_CAMERA_SETTING, true);
    }

    /**
     * Saves under the account stored at call time. Calling it before setAccount files the setting
     * under the wrong account.
     */
    public static void saveCameraConfig(boolean isOpen) {
        String account = getAccount();
        SharedPreferences.Editor pref = AlvaLinApplication.getAppContext().getSharedPreferences(SP_KEY_SENSOR_DATA, Context.MODE_PRIVATE).edit();
        pref.putBoolean(account + KEY_CAMERA_SETTING, isOpen).apply();
    }

    /**
     * Returns null both when nothing is stored and when the stored string is empty.
     */
    public static SensorConfig getSensorConfig() {
        String account = getAccount();
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(SP_KEY_SENSOR_DATA, Context.MODE_PRIVATE);
        String result = pref.getString(account + KEY_SENSOR_SETTING, "");
        SensorConfig config = null;
        if (!TextUtils.isEmpty(result)) {
            config = GsonUtils.fromJson(result, SensorConfig.class);
        }
        return config;
    }

    /**
     * A null argument is ignored, so the earlier saved config stays in place; this method cannot
     * clear it.
     */
    public static void saveSensorConfig(SensorConfig data) {
        if (data == null) return;
        String account = getAccount();
        SharedPreferences.Editor pref = AlvaLinApplication.getAppContext().getSharedPreferences(SP_KEY_SENSOR_DATA, Context.MODE_PRIVATE).edit();
        pref.putString(account + KEY_SENSOR_SETTING, GsonUtils.toJson(data)).apply();
    }


    /**
     * Like the camera setting, an unset GPS setting reads as true.
     */
    public static Boolean getGpsConfig() {
        String account = getAccount();
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(SP_KEY_SENSOR_DATA, Context.MODE_PRIVATE);
        return pref.getBoolean(account + KEY_GPS_SETTING, true);
    }

    public static void saveGpsConfig(boolean isOpen) {
        String account = getAccount();
        SharedPreferences.Editor pref = AlvaLinApplication.getAppContext().getSharedPreferences(SP_KEY_SENSOR_DATA, Context.MODE_PRIVATE).edit();
        pref.putBoolean(account + KEY_GPS_SETTING, isOpen).apply();
    }

    /**
     * Same scheme as getSensorConfig: null when absent, otherwise a JSON string parsed into a
     * UHFConfig.
     */
    public static UHFConfig getUHFConfig() {
        String account = getAccount();
        SharedPreferences pref = AlvaLinApplication.getAppContext().getSharedPreferences(SP_KEY_SENSOR_DATA, Context.MODE_PRIVATE);
        String result = pref.getString(account + KEY_UHF_SETTING, "");
        UHFConfig config = null;
        if (!TextUtils.isEmpty(result)) {
            config = GsonUtils.fromJson(result, UHFConfig.class);
        }
        return config;
    }

    /**
     * Null is ignored here too, leaving any earlier saved value in place.
     */
    public static void saveUHFConfig(UHFConfig data) {
        if (data == null) return;
        String account = getAccount();
        SharedPreferences.Editor pref = AlvaLinApplication.getAppContext().getSharedPreferences(SP_KEY_SENSOR_DATA, Context.MODE_PRIVATE).edit();
        pref.putString(account + KEY_UHF_SETTING, GsonUtils.toJson(data)).apply();
    }

    /**
     * An instance method that returns the org id of this deserialized object, unlike the static
     * getOrgId, which reads the stored value and falls back to -1.
     */
    public int getOrgIdForName() {
        return orgId;
    }
}
