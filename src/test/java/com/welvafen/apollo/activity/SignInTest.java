/*
 * Robolectric tests of the login screen and of what a sign-in leaves behind: the stored user and
 * state, and the in-process IM login. The path runs from the phone number to the code request with
 * its 60-second countdown, then the privacy checkbox, then login. The tests check that each step
 * refuses when its input is wrong. The stored state decides the next screen: "-1" for a new phone
 * goes to verification, "1" for doctor 2 goes to Main, and "2" for a refused doctor goes back to
 * verification. The last test covers the privacy page and the help popup's dimming and its
 * dialing, which needs CALL_PHONE.
 */
package com.welvafen.apollo.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nimlib.sdk.InProcessIM;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.LocalUserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    /**
     * This is the application instance used for the stored login and for the shadow lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A new phone gets a code, counts down, signs in (user, state, IM) and goes to verification. */
    @Test
    public void newPhoneSignsInByCode() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.mobile_et, "13912345678");
        click(login, R.id.gain_btn);
        // Right after the click, the button shows the seconds left, starting at 60.
        assertEquals("60", text(login, R.id.gain_btn));
        waitForToast("验证码已发送");
        // Advancing the main looper's clock by 60 seconds runs the whole countdown without real
        // waiting, after which the button offers a new code.
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(login, R.id.gain_btn));

        // The backend records the code it sent for each phone, and that code is the only one login
        // accepts.
        type(login, R.id.edit_input, backend.lastCode("13912345678"));
        // This ticks the privacy box; login refuses while it is unticked.
        click(login, R.id.choose_cb);
        click(login, R.id.login_btn);
        Intent next = nextStarted(login);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        LocalUserInfo me = LocalUserInfo.get(app);
        assertEquals("13912345678", me.getUserName());
        assertEquals("-1", LocalUserInfo.getState(app));
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        // The IM session must be logged in with the account stored for the new user.
        assertEquals(me.getYXAccount(), InProcessIM.currentAccount());
    }

    /** Sign-in rules: bad phone, unticked box, wrong code send nothing or stay; a doctor goes to Main. */
    @Test
    public void loginRulesAndErrors() {
        LoginActivity login = open(LoginActivity.class);
        // This number fails the phone check, so asking for a code only shows a toast.
        type(login, R.id.mobile_et, "12812345678");
        click(login, R.id.gain_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_input, "123456");
        click(login, R.id.choose_cb);
        click(login, R.id.login_btn);
        // The second toast comes from login rejecting the same bad phone, and no dialog appearing
        // means no request went out.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull("no login sent", ShadowDialog.getLatestDialog());

        // A second click unticks the box, so the now valid phone is refused for the missing
        // consent instead.
        click(login, R.id.choose_cb);
        type(login, R.id.mobile_et, "13800000002");
        click(login, R.id.login_btn);
        assertEquals("为保护您的账户安全，请先同意眼专家直播的隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull("no login sent", ShadowDialog.getLatestDialog());

        // With the box ticked again, "123456" reaches the server and is rejected as a wrong code,
        // so the screen stays open and starts nothing.
        click(login, R.id.choose_cb);
        click(login, R.id.login_btn);
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A null code confirms that the request for the bad phone never reached the backend.
        assertNull("no code asked for the invalid phone", backend.lastCode("12812345678"));

        Intent next = signIn("13800000002");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", LocalUserInfo.getState(app));
        assertEquals("doc_lihua", InProcessIM.currentAccount());
    }

    /** A doctor whose verification was refused is told so and sent to verify again. */
    @Test
    public void refusedDoctorIsSentToVerifyAgain() {
        Intent next = signIn("13800000004");
        // The refusal is announced by a toast, and routing to verification follows.
        assertEquals("尊敬的医生，您的身份验证失败，请您重新验证。", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", LocalUserInfo.getState(app));
    }

    /** Privacy page; the help popup dims the screen and dials only with CALL_PHONE granted. */
    @Test
    public void privacyPageAndHelpPopup() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.private_tv);
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(PrivateActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私声明", text(open(PrivateActivity.class, privacy), R.id.center_text));

        click(login, R.id.nologin_tv);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Opening the help popup dims the window to 0.4 alpha, and dismissing it brings the alpha
        // back to 1.
        assertEquals(0.4f, login.getWindow().getAttributes().alpha, 0.001f);
        TextView service = pop.getContentView().findViewById(R.id.service_tv);
        assertTrue(service.performClick());
        // Without the CALL_PHONE grant the click starts nothing; once the permission is granted,
        // the same click dials.
        assertNull("no call without CALL_PHONE", shadowOf(login).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(service.performClick());
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed number is the text the service view shows.
        assertEquals("tel:" + service.getText(), call.getData().toString());
        pop.dismiss();
        assertEquals(1f, login.getWindow().getAttributes().alpha, 0.001f);
    }

    /**
     * This sets the text directly, without key events, which is enough for screens that read the
     * field on click.
     */
    private static void type(LoginActivity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }
}
