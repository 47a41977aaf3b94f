package com.jaltemex.hospitalregister;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltemex.hospitalregister.function.Map;
import com.jaltemex.hospitalregister.lib.common.remind.FCMHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import hospitalserver.HospitalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the map, the push token and push messages. */
@RunWith(RobolectricTestRunner.class)
public class GoogleServicesTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void mapButtonOpensTheMapWithItsFragment() {
        Intent intent = MainMenuTest.click(MainMenuTest.menu(), "1015");
        Map map = Robolectric.buildActivity(Map.class, intent).setup().get();
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
    }

    @Test
    public void aNewTokenIsPostedToThePushServer() {
        HospitalServer server = TestServer.start();
        String token = "token-" + System.nanoTime();
        Robolectric.setupService(FCMHelper.class).onNewToken(token);
        TestServer.waitFor(() -> server.tokens.contains(token));
    }

    @Test
    public void aTitledMessageIsSavedNotifiedAndShownOnTheMenu() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupService(FCMHelper.class).onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "停診通知").addData("message", "明日休診").build());
        String saved = app.getSharedPreferences("UserInfo.ini", 0).getString("notification", "");
        assertTrue(saved, saved.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d#明日休診#停診通知"));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("停診通知", shadowOf(posted.get(0)).getContentText());

        MainMenuTest.menu();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("停診通知", MainMenuTest.text(notice, R.id.title));
    }
}
