/*
 * Lets the user pick a location by panning a Baidu map under a marker fixed to the screen center.
 * The start point comes from a map with "lat", "lon" and "address" keys, taken from the saved
 * state or the launching intent. If a key is missing, fixed coordinates or an empty address are
 * used. When the map finishes loading, and after each pan that moves the center, a reverse-geocode
 * request runs. Its result is posted to the main thread, stored, and shown in the labels. Confirm
 * builds a WorkLocation from the last result and the typed detail text, posts it as a sticky
 * EventBus event and finishes. initParams must run before init, because init reads the start map.
 */
package com.alvalin.vctb.business.javascript.activity.selectlocation;

import com.alvalin.vctb.support.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.internal.LinkedTreeMap;
import com.alvalin.formalwork.R;
import com.alvalin.vctb.business.javascript.activity.selectlocation.event.SelectNewLocationEvent;
import com.alvalin.vctb.location.LocationUtils;
import com.alvalin.vctb.network.model.location.LocationType;
import com.alvalin.vctb.network.model.location.WorkLocation;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MapPlaceChooseActivity extends AppCompatActivity implements BaiduMap.OnMapStatusChangeListener,
    OnGetGeoCoderResultListener {
  /**
   * Search radius passed with every reverse-geocode request.
   */
  private static final int sDefaultRGCRadius = 500;
  private TextView mLatTextView;
  private TextView mLonTextView;
  private ImageButton mEditLocationButton;
  private TextInputEditText mLocationDetailEditText;
  private Button confirmButton;// 提交定位
  private ImageButton mRestLocationButton; // 回到原位

  private GeoCoder mGeoCoder = null;
  /**
   * 地图状态切换由点击引起时，不执行反地理编码。
   */
  private boolean mStatusChangeByItemClick = false;

  /**
   * 当前的位置信息
   */
  HashMap<String, ?> currentGpsLocationMaps = new HashMap<>();
  /**
   * Stays null until the first result that has a location, and confirm does nothing while it is
   * null.
   */
  private ReverseGeoCodeResult lastReverseGeoCodeResult;

  // 没有定位信息时使用的初始位置
  public static final double INIT_LAT = 39.963175; // 纬度
  public static final double INIT_LON = 116.400244; // 经度
  private MapView mMapView;
  private BaiduMap mBaiduMap;

  private Handler mHandler; // 使用Handler更新UI

  /**
   * Projects mCenter to screen pixels and pins the marker at that fixed screen position, so the
   * map pans beneath it. It is called from onMapLoaded, and it returns quietly if the projection
   * or the icon is unavailable.
   */
  private void createCenterMarker() {
    Projection projection = mBaiduMap.getProjection();
    if (projection == null) {
      return;
    }
    Point centerPoint = projection.toScreenLocation(mCenter);
    BitmapDescriptor centerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_binding_point);
    if (centerBitmap == null) {
      return;
    }
    MarkerOptions centerOption = new MarkerOptions().position(mCenter).icon(centerBitmap).flat(false).clickable(true)
        .fixedScreenPosition(centerPoint);
    mBaiduMap.addOverlay(centerOption);
    // The bitmap is recycled once the overlay has been added.
    centerBitmap.recycle();
  }


  /**
   * Returns the start latitude from the map; if the "lat" key is absent it returns INIT_LAT, and
   * getInitLon follows the same pattern for "lon".
   */
  private double getInitLat() {
    if (currentGpsLocationMaps.containsKey("lat")) {
      return (double) currentGpsLocationMaps.get("lat");
    } else {
      return INIT_LAT;
    }
  }

  private double getInitLon() {
    if (currentGpsLocationMaps.containsKey("lon")) {
      return (double) currentGpsLocationMaps.get("lon");
    } else {
      return INIT_LON;
    }
  }

  /**
   * An empty string when no "address" was passed, so the detail field starts blank.
   */
  private String getLocationDetail() {
    if (currentGpsLocationMaps.containsKey("address")) {
      return (String) currentGpsLocationMaps.get("address");
    } else {
      return "";
    }
  }

  private void init() {
    mLatTextView = (TextView) findViewById(R.id.lat_text_view);
    mLonTextView = (TextView) findViewById(R.id.lon_text_view);
    mEditLocationButton = (ImageButton) findViewById(R.id.edit_location_button);
    mLocationDetailEditText = (TextInputEditText) findViewById(R.id.location_detail_edit_text);
    mRestLocationButton = (ImageButton) findViewById(R.id.reset_location_button);

    // The detail field stays disabled until this button is tapped; tapping enables it and moves
    // the cursor to the end of the text.
    mEditLocationButton.setOnClickListener((v) -> {
      // 编辑位置信息
      mLocationDetailEditText.setEnabled(true);
      mLocationDetailEditText.requestFocus();
      Editable txt = mLocationDetailEditText.getText();
      if (txt != null) {
        int len = txt.length();
        mLocationDetailEditText.setSelection(len);
      }
    });

    confirmButton = (Button) findViewById(R.id.confirm_button);
    // 提交当前位置信息
    confirmButton.setOnClickListener((v) -> {
      submitLastGeoResult();
    });

    // Returns to the start coordinates, not to the last geocoded point. The finished move then
    // triggers a new geocode if the center changed.
    mRestLocationButton.setOnClickListener((v) -> {
      // 回到原位
      LatLng initCenter = new LatLng(getInitLat(), getInitLon());
      final float zoomInitLevel = 16;
      MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(initCenter, zoomInitLevel);
      mBaiduMap.setMapStatus(status);
    });
    // Bound to the main looper so that geocode results update the views on the UI thread; pending
    // posts are removed in onDestroy.
    mHandler = new Handler(getMainLooper());
    // Shows the start values in the labels before any geocode result arrives.
    initGpsData();
    // 初始化地图
    initMap();
  }

  private void initGpsData() {
    mLatTextView.setText(String.format("Lat: %s", getInitLat()));
    mLonTextView.setText(String.format("Lon: %s", getInitLon()));
    mLocationDetailEditText.setText(getLocationDetail());
    mLocationDetailEditText.setEnabled(false);
  }

  /**
   * 地图当前中心地点
   */
  private LatLng mCenter;

  /**
   * Centers the map on the start point at zoom 16 and registers the status listener. The marker
   * and the first geocode wait for onMapLoaded. The method returns early if the map view or the
   * map is missing.
   */
  private void initMap() {
    mMapView = findViewById(R.id.mapview);
    if (mMapView == null) {
      return;
    }
    mBaiduMap = mMapView.getMap();
    if (mBaiduMap == null) {
      return;
    }
    // mCenter is set before the listener is registered, so onMapStatusChangeFinish always has a
    // center to compare against.
    mCenter = new LatLng(getInitLat(), getInitLon());
    // 创建地图经纬定位
    MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(mCenter, 16);
    // 设定地图的位置
    mBaiduMap.setMapStatus(status);
    // 监听地图状态改变事件
    mBaiduMap.setOnMapStatusChangeListener(this);

    mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
      @Override
      public void onMapLoaded() {
        createCenterMarker();
        // The first geocode has to be requested here, because onMapStatusChangeFinish geocodes
        // only when the center moves.
        reverseRequest(mCenter);
      }
    });
  }

  /**
   * 有的地方可能会跳转一些地址信息进来，需要在init之前调用
   */
  private void initParams(Bundle savedInstanceState) {
    // Saved state wins over the intent; it holds the same start map, so a recreated screen starts
    // again at the original point.
    if (savedInstanceState != null) {
      currentGpsLocationMaps = (HashMap<String, ?>) savedInstanceState.getSerializable(MapPlaceChooseActivity.class
          .getSimpleName());
    } else {
      Intent intent = getIntent();
      // Without the extra, the map stays empty and every getter falls back to its default.
      if (intent != null && intent.hasExtra(MapPlaceChooseActivity.class.getSimpleName())) {
        currentGpsLocationMaps = ((HashMap<String, ?>) intent.getSerializableExtra(MapPlaceChooseActivity.class.getSimpleName()));
      }
    }
  }

  public static void open(LinkedTreeMap<String, ?> params, Context context) {
    Intent intent = new Intent(context, MapPlaceChooseActivity.class);
    if (params != null) {
      intent.putExtra(MapPlaceChooseActivity.class.getSimpleName(), params);
    }
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map_choose_place_main);
    // Must come before init, because init reads the start map through the getters.
    initParams(savedInstanceState);

    init();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops any queued updateGpsData posts so they cannot touch views after destroy.
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    if (mGeoCoder != null) {
      mGeoCoder.destroy();
    }
    if (mMapView != null) {
      mMapView.onDestroy();
    }
  }

  @Override
  public void onGetGeoCodeResult(GeoCodeResult result) {
    // 当前不需要地理编码
  }

  /**
   * 逆地址查询结果回调
   */
  @Override
  public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
    // A null result is ignored, and a result without a location is ignored later in updateGpsData.
    if (result == null) {
      return;
    }
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        updateGpsData(result);
      }
    });
  }

  @Override
  public void onMapStatusChange(MapStatus mapStatus) {
  }

  @Override
  public void onMapStatusChangeFinish(MapStatus mapStatus) {
    LatLng llNew = mapStatus.target;
    // Example: a pan ending exactly on the current center sends no request, while any change in
    // either coordinate geocodes the new target.
    if (mStatusChangeByItemClick) {
      if (!Utils.isLatlngEqual(mCenter, llNew)) {
        mCenter = llNew;
      }
      mStatusChangeByItemClick = false;
    } else {
      if (!Utils.isLatlngEqual(mCenter, llNew)) {
        mCenter = llNew;
        reverseRequest(mCenter);
      }
    }
  }

  @Override
  public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
  }

  @Override
  public void onMapStatusChangeStart(MapStatus mapStatus) {
  }

  private void reverseRequest(LatLng ll) {
    if (ll == null) {
      return;
    }
    //反Geo搜索

    ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption().location(ll).newVersion(1).radius(sDefaultRGCRadius);
    if (mGeoCoder == null) {
      mGeoCoder = GeoCoder.newInstance();
    }
    mGeoCoder.setOnGetGeoCodeResultListener(this);
    mGeoCoder.reverseGeoCode(reverseOption);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mMapView != null) {
      mMapView.onPause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mMapView != null) {
      mMapView.onResume();
    }
  }


  /**
   * 提交当前定位到的结果
   */
  private void submitLastGeoResult() {
    // Before the first geocode result arrives, pressing confirm has no effect.
    if (lastReverseGeoCodeResult != null) {
      WorkLocation wl = new WorkLocation();
      wl.setType(LocationType.BAIDU.getName());
      wl.setLatitude(lastReverseGeoCodeResult.getLocation().latitude);
      wl.setLongitude(lastReverseGeoCodeResult.getLocation().longitude);
      wl.setAccuracy(65); //百度并未直接提供精度信息
      wl.setGpsAccuracyStatus(2);
      ReverseGeoCodeResult.AddressComponent address = lastReverseGeoCodeResult.getAddressDetail();
      String country = address.countryName;
      String prov = address.province;
      String city = address.city;
      String district = address.district;
      String street = address.street;
      wl.setCountry(country);
      wl.setProv(prov);
      wl.setCity(city);
      wl.setDistrict(district);
      wl.setStreet(street);

      // 必须要有后面的定位信息
      String locateStr = "";
      Editable editable = mLocationDetailEditText.getText();
      if (editable != null) {
        locateStr = editable.toString();
      }
      if (TextUtils.isEmpty(locateStr.trim())) {
        ToastUtils.show(this, R.string.input_location_hint);
        return;
      }
      wl.setLocation(locateStr);

      // Posted sticky, so a subscriber that registers after this activity finishes still receives
      // the event.
      EventBus.getDefault().postSticky(new SelectNewLocationEvent(wl));
      finish();
    }
  }

  /***
   * 由逆地址解析，获得当前点的位置信息。
   */
  private void updateGpsData(ReverseGeoCodeResult result) {
    LatLng location = result.getLocation();

    if (location == null) {
      return;
    }
    // Only results that have a location become the value that confirm submits.
    lastReverseGeoCodeResult = result;

    // 更新界面上先详细地址，经纬度信息
    mLatTextView.setText(String.format("Lat: %s", location.latitude));
    mLonTextView.setText(String.format("Lon: %s", location.longitude));

    ReverseGeoCodeResult.AddressComponent address = lastReverseGeoCodeResult.getAddressDetail();
    String country = address.countryName;
    String prov = address.province;
    String city = address.city;

    // Overwrites any edited detail with country, province and city only, then locks the field
    // again.
    mLocationDetailEditText.setText(LocationUtils.formatAddress(country, prov, city));
    mLocationDetailEditText.setEnabled(false);
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the start map, not the current center or the last geocode result.
    if (currentGpsLocationMaps != null) {
      outState.putSerializable(MapPlaceChooseActivity.class.getSimpleName(), currentGpsLocationMaps);
    }
  }
}
