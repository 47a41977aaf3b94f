/*
 * Takes a date string and works out the year, month-and-day and weekday text shown for it, plus a
 * selected flag for the date list.
 */
package com.jaltemex.hospitalregister.lib.common.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduleDateItem {
    private String date;
    private String year;
    private String monthAndDay;
    private String dayOfWeek;
    private boolean selected;

    public ScheduleDateItem(String value) {
        date = value;
        selected = false;

        // SimpleDateFormat parses leniently by default, so out-of-range parts roll over instead of
        // failing. Text that does not fit yyyy-MM-dd raises ParseException, which is printed. In
        // that case year, monthAndDay and dayOfWeek stay null, while date keeps the raw value.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
        try {
            Date tempDate = dateFormat.parse(date);
            if (tempDate != null) {
                dateFormat = new SimpleDateFormat("yyyy-M-d-EEEE", Locale.TAIWAN);
                String formatDate = dateFormat.format(tempDate);

                // The second pattern drops leading zeros, so month "03" shows as 3. The fourth
                // part is the full weekday name from the Taiwan locale.
                String[] dateArray = formatDate.split("-");
                year = String.format(Locale.TAIWAN, "%s年", dateArray[0]);
                monthAndDay = String.format(Locale.TAIWAN, "%s月%s日", dateArray[1], dateArray[2]);
                dayOfWeek = dateArray[3];

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getDate() {
        return date;
    }

    public String getYear() {
        return year;
    }

    public String getMonthAndDay() {
        return monthAndDay;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
