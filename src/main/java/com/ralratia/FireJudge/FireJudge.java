/*
 * The game's launch activity on the Cocos2d-x base: on create it points Device at itself and sets
 * up the SDK bridge, and it replaces its content with a logo fade when the engine asks.
 */
package com.ralratia.FireJudge;

import android.os.Bundle;

import com.ralratia.util.Device;
import com.ralratia.util.SdkJniHelper;
import com.ralratia.util.ShineView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FireJudge extends Cocos2dxActivity {
	
	/**
	 * Device reads this activity; the SDK bridge is made here, once: a later onCreate keeps the
	 * first one and reloads the GL view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each creation overwrites this, so Device always reads the newest instance.
		Device.context = this;
		SdkJniHelper.initSDK(new NoSdkJniHelper(), "", false);
	}
	
	/**
	 * Shows the logo fade; when it ends, the fade itself switches to the update view.
	 */
	@Override
	public void switchToShineView() {
		ShineView shineView = new ShineView(this);
		setContentView(shineView);
		shineView.startShine();
	}
}
