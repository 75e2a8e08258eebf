/*
 * Checks readCacheToken's expiry rule: a cached token is reused, with code 1, only while it
 * outlives server time by more than 30 minutes, and is otherwise refused with 100002. The helper
 * stores the token AES-encrypted in prefs under "token" and reads the code through the callback,
 * polling until it is no longer 0.
 */
package com.alvalin.common.register;

import static com.alvalin.vctb.api.ServerCalls.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alvalin.common.network.bean.BaasToken;
import com.alvalin.common.utils.GsonUtils;
import com.alvalin.common.utils.PrefUtils;
import com.alvalin.common.utils.ServerTimer;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaasRegisterTest {

    @After
    public void resetServerClock() {
        ServerTimer.setTimeOffset(0);
    }

    /** Caches a token expiring expireIn ms after server time and returns readCacheToken's code. */
    private int readCachedTokenExpiringIn(long expireIn) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // With the clock 1 h behind, a token expiring 31 minutes after server time is already 29
        // minutes past on the device clock, so only a rule based on ServerTimer passes the first
        // test.
        ServerTimer.setTimeOffset(-3_600_000L); // server clock 1 h behind: the rule must use it
        BaasToken token = new BaasToken();
        token.setToken("cached-token");
        token.setExpire(ServerTimer.getServerTime() + expireIn);
        PrefUtils.setAesString("token", GsonUtils.toJson(token), context);
        BaasRegister.get().setAppId("app-1");
        AtomicInteger code = new AtomicInteger();
        BaasRegister.get().readCacheToken(context, (c, message) -> code.set(c));
        // 0 means no callback yet, since the codes checked are 1 and 100002.
        waitUntil(() -> code.get() != 0, 300);
        return code.get();
    }

    @Test
    public void tokenValidForMoreThan30MinutesOfServerTimeIsUsed() throws Exception {
        assertEquals(1, readCachedTokenExpiringIn(31 * 60_000L));
        assertEquals("cached-token", BaasRegister.get().getToken());
    }

    @Test
    public void tokenExpiringWithin30MinutesOfServerTimeIsRejected() throws Exception {
        assertEquals(100002, readCachedTokenExpiringIn(29 * 60_000L));
    }
}
