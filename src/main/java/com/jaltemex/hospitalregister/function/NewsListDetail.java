package com.jaltemex.hospitalregister.function;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;

/**
 * Shows the content of the news item that NewsList passes in the "news content string" extra.
 */
public class NewsListDetail extends CommonFunctionCallBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list_detail);

        TextView contentTV = findViewById(R.id.contentTV);
        // The key must match the one NewsList puts the content under.
        contentTV.setText(getIntent().getStringExtra("news content string"));
    }
}
