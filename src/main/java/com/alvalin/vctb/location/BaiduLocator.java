/*
 * Runs a single Baidu location request and reports the first usable fix to a LocateListener as a
 * WorkLocation. The static locate method builds an instance, stores the context and listener,
 * creates and configures the client, then starts it. Starting also registers lifecycle callbacks
 * on the application. The client keeps reporting every 3 seconds until a fix with an accepted type
 * arrives or the activity given as context is destroyed. Either event runs stop, which halts the
 * client and drops the callbacks. The listener is only ever called with a non-null result.
 */
package com.alvalin.vctb.location;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alvalin.vctb.network.model.location.LocationType;
import com.alvalin.vctb.network.model.location.WorkLocation;
import com.alvalin.vctb.support.Logger;

/**
 * One-shot locator: each locate call builds a fresh client that stops itself after the first
 * usable fix, or when the screen that asked is destroyed first.
 */
public class BaiduLocator {

  private Context context;
  private LocateListener listener;
  public LocationClient client = null;

  /**
   * Matches by identity against the stored context, so it only fires when that context is an
   * Activity. With an application context it never matches, and the request then ends only on a
   * usable fix.
   */
  private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
      new ActivityDestroyedCallbacks() {
        @Override
        public void onActivityDestroyed(Activity a) {
          if (a == context) {
            stop();
          }
        }
      };

  private BaiduLocator() {}

  private LocationClientOption createOptions() {
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    // 3000 ms repeat interval: a fix rejected by the type check in setupClient is simply followed
    // by another attempt 3 seconds later.
    option.setScanSpan(3000);
    option.setIsNeedAddress(true);
    option.setIsNeedLocationDescribe(true);
    option.setNeedDeviceDirect(false);
    option.setLocationNotify(false);
    option.setIgnoreKillProcess(true);
    option.setIsNeedLocationDescribe(true);
    option.setIsNeedLocationPoiList(false);
    option.SetIgnoreCacheException(false);
    option.setOpenGps(true);
    option.setIsNeedAltitude(false);
    return option;
  }

  private WorkLocation toWorkLocation(BDLocation location) {
    int gpsAccuracyStatus = location.getGpsAccuracyStatus();
    // 变换1,2->4  其余->0
    int status = (gpsAccuracyStatus == 1 || gpsAccuracyStatus == 2) ? 4 : 0;

    WorkLocation workLocation = new WorkLocation();
    workLocation.setType(LocationType.BAIDU.getName());
    workLocation.setLatitude(location.getLatitude());
    workLocation.setLongitude(location.getLongitude());
    // Baidu's radius becomes the accuracy that LocationUtils.isAccuracyValid later compares
    // against the configured desiredAccuracy.
    workLocation.setAccuracy(location.getRadius());
    workLocation.setGpsAccuracyStatus(status);

    String country = location.getCountry();
    String province = location.getProvince();
    String city = location.getCity();
    workLocation.setCountry(country);
    workLocation.setProv(province);
    workLocation.setCity(city);
    workLocation.setDistrict(location.getDistrict());
    workLocation.setStreet(location.getStreet());
    workLocation.setLocation(LocationUtils.formatAddress(country, province, city));
    return workLocation;
  }

  private void setupClient() {
    // The client is built on the application context, while the stored context itself is kept only
    // for the lifecycle match and the Application cast in start and stop.
    client = new LocationClient(context.getApplicationContext());

    BDAbstractLocationListener locationListener =
        new BDAbstractLocationListener() {
          @Override
          public void onReceiveLocation(BDLocation location) {
            // Only the three listed location types are accepted; null or any other type is ignored
            // and the client keeps scanning. stop runs before the listener is called, so no
            // further fix can produce a second result.
            if (location != null
                && (location.getLocType() == 161
                    || location.getLocType() == 61
                    || location.getLocType() == 66)) {
              stop();
              WorkLocation loc = toWorkLocation(location);
              if (listener != null) listener.onLocateResult(loc);
            }
          }
        };

    client.registerLocationListener(locationListener);

    // 设置参数
    LocationClientOption option = createOptions();

    client.setLocOption(option);

    Logger.logInfo("Baidu map version: " + client.getVersion());
  }

  private void setListener(LocateListener listener) {
    this.listener = listener;
  }

  private void setContext(Context context) {
    this.context = context;
  }

  /**
   * Order matters: the context must be set before setupClient and start, which both read it, and
   * the client must exist before start, which otherwise does nothing.
   */
  public static void locate(Context context, LocateListener listener) {
    BaiduLocator locator = new BaiduLocator();
    locator.setContext(context);
    locator.setListener(listener);
    locator.setupClient();
    locator.start();
  }

  private void start() {
    if (this.client != null) {
      client.start();
      ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
  }

  /**
   * Reached from both the result handler and the lifecycle callback. The client field is never
   * cleared, so a later call stops the same client again.
   */
  private void stop() {
    if (this.client != null) {
      client.stop();
      ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
  }
}
