/*
 * Robolectric tests take a doctor from the live button through the camera and microphone request,
 * the countdown, streaming, the chat room and closing, checking the capture object, the server's
 * lists and the IM chat room along the way. Tests that press start swap Rx's computation scheduler
 * for LOOPER_CLOCK first, so the countdown's timers only run when the main looper is idled, and
 * resetRx undoes that after each test. Server state is read back through ApolloService, with onAir
 * finding a live by title. Other cases cover refused permissions, title and password rules, IM
 * being logged out, a failing or unreachable server on close, and back during the countdown.
 */
package com.welvafen.apollo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.nimlib.sdk.InProcessIM;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.model.MoreAttentionData;
import com.welvafen.apollo.api.model.MoreLiveData;
import com.welvafen.apollo.api.service.ApolloService;
import com.welvafen.apollo.widget.LiveStreamHeader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoLiveTest extends AppTestBase {
    /**
     * Camera first, then microphone: assertArrayEquals compares order, so the screen must request
     * them in exactly this order.
     */
    private static final String[] AV = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Rx timers (the countdown) on the main looper and its clock, so idling the looper moves them. */
    private static final Scheduler LOOPER_CLOCK = new Scheduler() {
        @Override
        public Worker createWorker() {
            // Every action goes to the main-thread worker, so nothing scheduled here runs until
            // the test lets the main looper run.
            final Worker w = AndroidSchedulers.mainThread().createWorker();
            return new Worker() {
                public Subscription schedule(Action0 a) { return w.schedule(a); }
                public Subscription schedule(Action0 a, long delay, TimeUnit unit) { return w.schedule(a, delay, unit); }
                // now() reads the uptime clock that Robolectric's idleFor advances, so periodic
                // timers measure time on the same clock the looper uses rather than wall time.
                public long now() { return SystemClock.uptimeMillis(); }
                public void unsubscribe() { w.unsubscribe(); }
                public boolean isUnsubscribed() { return w.isUnsubscribed(); }
            };
        }
    };

    @After
    public void resetRx() {
        // Clears both the computation-scheduler hook and any onError hook a test set, so neither
        // carries into the next test.
        RxJavaHooks.reset();
    }

    @Test
    public void doctorGoesLiveFromTheLiveButtonAndCloses() throws Exception {
        MainActivity home = open(MainActivity.class, signIn("13800000001"));
        click(home, R.id.btn_live);
        CreateLiveActivity first = open(CreateLiveActivity.class, nextStarted(home));
        // First use: camera and microphone are asked for; once granted the screen starts again.
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        assertArrayEquals(AV, asked.requestedPermissions);
        // No capture object exists until the permissions are granted.
        assertNull(first.mLSMediaCapture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AV);
        // Both grants come back under the request's own code; the screen finishes and starts
        // itself again, so the live instance is the one opened from nextStarted(first).
        first.onRequestPermissionsResult(asked.requestCode, AV, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(first.isFinishing());
        CreateLiveActivity live = open(CreateLiveActivity.class, nextStarted(first));
        lsMediaCapture capture = live.mLSMediaCapture;
        assertTrue(capture.isPreviewing());
        // The capture must preview into the layout's video_view itself.
        assertSame(live.findViewById(R.id.video_view), capture.getPreviewView());
        assertTrue(live.findViewById(R.id.room_title).isFocused());

        String title = "青光眼术后复查答疑";
        type(live, R.id.room_title, title);
        click(live, R.id.comm_tv);
        type(live, R.id.pass_et, "2468");
        // The watcher fills these two lists in step: the countdown's text and the uptime at which
        // it changed.
        final List<String> shown = new ArrayList<>();
        final List<Long> at = new ArrayList<>();
        ((TextView) live.findViewById(R.id.countdown_animation)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
                at.add(SystemClock.uptimeMillis());
            }
        });
        // Must be set before the click that creates the countdown timer; a timer made on the real
        // computation scheduler would not move with idleFor.
        RxJavaHooks.setOnComputationScheduler(s -> LOOPER_CLOCK);
        click(live, R.id.start_living_btn);
        waitFor("the countdown", () -> live.findViewById(R.id.countdown_animation).getVisibility() == View.VISIBLE);
        // Three seconds of looper time cover the ticks 3, 2, 1, 0, which are 1000 ms apart, after
        // which streaming has to have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(capture.isStreaming());
        waitForToast(live.getString(R.string.live_start));
        assertEquals("[3, 2, 1, 0]", shown.toString());
        // Four recorded texts give three gaps; with entries at t, t+1000, t+2000 and t+3000 each
        // gap is exactly 1000.
        for (int i = 1; i < 4; i++) assertEquals(1000, at.get(i) - at.get(i - 1));
        assertEquals(View.GONE, live.findViewById(R.id.countdown_animation).getVisibility());

        // On the server's live list, locked with the password typed, pushed to its URL.
        ApolloService api = APIService.appolo(live);
        MoreLiveData.MoreLive onAir = onAir(api, title);
        // A pwdcheck of "1" marks the live as locked, and the typed password must be accepted by
        // the check call with code 0.
        assertEquals("1", onAir.getPwdcheck());
        assertEquals(0, api.getCheckLiveData(onAir.getSvideoname(), "2468").execute().body().code);
        // The push URL has to be an RTMP address ending in the live's svideoname.
        assertTrue(capture.getPushUrl().startsWith("rtmp://") && capture.getPushUrl().endsWith(onAir.getSvideoname()));

        // The live room: anchor's name, camera and flash switches.
        LiveStreamHeader header = (LiveStreamHeader) live.findViewById(R.id.live_stream_header);
        // The header's first child shows the signed-in doctor's name.
        assertEquals("王明", ((TextView) header.getChildAt(0)).getText().toString());
        boolean front = capture.isFrontCamera();
        // The switch only has to flip the camera, whichever one was active before.
        click(live, R.id.camera_switch);
        assertEquals(!front, capture.isFrontCamera());
        click(live, R.id.flashlight_switch);
        assertTrue(capture.isFlashOn());

        // A viewer watches and writes in the room.
        String room = onAir.getList().get(0).sroomid;
        // One view is registered here; the finish screen's total later has to read "1".
        api.addClickNum(onAir.getSvideoname(), onAir.getNldbid(), 1, "viewer").execute();
        // A second IM account enters the live's room and posts, and the screen's chat list must
        // show the item as nick, ": ", text and a newline.
        NIMClient.getService(AuthService.class).login(new LoginInfo("viewer_1", "t1"));
        EnterChatRoomData enter = new EnterChatRoomData(room);
        enter.setNick("李观众");
        ChatRoomService rooms = NIMClient.getService(ChatRoomService.class);
        rooms.enterChatRoom(enter);
        rooms.sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(room, "医生好"), false);
        ListView chat = (ListView) live.findViewById(R.id.chat_area);
        waitFor("the viewer's message", () -> {
            for (int i = 0; i < chat.getCount(); i++) {
                if (String.valueOf(chat.getItemAtPosition(i)).equals("李观众: 医生好\n")) return true;
            }
            return false;
        });

        // The header's third child is the close control that ends the live.
        header.getChildAt(2).performClick();
        waitFor("the finished view", () -> live.findViewById(R.id.live_finish_view).getVisibility() == View.VISIBLE);
        assertEquals("1", text(live, R.id.total_tv));
        // Closing must stop both streaming and preview and release the capture.
        assertFalse(capture.isStreaming() || capture.isPreviewing());
        assertTrue(capture.isReleased());
        assertNull(onAir(api, title));
        // After closing, the title has to be gone from the living list and appear among the first
        // 100 recorded videos.
        boolean recorded = false;
        for (MoreAttentionData.AttentionData v : api.getAttDetail(1, 100).execute().body().ret) {
            recorded |= title.equals(v.slivetitle);
        }
        assertTrue(recorded);
    }

    @Test
    public void refusedPermissionsTitleRulesAndImLoggedOut() throws Exception {
        signIn("13800000001");
        CreateLiveActivity refused = open(CreateLiveActivity.class);
        // Camera granted but microphone denied: one denial is enough for the error toast and for
        // the screen to finish.
        refused.onRequestPermissionsResult(shadowOf(refused).getLastRequestedPermission().requestCode, AV,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        waitForToast(refused.getString(R.string.error_no_permission));
        assertTrue(refused.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AV);
        CreateLiveActivity live = open(CreateLiveActivity.class);
        // Starting with no title only toasts and leaves the input panel up.
        click(live, R.id.start_living_btn);
        waitForToast("请输入标题");
        assertEquals(View.VISIBLE, live.findViewById(R.id.state_input_name).getVisibility());
        click(live, R.id.comm_tv);
        assertEquals(View.GONE, live.findViewById(R.id.pass_et).getVisibility());
        // The title is longer than 30 characters; the field keeps only its first 30.
        String title = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出的字";
        type(live, R.id.room_title, title);
        assertEquals(title.substring(0, 30), text(live, R.id.room_title));
        click(live, R.id.comm_tv);
        assertEquals(View.VISIBLE, live.findViewById(R.id.pass_et).getVisibility());

        // With IM reset, creating the live fails: the error toast shows, the input panel stays,
        // nothing is listed and the capture never streams.
        InProcessIM.reset();
        click(live, R.id.start_living_btn);
        waitForToast(live.getString(R.string.error_create_live_stream_fail));
        assertEquals(View.VISIBLE, live.findViewById(R.id.state_input_name).getVisibility());
        assertNull(onAir(APIService.appolo(live), title.substring(0, 30)));
        assertFalse(live.mLSMediaCapture.isStreaming());
    }

    @Test
    public void serverErrorOnCloseIsShown() throws Exception {
        signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AV);
        CreateLiveActivity live = open(CreateLiveActivity.class);
        lsMediaCapture capture = live.mLSMediaCapture;
        type(live, R.id.room_title, "角膜塑形镜问答");
        RxJavaHooks.setOnComputationScheduler(s -> LOOPER_CLOCK);
        click(live, R.id.start_living_btn);
        // Polls until the countdown, run on the looper clock, has ended and streaming has begun.
        waitFor("the stream", capture::isStreaming);
        // The live is ended from elsewhere, so closing it here fails on the server.
        ApolloService api = APIService.appolo(live);
        MoreLiveData.MoreLive onAir = onAir(api, "角膜塑形镜问答");
        // Ending the live through the API first makes the screen's own close request fail.
        assertEquals(0, api.closeLiveStream(onAir.getSliveid(), onAir.getNldbid(), onAir.getList().get(0).sroomid,
                onAir.getSvideoname()).execute().body().code);
        // Even with the server refusing, the screen shows the server's message, releases the
        // capture and shows the finish view.
        live.onBackPressed();
        waitForToast("直播不存在或已结束");
        assertTrue(capture.isReleased());
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_finish_view).getVisibility());
        click(live, R.id.return_main_btn);
        assertTrue(live.isFinishing());
    }

    /** Two quick taps make one live; back in the countdown ends it; the closed screen leaves nothing running. */
    @Test
    public void backDuringTheCountdownLeavesNothingBehind() throws Exception {
        ActivityController<CreateLiveActivity> screen = titled("干眼症问答");
        CreateLiveActivity live = screen.get();
        View start = live.findViewById(R.id.start_living_btn);
        // Two taps in a row; the count at the end proves only one live was created.
        tap(live, start);
        tap(live, start);
        waitFor("the countdown", () -> live.findViewById(R.id.countdown_animation).getVisibility() == View.VISIBLE);
        live.onBackPressed();
        waitFor("the screen to close", live::isFinishing);
        // Drives the closed screen through to destroy before idling, so any timer left running
        // would fire into a destroyed screen.
        screen.pause().stop().destroy();
        final List<Throwable> crashes = new ArrayList<>();
        // Rx errors are collected instead of thrown; four seconds covers the rest of the
        // three-second countdown.
        RxJavaHooks.setOnError(crashes::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[]", crashes.toString());
        // Destroy leaves no capture object behind.
        assertNull(live.mLSMediaCapture);
        // the destroyed screen no longer listens for the stream's end
        View finished = live.findViewById(R.id.live_finish_view);
        // Hidden first, so that a handled broadcast would show up as the view turning visible
        // again.
        finished.setVisibility(View.GONE);
        LocalBroadcastManager.getInstance(live).sendBroadcast(new Intent(CreateLiveActivity.STREAM_FINISH));
        // Idling delivers the broadcast if any receiver were still registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, finished.getVisibility());

        ApolloService api = APIService.appolo(live);
        assertNull(onAir(api, "干眼症问答"));
        // Exactly one recorded video with this title: the double tap made one live and back ended
        // it.
        int made = 0;
        for (MoreAttentionData.AttentionData v : api.getAttDetail(1, 100).execute().body().ret) {
            made += "干眼症问答".equals(v.slivetitle) ? 1 : 0;
        }
        assertEquals(1, made);
    }

    @Test
    public void closeWithoutNetworkStillEndsTheLive() throws Exception {
        CreateLiveActivity live = titled("白内障术前问答").get();
        lsMediaCapture capture = live.mLSMediaCapture;
        click(live, R.id.start_living_btn);
        waitFor("the stream", capture::isStreaming);
        // The whole close runs while the server cannot be reached; the capture must still be
        // released and the finish view shown, with the network-error toast.
        withBackendDown(() -> {
            live.onBackPressed();
            waitForToast(live.getString(R.string.common_network_error));
            assertTrue(capture.isReleased());
            assertEquals(View.VISIBLE, live.findViewById(R.id.live_finish_view).getVisibility());
        });
    }

    /** A signed-in doctor's go-live screen with the title typed; the countdown runs on the looper clock. */
    private static ActivityController<CreateLiveActivity> titled(String title) {
        signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AV);
        // setup runs create, start and resume; permissions were granted just before, so the
        // capture object exists at once.
        ActivityController<CreateLiveActivity> screen = Robolectric.buildActivity(CreateLiveActivity.class).setup();
        type(screen.get(), R.id.room_title, title);
        // Set before the test's click on start, so the countdown timer is made on the looper
        // clock.
        RxJavaHooks.setOnComputationScheduler(s -> LOOPER_CLOCK);
        return screen;
    }

    /**
     * Sets the text directly, without key events or focus.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Scans only the first page of 100 living entries and returns the first with an equal title,
     * or null if none matches.
     */
    private static MoreLiveData.MoreLive onAir(ApolloService api, String title) throws Exception {
        for (MoreLiveData.MoreLive l : api.getLivingDetail(1, 100).execute().body().ret) {
            if (title.equals(l.getSlivetitle())) return l;
        }
        return null;
    }
}
