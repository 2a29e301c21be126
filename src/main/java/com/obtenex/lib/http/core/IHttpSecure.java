/*
 * A pair of string transforms in which decrypt undoes encrypt; DESSecure implements it.
 */
package com.obtenex.lib.http.core;

/**
 * 请求内容加解密
 */
public interface IHttpSecure {
    String encrypt(String content);

    String decrypt(String content);
}
