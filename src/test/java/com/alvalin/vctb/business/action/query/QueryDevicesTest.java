/*
 * Covers query screens that read an identifier from an NFC chip, a hardware scanner, a UHF tag or
 * a camera QR frame, and checks where each one leads. On the device paths, a verified identifier
 * opens the web screen at the server's /v/ path for that identifier with a token parameter. The
 * NFC test then replays a copied chip and expects the 3005 refusal. The UHF test swaps in a
 * revoked user token and expects a move to login. Before each test the SDK token is cleared and
 * the user logged in; after each, the NFC SDK, UHF reading and the simulated UHF tags are reset.
 */
package com.alvalin.vctb.business.action.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.view.KeyEvent;

import com.alvalin.common.register.BaasRegister;
import com.alvalin.formalwork.R;
import com.alvalin.prosdk.nfctools.AlvaLinNFCSDK;
import com.alvalin.prosdk.rfid.AlvaLinUHFSDK;
import com.alvalin.stub.nfc.ChipShadows;
import com.alvalin.stub.nfc.SimChips;
import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.business.action.query.nfc.QueryByNfcActivity;
import com.alvalin.vctb.business.action.query.qrcode.QueryInfoByQRCodeActivity;
import com.alvalin.vctb.business.action.query.scanner.QueryByScannerActivity;
import com.alvalin.vctb.business.action.query.uhf.QueryByUHFActivity;
import com.alvalin.vctb.business.action.query.web.WebActivity;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.business.login.nfc.NfcRegisterPresenter;
import com.alvalin.vctb.business.login.nfc.NfcSignAction;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.storage.AppPrefs;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.king.zxing.CaptureHelper;
import com.rscja.deviceapi.RFIDWithUHF;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import barcode.reader.ReaderManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Queries by NFC tag, hardware scanner and UHF tag. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ChipShadows.TagTech.class, ChipShadows.IsoDepTech.class, ChipShadows.NdefTech.class})
public class QueryDevicesTest extends ServerCalls {

    private static final String APP_ID = "app-fruit-7f3a"; // business unit of lin.wei
    // Identifiers carried by the simulated chips and codes; each one is expected back in the path
    // of the opened URL.
    private static final String AOFEI = "68f5a1ed0df6789c7b76db7b95b6fbd5dd058754";
    private static final String MR6P = "7654f0cd7bba6db63b5a86859cf9f522049de837";
    private static final String VID = "80a899856c56cf6f5ed54364e84898bebea14889";

    @Before
    public void setUp() throws Exception {
        BaasRegister.get().setToken(""); // the SDK singletons outlive a test
        login("lin.wei", "Orchard#2024");
    }

    @After
    public void tearDown() {
        AlvaLinNFCSDK.onDestroy();
        // Stops UHF reading and empties the simulated tag field, so the next test starts with no
        // tag in range.
        AlvaLinUHFSDK.stopRead();
        RFIDWithUHF.clearTags();
    }

    @Test
    public void nfcTagIsVerifiedLookedUpAndOpened() throws Exception {
        // NFC is enabled only in this test, as the only one that holds a chip to the adapter.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        shadowOf(adapter).setEnabled(true);
        QueryByNfcActivity query = Robolectric.setupActivity(QueryByNfcActivity.class);
        // registered as Main does, through the app's presenter and NfcSignAction
        NfcRegisterPresenter register = new NfcRegisterPresenter();
        register.attachView(query);
        register.registerNfcSdk(AppConfig.getSignatureKey(), APP_ID);
        // A non-empty SDK token shows registration has finished, so no chip is held before then.
        waitUntil(() -> !BaasRegister.get().getToken().isEmpty(), 300);

        Tag tag = SimChips.seeded(AOFEI);
        shadowOf(adapter).dispatchTagDiscovered(tag);
        waitUntil(() -> shadowOf(query).peekNextStartedActivity() != null, 300);
        Intent web = assertStarted(query, WebActivity.class);
        // Only the prefix is compared, because the token value after it is not fixed.
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl() + "/v/" + AOFEI + "?token="));

        shadowOf(adapter).dispatchTagDiscovered(SimChips.copyOf(tag)); // replays a used dynamic id
        assertEquals(query.getString(R.string.sdk_code_3005), tipShown(query)); // as CodeErrorMessages words 3005
    }

    @Test
    public void scannerEnginesCodesAreLookedUpAndOpened() throws Exception {
        ShadowBuild.setManufacturer("SUPOIN");
        String code = "https://v.example/" + VID;
        // The manufacturer stays fixed for the whole loop; the stored device type changes on each
        // pass. SUPOIN is driven by a broadcast read, and the others by a trigger key and a
        // decoder read.
        for (String device : new String[]{"SUPOIN", "C70", "C4050"}) {
            AppPrefs.setDeviceType(device);
            ActivityController<QueryByScannerActivity> screen = Robolectric.buildActivity(QueryByScannerActivity.class).setup();
            QueryByScannerActivity scanner = screen.get();
            if (device.equals("SUPOIN")) {
                assertTrue(ReaderManager.readCode(scanner, code, BarcodeFormat.QR_CODE)); // broadcast
            } else {
                String opened = scanner.getString(R.string.scan_sku_open_successfully);
                waitUntil(() -> opened.equals(ShadowToast.getTextOfLatestToast()), 300); // opens off the main thread
                scanner.onKeyDown(139, new KeyEvent(KeyEvent.ACTION_DOWN, 139)); // trigger key
                assertTrue(device, Barcode2DWithSoft.readCode(code));
            }
            waitUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null, 300);
            Intent web = assertStarted(scanner, WebActivity.class);
            assertTrue(device, web.getStringExtra("url").startsWith(server.baseUrl() + "/v/" + VID + "?token="));
            // Each screen is torn down before the next device's screen is built, so only one is
            // running.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void uhfTagIsReadVerifiedAndOpenedAndAnExpiredSessionGoesToLogin() throws Exception {
        AppPrefs.setDeviceType("C4050");
        // registered as Main does on a C4050
        AlvaLinUHFSDK.registerSDK(RuntimeEnvironment.getApplication(), AppConfig.getSignatureKey(), APP_ID, new NfcSignAction());
        waitUntil(() -> !BaasRegister.get().getToken().isEmpty(), 300);
        QueryByUHFActivity query = Robolectric.setupActivity(QueryByUHFActivity.class);
        // The screen powers the reader on opening, and the tag is placed in the field only once
        // power is on.
        waitUntil(AlvaLinUHFSDK::isPowerOn, 300);
        RFIDWithUHF.putTag(SimChips.uhfTag(MR6P, null));
        query.findViewById(R.id.open_uhf_button).performClick();
        waitUntil(() -> shadowOf(query).peekNextStartedActivity() != null, 300);
        Intent web = assertStarted(query, WebActivity.class);
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl() + "/v/" + MR6P + "?token="));

        AppPrefs.setUserToken("revoked-token"); // the tag still verifies; the app's lookup is refused
        // The trigger key reads the tag again, but this time the refused lookup sends the user to
        // login and clears the stored user token.
        query.onKeyDown(139, new KeyEvent(KeyEvent.ACTION_DOWN, 139));
        waitUntil(() -> shadowOf(query).peekNextStartedActivity() != null, 300);
        assertStarted(query, LoginT4Activity.class);
        assertTrue(AppPrefs.getUserToken().isEmpty());
    }

    @Test
    public void qrWithANonHexVidIsRefusedAsInvalid() throws Exception {
        QueryInfoByQRCodeActivity scan = Robolectric.setupActivity(QueryInfoByQRCodeActivity.class);
        // The URL's last segment is not hex, so the scan screen must reject it as invalid.
        BitMatrix matrix = new QRCodeWriter().encode("https://v.example/NOT-A-HEX-VID-AT-ALL", BarcodeFormat.QR_CODE, 300, 300);
        byte[] luminance = new byte[matrix.getWidth() * matrix.getHeight()];
        // Turns the bit matrix into one luminance byte per pixel, row by row: index i is column i
        // % width and row i / width, with set modules 0 and unset 255. For a width of 300, i = 301
        // is column 1 of row 1.
        for (int i = 0; i < luminance.length; i++) {
            luminance[i] = (byte) (matrix.get(i % matrix.getWidth(), i / matrix.getWidth()) ? 0 : 255);
        }
        // Fed as a camera frame of that width and height; a true result means the frame was taken
        // by the capture helper.
        assertTrue(CaptureHelper.onFrame(luminance, matrix.getWidth(), matrix.getHeight()));
        assertEquals(scan.getString(R.string.qr_code_invalid), tipShown(scan));
    }
}
