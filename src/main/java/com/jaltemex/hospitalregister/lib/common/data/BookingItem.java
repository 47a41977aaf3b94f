/*
 * Pairs a chosen schedule with a patient and turns the pair into the JSON request body for a
 * booking.
 */
package com.jaltemex.hospitalregister.lib.common.data;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BookingItem {
    private ScheduleItem scheduleItem;
    private PatientItem patientItem;

    /**
     * Both items must be set, and the patient name and phone must be non-null, or this throws
     * NullPointerException. reg_type is "0" only when name and phone are both non-empty; an empty
     * name with a phone present gives "1". Key order in the JSON is not fixed, because a HashMap
     * holds the values.
     */
    public String toRequestBody() {
        Map<String, String> map = new HashMap<>();
        map.put("schedule_id", scheduleItem.getId());
        map.put("patient_id", patientItem.getPatient_id());
        map.put("patient_name", patientItem.getPatient_name());
        map.put("phone_no", patientItem.getPhone_no() );
        map.put("birth_date", patientItem.getBirth_date());

        if (patientItem.getPatient_name().length() !=0 && patientItem.getPhone_no().length() != 0)
            map.put("reg_type", "0");
        else
            map.put("reg_type", "1");

        Gson gson = new Gson();
        return gson.toJson(map);
    }

    public ScheduleItem getScheduleItem() {
        return scheduleItem;
    }

    public void setScheduleItem(ScheduleItem scheduleItem) {
        this.scheduleItem = scheduleItem;
    }

    public PatientItem getPatientItem() {
        return patientItem;
    }

    public void setPatientItem(PatientItem patientItem) {
        this.patientItem = patientItem;
    }
}
