package com.alvalin.vctb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvalin.formalwork.R;
import com.alvalin.stub.server.StubServer;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.business.javascript.NativeJavaScript;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.network.model.login.LoginRequest;
import com.alvalin.vctb.network.model.login.LoginResponse;
import com.alvalin.vctb.db.OrmDBHelper;
import com.alvalin.vctb.storage.AppPrefs;
import com.sun.net.httpserver.HttpServer;

import net.ellazo.ResponseCallback;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Test base: the server stand-in on loopback per test, calls that wait for their callback, and the waits the tests share. */
public abstract class ServerCalls {

    protected final StubServer server = new StubServer();

    @Before
    public void startServer() throws Exception {
        dropDatabaseHelper();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        dropDatabaseHelper(); // the next test has a new database
    }

    /** Closes and forgets OrmDBHelper's process-wide helper: each test has a fresh app and so needs a fresh one. */
    public static void dropDatabaseHelper() {
        OrmDBHelper helper = ReflectionHelpers.getStaticField(OrmDBHelper.class, "OrmHelper");
        if (helper != null) {
            helper.close();
        }
        ReflectionHelpers.setStaticField(OrmDBHelper.class, "OrmHelper", null);
    }

    /** Idles the main looper every 10 ms until done holds or the rounds run out. */
    public static void waitUntil(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper (and the clock, 20 ms a round) until the value shows up. */
    protected static <T> T waitFor(Supplier<T> value) {
        T found = value.get();
        for (int i = 0; i < 500 && found == null; i++) {
            idle(Duration.ofMillis(20));
            found = value.get();
        }
        assertNotNull("nothing arrived", found);
        return found;
    }

    /** Gives other threads 10 ms, then runs the main looper with its clock moved on by the given time. */
    protected static void idle(Duration time) {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    protected static Intent assertStarted(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Makes the bare loopback server answer the path with the status and body, for tests below the app's server. */
    public static void serve(HttpServer server, String path, int status, String body) {
        server.createContext(path, ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }

    /** Runs a request and returns what reached its callback: the HttpResult (or raw body) or the error. */
    protected static Object call(Consumer<ResponseCallback> request) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.accept(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                outcome.set(object);
            }

            @Override
            public void onError(Throwable e) {
                outcome.set(e == null ? new Throwable("null error") : e);
            }
        });
        waitUntil(() -> outcome.get() != null, 1000);
        assertNotNull("no callback", outcome.get());
        return outcome.get();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T data(Object result) {
        if (result instanceof Throwable) {
            throw new AssertionError("call failed", (Throwable) result);
        }
        return ((HttpResult<T>) result).getData();
    }

    /** Logs in through AccountApi and saves the token as LoginPresenter does. */
    protected static String login(String account, String password) throws InterruptedException {
        LoginRequest request = new LoginRequest();
        request.setAccount(account);
        request.setPwd(password);
        LoginResponse response = data(call(cb -> AccountApi.login(request, cb, null)));
        AppPrefs.setUserToken(response.getToken());
        return response.getToken();
    }

    /** Types the credentials on the login screen, taps login and drags the captcha (the page's call on the bridge). */
    protected static LoginT4Activity loginWith(String account, String password) throws Exception {
        LoginT4Activity login = Robolectric.setupActivity(LoginT4Activity.class);
        ((EditText) login.findViewById(R.id.account_edit_text)).setText(account);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.webLayout).getVisibility());
        NativeJavaScript bridge = (NativeJavaScript) shadowOf(login.getWebView()).getJavascriptInterface(NativeJavaScript.JAVASCRIPT_NAME);
        bridge.request("{\"type\":\"device.verifyCaptchaCode\",\"callBackId\":\"c1\",\"data\":{\"dragCoordX\":120}}");
        waitUntil(() -> login.isFinishing() || errorText(login).length() > 0, 500);
        return login;
    }

    protected static String errorText(Activity screen) {
        return ((TextView) screen.findViewById(R.id.error_tips_text_view)).getText().toString();
    }

    /** The tips dialog's text once it leaves its loading state (empty or "verifying"). */
    protected static String tipShown(Activity screen) throws InterruptedException {
        String[] loading = {"", screen.getString(R.string.verifying), screen.getString(R.string.nfc_verifying)};
        String[] text = new String[1];
        waitUntil(() -> {
            Dialog tips = ShadowDialog.getLatestDialog();
            TextView message = tips == null ? null : tips.findViewById(com.alvalin.prosdk.R.id.message);
            text[0] = message == null ? null : message.getText().toString();
            return text[0] != null && !Arrays.asList(loading).contains(text[0]);
        }, 500);
        return text[0];
    }
}
