// Stand-in for the IM SDK's Observer: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk;

/** Receives events; called on the main thread. */
public interface Observer<T> {
    void onEvent(T event);
}
