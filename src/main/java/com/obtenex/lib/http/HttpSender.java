/*
 * Makes blocking HTTP calls with HttpURLConnection through three static entry points: GET, a raw
 * JSON POST and a form-encoded POST. Each one wraps its outcome in an HttpResp (the status, the
 * body on 200, the server's error header otherwise, or the exception message) and returns it as a
 * JSON string, so exceptions do not leave these methods. Only the form POST also shows a toast on
 * failure. streamToString reads response bodies for all three.
 */
package com.obtenex.lib.http;

import com.obtenex.lib.BBCoreData;
import com.obtenex.lib.http.response.HttpResp;
import com.obtenex.lib.utils.JSONUtil;
import com.obtenex.lib.utils.Logger;
import com.obtenex.lib.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public class HttpSender {

    private static final String TAG = "HttpSender";

    /**
     * Ten seconds, used as both connect and read timeout by all three methods.
     */
    private static final int timeout = 1000 * 10;

    private static final int chattimeout = 1000 * 60;
    private static final int connect = 1000 * 10;

    /**
     * HttpScheduler compares its method against METHOD_GET to choose the GET path.
     */
    public static String METHOD_GET = "GET";
    public static String METHOD_POST = "POST";

    /**
     * @param _url
     * @Title: get
     * @Description: get方式请求
     * @return String
     */
    public static String get(String _url) {

        HttpResp resp = new HttpResp();
        try {
            Logger.d("Get方式请求，Request--->" + _url);
            URL url = new URL(_url);

            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setConnectTimeout(timeout);
            http.setReadTimeout(timeout);
            // Caching is allowed for GET but turned off for both POSTs.
            http.setUseCaches(true);
            http.setRequestMethod("GET");
            http.addRequestProperty("Connection", "Keep-Alive");
            http.connect();
            resp.httpStatus = http.getResponseCode();

            // Only exactly 200 reads the body; a 201 or 204 goes to the else branch and result
            // stays unset.
            if (resp.httpStatus == HttpURLConnection.HTTP_OK) {
                resp.result = streamToString(http.getInputStream());
            } else {
                // getHeaderField returns null when the server sends no error header, so a null
                // value is stored.
                resp.headers.put("error", http.getHeaderField("error"));
            }
            http.disconnect();
        } catch (Exception e) {
            resp.error = e.getMessage();
        }
        return JSONUtil.toJSONString(resp);
    }

    /**
     * post 请求方式 自定义 String 方式
     *
     * @Title: postJson
     * @Description: post 请求方式 自定义 String 方式
     * @param _url
     * @param p
     * @return String
     */
    public static String postJson(String _url, String p) {
        HttpResp resp = new HttpResp();
        try {
            // getBytes uses the platform default charset, which on Android is UTF-8, matching the
            // declared Content-Type.
            byte[] post = p.getBytes();
            URL url = new URL(_url);

            // 构造请求参数字符串
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setConnectTimeout(timeout);
            http.setReadTimeout(timeout);
            http.setDoOutput(true);
            http.setDoInput(true);
            http.setUseCaches(false);
            http.setRequestMethod("POST");
            http.setInstanceFollowRedirects(true);
            http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            // connect comes first, then the body is written and getResponseCode sends the request
            // and reads the status.
            http.connect();

            // 输入请求参数
            DataOutputStream out = new DataOutputStream(http.getOutputStream());
            out.write(post);
            out.flush();
            out.close();

            resp.httpStatus = http.getResponseCode();

            // 获取响应结果
            if (resp.httpStatus == HttpURLConnection.HTTP_OK) {
                resp.result = streamToString(http.getInputStream());
            } else {
                resp.headers.put("error", http.getHeaderField("error"));
            }

            http.disconnect();
        } catch (Exception e) {
            resp.error = e.getMessage();
        }
        return JSONUtil.toJSONString(resp);
    }

    /**
     * @param _url
     * @param params
     * @Title: post
     * @Description: post 请求方式
     * @return String
     */
    public static String post(String _url, HashMap<String, String> params) {

        HttpResp resp = new HttpResp();
        try {

            // Builds the form body in HashMap key order, URL-encoding each value as UTF-8: {a="x
            // y", b="1"} becomes "a=x+y&b=1" or "b=1&a=x+y"; a null value makes encode throw,
            // which ends in the catch below.
            int i = 0;
            StringBuilder sb = new StringBuilder();
            Set<String> set = params.keySet();
            for (String k : set) {
                if (i > 0) {
                    sb.append("&");
                }
                sb.append(String.format("%s=%s", k, URLEncoder.encode(params.get(k), "utf-8")));
                i++;
            }

            String data = sb.toString();
            // The full encoded body is logged along with the URL.
            Logger.d("post方式请求，req ---> " + _url + "?" + data);
            byte[] post = data.getBytes();

            URL url = new URL(_url); // 要请求的地址

            // 构造请求参数字符串
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setConnectTimeout(timeout);
            http.setReadTimeout(timeout);
            http.setDoOutput(true);
            http.setDoInput(true);
            http.setUseCaches(false);
            http.setRequestMethod("POST");
            http.setInstanceFollowRedirects(true);


            http.connect();

            // 输入请求参数
            DataOutputStream out = new DataOutputStream(http.getOutputStream());
            out.write(post);
            out.flush();
            out.close();

            resp.httpStatus = http.getResponseCode();

            // 获取响应结果
            if (resp.httpStatus == HttpURLConnection.HTTP_OK) {
                resp.result = streamToString(http.getInputStream());
            } else {
                resp.headers.put("error", http.getHeaderField("error"));
            }

            http.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            resp.error = e.getMessage();
            // Unlike get and postJson, a failure here also shows a network-error toast using the
            // context held by BBCoreData.
            String error = "网络异常，请检查网络";
            ToastUtil.toast(BBCoreData.getInstance().getContext(), error);
        }

        return JSONUtil.toJSONString(resp);


    }

    /**
     * Reads in 1024-byte chunks and decodes with the platform default charset; on any read error
     * it returns null, which leaves resp.result null.
     */
    private static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            return new String(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
