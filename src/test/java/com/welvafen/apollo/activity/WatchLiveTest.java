/*
 * Robolectric tests of the live players against the test backend and the in-process IM.
 * anchorLiveAndViewer creates a live by doctor 1, who enters and listens to its room, then a later
 * live by doctor 3, and leaves doctor 2 signed in as the viewer. Each test opens a player with the
 * entry its caller would pass and checks the pull address, the header with its online count,
 * two-way chat, the view count from the list API, and that destroying the player leaves the room.
 * The fields anchor, live and heard are set by that setup and must be filled before members, views
 * or pullUrl read them. actAs switches the IM identity so the anchor can speak or leave between
 * the viewer's checks.
 */
package com.welvafen.apollo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.model.ApolloResponse;
import com.welvafen.apollo.api.model.LiveData;
import com.welvafen.apollo.api.model.LiveStreamInfo;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.api.model.MoreLiveData;
import com.welvafen.apollo.api.service.ApolloService;
import com.welvafen.apollo.fragment.LiveUIFragment;
import com.welvafen.apollo.play.NEVideoView;
import com.welvafen.apollo.widget.LiveStreamHeader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WatchLiveTest extends AppTestBase {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * This holds the messages arriving in the anchor's room, appended in arrival order by the
     * observer registered during setup.
     */
    private final List<ChatRoomMessage> heard = new ArrayList<>();
    private String anchor;
    private LiveStreamInfo live;

    /**
     * The call runs synchronously, and an IOException becomes an AssertionError so that callers
     * need no throws clause. A response without a body gives null.
     */
    static <T> T body(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private ApolloService api() {
        return APIService.appolo(ctx);
    }

    /** The anchor (doctor 1) opens a live and is in its room; doctor 3 opens a later one (listed first); doctor 2 watches. */
    private void anchorLiveAndViewer() {
        signIn("13800000001");
        anchor = LocalUserInfo.get(ctx).getYXAccount();
        // The live is created while doctor 1 is signed in, so it belongs to him and carries his
        // room id and nickname.
        live = body(api().createLiveStream("白内障术后答疑", "0", "")).ret;
        EnterChatRoomData enter = new EnterChatRoomData(live.sroomid);
        enter.setNick(live.sdname);
        // With the anchor entered, a viewer who joins brings the online count to two.
        rooms().enterChatRoom(enter);
        // The true argument registers the observer, and every received batch is added to heard.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(heard::addAll, true);
        signIn("13800000003");
        // Doctor 3's later live is listed before the anchor's, which is why the anchor's live is
        // expected at position 1.
        body(api().createLiveStream("儿童斜视门诊", "0", ""));
        // The last sign-in makes doctor 2 both the app user and the IM identity the players run
        // as.
        signIn("13800000002");
    }

    private static ChatRoomService rooms() {
        return NIMClient.getService(ChatRoomService.class);
    }

    private static void actAs(String account) {
        // This logs in with the given account and the token "t", so the following room calls act
        // as that account.
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "t"));
    }

    private int members() {
        // -1 means no answer yet and -2 means the request failed. An exception leaves -1 in place,
        // so the wait does not end on it.
        final int[] n = {-1};
        rooms().fetchRoomInfo(live.sroomid).setCallback(new RequestCallback<ChatRoomInfo>() {
            public void onSuccess(ChatRoomInfo info) { n[0] = info.getOnlineUserCount(); }
            public void onFailed(int code) { n[0] = -2; }
            public void onException(Throwable t) { }
        });
        waitFor("room info", () -> n[0] != -1);
        return n[0];
    }

    private int views() {
        // Only the first 20 entries of page 1 are searched; the click count is parsed, so a
        // non-numeric value throws.
        for (MoreLiveData.MoreLive l : body(api().getLivingDetail(1, 20)).ret) {
            if (l.getSvideoname().equals(live.svideoname)) return Integer.parseInt(l.getNclicknum());
        }
        throw new AssertionError("live not listed");
    }

    /**
     * The header's children, as these tests use them, are 0 for the name, 1 for the online count
     * and 2 for the close control.
     */
    private static String header(Activity a, int child) {
        return ((TextView) ((LiveStreamHeader) a.findViewById(R.id.live_stream_header)).getChildAt(child)).getText().toString();
    }

    private static String lastLine(Activity a) {
        ListView chat = (ListView) a.findViewById(R.id.chat_area);
        // The last chat item comes back as text, or as "null" through String.valueOf when the chat
        // is empty.
        Object line = chat.getAdapter().getCount() == 0 ? null : chat.getAdapter().getItem(chat.getAdapter().getCount() - 1);
        return String.valueOf(line);
    }

    private void pullUrl(Activity a) {
        // The expected pull address is built from the live's video name with a .flv suffix.
        assertEquals("http://pull.example/live/" + live.svideoname + ".flv",
                ((NEVideoView) a.findViewById(R.id.live_video_view)).getVideoURI().toString());
    }

    @Test
    public void watchLiveFromHomeFeed() {
        anchorLiveAndViewer();
        List<LiveData> feed = body(api().getRecommend()).ret.LiveHot;
        int position = 0;
        while (!feed.get(position).getSvideoname().equals(live.svideoname)) position++;
        assertTrue("the anchor's live is second in the feed", position == 1);
        int views = views();
        Intent intent = new Intent(ctx, LiveVideoPlayerActivity.class);
        intent.putExtra("data", feed.get(position));
        intent.putExtra("position", position);
        // Keeping the controller lets the test pause, stop and destroy the player later and then
        // check that the viewer has left the room.
        ActivityController<LiveVideoPlayerActivity> c = Robolectric.buildActivity(LiveVideoPlayerActivity.class, intent).setup();
        LiveVideoPlayerActivity player = c.get();

        pullUrl(player);
        // Opening the player counts one view, so the wait lasts until the list reports the earlier
        // count plus 1.
        waitFor("the view counted", () -> views() == views + 1);
        assertEquals("王医生", header(player, 0));
        // The two online users are the anchor and this viewer.
        waitFor("two online", () -> header(player, 1).equals("2人在线"));

        click(player, R.id.live_comment);
        ((TextView) player.findViewById(R.id.msg_edit_text)).setText("术后多久复查？");
        click(player, R.id.send_msg_btn);
        // The sent line shows locally at once as "nick: text\n".
        assertEquals("李华: 术后多久复查？\n", lastLine(player));
        waitFor("the anchor hears it", () -> heard.size() > 0 && heard.get(heard.size() - 1).getMsgType() == MsgTypeEnum.text);
        ChatRoomMessage got = heard.get(heard.size() - 1);
        assertEquals("术后多久复查？", got.getContent());
        assertEquals("李华", got.getChatRoomMessageExtension().getSenderNick());

        String viewer = LocalUserInfo.get(ctx).getYXAccount();
        // The IM identity switches to the anchor to send, then back, so the player's session is
        // the viewer's again.
        actAs(anchor);
        rooms().sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(live.sroomid, "一个月后复查"), false);
        actAs(viewer);
        waitFor("the anchor's line", () -> lastLine(player).equals("王明: 一个月后复查\n"));

        actAs(anchor);
        rooms().exitChatRoom(live.sroomid);
        actAs(viewer);
        // Once the anchor leaves, the viewer sees the finished view while still counted in the
        // room, giving 1 member.
        waitFor("the finished view", () -> player.findViewById(R.id.live_finish_view).getVisibility() == View.VISIBLE);
        assertEquals(1, members());

        click(player, R.id.return_main_btn);
        assertTrue(player.isFinishing());
        // Destroying the player takes the viewer out of the room, so the count drops to 0.
        c.pause().stop().destroy();
        assertEquals(0, members());
    }

    @Test
    public void otherLivePlayersPlayAndJoin() {
        anchorLiveAndViewer();
        List<MoreLiveData.MoreLive> more = body(api().getLivingDetail(1, 20)).ret;
        int position = 0;
        while (!more.get(position).getSvideoname().equals(live.svideoname)) position++;
        // These are the three other entry points, each fed its caller's data type: the more-list
        // entry, the first search hit and the check-live result.
        Class<?>[] types = {MoreLiveVideoPlayerActivity.class, SearchLiveVideoPlayerActivity.class, CheckLiveVideoPlayerActivity.class};
        Serializable[] data = {more.get(position), body(api().getSearchListData("白内障术后", 1, 10)).ret.get(0),
                body(api().getCheckLiveData(live.svideoname, "")).ret};
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(ctx, types[i]).putExtra("data", data[i]);
            // Only the more-list player is given the list position.
            if (i == 0) intent.putExtra("position", position);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(types[i].asSubclass(Activity.class), intent).setup();
            Activity player = c.get();
            pullUrl(player);
            // The short class name makes a failing wait name the player it timed out in.
            waitFor("two online in " + intent.getComponent().getShortClassName(), () -> header(player, 1).equals("2人在线"));
            // Header child 2 is the close control, and clicking it finishes the player.
            assertTrue(((LiveStreamHeader) player.findViewById(R.id.live_stream_header)).getChildAt(2).performClick());
            assertTrue(player.isFinishing());
            c.pause().stop().destroy();
            // After destroy only the anchor remains, so the next player again waits for two
            // online.
            assertEquals(1, members());
        }
    }

    /** The chat overlay made without arguments (no room): a typed message is shown, and the app goes on. */
    @Test
    public void overlayWithoutRoomShowsSentLine() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is added without arguments, so it has no room to send to.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveUIFragment()).commitNow();
        click(host, R.id.live_comment);
        ((TextView) host.findViewById(R.id.msg_edit_text)).setText("你好");
        click(host, R.id.send_msg_btn);
        // With no nickname set, the line starts directly with ": ".
        assertEquals(": 你好\n", lastLine(host));
    }

    /** The home feed with a live in it serializes whole, and a live's stream entry answers getNickname. */
    @Test
    public void feedSerializesAndALiveEntryAnswersItsNickname() throws Exception {
        anchorLiveAndViewer();
        ApolloResponse.RecommendBean feed = body(api().getRecommend());
        // writeObject throws NotSerializableException if any object nested in the feed is not
        // Serializable; the bytes themselves are discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(feed);
        // The first live's first stream entry gives null from getNickname.
        assertNull(feed.ret.LiveHot.get(0).getList().get(0).getNickname());
    }
}
