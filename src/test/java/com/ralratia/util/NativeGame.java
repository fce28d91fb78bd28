/*
 * Stands in for the native side under Robolectric: shadowing SdkJniHelper replaces its native
 * callbacks with methods that append one text entry per call to a shared list, which tests clear
 * and compare.
 */
package com.ralratia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the native game: records each callback that SdkJniHelper's native methods receive, as
 * "name,arg,arg…".
 */
@Implements(SdkJniHelper.class)
public class NativeGame {

	/**
	 * Synchronized because callbacks can arrive from threads other than the test's, such as the
	 * delayed account switch.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	protected static void exitCallBack(String retCode, String retMsg) {
		calls.add("exit," + retCode + "," + retMsg);
	}

	@Implementation
	protected static void logoutCallBack(String retCode, String retMsg) {
		calls.add("logout," + retCode + "," + retMsg);
	}

	@Implementation
	protected static void payCallBack(String retCode, String retMsg) {
		calls.add("pay," + retCode + "," + retMsg);
	}

	@Implementation
	protected static void loginCallBack(String userCode, String userName, String sid) {
		calls.add("login," + userCode + "," + userName + "," + sid);
	}
}
