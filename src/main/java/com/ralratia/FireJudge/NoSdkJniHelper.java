/*
 * initSDK must run first: it initializes the Sdk and registers the notifiers through which login,
 * logout, account switch, payment and exit results reach the game. enterGame and SDKEventLog store
 * the latest server and role details in fields, and pay sends those fields with each order instead
 * of its own role arguments. isLogin lets the login notifier tell a first login from a later one,
 * and a later one is reported as a logout followed by a login.
 */
package com.ralratia.FireJudge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.cyvenex.Payment;
import com.cyvenex.Platform;
import com.cyvenex.Sdk;
import com.cyvenex.User;
import com.cyvenex.entity.GameRoleInfo;
import com.cyvenex.entity.OrderInfo;
import com.cyvenex.entity.UserInfo;
import com.cyvenex.notifier.ExitNotifier;
import com.cyvenex.notifier.InitNotifier;
import com.cyvenex.notifier.LoginNotifier;
import com.cyvenex.notifier.LogoutNotifier;
import com.cyvenex.notifier.PayNotifier;
import com.cyvenex.notifier.SwitchAccountNotifier;
import com.ralratia.util.SdkJniInterface;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges game calls from SdkJniInterface to the cyvenex Sdk, Platform, User and Payment
 * singletons, and reports results back through the static SdkJniInterface callbacks.
 */
public class NoSdkJniHelper extends SdkJniInterface {

    private static final String TAG = "NoSdkJniHelper";
    public static boolean m_isInit = false;
    /**
     * Passed with m_AppKey to Sdk.init in initSDK.
     */
    private final String m_AppCode = "YOUR_APP_CODE";
    private final String m_AppKey = "YOUR_APP_KEY";
    private String appid = "";
    private String fingerprint = "";


    /**
     * Latest server and role details, set by enterGame and SDKEventLog and read by pay; these
     * initial values apply if pay runs before either of them.
     */
    private String serverId = "";
    private String serverName = "";
    private String roleid = "";
    private String rolename = "";
    private String roleLevel = "1";
    private String roleVipLevel = "0";
    private String roleMoney = "0";
    private String rolePartyName = "无";

    private boolean close = true;
    /**
     * True after the first reported login; the logout notifier clears it.
     */
    private boolean isLogin = false;


    public NoSdkJniHelper() {

    }

    @Override
    public String GetResFolderName() {
        return ".DZ";
    }

    @Override
    public int GetPayType() {
        return 1;
    }

    @Override
    public void initSDK(String channelId, boolean isDebug) {
        Log.d(TAG, "initSDK");
        System.out.println("============1=============");

        Cocos2dxActivity.getContext().switchToShineView();

        Sdk.getInstance().init(FireJudge.getContext(), m_AppCode, m_AppKey);
        
        Platform.getInstance().setIsLandScape(true);

        //初始化
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            /**
             * 初始化成功或失败回调
             */
            @Override
            public void onSuccess() {
                Cocos2dxActivity.getContext().switchToShineView();
                Log.d(TAG, "init success");
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });

        //登陆
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            /**
             * 登陆成功回调
             *
             * @param user 登陆成功后返回的用户信息
             */
            @Override
            public void onSuccess(UserInfo user) {

                if (user != null) {
                    // A login while already logged in reaches the game as a logout followed by the
                    // new login, so the game sees the previous account end before the new one
                    // starts; a null user sends nothing.
                    if (isLogin) {
                        SdkJniInterface._logoutCallBack(SDK_LOGOUT_SUCCESS, "success");
                        SdkJniInterface._loginCallBack(user.getUID(), user.getUserName(),
                                user.getToken());
                    } else {
                        SdkJniInterface._loginCallBack(user.getUID(), user.getUserName(),
                                user.getToken());
                        isLogin = true;
                    }
                }


            }

            // Cancel and failure are not reported to the game.
            @Override
            public void onCancel() {
            }


            @Override
            public void onFailed(String message, String trace) {

            }
        });

        //注销
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            /**
             * 注销成功回调
             */
            @Override
            public void onSuccess() {
                SdkJniInterface._logoutCallBack(SDK_LOGOUT_SUCCESS, "");
                // Cleared so the next login counts as a first login and sends no extra logout
                // callback.
                isLogin = false;
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });

        //支付
        Platform.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID,
                                  String extrasParams) {
                // Success passes "2", while failure and cancel both pass "1", so the game cannot
                // tell those two apart; the order IDs are not forwarded.
                SdkJniInterface._payCallBack("0", "2");
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {

                SdkJniInterface._payCallBack("0", "1");
            }

            @Override
            public void onCancel(String cpOrderID) {
                SdkJniInterface._payCallBack("0", "1");
            }
        });
        //切换账号
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            /**
             * 切换账号成功回调notifier
             */
            @Override
            public void onSuccess(final UserInfo userInfo) {
                // Reports after 500 ms on the Timer's own thread, as a logout and then a login for
                // the new account; isLogin is left unchanged, and cancel ends the timer thread
                // after its single run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        SdkJniInterface._logoutCallBack(SDK_LOGOUT_SUCCESS, "success");
                        SdkJniInterface._loginCallBack(userInfo.getUID(), userInfo.getUserName(),
                                userInfo.getToken());
                        timer.cancel();
                    }
                }, 500);
            }

            @Override
            public void onFailed(String message, String trace) {

            }

            @Override
            public void onCancel() {

            }
        });
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            /**
             * 退出游戏成功回调notifier
             */
            @Override
            public void onSuccess() {
                // The game is told first, then the activity is finished.
                SdkJniInterface._exitCallBack(SDK_EXIT_SUCCESS, "success");
                FireJudge.getContext().finish();
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });
    }

    @Override
    public void exitSDK(boolean isExit) {

        // When the platform shows its own exit dialog, the result comes back through the
        // ExitNotifier set in initSDK; otherwise this class asks the player with its own dialog.
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(FireJudge.getContext());
            Log.d(TAG, "SDK 退出");
        } else {
            exitbyDialog();
            Log.d(TAG, "自身退出");
        }

    }

    /**
     * Confirming reports the exit and finishes the activity, just as the ExitNotifier does;
     * cancelling only closes the dialog and sends no callback.
     */
    public void exitbyDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                FireJudge.getContext());
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SdkJniInterface._exitCallBack(SDK_EXIT_SUCCESS, "success");
                        FireJudge.getContext().finish();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.setTitle("你确定要退出游戏？");
        builder.show();
    }

    @Override
    public void login(String serverID) {
        // The result arrives through the LoginNotifier registered in initSDK.
        User.getInstance().login(FireJudge.getContext());
    }

    @Override
    public void logout() {
        // The result arrives through the LogoutNotifier, which reports to the game and clears
        // isLogin.
        User.getInstance().logout(FireJudge.getContext());
    }


    @Override
    public void enterGame(String server_id, String server_name, String role_id,
                          String role_name, String role_level, String customInfo) {
        serverId = server_id;
        serverName = server_name;
        rolename = role_name;
        roleid = role_id;
        roleLevel = role_level;
        // Defaults are reset first, so values from an earlier call do not carry over when
        // customInfo lacks them.
        roleVipLevel = "0";
        roleMoney = "0";
        // This default party name differs from the "无" used by SDKEventLog and by the field's
        // initial value.
        rolePartyName = "无帮派";
        try {
            // customInfo is read as a JSON object with roleVipLevel, roleMoney and roleParty, in
            // that order; a missing key throws, so earlier keys keep their values: with only
            // roleVipLevel present, the VIP level is set and money and party keep their defaults.
            JSONObject json = new JSONObject(customInfo);
            roleVipLevel = json.get("roleVipLevel").toString();
            roleMoney = json.get("roleMoney").toString();
            rolePartyName = json.get("roleParty").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GameRoleInfo info = new GameRoleInfo();
        info.setServerID(serverId);
        info.setServerName(serverName);
        info.setGameRoleName(rolename);
        info.setGameRoleID(roleid);
        info.setGameUserLevel(roleLevel);
        info.setVipLevel(roleVipLevel);
        info.setGameBalance(roleMoney);
        info.setPartyName(rolePartyName);

        // Passes false here; SDKEventLog passes true for type 0 and false for type 1.
        User.getInstance().setGameRoleInfo(FireJudge.getContext(), info, false);

    }


    @Override
    public void pay(int amount, String server_id, String server_name,
                    String role_id, String role_name, String role_level,
                    String customInfo,
                    String rechargeNotifyUrl,
                    String OrderNumber,
                    String LeagueName,
                    int optional) {


        // Role details come from the fields stored by the last enterGame or SDKEventLog call; the
        // server and role arguments of this method are not read.
        GameRoleInfo info = new GameRoleInfo();
        info.setServerID(serverId);
        info.setServerName(serverName);
        info.setGameRoleName(rolename);
        info.setGameRoleID(roleid);
        info.setGameUserLevel(roleLevel);
        info.setVipLevel(roleVipLevel);
        info.setGameBalance(roleMoney);
        info.setPartyName(rolePartyName);

        OrderInfo order = new OrderInfo();

        Log.e(TAG, "OrderNumber ======" + OrderNumber);
        order.setCpOrderID(OrderNumber);
        order.setGoodsName("元宝");
        // Ten items per unit of amount: amount 6 gives a count of 60; amounts above 214748364
        // overflow the int product.
        order.setCount(amount * 10);
        order.setAmount(amount);
        order.setGoodsID(String.valueOf(optional));
        // OrderNumber is sent both as the game's order ID and as the extra parameters.
        order.setExtrasParams(OrderNumber);

        // The outcome reaches the game through the PayNotifier set in initSDK.
        Payment.getInstance().pay(FireJudge.getContext(), order, info);

    }

    @Override
    public void upgrade(String server_id, String role_name, String role_Level) {
    }

    @Override
    public void Updating(String updateDataId) {

        try {
            HashMap map = new HashMap();
            map.put("updateDataId", updateDataId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void Updated(String updateDataId, String updateProgress, boolean updateIsSuccess) {
    }

    @Override
    public void SDKEventLog(String server_id, String server_name,
                            String role_id, String role_name, String role_level, String customInfo, int type) {

        // Updates the same stored role fields as enterGame, so a later pay uses these values.
        serverId = server_id;
        serverName = server_name;
        rolename = role_name;
        roleid = role_id;
        roleLevel = role_level;
        roleVipLevel = "0";
        roleMoney = "0";
        rolePartyName = "无";
        try {
            JSONObject json = new JSONObject(customInfo);
            roleVipLevel = json.get("roleVipLevel").toString();
            roleMoney = json.get("roleMoney").toString();
            rolePartyName = json.get("roleParty").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Types 0 and 1 both send the role details and differ only in the last argument, true or
        // false; any other type only updates the stored fields.
        switch (type) {
            case 0:
                try {


                    GameRoleInfo info = new GameRoleInfo();
                    info.setServerID(serverId);
                    info.setServerName(serverName);
                    info.setGameRoleName(rolename);
                    info.setGameRoleID(roleid);
                    info.setGameUserLevel(roleLevel);
                    info.setVipLevel(roleVipLevel);
                    info.setGameBalance(roleMoney);
                    info.setPartyName(rolePartyName);

                    User.getInstance().setGameRoleInfo(FireJudge.getContext(), info, true);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                break;
            case 1:
                try {


                    GameRoleInfo info = new GameRoleInfo();
                    info.setServerID(serverId);
                    info.setServerName(serverName);
                    info.setGameRoleName(rolename);
                    info.setGameRoleID(roleid);
                    info.setGameUserLevel(roleLevel);
                    info.setVipLevel(roleVipLevel);
                    info.setGameBalance(roleMoney);
                    info.setPartyName(rolePartyName);

                    User.getInstance().setGameRoleInfo(FireJudge.getContext(), info, false);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                break;
            default:

                break;
        }


    }

}
