/*
 * Bridges string commands sent from Lua to account, payment, role-reporting and device queries,
 * giving each hook a default answer that a subclass can override. ProcessLua splits a
 * "command,args" message, and ProcessLuaCall routes the command by exact name to one method whose
 * String result goes back to the caller; an unknown command yields "". The shared state is small:
 * the activity set by init and cleared by destroyInterface, one access-token field behind both the
 * sid and token accessors, the account and account name, a result string, and an exit flag set by
 * sendFinish and read by destroyInterface. Static helpers post work to the main looper, the GL
 * thread or the UI thread. The rest of the class offers MD5 hashing, indexed-parameter readers and
 * JSON readers that fall back to defaults on missing or mistyped data.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every hook returns a fixed default here, so a bare instance answers each Lua command without
 * touching any outside SDK. getInterfaceType and getInterfaceTypeStr report the unknown pair, 0
 * and "unknown".
 */
public class GameInterfaceBase {
    /**
     * Each integer ID is paired with a lowercase or uppercase string name, and all the integer
     * values are distinct. They fall in groups: 0 and 1, 10 to 20, 100 to 137, 150 to 190, 1000 to
     * 1004, and 9999. Declaration order does not follow numeric order; for example, 159 to 163 are
     * declared in descending order. Adding an entry therefore needs a value that is not already
     * taken.
     */
    public static final int ACITVEINTERFACE_UNKNOWN = 0;
    public static final String ACITVEINTERFACE_UNKNOWNSTR = "unknown";
    public static final int ACITVEINTERFACE_APPLE = 1;
    public static final String ACITVEINTERFACE_APPLESTR = "Apple";
    public static final int ACITVEINTERFACE_UC = 100;
    public static final String ACITVEINTERFACE_UCSTR = "uc";
    public static final int ACITVEINTERFACE_360 = 101;
    public static final String ACITVEINTERFACE_360STR = "360";
    public static final int ACITVEINTERFACE_BAIDU = 102;
    public static final String ACITVEINTERFACE_BAIDUSTR = "baidu";
    public static final int ACITVEINTERFACE_MI = 103;
    public static final String ACITVEINTERFACE_MISTR = "mi";
    public static final int ACITVEINTERFACE_OPPO = 104;
    public static final String ACITVEINTERFACE_OPPOSTR = "oppo";
    public static final int ACITVEINTERFACE_HUAWEI = 105;
    public static final String ACITVEINTERFACE_HUAWEISTR = "huawei";
    public static final int ACITVEINTERFACE_VIVO = 106;
    public static final String ACITVEINTERFACE_VIVOSTR = "vivo";
    public static final int ACITVEINTERFACE_ANZHI = 107;
    public static final String ACITVEINTERFACE_ANZHISTR = "anzhi";
    public static final int ACITVEINTERFACE_WANDOUJIA = 108;
    public static final String ACITVEINTERFACE_WANDOUJIASTR = "wandoujia";
    public static final int ACITVEINTERFACE_DANGLE = 109;
    public static final String ACITVEINTERFACE_DANGLESTR = "dangle";
    public static final int ACITVEINTERFACE_LENOVO = 110;
    public static final String ACITVEINTERFACE_LENOVOSTR = "lenovo";
    public static final int ACITVEINTERFACE_YYH = 111;
    public static final String ACITVEINTERFACE_YYHSTR = "yingyonghui";
    public static final int ACITVEINTERFACE_MUMAYI = 112;
    public static final String ACITVEINTERFACE_MUMAYISTR = "mumayi";
    public static final int ACITVEINTERFACE_GIONEE = 113;
    public static final String ACITVEINTERFACE_GIONEESTR = "gionee";
    public static final int ACITVEINTERFACE_MUZHIWAN = 114;
    public static final String ACITVEINTERFACE_MUZHIWANSTR = "muzhiwan";
    public static final int ACITVEINTERFACE_SOUGOU = 115;
    public static final String ACITVEINTERFACE_SOUGOUSTR = "sougou";
    public static final int ACITVEINTERFACE_IQIYI = 116;
    public static final String ACITVEINTERFACE_IQIYISTR = "iqiyi";
    public static final int ACITVEINTERFACE_COOL = 117;
    public static final String ACITVEINTERFACE_COOLSTR = "cool";
    public static final int ACITVEINTERFACE_TENCENT = 118;
    public static final String ACITVEINTERFACE_TENCENTSTR = "tencent";
    public static final int ACITVEINTERFACE_MEIZU = 119;
    public static final String ACITVEINTERFACE_MEIZUSTR = "meizu";
    public static final int ACITVEINTERFACE_KUGOU = 120;
    public static final String ACITVEINTERFACE_KUGOUSTR = "kugou";
    public static final int ACITVEINTERFACE_EWAN = 121;
    public static final String ACITVEINTERFACE_EWANSTR = "ewan";
    public static final int ACITVEINTERFACE_KKK5 = 122;
    public static final String ACITVEINTERFACE_KKK5STR = "kkk5";
    public static final int ACITVEINTERFACE_SY37 = 123;
    public static final String ACITVEINTERFACE_SY37STR = "sy37";
    public static final int ACITVEINTERFACE_HTC = 124;
    public static final String ACITVEINTERFACE_HTCSTR = "htc";
    public static final int ACITVEINTERFACE_QXZ = 125;
    public static final String ACITVEINTERFACE_QXZSTR = "qxz";
    public static final int ACITVEINTERFACE_PIPAW = 126;
    public static final String ACITVEINTERFACE_PIPAWSTR = "pipaw";
    public static final int ACITVEINTERFACE_YOUMI = 127;
    public static final String ACITVEINTERFACE_YOUMISTR = "youmi";
    public static final int ACITVEINTERFACE_GFAN = 128;
    public static final String ACITVEINTERFACE_GFANSTR = "gfan";
    public static final int ACITVEINTERFACE_PAOJIAO = 129;
    public static final String ACITVEINTERFACE_PAOJIAOSTR = "paojiao";
    public static final int ACITVEINTERFACE_DOMOB = 130;
    public static final String ACITVEINTERFACE_DOMOBSTR = "domob";
    public static final int ACITVEINTERFACE_YOUKU = 131;
    public static final String ACITVEINTERFACE_YOUKUSTR = "youku";
    public static final int ACITVEINTERFACE_BUFFST = 132;
    public static final String ACITVEINTERFACE_BUFFSTSTR = "buffst";
    public static final int ACITVEINTERFACE_SI399 = 133;
    public static final String ACITVEINTERFACE_SI399STR = "si399";
    public static final int ACITVEINTERFACE_LETV = 134;
    public static final String ACITVEINTERFACE_LETVSTR = "letv";
    public static final int ACITVEINTERFACE_KSYUN = 135;
    public static final String ACITVEINTERFACE_KSYUNSTR = "ksyun";
    public static final int ACITVEINTERFACE_KAOPU = 136;
    public static final String ACITVEINTERFACE_KAOPUSTR = "kaopu";
    public static final int ACITVEINTERFACE_KUAIFA = 137;
    public static final String ACITVEINTERFACE_KUAIFASTR = "kuaifa";
    public static final int ACITVEINTERFACE_PPTV = 163;
    public static final String ACITVEINTERFACE_PPTVSTR = "pptv";
    public static final int ACITVEINTERFACE_YOULONG = 162;
    public static final String ACITVEINTERFACE_YOULONGSTR = "youlong";
    public static final int ACITVEINTERFACE_SY7U = 161;
    public static final String ACITVEINTERFACE_SY7USTR = "sy7u";
    public static final int ACITVEINTERFACE_SY07073 = 159;
    public static final String ACITVEINTERFACE_SY07073STR = "sy07073";
    public static final int ACITVEINTERFACE_PYW = 160;
    public static final String ACITVEINTERFACE_PYWSTR = "pyw";
    public static final int ACITVEINTERFACE_YXD = 158;
    public static final String ACITVEINTERFACE_YXDSTR = "yxd";
    public static final int ACITVEINTERFACE_YS = 157;
    public static final String ACITVEINTERFACE_YSSTR = "ys";
    public static final int ACITVEINTERFACE_TT = 156;
    public static final String ACITVEINTERFACE_TTSTR = "tt";
    public static final int ACITVEINTERFACE_JIU1WAN = 155;
    public static final String ACITVEINTERFACE_JIU1WANSTR = "jiu1wan";
    public static final int ACITVEINTERFACE_OUWAN = 154;
    public static final String ACITVEINTERFACE_OUWANSTR = "ouwan";
    public static final int ACITVEINTERFACE_YINHU = 153;
    public static final String ACITVEINTERFACE_YINHUSTR = "yinhu";
    /**
     * This ID's string name, ACITVEINTERFACE_ZYSTR ("zy"), is declared further down, next to the
     * other zy-prefixed entries.
     */
    public static final int ACITVEINTERFACE_ZY = 152;
    public static final int ACITVEINTERFACE_XXZS = 151;
    public static final String ACITVEINTERFACE_XXZSSTR = "xxzs";
    public static final int ACITVEINTERFACE_LIEBAO = 150;
    public static final String ACITVEINTERFACE_LIEBAOSTR = "liebao";
    public static final String ACITVEINTERFACE_SY37YYBSTR = "sy37yyb";
    public static final int ACITVEINTERFACE_SY37YYB = 165;
    public static final int ACITVEINTERFACE_YUANZHENG = 164;
    public static final String ACITVEINTERFACE_YUANZHENGSTR = "yuanzheng";
    public static final String ACITVEINTERFACE_YEYOUSTR = "yeyou";
    public static final int ACITVEINTERFACE_YEYOU = 166;
    public static final String ACITVEINTERFACE_SHUNWANGSTR = "shunwang";
    public static final String ACITVEINTERFACE_SAMSUNGSTR = "samsung";
    public static final int ACITVEINTERFACE_SHUNWANG = 167;
    public static final int ACITVEINTERFACE_SAMSUNG = 168;
    public static final String ACITVEINTERFACE_PAPA91STR = "papa91";
    public static final int ACITVEINTERFACE_PAPA91 = 169;
    public static final int ACITVEINTERFACE_DUOWAN = 170;
    public static final String ACITVEINTERFACE_DUOWANSTR = "duowan";
    public static final int ACITVEINTERFACE_ZHANGYUE = 171;
    public static final String ACITVEINTERFACE_ZHANGYUESTR = "zhangyue";
    public static final String ACITVEINTERFACE_SINASTR = "sina";
    public static final int ACITVEINTERFACE_SINA = 172;
    public static final String ACITVEINTERFACE_TODAYSTR = "today";
    public static final int ACITVEINTERFACE_TODAY = 173;
    public static final int ACITVEINTERFACE_CCPLAY = 174;
    public static final String ACITVEINTERFACE_CCPLAYSTR = "ccplay";
    public static final int ACITVEINTERFACE_QMYX = 175;
    public static final String ACITVEINTERFACE_QMYXSTR = "qmyx";
    public static final int ACITVEINTERFACE_NUBIA = 176;
    public static final String ACITVEINTERFACE_NUBIASTR = "nubia";
    public static final int ACITVEINTERFACE_XIAO7 = 177;
    public static final String ACITVEINTERFACE_XIAO7STR = "xiao7";
    public static final int ACITVEINTERFACE_WANKR = 178;
    public static final String ACITVEINTERFACE_WANKRSTR = "wankr";
    public static final String ACITVEINTERFACE_MANHUARENSTR = "manhuaren";
    public static final int ACITVEINTERFACE_MANHUAREN = 179;
    public static final String ACITVEINTERFACE_DIANYOUSTR = "dianyou";
    public static final int ACITVEINTERFACE_DIANYOU = 180;
    public static final int ACITVEINTERFACE_CHANGYOU = 181;
    public static final String ACITVEINTERFACE_CHANGYOUSTR = "changyou";
    public static final int ACITVEINTERFACE_U17 = 182;
    public static final String ACITVEINTERFACE_U17STR = "u17";
    public static final String ACITVEINTERFACE_GGZSSTR = "ggzs";
    public static final int ACITVEINTERFACE_GGZS = 184;
    public static final String ACITVEINTERFACE_ACFUNSTR = "acfun";
    public static final int ACITVEINTERFACE_ACFUN = 183;
    public static final String ACITVEINTERFACE_STARGAMESTR = "stargame";
    public static final int ACITVEINTERFACE_STARGAME = 185;
    public static final String ACITVEINTERFACE_CMCCSTR = "cmcc";
    public static final int ACITVEINTERFACE_CMCC = 186;
    public static final String ACITVEINTERFACE_CUCCSTR = "cucc";
    public static final int ACITVEINTERFACE_CUCC = 187;
    public static final String ACITVEINTERFACE_CTCSTR = "ctc";
    public static final int ACITVEINTERFACE_CTC = 188;
    public static final String ACITVEINTERFACE_ALISTR = "ali";
    public static final int ACITVEINTERFACE_ALI = 189;
    public static final String ACITVEINTERFACE_ALIWDJSTR = "aliwdj";
    public static final int ACITVEINTERFACE_ALIWDJ = 190;
    public static final String ACITVEINTERFACE_ZYSTR = "zy";
    public static final String ACITVEINTERFACE_ZYRHSTR = "zyrh";
    /**
     * 9999 lies outside every other numeric group in this list.
     */
    public static final int ACITVEINTERFACE_ZYRH = 9999;
    public static final String ACITVEINTERFACE_ZYCSSTR = "zycs";
    public static final int ACITVEINTERFACE_ZYCS = 1001;
    public static final String ACITVEINTERFACE_ZYQASTR = "zyqa";
    public static final int ACITVEINTERFACE_ZYQA = 1003;
    public static final String ACITVEINTERFACE_WJZSSTR = "wjzs";
    public static final int ACITVEINTERFACE_WJZS = 1000;
    public static final String ACITVEINTERFACE_AFCSSTR = "afcs";
    public static final int ACITVEINTERFACE_AFCS = 1004;
    public static final String ACITVEINTERFACE_ZHUOYOUSTR = "zhuoyou";
    public static final int ACITVEINTERFACE_ZHUOYOU = 1002;
    public static final String ACITVEINTERFACE_PTPPSTR = "PTPP";
    /**
     * IDs 10 to 20 form a separate group whose string names are all uppercase, unlike the
     * lowercase names above.
     */
    public static final int ACITVEINTERFACE_PTPP = 10;
    public static final String ACITVEINTERFACE_PTXYSTR = "PTXY";
    public static final int ACITVEINTERFACE_PTXY = 11;
    public static final String ACITVEINTERFACE_PTI4STR = "PTI4";
    public static final int ACITVEINTERFACE_PTI4 = 12;
    public static final String ACITVEINTERFACE_PTKYSTR = "PTKY";
    public static final int ACITVEINTERFACE_PTKY = 13;
    public static final String ACITVEINTERFACE_PTITOOLSSTR = "PTITOOLS";
    public static final int ACITVEINTERFACE_PTITOOLS = 14;
    public static final String ACITVEINTERFACE_PTHMSTR = "PTHM";
    public static final int ACITVEINTERFACE_PTHM = 15;
    public static final String ACITVEINTERFACE_TONGBUSTR = "TONGBU";
    public static final int ACITVEINTERFACE_TONGBU = 16;
    public static final String ACITVEINTERFACE_PTKPSTR = "PTKP";
    public static final int ACITVEINTERFACE_PTKP = 17;
    public static final String ACITVEINTERFACE_PTXXSTR = "PTXX";
    public static final int ACITVEINTERFACE_PTXX = 18;
    public static final String ACITVEINTERFACE_PTYMSTR = "PTYM";
    public static final int ACITVEINTERFACE_PTYM = 19;
    public static final String ACITVEINTERFACE_PTKZSTR = "PTKZ";
    public static final int ACITVEINTERFACE_PTKZ = 20;
    /**
     * Written by setResult, which is also reached through the "setResult" Lua command, and read
     * back by getResult. It starts as "" and is never reset by this class.
     */
    protected String m_strGameResult = "";
    public boolean m_bInitSDK = false;
    /**
     * Null until init runs and null again after destroyInterface. sendFinish and the three
     * package-info getters check it before use and fall back to exiting or to "".
     */
    protected AppActivity m_gameActivity = null;
    protected String m_strAccount = "";
    /**
     * Holds both the sid and the token, so setSid and setToken overwrite each other. getSid,
     * getToken and getPayToken all read this value, and a null argument to either setter is stored
     * as "".
     */
    protected String _accessToken = "";
    protected String _accountName = "";
    /**
     * Set only by sendFinish when an activity exists. destroyInterface reads it to decide whether
     * to end the process with System.exit(0).
     */
    protected boolean m_bFinishExit = false;

    /**
     * Nothing is attached here; init must run before the package-info getters and sendFinish can
     * use an activity.
     */
    public GameInterfaceBase() {
    }

    /**
     * Builds a new Handler on the main looper for each call and posts the runnable, so it can be
     * called from any thread. The runnable always runs later, even when the caller is already on
     * the main thread. A null runnable is ignored.
     */
    public static void runOnMainLoop(Runnable runnable) {
        if (runnable != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }

    }

    /**
     * Relies on the static AppActivity.instance. If that is not yet set, or the runnable is null,
     * the work is silently dropped rather than queued.
     */
    public static void runOnGLThread(Runnable runnable) {
        if (null != AppActivity.instance && null != runnable) {
            AppActivity.instance.runOnGLThread(runnable);
        }

    }

    /**
     * Uses Activity.runOnUiThread, which runs the runnable at once when called from the UI thread
     * and otherwise posts it. Like runOnGLThread, it drops the runnable when AppActivity.instance
     * is null.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (null != AppActivity.instance && null != runnable) {
            AppActivity.instance.runOnUiThread(runnable);
        }

    }

    /**
     * Returns ACITVEINTERFACE_UNKNOWN's value. Lua reads it through the "getInterfaceType" command
     * as a decimal string.
     */
    public int getInterfaceType() {
        return ACITVEINTERFACE_UNKNOWN;
    }

    public String getInterfaceTypeStr() {
        return ACITVEINTERFACE_UNKNOWNSTR;
    }

    // Splits "command,args" from Lua and dispatches the command.
    public String ProcessLua(String message) {
        // The limit of 2 keeps commas inside the arguments. For example, "showPay,100,abc" gives
        // command "showPay" and args "100,abc", and "getSid" alone gives args "". The message must
        // not be null, because split would throw a NullPointerException.
        String[] parts = message.split(",", 2);
        if (parts != null && parts.length >= 1) {
            String args = "";
            if (parts.length >= 2) {
                args = parts[1];
            }

            return this.ProcessLuaCall(parts[0], args);
        } else {
            return "";
        }
    }

    /**
     * Matching is exact and case-sensitive; any command not listed leaves result as "". Some
     * command names differ from their methods: "exitSDK" calls releaseSDK and "showLogin" calls
     * login. "setResult" stores args and always answers "true". A null command throws a
     * NullPointerException on the first equals call.
     */
    public String ProcessLuaCall(String command, String args) {
        String result = "";
        if (command.equals("setResult")) {
            this.setResult(args);
            result = "true";
        } else if (command.equals("initSDK")) {
            result = this.initSDK(args);
        } else if (command.equals("exitSDK")) {
            result = this.releaseSDK(args);
        } else if (command.equals("showLogin")) {
            result = this.login(args);
        } else if (command.equals("logout")) {
            result = this.logout(args);
        } else if (command.equals("switchLogin")) {
            result = this.switchLogin(args);
        } else if (command.equals("showFloatButton")) {
            result = this.showFloatButton(args);
        } else if (command.equals("getSid")) {
            result = this.getSid(args);
        } else if (command.equals("showPay")) {
            result = this.showPay(args);
        } else if (command.equals("submitExtendData")) {
            result = this.submitExtendData(args);
        } else if (command.equals("submitExtendData")) {
            result = this.submitExtendData(args);
        } else if (command.equals("setAccount")) {
            result = this.setAccount(args);
        } else if (command.equals("getAccount")) {
            result = this.getAccount(args);
        } else if (command.equals("getAnnouncementInfo")) {
            result = this.getAnnouncementInfo(args);
        } else if (command.equals("antiAddictionQuery")) {
            result = this.antiAddictionQuery(args);
        } else if (command.equals("realNameRegister")) {
            result = this.realNameRegister(args);
        } else if (command.equals("showQuit")) {
            result = this.showQuit(args);
        } else if (command.equals("showBBS")) {
            result = this.showBBS(args);
        } else if (command.equals("getAccountName")) {
            result = this.getAccountName(args);
        } else if (command.equals("getToken")) {
            result = this.getToken(args);
        } else if (command.equals("submitRoleInfo")) {
            result = this.submitRoleInfo(args);
        } else if (command.equals("getInterfaceType")) {
            result = String.valueOf(this.getInterfaceType());
        } else if (command.equals("getAccountInfo")) {
            result = this.getAccountInfo(args);
        } else if (command.equals("getAccountLoginType")) {
            result = this.getAccountLoginType(args);
        } else if (command.equals("submitRoleLevelup")) {
            result = this.submitRoleLevelup(args);
        } else if (command.equals("submitRoleCreate")) {
            result = this.submitRoleCreate(args);
        } else if (command.equals("isSupport")) {
            result = this.isSupport(args);
        } else if (command.equals("sumitLeftGame")) {
            result = this.sumitLeftGame(args);
        } else if (command.equals("getDeviceName")) {
            result = this.getDeviceName(args);
        } else if (command.equals("getOSVersion")) {
            result = this.getOSVersion(args);
        } else if (command.equals("getIMEI")) {
            result = this.getIMEI(args);
        } else if (command.equals("getSDKVersion")) {
            result = this.getSDKVersion(args);
        } else if (command.equals("getSDKPackageVersion")) {
            result = this.getSDKPackageVersion(args);
        } else if (command.equals("getPayToken")) {
            result = this.getPayToken(args);
        } else if (command.equals("sendFinish")) {
            result = this.sendFinish(args);
        } else if (command.equals("getAppVersionCode")) {
            result = this.getAppVersionCode(args);
        } else if (command.equals("getAppVersionName")) {
            result = this.getAppVersionName(args);
        } else if (command.equals("getAppPackageName")) {
            result = this.getAppPackageName(args);
        } else if (command.equals("getSdkExt")) {
            result = this.getSdkExt(args);
        }

        return result;
    }

    /**
     * Stores the activity that the package-info getters and sendFinish rely on. Until this runs,
     * those getters return "" and sendFinish exits the process directly.
     */
    public void init(AppActivity activity) {
        this.m_gameActivity = activity;
    }

    public String initSDK(String args) {
        return "";
    }

    public String releaseSDK(String args) {
        return "";
    }

    public String login(String args) {
        return "";
    }

    public String logout(String args) {
        return "";
    }

    public String switchLogin(String args) {
        return "";
    }

    public String showFloatButton(String args) {
        return "";
    }

    /**
     * Reads the same field as getToken and getPayToken.
     */
    public String getSid(String args) {
        return this._accessToken;
    }

    /**
     * Writes the field shared with setToken and returns the stored value, which is "" when sid is
     * null.
     */
    public String setSid(String sid) {
        if (sid != null) {
            this._accessToken = sid;
        } else {
            this._accessToken = "";
        }

        return this._accessToken;
    }

    public String getToken(String args) {
        return this._accessToken;
    }

    public String setToken(String token) {
        if (token != null) {
            this._accessToken = token;
        } else {
            this._accessToken = "";
        }

        return this._accessToken;
    }

    public String isLogined(String args) {
        return "false";
    }

    public String isSupport(String args) {
        return "false";
    }

    public String submitRoleInfo(String args) {
        return "";
    }

    public String sumitLeftGame(String args) {
        return "false";
    }

    /**
     * Delegates to getSid, so an override of getSid also changes the pay token.
     */
    public String getPayToken(String args) {
        return this.getSid(args);
    }

    public String getAccount(String args) {
        return this.m_strAccount;
    }

    /**
     * Unlike the sid, token and account-name setters, this one does not replace null with "". A
     * null account is stored as null and later returned by getAccount, and the method always
     * answers "true".
     */
    public String setAccount(String account) {
        this.m_strAccount = account;
        return "true";
    }

    public String getSdkExt(String args) {
        return "";
    }

    public String getAccountInfo(String args) {
        return "";
    }

    public String getAccountLoginType(String args) {
        return "";
    }

    public String getAccountName(String args) {
        return this._accountName;
    }

    /**
     * A null name is stored as "". The stored value is returned so the caller sees what
     * getAccountName will report.
     */
    public String setAccountName(String accountName) {
        if (accountName != null) {
            this._accountName = accountName;
        } else {
            this._accountName = "";
        }

        return this._accountName;
    }

    public String submitExtendData(String args) {
        return "";
    }

    public String submitRoleLevelup(String args) {
        return "";
    }

    public String submitRoleCreate(String args) {
        return "";
    }

    public String showPay(String args) {
        return "";
    }

    public String showBBS(String args) {
        return "";
    }

    /**
     * Build.MODEL is the device model string; the null check guarantees Lua always receives a
     * String.
     */
    public String getDeviceName(String args) {
        String model = Build.MODEL;
        return model == null ? "" : model;
    }

    /**
     * Returns a fixed string and reads no identifier from the device.
     */
    public String getIMEI(String args) {
        return "unknow";
    }

    /**
     * Build.VERSION.RELEASE is the user-visible OS version, for example "9"; null becomes "".
     */
    public String getOSVersion(String args) {
        String release = Build.VERSION.RELEASE;
        return release == null ? "" : release;
    }

    public String getSDKVersion(String args) {
        return "invalid";
    }

    public String getSDKPackageVersion(String args) {
        return "invalid";
    }

    /**
     * Looks up this app's own PackageInfo with flags 0. A NameNotFoundException is printed and
     * leaves the result as "", as does a missing activity or package manager. A null versionName
     * also becomes "".
     */
    public String getAppVersionName(String args) {
        String result = "";
        if (this.m_gameActivity != null) {
            PackageManager packageManager = this.m_gameActivity.getPackageManager();
            if (packageManager != null) {
                PackageInfo info = null;

                try {
                    info = packageManager.getPackageInfo(this.m_gameActivity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (info != null) {
                    result = info.versionName;
                    if (result == null) {
                        result = "";
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same lookup as getAppVersionName. The int versionCode is turned into decimal text, so a
     * versionCode of 42 yields "42". Any failed step leaves "".
     */
    public String getAppVersionCode(String args) {
        String result = "";
        if (this.m_gameActivity != null) {
            PackageManager packageManager = this.m_gameActivity.getPackageManager();
            if (packageManager != null) {
                PackageInfo info = null;

                try {
                    info = packageManager.getPackageInfo(this.m_gameActivity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (info != null) {
                    result = String.valueOf(info.versionCode);
                }
            }
        }

        return result;
    }

    /**
     * Returns the package name taken from the looked-up PackageInfo, which is the same name passed
     * to the lookup; any failed step leaves "".
     */
    public String getAppPackageName(String args) {
        String result = "";
        if (this.m_gameActivity != null) {
            PackageManager packageManager = this.m_gameActivity.getPackageManager();
            if (packageManager != null) {
                PackageInfo info = null;

                try {
                    info = packageManager.getPackageInfo(this.m_gameActivity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (info != null) {
                    result = info.packageName;
                    if (result == null) {
                        result = "";
                    }
                }
            }
        }

        return result;
    }

    public String getAnnouncementInfo(String args) {
        return "";
    }

    public String antiAddictionQuery(String args) {
        return "";
    }

    public String realNameRegister(String args) {
        return "";
    }

    public String showQuit(String args) {
        return "";
    }

    // Finishes the activity and exits later in destroyInterface, or exits at once without an activity.
    public String sendFinish(String args) {
        // The flag is set before finish() so that destroyInterface, when it runs later, knows to
        // end the process. Without an activity, the process exits here and "true" is never
        // returned.
        if (this.m_gameActivity != null) {
            this.m_bFinishExit = true;
            this.m_gameActivity.finish();
        } else {
            System.exit(0);
        }

        return "true";
    }

    /**
     * The lifecycle, permission and key hooks below do nothing in this class.
     * onRequestPermissionsResult answers false, and onBackPressed and onKeyDown answer 0.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onRestoreInstanceState(Bundle bundle) {
    }

    public int onBackPressed() {
        return 0;
    }

    public int onKeyDown(int keyCode, KeyEvent event) {
        return 0;
    }

    /**
     * Drops the activity reference first, so the package-info getters return "" afterward. The
     * process then exits only if sendFinish set m_bFinishExit.
     */
    public void destroyInterface() {
        this.m_gameActivity = null;
        if (this.m_bFinishExit) {
            System.exit(0);
        }

    }

    public String getResult() {
        return this.m_strGameResult;
    }

    public void setResult(String result) {
        this.m_strGameResult = result;
    }

    // Returns 16 zero bytes when MD5 is unavailable.
    public byte[] getStringMd5Data(String text) {
        // text.getBytes() uses the platform default charset, so the same text can hash differently
        // under another charset. A null text throws inside the try and takes the same 16-zero-byte
        // fallback as a missing MD5 provider.
        byte[] digest = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(text.getBytes());
            digest = md5.digest();
        } catch (Exception e) {
            e.printStackTrace();
            digest = new byte[16];

            for (int i = 0; i < 16; ++i) {
                digest[i] = 0;
            }
        }

        return digest;
    }

    // Upper-case hex string of the MD5 digest.
    public String getStringMd5String(String text) {
        // This 32-character default is used only when the digest is null or empty; a 16-byte
        // digest always yields exactly 32 hex characters.
        String result = "00000000000000000000000000000000";
        byte[] digest = this.getStringMd5Data(text);
        if (digest != null && digest.length >= 1) {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < digest.length; ++i) {
                byte b = digest[i];
                // The & 15 masks strip sign extension from negative bytes. For example, 0xAF (-81)
                // gives low 15 and (-81 >> 4) & 15 = 10. Both map through 'A' to 'F' and 'A',
                // producing "AF". Digits 0 to 9 use '0' as their base.
                int low = b & 15;
                int high = b >> 4 & 15;
                if (high >= 10) {
                    builder.append((char) (high - 10 + 'A'));
                } else {
                    builder.append((char) (high + '0'));
                }

                if (low >= 10) {
                    builder.append((char) (low - 10 + 'A'));
                } else {
                    builder.append((char) (low + '0'));
                }
            }

            result = builder.toString();
        }

        return result;
    }

    /**
     * Answers "" for a null array or an index outside 0 to length-1. A null element is returned as
     * null, so callers that dereference the result must check it.
     */
    public String getIndexParam(String[] params, int index) {
        String result = "";
        if (params != null) {
            if (index >= 0 && index < params.length) {
                result = params[index];
            }
        }

        return result;
    }

    // Like getIndexParam, but URL-decodes the value.
    public String getIndexParamEx(String[] params, int index) {
        String result = "";
        if (params != null) {
            if (index >= 0 && index < params.length) {
                String value = params[index];
                if (value != null) {
                    try {
                        result = URLDecoder.decode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    result = "";
                }
            }
        }

        return result;
    }

    /**
     * Boolean.valueOf is true only for "true" in any letter case; "1", "yes" and a missing or
     * empty value all give false.
     */
    public boolean getIndexParamBoolean(String[] params, int index) {
        boolean result = false;
        String value = this.getIndexParam(params, index);
        if (value != null && value.length() >= 1) {
            result = Boolean.valueOf(value);
        }

        return result;
    }

    /**
     * Missing or empty values give 0, and "42" gives 42. Text that Integer.valueOf cannot parse,
     * such as "4.2" or " 42", throws a NumberFormatException out of this method.
     */
    public int getIndexParamInt(String[] params, int index) {
        int result = 0;
        String value = this.getIndexParam(params, index);
        if (value != null && value.length() >= 1) {
            result = Integer.valueOf(value);
        }

        return result;
    }

    /**
     * Works like getIndexParamInt but with Long.valueOf, so values beyond the int range such as
     * "3000000000" parse. Non-numeric text still throws a NumberFormatException.
     */
    public long getIndexParamLong(String[] params, int index) {
        long result = 0L;
        String value = this.getIndexParam(params, index);
        if (value != null && value.length() >= 1) {
            result = Long.valueOf(value);
        }

        return result;
    }

    /**
     * Float.valueOf accepts forms such as "1.5" and "2e3"; missing or empty values give 0.
     * Unparsable text throws a NumberFormatException.
     */
    public float getIndexParamFloat(String[] params, int index) {
        float result = 0.0F;
        String value = this.getIndexParam(params, index);
        if (value != null && value.length() >= 1) {
            result = Float.valueOf(value);
        }

        return result;
    }

    /**
     * The has() check means a missing key returns null without an exception. A key whose value is
     * not an array throws a JSONException, which is printed and also yields null.
     */
    public JSONArray jsonFindObjectArray(JSONObject object, String key) {
        JSONArray result = null;
        if (object != null && key != null && key.length() > 0) {
            try {
                if (object.has(key)) {
                    result = object.getJSONArray(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * getDouble also accepts numeric strings, so "3.5" and 3.5 both yield 3.5. A non-numeric value
     * is printed as a JSONException and leaves defaultValue. A null object or a null or empty key
     * returns defaultValue directly.
     */
    public double jsonFindObjectNumber(JSONObject object, String key, double defaultValue) {
        double result = defaultValue;
        if (object != null && key != null && key.length() > 0) {
            try {
                if (object.has(key)) {
                    result = object.getDouble(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * getBoolean also accepts the strings "true" and "false"; any other value keeps defaultValue.
     */
    public boolean jsonFindObjectBoolean(JSONObject object, String key, boolean defaultValue) {
        boolean result = defaultValue;
        if (object != null && key != null && key.length() > 0) {
            try {
                if (object.has(key)) {
                    result = object.getBoolean(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public JSONObject jsonFindObjectObject(JSONObject object, String key) {
        JSONObject result = null;
        if (object != null && key != null && key.length() > 0) {
            try {
                if (object.has(key)) {
                    result = object.getJSONObject(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * getString converts non-string values to text, so a numeric 5 comes back as "5". Only a
     * missing key, a null object or an empty key keeps defaultValue.
     */
    public String jsonFindObjectString(JSONObject object, String key, String defaultValue) {
        String result = defaultValue;
        if (object != null && key != null && key.length() > 0) {
            try {
                if (object.has(key)) {
                    result = object.getString(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * The bounds check runs before the lookup, so an out-of-range index returns null without an
     * exception; only a type mismatch reaches the catch.
     */
    public JSONArray jsonFindArrayArray(JSONArray array, int index) {
        JSONArray result = null;
        if (array != null && index >= 0 && index < array.length()) {
            try {
                result = array.getJSONArray(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Like the object variant, the index is range-checked first, and a value that cannot become a
     * double leaves defaultValue.
     */
    public double jsonFindArrayNumber(JSONArray array, int index, double defaultValue) {
        double result = defaultValue;
        if (array != null && index >= 0 && index < array.length()) {
            try {
                result = array.getDouble(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public boolean jsonFindArrayBoolean(JSONArray array, int index, boolean defaultValue) {
        boolean result = defaultValue;
        if (array != null && index >= 0 && index < array.length()) {
            try {
                result = array.getBoolean(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public JSONObject jsonFindArrayObject(JSONArray array, int index) {
        JSONObject result = null;
        if (array != null && index >= 0 && index < array.length()) {
            try {
                result = array.getJSONObject(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public String jsonFindArrayString(JSONArray array, int index, String defaultValue) {
        String result = defaultValue;
        if (array != null && index >= 0 && index < array.length()) {
            try {
                result = array.getString(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Null or empty input returns null without trying to parse. Malformed text is printed as a
     * JSONException and also gives null, so callers cannot tell these cases apart.
     */
    public JSONArray jsonParseArray(String json) {
        JSONArray result = null;
        if (json != null && json.length() > 0) {
            try {
                result = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Same contract as jsonParseArray. Text that is valid JSON but not an object, such as "[1]",
     * fails here and returns null.
     */
    public JSONObject jsonParseObject(String json) {
        JSONObject result = null;
        if (json != null && json.length() > 0) {
            try {
                result = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Each call reparses the whole string, so reading several keys parses it several times. The
     * cast truncates toward zero: 3.9 gives 3 and -3.9 gives -3. A value beyond the int range
     * saturates to Integer.MAX_VALUE or MIN_VALUE, and a missing key or invalid JSON gives 0.
     */
    public int jsonGetInt(String json, String key) {
        JSONObject object = this.jsonParseObject(json);
        double value = this.jsonFindObjectNumber(object, key, 0.0D);
        return (int) value;
    }

    /**
     * The value passes through a double, so integers above 2^53 lose precision. For example,
     * 9007199254740993 comes back as 9007199254740992.
     */
    public long jsonGetLong(String json, String key) {
        JSONObject object = this.jsonParseObject(json);
        double value = this.jsonFindObjectNumber(object, key, 0.0D);
        return (long) value;
    }

    public double jsonGetDouble(String json, String key) {
        JSONObject object = this.jsonParseObject(json);
        return this.jsonFindObjectNumber(object, key, 0.0D);
    }

    /**
     * Invalid JSON, a missing key or a non-boolean value all give false.
     */
    public boolean jsonGetBoolean(String json, String key) {
        JSONObject object = this.jsonParseObject(json);
        return this.jsonFindObjectBoolean(object, key, false);
    }

    /**
     * Invalid JSON or a missing key gives "", and a numeric value comes back as its text.
     */
    public String jsonGetString(String json, String key) {
        JSONObject object = this.jsonParseObject(json);
        return this.jsonFindObjectString(object, key, "");
    }

    /**
     * Two-level lookup: with {"role":{"name":"x"}}, the keys "role" and "name" give "x". A missing
     * or non-object outer value makes inner null, which jsonFindObjectString turns into "".
     */
    public String jsonGetString2(String json, String outerKey, String innerKey) {
        JSONObject object = this.jsonParseObject(json);
        JSONObject inner = this.jsonFindObjectObject(object, outerKey);
        return this.jsonFindObjectString(inner, innerKey, "");
    }
}
