// Stand-in for the IM SDK's ChatRoomMessageExtension: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.chatroom.model;

/** What a received chat room message tells about its sender. */
public class ChatRoomMessageExtension {
    private final String senderNick;

    public ChatRoomMessageExtension(String senderNick) {
        this.senderNick = senderNick;
    }

    public String getSenderNick() {
        return senderNick;
    }
}
