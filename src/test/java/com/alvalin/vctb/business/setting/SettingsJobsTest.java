/*
 * Covers the account and settings screens against the stub server: the profile screen with its web
 * pages and logout, device-type selection, the UHF region looked up from the device id, password
 * change rules, the version check, downloading and checking an update package, and UHF reader
 * settings kept per account. Helpers open screens with Robolectric and idle the main looper, tap
 * rows and dialog buttons, and read view text, while waitUntil from ServerCalls polls for
 * asynchronous results. Several tests rely on state left by their own earlier steps, such as the
 * stored device type or the "uhf_freq" key, so the order of steps inside a test matters.
 */
package com.alvalin.vctb.business.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalin.formalwork.R;
import com.alvalin.prosdk.rfid.UHFReader;
import com.alvalin.stub.server.StubServer;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.AccountApi;
import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.business.action.query.uhf.QueryByUHFActivity;
import com.alvalin.vctb.business.action.query.web.WebActivity;
import com.alvalin.vctb.business.launcher.update.service.DownloadService;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.business.main.MainT4Activity;
import com.alvalin.vctb.business.setting.changepassword.PasswordChangeActivity;
import com.alvalin.vctb.business.setting.profile.UserCenterActivity;
import com.alvalin.vctb.business.setting.selectdevice.SelectDeviceTypeActivity;
import com.alvalin.vctb.business.setting.uhfsetting.UHFSettingActivity;
import com.alvalin.vctb.business.setting.versioninfo.VersionInfoActivity;
import com.alvalin.vctb.network.model.login.LoginRequest;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.storage.PrefsStore;
import com.alvalin.vctb.utils.pda.DeviceType;

import net.ellazo.ApiException;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/** The account and settings screens behind Main's app-bar icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends ServerCalls {

    /**
     * Password of the seeded account, used for UI logins and for the direct AccountApi logins
     * below.
     */
    private static final String PASSWORD = "Orchard#2024";

    @Test
    public void profileShowsTheAccountOpensThePagesAndLogsOut() throws Exception {
        MainT4Activity main = signedInMain();
        main.findViewById(R.id.right_btn).performClick();
        // The app-bar button starts UserCenterActivity; the captured intent is reused to build
        // that screen.
        UserCenterActivity center = open(UserCenterActivity.class, assertStarted(main, UserCenterActivity.class));
        assertEquals("Account: Lin Wei", text(center, R.id.account_name_text_view));
        assertEquals("Business unit: Green Valley Fruit", text(center, R.id.org_text_view));
        // The RFID and sensor rows stay hidden until AppPrefs marks the device, which the end of
        // this test does.
        assertEquals(View.GONE, center.findViewById(R.id.rfid_setting_button).getVisibility()); // a phone
        assertEquals(View.GONE, center.findViewById(R.id.sensor_setting_button).getVisibility());

        for (int button : new int[]{R.id.privacy_button, R.id.service_button}) {
            center.findViewById(button).performClick();
            Intent page = assertStarted(center, WebActivity.class);
            String url = page.getStringExtra("url");
            // The privacy button opens the "profile_en" page and the service button the "user_en"
            // page, both under the stub server's base URL and passed in the "url" extra.
            assertTrue(url, url.startsWith(server.baseUrl() + "/toolchain/work/html/" + (button == R.id.privacy_button ? "profile_en" : "user_en")));
            WebView view = open(WebActivity.class, page).findViewById(R.id.webView);
            assertEquals(url, shadowOf(view).getLastLoadedUrl());
            // The WebView shadow only records the loaded URL, so the page is fetched over HTTP to
            // check its content.
            assertTrue(fetch(url).contains(button == R.id.privacy_button ? "Privacy policy" : "Terms of service"));
        }

        // A separate ActivityController is used because recreate is available only through the
        // controller.
        ActivityController<UserCenterActivity> turned = Robolectric.buildActivity(UserCenterActivity.class).setup();
        turned.get().findViewById(R.id.log_out_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        turned.recreate(); // the screen turns while asking: the question has no one left to answer it
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the "MsgDialog" fragment must be gone instead of restored.
        assertNull(turned.get().getSupportFragmentManager().findFragmentByTag("MsgDialog"));

        center.findViewById(R.id.log_out_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefs.getUserToken().isEmpty());
        assertStarted(center, LoginT4Activity.class);
        assertTrue(center.isFinishing());

        AppPrefs.markDeviceSensor(); // a sensor tag was read
        AppPrefs.markDeviceUhf(); // the RFID handheld was chosen
        // A fresh profile screen opened after the device marks must show both hardware rows.
        UserCenterActivity again = open(UserCenterActivity.class, null);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rfid_setting_button).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.sensor_setting_button).getVisibility());
    }

    @Test
    public void deviceTypesAreCheckedStoredAndShownOnMain() throws Exception {
        MainT4Activity main = signedInMain();
        // With the default manufacturer, choosing a scanner model is refused with a toast, the
        // select screen stays open and the stored type remains PHONE.
        for (DeviceType scanner : new DeviceType[]{DeviceType.SUPOIN, DeviceType.ScanSKU}) {
            SelectDeviceTypeActivity select = choose(scanner); // on a phone: refused, screen stays
            assertEquals(select.getString(R.string.device_select_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(select.isFinishing());
            assertEquals("PHONE", AppPrefs.getDeviceType());
        }
        // each kind on its own hardware (manufacturer), then Main shows it through the posted event
        Object[][] kinds = {{DeviceType.SUPOIN, "SUPOIN", "SUPOIN handheld"}, {DeviceType.ScanSKU, "alps", "ScanSKU handheld"},
                {DeviceType.C70, "unknown", "C70 handheld"}, {DeviceType.DEFAULT, "unknown", "Other device"}, {DeviceType.PHONE, "unknown", "Phone"}};
        // Each row holds the type, the manufacturer set through ShadowBuild and the label text
        // after "Device: ". A matching choice finishes the select screen, stores the type's device
        // name, and Main, still open, updates its label.
        for (Object[] kind : kinds) {
            ShadowBuild.setManufacturer((String) kind[1]);
            assertTrue(choose((DeviceType) kind[0]).isFinishing());
            assertEquals(((DeviceType) kind[0]).getDeviceName(), AppPrefs.getDeviceType());
            assertEquals("Device: " + kind[2], text(main, R.id.device_name_text_view));
        }
        // None of the types chosen above marks the device as UHF.
        assertFalse(AppPrefs.isDeviceUhf());
    }

    @Test
    public void rfidHandheldEnablesUhfAndStoresTheRegionOfItsBand() throws Exception {
        login("lin.wei", PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // device id -> region the reader gets: CN 920-925 -> 1, US 902-928 -> FCC 0, EU 865-868 -> ETSI 2,
        // no UHF band in the share info or an unknown device -> none stored, the choice still saved
        String[][] cases = {{"861234050000011", "1"}, {"861234050000037", "0"}, {"861234050000045", "2"},
                {"861234050000052", "-1"}, {"869999999999999", "-1"}};
        // uhf_freq is reset to -1 before each case, so a case that stores nothing reads -1 and not
        // the previous case's region; the device id is set on the shadow TelephonyManager, which
        // needs the phone-state grant above.
        for (String[] device : cases) {
            PrefsStore.putInt("uhf_freq", -1);
            shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setImei(device[0]);
            SelectDeviceTypeActivity select = choose(DeviceType.C4050);
            // The region lookup is asynchronous, so the test waits up to 500 ms for the select
            // screen to finish.
            waitUntil(select::isFinishing, 500);
            // The device id is the assertion message, naming the failing case.
            assertEquals(device[0], "C4050", AppPrefs.getDeviceType());
            assertEquals(device[0], Integer.parseInt(device[1]), PrefsStore.getInt("uhf_freq", -1));
        }
        assertTrue(AppPrefs.isDeviceUhf());
    }

    @Test
    public void passwordChangeIsAcceptedAndTheNewPasswordLogsIn() throws Exception {
        login("lin.wei", PASSWORD);
        // New and repeat match and differ from the old password, so the local checks pass and the
        // server decides.
        PasswordChangeActivity change = passwordScreen(PASSWORD, "Pear&Plum2025", "Pear&Plum2025");
        change.findViewById(R.id.confirm_change_button).performClick();
        // On success the tip shows change_password_succ and the screen closes within 300 ms.
        assertEquals(change.getString(R.string.change_password_succ), tipShown(change));
        waitUntil(change::isFinishing, 300);
        assertTrue(change.isFinishing());
        // Logging in through AccountApi skips the UI: the new password yields an HttpResult and
        // the old one an ApiException, which shows the server really changed it.
        assertTrue(accountLogin("lin.wei", "Pear&Plum2025") instanceof HttpResult);
        assertTrue(accountLogin("lin.wei", PASSWORD) instanceof ApiException);
    }

    @Test
    public void wrongOldPasswordShowsTheServersError() throws Exception {
        login("lin.wei", PASSWORD);
        PasswordChangeActivity change = passwordScreen("Orchard#1999", "Pear&Plum2025", "Pear&Plum2025");
        change.findViewById(R.id.confirm_change_button).performClick();
        // A wrong old password shows the server's error, keeps the screen open and leaves the
        // stored password working.
        assertEquals(change.getString(R.string.tc_standardapp_OldPasswordErrorException), tipShown(change));
        assertFalse(change.isFinishing());
        assertTrue(accountLogin("lin.wei", PASSWORD) instanceof HttpResult);
    }

    @Test
    public void passwordRulesAreCheckedAsTypedAndOnConfirm() throws Exception {
        // Fields are checked as they are typed, so "Ab1#" fails at once for being too short.
        PasswordChangeActivity change = passwordScreen("", "Ab1#", "");
        String format = change.getString(R.string.password_format_error);
        assertEquals(format, shownTip(change)); // too short
        type(change, R.id.new_password_edit_text, "abcdefghij");
        assertEquals(format, shownTip(change)); // letters only
        type(change, R.id.new_password_edit_text, "abcd1234");
        assertNull(shownTip(change)); // letters and digits
        // A repeat that differs from the new password is reported while typing with
        // hint_wrong_psw2.
        type(change, R.id.re_password_edit_text, "abcd1235");
        assertEquals(change.getString(R.string.hint_wrong_psw2), shownTip(change));
        type(change, R.id.re_password_edit_text, "abcd1234");
        assertNull(shownTip(change));
        // New and repeat are now valid, so confirm reports the empty old password.
        change.findViewById(R.id.confirm_change_button).performClick();
        assertEquals(change.getString(R.string.old_password_empty), shownTip(change));

        // Old and new passwords that are the same are refused only on confirm.
        PasswordChangeActivity same = passwordScreen("abcd1234", "abcd1234", "abcd1234");
        same.findViewById(R.id.confirm_change_button).performClick();
        assertEquals(same.getString(R.string.old_new_cannot_consistent), shownTip(same));

        // On confirm a differing repeat gets repassword_error, not the hint shown while typing.
        PasswordChangeActivity differ = passwordScreen("Orchard#2024", "abcd1234", "abcd12345");
        differ.findViewById(R.id.confirm_change_button).performClick();
        assertEquals(differ.getString(R.string.repassword_error), shownTip(differ));
    }

    @Test
    public void versionScreenReportsTheLatestVersion() throws Exception {
        VersionInfoActivity info = open(VersionInfoActivity.class, null);
        // The server's latest version is not newer than 1.7.17, so the check only shows the
        // already-latest toast.
        assertEquals("Current version: 1.7.17", text(info, R.id.current_version_text_view));
        info.findViewById(R.id.check_update_button).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null, 500);
        assertEquals(info.getString(R.string.version_update_already_latest), ShadowToast.getTextOfLatestToast());
        assertNull(updateDialog(info));
    }

    @Test
    public void versionsCompareAsNumbersAndAnUnknownFlagIsAServerError() throws Exception {
        // latest, update flag -> dialog shown (true) or a toast
        Object[][] cases = {{"1.7.9", 0, false}, {"1.10.0", 0, true}, {"1.7.18", 1, true}, {"1.8.0", 2, false}};
        // Parts compare as numbers: "1.10.0" is newer than 1.7.17 and "1.7.9" is not, although as
        // strings "1.7.9" sorts after "1.7.17". Flag 2 gives the server-error toast even for a
        // newer version. The toast is reset each round so that the latest toast belongs to this
        // check.
        for (Object[] c : cases) {
            server.setLatestVersion((String) c[0], (Integer) c[1]);
            ShadowToast.reset();
            VersionInfoActivity info = checkUpdate();
            if ((Boolean) c[2]) {
                Dialog dialog = updateDialog(info).getDialog();
                assertEquals("New version: " + c[0], ((TextView) dialog.findViewById(R.id.version_code_text_view)).getText().toString());
                assertEquals((Integer) c[1] == 1 ? View.GONE : View.VISIBLE, dialog.findViewById(R.id.update_left_button).getVisibility()); // forced: no skip
            } else {
                assertNull(c[0] + "", updateDialog(info));
                assertEquals(info.getString((Integer) c[1] == 2 ? R.string.version_update_server_error : R.string.version_update_already_latest),
                        ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void newVersionDownloadsWithProgressIsCheckedAndInstalled() throws Exception {
        byte[] apk = "PK\3\4 stand-in package of release 1.8.0".getBytes(StandardCharsets.US_ASCII);
        // publishRelease serves these bytes with the given MD5, and here the digest matches the
        // bytes.
        server.publishRelease("1.8.0", 0, apk, md5(apk));
        VersionInfoActivity info = checkUpdate();
        Dialog dialog = updateDialog(info).getDialog();
        // The service binding must be set up before the update button is tapped, so the screen's
        // bindService gets the service binder.
        bindDownloadService(info);
        dialog.findViewById(R.id.update_right_button).performClick();
        Button install = dialog.findViewById(R.id.update_right_button);
        // When the download finishes and passes its check, the right button turns into Install and
        // the progress bar reads 100.
        waitUntil(() -> install.getVisibility() == View.VISIBLE && install.getText().toString().equals("Install"), 500);
        assertEquals("Install", install.getText().toString());
        assertEquals(100, ((com.alvalin.vctb.view.progress.NumberProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());

        install.performClick();
        Intent installer = shadowOf(info).getNextStartedActivity();
        // The installer intent opens the package through the app's FileProvider authority, and the
        // file under the external cache's update/app-release.apk must hold exactly the published
        // bytes.
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.alvalin.formalwork.fileprovider", installer.getData().getAuthority());
        File downloaded = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "update/app-release.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void packageWithAnotherMd5IsDroppedAndTheDialogClosed() throws Exception {
        byte[] apk = "PK\3\4 stand-in package of release 1.8.0".getBytes(StandardCharsets.US_ASCII);
        // The advertised MD5 is that of other bytes, so the check fails: the dialog closes, no
        // package file remains and no installer starts.
        server.publishRelease("1.8.0", 0, apk, md5("another build".getBytes(StandardCharsets.US_ASCII)));
        VersionInfoActivity info = checkUpdate();
        bindDownloadService(info);
        updateDialog(info).getDialog().findViewById(R.id.update_right_button).performClick();
        waitUntil(() -> updateDialog(info) == null, 500);
        assertNull(updateDialog(info));
        assertFalse(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "update/app-release.apk").exists());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void uhfSettingsAreKeptPerAccountAndDriveTheReader() throws Exception {
        assertStarted(loginWith("lin.wei", PASSWORD), MainT4Activity.class);
        // Setting the C4050 device type makes the UHF settings apply to a reader.
        AppPrefs.setDeviceType("C4050");
        UHFSettingActivity settings = open(UHFSettingActivity.class, null);
        spinner(settings, R.id.power_switch).setSelectedIndex(3); // 24 dBm
        spinner(settings, R.id.freq_switch).setSelectedIndex(2); // ETSI
        spinner(settings, R.id.alarm_switch).setSelectedIndex(0); // alarm off
        settings.findViewById(R.id.save_setting_button).performClick();
        // Saving shows a toast and finishes the screen; reopening must restore each spinner index
        // from storage.
        waitUntil(settings::isFinishing, 300);
        assertEquals(settings.getString(R.string.setting_save_success), ShadowToast.getTextOfLatestToast());

        UHFSettingActivity reopened = open(UHFSettingActivity.class, null);
        waitUntil(() -> spinner(reopened, R.id.power_switch).getSelectedIndex() == 3, 300);
        assertEquals(3, spinner(reopened, R.id.power_switch).getSelectedIndex());
        assertEquals(2, spinner(reopened, R.id.freq_switch).getSelectedIndex());
        assertEquals(0, spinner(reopened, R.id.alarm_switch).getSelectedIndex());

        QueryByUHFActivity query = open(QueryByUHFActivity.class, null);
        // The query screen shows the saved power in its label, and opening the reader applies it
        // to the UHFReader singleton, read here through reflection.
        waitUntil(() -> text(query, R.id.power_text_view).contains("24dBm"), 300);
        query.findViewById(R.id.open_uhf_button).performClick();
        assertEquals(24, (int) ReflectionHelpers.callInstanceMethod(UHFReader.getDefault(), "getPower"));
        assertFalse(ReflectionHelpers.<Boolean>getField(UHFReader.getDefault(), "isAlarm"));

        // Clearing the session and logging in as the second account shows that settings are kept
        // per account.
        AppPrefs.clearSession();
        assertStarted(loginWith("zhou.min", "TeaLeaf!9"), MainT4Activity.class);
        PrefsStore.putInt("uhf_freq", 1); // the frequency check found a China band
        UHFSettingActivity other = open(UHFSettingActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, spinner(other, R.id.power_switch).getSelectedIndex()); // this account saved nothing
        // The stored region 1 selects index 1 and disables the frequency spinner.
        assertEquals(1, spinner(other, R.id.freq_switch).getSelectedIndex());
        assertFalse(spinner(other, R.id.freq_switch).isEnabled()); // locked to the stored region
    }

    // ------------------------------------------------------------------ helpers

    private static MainT4Activity signedInMain() throws Exception {
        // Logs in through the form and builds Main from the intent that login started.
        Intent main = assertStarted(loginWith("lin.wei", PASSWORD), MainT4Activity.class);
        return open(MainT4Activity.class, main);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Idling after setup runs posted work, so views are filled before callers read them.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the device-type list, taps the type's row and confirms its description. */
    private static SelectDeviceTypeActivity choose(DeviceType type) throws InterruptedException {
        SelectDeviceTypeActivity select = open(SelectDeviceTypeActivity.class, null);
        RecyclerView list = select.findViewById(R.id.device_recycler_view);
        // The row position is the type's index in DeviceType.getDeviceList(), which the adapter's
        // order must match.
        list.findViewHolderForAdapterPosition(DeviceType.getDeviceList().indexOf(type)).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation dialog's message must be the type's description.
        assertEquals(select.getString(type.getDescription()), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A refused choice never finishes, so this wait just times out after 100 ms and the caller
        // checks the result.
        waitUntil(select::isFinishing, 100);
        return select;
    }

    private static PasswordChangeActivity passwordScreen(String old, String newPassword, String repeat) {
        PasswordChangeActivity change = open(PasswordChangeActivity.class, null);
        type(change, R.id.old_password_edit_text, old);
        type(change, R.id.new_password_edit_text, newPassword);
        type(change, R.id.re_password_edit_text, repeat);
        return change;
    }

    private static void type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    /** The screen's error line, or null while it is hidden. */
    private static String shownTip(Activity screen) {
        TextView tip = screen.findViewById(R.id.error_tips_text_view);
        // Returns null while the line is hidden, so assertNull means no error is shown.
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : null;
    }

    private static Object accountLogin(String account, String password) throws InterruptedException {
        LoginRequest request = new LoginRequest();
        request.setAccount(account);
        request.setPwd(password);
        // call returns whatever reaches the callback, an HttpResult on success or an ApiException
        // on failure.
        return call(cb -> AccountApi.login(request, cb, null));
    }

    private static VersionInfoActivity checkUpdate() throws InterruptedException {
        VersionInfoActivity info = open(VersionInfoActivity.class, null);
        info.findViewById(R.id.check_update_button).performClick();
        // Either outcome, a dialog or a toast, ends the wait.
        waitUntil(() -> updateDialog(info) != null || ShadowToast.getLatestToast() != null, 500);
        return info;
    }

    private static DialogFragment updateDialog(FragmentActivity screen) {
        // The update dialog fragment is tagged "dialog", as on the launcher.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** The user allows storage; the system's part of bindService hands the running service's binder on. */
    private static void bindDownloadService(Activity screen) {
        // Storage is granted first; setComponentNameAndServiceForBindService then makes a
        // bindService to DownloadService hand back the binder of this set-up service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Service service = Robolectric.setupService(DownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(screen, DownloadService.class), service.onBind(null));
    }

    private static NiceSpinner spinner(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response body over plain HTTP and decodes it as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        // Hex of the MD5 digest via StubServer.hex, the same form the server publishes.
        return StubServer.hex(MessageDigest.getInstance("MD5").digest(bytes));
    }
}
