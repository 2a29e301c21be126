package com.obtenex.lib.http.download;

/**
 * 下载回调,在主线程调用
 */
public interface AjaxCallBack<T> {
    /**
     * @param count   文件总长度
     * @param current 已下载长度
     */
    void onLoading(long count, long current);

    void onSuccess(T t);

    /**
     * @param errorNo HTTP状态码,416表示断点已在文件末尾(已下载完成);网络异常为0
     */
    void onFailure(Throwable t, int errorNo, String msg);
}
