/*
 * Tests choosing a live cover in LiveCoverActivity from the camera or the gallery, its crop step,
 * the shown image and the upload that the server then serves back. A Media provider registered
 * before each test plays the media store, and the media field lets tests add files and resolve row
 * URIs to files. The helpers follow the app's steps in order: choose starts the camera or picker,
 * shoot fills the camera's output, answer delivers that result and returns the crop request, and
 * cropped returns the crop's bitmap and waits for the upload. cover reads back what the server
 * serves.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live cover from the camera or the gallery, cropped, shown and uploaded. */
public class CoverTest extends AppTestBase {

    /**
     * Stands in for the media store (authority "media"): a scanned file becomes an image row whose
     * _data, column 1 as there, names the file.
     */
    public static class Media extends ContentProvider {
        private final List<File> files = new ArrayList<>();

        Uri add(File f) {
            files.add(f);
            // Ids are 1-based: the first file added gets id 1, which file maps back to list index
            // 0.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
        }

        File file(Uri uri) {
            // An id that was never added throws IndexOutOfBoundsException from the list.
            return files.get((int) ContentUris.parseId(uri) - 1);
        }

        /** MediaStore.scanFile: the platform scans a file:// EXTRA_OUTPUT and hands the camera its row. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Registers the scanned path as a new row and returns that row's URI, so the capture's
            // EXTRA_OUTPUT becomes a content URI of this provider; shoot depends on that.
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            return out;
        }

        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Columns, selection and order are ignored; every query returns one row with the id,
            // and the file path at index 1.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{ContentUris.parseId(uri), file(uri).getAbsolutePath()});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Media media;

    @Before
    public void startMediaStore() {
        // A fresh provider per test, so row ids start at 1 again.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void cameraShotIsCroppedShownAndServedAsTheCover() throws Exception {
        signIn("13800000001");
        LiveCoverActivity a = open(LiveCoverActivity.class);
        Intent capture = choose(a, R.id.item_popupwindows_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        byte[] shot = shoot(capture, "camera shot");

        Intent crop = answer(a, capture, Activity.RESULT_OK, null);
        // The crop request carries a file URI whose bytes equal the shot, so the app resolved the
        // camera's row to the real file.
        assertArrayEquals(shot, Files.readAllBytes(new File(crop.getData().getPath()).toPath()));
        cropped(a, crop);
        assertArrayEquals(shot, cover());
    }

    @Test
    public void cancelledStepsChangeNothingAndAGalleryPickUploadsThePickedFile() throws Exception {
        signIn("13800000002");
        byte[] before = cover();
        LiveCoverActivity a = open(LiveCoverActivity.class);
        Drawable placeholder = shown(a);
        // getNextStartedActivityForResult removes each queued start, so the loop ends with the
        // queue empty and the later null check sees only this test's starts.
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            // forgets the screens the sign-in started
        }
        // a shot whose crop is cancelled, then a cancelled pick
        Intent capture = choose(a, R.id.item_popupwindows_camera);
        shoot(capture, "camera shot");
        // The crop answers RESULT_CANCELED, so no bitmap is shown and nothing is uploaded.
        shadowOf(a).receiveResult(answer(a, capture, Activity.RESULT_OK, null), Activity.RESULT_CANCELED, null);
        Intent pick = choose(a, R.id.item_popupwindows_photo);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick must not lead to a crop or any other started screen.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // The same Drawable object as before any step, so the view was never given a new image.
        assertSame(placeholder, shown(a));
        assertArrayEquals(before, cover());

        // a gallery pick: its own file is cropped and uploaded, not the earlier shot
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0007.png");
        Files.write(picked.toPath(), "gallery image".getBytes(StandardCharsets.UTF_8));
        pick = choose(a, R.id.item_popupwindows_photo);
        // The picked file is added to the store, and its row URI is returned as the result data,
        // as a gallery would.
        Intent crop = answer(a, pick, Activity.RESULT_OK, new Intent().setData(media.add(picked)));
        assertEquals(Uri.fromFile(picked), crop.getData());
        cropped(a, crop);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), cover());
    }

    /** Taps the cover, then a row of the popup; returns the intent that row started. */
    private static Intent choose(Activity a, int row) {
        click(a, R.id.live_cover_sdv);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(row).performClick());
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The camera writes its picture to EXTRA_OUTPUT, the store's row for the file the app named. */
    private byte[] shoot(Intent capture, String picture) throws Exception {
        // Maps the EXTRA_OUTPUT row back to its file through the provider's list; the write
        // returns the path, which is then read back.
        File out = media.file(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        return Files.readAllBytes(Files.write(out.toPath(), picture.getBytes(StandardCharsets.UTF_8)));
    }

    private static Drawable shown(Activity a) {
        return ((ImageView) a.findViewById(R.id.live_cover_sdv)).getDrawable();
    }

    /** Answers a started activity; returns the crop it leads to. */
    private static Intent answer(Activity a, Intent request, int result, Intent data) {
        shadowOf(a).receiveResult(request, result, data);
        // Each successful answer must be followed by a crop request for result.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        return crop;
    }

    /** The crop returns its bitmap: it is shown and the chosen file goes up. */
    private static void cropped(Activity a, Intent crop) {
        // A 300 × 300 bitmap as the crop's "data" extra; assertSame shows the view displays that
        // very object.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        assertSame(bitmap, ((BitmapDrawable) shown(a)).getBitmap());
        waitForToast("上传成功");
    }

    /** The signed-in doctor's live cover as the server serves it. */
    private static byte[] cover() throws Exception {
        // Reads the cover URL from the info call and downloads it, so the bytes compared are what
        // the server stores.
        String url = APIService.appolo(RuntimeEnvironment.getApplication()).getInfo().execute().body().ret.simageurl;
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** modifyCover sends the chosen file's content, which the server then serves as the cover. */
    @Test
    public void modifyCoverUploadsTheFile() throws Exception {
        signIn("13800000003");
        byte[] image = "cover image".getBytes(StandardCharsets.UTF_8);
        File f = Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg").toPath(), image).toFile();
        // Code 0 is success; the served cover must then be the uploaded bytes exactly.
        assertEquals(0, APIService.appolo(RuntimeEnvironment.getApplication()).modifyCover(f).execute().body().code);
        assertArrayEquals(image, cover());
    }

    /** A store listing other columns before _data, as a gallery's may. */
    public static class Gallery extends Media {
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            File f = file(uri);
            // The path column sits at index 2 here, so an app reading a fixed index 1 would get
            // the display name instead.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{ContentUris.parseId(uri), f.getName(), f.getAbsolutePath()});
            return c;
        }
    }

    @Test
    public void galleryPickFindsThePathByItsColumnName() throws Exception {
        // Replaces the provider and the media field with a Gallery; no sign-in happens because
        // only the crop request is checked.
        media = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        LiveCoverActivity a = open(LiveCoverActivity.class);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0008.png");
        Files.write(picked.toPath(), "gallery image".getBytes(StandardCharsets.UTF_8));
        Intent pick = choose(a, R.id.item_popupwindows_photo);
        assertEquals(Uri.fromFile(picked), answer(a, pick, Activity.RESULT_OK, new Intent().setData(media.add(picked))).getData());
    }

    @Test
    public void aFailedUploadIsShown() throws Exception {
        signIn("13800000003");
        LiveCoverActivity a = open(LiveCoverActivity.class);
        Intent capture = choose(a, R.id.item_popupwindows_camera);
        shoot(capture, "camera shot");
        Intent crop = answer(a, capture, Activity.RESULT_OK, null);
        // The backend goes down only for the crop result, after the camera and crop steps have
        // already succeeded.
        withBackendDown(() -> {
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
            waitForToast(a.getString(R.string.common_network_error));
        });
    }
}
