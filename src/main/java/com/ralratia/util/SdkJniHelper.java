/*
 * Bridges native game code and one registered SdkJniInterface implementation. Calls from the
 * native side land in the static methods here and are re-posted to the Android UI thread before
 * being forwarded to the implementation. Results flow back through SdkJniInterface's static `_`
 * methods into the `_` methods here, which hop to the GL thread and then call the native
 * callbacks. `initSDK` must run before anything else, because every other method dereferences the
 * `context` and `sdkInterface` it sets. `folderName` and `payType` cache values fetched
 * asynchronously from the implementation.
 */
package com.ralratia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

/*
 * SDK回调统一控制类
 */
public class SdkJniHelper {

    private static final String TAG = "SdkJniHelper";

    /**
     * Set only by initSDK; every forwarding method uses it to post work, so calls made earlier
     * throw NullPointerException.
     */
    private static Cocos2dxActivity context = null;

    /**
     * The first non-null implementation passed to initSDK is kept for the rest of the process.
     */
    private static SdkJniInterface sdkInterface = null;

    /**
     * On the first call the passed implementation is stored and its initSDK runs. On later calls
     * the stored one is kept, _sdk is ignored, its context is refreshed, and the GL view is
     * reloaded instead of re-initializing.
     */
    public static void initSDK(SdkJniInterface _sdk, String channelId, boolean isDebug) {
        SdkJniInterface oldInter = sdkInterface;
        if(sdkInterface == null)
        {
        	sdkInterface = _sdk;
        }
        context = Cocos2dxActivity.getContext();
        sdkInterface.context = Cocos2dxActivity.getContext();
        
        if(oldInter != null)
        {
        	context.switchToReloadGlView();
        }
        else
        {
        	sdkInterface.initSDK(channelId, isDebug);
        }
        
        // Starts the asynchronous folder-name fetch early so later GetResFolderName calls can
        // return the implementation's value.
        GetResFolderName();
    }

    public static SdkJniInterface getSdkInterface()
    {
    	return sdkInterface;
    }
    public static void exitSDK(final boolean isExit) {
        // Each forwarding method posts to the UI thread and returns at once; the implementation
        // runs later and reports back through the callbacks.
        context.runOnUiThread(new Runnable() {
            public void run() {
                sdkInterface.exitSDK(isExit);
            }
        });
    }

    public static void login(final String serverID) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                sdkInterface.login(serverID);
            }
        });
    }

    public static void logout() {
        context.runOnUiThread(new Runnable() {
            public void run() {
                sdkInterface.logout();
            }
        });
    }
    
    public static void enterGame(final String server_id, final String server_name, final String role_id, final String role_name, final String role_level, final String customInfo) {
        context.runOnUiThread(new Runnable() {
            public void run() {
            	sdkInterface.enterGame(server_id, server_name, role_id, role_name, role_level, customInfo);
            }
        });
    }
    
    public static void SDKEventLog(final String server_id, final String server_name, final String role_id, final String role_name, final String role_level, final String customInfo, final int type) {
    	context.runOnUiThread(new Runnable() {
    		public void run() {
    			sdkInterface.SDKEventLog(server_id, server_name, role_id, role_name, role_level, customInfo, type);
    		}
    	});
    }

    public static void pay(final int amount, final String server_id, final String server_name, final String role_id, final String role_name, final String role_level, final String customInfo, final String rechargeNotifyUrl, final String OrderNumber, final String LeagueName, final int optional) {
        context.runOnUiThread(new Runnable() {

            public void run() {
            	sdkInterface.pay(amount, server_id, server_name, role_id, role_name, role_level, customInfo, rechargeNotifyUrl, OrderNumber, LeagueName, optional);
            }
        });
    }

    public static void upgrade(final String server_id, final String role_name, final String role_Level) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                sdkInterface.upgrade(server_id, role_name, role_Level);
            }
        });
    }

    public static void Updating(final String updateDataId) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                sdkInterface.Updating(updateDataId);
            }
        });
    }

    public static void Updated(final String updateDataId, final String updateProgress, final boolean updateIsSuccess) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                sdkInterface.Updated(updateDataId, updateProgress, updateIsSuccess);
            }
        });
    }

    public static void GyManage(final int id, final String retMsg) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                sdkInterface.GyManage(id, retMsg);
            }
        });
    }
    /**
     * 获取是否是Wifi网络
     * @return "true" : "false"
     */
    public static String IsWifiState() {
        String result = "false";

        // Unlike Device.IsNetworkAvailable, this does not check isAvailable; it reports only
        // whether the active network is Wi-Fi, as text.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            result = "true";
        }

        return result;
    }

    /**
     * ".lhcj2" doubles as the not-yet-fetched marker, and it is also what SdkJniInterface returns
     * by default, so an implementation that keeps the default causes a new fetch on every call.
     */
    static String folderName = ".lhcj2";
    public static String GetResFolderName() {
    	if(folderName.equals(".lhcj2"))
    	{
    		// The fetch is posted to the UI thread, so this call returns whatever folderName holds
    		// now; the implementation's value appears in a later call after the runnable has run.
    		context.runOnUiThread(new Runnable() {
    			public void run() {
    				folderName = sdkInterface.GetResFolderName();
    			}
    		});
    	}
    	
    	return folderName;
    }
    
    /**
     * -1 means not fetched yet; the value is fetched the same asynchronous way as folderName.
     */
    static int payType = -1;
    public static int GetPayType() {
    	if(payType == -1)
    	{
    		context.runOnUiThread(new Runnable() {
    			public void run() {
    				payType = sdkInterface.GetPayType();
    			}
    		});
    	}

        return payType;
    }

    public static void _initCallBack(final String retCode, final String retMsg) {
        // Native callbacks run on the GL thread, where the engine's render loop runs.
        context.runOnGLThread(new Runnable() {
            public void run() {
            	// retCode is already a String, so String.valueOf returns it unchanged, or the text
            	// "null" if it is null.
            	initCallBack(String.valueOf(retCode), retMsg);
            }
        });
    }

    public static void _exitCallBack(final String retCode, final String retMsg) {
        context.runOnGLThread(new Runnable() {
            public void run() {
                exitCallBack(retCode, retMsg);
            }
        });
    }

    public static void _loginCallBack(final String userCode, final String userName, final String sid) {
        context.runOnGLThread(new Runnable() {
            public void run() {
                loginCallBack(userCode, userName, sid);
            }
        });
    }

    public static void _logoutCallBack(final String retCode, final String retMsg) {
        context.runOnGLThread(new Runnable() {
            public void run() {
                logoutCallBack(retCode, retMsg);
            }
        });
    }

    public static void _payCallBack(final String retCode, final String retMsg) {
        context.runOnGLThread(new Runnable() {
            public void run() {
                payCallBack(retCode, retMsg);
            }
        });
    }

    public static void _portUsable(final String logoutgy, final String usercenter,
                                   final String guard, final String autonym, final String tuichu) {
        context.runOnGLThread(new Runnable() {
            public void run() {
                portUsable(logoutgy, usercenter, guard, autonym, tuichu);
            }
        });
    }

    public static void loginToSDK(final String uid) {
        context.runOnUiThread(new Runnable() {

            public void run() {
                sdkInterface.loginToSDK(uid);
            }
        });
    }

    public static void loginExData(final String userID, final String token, final String strCustomInfo) {
        context.runOnUiThread(new Runnable() {

            public void run() {
                sdkInterface.loginExData(userID, token, strCustomInfo);
            }
        });
    }
    
    /**
     * SdkJniInterface has no static wrapper for this callback, unlike the other `_` methods.
     */
    public static void _PlayExData(final String info){
    	context.runOnGLThread(new Runnable() {
            public void run() {
                payExData(info);
            }
        });
    }
    /**
     * These native methods are bodiless here; they must be bound in the loaded native library
     * before any callback reaches them.
     */
    private native static void initCallBack(String retCode, String retMsg);

    private native static void exitCallBack(String retCode, String retMsg);

    private native static void logoutCallBack(String retCode, String retMsg);

    private native static void payCallBack(String retCode, String retMsg);

    private native static void loginCallBack(String userCode, String userName, String sid);

    private native static void portUsable(String logoutgy, String usercenter, String guard, String autonym, String tuichu);
    
    private native static void payExData(String info);

}
