/*
 * Splash view that draws an asset logo centred on a white background, fades it in and then out,
 * and then asks the Cocos2dx activity to switch to its update view. `startShine` runs a background
 * thread that steps `mAlpha` and posts `invalidate()` to the UI thread after each step. `onDraw`
 * then paints the logo with the current alpha.
 */
package com.ralratia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ShineView extends View {
	private static final String TAG = "UpdateView";
	private final Bitmap bitmapPlatform = null;
	/**
	 * Null when the asset is missing or undecodable; onDraw then draws only the white background.
	 */
	private Bitmap bitmapLogo = null;

	private int mAlpha = 1;
	private final Rect rtDst = new Rect();
	private final Paint paint = new Paint();

	public ShineView(Context in_context) {
		super(in_context);

        VersionManager manager = new VersionManager();

        String shine_logo_file = "companyLogo.png";
		bitmapLogo = Device.getImageFromAssetsFile(shine_logo_file);

		Log.d(TAG, "ShineView");
	}

	public void startShine() {
		new Thread() {

			@Override
			public void run() {
				try {
					// Fade-in steps alpha 1, 8, … 253 (37 frames); with the fade-out's 37 frames
					// at 33 ms each, the whole animation lasts about 2.4 s.
					for (int i = 1; i < 256; i = i + 7) {
						mAlpha = i;
						Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								invalidate();
							}
						});
						Thread.sleep(33);
					}

					// Stops at alpha 3, because the next step would go to -4, which fails the loop
					// test.
					for (int i = 255; i > 0; i = i - 7) {
						mAlpha = i;
						Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								invalidate();
							}
						});
						Thread.sleep(33);
					}

					// Posted only after both loops finish; an exception in the thread skips the
					// switch.
					Cocos2dxActivity.getContext().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Cocos2dxActivity.getContext().switchToUpdateView();//launch cocos 2d x
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);

		float height = canvas.getHeight();
		float width = canvas.getWidth();

		// Scales relative to a 1280-pixel-wide layout, e.g. a 1920-wide canvas gives 1.5, so a
		// 400×200 logo is drawn 600×300 at x = (1920 − 600) / 2 = 660.
		float scaleApp = width / 1280;

		// Logo 居中绘制
		if (null != bitmapLogo) {
			float appheight = bitmapLogo.getHeight();
			float appwidth = bitmapLogo.getWidth();
			float x = (width - appwidth * scaleApp) / 2;
			float y = (height - appheight * scaleApp) / 2;
			this.rtDst.set((int) x
                            , (int) y
                            , (int) (appwidth * scaleApp + x)
                            , (int) (appheight * scaleApp + y));
			// Applies the alpha that the startShine thread last stored.
			this.paint.setAlpha(this.mAlpha);
			canvas.drawBitmap(bitmapLogo, null, this.rtDst, this.paint);
		}
	}
}
