/*
 * Checks the account screens against the test backend. It covers the verification page's fields
 * and badge image, the about page's three rows and logging out, and sending feedback, including an
 * empty message and an expired token. Each test signs in first. page opens an about row's screen,
 * and stored reads the preference file that holds the login.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.model.LocalUserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Verification info, about and log out, feedback. */
public class AccountPagesTest extends AppTestBase {

    @Test
    public void verificationInfoShowsTheDoctorAndTheBadgePhoto() throws Exception {
        signIn("13800000001");
        AuthInfoActivity a = open(AuthInfoActivity.class);
        // The fields fill in after a server reply, so the test waits on the name before reading
        // the rest.
        waitFor("the doctor's name", () -> "王明".equals(text(a, R.id.name_tv)));
        assertEquals("13800000001", text(a, R.id.phone_tv));
        assertEquals("北京眼科医院", text(a, R.id.info_hospital_tv));
        assertEquals("眼科", text(a, R.id.info_depart_tv));
        assertEquals("主任医师", text(a, R.id.info_job_tv));
        // Fetches the badge URL with the same API the page uses, then checks that Fresco's
        // controller requests that same image and that the URL serves a PNG.
        String badge = APIService.appolo(a).getInfo().execute().body().ret.sbreastplateurl;
        PipelineDraweeController shown = (PipelineDraweeController) ((SimpleDraweeView) a.findViewById(R.id.sdv_photo_iv)).getController();
        assertTrue(shown.isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(badge).build()));
        assertEquals("image/png", new URL(badge).openConnection().getContentType());
    }

    @Test
    public void aboutRowsOpenTheirPagesAndLogOutEndsTheLogin() throws Exception {
        signIn("13800000002");
        AboutActivity a = open(AboutActivity.class);
        assertEquals("产品介绍", text(page(a, R.id.prodcut_rela, ProductActivity.class), R.id.center_text));
        assertEquals("当前版本：1.1.0", text(page(a, R.id.version_rela, VersionActivity.class), R.id.version_tv));
        assertEquals("隐私声明", text(page(a, R.id.private_rela, PrivateActivity.class), R.id.center_text));

        // The login is kept under the "userInfo" key of local_preference. Logging out must remove
        // it, start LoginActivity and finish this screen.
        assertTrue(stored().contains("userInfo"));
        click(a, R.id.my_logout_btn);
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertFalse(stored().contains("userInfo"));
        // the next start is a new process: it knows only what was stored
        Field me = LocalUserInfo.class.getDeclaredField("me");
        me.setAccessible(true);
        me.set(null, null);
        assertEquals(LoginActivity.class.getName(), nextStarted(open(WelcomeActivity.class)).getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        signIn("13800000003");
        AdviceActivity a = open(AdviceActivity.class);
        ((TextView) a.findViewById(R.id.content_et)).setText("直播时声音偶尔中断");
        click(a, R.id.submit_btn);
        waitForToast("发送成功，感谢您的反馈");
        assertTrue(a.isFinishing());
        assertTrue(backend.feedback().contains("直播时声音偶尔中断"));
    }

    @Test
    public void emptyFeedbackIsNotSentAndAnExpiredLoginShowsTheMessage() {
        signIn("13800000003");
        AdviceActivity a = open(AdviceActivity.class);
        // The feedback count before any submit; neither later failure may change it.
        int sent = backend.feedback().size();
        click(a, R.id.submit_btn);
        // checked on the phone: the hint shows at once
        assertEquals("请输入您的反馈信息", ShadowToast.getTextOfLatestToast());

        // Only the token changes, so the next failure comes from the server's login check, not
        // from the empty-text check.
        LocalUserInfo.get(a).setAuToken("expired");
        ((TextView) a.findViewById(R.id.content_et)).setText("希望增加回放倍速");
        click(a, R.id.submit_btn);
        waitForToast("登录失效");
        assertFalse(a.isFinishing());
        assertEquals(sent, backend.feedback().size());

        // Clears recorded toasts so the next wait cannot match the toast the feedback screen
        // already showed.
        ShadowToast.reset();
        AuthInfoActivity info = open(AuthInfoActivity.class);
        waitForToast("登录失效");
        assertEquals("", text(info, R.id.name_tv));
    }

    /** Taps a row of the about page and opens the page it started. */
    private static <T extends Activity> T page(Activity about, int row, Class<T> type) {
        click(about, row);
        Intent started = nextStarted(about);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Opens the page with the started intent itself, so any extras it carries reach that page.
        return open(type, started);
    }

    private static android.content.SharedPreferences stored() {
        // local_preference opened in MODE_PRIVATE, the file the login is checked in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("local_preference", Context.MODE_PRIVATE);
    }
}
