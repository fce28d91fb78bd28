/*
 * Logs a throwable with its stack trace under one fixed tag.
 */
package com.cyvenex.ex;

import android.util.Log;

public class ExUtils {

	private static final String TAG = "BaseLib ExU";

	public static void printThrowableInfo(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
