/*
 * Relays a fired reminder alarm to the RemindNotification activity, copying its content and id
 * extras unchanged.
 */
package com.jaltemex.hospitalregister.lib.common.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notificationIntent = new Intent(context, RemindNotification.class);
        notificationIntent.putExtra("notification content", intent.getExtras().getString("notification content"));
        notificationIntent.putExtra("notification id", intent.getExtras().getString("notification id"));
        // Needed because a receiver's context is not an activity, so the started activity needs
        // its own task.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notificationIntent);
    }
}
