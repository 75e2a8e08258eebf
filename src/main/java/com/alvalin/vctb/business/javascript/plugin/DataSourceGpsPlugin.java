/*
 * Answers the "dataSource.gps" call with a location. execute parses the payload and runs
 * permissiveLocation on the main thread, which asks for fine location permission. If permission is
 * refused, it replies with code 0. If permission is granted, one of two paths runs. When the
 * data's edit flag is true, it tells the page to clear its GPS timer and opens location editing.
 * Otherwise it requests a fix through LocationUtils. Both paths turn the WorkLocation into a
 * GpsResponse with getGpsResponse and reply success, and a null location sends no reply.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.common.utils.GsonUtils;
import com.alvalin.vctb.support.ToastUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.internal.LinkedTreeMap;
import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.PluginEntry;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.action.Action;
import com.alvalin.vctb.business.javascript.action.SelectLocationAction;
import com.alvalin.vctb.business.javascript.action.SelectLocationResultCallback;
import com.alvalin.vctb.business.javascript.response.Gps;
import com.alvalin.vctb.business.javascript.response.GpsResponse;
import com.alvalin.vctb.location.LocateListener;
import com.alvalin.vctb.location.LocationUtils;
import com.alvalin.vctb.network.model.location.WorkLocation;
import com.alvalin.vctb.support.MainThread;

public class DataSourceGpsPlugin extends Plugin {
    private static final String METHOD = "dataSource.gps";

    public static PluginEntry get() {
        return PluginEntry.get(METHOD, DataSourceGpsPlugin.class.getName());
    }

    private void permissiveLocation(Request request1) {
        Action action2 = getAction();
        if (action2 == null) {
            // With no action, the plugin replies with code 0 and empty message and data, and no
            // permission is requested.
            response(0, "", request1, "");
            return;
        }
        // The data must be a JSON object; if "edit" is present it must be a JSON boolean, or the
        // cast fails.
        LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) request1.getData();
        boolean edit = false;
        if (map.containsKey("edit")) {
            edit = (boolean) map.get("edit");
        }
        Context context = action2.getContext();
        // The action's context must be a FragmentActivity; it is used by the plain location path.
        FragmentActivity activity = (FragmentActivity) context;
        try {
            // The flag is copied into a local that is never reassigned so the subscriber lambda
            // can read it.
            boolean finalEdit = edit;
            action2.getRxPermissions().request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(isGet -> {
                if (!isGet) {
                    // A refused permission gets code 0 with the message "No Location Permission"
                    // and no location request.
                    response(0, "No Location Permission", request1, "");
                    return;
                }
                if (finalEdit) {
                    // The page is told to clear its GPS timer before the edit screen is requested.
                    // The clear message itself is posted to the main thread.
                    nativeClearGPSTimerRequest();
                    // The action is fetched again and cast to SelectLocationAction. When it is
                    // null, the edit path ends with no reply at all.
                    SelectLocationAction action = (SelectLocationAction) getAction();
                    if (action != null) {
                        // The whole data map, including the edit flag, is handed to the edit
                        // request.
                        action.requestEditLocation(map, new SelectLocationResultCallback() {
                            @Override
                            public void onNewLocationResult(WorkLocation location) {
                                // A null location from editing sends nothing back, so the page's
                                // call gets no reply.
                                if (location != null) {
                                    GpsResponse gpsResponse = getGpsResponse(location);
                                    responseSuccess(request1, gpsResponse);
                                }
                            }
                        });
                    }
                } else {
                    location(activity, request1);
                }
            });
        } catch (Exception e) {
            // If setting up the permission request throws, the message is shown as a toast. A
            // plain location request is then made without the permission result.
            ToastUtils.showToast(context, e.getMessage());
            location(activity, request1);
            e.printStackTrace();
        }
    }

    @NonNull
    private GpsResponse getGpsResponse(WorkLocation location) {
        Gps gpsData = new Gps();
        gpsData.setAddress(location.getLocation());
        gpsData.setCountry(location.getCountry());
        gpsData.setProvince(location.getProv());
        gpsData.setCity(location.getCity());
        gpsData.setDistrict(location.getDistrict());
        gpsData.setStreet(location.getStreet());
        gpsData.setLatitude(location.getLatitude());
        gpsData.setLongitude(location.getLongitude());
        gpsData.setPrecision(location.getAccuracy());
        GpsResponse gpsResponse = new GpsResponse();
        gpsResponse.setStarCount(location.getGpsAccuracyStatus());
        gpsResponse.setGps(gpsData);
        return gpsResponse;
    }

    private void location(Activity activity, Request request) {
        // The location is sent back only when the listener gets a non-null location; a null one
        // sends no reply.
        LocationUtils.requestLocation(activity, new LocateListener() {
            @Override
            public void onLocateResult(WorkLocation location) {
                if (location != null) {
                    GpsResponse gpsResponse = getGpsResponse(location);
                    responseSuccess(request, gpsResponse);
                }
            }
        });
    }

    /**
     * Builds a message for the page rather than a reply. It has type "web.clearGPSTimer" and empty
     * callback id, method and request id, because it answers no call.
     */
    private Request getClearGPSTimerRequest() {
        Request request = new Request();
        request.setType("web.clearGPSTimer");
        request.setCallBackId("");
        request.setMethod("");
        request.setRequestId("");
        return request;
    }

    /**
     * Public so it can be triggered from outside this class. The message is always evaluated on
     * the main thread.
     */
    public void nativeClearGPSTimerRequest() {
        Request request = getClearGPSTimerRequest();
        MainThread.runOnMainThread(() -> {
            evaluateJavascript(request);
        });
    }

    @Override
    public Response execute(String orginData) {
        // The Request is parsed on the calling thread before the permission flow moves to the main
        // thread.
        Request request1 = GsonUtils.fromJson(orginData, Request.class);
        MainThread.runOnMainThread(() -> {
            permissiveLocation(request1);
        });
        return null;
    }
}
