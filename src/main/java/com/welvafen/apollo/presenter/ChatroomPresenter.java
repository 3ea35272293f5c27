/*
 * Drives a NIM chat room screen: enterChatroom joins a room and registers a listener that forwards
 * incoming messages to the view, and a successful join starts polling room info for the view.
 * sendMessage posts text to the room, and exitRoom leaves it, stops the poller and removes the
 * listener. enterChatroom must run first, since the other calls use the room id it stores.
 */
package com.welvafen.apollo.presenter;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.welvafen.apollo.util.MyLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChatroomPresenter extends BasePresenter<ChatroomPresenter.ChatroomPresenterView> {

    private String mChatRoomId;
    private String mNickName;
    /**
     * Seconds between room info fetches; with the startWith seed, fetches run at about 0, 5, 10
     * seconds and so on after a successful join.
     */
    private static final long CHECK_ONLINE_USER_INFO_DURATION = 5l;
    /**
     * Stop flag read by takeUntil on every tick; reset to false each time polling starts.
     */
    private Boolean mPauseCheckOnlineUser = false;
    /**
     * Kept so exitRoom unregisters the same instance; a repeated enterChatroom call replaces it,
     * so only the latest listener is unregistered.
     */
    private MyChatRoomMessageObserver mReceiveMessageObserver;
    private Subscription mCheckOnlineUser;

    public void enterChatroom(String nickName, String roomId) {
        mChatRoomId = roomId;
        mNickName = nickName;
        EnterChatRoomData data = new EnterChatRoomData(mChatRoomId);
        data.setNick(nickName);
        MyLog.get().info("Trying to enter chatRoom {}", mChatRoomId);
        // Polling starts only from onSuccess; a failed or thrown join is just logged.
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
                MyLog.get().info("enterChatRoom {} {}", mChatRoomId, param);

                scheduleFetchOnlineUser();
            }

            @Override
            public void onFailed(int code) {
                MyLog.get().error("EnterChatRoom Fail {} {}", mChatRoomId, code);
            }

            @Override
            public void onException(Throwable throwable) {
                MyLog.get().error("EnterChatRoom Fail", throwable);
            }
        });
        // Registered without waiting for the join result, so the listener is active even if the
        // join fails.
        mReceiveMessageObserver = new MyChatRoomMessageObserver();
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(mReceiveMessageObserver, true);
    }

    // Polls the room info periodically until exitRoom() sets the pause flag and ends this poller;
    // failures deliver null.
    private void scheduleFetchOnlineUser() {
        mPauseCheckOnlineUser = false;
        // interval first fires after a full period, so startWith adds an immediate tick for an
        // at-once fetch.
        mCheckOnlineUser = Observable.interval(CHECK_ONLINE_USER_INFO_DURATION, TimeUnit.SECONDS)
                .startWith(1l)
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        // takeUntil passes the tick on which this turns true and then completes,
                        // so exitRoom also unsubscribes to stop any further fetch at once.
                        return mPauseCheckOnlineUser;
                    }
                })
                .flatMap(new Func1<Long, Observable<ChatRoomInfo>>() {
                    @Override
                    public Observable<ChatRoomInfo> call(Long aLong) {
                        // Wraps the callback-based fetch in a one-item Observable so flatMap
                        // merges one fetch per tick into the stream.
                        return Observable.create(new Observable.OnSubscribe<ChatRoomInfo>() {
                            @Override
                            public void call(final Subscriber<? super ChatRoomInfo> subscriber) {
                                NIMClient.getService(ChatRoomService.class).fetchRoomInfo(mChatRoomId).setCallback(new RequestCallback<ChatRoomInfo>() {
                                    @Override
                                    public void onSuccess(ChatRoomInfo param) {
                                        subscriber.onNext(param);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        // Failures emit null instead of onError so one failed
                                        // fetch does not end the poller; the view must accept a
                                        // null room info.
                                        subscriber.onNext(null);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        subscriber.onNext(null);
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        });
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChatRoomInfo>() {
            @Override
            public void call(ChatRoomInfo chatRoomInfo) {
                mView.onChatRoomInfoMessage(chatRoomInfo);
            }
        });
    }

    /**
     * The poller and listener steps are skipped when they were never set up, for example the
     * poller after a failed join.
     */
    public void exitRoom() {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(mChatRoomId);
        mPauseCheckOnlineUser = true;
        if (mCheckOnlineUser != null) {
            mCheckOnlineUser.unsubscribe();
        }
        if(mReceiveMessageObserver != null) {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(mReceiveMessageObserver, false);
        }
    }

    /**
     * Uses the room id stored by enterChatroom; nothing here checks that the room was entered.
     */
    public void sendMessage(String msg) {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(mChatRoomId, msg);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, true);
    }

    /**
     * Forwards each message of a batch to the view in list order; an empty batch forwards nothing.
     */
    class MyChatRoomMessageObserver implements Observer<List<ChatRoomMessage>> {

        @Override
        public void onEvent(List<ChatRoomMessage> chatRoomMessages) {

            for (ChatRoomMessage message : chatRoomMessages) {
                mView.onMessage(message);
            }
        }
    }

    public interface ChatroomPresenterView {
        void onChatRoomInfoMessage(ChatRoomInfo roomInfo);

        void onMessage(ChatRoomMessage chatRoomMessage);
    }
}
