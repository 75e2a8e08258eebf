// Starts the app under Robolectric as a new user would, with the server stand-in on loopback:
// launcher -> login (seeded account lin.wei, captcha dragged through the JS bridge) -> main.
// Prints each screen reached with its visible text and writes a PNG of it to <build dir>/screens.
// Not a test (its name matches no surefire pattern); run it with
// mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package com.alvalin.stub;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalin.formalwork.R;
import com.alvalin.stub.server.StubServer;
import com.alvalin.vctb.business.javascript.NativeJavaScript;
import com.alvalin.vctb.business.launcher.LauncherActivity;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.business.main.MainT4Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private File screens;
    private int shot;

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        System.out.println("server stand-in on " + server.start());
        // <build dir>/test-classes/server-seed.json -> <build dir>/screens
        screens = new File(new File(StubServer.class.getResource("/server-seed.json").toURI()).getParentFile().getParentFile(), "screens");
        screens.mkdirs();
        try {
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the splash fades in
            show(launcher, "launcher");
            waitUntil(launcher::isFinishing);

            LoginT4Activity login = open(LoginT4Activity.class, launcher);
            show(login, "login");
            ((EditText) login.findViewById(R.id.account_edit_text)).setText("lin.wei");
            ((EditText) login.findViewById(R.id.password_edit_text)).setText("Orchard#2024");
            login.findViewById(R.id.login_button).performClick();
            idle();
            show(login, "login-captcha");
            // The captcha page reports the drag through the JS bridge (Robolectric's WebView runs no JS).
            NativeJavaScript bridge = (NativeJavaScript) shadowOf(login.getWebView()).getJavascriptInterface(NativeJavaScript.JAVASCRIPT_NAME);
            bridge.request("{\"type\":\"device.verifyCaptchaCode\",\"callBackId\":\"c1\",\"data\":{\"dragCoordX\":120}}");
            waitUntil(login::isFinishing);

            MainT4Activity main = open(MainT4Activity.class, login);
            RecyclerView units = main.findViewById(R.id.business_recycler_view);
            waitUntil(() -> units.getAdapter() != null && units.getAdapter().getItemCount() > 1);
            show(main, "main");
        } finally {
            server.stop();
        }
    }

    /** Opens the screen the previous one started, as the system would. */
    private static <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getLocalClassName() + " started nothing", next);
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    /** Prints the screen's visible text and writes a PNG of its window. */
    private void show(Activity activity, String name) throws Exception {
        idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(screens, String.format("%d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png);
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text);
            if (shown.length() == 0 && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (shown.length() > 0) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
