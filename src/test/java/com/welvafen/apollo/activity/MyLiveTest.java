/*
 * Robolectric tests of the doctor's own video list screen, driven through the AppTestBase helpers
 * (signIn, open, click, tap, waitFor, nextStarted) against the test backend. The first test walks
 * from the profile row into the list. It checks the header, then checks that tapping the header
 * starts nothing while tapping a video row starts the VOD player with that entry as its "data"
 * extra. The other tests cover the empty panel for an account without videos, an offline start
 * followed by a retry, and a backend outage. Every wait goes through waitFor because the list
 * fills only after its request answers.
 */
package com.welvafen.apollo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.model.ApolloResponse.PersonalLivingBean.PersonalData;
import com.welvafen.apollo.fragment.ProfileTest;
import com.welvafen.apollo.play.NEVideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyLiveTest extends AppTestBase {

    /** The list's child at this position (0 is the header). */
    private static View row(ListView list, int position) {
        // getChildAt counts only the views on screen, so the adapter position is shifted by the
        // first visible position. Unscrolled, position 2 is child 2; scrolled down by one row, it
        // would be child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** From the profile row: header with name and "part  job", rows of the doctor's videos; the header is no row. */
    @Test
    public void myVideosListOpensTheTappedOneInThePlayer() {
        MainActivity main = ProfileTest.profile("13800000001", "王医生").get();
        click(main, R.id.live_rela);
        // The intent the profile row click started is fed to open, so the screen gets exactly the
        // extras the app passed.
        MyLiveActivity my = open(MyLiveActivity.class, nextStarted(main));
        ListView list = (ListView) my.findViewById(R.id.my_live_lv);
        // A count of 3 is the header at position 0 plus two videos. The child count must also
        // reach 3 because row() reads laid-out views, not adapter items.
        waitFor("my videos", () -> list.getCount() == 3 && list.getChildCount() == 3);
        assertEquals("王医生", text(my, R.id.head_name_tv));
        assertEquals("眼科  主任医师", text(my, R.id.head_job_tv));
        tap(my, row(list, 0));
        // Position 0 is the header, and tapping it must start no activity.
        assertNull(shadowOf(my).getNextStartedActivity());
        tap(my, row(list, 2));
        Intent play = nextStarted(my);
        assertEquals(MyVODVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The whole entry travels serialized under "data", and the player takes its title and
        // address from it.
        PersonalData entry = (PersonalData) play.getSerializableExtra("data");
        assertEquals("白内障手术术前须知", entry.slivetitle);
        MyVODVideoPlayerActivity player = open(MyVODVideoPlayerActivity.class, play);
        assertEquals("白内障手术术前须知", text(player, R.id.vod_title_tv));
        assertEquals("http://service.example/vod/a1f0c3d2e4b5467890abcdef01234561.mp4",
                String.valueOf(((NEVideoView) player.findViewById(R.id.vod_video_view)).getVideoURI()));
    }

    /** A doctor without videos (a new account here) sees the empty panel instead of the list. */
    @Test
    public void noVideosShowsTheEmptyPanel() {
        // This number is a new account here, so it has no videos.
        signIn("13900000009");
        MyLiveActivity my = open(MyLiveActivity.class);
        waitFor("the empty panel", () -> my.findViewById(R.id.uncontent).getVisibility() == View.VISIBLE);
        // The empty panel takes the list's place, so the list must be GONE rather than just empty.
        assertEquals(View.GONE, my.findViewById(R.id.my_live_lv).getVisibility());
    }

    /** Opened offline: the retry panel; retry once online shows the list in its place. */
    @Test
    public void offlineRetryShowsTheListInPlaceOfThePanel() {
        signIn("13800000001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the device look offline while the screen opens; the
        // real info is kept in online for restoring.
        shadowOf(cm).setActiveNetworkInfo(null);
        MyLiveActivity my = open(MyLiveActivity.class);
        // The network comes back before the refresh click, so the retry's request can go through.
        shadowOf(cm).setActiveNetworkInfo(online);
        click(my, R.id.refresh_btn);
        ListView list = (ListView) my.findViewById(R.id.my_live_lv);
        waitFor("my videos", () -> list.getVisibility() == View.VISIBLE && list.getCount() == 3);
        // Once the retry succeeds, the no-network panel must be hidden again.
        assertEquals(View.GONE, my.findViewById(R.id.unnet_linear).getVisibility());
    }

    /**
     * This test makes no assertion of its own; it passes only if openWithBackendDown, run for this
     * screen with doctor 1 signed in, finishes without throwing.
     */
    @Test
    public void backendDownClosesTheDialogWithAMessage() throws Exception {
        signIn("13800000001");
        openWithBackendDown(MyLiveActivity.class);
    }
}
