/*
 * Drives the sensor screens under Robolectric against one simulated NFC sensor tag. setUp builds a
 * fixed world: NFC is present and on, a location fix is simulated, the user is logged in, the
 * sensor SDK is initialised, and the tag holds a known configuration. Each test brings up a screen
 * and taps through it. It catches the next screen that screen starts through open, then reads
 * views or the record store. Holding the tag dispatches the same shared object each time, so field
 * changes a test makes before holding are what the screens read. Work done on SDK and database
 * threads is awaited with waitUntil, which also drains the main looper.
 */
package com.alvalin.vctb.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalin.common.register.BaasRegister;
import com.alvalin.formalwork.R;
import com.alvalin.sensor.AlvaLinSensorSDK;
import com.alvalin.sensor.connect.command.SetConfigCommand;
import com.alvalin.stub.sensor.SensorTag;
import com.alvalin.stub.sensor.SensorTagShadows;
import com.alvalin.stub.sensor.ShadowSensorDecoder;
import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.business.action.query.sensor.config.SensorConfigActivity;
import com.alvalin.vctb.business.action.query.sensor.data.SensorDataActivity;
import com.alvalin.vctb.business.action.query.sensor.record.SensorRecordActivity;
import com.alvalin.vctb.business.action.query.sensor.start.SensorStartActivity;
import com.alvalin.vctb.business.login.nfc.NfcSignAction;
import com.alvalin.vctb.business.setting.sensorsetting.AccelerateSettingActivity;
import com.alvalin.vctb.business.setting.sensorsetting.ConfirmSettingActivity;
import com.alvalin.vctb.business.setting.sensorsetting.HumiditySettingActivity;
import com.alvalin.vctb.business.setting.sensorsetting.SensorMainSettingActivity;
import com.alvalin.vctb.business.setting.sensorsetting.TempSettingActivity;
import com.alvalin.vctb.db.bean.SensorRecord;
import com.alvalin.vctb.db.dao.SensorRecordDao;
import com.alvalin.vctb.errors.AppConfig;
import com.alvalin.vctb.storage.AppPrefs;
import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

/** The sensor jobs through the app's sensor screens, with the simulated tag held to the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSensorDecoder.class, SensorTagShadows.Ultralight.class, SensorTagShadows.NdefTech.class})
public class SensorScreensTest extends ServerCalls {
    // One tag per test instance. setUp writes a configuration into it, and a test may change its
    // fields before holding it, because hold dispatches this same object every time.
    private final SensorTag tag = SensorTag.seeded();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK registration token is a singleton that outlives a test, so it is cleared to
        // start each test unregistered.
        BaasRegister.get().setToken("");
        // The three settings together make the adapter report NFC as present in hardware, declared
        // as a feature, and switched on.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // Fine location is granted without a prompt, and the fix built below is fed to the
        // location manager for any screen that asks for a position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.473701);
        here.setLatitude(31.23);
        // Stamped with the current time so the simulated fix is current rather than at time zero.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        login("lin.wei", "Orchard#2024");
        // The account is stored here as well as after login, because the configuration written
        // later reads back with this account.
        AppPrefs.setAccount("lin.wei"); // as LoginPresenter saves it
        // Initialised with the app signing key and an app id for each test, and released again in
        // tearDown.
        AlvaLinSensorSDK.init(AppConfig.getSignatureKey(), "app-fruit-7f3a");
        // Loads an encoded configuration so every read starts from the same settings; the account
        // alice and interval 10 asserted in the first test come from this command.
        tag.load(new SetConfigCommand("0000", "alice", 1_700_000_000L, true, 10, 0, 1440, -200, 300, 9,
                true, 15, 0, 1440, false, 3, 4, 1, 16, 32, 10, 121473701, 31230000, 15).encode());
    }

    @After
    public void tearDown() {
        // Releasing the SDK here lets the next test's init start from a fresh state.
        AlvaLinSensorSDK.onDestroy();
    }

    @Test
    public void holdingASensorShowsItsConfiguration() {
        tag.type = 7; // temperature and humidity only
        SensorConfigActivity screen = readTag();
        assertEquals(screen.getString(R.string.sensor_battery_data, "71%"), text(screen, R.id.sensor_battery_text_view));
        assertEquals(screen.getString(R.string.sensor_config_account, "alice"), text(screen, R.id.sensor_account_text_view));
        assertEquals(screen.getString(R.string.sensor_interval_para, 10), text(screen, R.id.temp_interval));
        assertEquals(screen.getString(R.string.sensor_function_open), text(screen, R.id.humidity_setting_status));
        // A function the sensor type lacks is both labelled unsupported and drawn in the grey
        // colour, so the text and the text colour are both checked.
        TextView acceleration = screen.findViewById(R.id.accelerate_setting_status);
        assertEquals(screen.getString(R.string.un_support), acceleration.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.color_9b9b9b), acceleration.getCurrentTextColor());
    }

    @Test
    public void getDataStoresARecordShowsItsSeriesAndVerifiesIt() {
        // Logs four readings in the first series, three in the second and none in the third; the
        // counts 4 and 3 asserted below come from these array lengths.
        tag.log(new int[]{253, 261, -41, 298}, new int[]{55, 57, 60}, new byte[0]);
        SensorConfigActivity config = readTag();
        config.findViewById(R.id.get_data_button).performClick();
        SensorDataActivity data = open(config, SensorDataActivity.class);
        // Tapping get data stores exactly one record built from the tag's logs.
        assertEquals(1, SensorRecordDao.newInstance(data).readCount());
        // The series loads off the main thread, so the wait is for the status to show the first
        // series' count of 4.
        waitUntil(() -> text(data, R.id.status_text_view).equals(data.getString(R.string.sensor_data_count, 4)));
        // The logged value -41 is displayed as -4.1, so stored readings are in tenths; startsWith
        // leaves room for whatever follows the number.
        assertTrue(text(data, R.id.value1).startsWith("-4.1"));
        TabLayout tabs = data.findViewById(R.id.sensor_data_tab_layout);
        // Selecting the second tab switches to the second series, whose count of 3 appears at
        // once, so no wait is needed.
        tabs.getTabAt(1).select();
        assertEquals(data.getString(R.string.sensor_data_count, 3), text(data, R.id.status_text_view));
        register(); // as MainT4Activity does
        BaasRegister.get().setToken(""); // then the SDK token lapses: verifying registers again first
        data.findViewById(R.id.data_verify_button).performClick();
        // The verify result comes back from the SDK's worker after it has registered again, so it
        // is polled for.
        waitUntil(() -> text(data, R.id.data_status_text_view).equals(data.getString(R.string.data_verify_pass)));
    }

    @Test
    public void recordsAreListedNewestFirstAndOpen() {
        // The older record is saved first, so finding newer in the top row shows the list is
        // ordered by time rather than by insertion.
        save("older", 1_700_000_000L);
        save("newer", 1_700_000_500L);
        SensorRecordActivity list = Robolectric.setupActivity(SensorRecordActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Rows appear only after the database query finishes on its own thread.
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(list.getString(R.string.sensor_id_string, "newer"), text(rows.getChildAt(0), R.id.alvalin_id));
        rows.getChildAt(0).performClick();
        SensorDataActivity data = open(list, SensorDataActivity.class);
        // The data screen loads the tapped record asynchronously, so the wait is for its id to
        // show.
        waitUntil(() -> text(data, R.id.alvalin_id).equals(data.getString(R.string.sensor_id_string, "newer")));
    }

    @Test
    public void settingsAreConfirmedWithTheVerifyCodeAndWrittenToTheTag() throws Exception {
        // Built through a controller so the hub can later be paused and resumed, as it is on
        // returning from the setting screens.
        ActivityController<SensorMainSettingActivity> hub = Robolectric.buildActivity(SensorMainSettingActivity.class).setup();
        SensorMainSettingActivity main = hub.get();
        // The SDK is registered up front, before any setting is saved or confirmed.
        register();
        main.findViewById(R.id.temp_setting_button).performClick();
        TempSettingActivity temp = open(main, TempSettingActivity.class);
        // Each setting screen picks entry 1 from its status drop-down; the readback at the end
        // shows acceleration as open.
        pick(temp.findViewById(R.id.temp_status_switch), 1);
        type(temp, R.id.interval_content_edit_text, "5");
        type(temp, R.id.start_delay_content_edit_text, "90");
        type(temp, R.id.temp_max_content_edit_text, "40");
        type(temp, R.id.temp_min_content_edit_text, "-41"); // below the -40 limit
        temp.findViewById(R.id.save_setting_button).performClick();
        // The out-of-range minimum blocks the save with a parameter-error toast, and the screen
        // stays open for the correction below.
        assertEquals(temp.getString(R.string.param_error), ShadowToast.getTextOfLatestToast());
        type(temp, R.id.temp_min_content_edit_text, "-10");
        assertEquals("1316", text(temp, R.id.running_content_edit_text)); // hours: 8000 bytes of 9-bit samples every 5 min
        type(temp, R.id.running_content_edit_text, "48");
        Thread.sleep(1100); // the save button takes one tap a second
        temp.findViewById(R.id.save_setting_button).performClick();
        // A save with valid values finishes the screen and returns to the hub.
        assertTrue(temp.isFinishing());
        main.findViewById(R.id.humidity_setting_button).performClick();
        HumiditySettingActivity humidity = open(main, HumiditySettingActivity.class);
        pick(humidity.findViewById(R.id.temp_status_switch), 1);
        type(humidity, R.id.interval_content_edit_text, "15");
        type(humidity, R.id.start_delay_content_edit_text, "90");
        type(humidity, R.id.running_content_edit_text, "48");
        humidity.findViewById(R.id.save_setting_button).performClick();
        assertTrue(humidity.isFinishing());
        main.findViewById(R.id.accelerate_setting_button).performClick();
        AccelerateSettingActivity acceleration = open(main, AccelerateSettingActivity.class);
        pick(acceleration.findViewById(R.id.temp_status_switch), 1);
        acceleration.findViewById(R.id.save_setting_button).performClick();
        assertTrue(acceleration.isFinishing());

        hub.pause().resume(); // back on the hub
        // The tag is held while the hub is in front, before its save.
        hold();
        main.findViewById(R.id.save_setting_button).performClick();
        ConfirmSettingActivity confirm = open(main, ConfirmSettingActivity.class);
        // The code is shown as an image, but the test takes it from the verifyCode extra of the
        // starting intent instead.
        assertNotNull(((ImageView) confirm.findViewById(R.id.verification_code_image_view)).getDrawable());
        String code = confirm.getIntent().getStringExtra("verifyCode");
        // Builds a code that is certain to be wrong: 1111 when the real code is 0000, and 0000
        // otherwise.
        type(confirm, R.id.verification_code, code.equals("0000") ? "1111" : "0000");
        confirm.findViewById(R.id.submit_setting_button).performClick();
        assertEquals(confirm.getString(R.string.sensor_setting_verify_code), ShadowToast.getTextOfLatestToast());
        // Waits past the one-tap-a-second limit so the retry is not ignored.
        Thread.sleep(1100);
        // The real code entered in upper case is accepted.
        type(confirm, R.id.verification_code, code.toUpperCase());
        confirm.findViewById(R.id.submit_setting_button).performClick();
        // The confirm screen finishes only after the tag write completes off the main thread.
        waitUntil(confirm::isFinishing);

        // Reading the tag again shows what was written: account lin.wei in place of alice,
        // interval 5, minimum -10, delay 90 and run time 48 for both series, and acceleration
        // open.
        SensorConfigActivity shown = readTag();
        assertEquals(shown.getString(R.string.sensor_config_account, "lin.wei"), text(shown, R.id.sensor_account_text_view));
        assertEquals(shown.getString(R.string.sensor_interval_para, 5), text(shown, R.id.temp_interval));
        assertEquals(shown.getString(R.string.sensor_min_para, -10f), text(shown, R.id.temp_min));
        // Delay and run time are compared as one concatenated string per function, so a single
        // assertion covers both fields.
        assertEquals(shown.getString(R.string.sensor_delay_para, 90) + shown.getString(R.string.sensor_runtime_para, "48"),
                text(shown, R.id.temp_delay) + text(shown, R.id.temp_runtime));
        assertEquals(shown.getString(R.string.sensor_delay_para, 90) + shown.getString(R.string.sensor_runtime_para, "48"),
                text(shown, R.id.humidity_delay) + text(shown, R.id.humidity_runtime));
        assertEquals(shown.getString(R.string.sensor_function_open), text(shown, R.id.accelerate_setting_status));
    }

    /** The start screen: hold the sensor, tap read, and the configuration screen opens. */
    private SensorConfigActivity readTag() {
        SensorStartActivity start = Robolectric.setupActivity(SensorStartActivity.class);
        hold();
        start.findViewById(R.id.read_config_button).performClick();
        return open(start, SensorConfigActivity.class);
    }

    private void hold() {
        // Dispatches the shared tag object itself, so state written to the simulated sensor
        // carries over to later holds.
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).dispatchTagDiscovered(tag.tag());
    }

    private void register() {
        // Atomic because the callback may arrive on the SDK's worker thread while the main thread
        // polls.
        AtomicInteger result = new AtomicInteger();
        AlvaLinSensorSDK.register((code, token) -> result.set(code), new NfcSignAction());
        // Only result code 1 ends the wait; any other code leaves it to time out and fail.
        waitUntil(() -> result.get() == 1);
    }

    private static void save(String vid, long time) {
        SensorRecord record = new SensorRecord();
        record.setVid(vid);
        record.setTime(time);
        // The list depends only on vid and time, so the payload is an empty JSON object.
        record.setData("{}");
        SensorRecordDao.newInstance(RuntimeEnvironment.getApplication()).save(record);
    }

    /** Waits for the screen the given one starts and brings it up. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // The intent is only peeked while polling, and is taken off the queue once it is there;
        // the class-name check catches a start of the wrong screen.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric records the start but does not launch it, so the intent is replayed into a
        // freshly set-up activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a NiceSpinner and picks an entry from its drop-down. */
    private static void pick(View spinner, int index) {
        // Clicking opens the drop-down as a popup window, and the latest popup's list is then
        // clicked at the given index.
        spinner.performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, index, index);
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void waitUntil(BooleanSupplier done) {
        // Up to 1000 rounds of draining the main looper and then sleeping 10 ms, so about ten
        // seconds at most.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000); // the SDK's NFC worker and the database tasks run on real threads
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
