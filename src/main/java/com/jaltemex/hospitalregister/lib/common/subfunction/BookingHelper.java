/*
 * Each of its three static calls builds form fields, posts them under an endpoint name through
 * ServerRequest, and turns the reply into a call on the supplied callback. Query and cancel
 * identify the patient by id and birth date, while booking sends the whole BookingItem as a single
 * data field. A failed call passes the server's text, or the fixed no-connection message when the
 * body is null, and null in place of parsed data.
 */
package com.jaltemex.hospitalregister.lib.common.subfunction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltemex.hospitalregister.lib.common.data.BookingItem;
import com.jaltemex.hospitalregister.lib.common.data.BookingQueryResultItem;
import com.jaltemex.hospitalregister.lib.common.data.BookingResultItem;
import com.jaltemex.hospitalregister.lib.common.data.PatientItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Queries, cancels and makes bookings on the hospital server. The server answers 200 with the
 * result, or another status with the reason as text. Callbacks run on the main thread.
 */
public class BookingHelper {
    private static final String NO_CONNECTION = "無法連線到伺服器，請稍後再試。";

    /**
     * Every method has an empty body, so a caller overrides only the one that matches the call it
     * made.
     */
    public static abstract class BookingHelperCallback {
        public void queryDidFinish(boolean isSuccessful, String backMessage, List<BookingQueryResultItem> items) {
        }

        public void cancelDidFinish(boolean isSuccessful, String backMessage) {
        }

        public void bookingDidFinish(boolean isSuccessful, String backMessage, BookingResultItem item) {
        }
    }

    public static void query(PatientItem patientItem, final BookingHelperCallback cb) {
        ServerRequest.post("bookingQuery", patientParams(patientItem), (ok, body) -> {
            if (ok) {
                // The TypeToken keeps the element type that erasure would otherwise lose, so Gson
                // builds BookingQueryResultItem objects instead of maps.
                List<BookingQueryResultItem> items = new Gson().fromJson(body, new TypeToken<ArrayList<BookingQueryResultItem>>() {
                }.getType());
                cb.queryDidFinish(true, "", items);
            } else {
                cb.queryDidFinish(false, body != null ? body : NO_CONNECTION, null);
            }
        });
    }

    public static void cancel(PatientItem patientItem, BookingQueryResultItem item, final BookingHelperCallback cb) {
        HashMap<String, String> params = patientParams(patientItem);
        // schedule_id is the only field cancel adds to the patient pair, and it picks which
        // booking is cancelled.
        params.put("schedule_id", item.getId());
        // There is nothing to parse here, so on success backMessage carries the server's body
        // rather than an empty string.
        ServerRequest.post("bookingCancel", params, (ok, body) -> cb.cancelDidFinish(ok, body != null ? body : NO_CONNECTION));
    }

    public static void booking(BookingItem bookingItem, final BookingHelperCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        params.put("data", bookingItem.toRequestBody());
        ServerRequest.post("booking", params, (ok, body) -> {
            if (ok) {
                BookingResultItem item = new Gson().fromJson(body, BookingResultItem.class);
                // On success the message passed on is the comment field of the parsed result.
                cb.bookingDidFinish(true, item.getComment(), item);
            } else {
                cb.bookingDidFinish(false, body != null ? body : NO_CONNECTION, null);
            }
        });
    }

    /**
     * A fresh map is built on each call, so cancel can add schedule_id without touching any other
     * request.
     */
    private static HashMap<String, String> patientParams(PatientItem patientItem) {
        HashMap<String, String> params = new HashMap<>();
        params.put("patient_id", patientItem.getPatient_id());
        params.put("birth_date", patientItem.getBirth_date());
        return params;
    }
}
