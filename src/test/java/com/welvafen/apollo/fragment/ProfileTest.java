/*
 * Checks the My tab of MainActivity. profile() signs a phone in, runs the activity through setup,
 * opens the tab and waits for the expected name; it is public static, as are shows and head, so
 * other tests can use them. The tests compare the shown texts and the portrait URL, and check the
 * target class of the intent each profile row starts. One test replaces the stored token and
 * cycles pause and resume; another denies the phone-state permission before loading.
 */
package com.welvafen.apollo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.activity.AboutActivity;
import com.welvafen.apollo.activity.AdviceActivity;
import com.welvafen.apollo.activity.InfoActivity;
import com.welvafen.apollo.activity.LoginActivity;
import com.welvafen.apollo.activity.MainActivity;
import com.welvafen.apollo.activity.MyLiveActivity;
import com.welvafen.apollo.api.model.LocalUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    /** Signs in, opens the main screen and its My tab, and waits for the profile to load. */
    public static ActivityController<MainActivity> profile(String phone, String name) {
        // setup() runs create, start, postCreate, resume and visible in order, so the tab button
        // exists and can be clicked.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, signIn(phone)).setup();
        click(c.get(), R.id.btn_my);
        // The profile arrives asynchronously; the name is the last value to settle before the
        // caller asserts.
        waitFor("profile name " + name, () -> name.equals(text(c.get(), R.id.name_my)));
        return c;
    }

    /** The URL the drawee was last handed (Fresco's controller names its request). */
    public static boolean shows(Activity a, int id, String url) {
        // String.valueOf turns a missing controller into "null", which gives false instead of
        // throwing.
        return String.valueOf(((SimpleDraweeView) a.findViewById(id)).getController()).contains(url);
    }

    public static String head(Activity a) {
        // Built from the apnid stored at sign-in, so it only matches after the sign-in has stored
        // that user.
        return "http://service.example/img/head-" + LocalUserInfo.get(a).getApnid() + ".png";
    }

    /**
     * Clicks the row view itself, not an adapter item, then requires the next started intent to
     * target the given class.
     */
    private static Intent tap(Activity a, int row, Class<?> opens) {
        click(a, row);
        Intent i = nextStarted(a);
        assertEquals(opens.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void profileShowsServerInfoAndItsRowsOpenTheirScreens() {
        MainActivity a = profile("13800000001", "王医生").get();
        assertEquals("2", text(a, R.id.number_tv));
        // Department and title are shown joined by two spaces; MyLiveActivity receives them
        // separately as "part" and "job".
        assertEquals("眼科  主任医师", text(a, R.id.depart_tv));
        assertTrue(shows(a, R.id.icon_my, head(a)));
        Intent live = tap(a, R.id.live_rela, MyLiveActivity.class);
        assertEquals("眼科", live.getStringExtra("part"));
        assertEquals("主任医师", live.getStringExtra("job"));
        tap(a, R.id.info_rela, InfoActivity.class);
        tap(a, R.id.about_rela, AboutActivity.class);
        tap(a, R.id.advice_rela, AdviceActivity.class);
    }

    /** No nickname: the stored real name; a login the server no longer accepts (999): LoginActivity on resume. */
    @Test
    public void realNameWithoutNicknameAndStaleLoginOpensLogin() {
        ActivityController<MainActivity> c = profile("13800000002", "李华");
        LocalUserInfo.get(c.get()).setAuToken("stale");
        // A pause and resume cycle is enough, without recreating the activity, for the check on
        // resume to send the replaced token.
        c.pause().resume();
        assertEquals(LoginActivity.class.getName(), nextStarted(c.get()).getComponent().getClassName());
    }

    /** The phone permission is never asked for at run time; without it the signed-in requests still go out. */
    @Test
    public void profileLoadsWithoutThePhonePermission() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow TelephonyManager now refuses READ_PHONE_STATE; the test passes only if
        // profile() still sees the name load.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        profile("13800000001", "王医生");
    }
}
