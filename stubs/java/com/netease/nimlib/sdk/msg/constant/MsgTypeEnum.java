// Stand-in for the IM SDK's MsgTypeEnum: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    notification
}
