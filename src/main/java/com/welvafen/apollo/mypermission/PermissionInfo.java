package com.welvafen.apollo.mypermission;

/**
 * One permission of a request's result, as PermissionOriginResultCallBack lists them. Nothing in the
 * app reads one, so it carries no members yet.
 */
public class PermissionInfo {
}
