/*
 * Splash screen that finds its layout, image view and drawable by resource name, fades the image
 * in over two seconds and registers a SplashAnimationListener. startGameActivity opens the activity
 * class named by the string resource JoySDK_Game_Activity and then finishes the splash.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class SplashActivity extends Activity {

	private static final String SPLASH_LAYOUT = "joy_splash";

	/**
	 * 闪屏图片id
	 */
	private static final String SPLASH_IMAGE = "joy_splash_img";

	ImageView mImage = null;
	int index = 0;
	String defaultName = SPLASH_LAYOUT;
	String imageName = SPLASH_IMAGE;

	final void appendAnimation() {
		AlphaAnimation am = new AlphaAnimation(0.0f, 1.0f);
		// With a repeat count of zero, reverse mode has no effect, so the fade plays once from
		// transparent to opaque.
		am.setRepeatMode(Animation.REVERSE);
		am.setRepeatCount(0);
		am.setDuration(2000);
		mImage.setBackgroundResource(this.getResources().getIdentifier(
				imageName, "drawable", this.getPackageName()));
		mImage.setAnimation(am);
		am.setAnimationListener(new SplashAnimationListener(this));
	}

	final void startGameActivity() {
		try {
			Class<?> clz = Class.forName(this.getResources().getString(
					this.getResources().getIdentifier("JoySDK_Game_Activity",
							"string", this.getPackageName())));
			this.startActivity(new Intent(this, clz));
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this.getResources().getIdentifier(SPLASH_LAYOUT,
				"layout", this.getPackageName()));
		mImage = (ImageView) findViewById(this.getResources().getIdentifier(
				SPLASH_IMAGE, "id", this.getPackageName()));
		// This must come after the findViewById above, because appendAnimation dereferences
		// mImage.
		appendAnimation();
	}

}
