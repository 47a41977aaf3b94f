/*
 * Walks the personal record screen through listing and deleting a stored reminder, then through
 * syncing reminders from bookings. A booking for session 203 and a reminder for session 102 are
 * made first. At the start only the reminder is listed; after the sync form has queried the
 * bookings, the list shows the booked session instead.
 */
package com.jaltemex.hospitalregister.function;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.FormSteps;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.TestServer;
import com.jaltemex.hospitalregister.function.booking.BookingReaderSetup;
import com.jaltemex.hospitalregister.lib.common.CodeUtils;

import org.junit.Test;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalRecordTest extends FormSteps {
    @Test
    public void storedRemindersAreListedDeletedAndSyncedFromBookings() {
        String viewNo = book("203", "B200000002", "1975-3-9");
        remind("102", 4, 1);

        PersonalRecord record = open("1003", PersonalRecord.class);
        RecyclerView list = list(record, R.id.base);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("外科(3診)", text(list, 0, R.id.deptNameTV));
        tap(row(list, 0, R.id.deleteIB));
        press(BUTTON_POSITIVE);
        assertTrue(share().remindHelper.getAllremind().isEmpty());
        assertEquals(0, list(record, R.id.base).getAdapter().getItemCount());

        tap(record.findViewById(R.id.syncBookingIB));
        Intent sync = shadowOf(record).getNextStartedActivity();
        assertTrue(sync.getBooleanExtra(BookingReaderSetup.IsFromRemind, false));
        BookingReaderSetup form = open(BookingReaderSetup.class, sync);
        // Tags 1001 to 1003 pick the fields that take the ID, the birthday and the code.
        tap(form, "1001");
        type("B200000002");
        tap(form, "1002");
        // birthday takes a zero-based month, so 2 here matches the 1975-3-9 booking.
        birthday(1975, 2, 9);
        tap(form, "1003");
        type(CodeUtils.getInstance().getCode());
        tap(form.findViewById(R.id.queryIB));
        TestServer.waitFor(form::isFinishing);

        // Even a cancelled result makes the screen reload, and the list now holds the reminder
        // synced from the booking of 203.
        shadowOf(record).receiveResult(sync, Activity.RESULT_CANCELED, null);
        list = list(record, R.id.base);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("王大明 醫師", text(list, 0, R.id.docNameTV));
        assertEquals("內科(1診)", text(list, 0, R.id.deptNameTV));
        assertEquals("看診號碼: " + viewNo, text(list, 0, R.id.registerNoTV));
    }
}
