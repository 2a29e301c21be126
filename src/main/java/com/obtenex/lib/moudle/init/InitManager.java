/*
 * Single entry point that runs SDK start-up in a fixed order. init marks the float state, runs
 * initConfig from the parent, then sends the init request. The reply goes to InitHandle; only when
 * its code is 0 is a delayed message posted. That message leads to showSplashAndInitPlatform,
 * which starts the platform either at once or after a splash. The platform step ends in one
 * initStateCallBack call, so setInitStateCallBack must come before init.
 */
package com.obtenex.lib.moudle.init;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obtenex.lib.BBListener;
import com.obtenex.lib.http.Callback;
import com.obtenex.lib.http.HttpManager;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import org.json.JSONObject;

/**
 * sdk对外提供的初始化接口 1.该接口单例模式 2.该接口默认会自己控制好加载流程
 */
public class InitManager extends BaseInitManager {

    public static final String TAG = "InitManager";
    private static InitManager sdkInstance;

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that first creates
     * the instance. The first getInstance call must happen on a thread that has one, normally the
     * main thread.
     */
    Handler paltformHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showSplashAndInitPlatform();
        }
    };

    /**
     * The lock plus the null check keeps to one instance even when two threads pass the unlocked
     * check in getInstance at the same moment.
     */
    private static InitManager create() {
        synchronized (InitManager.class) {
            // 为提高性能避免时间开销，同步前后均作了是否为空判断
            if (sdkInstance == null)
                sdkInstance = new InitManager();
        }
        return sdkInstance;
    }

    public static InitManager getInstance() {
        return sdkInstance == null ? create() : sdkInstance;
    }

    /**
     * sdk对外提供的初始化接口
     *
     * @param context
     */
    public void init(Context context) {

        LoginDataConfig.setFloatState(context, 1);
        mContext = context;
        // 初始化ini控制参数
        super.initConfig(context);
        // 发起请求，初始化控制数据
        requestInitData(context);
    }

    private void requestInitData(final Context context) {
        HttpManager.getInstance().initReauest(mContext, new Callback() {
            @Override
            public void callback(String result) {
                Logger.d("result " + result);
                // The reply is parsed twice: InitHandle applies the settings and reports failures,
                // and the code is read again here only to decide whether to continue. That is why
                // this catch just logs.
                InitHandle.handleInitRsp(context, result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 0) {
                        // 初始化Palform平台
                        paltformHandler.sendEmptyMessageDelayed(0, LSDKConstant.SHOW_PLATFORM_TIME);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void showSplashAndInitPlatform() {
        String loginCode = LoginDataConfig.getLoginCode(mContext);
        // Login type "1", stored by InitHandle, skips the splash entirely.
        if (!TextUtils.isEmpty(loginCode) && ("1").equals(loginCode)){
            initPaltform(BBListener);
            return;
        }
        if (gameData != null && gameData.getIsSplashShow() == 1) {
            // Three seconds of splash, after which the listener starts the platform.
            LSSplashDialog lsSplashDialog = new LSSplashDialog(mContext,3);
            lsSplashDialog.setSplashListener(new LSSplashDialog.SplahListener() {
                @Override
                public void splashLoaded() {
                    Logger.d("splash end ...");
                    initPaltform(BBListener);
                }
            });
            lsSplashDialog.show();

        } else {
            initPaltform(BBListener);
        }
    }

    /**
     * Re-reads the login type from preferences and calls exactly one callback method.
     */
    private synchronized void initPaltform(BBListener listener) {
        Logger.d("初始化平台代码");
        String loginCode = LoginDataConfig.getLoginCode(mContext);
        // 登陆类型为"1"时初始化MYSDK
        if (loginCode.equals("1")) {
            initStateCallBack.initMYSDK();
        } else {
            initStateCallBack.initSuccese();
        }

    }

}
