package com.talrito.wnfanyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the local stand-in server; helpers to wait for
 * background work and to read and click what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static LocalServer server;

    @BeforeClass
    public static void startServer() {
        // One server serves every test of the class.
        server = LocalServer.start();
    }

    @After
    public void resetStatics() throws Exception {
        // Clears state left by the last test. A null default instance makes EventBus.getDefault
        // build a new bus, so old subscribers receive nothing.
        AppConfig.User.userInfo = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // FileProvider keeps its roots in a static map, but every test has its own data directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (background replies arrive meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 10 s of real time. The sleep lets background threads reply without moving
        // the main clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the start-up registration to store the UID the server handed out. */
    public static String registeredUid() {
        waitFor(() -> !SPUtil.getString(AppConfig.User.UID, "").isEmpty());
        return SPUtil.getString(AppConfig.User.UID, "");
    }

    /** Answers the screen's last permission request (made through its RxPermissions fragment) as the system does. */
    public static void answerPermission(Activity screen, int result) {
        // Lets the screen make its request before it is answered.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Delivers the answer through the activity's own dispatch, with the extra names it reads,
        // as the system would.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A loopback port nothing listens on. */
    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            // The port is free once the socket is closed, so nothing listens on it.
            return socket.getLocalPort();
        }
    }

    /** The text of one TextView of the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of all shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        // Hidden views and their children are skipped, and empty texts are left out.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
