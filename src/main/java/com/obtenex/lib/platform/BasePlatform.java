/*
 * Base for platform adapters behind IBBApi: it holds the game data, listener and a static context,
 * requests missing runtime permissions, and routes login and pay into the subclass hooks. Login
 * goes straight to loginPlatform. The two-argument pay sends an order request through
 * OrderManager, whose reply can come back into the three-argument pay and then payPlatform. The
 * lifecycle callbacks and several other methods are left empty here for subclasses to override.
 */
package com.obtenex.lib.platform;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.BBListener;
import com.obtenex.lib.IBBApi;
import com.obtenex.lib.model.init.GameData;
import com.obtenex.lib.model.login.LSUser;
import com.obtenex.lib.model.order.LSOrder;
import com.obtenex.lib.moudle.login.LoginManager;
import com.obtenex.lib.moudle.login.handle.LoginHandle;
import com.obtenex.lib.moudle.order.OrderManager;
import com.obtenex.lib.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BasePlatform implements IBBApi {
    private static final String TAG = "BasePlatform";

    protected abstract void initPlatform(Context context);
    protected abstract void loginPlatform(Context content,BBListener listener);
    protected abstract void payPlatform(Context context, LSOrder order,String data,BBListener listener);

    /**
     * Extra payload sent with every order request from pay(Context, LSOrder); shared across
     * instances.
     */
    public static String pdata = "";
    public GameData gameData ;
    public JSONObject gameInfo = new JSONObject();
    /**
     * Static, so the most recently constructed platform's context is the one the permission code
     * uses.
     */
    public static Context context;
    public BBListener BBListener;
    public LoginHandle loginHandle;

    /**
     * initPlatform runs inside this constructor, before any subclass field initialisers or
     * constructor body, so the hook must work from its parameter rather than subclass fields. On
     * Android 6.0 and later the permission check runs first, and requesting needs context to be an
     * Activity.
     */
    public BasePlatform(Context context,GameData gameData,BBListener listener){
        BasePlatform.context = context;
        this.gameData = gameData;
        this.BBListener = listener;
        Logger.d("BasePlatform的初始化");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkAndRequestPermission();
        initPlatform(context);
    }

    @Override
    public void init(Context context) {

        Logger.d("BasePlatform init");
    }

    @Override
    public void addCallback(BBListener listener) {

    }

    @Override
    public void login(Context context) {
        Logger.d("BasePlatform--->login");
        loginPlatform(context,BBListener);
    }

    /**
     * 通过用户中心的用户数据NULL来判断
     * */
    @Override
    public boolean isLogin(Context context) {
        LSUser user =  BBCoreData.getInstance().getUser();
        if(user!= null && !TextUtils.isEmpty(user.getAccount()))
            return BBCoreData.getInstance().isLogin(context);
        else
            return false;
    }

    @Override
    public void logout(Context context) {
        Logger.d("BasePlatform--->logout");
    }

    @Override
    public void pay(Context context, LSOrder order) {
        Logger.d("BasePlatform--->pay");
        OrderManager.getInstance().orderData(context, order,pdata);
    }

    @Override
    public void pay(Context context, LSOrder order,String data) {
        Logger.d("BasePlatform--->pay--data:"+data);
        payPlatform(context,order, data,BBListener);
    }

    @Override
    public void setContext(Context context) {

    }

    @Override
    public void exit(Context context) {

    }

    @Override
    public void reportData(JSONObject data) {
        Logger.d("BasePlatform--->reportData");
        gameInfo = data;
    }

    @Override
    public void showFloat(Context context) {

    }

    @Override
    public void destroyFloat(Context context) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (lackedPermission.size() != 0) {
            // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            ((Activity) context).requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty array, as when the request is interrupted, counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When any permission under code 1024 was denied, shows a toast and opens this app's
        // system settings page so the user can grant it there.
        if (requestCode == 1024 && !hasAllPermissionsGranted(grantResults)) {
            Toast.makeText(context, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }


    /**
     * Forwards login data and its signature to LoginManager for verification, with no callback.
     */
    protected void loginDataCallBack(Context context,String data, String sign) {
        LoginManager.getInstance().requestVerryData(context,data,sign,null);
    }
}
