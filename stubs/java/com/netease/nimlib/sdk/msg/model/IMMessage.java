// Stand-in for the IM SDK's IMMessage: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public interface IMMessage {
    /** Null for a plain text message. */
    MsgAttachment getAttachment();
}
