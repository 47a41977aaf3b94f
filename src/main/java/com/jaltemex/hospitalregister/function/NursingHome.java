/*
 * Shows a nursing home's information in three tabs chosen by image buttons in the function area.
 * Tab 0 is a fixed list of images, tab 1 is a list of title rows that expand into image rows, and
 * tab 2 is a map with one marker. onCreate builds the item lists for tabs 0 and 1 once, in
 * prepareData. showFunc then picks the list for funcIndex, turns expanded titles into image rows,
 * and attaches a fresh adapter that reads dataItems. Clicking a title flips its expand flag and
 * calls showFunc again, scrolled to that title.
 */
package com.jaltemex.hospitalregister.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonTool;
import com.jaltemex.hospitalregister.lib.common.LoadImageHelper;
import com.jaltemex.hospitalregister.lib.common.data.NursingHomeShowItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class NursingHome extends FragmentActivity implements OnMapReadyCallback {
    /**
     * The activity itself, used as the Context for the layout manager and the phone call.
     */
    private final Context context = this;
    /**
     * Selected tab: 0 and 1 index funcDataList, and 2 means the map. It is derived from the button
     * tag minus 3001.
     */
    private int funcIndex = 0;
    /**
     * Holds one list per list tab, in tab order: index 0 is about and index 1 is visit. The map
     * tab has no entry and is never looked up here.
     */
    private final List<List<NursingHomeShowItem>> funcDataList = new ArrayList<>();
    /**
     * Rows the adapter is currently showing; showFunc replaces this whole reference on each call.
     */
    private List<NursingHomeShowItem> dataItems = new ArrayList<>();
    private RecyclerView base;
    private LinearLayout mapLayout;
    private ImageButton lastFuncIB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.nursing_home);

        this.base = this.findViewById(R.id.base);
        this.mapLayout = this.findViewById(R.id.mapLayout);

        LinearLayout ll = this.findViewById(R.id.functionArea);
        // Tag "3001" maps to funcIndex 0, so marking this button selected keeps the highlight in
        // step with the initial tab.
        ImageButton ib = ll.findViewWithTag("3001");
        ib.setSelected(true);
        this.lastFuncIB = ib;

        // The map fragment may be absent from the layout; when present, onMapReady runs later,
        // asynchronously.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // Must run before showFunc, which indexes funcDataList by funcIndex.
        this.prepareData();
        this.showFunc(0);
    }

    /**
     * 按下回上頁按鍵
     *
     * @param v Returns button
     */
    public void returnToMenu(View v) {
        this.backToMenu();
    }

    /**
     * 回上頁, 宣告finish此頁面回到menu
     */
    protected void backToMenu() {
        finish();
    }

    /**
     * 接收android系統按鍵
     *
     * @param keyCode keyCode
     * @param event   Event
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home both close the page. The key code is then swapped so the superclass no
        // longer receives the original back/home code.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            this.backToMenu();
            keyCode = KeyEvent.KEYCODE_0;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 功能鍵按下
     *
     * @param v getTag by ImageButton
     */
    public void funcBtnClick(final View v) {
        this.lastFuncIB.setSelected(false);
        final ImageButton funcIB = (ImageButton) v;
        funcIB.setSelected(true);
        this.lastFuncIB = funcIB;
        // Tag "3002" gives index 1 and "3003" gives index 2 (map). A tag that isn't a numeric
        // String throws here.
        this.funcIndex = Integer.parseInt((String) v.getTag()) - 3001;

        // Switching tabs always starts at the top of the list.
        this.showFunc(0);
    }

    /**
     * Adds entries in tab order so that funcDataList.get(funcIndex) returns the right list.
     */
    private void prepareData() {
        // About
        final int[] aboutImgResID = new int[]{R.mipmap.nursing_home_about_01, R.mipmap.nursing_home_about_02, R.mipmap.nursing_home_about_03, R.mipmap.nursing_home_about_04, R.mipmap.nursing_home_about_05};
        final List<NursingHomeShowItem> aboutDataList = new ArrayList<>();
        // Static Image
        for (final int resID : aboutImgResID) {
            final NursingHomeShowItem item = new NursingHomeShowItem();
            // Type 0 is a plain image row, drawn by ViewHolderImg.
            item.setType(0);
            item.setResId(resID);
            aboutDataList.add(item);
        }
        // CallThePhone
        final NursingHomeShowItem aboutPhoneItem = new NursingHomeShowItem();
        // Type 1 is a phone row; tapping it places a call.
        aboutPhoneItem.setType(1);
        aboutPhoneItem.setResId(R.mipmap.nursing_home_about_06);
        aboutDataList.add(aboutPhoneItem);

        this.funcDataList.add(aboutDataList);

        //visit
        final List<Integer> mainImgResID = Arrays.asList(
                R.drawable.nursing_home_visit_0100
                , R.drawable.nursing_home_visit_0200
                , R.drawable.nursing_home_visit_0300
                , R.drawable.nursing_home_visit_0400
                , R.drawable.nursing_home_visit_0500
                , R.drawable.nursing_home_visit_0600
                , R.drawable.nursing_home_visit_0700
        );

        final List<List<Integer>> expandImgResIDList = new ArrayList<>();
        // Number of expansion images per title, in the same order as mainImgResID. It must have at
        // least as many entries as that list.
        final int[] expandImgCount = new int[]{1, 1, 4, 4, 4, 3, 2};
        for (int i = 0; i < mainImgResID.size(); i++) {
            final int thisExpandImgResIDCount = expandImgCount[i];

            final List<Integer> thisExpandImgResID = new ArrayList<>();
            for (int j = 0; j < thisExpandImgResIDCount; j++) {
                // Image numbering starts at 03. For example, the third title (i=2) with j=0..3
                // gives nursing_home_visit_03_03 through nursing_home_visit_03_06.
                final String fileName = String.format(Locale.TAIWAN, "nursing_home_visit_%02d_%02d", i + 1, j + 3);
                // getIdentifier returns 0 when no mipmap with that name exists.
                @SuppressLint("DiscouragedApi") final int resID = this.getResources().getIdentifier(fileName, "mipmap", this.getPackageName());
                thisExpandImgResID.add(resID);
            }

            expandImgResIDList.add(thisExpandImgResID);
        }

        final List<NursingHomeShowItem> visitDataList = new ArrayList<>();
        for (int i = 0; i < mainImgResID.size(); i++) {
            final NursingHomeShowItem titleItem = new NursingHomeShowItem();
            // Type 2 is an expandable title; its images are attached to it rather than stored as
            // separate rows.
            titleItem.setType(2);
            titleItem.setResId(mainImgResID.get(i));
            titleItem.setExpandImgList(expandImgResIDList.get(i));

            visitDataList.add(titleItem);
        }

        // CallThePhone
        final NursingHomeShowItem visitPhoneItem = new NursingHomeShowItem();
        visitPhoneItem.setType(1);
        visitPhoneItem.setResId(R.drawable.nursing_home_visit_0800);
        visitDataList.add(visitPhoneItem);

        // The stored visit list keeps only titles and the trailing phone row; image rows are added
        // at display time.
        this.funcDataList.add(visitDataList);
    }

    /**
     * 顯示功能
     *
     * @param position int position
     */
    private void showFunc(final int position) {
        // Both areas are hidden first, so exactly one of them ends up visible.
        this.base.setVisibility(View.GONE);
        this.mapLayout.setVisibility(View.GONE);
        if (this.funcIndex != 2) {
            this.base.setVisibility(View.VISIBLE);
            // For tab 0, the stored list itself becomes dataItems.
            this.dataItems = this.funcDataList.get(this.funcIndex);
            // A new list is built on every call, so the stored visit list is never changed. Each
            // expanded title is followed by its images. For example, with only the third title
            // expanded: 3 titles, 4 images, 4 more titles and the phone row, giving 12 rows.
            if (this.funcIndex == 1) {
                final List<NursingHomeShowItem> finalDataItems = new ArrayList<>();
                for (final NursingHomeShowItem item : this.dataItems) {
                    finalDataItems.add(item);
                    if (item.isExpand()) {
                        for (final int resID : item.getExpandImgList()) {
                            final NursingHomeShowItem imgItem = new NursingHomeShowItem();
                            imgItem.setType(0);
                            imgItem.setResId(resID);
                            finalDataItems.add(imgItem);
                        }
                    }
                }
                this.dataItems = finalDataItems;
            }

            // Same view as base.
            final RecyclerView rv = this.findViewById(R.id.base);
            rv.setHasFixedSize(true);

            final LinearLayoutManager llm = new LinearLayoutManager(this.context);
            // Set before the manager is attached, so the new list opens with row "position" at the
            // top; after a title click that is the title itself.
            llm.scrollToPositionWithOffset(position, 0);
            rv.setLayoutManager(llm);

            // A new adapter replaces the old one instead of notifying changes, because the row
            // count and types may both change.
            rv.setAdapter(new BaseRecycleViewAdapter());
        } else {
            this.mapLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        final LatLng position = new LatLng(24.958203, 121.226682);
        // Places a single fixed marker, then animates the camera to zoom level 15 centred on it.
        this.addMarker(googleMap, position, "示範照護中心", "示範區範例路1號");
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }

    private void addMarker(final GoogleMap googleMap, final LatLng position, final String title, final String address) {
        MarkerOptions markerOpt = new MarkerOptions();
        markerOpt.position(position)
                .title(title)
                .snippet(address);
        googleMap.addMarker(markerOpt);
    }

    private class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder rvh;

            //建立出自定義的ViewHolder類別物件
            View view;
            // viewType is the item type from getItemViewType. Any type other than 0 or 2 gets the
            // phone layout.
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.nursing_home_img_item, parent, false);
                    rvh = new ViewHolderImg(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.nursing_home_title_item, parent, false);
                    rvh = new ViewHolderTitle(view);
                    break;
                default:
                    view = inflater.inflate(R.layout.nursing_home_phone_item, parent, false);
                    rvh = new ViewHolderPhone(view);
                    break;
            }

            return rvh;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Indexes the current dataItems, which always matches getItemCount.
            final NursingHomeShowItem item = NursingHome.this.dataItems.get(position);

            switch (item.getType()) {
                case 2:
                    final ViewHolderTitle tvh = (ViewHolderTitle) holder;

                    tvh.titleIB.setBackgroundResource(item.getResId());
                    tvh.titleIB.setSelected(item.isExpand());
                    // The item is stored on the button, so the click handler works on the item
                    // bound last, not on a position captured earlier.
                    tvh.titleIB.setTag(item);
                    tvh.titleIB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            final NursingHomeShowItem item = (NursingHomeShowItem) v.getTag();
                            // Toggling and then calling showFunc rebuilds the flattened list.
                            // indexOf finds the title's row in the current list so the rebuilt
                            // list scrolls back to it.
                            item.setExpand(!item.isExpand());
                            final int position = NursingHome.this.dataItems.indexOf(item);
                            NursingHome.this.showFunc(position);
                        }
                    });
                    break;
                case 1:
                    final ViewHolderPhone pvh = (ViewHolderPhone) holder;
                    pvh.phoneIB.setBackgroundResource(item.getResId());
                    pvh.phoneIB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calls CommonTool with a fixed number, whatever the item.
                            CommonTool.callThePhone(NursingHome.this.context, "0900000000");
                        }
                    });
                    break;
                case 0:
                    final ViewHolderImg ivh = (ViewHolderImg) holder;
                    // Image loading is handed to LoadImageHelper with the stored resource ID.
                    LoadImageHelper.load(item.getResId(), ivh.imgIV);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return NursingHome.this.dataItems.size();
        }

        @Override
        public int getItemViewType(final int position) {
            // Returning the item type keeps onCreateViewHolder's layout choice consistent with the
            // casts in onBindViewHolder.
            return NursingHome.this.dataItems.get(position).getType();
        }

        private class ViewHolderTitle extends RecyclerView.ViewHolder {
            ImageButton titleIB;

            ViewHolderTitle(final View v) {
                super(v);
                this.titleIB = v.findViewById(R.id.titleIB);
            }
        }

        private class ViewHolderPhone extends RecyclerView.ViewHolder {
            ImageButton phoneIB;

            ViewHolderPhone(final View v) {
                super(v);
                this.phoneIB = v.findViewById(R.id.phoneIB);
            }
        }

        private class ViewHolderImg extends RecyclerView.ViewHolder {
            ImageView imgIV;

            ViewHolderImg(final View v) {
                super(v);
                this.imgIV = v.findViewById(R.id.imgIV);
            }
        }
    }
}
