// Stand-in for the streaming SDK's lsMessageHandler: an in-process implementation for running the app under Robolectric.
package com.netease.LSMediaCapture;

/** Receives the capture's event messages. */
public interface lsMessageHandler {
    void handleMessage(int msg, Object obj);
}
