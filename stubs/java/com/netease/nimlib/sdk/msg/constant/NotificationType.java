// Stand-in for the IM SDK's NotificationType: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.msg.constant;

/** Kind of a notification message; the numbers are this stand-in's own. */
public enum NotificationType {
    ChatRoomMemberEnter(1),
    ChatRoomMemberExit(2),
    ChatRoomCommonAdd(3);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
