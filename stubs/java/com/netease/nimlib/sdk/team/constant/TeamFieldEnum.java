// Stand-in for the IM SDK's TeamFieldEnum: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk.team.constant;

/** Team fields a change notification can name (only the one the app checks). */
public enum TeamFieldEnum {
    ICON
}
