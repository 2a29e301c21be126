/*
 * Wraps each POST in a new HttpScheduler, sets its encryption flag and executes it; a loading
 * dialog is attached only in debug mode with an Activity context.
 */
package com.obtenex.lib.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.obtenex.lib.config.CheckConfig;
import com.obtenex.lib.views.weidgets.ProgressDialog;

import java.util.HashMap;

/**
 * 构造HttpScheduler并执行POST请求
 */
public class HttpTask {

    private Context context;
    private boolean isEncrypt;

    public HttpTask(Context context, boolean isEncrypt) {
        this.context = context;
        this.isEncrypt = isEncrypt;
    }

    public void postJson(String url, String body, Callback callback) {
        HttpScheduler scheduler = new HttpScheduler(HttpSender.METHOD_POST, url, body, callback, loadingDialog());
        scheduler.setEncrypt(isEncrypt);
        scheduler.execute();
    }

    /**
     * The isEncrypt parameter shadows the field, so the argument to this call, not the value given
     * to the constructor, decides encryption.
     */
    public void post(String url, HashMap<String, String> params, MCCallback callback, boolean isEncrypt) {
        HttpScheduler scheduler = new HttpScheduler(HttpSender.METHOD_POST, url, params, callback, loadingDialog());
        scheduler.setEncrypt(isEncrypt);
        scheduler.execute();
    }

    /**
     * 调试模式下展示loading框
     */
    private Dialog loadingDialog() {
        // Any other context yields null, and the scheduler gets no dialog.
        if (CheckConfig.isDebug && context instanceof Activity) {
            return new ProgressDialog(context);
        }
        return null;
    }
}
