/*
 * Stand-in for the maker's utility library (com.frihed.mobile.utils), which cannot be had here:
 * a small background task. execute runs onPreExecute on the caller's thread, doInBackground on a
 * worker thread, then onPostExecute with its result on the main thread.
 */
package com.frihed.mobile.utils.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncTask<Params, Progress, Result> {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            final Result result = doInBackground(params);
            main.post(() -> onPostExecute(result));
        });
        return this;
    }
}
