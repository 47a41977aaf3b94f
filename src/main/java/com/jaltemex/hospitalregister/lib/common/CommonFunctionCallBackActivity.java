package com.jaltemex.hospitalregister.lib.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 各功能畫面的共同父類別: context, share, 廣告區與進度畫面.
 */
public class CommonFunctionCallBackActivity extends AppCompatActivity {
    protected Context context;
    protected ApplicationShare share;
    protected View adView;
    private AlertDialog cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        share = (ApplicationShare) getApplication();
        // The banner came from an ad service, which is not rebuilt here: an empty view keeps its
        // place, and takes no room.
        adView = new FrameLayout(this);
    }

    /**
     * 顯示進度畫面, 直到 hideCover; 使用者可按返回鍵關閉.
     */
    protected void showCover(String title, String message) {
        hideCover();
        cover = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setView(new ProgressBar(this))
                .show();
    }

    /**
     * 隱藏進度畫面; 沒有顯示時不做任何事.
     */
    protected void hideCover() {
        if (cover != null) {
            cover.dismiss();
            cover = null;
        }
    }

    /**
     * 回上頁 (layout 的返回鍵以 android:onClick 呼叫).
     */
    public void returnToMenu(View v) {
        finish();
    }
}
