package com.welvafen.apollo.activity;

import android.app.Application;
import android.content.Intent;

import com.netease.nimlib.sdk.InProcessIM;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.model.LocalUserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallGoesToLogin() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        Intent next = nextStarted(welcome);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A new process with a stored login: IM logged in at start, token renewed and saved, route by state. */
    @Test
    public void storedLoginRenewsTokenAndRoutesByState() throws Exception {
        signIn("13800000001");
        String signedInToken = LocalUserInfo.get(app).getAuToken();
        newProcess();
        app.onCreate();
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals("doc_wangming", InProcessIM.currentAccount());

        assertEquals(MainActivity.class.getName(), routeFromWelcome());
        newProcess();
        String renewed = LocalUserInfo.get(app).getAuToken();
        assertFalse(renewed.isEmpty());
        assertNotEquals(signedInToken, renewed);

        // Each start renews with the saved token (the server accepts only the latest).
        String[][] routes = {{"0", CheckingActivity.class.getName()}, {"-1", AuthActivity.class.getName()}};
        for (String[] r : routes) {
            LocalUserInfo.saveState(app, r[0]);
            newProcess();
            assertEquals(r[0], r[1], routeFromWelcome());
        }
    }

    @Test
    public void refusedTokenGoesToLoginWithMessage() throws Exception {
        LocalUserInfo.get(app).setApnid("1001").setAuToken("stale").save(app);
        LocalUserInfo.saveState(app, "1");
        newProcess();
        assertEquals(LoginActivity.class.getName(), routeFromWelcome());
        waitForToast("登录失效");
    }

    private String routeFromWelcome() {
        return nextStarted(open(WelcomeActivity.class)).getComponent().getClassName();
    }

    /** Forgets what the process holds in memory, so the stored login is read again. */
    private static void newProcess() throws Exception {
        Field me = LocalUserInfo.class.getDeclaredField("me");
        me.setAccessible(true);
        me.set(null, null);
        InProcessIM.reset();
    }

    /** The app's requests, which carry the login headers, go over https. */
    @Test
    public void requestsUseHttps() {
        assertTrue(APIService.appolo(app).getInfo().request().url().isHttps());
    }

    /** The app's crash handler logs, then hands the exception to the handler that was there before. */
    @Test
    public void crashHandlerPassesTheExceptionOn() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] passed = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passed[0] = ex);
        try {
            app.onCreate();
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passed[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
