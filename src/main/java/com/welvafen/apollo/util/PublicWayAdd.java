/*
 * Same shape as PublicWay: a separate shared static activity list and counter.
 */
package com.welvafen.apollo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWayAdd {
	
	public static List<Activity> actList = new ArrayList<Activity>();
	public static int readnum = 1;
}
