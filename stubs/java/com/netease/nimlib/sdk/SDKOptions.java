// Stand-in for the IM SDK's SDKOptions: an in-process implementation for running the app under Robolectric.
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** Where the SDK would keep its files; the in-process stand-in stores nothing. */
    public String sdkStorageRootPath;
}
