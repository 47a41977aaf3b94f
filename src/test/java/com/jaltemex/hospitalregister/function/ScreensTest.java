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

import com.jaltemex.hospitalregister.MainMenu;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.TestServer;
import com.jaltemex.hospitalregister.function.booking.BookingList;
import com.jaltemex.hospitalregister.function.booking.BookingSetup;
import com.jaltemex.hospitalregister.lib.common.ApplicationShare;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static ApplicationShare share() {
        ApplicationShare share = (ApplicationShare) RuntimeEnvironment.getApplication();
        TestServer.waitFor(() -> share.getMemo.getRequestData().isReady() && share.getSchedule.getRequestData().isReady()
                && share.getDoctor.getRequestData().isReady() && share.getGeneralNotice.getRequestData().isReady());
        return share;
    }

    private static <T extends Activity> T fromMenu(String tag, Class<T> screen) {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.getWindow().getDecorView().findViewWithTag(tag).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.base);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    private static View row(RecyclerView rv, int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void assertDials(Activity a, View phone, String number) {
        phone.performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test // job 13
    public void classroomShowsTheMemosClassroomEntry() {
        String classroom = share().getMemo.getRequestData().getAppMemoItem().getClassroom();
        Classroom screen = fromMenu("1007", Classroom.class);
        assertEquals(classroom, ((TextView) screen.findViewById(R.id.classroomTV)).getText().toString());
    }

    private static void assertWebScreen(String tag, Class<? extends Activity> screen, String url) {
        WebView web = fromMenu(tag, screen).findViewById(R.id.base);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Dialog cover = ShadowDialog.getLatestDialog();
        assertTrue(cover.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(cover.isShowing());
    }

    @Test // job 19
    public void fansClubLoadsTheFansPage() {
        assertWebScreen("1013", FansClub.class, FansClub.FANS_CLUB_URL);
    }

    @Test // job 20
    public void officialWebLoadsTheOfficialSite() {
        assertWebScreen("1014", OfficialWeb.class, OfficialWeb.OFFICIAL_WEB_URL);
    }

    @Test // job 22: BuildConfig agrees with the manifest's version
    public void systemInfoShowsTheVersion() throws Exception {
        SystemInfo screen = fromMenu("1016", SystemInfo.class);
        PackageInfo info = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0);
        assertEquals("版本 " + info.versionName + " (" + info.versionCode + ")",
                ((TextView) screen.findViewById(R.id.versionTV)).getText().toString());
    }

    @Test // job 27
    public void foodShowsThreeImagesAndDials() {
        Food food = Robolectric.buildActivity(Food.class, new Intent()).setup().get();
        RecyclerView rv = rows(food);
        assertEquals(4, rv.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) assertNotNull(((ImageView) row(rv, i, R.id.imgIV)).getDrawable());
        assertDials(food, row(rv, 3, R.id.phoneIB), "0312345678");
    }

    @Test // job 28
    public void nursingHomeTabsExpandingTitlesAndPhones() {
        NursingHome home = Robolectric.buildActivity(NursingHome.class, new Intent()).setup().get();
        RecyclerView rv = rows(home);
        assertEquals(6, rv.getAdapter().getItemCount());
        assertNotNull(((ImageView) row(rv, 0, R.id.imgIV)).getDrawable());
        assertDials(home, row(rv, 5, R.id.phoneIB), "0900000000");

        View decor = home.getWindow().getDecorView();
        decor.findViewWithTag("3002").performClick();
        rv = rows(home);
        assertEquals(8, rv.getAdapter().getItemCount());
        assertDials(home, row(rv, 7, R.id.phoneIB), "0900000000");
        row(rv, 2, R.id.titleIB).performClick();
        rv = rows(home);
        assertEquals(12, rv.getAdapter().getItemCount());
        assertTrue(row(rv, 2, R.id.titleIB).isSelected());
        for (int i = 3; i < 7; i++) assertNotNull(((ImageView) row(rv, i, R.id.imgIV)).getDrawable());
        assertNotNull(row(rv, 7, R.id.titleIB));
        row(rv, 2, R.id.titleIB).performClick();
        assertEquals(8, rows(home).getAdapter().getItemCount());

        decor.findViewWithTag("3003").performClick();
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mapLayout).getVisibility());
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.map));
    }

    @Test // no screen fails to open for want of a resource
    public void everyDeclaredScreenOpens() throws Exception {
        Intent extras = new Intent()
                .putExtra(SpecialListDetail.LINK_STRING, "http://127.0.0.1/")
                .putExtra(BookingList.BOOKING_PATIENT_ITEM, "{}")
                .putExtra(BookingList.BOOKING_RESULT_DATA, "[]")
                .putExtra(BookingSetup.BOOKING_SCHEDULE_ITEM, "{}")
                .putExtra("notification content", "x")
                .putExtra("notification id", "x");
        ApplicationShare app = share();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), new Intent(extras)).setup();
            TestServer.waitFor(() -> true);
        }
    }
}
