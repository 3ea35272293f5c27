/*
 * Delivers permission results as three PermissionInfo lists: granted, denied, rationale.
 */
package com.welvafen.apollo.mypermission;

import java.util.List;

public interface PermissionOriginResultCallBack {
    void onResult(List<PermissionInfo> grant, List<PermissionInfo> denied, List<PermissionInfo> rational);
}
