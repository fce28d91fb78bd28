/*
 * Splash screen on a white background that opens the FireJudge activity when the splash ends, then
 * finishes itself.
 */
package com.ralratia.FireJudge;

import android.content.Intent;
import android.graphics.Color;

import com.cyvenex.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
	@Override
	public void onSplashStop() {
		Intent intent = new Intent(this, FireJudge.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
}
