/*
 * Pushes native scan results into the web page. Public entry points wrap single VID or text
 * results into lists, optionally reformat VIDs, and build a Request of type web.setVidData,
 * web.setTextData or web.closeScanDialog whose data is a DataSourceVidResponse, a GetTextResponse
 * or nothing. Every request is handed to evaluateJavascript through MainThread.runOnMainThread,
 * with an empty callback id and method, so the page tells pushes apart only by type and requestId.
 * The execute override ignores its input and returns null, so data here flows only from native
 * code to the web side.
 */
package com.alvalin.vctb.business.javascript.plugin;

import com.alvalin.vctb.business.javascript.Plugin;
import com.alvalin.vctb.business.javascript.Request;
import com.alvalin.vctb.business.javascript.Response;
import com.alvalin.vctb.business.javascript.plugin.utils.CheckVidLegalUtils;
import com.alvalin.vctb.business.javascript.plugin.utils.CheckVidProjectAccessUtils;
import com.alvalin.vctb.business.javascript.response.DataSourceVidResponse;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.business.javascript.response.VidStatus;
import com.alvalin.vctb.business.javascript.response.text.GetTextResponse;
import com.alvalin.vctb.business.javascript.response.text.TextResult;
import com.alvalin.vctb.support.MainThread;
import com.alvalin.common.utils.VidUtils;
import com.alvalin.vctb.network.model.datapoint.DataPoint;

import java.util.ArrayList;
import java.util.List;

public class VidPlugin extends Plugin {

    /**
     * Sends a VID list without a range; the delegate fills begin and end with empty strings.
     */
    private void nativeRequest(List<VidStatus> result, String requestId) {
        Request request = getRequest(result, requestId);
        MainThread.runOnMainThread(() -> evaluateJavascript(request));
    }

    /**
     * Range variant used by startSendCustomIDRange; begin and end reach the DataSourceVidResponse
     * unchanged.
     */
    private void nativeRequest(List<VidStatus> result, String begin, String end, String requestId) {
        Request request = getRequest(result, begin, end, requestId);
        MainThread.runOnMainThread(() -> evaluateJavascript(request));
    }

    /**
     * Tells the page to close its scan dialog; the request carries no data and an empty requestId.
     */
    public void nativeCloseScanDialogRequest() {
        Request request = getCloseScanDialogRequest();
        MainThread.runOnMainThread(() -> evaluateJavascript(request));
    }

    private Request getRequest(List<VidStatus> result, String requestId) {
        return getRequest(result, "", "", requestId);
    }

    /**
     * Both nativeRequest overloads end here, so every VID push has type web.setVidData with empty
     * callback id and method; only the list, the two range strings and requestId vary between
     * calls.
     */
    private Request getRequest(List<VidStatus> result, String begin, String end,
                               String requestId) {
        Request request = new Request();
        request.setType("web.setVidData");
        request.setCallBackId("");
        request.setMethod("");
        request.setRequestId(requestId);
        DataSourceVidResponse response = new DataSourceVidResponse();
        response.setVids(result);
        response.setBegin(begin);
        response.setEnd(end);
        request.setData(response);
        return request;
    }

    private Request getCloseScanDialogRequest() {
        Request request = new Request();
        request.setType("web.closeScanDialog");
        request.setCallBackId("");
        request.setMethod("");
        request.setRequestId("");
        return request;
    }

    /**
     * Not used as an incoming handler: the data argument is never read and the caller always gets
     * null.
     */
    @Override
    public Response execute(String data) {
        return null;
    }

    public void startCheckVid2Request(List<VidStatus> result, String requestId, VidRequest vidRequest
            , String datamodelUuid) {
        // Data models whose uuid contains "customid" keep their VIDs as they are; all others get
        // each VID rewritten in place by VidUtils.formatVid. A null datamodelUuid throws here.
        if (!datamodelUuid.contains("customid")) {
            formatResult(result);
        }

        // The list is sent whether or not it was formatted; an empty list still produces a
        // web.setVidData request with an empty vids list.
        nativeRequest(result, requestId);
    }

    /**
     * Rewrites the caller's own VidStatus objects, so after startCheckVid2Request returns the
     * caller also holds the formatted VIDs.
     */
    private void formatResult(List<VidStatus> result) {
        for (VidStatus vidStatus : result) {
            vidStatus.setVid(VidUtils.formatVid(vidStatus.getVid()));
        }
    }

    /**
     * Wraps the one result in a single-element list, so it follows the same customid rule and
     * formatting as the list form.
     */
    public void startCheckVid2Request(VidStatus result, String requestId, VidRequest vidRequest,
                                      String datamodelUuid) {
        List<VidStatus> vidStatusList = new ArrayList<>();
        vidStatusList.add(result);
        startCheckVid2Request(vidStatusList, requestId, vidRequest, datamodelUuid);
    }

    /**
     * Wraps the one TextResult in a list, so the page always receives web.setTextData with a list,
     * even for a single scan.
     */
    public void startCheckSingleTextRequest(TextResult result, String requestId, Request request) {
        List<TextResult> textResultList = new ArrayList<>();
        textResultList.add(result);
        nativeTextRequest(textResultList, requestId);
    }

    /**
     * Text results go into GetTextResponse's vids field; unlike VID pushes, no formatting and no
     * range values are applied.
     */
    private void nativeTextRequest(List<TextResult> text, String requestId) {
        Request request = new Request();
        request.setType("web.setTextData");
        request.setCallBackId("");
        request.setMethod("");
        request.setRequestId(requestId);
        GetTextResponse getTextResponse = new GetTextResponse();
        getTextResponse.setVids(text);
        request.setData(getTextResponse);
        MainThread.runOnMainThread(() -> evaluateJavascript(request));
    }

    /**
     * List form of the text push; the list is forwarded without any change.
     */
    public void startCheckTextRequest(List<TextResult> result, String requestId, Request request) {
        nativeTextRequest(result, requestId);
    }

    /**
     * CheckVidLegalUtils gets the data point and vidRequest first, and the listener is attached
     * before startCheckProject runs, so it is in place before any result can be reported. The page
     * then receives the list the checker reports, not the input list, as web.setVidData under the
     * same requestId.
     */
    private void checkVid(List<VidStatus> result, DataPoint dataPoint, String requestId,
                          VidRequest vidRequest) {
        CheckVidLegalUtils projectPlan = new CheckVidLegalUtils();
        projectPlan.setDataPoint(dataPoint);
        projectPlan.setVidRequest(vidRequest);
        projectPlan.setListener(new CheckVidProjectAccessUtils.OnCheckVidResultListener() {
            @Override
            public void onCheckVidResult(List<VidStatus> newResult) {
                nativeRequest(newResult, requestId);
            }
        });
        projectPlan.startCheckProject(result);
    }

    /**
     * Sends the custom ID range bounds along with the list; no customid check or VID formatting
     * applies on this path.
     */
    public void startSendCustomIDRange(List<VidStatus> result, String begin, String end,
                                       String requestId) {
        nativeRequest(result, begin, end, requestId);
    }
}
