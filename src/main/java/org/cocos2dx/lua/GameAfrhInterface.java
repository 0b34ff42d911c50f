/*
 * Connects the game's Lua layer to the JoySDK channel SDK. Lua requests come in through
 * ProcessLuaCall and the GameInterfaceBase overrides, and most SDK actions are posted to the UI
 * thread. Results come back later through the m_Listener callbacks, which send comma-separated
 * strings to GameInterface.InterfaceGLLoopCallback. The shared fields m_iInitSDK, m_bWaitLogin,
 * m_bLogin and m_iWaitSwitch connect the request side to the callback side. init must run first
 * because it registers the listener. A login requested before the SDK reports result code 1 is
 * deferred until that code arrives. The role submit methods cache their raw input so releaseSDK
 * can send it again as a leave-game report.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.utils.JoyUtils;
import com.melsalia.mixsdk.verify.JoyToken;

public class GameAfrhInterface extends GameInterfaceBase
{
	public GameAfrhInterface() {
		super();
	}
	
	@Override
	public int getInterfaceType() {
		return ACITVEINTERFACE_ZYRH;
	}

	@Override
	public String getInterfaceTypeStr() {
		return ACITVEINTERFACE_ZYRHSTR;
	}

	@Override
	public String ProcessLuaCall(String strFuncName, String strInfo) {
		if(strFuncName.equals("getInitStatus")){
			// Reports the raw init state: "0" before the SDK answers, "1" after result code 1, "2"
			// after result code 2.
			return String.valueOf(m_iInitSDK);
		}else if(strFuncName.equals("getCurrChannel")){
			return String.valueOf(JoySDK.getInstance().getCurrChannel());
		}
		else if(strFuncName.equals("getCurrChannelSub")){
			return String.valueOf(JoySDK.getInstance().getCurrChannelSub());
		}
		else if(strFuncName.equals("isSDKSupport")){
			return JoyUser.getInstance().isSupport(strInfo) ? "true" : "false";
		}
		else if(strFuncName.equals("getSDKUserName")){
			return getSDKUserName();
		}
		else if(strFuncName.equals("getSDKUserId")){
			return getSDKUserId();
		}
		else if(strFuncName.equals("getExternInfo")){
			return getExternInfo();
		}
		else if(strFuncName.equals("getsdkExtension")){
			return getsdkExtension();
		}
		
		return super.ProcessLuaCall(strFuncName, strInfo);
	}
	
	@Override
	public void init(AppActivity activity)
	{
        // The listener is set before JoySDK.init so that the init result (onResult code 1 or 2)
        // cannot be missed.
        super.init(activity);
		JoySDK.getInstance().setSDKListener(m_Listener);
        // When init has already succeeded the SDK is not initialised a second time.
        if(m_iInitSDK == 1)
        {
        }else{
			int nCurrChannel = JoySDK.getInstance().getCurrChannel();
			// Integer division keeps only the leading digits, so channel 100 and every channel
			// from 1000000 to 1009999 (for example 1000005 / 10000 = 100) get the 200 ms delayed
			// start; all other channels start at once.
			if(nCurrChannel == 100 || nCurrChannel/10000 == 100){
				// new Handler() binds to the looper of the calling thread, so this branch needs
				// init to be called on a thread that has a Looper.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						JoySDK.getInstance().init(m_gameActivity);
						JoySDK.getInstance().onCreate();
					}
				}, 200);
			}else{
				JoySDK.getInstance().init(m_gameActivity);
				JoySDK.getInstance().onCreate();
			}
        }
	}

	
	@Override
	public String initSDK(String strInfo) {
		return "";
	}
	
	@Override
	public String getIMEI(String strInfo) {
		// A null from the SDK becomes "" so the Lua side always gets a string; the two version
		// getters below do the same.
		String udid = JoyUtils.getUdid(JoySDK.getInstance().getContext());
		if(udid == null) return "";

		return udid;
	}

	@Override
	public String getSDKPackageVersion(String strInfo) {
		String strVersion = JoyUtils.getAppVersionName(JoySDK.getInstance().getContext());
		if(strVersion == null) return "";

		return strVersion;
	}

	@Override
	public String getSDKVersion(String strInfo) {
		String strVersion = JoySDK.getInstance().getJoySDKVersionCode();
		if(strVersion == null) return "";

		return strVersion;
	}

	@Override
	public String isLogined(String strInfo) {
		return m_bLogin ? "true" : "false";
	}

	@Override
	public String login(String strInfo)
	{
		// While a logout-then-relogin sequence is pending (m_iWaitSwitch set), a new login is
		// refused.
		if(m_iWaitSwitch != 0)
			return "false";
		
        if(m_iInitSDK == 1)
        {
			// The wait flag is cleared before switchLogin runs, because switchLogin refuses to run
			// while m_bWaitLogin is true.
			m_bWaitLogin = false;
			
			if(m_bLogin)
			{
				return switchLogin("");
			}else{
				runOnUIThread(new Runnable() {
					public void run() {
						JoyUser.getInstance().login();
					}
				});
				// "true" only means the SDK login was posted; the real outcome arrives later
				// through onAuthResult.
				return "true";
			}
        }
		else if(m_iInitSDK == 2)
		{
			// With init state 2 the SDK is never asked to log in; Lua gets login result code 4
			// right away, and the method still returns "false".
			GameInterface.InterfaceGLLoopCallback("nativeLoginResultCallback,4,0");
		}else{
			// With init state 0 the request is remembered, and onResult code 1 calls login("")
			// again.
			m_bWaitLogin = true;
		}
		return "false";
	}

	@Override
	public String switchLogin(String strInfo) {
		// Works only after a successful init, with no login deferred and no switch pending.
		if(m_iInitSDK != 1 || m_bWaitLogin || m_iWaitSwitch != 0)
			return "false";
		
		runOnUIThread(new Runnable() {
			public void run() {
				// The login flag is cleared on the UI thread right before the SDK call, not when
				// this method returns.
				m_bLogin = false;
				
				// Picks the path by SDK support. With both switchLogin and logout, it logs out and
				// marks 1, so switchLogin runs after the logout callback. With switchLogin alone
				// it calls switchLogin directly. With logout alone it logs out and marks 2, so
				// login runs after the logout callback. With neither it just calls login.
				if(JoyUser.getInstance().isSupport("switchLogin"))
				{
					if(JoyUser.getInstance().isSupport("logout"))
					{
						m_iWaitSwitch = 1;
						JoyUser.getInstance().logout();
					}else{
						JoyUser.getInstance().switchLogin();
					}
				}else if(JoyUser.getInstance().isSupport("logout")){
					m_iWaitSwitch = 2;
					JoyUser.getInstance().logout();
				}else{
					JoyUser.getInstance().login();
				}
			}
		});
		// Returns "" instead of "true"; login passes this value back to Lua when it routes here.
		return "";
	}

	@Override
	public String logout(String strInfo) {
		// Returns "false" without calling the SDK unless a successful auth has set m_bLogin.
		if(!m_bLogin) return "false";
		
		runOnUIThread(new Runnable() {
			public void run() {
				if(JoyUser.getInstance().isSupport("logout"))
				{
					JoyUser.getInstance().logout();
				}else{
					// On SDK builds without logout support, the login UI is shown instead.
					JoyUser.getInstance().login();
				}
			}
		});
		return "true";
	}

	
	@Override
	public String getPayToken(String strInfo) {
		JoyToken strToken = JoySDK.getInstance().getUToken();
		// If the SDK has no token yet, the session id stored by onAuthResult through setSid is
		// used instead.
		if(strToken == null)
			return getSid(strInfo);
		return strToken.getToken();
	}

	@Override
	public String getSdkExt(String strInfo) {
		String strExt = JoyUser.getInstance().getSdkExt();
		if(strExt == null) return "";

		return strExt;
	}

	/**
	 * Same result as getSdkExt, but with no parameter; Lua reaches it through the
	 * "getsdkExtension" name in ProcessLuaCall.
	 */
	public String getsdkExtension() {
		String strExt = JoyUser.getInstance().getSdkExt();
		if(strExt == null) return "";

		return strExt;
	}

	@Override
	public String getAccountLoginType(String strInfo) {
		return "";
	}


	@Override
	public String getAccountInfo(String strInfo) {
		return "";
	}

	@Override
	public String getAnnouncementInfo(String strInfo) {
		return "";
	}

	@Override
	public String showFloatButton(String strInfo) {
		return "";
	}

	@Override
	public String submitExtendData(String strInfo) {
		return "";
	}
	
	@Override
	public String showQuit(String strInfo) {
		// The exit UI is shown only when the SDK supports it, but "true" is returned in both
		// cases.
		if(JoyUser.getInstance().isSupport("exit"))
		{
			runOnUIThread(new Runnable() {
				public void run() {
					JoyUser.getInstance().exit();
				}
			});
		}
		
		return "true";
	}

	@Override
	public String showBBS(String strInfo) {
		return "";
	}

	@Override
	public String isSupport(String strInfo) {
		return JoyUser.getInstance().isSupport(strInfo) ? "true" : "false";
	}
	

	/**
	 * m_strExtern starts as "" and setExternInfo turns null into "", so this getter and the two
	 * below never return null.
	 */
	public String getExternInfo() {
		return m_strExtern;
	}

	public void setExternInfo(String strExtern) {
		if(strExtern == null)
			m_strExtern = "";
		else
			m_strExtern = strExtern;
	}

	public String getSDKUserId() {
		return m_sdkUserId;
	}

	public void setSDKUserId(String sdkUserId) {
		if(sdkUserId == null)
			m_sdkUserId = "";
		else
			m_sdkUserId = sdkUserId;
	}

	public String getSDKUserName() {
		return m_sdkUserName;
	}

	public void setSDKUserName(String sdkUserName) {
		if(sdkUserName == null)
			m_sdkUserName = "";
		else
			m_sdkUserName = sdkUserName;
	}

	
	@Override
	public String realNameRegister(String strInfo) {
		return "";
	}

	@Override
	public String antiAddictionQuery(String strInfo) {
		return "";
	}

	@Override
	public String submitRoleInfo(final String strInfo) {
		// The raw string is cached before parsing so that sumitLeftGame can send it again later.
		m_lastSumitInfo = strInfo;
		
		runOnUIThread(new Runnable() {
			public void run() {
				// The -1 limit keeps trailing empty fields, so "1,a," splits into three fields.
				// Fields 5, 6, 9, 10 and 13 are not read.
				String[] strParam = strInfo.split(",", -1);
				String strRoleID = getIndexParam(strParam, 0);
				String strRoleName = getIndexParam(strParam, 1);
				String strRoleLevel = getIndexParam(strParam, 2);
				int iServerID = getIndexParamInt(strParam, 3);
				String strServerName = getIndexParam(strParam, 4);
				int iPartyID = getIndexParamInt(strParam, 7);
				String strPartyName = getIndexParam(strParam, 8);
				int iPower = getIndexParamInt(strParam, 11);
				long lCreateTime = getIndexParamLong(strParam, 12);
				int iMoney = getIndexParamInt(strParam, 14);
				int iVipLvl = getIndexParamInt(strParam, 15);
				int iProfessionID = getIndexParamInt(strParam, 16);
				String strProfession = getIndexParam(strParam, 17);
				int iPartyroleid = getIndexParamInt(strParam, 18);
				String strPartyrolename = getIndexParam(strParam, 19);
				// An even profession id maps to "女" (female) and an odd one to "男" (male); for
				// example 16 gives "女" and 3 gives "男".
				String szSex = iProfessionID%2 == 0 ? "女" : "男";
				
              	// Two records are sent in order: a short one (data type 1) with only role name and
              	// server, then the full record with data type 3.
              	UserExtraData extraEnterData = new UserExtraData();
				extraEnterData.setRoleName(strRoleName);
				extraEnterData.setServerID(iServerID);
				extraEnterData.setServerName(strServerName);
				extraEnterData.setDataType(1);
                JoyUser.getInstance().submitExtraData(extraEnterData);

                UserExtraData userExtraData = new UserExtraData();
				userExtraData.setRoleName(strRoleName);
                userExtraData.setRoleID(strRoleID);
				userExtraData.setRoleLevel(strRoleLevel);
				userExtraData.setServerID(iServerID);
				userExtraData.setServerName(strServerName);
                userExtraData.setMoneyNum(iMoney);
                userExtraData.setVipLevel(iVipLvl);
                userExtraData.setDataType(3);
                userExtraData.setCreateRoleTime(lCreateTime);
				userExtraData.setFriend("{}");
				userExtraData.setProfessionId(iProfessionID);
				userExtraData.setProfession(strProfession);
				userExtraData.setGender(szSex);
				userExtraData.setPower(iPower);
				userExtraData.setPartyid(iPartyID);
				userExtraData.setPartyname(strPartyName);
				userExtraData.setPartyroleid(iPartyroleid);
				userExtraData.setPartyrolename(strPartyrolename);
                JoyUser.getInstance().submitExtraData(userExtraData);
			}
		});
		return "true";
	}

	@Override
	public String submitRoleLevelup(final String strInfo) {
		// Uses the same field layout as submitRoleInfo and also replaces the cached info; it sends
		// one full record with data type 4.
		m_lastSumitInfo = strInfo;
		
		runOnUIThread(new Runnable() {
			public void run() {
				String[] strParam = strInfo.split(",", -1);
				String strRoleID = getIndexParam(strParam, 0);
				String strRoleName = getIndexParam(strParam, 1);
				String strRoleLevel = getIndexParam(strParam, 2);
				int iServerID = getIndexParamInt(strParam, 3);
				String strServerName = getIndexParam(strParam, 4);
				int iPartyID = getIndexParamInt(strParam, 7);
				String strPartyName = getIndexParam(strParam, 8);
				int iPower = getIndexParamInt(strParam, 11);
				long lCreateTime = getIndexParamLong(strParam, 12);
				int iMoney = getIndexParamInt(strParam, 14);
				int iVipLvl = getIndexParamInt(strParam, 15);
				int iProfessionID = getIndexParamInt(strParam, 16);
				String strProfession = getIndexParam(strParam, 17);
				int iPartyroleid = getIndexParamInt(strParam, 18);
				String strPartyrolename = getIndexParam(strParam, 19);
				String szSex = iProfessionID%2 == 0 ? "女" : "男";
				
                UserExtraData userExtraData = new UserExtraData();
				userExtraData.setRoleName(strRoleName);
                userExtraData.setRoleID(strRoleID);
				userExtraData.setRoleLevel(strRoleLevel);
				userExtraData.setServerID(iServerID);
				userExtraData.setServerName(strServerName);
                userExtraData.setMoneyNum(iMoney);
                userExtraData.setVipLevel(iVipLvl);
                userExtraData.setDataType(4);
                userExtraData.setCreateRoleTime(lCreateTime);
				userExtraData.setFriend("{}");
				userExtraData.setProfessionId(iProfessionID);
				userExtraData.setProfession(strProfession);
				userExtraData.setGender(szSex);
				userExtraData.setPower(iPower);
				userExtraData.setPartyid(iPartyID);
				userExtraData.setPartyname(strPartyName);
				userExtraData.setPartyroleid(iPartyroleid);
				userExtraData.setPartyrolename(strPartyrolename);
                JoyUser.getInstance().submitExtraData(userExtraData);
			}
		});
		
		return "true";
	}

	@Override
	public String submitRoleCreate(final String strInfo) {
		// Same layout again; this sends one full record with data type 2.
		m_lastSumitInfo = strInfo;
		
		runOnUIThread(new Runnable() {
			public void run() {
				String[] strParam = strInfo.split(",", -1);
				String strRoleID = getIndexParam(strParam, 0);
				String strRoleName = getIndexParam(strParam, 1);
				String strRoleLevel = getIndexParam(strParam, 2);
				int iServerID = getIndexParamInt(strParam, 3);
				String strServerName = getIndexParam(strParam, 4);
				int iPartyID = getIndexParamInt(strParam, 7);
				String strPartyName = getIndexParam(strParam, 8);
				int iPower = getIndexParamInt(strParam, 11);
				long lCreateTime = getIndexParamLong(strParam, 12);
				int iMoney = getIndexParamInt(strParam, 14);
				int iVipLvl = getIndexParamInt(strParam, 15);
				int iProfessionID = getIndexParamInt(strParam, 16);
				String strProfession = getIndexParam(strParam, 17);
				int iPartyroleid = getIndexParamInt(strParam, 18);
				String strPartyrolename = getIndexParam(strParam, 19);
				String szSex = iProfessionID%2 == 0 ? "女" : "男";
				
              	UserExtraData userExtraData = new UserExtraData();
				userExtraData.setRoleName(strRoleName);
                userExtraData.setRoleID(strRoleID);
				userExtraData.setRoleLevel(strRoleLevel);
				userExtraData.setServerID(iServerID);
				userExtraData.setServerName(strServerName);
                userExtraData.setMoneyNum(iMoney);
                userExtraData.setVipLevel(iVipLvl);
                userExtraData.setDataType(2);
                userExtraData.setCreateRoleTime(lCreateTime);
				userExtraData.setFriend("{}");
				userExtraData.setProfessionId(iProfessionID);
				userExtraData.setProfession(strProfession);
				userExtraData.setGender(szSex);
				userExtraData.setPower(iPower);
				userExtraData.setPartyid(iPartyID);
				userExtraData.setPartyname(strPartyName);
				userExtraData.setPartyroleid(iPartyroleid);
				userExtraData.setPartyrolename(strPartyrolename);
                JoyUser.getInstance().submitExtraData(userExtraData);

			}
		});
		
		return "true";
	}

	@Override
	public String releaseSDK(String strInfo) {
		// Sends the cached role info once more as data type 5; the result of sumitLeftGame is
		// ignored and "" is returned.
		sumitLeftGame("");
		
		return "";
	}
	
	@Override
	public String showPay(String param) {
		// Splitting happens on the calling thread, so the length check can return "false" at once
		// when there are fewer than 10 fields.
		final String[] strParam = param.split(",", -1);
		if(strParam.length < 10) return "false";
		
		runOnUIThread(new Runnable() {
			public void run() {
				// Field 0 is the float price, read with the float helper, so 6 is sent as 6.0,
				// 6.5 as 6.5 and an empty field as 0.0.
				float fPrice = getIndexParamFloat(strParam, 0);
				String strRoleID = getIndexParam(strParam, 1);
				String strRoleName = getIndexParam(strParam, 2);
				int iRoleLvl = getIndexParamInt(strParam, 3);
				// The server name from field 4 goes into the extension, while the setServerName
				// value comes from field 17.
				String strServerName = getIndexParamEx(strParam, 4);
				int nRealPrice = getIndexParamInt(strParam, 7);
				String strServerID = getIndexParam(strParam, 8);
				String szitemID = getIndexParam(strParam, 10);
				String szitemName = getIndexParam(strParam, 11);
				String szPayment = getIndexParam(strParam, 13);
				String strCallBackParam = getIndexParam(strParam, 14);
				String szServerName = getIndexParam(strParam, 17);
				String szVip = getIndexParam(strParam, 20);
				
				// The order is sent only when the SDK holds a user token. Without one nothing is
				// sent and no pay callback follows, yet "true" has already been returned.
				if (JoySDK.getInstance().getUToken() != null) {
					PayParams payParams = new PayParams();
					payParams.setProductId(szitemID);
					payParams.setProductName(szitemName);
					payParams.setProductDesc(szPayment);
					payParams.setPrice(fPrice);
					payParams.setBuyNum(1);
					payParams.setCoinNum(nRealPrice);
					payParams.setServerId(strServerID);
					payParams.setServerName(szServerName);
					payParams.setRoleId(strRoleID);
					payParams.setRoleName(strRoleName);
					payParams.setRoleLevel(iRoleLvl);
					payParams.setVip(szVip);
					// Field 14 is used both as the order id and as the CP order id.
					payParams.setOrderID(strCallBackParam);		//这里是cp请求支付的订单号
					payParams.setCpOrderId(strCallBackParam);
					payParams.setRatio(10);
					payParams.setExtension(strServerName);

					String sdkExt = JoyUser.getInstance().getSdkExt();
					payParams.setSdkExtension(sdkExt == null ? "" : sdkExt);
					JoyPay.getInstance().pay(payParams);
				}
			}
		});
        
		return "true";
	}

	@Override
	public void destroyInterface() {
		// The base class is torn down before the SDK's onDestroy is called.
		super.destroyInterface();
		
		JoySDK.getInstance().onDestroy();
	}

	/*=====================功能接口======================*/
	@Override
	public int onBackPressed() {
		// The SDK is always told about the back press. The return value is 1 only when the SDK
		// exit UI was shown, and 0 otherwise.
		JoySDK.getInstance().onBackPressed();
		
		if(JoyUser.getInstance().isSupport("exit"))
		{
			JoyUser.getInstance().exit();
			return 1;
		}
		
		return 0;
	}

	@Override
	public void onStart() {
		// Each lifecycle forward below runs only while AppActivity.instance is set, so no events
		// reach the SDK before the activity exists or after it is cleared.
		if(AppActivity.instance != null)
			JoySDK.getInstance().onStart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(AppActivity.instance != null)
			JoySDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
    	// Permission results are not passed to the SDK, and false is returned every time.
    	return false;
    }
	
	@Override
	public void onRestart() {
		if(AppActivity.instance != null)
			JoySDK.getInstance().onRestart();
	}

	@Override
	public void onPause() {
		if(AppActivity.instance != null)
			JoySDK.getInstance().onPause();
	}

	@Override
	public void onResume() {
		if(AppActivity.instance != null)
			JoySDK.getInstance().onResume();
	}

	@Override
	public void onStop() {
		if(AppActivity.instance != null)
			JoySDK.getInstance().onStop();
	}

	@Override
	public void onNewIntent(Intent intent) {
		if(AppActivity.instance != null)
			JoySDK.getInstance().onNewIntent(intent);
	}

	@Override
	public int onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key on SDKs that support exit is handled here; it shows the exit UI and
		// returns 2, and every other key returns 0.
		if(keyCode == KeyEvent.KEYCODE_BACK
			&& JoyUser.getInstance().isSupport("exit"))
		{
			JoyUser.getInstance().exit();
			return 2;
		}
			
		return 0;
	}

	@Override
	public String sumitLeftGame(String strArg)
	{
		// With nothing cached, "" is returned and no report is sent. The cache is not cleared
		// here, so repeated calls send the same data again.
		if(m_lastSumitInfo != null && m_lastSumitInfo.length() > 0)
		{
			// The field is copied into a final local so the posted Runnable parses the info as it
			// was at this moment, even if a later submit replaces the cache.
			final String strInfo = m_lastSumitInfo;
			
			runOnUIThread(new Runnable() {
				public void run() {
					String[] strParam = strInfo.split(",", -1);
					String strRoleID = getIndexParam(strParam, 0);
					String strRoleName = getIndexParam(strParam, 1);
					String strRoleLevel = getIndexParam(strParam, 2);
					int iServerID = getIndexParamInt(strParam, 3);
					String strServerName = getIndexParam(strParam, 4);
					int iPartyID = getIndexParamInt(strParam, 7);
					String strPartyName = getIndexParam(strParam, 8);
					int iPower = getIndexParamInt(strParam, 11);
					long lCreateTime = getIndexParamLong(strParam, 12);
					int iMoney = getIndexParamInt(strParam, 14);
					int iVipLvl = getIndexParamInt(strParam, 15);
					int iProfessionID = getIndexParamInt(strParam, 16);
					String strProfession = getIndexParam(strParam, 17);
					int iPartyroleid = getIndexParamInt(strParam, 18);
					String strPartyrolename = getIndexParam(strParam, 19);
					String szSex = iProfessionID%2 == 0 ? "女" : "男";

					UserExtraData userExtraData = new UserExtraData();
					userExtraData.setRoleName(strRoleName);
					userExtraData.setRoleID(strRoleID);
					userExtraData.setRoleLevel(strRoleLevel);
					userExtraData.setServerID(iServerID);
					userExtraData.setServerName(strServerName);
					userExtraData.setMoneyNum(iMoney);
					userExtraData.setVipLevel(iVipLvl);
					// Data type 5 is the only difference from the submitRoleLevelup record.
					userExtraData.setDataType(5);
					userExtraData.setCreateRoleTime(lCreateTime);
					userExtraData.setFriend("{}");
					userExtraData.setProfessionId(iProfessionID);
					userExtraData.setProfession(strProfession);
					userExtraData.setGender(szSex);
					userExtraData.setPower(iPower);
					userExtraData.setPartyid(iPartyID);
					userExtraData.setPartyname(strPartyName);
					userExtraData.setPartyroleid(iPartyroleid);
					userExtraData.setPartyrolename(strPartyrolename);
					JoyUser.getInstance().submitExtraData(userExtraData);

				}
			});

			return "true";
		}
		
		return "";
	}
	
	private String m_lastSumitInfo = ""; //最后一次角色信息提交 releaseSDK时补报一次
    /**
     * Set by login when init has not finished; cleared by login once init succeeds and by onResult
     * code 2.
     */
    private boolean m_bWaitLogin = false;
    /**
     * Set only by a successful onAuthResult. Cleared by a failed auth, onLogout, onSwitchAccount
     * and the switchLogin runnable.
     */
    private boolean m_bLogin = false;
    /**
     * 0 until the SDK's first init result, then 1 or 2 according to onResult codes 1 and 2.
     */
    private int m_iInitSDK = 0;
    private String m_strExtern = "";
    private String m_sdkUserId = "";	//渠道用户id信息
    private String m_sdkUserName = "";	//渠道用户名称信息
    
    /**
     * Cleared by the first of onLogout or onResult code 8, which then runs the follow-up step, or
     * by onResult code 9, which runs nothing.
     */
    private int m_iWaitSwitch = 0;	//1:换号   2.登录
	private IJoySDKListener m_Listener = new IJoySDKListener() {

	    // Treats null and "" as equal. (null, "") and (null, null) give true, ("a", null) gives
	    // false, and two non-null strings must be equal.
	    public boolean compare2Str(String str1, String str2){
			if(str1 == null)
			{
				if(str2 == null || str2.equals("")) return true;
			}else if(str2 == null)
			{
				if(str1.equals("")) return true;
			}else{
				if(str1.equals(str2)) return true;
			}
	    	
	    	return false;
	    }

		@Override
		public void onResult(int code, String msg) {
			if(AppActivity.instance != null){
				// The built string "nativeResultStatusCallback,<code>,<msg>" is sent to Lua only
				// for codes 7, 8 and 9; a null msg becomes "", so code 8 gives
				// "nativeResultStatusCallback,8,".
				String strResult = "nativeResultStatusCallback,"+ String.valueOf(code);
				if(msg==null){msg="";}
				strResult += ","+msg;
				
				Log.d("GameAfrhInterface", "IJoySDKListener::onResult::"+strResult);
				switch (code) {
					case 1:
					{
						m_iInitSDK = 1;
						if(m_bWaitLogin)
						{
							// Replays the login that was deferred; login then clears m_bWaitLogin
							// and posts the SDK login.
							login("");
						}
					}break;
					case 2:
					{
						m_iInitSDK = 2;
						if(m_bWaitLogin)
						{
							// The deferred login is dropped here without any callback; only a
							// later login call reports code 4 to Lua.
							m_bWaitLogin = false;
						}
					}break;
					case 5://登录失败
					{
						GameInterface.InterfaceGLLoopCallback("nativeLoginResultCallback,2,0");
					}break;
					case 7:
					{
						GameInterface.InterfaceGLLoopCallback(strResult);
					}break;
					case 8:
					{
						GameInterface.InterfaceGLLoopCallback(strResult);

						if(m_iWaitSwitch != 0){
							// The pending step is copied and cleared before posting, so if
							// onLogout also arrives it sees 0 and the step runs only once.
							final int iWaitSwitch = m_iWaitSwitch;
							m_iWaitSwitch = 0;

							runOnUIThread(new Runnable() {
								public void run() {
									// Any exception from the SDK call is caught and dropped so it
									// does not reach the UI thread.
									try{
										if(iWaitSwitch == 1){
											JoyUser.getInstance().switchLogin();
										}else if(iWaitSwitch == 2){
											JoyUser.getInstance().login();
										}
									}catch (Exception e) {
									}
								}
							});
						}
					}break;
					case 9:
					{
						GameInterface.InterfaceGLLoopCallback(strResult);
						
						// A pending switch is cancelled without running switchLogin or login.
						m_iWaitSwitch = 0;
					}break;
					case 10:
					{
						GameInterface.InterfaceGLLoopCallback("nativePayCallback,0,");
					}break;
					case 11:
					{
						GameInterface.InterfaceGLLoopCallback("nativePayCallback,1,"+msg);
					}break;
					// Other codes are only logged.
					default:
						break;
				}
			}
		}

		@Override
		public void onAuthResult(JoyToken jt) {
			if(AppActivity.instance != null)
			{
				int iResult = 0;
				if (jt.isSuccess()){
					Log.d("GameAfrhInterface", "IJoySDKListener::onAuthResult::" + "Success");

					String strToken = jt.getToken();
					String strUserID = String.valueOf(jt.getUserId());
					String strUserName = jt.getUserName();
					String strSDKUserName = jt.getSdkUserName();
					String strSDKUserId = jt.getSdkUserId();
					
					// iResult becomes 1 only when a user who was already logged in authenticates
					// again with the same four identity values (null and "" count as equal), so
					// the same account gives "...,0,1" and a different one gives "...,0,0". This
					// check must run before the setters below overwrite the stored values.
					if(m_bLogin)
					{
						String strLastUserID = getAccount("");
						String strLastUserName = getAccountName("");
						String strLastSDKUserName = getSDKUserName();
						String strLastSDKUserId = getSDKUserId();
						
						if(compare2Str(strLastUserID, strUserID) && compare2Str(strLastUserName, strUserName)
								&& compare2Str(strLastSDKUserName, strSDKUserName) && compare2Str(strLastSDKUserId, strSDKUserId))
							iResult = 1;
					}
					
					// The token becomes the session id that getPayToken falls back to.
					setSid(strToken);
					setAccount(strUserID);
					setAccountName(strUserName);
					setExternInfo(jt.getExtend());
					setSDKUserName(strSDKUserName);
					setSDKUserId(strSDKUserId);

					m_bLogin = true;
				}
				else
				{
					Log.d("GameAfrhInterface", "IJoySDKListener::onAuthResult::fail");

					m_bLogin = false;
					setSid("");
				}

				// The callback depends on _accessToken from the base class, not on the auth result
				// above; when it is empty, Lua gets result code 3.
				if(_accessToken == null || _accessToken.length() <= 0)
				{
					int iCurChannel = JoySDK.getInstance().getCurrChannel();
					if(iCurChannel == 171 || iCurChannel == 133){		//这两个渠道不发送登录回调
					
					}else{
						GameInterface.InterfaceGLLoopCallback("nativeLoginResultCallback,3,0,");
					}

				}else{
					GameInterface.InterfaceGLLoopCallback("nativeLoginResultCallback,0,"+iResult);
				}
			}
		}

		@Override
		public void onLogout() {
			if(AppActivity.instance != null)
			{
				Log.d("GameAfrhInterface", "IJoySDKListener::onLogout");

				// The logout notice is sent before any pending follow-up step, so Lua sees logout
				// code 3 before a new login starts.
				m_bLogin = false;
				GameInterface.InterfaceGLLoopCallback("nativeLogoutCallback,3,");

				// Runs the same one-time follow-up step as onResult code 8, chosen by the value
				// switchLogin stored.
				if(m_iWaitSwitch != 0){
					final int iWaitSwitch = m_iWaitSwitch;
					m_iWaitSwitch = 0;

					runOnUIThread(new Runnable() {
						public void run() {
							try{
								if(iWaitSwitch == 1){
									JoyUser.getInstance().switchLogin();
								}else if(iWaitSwitch == 2){
									JoyUser.getInstance().login();
								}
							}catch (Exception e) {
							}
						}
					});
				}
			}
		}

		@Override
		public void onSwitchAccount(String oldUid) {
			if(AppActivity.instance != null)
			{
				m_bLogin = false;
				
				// A null old uid is sent as "", giving "nativeLogoutCallback,2,".
				if(oldUid==null){oldUid="";}
				Log.d("GameAfrhInterface", "IJoySDKListener::onSwitchAccount::" + oldUid);
				GameInterface.InterfaceGLLoopCallback("nativeLogoutCallback,2,"+oldUid);
			}
		}

	};
}
