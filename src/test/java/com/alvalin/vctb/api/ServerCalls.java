package com.alvalin.vctb.api;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvalin.stub.server.StubServer;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.network.model.login.LoginRequest;
import com.alvalin.vctb.network.model.login.LoginResponse;
import com.alvalin.vctb.db.OrmDBHelper;
import com.alvalin.vctb.storage.AppPrefs;

import net.ellazo.ResponseCallback;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/** Test base: the server stand-in on loopback per test, and calls that wait for their callback. */
public abstract class ServerCalls {

    protected final StubServer server = new StubServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        ReflectionHelpers.setStaticField(OrmDBHelper.class, "OrmHelper", null); // the next test has a new database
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
        for (int i = 0; i < 1000 && outcome.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
}
