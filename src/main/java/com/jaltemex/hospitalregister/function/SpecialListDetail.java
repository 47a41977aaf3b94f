/*
 * Shows the page at the link passed in the LINK_STRING extra inside a WebView, behind a loading
 * cover that the page-finished callback hides. A wide viewport with overview mode fits the page to
 * the screen width, and pinch zoom and JavaScript are enabled.
 */
package com.jaltemex.hospitalregister.function;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;

public class SpecialListDetail extends CommonFunctionCallBackActivity {

    /**
     * Intent extra key shared with the list screen that starts this one.
     */
    public final static String LINK_STRING = "link string";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.special_list_detail);
        FrameLayout adFL = findViewById(R.id.adlayout);
        adFL.addView(adView);
        showCover("", "載入中...");


        WebView view = findViewById(R.id.base);
        view.setBackgroundColor(Color.TRANSPARENT); // 背景透明
        // A scale of 0 leaves the initial zoom to the WebView default, which with overview mode
        // shows the page fitted to the screen width.
        view.setInitialScale(0);
        WebSettings settings = view.getSettings();


        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);		//內建縮放控制
        settings.setSupportZoom(true);				//可放大縮小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);

        view.setVisibility(View.VISIBLE);
        view.setWebViewClient(new MyWebViewClient());
        // The client is set before loading so that onPageFinished fires for this page.
        view.loadUrl(getIntent().getStringExtra(LINK_STRING));
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Called for each finished page load, including links followed within the view.
            hideCover();
        }

    }

}
