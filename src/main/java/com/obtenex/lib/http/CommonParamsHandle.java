/*
 * Builds the header maps, form maps and JSON bodies that HttpController sends, adding shared
 * values taken from GameCore.sdkCommonParams, the SDK version and the login store. The handle*
 * methods copy the caller's map first and add the shared keys to the copy, so the caller's map is
 * left as it was, while addCommonParams and addCommonParamsStr write straight into the map they
 * are given. Two logging helpers round it out: one logs only the URL, the other logs the URL,
 * every parameter and any extra strings.
 */
package com.obtenex.lib.http;

import android.content.Context;
import android.text.TextUtils;

import com.obtenex.lib.core.GameCore;
import com.obtenex.lib.model.LSDKConstant;
import com.obtenex.lib.utils.JSONUtil;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.SDKUtils;
import com.obtenex.lib.utils.prefs.LoginDataConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对特定接口进行请求处理(增加公共参数,特定接口头信息等)
 */
public class CommonParamsHandle {

    /**
     * 封装http headers
     */
    public static HashMap<String, String> handleHttpHeaders(HashMap<String, String> headers) {
        // The fixed http_type entry goes in first and caller entries are copied after it, so a
        // caller header named http_type replaces the default; null headers give a map holding only
        // that entry.
        HashMap<String, String> tempHeaders = new HashMap<String, String>();
        tempHeaders.put("http_type", "rastar_na_android");
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                tempHeaders.put(entry.getKey(), entry.getValue());
            }
        }
        return tempHeaders;
    }

    /**
     * params request
     *
     * @param params  请求参数
     */
    public static HashMap<String, String> handleHttpParams(HashMap<String, String> params, String gstar, String ptoken) {
        // Copying here means the common keys added next land in a new map; null params still yield
        // a map with just the common entries.
        HashMap<String, String> tempParam = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                tempParam.put(entry.getKey(), entry.getValue());
            }
        }
        // The common keys are put after the copy, so any ajcs, sver, dev or time the caller
        // supplied is overwritten.
        return addCommonParams(tempParam, gstar, ptoken);
    }
    public static String handleHttpParamsStr(HashMap<String, String> params, String gstar, String ptoken) {
        HashMap<String, String> tempParam = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                tempParam.put(entry.getKey(), entry.getValue());
            }
        }
        return addCommonParamsStr(tempParam,gstar, ptoken);
    }
    /**
     * Unlike handleHttpParamsStr, this adds only motto and none of the four common keys, and only
     * when params is non-null; null params serialize an empty map.
     */
    public static String handleHttpParamsStr2(HashMap<String, String> params, String gstar, String ptoken) {
        HashMap<String, String> tempParam = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                tempParam.put(entry.getKey(), entry.getValue());
            }
            // Falls back to the default refer constant only when ajcs equals the empty string; a
            // null ajcs is not equal to it and is stored as is.
            tempParam.put("motto",!"".equals(GameCore.sdkCommonParams.ajcs)?GameCore.sdkCommonParams.ajcs:LSDKConstant.SDK_REFER_DEFAULT_VALUE);
        }
        return JSONUtil.mapToJson(tempParam);
    }

    /**
     * 封装json请求的公共参数
     *
     * @param params 请求参数
     */
    public static JSONObject handleHttpJsonStr(JSONObject params) {
        // Puts sver, uid and time into the same JSONObject it returns, replacing any existing keys
        // of those names; if a put throws, the error is printed and the partly filled object is
        // still returned.
        Context mContext = GameCore.sdkCommonParams.mContext;
        String time = GameCore.sdkCommonParams.time;
        String sver = GameCore.getSDKVersion();
        String uid = LoginDataConfig.getLoginUid(mContext);
        try {
            params.put("sver", sver);
            params.put("uid", uid);
            params.put("time", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 公共参数添加
     */
    public static HashMap<String, String> addCommonParams(HashMap<String, String> params,String gstar, String ptoken) {
        // Writes into the map it receives rather than a copy; handleHttpParams passes it a fresh
        // copy, so the caller's map stays unchanged on that path.
        String ajcs = GameCore.sdkCommonParams.ajcs;
        String dev = SDKUtils.getLocalDev(GameCore.sdkCommonParams.mContext);
        String time = GameCore.sdkCommonParams.time;
        String sver = GameCore.getSDKVersion();
        params.put("ajcs", ajcs);
        params.put("sver", sver);
        params.put("dev", dev);
        params.put("time", time);
        return params;
    }
    public static String addCommonParamsStr(HashMap<String, String> params,String gstar, String ptoken) {
        String ajcs = GameCore.sdkCommonParams.ajcs;
        String dev = SDKUtils.getLocalDev(GameCore.sdkCommonParams.mContext);
        String time = GameCore.sdkCommonParams.time;
        String sver = GameCore.getSDKVersion();
        // Here ajcs gets the empty-string fallback, whereas addCommonParams stores it unchanged.
        params.put("ajcs", !"".equals(ajcs)?ajcs: LSDKConstant.SDK_REFER_DEFAULT_VALUE);
        params.put("sver", sver);
        params.put("dev", dev);
        params.put("time", time);
        // The JSON string built here becomes the body that HttpController hands to
        // HttpTask.postJson.
        return JSONUtil.mapToJson(params);
    }

    /**
     * 复制参数
     */
    public static HashMap<String, String> handleUploadParams(HashMap<String, String> params) {
        // A plain copy with no common keys added; null input gives an empty map.
        HashMap<String, String> tempParams = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                tempParams.put(entry.getKey(), entry.getValue());
            }
        }
        return tempParams;
    }

    public static HashMap<String, String> handleUploadHeaders(HashMap<String, String> headers) {
        HashMap<String, String> tempHeaders = new HashMap<String, String>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                tempHeaders.put(entry.getKey(), entry.getValue());
            }
        }
        return tempHeaders;
    }

    /**
     * 打印日志接口请求url,参数内容可能含密码,不打印
     *
     * @param url
     */
    public static void printfHttpUrl(String url, HashMap<String, String> headers, String params, String... others) {
        StringBuilder print = new StringBuilder();
        String gstar;
        // Only the URL is appended, so headers, params and others are never logged; a null or
        // empty url logs an empty body after the prefix.
        if (!TextUtils.isEmpty(url))
            print.append("request url -> " + url + "\n");
        gstar = print.toString();
        Logger.d("请求打印结果:" + gstar);
    }

    /**
     * 打印日志接口请求参数&url
     *
     * @param url
     */
    public static void printDebugMsg(String url, HashMap<String, String> headers, HashMap<String, String> params, String... others) {
        StringBuilder print = new StringBuilder();
        String gstar;

        if (!TextUtils.isEmpty(url))
            print.append("request url -> " + url + "\n");

        // Pairs are joined as key=value with & between them and a newline after the last, in
        // HashMap order: {a=1, b=2} prints "param -> a=1&b=2\n" or the reverse order.
        if (params != null && params.size() > 0) {

            print.append("param -> ");
            Iterator entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                if (entries.hasNext()) {
                    print.append(entry.getKey() + "=" + entry.getValue() + "&");
                } else {
                    print.append(entry.getKey() + "=" + entry.getValue() + "\n");
                }
            }
        }
        // Every extra string but the last gets a trailing newline; a single element is appended
        // with none.
        if (others != null && others.length > 0) {
            for (int i = 0; i < others.length - 1; i++) {
                print.append(others[i] + "\n");
            }
            print.append(others[others.length - 1]);
        }
        gstar = print.toString();
        Logger.w("完整请求参数:\n" + gstar);
    }


}
