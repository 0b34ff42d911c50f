/*
 * A static bridge between the Lua game and the Android side. Lua commands arrive in ProcessLua,
 * which sends photo and sound-record commands to helpers created on first use and every other
 * command to mInterface. Results return as strings to the native fsonInterfaceCallback, either
 * directly or queued on the GL thread through InterfaceGLLoopCallback. Lifecycle and key events
 * are forwarded to mInterface when it exists, while activity results go to the photo helper first.
 * BreakParam is the shared parser that splits comma lists and URL-decodes each piece.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import java.net.URLDecoder;
import java.util.UUID;

public class GameInterface
{
    /**
     * Created once, when the class loads, through GameOtherInterface.
     */
    public static GameInterfaceBase mInterface = GameOtherInterface.createInstance();
    public static FSGameSoundRecord m_soundRecord = null;
    /**
     * Created on the first FSGetPhoto command and then kept; onActivityResult checks it only after
     * that point.
     */
    public static FSGetPhoto m_getPhoto = null;
    
    /**
     * Splits on commas with the given limit (2 gives at most two pieces, -1 keeps trailing empty
     * pieces) and URL-decodes each piece, so "+" becomes a space and %2C a comma; e.g. "a%2Cb,c+d"
     * with 2 gives ["a,b", "c d"]. A piece that fails to decode becomes empty, and null input
     * gives a single empty string.
     */
    public static String[] BreakParam(String str, int cnt)
    {
        String[] tmpstr = null;
        if (str != null)
        {
            try {
                tmpstr = str.split(",", cnt);
            }
            catch(Exception e) {
            }
        }
        if (tmpstr != null)
        {
            int i;
            for(i=0;i<tmpstr.length;i++)
            {
                try {
                    tmpstr[i] = URLDecoder.decode(tmpstr[i], "utf-8");
                    if (tmpstr[i] == null) tmpstr[i] = "";
                } catch (Exception e) {
                    tmpstr[i] = "";
                }
            }
        }
        else
        {
            tmpstr = new String[1];
            tmpstr[0] = "";
        }
        return tmpstr;
    }
    
    /**
     * Calls native code synchronously on the calling thread. A null or empty message, a missing
     * mInterface or a game that is not valid causes the message to be dropped.
     */
    public static void InterfaceCallback(final String strInfo)
    {
        if (mInterface== null)
            return;
        if (strInfo == null)
            return;
        if (strInfo.length() <= 0)
            return;
        if (!AppActivity.isGameValid())
            return;
        fsonInterfaceCallback(strInfo);
    }
    
    /**
     * Unlike InterfaceCallback, this does not check mInterface, and it checks game validity when
     * the task runs on the GL thread rather than when it is queued.
     */
    public static void InterfaceGLLoopCallback(final String strInfo)
    {
        if (strInfo == null)
            return;
        if (strInfo.length() <= 0)
            return;
        if (AppActivity.instance == null)
            return;
        // 加到loop消息里，因为有可能会在UIThread里调用过来。
        AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // 有效时才调用
                if (AppActivity.isGameValid())
                {
                    Log.d("GameInterface", "InterfaceGLLoopCallback("+strInfo+")");
                    fsonInterfaceCallback(strInfo);
                }
            }
        });
    }
    
    /**
     * Splits only at the first comma and does not decode; e.g. "FSGetPhoto,isSupport" reaches
     * FSGetPhoto.ProcessLua("isSupport") and returns "true". A string with no comma, or with any
     * other prefix, is passed whole to mInterface.
     */
    public static String ProcessLua(String str)
    {
        Log.d("GameInterface", "ProcessLua("+str+")");
        String[] strParam = str.split(",", 2);
        if (strParam.length >= 2)
        {
            if (strParam[0].equals("FSSoundRecord"))
            {
                if (m_soundRecord == null) {
                    m_soundRecord = new FSGameSoundRecord();
                }
                if (m_soundRecord != null) {
                    return m_soundRecord.ProcessLuaCmd(strParam[1]);
                }
                return "false";
            }
            else if (strParam[0].equals("FSGetPhoto"))
            {
                if (m_getPhoto == null) {
                    m_getPhoto = new FSGetPhoto();
                }
                if (m_getPhoto != null) {
                    return m_getPhoto.ProcessLua(strParam[1]);
                }
                return "false";
            }
        }
        
        if (mInterface != null) {
            return mInterface.ProcessLua(str);
        }
        return "";
    }
    
    public static String ProcessLuaSetResult(String str)
    {
        if (mInterface != null)
        {
            mInterface.setResult(str);
            return "true";
        }
        return "";
    }
    
    public static String getAppName()
    {
        // Looks up the app_name string resource by name, and returns the fixed fallback title when
        // there is no activity or the lookup gives null.
        if (AppActivity.instance != null) {
            int strId = AppActivity.instance.getResources().getIdentifier("app_name", "string",
                                                                   AppActivity.instance.getPackageName());
            
            String strAppName = AppActivity.instance.getResources().getString(strId);
            if (strAppName != null)
                return strAppName;
        }
        return "水浒Q传";
    }
    public static String getRandUUID() {
        return UUID.randomUUID().toString();
    }
    
    public static String getResult() {
        if (mInterface != null) {
            return mInterface.getResult();
        }
        return "";
    }
    
    static void init(final AppActivity activity) {
        if (mInterface != null) {
            mInterface.init(activity);
        }
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (m_getPhoto != null)
        {
            // The photo helper is asked first; mInterface sees the result only when the helper
            // does not exist yet or does not recognise the request code.
            if (m_getPhoto.onActivityResult(requestCode, resultCode, data))
                return;
        }
        if (mInterface != null) {
            mInterface.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    public static int onBackPressed() {
        if (mInterface != null) {
            return mInterface.onBackPressed();
        }
        return 0;
    }
    
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mInterface != null) {
            return mInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        return false;
    }
    
    public static void onConfigurationChanged(Configuration config) {
        if (mInterface != null) {
            mInterface.onConfigurationChanged(config);
        }
    }
    
    public static int onKeyDown(int keyCode, KeyEvent event) {
        if (mInterface != null) {
            return mInterface.onKeyDown(keyCode, event);
        }
        return 0;
    }
    
    public static void onNewIntent(Intent intent) {
        if (mInterface != null) {
            mInterface.onNewIntent(intent);
        }
    }
    
    public static void onPause() {
        if (mInterface != null) {
            mInterface.onPause();
        }
    }
    
    public static void onRestart() {
        if (mInterface != null) {
            mInterface.onRestart();
        }
    }
    
    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mInterface != null) {
            mInterface.onRestoreInstanceState(savedInstanceState);
        }
    }
    
    public static void onResume() {
        if (mInterface != null) {
            mInterface.onResume();
            // After the interface resumes, native code is sent "nativeOnResume,0," on the GL
            // thread; this step is skipped when mInterface is null.
            InterfaceGLLoopCallback("nativeOnResume,0,");
        }
    }
    
    public static void onSaveInstanceState(Bundle outState) {
        if (mInterface != null) {
            mInterface.onSaveInstanceState(outState);
        }
    }
    
    public static void onStart() {
        if (mInterface != null) {
            mInterface.onStart();
        }
    }
    
    public static void onStop() {
        if (mInterface != null) {
            mInterface.onStop();
        }
    }
    
    public static void setResult(String strParam) {
        if (mInterface != null) {
            mInterface.setResult(strParam);
        }
    }
    
    static void destroyInterface() {
        if (mInterface != null) {
            mInterface.destroyInterface();
        }
    }
    
    /**
     * Implemented in native code; it receives the strings passed by InterfaceCallback and
     * InterfaceGLLoopCallback.
     */
    public static native void fsonInterfaceCallback(String strParam);
}
