/*
 * Stand-in for the sign-in/billing SDK's log helper, which cannot be had here.
 */
package com.cyvenex.utility;

import android.util.Log;

public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
