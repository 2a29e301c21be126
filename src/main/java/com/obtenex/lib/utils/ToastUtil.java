/*
 * Shows toasts from any thread by posting to a Handler bound to the main looper. The timed variant
 * shows a long toast and cancels it after the requested delay.
 */
package com.obtenex.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程弹出提示
 */
public class ToastUtil {

    /**
     * The handler is created at class load on the main looper, so background threads can post UI
     * work through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void toast(final Context context, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示指定时长(毫秒)的提示
     */
    public static void mctoast(final Context context, final String msg, final long millis) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                toast.show();
                // The cancel is scheduled on the same main handler. It can only cut the toast
                // short; a delay longer than LENGTH_LONG does not extend it.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, millis);
            }
        });
    }
}
