/*
 * Robolectric tests for the query entry points: the query menu, which shows buttons according to
 * the stored device type and opens the chosen query screen; the main screen's network check before
 * that menu; and the camera-QR and hardware-scanner queries, which turn a scanned code into a
 * WebActivity launch. Each test first sets preferences, permissions or records. It then builds the
 * activity with Robolectric and drives a click, a decoded frame or a scanner read. Finally it
 * drains the main looper or polls with waitUntil before checking the latest toast, dialog or next
 * started intent. The login, server, waitUntil and assertStarted helpers come from the inherited
 * ServerCalls.
 */
package com.alvalin.vctb.business.action.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.business.action.query.menu.SelectQueryOperationActivity;
import com.alvalin.vctb.business.action.query.qrcode.QueryInfoByQRCodeActivity;
import com.alvalin.vctb.business.action.query.scanner.QueryByScannerActivity;
import com.alvalin.vctb.business.action.query.sensor.record.SensorRecordActivity;
import com.alvalin.vctb.business.action.query.uhf.QueryByUHFActivity;
import com.alvalin.vctb.business.action.query.web.WebActivity;
import com.alvalin.vctb.business.main.MainT4Activity;
import com.alvalin.vctb.db.bean.SensorRecord;
import com.alvalin.vctb.db.dao.SensorRecordDao;
import com.alvalin.vctb.storage.AppPrefs;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.king.zxing.CaptureHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** The query menu (and Main's network check before it), the camera QR query and the hardware-scanner query. */
@RunWith(RobolectricTestRunner.class)
public class QueryJobsTest extends ServerCalls {

    /**
     * Serves as the path segment and the d parameter of the product URL, and as the tail of the
     * scanned links.
     */
    private static final String VID = "80a899856c56cf6f5ed54364e84898bebea14889";

    @Test
    public void menuShowsTheButtonsOfTheDeviceType() {
        // The device type is set before each setupActivity call, because what is asserted is the
        // button set that a freshly built menu shows for that type.
        AppPrefs.setDeviceType("C4050");
        SelectQueryOperationActivity rfidDevice = Robolectric.setupActivity(SelectQueryOperationActivity.class);
        assertEquals(View.GONE, rfidDevice.findViewById(R.id.scan_qr_button).getVisibility());
        assertEquals(View.GONE, rfidDevice.findViewById(R.id.scan_nfc_button).getVisibility());
        assertEquals(View.VISIBLE, rfidDevice.findViewById(R.id.scanner_button).getVisibility());
        // assertStarted yields the started Intent, which later tests use to read the url extra.
        rfidDevice.findViewById(R.id.uhf_button).performClick();
        assertStarted(rfidDevice, QueryByUHFActivity.class);

        // The phone layout is the reverse of the RFID one: the camera QR button shows, and the
        // scanner and UHF buttons are hidden.
        AppPrefs.setDeviceType("PHONE");
        SelectQueryOperationActivity phone = Robolectric.setupActivity(SelectQueryOperationActivity.class);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.scan_qr_button).getVisibility());
        assertEquals(View.GONE, phone.findViewById(R.id.scanner_button).getVisibility());
        assertEquals(View.GONE, phone.findViewById(R.id.uhf_button).getVisibility());
    }

    @Test
    public void nfcQueryIsRefusedWithoutNfc() {
        // The NFC permission is granted, so the refusal below can only come from the missing
        // hardware and not from a permission request.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.NFC);
        SelectQueryOperationActivity menu = Robolectric.setupActivity(SelectQueryOperationActivity.class);
        menu.findViewById(R.id.scan_nfc_button).performClick();
        // The toast is posted to the main looper, so it must be drained before ShadowToast can see
        // it.
        idle();
        assertEquals(menu.getString(R.string.no_support_nfc), ShadowToast.getTextOfLatestToast());
        // A null next started activity means the click opened no query screen.
        assertEquals(null, shadowOf(menu).peekNextStartedActivity());
    }

    @Test
    public void queryIsRefusedWithoutNetwork() throws Exception {
        login("lin.wei", "Orchard#2024");
        // Granting these permissions lets the main screen get past its permission requests, so the
        // query click reaches the connectivity check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.NFC,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainT4Activity main = Robolectric.setupActivity(MainT4Activity.class);
        // A null active network makes the connectivity manager report that no network is
        // connected.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.query_button).performClick();
        idle();
        assertEquals(main.getString(R.string.no_network_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void sensorRecordButtonShowsOnlyWithStoredRecords() throws Exception {
        SelectQueryOperationActivity empty = Robolectric.setupActivity(SelectQueryOperationActivity.class);
        // A condition that never holds simply waits out the limit, so the activity has time to
        // finish its check and GONE is not merely the starting state.
        waitUntil(() -> false, 20);
        assertEquals(View.GONE, empty.findViewById(R.id.right_btn).getVisibility());

        SensorRecord record = new SensorRecord();
        record.setVid("V0001");
        record.setTime(1700000000L);
        // One stored record is enough for a freshly built menu to show the record button, which
        // appears asynchronously, hence the wait below.
        SensorRecordDao.newInstance(RuntimeEnvironment.getApplication()).save(record);
        SelectQueryOperationActivity withRecord = Robolectric.setupActivity(SelectQueryOperationActivity.class);
        View recordButton = withRecord.findViewById(R.id.right_btn);
        waitUntil(() -> recordButton.getVisibility() == View.VISIBLE, 1000);
        recordButton.performClick();
        assertStarted(withRecord, SensorRecordActivity.class);
    }

    @Test
    public void qrWithAProductUrlOpensItDirectly() throws Exception {
        QueryInfoByQRCodeActivity scan = Robolectric.setupActivity(QueryInfoByQRCodeActivity.class);
        // A link that already points at the server's product page is opened as it is, with no
        // lookup, so no login is needed here.
        String productUrl = server.baseUrl() + "/v/" + VID + "?d=" + VID + "&c=0xc0ffee&b=12";
        assertTrue(showQr(productUrl));
        Intent web = assertStarted(scan, WebActivity.class);
        // Only the prefix is checked, so parameters appended by the activity do not break the
        // test.
        assertTrue(web.getStringExtra("url").startsWith(productUrl));
    }

    @Test
    public void qrWithAVidIsLookedUpAndItsPageOpened() throws Exception {
        login("lin.wei", "Orchard#2024");
        QueryInfoByQRCodeActivity scan = Robolectric.setupActivity(QueryInfoByQRCodeActivity.class);
        // A link on another host ending in the VID is looked up first, and the server page is then
        // opened with a token, so this test signs in and waits for the asynchronous start.
        assertTrue(showQr("https://v.example/" + VID));
        waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null, 1000);
        Intent web = assertStarted(scan, WebActivity.class);
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl() + "/v/" + VID + "?token="));
    }

    @Test
    public void qrWithATooShortCodeIsRefused() throws Exception {
        QueryInfoByQRCodeActivity scan = Robolectric.setupActivity(QueryInfoByQRCodeActivity.class);
        // A six-character code is refused: the scan is accepted as a frame, but the tips dialog
        // shows qr_code_scan_error and nothing is started.
        assertTrue(showQr("A1B2C3"));
        idle();
        Dialog tips = ShadowDialog.getLatestDialog();
        TextView message = tips.findViewById(com.alvalin.prosdk.R.id.message);
        assertEquals(scan.getString(R.string.qr_code_scan_error), message.getText().toString());
        assertEquals(null, shadowOf(scan).peekNextStartedActivity());
    }

    @Test
    public void scanSkuScannerCodeIsLookedUpAndOpened() throws Exception {
        login("lin.wei", "Orchard#2024");
        AppPrefs.setDeviceType("ScanSKU");
        QueryByScannerActivity scanner = Robolectric.setupActivity(QueryByScannerActivity.class);
        // With this device type, the query screen takes its codes from ScanDevice, so readCode
        // hands over the text as if the scanner had read it.
        assertTrue(android.device.ScanDevice.readCode(scanner, "https://v.example/" + VID));
        waitUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null, 1000);
        Intent web = assertStarted(scanner, WebActivity.class);
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl() + "/v/" + VID + "?token="));
    }

    /** Holds a QR code with the given text in front of the camera. */
    private static boolean showQr(String text) throws Exception {
        // The text is encoded into a 300 by 300 module matrix, which becomes the camera frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // The frame holds one luminance byte per pixel in row-major order, so pixel (x, y) sits at
        // y * width + x; for example, (5, 2) in a 300-wide frame is index 605.
        byte[] luminance = new byte[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Dark modules become 0 and light ones 255; the cast stores 255 as the byte 0xFF,
                // which a luminance reader takes as unsigned white.
                luminance[y * matrix.getWidth() + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // The returned boolean is what each test asserts true before checking where the scan led.
        return CaptureHelper.onFrame(luminance, matrix.getWidth(), matrix.getHeight());
    }

    private static void idle() {
        // Runs every task now queued on the main looper, so posted toasts, dialogs and starts
        // become visible.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
