package tmpprobe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alvalin.common.network.bean.HttpResult;
import com.alvalin.common.network.engine.NetCallBack;
import com.alvalin.common.register.BaasRegister;
import com.alvalin.prosdk.network.NFCApi;
import com.alvalin.prosdk.network.bean.*;
import com.alvalin.prosdk.network.bean.rfid.*;
import com.alvalin.stub.server.StubServer;
import com.alvalin.vctb.api.AccountApi;
import com.alvalin.vctb.network.model.SignParams;
import com.alvalin.vctb.network.model.login.LoginRequest;
import com.alvalin.vctb.network.model.login.LoginResponse;
import com.alvalin.vctb.storage.AppPrefs;
import net.ellazo.ResponseCallback;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmpSdkProbeTest {
    StubServer server = new StubServer();

    static Object await(Consumer<AtomicReference<Object>> r) throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        r.accept(out);
        for (int i = 0; i < 1000 && out.get() == null; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); }
        return out.get();
    }
    static NetCallBack cb(AtomicReference<Object> out) {
        return new NetCallBack() {
            public void onSuccess(Object o) { out.set(o); }
            public void onError(Throwable e) { out.set(e == null ? new Throwable("null") : e); }
        };
    }
    static ResponseCallback rcb(AtomicReference<Object> out) {
        return new ResponseCallback() {
            public void onSuccess(Object o) { out.set(o); }
            public void onError(Throwable e) { out.set(e); }
        };
    }
    static byte[] unhex(String h) { byte[] b = new byte[h.length()/2]; for (int i=0;i<b.length;i++) b[i]=(byte)Integer.parseInt(h.substring(2*i,2*i+2),16); return b; }
    static String hex(byte[] b){StringBuilder s=new StringBuilder();for(byte x:b)s.append(String.format("%02x",x));return s.toString();}

    @Test
    public void probe() throws Exception {
        server.start();
        Context ctx = RuntimeEnvironment.getApplication();
        LoginRequest lr = new LoginRequest(); lr.setAccount("lin.wei"); lr.setPwd("Orchard#2024");
        Object l = await(o -> AccountApi.login(lr, rcb(o), null));
        AppPrefs.setUserToken(((com.alvalin.tools.base.network.model.HttpResult<LoginResponse>) l).getData().getToken());
        BaasRegister reg = BaasRegister.get(); reg.setAppId("vctb-android-sdk");
        Object ch = await(o -> { reg.setChallengeIdNotify((c, m) -> o.set(c + ":" + m)); reg.getChallengeId(ctx); });
        System.out.println("challenge " + ch);
        String cid = ((String) ch).substring(2);
        Object sp = await(o -> AccountApi.signChallenge(cid, rcb(o), null));
        SignParams sign = ((com.alvalin.tools.base.network.model.HttpResult<SignParams>) sp).getData();
        // wrong signer -> refused
        reg.setSignInfo(sign.getSignInfo()); reg.setSignAppId("other");
        System.out.println("wrong signer " + await(o -> reg.register(ctx, (c, t) -> o.set(c + ":" + t))));
        Object ch2 = await(o -> { reg.setChallengeIdNotify((c, m) -> o.set(c + ":" + m)); reg.getChallengeId(ctx); });
        String cid2 = ((String) ch2).substring(2);
        sp = await(o -> AccountApi.signChallenge(cid2, rcb(o), null));
        sign = ((com.alvalin.tools.base.network.model.HttpResult<SignParams>) sp).getData();
        reg.setSignInfo(sign.getSignInfo()); reg.setSignAppId(sign.getSignerAppid());
        System.out.println("register " + await(o -> reg.register(ctx, (c, t) -> o.set(c + ":" + t))));
        String token = reg.getToken();
        System.out.println("bad token " + await(o -> NFCApi.getVidInfo("x", "", "bogus", cb(o))));
        Object vi = await(o -> NFCApi.getVidInfo("80A899856C56CF6F5ED54364E84898BEBEA14889", "https://v.alvalin.com/?vid=80a8", token, cb(o)));
        VidInfoResponse v = (VidInfoResponse) ((HttpResult) vi).getData();
        System.out.println("vidinfo " + v.getChipType() + " auth " + v.getAuthorizedUrl() + " tc4 " + v.isTc4());
        ChipResult pr = new ChipResult(); pr.setVid("80a899856c56cf6f5ed54364e84898bebea14889"); pr.setUid("04a1b2c3d4e5f6"); pr.setSaltNo("8a01");
        Object pw = await(o -> NFCApi.getPassword(pr, token, cb(o)));
        System.out.println("password " + ((ChipResult) ((HttpResult) pw).getData()).getPassword());
        pr.setPrivateKey("3db3d6c3289fbeb7364b3441c1867292");
        ChipResult ok = (ChipResult) ((HttpResult) await(o -> NFCApi.checkPrivateKey(pr, token, cb(o)))).getData();
        pr.setPrivateKey("00");
        ChipResult bad = (ChipResult) ((HttpResult) await(o -> NFCApi.checkPrivateKey(pr, token, cb(o)))).getData();
        System.out.println("key ok " + ok.isSuccess() + "/" + ok.isTampered() + " bad " + bad.isSuccess() + "/" + bad.isTampered());
        String challenge = (String) ((HttpResult) await(o -> NFCApi.getTimestamp(token, cb(o)))).getData();
        java.security.Signature s = java.security.Signature.getInstance("NONEwithECDSA");
        s.initSign(KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(unhex("3041020100301306072a8648ce3d020106082a8648ce3d030107042730250201010420ef5e88dd5682419059ab03c1592a031732821be7dde7aef5f07ed3ddbb8640b9"))));
        s.update(MessageDigest.getInstance("SHA-256").digest(challenge.getBytes("UTF-8")));
        String sig = hex(s.sign());
        Type4Response t4 = (Type4Response) ((HttpResult) await(o -> NFCApi.checkType4(sig, challenge, "04c7d2e19a3b80", "9c02", token, cb(o)))).getData();
        System.out.println("type4 " + t4.isSuccess() + "/" + t4.isTampered());
        Object t4again = await(o -> NFCApi.checkType4(sig, challenge, "04c7d2e19a3b80", "9c02", token, cb(o)));
        System.out.println("type4 replay " + t4again);
        ExternalVerifyRequest ev = new ExternalVerifyRequest(); ev.setVid("68f5a1ed0df6789c7b76db7b95b6fbd5dd058754"); ev.setCid("AF30C1D2"); ev.setDid("d1");
        ExternalVerifyResponse e1 = (ExternalVerifyResponse) ((HttpResult) await(o -> NFCApi.externalVerify(ev, token, cb(o)))).getData();
        ExternalVerifyResponse e2 = (ExternalVerifyResponse) ((HttpResult) await(o -> NFCApi.externalVerify(ev, token, cb(o)))).getData();
        System.out.println("aofei " + e1.isTampered() + " replay " + e2.isTampered() + " open " + e1.isOpen());
        SKUInfo sku = (SKUInfo) ((HttpResult) await(o -> NFCApi.getSKUInfo("68f5a1ed0df6789c7b76db7b95b6fbd5dd058754", cb(o)))).getData();
        System.out.println("sku " + sku.getName() + " " + sku.getStatus());
        ArrayList<UHFBean> chips = new ArrayList<>();
        UHFBean a = new UHFBean(); a.setVid("7654f0cd7bba6db63b5a86859cf9f522049de837"); a.setUid("e2801105200071d0a7a10981"); chips.add(a);
        UHFBean b = new UHFBean(); b.setVid("0006bc9833701f890981e3ebae5447d0733e629d"); b.setUid("e2806894000040079c3b5df1"); b.setPrivateKey("e4e4a2b109095afaa570ef7a0824b07d"); chips.add(b);
        UHFBean c = new UHFBean(); c.setVid("6bc9833701f890981e3ebae5447d0733e629d"); c.setUid("ffff"); c.setPrivateKey("e4"); chips.add(c);
        RFIDPasswordResponse pws = (RFIDPasswordResponse) ((HttpResult) await(o -> NFCApi.getRFIDPassword(chips, "p", token, cb(o)))).getData();
        System.out.println("uhf pw " + pws.getChips());
        RFIDResponse r1 = (RFIDResponse) ((HttpResult) await(o -> NFCApi.verifyRFIDWithAA(chips, "p", token, cb(o)))).getData();
        RFIDResponse r2 = (RFIDResponse) ((HttpResult) await(o -> NFCApi.verifyRFIDWithAC(chips, "p", token, cb(o)))).getData();
        System.out.println("AA fails " + r1.getFailList().size() + " AC fails " + r2.getFailList().size() + " reason " + r2.getFailList().get(r2.getFailList().size()-1).getReason());
        server.setSdkTokenLifetime(-1);
        Object ch3 = await(o -> { reg.setChallengeIdNotify((cc, m) -> o.set(cc + ":" + m)); reg.getChallengeId(ctx); });
        String cid3 = ((String) ch3).substring(2);
        SignParams sign3 = ((com.alvalin.tools.base.network.model.HttpResult<SignParams>) await(o -> AccountApi.signChallenge(cid3, rcb(o), null))).getData();
        reg.setSignInfo(sign3.getSignInfo()); reg.setSignAppId(sign3.getSignerAppid());
        await(o -> reg.register(ctx, (cc, t) -> o.set(cc)));
        Object expired = await(o -> NFCApi.getVidInfo("80a899856c56cf6f5ed54364e84898bebea14889", "", reg.getToken(), cb(o)));
        System.out.println("expired " + expired + " code " + com.alvalin.common.GlobalConfig.getHttpErrorCode((Throwable) expired));
        server.stop();
    }
}
