// Stand-in for the IM SDK's client and server: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every service, with the state of the whole process: the logged-in account and its status, and the
 * chat rooms by id (member account -> nick). One process may act as several accounts in turn (the
 * one last logged in is the current one); a message observer belongs to the account current when
 * it was registered. Callbacks and events are delivered on the main thread.
 */
public final class InProcessIM implements AuthService, AuthServiceObserver, MsgService, ChatRoomService,
        ChatRoomServiceObserver {

    static final InProcessIM INSTANCE = new InProcessIM();

    private static final int CODE_BAD_LOGIN = 400;
    private static final int CODE_FORBIDDEN = 403;
    private static final int CODE_NOT_FOUND = 404;

    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final Map<Observer<List<ChatRoomMessage>>, String> messageObservers = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> rooms = new HashMap<>();
    /** Kept as registered: no P2P or team message passes through this stand-in. */
    private final List<IMMessageFilter> messageFilters = new ArrayList<>();

    private InProcessIM() {
    }

    /** The account messages are built and sent from, null when nobody is logged in. */
    public static synchronized String currentAccount() {
        return INSTANCE.account;
    }

    /** For tests: forget the login, the rooms and every observer, as in a fresh process. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.status = StatusCode.UNLOGIN;
            INSTANCE.account = null;
            INSTANCE.statusObservers.clear();
            INSTANCE.messageObservers.clear();
            INSTANCE.rooms.clear();
            INSTANCE.messageFilters.clear();
        }
    }

    /** The account signed in on another device: this client is pushed off (KICKOUT) and told so. */
    public static void kickOut() {
        synchronized (INSTANCE) {
            INSTANCE.account = null;
            INSTANCE.status = StatusCode.KICKOUT;
            for (final Observer<StatusCode> observer : INSTANCE.statusObservers) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        observer.onEvent(StatusCode.KICKOUT);
                    }
                });
            }
        }
    }

    synchronized void init(LoginInfo info) {
        if (isValid(info)) {
            account = info.getAccount();
            status = StatusCode.LOGINED;
        } else {
            account = null;
            status = StatusCode.UNLOGIN;
        }
    }

    synchronized StatusCode getStatus() {
        return status;
    }

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (!isValid(info)) {
            return new Done<>(null, CODE_BAD_LOGIN);
        }
        account = info.getAccount();
        status = StatusCode.LOGINED;
        for (final Observer<StatusCode> observer : statusObservers) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    synchronized (InProcessIM.this) {
                        if (!statusObservers.contains(observer)) {
                            return;
                        }
                    }
                    observer.onEvent(StatusCode.LOGINED);
                }
            });
        }
        return new Done<>(info, 0);
    }

    @Override
    public synchronized void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.remove(observer);
        if (register) {
            statusObservers.add(observer);
        }
    }

    @Override
    public synchronized void registerIMMessageFilter(IMMessageFilter filter) {
        messageFilters.add(filter);
    }

    @Override
    public synchronized AbortableFuture<ChatRoomInfo> enterChatRoom(EnterChatRoomData data) {
        if (status != StatusCode.LOGINED) {
            return new Done<>(null, CODE_FORBIDDEN);
        }
        if (TextUtils.isEmpty(data.getRoomId())) {
            return new Done<>(null, CODE_NOT_FOUND);
        }
        Map<String, String> members = rooms.get(data.getRoomId());
        if (members == null) {
            members = new LinkedHashMap<>();
            rooms.put(data.getRoomId(), members);
        }
        // Without a nick the account stands for it.
        final String nick = TextUtils.isEmpty(data.getNick()) ? account : data.getNick();
        members.put(account, nick);
        notifyMembers(data.getRoomId(), account, nick, NotificationType.ChatRoomMemberEnter);
        return new Done<>(new ChatRoomInfo(members.size()), 0);
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        final Map<String, String> members = rooms.get(roomId);
        if (members != null && account != null && members.containsKey(account)) {
            notifyMembers(roomId, account, members.remove(account), NotificationType.ChatRoomMemberExit);
        }
    }

    @Override
    public synchronized AbortableFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        final Map<String, String> members = rooms.get(roomId);
        if (members == null) {
            return new Done<>(null, CODE_NOT_FOUND);
        }
        return new Done<>(new ChatRoomInfo(members.size()), 0);
    }

    @Override
    public synchronized AbortableFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        final Map<String, String> members = rooms.get(message.getSessionId());
        if (members == null) {
            return new Done<>(null, CODE_NOT_FOUND);
        }
        final String from = message.getFromAccount();
        if (from == null || !members.containsKey(from)) {
            return new Done<>(null, CODE_FORBIDDEN);
        }
        // Receivers get the message stamped with the nick the sender entered the room with.
        deliver(new ChatRoomMessage(message.getSessionId(), from, message.getMsgType(), message.getContent(),
                message.getAttachment(), members.get(from)), from);
        return new Done<>(null, 0);
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        if (register) {
            messageObservers.put(observer, account);
        } else {
            messageObservers.remove(observer);
        }
    }

    private void notifyMembers(String roomId, String operator, String nick, NotificationType type) {
        deliver(new ChatRoomMessage(roomId, operator, MsgTypeEnum.notification, null,
                new ChatRoomNotificationAttachment(type, operator, nick), nick), operator);
    }

    /** Hands the message to the observers of the room's members other than the sender. */
    private void deliver(ChatRoomMessage message, String sender) {
        final Map<String, String> members = rooms.get(message.getSessionId());
        final List<ChatRoomMessage> event = Collections.singletonList(message);
        for (Map.Entry<Observer<List<ChatRoomMessage>>, String> entry : messageObservers.entrySet()) {
            final String owner = entry.getValue();
            if (owner == null || owner.equals(sender) || !members.containsKey(owner)) {
                continue;
            }
            final Observer<List<ChatRoomMessage>> observer = entry.getKey();
            onMain(new Runnable() {
                @Override
                public void run() {
                    synchronized (InProcessIM.this) {
                        if (!messageObservers.containsKey(observer)) {
                            return;
                        }
                    }
                    observer.onEvent(event);
                }
            });
        }
    }

    private static boolean isValid(LoginInfo info) {
        return info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A request already carried out: a code of 0 is success with the value, any other a failure. */
    private static final class Done<T> implements AbortableFuture<T> {
        private final T value;
        private final int code;

        Done(T value, int code) {
            this.value = value;
            this.code = code;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        callback.onSuccess(value);
                    } else {
                        callback.onFailed(code);
                    }
                }
            });
        }
    }
}
