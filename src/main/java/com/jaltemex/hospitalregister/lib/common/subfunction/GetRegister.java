/*
 * Fetches the clinic progress rows from the "getRegister" path, sorts them by roomIndex() and
 * swaps them in as a new RequestData. It then reports success or failure through Callback. There
 * is no ready flag: before the first successful answer the list is empty, and a failed answer
 * leaves the previous rows.
 */
package com.jaltemex.hospitalregister.lib.common.subfunction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltemex.hospitalregister.lib.common.data.RegisterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the clinic progress (門診進度) from the hospital server, ordered by RegisterItem.roomIndex().
 * Register calls getData again every minute; a failed reload keeps the last rows.
 */
public class GetRegister {
    public interface Callback {
        void getRegisterDidFinish(boolean success);
    }

    public static class RequestData {
        private List<RegisterItem> registerItems = new ArrayList<>();

        public List<RegisterItem> getRegisterItems() {
            return registerItems;
        }
    }

    private RequestData requestData = new RequestData();

    public RequestData getRequestData() {
        return requestData;
    }

    public void getData(final Callback callback) {
        ServerRequest.post("getRegister", (ok, body) -> {
            if (ok) {
                RequestData data = new RequestData();
                data.registerItems = new Gson().fromJson(body, new TypeToken<ArrayList<RegisterItem>>() {
                }.getType());
                // Ascending by roomIndex(): indexes 3, 1, 2 come out as 1, 2, 3. Collections.sort
                // is stable, so rows with the same index keep the server's order.
                Collections.sort(data.registerItems, (a, b) -> a.roomIndex() - b.roomIndex());
                requestData = data;
            }
            callback.getRegisterDidFinish(ok);
        });
    }
}
