/*
 * Robolectric tests of app start-up and of how AppActivity hands its lifecycle and crashes on to
 * other code. Each test begins with GameHost.start, which readies the Lua bridge and the auth
 * server, builds AppActivity through create, start and resume, and drains the main looper.
 * tearDown then gives back System.out, so the next test's GameHost can capture Lua output afresh.
 * The first test drives SplashActivity on the looper clock, the second records the SDK's activity
 * callbacks, and the third re-arms FSCrashHandler by reflection and crashes a thread.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;

import com.melsalia.mixsdk.JoyApplication;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.SplashActivity;
import com.melsalia.mixsdk.listener.IActivityCallback;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        // Restores the System.out that GameHost.prepare replaced and clears its saved copy.
        // Without this, the next prepare would find the copy still set, skip installing its
        // capturing stream, and collect no more Lua lines.
        GameHost.stop();
    }

    @Test
    public void splashFadesIntoTheGameActivityWhichInitializesTheSdk() throws Exception {
        // Fails early when Robolectric did not create JoyApplication as the application object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JoyApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the paused main looper's clock on by 2.5 seconds, so that delayed work the splash
        // posted within that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        // Robolectric only records the intent passed to startActivity and does not launch it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // For that reason the game activity is built here, separately from the splash.
        GameHost.start();
        // getInitStatus answers the text "1", and the resume callback must already have reached
        // Lua as this exact line.
        assertEquals("1", GameInterface.ProcessLua("getInitStatus"));
        assertTrue(GameHost.luaSaw("fsonInterfaceCallback nativeOnResume,0,"));
    }

    @Test
    public void lifecycleIsForwardedToTheSdk() throws Exception {
        // The callback is registered only after start(), so create and the first start and resume
        // are not recorded, and the expected list begins with pause.
        ActivityController<AppActivity> game = GameHost.start();
        List<String> seen = new ArrayList<>();
        JoySDK.getInstance().setActivityCallback(new IActivityCallback() {
            public void onCreate() { seen.add("create"); }
            public void onStart() { seen.add("start"); }
            public void onResume() { seen.add("resume"); }
            public void onPause() { seen.add("pause"); }
            public void onStop() { seen.add("stop"); }
            public void onRestart() { seen.add("restart"); }
            public void onDestroy() { seen.add("destroy"); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { seen.add("result " + requestCode); }
            public void onNewIntent(Intent intent) { seen.add("intent"); }
            public void onConfigurationChanged(Configuration newConfig) { seen.add("configuration"); }
            public void onBackPressed() { seen.add("back"); }
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { seen.add("permissions"); }
        });

        // Robolectric's restart() runs onRestart and then onStart, which is why the expected list
        // has restart before start.
        game.pause().stop().restart().resume().newIntent(new Intent("again"));
        game.get().startActivityForResult(new Intent("pick"), 7);
        // Delivers the result for request code 7 to onActivityResult, where the callback records
        // it as "result 7".
        shadowOf(game.get()).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        game.pause().stop().destroy();

        // configuration, back and permissions are never triggered here, so none of them may
        // appear.
        assertEquals(List.of("pause", "stop", "restart", "start", "resume", "intent", "result 7", "pause", "stop", "destroy"), seen);
        // onDestroy cleared AppActivity.instance because that activity was the current one.
        assertTrue(!AppActivity.isGameValid());
    }

    @Test
    public void uncaughtExceptionIsWrittenToCrashLogAndPassedOn() throws Exception {
        // the handler installs once a process; this test's process is new to it
        java.lang.reflect.Field installed = FSCrashHandler.class.getDeclaredField("mInit");
        installed.setAccessible(true);
        // The field is static, hence the null target; setting it to false lets init install the
        // handler again.
        installed.setBoolean(null, false);
        // Set before start(), so the crash handler finds this as the default handler when it
        // installs, and GameHost.prepare, seeing a non-null handler, keeps this one.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> GameHost.forwardedCrashes.add(e));
        // The log is written below external storage, whose root may not exist yet in Robolectric's
        // file system.
        Environment.getExternalStorageDirectory().mkdirs();
        GameHost.start();
        // The exception escapes run(), so the thread's uncaught handler deals with it before the
        // thread ends and join returns.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the game");
        });
        crashing.start();
        crashing.join();

        File log = new File(Environment.getExternalStorageDirectory(), "com.zallavan.fengshen/crash.log");
        String report = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The report must open with a time stamp and name the process, the app version and the
        // exception's toString form.
        assertTrue(report, report.startsWith("Time stamp:"));
        assertTrue(report, report.contains("Process:net.zallavan.fengshen|"));
        assertTrue(report, report.contains("App Version:net.zallavan.fengshen_1"));
        assertTrue(report, report.contains("java.lang.IllegalStateException: boom in the game"));
        // The newest forwarded exception must be this one, which shows the crash handler passes it
        // on after writing the log.
        assertEquals("boom in the game", GameHost.forwardedCrashes.get(GameHost.forwardedCrashes.size() - 1).getMessage());
    }
}
