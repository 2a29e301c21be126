package com.obtenex.lib.http;

/**
 * 留言等加密提交接口的回调
 */
public interface MCCallback extends Callback {
}
