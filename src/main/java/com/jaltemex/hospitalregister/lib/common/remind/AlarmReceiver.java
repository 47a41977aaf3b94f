package com.jaltemex.hospitalregister.lib.common.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context, RemindNotification.class);
        intent1.putExtra("notification content", intent.getExtras().getString("notification content"));
        intent1.putExtra("notification id", intent.getExtras().getString("notification id"));
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }
}
