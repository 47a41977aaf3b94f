/*
 * Shows a map with two fixed markers and zooms the camera to the first one. The map loads
 * asynchronously: onMapReady runs once the fragment hands over a GoogleMap, and all markers are
 * added there. The Back and Home keys close the screen.
 */
package com.jaltemex.hospitalregister.function;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jaltemex.hospitalregister.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Map extends FragmentActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // If the layout has no map fragment, getMapAsync is never called and no markers are
        // placed.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Public with a single View parameter, which is the shape Android requires for an
     * android:onClick handler set in a layout.
     */
    public void returnToMenu(View view) {
        backToMenu();
    }

    protected void backToMenu() {
        finish();
    }

    /**
     * 攔截按鍵事件
     *
     * @param keyCode 鍵號
     * @param event   事件
     * @return 是否有執行事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // After finishing, the key code is replaced with an ordinary one, so the superclass
            // does not also apply its own Back handling to this event.
            backToMenu();
            // 改以一般按鍵交給父類別處理
            keyCode = KeyEvent.KEYCODE_0;
        }
        return super.onKeyDown(keyCode, event);
    }

    // map
    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng latLng = new LatLng(24.961253, 121.226985);
        String title = "示範醫院";
        String snippet = "100範例市範例區範例路1號";
        addMarker(googleMap, latLng, title, snippet);

        LatLng parkingLatLng = new LatLng(24.961731, 121.227366);
        title = "示範醫院特約停車場";
        snippet = "100範例市範例區範例路2號";
        addMarker(googleMap, parkingLatLng, title, snippet);

        // Zoom level 15, centred on the first marker only; the second marker is not the camera
        // target.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    private void addMarker(GoogleMap googleMap, LatLng latLng, String title, String snippet) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).title(title).snippet(snippet);
        googleMap.addMarker(markerOptions);
    }
}
