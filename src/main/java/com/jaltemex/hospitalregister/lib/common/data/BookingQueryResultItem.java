/*
 * Read-only record of a booking returned by a query, with fields named in snake_case. No member
 * assigns the private fields, so only reflection can fill them, as a JSON parser such as Gson
 * does. Any field that gets no value stays null.
 */
package com.jaltemex.hospitalregister.lib.common.data;

public class BookingQueryResultItem {
    private String id;
    private String date;
    private String room_no;
    private String room_name;
    private String doctor_no;
    private String doctor_name;
    private String div_no;
    private String div_name;
    private String apn;
    private String apn_name;
    /**
     * Start and end times stay as the raw strings received, and nothing here parses or checks
     * them.
     */
    private String start_time;
    private String end_time;
    private String view_no;
    private String comment;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getRoom_no() {
        return room_no;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getDoctor_no() {
        return doctor_no;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDiv_no() {
        return div_no;
    }

    public String getDiv_name() {
        return div_name;
    }

    public String getApn() {
        return apn;
    }

    public String getApn_name() {
        return apn_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getView_no() {
        return view_no;
    }

    public String getComment() {
        return comment;
    }
}
