/*
 * Game activity events that the SDK passes on to the channel plug-in that registered for them.
 */
package com.melsalia.mixsdk.listener;

import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {

	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onRestart();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void onConfigurationChanged(Configuration newConfig);

	void onBackPressed();

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
