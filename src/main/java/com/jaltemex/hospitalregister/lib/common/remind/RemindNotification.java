/*
 * Shows a reminder notification built from the extras AlarmReceiver sets, then finishes at once,
 * so the activity is only a hop from the alarm to the notification manager. The "notification id"
 * string serves both as the channel id and, parsed to an int, as the notification id, so each
 * reminder gets its own channel and slot.
 */
package com.jaltemex.hospitalregister.lib.common.remind;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.jaltemex.hospitalregister.R;

public class RemindNotification extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both extras are expected; a missing id makes Integer.parseInt in show throw.
        String content = getIntent().getExtras().getString("notification content");
        String channelID = getIntent().getExtras().getString("notification id");
        Log.d("aaa", content + channelID);


        show(content,channelID);
        finish();
    }


    private void show(String s, String channelId) {
        Context context=getApplicationContext();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        NotificationCompat.BigTextStyle bigTextStyle=new NotificationCompat.BigTextStyle();
        builder.setSmallIcon(R.drawable.ic_baseline_alarm_24);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(s);
        bigTextStyle.bigText(s);

        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setStyle(bigTextStyle);




        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later the channel must exist before notify, and IMPORTANCE_HIGH
            // lets the notification appear as a heads-up alert.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "提醒訊息", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
        }
        notificationManager.notify(Integer.parseInt(channelId), builder.build());
    }

}
