package com.jaltemex.hospitalregister;

import android.content.Intent;

import com.jaltemex.hospitalregister.lib.common.ApplicationShare;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void splashHandsOffToTheMenuWhileTheSharedDataLoads() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ApplicationShare share = (ApplicationShare) RuntimeEnvironment.getApplication();
        TestServer.waitFor(() -> share.getSchedule.getRequestData().isReady()
                && share.getDoctor.getRequestData().isReady()
                && share.getGeneralNotice.getRequestData().isReady()
                && share.getMemo.getRequestData().getAppMemoItem().getBookingphone() != null);
    }
}
