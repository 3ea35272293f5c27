// Stand-in for the IM SDK's StatusCode: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk;

/** Online status of the client. */
public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    LOGINED,
    /** Logged in elsewhere and pushed off. */
    KICKOUT,
    /** The account is barred. */
    FORBIDDEN,
    /** The token was refused. */
    PWD_ERROR;

    /** True for the states after which the client does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
