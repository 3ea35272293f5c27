// Stand-in for the IM SDK's ChatRoomInfo: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.chatroom.model;

/** A room as it was when fetched. */
public class ChatRoomInfo {
    private final int onlineUserCount;

    public ChatRoomInfo(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    /** Number of members in the room. */
    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
