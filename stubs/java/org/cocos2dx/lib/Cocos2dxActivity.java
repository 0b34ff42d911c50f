/*
 * STAND-IN for the cocos2d-x engine's activity, which no registry serves. It loads the engine's
 * native library (here the stand-in built from stubs/jni) and runs the work handed to the GL
 * thread on the main looper, as there is no renderer here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

	static {
		System.loadLibrary("cocos2dlua");
	}

	private final Handler glHandler = new Handler(Looper.getMainLooper());

	public void runOnGLThread(Runnable runnable) {
		glHandler.post(runnable);
	}
}
