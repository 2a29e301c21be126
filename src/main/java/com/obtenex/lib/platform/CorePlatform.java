/*
 * Default platform adapter with no channel SDK behind it. It reports initialisation success at
 * once, sends login and registration to LoginManager, wires order results to the game listener,
 * and chooses between a custom exit dialog and the stock exit. Ad calls are answered with stub
 * success callbacks. Reported game data is passed to the base class and then sorted by its eid
 * into role-event handling.
 */
package com.obtenex.lib.platform;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.model.init.GameData;
import com.obtenex.lib.model.order.LSOrder;
import com.obtenex.lib.moudle.Exit.ExitManager;
import com.obtenex.lib.moudle.login.LoginManager;
import com.obtenex.lib.moudle.login.handle.LoginHandle;
import com.obtenex.lib.moudle.order.OrderManager;
import com.obtenex.lib.utils.DialogUtil;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ResUtil;
import com.obtenex.lib.views.weidgets.LSExitDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CorePlatform extends BasePlatform {

    private static final String TAG = "CorePlatform";
    private LSExitDialog dialog;



    /**
     * Event ids read from the eid key of reported data: 31 for role created, 32 for role entered,
     * 35 for role updated.
     */
    private final int EVENT_CREATE_ROLEINFO = 31;
    private final int EVENT_ENTER_ROLEINFO = 32;
    private final int EVENT_UPDATE_ROLEINFO= 35;

    /**
     * Set only after super returns, so it is still null while initPlatform runs from the base
     * constructor.
     */
    private Context mContext;

    public CorePlatform(Context context, GameData gameData, BBListener listener) {
        super(context, gameData, listener);
        this.mContext = context;
    }

    @Override
    protected void initPlatform(final Context context) {
        Logger.d("CorePlatform--->initPlatform");
        BBCoreData.getInstance().getListener().init(BBListener.CODE_INIT_SUCCESS,"初始化成功！");
        loginHandle = new LoginHandle();

        loginHandle.setRegisterCallBack(new LoginHandle.RegisterCallBack() {
            @Override
            public void getCallBack(int state, String msg) {
                Logger.d("CorePlatform注册接口回调--code:"+state+"  msg:"+msg);
            }
        });
    }

    @Override
    protected void loginPlatform(Context content,BBListener listener) {
        Logger.d("CorePlatform---->loginPlatform");
        LoginManager.getInstance().login(content);
    }

    @Override
    public void pay(Context context, LSOrder order) {
        Logger.d("CorePlatformpay---paydata:"+ pdata);
        OrderManager.getInstance().setOrderStateCallBack(new OrderManager.OrderStateCallBack() {
            @Override
            public void orderSuccese() {
                Logger.d("CorePlatform---->支付请求回调成功");
                BBCoreData.getInstance().getListener().paySuccess(BBListener.CODE_PAY_SUCCESS, "支付成功");
            }
            @Override
            public void orderFaild() {
                BBCoreData.getInstance().getListener().paySuccess(BBListener.CODE_PAY_FAIL, "支付失败");
            }
        });
        super.pay(context, order);
    }

    @Override
    protected void payPlatform(Context context, LSOrder order,String data,BBListener listener) {
        Logger.d("CorePlatform---->payPlatform---data:"+data);
    }

    @Override
    public void register(Context context, String data, String sign) {
        Logger.i("CorePlatform -> register()");
        // The two null arguments are passed to LoginManager unchanged.
        LoginManager.getInstance().requestRegisterData(context,data,sign,null,null);
    }

    @Override
    public void logout(Context context) {
        super.logout(context);
        Logger.i("CorePlatform -> logout()");
    }

    @Override
    public void exit(final Context context) {
        Logger.i("CorePlatform -> exit()");
        // A useSQExit value of 1 shows the custom LSExitDialog; null gameData or any other value
        // falls back to the stock exit.
        if (gameData != null && gameData.getUseSQExit() == 1){
                dialog = new LSExitDialog(context, ResUtil.style(context,"LSDialog"));
                dialog.show();
                // A pending exit notice URL is shown once and then cleared, so the next exit shows
                // only the dialog.
                if(!UrlConfig.URL_EXIT.equals("")){
                    DialogUtil.showNoticeDialog(context,UrlConfig.URL_EXIT);
                    UrlConfig.URL_EXIT = "";
                }
        }else{
            ExitManager.showAndoridExit(context);
        }
    }

    @Override
    public void bjFetchSplashAD(final Context context) {
        Log.i("CorePlatform", " bjFetchSplashAD()");
        BBCoreData.getInstance().getListener().splashADCallback(BBListener.CODE_SHOW_SUCCESS,"展示成功");
    }

    @Override
    public void bjNativeAD(final Context context, ViewGroup container) {
        Log.i("CorePlatform", " bjNativeAD()");
    }

    @Override
    public void bjBannerAD(final Context context, ViewGroup container) {
        Log.i("CorePlatform", " bjBannerAD()");
    }

    @Override
    public void bjIntersititialAD(final Context context) {
        Log.i("CorePlatform", " bjIntersititialAD()");
        BBCoreData.getInstance().getListener().intersititialADCallback(BBListener.CODE_SHOW_SUCCESS,"展示成功");
    }

    @Override
    public void bjLoadAllVideoAD(final Context context) {
        Log.i("CorePlatform", " bjLoadAllVideoAD()");
    }

    @Override
    public void bjAllVideoAD(final Context context) {
        Log.i("CorePlatform", " bjAllVideoAD()");
        BBCoreData.getInstance().getListener().scrollVideoCallback(BBListener.CODE_SHOW_SUCCESS,"全屏视频展示成功");
    }

    @Override
    public void bjLoadRewardVideoAD(final Context context) {
        Log.i("CorePlatform", " bjLoadRewardVideoAD()");
    }

    @Override
    public void bjRewardVideoAD(final Context context) {
        Log.i("CorePlatform", " bjRewardVideoAD()");
        BBCoreData.getInstance().getListener().rewardCallback(BBListener.CODE_SHOW_SUCCESS,"激励视频展示成功");
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showFloat(Context context) {
        super.showFloat(context);
    }

    @Override
    public void destroyFloat(Context context) {
        super.destroyFloat(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void reportData(JSONObject data) {
        // The base call stores data as gameInfo before it is inspected.
        super.reportData(data);
        Logger.d("jrtt手游提交游戏数据:"+data);
        int roleType = 0;
        try {
            // A missing or non-integer eid throws JSONException, which is caught and printed; eid
            // values other than the three role events are ignored.
            roleType = data.getInt("eid");
            if(roleType == EVENT_CREATE_ROLEINFO){
                gameRoleInfo(data,EVENT_CREATE_ROLEINFO);
            }else if(roleType == EVENT_ENTER_ROLEINFO){
                gameRoleInfo(data,EVENT_ENTER_ROLEINFO);
            }else if(roleType == EVENT_UPDATE_ROLEINFO){
                gameRoleInfo(data,EVENT_UPDATE_ROLEINFO);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads seven role fields with getString, so any missing key throws and is caught below,
     * leaving nothing built. An empty level stays 0; a non-numeric one throws
     * NumberFormatException, which is also caught.
     */
    private void gameRoleInfo(JSONObject data, int type) {
        String roleid;
        String rolename;
        String rolelevel;
        String servername;
        String serverid;
        String moneyNum;
        String partyname;
        try {
            roleid = data.getString("drid");
            rolename = data.getString("drname");
            rolelevel = data.getString("drlevel");
            servername = data.getString("dsname");
            serverid = data.getString("dsid");
            moneyNum = data.getString("drbalance");
            partyname = data.getString("dparty");

            int level = 0;
            if (!(rolelevel == null || "".equals(rolelevel))) {
                level = Integer.parseInt(rolelevel);
            }

            if (!(moneyNum == null || "".equals(moneyNum))) {
            }

            if (!(partyname == null || "".equals(partyname))) {

            }
            if (type == EVENT_UPDATE_ROLEINFO) {

            } else {
                // For a created role, gathers id, name, level, server name and server id under the
                // keys shown.
                if (type == EVENT_CREATE_ROLEINFO) {
                    JSONObject gameRoleData = new JSONObject();
                    gameRoleData.put("roleid", roleid);
                    gameRoleData.put("rolename", rolename);
                    gameRoleData.put("roleLevel", rolelevel);
                    gameRoleData.put("serverName", servername);
                    gameRoleData.put("serverId", serverid);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
