/*
 * Opens the simpler screens one by one and checks what each shows: the memo's classroom text, two
 * web screens, the version line, the food and nursing-home lists, and finally every activity the
 * manifest declares. Screens are opened either by their menu tag through open or directly with an
 * intent. The two web screens share assertWebScreen, which checks the loaded URL and that the
 * loading cover lasts only until the page finishes.
 */
package com.jaltemex.hospitalregister.function;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.FormSteps;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.TestServer;
import com.jaltemex.hospitalregister.function.booking.BookingList;
import com.jaltemex.hospitalregister.function.booking.BookingSetup;
import com.jaltemex.hospitalregister.lib.common.ApplicationShare;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends FormSteps {
    @Test
    public void classroomShowsTheMemosClassroomEntry() {
        String classroom = share().getMemo.getRequestData().getAppMemoItem().getClassroom();
        Classroom screen = open("1007", Classroom.class);
        assertEquals(classroom, ((TextView) screen.findViewById(R.id.classroomTV)).getText().toString());
    }

    private static void assertWebScreen(String tag, Class<? extends Activity> screen, String url) {
        WebView web = open(tag, screen).findViewById(R.id.base);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Dialog cover = ShadowDialog.getLatestDialog();
        assertTrue(cover.isShowing());
        // The shadow WebView fetches nothing, so the end of the page load is signalled by calling
        // the screen's own client directly.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(cover.isShowing());
    }

    @Test
    public void fansClubLoadsTheFansPage() {
        assertWebScreen("1013", FansClub.class, FansClub.FANS_CLUB_URL);
    }

    @Test
    public void officialWebLoadsTheOfficialSite() {
        assertWebScreen("1014", OfficialWeb.class, OfficialWeb.OFFICIAL_WEB_URL);
    }

    @Test // BuildConfig agrees with the manifest's version
    public void systemInfoShowsTheVersion() throws Exception {
        SystemInfo screen = open("1016", SystemInfo.class);
        PackageInfo info = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0);
        // The expected text is built from the installed package's version name and code, so it
        // follows any change to either.
        assertEquals("版本 " + info.versionName + " (" + info.versionCode + ")",
                ((TextView) screen.findViewById(R.id.versionTV)).getText().toString());
    }

    @Test
    public void foodShowsThreeImagesAndDials() {
        Food food = open(Food.class, new Intent());
        RecyclerView rv = list(food, R.id.base);
        // There are three image rows and a fourth row that holds the phone button.
        assertEquals(4, rv.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) assertNotNull(((ImageView) row(rv, i, R.id.imgIV)).getDrawable());
        assertDials(food, row(rv, 3, R.id.phoneIB), "0312345678");
    }

    @Test
    public void nursingHomeTabsExpandingTitlesAndPhones() {
        NursingHome home = open(NursingHome.class, new Intent());
        RecyclerView rv = list(home, R.id.base);
        assertEquals(6, rv.getAdapter().getItemCount());
        assertNotNull(((ImageView) row(rv, 0, R.id.imgIV)).getDrawable());
        assertDials(home, row(rv, 5, R.id.phoneIB), "0900000000");

        View decor = home.getWindow().getDecorView();
        // The view tagged 3002 switches the list to one of eight rows, whose last row also dials.
        decor.findViewWithTag("3002").performClick();
        rv = list(home, R.id.base);
        assertEquals(8, rv.getAdapter().getItemCount());
        assertDials(home, row(rv, 7, R.id.phoneIB), "0900000000");
        // Clicking the title at row 2 expands it: four image rows follow at positions 3 to 6 and
        // the next title moves to 7, taking the count from 8 to 12. A second click collapses it
        // back to 8.
        row(rv, 2, R.id.titleIB).performClick();
        rv = list(home, R.id.base);
        assertEquals(12, rv.getAdapter().getItemCount());
        assertTrue(row(rv, 2, R.id.titleIB).isSelected());
        for (int i = 3; i < 7; i++) assertNotNull(((ImageView) row(rv, i, R.id.imgIV)).getDrawable());
        assertNotNull(row(rv, 7, R.id.titleIB));
        row(rv, 2, R.id.titleIB).performClick();
        assertEquals(8, list(home, R.id.base).getAdapter().getItemCount());

        decor.findViewWithTag("3003").performClick();
        // The list is hidden in favour of the map layout, whose map fragment must exist.
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mapLayout).getVisibility());
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.map));
    }

    @Test // no screen fails to open for want of a resource
    public void everyDeclaredScreenOpens() throws Exception {
        // Extras for every screen that reads one, so that all screens can be created from the same
        // intent; the JSON values are the smallest possible object or list.
        Intent extras = new Intent()
                .putExtra(SpecialListDetail.LINK_STRING, "http://127.0.0.1/")
                .putExtra(BookingList.BOOKING_PATIENT_ITEM, "{}")
                .putExtra(BookingList.BOOKING_RESULT_DATA, "[]")
                .putExtra(BookingSetup.BOOKING_SCHEDULE_ITEM, "{}")
                .putExtra("notification content", "x")
                .putExtra("notification id", "1010001");
        ApplicationShare app = share();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Each screen gets a new Intent copied from the extras, so no two screens share one
            // Intent object.
            open(Class.forName(info.name).asSubclass(Activity.class), new Intent(extras));
            // The condition is already true, so this idles the main looper once and lets each
            // screen's posted work run before the next one opens.
            TestServer.waitFor(() -> true);
        }
    }
}
