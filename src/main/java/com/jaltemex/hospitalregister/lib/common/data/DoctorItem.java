/*
 * Read-only doctor record holding number, names, division and notice. No member assigns the
 * fields, so they stay null unless reflection fills them, as JSON parsing does.
 */
package com.jaltemex.hospitalregister.lib.common.data;

public class DoctorItem {
    private String doctor_no;
    private String doctor_name;
    private String doctor_english_name;

    private String div_no;
    private String div_name;
    private String notice;

    public String getDoctor_no() {
        return doctor_no;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDoctor_english_name() {
        return doctor_english_name;
    }

    public String getDiv_no() {
        return div_no;
    }

    public String getDiv_name() {
        return div_name;
    }

    public String getNotice() {
        return notice;
    }
}
