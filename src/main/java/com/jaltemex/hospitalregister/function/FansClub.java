package com.jaltemex.hospitalregister.function;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltemex.hospitalregister.R;

/**
 * Shows the hospital's fans page in the web view, as SpecialListDetail shows a link.
 */
public class FansClub extends SpecialListDetail {

    /**
     * The real address is not known, so this is an example address.
     */
    public final static String FANS_CLUB_URL = "https://sample-clinic-register.example/fans";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(LINK_STRING, FANS_CLUB_URL);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.titleTV)).setText("粉絲專頁");
    }
}
