/*
 * Runs a single fused location request through Google Play services, reverse-geocodes the first
 * non-null fix and reports it to a LocateListener. locate wires in the activity and listener,
 * setup builds the request and callback, then requestUpdates starts updates and registers
 * lifecycle callbacks. The first result carrying a last location calls removeUpdates, which
 * cancels updates, unregisters the callbacks and nulls the client, request and callback.
 * handleLocation then passes the fix to TaskRunner, whose map step geocodes it. The listener
 * receives the geocoded WorkLocation, or null when geocoding finds no address or the task fails;
 * destroying the activity first cancels the request with no result at all.
 */
package com.alvalin.vctb.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.alvalin.vctb.network.model.location.LocationType;
import com.alvalin.vctb.network.model.location.WorkLocation;
import com.alvalin.vctb.support.Logger;
import com.alvalin.vctb.support.TaskRunner;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GoogleLocator {

  private LocationRequest request;
  private LocationCallback callback;
  private FusedLocationProviderClient fusedClient;
  private Activity activity;
  private LocateListener listener;

  /**
   * Fires only for the activity that started the request; it unregisters itself and cancels
   * updates, so no result is delivered after that screen is gone.
   */
  private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
      new ActivityDestroyedCallbacks() {
        @Override
        public void onActivityDestroyed(Activity a) {
          if (a == activity) {
            a.getApplication().unregisterActivityLifecycleCallbacks(this);
            removeUpdates();
          }
        }
      };

  private GoogleLocator() {}

  private void handleLocation(Location location) {
    TaskRunner.runAsync(
        new TaskRunner.TaskCallback<Location, WorkLocation>() {
          @Override
          public WorkLocation map(Location location) {
            float accuracy = location.getAccuracy();
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            LatLng latLng = new LatLng(lat, lng);

            // The satellite count read from the fix extras is what geocode stores as the GPS
            // accuracy status. It stays 0 without extras, and Bundle.getInt also gives 0 when the
            // key is missing.
            int satellites = 0;

            Bundle extras = location.getExtras();
            if (extras != null) {
              satellites = extras.getInt("satellites");
              Logger.logInfo("google satellites:" + satellites);
            }

            // geocode may return null, and that null reaches onSuccess and the listener unchanged.
            return geocode(latLng, accuracy, satellites);
          }

          @Override
          public void onSuccess(WorkLocation location) {
            if (listener != null) {
              listener.onLocateResult(location);
            }
          }

          @Override
          public void onError(Throwable error) {
            // Any failure in map reaches the listener as null, the same signal as an empty
            // geocode.
            super.onError(error);
            if (listener != null) {
              listener.onLocateResult(null);
            }
          }
        },
        location);
  }

  private void setup() {
    fusedClient = LocationServices.getFusedLocationProviderClient(activity);

    // High accuracy; interval 10 s, fastest 5 s, but only the first non-null result is used.
    request = LocationRequest.create().setInterval(10000).setFastestInterval(5000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    callback =
        new LocationCallback() {
          @Override
          public void onLocationResult(LocationResult locationResult) {
            // 始终只取一个结果
            super.onLocationResult(locationResult);
            // The last location can be null; such a result is skipped and updates keep running
            // until a non-null one arrives.
            Location lastLocation = locationResult.getLastLocation();
            if (lastLocation != null) {
              // 停止请求
              removeUpdates();
              // 发出位置信息
              handleLocation(lastLocation);
            }
          }
        };
  }

  /**
   * Asks the Geocoder for at most one address. An IOException, for example with no network, or an
   * IllegalArgumentException, for example a latitude of 91 outside -90..90, is swallowed. Like an
   * empty list, it yields null rather than a location without address fields.
   */
  private WorkLocation geocode(LatLng latLng, float accuracy, int gpsAccuracyStatus) {
    WorkLocation workLocation = null;

    Geocoder coder = new Geocoder(activity, Locale.getDefault());
    List<Address> addresses = null;

    try {
      addresses = coder.getFromLocation(latLng.latitude, latLng.longitude, 1);
    } catch (IOException | IllegalArgumentException ignore) {
      // 不需要处理异常
    }

    if (addresses != null && !addresses.isEmpty()) {
      Address address = addresses.get(0);
      workLocation = new WorkLocation();
      workLocation.setType(LocationType.GOOGLE.getName());
      workLocation.setLatitude(latLng.latitude);
      workLocation.setLongitude(latLng.longitude);
      workLocation.setAccuracy(accuracy);
      workLocation.setGpsAccuracyStatus(gpsAccuracyStatus);

      String country = address.getCountryName();
      String province = address.getAdminArea();
      String city = address.getLocality();
      workLocation.setCountry(country);
      workLocation.setProv(province);
      workLocation.setCity(city);
      // Android address fields map as admin area to province, locality to city, sub-admin area to
      // district and feature name to street.
      workLocation.setDistrict(address.getSubAdminArea());
      workLocation.setStreet(address.getFeatureName());
      workLocation.setLocation(LocationUtils.formatAddress(country, province, city));
    }

    return workLocation;
  }

  public static void locate(Activity activity, LocateListener listener) {
    GoogleLocator locator = new GoogleLocator();
    locator.setActivity(activity);
    locator.setListener(listener);
    locator.setup();
    locator.requestUpdates();
  }

  /**
   * Lint's permission check is suppressed, so callers must already hold location permission;
   * results are delivered through the calling thread's looper.
   */
  @SuppressLint("MissingPermission")
  private void requestUpdates() {
    if (fusedClient == null) {
      return;
    }

    fusedClient.requestLocationUpdates(request, callback, Looper.myLooper());
    activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  /**
   * Repeat calls are harmless: the first call nulls fusedClient, so later calls from the lifecycle
   * callback or another result stop at the guard.
   */
  private void removeUpdates() {
    if (fusedClient == null) {
      return;
    }

    fusedClient.removeLocationUpdates(callback);
    activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);

    callback = null;
    fusedClient = null;
    request = null;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public void setListener(LocateListener listener) {
    this.listener = listener;
  }
}
