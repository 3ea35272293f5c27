package com.welvafen.apollo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.netease.nimlib.sdk.InProcessIM;
import com.sun.net.httpserver.HttpServer;
import com.welvafen.apollo.activity.LoginActivity;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend replacement (stubs/server), started for each
 * test class; the app reaches it by its own URLs through the hosts file the build writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Before the application starts Fresco: SoLoader has no native library dir here.
        SoLoader.setInTestMode();
        backend = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The app keeps process-wide statics; Robolectric reuses the process, so clear them. */
    @After
    public void resetStatics() throws Exception {
        setStatic(LocalUserInfo.class, "me", null);
        setStatic(APIService.class, "sApolloService", null);
        InProcessIM.reset();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Lets the main looper and the network threads run until the condition holds (15 s at most). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Waits for the next activity the app starts from the given one, and returns its intent. */
    protected static Intent nextStarted(final Activity from) {
        final Intent[] started = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(), () -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // A check box without a click listener toggles and reports no listener called.
        assertTrue(v.performClick() || v instanceof CompoundButton);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap at the view's centre, dispatched to the activity's window: whatever lies on top takes it. */
    protected static void tap(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Signs in through LoginActivity with the code the backend sent; returns the screen it routed to. */
    protected static Intent signIn(String phone) {
        LoginActivity login = open(LoginActivity.class);
        ((TextView) login.findViewById(R.id.mobile_et)).setText(phone);
        click(login, R.id.gain_btn);
        waitFor("an SMS code for " + phone, () -> backend.lastCode(phone) != null);
        ((TextView) login.findViewById(R.id.edit_input)).setText(backend.lastCode(phone));
        click(login, R.id.choose_cb);
        click(login, R.id.login_btn);
        return nextStarted(login);
    }

    /** What a test does while the backend is changed. */
    protected interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the backend stopped, then starts a fresh one. */
    protected static void withBackendDown(Step step) throws Exception {
        backend.stop();
        try {
            step.run();
        } finally {
            backend = BackendServer.start();
        }
    }

    /** Runs the step with those paths refused on the backend's cleartext port, so only HTTPS reaches them. */
    protected static void withCleartextRefused(Step step, String... paths) throws Exception {
        Field f = BackendServer.class.getDeclaredField("http");
        f.setAccessible(true);
        HttpServer http = (HttpServer) f.get(backend);
        for (String path : paths) http.createContext(path, ex -> { ex.sendResponseHeaders(403, -1); ex.close(); });
        try {
            step.run();
        } finally {
            for (String path : paths) http.removeContext(path);
        }
    }

    /** Opens the screen with the backend down: its loading dialog closes and the network error shows. */
    protected static <T extends Activity> void openWithBackendDown(Class<T> screen, Intent intent) throws Exception {
        ShadowToast.reset();
        withBackendDown(() -> {
            open(screen, intent);
            waitForToast("网络连接失败，请检查网络");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    protected static void openWithBackendDown(Class<? extends Activity> screen) throws Exception {
        openWithBackendDown(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }
}
