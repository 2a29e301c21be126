/*
 * Hosts web pages for the SDK with a progress view, a title and visibility callback, and a
 * JavaScript bridge registered as SdkWeb. setWebViewLoadUrl stores the URL and posts message 0 to
 * showWebHandler after 200 ms. The handler then loads the URL, or, when offline, a bundled error
 * page whose touch posts the same message again. MyWebViewClient hands weixin and alipays URLs to
 * other apps through an ACTION_VIEW intent and posts message 1 on load errors. WebJsObj methods
 * are invoked off the UI thread, so most of them post their work to the activity; initToWeb
 * reports SDK events back to the page by evaluating cocent_AppSEND2js(code, result).
 */
package com.obtenex.lib.views.weidgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obtenex.lib.BBListener;
import com.obtenex.lib.config.UrlConfig;
import com.obtenex.lib.core.BBIApi;
import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.model.order.LSOrder;
import com.obtenex.lib.moudle.login.handle.LoginHandle;
import com.obtenex.lib.moudle.order.OrderManager;
import com.obtenex.lib.utils.DialogUtil;
import com.obtenex.lib.utils.LocalUtil;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.NetWorkUtils;
import com.obtenex.lib.utils.SDKUtils;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * WebView that shares a dialog and an activity with its bridge object; setActivity and closeWeb
 * must be called before bridge methods that post to the activity or dismiss the dialog.
 */
@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {
    /**
     * Dialog supplied through closeWeb, dismissed by onCancle and closeGameBox; a null value makes
     * both skip the dismiss.
     */
    private Dialog dialog;
    private View progressView;
    /**
     * Receives page visibility, title, home and close events; each client and handler use checks
     * it for null, so leaving it unset silences those events.
     */
    private ViewVisibilityCallback visibilityCallback;
    private Context context;
    /**
     * Activity whose UI thread runs most bridge work and which onCancle finishes.
     */
    private Activity activity;
    /**
     * One-shot flag consumed by the next doUpdateVisitedHistory.
     */
    private boolean needClearHistory = false;
    /**
     * Set when an alipays resource is intercepted, so a later message 1 keeps the current page
     * instead of showing the error page; setWebViewLoadUrl resets it.
     */
    private boolean isAlipayShow = false;
    /**
     * Bundled asset page shown for a missing network or a load error; touching it retries
     * webViewUrl.
     */
    private final String ERROR_URL = "file:///android_asset/bb_page/networkError.html";
    /**
     * Label of the last payment scheme intercepted in shouldOverrideUrlLoading.
     */
    private String type = "";
    /**
     * Target page for message 0, kept so the error page can retry it.
     */
    private String webViewUrl;

    /**
     * what==0 时加载webViewUrl（网址为空则关闭，无网络则展示错误页）；
     * 其它消息在未进入支付宝支付时展示错误页
     */
    Handler showWebHandler = new Handler() {
        // Runs after the default dispatch, on the thread of the Handler's looper, so loadUrl and
        // Toast are called there rather than on the bridge thread.
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Removes any retry listener installed by loadErrorHtml before each decision;
            // loadErrorHtml installs it again if the error page is shown once more, so only the
            // error page retries on touch.
            setOnTouchListener(null);
            if (msg.what == 0) {
                // A null or empty URL closes the host: the toast is shown, then the dialog is
                // dismissed and the activity finished if set.
                if (TextUtils.isEmpty(webViewUrl)) {
                    Toast.makeText(context, "主人，网址是空的，即将为您关闭..", Toast.LENGTH_SHORT).show();
                    onCancle(dialog);
                } else {
                    // Connectivity is checked when the message is dispatched, about 200 ms after
                    // it was posted, not when the URL was set.
                    if (NetWorkUtils.isNetworkConnected(context)) {
                        loadUrl(webViewUrl);
                    } else {
                        loadErrorHtml(ProgressWebView.this);
                    }
                }
            } else {
                // Message 1 comes from onReceivedError; after an alipays handoff the error page is
                // suppressed until setWebViewLoadUrl runs again.
                if (!isAlipayShow) {
                    loadErrorHtml(ProgressWebView.this);
                }
            }

        }
    };

    public void setViewVisibilty(ViewVisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    /**
     * Configures the view once: transparent background, JavaScript, DOM storage, database, file
     * and content access, no zoom, and single-column layout. It then registers the clients, the
     * download listener and the bridge.
     */
    @SuppressLint("AddJavascriptInterface")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //设置WebViewClient
        setWebViewClient(new MyWebViewClient());
        // WebChromeClient here resolves to the nested class of the same name, which shadows the
        // platform class inside this file, so progress and title events reach this view.
        setWebChromeClient(new WebChromeClient());
        this.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = getSettings();
        settings.setSupportZoom(false);//不允许文本缩放
        settings.setAllowContentAccess(true);//启用或禁止WebView访问Content URL
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);//允许使用js
        settings.setUseWideViewPort(true);//使用UI html的viewport meta tag
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(false);//不允许缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        setDownloadListener(new MyWebViewDownLoadListener());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The file-URL access setting exists from API 16 on, hence the version check.
            settings.setAllowFileAccessFromFileURLs(true);
        }
        this.setFadingEdgeLength(0);
        // Pages call the bridge as SdkWeb.methodName(...); the object gets the same context the
        // view was built with.
        this.addJavascriptInterface(new WebJsObj(getContext()), "SdkWeb");
    }

    /**
     * Entry point for showing a page. Example: url "" posts message 0, and 200 ms later the
     * handler shows the empty-URL toast and closes the dialog and activity.
     */
    public void setWebViewLoadUrl(String url) {
        this.webViewUrl = url;
        // Cleared so load errors on the new page show the error page again.
        isAlipayShow = false;
        showWebHandler.sendEmptyMessageDelayed(0, 200);  //判断如果网络没接通 展示网络错误提示框
    }

    //网页错误处理
    private void loadErrorHtml(final WebView webView) {
        //点击错误页时重新尝试加载
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN schedules a retry, so the move and up events of one tap do not
                // post extra messages.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showWebHandler.sendEmptyMessageDelayed(0, 200);
                }
                // The event still goes to the view's own touch handling, so the error page stays
                // scrollable and clickable.
                return onTouchEvent(event);
            }
        });
        webView.loadUrl(ERROR_URL);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Stores the dialog for later dismissal; it does not close anything itself.
     */
    public void closeWeb(Dialog dialog) {
        this.dialog = dialog;
    }

    //开始加载url之前如果页面url的历史纪录不需要保留执行此方法
    public void setNeedClearHistory(boolean clearHistory) {
        this.needClearHistory = clearHistory;
    }

    /**
     * 关闭弹窗并结束activity
     */
    public void onCancle(Dialog dialog) {
        // Resets the shared dialog-shown flag before dismissing, even when the dialog or activity
        // is null.
        LSDKConstant.isDialogShow = false;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Dismisses the dialog only; unlike onCancle it keeps the activity running and leaves
     * LSDKConstant.isDialogShow unchanged.
     */
    public void closeGameBox(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clearing runs after the history entry for the new page is recorded, so that page
            // stays as the current item and canGoBack() becomes false.
            if (needClearHistory) {
                needClearHistory = false;
                clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("开始加载网页url：" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("wxurl= " + url);
            // 跳转web微信支付
            if (url.startsWith("weixin") || url.startsWith("alipays")) {
                if (url.startsWith("weixin")) {
                    type = "weixin";
                } else if (url.startsWith("alipays")) {
                    type = "zhifubao";
                } else {
                    type = "qianbao";
                }
                try {
                    startMobiePay(url);

                } catch (Exception e) {
                    // A failed launch, such as when no activity handles the scheme, is handled by
                    // scanning installed packages; true is still returned, so the page does not
                    // navigate.
                    PackageManager pm = context.getPackageManager();
                    List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

                    if (packageInfos != null) {
                        for (int i = 0; i < packageInfos.size(); i++) {
                            String packageName = packageInfos.get(i).packageName;
                            if (packageName.equals("com.tencent.mm")) {
                                Toast.makeText(context, "未安装微信", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.d("url= " + url);

            // onLoadResource sees every resource request, including ones not routed through
            // shouldOverrideUrlLoading, so alipays URLs are also caught here.
            if (url.startsWith("alipays")) {
                Logger.d("进入支付宝支付");
                isAlipayShow = true;
                if (visibilityCallback != null) {
                    // Lets the host go back to its home screen before the external app opens.
                    visibilityCallback.backToHome();
                }

                try {
                    startMobiePay(url);
                } catch (Exception e) {
                    Toast.makeText(context, "未安装支付宝", Toast.LENGTH_LONG).show();
                }

            } else {
                super.onLoadResource(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.d("加载网页异常url：" + failingUrl + "---原因：" + description);
            // The error page is not loaded directly; the delayed message lets the handler check
            // isAlipayShow at dispatch time.
            showWebHandler.sendEmptyMessageDelayed(1, 200);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d("加载网页结束url：" + url);
            // With no back history, as on the first page or after a history clear, the chrome is
            // hidden. Otherwise it is hidden when the URL contains one of the four UrlConfig paths
            // and shown for any other page. Example: a second page whose URL contains URL_WEB_PAY
            // calls setGone.
            if (!canGoBack()) {
                if (visibilityCallback != null) {
                    visibilityCallback.setGone();
                }
            } else {
                if (visibilityCallback != null &&
                        (url.contains(UrlConfig.URL_WEB_MY) ||
                                url.contains(UrlConfig.URL_WEB_GIFT) ||
                                url.contains(UrlConfig.URL_WEB_MORE) ||
                                url.contains(UrlConfig.URL_WEB_PAY))) {
                    visibilityCallback.setGone();
                } else if (visibilityCallback != null) {
                    visibilityCallback.setVisible();
                }
            }

            super.onPageFinished(view, url);
        }
    }

    /**
     * Opens the URL in whatever app handles its scheme; a failure to start it propagates to the
     * caller, which reports it with a toast.
     */
    private void startMobiePay(String url) throws Exception {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Drives progressView from load progress and forwards page titles to the callback.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the progress view is hidden; any lower value shows it again if it was hidden.
            // Nothing changes while progressView is null.
            if (newProgress == 100) {
                if (progressView != null) {
                    progressView.setVisibility(GONE);
                }
            } else {
                if (progressView != null) {
                    if (progressView.getVisibility() == GONE) {
                        progressView.setVisibility(VISIBLE);
                    }
                }

            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (visibilityCallback != null) {
                // Lets the host show the page title in its own bar.
                visibilityCallback.getWebTitle(title);
            }
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Passes every download to an app through an ACTION_VIEW intent on its URL; user agent, MIME
     * type and length are not used.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        }
    }


    /**
     * 给webview中的js调用的类：android客户端本身的api接口
     */
    @SuppressLint("JavascriptInterface")
    public class WebJsObj {
        /**
         * Shadows the outer context field, so bridge methods use the context passed in at
         * construction.
         */
        private Context context;

        public WebJsObj(Context ctx) {
            context = ctx;
        }

        @JavascriptInterface
        public void showWebDialog(String webUrl) {//js调用显示dialog
            Logger.d("showWebDialog-webUrl:" + webUrl);
            try {
                JSONObject webInfo = new JSONObject(webUrl);
                final String url = webInfo.getString("url");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showNoticeDialog(context, url);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 关闭webview.dialog
         *
         * @param type json，其中type为"1"时关闭弹窗并结束activity，否则回调closeWeb
         */
        @JavascriptInterface
        public void closecurrnetwindow(String type) {//js调用实现关闭弹窗方法
            Logger.d("关闭弹窗" + type);
            try {
                JSONObject infoObj = new JSONObject(type);
                String closeType = infoObj.getString("type");
                if (closeType.equals("1")) {//关闭
                    onCancle(dialog);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            visibilityCallback.closeWeb();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void closecurrnetwindow() {//js调用实现关闭弹窗方法
            try {
                closeGameBox(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void paycallback(String payinfo) {//js调用实现充值回调
            Logger.d("充值成功，给到CP回调-payinfo:" + payinfo);
            try {
                JSONObject payInfo = new JSONObject(payinfo);
                int code = payInfo.getInt("code");
                String msg = payInfo.getString("msg");
                if (code == 0) {//充值成功，需要CP工程给一次通知
                    Logger.w("支付成功:" + msg);
                    if (OrderManager.orderStateCallBack != null) {
                        OrderManager.orderStateCallBack.orderSuccese();
                    }
                } else {
                    Logger.w("支付失败:" + msg);
                    if (OrderManager.orderStateCallBack != null) {
                        OrderManager.orderStateCallBack.orderFaild();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getdev() {
            Logger.d("获取dev");
            return SDKUtils.getLocalDev(context);
        }

        @JavascriptInterface
        public String getajcs() {
            // An empty value is replaced by the SDK default; a null value is returned as is.
            String ajcsInfo = GameCore.sdkCommonParams.ajcs;
            Logger.d("JS调用获取ajcs:" + ("".equals(ajcsInfo) ? LSDKConstant.SDK_REFER_DEFAULT_VALUE : ajcsInfo));
            return "".equals(ajcsInfo) ? LSDKConstant.SDK_REFER_DEFAULT_VALUE : ajcsInfo;
        }

        @JavascriptInterface
        public String getversion() {
            Logger.d("JS调用获取游戏版本");
            // The empty-string concatenation always returns a String, turning a null name into the
            // text null.
            return SDKUtils.getVersionName(context) + "";
        }

        @JavascriptInterface
        public String gettoken() {
            Logger.d("JS调用获取token");
            return LoginDataConfig.getLoginToken(context);
        }

        @JavascriptInterface
        public String getgamename() {
            Logger.d("JS调用获取游戏名称");
            return LocalUtil.getAppName(context);
        }

        @JavascriptInterface
        public void updateInfo(String upDate) {
            Logger.d("修改密码成功");
            try {
                String type = "";
                String pwd = LoginDataConfig.getAccountPwd(context);
                String uid = "";
                String phone = "";
                String showName = LoginDataConfig.getLoginAccount(context);
                JSONObject updateInfo = new JSONObject(upDate);
                if (!updateInfo.isNull("type")) {
                    type = updateInfo.getString("type");
                }
                if (!updateInfo.isNull("pwd")) {
                    pwd = updateInfo.getString("pwd");
                }
                if (!updateInfo.isNull("uid")) {
                    uid = updateInfo.getString("uid");
                    if (!uid.equals("")) {
                        showName = uid;
                        phone = !updateInfo.isNull("phone") ? updateInfo.getString("phone") : "";
                        LoginHandle.setUserInfo(context, uid, showName, pwd, phone);
                    }
                }
                // A present phone replaces the display name even after a uid was applied, so the
                // second save wins.
                if (!updateInfo.isNull("phone")) {
                    showName = updateInfo.getString("phone");
                    phone = updateInfo.getString("phone");
                    if (!showName.equals("")) {
                        LoginHandle.setUserInfo(context, uid, showName, pwd, phone);
                    }
                }
                // The password is always written back, unchanged if the JSON had none.
                LoginDataConfig.setAccountPwd(context, pwd);
                // changepwd needs no step beyond the password store above; forgetpwd also replaces
                // the saved account and raises the update flag.
                if (type.equals("changepwd")) {//修改密码
                } else if (type.equals("forgetpwd")) {//忘记密码
                    LoginDataConfig.setLoginAccount(context, showName);
                    LSDKConstant.isUpdatePWD = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void loginToWeb() {
        }

        @JavascriptInterface
        public void initToWeb() {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBIApi.getInstance().addCallback(new BBListener() {
                            @Override
                            public void init(int statusCode, String msg) {//sdk初始化回调。
                                // Only a successful init is reported; other status codes send
                                // nothing.
                                if (statusCode == CODE_INIT_SUCCESS) {
                                    loadUrl("javascript: cocent_AppSEND2js(100,0)");
                                }
                            }

                            @Override
                            public void login(int code, String result) {//登录回调,
                                if (code == CODE_LOGIN_SUCCSSE) {
                                    String msg = "登入成功 "+"\n token:" + result;
                                    Logger.d("登录完成");
                                    // The token is embedded in a single-quoted object literal, so
                                    // the script receives an object rather than a string.
                                    String WebBack = "{'token': '" + result + "'}";
                                    loadUrl("javascript: cocent_AppSEND2js(200," + WebBack + ")");
                                } else if (CODE_CANCEL_LOGIN == code) {
                                    Logger.i("取消登录");
                                    loadUrl("javascript: cocent_AppSEND2js(200,1)");
                                } else {
                                    Logger.i("登录失败");
                                    loadUrl("javascript: cocent_AppSEND2js(200,1)");
                                }
                            }

                            @Override
                            public void exit() {
                                loadUrl("javascript: cocent_AppSEND2js(204,0)");
                                // Terminates the process right after queuing the 204 call.
                                System.exit(0);
                            }

                            @Override
                            public void splashADCallback(int code, String msg) {//开屏广告回调
                                //没有该方法回调
                            }

                            @Override
                            public void intersititialADCallback(int code, String msg) {//插屏广告回调
                                if (code==CODE_SHOW_SUCCESS){
                                    loadUrl("javascript: cocent_AppSEND2js(205,0)");
                                }else {
                                    loadUrl("javascript: cocent_AppSEND2js(205,1)");
                                }
                            }

                            @Override
                            public void rewardCallback(int code, String msg) {//激励广告回调
                                if (code==CODE_SHOW_SUCCESS){
                                    loadUrl("javascript: cocent_AppSEND2js(206,0)");
                                }else {
                                    loadUrl("javascript: cocent_AppSEND2js(206,1)");
                                }
                            }

                            @Override
                            public void scrollVideoCallback(int code, String msg) {//信息流回调
                                if (code==CODE_SHOW_SUCCESS){
                                    loadUrl("javascript: cocent_AppSEND2js(207,0)");
                                }else {
                                    loadUrl("javascript: cocent_AppSEND2js(207,1)");
                                }
                            }

                            @Override
                            public void wxLogin(int code, String openId, String unionId, int gender, String nickName, String avatar, String msg) {
                                // Only the success code is reported, with a null result; other
                                // codes send nothing from this callback.
                                if (code == CODE_WX_LOGIN_SUCCESS){
                                    Logger.d("微信登录成功");
                                    loadUrl("javascript: cocent_AppSEND2js(209,null)");
                                }
                            }

                            @Override
                            public void wxLoginFail(int code, String msg) {
                                Logger.d("微信登录失败");
                                loadUrl("javascript: cocent_AppSEND2js(209,1)");
                            }

                            @Override
                            public void wxShare(int code, String msg) {
                                if (code==CODE_WX_SHARE_SUCCESS){//分享回调
                                    Logger.d("微信分享成功");
                                    loadUrl("javascript: cocent_AppSEND2js(210,0)");
                                }else {
                                    loadUrl("javascript: cocent_AppSEND2js(210,1)");
                                    Logger.d("微信分享失败");
                                }
                            }

                            @Override
                            public void register(int code, String msg) {//注册回调
                                if (code==10002){
                                    Logger.d("注册成功");
                                    loadUrl("javascript: cocent_AppSEND2js(211,0)");
                                }else {
                                    loadUrl("javascript: cocent_AppSEND2js(211,1)");
                                    Logger.d("注册失败");
                                }
                            }

                            @Override
                            public void paySuccess(int statusCode, String msg) {//支付回调。
                                if (statusCode == CODE_PAY_SUCCESS) {
                                    loadUrl("javascript: cocent_AppSEND2js(203,0)");
                                }else {
                                    loadUrl("javascript: cocent_AppSEND2js(203,1)");
                                }
                            }

                            // A cancel is reported to the page with the same 203 failure result as
                            // a failed payment.
                            @Override
                            public void payCancel() {//支付取消回调。
                                loadUrl("javascript: cocent_AppSEND2js(203,1)");

                            }

                            @Override
                            public void logout() {//登出回调

                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 充值
         */
        @JavascriptInterface
        public void orderToWeb(String orderInfo) {
            LSOrder order = new LSOrder();
            order.setDoid("cp_oid_" + System.currentTimeMillis());
            order.setDunit("元宝");
            order.setDradio(10);
            order.setDmoney(100.0F);
            order.setDsid("S001");
            order.setDsname("凤舞九天");
            order.setDrid("role001");
            order.setDrname("角色名字");
            order.setDrLevel(1);
            order.setDext("cp dext info");
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBIApi.getInstance().pay(activity, order);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void reportDataToWeb(String data) {
            try {
                // Parsing happens on the bridge thread, so malformed JSON is caught here and
                // nothing is posted.
                final JSONObject object = new JSONObject(data);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBIApi.getInstance().reportData(object);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void bjFetchSplashADToWeb() {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBIApi.getInstance().bjFetchSplashAD(activity);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void bjLoadRewardVideoADToWeb() {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBIApi.getInstance().bjLoadRewardVideoAD(activity);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void bjRewardVideoADToWeb() {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBIApi.getInstance().bjRewardVideoAD(activity);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void bjBannerADToWeb() {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The second argument is passed as null.
                        BBIApi.getInstance().bjBannerAD(activity, null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void bjLoadAllVideoADToWeb() {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBIApi.getInstance().bjLoadAllVideoAD(activity);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void bjAllVideoADToWeb() {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBIApi.getInstance().bjAllVideoAD(activity);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void bjIntersititialADToWeb() {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBIApi.getInstance().bjIntersititialAD(activity);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showGameboxToWeb(final String id) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBIApi.getInstance().showGameBoxToWeb(activity, id);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showDyanDialogToWeb(String isShow, String position) {
            // The flag is inverted: "1" gives false and any other value gives true. An empty
            // position becomes 0. Example: ("0", "") calls showDyanDialogToWeb(true, 0).
            final boolean isShowView = !(isShow.equals("1"));
            final int location = position.equals("") ? 0 : Integer.parseInt(position);
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BBIApi.getInstance().showDyanDialogToWeb(isShowView, location);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showWebGameToWeb(final String url) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The game URL is saved before the SDK is asked to show it.
                        LoginDataConfig.putGameUrl(context,url);
                        BBIApi.getInstance().showWebGameToWeb(activity, url);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 页面控件显示、标题与关闭回调
     */
    public interface ViewVisibilityCallback {
        public void setVisible();

        public void setGone();

        /**
         * Called when an alipays resource is intercepted, before the external app is started.
         */
        public void backToHome();

        public void getWebTitle(String title);

        /**
         * Called from the bridge when a page asks to close with a type other than "1".
         */
        public void closeWeb();
    }
}
