// Stand-in for the IM SDK's AuthService: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** Succeeds for a non-empty account and token, which then becomes the logged-in account. */
    AbortableFuture<LoginInfo> login(LoginInfo info);
}
