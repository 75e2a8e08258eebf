/*
 * Drives the form page's JavaScript bridge end to end against the stub server that ServerCalls
 * provides. openForm logs in, builds a DataPoint and lets WebActivity.open start the screen, then
 * builds the real activity from the intent that was started; closeForm tears it down after each
 * test. Tests hand message JSON straight to the NativeJavaScript object the WebView registered,
 * through bridge() and message(). send() then polls the WebView shadow's last evaluated script
 * until the reply with the same callBackId appears, and decodes it with reply(). callBackId is a
 * counter shared by message() and send(), so send must read it right after message has incremented
 * it.
 */
package com.alvalin.vctb.business.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.business.datapoint.submitrecord.SubmitRecordV2Activity;
import com.alvalin.vctb.business.javascript.activity.WebActivity;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.db.dao.DataPointDao;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.record.CommonRecordRequest;
import com.alvalin.vctb.network.model.datapoint.v2.V2CommonRecordResponse;
import com.alvalin.vctb.storage.AppPrefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Objects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The form page's bridge: WebActivity loads the page with NativeJavaScript registered; a message
 * given to NativeJavaScript.request as the page sends it reaches its plugin, and the reply reaches
 * the page through evaluateJavascript.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends ServerCalls {

    /**
     * Prefix of the script the activity evaluates to answer the page; reply() cuts it and the
     * trailing "')" off to reach the JSON string literal.
     */
    private static final String REPLY = "javascript:window.alvalin_nativeBridgeResponse('";

    private ActivityController<WebActivity> controller;
    private WebActivity activity;
    /**
     * Source of each message's callBackId "cbN" and requestId "rN". It is incremented before use,
     * so the first message of a test gets cb1, and JUnit starts every test with a fresh instance
     * at zero.
     */
    private int callBackId;

    @Before
    public void openForm() throws Exception {
        // Logging in stores a user token in AppPrefs, and the template.data reply is later checked
        // against that token.
        login("lin.wei", "Orchard#2024");
        AppPrefs.setAccountId("acc-1001");
        DataPoint point = new DataPoint();
        point.setProjectId("prj-apple");
        point.setBuId("bu-fruit");
        point.setInstanceUuid("ins-apple-harvest");
        point.setDatamodelUuid("dm-harvest");
        point.setVersion("1.0.2");
        point.setPermission("OPERATE,UPDATE");
        point.setDataPointName("Harvest record");
        point.setTemplate("{\"fields\":[\"orchard\"]}");
        point.setBizDataId("");
        Application app = RuntimeEnvironment.getApplication();
        WebActivity.open(app, point);
        // The intent WebActivity.open started is taken from the shadow application's queue of
        // started activities, so the activity built here gets exactly the extras open put there.
        controller = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    @After
    public void closeForm() {
        // Running the lifecycle through destroy releases the activity and its WebView before the
        // next test builds new ones.
        controller.pause().stop().destroy();
    }

    @Test
    public void formPageRequestsReachTheirPlugins() throws Exception {
        ShadowWebView web = shadowOf(activity.getWebView());
        assertEquals(server.baseUrl() + "/h5/form/index.html", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface(NativeJavaScript.JAVASCRIPT_NAME) instanceof NativeJavaScript);

        // template.data sends no data field; the reply's data holds the token, an edit status of
        // "init", the project and the template fields set in openForm.
        JsonObject template = send("template.data", null).getAsJsonObject("data");
        assertEquals(AppPrefs.getUserToken(), template.getAsJsonObject("statusData").get("token").getAsString());
        assertEquals("init", template.getAsJsonObject("statusData").get("editStatus").getAsString());
        assertEquals("prj-apple", template.getAsJsonObject("project").get("projectId").getAsString());
        assertEquals("orchard", template.getAsJsonObject("template").getAsJsonArray("fields").get(0).getAsString());

        assertTrue(send("device.vidSource", null).getAsJsonObject("data").get("vidSources").toString().contains("qr.single"));
        // The update's reply is awaited but not inspected; the get with the same key afterwards
        // proves that the value was stored.
        send("storage.updateSelectedVidSource", "{\"key\":\"src\",\"val\":\"nfc.single\"}");
        assertEquals("nfc.single", send("storage.getSelectedVidSource", "{\"key\":\"src\"}").get("data").getAsString());

        // The title is read right after request returns, without any wait, so this check requires
        // the title to be set before request returns.
        bridge().request(message("navbar.updateNavBarTitle", "{\"val\":\"Lot 9\"}"));
        assertEquals("Lot 9", ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString());

        // For an unknown type the test reads request's own return value instead of an evaluated
        // script, and expects code 1 with the original request echoed back under "request".
        JsonObject unknown = JsonParser.parseString(bridge().request(message("no.such.type", null))).getAsJsonObject();
        assertEquals(1, unknown.get("code").getAsInt());
        assertEquals("no.such.type", unknown.getAsJsonObject("request").get("type").getAsString());
    }

    @Test
    public void submitIsStoredThenTheFormReloads() throws Exception {
        // A submit ends with the activity starting WebActivity again. The record is then listed
        // from the server to prove it was stored with submit type SUBMIT.
        bridge().request(message("dataSource.server.submit", formData("Lot 9")));
        Intent reload = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(WebActivity.class.getName(), reload.getComponent().getClassName());

        CommonRecordRequest list = new CommonRecordRequest();
        list.setProjectId("prj-apple");
        list.setDatamodelUuid("dm-harvest");
        list.setInstanceUuid("ins-apple-harvest");
        list.setPage(1);
        V2CommonRecordResponse records = data(call(cb -> DataPointRequests.queryCommonRecordList(list, cb, null)));
        assertEquals("Lot 9", records.getList().get(0).getDataPointName());
        assertEquals("SUBMIT", records.getList().get(0).getSubmitType());
    }

    @Test
    public void draftIsKeptLocallyWhenTheServerCannotBeReached() throws Exception {
        // With the stub server stopped the save cannot reach it, so the flow must open
        // SubmitRecordV2Activity and keep a local draft in DataPointDao under the instance uuid.
        server.stop();
        bridge().request(message("dataSource.server.save", formData("Lot 10")));
        Intent next = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(SubmitRecordV2Activity.class.getName(), next.getComponent().getClassName());
        DataPoint cached = DataPointDao.newInstance(activity).readGroupByTime("ins-apple-harvest").get(0);
        assertTrue(cached.isLocal());
        assertTrue(cached.getTemplateData().contains("Lot 10"));
    }

    @Test
    public void invalidTokenOnSaveLeadsToLogin() throws Exception {
        // The stub server rejects this token, so the save must route to the login screen and clear
        // the stored token.
        AppPrefs.setUserToken("stale-token");
        bridge().request(message("dataSource.server.save", formData("Lot 11")));
        Intent next = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(LoginT4Activity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppPrefs.hasUserToken());
    }

    @Test
    public void dataReferencesComeFromTheServer() throws Exception {
        // Paging values go in data; the first unit's name and the two reference rows come from the
        // stub server's seed data.
        JsonObject bus = send("dataSource.server.getrefbulist", "{\"page\":1,\"size\":10}").getAsJsonObject("data");
        assertEquals("Misty Hill Tea", bus.getAsJsonArray("buList").get(0).getAsJsonObject().get("fromBuName").getAsString());
        JsonObject dcps = send("dataSource.server.getrefdcplist", "{\"fromDcpUuid\":\"mdl-roast\",\"page\":1,\"size\":10}").getAsJsonObject("data");
        assertEquals(2, dcps.get("rows").getAsInt());
        assertEquals(2, dcps.getAsJsonArray("refDcpList").size());
    }

    @Test
    public void skuListAndBatchesOfTheProject() throws Exception {
        JsonObject skus = send("dataSource.server.skulist", null).getAsJsonObject("data");
        assertEquals("Gala apple 5 kg", skus.getAsJsonArray("skulist").get(0).getAsJsonObject().get("skuName").getAsString());
        // This request's data is a bare JSON string, not an object.
        JsonObject batches = send("dataSource.server.skubatchlist", "\"80a899856c56cf6f5ed54364e84898bebea14889\"").getAsJsonObject("data");
        assertEquals(2, batches.getAsJsonArray("list").size());
        assertFalse(batches.toString().contains("sku-fuji")); // the project's other SKU
    }

    @Test
    public void captchaIsFetchedForThePage() throws Exception {
        JsonObject captcha = send("device.getCaptchaCode", null).getAsJsonObject("data");
        assertFalse(captcha.get("captchaId").getAsString().isEmpty());
        assertEquals(300, captcha.get("width").getAsInt());
    }

    @Test
    public void chosenFileIsUploadedAndReported() throws Exception {
        // Granting storage permission and idling the main looper let the file request reach the
        // content chooser, which the activity starts for a result.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge().request(message("dataSource.file.file", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());

        File file = new File(activity.getCacheDir(), "harvest.txt");
        Files.write(file.toPath(), "12 crates".getBytes(StandardCharsets.UTF_8));
        // The last evaluated script is noted before the result is delivered, so the wait below
        // accepts only a newer script, which is the upload's reply.
        String before = shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        JsonObject uploaded = reply(waitFor(() -> {
            String js = shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
            return Objects.equals(js, before) ? null : js;
        })).getAsJsonObject("data").getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals("harvest.txt", uploaded.get("filename").getAsString());
        // "12 crates" is 9 bytes in UTF-8, and the reply reports the size as the string "9".
        assertEquals("9", uploaded.get("filesize").getAsString());
    }

    private NativeJavaScript bridge() {
        // The interface is looked up on the WebView shadow each time rather than cached, so it
        // always belongs to the current activity.
        return (NativeJavaScript) shadowOf(activity.getWebView()).getJavascriptInterface(NativeJavaScript.JAVASCRIPT_NAME);
    }

    private String message(String type, String data) {
        // Builds the envelope the page sends, with data inserted as raw JSON only when given. For
        // example, the first call message("x", null) in a test yields
        // {"type":"x","callBackId":"cb1","method":"","requestId":"r1"}.
        return "{\"type\":\"" + type + "\",\"callBackId\":\"cb" + (++callBackId) + "\",\"method\":\"\",\"requestId\":\"r"
                + callBackId + "\"" + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static String formData(String name) {
        // Smallest form payload the save and submit flows get: the name under base and an empty
        // vid list; tests later search the stored record for that name.
        return "{\"base\":{\"name\":\"" + name + "\"},\"custom\":{\"vidlist\":{\"vidlist\":[]}},\"dcpreferences\":{}}";
    }

    /** Sends a message as the page does and returns the reply the page then receives. */
    private JsonObject send(String type, String data) throws InterruptedException {
        bridge().request(message(type, data));
        // Matching on the id that message just assigned makes the wait skip replies to earlier
        // requests that may still be the last evaluated script.
        String id = "cb" + callBackId;
        JsonObject reply = reply(waitFor(() -> {
            String js = shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
            return js != null && js.startsWith(REPLY)
                    && id.equals(reply(js).getAsJsonObject("request").get("callBackId").getAsString()) ? js : null;
        }));
        // Every reply fetched through send must carry code 1.
        assertEquals(1, reply.get("code").getAsInt());
        return reply;
    }

    /** The response JSON inside the evaluated script, with the string-literal escapes undone. */
    private static JsonObject reply(String js) {
        // The full script is the failure message, so a wrong reply shows up in the test output.
        assertTrue(js, js.startsWith(REPLY) && js.endsWith("')"));
        String literal = js.substring(REPLY.length(), js.length() - 2);
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c != '\\') {
                json.append(c);
                continue;
            }
            char e = literal.charAt(++i);
            if (e == 'u') {
                json.append((char) Integer.parseInt(literal.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                json.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
            }
        }
        return JsonParser.parseString(json.toString()).getAsJsonObject();
    }
}
