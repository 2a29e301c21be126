/*
 * Runs one GET or POST through HttpSender from doInBackground and delivers the response text to a
 * Callback in onPostExecute, showing an optional dialog while the request runs. The background
 * step returns HttpSender's JSON-encoded HttpResp, which onPostExecute parses; on failure it shows
 * a toast with the error, and otherwise passes the result, DES-decrypted unless the decrypt flag
 * says not to, to the callback. The flags and setHttpSecure must be set before the task runs,
 * since both steps read them.
 */
package com.obtenex.lib.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.http.core.DESSecure;
import com.obtenex.lib.http.core.IHttpSecure;
import com.obtenex.lib.http.response.HttpResp;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ToastUtil;

import java.util.HashMap;

/**
 * get/post发送时调用 不需要手写异步刷新UI
 *
 */
public class HttpScheduler extends AsyncTaskCompat<String, Integer, String> {

    private String url;
    private String postBody;
    private Dialog dialog;
    private HashMap<String, String> params;
    private String method;
    private Callback callback;
    private boolean isEncrypt = false;
    private boolean isDecrypt = false;
    private IHttpSecure httpSecure = new DESSecure();

    /**
     * The postBody constructor selects the raw JSON post in doInBackground, while the params
     * constructor below leaves postBody null and so selects the form post.
     */
    public HttpScheduler(String method, String url, String postBody, Callback callback, Dialog dialog) {
        this.url = url;
        this.postBody = postBody;
        this.dialog = dialog;
        this.callback = callback;
        this.method = method;
    }

    public HttpScheduler(String method, String url, HashMap<String, String> params, Callback callback, Dialog dialog) {
        this.url = url;
        this.params = params;
        this.dialog = dialog;
        this.callback = callback;
        this.method = method;
    }

    public void setEncrypt(boolean encrypt) {
        isEncrypt = encrypt;
    }

    public void setDecrypt(boolean decrypt) {
        isDecrypt = decrypt;
    }
    public void setHttpSecure(IHttpSecure secure) {
        httpSecure = secure;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (dialog != null) {
                // Dismissing first handles a dialog still showing from earlier; exceptions are
                // only printed, so the request still runs.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // The dialog reference is cleared once it is dismissed.
            dialog = null;
        }

        Logger.d("[Http-RES-a]->:" + result);
        // On failure the error is shown as a toast and the method returns, so the callback is not
        // called.
        HttpResp resp = JSON.parseObject(result, HttpResp.class);
        if (!resp.isSucc()) {
            ToastUtil.toast(BBCoreData.getInstance().getContext(), resp.error);
            return;
        }
        String str = resp.result;
        // Decryption runs when isDecrypt is false, the default, and setDecrypt(true) passes the
        // raw result through; if decrypt throws, str keeps the raw result.
        if (!isDecrypt) {
            try {
                str = httpSecure.decrypt(resp.result);
                isDecrypt = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Logger.d("[Http-RES-b]->:" + str);
        callback.callback(str);
    }

    @Override
    protected String doInBackground(String... disableGzip) {

        Logger.d("[Http-REQ]->isEncrypt:" + isEncrypt);

        // Get
        if (HttpSender.METHOD_GET.equals(method)) {
            return HttpSender.get(url);
        }

        // Post
        if (this.postBody != null) {
            String p = postBody;
            // If encryption throws, p stays the plain body and is still sent.
            if (isEncrypt) {
                try {
                    p = httpSecure.encrypt(this.postBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return HttpSender.postJson(url, p);
        } else {
            // A null params map fails inside HttpSender.post and comes back as an error response
            // rather than an exception.
            return HttpSender.post(url, params);
        }

    }

}
