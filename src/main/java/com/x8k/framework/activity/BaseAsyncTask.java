package com.x8k.framework.activity;

import android.os.AsyncTask;

/**
 * 框架内异步任务的基类.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
