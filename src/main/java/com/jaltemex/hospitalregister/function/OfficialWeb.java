package com.jaltemex.hospitalregister.function;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltemex.hospitalregister.R;

/**
 * Shows the hospital's official web site in the web view, as SpecialListDetail shows a link.
 */
public class OfficialWeb extends SpecialListDetail {

    /**
     * The real address is not known, so this is an example address.
     */
    public final static String OFFICIAL_WEB_URL = "https://sample-clinic-register.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(LINK_STRING, OFFICIAL_WEB_URL);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.titleTV)).setText("官方網站");
    }
}
