// Stand-in for the IM SDK's ChatRoomService: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

/** Chat rooms shared by every account of this process; all acts are done as the logged-in account. */
public interface ChatRoomService {
    /** Adds the logged-in account to the room (made on first entry); fails with 403 when nobody is logged in. */
    AbortableFuture<ChatRoomInfo> enterChatRoom(EnterChatRoomData data);

    void exitChatRoom(String roomId);

    /** Fails with 404 for a room nobody ever entered. */
    AbortableFuture<ChatRoomInfo> fetchRoomInfo(String roomId);

    /** Fails with 403 when the sender is not in the room, 404 for an unknown room. */
    AbortableFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);
}
