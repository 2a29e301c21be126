/*
 * Runs a WeChat OAuth login by showing a login popup over an inflated host layout and chaining
 * network replies through a handler, first to get tokens and then to get the user profile.
 * onCreate must run first, because it creates dataHandler and fatherView. onWindowFocusChanged
 * then posts a delayed message that builds and shows the popup. MyHandler handles step 1 (token
 * reply), step 3 (refresh reply) and step 4 (user info). Step 4 stores the profile JSON and calls
 * WXloginThreeDay, which parses it and reports to the BBCoreData listener. All login state is in
 * static fields, so instances share one flow.
 */
package com.obtenex.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WxLoginUtil extends WXApiManagerUtil {
    private static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static String TAG = "WxLoginUtil";
    private static String nickname;
    private static int sex;
    private static String headimgurl;
    private static String city;
    private static String openId;
    private static String unionid;
    private static String accessToken;
    private static String refreshToken;
    private static String scope;

    private static PopupWindow wxPopupWindow;
    private static RelativeLayout fatherView;
    /**
     * Set before a dismiss made by hideLoginDialog so the dismiss listener does not report a
     * cancellation. It is reset each time the popup is built.
     */
    private static boolean isHidingByMethod;
    /**
     * Set when the popup is dismissed. While it is true, showWXLoginPopupWindow still builds a
     * popup but does not show it. Only onCreate clears it.
     */
    private static boolean isFnish;
    /**
     * Passed to each WXNetworkUtil.sendWxAPI call along with a step code, 3 or 4, that matches a
     * case in MyHandler.
     */
    private static MyHandler dataHandler;

    /**
     * Runtime-resolved id of the panel inside the popup. The touch interceptor compares touches
     * with this panel's top edge.
     */
    private static int login_wx_layout;

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showWXLoginPopupWindow(wxContext);
            }
        }

    };

    public WxLoginUtil(Context context) {
        super(context);
    }

    /**
     * If a field fails to parse, the listener gets wxLoginFail(10001) instead of code 10000.
     */
    protected static void WXloginThreeDay(Context context) {
        // Reads the profile JSON that case 4 of MyHandler stored just before calling this method.
        String wxLoginJson = LoginDataConfig.getWxLoginJson(context);
        try {
            JSONObject jsonObject = new JSONObject(wxLoginJson);
            String rawNickname = jsonObject.getString("nickname");
            // The nickname is encoded and decoded in the first charset that round-trips it.
            String charset = getcode(rawNickname);
            nickname = new String(jsonObject.getString("nickname").getBytes(charset), charset);
            Logger.d("Nickname:" + nickname);
            openId = jsonObject.getString("openid");
            city = jsonObject.getString("city");
            sex = jsonObject.getInt("sex");
            headimgurl = jsonObject.getString("headimgurl");
            // If any key is missing, for example unionid, a JSONException is thrown and the
            // success callback is skipped.
            unionid = jsonObject.getString("unionid");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            BBCoreData.getInstance().getListener().wxLoginFail(BBListener.CODE_WX_LOGIN_FAIL, "登录失败");
            return;
        }
        // Success is reported only when a listener is registered. The login time, in epoch
        // milliseconds, is saved only on this path, so a failed parse leaves the earlier time in
        // place.
        if (BBCoreData.getInstance().getListener() != null) {
            LoginDataConfig.putWxLoginTime(context, System.currentTimeMillis());
            Logger.d("有经过这里，，，，，得得得得");
            BBCoreData.getInstance().getListener().wxLogin(BBListener.CODE_WX_LOGIN_SUCCESS, openId, unionid, sex, nickname, headimgurl, city);
        }
    }

    /**
     * Inflates the host layout and its root RelativeLayout by resource names resolved at runtime;
     * the root becomes the anchor for the popup. Any failure is printed, and the method returns
     * null if inflation did not happen. It also clears isFnish and creates dataHandler, so it must
     * be called before the popup is shown.
     */
    public View onCreate(Context activity, Bundle savedInstanceState) {

        View view = null;
        isFnish = false;
        try {
            dataHandler = new MyHandler(this);
            int layoutRes = ResUtil.getIdByName("bbsy_wxentry_main", "layout", activity.getPackageName(), activity);
            int layoutId = ResUtil.getIdByName("wxentry_main_id", "id", activity.getPackageName(), activity);
            LayoutInflater factory = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = factory.inflate(layoutRes, null);
            fatherView = (RelativeLayout) view.findViewById(layoutId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Stores the context and asks handler to show the popup 200 ms later. Each call posts another
     * message, so repeated focus changes build a new popup each time.
     */
    public static void onWindowFocusChanged(Context context) {
        wxContext = context;

        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Builds a new popup from the dialog layout on every call. The popup accepts touches but not
     * window focus. It is shown centred on fatherView and shifted 70 px down, unless the flow has
     * already finished.
     */
    private static void showWXLoginPopupWindow(final Context context) {
        isHidingByMethod = false;
        Logger.d("PopupWindow为空，初始化");
        int animStyle = ResUtil.getIdByName("bbsy_mypopwindow_anim_style", "style", context.getPackageName(), context);
        int layoutRes = ResUtil.getIdByName("bbsy_wx_login_dialog", "layout", context.getPackageName(), context);
        int btnId = ResUtil.getIdByName("wx_login_but", "id", context.getPackageName(), context);
        login_wx_layout = ResUtil.getIdByName("wx_login_view", "id", context.getPackageName(), context);
        View menuView = ((Activity) context).getLayoutInflater().inflate(layoutRes, null);
        wxPopupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        wxPopupWindow.setTouchable(true);
        wxPopupWindow.setOutsideTouchable(false);
        wxPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        wxPopupWindow.getContentView().setFocusableInTouchMode(true);
        wxPopupWindow.getContentView().setFocusable(true);
        wxPopupWindow.setAnimationStyle(animStyle);
        wxPopupWindow.setFocusable(false);
        final LinearLayout shareLayout = (LinearLayout) menuView.findViewById(login_wx_layout);
        // Any dismiss not started by hideLoginDialog, such as one from the back key, is reported
        // as a cancel. Every dismiss then finishes the activity and blocks further showing.
        wxPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!isHidingByMethod)
                    BBCoreData.getInstance().getListener().wxLoginFail(BBListener.CODE_WX_LOGIN_FAIL, "登录取消");
                // The popup is no longer showing at this point, so this call only sets the flag
                // and does not dismiss a second time.
                hideLoginDialog();
                isFnish = true;
                finishActivity(context);
            }
        });
        wxPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Example: with the panel top at 300 px, a release at y=120 is consumed and has no
                // effect. Releases on or below the panel pass through to the popup.
                int height = shareLayout.getTop();
                int y = (int) event.getY();
                // Consume a release above the login panel
                return event.getAction() == MotionEvent.ACTION_UP && y < height;
            }
        });
        ImageView loginBtn = (ImageView) menuView.findViewById(btnId);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (!isFnish)
            wxPopupWindow.showAtLocation(fatherView, Gravity.CENTER, 0, 70);
    }

    /**
     * Hide this dialog
     */
    private static void hideLoginDialog() {
        // Set before dismissing so the dismiss listener treats this as a closing by code rather
        // than a cancellation.
        isHidingByMethod = true;
        if (wxPopupWindow != null && wxPopupWindow.isShowing()) {
            Logger.d("微信登录按钮消失");
            wxPopupWindow.dismiss();
        }
    }

    /**
     * Returns the first charset in which the string survives an encode/decode round trip,
     * or an empty string if none does
     */
    static private String getcode(String str) {
        String[] code = {"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};

        for (int i = 0; i < code.length; i++) {
            try {
                // Order decides the result. For example, a plain ASCII string already matches
                // GB2312, the first entry.
                if (str.equals(new String(str.getBytes(code[i]), code[i]))) {
                    return code[i];
                }
            } catch (Exception e) {
            }
        }
        return "";
    }


    /**
     * Runs the token, refresh and user-info steps in order. Each step writes the shared static
     * fields and queues the next request with dataHandler.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<WxLoginUtil> wxLoginUtilWR;

        public MyHandler(WxLoginUtil wxLoginUtil) {
            wxLoginUtilWR = new WeakReference<WxLoginUtil>(wxLoginUtil);
        }

        public void handleMessage(Message msg) {

            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                // Initial token reply: takes whichever of openid, access_token and refresh_token
                // are present. If an access token and openid are both set, including values left
                // from an earlier reply, it requests user info. Otherwise it refreshes the token
                // using the stored app id.
                case 1:
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));
                        if (json.has("openid")) {
                            openId = json.getString("openid");
                        }
                        if (json.has("access_token")) {
                            accessToken = json.getString("access_token");
                        }
                        if (json.has("refresh_token")) {
                            refreshToken = json.getString("refresh_token");
                        }
                        if (accessToken != null && openId != null) {
                            String URL = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                            WXNetworkUtil.sendWxAPI(dataHandler, URL, 4);
                        } else {
                            String URL = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", wxAppid, refreshToken);
                            WXNetworkUtil.sendWxAPI(dataHandler, URL, 3);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                // Refresh reply: every field is required. A missing field logs the error and stops
                // the chain without any listener callback.
                case 3:
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));
                        openId = json.getString("openid");
                        accessToken = json.getString("access_token");
                        refreshToken = json.getString("refresh_token");
                        scope = json.getString("scope");
                        String URL = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
                        WXNetworkUtil.sendWxAPI(dataHandler, URL, 4);
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                // The user-info reply is parsed first, so invalid JSON is never stored. The saved
                // copy is then read back and reported by WXloginThreeDay.
                case 4:
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));
                        LoginDataConfig.putWxLoginJson(wxContext, json.toString());
                        WXloginThreeDay(wxContext);
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
