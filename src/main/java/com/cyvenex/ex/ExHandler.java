/*
 * Chains into the process-wide uncaught-exception handler: init stores the current default and
 * installs this one, and each crash is saved through ExCollector before the stored handler runs.
 */
package com.cyvenex.ex;

import android.content.Context;

/**
 * Default handler for uncaught exceptions: reports the crash, then hands it to the handler that
 * was there before, so the app ends as it would have.
 */
public class ExHandler implements Thread.UncaughtExceptionHandler {

	private static ExHandler instance = null;

	private Thread.UncaughtExceptionHandler defaultHandler = null;

	public static synchronized ExHandler getInstance(Context context) {
		if (instance == null) {
			instance = new ExHandler();
		}
		return instance;
	}

	public void init() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// Reporting comes first so the record is written before the earlier handler can end the
		// process.
		ExCollector.reportError(e, new ExNode("uncaught in thread " + thread.getName()));
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, e);
		}
	}
}
