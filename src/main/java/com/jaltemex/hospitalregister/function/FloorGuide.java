/*
 * Lists floor-plan images in a vertical RecyclerView. The image names come from the memo data
 * already held on share.getMemo, and this screen does not fetch it, so that request must have
 * finished before the screen opens. Each row loads its image from a local copy when one exists and
 * from remote storage otherwise, showing a placeholder in the meantime.
 */
package com.jaltemex.hospitalregister.function;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;
import com.jaltemex.hospitalregister.lib.common.LoadImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FloorGuide extends CommonFunctionCallBackActivity {
    private List<String> dataItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floor);

        show();
    }

    private void show() {
        // Arrays.asList wraps the name array as a fixed-size list; the adapter only reads from it.
        dataItems = Arrays.asList(
                share.getMemo.getRequestData().getAppMemoItem().getFloor());
        RecyclerView recyclerview = findViewById(R.id.base);
        recyclerview.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(new BaseRecycleViewAdapter());
    }

    private class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int imgWidth;
        private final Drawable imgPlaceholderDrawable;

        public BaseRecycleViewAdapter() {
            super();
            // The first floor image sets the scale. Its intrinsic width becomes the load width for
            // every row, and a bitmap copy at its own intrinsic size serves as the placeholder
            // while images load.
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.floorguide01);
            imgWidth = drawable.getIntrinsicWidth();
            int imgHeight = drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createScaledBitmap(drawable.getBitmap(),imgWidth,imgHeight,true);
            imgPlaceholderDrawable = new BitmapDrawable(getResources(),bitmap);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.floor_img_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ViewHolder curHolder = (ViewHolder) holder;
            String imageName = dataItems.get(position);
            // The local path and the remote address use the same file name, so a file with that
            // name in the app's doctor folder is used instead of a download.
            String file = getFilesDir() + "/doctor/" + imageName;
            String imageUrl = "https://storage.example/team/hospital/" + imageName;
            File theFile = new File(file);
            // exists() is checked on every bind, so a file that appears later is picked up the
            // next time the row is bound.
            if (theFile.exists()) {
                LoadImageHelper.load(theFile, imgWidth, 0, curHolder.imgIV, imgPlaceholderDrawable);
            } else {
                LoadImageHelper.load(imageUrl, imgWidth, 0, curHolder.imgIV, imgPlaceholderDrawable);
            }
        }

        @Override
        public int getItemCount() {
            return dataItems.size();
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgIV;

            ViewHolder(View itemView) {
                super(itemView);
                imgIV = itemView.findViewById(R.id.imgIV);
            }
        }
    }
}
