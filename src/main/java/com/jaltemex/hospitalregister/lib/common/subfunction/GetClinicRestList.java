/*
 * Fetches the clinic rest list from the "getClinicRestList" path through ServerRequest, parses the
 * JSON array with Gson into ClinicRestListItem objects and exposes it through getRequestData. A
 * successful answer builds a fresh RequestData and swaps it in whole, so a reader sees either the
 * old list or the complete new one; a failed answer keeps the previous data. The Callback is told
 * the outcome either way.
 */
package com.jaltemex.hospitalregister.lib.common.subfunction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltemex.hospitalregister.lib.common.data.ClinicRestListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the clinic substitutions and closures (停代診) from the hospital server.
 */
public class GetClinicRestList {
    public interface Callback {
        void getClinicRestListDidFinish(boolean status);
    }

    public static class RequestData {
        private boolean ready;
        private List<ClinicRestListItem> clinicRestListItems = new ArrayList<>();

        public boolean isReady() {
            return ready;
        }

        public List<ClinicRestListItem> getClinicRestListItems() {
            return clinicRestListItems;
        }
    }

    private RequestData requestData = new RequestData();

    public RequestData getRequestData() {
        return requestData;
    }

    public void getData(final Callback callback) {
        ServerRequest.post("getClinicRestList", (ok, body) -> {
            if (ok) {
                RequestData data = new RequestData();
                // The anonymous TypeToken subclass carries the generic element type, so Gson
                // builds ClinicRestListItem objects rather than plain maps.
                data.clinicRestListItems = new Gson().fromJson(body, new TypeToken<ArrayList<ClinicRestListItem>>() {
                }.getType());
                data.ready = true;
                requestData = data;
            }
            callback.getClinicRestListDidFinish(ok);
        });
    }
}
