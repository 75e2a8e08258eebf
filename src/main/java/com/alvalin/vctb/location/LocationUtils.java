/*
 * Combines the Baidu and Google locators into one request and validates their results.
 * requestLocation starts Baidu, plus Google when Play services are available, and both report into
 * one shared listener. That listener nulls any result failing the accuracy or coordinate check and
 * forwards exactly one result to the caller. isAccuracyValid reads the per-account configs from
 * AppPrefs, and formatAddress builds the display address both locators store.
 */
package com.alvalin.vctb.location;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.alvalin.vctb.network.model.config.ConfigResponse;
import com.alvalin.vctb.network.model.location.WorkLocation;
import com.alvalin.vctb.support.Logger;
import com.alvalin.vctb.support.VidUtils2;
import com.alvalin.vctb.storage.AppPrefs;

import java.util.List;

public class LocationUtils {

  /**
   * Score needed before the combined listener reports: reset to 1 on each request and raised to 2
   * when Google also runs. It is static, so every listener reads the current value.
   */
  private static int requiredCount = 1;

  /**
   * Chinese-country addresses run from largest to smallest without spaces, e.g. "中国", "广东省", "深圳市"
   * gives "中国广东省深圳市". Others run city, province, country with spaces, e.g. "Paris Île-de-France
   * France". A missing part becomes empty but its space stays.
   */
  public static String formatAddress(String country, String prov, String city) {
    String c = trimOrEmpty(country);
    if (TextUtils.equals(c, "中国") || TextUtils.equals(c, "中國")) {
      return String.format("%s%s%s", c, trimOrEmpty(prov), trimOrEmpty(city));
    }
    return String.format("%s %s %s", trimOrEmpty(city), trimOrEmpty(prov), c);
  }

  private static String trimOrEmpty(String text) {
    return TextUtils.isEmpty(text) ? "" : text.trim();
  }

  private static boolean isPlayServicesAvailable(Context context) {
    int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    // 服务可用
    return code == ConnectionResult.SUCCESS;
  }

  /** 根据配置让验证gps精度 */
  public static boolean isAccuracyValid(WorkLocation location) {
    boolean isValid = true;
    if (location == null) {
      return false;
    }
    float accuracy = location.getAccuracy();

    List<ConfigResponse> configs = AppPrefs.getConfigs();
    if (configs == null) {
      return true;
    }

    boolean requiredGps = false;
    int desiredAccuracy = 0;

    // Later entries with the same key overwrite earlier ones.
    for (ConfigResponse config : configs) {
      String key = config.getConfigKey();
      String value = config.getConfigValue();

      if (TextUtils.equals("requiredGPS", key)) {
        requiredGps = TextUtils.equals("true", value);
      } else if (TextUtils.equals("desiredAccuracy", key)) {
        desiredAccuracy = VidUtils2.parseIntSafe(value);
      }
    }

    /* 要求有GPS并且当前Gps精度大于要求 */
    if (requiredGps && desiredAccuracy != 0 && Float.compare(accuracy, desiredAccuracy) == 1) {
      isValid = false;
      Logger.logError("精度校验失败");
    }

    return isValid;
  }

  public static boolean isCoordinateValid(WorkLocation location) {
    boolean isValid = true;
    if (location == null) {
      return false;
    }
    double longitude = Math.abs(location.getLongitude());
    double latitude = Math.abs(location.getLatitude());

    // A coordinate whose magnitude equals Double.MIN_VALUE is logged as not obtained; otherwise a
    // longitude above 180 or a latitude above 90 in magnitude is rejected.
    if (Double.MIN_VALUE == longitude || Double.MIN_VALUE == latitude) {
      isValid = false;
      Logger.logError("经纬度获取失败");
    } else {
      if (Double.compare(longitude, 180D) == 1 || Double.compare(latitude, 90D) == 1) {
        isValid = false;
        Logger.logError("经纬度数据异常");
      }
    }
    return isValid;
  }

  public static void requestLocation(Activity activity, LocateListener resultListener) {
    requiredCount = 1;

    LocateListener listener =
        new LocateListener() {
          private int count = 0;
          private boolean done = false;

          @Override
          public void onLocateResult(WorkLocation location) {
            Logger.logInfo("location: " + location);
            if (!isAccuracyValid(location)) {
              location = null;
            }
            if (!isCoordinateValid(location)) {
              location = null;
            }

            // Each report scores 1 and a valid one scores 3. With both providers (requiredCount
            // 2), a valid first report is forwarded at once. An invalid first report scores only 1
            // and waits, and the second report is then forwarded whether valid or null. done
            // limits forwarding to one call.
            count++;
            if (location != null) {
              count += 2;
            }

            if (!done && count >= requiredCount) {
              done = true;
              if (resultListener != null) {
                resultListener.onLocateResult(location);
              }
            }
          }
        };

    // 请求百度
    BaiduLocator.locate(activity, listener);

    // 检查google服务可用
    if (isPlayServicesAvailable(activity)) {
      requiredCount++;
      GoogleLocator.locate(activity, listener);
    }
  }
}
