/*
 * Drives the main screen's home feed against the test backend. Each test signs a phone in, opens a
 * live through the API so the feed has one, starts MainActivity and waits for a section to show
 * before asserting. Taps build a row from the list's own adapter, perform an item click and check
 * the target class of the intent that was started. Other cases toggle the shadow network state,
 * refresh the HomeFragment directly, and get a new code for the same phone so the earlier token is
 * refused. The last case binds one HotAdapter row twice to check how a reused row is rebound.
 */
package com.welvafen.apollo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.activity.*;
import com.welvafen.apollo.adapter.HotAdapter;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.model.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedTest extends AppTestBase {

    /** Every section filled from showrdPage, the open live among them; taps open the right screens. */
    @Test
    public void feedFillsSectionsAndTapsOpenScreens() throws Exception {
        Intent intent = signIn("13800000001");
        LiveStreamInfo live = openLive("黄斑变性答疑");
        MainActivity main = open(MainActivity.class, intent);
        // The feed loads asynchronously, so the other sections are checked only once the lives
        // section has appeared.
        waitFor("the feed", () -> shown(main, R.id.living_linear));
        for (int id : new int[]{R.id.attention_linear, R.id.new_linear, R.id.recommand_linear, R.id.hot_linear}) {
            assertTrue(shown(main, id));
        }
        // Position 0 of the lives grid is expected to be the live opened above, passed to the
        // player as the LiveData extra "data".
        assertEquals(live.svideoname, ((LiveData) tap(main, R.id.living_gv, 0, LiveVideoPlayerActivity.class)
                .getSerializableExtra("data")).getSvideoname());
        AdapterView<?> latest = main.findViewById(R.id.new_gv);
        for (int i = 0; i < latest.getCount(); i++) {
            VodData v = (VodData) latest.getItemAtPosition(i);
            // Rows whose pwdcheck is "1" must open CommandActivity with the name and image URL as
            // string extras; any other value, null included, must open the VOD player with the
            // VodData as "data".
            if ("1".equals(v.getPwdcheck())) {
                Intent cmd = tap(main, R.id.new_gv, i, CommandActivity.class);
                assertEquals(v.getSvideoname(), cmd.getStringExtra("svideoname"));
                assertEquals(v.getSimageurl(), cmd.getStringExtra("simageurl"));
            } else {
                assertEquals(v.getSvideoname(), ((VodData) tap(main, R.id.new_gv, i, VODVideoPlayerActivity.class)
                        .getSerializableExtra("data")).getSvideoname());
            }
        }
        AdapterView<?> anchors = main.findViewById(R.id.hot_gv);
        assertEquals(((PopularList) anchors.getItemAtPosition(0)).getDocid(),
                tap(main, R.id.hot_gv, 0, HotPersonalActivity.class).getStringExtra("docid"));
        // Flat pairs: an even index holds a view id and the next index holds the activity it must
        // start, so the loop steps by 2 and the array length must stay even.
        Object[] links = {R.id.live_more_tv, DetailActivity.class, R.id.att_more_tv, AttDetailActivity.class,
                R.id.new_more_tv, NewDetailActivity.class, R.id.author_recommend_more_tv, AuthorRecommandActivity.class,
                R.id.hot_more_tv, MoreHotActivity.class, R.id.search_iv, SearchActivity.class};
        for (int i = 0; i < links.length; i += 2) {
            click(main, (Integer) links[i]);
            assertEquals(((Class<?>) links[i + 1]).getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    /** Offline: the retry panel, whose button loads the feed; pull to refresh reloads; a refused login. */
    @Test
    public void offlineRetryRefreshAndRefusedLogin() throws Exception {
        Intent intent = signIn("13800000001");
        LiveStreamInfo live = openLive("青光眼答疑");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the real connection can be restored after the offline launch.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the app starts on the retry panel instead of requesting the feed.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = open(MainActivity.class, intent);
        assertTrue(shown(main, R.id.unnet_linear));
        shadowOf(cm).setActiveNetworkInfo(network);
        click(main, R.id.refresh_btn);
        // Both conditions are needed: the feed must load and the retry panel must be hidden again.
        waitFor("the feed after retry", () -> shown(main, R.id.living_linear) && !shown(main, R.id.unnet_linear));

        // The live ends; pulling to refresh loads the feed again, now without the lives section.
        APIService.appolo(main).closeLiveStream(live.sliveid, live.nldbid, live.sroomid, live.svideoname).execute();
        // HomeFragment is found by the tag it was added under; a different tag would return null
        // and fail at the next call.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("推荐");
        home.onRefresh();
        // idleFor also runs main-looper callbacks that were posted with a delay of up to five
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the lives section hidden", () -> !shown(main, R.id.living_linear));

        // Signed in on another phone: the server refuses this token (999) and the app goes to login.
        APIService.appolo(main).getAuthCode("13800000001").execute();
        APIService.appolo(main).authCode("13800000001", backend.lastCode("13800000001")).execute();
        home.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * Synchronous call; the created live's info comes from the response's ret field and supplies
     * its name and ids.
     */
    private static LiveStreamInfo openLive(String title) throws Exception {
        return APIService.appolo(RuntimeEnvironment.getApplication()).createLiveStream(title, "0", "").execute().body().ret;
    }

    /**
     * INVISIBLE and GONE both count as hidden; an id absent from the layout throws a
     * NullPointerException.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a row (made by the adapter) and returns the intent it started for the screen. */
    private static Intent tap(Activity a, int id, int position, Class<?> screen) {
        AdapterView<?> list = a.findViewById(id);
        // A null convertView makes the adapter build a fresh row; performItemClick returns false
        // when no item-click listener is set, so the assertion also requires a listener.
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
        Intent started = nextStarted(a);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The feed request fails (server unreachable): the error shows and the loading dialog goes. */
    @Test
    public void failedFeedDismissesLoading() throws Exception {
        openWithBackendDown(MainActivity.class, signIn("13800000001"));
    }

    /** A recycled anchor row bound to an anchor without a portrait keeps no earlier portrait. */
    @Test
    public void recycledAnchorRowDropsEarlierPortrait() {
        PopularList shown = new PopularList(), bare = new PopularList();
        shown.setHeadportraiturl("http://service.example/img/head-a.png");
        HotAdapter hot = new HotAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(shown, bare));
        // The row built for the anchor with a portrait is passed back as convertView, so the
        // adapter rebinds that same row to the anchor without one.
        View row = hot.getView(1, hot.getView(0, null, null), null);
        SimpleDraweeView portrait = row.findViewById(R.id.backgroud_iv);
        // The controller's string names its image request, so the old file name must not appear;
        // with no controller the string is "null" and the check passes.
        assertFalse(String.valueOf(portrait.getController()).contains("head-a.png"));
    }
}
