/*
 * Holds a mutable static activity list and counter shared by every caller.
 */
package com.welvafen.apollo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 1;
}
