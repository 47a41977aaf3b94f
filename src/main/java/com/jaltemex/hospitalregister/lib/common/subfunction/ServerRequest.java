package com.jaltemex.hospitalregister.lib.common.subfunction;

import com.frihed.mobile.utils.task.AsyncTask;
import com.jaltemex.hospitalregister.lib.common.CommandPool;
import com.jaltemex.hospitalregister.lib.common.NetworkHelper;
import com.jaltemex.hospitalregister.lib.common.data.TaskParams;
import com.jaltemex.hospitalregister.lib.common.data.TaskReturn;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Posts to a path of the hospital server on a worker thread and answers on the main thread.
 */
class ServerRequest {
    interface Done {
        /** ok: the server answered 200. body: what it answered, or null when it could not be reached. */
        void done(boolean ok, String body);
    }

    static void post(String path, Done done) {
        post(path, new HashMap<String, String>(), done);
    }

    static void post(final String path, final HashMap<String, String> params, final Done done) {
        new AsyncTask<Void, Void, TaskReturn>() {
            @Override
            protected TaskReturn doInBackground(Void... voids) {
                TaskParams taskParams = new TaskParams();
                taskParams.setUrlString(CommandPool.serverURL + path);
                taskParams.setParams(params);
                try {
                    return NetworkHelper.post(taskParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(TaskReturn taskReturn) {
                if (taskReturn == null) done.done(false, null);
                else done.done(taskReturn.getResponseCode() == HttpURLConnection.HTTP_OK, taskReturn.getResponseMessage());
            }
        }.execute();
    }
}
