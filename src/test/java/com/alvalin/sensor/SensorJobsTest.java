/*
 * Exercises the sensor SDK against a simulated logger tag, reachable through shadowed NFC
 * Ultralight and Ndef techs and as a BLE peripheral, together with the stub host from ServerCalls.
 * setUp seeds the tag with a preset configuration, initialises the SDK, resumes it on an activity
 * and dispatches the tag, so every test starts with a tag in range. Each SDK call is asynchronous:
 * await hands it a one-slot AtomicReference and idles the main looper until the callback fills it.
 * Tests that verify data through the host or write settings first register, which signs through
 * the backend.
 */
package com.alvalin.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alvalin.common.register.BaasRegister;
import com.alvalin.common.register.SignAction;
import com.alvalin.sensor.biz.config.Config;
import com.alvalin.sensor.biz.setting.AccelerateType;
import com.alvalin.sensor.biz.setting.EstimateRuntime;
import com.alvalin.sensor.biz.setting.SettingParam;
import com.alvalin.sensor.biz.temperature.SensorJsonData;
import com.alvalin.sensor.connect.command.SetConfigCommand;
import com.alvalin.stub.sensor.SensorTag;
import com.alvalin.stub.sensor.SensorTagShadows;
import com.alvalin.stub.sensor.ShadowSensorDecoder;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.AccountApi;
import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.network.model.SignParams;

import cn.com.heaton.blelibrary.ble.Ble;

import net.ellazo.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

/** Sensor SDK jobs against the simulated logger tag (NFC and BLE) and the SDK host stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {ShadowSensorDecoder.class, SensorTagShadows.Ultralight.class, SensorTagShadows.NdefTech.class})
public class SensorJobsTest extends ServerCalls {
    private static final String UID = "04de32df612f50";
    // Built with seeded contents; setUp loads its configuration and tests append logged samples.
    private final SensorTag tag = SensorTag.seeded();
    // The same backend signing as the NFC tests; a failure still answers with empty strings.
    private final SignAction sign = (context, challenge, notifier) -> AccountApi.signChallenge(challenge, new ResponseCallback() {
        @Override
        public void onSuccess(Object o) {
            SignParams p = ((HttpResult<SignParams>) o).getData();
            notifier.onSignResult(p.getSignInfo(), p.getSignerAppid());
        }

        @Override
        public void onError(Throwable e) {
            notifier.onSignResult("", "");
        }
    }, null);
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaasRegister.get().setToken(""); // the SDK singletons outlive a test
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // Location permission and a simulated fix, which setup writes to the tag: the configured
        // longitude 121.473701 comes from here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.473701);
        here.setLatitude(31.23);
        here.setAccuracy(15);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        login("lin.wei", "Orchard#2024");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlvaLinSensorSDK.init(AppConfig.getSignatureKey(), "app-fruit-7f3a");
        AlvaLinSensorSDK.onResume(activity);
        // Temperatures are in tenths of a degree, so -200 to 300 is -20.0 to 30.0, at an accuracy
        // of 9.
        tag.load(preset(-200, 300, 9));
        shadowOf(NfcAdapter.getDefaultAdapter(app)).dispatchTagDiscovered(tag.tag());
    }

    @After
    public void tearDown() {
        // The SDK and the BLE peripheral registry are static, so both are cleared after every
        // test.
        AlvaLinSensorSDK.onDestroy();
        Ble.removePeripheral(tag);
    }

    @Test
    public void holdingASensorReadsItsConfiguration() {
        Config c = readConfig();
        assertEquals(UID, c.getUid());
        assertEquals("9db2e0499ab35636cf46de32df612f509db2e049", c.getVid());
        assertEquals(71, c.getBattery()); // 2950 mV
        assertEquals(1_700_000_000, c.getConfigTime());
        assertEquals(121.473701f, c.getConfigLongitude(), 1e-5f);
        assertEquals("alice", c.getAccount());
        assertTrue(c.isTempEnable() && c.isHumidityEnable() && !c.isAccelerateEnable() && c.isSupportAcceleration());
        assertEquals(10, c.getInterval());
        assertEquals(1440 * 60, c.getRunningTime()); // written in minutes, reported in seconds
        // The preset minimum of -200 tenths is reported as -20.
        assertEquals(-20f, c.getValidMinimum(), 0f);
        assertTrue(c.getRemainingRunTime() > 0);
    }

    @Test
    public void loggedSamplesAreReadAndVerifiedByTheHost() {
        byte[] shake = new byte[100]; // one event: time in seconds, then 32 x/y/z samples
        shake[4] = 5;
        // Temperatures in tenths come back as strings, 253 as "25.3"; humidity values are whole
        // numbers.
        tag.log(new int[]{253, 261, -41, 298}, new int[]{55, 57, 60}, shake);
        register();
        SensorJsonData data = readData();
        // The single raw count 5 becomes 960 mg, 192 mg per count.
        assertEquals(5 * 192, (int) data.getAccelerator().getData().get(0).getX()); // mg
        assertEquals(Arrays.asList("25.3", "26.1", "-4.1", "29.8"), data.getTemperature().getRaw());
        assertEquals(Arrays.asList("55", "57", "60"), data.getHumidity().getRaw());
        assertTrue(verify(data));
        // Changing one reading after the read makes host verification fail.
        data.getTemperature().getRaw().set(2, "-3.1"); // a record edited after the read
        assertFalse(verify(data));
    }

    @Test
    public void configuringWritesTheSignedSettingsToTheTag() {
        register();
        // The verify code is read from the tag first and goes into the settings; setup answers 1
        // on success.
        assertEquals(1, setup(builder(readVerifyCode()).build()));
        Config c = readConfig();
        assertEquals("bob", c.getAccount());
        assertEquals(5, c.getInterval());
        assertEquals(-10f, c.getValidMinimum(), 0f);
        assertEquals(40f, c.getValidMaximum(), 0f);
        assertTrue(c.isAccelerateEnable() && !c.isHumidityEnable());
        assertEquals(121.473701f, c.getConfigLongitude(), 1e-5f);
        // The configuration time is kept in seconds, so it must be within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - c.getConfigTime()) < 60);
    }

    @Test
    public void theBleLinkCarriesCommandsToTheTag() {
        Ble.addPeripheral(tag);
        AlvaLinSensorSDK.initBLE(activity);
        // Connects by the peripheral's name and waits for the Boolean the connect callback
        // reports.
        assertTrue(this.<Boolean>await(r -> AlvaLinSensorSDK.bleConnect(tag.getName(), r::set)));
        assertTrue(AlvaLinSensorSDK.isBLEConnect());
        assertEquals(UID, readConfig().getUid());
    }

    @Test
    public void samplesUnpackAtEveryAccuracy() {
        // Each row is minimum, maximum and accuracy; the logged middle value uses integer
        // division, e.g. (200 + 231) / 2 = 215, read back as "21.5".
        int[][] ranges = {{200, 231, 5}, {-200, 300, 9}, {-400, 850, 11}, {-400, 850, 16}};
        for (int[] r : ranges) {
            tag.load(preset(r[0], r[1], r[2]));
            tag.log(new int[]{r[0], (r[0] + r[1]) / 2, r[1]}, new int[0], new byte[0]);
            assertEquals(Arrays.asList(r[0] / 10f + "", (r[0] + r[1]) / 2 / 10f + "", r[1] / 10f + ""),
                    readData().getTemperature().getRaw());
        }
    }

    @Test
    public void aWrongVerifyCodeIsRefusedByTheTag() {
        register();
        // Flips the lowest bit of the 4-digit hex code, e.g. a3f0 becomes a3f1; %04x keeps leading
        // zeros.
        String wrong = String.format("%04x", Integer.parseInt(readVerifyCode(), 16) ^ 1);
        assertEquals(SensorTag.WRONG_CODE, setup(builder(wrong).build()));
        // After the refusal the tag keeps its earlier configuration.
        assertEquals("alice", readConfig().getAccount());
    }

    @Test
    public void settingsOutsideTheSdkLimitsAreRefused() {
        // The builder checks its limits: a maximum of 86, a minimum equal to the maximum of 40,
        // and a 3-digit code all throw.
        assertThrows(IllegalArgumentException.class, () -> builder("a3f0").setValidMaximum(86).build());
        assertThrows(IllegalArgumentException.class, () -> builder("a3f0").setValidMinimum(40).build());
        assertThrows(IllegalArgumentException.class, () -> builder("a3f").build());
        // zz00 has the right length, so the builder accepts it, and setupConfig answers 2003.
        assertEquals(2003, setup(builder("zz00").build())); // not hex: refused before the tag is asked
    }

    @Test
    public void runtimeEstimateIsStorageBoundAndShrinksWithLoggedSamples() {
        long fresh = estimate(0);
        assertEquals(9_481_481, fresh, 5); // 8000 bytes / (45% of 9 bits per 10 minutes)
        // 1000 samples at 10 minutes are 10,000 minutes, 600,000 seconds; likewise 8000 bytes are
        // 64,000 bits, and at 45% of 9 bits per sample that is about 15,802 samples times 600 s,
        // 9,481,481.
        assertEquals(600_000, fresh - estimate(1000)); // 1000 samples at 10 minutes are spent
    }

    private static long estimate(int logged) {
        return new EstimateRuntime.Builder().setBattery(2950).setTempEnable(true).setTempInterval(10)
                .setValidMinimum(-200).setValidMaximum(300).setTemperatureCount(logged).build().estimateRunningTime();
    }

    // Tag memory is produced by encoding a SetConfigCommand; only the temperature range and
    // accuracy vary, and the location is in millionths of a degree.
    private static byte[] preset(int min, int max, int accuracy) {
        return new SetConfigCommand("0000", "alice", 1_700_000_000L, true, 10, 0, 1440, min, max, accuracy,
                true, 15, 0, 1440, false, 3, 4, 1, 16, 32, 10, 121473701, 31230000, 15).encode();
    }

    // Settings that pass the SDK limits; tests change single values to reach a refusal.
    private static SettingParam.Builder builder(String code) {
        return new SettingParam.Builder().setVerifyCode(code).setAccount("bob").setTempEnable(true).setInterval(5)
                .setStartDelay(1).setRunningTime(720).setValidMinimum(-10).setValidMaximum(40)
                .setAccelerateEnable(true).setAccelerateType(AccelerateType.TRIGGER_TYPE_ROCK);
    }

    private void register() {
        // Registration must answer 1.
        assertEquals(1, (int) this.<Integer>await(r -> AlvaLinSensorSDK.register((code, token) -> r.set(code), sign)));
    }

    private Config readConfig() {
        // A missing config is turned into an error string so await stops; the cast then fails and
        // shows the error.
        return (Config) await(r -> AlvaLinSensorSDK.readConfig((c, error) -> r.set(c != null ? c : "error " + error)));
    }

    private SensorJsonData readData() {
        return (SensorJsonData) await(r -> AlvaLinSensorSDK.readSensorData("", (d, error) -> r.set(d != null ? d : "error " + error)));
    }

    private String readVerifyCode() {
        return await(r -> AlvaLinSensorSDK.readVerifyCode((code, error, detail) -> r.set(code)));
    }

    private int setup(SettingParam param) {
        return await(r -> AlvaLinSensorSDK.setupConfig(param, (code, message, runtime) -> r.set(code)));
    }

    private boolean verify(SensorJsonData data) {
        // True only when the host call succeeds (code 1) and the data passes.
        return await(r -> AlvaLinSensorSDK.verifySensorDataBatch(data, (code, pass, detail) -> r.set(code == 1 && pass)));
    }

    /** Starts an SDK call and idles the main looper (its callbacks arrive there) until it answers. */
    private <T> T await(Consumer<AtomicReference<T>> call) {
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(result);
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000); // the NFC and BLE workers run on real threads
        }
        assertNotNull("no callback", result.get());
        return result.get();
    }
}
