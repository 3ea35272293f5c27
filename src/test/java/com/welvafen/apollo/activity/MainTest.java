/*
 * Tests MainActivity's tabs, its state across recreation, the back key, the live button and the IM
 * login. The shown helper finds the fragment whose view is the single child of fragment_content,
 * so tab checks compare fragment instances, not only types. statusObservers reads the IM service's
 * private observer list by reflection, so the test can count registrations before and after the
 * activity's lifecycle.
 */
package com.welvafen.apollo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.InProcessIM;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.fragment.HomeFragment;
import com.welvafen.apollo.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTestBase {

    /** Tabs keep their fragments, the tab survives recreation, the live button, back, IM login again. */
    @Test
    public void tabsLiveButtonBackAndImLogin() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, signIn("13800000001")).setup();
        MainActivity main = c.get();
        Fragment home = shown(main);
        assertTrue(home instanceof HomeFragment);
        tap(main, main.findViewById(R.id.btn_my));
        Fragment my = shown(main);
        assertTrue(my instanceof PersonalFragment);
        tap(main, main.findViewById(R.id.btn_home));
        // Same instance: switching back reuses the Home fragment instead of making a new one.
        assertSame(home, shown(main));
        tap(main, main.findViewById(R.id.btn_my));
        assertSame(my, shown(main));

        // After recreation the My tab is still the one shown.
        main = c.recreate().get();
        assertTrue(shown(main) instanceof PersonalFragment);
        tap(main, main.findViewById(R.id.btn_live));
        assertEquals(CreateLiveActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // The first press only arms the exit; once 2 s have passed a press arms it again.
        for (int i = 0; i < 2; i++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // 2100 ms passes the 2 s window, so the next press arms the exit again; after both
            // rounds the activity is still not finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertFalse(main.isFinishing());
        }
        // Pushed off the IM server (a status the SDK won't recover from): MainActivity logs in again.
        InProcessIM.kickOut();
        waitFor("IM login again", () -> NIMClient.getStatus() == StatusCode.LOGINED
                && "doc_wangming".equals(InProcessIM.currentAccount()));
    }

    /** The fragment whose view fills the content frame (there is exactly one). */
    private static Fragment shown(MainActivity a) {
        ViewGroup frame = (ViewGroup) a.findViewById(R.id.fragment_content);
        assertEquals(1, frame.getChildCount());
        // Null entries in the fragment list are skipped.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getView() == frame.getChildAt(0)) return f;
        }
        throw new AssertionError("no fragment shown");
    }

    /** Recreated on Home: state saved with views and fragments, My then replaces Home; destroy drops the IM observer. */
    @Test
    public void recreationKeepsStateAndDestroyDropsImObserver() throws Exception {
        Intent signedIn = signIn("13800000001");
        // The count is taken after sign-in, so the comparison below covers only MainActivity's own
        // registration.
        int observers = statusObservers().size();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, signedIn).setup();
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        // These keys show that both the view hierarchy and the support fragments were saved.
        assertTrue(state.containsKey("android:viewHierarchyState") && state.containsKey("android:support:fragments"));
        MainActivity main = c.recreate().get();
        assertTrue(shown(main) instanceof HomeFragment);
        tap(main, main.findViewById(R.id.btn_my));
        assertTrue(shown(main) instanceof PersonalFragment);
        c.pause().stop().destroy();
        // Back to the starting count means destroy removed the observer it had registered.
        assertEquals(observers, statusObservers().size());
    }

    private static List<?> statusObservers() throws Exception {
        // Reads a private field by name; renaming it makes this lookup throw and the test fail.
        Field f = InProcessIM.class.getDeclaredField("statusObservers");
        f.setAccessible(true);
        return (List<?>) f.get(NIMClient.getService(AuthServiceObserver.class));
    }
}
