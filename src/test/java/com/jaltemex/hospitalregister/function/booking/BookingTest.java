/*
 * Runs the booking query form through its checks, then cancels one of the bookings it lists. Two
 * sessions are booked for the same patient and a reminder is set on the first. The cancel can then
 * be shown to remove that reminder and to shrink the list from two rows to one.
 */
package com.jaltemex.hospitalregister.function.booking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.FormSteps;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.TestServer;
import com.jaltemex.hospitalregister.lib.common.CodeUtils;
import com.jaltemex.hospitalregister.lib.common.data.RemindItem;

import org.junit.Test;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends FormSteps {
    /**
     * Taps query, expects exactly the given alert, and closes the alert so the next field can be
     * filled.
     */
    private static void queryFails(View query, String message) {
        tap(query);
        assertEquals(message, message());
        press(BUTTON_POSITIVE);
    }

    @Test
    public void queriedBookingsAreListedAndACancelDropsItsReminder() {
        book("301", "C300000003", "1990-12-31");
        book("402", "C300000003", "1990-12-31");
        RemindItem reminded = remind("301", 1, 1);

        BookingReaderSetup form = open("1004", BookingReaderSetup.class);
        View query = form.findViewById(R.id.queryIB);
        // The checks run in this order: ID, birthday, code present, code correct. Each later check
        // is reached only once the earlier field has been filled.
        queryFails(query, "請輸入病歷號或身分證字號");
        tap(form, "1001");
        type("c300000003");
        queryFails(query, "請選擇生日");
        tap(form, "1002");
        // Month 11 is zero-based and matches the 1990-12-31 bookings.
        birthday(1990, 11, 31);
        queryFails(query, "請輸入驗證碼");
        tap(form, "1003");
        type("x");
        queryFails(query, "驗證碼不正確");
        tap(form, "1003");
        type(CodeUtils.getInstance().getCode());
        tap(query);
        TestServer.waitFor(form::isFinishing);

        BookingList bookings = open(BookingList.class, shadowOf(form).getNextStartedActivity());
        RecyclerView list = list(bookings, R.id.base);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("張家豪", text(list, 0, R.id.doctorTV));
        assertEquals("1診", text(list, 0, R.id.roomTV));
        tap(row(list, 0, R.id.cancelBookingIB));
        assertTrue(message().startsWith("請問是否要取消"));
        press(BUTTON_POSITIVE);
        TestServer.waitFor(() -> message().equals("掛號取消成功"));
        assertNull(share().remindHelper.getCheckRemindMap().get(reminded.toCheckRemindString()));
        press(BUTTON_POSITIVE);
        // After the success alert is closed, the list is fetched again, and the wait ends when one
        // row remains.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("陳志強", text(list(bookings, R.id.base), 0, R.id.doctorTV));
    }
}
