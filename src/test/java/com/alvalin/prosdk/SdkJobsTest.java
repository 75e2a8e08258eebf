/*
 * Drives the NFC and UHF SDKs end to end against the stub server and login inherited from
 * ServerCalls, with shadowed NFC tag techs and a simulated UHF reader. Every SDK job answers
 * through a callback on the main looper, so each helper starts a job and then calls await, which
 * idles the looper until the callback has delivered. Every test registers an SDK before using it;
 * registration calls the sign action, which asks the backend for a signature, so setUp logs in
 * first. The signs counter tells a fresh registration from one that reused the cached token.
 */
package com.alvalin.prosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Looper;
import android.text.TextUtils;

import com.alvalin.common.register.BaasRegister;
import com.alvalin.common.register.SignAction;
import com.alvalin.common.utils.VidUtils;
import com.alvalin.prosdk.network.bean.ProductResult;
import com.alvalin.prosdk.network.bean.VerifyResult;
import com.alvalin.prosdk.nfctools.AlvaLinNFCSDK;
import com.alvalin.prosdk.rfid.AlvaLinUHFSDK;
import com.alvalin.prosdk.rfid.type.UHFChipType;
import com.alvalin.stub.nfc.ChipShadows;
import com.alvalin.stub.nfc.SimChips;
import com.alvalin.stub.server.StubServer;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.AccountApi;
import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.SignParams;
import com.rscja.deviceapi.RFIDWithUHF;

import net.ellazo.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** The SDK jobs end to end: registration, NFC reader mode and QR checks, UHF reads, error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ChipShadows.TagTech.class, ChipShadows.IsoDepTech.class, ChipShadows.NdefTech.class})
public class SdkJobsTest extends ServerCalls {
    private static final String APP_ID = "app-fruit-7f3a"; // business unit of lin.wei
    // Vids the stub chips are seeded with, 40 hex digits each, which formatVid pads to 64.
    private static final String QR = "41a87342d56313435b856b8dc81d13fc1458bec7";
    private static final String NTAG213 = "80a899856c56cf6f5ed54364e84898bebea14889";
    private static final String NTAG424 = "d7d627d8e31b797c2d241e29b4b288daf0bdbf9e";
    private static final String AOFEI = "68f5a1ed0df6789c7b76db7b95b6fbd5dd058754";
    private static final String MR6P = "7654f0cd7bba6db63b5a86859cf9f522049de837";
    private static final String M4QT = "0006bc9833701f890981e3ebae5447d0733e629d";

    // Counts sign requests; each registration that does not reuse a cached token adds one.
    private final AtomicInteger signs = new AtomicInteger();
    /** Signs the SDK's challenge through the app backend, as the app's NfcSignAction does. */
    private final SignAction sign = (context, challenge, notifier) -> {
        signs.incrementAndGet();
        AccountApi.signChallenge(challenge, new ResponseCallback() {
            public void onSuccess(Object o) {
                SignParams p = ((HttpResult<SignParams>) o).getData();
                notifier.onSignResult(p.getSignInfo(), p.getSignerAppid());
            }

            public void onError(Throwable e) {
                notifier.onSignResult("", "");
            }
        }, null);
    };
    // Every verdict the NFC callback delivers, in order; next reads the one its job added.
    private final List<VerifyResult> results = new ArrayList<>();
    private final AlvaLinNFCSDK.NfcSDKCallback nfc = new AlvaLinNFCSDK.NfcSDKCallback() {
        public void onResultReceived(VerifyResult r) {
            results.add(r);
        }

        public void onVerifyStart() {
        }
    };
    private Context app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaasRegister.get().setToken(""); // the SDK singletons outlive a test
        // NFC hardware, the NFC feature and an enabled adapter are all set up so the NFC SDK finds
        // a usable adapter.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // A resumed activity, which scan passes to AlvaLinNFCSDK.onResume for reader mode.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        login("lin.wei", "Orchard#2024");
    }

    @After
    public void tearDown() {
        // Stops reader mode and any UHF read and empties the simulated reader, since these are
        // static and would carry over.
        AlvaLinNFCSDK.onDestroy();
        AlvaLinUHFSDK.stopRead();
        RFIDWithUHF.clearTags();
    }

    @Test
    public void registrationCachesTheTokenAndRenewsItNearExpiry() {
        // With a 10-minute lifetime the cached token is refused on the second registration, so it
        // signs again: signs 2, new token. With a 1-hour lifetime the third registration signs
        // (3), and the UHF registration reuses that cached token, so signs stays 3.
        server.setSdkTokenLifetime(10 * 60_000L); // inside the SDK's 30-minute margin
        String first = registerNfc();
        BaasRegister.get().setToken(""); // a restarted app has only the cached token
        String renewed = registerNfc();
        assertEquals(2, signs.get());
        assertNotEquals(first, renewed);
        server.setSdkTokenLifetime(3_600_000L);
        BaasRegister.get().setToken("");
        String lasting = registerNfc();
        BaasRegister.get().setToken("");
        AlvaLinUHFSDK.registerSDK(app, AppConfig.getSignatureKey(), APP_ID, sign);
        assertEquals(lasting, await(SdkJobsTest::token));
        assertEquals(3, signs.get());
    }

    @Test
    public void forgottenTokenIsRenewedAndTheScanRetried() throws Exception {
        registerNfc();
        // The new server knows neither the session nor the SDK token, so login runs again, and the
        // scan first gets 100001; the SDK then registers again, which makes signs 2, and retries
        // to a verdict of 1.
        StubServer fresh = new StubServer(); // never issued that token: 100001
        server.stop();
        fresh.start();
        try {
            login("lin.wei", "Orchard#2024");
            assertEquals(1, scan(SimChips.seeded(QR)).getCode());
            assertEquals(2, signs.get());
        } finally {
            fresh.stop();
        }
    }

    @Test
    public void readerModeAndQrCodeVerdicts() {
        registerNfc();
        assertEquals(1, scan(SimChips.seeded(QR)).getCode());
        Tag aofei = SimChips.seeded(AOFEI);
        // A genuine dynamic chip: verdict 1, the padded vid and a non-empty access token.
        VerifyResult genuine = scan(aofei);
        assertEquals(VidUtils.formatVid(AOFEI), genuine.getVid());
        assertEquals(1, genuine.getCode());
        assertFalse(TextUtils.isEmpty(genuine.getVidAccessToken()));
        assertEquals(3005, scan(SimChips.copyOf(aofei)).getCode()); // replays a used dynamic id
        // blanked in ChipReader: PWD_AUTH prefix and CC read (NTAG213), SELECT APDU (type 4)
        assertEquals(2005, scan(SimChips.seeded(NTAG213)).getCode());
        assertEquals(2005, scan(SimChips.seeded(NTAG424)).getCode());
        // A vid on the page URL is checked as a QR code; the NTAG213 vid is a chip vid, and as a
        // QR it gets 3005.
        assertEquals(1, qr(SimChips.PAGE + QR).getCode());
        assertEquals(3005, qr(SimChips.PAGE + NTAG213).getCode());

        // On the stub page the SKU info is fetched.
        assertNotNull(product(SimChips.PAGE + QR).getSkuInfo());
        ProductResult elsewhere = product("https://shop.example/v/" + QR); // a page the vid may not use: no SKU fetch
        assertEquals(1, elsewhere.getCode());
        assertNull(elsewhere.getSkuInfo());
    }

    @Test
    public void uhfReadsAreVerifiedByTheServer() {
        AlvaLinUHFSDK.registerSDK(app, AppConfig.getSignatureKey(), APP_ID, sign);
        await(SdkJobsTest::token);
        AlvaLinUHFSDK.initUHF();
        await(() -> AlvaLinUHFSDK.isPowerOn() ? true : null);
        RFIDWithUHF.putTag(SimChips.uhfTag(MR6P, null));
        // The reader reports the chip's UII and TID; with a null TID argument the chip passes with
        // code 1.
        VerifyResult single = readSingle(UHFChipType.UHF_CHIP_MR6P);
        assertEquals(VidUtils.formatVid(MR6P), single.getVid());
        assertEquals(1, single.getCode());
        RFIDWithUHF.clearTags();
        RFIDWithUHF.putTag(SimChips.uhfTag(MR6P, "E2801105200071D0A7A1FFFF"));
        assertEquals(2005, readSingle(UHFChipType.UHF_CHIP_MR6P).getCode()); // UII copied onto a chip with another TID
        RFIDWithUHF.clearTags();
        RFIDWithUHF.putTag(SimChips.uhfTag(M4QT, null)); // password by vid and salt, then TID and key checked
        assertEquals(1, readSingle(UHFChipType.UHF_CHIP_M4QT).getCode());
        RFIDWithUHF.clearTags();
        RFIDWithUHF.putTag(SimChips.uhfTag(M4QT, "E2801105200071D0A7A1FFFF"));
        assertEquals(2005, readSingle(UHFChipType.UHF_CHIP_M4QT).getCode());
        RFIDWithUHF.clearTags();
        RFIDWithUHF.putTag(SimChips.uhfTag(M4QT, "E2801105200071D0A7A1FFFF"));
        RFIDWithUHF.putTag(SimChips.uhfTag(MR6P, null));
        // The batch holds the M4QT chip with the other TID and a genuine MR6P chip, read as MR6P;
        // the verdicts are keyed by padded vid.
        Map<String, Integer> batch = readBatchOfTwo(UHFChipType.UHF_CHIP_MR6P);
        assertEquals(Integer.valueOf(1), batch.get(VidUtils.formatVid(MR6P)));
        assertEquals(Integer.valueOf(2005), batch.get(VidUtils.formatVid(M4QT)));
        // The first stopRead ends the running batch and returns true; the second finds nothing
        // running and returns false.
        assertTrue(AlvaLinUHFSDK.stopRead());
        assertFalse(AlvaLinUHFSDK.stopRead());
        RFIDWithUHF.clearTags();
        RFIDWithUHF.putTag(SimChips.uhfTag(M4QT, null));
        String unknown = "1111" + M4QT.substring(4); // a chip the server holds no password for
        // A tag built directly from a TID and UII, with no stub chip behind it.
        RFIDWithUHF.putTag(new RFIDWithUHF.Tag("E2801105200071D0A7A1FFFF", "60008b12000000" + unknown));
        Map<String, Integer> m4qt = readBatchOfTwo(UHFChipType.UHF_CHIP_M4QT);
        assertEquals(Integer.valueOf(1), m4qt.get(VidUtils.formatVid(M4QT)));
        assertEquals(Integer.valueOf(2005), m4qt.get(VidUtils.formatVid(unknown)));
        assertTrue(AlvaLinUHFSDK.stopRead());
    }

    @Test
    public void serverCodeAndNetworkErrorReachTheCallback() {
        registerNfc();
        // A well-formed but unknown vid, 40 hex digits, gets the stub's not-found code through the
        // callback.
        assertEquals(StubServer.SDK_NOT_FOUND, qr(SimChips.PAGE + "ab".repeat(20)).getCode());
        String base = server.baseUrl();
        server.stop();
        // The host still points at the stopped server, so the request fails at the network level
        // and reaches the callback as 1002, the code GlobalConfig gives non-server failures.
        System.setProperty(StubServer.SERVER_PROPERTY, base); // nothing listens there now
        assertEquals(1002, qr(SimChips.PAGE + QR).getCode());
    }

    // Returns the token once registration has stored one.
    private String registerNfc() {
        AlvaLinNFCSDK.registerSDK(app, AppConfig.getSignatureKey(), APP_ID, sign);
        return await(SdkJobsTest::token);
    }

    // Reader mode is enabled again before every dispatch, and the verdict is taken as the next
    // entry in results.
    private VerifyResult scan(Tag tag) {
        AlvaLinNFCSDK.onResume(activity, nfc);
        return next(() -> shadowOf(NfcAdapter.getDefaultAdapter(app)).dispatchTagDiscovered(tag));
    }

    private VerifyResult qr(String url) {
        return next(() -> AlvaLinNFCSDK.verifyQRCode(url, nfc));
    }

    private ProductResult product(String url) {
        AtomicReference<ProductResult> result = new AtomicReference<>();
        AlvaLinNFCSDK.getQRCodeSKUInfo(url, new AlvaLinNFCSDK.SKUSDKCallback() {
            public void onResultReceived(ProductResult r) {
                result.set(r);
            }

            public void onVerifyStart() {
            }

            public void onTagConnectClose() {
            }
        });
        return await(result::get);
    }

    // The size before the job is the index its verdict will take, so verdicts from earlier jobs
    // are skipped.
    private VerifyResult next(Runnable job) {
        int before = results.size();
        job.run();
        return await(() -> results.size() > before ? results.get(before) : null);
    }

    private VerifyResult readSingle(UHFChipType type) {
        AtomicReference<VerifyResult> result = new AtomicReference<>();
        AlvaLinUHFSDK.readSingleTag(type, result::set);
        return await(result::get);
    }

    /** The code of each chip a batch read reports, once two chips are reported. */
    private static Map<String, Integer> readBatchOfTwo(UHFChipType type) {
        Map<String, Integer> batch = new HashMap<>();
        AlvaLinUHFSDK.readBatchTag(type, (code, list) -> {
            for (VerifyResult r : list == null ? new ArrayList<VerifyResult>() : list) {
                batch.put(r.getVid(), r.getCode());
            }
        });
        return await(() -> batch.size() == 2 ? batch : null);
    }

    // An empty token is turned into null so that await keeps polling.
    private static String token() {
        return TextUtils.isEmpty(BaasRegister.get().getToken()) ? null : BaasRegister.get().getToken();
    }

    /** Idles the main looper (callbacks arrive on it) until the value is there, then lets the job settle. */
    private static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 1000; i++) {
            idle();
            T v = value.get();
            if (v != null) {
                idle();
                return v;
            }
        }
        throw new AssertionError("no callback");
    }

    // Runs the main looper, sleeps so worker threads can post their callbacks, then runs it again.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
