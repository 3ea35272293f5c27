// Stand-in for the IM SDK's ChatRoomServiceObserver: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface ChatRoomServiceObserver {
    /**
     * The observer belongs to the account logged in when it is registered, and receives what other
     * members send to the rooms that account is in. register false removes it.
     */
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);
}
