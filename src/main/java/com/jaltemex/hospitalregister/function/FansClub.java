package com.jaltemex.hospitalregister.function;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;

/**
 * Shows the hospital's fans page in the web view. The loading cover is removed when the page finishes.
 */
public class FansClub extends CommonFunctionCallBackActivity {

    /**
     * The real address is not known, so this is an example address.
     */
    public final static String FANS_CLUB_URL = "https://sample-clinic-register.example/fans";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_club);
        FrameLayout adFL = findViewById(R.id.adlayout);
        adFL.addView(adView);
        showCover("", "載入中...");

        WebView view = findViewById(R.id.base);
        WebSettings settings = view.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);

        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire more than once, and hideCover may run repeatedly.
                hideCover();
            }
        });
        view.loadUrl(FANS_CLUB_URL);
    }
}
