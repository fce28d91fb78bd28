/*
 * Walks the launch as a user sees it: splash, logo fade in the game activity, then the engine view
 * with its update overlay, drawing each screen to a PNG on the way. It runs in landscape with
 * native graphics so the saved images are real renders.
 */
package com.ralratia.FireJudge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralratia.util.Device;
import com.ralratia.util.SdkJniHelper;
import com.ralratia.util.ShineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a person launching the app sees it: each screen is printed and drawn to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartAppTest {

	@Test
	public void launcherShowsSplashThenLogoFadeThenEngineView_thenTheGameHidesTheUpdateView() throws Exception {
		assertNotNull("crash handlers installed by the application", Thread.getDefaultUncaughtExceptionHandler());

		SplashActivity splash = TestApp.startSplash();
		// The splash's content view has a plain white background.
		assertEquals(Color.WHITE, ((ColorDrawable) TestApp.screen(splash).getBackground()).getColor());
		show(splash, "1-splash");

		FireJudge game = TestApp.startGame(splash);
		assertSame(game, Device.context);
		assertNotNull(SdkJniHelper.getSdkInterface());
		assertTrue(TestApp.screen(game) instanceof ShineView);
		// Real time passes before idling, so the fade has moved on when it is drawn.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		show(game, "2-logo-fade");

		TestApp.awaitEngineView(game);
		ViewGroup engine = (ViewGroup) TestApp.screen(game);
		// The engine layout holds the GL view plus, as its second child, a TextView reading
		// "update".
		assertEquals(2, engine.getChildCount());
		assertEquals("update", ((TextView) engine.getChildAt(1)).getText().toString());
		show(game, "3-engine");

		// the native game, its update done, takes the update view away
		Device.hideUpdateView();
		// The child count is checked only after idling, so a removal posted to the main looper has
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, engine.getChildCount());
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("screen " + name + ": " + activity.getClass().getSimpleName() + " shows "
				+ TestApp.screen(activity).getClass().getSimpleName() + ", drawn to " + TestApp.saveScreen(activity, name));
	}
}
