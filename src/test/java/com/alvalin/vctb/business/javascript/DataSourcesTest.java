/*
 * Robolectric tests of the form page's native bridge: each data source is requested as the web
 * page requests it and fed from its device, and its result is read where the page receives it.
 * open builds a WebActivity for a device type. message and send put a JSON request through the
 * NativeJavaScript interface, and the device is then driven by an NFC tag dispatch, a decoded
 * camera frame, a scanner read, a key press or a gallery result. Results are read back from the
 * last JavaScript the web view evaluated: a reply answers the request itself, while a push comes
 * later and must carry the request's requestId. next decodes the script's string literal, and
 * callBackId numbers the requests so push can match them. signIn runs before each test and release
 * after it.
 */
package com.alvalin.vctb.business.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Parcel;
import android.view.KeyEvent;

import com.alvalin.common.register.BaasRegister;
import com.alvalin.common.utils.GsonUtils;
import com.alvalin.common.utils.VidUtils;
import com.alvalin.formalwork.R;
import com.alvalin.prosdk.nfctools.AlvaLinNFCSDK;
import com.alvalin.prosdk.rfid.AlvaLinUHFSDK;
import com.alvalin.stub.nfc.ChipShadows;
import com.alvalin.stub.nfc.SimChips;
import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.business.javascript.activity.WebActivity;
import com.alvalin.vctb.business.javascript.activity.scanqr.ScanQRCodeActivity;
import com.alvalin.vctb.business.javascript.activity.selectlocation.MapPlaceChooseActivity;
import com.alvalin.vctb.business.login.nfc.NfcSignAction;
import com.alvalin.vctb.business.main.MainT4Activity;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.config.ConfigResponse;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.storage.AppPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.king.zxing.CaptureHelper;
import com.luck.picture.lib.PictureSelectorActivity;
import com.rscja.deviceapi.RFIDWithUHF;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * The form page's data sources: each family asked for as the page asks, fed from
 * its device stand-in, its result read where the page gets it (push or reply).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ChipShadows.TagTech.class, ChipShadows.IsoDepTech.class, ChipShadows.NdefTech.class})
public class DataSourcesTest extends ServerCalls {
    // Scripts starting with REPLY answer a request directly; scripts starting with PUSH carry
    // results the native side sends later.
    private static final String REPLY = "javascript:window.alvalin_nativeBridgeResponse('";
    private static final String PUSH = "javascript:window.alvalin_nativeBridgeRequest('";
    // Push types for a list of vids and for plain scanned text.
    private static final String VIDS = "web.setVidData";
    private static final String TEXT = "web.setTextData";
    private static final String QR = "41a87342d56313435b856b8dc81d13fc1458bec7";
    // The form in which the app reports the QR code's id, which the vid checks compare against.
    private static final String QR_VID = VidUtils.formatVid(QR);
    private static final String AOFEI = "68f5a1ed0df6789c7b76db7b95b6fbd5dd058754";

    private final android.app.Application app = RuntimeEnvironment.getApplication();
    // The controller is kept so the GPS test can destroy the page, and activity is the page
    // currently open; each open call replaces both.
    private ActivityController<WebActivity> page;
    private WebActivity activity;
    // Incremented by message, so its latest value names the request that push must see answered.
    private int callBackId;

    @Before
    public void signIn() throws Exception {
        // The token is cleared first, so register's wait for a non-empty token covers the new
        // registration and not one left from before.
        BaasRegister.get().setToken("");
        login("lin.wei", "Orchard#2024");
        AppPrefs.setAccountId("acc-1001");
    }

    @After
    public void release() {
        // Tears down the NFC SDK, stops UHF reading and clears the tags, so each test starts with
        // no reader running and no tags present.
        AlvaLinNFCSDK.onDestroy();
        AlvaLinUHFSDK.stopRead();
        RFIDWithUHF.clearTags();
    }

    @Test
    public void nfcTagsAreVerifiedAndPushed() {
        // The system feature, the hardware flag and the enabled adapter are all set, so the page
        // finds NFC available.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        register(false);
        open("PHONE");
        send("dataSource.nfc.multi", "{\"max\":5}");
        Tag aofei = SimChips.seeded(AOFEI);
        // The first tap of a seeded tag comes back with code 1 and its formatted vid, compared as
        // JSON text by vid.
        assertEquals(vid(AOFEI, 1), first(push(VIDS, () -> tap(aofei))).toString());
        assertEquals(3005, code(push(VIDS, () -> tap(SimChips.copyOf(aofei))))); // replayed dynamic id
        // supply chain: a verified tag must be among the usable tags of the apply
        send("dataSource.nfc.single", "{\"bizType\":\"supplychain\",\"applyno\":\"APPLY-2024-07\",\"labelType\":\"NFC\"}");
        // The same tag gets code 1 for one apply number and 10001 for the other, so the outcome
        // depends on the apply's list of usable tags and not on the tag alone.
        assertEquals(1, code(push(VIDS, () -> tap(aofei))));
        send("dataSource.nfc.single", "{\"bizType\":\"supplychain\",\"applyno\":\"APPLY-2024-01\",\"labelType\":\"NFC\"}");
        assertEquals(10001, code(push(VIDS, () -> tap(aofei))));
    }

    @Test
    public void cameraQrCodesAreVerifiedAndPushed() {
        // The NFC SDK is registered directly, and the wait ends once the register has a token.
        AlvaLinNFCSDK.registerSDK(app, AppConfig.getSignatureKey(), "app-fruit-7f3a", new NfcSignAction());
        waitFor(() -> BaasRegister.get().getToken().isEmpty() ? null : true);
        open("PHONE");
        send("dataSource.qr.single", "{}");
        // scanner() builds the capture screen from the intent the page started; the frame carries
        // SimChips.PAGE followed by the code.
        assertEquals(QR_VID, first(push(VIDS, () -> frame(scanner(), SimChips.PAGE + QR, BarcodeFormat.QR_CODE))).get("vid").getAsString());
        send("dataSource.qr.multi", "{\"max\":3}");
        ScanQRCodeActivity multi = scanner();
        frame(multi, SimChips.PAGE + QR, BarcodeFormat.QR_CODE);
        frame(multi, SimChips.PAGE + QR, BarcodeFormat.QR_CODE); // already added
        // The second identical frame is not added again, so confirming pushes a single vid.
        assertEquals(1, push(VIDS, () -> multi.findViewById(R.id.confirm_button).performClick()).getAsJsonArray("vids").size());
    }

    @Test
    public void customIdsAreResolvedByTheServer() throws Exception {
        // The main screen is built only so that it loads the id rules into AppPrefs, and
        // waitFor(AppPrefs::getRegex) returns once they are there. Every supplier given to waitFor
        // here returns null for not yet and a value once ready, and that value is what waitFor
        // hands back.
        Robolectric.buildActivity(MainT4Activity.class).setup(); // Main loads the id rules
        waitFor(AppPrefs::getRegex);
        open("PHONE");
        send("dataSource.qr.customid_single", "{}");
        ScanQRCodeActivity single = scanner();
        frame(single, "APL-102", BarcodeFormat.QR_CODE);
        // APL-102 breaks the id rule, so the scanner stays open with a tip instead of asking the
        // server.
        assertEquals("6 to 32 letters or digits", tipShown(single));
        assertEquals(QR, first(push(VIDS, () -> frame(single, "APL000102", BarcodeFormat.QR_CODE))).get("vid").getAsString());
        send("dataSource.qr.customid_multi", "{\"max\":2}");
        ScanQRCodeActivity multi = scanner();
        // With a maximum of 2, APL000101 is added, its repeat is ignored, APL000102 is added and
        // APL000103 is dropped as a third; the pushed vids are therefore those of 101 and 102, in
        // scan order.
        for (String id : new String[]{"APL000101", "APL000101", "APL000102", "APL000103"}) { // a repeat, then one over the maximum
            frame(multi, id, BarcodeFormat.QR_CODE);
        }
        JsonArray vids = push(VIDS, () -> multi.findViewById(R.id.confirm_button).performClick()).getAsJsonArray("vids");
        assertEquals("80a899856c56cf6f5ed54364e84898bebea14889," + QR,
                vids.get(0).getAsJsonObject().get("vid").getAsString() + "," + vids.get(1).getAsJsonObject().get("vid").getAsString());
        send("dataSource.qr.customid_range", "{\"max\":10}");
        // A range scan takes the first and last ids and fills in the ones between: scanning 101
        // and 103 yields begin 101, end 103 and three vids.
        ScanQRCodeActivity range = scanner();
        frame(range, "APL000101", BarcodeFormat.QR_CODE);
        frame(range, "APL000103", BarcodeFormat.QR_CODE);
        JsonObject data = push(VIDS, () -> range.findViewById(R.id.confirm_button).performClick());
        assertEquals("APL000101-APL000103:3", data.get("begin").getAsString() + "-" + data.get("end").getAsString() + ":" + data.getAsJsonArray("vids").size());
    }

    @Test
    public void uhfTagsAreReadOnTheTriggerOfTheC4050() {
        // register(true) registers the UHF SDK, which the UHF device type needs before it can read
        // tags.
        register(true);
        open("C4050");
        assertEquals("[\"infrar.single\",\"rfid.single\",\"rfid.multi\"]", send("device.vidSource", null).getAsJsonObject("data").get("vidSources").toString());
        // Tags are placed only after the reader reports power-on.
        waitFor(() -> AlvaLinUHFSDK.isPowerOn() ? true : null);
        RFIDWithUHF.putTag(SimChips.uhfTag("7654f0cd7bba6db63b5a86859cf9f522049de837", null));
        send("dataSource.rfid.single", "{}");
        // The trigger key press starts the read, and the tag comes back with code 1.
        assertEquals(vid("7654f0cd7bba6db63b5a86859cf9f522049de837", 1), first(push(VIDS, this::trigger)).toString());
        RFIDWithUHF.clearTags();
        // A tag whose UII is given this way comes back with code 0 instead of 1.
        RFIDWithUHF.putTag(SimChips.uhfTag("0006bc9833701f890981e3ebae5447d0733e629d", "E24524C3E53A8D84A4164F09")); // UII copied
        send("dataSource.rfid.multi", "{\"max\":5}");
        assertEquals(vid("0006bc9833701f890981e3ebae5447d0733e629d", 0), first(push(VIDS, this::trigger)).toString());
        trigger(); // ends the inventory
    }

    @Test
    public void infraredScannerOfEachDeviceTypeFeedsVids() {
        String code = SimChips.PAGE + QR;
        // The manufacturer is set together with the device type, so the page picks the matching
        // scanner reader. Each later open call builds a new page for the next device type.
        ShadowBuild.setManufacturer("SUPOIN");
        open("SUPOIN");
        assertTrue(send("device.vidSource", null).getAsJsonObject("data").get("vidSources").toString().contains("infrar.multi"));
        send("dataSource.infrar.single", "{}");
        // Each device type is fed through its own reader library (ReaderManager, ScanDevice,
        // Barcode2DWithSoft), and each must yield the same vid.
        assertEquals(QR_VID, first(push(VIDS, () -> assertTrue(barcode.reader.ReaderManager.readCode(activity, code, BarcodeFormat.QR_CODE)))).get("vid").getAsString());
        open("ScanSKU");
        send("dataSource.infrar.multi", "{\"max\":5}");
        assertEquals(QR_VID, first(push(VIDS, () -> assertTrue(android.device.ScanDevice.readCode(activity, code)))).get("vid").getAsString());
        open("C70");
        send("dataSource.infrar.multi", "{\"max\":5}");
        assertEquals(QR_VID, first(push(VIDS, () -> chainway(code))).get("vid").getAsString());
    }

    @Test
    public void textSourcesPushTheScannedText() {
        open("PHONE");
        send("dataSource.qr.qrcode_single", "{}");
        // The text sources push the scanned text as it is under web.setTextData; text also
        // requires code 1.
        assertEquals("Orchard B, row 7", text(push(TEXT, () -> frame(scanner(), "Orchard B, row 7", BarcodeFormat.QR_CODE))));
        send("dataSource.qr.barcode_single", "{}");
        // CODE_128 checks that linear barcodes go through the same path as QR codes.
        assertEquals("GALA-5KG", text(push(TEXT, () -> frame(scanner(), "GALA-5KG", BarcodeFormat.CODE_128))));
        open("C70");
        assertTrue(send("device.textSource", null).getAsJsonObject("data").get("textSources").toString().contains("infrar.barcode_single"));
        send("dataSource.infrar.barcode_single", "{}");
        assertEquals("GALA-5KG", text(push(TEXT, () -> chainway("GALA-5KG"))));
        send("dataSource.infrar.qrcode_single", "{}");
        assertEquals("Lot 9", text(push(TEXT, () -> chainway("Lot 9"))));
        // Quotes, a backslash and an apostrophe must survive the bridge's escaping and next's
        // decoding unchanged.
        assertEquals("Crate \"A\" \\ 'B'", text(push(TEXT, () -> chainway("Crate \"A\" \\ 'B'"))));
    }

    @Test
    public void picturesAndVideosArePickedAndUploaded() throws Exception {
        open("PHONE");
        // A 2048-byte video and two 16 by 16 PNG pictures are written and passed to
        // PictureSelectorActivity.pick before any request is made.
        String[] files = {"clip.mp4", "a.png", "b.png"};
        for (int i = 0; i < files.length; i++) {
            File file = new File(app.getCacheDir(), files[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (i == 0) {
                    out.write(new byte[2048]);
                } else {
                    Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            PictureSelectorActivity.pick(file.getPath());
        }
        // The image request allows five, but only the two pictures come back.
        JsonArray images = picked("dataSource.file.image", "{\"count\":5}").getAsJsonArray("images");
        assertEquals(2, images.size());
        assertTrue(images.get(0).getAsJsonObject().get("filename").getAsString().endsWith(".jpg")); // the compressed copy
        JsonObject video = picked("dataSource.file.video", "{}").getAsJsonArray("videos").get(0).getAsJsonObject();
        // The reported size is the video's original 2048 bytes.
        assertEquals("clip.mp4:2048", video.get("filename").getAsString() + ":" + video.get("filesize").getAsString());
        PictureSelectorActivity.pick(new File(app.getCacheDir(), "gone.mp4").getPath()); // removed before the upload
        // When the picked video no longer exists, the reply has no videos key at all.
        assertFalse(picked("dataSource.file.video", "{}").has("videos"));
    }

    @Test
    public void gpsPositionAccuracyRefusalAndMapPicker() {
        open("PHONE");
        // The request goes straight through the bridge instead of send, because its reply comes
        // only after the permission answer.
        bridge().request(message("dataSource.gps", "{}"));
        int requestCode = waitFor(() -> shadowOf(activity).getLastRequestedPermission()).requestCode;
        JsonObject refused = answer(() -> activity.onRequestPermissionsResult(requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED}));
        // A refusal is still a reply, but with code 0 instead of the success code 1.
        assertEquals("0 No Location Permission", refused.get("code") + " " + refused.get("message").getAsString());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        // With the permission, an enabled GPS provider and a last known fix at 8 m accuracy, the
        // request is answered at once.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        JsonObject gps = send("dataSource.gps", "{}").getAsJsonObject("data");
        // The precision field echoes the fix's accuracy of 8.0.
        assertEquals("30.2741 120.1551 8.0 4", gps.getAsJsonObject("gps").get("latitude") + " " + gps.getAsJsonObject("gps").get("longitude")
                + " " + gps.getAsJsonObject("gps").get("precision") + " " + gps.get("starCount"));

        // Requiring GPS with a desired accuracy of 5 means the 8 m fix from before no longer
        // qualifies, since 8 is coarser than 5.
        AppPrefs.saveConfigs(GsonUtils.fromJson("[{\"configKey\":\"requiredGPS\",\"configValue\":\"true\"},{\"configKey\":\"desiredAccuracy\","
                + "\"configValue\":\"5\"}]", new com.google.gson.reflect.TypeToken<java.util.List<ConfigResponse>>() { }.getType()));
        // Resetting the last evaluated script to "" lets the empty-string check below prove that
        // nothing reached the page.
        activity.getWebView().evaluateJavascript("", null);
        bridge().request(message("dataSource.gps", "{}"));
        idle(Duration.ofSeconds(5)); // a fix coarser than required is not given to the page
        assertEquals("", shadowOf(activity.getWebView()).getLastEvaluatedJavascript());

        // Asking with edit, a position and an address opens the map picker rather than reading the
        // GPS.
        next(PUSH + "{\"type\":\"web.clearGPSTimer\"", // the page stops its GPS timer while the map is open
                () -> bridge().request(message("dataSource.gps", "{\"edit\":true,\"lat\":30.25,\"lon\":120.16,\"address\":\"West Lake\"}")));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        Parcel parcel = Parcel.obtain(); // handed over as the system does
        picker.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Rebuilding the intent from the parcel checks that its extras survive marshalling.
        MapPlaceChooseActivity map = Robolectric.buildActivity(MapPlaceChooseActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        idle(Duration.ofMillis(100));
        JsonObject edited = answer(() -> map.findViewById(R.id.confirm_button).performClick()).getAsJsonObject("data");
        // The confirmed place keeps the edited longitude of 120.16.
        assertEquals("120.16 65.0 2", edited.getAsJsonObject("gps").get("longitude") + " " + edited.getAsJsonObject("gps").get("precision")
                + " " + edited.get("starCount"));

        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null); // indoors: no fix comes
        bridge().request(message("dataSource.gps", "{}"));
        idle(Duration.ofSeconds(5));
        // With no fix coming, location listeners stay registered after five seconds.
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        page.destroy(); // the page is left before a fix: the search ends with it
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    // Opens the form page for the given device type with a data point naming the project and
    // model, builds it from the intent WebActivity.open started, and idles briefly so the page
    // settles.
    private void open(String deviceType) {
        AppPrefs.setDeviceType(deviceType);
        DataPoint point = new DataPoint();
        point.setProjectId("prj-apple");
        point.setDatamodelUuid("dm-harvest");
        WebActivity.open(app, point);
        page = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = page.get();
        idle(Duration.ofMillis(100));
    }

    private void register(boolean uhf) { // as MainT4Activity does for the business unit's app id
        if (uhf) {
            AlvaLinUHFSDK.registerSDK(app, AppConfig.getSignatureKey(), "app-fruit-7f3a", new NfcSignAction());
        } else {
            AlvaLinNFCSDK.registerSDK(app, AppConfig.getSignatureKey(), "app-fruit-7f3a", new NfcSignAction());
        }
        // Ends once the register holds a non-empty token, which is why signIn empties it first.
        waitFor(() -> BaasRegister.get().getToken().isEmpty() ? null : true);
    }

    // Delivers the tag through the default adapter, as a tag held to the phone would arrive.
    private void tap(Tag tag) {
        shadowOf(NfcAdapter.getDefaultAdapter(app)).dispatchTagDiscovered(tag);
    }

    // Sends a key-down with code 139 to the page, which the UHF test uses as the trigger.
    private void trigger() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 139));
    }

    private static void chainway(String code) {
        // readCode is retried until it returns true.
        waitFor(() -> Barcode2DWithSoft.readCode(code) ? true : null); // once the engine has opened
    }

    // Builds the capture screen from the page's latest started intent, consuming that intent.
    private ScanQRCodeActivity scanner() {
        return Robolectric.buildActivity(ScanQRCodeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Holds a code in front of the camera once the last tips are gone, and waits for the scanner's answer. */
    private static void frame(ScanQRCodeActivity scanner, String text, BarcodeFormat format) {
        // Waits until no dialog is showing, so a tip left from the previous frame cannot take this
        // frame's place.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? true : null);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try {
            // MultiFormatWriter handles both QR_CODE and CODE_128 for the given format.
            BitMatrix matrix = new MultiFormatWriter().encode(text, format, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The dialog seen before the frame is kept, so a new tips dialog can be told apart from an
        // old one.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(text, CaptureHelper.onFrame(bitmap));
        // The frame counts as answered once the scanner finishes or a different dialog appears.
        waitFor(() -> scanner.isFinishing() || ShadowDialog.getLatestDialog() != before ? true : null);
    }

    /** Asks for files; the gallery answers with the picked ones, and the upload result is the reply. */
    private JsonObject picked(String type, String data) {
        bridge().request(message(type, data));
        // Only starts for a result with a non-negative request code are taken as the gallery
        // request; others are skipped.
        ShadowActivity.IntentForResult request = waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            return next != null && next.requestCode >= 0 ? next : null;
        });
        Activity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        // The gallery's result is handed back to the page, and the reply to the file request is
        // read from the upload result.
        return answer(() -> shadowOf(activity).receiveResult(request.intent, shadowOf(gallery).getResultCode(),
                shadowOf(gallery).getResultIntent())).getAsJsonObject("data");
    }

    private NativeJavaScript bridge() {
        // The bridge object is the interface the web view exposes under
        // NativeJavaScript.JAVASCRIPT_NAME.
        return (NativeJavaScript) shadowOf(activity.getWebView()).getJavascriptInterface(NativeJavaScript.JAVASCRIPT_NAME);
    }

    private String message(String type, String data) {
        // For example, the third request of a test for dataSource.gps with data {} becomes
        // {"type":"dataSource.gps","callBackId":"cb3","method":"","requestId":"r3","data":{}}. A
        // null data omits the data key, and non-null data is inserted raw, so it must be valid
        // JSON.
        return "{\"type\":\"" + type + "\",\"callBackId\":\"cb" + (++callBackId) + "\",\"method\":\"\",\"requestId\":\"r"
                + callBackId + "\"" + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    /** Sends a request as the page does; returns its reply, which must be a success. */
    private JsonObject send(String type, String data) {
        JsonObject reply = answer(() -> bridge().request(message(type, data)));
        // Code 1 is the success code, and every reply sent this way must carry it.
        assertEquals(1, reply.get("code").getAsInt());
        return reply;
    }

    private JsonObject answer(Runnable job) {
        // Drops the reply prefix, leaving the JSON argument that next has already decoded and
        // stripped of its closing "')".
        return JsonParser.parseString(next(REPLY, job).substring(REPLY.length())).getAsJsonObject();
    }

    /** The data of the push the job leads to, sent for the last request. */
    private JsonObject push(String type, Runnable job) {
        // The prefix includes the push type, so other pushes are ignored. The requestId must be r
        // followed by the latest callBackId, so the push belongs to the last request.
        JsonObject push = JsonParser.parseString(next(PUSH + "{\"type\":\"" + type + "\"", job).substring(PUSH.length())).getAsJsonObject();
        assertEquals("r" + callBackId, push.get("requestId").getAsString());
        return push.getAsJsonObject("data");
    }

    /**
     * Runs the job and returns the next script the page gets that starts so, read as the page reads
     * it: its string literal decoded and without its closing "')".
     */
    private String next(String prefix, Runnable job) {
        // Evaluating "" makes the last evaluated script empty, so the wait below sees only scripts
        // sent after the job.
        activity.getWebView().evaluateJavascript("", null); // forget what the page got before
        job.run();
        return waitFor(() -> {
            String js = shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
            // start is the index just past the first apostrophe, so 0 means the script has no
            // string literal yet.
            int start = js.indexOf('\'') + 1;
            if (start == 0 || !js.endsWith("')")) {
                return null;
            }
            // Drops the closing "')" and unescapes \' (which JSON does not accept); the JSON
            // parser then decodes the remaining escapes. For example, '{\"a\":\"it\'s\"}') becomes
            // {"a":"it's"}.
            String literal = js.substring(start, js.length() - 2).replace("\\'", "'");
            String script = js.substring(0, start) + JsonParser.parseString("\"" + literal + "\"").getAsString();
            // Returns null, so waitFor keeps polling, until the latest script carries the wanted
            // prefix.
            return script.startsWith(prefix) ? script : null;
        });
    }

    // Builds the expected entry as JSON text with code before vid; it is compared to Gson's
    // toString, so the key order matters.
    private static String vid(String vid, int code) {
        return "{\"code\":" + code + ",\"vid\":\"" + VidUtils.formatVid(vid) + "\"}";
    }

    // The first entry of the pushed vids array.
    private static JsonObject first(JsonObject data) {
        return data.getAsJsonArray("vids").get(0).getAsJsonObject();
    }

    private static int code(JsonObject data) {
        return first(data).get("code").getAsInt();
    }

    // A text result must carry code 1 before its text is returned.
    private static String text(JsonObject data) {
        assertEquals(1, code(data));
        return first(data).get("text").getAsString();
    }
}
