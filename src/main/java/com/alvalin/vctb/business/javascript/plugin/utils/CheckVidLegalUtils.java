/*
 * Runs a server pre-check on a list of VidStatus entries and hands the same list back through the
 * listener. The biz type of the DataPoint picks the check: SKU bind, collection bind or collection
 * unbind, each a DataPointApi call. On a network error each callback sets every code to 0;
 * otherwise it zeroes the entries the matching is*PreCheckFailed helper flags, then reports. Other
 * biz types, and collection checks with no big vid, report the list unchanged at once. Call
 * setDataPoint, and setListener to get any result, before startCheckProject.
 */
package com.alvalin.vctb.business.javascript.plugin.utils;

import net.ellazo.ResponseCallback;

import android.text.TextUtils;

import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.VidResult;

import java.util.ArrayList;
import java.util.List;

public class CheckVidLegalUtils {

    /**
     * Source of the project id and biz type; it must be set before startCheckProject gets a
     * non-empty list.
     */
    private DataPoint dataPoint;
    /**
     * Supplies the big vid for collection checks; leaving it null makes those checks report the
     * list untouched.
     */
    private VidRequest vidRequest;
    /**
     * Receives every result; when null, results are dropped.
     */
    private CheckVidProjectAccessUtils.OnCheckVidResultListener listener;

    /**
     * Sets code 0 on each entry in place and returns the same list; null or empty input is
     * returned as is, so a null list reaches the listener as null.
     */
    private List<VidStatus> allVidWithProjectNotAccess(List<VidStatus> s) {
        if (s != null && !s.isEmpty()) {
            for (VidStatus t : s) {
                t.setCode(0);
            }
        }
        return s;
    }

    private void bindSkuPreCheck(String projectId, List<String> vidList, final List<VidStatus> s) {
        DataPointApi.preCheckBindSku(projectId, vidList, new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request marks every entry as not accessible rather than keeping the
                // earlier codes, so the listener still hears back.
                onCheckProjectResult(allVidWithProjectNotAccess(s));
            }

            @Override
            public void onSuccess(Object o) {
                HttpResult<ArrayList<VidResult>> result = (HttpResult<ArrayList<VidResult>>) o;
                ArrayList<VidResult> vidResults = result.getData();
                for (VidStatus t : s) {
                    String v = t.getVid();
                    // Only entries not already at 0 are checked, so an entry that arrived zeroed
                    // stays zeroed and skips the lookup.
                    if (t.getCode() != 0 && isSKUPreCheckFailed(v, vidResults)) {
                        t.setCode(0);
                    }
                }
                onCheckProjectResult(s);
            }

        }, null);
    }

    /**
     * Same flow as bindSkuPreCheck, but it also sends the big vid and uses isBindPreCheckFailed.
     */
    private void collectionBindPreCheck(String projectId, String bigVid, List<String> vidList, final List<VidStatus> s) {
        DataPointApi.preCheckBindCollection(projectId, bigVid, vidList, new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onCheckProjectResult(allVidWithProjectNotAccess(s));
            }

            @Override
            public void onSuccess(Object o) {
                HttpResult<ArrayList<VidResult>> result = (HttpResult<ArrayList<VidResult>>) o;
                ArrayList<VidResult> vidResults = result.getData();
                for (VidStatus t : s) {
                    String v = t.getVid();
                    if (t.getCode() != 0 && isBindPreCheckFailed(v, vidResults)) {
                        t.setCode(0);
                    }
                }
                onCheckProjectResult(s);
            }
        }, null);
    }

    /**
     * Mirrors collectionBindPreCheck for unbinding; only the API call and the failure helper
     * differ.
     */
    private void collectionUnBindPreCheck(String projectId, String bigVid, List<String> vidList, final List<VidStatus> s) {
        DataPointApi.preCheckUnbindCollection(projectId, bigVid, vidList, new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onCheckProjectResult(allVidWithProjectNotAccess(s));
            }

            @Override
            public void onSuccess(Object o) {
                HttpResult<ArrayList<VidResult>> result = (HttpResult<ArrayList<VidResult>>) o;
                ArrayList<VidResult> vidResults = result.getData();
                for (VidStatus t : s) {
                    String v = t.getVid();
                    if (t.getCode() != 0 && isUnBindPreCheckFailed(v, vidResults)) {
                        t.setCode(0);
                    }
                }
                onCheckProjectResult(s);
            }
        }, null);
    }

    // Always reports no failure; the per-result lookups have no effect on the outcome.
    private boolean isBindPreCheckFailed(String vid, ArrayList<VidResult> vidResults) {
        for (VidResult r : vidResults) {
            String s = r.getVid();
            r.getCode();
            vid.equalsIgnoreCase(s);
        }
        return false;
    }

    // Always reports no failure; the per-result lookups have no effect on the outcome.
    private boolean isSKUPreCheckFailed(String vid, ArrayList<VidResult> vidResults) {
        for (VidResult r : vidResults) {
            String s = r.getVid();
            r.getCode();
            vid.equalsIgnoreCase(s);
        }
        return false;
    }

    // Always reports no failure; the per-result lookups have no effect on the outcome.
    private boolean isUnBindPreCheckFailed(String vid, ArrayList<VidResult> vidResults) {
        for (VidResult r : vidResults) {
            String s = r.getVid();
            r.getCode();
            vid.equalsIgnoreCase(s);
        }
        return false;
    }

    /**
     * Single exit for every path; the list passed on is the caller's own list, changed in place.
     */
    private void onCheckProjectResult(List<VidStatus> s) {
        if (listener != null) {
            listener.onCheckVidResult(s);
        }
    }

    public void setDataPoint(DataPoint dataPoint) {
        this.dataPoint = dataPoint;
    }

    public void setListener(CheckVidProjectAccessUtils.OnCheckVidResultListener listener) {
        this.listener = listener;
    }

    public void setVidRequest(VidRequest vidRequest) {
        this.vidRequest = vidRequest;
    }

    /**
     * The result comes back through the listener: directly for the short-circuit paths, and from
     * the API callback for the three pre-check paths.
     */
    public final void startCheckProject(List<VidStatus> s) {
        // A null or empty list skips the server and is reported straight away.
        if (s == null || s.isEmpty()) {
            onCheckProjectResult(allVidWithProjectNotAccess(s));
            return;
        }
        List<String> vidList = new ArrayList<>();
        for (VidStatus t : s) {
            vidList.add(t.getVid());
        }
        String projectId = dataPoint.getProjectId();
        // A null biz makes the switch throw NullPointerException. Example: "collectionBind" with a
        // big vid of "" reports the list untouched, while a non-empty big vid starts the
        // collection bind pre-check.
        switch (dataPoint.getBiz()) {
            case "bind":
                bindSkuPreCheck(projectId, vidList, s);
                break;
            case "collectionBind":
                if (vidRequest == null) {
                    onCheckProjectResult(s);
                    break;
                }
                String bigVid = vidRequest.getBigVid();
                if (TextUtils.isEmpty(bigVid)) {
                    onCheckProjectResult(s);
                } else {
                    collectionBindPreCheck(projectId, bigVid, vidList, s);
                }
                break;
            case "collectionUnBind":
                if (vidRequest == null) {
                    onCheckProjectResult(s);
                    break;
                }
                bigVid = vidRequest.getBigVid();
                if (TextUtils.isEmpty(bigVid)) {
                    onCheckProjectResult(s);
                } else {
                    collectionUnBindPreCheck(projectId, bigVid, vidList, s);
                }
                break;
            // "custom" and "track" need no pre-check; like any unknown biz, they return the codes
            // as they came.
            case "custom":
            case "track":
            default:
                onCheckProjectResult(s);
                break;
        }
    }

}
