// Stand-in for the IM SDK's AbortableFuture: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk;

/** A request already carried out; setCallback delivers its outcome on the main thread. */
public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
