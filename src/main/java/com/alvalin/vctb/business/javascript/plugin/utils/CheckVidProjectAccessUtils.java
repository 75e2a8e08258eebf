/*
 * Decides which VidStatus entries may have project access set, using the DataPoint's project id,
 * and reports the same list, with codes updated in place, through OnCheckVidResultListener. A
 * single entry goes straight to setProjectAccess and comes back unchanged on success. Several
 * entries go to checkVidProjectAccess, whose canSetAccess list decides which codes stay at 1. An
 * error, a missing data body or an empty allowed list sets every code to 0.
 */
package com.alvalin.vctb.business.javascript.plugin.utils;

import net.ellazo.ResponseCallback;

import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.network.model.datapoint.CheckVidProjectAccessResponse;
import com.alvalin.vctb.network.model.datapoint.DataPoint;

import java.util.ArrayList;
import java.util.List;

public class CheckVidProjectAccessUtils {

    private DataPoint dataPoint;
    private OnCheckVidResultListener listener;

    /**
     * Zeroes every code in place; null or empty input passes through, so the listener can receive
     * null.
     */
    private List<VidStatus> allVidWithProjectNotAccess(List<VidStatus> s) {
        if (s != null && !s.isEmpty()) {
            for (VidStatus t : s) {
                t.setCode(0);
            }
        }
        return s;
    }

    /**
     * Case-insensitive linear search, so "ABC" matches "abc".
     */
    private boolean findAccessVid(VidStatus t, List<String> vids) {
        for (String v : vids) {
            if (v.equalsIgnoreCase(t.getVid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An entry keeps code 1 only if it already had 1 and its vid is allowed; all others become 0.
     * Example: codes [1,1,2] for vids a,b,c with allowed [A,c] give [1,0,0].
     */
    private List<VidStatus> getAccessForList(List<VidStatus> s, List<String> canSetAccessVids) {
        for (VidStatus t : s) {
            if (findAccessVid(t, canSetAccessVids) && t.getCode() == 1) {
                t.setCode(1);
            } else {
                t.setCode(0);
            }
        }
        return s;
    }

    private void onCheckProjectResult(List<VidStatus> s) {
        if (listener != null) {
            listener.onCheckVidResult(s);
        }
    }

    public void setDataPoint(DataPoint dataPoint) {
        this.dataPoint = dataPoint;
    }

    public void setListener(OnCheckVidResultListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps one entry in a list so that it takes the single-entry setProjectAccess path; a null
     * entry gives a one-element list, which does not count as empty.
     */
    public final void startCheckProject(final VidStatus s) {
        List<VidStatus> l = new ArrayList<>();
        l.add(s);
        startCheckProject(l);
    }

    public final void startCheckProject(final List<VidStatus> s) {
        if (s == null || s.isEmpty()) {
            onCheckProjectResult(allVidWithProjectNotAccess(s));
            return;
        }
        List<String> vidList = new ArrayList<>();
        for (VidStatus t : s) {
            vidList.add(t.getVid());
        }
        final String projectId = dataPoint.getProjectId();
        // With exactly one vid, access is set directly rather than checked first, and success
        // keeps the codes the caller supplied.
        if (s.size() == 1) {
            DataPointApi.setProjectAccess(projectId, vidList, new ResponseCallback() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onCheckProjectResult(allVidWithProjectNotAccess(s));
                }

                @Override
                public void onSuccess(Object o) {
                    onCheckProjectResult(s);
                }
            }, null);
        } else {
            DataPointApi.checkVidProjectAccess(projectId, vidList, new ResponseCallback() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onCheckProjectResult(allVidWithProjectNotAccess(s));
                }

                @Override
                public void onSuccess(Object o) {
                    // Unchecked cast; the payload must be an HttpResult wrapping
                    // CheckVidProjectAccessResponse.
                    HttpResult<CheckVidProjectAccessResponse> response = (HttpResult<CheckVidProjectAccessResponse>) o;
                    if (response.getData() != null) {
                        List<String> canSetAccessVids = response.getData().getCanSetAccessList();
                        if (canSetAccessVids == null || canSetAccessVids.isEmpty()) {
                            onCheckProjectResult(allVidWithProjectNotAccess(s));
                        } else {
                            onCheckProjectResult(getAccessForList(s, canSetAccessVids));
                        }
                    } else {
                        onCheckProjectResult(allVidWithProjectNotAccess(s));
                    }
                }
            }, null);
        }
    }

    /**
     * Also used by CheckVidLegalUtils; it receives the list instance that was passed in, or null
     * for null input.
     */
    public interface OnCheckVidResultListener {
        void onCheckVidResult(List<VidStatus> s);
    }

}
