/*
 * Stand-in for the maker's utility library (com.frihed.mobile.utils), which cannot be had here:
 * small input dialogs for the booking forms. The typed text goes to the callback on 確定.
 */
package com.frihed.mobile.utils.helper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.Locale;

public class InputHelper {
    private static final InputHelper instance = new InputHelper();

    public interface Callback {
        void inputCompletion(Button btn, String s);
    }

    public interface BirthdayTWCallback {
        void inputCompletion(String value, String date, String extra, String display);
    }

    public static InputHelper getInstance() {
        return instance;
    }

    public void inputText(Context ctx, Button target, String title, int maxLength, Callback cb) {
        show(ctx, target, title, null, InputType.TYPE_CLASS_TEXT, maxLength, cb);
    }

    public void inputNumber(Context ctx, Button target, String title, int maxLength, Callback cb) {
        show(ctx, target, title, null, InputType.TYPE_CLASS_NUMBER, maxLength, cb);
    }

    // n does not limit the code; with no callback the typed code is written into target.
    public void inputCheckCodeDialog(Context ctx, Button target, String title, int n, Bitmap codeImage, Callback cb) {
        show(ctx, target, title, codeImage, InputType.TYPE_CLASS_TEXT, 0, cb);
    }

    private void show(Context ctx, final Button target, String title, Bitmap image, int inputType, int maxLength, final Callback cb) {
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (image != null) {
            ImageView imageView = new ImageView(ctx);
            imageView.setImageBitmap(image);
            layout.addView(imageView);
        }
        final EditText editText = new EditText(ctx);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        layout.addView(editText);

        new AlertDialog.Builder(ctx).setTitle(title).setView(layout)
                .setPositiveButton("確定", (dialog, which) -> {
                    String text = editText.getText().toString();
                    if (cb != null) {
                        cb.inputCompletion(target, text);
                    } else {
                        target.setText(text);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * date is "yyyy年M月d日" (Western year), value "yyyyMMdd", extra the ROC date "yyyMMdd" and
     * display "民國y年M月d日".
     */
    public static void getBirthdayTW(Context ctx, Button target, final BirthdayTWCallback cb) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(ctx, (view, year, month, day) -> {
            int rocYear = year - 1911;
            cb.inputCompletion(String.format(Locale.TAIWAN, "%04d%02d%02d", year, month + 1, day),
                    String.format(Locale.TAIWAN, "%d年%d月%d日", year, month + 1, day),
                    String.format(Locale.TAIWAN, "%03d%02d%02d", rocYear, month + 1, day),
                    String.format(Locale.TAIWAN, "民國%d年%d月%d日", rocYear, month + 1, day));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
