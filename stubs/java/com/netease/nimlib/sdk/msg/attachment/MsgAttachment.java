// Stand-in for the IM SDK's MsgAttachment: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.msg.attachment;

/** Marks what a non-text message carries. */
public interface MsgAttachment {
}
