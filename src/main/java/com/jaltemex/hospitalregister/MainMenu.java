/*
 * Runs the app's main menu. On creation it asks for the phone-call permission, plus the
 * notification permission on Android 13 and later, then builds four scrollable pages of four image
 * buttons in a ScrollLayout. On every start it shows a saved "date#memo#title" notification once
 * and marks it as read. One shared click listener reads each view's string tag as a number and
 * either pages the scroll layout or opens a feature screen, using that number as the request code.
 * Back and Home ask before leaving.
 */
package com.jaltemex.hospitalregister;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltemex.hospitalregister.function.Classroom;
import com.jaltemex.hospitalregister.function.ClinicRestList;
import com.jaltemex.hospitalregister.function.FansClub;
import com.jaltemex.hospitalregister.function.FloorGuide;
import com.jaltemex.hospitalregister.function.Map;
import com.jaltemex.hospitalregister.function.NewsList;
import com.jaltemex.hospitalregister.function.OfficialWeb;
import com.jaltemex.hospitalregister.function.PersonalRecord;
import com.jaltemex.hospitalregister.function.Register;
import com.jaltemex.hospitalregister.function.SpecialList;
import com.jaltemex.hospitalregister.function.SystemInfo;
import com.jaltemex.hospitalregister.function.TeamList;
import com.jaltemex.hospitalregister.function.Timetable;
import com.jaltemex.hospitalregister.function.booking.BookingReaderSetup;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;
import com.jaltemex.hospitalregister.lib.common.CommonTool;
import com.jaltemex.hospitalregister.lib.common.ScrollLayout;
import com.jaltemex.hospitalregister.lib.common.SharedPerferenceHelper;

import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainMenu extends CommonFunctionCallBackActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * One request code is used for every permission request here, whichever permissions it covers.
     */
    private static final int RC_CALL_PHONE_PERM=123;
    /**
     * Holds the four menu pages added by setupMenu; the click listener pages through it by screen
     * index.
     */
    private ScrollLayout mainScroll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);

        // POST_NOTIFICATIONS only exists as a runtime permission from API 33, so only this branch
        // asks for it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = new String[] {
                    Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS
            };
            // The rationale and the permission list are narrowed to what is missing. For example,
            // if CALL_PHONE is granted but notifications are not, only POST_NOTIFICATIONS is
            // requested, with the notification text.
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                String rationale = "";
                // When both are missing, the two-element array is kept and the combined rationale
                // is used.
                if(!EasyPermissions.hasPermissions(this,Manifest.permission.CALL_PHONE)&&
                        !EasyPermissions.hasPermissions(this,Manifest.permission.POST_NOTIFICATIONS)){
                    rationale="請授權App使用電話與推播的權限，以提供撥打電話功能使用，以及各類提醒訊息通知，若您選擇不予授權，將無法使用電話快撥功能及相關提醒訊息通知。";
                }
                else if (!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                    permissions=new String[] {
                            Manifest.permission.CALL_PHONE
                    };
                    rationale="請授權App內撥打電話到醫院的功能需要使用電話，請問是否授權使用，若您選擇不予授權，撥打電話功能將會失效。";
                } else if (!EasyPermissions.hasPermissions(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    permissions=new String[] {
                            Manifest.permission.POST_NOTIFICATIONS
                    };
                    rationale="請授權推播權限提供各類提醒訊息通知，若您選擇不予授權，將收不到院內的相關提醒訊息通知。";
                }

                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_CALL_PHONE_PERM,
                        permissions)
                        .setRationale(rationale)
                        .setTheme(R.style.ThemePermission)
                        .setNegativeButtonText("現在不授權使用，下次再決定")
                        .setPositiveButtonText("選擇是否授權")
                        .build());
            }
        }else{
            // Below API 33 only the call permission is checked and requested.
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_CALL_PHONE_PERM,
                        Manifest.permission.CALL_PHONE)
                        .setRationale("App內撥打電話到醫院的功能需要使用電話，請問是否授權使用，若您選擇不予授權，撥打電話功能將會失效。")
                        .setTheme(R.style.ThemePermission)
                        .setNegativeButtonText("現在不授權使用，下次再決定")
                        .setPositiveButtonText("選擇是否授權")
                        .build());

            }
        }
        // mainScroll must be found before setupMenu, because setupMenu adds its pages to it.
        mainScroll=findViewById(R.id.mainScrollLayout);
        setupMenu();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The notification lives in UserInfo.ini under the key "notification". The literal string
        // "null" marks it as already seen.
        SharedPerferenceHelper sph=new SharedPerferenceHelper(this,"UserInfo.ini");
        String notification=sph.getData("notification");
        if(notification!=null&&!notification.equals("null")){
            // The value is split on '#', and the dialog appears only when there are exactly three
            // parts: date, memo, title. Any other count shows nothing and leaves the stored value
            // unchanged.
            String[] notificationDetail=notification.split("#");
            if(notificationDetail.length==3) {
                notificationDetail[0]="發佈日期:"+notificationDetail[0];
                // This is a full-screen, no-title dialog whose window background is made
                // transparent so the notification_view layout sets the look.
                final Dialog dialog  = new Dialog(MainMenu.this,android.R.style.Theme_Black_NoTitleBar);
                dialog.setContentView(R.layout.notification_view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int[] targetId = new int[]{
                        R.id.date,
                        R.id.memo,
                        R.id.title
                };
                // The order of targetId matches the split parts: index 0 is the prefixed date, 1
                // the memo and 2 the title.
                for (int i = 0; i < 3; i++) {
                    TextView textView = dialog.findViewById(targetId[i]);
                    textView.setText(notificationDetail[i]);
                }
                Button button = dialog.findViewById(R.id.dissmiss);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing "null" before dismissing means this notification is not shown
                        // again on the next onStart.
                        sph.saveItTo("notification","null");
                        dialog.dismiss();
                    }
                });
                // This also covers dismissal without the button, for example Back, so any way of
                // closing the dialog marks the notification as read.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sph.saveItTo("notification","null");
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Inflates four copies of main_menu_page, fills their four buttons each with a drawable and a
     * numeric string tag, and wires the left and right arrows to the same listener.
     */
    private void setupMenu() {
        int[] buttonId=new int[]{
                R.id.function1,
                R.id.function2,
                R.id.function3,
                R.id.function4
        };
        // There are sixteen drawables in menu order; the index is page*4+slot.
        int[] menuRes=new int[]{
                R.drawable.home0500,
                R.drawable.home0600,
                R.drawable.home0700,
                R.drawable.home0800,
                R.drawable.home0900,
                R.drawable.home1000,
                R.drawable.home1100,
                R.drawable.home1200,
                R.drawable.home1300,
                R.drawable.home1400,
                R.drawable.home1500,
                R.drawable.home1600,
                R.drawable.home1700,
                R.drawable.home1800,
                R.drawable.home1900,
                R.drawable.home2000,
        };

        for(int page=0;page<4;page++){
            View subView=View.inflate(context,R.layout.main_menu_page,null);
            for(int slot=0;slot<4;slot++){
                ImageButton mainMenuImageButton=subView.findViewById(buttonId[slot]);
                mainMenuImageButton.setOnClickListener(mainMenuIBClick);
                // Worked case: page 2, slot 1 gives 9, so the button uses home1400 and gets the
                // tag "1010", which the listener maps to TeamList.
                int tag=page*4+slot;
                // With four pages of four slots the index runs from 0 to 15.
                if(tag<16){
                    mainMenuImageButton.setBackgroundResource(menuRes[tag]);
                    // menu buttons are tagged 1001..1016
                    tag+=1001;
                    // The tag is stored as a String because the listener reads it back with
                    // Integer.parseInt((String) v.getTag()).
                    mainMenuImageButton.setTag(String.valueOf(tag));
                    mainMenuImageButton.setVisibility(View.VISIBLE);
                }
                else mainMenuImageButton.setVisibility(View.INVISIBLE);
            }
            // Pages are added in order, so page index equals the ScrollLayout screen index used by
            // getCurScreen and snapToScreen.
            mainScroll.addView(subView);
        }

        // The arrows share the listener, so their tags must be numeric strings too; 2001 and 2002
        // are the paging cases.
        findViewById(R.id.functionLeft).setOnClickListener(mainMenuIBClick);
        findViewById(R.id.functionRight).setOnClickListener(mainMenuIBClick);
    }
    /**
     * Dispatches on the view's tag. Codes from 1001 to 1016 are the menu slots; 2001 and 2002 move
     * back or forward one screen.
     */
    private final View.OnClickListener mainMenuIBClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int screenTarget;
            int requestCode=Integer.parseInt((String)v.getTag());
            switch(requestCode){
                case 2002:
                    screenTarget=mainScroll.getCurScreen();
                    // Moves forward one screen only while the current index is below 4.
                    if(screenTarget<4)mainScroll.snapToScreen(++screenTarget);
                    break;
                case 2001:
                    screenTarget=mainScroll.getCurScreen();
                    // Moves back one screen only while the current index is above 0.
                    if(screenTarget>0)mainScroll.snapToScreen(--screenTarget);
                    break;
                case 1001:
                    // Feature screens are opened for a result, with the tag value as the request
                    // code.
                    startActivityForResult(new Intent(context, Register.class),requestCode);
                    break;
                case 1002:
                    // The timetable needs schedule, doctor and general-notice data all loaded in
                    // share. If any one is not ready, an alert says the data is not ready and
                    // nothing opens.
                    if(share.getSchedule.getRequestData().isReady()
                            &&share.getDoctor.getRequestData().isReady()
                            &&share.getGeneralNotice.getRequestData().isReady())
                        startActivityForResult(new Intent(context, Timetable.class),requestCode);
                    else{
                        CommonTool.showAlertMessage(context,"","資料尚未準備完成，可能是網路問題，請稍後再試。");
                    }
                    break;
                case 1003:
                    // Personal records depend only on the schedule data being ready.
                    if(share.getSchedule.getRequestData().isReady())startActivityForResult(new Intent(context, PersonalRecord.class),requestCode);
                    else{
                        CommonTool.showAlertMessage(context,"","資料尚未準備完成，可能是網路問題，請稍後再試。");
                    }
                    break;
                case 1004:
                    startActivityForResult(new Intent(context, BookingReaderSetup.class),requestCode);
                    break;
                case 1005:
                    startActivityForResult(new Intent(context, NewsList.class),requestCode);
                    break;
                case 1006:
                    startActivityForResult(new Intent(context, ClinicRestList.class),requestCode);
                    break;
                case 1007:
                    startActivityForResult(new Intent(context, Classroom.class),requestCode);
                    break;
                case 1008:
                    startActivityForResult(new Intent(context, SpecialList.class),requestCode);
                    break;
                case 1009:
                    // Opens a fixed web address in an external viewer with FLAG_ACTIVITY_NEW_TASK,
                    // using startActivity rather than a request code.
                    Intent qrCodeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://web.hospital.example/PhrApp"));
                    qrCodeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(qrCodeIntent);
                    break;
                case 1010:
                    startActivityForResult(new Intent(context, TeamList.class),requestCode);
                    break;
                case 1011:
                    startActivityForResult(new Intent(context, FloorGuide.class),requestCode);
                    break;
                case 1012:
                    // Dials the booking number taken from the memo data in share, with no
                    // readiness check like the one for 1002 and 1003.
                    CommonTool.callThePhone(context,share.getMemo.getRequestData().getAppMemoItem().getBookingphone());
                    break;
                case 1013:
                    startActivityForResult(new Intent(context, FansClub.class),requestCode);
                    break;
                case 1014:
                    startActivityForResult(new Intent(context, OfficialWeb.class),requestCode);
                    break;
                case 1015:
                    startActivityForResult(new Intent(context, Map.class),requestCode);
                    break;
                case 1016:
                    startActivityForResult(new Intent(context, SystemInfo.class),requestCode);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home both raise a confirmation dialog instead of leaving at once.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu.this);
            builder.setTitle("離開？");
            builder.setMessage(String.format(Locale.TAIWAN,"請問是否離開%s?",getString(R.string.app_name)));
            builder.setPositiveButton("確定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button ends the menu; it sets RESULT_OK with an
                            // empty Intent before finishing. Cancel just closes the dialog.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    });
            builder.setNegativeButton("取消",null);
            builder.show();
            // pass a harmless key on so the default back handling does not run
            keyCode = KeyEvent.KEYCODE_0;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only logs the request code and how many permissions were granted.
     */
    @Override
    public void onPermissionsGranted(final int requestCode, final List<String> perms) {
        // Some permissions have been granted
        Log.d(getPackageName(),"onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(final int requestCode, final List<String> perms) {
        // Some permissions have been denied
    }

    /**
     * Writes "0" under the given permission name in the private "common" preferences, applied
     * asynchronously.
     */
    private void setPermissionsPass(String deniedPermission) {
        SharedPreferences mySharedPreferences = getSharedPreferences("common", MODE_PRIVATE);
        SharedPreferences.Editor ed=mySharedPreferences.edit();
        ed.putString(deniedPermission, "0");
        ed.apply();
    }
}
