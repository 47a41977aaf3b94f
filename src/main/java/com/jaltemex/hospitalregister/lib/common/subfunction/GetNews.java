/*
 * Fetches the news list from the "getNews" path, parses the JSON array with Gson into NewsItem
 * objects and reports the outcome through Callback. A successful answer replaces the whole
 * RequestData at once with ready set. A failed one keeps the old list and ready flag, while the
 * callback still gets false.
 */
package com.jaltemex.hospitalregister.lib.common.subfunction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltemex.hospitalregister.lib.common.data.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the news list from the hospital server.
 */
public class GetNews {
    public interface Callback {
        void getNewsDidFinish(boolean status);
    }

    public static class RequestData {
        private boolean ready;
        private List<NewsItem> newsItems = new ArrayList<>();

        public boolean isReady() {
            return ready;
        }

        public List<NewsItem> getNewsItems() {
            return newsItems;
        }
    }

    private RequestData requestData = new RequestData();

    public RequestData getRequestData() {
        return requestData;
    }

    public void getData(final Callback callback) {
        ServerRequest.post("getNews", (ok, body) -> {
            if (ok) {
                RequestData data = new RequestData();
                data.newsItems = new Gson().fromJson(body, new TypeToken<ArrayList<NewsItem>>() {
                }.getType());
                data.ready = true;
                requestData = data;
            }
            // Called for both outcomes, so the caller can stop waiting and read getRequestData().
            callback.getNewsDidFinish(ok);
        });
    }
}
