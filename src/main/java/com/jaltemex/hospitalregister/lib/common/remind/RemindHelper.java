/*
 * Keeps a list of reminders, each a comma-separated record, stored as one semicolon-joined string
 * under "remindList" in the "frihedstudiopref" preferences. Each reminder gets an AlarmManager
 * alarm that broadcasts to AlarmReceiver at 8, 12 or 17 o'clock on its date. Adding or removing a
 * reminder is mirrored to a remote server on a background task. The constructor loads the list,
 * drops past reminders and re-arms the rest, and setPushID must be called before remindListAdd or
 * remindListRemove because both build the server request from pushID.
 */
package com.jaltemex.hospitalregister.lib.common.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.frihed.mobile.utils.task.AsyncTask;
import com.jaltemex.hospitalregister.lib.common.CommandPool;
import com.jaltemex.hospitalregister.lib.common.NetworkHelper;
import com.jaltemex.hospitalregister.lib.common.data.TaskParams;
import com.jaltemex.hospitalregister.lib.common.data.TaskReturn;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class RemindHelper {
    private final Context context;
    private ArrayList<String> allremind;

    private String pushID;

    public RemindHelper(Context context) {
        this.context = context;
        remindListReader();
    }

    /**
     * Rebuilds the list from preferences, removes reminders dated before today and reschedules the
     * rest, writing back only if something was removed.
     */
    public void remindListReader() {
        allremind = new ArrayList<>();

        SharedPreferences pref = context.getSharedPreferences("frihedstudiopref", Context.MODE_PRIVATE);

        String remindlist = pref.getString("remindList", "null");


        Log.d("sam", "Read from file:" + remindlist);
        // A missing key yields "null", and a stored string ending in "null" is ignored whole. An
        // empty stored string passes this test, splits into one empty piece, and that piece is
        // skipped below.
        if (!remindlist.endsWith("null")) {

            String[] reminds = remindlist.split(";");
            for (int i = 0; i < reminds.length; i++) {
                if (!reminds[i].equals("null") && reminds[i].length() != 0) {
                    allremind.add(reminds[i]);
                }
            }
        }


        Calendar calendar = Calendar.getInstance(Locale.TAIWAN);
        // The date key is year*1000000 + month*1000 + day. For example, 2024, month index 4 and
        // day 9 give 2024004009, which fits in an int and orders dates correctly because month and
        // day stay below 1000.
        int today = calendar.get(Calendar.YEAR) * 1000000
                + calendar.get(Calendar.MONTH) * 1000
                + calendar.get(Calendar.DAY_OF_MONTH);


        boolean remove = false;

        for (int i = 0; i < allremind.size(); i++) {
            String[] remindData = allremind.get(i).split(",");
            // Records with fewer than eight fields stay in the list but are neither expired nor
            // re-armed.
            if (remindData.length < 8) continue;

            int remindday = Integer.parseInt(remindData[0]) * 1000000
                    + Integer.parseInt(remindData[1]) * 1000
                    + Integer.parseInt(remindData[2]);


            if (remindday < today) {
                // Stepping i back after removal keeps the loop from skipping the record that slid
                // into this slot. The next check then fails because remindday is unchanged.
                allremind.remove(i);
                i--;
                remove = true;
            }
            // AlarmManager alarms are cleared when the device reboots, so re-arming here restores
            // them whenever this class is constructed.
            if (remindday >= today) {
                //重新創建通知
                localNotificationCreate(allremind.get(i));
            }
        }

        if (remove) remindListWriter();
    }

    /**
     * Returns false for null or empty input. The literal "null" returns true but is not stored,
     * because "null" entries are the placeholder the reader and writer skip.
     */
    public boolean remindListAdd(String newremind) {
        if (newremind == null || newremind.length() == 0) return false;
        if (!newremind.equals("null")) {
            allremind.add(newremind);
            remindListWriter();
            //創建通知
            localNotificationCreate(newremind);

            //上傳提醒
            remoteRemindListAdd(newremind);
        }
        return true;
    }

    /**
     * Each record is followed by ';', so ["a","b"] becomes "a;b;" and an empty list stores "";
     * commit writes synchronously.
     */
    private void remindListWriter() {

        StringBuilder remindString = new StringBuilder();
        for (int i = 0; i < allremind.size(); i++) {
            if (!allremind.get(i).equals("null")) {
                remindString.append(allremind.get(i));
                remindString.append(";");
            }

        }

        SharedPreferences pref = context.getSharedPreferences("frihedstudiopref", Context.MODE_PRIVATE);
        pref.edit().putString("remindList", remindString.toString()).commit();

    }

    /**
     * Schedules one alarm at the record's date and slot hour. Slot indices 0, 1 and 2 (field 4)
     * map to 8:00, 12:00 and 17:00, and any other index throws ArrayIndexOutOfBoundsException.
     */
    private boolean localNotificationCreate(String newremind) {
        String[] remindData = newremind.split(",");

        // Uses the device's default zone and keeps the current millisecond value, since only hour,
        // minute and second are reset.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(remindData[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(remindData[1]));
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(remindData[2]));

        int[] remindtime = {8, 12, 17};
        int chosenTime = Integer.parseInt(remindData[4]);


        calendar.set(Calendar.HOUR_OF_DAY, remindtime[chosenTime]);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);


        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        // getTimeInMillis is epoch time, so the zone given to now does not change this test. A
        // time not strictly in the future is skipped but still reports true.
        if (!(calendar.getTimeInMillis() > now.getTimeInMillis())) {
            return true;
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("notification content", remindData[10]);
        intent.putExtra("notification id", toLocalRemindID(remindData));

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The request code is the numeric local id, so the same record always yields a
            // matching PendingIntent that localNotificationRemove can cancel later; extras play no
            // part in that match.
            pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(toLocalRemindID(remindData)), intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(toLocalRemindID(remindData)), intent, PendingIntent.FLAG_ONE_SHOT);
        }


        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        return true;
    }

    private void remoteRemindListAdd(String newremind) {
        String[] remindData = newremind.split(",");
        // The key is year, two-digit one-based month, two-digit day and slot. For example, fields
        // "2024", "4", "9" and slot "1" give "202405091".
        String dest = new StringBuilder()
                .append(remindData[0])
                .append(String.format("%02d", Integer.parseInt(remindData[1]) + 1))
                .append(String.format("%02d", Integer.parseInt(remindData[2])))
                .append(remindData[4])
                .toString();
        String time = new StringBuilder()
                .append(remindData[0])
                .append("-")
                .append(String.format("%02d", Integer.parseInt(remindData[1]) + 1))
                .append("-")
                .append(String.format("%02d", Integer.parseInt(remindData[2])))
                .append("-")
                .append(remindData[4])
                .append("-")
                .append(remindData[5])
                .append(",")
                .append(remindData[12])
                .append(",")
                .append(remindData[8])
                .append(",")
                .append(pushID.replaceAll(":", "@"))
                .append(",")
                .append(remindData[6])
                .append("-")
                .append(remindData[7])
                .append("-")
                .append(remindData[8])
                .append("-10")
                .toString();
        new CreateRemoteNotification().execute(dest + "#" + time);

    }

    /**
     * Removes every record equal to the argument, cancels its alarm, sends the delete to the
     * server and rewrites storage. It returns true even when nothing matched, and false only for
     * null or empty input.
     */
    public boolean remindListRemove(String toBeRemove) {
        if (toBeRemove == null || toBeRemove.length() == 0) return false;
        //移除提醒的事件
        boolean remindRemoveDone;
        // Removing inside a forward loop skips the element that shifts into index i, so passes
        // repeat until one removes nothing.
        do {
            remindRemoveDone = false;
            for (int i = 0; i < allremind.size(); i++) {
                if (!allremind.get(i).equals("null") && allremind.get(i).compareTo(toBeRemove) == 0) {
                    allremind.remove(i);
                    remindRemoveDone = true;
                }
            }

        } while (remindRemoveDone);
        localNotificationRemove(toBeRemove);
        remoteRemindListRemove(toBeRemove);
        remindListWriter();
        return true;
    }

    /**
     * Rebuilds the same broadcast PendingIntent as localNotificationCreate, matched by request
     * code and target, so cancel reaches that record's pending alarm.
     */
    private boolean localNotificationRemove(String toBeRemove) {
        String[] remindData = toBeRemove.split(",");

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("notification content", remindData[10]);
        intent.putExtra("notification id", toLocalRemindID(remindData));

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(toLocalRemindID(remindData)), intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(toLocalRemindID(remindData)), intent, PendingIntent.FLAG_ONE_SHOT);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        return true;
    }

    private void remoteRemindListRemove(String toBeRemove) {
        String[] remindData = toBeRemove.split(",");
        String dest = new StringBuilder()
                .append(remindData[0])
                .append(String.format("%02d", Integer.parseInt(remindData[1]) + 1))
                .append(String.format("%02d", Integer.parseInt(remindData[2])))
                .append(remindData[4])
                .toString();
        // Same request format as remoteRemindListAdd; only the trailing marker differs, "-4" here
        // against "-10" for adds.
        String time = new StringBuilder()
                .append(remindData[0])
                .append("-")
                .append(String.format("%02d", Integer.parseInt(remindData[1]) + 1))
                .append("-")
                .append(String.format("%02d", Integer.parseInt(remindData[2])))
                .append("-")
                .append(remindData[4])
                .append("-")
                .append(remindData[5])
                .append(",")
                .append(remindData[12])
                .append(",")
                .append(remindData[8])
                .append(",")
                .append(pushID.replaceAll(":", "@"))
                .append(",")
                .append(remindData[6])
                .append("-")
                .append(remindData[7])
                .append("-")
                .append(remindData[8])
                .append("-4")
                .toString();
        new CancelRemoteNotification().execute(dest + "#" + time);
    }

    /**
     * Packs month, day and slot with the digits of field 12 into one int. Month 4, day 9, slot 1
     * and field "A12" give ((4*100+9)*100+1)*10000+12 = 409010012. The year is left out, so the
     * same date and slot in different years share an id.
     */
    private String toLocalRemindID(String[] date) {
        int id = Integer.parseInt(date[1]);

        id *= 100;
        id += Integer.parseInt(date[2]);

        id *= 100;
        id += Integer.parseInt(date[4]);

        id *= 10000;

        try {
            // Non-digits are stripped. If nothing remains, the parse fails, the exception is
            // swallowed and the last four places stay zero.
            String s = date[12].replaceAll("\\D+", "");
            id += Integer.parseInt(s);
        } catch (NumberFormatException e) {
        }

        return String.valueOf(id);
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    /**
     * Returns the live list, so changes made by the caller skip storage and alarms.
     */
    public ArrayList<String> getAllremind() {
        return allremind;
    }

    /**
     * Maps a key built from year, month, day, slot and fields 12 and 11 to each record. The
     * numbers lose leading zeros, so "2024", "04", "09", "1" start the key "2024491". A later
     * record with the same key replaces the earlier one, and each record needs at least 13 fields.
     */
    public HashMap<String, String> getCheckRemindMap() {
        HashMap<String, String> stringsHashMap = new HashMap<>();
        for (String remind : allremind) {
            String remindData[] = remind.split(",");
            stringsHashMap.put("" + Integer.parseInt(remindData[0])
                    + Integer.parseInt(remindData[1])
                    + Integer.parseInt(remindData[2])
                    + Integer.parseInt(remindData[4])
                    + remindData[12]
                    + remindData[11], remind);
        }
        return stringsHashMap;
    }

    /**
     * Posts an addRemind call with the key and token to the reminder endpoint; the response is
     * read and dropped, and failures only print a stack trace.
     */
    private class CreateRemoteNotification extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... values) {
            String[] datas = values[0].split("#");
            TaskParams taskParams = new TaskParams();
            taskParams.setUrlString(CommandPool.serverURL + "getSampleClinicUserRemindList");
            taskParams.setTag(101);
            taskParams.getParams().put("key", datas[0]);
            taskParams.getParams().put("method", "addRemind");
            taskParams.getParams().put("token", datas[1].replaceAll("@", "#"));

            try {
                TaskReturn taskReturn = NetworkHelper.post(taskParams);
                if (taskReturn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    taskReturn.getResponseMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private class CancelRemoteNotification extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... values) {
            String[] datas = values[0].split("#");
            TaskParams taskParams = new TaskParams();
            taskParams.setUrlString(CommandPool.serverURL + "getSampleClinicUserRemindList");
            taskParams.setTag(101);
            taskParams.getParams().put("key", datas[0]);
            taskParams.getParams().put("method", "deleteRemind");
            taskParams.getParams().put("token", datas[1].replaceAll("@", "#"));

            try {
                TaskReturn taskReturn = NetworkHelper.post(taskParams);
                if (taskReturn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    taskReturn.getResponseMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
