/*
 * Runs the app under Robolectric to check three things. The menu button tagged "1015" must start
 * Map with a SupportMapFragment in its map slot. FCMHelper must send a new push token to the
 * server. An incoming push message must be stored in preferences, posted as a notification and
 * shown in a dialog when the menu opens.
 */
package com.jaltemex.hospitalregister;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltemex.hospitalregister.function.Map;
import com.jaltemex.hospitalregister.lib.common.remind.FCMHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import hospitalserver.HospitalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map, the push token and push messages. */
public class GoogleServicesTest extends FormSteps {
    @Test
    public void mapButtonOpensTheMapWithItsFragment() {
        // open asserts that the started intent names Map before building the screen.
        Map map = open("1015", Map.class);
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
    }

    @Test
    public void aNewTokenIsPostedToThePushServer() {
        HospitalServer server = TestServer.start();
        // nanoTime makes the token unique, so a token posted by another test cannot satisfy the
        // wait.
        String token = "token-" + System.nanoTime();
        Robolectric.setupService(FCMHelper.class).onNewToken(token);
        // The post happens in the background, so the check polls until the server's tokens include
        // this one.
        TestServer.waitFor(() -> server.tokens.contains(token));
    }

    @Test
    public void aTitledMessageIsSavedNotifiedAndShownOnTheMenu() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupService(FCMHelper.class).onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "停診通知").addData("message", "明日休診").build());
        String saved = app.getSharedPreferences("UserInfo.ini", 0).getString("notification", "");
        // The stored record has the form "yyyy/MM/dd HH:mm#message#title", with the message before
        // the title.
        assertTrue(saved, saved.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d#明日休診#停診通知"));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("停診通知", shadowOf(posted.get(0)).getContentText());

        // Opening the menu reads the stored record and shows it in a dialog whose title view holds
        // the push title.
        menu();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("停診通知", text(notice, R.id.title));
    }
}
