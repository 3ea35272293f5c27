// Stand-in for the IM SDK's MessageNotifierCustomization: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Texts of the notification shown for an incoming message. */
public interface MessageNotifierCustomization {
    String makeNotifyContent(String nick, IMMessage message);

    String makeTicker(String nick, IMMessage message);
}
