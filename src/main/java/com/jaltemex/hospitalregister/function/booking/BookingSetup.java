/*
 * Books one schedule slot for a patient and reports the outcome to the caller. onCreate reads the
 * ScheduleItem from a JSON extra, draws a check code and starts an empty PatientItem. Dialogs
 * keyed by view tags 1001 to 1005 fill ID, birth date, name, phone and check code.
 * bookingIBOnClick validates these, sends schedule and patient as one BookingItem through
 * BookingHelper.booking, and shows the result. On success it returns the schedule and result as
 * JSON under BOOKING_RESULT_ID; in every case it then finishes.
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
import com.jaltemex.hospitalregister.lib.common.data.BookingItem;
import com.jaltemex.hospitalregister.lib.common.data.BookingResultItem;
import com.jaltemex.hospitalregister.lib.common.data.PatientItem;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleItem;
import com.jaltemex.hospitalregister.lib.common.subfunction.BookingHelper;
import com.google.gson.Gson;

public class BookingSetup extends CommonFunctionCallBackActivity {

    /**
     * Result code set only after a successful booking; a failed booking finishes without calling
     * setResult.
     */
    public static final int BOOKING_RESULT_ID = 999;
    /**
     * Serves two uses: the caller's JSON ScheduleItem extra, and the key under which the same
     * schedule is returned on success.
     */
    public static final String BOOKING_SCHEDULE_ITEM = "booking schedule item";
    /**
     * Key for the Gson JSON BookingResultItem in the returned data.
     */
    public static final String BOOKING_RESULT_ITEM = "booking result item";

    private ScheduleItem scheduleItem;
    private PatientItem patientItem;
    private String checkCodeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_setup);

        ImageView checkCodeIV = this.findViewById(R.id.checkCodeImg);
        Bitmap checkCodeBitmap = CodeUtils.getInstance().createBitmap();
        this.checkCodeStr = CodeUtils.getInstance().getCode();
        Bitmap scaleBitmap = CommonTool.getResizedBitmap(checkCodeBitmap,
                (int) getResources().getDimension(R.dimen.check_code_image_width),
                (int) getResources().getDimension(R.dimen.check_code_image_height));
        checkCodeIV.setImageBitmap(scaleBitmap);

        this.findViewById(R.id.bookingIB).setOnClickListener(this.bookingIBOnClick);
        this.findViewById(R.id.resetIB).setOnClickListener(this.resetIBOnClick);

        Gson gson = new Gson();
        String scheduleItemString = getIntent().getStringExtra(BOOKING_SCHEDULE_ITEM);
        // Sent unchanged inside the BookingItem and echoed back to the caller on success.
        this.scheduleItem = gson.fromJson(scheduleItemString, ScheduleItem.class);

        this.patientItem = new PatientItem();
    }

    /**
     * Chooses the input dialog by the view's numeric tag, 1001 to 1005; a non-numeric tag throws,
     * and other numbers do nothing.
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
                        // Replaces 年 and 月 with hyphens and drops 日, giving the hyphen-separated
                        // birth date the booking request carries.
                        patientItem.setBirth_date(
                                date.replace("年", "-")
                                        .replace("月", "-")
                                        .replace("日", ""));
                    }
                });
                break;
            case 1003:
                inputTitle = "請輸入姓名";
                InputHelper.getInstance().inputText(this.context, (Button) view, inputTitle, 10, new InputHelper.Callback() {
                    @Override
                    public void inputCompletion(Button btn, String s) {
                        // Unlike the ID and phone, the name is stored exactly as typed, without
                        // case change.
                        btn.setText(s);
                        patientItem.setPatient_name(s);
                    }
                });
                break;
            case 1004:
                inputTitle = "請輸入電話";
                InputHelper.getInstance().inputNumber(this.context, (Button) view, inputTitle, 10, new InputHelper.Callback() {
                    @Override
                    public void inputCompletion(Button btn, String s) {
                        // Upper-cased like the ID, which leaves a digits-only number unchanged.
                        String data = s.toUpperCase();
                        patientItem.setPhone_no(data);
                        btn.setText(data);
                    }
                });
                break;
            case 1005:
                ImageView imageView = findViewById(R.id.checkCodeImg);
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap checkCodeBitmap = drawable.getBitmap();
                inputTitle = "請輸入下方驗證碼";
                InputHelper.getInstance().inputCheckCodeDialog(this.context, (Button) view, inputTitle,
                        2, checkCodeBitmap, null);
                break;
        }
    }

    /**
     * ID, birth date and check code are checked in order, first failure wins. The name and phone
     * pair is checked afterwards and can overwrite that message; for example, an empty ID plus a
     * name without a phone reports the name and phone message.
     */
    private final View.OnClickListener bookingIBOnClick = new View.OnClickListener() {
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

            // Name and phone must be given together or not at all
            if (!TextUtils.isEmpty(patientItem.getPatient_name())
                    && TextUtils.isEmpty(patientItem.getPhone_no())
                    || TextUtils.isEmpty(patientItem.getPatient_name())
                    && !TextUtils.isEmpty(patientItem.getPhone_no())) {
                // Reached when exactly one of name and phone is filled; both empty or both filled
                // pass.
                message = "初診請填寫姓名和電話";
            }

            if (message.length() > 0) {
                CommonTool.showAlertMessage(context, alertTitle, message);
            } else {
                showCover("", "掛號進行中，請稍候");
                // Schedule and patient are combined into one request object, which is what
                // BookingHelper.booking takes.
                BookingItem bookingItem = new BookingItem();
                bookingItem.setScheduleItem(scheduleItem);
                bookingItem.setPatientItem(patientItem);
                BookingHelper.booking(bookingItem, new BookingHelper.BookingHelperCallback() {
                    @Override
                    public void bookingDidFinish(boolean isSuccessful, String backMessage, final BookingResultItem item) {
                        // The title reflects the outcome, while the body shows the message the
                        // helper returned in either case.
                        String alertTitle = isSuccessful ? "預約成功" : "預約失敗";
                        new AlertDialog.Builder(context)
                                .setTitle(alertTitle)
                                .setMessage(backMessage)
                                .setNegativeButton("確定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (isSuccessful) {
                                            Gson gson = new Gson();
                                            Intent data = new Intent();
                                            data.putExtra(BOOKING_SCHEDULE_ITEM, gson.toJson(scheduleItem));
                                            data.putExtra(BOOKING_RESULT_ITEM, gson.toJson(item));
                                            // setResult must come before finish so the caller
                                            // receives the data; both extras are Gson JSON
                                            // strings.
                                            setResult(BOOKING_RESULT_ID, data);
                                        }
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                        // The cover is hidden after the dialog is shown, leaving the dialog as the
                        // only thing blocking input.
                        hideCover();
                    }
                });
            }
        }
    };

    /**
     * Clears the patient and blanks the buttons tagged "1001" to "1005"; the check code stays the
     * same, and a missing tag would make findViewWithTag return null.
     */
    private final View.OnClickListener resetIBOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            patientItem = new PatientItem();
            View rootView = v.getRootView();
            for (int i = 0; i < 5; i++) {
                int position = i + 1001;
                Button button = rootView.findViewWithTag(String.valueOf(position));
                button.setText("");
            }
        }
    };
}
