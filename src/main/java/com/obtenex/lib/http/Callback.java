/*
 * One-method callback that receives a request's response as a string.
 */
package com.obtenex.lib.http;

/**
 * 网络请求结果回调,result为服务器返回的内容
 */
public interface Callback {
    void callback(String result);
}
