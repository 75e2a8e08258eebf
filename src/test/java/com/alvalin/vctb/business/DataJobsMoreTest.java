/*
 * Drives real screens against the StubServer instead of calling the APIs alone. MainT4Activity
 * must fetch regex and configs, obtain an SDK token, and put an NfcSignAction on the NFC SDK or on
 * the UHF reader depending on the device type. SubmitRecordV2Activity must list, delete, copy and
 * open records, handing each one on as a sticky DataPointHolder event. WebActivity's JavaScript
 * bridge must answer the page's plugin messages. Screens opened with open() are kept in order,
 * with only the newest one resumed, and are destroyed after each test. send() pairs each bridge
 * message with its reply through an increasing callBackId.
 */
package com.alvalin.vctb.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalin.common.register.BaasRegister;
import com.alvalin.common.utils.GsonUtils;
import com.alvalin.formalwork.R;
import com.alvalin.prosdk.nfctools.NfcSDK;
import com.alvalin.prosdk.rfid.UHFReader;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.business.datapoint.submitrecord.SubmitRecordV2Activity;
import com.alvalin.vctb.business.datapoint.submitrecord.model.DataPointHolder;
import com.alvalin.vctb.business.javascript.NativeJavaScript;
import com.alvalin.vctb.business.javascript.activity.WebActivity;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.business.login.nfc.NfcSignAction;
import com.alvalin.vctb.business.main.MainT4Activity;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.DataQueryDetailRequest;
import com.alvalin.vctb.network.model.datapoint.DataQueryDetailResult;
import com.alvalin.vctb.network.model.datapoint.record.CommonRecordRequest;
import com.alvalin.vctb.network.model.datapoint.v2.DcpSubmitRequest;
import com.alvalin.vctb.network.model.datapoint.v2.V2CommonRecordResponse;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.utils.pda.DeviceType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Main's loads and SDK choice, record detail/copy/delete, bridge plugin families. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsMoreTest extends ServerCalls {

    /**
     * The start of the script the bridge evaluates to reply to the page. send() cuts this prefix
     * and the closing "')" off to get the reply JSON.
     */
    private static final String REPLY = "javascript:window.alvalin_nativeBridgeResponse('";
    /**
     * A JSON object left open on purpose: callers append further fields and the closing brace.
     */
    private static final String SCOPE = "{\"projectId\":\"prj-apple\",\"instanceUuid\":\"ins-apple-harvest\"";
    /**
     * Controllers in opening order; the last one is the screen in front.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The WebActivity that openForm opened, whose WebView the bridge helpers read.
     */
    private WebActivity form;
    /**
     * Numbers the bridge messages. message() raises it first, and send() reads it straight
     * afterwards to know which callBackId to wait for.
     */
    private int seq;

    @After
    public void closeScreens() {
        // Only the newest screen is still resumed, so it is paused and stopped before being
        // destroyed. open() has already stopped the others.
        opened.forEach(c -> (c == opened.get(opened.size() - 1) ? c.pause().stop() : c).destroy());
    }

    @Test
    public void mainStoresConfigsAndRegexAndRegistersTheSdkOfTheDeviceType() throws Exception {
        signIn();
        // NfcSDK's instance is reached by reflection through its static get method.
        Object nfc = ReflectionHelpers.callStaticMethod(NfcSDK.class, "get");
        ReflectionHelpers.setField(nfc, "signAction", null); // the SDK singletons outlive a test
        ReflectionHelpers.setField(UHFReader.getDefault(), "signAction", null);
        // Clears the token so that the wait below can only succeed once MainT4Activity has
        // registered again.
        BaasRegister.get().setToken("");
        open(MainT4Activity.class, null);
        // waitFor waits for a non-null value, so the condition is turned into true or null.
        waitFor(() -> AppPrefs.getRegex() != null && AppPrefs.getConfigs() != null
                && !TextUtils.isEmpty(BaasRegister.get().getToken()) ? true : null);
        assertEquals("{\"match\": \"^[0-9A-Za-z]{6,32}$\"}", AppPrefs.getRegex().getParamRegex());
        assertEquals("requiredGPS", AppPrefs.getConfigs().get(0).getConfigKey());
        assertTrue(ReflectionHelpers.getField(nfc, "signAction") instanceof NfcSignAction); // phone: NFC SDK
        // On a phone the UHF reader keeps the null put there above.
        assertNull(ReflectionHelpers.getField(UHFReader.getDefault(), "signAction"));

        // With the C4050 device type, a newly opened main screen sets the UHF reader's sign action
        // instead. The check right after setup, with no wait, expects this to happen during setup.
        AppPrefs.setDeviceType(DeviceType.C4050.getDeviceName());
        open(MainT4Activity.class, null);
        assertTrue(ReflectionHelpers.getField(UHFReader.getDefault(), "signAction") instanceof NfcSignAction);
    }

    @Test
    public void serverDraftDeletedByItsButtonAndARecordCopiedAndOpened() throws Exception {
        // Logged in as a second account, Lot 20 belongs to someone other than lin.wei.
        login("chen.jie", "Pomelo&31");
        store("Lot 20", "SUBMIT"); // another account's record
        signIn();
        store("Lot 21", "SUBMIT");
        store("Lot 22 draft", "DRAFT");
        store("Lot 23 draft", "DRAFT");
        DataPoint point = point("mdl-harvest");
        point.setPermission("OPERATE"); // without update permission only the user's own records are editable
        SubmitRecordV2Activity list = open(SubmitRecordV2Activity.class, new Intent().putExtra("dataPoint", GsonUtils.toJson(point)));
        RecyclerView rows = list.findViewById(R.id.record_recycler_view);
        // Waits until the list has loaded and laid out the rows needed below.
        waitFor(() -> row(rows, "Lot 20") != null && row(rows, "Lot 21") != null && row(rows, "Lot 22 draft") != null ? true : null);

        // A submitted record has no delete button in its row; only drafts get one.
        assertEquals(View.GONE, row(rows, "Lot 21").findViewById(R.id.right_view_btn).getVisibility());
        row(rows, "Lot 22 draft").findViewById(R.id.right_view_btn).performClick();
        // Lets the confirmation dialog show before its positive button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> row(rows, "Lot 22 draft") == null ? true : null);
        // Four records were stored for this model; with the draft deleted, Lots 20, 21 and 23
        // remain.
        assertEquals(3, records("mdl-harvest").size()); // gone on the server too

        // A copy is a new record: it carries the old data but an empty bizDataId.
        DataPoint copy = returned(list, rows, "Lot 21", R.id.copy_btn);
        assertEquals("", copy.getBizDataId());
        assertTrue(copy.getTemplateData().contains("Lot 21"));
        assertEquals("enable", copy.getSoftDataStatus());
        // A copy of the user's own record is editable ("enable"); a copy of the other account's
        // Lot 20 is "disable".
        assertEquals("disable", returned(list, rows, "Lot 20", R.id.copy_btn).getSoftDataStatus());
        DataPoint draft = returned(list, rows, "Lot 23 draft", R.id.content_layout);
        // Opening a draft from its row keeps it as a draft that can still be edited.
        assertEquals("draft enable", draft.getTemplateDataStatus() + " " + draft.getSoftDataStatus());

        row(rows, "Lot 21").findViewById(R.id.content_layout).performClick();
        // Only waits for the sticky event without removing it, because the WebActivity opened next
        // reads that same event.
        waitFor(() -> EventBus.getDefault().getStickyEvent(DataPointHolder.class));
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        DataPoint opened = open(WebActivity.class, web).getDataPoint(); // the sticky record
        assertEquals("submitted", opened.getTemplateDataStatus());
        // The opened record is the server's Lot 21, matched by the bizDataId from a fresh list
        // query.
        assertEquals(records("mdl-harvest").stream().filter(r -> r.getDataPointName().equals("Lot 21")).findFirst().get().getBizDataId(),
                opened.getBizDataId());
        assertTrue(opened.getTemplateData().contains("Lot 21"));
    }

    /** Taps the row's button and takes the record the list hands to the form it starts. */
    private static DataPoint returned(SubmitRecordV2Activity list, RecyclerView rows, String name, int button) {
        row(rows, name).findViewById(button).performClick();
        // removeStickyEvent both returns the holder and clears it, so the next tap cannot see a
        // stale record.
        DataPoint point = waitFor(() -> EventBus.getDefault().removeStickyEvent(DataPointHolder.class)).getPoint();
        // Drains the started form's intent so that later getNextStartedActivity checks see only
        // newer starts.
        shadowOf(list).getNextStartedActivity(); // the form
        return point;
    }

    @Test
    public void storageDeviceAndPagePluginsAnswerThePage() throws Exception {
        openForm("mdl-harvest");
        // Each storage get answers with what the matching update stored under the same key.
        send("storage.updateSelectedTextSource", "{\"key\":\"txt\",\"val\":\"qr.qrcode_single\"}");
        assertEquals("qr.qrcode_single", send("storage.getSelectedTextSource", "{\"key\":\"txt\"}").get("data").getAsString());
        assertFalse(send("storage.getSelectedTextSource", "{}").has("data")); // no key: answered with no saved value
        send("storage.updateOtherObjectColor", "{\"key\":\"colour\",\"val\":\"#ff8800\"}");
        assertEquals("#ff8800", send("storage.getOtherObjectColor", "{\"key\":\"colour\"}").get("data").getAsString());
        assertFalse(send("storage.getOtherObjectColor", "{}").has("data"));
        // The text sources the form offers follow the stored device type; for C4050 these are the
        // two infrar sources.
        AppPrefs.setDeviceType(DeviceType.C4050.getDeviceName());
        assertEquals("[\"infrar.single\",\"infrar.qrcode_single\"]",
                send("device.textSource", null).getAsJsonObject("data").get("textSources").toString());
        assertEquals(10, send("device.versionInfo", null).getAsJsonObject("data").get("versionCode").getAsInt());
        // closeScan answers successfully with an empty string as its data.
        assertEquals("", send("device.closeScan", "\"nfc.single\"").get("data").getAsString());

        // Remembers the last script run so that a new push from the native side can be told apart
        // from it.
        String before = lastJs();
        // The bridge returns the string "null" at once for dataSource.cache and runs no script.
        assertEquals("null", bridge().request("{\"type\":\"dataSource.cache\",\"callBackId\":\"c\"}")); // no reply
        // This message makes the native side send the page a request, on
        // alvalin_nativeBridgeRequest, carrying the same type and callBackId.
        bridge().request("{\"type\":\"web.setVidSource\",\"callBackId\":\"v1\",\"data\":\"nfc.single\"}");
        // Waits for the evaluated script to change, then drops the backslash escapes so that the
        // JSON text can be matched.
        String push = waitFor(() -> java.util.Objects.equals(before, lastJs()) ? null : lastJs()).replaceAll("\\\\(.)", "$1");
        assertTrue(push, push.startsWith("javascript:window.alvalin_nativeBridgeRequest('{")
                && push.contains("\"type\":\"web.setVidSource\"") && push.contains("\"callBackId\":\"v1\""));

        // appLogin sends the user to the login screen and clears the stored token.
        bridge().request("{\"type\":\"app.appLogin\",\"callBackId\":\"l1\"}");
        Intent login = waitFor(() -> shadowOf(form).getNextStartedActivity());
        assertEquals(LoginT4Activity.class.getName(), login.getComponent().getClassName());
        assertFalse(AppPrefs.hasUserToken());
    }

    @Test
    public void draftSavedFromTheFormIsStoredWithoutEmptyFilesAndListedAsDraft() throws Exception {
        openForm("mdl-trace-200005"); // a track model: empty file entries are dropped before sending
        // One real file entry. It is sent alongside an empty entry in files and an empty
        // trackimages object.
        String file = "{\"filelocation\":\"" + server.baseUrl() + "/files/1/a.jpg\"}";
        bridge().request(message("dataSource.server.save", "{\"base\":{\"name\":\"Lot 30\"},\"custom\":{\"files\":["
                + file + ",{\"filelocation\":\"\"}],\"trackimages\":{\"filelocation\":\"\"}},\"dcpreferences\":{}}"));
        // After a server save the form starts a fresh WebActivity instead of replying in place.
        Intent reload = waitFor(() -> shadowOf(form).getNextStartedActivity());
        assertEquals(WebActivity.class.getName(), reload.getComponent().getClassName());

        // The saved draft is the newest record for this model, found at the head of the list.
        V2CommonRecordResponse.ListBean draft = records("mdl-trace-200005").get(0);
        assertEquals("Lot 30", draft.getDataPointName());
        assertEquals("DRAFT", draft.getSubmitType());
        DataQueryDetailRequest detail = new DataQueryDetailRequest();
        detail.setDataUuid(draft.getDataUuid());
        DataQueryDetailResult stored = data(call(cb -> DataPointRequests.queryDataDetail(detail, cb, null)));
        // Only the non-empty file is left: the empty files entry and the whole trackimages key are
        // gone from the stored custom part.
        assertEquals("{\"files\":[" + file + "]}",
                JsonParser.parseString(GsonUtils.toJson(stored.getDataInfo().getDataValue())).getAsJsonObject().get("custom").toString());
    }

    @Test
    public void dataReferencePluginsOfTheProject() throws Exception {
        openForm("mdl-harvest");
        // Reference projects of prj-apple, requested as page 1 of size 10.
        JsonObject projects = send("dataSource.server.getrefprojectlist", "{\"projectId\":\"prj-apple\",\"page\":1,\"size\":10}");
        assertEquals("Oolong origin", projects.getAsJsonObject("data").getAsJsonArray("refProjectList")
                .get(0).getAsJsonObject().get("fromProjectName").getAsString());
        JsonObject config = send("dataSource.server.getrefdcpconfiglist", "{\"projectId\":\"prj-apple\",\"dcpUuid\":\"mdl-harvest\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("mdl-roast", config.getAsJsonArray("refList").get(0).getAsJsonObject().get("refDcpUuid").getAsString());
        // The project's dcp list needs no data, since the form already knows its project from the
        // opened data point.
        JsonObject dcp = send("dataSource.server.getprojectdcplist", null).getAsJsonObject("data")
                .getAsJsonArray("dcpList").get(0).getAsJsonObject();
        assertEquals("ins-apple-harvest", dcp.get("instanceUuid").getAsString());
        assertTrue(dcp.getAsJsonObject("processDetail").toString().contains("Cold storage"));

        // The page claims hash "0ld" for data-roast-01; the reply carries the server's newer hash.
        JsonObject preview = send("dataSource.server.previewdcplist", "[{\"dataUuid\":\"data-roast-01\",\"dataHash\":\"0ld\"}]")
                .getAsJsonObject("data").getAsJsonArray("previewdcplist").get(0).getAsJsonObject();
        assertEquals("c0ffee01", preview.get("latestDataHash").getAsString()); // the page's copy is outdated
        // The preview entry is sent back unchanged as the request for the full referenced record.
        JsonObject detail = send("dataSource.server.getrefdcpdetail", preview.toString()).getAsJsonObject("data");
        assertEquals("R-0312", detail.getAsJsonObject("data").getAsJsonObject("base").get("name").getAsString());
        assertNotNull(detail.get("template"));
    }

    private void signIn() throws InterruptedException {
        // The helper login also stores the token in AppPrefs.
        login("lin.wei", "Orchard#2024");
        AppPrefs.setAccount("lin.wei"); // as LoginPresenter saves it
        AppPrefs.setAccountId("acc-1001");
        AppPrefs.setBuAppId("app-fruit-7f3a");
    }

    /**
     * Builds the data point that opens forms and record lists. It grants OPERATE and UPDATE and
     * has an empty bizDataId, so it stands for a new record.
     */
    private static DataPoint point(String model) {
        return GsonUtils.fromJson(SCOPE + ",\"buId\":\"bu-fruit\",\"datamodelUuid\":\"" + model
                + "\",\"permission\":\"OPERATE,UPDATE\",\"bizDataId\":\"\"}", DataPoint.class);
    }

    private void openForm(String model) throws InterruptedException {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        // WebActivity.open starts the form from the application context; the intent is taken from
        // the application's started activities below.
        WebActivity.open(app, point(model));
        form = open(WebActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Stops the current front screen before setting up the next one, so that only one screen is
     * ever resumed.
     */
    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        if (!opened.isEmpty()) {
            opened.get(opened.size() - 1).pause().stop(); // one screen in front at a time
        }
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Every stored record goes to mdl-harvest in the SCOPE project and instance, under the account
     * logged in at the time.
     */
    private static void store(String name, String type) throws InterruptedException {
        DcpSubmitRequest submit = GsonUtils.fromJson(SCOPE + ",\"datamodelUuid\":\"mdl-harvest\",\"submitType\":\"" + type
                + "\",\"dataValue\":{\"base\":{\"name\":\"" + name + "\"}}}", DcpSubmitRequest.class);
        data(call(cb -> DataPointRequests.submitDcp(submit, cb, null)));
    }

    /**
     * Lists page 1 of the given model in the SCOPE project and instance, for whichever account is
     * logged in.
     */
    private static List<V2CommonRecordResponse.ListBean> records(String model) throws InterruptedException {
        CommonRecordRequest request = GsonUtils.fromJson(SCOPE + ",\"datamodelUuid\":\"" + model + "\",\"page\":1}",
                CommonRecordRequest.class);
        V2CommonRecordResponse response = data(call(cb -> DataPointRequests.queryCommonRecordList(request, cb, null)));
        return response.getList();
    }

    /**
     * Measures and lays the list out at 1080x1920 so that the RecyclerView creates row views. Only
     * rows that have been laid out are searched, and a name with no matching row gives null.
     */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.data_point_name_text_view);
            // contentEquals compares with the TextView's CharSequence without turning it into a
            // String first.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private NativeJavaScript bridge() {
        return (NativeJavaScript) shadowOf(form.getWebView()).getJavascriptInterface(NativeJavaScript.JAVASCRIPT_NAME);
    }

    private String lastJs() {
        return shadowOf(form.getWebView()).getLastEvaluatedJavascript();
    }

    private String message(String type, String data) {
        // The pre-increment gives the first message cb1 and r1; data is left out entirely when
        // null.
        return "{\"type\":\"" + type + "\",\"callBackId\":\"cb" + (++seq) + "\",\"requestId\":\"r" + seq + "\""
                + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    /** Sends a message as the page does; returns the (successful) reply the page then gets. */
    private JsonObject send(String type, String data) throws InterruptedException {
        bridge().request(message(type, data));
        // The id that message() has just used.
        String id = "cb" + seq;
        JsonObject reply = waitFor(() -> {
            String js = lastJs();
            // Strips the REPLY prefix and the trailing "')", then removes the backslash escapes
            // before parsing the JSON.
            JsonObject r = js != null && js.startsWith(REPLY) ? JsonParser.parseString(js.substring(REPLY.length(),
                    js.length() - 2).replaceAll("\\\\(.)", "$1")).getAsJsonObject() : null;
            // A reply counts only if it echoes this message's callBackId under "request"; replies
            // to earlier messages are skipped.
            return r != null && id.equals(r.getAsJsonObject("request").get("callBackId").getAsString()) ? r : null;
        });
        // Code 1 marks success; a failed reply fails the test, and the whole reply is shown as the
        // message.
        assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
        return reply;
    }
}
