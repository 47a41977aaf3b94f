/*
 * Read-only record of one scheduled clinic slot, with times and status kept as strings. No member
 * assigns the private fields, so only reflection can fill them, as JSON parsing does; otherwise
 * they stay null.
 */
package com.jaltemex.hospitalregister.lib.common.data;

public class ScheduleItem {
    private String id;
    private String date;
    private String room_no;
    private String room_name;
    private String doctor_no;
    private String doctor_name;
    private String doctor_status;
    private String div_no;
    private String div_name;
    private String apn;
    private String apn_name;
    private String start_time;
    private String end_time;
    /**
     * status and status_desc are raw strings, and nothing here interprets their values.
     */
    private String status;
    private String status_desc;

    /**
     * BookingItem sends this value as schedule_id when a booking is made.
     */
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

    public String getDoctor_status() {
        return doctor_status;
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

    public String getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }
}
