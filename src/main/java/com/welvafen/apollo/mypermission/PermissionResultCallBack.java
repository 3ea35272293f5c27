/*
 * Callback contract for permission requests: granted, with or without names, denied, and a
 * rationale shown before requesting.
 */
package com.welvafen.apollo.mypermission;

public interface PermissionResultCallBack {
    void onPermissionGranted();

    void onPermissionGranted(String... permissions);

    void onPermissionDenied(String... permissions);

    /**
     * 显示权限解释在申请之前，给予用户选择是否继续申请的机会
     */
    void onRationalShow(String... permissions);
}
