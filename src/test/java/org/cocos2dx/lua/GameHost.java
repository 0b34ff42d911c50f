package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import authserver.AuthServer;
import com.melsalia.mixsdk.JoySDK;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays Android and the engine for the tests: starts the game activity and keeps what reaches the Lua side. */
final class GameHost {

    /** Lines the engine's native side printed ("[lua] ..."). */
    static final List<String> lua = new ArrayList<>();
    /** Exceptions that reached the default handler behind the crash handler. */
    static final List<Throwable> forwardedCrashes = new ArrayList<>();

    private static PrintStream original;

    static ActivityController<AppActivity> start() throws Exception {
        prepare();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller;
    }

    /** Everything but the game activity: a fresh Lua bridge, the auth server and the Lua side's output. */
    static void prepare() throws Exception {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwardedCrashes.add(e));
        }
        GameInterface.mInterface = GameOtherInterface.createInstance();
        GameInterface.m_soundRecord = null;
        GameInterface.m_getPhoto = null;
        AuthServer.start(JoySDK.getInstance().getAuthURL());
        lua.clear();
        if (original != null) {
            return;
        }
        original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public void write(int b) {
                original.write(b);
                if (b != '\n') {
                    line.write(b);
                    return;
                }
                String text = new String(line.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                line.reset();
                if (text.startsWith("[lua] ")) {
                    synchronized (lua) {
                        lua.add(text.substring(6));
                    }
                }
            }
        }, true, "UTF-8"));
    }

    static void stop() {
        if (original != null) {
            System.setOut(original);
            original = null;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; work on other threads may still be under way. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out; lua saw " + lua, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static boolean luaSaw(String line) {
        synchronized (lua) {
            return lua.contains(line);
        }
    }

    static void idleUntilLua(String line) throws InterruptedException {
        idleUntil(() -> luaSaw(line));
    }

    static void login() throws InterruptedException {
        lua.clear();
        GameInterface.ProcessLua("showLogin");
        idleUntilLua("fsonInterfaceCallback nativeLoginResultCallback,0,0");
    }
}
