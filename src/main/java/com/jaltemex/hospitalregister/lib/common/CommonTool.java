/*
 * Stateless static helpers for dialogs, phone calls, date strings and bitmap resizing.
 */
package com.jaltemex.hospitalregister.lib.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CommonTool {

    public static void showAlertMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("確定", null)
                .show();
    }

    public static void callThePhone(Context context, String phoneNo) {
        // ACTION_CALL dials at once without opening the dialer, which needs the CALL_PHONE
        // permission; without it startActivity throws.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
        context.startActivity(intent);
    }

    /**
     * month1to12 is one-based (1 = January).
     */
    public static String dateFormat(String pattern, int year, int month1to12, int day) {
        Calendar calendar = Calendar.getInstance(Locale.TAIWAN);
        // clear() drops the current time of day, so the formatted time is always 00:00:00.
        calendar.clear();
        // Calendar months are zero-based, so month1to12 = 3 becomes 2 (March), and the pattern
        // "MM/dd" with day 5 gives "03/05".
        calendar.set(year, month1to12 - 1, day);
        return new SimpleDateFormat(pattern, Locale.TAIWAN).format(calendar.getTime());
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }
}
