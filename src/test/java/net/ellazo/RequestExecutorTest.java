/*
 * Runs RequestExecutor.postJson against a local HttpServer that serves three canned JSON
 * envelopes, and checks which callback receives what. The post helper stores whichever callback
 * fires in an AtomicReference and waits until that reference is set. A success envelope reaches
 * onSuccess. A failing code under HTTP 200 and an HTTP 401 body both reach onError as an
 * ApiException carrying the envelope's code and message.
 */
package net.ellazo;

import static com.alvalin.vctb.api.ServerCalls.serve;
import static com.alvalin.vctb.api.ServerCalls.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvalin.tools.base.network.model.HttpResult;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; post reads it back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(server, "/ok", 200, "{\"code\":\"200\",\"message\":\"done\",\"data\":7}");
        // The HTTP status is 200 but the code is not "200", so success depends on the envelope's
        // code and not only on the status.
        serve(server, "/refused", 200, "{\"code\":\"tc.workbench.TokenInvalidException\",\"message\":\"expired\"}");
        serve(server, "/denied", 401, "{\"code\":\"tc.auth.Denied\",\"message\":\"no access\"}");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Posts to the path and returns what reached the callback: the HttpResult or the error. */
    private Object post(String path) throws InterruptedException {
        // Shared with the callback, which may run on another thread. It ends up holding either the
        // HttpResult or the Throwable.
        AtomicReference<Object> outcome = new AtomicReference<>();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // The TypeToken for HttpResult<Integer> sets how the body is parsed, so the data field
        // arrives as Integer 7.
        RequestExecutor.postJson(url, null, null, new Object(), new TypeToken<HttpResult<Integer>>() {}.getType(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        outcome.set(object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        outcome.set(e);
                    }
                }, null);
        waitUntil(() -> outcome.get() != null, 500);
        return outcome.get();
    }

    @Test
    public void okEnvelopeGoesToOnSuccess() throws Exception {
        Object outcome = post("/ok");
        assertTrue(outcome instanceof HttpResult);
        assertEquals(7, ((HttpResult<?>) outcome).getData());
    }

    @Test
    public void nonOkEnvelopeBecomesApiExceptionWithItsCode() throws Exception {
        ApiException e = (ApiException) post("/refused");
        assertEquals("tc.workbench.TokenInvalidException", e.getStringCode());
        assertEquals("expired", e.getMessage());
    }

    @Test
    public void httpErrorBodyIsReadAsApiException() throws Exception {
        ApiException e = (ApiException) post("/denied");
        assertEquals("tc.auth.Denied", e.getStringCode());
        assertEquals("no access", e.getMessage());
    }
}
