// Stand-in for the IM SDK's IMMessageFilter: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
