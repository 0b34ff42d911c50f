/*
 * SplashActivity's fade listener: opens the game activity when the fade ends.
 */
package com.melsalia.mixsdk;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class SplashAnimationListener implements AnimationListener {

	/**
	 * Kept from construction so that the end callback can reach the activity.
	 */
	private final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs when the fade finishes; start and repeat events are ignored, so the game activity
		// opens only here.
		activity.startGameActivity();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
