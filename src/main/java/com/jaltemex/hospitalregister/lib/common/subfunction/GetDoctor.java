/*
 * Fetches the doctor list from the "getDoctor" path, parses it with Gson and indexes it by doctor
 * number for lookups. No callback is offered, so callers poll getRequestData().isReady(), which
 * turns true only after the first successful answer. A failed request leaves the previous
 * RequestData in place.
 */
package com.jaltemex.hospitalregister.lib.common.subfunction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltemex.hospitalregister.lib.common.data.DoctorItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the doctors (with their booking notices) from the hospital server.
 */
public class GetDoctor {
    public static class RequestData {
        private boolean ready;
        private final Map<String, DoctorItem> doctorItemByDoctorNo = new HashMap<>();

        public boolean isReady() {
            return ready;
        }

        public Map<String, DoctorItem> getDoctorItemByDoctorNo() {
            return doctorItemByDoctorNo;
        }
    }

    private RequestData requestData = new RequestData();

    public RequestData getRequestData() {
        return requestData;
    }

    public void getData() {
        ServerRequest.post("getDoctor", (ok, body) -> {
            if (ok) {
                RequestData data = new RequestData();
                List<DoctorItem> doctorItems = new Gson().fromJson(body, new TypeToken<ArrayList<DoctorItem>>() {
                }.getType());
                for (DoctorItem doctorItem : doctorItems) {
                    // Keyed by getDoctor_no(); if two rows share a number, the later row in the
                    // answer replaces the earlier one.
                    data.doctorItemByDoctorNo.put(doctorItem.getDoctor_no(), doctorItem);
                }
                data.ready = true;
                // Assigned only after the map is full and ready is set, so readers see either the
                // old index or the complete new one.
                requestData = data;
            }
        });
    }
}
