/*
 * Performs a GET on a new thread and delivers the UTF-8 body to the caller's Handler. The body
 * travels in a Message carrying the caller's what code, with the text under "result". The message
 * is handled on the handler's own thread, so a main-thread handler can touch UI directly. On any
 * exception the error is only logged and no message is sent, so the caller gets no reply.
 */
package com.obtenex.lib.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信接口请求: 后台GET,结果以Bundle的"result"发给handler
 */
public class WXNetworkUtil {

    public static void sendWxAPI(final Handler handler, final String url, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each time out after 10 s, and a timeout ends in the catch
                    // block.
                    http.setConnectTimeout(10000);
                    http.setReadTimeout(10000);
                    InputStream in = http.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // Bytes are copied in 1 KB chunks until read returns -1 at the end of the
                    // stream.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    http.disconnect();
                    // obtainMessage binds the message to this handler and sets what in one step.
                    Message msg = handler.obtainMessage(what);
                    Bundle data = new Bundle();
                    data.putString("result", out.toString("UTF-8"));
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Logger.e("微信接口请求失败:" + e);
                }
            }
        }).start();
    }
}
