/*
 * Stop flag shared with the download thread; it is volatile, so a stop() called from another
 * thread is seen at the loop's next check.
 */
package com.obtenex.lib.http.download;

/**
 * 一次下载的句柄,stop()后下载线程停止写入
 */
public class HttpHandler<T> {

    private volatile boolean stopped = false;

    public void stop() {
        stopped = true;
    }

    public boolean isStop() {
        return stopped;
    }
}
