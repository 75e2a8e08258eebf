/*
 * Checks startup routing through the launcher and login screens against the stub server from
 * ServerCalls. The server's latest version and update flag are set before launch(), which builds
 * LauncherActivity, advances the main looper for the splash and waits until the launcher finishes
 * or shows its update fragment tagged "dialog". Each test then checks which activity was started
 * next. A skipped version is stored in PrefsStore under "IgnoreVersion", so a second launch in the
 * same test sees it.
 */
package com.alvalin.vctb.business.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.api.ServerCalls;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.business.main.MainT4Activity;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.storage.PrefsStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start jobs: the launcher's version check and routing, login, and reaching main. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends ServerCalls {

    @Test
    public void olderServerVersionGoesStraightOnToLoginWithoutToken() throws Exception {
        // A latest version older than the app's gives no dialog, and the launcher routes to login
        // because no token is stored.
        server.setLatestVersion("1.0.0", 1);
        LauncherActivity launcher = launch();
        assertNull(updateDialog(launcher));
        assertStarted(launcher, LoginT4Activity.class);
    }

    @Test
    public void newerOptionalVersionShowsTheDialogAndItsIgnoreIsRemembered() throws Exception {
        // Update flag 0 marks an optional update, so the dialog keeps its skip button.
        server.setLatestVersion("1.8.0", 0);
        LauncherActivity launcher = launch();
        DialogFragment dialog = updateDialog(launcher);
        assertNotNull(dialog);
        View skip = dialog.getDialog().findViewById(R.id.update_left_button);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        idle();
        // Skipping stores the skipped version, and the second launch below checks against it and
        // shows no dialog.
        assertEquals("1.8.0", PrefsStore.getString("IgnoreVersion", ""));
        assertStarted(launcher, LoginT4Activity.class);

        LauncherActivity again = launch();
        assertNull(updateDialog(again));
        assertStarted(again, LoginT4Activity.class);
    }

    @Test
    public void forcedVersionShowsADialogThatCannotBeSkipped() throws Exception {
        server.setLatestVersion("1.8.0", 1);
        LauncherActivity launcher = launch();
        DialogFragment dialog = updateDialog(launcher);
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.update_left_button).getVisibility());
        assertFalse(dialog.isCancelable());
        // A back press on the non-cancelable dialog must leave it showing and start no activity.
        dialog.getDialog().onBackPressed();
        idle();
        assertTrue(dialog.getDialog().isShowing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void storedTokenGoesStraightToMain() throws Exception {
        // login returns a token; storing it before launch makes the launcher skip the login
        // screen.
        AppPrefs.setUserToken(login("lin.wei", "Orchard#2024"));
        LauncherActivity launcher = launch();
        assertStarted(launcher, MainT4Activity.class);
    }

    @Test
    public void seededAccountLogsInAndReachesMainWithItsBusinessUnits() throws Exception {
        LoginT4Activity login = loginWith("lin.wei", "Orchard#2024");
        Intent main = assertStarted(login, MainT4Activity.class);
        assertFalse(AppPrefs.getUserToken().isEmpty());
        assertEquals("lin.wei", AppPrefs.getAccount());
        assertEquals("Green Valley Fruit", AppPrefs.getBuName());
        assertEquals("app-fruit-7f3a", AppPrefs.getBuAppId());

        MainT4Activity home = Robolectric.buildActivity(MainT4Activity.class, main).setup().get();
        RecyclerView list = home.findViewById(R.id.business_recycler_view);
        // The units load asynchronously, so waitUntil polls for up to 500 ms; the assertion after
        // it repeats the count so that a timeout still fails the test.
        waitUntil(() -> list.getAdapter().getItemCount() == 3, 500); // header + the account's two units
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Business unit: Green Valley Fruit", ((TextView) home.findViewById(R.id.role_name_text_view)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServerError() throws Exception {
        LoginT4Activity login = loginWith("lin.wei", "Orchard#2025");
        waitUntil(() -> errorText(login).length() > 0, 500);
        // The error line must show the localized text for the server's error, the web layout stays
        // hidden and no token is kept.
        assertEquals(login.getString(R.string.tc_standardapp_AccountOrPasswordErrorException), errorText(login));
        assertEquals(View.GONE, login.findViewById(R.id.webLayout).getVisibility());
        assertTrue(AppPrefs.getUserToken().isEmpty());
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginT4Activity login = Robolectric.setupActivity(LoginT4Activity.class);
        ((EditText) login.findViewById(R.id.account_edit_text)).setText("lin.wei");
        // The error is read right after the click without any wait, so the empty-password check
        // must complete during the click itself.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.login_password_empty), errorText(login));
        assertEquals(View.GONE, login.findViewById(R.id.webLayout).getVisibility());
    }

    /** Starts the launcher and lets the splash fade in and the version check answer. */
    private static LauncherActivity launch() throws Exception {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // 600 ms of looper time lets the splash run before the version check, and waitUntil then
        // allows 500 ms for the check's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(() -> launcher.isFinishing() || updateDialog(launcher) != null, 500);
        return launcher;
    }

    private static DialogFragment updateDialog(LauncherActivity launcher) {
        return (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
