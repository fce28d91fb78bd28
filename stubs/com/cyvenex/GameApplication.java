/*
 * Stand-in for the sign-in/billing SDK's application base, which cannot be had here: it starts the
 * crash collector.
 */
package com.cyvenex;

import android.app.Application;

import com.cyvenex.ex.ExCollector;

public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ExCollector.init(this);
	}
}
