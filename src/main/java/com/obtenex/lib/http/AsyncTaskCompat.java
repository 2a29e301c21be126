package com.obtenex.lib.http;

import android.os.AsyncTask;

/**
 * HttpScheduler的父类: 后台执行请求, 结果回到主线程
 */
public abstract class AsyncTaskCompat<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
