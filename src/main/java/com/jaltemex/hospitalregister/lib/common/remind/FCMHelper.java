/*
 * Handles Firebase Cloud Messaging for the app. It fetches or refreshes the device token, keeps it
 * in deviceToken, stores it in the "RemindPlst" preferences when a context was given, and posts it
 * to the push server on a background task. Incoming data messages are logged, and those with a
 * title are also saved with a timestamp. Each one becomes a system notification that opens
 * MainActivity. The Context constructor starts the token fetch at once, while the no-argument
 * constructor does nothing itself.
 */
package com.jaltemex.hospitalregister.lib.common.remind;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.frihed.mobile.utils.task.AsyncTask;
import com.jaltemex.hospitalregister.MainActivity;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.ApplicationShare;
import com.jaltemex.hospitalregister.lib.common.CommandPool;
import com.jaltemex.hospitalregister.lib.common.NetworkHelper;
import com.jaltemex.hospitalregister.lib.common.SharedPerferenceHelper;
import com.jaltemex.hospitalregister.lib.common.data.TaskParams;
import com.jaltemex.hospitalregister.lib.common.data.TaskReturn;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FCMHelper extends FirebaseMessagingService {

    private String deviceToken;
    private Context context;
    private ApplicationShare share;
    /**
     * Starts the asynchronous token fetch right away; deviceToken stays "" until the success
     * callback runs.
     */
    public FCMHelper(Context context){
        this.context=context;
        share=(ApplicationShare)getApplication();
        deviceToken="";
        logToken(context);
    }

    public FCMHelper() {
    }

    /**
     * Asks Firebase for the current token. On success the token is cached, saved under "token"
     * when context is non-null, sent to the server through register, and logged. No failure
     * listener is attached, so a failed fetch leaves everything unchanged.
     */
    public void logToken(Context context) {

        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        FCMHelper.this.deviceToken=token;

                        // A null token ends the callback before anything is saved, registered or
                        // logged.
                        if (FCMHelper.this.deviceToken==null) {
                            return;
                        }
                        if (FCMHelper.this.deviceToken!=null) {

                            if(context != null){
                                SharedPreferences pref=context.getSharedPreferences("RemindPlst", MODE_PRIVATE);
                                pref.edit().putString("token", deviceToken).apply();
                            }
                            register(
                                    FCMHelper.this.deviceToken
                            );
                        }
                        Log.d("token", FCMHelper.this.deviceToken);

                    }
                });
    }

    /**
     * Firebase calls this when the token changes; the new token replaces deviceToken and is
     * registered, but it is not written to the preferences.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d(TAG, "Refreshed token: " + s);
        deviceToken=s;
        register(s);
    }




    /**
     * Posts the parameter map from register to the push server off the main thread; the result is
     * only logged.
     */
    private class PostTokenToServer extends AsyncTask<HashMap<String, String>, Void, Void> {
        @Override
        public void onPreExecute() {

        }

        @Override
        protected Void doInBackground(HashMap<String, String>... values) {

            HashMap<String, String> params= values[0];

            TaskParams taskParams=new TaskParams();

            //后台的uri
            taskParams.setUrlString(CommandPool.pushServerURL + "GetToken");
            taskParams.setTag(101);
            taskParams.setParams(params);
            try {
                TaskReturn taskReturn = NetworkHelper.post(taskParams);
                if (taskReturn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Logs the server's response message on HTTP 200; any other code or an
                    // exception only logs a failure line, with no retry.
                    nslog(taskReturn.getResponseMessage());
                } else {
                    nslog("token register false");
                }
            } catch (Exception e) {
                nslog("token register false " + e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private static final String TAG = "ContentValues";

    /**
     * Only messages with a data payload are handled; a message whose data map is empty produces
     * nothing here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            SharedPerferenceHelper sharedPerferenceHelper=new SharedPerferenceHelper(this,"UserInfo.ini");
            // The timestamp goes in front of message and title, joined by '#', for example
            // "2024/05/09 14:30#Clinic opens late#Notice".
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN);
            Date curDate = new Date(System.currentTimeMillis());
            String date = formatter.format(curDate);
            String message = remoteMessage.getData().get("message");
            String title = remoteMessage.getData().get("title");
            // With a title, the entry is saved under "notification" and the title is shown.
            // Without one, nothing is saved and the message body is shown instead.
            if(title!=null){
                sharedPerferenceHelper.saveItTo("notification",date+"#"+message+"#"+title);
                sendNotification(title);
            }else {
                sendNotification(message);
            }
        }

    }


    /**
     * Shows one notification with a fixed title and messageBody as its text; tapping it opens
     * MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // Android 12 (S) and later require an explicit mutability flag on a PendingIntent; older
        // versions get a one-shot intent instead.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            pendingIntent= PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent= PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }


        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setContentTitle("提醒您")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setSound(defaultSoundUri)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves that channel in place, so this can
            // run on every message.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "提醒訊息",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(true);
            channel.enableLights(true);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 means each new push replaces the one still shown rather than stacking
        // beside it.
        notificationManager.notify(0, notificationBuilder.build());
    }



    /**
     * Builds the form fields the push server expects, a token plus fixed name and type values, and
     * posts them asynchronously; it returns before the request finishes.
     */
    public void register(String s) {

        HashMap<String,String> params=new HashMap<>();
        params.put("token",s);
        params.put("name","sampleclinic");
        params.put("type","3");

        Log.d("a","register");

        new PostTokenToServer()
                .execute(
                        params
                );

    }

    /**
     * Logs under the class's simple name and skips null strings.
     */
    public void nslog(String s) {
        if (s != null) Log.d(getClass().getSimpleName(), s);
    }

    /**
     * Returns "" before the first token arrives when the Context constructor was used, and null
     * for an instance from the no-argument constructor until a token is set.
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }


}
