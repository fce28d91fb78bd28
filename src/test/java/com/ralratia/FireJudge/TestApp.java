/*
 * Drives activity launches for the tests. startSplash builds the splash; startGame advances the
 * main looper past the splash delay and builds FireJudge from the intent the splash fired;
 * awaitEngineView idles until the logo fade has given way to the engine view. start chains all
 * three, and screen and saveScreen read and render what an activity shows.
 */
package com.ralratia.FireJudge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenex.GameSplashActivity;
import com.ralratia.util.ShineView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * The host's part of a start: Android launching the app, as Robolectric plays it.
 */
public class TestApp {

	public static SplashActivity startSplash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/** The splash's time passes; the activity it starts is made. */
	public static FireJudge startGame(SplashActivity splash) {
		// Advancing the looper clock by exactly the splash time fires its delayed start without
		// waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameSplashActivity.SPLASH_TIME_MS));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		// The splash must finish itself when it starts the game.
		assertTrue(splash.isFinishing());
		return Robolectric.buildActivity(FireJudge.class, intent).setup().get();
	}

	/** Runs the main looper while the logo fades, until the engine view shows. */
	public static void awaitEngineView(Activity activity) throws InterruptedException {
		// Gives up after 15 seconds without failing; callers notice through their own checks on
		// the screen.
		long end = System.currentTimeMillis() + 15000;
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		} while (screen(activity) instanceof ShineView && System.currentTimeMillis() < end);
		// both fades (the direct one and the one after the SDK's init) end within a frame or two
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static FireJudge start() throws InterruptedException {
		FireJudge game = startGame(startSplash());
		awaitEngineView(game);
		return game;
	}

	public static View screen(Activity activity) {
		// The first child of the content frame is the view passed to setContentView.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Draws the activity's window into target/screens/NAME.png. */
	public static File saveScreen(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// Measured and laid out at the display size first, so the drawing has the full size even
		// when no layout pass has run.
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Relative to the working directory of the test run; mkdirs creates the folder on first
		// use.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
