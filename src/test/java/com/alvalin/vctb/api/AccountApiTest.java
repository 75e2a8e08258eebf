/*
 * Runs AccountApi calls against the StubServer from ServerCalls, each through call(), which blocks
 * on the main looper until the callback fires. The tests cover a login followed by an account load
 * on the same session, a refused password surfacing as an ApiException with the server's code, a
 * version check reading what the test stored on the server, and a device-info reply that arrives
 * unwrapped. The last test chains BaasRegister and the backend: it gets a challenge, has
 * AccountApi sign it, feeds the signature back into the register, and then registers for an SDK
 * token.
 */
package com.alvalin.vctb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvalin.common.register.BaasRegister;
import com.alvalin.stub.server.StubServer;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.network.model.SignParams;
import com.alvalin.vctb.network.model.login.AccountInfo;
import com.alvalin.vctb.network.model.login.LoginRequest;
import com.alvalin.vctb.network.model.login.LoginResponse;
import com.alvalin.vctb.network.model.uhf.UHFInfoResponse;
import com.alvalin.vctb.network.model.update.CheckVersion;
import com.alvalin.vctb.network.model.update.CheckVersionResult;

import net.ellazo.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest extends ServerCalls {

    @Test
    public void loginThenLoadAccountWithTheNewSession() throws Exception {
        LoginRequest request = new LoginRequest();
        request.setAccount("zhou.min");
        request.setPwd("TeaLeaf!9");
        // Uses AccountApi directly rather than the login helper, so AppPrefs gets no token here.
        LoginResponse login = data(call(cb -> AccountApi.login(request, cb, null)));
        assertFalse(login.getToken().isEmpty());
        // the token is not saved yet (LoginPresenter saves it last): the login session carries it
        AccountInfo account = data(call(cb -> AccountApi.loadAccount(cb, null)));
        assertEquals("Zhou Min", account.getName());
        assertEquals("Misty Hill Tea", account.getBuName());
        assertTrue(account.isAdmin());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServerCode() throws Exception {
        LoginRequest request = new LoginRequest();
        request.setAccount("zhou.min");
        request.setPwd("Orchard#2024");
        Object outcome = call(cb -> AccountApi.login(request, cb, null));
        // On a refused login, call returns the Throwable handed to onError, and its string code
        // must equal the stub's LOGIN_FAILED.
        assertEquals(StubServer.LOGIN_FAILED, ((ApiException) outcome).getStringCode());
    }

    @Test
    public void versionCheckReportsTheStoredRelease() throws Exception {
        // Sets what the stub reports as the latest release; the 1 comes back as the update flag.
        server.setLatestVersion("2.0.1", 1);
        CheckVersion check = new CheckVersion();
        check.setSoftwareVersion("1.7.17");
        // Read as a raw HttpResult instead of through data(), and cast unchecked to the result
        // type.
        HttpResult<CheckVersionResult> result = (HttpResult<CheckVersionResult>) call(cb -> AccountApi.checkVersion(check, cb, null));
        assertEquals("2.0.1", result.getData().getLatestVersion());
        assertEquals(1, result.getData().getUpdate());
    }

    @Test
    public void deviceInfoComesAsTheBareFormReply() throws Exception {
        // The callback receives a UHFInfoResponse itself, not an HttpResult wrapping one, so
        // data() cannot be used here.
        Object info = call(cb -> AccountApi.fetchShareInfo("861234050000011", cb, null));
        assertEquals("NFC(YES)UHF(CN&920-925_R2000)", ((UHFInfoResponse) info).getPz());
    }

    @Test
    public void sdkTokenForAChallengeSignedByTheBackend() throws Exception {
        login("lin.wei", "Orchard#2024");
        Context context = RuntimeEnvironment.getApplication();
        BaasRegister register = BaasRegister.get();
        register.setAppId("app-fruit-7f3a");
        // BaasRegister reports the challenge through its notify listener. Code 1 passes the
        // message on as the challenge, and any other code turns into a "failed <code>" string, so
        // call still returns and the steps after it fail instead of hanging.
        String challenge = (String) call(cb -> {
            register.setChallengeIdNotify((code, message) -> cb.onSuccess(code == 1 ? message : "failed " + code));
            register.getChallengeId(context);
        });
        // Needs the session from login above, since the backend signs on behalf of the logged-in
        // account.
        SignParams sign = data(call(cb -> AccountApi.signChallenge(challenge, cb, null)));
        register.setSignInfo(sign.getSignInfo());
        register.setSignAppId(sign.getSignerAppid());
        // The register callback's code is handed to cb; 1 means a token was obtained.
        Object registered = call(cb -> register.register(context, (code, token) -> cb.onSuccess(code)));
        assertEquals(1, registered);
        assertFalse(register.getToken().isEmpty());
    }
}
