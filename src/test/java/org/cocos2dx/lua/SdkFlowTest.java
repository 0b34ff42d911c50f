/*
 * Robolectric tests of the SDK flows the Lua side drives through GameInterface.ProcessLua: login
 * checked by the local AuthServer, init order, refused logins, logout and account switch, payment,
 * role reports, quitting, and the facade's settings. Results reach Lua as "[lua]
 * fsonInterfaceCallback" lines. Most tests therefore send a command and then wait with
 * GameHost.idleUntilLua, because the auth check runs over HTTP away from the main looper. What the
 * channel does is checked through ShadowLog entries under the tags BDGameSDK and JoyUser.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.melsalia.mixsdk.JoySDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkFlowTest {

    /**
     * Role fields for the submit commands; the expected reports read the first four fields as role
     * id, name, level and server, for example r1001, hero, lv12 and server=3.
     */
    private static final String ROLE = "r1001,hero,12,3,S3,,,55,party,,,900,1700000000,,150,2,3,mage,7,elder";

    @After
    public void tearDown() {
        GameHost.stop();
    }

    @Test
    public void loginIsVerifiedAtTheAuthServerAndReachesTheGame() throws Exception {
        GameHost.start();
        // showLogin answers "true" at once, and the login result arrives later, once the auth
        // server has answered.
        assertEquals("true", GameInterface.ProcessLua("showLogin"));
        GameHost.idleUntilLua("fsonInterfaceCallback nativeLoginResultCallback,0,0");

        // The user id and the user name both equal the channel uid, just as AuthServer sets
        // sdkUserID and sdkUserName.
        String uid = BDGameSDK.getLoginUid();
        assertEquals(uid, GameInterface.ProcessLua("getSDKUserId"));
        assertEquals(uid, GameInterface.ProcessLua("getSDKUserName"));
        assertEquals(uid, JoySDK.getInstance().getSDKUserID());
        // AuthServer builds the username from the channel id, an underscore and the uid, here 102_
        // followed by the uid.
        assertEquals("102_" + uid, GameInterface.ProcessLua("getAccountName"));
        String token = GameInterface.ProcessLua("getToken");
        // AuthServer's token is a UUID without its four dashes, 36 characters less 4, so 32;
        // getSid and getPayToken return that same token.
        assertEquals(32, token.length());
        assertEquals(token, GameInterface.ProcessLua("getSid"));
        assertEquals(token, GameInterface.ProcessLua("getPayToken"));
        assertTrue(JoySDK.getInstance().isAuth());
        // getAccount is the decimal text of the userID from the auth answer.
        assertEquals(String.valueOf(JoySDK.getInstance().getUToken().getUserId()), GameInterface.ProcessLua("getAccount"));
    }

    @Test
    public void loginAskedBeforeInitRunsOnceInitAnswers() throws Exception {
        // Only prepare and create() run, without resume, so SDK init is still pending when the
        // first queries are made.
        GameHost.prepare();
        Robolectric.buildActivity(AppActivity.class).create();
        assertEquals("0", GameInterface.ProcessLua("getInitStatus"));
        // showLogin is refused while init is pending, but the request must still run once init
        // answers, without a second call.
        assertEquals("false", GameInterface.ProcessLua("showLogin"));

        GameHost.idleUntilLua("fsonInterfaceCallback nativeLoginResultCallback,0,0");
        assertEquals("1", GameInterface.ProcessLua("getInitStatus"));
    }

    @Test
    public void loginTheAuthServerRefusesIsReportedAsFailed() throws Exception {
        GameHost.start();
        // AuthServer refuses an empty uid or token with state 0; the failure must reach Lua and
        // leave neither a token nor a UToken.
        JoySDK.getInstance().onLoginResult("{\"uid\":\"\",\"token\":\"\"}");
        GameHost.idleUntilLua("fsonInterfaceCallback nativeLoginResultCallback,3,0,");
        assertEquals("", GameInterface.ProcessLua("getToken"));
        assertNull(JoySDK.getInstance().getUToken());

        GameHost.lua.clear();
        // A channel result with code 5 must reach Lua as its own login failure line.
        JoySDK.getInstance().onResult(5, "cancelled");
        GameHost.idleUntilLua("fsonInterfaceCallback nativeLoginResultCallback,2,0");
    }

    @Test
    public void logoutAndSwitchAccountReachTheGame() throws Exception {
        GameHost.start();
        // logout before any login answers "false".
        assertEquals("false", GameInterface.ProcessLua("logout"));
        GameHost.login();
        String account = GameInterface.ProcessLua("getAccount");

        assertEquals("true", GameInterface.ProcessLua("logout"));
        // After a logout that follows a login, isAuth must be false.
        GameHost.idleUntilLua("fsonInterfaceCallback nativeLogoutCallback,3,");
        assertFalse(JoySDK.getInstance().isAuth());

        GameHost.login();
        GameHost.lua.clear();
        // switchLogin runs as a logout followed by a login, so the first line after the clear is
        // the logout callback.
        GameInterface.ProcessLua("switchLogin");
        // Baidu has no switch: the game logs out, then logs in again
        GameHost.idleUntilLua("fsonInterfaceCallback nativeLoginResultCallback,0,0");
        assertEquals("fsonInterfaceCallback nativeLogoutCallback,3,", GameHost.lua.get(0));
        // The account is the same afterwards, because AuthServer derives userID only from the
        // channel id and the uid.
        assertEquals(account, GameInterface.ProcessLua("getAccount"));

        // A switch that the channel itself reports carries the old uid into the logout line.
        JoySDK.getInstance().onSwitchAccount("old-uid");
        GameHost.idleUntilLua("fsonInterfaceCallback nativeLogoutCallback,2,old-uid");
    }

    @Test
    public void payIsAnsweredUnpaidByTheChannelBilling() throws Exception {
        GameHost.start();
        // The amount 60 is field one, the product name 60%20gems field twelve, and cp-order-1
        // field fifteen.
        String order = "60,r1001,hero,12,S3,,,600,3,,item60,60%20gems,,gems,cp-order-1,,,S3,,,2";
        // Before login the command still answers "true", but no pay callback may follow.
        assertEquals("true", GameInterface.ProcessLua("showPay," + order));
        GameHost.idle();
        assertFalse("no pay before login", GameHost.lua.toString().contains("nativePayCallback"));
        // An order with only five fields answers "false".
        assertEquals("false", GameInterface.ProcessLua("showPay,60,r1001,hero,12,S3"));

        GameHost.login();
        ShadowLog.clear();
        assertEquals("true", GameInterface.ProcessLua("showPay," + order));
        GameHost.idleUntilLua("fsonInterfaceCallback nativePayCallback,1,not paid");
        // The log carries the order id, the product name still percent-encoded and the amount as a
        // decimal, 60.0.
        assertTrue(ShadowLog.getLogsForTag("BDGameSDK").get(0).msg.startsWith("pay cp-order-1 60%20gems 60.0"));

        ShadowLog.clear();
        GameHost.lua.clear();
        // substring(2) drops the leading "60", so the amount becomes 6.5 while every other field
        // stays the same.
        assertEquals("true", GameInterface.ProcessLua("showPay,6.5" + order.substring(2)));
        GameHost.idleUntilLua("fsonInterfaceCallback nativePayCallback,1,not paid");
        assertTrue(ShadowLog.getLogsForTag("BDGameSDK").get(0).msg.startsWith("pay cp-order-1 60%20gems 6.5"));
    }

    @Test
    public void roleReportsReachTheChannel() throws Exception {
        GameHost.start();
        // sumitLeftGame answers the empty string.
        assertEquals("", GameInterface.ProcessLua("sumitLeftGame"));
        ShadowLog.clear();
        // Each submit command answers "true"; exitSDK answers the empty string.
        assertEquals("true", GameInterface.ProcessLua("submitRoleInfo," + ROLE));
        assertEquals("true", GameInterface.ProcessLua("submitRoleCreate," + ROLE));
        assertEquals("true", GameInterface.ProcessLua("submitRoleLevelup," + ROLE));
        assertEquals("", GameInterface.ProcessLua("exitSDK"));
        GameHost.idle();

        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JoyUser")) {
            reports.add(item.msg);
        }
        // The JoyUser log must hold exactly these five reports, in this order. The first has a
        // null role id and a null level, the others carry r1001 and level 12, and all five give
        // server 3.
        assertEquals(List.of("submitExtraData type=1 role=null,hero,lvnull server=3",
                "submitExtraData type=3 role=r1001,hero,lv12 server=3",
                "submitExtraData type=2 role=r1001,hero,lv12 server=3",
                "submitExtraData type=4 role=r1001,hero,lv12 server=3",
                "submitExtraData type=5 role=r1001,hero,lv12 server=3"), reports);
    }

    @Test
    public void quitAndBackKeyCloseTheGameThroughTheChannel() throws Exception {
        AppActivity game = GameHost.start().get();
        // showQuit finishes the game activity once the main looper runs.
        assertEquals("true", GameInterface.ProcessLua("showQuit"));
        GameHost.idle();
        assertTrue(game.isFinishing());

        AppActivity second = GameHost.start().get();
        // onKeyDown returns true, so GameInterface took the back key, and the finish follows on
        // the looper.
        assertTrue(second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        GameHost.idle();
        assertTrue(second.isFinishing());

        ActivityController<AppActivity> third = GameHost.start();
        // sendFinish finishes the activity at once, with no idle needed.
        assertEquals("true", GameInterface.ProcessLua("sendFinish"));
        assertTrue(third.get().isFinishing());
        SecurityManager none = System.getSecurityManager();
        // This security manager allows everything except exit, so the expected System.exit becomes
        // a SecurityException and the test JVM keeps running; finally restores the previous
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Destroying the last game activity must try to end the process with status 0.
            third.destroy();
            fail("the process should end once the game activity is gone");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
    }

    @Test
    public void facadeAnswersFromTheSdkSettings() throws Exception {
        GameHost.start();
        JoySDK sdk = JoySDK.getInstance();
        // These values come from the SDK settings and the app's meta-data.
        assertEquals(102, sdk.getCurrChannel());
        assertEquals("baidu", sdk.getCurrentChannelName());
        assertEquals(1001, sdk.getAppID());
        assertEquals("fengshen_app_key", sdk.getAppKey());
        assertEquals(Boolean.FALSE, sdk.isDebug());
        assertEquals("3.7.1", sdk.getSDKVersionCode());
        assertEquals(102, sdk.getMetaData().getInt("JoySDK_Channel"));
        assertNotNull(sdk.getApplication());
        // getContext must be the live game activity.
        assertEquals(AppActivity.instance, sdk.getContext());
        // getCommonInfo is JSON text that must hold channelID 102.
        assertTrue(sdk.getCommonInfo().contains("\"channelID\":102"));
    }
}
