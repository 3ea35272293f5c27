// Stand-in for the IM SDK's RequestCallback: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk;

/** Outcome of a request; called on the main thread. */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
