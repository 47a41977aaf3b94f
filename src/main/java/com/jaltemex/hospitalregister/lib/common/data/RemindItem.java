package com.jaltemex.hospitalregister.lib.common.data;

import com.jaltemex.hospitalregister.lib.common.CommandPool;

import java.util.Calendar;
import java.util.Locale;

/**
 * One visit reminder. toRemindString() gives the comma-separated string RemindHelper stores:
 * 0 year, 1 zero-based month, 2 day, 3 weekday (Calendar.DAY_OF_WEEK), 4 time slot 0..2,
 * 5 roomNo, 6 deptId, 7 registerNo, 8 remindNo, 9 deptName, 10 notification text,
 * 11 doctorName, 12 roomNo (the session's id within its date and slot).
 * Every field comes from the members PersonalRecord rebuilds, so its rebuilt item gives the same string.
 */
public class RemindItem {
    // Alarm hours of the three slots, as in RemindHelper.localNotificationCreate.
    private static final int[] remindTime = {8, 12, 17};

    private int year;
    private int month;
    private int day;
    private int weekday;
    private int time;
    private int registerNo;
    private int remindNo;
    private int roomNo;
    private String doctorName;
    private String deptId;
    private String deptName;
    private String remindItemTitle;

    public RemindItem() {
    }

    public RemindItem(ScheduleItem item) {
        setSession(item.getDate(), item.getApn(), item.getRoom_no(), item.getDoctor_name(), item.getDiv_no(), item.getDiv_name());
    }

    public RemindItem(BookingQueryResultItem item) {
        setSession(item.getDate(), item.getApn(), item.getRoom_no(), item.getDoctor_name(), item.getDiv_no(), item.getDiv_name());
        registerNo = Integer.parseInt(item.getView_no());
        remindNo = registerNo < 6 ? 1 : registerNo - 5;
    }

    // date is "yyyy-MM-dd" (or "yyyy-M-d"), apn the slot "0".."2".
    private void setSession(String date, String apn, String room, String doctor, String divNo, String divName) {
        String[] d = date.split("-");
        year = Integer.parseInt(d[0]);
        month = Integer.parseInt(d[1]) - 1;
        day = Integer.parseInt(d[2]);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        weekday = calendar.get(Calendar.DAY_OF_WEEK);
        time = Integer.parseInt(apn);
        roomNo = Integer.parseInt(room);
        doctorName = doctor;
        deptId = divNo;
        deptName = divName;
    }

    /**
     * True while the reminder's alarm time (08:00, 12:00 or 17:00 of the session day) is still ahead.
     */
    public boolean isCanRemind() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, remindTime[time], 0, 0);
        return calendar.getTimeInMillis() > System.currentTimeMillis();
    }

    public String toRemindString() {
        String content = String.format(Locale.TAIWAN, "%d月%d日%s %s %s醫師 看診號碼%d 提醒號%d",
                month + 1, day, CommandPool.timeList[time], deptName, doctorName, registerNo, remindNo);
        return year + "," + month + "," + day + "," + weekday + "," + time + "," + roomNo + "," + deptId + ","
                + registerNo + "," + remindNo + "," + deptName + "," + content + "," + doctorName + "," + roomNo;
    }

    /**
     * The key RemindHelper.getCheckRemindMap makes from toRemindString(): year, month, day, slot,
     * field 12 and doctor name, run together. It does not depend on registerNo or remindNo.
     */
    public String toCheckRemindString() {
        return "" + year + month + day + time + roomNo + doctorName;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(int registerNo) {
        this.registerNo = registerNo;
    }

    public int getRemindNo() {
        return remindNo;
    }

    public void setRemindNo(int remindNo) {
        this.remindNo = remindNo;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getRemindItemTitle() {
        return remindItemTitle;
    }

    public void setRemindItemTitle(String remindItemTitle) {
        this.remindItemTitle = remindItemTitle;
    }
}
