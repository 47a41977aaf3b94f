/*
 * Serves as a launch screen: it shows the activity_main layout, stores the application object cast
 * to ApplicationShare, opens MainMenu, then finishes itself so that Back from MainMenu does not
 * come back here.
 */
package com.jaltemex.hospitalregister;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltemex.hospitalregister.lib.common.ApplicationShare;

/**
 * 這個是為開機畫面而生 進入Main Menu
 *
 */
public class MainActivity extends AppCompatActivity {
  protected ApplicationShare share;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    share = (ApplicationShare)getApplication();

    startActivity(new Intent(this,MainMenu.class));
    finish();
  }
}
