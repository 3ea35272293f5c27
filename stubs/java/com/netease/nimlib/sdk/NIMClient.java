// Stand-in for the IM SDK's NIMClient: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Entry point. The services are served by {@link InProcessIM}, which keeps all state inside this
 * process.
 */
public final class NIMClient {

    private NIMClient() {
    }

    /**
     * With a login info holding an account and a token that account is logged in (LOGINED);
     * otherwise the client stays UNLOGIN. The options are accepted and not used: nothing is stored.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        InProcessIM.INSTANCE.init(info);
    }

    public static StatusCode getStatus() {
        return InProcessIM.INSTANCE.getStatus();
    }

    /** Returns the implementation of a service interface (AuthService, MsgService, ChatRoomService and their observers). */
    public static <T> T getService(Class<T> clazz) {
        if (clazz.isInstance(InProcessIM.INSTANCE)) {
            return clazz.cast(InProcessIM.INSTANCE);
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }
}
