/*
 * Stand-in for the sign-in/billing SDK's entry point, which cannot be had here: init succeeds and
 * sends the crash logs of earlier runs; exit succeeds.
 */
package com.cyvenex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyvenex.ex.ExCollector;
import com.cyvenex.utility.LogUtil;

public class Sdk {

	private static final String TAG = "Sdk";

	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String appCode, String appKey) {
		LogUtil.d(TAG, "init appCode=" + appCode);
		// Posted: the caller sets its notifiers after this call returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (Platform.getInstance().getInitNotifier() != null) {
					Platform.getInstance().getInitNotifier().onSuccess();
				}
			}
		});
		ExCollector.uploadExLogContent();
	}

	public void exit(Activity activity) {
		if (Platform.getInstance().getExitNotifier() != null) {
			Platform.getInstance().getExitNotifier().onSuccess();
		}
	}
}
