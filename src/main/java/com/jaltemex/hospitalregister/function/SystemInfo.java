/*
 * One screen that, after the shared base setup, inflates the system_info layout and writes a
 * single version line into its text view.
 */
package com.jaltemex.hospitalregister.function;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltemex.hospitalregister.BuildConfig;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;

import java.util.Locale;

/**
 * Shows the app's version name and version code.
 */
public class SystemInfo extends CommonFunctionCallBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_info);

        TextView versionTV = findViewById(R.id.versionTV);
        // BuildConfig values are fixed at build time, so a version name "1.2" with code 7 shows as
        // "版本 1.2 (7)".
        versionTV.setText(String.format(Locale.TAIWAN, "版本 %s (%d)", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
    }
}
