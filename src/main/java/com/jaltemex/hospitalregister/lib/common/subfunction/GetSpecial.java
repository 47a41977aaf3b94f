/*
 * Fetches the special services as plain text from the "getSpecial" path, turns each line holding
 * "##" into a SpecialItem, and reports the outcome through Callback. A successful answer swaps in
 * a complete new RequestData; a failed one keeps the old items.
 */
package com.jaltemex.hospitalregister.lib.common.subfunction;

import com.jaltemex.hospitalregister.lib.common.data.SpecialItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the special services from the hospital server: one "title##link" line per item.
 */
public class GetSpecial {
    public interface Callback {
        void getSpecialDidFinish(boolean success);
    }

    public static class RequestData {
        private boolean ready;
        private final List<SpecialItem> specialItems = new ArrayList<>();

        public boolean isReady() {
            return ready;
        }

        public List<SpecialItem> getSpecialItems() {
            return specialItems;
        }
    }

    private RequestData requestData = new RequestData();

    public RequestData getRequestData() {
        return requestData;
    }

    public void getData(final Callback callback) {
        ServerRequest.post("getSpecial", (ok, body) -> {
            if (ok) {
                RequestData data = new RequestData();
                // Splits on LF or CRLF. Blank lines and lines without "##" are skipped, so
                // "A##x\r\n\r\nnote\nB##y" yields two items.
                for (String line : body.split("\r?\n")) {
                    if (line.contains("##")) data.specialItems.add(new SpecialItem(line));
                }
                data.ready = true;
                requestData = data;
            }
            callback.getSpecialDidFinish(ok);
        });
    }
}
