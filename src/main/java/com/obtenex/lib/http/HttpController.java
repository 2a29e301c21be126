/*
 * Turns a parameter map or JSON object into a post body through CommonParamsHandle and hands it to
 * a fresh HttpTask for each call, behind a lazily created singleton. There are three paths: a map
 * serialized to JSON with common params, a JSONObject given sver, uid and time, and postRequest2,
 * which DES-encrypts the whole parameter JSON into one form field named key.
 */
package com.obtenex.lib.http;

import android.content.Context;

import com.obtenex.lib.http.core.DESSecure;
import com.obtenex.lib.utils.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpController {
    private static HttpController mHttpController;
    private static final int HTTP_CONNECT_TIMEOUT = 10;
    private static final int HTTP_WRITE_TIMEOUT = 15;
    private static final int HTTP_READ_TIMEOUT = 15;

    private HttpController() {}

    /**
     * getInstance skips the lock once the instance exists; the recheck under the lock ensures two
     * threads racing on first use still end up with one instance.
     */
    private static HttpController init() {
        synchronized (HttpController.class) {
            if (mHttpController == null) {
                mHttpController = new HttpController();
            }
        }
        return mHttpController;
    }

    public static HttpController getInstance() {
        if (mHttpController == null) {
            return init();
        } else {
            return mHttpController;
        }
    }

    public void postRequest(Context context, String url, HashMap<String, String> params, Callback mCb, String onLine, String uid, boolean isEncrypt) {
        HashMap<String, String> httpHeader = CommonParamsHandle.handleHttpHeaders(null);
        // onLine and uid are passed through as the gstar and ptoken arguments.
        String paramsStr = CommonParamsHandle.handleHttpParamsStr(params, onLine, uid);
        CommonParamsHandle.printfHttpUrl(url,httpHeader, paramsStr);
        HttpTask httpTask = new HttpTask(context, isEncrypt);

        httpTask.postJson(url, paramsStr, mCb);

    }

    public void postRequest(Context context, String url, JSONObject params, final Callback mCb, boolean isEncrypt) {
        // Any exception, such as one from a null params object, is caught and printed, so the
        // callback is not called on that path.
        try {
            CommonParamsHandle.handleHttpHeaders(null);
            params = CommonParamsHandle.handleHttpJsonStr(params);
            Logger.w("httpContent:" + params.toString());
            CommonParamsHandle.printfHttpUrl(url, null,params.toString());

            HttpTask httpTask = new HttpTask(context, isEncrypt);


            httpTask.postJson(url, params.toString(), mCb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postRequest2(Context context, String url, HashMap<String, String> params, MCCallback mCb, String onLine, String uid, boolean isEncrypt) {
        CommonParamsHandle.handleHttpHeaders(null);
        // The JSON is built before message is removed, so message is inside the encrypted payload
        // as well as sent as its own plain form field.
        String paramsStr = CommonParamsHandle.handleHttpParamsStr2(params, onLine, uid);
        HashMap<String,String> httpParams=new HashMap<>();
        // Moves message into the form fields; the remove changes the caller's map.
        if(params.containsKey("message")) {
            httpParams.put("message", params.get("message"));
            params.remove("message");
        }
        CommonParamsHandle.printfHttpUrl(url, null,paramsStr);
        HttpTask httpTask = new HttpTask(context, isEncrypt);
        isEncrypt=true;

        // The whole parameter JSON is encrypted with DESSecure and sent as the key field, so the
        // form carries key and, when present, message.
        DESSecure desSecure=new DESSecure();
        String encryptStr=desSecure.encrypt(paramsStr) ;
        httpParams.put("key",encryptStr);
        httpTask.post(url, httpParams, mCb, isEncrypt);

    }
}
