/*
 * Tests the four list screens: open lives, hot videos, latest videos and recommended videos.
 * Entries are created and ended through the API as the signed-in doctor, and each screen's rows
 * are read back as svideoname values by reflection on the adapter items. Tapping a row must open
 * the password room for a locked entry and the matching player otherwise. The latest list is
 * scrolled with synthetic touch strokes to load its second page, and every screen is checked with
 * no network, with nobody signed in and with the server unreachable.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.model.LiveStreamInfo;
import com.welvafen.apollo.api.model.MoreLatestLiveData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The "more" lists of the home feed, against the backend replacement. */
public class ListScreensTest extends AppTestBase {
    /** Seed videos: the locked one (password 8866), the most watched, a recommended one. */
    private static final String LOCKED = "a1f0c3d2e4b5467890abcdef01234564",
            HOT = "a1f0c3d2e4b5467890abcdef01234565", PICK = "a1f0c3d2e4b5467890abcdef01234563";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens a live as the signed-in doctor, as CreateLiveActivity does (Apollo/openRecord). */
    private static LiveStreamInfo openLive(String title, String pwd) throws Exception {
        // An empty password sends lock flag "0" and an empty password; any other sends "1" and the
        // password.
        return APIService.appolo(app()).createLiveStream(title, pwd.isEmpty() ? "0" : "1", pwd).execute().body().ret;
    }

    private static void closeLive(LiveStreamInfo l) throws Exception {
        // The response is not checked, so a failed close goes unnoticed here.
        APIService.appolo(app()).closeLiveStream(l.sliveid, l.nldbid, l.sroomid, l.svideoname).execute();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.detail_list);
    }

    /**
     * Reads a field declared on the object's own class only; a missing field fails the test
     * through AssertionError.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** svideoname of every entry the list shows, top to bottom (a footer has no item). */
    private static List<String> shown(Activity a) {
        List<String> out = new ArrayList<>();
        ListView l = list(a);
        for (int i = 0; i < l.getCount(); i++) {
            Object item = l.getItemAtPosition(i);
            // Null items, such as a footer, are skipped.
            if (item != null) out.add((String) field(item, "svideoname"));
        }
        return out;
    }

    /** Taps the row of that entry and checks the screen started: the password room or the player with the entry. */
    private static void tapOpens(Activity a, String svideoname, Class<?> screen) {
        // The index in shown() equals the adapter position only while null items come after the
        // entries, as a footer does.
        int pos = shown(a).indexOf(svideoname);
        assertTrue(svideoname + " listed", pos >= 0);
        Object item = list(a).getItemAtPosition(pos);
        shadowOf(list(a)).performItemClick(pos);
        Intent next = nextStarted(a);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The password room gets the name and image URL as string extras; players get the whole
        // entry as the serializable "data" extra.
        if (screen == CommandActivity.class) {
            assertEquals(svideoname, next.getStringExtra("svideoname"));
            assertEquals(field(item, "simageurl"), next.getStringExtra("simageurl"));
        } else {
            assertEquals(svideoname, field(next.getSerializableExtra("data"), "svideoname"));
        }
    }

    /** Drags the list up with a finger, stroke after stroke, until its last row shows. */
    private static void dragToEnd(ListView l) {
        // Each stroke runs down the middle, from 10 px above the bottom edge to 10 px below the
        // top.
        float x = l.getWidth() / 2f, from = l.getHeight() - 10, to = 10;
        // At most 100 strokes, stopping as soon as the last row is visible.
        for (int n = 0; n < 100 && l.getLastVisiblePosition() < l.getCount() - 1; n++) {
            long t = SystemClock.uptimeMillis();
            l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 10; i++) {
                // Ten moves 50 ms apart, each a tenth of the way; at i = 5 the finger is halfway
                // between from and to.
                l.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
            }
            // The finger lifts 2000 ms after it went down, at the top.
            l.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, to, 0));
            // Runs the scroll and any page load it triggered before the loop checks the last
            // visible row again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void liveListOpensLockedLiveInPasswordRoomElseInPlayer() throws Exception {
        signIn("13800000001");
        String open = openLive("白内障手术直播", "").svideoname;
        // A second doctor opens a locked live, so the list holds one open and one locked entry.
        signIn("13800000002");
        String locked = openLive("病例讨论", "1234").svideoname;
        final DetailActivity a = open(DetailActivity.class);
        waitFor("both lives listed", () -> shown(a).containsAll(Arrays.asList(open, locked)));
        tapOpens(a, open, MoreLiveVideoPlayerActivity.class);
        tapOpens(a, locked, CommandActivity.class);
    }

    @Test
    public void hotVideosOpenLockedInPasswordRoomElseInPlayer() {
        signIn("13800000001");
        final AttDetailActivity a = open(AttDetailActivity.class);
        waitFor("hot videos", () -> shown(a).contains(LOCKED));
        tapOpens(a, HOT, AttVODVideoPlayerActivity.class);
        tapOpens(a, LOCKED, CommandActivity.class);
    }

    @Test
    public void latestListLoadsNextPageBelowAtTheBottom() throws Exception {
        signIn("13800000003");
        // openRecord ends the doctor's open live: 17 opens and a close leave 17 more videos, two pages of 20.
        LiveStreamInfo live = null;
        for (int i = 1; i <= 17; i++) live = openLive("第" + i + "讲", "");
        closeLive(live);
        MoreLatestLiveData all = APIService.appolo(app()).getLatestDetail(1, 100, "").execute().body();
        List<String> expected = new ArrayList<>();
        for (MoreLatestLiveData.MoreLatestLive v : all.ret) expected.add(v.svideoname);
        // More than 20 and at most 40 entries means exactly two pages of 20.
        assertTrue(expected.size() > 20 && expected.size() <= 40);

        final NewDetailActivity a = open(NewDetailActivity.class);
        waitFor("page 1", () -> shown(a).size() == 20);
        assertEquals(expected.subList(0, 20), shown(a));
        // A video finished now must not shift page 2: it is counted from page 1's last dfinishtime.
        closeLive(openLive("新讲座", ""));
        // The new video was finished after page 1 loaded; page 2 must still match the list fetched
        // before it.
        dragToEnd(list(a));
        waitFor("page 2 below page 1", () -> shown(a).size() >= expected.size());
        assertEquals(expected, shown(a));
        // The last entry comes from page 2, so tapping it proves the loaded rows open like page
        // 1's.
        tapOpens(a, expected.get(expected.size() - 1), NewVODVideoPlayerActivity.class);
        tapOpens(a, LOCKED, CommandActivity.class);
    }

    @Test
    public void editorsPicksOpenInPlayer() {
        signIn("13800000001");
        final AuthorRecommandActivity a = open(AuthorRecommandActivity.class);
        waitFor("picks", () -> shown(a).contains(PICK));
        tapOpens(a, PICK, AuthorVODVideoPlayerActivity.class);
    }

    @Test
    public void offlineShowsRetryPanelAndRetryLoads() throws Exception {
        signIn("13800000001");
        openLive("青光眼直播", "");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored after each screen opens offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        for (Class<? extends Activity> c : Arrays.asList(DetailActivity.class, AttDetailActivity.class,
                NewDetailActivity.class, AuthorRecommandActivity.class)) {
            // With no active network the screen shows the retry panel and hides the list.
            shadowOf(cm).setActiveNetworkInfo(null);
            final Activity a = open(c);
            assertEquals(View.VISIBLE, a.findViewById(R.id.unnet_linear).getVisibility());
            assertEquals(View.GONE, list(a).getVisibility());
            shadowOf(cm).setActiveNetworkInfo(online);
            click(a, R.id.refresh_btn);
            // Retry after restoring the network must bring back a non-empty list and hide the
            // panel.
            waitFor(c.getSimpleName() + " list after retry", () -> list(a).getVisibility() == View.VISIBLE && !shown(a).isEmpty());
            assertEquals(View.GONE, a.findViewById(R.id.unnet_linear).getVisibility());
        }
    }

    @Test
    public void invalidLoginOpensLoginInsteadOfList() {
        // No one is signed in here, so each screen starts LoginActivity and finishes.
        for (Class<? extends Activity> c : Arrays.asList(DetailActivity.class, AttDetailActivity.class,
                NewDetailActivity.class, AuthorRecommandActivity.class)) {
            Activity a = open(c);
            assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    /** A request that cannot reach the server: each list's loading dialog closes and the network message shows. */
    @Test
    public void unreachableServerClosesDialogAndShowsMessage() throws Exception {
        signIn("13800000001");
        // Runs once for each of the four screens, through the shared helper.
        openWithBackendDown(DetailActivity.class);
        openWithBackendDown(AttDetailActivity.class);
        openWithBackendDown(AuthorRecommandActivity.class);
        openWithBackendDown(NewDetailActivity.class);
    }
}
