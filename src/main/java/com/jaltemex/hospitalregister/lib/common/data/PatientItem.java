package com.jaltemex.hospitalregister.lib.common.data;

/**
 * The patient typed into the booking forms. It goes to BookingList as JSON (Gson), so the field
 * names must stay. Name and phone start empty, because BookingItem calls length() on both.
 */
public class PatientItem {
    private String patient_id;
    private String birth_date;
    private String patient_name = "";
    private String phone_no = "";

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }
}
