/*
 * Tests badge verification for new doctors in AuthActivity. It covers taking the photo through the
 * camera intent, how it is shown, uploading it and the review screen that follows, plus server
 * refusals, a missing photo, TLS and a backend outage. Before each test a MediaScanner provider is
 * registered under the media store authority. After each test the static photo list in Bimp is
 * cleared, so one test's photo cannot reach the next. takePhoto plays the camera: it writes the
 * image file itself, then delivers the result.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.util.Bimp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends AppTestBase {

    /** Robolectric gives the app targetSdk 24, so the platform asks the media provider to scan EXTRA_OUTPUT: keep the file URI. */
    public static class MediaScanner extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The remaining operations do nothing; the tests only use call.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void mediaProvider() {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    @After
    public void forgetPhotos() {
        Bimp.tempSelectBitmap.clear();
    }

    /** A new doctor photographs the badge, uploads it, waits for review; signing in again goes there. */
    @Test
    public void newDoctorUploadsBadgeAndWaitsForReview() throws Exception {
        AuthActivity auth = open(AuthActivity.class, signIn("13700000001"));
        takePhoto(auth, 600, 900, Activity.RESULT_OK);
        Bitmap shown = ((BitmapDrawable) ((ImageView) auth.findViewById(R.id.photo_iv)).getDrawable()).getBitmap();
        // The shown bitmap is a scaled version of the 600 × 900 photo, not the photo itself; its
        // width may be off by one.
        assertEquals(462, shown.getHeight());
        assertEquals(314, shown.getWidth(), 1);
        // The upload button's background switches to the btn_select color once a photo is there.
        assertEquals(auth.getResources().getColor(R.color.btn_select),
                ((ColorDrawable) auth.findViewById(R.id.auth_btn).getBackground()).getColor());

        click(auth, R.id.auth_btn);
        waitForToast("上传成功");
        Intent checking = nextStarted(auth);
        assertEquals(CheckingActivity.class.getName(), checking.getComponent().getClassName());
        CheckingActivity wait = open(CheckingActivity.class, checking);
        // Moves the looper clock five seconds so CheckingActivity's delayed move to LoginActivity
        // runs.
        shadowOf(wait.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LoginActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());

        // Signing in again with the number now under review leads straight to CheckingActivity.
        assertEquals(CheckingActivity.class.getName(), signIn("13700000001").getComponent().getClassName());
    }

    /** Upload refusals: an empty photo (1310) and an already verified doctor (1320) show the message. */
    @Test
    public void uploadRefusalsShowTheMessage() throws Exception {
        AuthActivity auth = open(AuthActivity.class, signIn("13700000002"));
        // A cancelled camera still leaves an empty file at EXTRA_OUTPUT, which the upload sends
        // and the server refuses.
        takePhoto(auth, 0, 0, Activity.RESULT_CANCELED);
        click(auth, R.id.auth_btn);
        waitForToast("请上传胸牌照片");
        assertFalse(auth.isFinishing());

        // AuthActivity takes the phone number from the mobileStr extra; this one belongs to an
        // already verified doctor.
        Intent doctor = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("mobileStr", "13800000003");
        auth = open(AuthActivity.class, doctor);
        takePhoto(auth, 300, 200, Activity.RESULT_OK);
        click(auth, R.id.auth_btn);
        waitForToast("您已提交过认证信息，请勿重复提交");
        assertFalse(auth.isFinishing());
    }

    /** No photo yet or no network closes the dialog; the badge goes over TLS (its cleartext path refused here). */
    @Test
    public void uploadGoesOverTlsAndFailuresCloseTheDialog() throws Exception {
        AuthActivity auth = open(AuthActivity.class, signIn("13700000003"));
        click(auth, R.id.auth_btn);
        // With no photo yet, the click must not leave a dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        takePhoto(auth, 300, 400, Activity.RESULT_OK);
        withCleartextRefused(() -> {
            click(auth, R.id.auth_btn);
            waitForToast("上传成功");
        }, "/Api/user/authentication");
        withBackendDown(() -> {
            click(auth, R.id.auth_btn);
            waitForToast(auth.getString(R.string.common_network_error));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    /** Taps the camera row; the camera writes a w x h image (or nothing) to EXTRA_OUTPUT and returns. */
    private static void takePhoto(AuthActivity auth, int w, int h, int result) throws Exception {
        click(auth, R.id.add_iv);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertTrue(menu.getContentView().findViewById(R.id.item_popupwindows_camera).performClick());
        Intent camera = shadowOf(auth).getNextStartedActivityForResult().intent;
        shadowOf(auth).getNextStartedActivity(); // the same start, kept in the plain queue too
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is a file URI here, so its path names the file the app will read back.
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        if (w > 0) {
            assertTrue(ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out));
        } else {
            // createNewFile returns false when the file already exists, and the check then passes
            // only if that file is still empty.
            assertTrue(out.createNewFile() || out.length() == 0);
        }
        // The result carries no data intent, as from a camera that writes to EXTRA_OUTPUT, so the
        // activity must read the file.
        shadowOf(auth).receiveResult(camera, result, null);
    }
}
