// Stand-in for the IM SDK's MsgService: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.team.model.IMMessageFilter;

public interface MsgService {
    void registerIMMessageFilter(IMMessageFilter filter);
}
