/*
 * Fetches the general notice text from the "getGeneralNotice" path and keeps the answer body
 * unchanged as the notice. Until the first successful answer the notice is the empty string and
 * isReady() is false. Callers poll isReady(), as no callback is offered.
 */
package com.jaltemex.hospitalregister.lib.common.subfunction;

/**
 * Loads the general booking notice (HTML text) shown on entering the timetable.
 */
public class GetGeneralNotice {
    public static class RequestData {
        private boolean ready;
        private String notice = "";

        public boolean isReady() {
            return ready;
        }

        public String getNotice() {
            return notice;
        }
    }

    private RequestData requestData = new RequestData();

    public RequestData getRequestData() {
        return requestData;
    }

    public void getData() {
        ServerRequest.post("getGeneralNotice", (ok, body) -> {
            if (ok) {
                RequestData data = new RequestData();
                data.notice = body;
                data.ready = true;
                requestData = data;
            }
        });
    }
}
