/*
 * Tests the doctor's info screen, nickname editing, the avatar upload and the error callback.
 * Screens are opened as a signed-in doctor and the tests poll until server data shows, because
 * loading is asynchronous; reopening a screen proves a change reached the server and is not only
 * on screen. The callback test calls onResponse by hand to check which message an error carries.
 */
package com.welvafen.apollo.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.ApolloError;
import com.welvafen.apollo.api.MyCallBack;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.service.ApolloService;
import com.welvafen.apollo.fragment.ProfileTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoTest extends AppTestBase {

    /**
     * Clicks a row and checks that the next started intent names the expected screen class.
     */
    private static void opens(InfoActivity a, int row, Class<?> screen) {
        click(a, row);
        assertEquals(screen.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void infoShowsServerDataOpensRowsAndTheServerKeepsTheSex() {
        signIn("13800000001");
        InfoActivity info = open(InfoActivity.class);
        // Waits for the name, since the other fields fill from the same asynchronous load.
        waitFor("info", () -> "王医生".equals(text(info, R.id.doctor_name_tv)));
        assertEquals("男", text(info, R.id.info_sex_tv));
        assertTrue(ProfileTest.shows(info, R.id.doctor_name_iv, ProfileTest.head(info)));
        opens(info, R.id.name_rela, ModifyNameActivity.class);
        opens(info, R.id.info_cover_rela, LiveCoverActivity.class);
        opens(info, R.id.auth_rela, AuthInfoActivity.class);
        click(info, R.id.sex_rela);
        // Choosing item 1 must show the new value; a fresh InfoActivity must then read the same
        // value from the server.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForToast("修改成功");
        assertEquals("女", text(info, R.id.info_sex_tv));
        InfoActivity again = open(InfoActivity.class);
        waitFor("sex from the server", () -> "女".equals(text(again, R.id.info_sex_tv)));
    }

    @Test
    public void nicknameNeedsTextThenShowsInProfileAndInfo() {
        ActivityController<MainActivity> main = ProfileTest.profile("13800000003", "张静医生");
        ModifyNameActivity m = open(ModifyNameActivity.class);
        // Baseline count, so the check below counts only toasts from this test.
        int toasts = ShadowToast.shownToastCount();
        click(m, R.id.right_text);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((TextView) m.findViewById(R.id.nickname_tv)).setText("张主治");
        click(m, R.id.right_text);
        waitForToast("修改成功");
        // One toast for the empty name and one for the success make exactly two; sending the empty
        // name would have added another.
        assertEquals("the empty name was not sent", toasts + 2, ShadowToast.shownToastCount());
        // Pausing and resuming makes the profile tab load the name again.
        main.pause().resume();
        waitFor("profile shows the name", () -> "张主治".equals(text(main.get(), R.id.name_my)));
        InfoActivity info = open(InfoActivity.class);
        waitFor("info shows the name", () -> "张主治".equals(text(info, R.id.doctor_name_tv)));
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /** modifyInfo sends the avatar file's content; the info that then comes back can go into an intent extra. */
    @Test
    public void avatarFileGoesUpAndTheInfoSerializes() throws Exception {
        signIn("13800000002");
        byte[] image = "avatar image".getBytes(StandardCharsets.UTF_8);
        File f = Files.write(new File(app.getCacheDir(), "head.jpg").toPath(), image).toFile();
        ApolloService api = APIService.appolo(app);
        // Only the file is passed, with null for the other two fields; code 0 means the server
        // took it.
        assertEquals(0, api.modifyInfo(null, f, null).execute().body().code);
        ApolloResponse.PersonalInfo info = api.getInfo().execute().body();
        // Throws if any part of the returned info is not serializable, which would stop it going
        // into an intent extra.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(info);
        // The headportrait URL the server returns has to serve back exactly the uploaded bytes.
        try (InputStream in = new URL(info.ret.headportrait).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    /** An error that carries no server message shows its own text, not an earlier server message. */
    @Test
    public void errorWithoutServerMessageShowsItsOwnText() {
        // One-element array, so the anonymous callback can hand the error back to the test.
        final ApolloError[] seen = new ApolloError[1];
        MyCallBack<ApolloResponse.BaseResponse> callback = new MyCallBack<ApolloResponse.BaseResponse>() {
            @Override public void onError(ApolloError error) { seen[0] = error; }
            @Override public void onSuccess(ApolloResponse.BaseResponse response) { }
        };
        ApolloResponse.BaseResponse refused = new ApolloResponse.BaseResponse();
        refused.code = 1320;
        refused.msg = "您已提交过认证信息，请勿重复提交";
        // A successful HTTP response whose body has a nonzero code still goes to onError, carrying
        // the server's msg.
        callback.onResponse(null, Response.success(refused));
        assertEquals(refused.msg, seen[0].getMsg(app));
        // A 404 with an empty body carries no server message, so getMsg must fall back to
        // common_unknown_error rather than repeat the earlier msg.
        callback.onResponse(null, Response.<ApolloResponse.BaseResponse>error(404, ResponseBody.create(null, "")));
        assertEquals(app.getString(R.string.common_unknown_error), seen[0].getMsg(app));
    }
}
