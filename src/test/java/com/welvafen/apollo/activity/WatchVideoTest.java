/*
 * One Robolectric test opens each VOD player subclass with the first entry of the list its caller
 * would use, as the viewer doctor 2. The entries are of different model types, so each is turned
 * into a Gson JSON tree to read its svideoname and slivetitle the same way. For each player it
 * checks the title, the stream address built from the video name, the one-view increase shown in
 * the attention list, and that the close control finishes the player.
 */
package com.welvafen.apollo.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.model.MoreAttentionData;
import com.welvafen.apollo.api.service.ApolloService;
import com.welvafen.apollo.play.NEVideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

import static com.welvafen.apollo.activity.WatchLiveTest.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WatchVideoTest extends AppTestBase {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private ApolloService api() {
        return APIService.appolo(ctx);
    }

    /**
     * Only the first 50 entries of the attention list are searched; the click count is parsed, so
     * a non-numeric value throws.
     */
    private int views(String svideoname) {
        for (MoreAttentionData.AttentionData v : body(api().getAttDetail(1, 50)).ret) {
            if (v.svideoname.equals(svideoname)) return Integer.parseInt(v.nclicknum);
        }
        throw new AssertionError(svideoname + " not listed");
    }

    /** Each player with the entry its caller hands it (the first of the caller's list), as the viewer, doctor 2. */
    @Test
    public void eachVideoPlayerPlaysAndCountsTheEntry() {
        signIn("13800000002");
        // Each pair holds a player class and the entry its caller hands it; the check-live entry
        // is fetched by a fixed video name.
        Object[][] players = {
                {VODVideoPlayerActivity.class, body(api().getRecommend()).ret.hotVideos.get(0)},
                {AttVODVideoPlayerActivity.class, body(api().getAttDetail(1, 10)).ret.get(0)},
                {NewVODVideoPlayerActivity.class, body(api().getLatestDetail(1, 10, "")).ret.get(0)},
                {AuthorVODVideoPlayerActivity.class, body(api().getAuthor()).ret.get(0)},
                {CheckVODVideoPlayerActivity.class, body(api().getCheckLiveData("a1f0c3d2e4b5467890abcdef01234564", "8866")).ret},
                {SearchVODVideoPlayerActivity.class, body(api().getSearchListData("弱视", 1, 10)).ret.get(0)},
                {MyVODVideoPlayerActivity.class, body(api().getPersonalLiving(1, 10)).ret.get(0)},
        };
        for (Object[] p : players) {
            // toJsonTree reads the entry's fields, so any model that has svideoname and slivetitle
            // works here.
            JsonObject entry = new Gson().toJsonTree(p[1]).getAsJsonObject();
            String svideoname = entry.get("svideoname").getAsString();
            // The view count is read before opening, because opening the player adds one.
            int views = views(svideoname);
            Intent intent = new Intent(ctx, (Class<?>) p[0]).putExtra("data", (Serializable) p[1]);
            // asSubclass throws ClassCastException if a listed class is not a VODPlayerActivity.
            VODPlayerActivity player = open(((Class<?>) p[0]).asSubclass(VODPlayerActivity.class), intent);
            // The simple class name labels every assertion below, so a failure names the player.
            String which = player.getClass().getSimpleName();

            assertEquals(which, entry.get("slivetitle").getAsString(), text(player, R.id.vod_title_tv));
            assertEquals(which, "http://service.example/vod/" + svideoname + ".mp4",
                    ((NEVideoView) player.findViewById(R.id.vod_video_view)).getVideoURI().toString());
            // The wait lasts until the attention list shows exactly one more view for this video.
            waitFor(which + " counts the view", () -> views(svideoname) == views + 1);
            // The close control must finish the player before the next one opens.
            click(player, R.id.vod_close_tv);
            assertTrue(which, player.isFinishing());
        }
    }
}
