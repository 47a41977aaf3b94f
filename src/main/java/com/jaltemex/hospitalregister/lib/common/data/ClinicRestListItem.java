package com.jaltemex.hospitalregister.lib.common.data;

/**
 * One clinic substitution or closure, filled by Gson, so the field names are the JSON keys.
 * status is 代診, 停診, 約診 or 額滿; time is the period "0".."2"; roomNo is numeric.
 */
public class ClinicRestListItem {
    private String status;
    private String deptName;
    private String date;
    private String dayOfWeek;
    private String time;
    private String docId;
    private String roomNo;
    private String docName;
    private String agencyDocName; // 代診醫師

    public String getStatus() {
        return status;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDate() {
        return date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getTime() {
        return time;
    }

    public String getDocId() {
        return docId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getDocName() {
        return docName;
    }

    public String getAgencyDocName() {
        return agencyDocName;
    }
}
