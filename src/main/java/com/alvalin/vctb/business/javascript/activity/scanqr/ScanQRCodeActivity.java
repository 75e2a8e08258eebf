/*
 * A scan screen that sorts each decoded string into one of four checks, picked by substrings of
 * bizType: a custom ID range, a single custom ID, plain QR or barcode text, or a VID. Accepted
 * values collect in vidList. In single-scan mode the first accepted value closes the screen;
 * otherwise the confirm button does. Results leave as a GetVidListByQRCode event on EventBus just
 * before finish. In range mode a start ID and then an end ID are scanned, tracked by isFirstStep
 * and loadingCustomIDRange, and confirm asks LoadRangeCustomIDPresenter for the IDs between them.
 */
package com.alvalin.vctb.business.javascript.activity.scanqr;

import com.alvalin.common.utils.GsonUtils;
import net.ellazo.ResponseCallback;
import com.alvalin.vctb.support.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.StringRes;

import com.google.gson.reflect.TypeToken;
import com.alvalin.formalwork.R;
import com.alvalin.prosdk.network.bean.VerifyResult;
import com.alvalin.prosdk.nfctools.AlvaLinNFCSDK;
import com.alvalin.tools.base.mvp.CompositePresenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.business.javascript.activity.scanqr.base.BaseScanQRCodeActivity;
import com.alvalin.vctb.business.javascript.activity.scanqr.event.GetVidListByQRCode;
import com.alvalin.vctb.business.javascript.activity.scanqr.presenter.loadrangecustomid.LoadRangeCustomIDPresenter;
import com.alvalin.vctb.business.javascript.activity.scanqr.presenter.loadrangecustomid.LoadRangeCustomIDView;
import com.alvalin.vctb.business.javascript.response.VidRequest;
import com.alvalin.vctb.network.model.datapoint.custom.Custom2VidRequest;
import com.alvalin.vctb.network.model.datapoint.custom.Custom2VidResponse;
import com.alvalin.vctb.network.model.datapoint.custom.RegexResponse;
import com.alvalin.vctb.network.model.datapoint.v2.CustomIdV2Request;
import com.alvalin.vctb.network.model.datapoint.v2.CustomIdV2Response;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.support.DeviceInfo;
import com.alvalin.vctb.support.Logger;
import com.alvalin.vctb.support.VidUtils2;
import com.alvalin.vctb.ui.tips.TipsDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码页面 兼容多种扫码场景
 * VID   CustomID    CustomID区间
 */
public class ScanQRCodeActivity extends BaseScanQRCodeActivity implements LoadRangeCustomIDView {
    public static final String EXTRA_VID_LIST = "vidList";
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_SCAN_MODE = "isSingleScan";
    /**
     * Used both as a bizType substring, which selects range mode, and as a vidScene value in
     * vidRequest, which lets supplychain custom IDs be added without a server check.
     */
    public static final String CUSTOMID_RANGE = "customid_range";
    /**
     * 供应链标记
     */
    public static final String TAG_SUPPLYCHAIN = "supplychain";
    public static final String EXTRA_BIZ_TYPE = "bizType";

    /**
     * Rebuilt from a JSON extra keyed by the VidRequest class name; it stays null when open was
     * given none.
     */
    private VidRequest vidRequest;
    /**
     * Values accepted so far, seeded from the caller's list; duplicates are checked
     * case-insensitively, and the whole list is posted back.
     */
    private ArrayList<String> vidList = new ArrayList<>();
    //是否单个扫描
    private boolean isSingleScan;
    //最大扫描的数量，包括历史已经扫描过的
    private int max;
    private String bizType;

    private Drawable unSelectIconDrawable;
    private Drawable selectIconDrawable;

    /**
     * CustomID区间的起始id
     */
    private String startId;
    private String endId;
    private Button startIdButton;
    private Button endIdButton;

    /**
     * While true, handleCustomRangeID drops every scan; it is set once an end ID is taken or a
     * range request starts, and cleared by the clean methods or the presenter callbacks.
     */
    private boolean loadingCustomIDRange = false;
    /**
     * True means the next range scan becomes the start ID; false means it becomes the end ID.
     */
    private boolean isFirstStep = true;

    /**
     * JSON map from locale tag to message, loaded from AppPrefs on the first onResume.
     */
    private String paramCheckMessage; //自定义校验规则的提示内容
    /**
     * JSON map whose "match" entry holds the pattern a custom ID must fully match.
     */
    private String paramRegex;        //自定义校验规则的正则表达式

    /**
     * Derived from bizType in initParams and handed to setSupportOneD before the base class is
     * created.
     */
    private boolean isSupportBarCode = false;

    /**
     * Makes the regex settings load from AppPrefs only on the first onResume of this instance.
     */
    private boolean isFirst = true;

    /**
     * vidList must not be null because isEmpty is called on it. An empty bizType becomes
     * "qr.single", which forces single-scan mode.
     */
    public static void open(Activity activity, ArrayList<String> vidList, String bizType, int max, VidRequest vidRequest) {
        Intent intent = new Intent(activity, ScanQRCodeActivity.class);
        if (!vidList.isEmpty()) {
            intent.putStringArrayListExtra(EXTRA_VID_LIST, vidList);
        }
        intent.putExtra(EXTRA_MAX, max);
        intent.putExtra(EXTRA_BIZ_TYPE, TextUtils.isEmpty(bizType) ? "qr.single" : bizType);
        if (vidRequest != null) {
            intent.putExtra(VidRequest.class.getName(), GsonUtils.toJson(vidRequest));
        }
        activity.startActivity(intent);
    }

    @Override
    public void initPresenter() {
        // Wrapped in a composite so that getPresenter(LoadRangeCustomIDPresenter.class) can find
        // the range presenter later.
        CompositePresenter compositePresenter = new CompositePresenter();
        compositePresenter.add(new LoadRangeCustomIDPresenter());
        this.presenter = compositePresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParams must run first, because the barcode flag comes from bizType, and that flag is
        // set before super.onCreate runs the base setup.
        initParams(savedInstanceState);

        setSupportOneD(isSupportBarCode);

        super.onCreate(savedInstanceState);

        // Drawables and views are set up only after super.onCreate; initView looks up the range
        // buttons with findViewById.
        initRes();
        initView();
    }

    @Override
    public boolean onResultCallback(final String qrCode) {
        int size = vidList.size();
        // Example: max 2 with 2 values held gives true, while max 0 never overflows however many
        // values are held.
        boolean isOverFlow = size >= max && max != 0;
        //达到扫描上限 不处理二维码的扫描结果
        if (isOverFlow) {
            showErrorDialog(getString(R.string.limit_vid_hint));
            return false;
        }

        // The range test must come before the "customid" test, because "customid_range" also
        // contains "customid". This method returns false on every path.
        if (isCustomIdRange()) {
            handleCustomRangeID(qrCode);
        } else if (isContainsBizType("customid")) {
            verifyCustomID(qrCode);
        } else if (isScanText()) {
            verifyText(qrCode);
        } else {
            verifyVID(qrCode);
        }
        return false;
    }

    private boolean isScanText() {
        return isContainsBizType("qrcode") || isContainsBizType("barcode");
    }

    /**
     * Steps are: extract the data parameter, match the optional regex, reject duplicates, then add
     * locally, check with the usable-tag query, or map to a VID on the server, depending on
     * bizType and vidScene.
     */
    private void verifyCustomID(final String data) {
        final String customID = VidUtils2.extractDataParam(data);
        if (TextUtils.isEmpty(customID)) {
            showErrorDialog(getString(R.string.custom_id_not_empty));
            return;
        }

        String matchRegex = getMatchRegex();
        // String.matches needs the whole ID to match the pattern, not just part of it.
        if (!TextUtils.isEmpty(matchRegex) && !customID.matches(matchRegex)) { //传入了正则表达式的匹配规则 优先匹配正则表达式
            String regexMessage = getRegexMessage();
            if (!TextUtils.isEmpty(regexMessage)) {   //提示用
                showErrorDialog(regexMessage);
            } else {
                showErrorDialog(getString(R.string.custom_id_not_exsit));
            }
            return;
        }

        if (VidUtils2.containsIgnoreCase(vidList, customID)) {
            showErrorDialog(getString(R.string.custom_id_has_been_added));
            return;
        }
        if (isContainsBizType(TAG_SUPPLYCHAIN)) {
            // In supplychain mode with a range vidScene, the ID is added without any server call.
            if (vidRequest != null && TextUtils.equals(vidRequest.getVidScene(), CUSTOMID_RANGE)) {
                addVid(customID);
                return;
            }
            //从数据点校验一下customID
            CustomIdV2Request request = new CustomIdV2Request();
            ArrayList<String> idNoList = new ArrayList<>();
            idNoList.add(customID);
            request.setIdNoList(idNoList);
            String applyNo = "";
            String labelType = "";
            if (vidRequest != null) {
                applyNo = vidRequest.getApplyno();
                //根据标签去校验
                labelType = vidRequest.getLabelType();
            }
            // An empty applyNo and labelType are sent when no vidRequest was passed.
            request.setLabelType(labelType);

            DataPointRequests.queryUsableTagList(request, applyNo, new ResponseCallback() {
                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    showErrorDialog(R.string.server_error);
                }

                @Override
                public void onSuccess(Object result) {
                    HttpResult<CustomIdV2Response> response = (HttpResult<CustomIdV2Response>) result;
                    CustomIdV2Response data = response.getData();
                    // A non-empty mapping list counts as usable, and the scanned custom ID itself
                    // is added, not any mapped value.
                    List<CustomIdV2Response.TagMappingListBean> tagMappingList = data.getTagMappingList();
                    if (tagMappingList == null || tagMappingList.isEmpty()) {
                        showErrorDialog(getString(R.string.custom_id_not_exsit));
                    } else {
                        addVid(customID);
                    }
                }
            }, this);
        } else {
            // The server maps the custom ID to VIDs, and only the first one returned is kept.
            ArrayList<String> customList = new ArrayList<>(1);
            customList.add(customID);
            Custom2VidRequest request = new Custom2VidRequest();
            request.setCustomList(customList);
            request.setProjectId(vidRequest.getProjectId());
            DataPointApi.customIdToVids(request, new ResponseCallback() {
                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    showErrorDialog(R.string.server_error);
                }

                @Override
                public void onSuccess(Object result) {
                    HttpResult<Custom2VidResponse> response = (HttpResult<Custom2VidResponse>) result;
                    Custom2VidResponse data = response.getData();
                    List<String> customVids = data.getCustomList();
                    if (customVids == null || customVids.size() == 0) {
                        showErrorDialog(getString(R.string.custom_id_not_exsit));
                    } else if (VidUtils2.containsIgnoreCase(vidList, customVids.get(0))) {
                        showErrorDialog(getString(R.string.custom_id_has_been_added));
                    } else {
                        addVid(customVids.get(0));
                    }
                }
            }, this);
        }
    }

    /**
     * Returns "" when no message is set or the locale key is missing, so the caller falls back to
     * the default string. Example: {"en-US":"Bad ID"} on a non-Chinese device gives "Bad ID".
     */
    private String getRegexMessage() {
        if (TextUtils.isEmpty(paramCheckMessage)) {
            return "";
        }
        String language = "en-US";
        if (DeviceInfo.isChineseLocale()) {
            language = "zh-CN";
        }
        Map<String, String> map = (Map<String, String>) GsonUtils.fromJsonWithType(paramCheckMessage, new TypeToken<HashMap<String, String>>() {
        }.getType());
        if (map.containsKey(language)) {
            String string = map.get(language);
            Logger.logInfo("paramCheckMessage: " + string);
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
        }
        return "";
    }

    /**
     * Returns "" when no regex is set or the "match" entry is missing or empty, and callers then
     * skip the pattern check.
     */
    private String getMatchRegex() {
        if (TextUtils.isEmpty(paramRegex)) {
            return "";
        }
        Map<String, String> map = (Map<String, String>) GsonUtils.fromJsonWithType(paramRegex, new TypeToken<HashMap<String, String>>() {
        }.getType());
        if (map.containsKey("match")) {
            String string = map.get("match");
            Logger.logInfo("matchRegex: " + string);
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
        }
        return "";
    }


    /**
     * Plain substring test, so "customid_range.supplychain" matches "customid", "customid_range"
     * and "supplychain" at once.
     */
    private boolean isContainsBizType(String tag) {
        if (TextUtils.isEmpty(bizType)) {
            return false;
        }
        return bizType.contains(tag);
    }

    private boolean isCustomIdRange() {
        return isContainsBizType(CUSTOMID_RANGE);
    }

    private boolean isScanBarcode() {
        return isContainsBizType("barcode");
    }

    /**
     * 处理自定义ID区间的逻辑
     * 先扫起始ID，再扫结束ID
     */
    private void handleCustomRangeID(final String customID) {
        // Scans are ignored while an end ID is held or a range request is running.
        if (loadingCustomIDRange) {
            return;
        }
        String result = VidUtils2.extractDataParam(customID);
        if (TextUtils.isEmpty(result)) {
            showErrorDialog(R.string.custom_id_not_exsit);
            return;
        }

        String matchRegex = getMatchRegex(); //传入了正则表达式的匹配规则 优先匹配正则表达式
        if (!TextUtils.isEmpty(matchRegex) && !result.matches(matchRegex)) {
            showErrorDialog(R.string.custom_id_not_exsit);
            return;
        }

        // Scans alternate: setStartId flips isFirstStep to false, and setEndId flips it back to
        // true.
        if (isFirstStep) {
            setStartId(result);
        } else {
            setEndId(result);
        }
    }

    /**
     * Each range button restarts decoding and clears its own ID, which lets that ID be scanned
     * again.
     */
    private void initView() {
        startIdButton = (Button) findViewById(R.id.start_id_button);
        endIdButton = (Button) findViewById(R.id.end_id_button);

        startIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartDecode();
                cleanStartId();
            }
        });

        endIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartDecode();
                cleanEndId();
            }
        });

        setLabelText();

        if (isCustomIdRange()) {
            startIdButton.setVisibility(View.VISIBLE);
            endIdButton.setVisibility(View.VISIBLE);
        }

        // Only multi-scan mode shows the confirm button; single-scan mode closes itself on the
        // first accepted value.
        if (!isSingleScan) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(v -> handleConfirmClick());
        }
    }

    /**
     * 点击确认的回调事件
     */
    private void handleConfirmClick() {
        // Range mode asks the server for the IDs between start and end, while other modes post
        // vidList as it stands.
        if (isCustomIdRange()) {
            queryCustomIdListByRange();
        } else {
            popBack();
        }
    }

    /**
     * 根据起始ID，获取id之间的ID
     */
    private void queryCustomIdListByRange() {
        if (TextUtils.isEmpty(startId)) {
            ToastUtils.showResId(this, R.string.custom_id_range_start_requir_hint);
            return;
        }
        if (TextUtils.isEmpty(endId)) {
            ToastUtils.showResId(this, R.string.custom_id_range_end_requir_hint);
            return;
        }
        // Set before the presenter call so that scans are dropped until loadCustomIDSuccess or
        // loadCustomIDFailed clears it.
        loadingCustomIDRange = true;
        if (isContainsBizType(TAG_SUPPLYCHAIN)) {
            String applyNo = "";
            String labelType = "";
            if (vidRequest != null) {
                applyNo = vidRequest.getApplyno();
                labelType = vidRequest.getLabelType();
            }

            getPresenter(LoadRangeCustomIDPresenter.class).loadRangeCustomIDListForSupplyChain(startId, endId,
                    applyNo, labelType);
        } else {
            getPresenter(LoadRangeCustomIDPresenter.class).loadRangeCustomIDList(startId, endId, vidRequest.getProjectId());
        }
    }

    private void setEndId(String id) {
        // An end ID without a start ID is rejected, and isFirstStep stays unchanged.
        if (TextUtils.isEmpty(startId)) {
            showErrorDialog(R.string.custom_id_range_start_requir_hint);
            return;
        }
        // The next scan, if any is let through, will replace the start ID.
        isFirstStep = true;
        endId = id;
        showEndIdSuccessDialog();
        endIdButton.setCompoundDrawablesWithIntrinsicBounds(null, null, selectIconDrawable, null);
        endIdButton.setBackground(selectBgDrawable);

        // Blocks further range scans until a range button clears them. The end-ID dialog also does
        // not restart decoding.
        loadingCustomIDRange = true;

    }

    private void setStartId(String id) {
        // The next scan is then taken as the end ID.
        isFirstStep = false;
        startId = id;
        showStartIdSuccessDialog();
        startIdButton.setCompoundDrawablesWithIntrinsicBounds(null, null, selectIconDrawable, null);
        startIdButton.setBackground(selectBgDrawable);
        //再重新更新一下起始ID，就把结束ID给重置
        cleanEndId();
    }

    private Drawable unSelectBgDrawable;
    private Drawable selectBgDrawable;

    private void initRes() {
        unSelectIconDrawable = getDrawable(R.drawable.icon_uncheck_range);
        selectIconDrawable = getDrawable(R.drawable.icon_check_range);
        selectBgDrawable = getDrawable(R.drawable.bg_black_conners);
        unSelectBgDrawable = getDrawable(R.drawable.bg_white_conners);
    }

    private void cleanStartId() {
        // With no start ID, the next scan is a start ID again; any end ID is kept until a new
        // start ID clears it.
        isFirstStep = true;
        startId = null;
        startIdButton.setCompoundDrawablesWithIntrinsicBounds(null, null, unSelectIconDrawable, null);
        startIdButton.setBackground(unSelectBgDrawable);
        loadingCustomIDRange = false;
    }

    private void cleanEndId() {
        // Without a start ID this does nothing, so isFirstStep stays true and the next scan is
        // still treated as a start ID.
        if (TextUtils.isEmpty(startId)) {
            return;
        }
        isFirstStep = false;
        endId = null;
        endIdButton.setCompoundDrawablesWithIntrinsicBounds(null, null, unSelectIconDrawable, null);
        endIdButton.setBackground(unSelectBgDrawable);
        loadingCustomIDRange = false;
    }

    private void showStartIdSuccessDialog() {
        String text = getString(R.string.custom_start_id_success);
        showSuccessDialog(text);
    }

    private void showEndIdSuccessDialog() {
        String text = getString(R.string.custom_end_id_success);
        // The empty callback means decoding is not restarted after an end ID is taken, unlike the
        // other dialogs here.
        showSuccessDialog(text, new TipsDialog.DismissCallback() {
            @Override
            public void dismissCallback() {

            }
        });
    }

    /**
     * 设置扫描提示文字
     */
    private void setLabelText() {
        // "customid" is tested first, so range mode also gets the custom ID label.
        if (isContainsBizType("customid")) {
            viewfinderView.setLabelText(getString(R.string.custom_id_need_close_to_qr));
        } else if (isContainsBizType("qrcode")) {
            viewfinderView.setLabelText(getString(R.string.need_close_to_qr));
        } else if (isContainsBizType("barcode")) {
            viewfinderView.setLabelText(getString(R.string.barcode_need_close_to_qr));
            viewfinderView.setTitleText(getString(R.string.barcode_scan_barcode));
        } else {
            viewfinderView.setLabelText(getString(R.string.vid_need_close_to_qr));
        }
    }

    private void showSuccessDialog() {
        // The message is formatted with the current count of accepted values.
        String text = getString(R.string.have_n_success, vidList.size());
        showSuccessDialog(text);
    }

    private void showErrorDialog(String message) {
        // On dismiss, every error dialog restarts decoding so that scanning can go on.
        showErrorDialog(message, new TipsDialog.DismissCallback() {
            @Override
            public void dismissCallback() {
                restartDecode();
            }
        });
    }

    private void showErrorDialog(@StringRes int res) {
        showErrorDialog(getString(res), new TipsDialog.DismissCallback() {
            @Override
            public void dismissCallback() {
                restartDecode();
            }
        });
    }

    private void showSuccessDialog(String message) {
        showSuccessDialog(message, new TipsDialog.DismissCallback() {
            @Override
            public void dismissCallback() {
                restartDecode();
            }
        });
    }


    private void verifyVID(final String data) {
        // The VID is pulled out of the scanned text first; an empty result, or one shorter than 11
        // characters, is rejected before the SDK is called.
        final String vid = VidUtils2.extractVid(data);
        if (TextUtils.isEmpty(vid)) {
            showErrorDialog(R.string.vid_not_empty);
            return;
        }
        if (vid.length() < 11) {
            showErrorDialog(R.string.qr_code_scan_error);
            return;
        }

        if (VidUtils2.containsIgnoreCase(vidList, vid)) {
            showErrorDialog(R.string.has_been_added);
            return;
        }

        AlvaLinNFCSDK.verifyQRCode(vid, new AlvaLinNFCSDK.NfcSDKCallback() {
            @Override
            public void onVerifyStart() {
            }

            @Override
            public void onResultReceived(VerifyResult result) {
                // Only result code 1 accepts the VID; any other code shows the not-existing error.
                if (result.getCode() != 1) {
                    showErrorDialog(R.string.tc_standardapp_VIDListNotExistedException);
                    return;
                }
                addVid(vid);
            }
        });
    }

    private void verifyText(String data) {
        // Plain text is stored as scanned, with no extraction and no server check.
        if (TextUtils.isEmpty(data)) {
            showErrorDialog(R.string.barcode_not_empty);
            return;
        }
        if (VidUtils2.containsIgnoreCase(vidList, data)) {
            showErrorDialog(R.string.barcode_has_been_added);
            return;
        }
        addVid(data);
    }

    private void addVid(String data) {
        // The value is added before mode is checked, so in single-scan mode the posted list
        // already holds it.
        vidList.add(data);
        if (isSingleScan) {
            popBack();
        } else {
            showSuccessDialog();
        }
    }

    private void popBack() {
        // Posts the same list instance this screen has been filling, then closes the screen.
        EventBus.getDefault().post(new GetVidListByQRCode(vidList));
        finish();
    }

    private void initParams(Bundle bundle) {
        if (bundle != null) {
            // When restoring state the values come from the saved bundle; a missing max reads as 0
            // here, but a missing max in the intent reads as 1.
            ArrayList<String> vidList = bundle.getStringArrayList(EXTRA_VID_LIST);
            if (vidList != null) {
                this.vidList = vidList;
            }
            max = bundle.getInt(EXTRA_MAX);
            bizType = bundle.getString(EXTRA_BIZ_TYPE);
            vidRequest = GsonUtils.fromJson(bundle.getString(VidRequest.class.getName()), VidRequest.class);

        } else {
            Intent intent = getIntent();
            ArrayList<String> vidList = intent.getStringArrayListExtra(EXTRA_VID_LIST);
            if (vidList != null) {
                this.vidList = vidList;
            }
            max = intent.getIntExtra(EXTRA_MAX, 1);
            bizType = intent.getStringExtra(EXTRA_BIZ_TYPE);
            vidRequest = GsonUtils.fromJson(intent.getStringExtra(VidRequest.class.getName()), VidRequest.class);
        }
        // Single-scan mode holds when bizType contains "single" or max is below 2. For example,
        // max 5 with "qrcode" gives multi-scan, while max 0 gives single-scan.
        isSingleScan = (!isContainsBizType("single") && 2 <= max) ? false : true;

        isSupportBarCode = isScanBarcode();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts an empty list so that a listener waiting for a result still gets one when the user
        // backs out.
        EventBus.getDefault().post(new GetVidListByQRCode(new ArrayList<String>(1)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // isSingleScan is saved, but initParams works it out again from bizType and max on
        // restore.
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_VID_LIST, vidList);
        outState.putBoolean(EXTRA_SCAN_MODE, isSingleScan);
        outState.putInt(EXTRA_MAX, max);
        outState.putString(EXTRA_BIZ_TYPE, bizType);
        if (vidRequest != null) {
            outState.putString(VidRequest.class.getName(), GsonUtils.toJson(vidRequest));
        }
    }

    @Override
    public void loadCustomIDSuccess(List<String> sortedList) {
        // The sorted list from the presenter is posted with the start and end IDs, instead of
        // vidList.
        loadingCustomIDRange = false;
        EventBus.getDefault().post(new GetVidListByQRCode(sortedList, startId, endId));
        finish();
    }

    @Override
    public void loadCustomIDFailed(String msg) {
        // Clearing the flag lets scans through again while both IDs are kept, so confirm can be
        // retried.
        loadingCustomIDRange = false;
        ToastUtils.showText(this, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isFirst) {
            isFirst = false;
            RegexResponse regex = AppPrefs.getRegex();
            if (regex != null) {
                paramCheckMessage = regex.getParamCheckMessage();
                paramRegex = regex.getParamRegex();
            }
        }
    }
}
