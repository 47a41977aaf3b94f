/*
 * Drives the timetable screen: picking a day, booking a session through BookingSetup, and setting
 * reminders with the bell button. openTimetable dismisses the notice shown on opening, so each
 * test starts on the first day's list. A booking's result comes back to the timetable with result
 * code 999, and the timetable then stores a reminder for the booked session under that session's
 * check string. The stored reminder is a comma-separated string whose field 7 holds the view
 * number and field 8 the remind number.
 */
package com.jaltemex.hospitalregister.function;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.frihed.mobile.utils.picker.FMSelectNoPickerDialog;
import com.jaltemex.hospitalregister.FormSteps;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.TestServer;
import com.jaltemex.hospitalregister.function.booking.BookingSetup;
import com.jaltemex.hospitalregister.lib.common.CodeUtils;
import com.jaltemex.hospitalregister.lib.common.data.BookingResultItem;
import com.jaltemex.hospitalregister.lib.common.data.RemindItem;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimetableTest extends FormSteps {
    private Timetable openTimetable() {
        share();
        Timetable timetable = open("1002", Timetable.class);
        assertTrue(message().contains("網路掛號須知"));
        // Closing the notice with the negative button leaves the timetable ready for taps.
        press(BUTTON_NEGATIVE);
        return timetable;
    }

    @Test
    public void bookingASessionReturnsItsResultAndGivesItAReminder() {
        Timetable timetable = openTimetable();
        assertEquals(4, list(timetable, R.id.dateRecycleView).getAdapter().getItemCount());
        RecyclerView sessions = list(timetable, R.id.base);
        // the first day: 上午 with two sessions, then 下午 and 夜間 with one each
        assertEquals(7, sessions.getAdapter().getItemCount());
        assertEquals("上午", text(sessions, 0, R.id.apnTV));
        assertEquals("下午", text(sessions, 3, R.id.apnTV));
        assertEquals("1診", text(sessions, 1, R.id.roomNameTV));
        // The third date shows six rows. Tapping the first date again returns the list to the
        // first day, so later row positions refer to that day.
        tap(row(list(timetable, R.id.dateRecycleView), 2, R.id.monthAndDayTV));
        assertEquals(6, list(timetable, R.id.base).getAdapter().getItemCount()); // the third day
        tap(row(list(timetable, R.id.dateRecycleView), 0, R.id.yearTV));

        View bookingBtn = row(sessions, 1, R.id.bookingBtn);
        // The button's tag carries its session, which is kept to build the expected reminder key
        // later.
        ScheduleItem session = (ScheduleItem) bookingBtn.getTag();
        tap(bookingBtn);
        assertTrue(message().contains("抽血報告")); // the doctor's notice
        press(BUTTON_NEGATIVE);
        assertTrue(message().startsWith("請問是否要預約"));
        press(BUTTON_POSITIVE);

        Intent request = shadowOf(timetable).getNextStartedActivityForResult().intent;
        BookingSetup form = open(BookingSetup.class, request);
        tap(form, "1001");
        // The form accepts an ID typed in lower case.
        type("a100000001");
        tap(form, "1002");
        birthday(1980, 4, 6);
        tap(form, "1003");
        type("王小明");
        tap(form.findViewById(R.id.bookingIB));
        // The alert asks for both name and phone, and only the name has been typed so far.
        assertEquals("初診請填寫姓名和電話", message());
        press(BUTTON_POSITIVE);
        tap(form, "1004");
        type("0912345678");
        tap(form, "1005");
        type(CodeUtils.getInstance().getCode());
        tap(form.findViewById(R.id.bookingIB));
        TestServer.waitFor(() -> message().contains("看診號碼"));
        press(BUTTON_NEGATIVE);
        assertEquals(999, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        String viewNo = new Gson().fromJson(result.getStringExtra("booking result item"), BookingResultItem.class).getView_no();

        // Feeding the same request and result back to the timetable makes it store the reminder.
        shadowOf(timetable).receiveResult(request, 999, result);
        String remind = share().remindHelper.getCheckRemindMap().get(new RemindItem(session).toCheckRemindString());
        assertEquals(viewNo, remind.split(",")[7]);
        assertTrue(row(list(timetable, R.id.base), 1, R.id.remindIB).isSelected());

        // a later result for the same session replaces its reminder; from number 6 on it reminds five ahead
        JsonObject twelfth = new Gson().fromJson(result.getStringExtra("booking result item"), JsonObject.class);
        // With view_no 12, the stored remind number becomes 12 - 5 = 7.
        twelfth.addProperty("view_no", "12");
        shadowOf(timetable).receiveResult(request, 999, result.putExtra("booking result item", twelfth.toString()));
        assertEquals(1, share().remindHelper.getAllremind().size());
        assertEquals("7", share().remindHelper.getAllremind().get(0).split(",")[8]);
    }

    @Test
    public void theRemindButtonStoresThePickedNumbersAndAgainRemovesThem() {
        Timetable timetable = openTimetable();
        View bell = row(list(timetable, R.id.base), 2, R.id.remindIB);
        String key = ((RemindItem) bell.getTag()).toCheckRemindString();
        tap(bell);
        FMSelectNoPickerDialog picker = (FMSelectNoPickerDialog) ShadowDialog.getLatestDialog();
        View content = picker.findViewById(android.R.id.content);
        NumberPicker registerNo = find(content, NumberPicker.class);
        registerNo.setValue(15);
        // The second picker is found inside the second child of the first picker's grandparent
        // rather than by searching the content again.
        NumberPicker remindNo = find(((ViewGroup) registerNo.getParent().getParent()).getChildAt(1), NumberPicker.class);
        remindNo.setValue(10);
        // The first Button found in the content confirms the picked numbers.
        tap(find(content, Button.class));

        String[] stored = share().remindHelper.getCheckRemindMap().get(key).split(",");
        assertEquals("15", stored[7]);
        assertEquals("10", stored[8]);
        bell = row(list(timetable, R.id.base), 2, R.id.remindIB);
        assertTrue(bell.isSelected());

        // A second tap on a selected bell removes the reminder without opening the picker.
        tap(bell);
        assertNull(share().remindHelper.getCheckRemindMap().get(key));
        assertFalse(row(list(timetable, R.id.base), 2, R.id.remindIB).isSelected());
    }
}
