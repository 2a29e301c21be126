/*
 * Downloads a URL into a file on a new thread for each call, and returns at once with an
 * HttpHandler the caller can stop. When resuming, the length of the existing file is sent as the
 * Range start and the body is appended; otherwise the file is written from the start. Progress,
 * success and failure are posted to the main looper through one Handler, in the order they happen,
 * so callbacks never run on the download thread.
 */
package com.obtenex.lib.http.download;

import android.os.Handler;
import android.os.Looper;

import com.obtenex.lib.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载,支持断点续传。进度和结果回到主线程
 */
public class FinalHttp {

    /**
     * Applies to both connect and read, in milliseconds.
     */
    private static final int TIMEOUT = 1000 * 15;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpHandler<File> download(final String url, final String target, final boolean isResume,
                                      final AjaxCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(target);
                    // Bytes already on disk, counted only when resuming; e.g. a 1000-byte partial
                    // file gives done = 1000.
                    long done = isResume && file.exists() ? file.length() : 0;
                    HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                    http.setConnectTimeout(TIMEOUT);
                    http.setReadTimeout(TIMEOUT);
                    if (done > 0) {
                        // Asks for the rest of the file, e.g. bytes=1000-.
                        http.setRequestProperty("Range", "bytes=" + done + "-");
                    }
                    int status = http.getResponseCode();
                    // Any status of 400 or above, such as 416 when the file is already complete,
                    // is reported with the server's message, and the file is not touched.
                    if (status >= 400) {
                        String msg = http.getResponseMessage();
                        http.disconnect();
                        failure(callBack, null, status, msg);
                        return;
                    }
                    // A server that ignores Range answers 200 with the whole body; resetting done
                    // makes the stream below overwrite the file instead of appending a second
                    // copy.
                    if (status != HttpURLConnection.HTTP_PARTIAL) {
                        done = 0;
                    }
                    long length = http.getContentLength();
                    // Total size for progress: with 1000 bytes done and 4000 still to come, count
                    // is 5000; it is -1 when the server sends no length.
                    long count = length < 0 ? -1 : done + length;
                    InputStream in = http.getInputStream();
                    OutputStream out = new FileOutputStream(file, done > 0);
                    byte[] buffer = new byte[8192];
                    int read;
                    // The stop flag is checked before each read, so after stop() at most the
                    // current buffer is written, the streams close and no success is posted; the
                    // partial file stays on disk for a later resume.
                    while (!handler.isStop() && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // One progress post per buffer, each up to 8192 bytes.
                        loading(callBack, count, done);
                    }
                    out.close();
                    in.close();
                    http.disconnect();
                    if (!handler.isStop()) {
                        success(callBack, file);
                    }
                } catch (Exception e) {
                    Logger.e("下载失败:" + e);
                    // Network and file errors report errorNo 0; String.valueOf turns a null
                    // message into the text null.
                    failure(callBack, e, 0, String.valueOf(e.getMessage()));
                }
            }
        }).start();
        return handler;
    }

    private void loading(final AjaxCallBack<File> callBack, final long count, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private void success(final AjaxCallBack<File> callBack, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(file);
            }
        });
    }

    private void failure(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }
}
