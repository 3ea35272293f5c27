/*
 * Intent extra key names; interface fields are implicitly public static final, so each is a
 * constant.
 */
package com.welvafen.apollo.util;

public interface Extras {
    static String EXTRA_ACCOUNT   = "account";               // 账号
    static String EXTRA_FROM      = "from";
    static String EXTRA_DATA      = "data";
    static String EXTRA_JUMP_P2P  = "EXTRA_JUMP_P2P";
    static String EXTRA_FROM_NOTIFICATION  = "from_notification"; // 从消息通知来
}
