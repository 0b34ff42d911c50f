package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import authserver.AuthServer;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app as Android does (JoyApplication, the launcher SplashActivity, its fade
 * into the game activity) and then plays the engine's Lua side with a few calls. Lines the game
 * receives start with "[lua]". Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println("[start] application " + JoySDK.getInstance().getApplication().getClass().getName());
        AuthServer.start(JoySDK.getInstance().getAuthURL());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent game = shadowOf(splash).getNextStartedActivity();
        System.out.println("[start] splash faded into " + game.getComponent().getClassName());
        Robolectric.buildActivity(AppActivity.class, game).setup();
        settle();

        call("initSDK");
        call("getInitStatus");
        call("showLogin");
        call("getAccountName");
        call("showPay,6,r1001,hero,12,S3,,,60,3,,item6,6%20gems,,gems,cp-order-1,,,S3,,,2");
        call("submitRoleInfo,r1001,hero,12,3,S3,,,0,,,,900,1700000000,,150,2,3,mage,0,");
        call("logout");
        call("showQuit");
    }

    private static void call(String command) throws InterruptedException {
        System.out.println("[start] ProcessLua(" + command + ") -> \"" + GameInterface.ProcessLua(command) + "\"");
        settle();
    }

    /** Lets the main looper and the auth request on its worker thread answer. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
