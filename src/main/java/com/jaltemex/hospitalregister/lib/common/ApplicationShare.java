/*
 * Process-wide object created once when the app starts. It sets up reminders with the saved push
 * id, starts Firebase and the push helper, then creates four data loaders and starts each one's
 * getData. Screens reach these public fields through their base activity, which casts
 * getApplication() to this class.
 */
package com.jaltemex.hospitalregister.lib.common;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import com.jaltemex.hospitalregister.lib.common.remind.FCMHelper;
import com.jaltemex.hospitalregister.lib.common.remind.RemindHelper;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetClinicRestList;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetDoctor;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetGeneralNotice;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetMemo;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetNews;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetRegister;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetSchedule;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetSpecial;

/**
 * 全App共用的資料: 提醒與各項資料讀取.
 */
public class ApplicationShare extends Application {
    /**
     * Built first, because the lines after it give it the saved push id.
     */
    public RemindHelper remindHelper;
    public GetSchedule getSchedule;
    public GetDoctor getDoctor;
    public GetGeneralNotice getGeneralNotice;
    public GetMemo getMemo;
    // These four are created by the screens that use them, on first use.
    public GetClinicRestList getClinicRestList;
    public GetNews getNews;
    public GetSpecial getSpecial;
    public GetRegister getRegister;

    @Override
    public void onCreate() {
        super.onCreate();
        remindHelper = new RemindHelper(this);
        // FCMHelper keeps the last push token here; before the first one arrives the id is "".
        SharedPreferences pref = getSharedPreferences("RemindPlst", MODE_PRIVATE);
        remindHelper.setPushID(pref.getString("token", ""));

        // Initialized before FCMHelper is constructed, so any Firebase call that helper makes
        // finds a default app.
        FirebaseApp.initializeApp(this);
        new FCMHelper(this);

        // Each loader's getData runs right after it is constructed; GetMemo is the only one here
        // that receives the Application as a Context.
        getMemo = new GetMemo(this);
        getMemo.getData();
        getSchedule = new GetSchedule();
        getSchedule.getData();
        getDoctor = new GetDoctor();
        getDoctor.getData();
        getGeneralNotice = new GetGeneralNotice();
        getGeneralNotice.getData();
    }
}
