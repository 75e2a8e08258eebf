/*
 * Runs Network.upload against a local JDK HttpServer with three canned replies and checks what
 * reaches the NetCallBack. An envelope with code 200 arrives as an HttpResult. A different
 * envelope code, or an error HTTP status, arrives as a BaseException carrying the body's code and
 * message. post turns the asynchronous callback into a return value through a shared
 * AtomicReference that waitUntil polls. The ok case also checks that a reply replaces
 * ServerTimer's offset.
 */
package com.alvalin.common.network.engine;

import static com.alvalin.vctb.api.ServerCalls.serve;
import static com.alvalin.vctb.api.ServerCalls.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvalin.common.network.bean.HttpResult;
import com.alvalin.common.utils.ServerTimer;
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
public class NetworkTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which post reads back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(server, "/ok", 200, "{\"code\":200,\"message\":\"\",\"data\":\"challenge\"}");
        serve(server, "/refused", 200, "{\"code\":100001,\"message\":\"token invalid\"}");
        serve(server, "/failed", 500, "{\"code\":100002,\"message\":\"token expired\"}");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The ServerTimer offset is static, so it is zeroed to keep it from leaking into later
        // tests.
        ServerTimer.setTimeOffset(0);
    }

    private Object post(String path) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        Network.upload(url, null, null, "", new TypeToken<HttpResult<String>>() {}.getType(), new NetCallBack() {
            @Override
            public void onSuccess(Object o) {
                outcome.set(o);
            }

            @Override
            public void onError(Throwable e) {
                outcome.set(e);
            }
        });
        // Either callback fills the reference, so this waits for success or failure alike.
        waitUntil(() -> outcome.get() != null, 500);
        return outcome.get();
    }

    @Test
    public void okEnvelopeSucceedsAndServerClockFollowsTheDateHeader() throws Exception {
        ServerTimer.setTimeOffset(3_600_000L); // a stale skew; the reply's Date header (now) replaces it
        Object outcome = post("/ok");
        assertEquals("challenge", ((HttpResult<?>) outcome).getData());
        // Before the call the skew was 3,600,000 ms; after the reply's Date header it must drop
        // below 5,000 ms.
        long skew = ServerTimer.getServerTime() - System.currentTimeMillis();
        assertTrue("skew " + skew, Math.abs(skew) < 5_000);
    }

    @Test
    public void envelopeCodeOtherThan200BecomesBaseException() throws Exception {
        assertEquals(100001, ((BaseException) post("/refused")).getCode());
    }

    @Test
    public void errorStatusBodyBecomesBaseException() throws Exception {
        BaseException e = (BaseException) post("/failed");
        assertEquals(100002, e.getCode());
        assertEquals("token expired", e.getMessage());
    }
}
