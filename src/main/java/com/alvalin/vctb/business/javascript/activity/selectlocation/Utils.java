/*
 * Compares two LatLng values by exact latitude and longitude equality, used to detect real
 * map-center moves.
 */
package com.alvalin.vctb.business.javascript.activity.selectlocation;

import com.baidu.mapapi.model.LatLng;

public class Utils {
  public static boolean isLatlngEqual(LatLng left, LatLng right) {
    return left.latitude == right.latitude && left.longitude == right.longitude;
  }
}
