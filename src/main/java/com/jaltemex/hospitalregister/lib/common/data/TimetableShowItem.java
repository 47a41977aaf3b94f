package com.jaltemex.hospitalregister.lib.common.data;

/**
 * One row of the timetable list: type 0 is a period header (apn), type 1 a session (scheduleItem).
 */
public class TimetableShowItem {
    private int type;
    private String apn;
    private ScheduleItem scheduleItem;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public ScheduleItem getScheduleItem() {
        return scheduleItem;
    }

    public void setScheduleItem(ScheduleItem scheduleItem) {
        this.scheduleItem = scheduleItem;
    }
}
