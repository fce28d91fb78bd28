/*
 * Base class that each SDK integration extends. Only `initSDK`, `login` and `pay` are abstract.
 * The other hooks default to doing nothing or to reporting success at once. Implementations report
 * results by calling the static `_` methods, which hand them to SdkJniHelper and from there to
 * native code on the GL thread. SdkJniHelper sets `context` just before it calls the
 * implementation's `initSDK`.
 */
package com.ralratia.util;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/*
 * 平台接入接口接口定义
 */
public abstract class SdkJniInterface {

    /**
     * Several result codes share "0"; the matching callback method, not the code alone, tells
     * which operation succeeded.
     */
    public static final String SDK_INIT_SUCCESS = "0";
    public static final String SDK_INIT_SUCCESS_CHANNEL = "100011";
    public static final String SDK_EXIT_SUCCESS = "0";
    public static final String SDK_LOGOUT_SUCCESS = "0";
    public static final String SDK_LOGOUT_SUCCESS_NOLOGIN = "100012";
    public static final String SDK_PAY_SHOW_MSG = "-1001";
    public static final String SDK_PAY_SUCCESS = "0";

    /**
     * Assigned by SdkJniHelper.initSDK, on every call to it, before the implementation's initSDK
     * runs.
     */
    public Cocos2dxActivity context = null;

    /**
     * @param channelId 渠道编号
     * @param isDebug   是否开启调试模式
     */
    public abstract void initSDK(String channelId, boolean isDebug);

    /**
     * 退出游戏
     *
     * @param isExit 是否直接退出游戏
     */
    public void exitSDK(boolean isExit) {
        // The default ignores isExit and reports a successful exit at once, with no SDK dialog.
        _exitCallBack(SDK_EXIT_SUCCESS, "success");
    }

    public abstract void login(String serverID);

    public void logout() {
    	Log.e("logout 00000", "===========");
    	// The default logout reports success immediately through the helper, which delivers it to
    	// native code on the GL thread.
    	_logoutCallBack(SDK_LOGOUT_SUCCESS, "success");
    }

    public void enterGame(String server_id, String server_name, String role_id, String role_name, String role_level, String customInfo) { }

    public abstract void pay(int amount,
                             String server_id,
                             String server_name,
                             String role_id,
                             String role_name,
                             String role_level,
                             String customInfo,
                             String rechargeNotifyUrl,
                             String OrderNumber,
                             String LeagueName, int optional);

    public void upgrade(String server_id, String role_name, String role_Level) { }

    public void Updating(String updateDataId) { }

    public void GyManage(int id, String retMsg) { }

    public void Updated(String updateDataId, String updateProgress, boolean updateIsSuccess) {
    }

    public void loginToSDK(String uid) { }

    public void loginExData(String userID, String token, String strCustomInfo) { }

    public void SDKEventLog(String server_id, String server_name, String role_id, String role_name, String role_level, String customInfo, int type) {

    }

    /**
     * Returning this exact value keeps SdkJniHelper treating the folder name as unfetched, so it
     * re-queries on each call.
     */
    public String GetResFolderName() { return ".lhcj2"; }

    /**
     * Any value other than -1 is cached by SdkJniHelper after the first fetch.
     */
    public int GetPayType() { return 1; }

    /**
     * Static so implementations can report from any thread; the helper moves delivery onto the GL
     * thread.
     */
    public static void _initCallBack(String retCode, String retMsg) {
    	SdkJniHelper._initCallBack(retCode, retMsg);
    }

    public static void _exitCallBack(String retCode, String retMsg) {
    	SdkJniHelper._exitCallBack(retCode, retMsg);
    }

    public static void _loginCallBack(String userCode, String userName, String sid) {
    	SdkJniHelper._loginCallBack(userCode, userName, sid);
    }

    public static void _logoutCallBack(String retCode, String retMsg) {
    	SdkJniHelper._logoutCallBack(retCode, retMsg);
    }

    public static void _payCallBack(String retCode, String retMsg) {
    	SdkJniHelper._payCallBack(retCode, retMsg);
    }

    public static void _portUsable(String logoutgy, String usercenter, String guard, String autonym, String tuichu) {
    	SdkJniHelper._portUsable(logoutgy, usercenter, guard, autonym, tuichu);
    }
}
