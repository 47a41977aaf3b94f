/*
 * Tests reminders from scheduling through to notification. An alarm is set for a session's slot,
 * and firing it posts a notification. Adding and removing reminders is reported to the test
 * server, and stored reminders are scheduled again when a new RemindHelper is built. fire plays
 * the delivery path by hand: it sends the alarm's PendingIntent, idles the main looper so the
 * receiver runs, then creates the activity that was started. alarms reads the shadow of the
 * application's AlarmManager, so each check sees every alarm set so far in the test.
 */
package com.jaltemex.hospitalregister.lib.common.remind;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jaltemex.hospitalregister.FormSteps;
import com.jaltemex.hospitalregister.TestServer;
import com.jaltemex.hospitalregister.lib.common.data.BookingQueryResultItem;
import com.jaltemex.hospitalregister.lib.common.data.RemindItem;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import hospitalserver.HospitalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RemindTest extends FormSteps {
    private static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    /** The alarm goes off: AlarmReceiver starts RemindNotification, which posts; returns what is posted now. */
    private static List<Notification> fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // The alarm's operation is sent the way the system would send it at the trigger time.
        alarm.operation.send(RuntimeEnvironment.getApplication(), 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RemindNotification.class.getName(), started.getComponent().getClassName());
        // A started activity is only recorded, not run, so it is built and created here to post
        // its notification.
        Robolectric.buildActivity(RemindNotification.class, started).create();
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void atTheSetTimeTheAlarmPostsTheReminderNotification() throws Exception {
        remind("104", 8, 3); // 林淑芬, 夜間 of tomorrow
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        // The alarm for the 夜間 slot is expected at 17:00 local time on the session's date. Both
        // values are cut to whole seconds before they are compared.
        long at = LocalDate.parse(session("104").getDate()).atTime(17, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(at / 1000, alarm.getTriggerAtMs() / 1000);

        List<Notification> posted = fire(alarm);
        assertEquals(1, posted.size());
        String text = posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Passing text as the assertion message shows the posted text if the check fails.
        assertTrue(text, text.contains("林淑芬醫師 看診號碼8 提醒號3"));
    }

    @Test
    public void addingAndRemovingAReminderArePostedToTheServer() {
        HospitalServer server = TestServer.start();
        String remind = remind("201", 9, 4).toRemindString();
        share().remindHelper.remindListRemove(remind);
        String day = session("201").getDate();
        // The expected key is built from the session date written two ways, with the dashes
        // removed in the first.
        String key = day.replace("-", "") + "0 " + day + "-0-1,1,4,";
        // the two posts go out on their own worker threads, in either order
        TestServer.waitFor(() -> server.reminds.stream().anyMatch(s -> s.startsWith("deleteRemind " + key) && s.endsWith(",5-9-4-4"))
                && server.reminds.stream().anyMatch(s -> s.startsWith("addRemind " + key) && s.endsWith(",5-9-4-10")));
    }

    @Test
    public void aBookingOfASessionGivesTheSessionsCheckKeyAndRemindNumber() {
        ScheduleItem session = session("102"); // room "03"
        JsonObject booking = new Gson().toJsonTree(session).getAsJsonObject();
        booking.addProperty("view_no", "12");
        RemindItem fromBooking = new RemindItem(new Gson().fromJson(booking, BookingQueryResultItem.class));
        // A booking of a session and the session itself must give the same check key, so either
        // one can find the other's reminder.
        assertEquals(new RemindItem(session).toCheckRemindString(), fromBooking.toCheckRemindString());
        share().remindHelper.remindListAdd(fromBooking.toRemindString());
        assertEquals(fromBooking.toRemindString(), share().remindHelper.getCheckRemindMap().get(fromBooking.toCheckRemindString()));
        // View number 12 gives remind number 7; below, view number 5 gives 1.
        assertEquals(7, fromBooking.getRemindNo());

        booking.addProperty("view_no", "5");
        assertEquals(1, new RemindItem(new Gson().fromJson(booking, BookingQueryResultItem.class)).getRemindNo());
    }

    @Test
    public void onlyAComingSessionCanBeReminded() {
        JsonObject past = new Gson().toJsonTree(session("101")).getAsJsonObject();
        assertTrue(new RemindItem(new Gson().fromJson(past, ScheduleItem.class)).isCanRemind());
        // Only the date changes; moving it to yesterday makes the same session not remindable.
        past.addProperty("date", LocalDate.now().minusDays(1).toString());
        assertFalse(new RemindItem(new Gson().fromJson(past, ScheduleItem.class)).isCanRemind());
    }

    @Test
    public void twoRoomsInOneSlotKeepTheirOwnAlarmsAndNotifications() throws Exception {
        String room1 = remind("101", 3, 1).toRemindString();
        remind("102", 4, 1);
        assertEquals(2, alarms().getScheduledAlarms().size());
        // Firing the first alarm leaves one notification. The second alarm adds its own
        // notification instead of replacing the first, so two are posted.
        fire(alarms().getScheduledAlarms().get(0));
        assertEquals(2, fire(alarms().getScheduledAlarms().get(1)).size());
        // Removing room 1's reminder cancels only that reminder's alarm.
        share().remindHelper.remindListRemove(room1);
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void afterARestartTodaysComingReminderIsScheduledAgain() {
        // The default zone is saved for the finally block. The next line picks an offset of (38 -
        // h) % 24 - 12 for UTC hour h: at 10:00 UTC this is -8, giving 02:00 local time, and at
        // 20:00 UTC it is +6, again 02:00.
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now about 02:00, so today's 08:00 slot is still ahead
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((38 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 - 12)));
        try {
            RemindItem item = new RemindItem(session("101"));
            Calendar today = Calendar.getInstance();
            item.setYear(today.get(Calendar.YEAR));
            item.setMonth(today.get(Calendar.MONTH));
            item.setDay(today.get(Calendar.DAY_OF_MONTH));
            // setTime(0) selects the 08:00 slot that the zone was chosen for.
            item.setTime(0);
            // The reminder is written to preferences as a single entry ending in ';' before any
            // RemindHelper reads them, so the new helper finds it when it is constructed.
            RuntimeEnvironment.getApplication().getSharedPreferences("frihedstudiopref", Context.MODE_PRIVATE).edit()
                    .putString("remindList", item.toRemindString() + ";").commit();
            new RemindHelper(RuntimeEnvironment.getApplication());
            assertEquals(1, alarms().getScheduledAlarms().size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
