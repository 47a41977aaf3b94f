/*
 * Asks for a patient ID, a birth date and a generated check code, then queries that patient's
 * bookings. Inputs are gathered through dialogs keyed by numeric view tags and stored in
 * patientItem. queryIBOnClick checks them before calling BookingHelper.query. When started with
 * IsFromRemind set, it adds a reminder for each returned booking that has none yet, then finishes.
 * Otherwise it hands the patient and results to BookingList as JSON and finishes.
 */
package com.jaltemex.hospitalregister.function.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.frihed.mobile.utils.helper.InputHelper;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CodeUtils;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;
import com.jaltemex.hospitalregister.lib.common.CommonTool;
import com.jaltemex.hospitalregister.lib.common.data.BookingQueryResultItem;
import com.jaltemex.hospitalregister.lib.common.data.PatientItem;
import com.jaltemex.hospitalregister.lib.common.data.RemindItem;
import com.jaltemex.hospitalregister.lib.common.subfunction.BookingHelper;
import com.google.gson.Gson;

import java.util.List;

public class BookingReaderSetup extends CommonFunctionCallBackActivity {

    /**
     * Boolean intent extra; when absent it is false and the results open in BookingList.
     */
    public static final String IsFromRemind = "Is From Remind";
    /**
     * Text of the check code produced in onCreate; the typed code must equal it exactly, case
     * included.
     */
    private String checkCodeStr;
    private PatientItem patientItem;
    private boolean isFromRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_reader_setup);

        this.isFromRemind = getIntent().getBooleanExtra(IsFromRemind, false);
        ImageView checkCodeIV = this.findViewById(R.id.checkCodeImg);
        Bitmap checkCodeBitmap = CodeUtils.getInstance().createBitmap();
        this.checkCodeStr = CodeUtils.getInstance().getCode();
        // getDimension returns pixels as a float, which is truncated to int for the resize.
        Bitmap scaleBitmap = CommonTool.getResizedBitmap(checkCodeBitmap,
                (int) getResources().getDimension(R.dimen.check_code_image_width),
                (int) getResources().getDimension(R.dimen.check_code_image_height));
        checkCodeIV.setImageBitmap(scaleBitmap);

        this.findViewById(R.id.queryIB).setOnClickListener(this.queryIBOnClick);
        this.findViewById(R.id.resetIB).setOnClickListener(this.resetIBOnClick);

        // Starts empty; filled by the input callbacks and replaced by a new instance on reset.
        this.patientItem = new PatientItem();
    }

    /**
     * Chooses the input dialog by the view's tag, which must be a numeric string or parseInt
     * throws; a tag other than 1001 to 1003 does nothing.
     */
    public void inputDataDialog(View view) {
        String inputTitle;
        int tag = Integer.parseInt(view.getTag().toString());
        switch (tag) {
            case 1001:
                inputTitle = "請輸入病歷號或身分證字號";
                InputHelper.getInstance().inputText(this.context, (Button) view, inputTitle, 10, new InputHelper.Callback() {
                    @Override
                    public void inputCompletion(Button btn, String s) {
                        // Upper-cased so the ID is stored and shown in one form whatever case was
                        // typed.
                        String data = s.toUpperCase();
                        patientItem.setPatient_id(data);
                        btn.setText(data);
                    }
                });
                break;
            case 1002:
                InputHelper.getBirthdayTW(this.context, (Button) view, new InputHelper.BirthdayTWCallback() {

                    @Override
                    public void inputCompletion(String value, String date, String extra, String display) {
                        ((Button) view).setText(display);
                        // Replaces 年 and 月 with hyphens and drops 日, turning the chosen date into
                        // hyphen-separated form for the query.
                        patientItem.setBirth_date(
                                date.replace("年", "-")
                                        .replace("月", "-")
                                        .replace("日", ""));
                    }
                });
                break;
            case 1003:
                ImageView imageView = findViewById(R.id.checkCodeImg);
                // The cast holds because onCreate set the image with setImageBitmap, which wraps
                // the bitmap in a BitmapDrawable.
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap checkCodeBitmap = drawable.getBitmap();
                inputTitle = "請輸入下方驗證碼";
                InputHelper.getInstance().inputCheckCodeDialog(this.context, (Button) view, inputTitle,
                        2, checkCodeBitmap, null);
                break;
        }
    }

    /**
     * Checks run in order and the first missing or wrong field sets the message; an empty message
     * means every check passed.
     */
    private final View.OnClickListener queryIBOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button checkCodeBtn = v.getRootView().findViewById(R.id.checkCodeBtn);
            String alertTitle = "驗證錯誤";
            String message = "";
            if (TextUtils.isEmpty(patientItem.getPatient_id())) {
                message = "請輸入病歷號或身分證字號";
            } else if (TextUtils.isEmpty(patientItem.getBirth_date())) {
                message = "請選擇生日";
            } else if (TextUtils.isEmpty(checkCodeBtn.getText().toString())) {
                message = "請輸入驗證碼";
            } else if (!checkCodeBtn.getText().toString().equals(checkCodeStr)) {
                message = "驗證碼不正確";
            }

            if (message.length() > 0) {
                CommonTool.showAlertMessage(context, alertTitle, message);
            } else {
                showCover("", "查詢掛號進行中，請稍候");
                BookingHelper.query(patientItem, new BookingHelper.BookingHelperCallback() {
                    @Override
                    public void queryDidFinish(boolean isSuccessful, String backMessage, List<BookingQueryResultItem> items) {
                        // The cover comes down before branching so it is already gone when a
                        // dialog or the next screen appears.
                        hideCover();
                        if (isSuccessful) {
                            if (isFromRemind) {
                                for (BookingQueryResultItem item : items) {

                                    RemindItem remindItem = new RemindItem(item);
                                    // A reminder is added only when its check string has no entry,
                                    // so running the query again does not duplicate reminders.
                                    if (share.remindHelper.getCheckRemindMap().get(remindItem.toCheckRemindString()) == null) {
                                        share.remindHelper.remindListAdd(remindItem.toRemindString());
                                    }
                                }
                                finish();
                            } else {
                                Gson gson = new Gson();
                                Intent intent = new Intent(context, BookingList.class);
                                intent.putExtra(BookingList.BOOKING_PATIENT_ITEM, gson.toJson(patientItem));
                                intent.putExtra(BookingList.BOOKING_RESULT_DATA, gson.toJson(items));
                                // This screen finishes right after starting BookingList, so
                                // BookingList replaces it on the back stack.
                                startActivityForResult(intent, 0);
                                finish();
                            }
                        } else {
                            // On a failed query the dialog cannot be dismissed without pressing
                            // its button, which closes this screen.
                            new AlertDialog.Builder(context)
                                    .setTitle("")
                                    .setMessage(backMessage)
                                    .setNegativeButton("確定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }
                });
            }
        }
    };
    /**
     * Clears the patient and blanks the buttons tagged "1001" to "1003"; the check code image and
     * checkCodeStr stay the same. A missing tag would make findViewWithTag return null.
     */
    private final View.OnClickListener resetIBOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            patientItem = new PatientItem();
            View rootView = v.getRootView();
            for (int i = 0; i < 3; i++) {
                int position = i + 1001;
                Button button = rootView.findViewWithTag(String.valueOf(position));
                button.setText("");
            }
        }
    };

}
