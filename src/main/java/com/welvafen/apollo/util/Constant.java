/*
 * Shared constants: key strings for the user id and login token, a live API base address, tab
 * flags that BottomContrlPanel and ImageText switch on, and tab label strings.
 */
package com.welvafen.apollo.util;

public class Constant {

	public static final String USER_ID = "apNid";
	public static final String USER_LOGIN_TOKEN = "auToken";
	
	public static final String liveUrl = "http://live-server.example/Api";
	
	public static final int TAB_FLAG_HOME 	= 0x00000001;
	public static final int TAB_FLAG_RADIO 	= 0x00000002;
	public static final int TAB_FLAG_MY 	= 0x00000010;
	
	public static final String FRAGMENT_FLAG_HOME = "推荐";
	public static final String FRAGMENT_FLAG_MY   = "我的";
	
}
