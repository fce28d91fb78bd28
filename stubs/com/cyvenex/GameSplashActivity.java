/*
 * Stand-in for the sign-in/billing SDK's splash screen, which cannot be had here: a plain screen in
 * the game's colour for a moment, then the game's onSplashStop.
 */
package com.cyvenex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class GameSplashActivity extends Activity {

	public static final long SPLASH_TIME_MS = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, SPLASH_TIME_MS);
	}

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();
}
