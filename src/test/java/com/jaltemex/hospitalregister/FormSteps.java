package com.jaltemex.hospitalregister;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.lib.common.ApplicationShare;
import com.jaltemex.hospitalregister.lib.common.data.BookingItem;
import com.jaltemex.hospitalregister.lib.common.data.BookingResultItem;
import com.jaltemex.hospitalregister.lib.common.data.PatientItem;
import com.jaltemex.hospitalregister.lib.common.data.RemindItem;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleItem;
import com.jaltemex.hospitalregister.lib.common.subfunction.BookingHelper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the screens and in their dialogs; the tests extend it, so the server's stand-in starts first. */
@RunWith(RobolectricTestRunner.class)
public abstract class FormSteps {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The share, once the memo, schedule, doctors and general notice have come from the server. */
    public static ApplicationShare share() {
        ApplicationShare share = (ApplicationShare) RuntimeEnvironment.getApplication();
        TestServer.waitFor(() -> share.getMemo.getRequestData().isReady() && share.getSchedule.getRequestData().isReady()
                && share.getDoctor.getRequestData().isReady() && share.getGeneralNotice.getRequestData().isReady());
        return share;
    }

    public static ScheduleItem session(String id) {
        for (ScheduleItem item : share().getSchedule.getRequestData().getAllScheduleItem()) if (item.getId().equals(id)) return item;
        throw new AssertionError(id);
    }

    /** Books the session for the patient on the server, through the app's BookingHelper; returns view_no. */
    public static String book(String sessionId, String patientId, String birthDate) {
        PatientItem patient = new PatientItem();
        patient.setPatient_id(patientId);
        patient.setBirth_date(birthDate);
        BookingItem booking = new BookingItem();
        booking.setScheduleItem(session(sessionId));
        booking.setPatientItem(patient);
        String[] viewNo = new String[1];
        BookingHelper.booking(booking, new BookingHelper.BookingHelperCallback() {
            @Override
            public void bookingDidFinish(boolean isSuccessful, String backMessage, BookingResultItem item) {
                viewNo[0] = isSuccessful ? item.getView_no() : backMessage;
            }
        });
        TestServer.waitFor(() -> viewNo[0] != null);
        return viewNo[0];
    }

    /** Adds a reminder of the session, as the app stores one, and returns it. */
    public static RemindItem remind(String sessionId, int registerNo, int remindNo) {
        RemindItem item = new RemindItem(session(sessionId));
        item.setRegisterNo(registerNo);
        item.setRemindNo(remindNo);
        share().remindHelper.remindListAdd(item.toRemindString());
        return item;
    }

    public static MainMenu menu() {
        return open(MainMenu.class, null);
    }

    /** Taps the main menu button with this tag and returns the intent it starts. */
    public static Intent fromMenu(String tag) {
        MainMenu menu = menu();
        tap(menu, tag);
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Starts the screen the way the menu button with this tag does. */
    public static <T extends Activity> T open(String tag, Class<T> screen) {
        Intent intent = fromMenu(tag);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, String tag) {
        tap(activity.getWindow().getDecorView().findViewWithTag(tag));
    }

    /** Types into the latest input dialog and presses 確定. */
    public static void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    public static void birthday(int year, int month0, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month0, day);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The latest dialog's message. */
    public static String message() {
        return text(ShadowDialog.getLatestDialog(), android.R.id.message);
    }

    public static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        tap(button);
    }

    /**
     * The list, once its adapter is there and the screen has given it room at the window's size, then laid
     * out tall, so its rows are bound.
     */
    public static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        TestServer.waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("the list has no room on the screen", list.getHeight() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V row(RecyclerView list, int position, int id) {
        return (V) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    public static String text(RecyclerView list, int position, int id) {
        return FormSteps.<TextView>row(list, position, id).getText().toString();
    }

    /** Taps the phone button and checks that it dials the number. */
    public static void assertDials(Activity activity, View phone, String number) {
        phone.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
