/*
 * Tests CommandActivity, the password screen for a protected video or live. It covers the blurred
 * cover, the toast and retry row after a wrong password, which player opens after the right one
 * with what CheckLiveData, and an unknown room. The static helpers open a room, type and submit a
 * password, and read the retry row's visibility.
 */
package com.welvafen.apollo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.model.CheckLiveData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommandTest extends AppTestBase {
    /**
     * The svideoname of a protected video the backend knows; its password is 8866, and its file
     * URL ends with this value plus .mp4.
     */
    static final String LOCKED = "a1f0c3d2e4b5467890abcdef01234564";

    static CommandActivity room(String svideoname, String cover) {
        return open(CommandActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommandActivity.class)
                .putExtra("svideoname", svideoname).putExtra("simageurl", cover));
    }

    static void enter(CommandActivity room, String pwd) {
        ((EditText) room.findViewById(R.id.command_ed)).setText(pwd);
        click(room, R.id.start_living_btn);
    }

    static int retryRow(CommandActivity room) {
        // The retry row is close_rela: VISIBLE after a wrong password, GONE otherwise.
        return room.findViewById(R.id.close_rela).getVisibility();
    }

    /** Blurred cover; wrong password: message and retry row, hidden when emptied; right one: the video. */
    @Test
    public void rightPasswordOpensTheVideoAndWrongOneShowsRetry() {
        signIn("13800000001");
        String cover = "http://service.example/img/cover-4.png";
        CommandActivity room = room(LOCKED, cover);
        // The controller's text must name both the cover URL and Fresco's box blur postprocessor.
        String bg = ((SimpleDraweeView) room.findViewById(R.id.bg_sdv)).getController().toString();
        assertTrue(bg, bg.contains(cover) && bg.contains("IterativeBoxBlurPostProcessor"));

        enter(room, "1234");
        waitForToast("口令验证失败");
        assertEquals(View.VISIBLE, retryRow(room));
        ((EditText) room.findViewById(R.id.command_ed)).setText("");
        // Emptying the field alone hides the row again, without another submit.
        assertEquals(View.GONE, retryRow(room));

        enter(room, "8866");
        Intent next = nextStarted(room);
        assertEquals(CheckVODVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        CheckLiveData.CheckLive data = (CheckLiveData.CheckLive) next.getSerializableExtra("data");
        assertEquals(LOCKED, data.svideoname);
        // Livetype "4" goes with the recorded video and the VOD player; the live below gets "3".
        assertEquals("4", data.livetype);
        assertTrue(data.list.get(0).origUrl.endsWith(LOCKED + ".mp4"));
    }

    /** A locked live opens the live player; an unknown room shows the server's message, no retry row. */
    @Test
    public void lockedLiveOpensLivePlayerAndUnknownRoomShowsMessage() throws Exception {
        signIn("13800000002");
        // Creates a live guarded by password 2468 for the signed-in doctor and uses its svideoname
        // as the room.
        String live = APIService.appolo(RuntimeEnvironment.getApplication())
                .createLiveStream("病例讨论直播", "1", "2468").execute().body().ret.svideoname;
        CommandActivity room = room(live, null);
        enter(room, "2468");
        Intent next = nextStarted(room);
        assertEquals(CheckLiveVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        CheckLiveData.CheckLive data = (CheckLiveData.CheckLive) next.getSerializableExtra("data");
        assertEquals("3", data.livetype);
        assertTrue(data.list.get(0).shttppullurl.contains(live));

        CommandActivity unknown = room("0000", null);
        enter(unknown, "8866");
        waitForToast("直播或视频不存在");
        // The retry row is only for a wrong password, so an unknown room leaves it hidden.
        assertEquals(View.GONE, retryRow(unknown));
    }
}
