/*
 * Stand-in for the Cocos2d-x engine's activity, which cannot be had here: no GL renderer and no
 * native library. A plain view takes the GL surface's place, and GL-thread work runs at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class Cocos2dxActivity extends Activity {

	private static Cocos2dxActivity sContext = null;

	private FrameLayout mFrameLayout = null;
	private View mGLView = null;
	private View mUpdateView = null;

	public static Cocos2dxActivity getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mFrameLayout = new FrameLayout(this);
	}

	/** There is no GL thread: the task runs on the caller's thread. */
	public void runOnGLThread(Runnable runnable) {
		// Cocos2d-x instead queues the task on its GL surface view, where it runs later on the
		// render thread; here it finishes before this method returns, on the calling thread.
		runnable.run();
	}

	public abstract void switchToShineView();

	/** Shows the game view with the update view over it; once shown, later calls change nothing. */
	public void switchToUpdateView() {
		if (mGLView != null) {
			return;
		}
		showGLView();
		TextView updateView = new TextView(this);
		updateView.setText("update");
		updateView.setTextColor(Color.WHITE);
		updateView.setGravity(Gravity.CENTER);
		mUpdateView = updateView;
		mFrameLayout.addView(mUpdateView);
	}

	public void hideUpdateView() {
		if (mUpdateView != null) {
			mFrameLayout.removeView(mUpdateView);
			mUpdateView = null;
		}
	}

	/** The activity was made again: the game view comes back without the update view. */
	public void switchToReloadGlView() {
		showGLView();
	}

	private void showGLView() {
		mFrameLayout.removeAllViews();
		mGLView = new View(this);
		mGLView.setBackgroundColor(Color.BLACK);
		mFrameLayout.addView(mGLView);
		setContentView(mFrameLayout);
	}
}
