// Stand-in for the IM SDK's ChatRoomMessageBuilder: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InProcessIM;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ChatRoomMessageBuilder {

    /** A text message from the logged-in account; the sender's nick is added when it is sent. */
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new ChatRoomMessage(roomId, InProcessIM.currentAccount(), MsgTypeEnum.text, text, null, null);
    }
}
