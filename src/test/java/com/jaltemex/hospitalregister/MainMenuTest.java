/*
 * Drives MainMenu and the splash screen under Robolectric. It covers the hand-off from splash to
 * menu, the four-page button layout and its arrow paging, and the permission rationale and grant.
 * It also covers the stored push notice dialog, leaving with back, and two menu buttons that start
 * outside intents. Screens are built through FormSteps helpers, and share() is called wherever a
 * check needs the server data loaded first.
 */
package com.jaltemex.hospitalregister;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.jaltemex.hospitalregister.lib.common.ScrollLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends FormSteps {
    @Test
    public void splashHandsOffToTheMenuWhileTheSharedDataLoads() {
        // setup() takes the splash through create, start and resume, by the end of which it has
        // started MainMenu and is finishing.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The shared loads continue after the splash is gone; once share() returns, the memo read
        // from the server has a booking phone.
        assertNotNull(share().getMemo.getRequestData().getAppMemoItem().getBookingphone());
    }

    @Test
    public void sixteenPicturedButtonsOnFourPagesAndTheArrowsMoveOnePageUpToTheLast() {
        MainMenu menu = menu();
        ScrollLayout scroll = menu.findViewById(R.id.mainScrollLayout);
        assertEquals(4, scroll.getChildCount());
        for (int i = 0; i < 16; i++) {
            // Buttons are tagged 1001 to 1016, four per page, so i / 4 picks the page: i = 5 is
            // tag 1006 on page 1.
            View button = scroll.getChildAt(i / 4).findViewWithTag(String.valueOf(1001 + i));
            // Button i should show the drawable named home plus four digits of 500 + 100 * i: i =
            // 0 gives home0500, i = 15 gives home2000.
            int picture = menu.getResources().getIdentifier(String.format("home%04d", 500 + 100 * i), "drawable", menu.getPackageName());
            assertEquals(picture, shadowOf(button.getBackground()).getCreatedFromResId());
        }
        // A non-zero width means the pages are laid out, so the scroll offsets checked below are
        // real.
        assertTrue(scroll.getWidth() > 0);
        // Going by the expected pages, tag 2002 moves one page forward and 2001 one page back.
        // Starting on page 0, three forward taps reach page 3 and a fourth stays there, since it
        // is the last page. The back tap then returns to page 2.
        int[] arrows = {2002, 2002, 2002, 2002, 2001};
        int[] pages = {1, 2, 3, 3, 2};
        for (int i = 0; i < arrows.length; i++) {
            tap(menu, String.valueOf(arrows[i]));
            assertEquals(pages[i], scroll.getCurScreen());
            // The scroll offset must sit exactly on the left edge of the current page.
            assertEquals(scroll.getChildAt(pages[i]).getLeft(), scroll.getScrollX());
        }
    }

    @Test
    public void permissionsAreAskedWithTheRationaleAndTheAnswerComesBack() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        MainMenu menu = menu();
        assertTrue(message().startsWith("請授權App使用電話與推播的權限"));
        press(BUTTON_POSITIVE);

        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        String[] perms = {Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS};
        assertArrayEquals(perms, asked.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Feeds back a grant of both permissions as the system would.
        menu.onRequestPermissionsResult(asked.requestCode, perms, granted);
        // The result is checked through the log line the menu writes under its package name tag,
        // which carries the request code.
        assertTrue(ShadowLog.getLogsForTag(menu.getPackageName()).stream()
                .anyMatch(log -> log.msg.equals("onPermissionsGranted:" + asked.requestCode + ":2")));
    }

    @Test
    public void aStoredPushNoticeShowsAndClosingItMarksItSeen() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo.ini", 0);
        // Stored as "date#memo#title". commit() writes synchronously, so the menu reads the record
        // when it is created.
        prefs.edit().putString("notification", "2024/05/01 10:00#memo#title").commit();
        menu();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("發佈日期:2024/05/01 10:00", text(notice, R.id.date));
        assertEquals("memo", text(notice, R.id.memo));
        assertEquals("title", text(notice, R.id.title));
        notice.findViewById(R.id.dissmiss).performClick();
        // Closing the dialog stores the text "null" rather than removing the key, so the default
        // passed here cannot be what comes back.
        assertEquals("null", prefs.getString("notification", null));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainMenu menu = menu();
        // Back followed by the negative button must leave the menu open; back followed by the
        // positive button finishes it.
        for (int which : new int[]{BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            assertFalse(menu.isFinishing());
            // A down event and an up event together make one full key press.
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            press(which);
        }
        assertTrue(menu.isFinishing());
    }

    @Test
    public void personalHealthRecordOpensItsAddress() {
        Intent view = fromMenu("1009");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The button hands the address to an ACTION_VIEW intent rather than opening a screen of
        // the app.
        assertEquals(Uri.parse("http://web.hospital.example/PhrApp"), view.getData());
    }

    @Test
    public void bookingLineDialsTheMemosPhone() {
        // Waits for the memo first, since the dialled number comes from its booking phone.
        share();
        Intent call = fromMenu("1012");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:0223456789"), call.getData());
    }
}
