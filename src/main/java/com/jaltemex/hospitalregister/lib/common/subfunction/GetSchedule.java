/*
 * Fetches the timetable from the "getSchedule" path and builds three views of it: the flat list,
 * one ScheduleDateItem per distinct date, and each date's sessions split into period lists. All
 * three are filled on a fresh RequestData, which replaces the old one only when complete. A failed
 * answer leaves the previous timetable. Callers poll isReady(), as there is no callback.
 */
package com.jaltemex.hospitalregister.lib.common.subfunction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleDateItem;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Loads the clinic timetable from the hospital server and groups it by date ("yyyy-MM-dd") and
 * period (apn), both in order.
 */
public class GetSchedule {
    public static class RequestData {
        private boolean ready;
        private List<ScheduleItem> allScheduleItem = new ArrayList<>();
        private final List<ScheduleDateItem> scheduleDateItems = new ArrayList<>();
        private final Map<String, List<List<ScheduleItem>>> scheduleItemsByDate = new HashMap<>();

        public boolean isReady() {
            return ready;
        }

        public List<ScheduleItem> getAllScheduleItem() {
            return allScheduleItem;
        }

        public List<ScheduleDateItem> getScheduleDateItems() {
            return scheduleDateItems;
        }

        /** One inner list per period that has sessions, in period order. */
        public Map<String, List<List<ScheduleItem>>> getScheduleItemsByDate() {
            return scheduleItemsByDate;
        }
    }

    private RequestData requestData = new RequestData();

    public RequestData getRequestData() {
        return requestData;
    }

    public void getData() {
        ServerRequest.post("getSchedule", (ok, body) -> {
            if (ok) {
                RequestData data = new RequestData();
                data.allScheduleItem = new Gson().fromJson(body, new TypeToken<ArrayList<ScheduleItem>>() {
                }.getType());
                // date -> apn -> sessions; TreeMap keeps both in order
                TreeMap<String, TreeMap<String, List<ScheduleItem>>> byDate = new TreeMap<>();
                for (ScheduleItem item : data.allScheduleItem) {
                    TreeMap<String, List<ScheduleItem>> byApn = byDate.get(item.getDate());
                    // Keys compare as strings, so dates written "yyyy-MM-dd" sort chronologically,
                    // while an apn of "10" would sort before "2". Within one period, sessions keep
                    // the order they arrived in.
                    if (byApn == null) byDate.put(item.getDate(), byApn = new TreeMap<>());
                    List<ScheduleItem> sessions = byApn.get(item.getApn());
                    if (sessions == null) byApn.put(item.getApn(), sessions = new ArrayList<>());
                    sessions.add(item);
                }
                // Dates are walked in ascending order, so scheduleDateItems and the map's lists
                // line up. For example, items (date A, apn "1"), (date B, apn "1") and (date A,
                // apn "3"), with A before B, give dates [A, B]. A maps to [[apn 1 item], [apn 3
                // item]] and B to [[apn 1 item]].
                for (Map.Entry<String, TreeMap<String, List<ScheduleItem>>> day : byDate.entrySet()) {
                    data.scheduleDateItems.add(new ScheduleDateItem(day.getKey()));
                    // The period lists are copied into an ArrayList so each date's value can be
                    // read by index rather than through the TreeMap's values view. Periods without
                    // sessions get no entry, so a list's index is not its apn.
                    data.scheduleItemsByDate.put(day.getKey(), new ArrayList<>(day.getValue().values()));
                }
                data.ready = true;
                requestData = data;
            }
        });
    }
}
