/*
 * The game activity that SplashActivity opens. It installs the crash handler, hands itself to
 * GameInterface and forwards its lifecycle, results and keys there; back and key presses reach
 * the activity's default handling only when GameInterface leaves them (answers 0).
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	public static AppActivity instance = null;

	/**
	 * True while the game activity exists, so callbacks to the game are dropped after it is gone.
	 */
	public static boolean isGameValid() {
		return instance != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		FSCrashHandler.getInstance().init(this);
		GameInterface.init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GameInterface.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameInterface.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameInterface.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameInterface.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameInterface.onRestart();
	}

	@Override
	protected void onDestroy() {
		GameInterface.destroyInterface();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameInterface.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		GameInterface.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GameInterface.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		GameInterface.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		GameInterface.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		GameInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		if (GameInterface.onBackPressed() == 0) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (GameInterface.onKeyDown(keyCode, event) != 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
