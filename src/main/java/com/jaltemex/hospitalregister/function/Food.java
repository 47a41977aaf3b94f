/*
 * Shows a fixed vertical list of three food images followed by one call button, with no network
 * data. show() gives each row an integer type (0 for an image, 1 for the button) and a resource
 * id. The adapter uses that same integer both to choose the row layout and to decide how the row
 * is bound. Tapping the button starts a phone call through CommonTool.
 */
package com.jaltemex.hospitalregister.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;
import com.jaltemex.hospitalregister.lib.common.CommonTool;
import com.jaltemex.hospitalregister.lib.common.LoadImageHelper;
import com.jaltemex.hospitalregister.lib.common.data.FoodShowItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Food extends CommonFunctionCallBackActivity {

    private List<FoodShowItem> dataItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food);

        show();
    }

    private void show() {
        // Built in a local list and assigned to the field only once complete, before the adapter
        // that reads it is attached.
        List<FoodShowItem> dataItems = new ArrayList<>();
        List<Integer> allResID = Arrays.asList(
                R.mipmap.food_01,
                R.mipmap.food_02,
                R.mipmap.food_03
        );
        // Each resource id here becomes one image row, in this order, so adding an id adds a row
        // with no other change.
        for (int resId : allResID) {
            FoodShowItem dataItem = new FoodShowItem();
            dataItem.setType(0);
            dataItem.setResId(resId);
            dataItems.add(dataItem);
        }

        // Appended after the loop so the call button is always the last row.
        FoodShowItem dataItem = new FoodShowItem();
        dataItem.setType(1);
        dataItem.setResId(R.drawable.food_04_00);
        dataItems.add(dataItem);

        this.dataItems = dataItems;
        RecyclerView recyclerView = findViewById(R.id.base);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new BaseRecycleViewAdapter());
    }

    private class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public BaseRecycleViewAdapter() {
            super();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Any type other than 0 falls through to the phone layout, so the cast in
            // onBindViewHolder for type 1 always matches.
            switch (viewType) {
                case 0: {
                    View view = inflater.inflate(R.layout.food_img_item, parent, false);
                    return new ViewHolderImg(view);
                }
                case 1:
                default: {
                    View view = inflater.inflate(R.layout.food_phone_item, parent, false);
                    return new ViewHolderPhone(view);
                }
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            FoodShowItem dataItem = dataItems.get(position);
            switch (dataItem.getType()) {
                case 0: {
                    ViewHolderImg curHolder = (ViewHolderImg) holder;
                    // Image rows load their picture through LoadImageHelper, while the button row
                    // below sets its resource directly as a background.
                    LoadImageHelper.load(dataItem.getResId(), curHolder.imgIV);
                    break;
                }
                case 1: {
                    ViewHolderPhone curHolder = (ViewHolderPhone) holder;
                    curHolder.phoneIB.setBackgroundResource(dataItem.getResId());
                    // A new listener is set on each bind, replacing any listener left on a
                    // recycled button. The number dialled is fixed and is not taken from the row.
                    curHolder.phoneIB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonTool.callThePhone(context, "0312345678");
                        }
                    });
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return dataItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type stored on each row is the view type, which ties getItemViewType,
            // onCreateViewHolder and onBindViewHolder to the same values 0 and 1.
            return dataItems.get(position).getType();
        }

        private class ViewHolderImg extends RecyclerView.ViewHolder {
            ImageView imgIV;

            ViewHolderImg(View itemView) {
                super(itemView);
                imgIV = itemView.findViewById(R.id.imgIV);
            }
        }

        private class ViewHolderPhone extends RecyclerView.ViewHolder {
            ImageButton phoneIB;

            ViewHolderPhone(View itemView) {
                super(itemView);
                phoneIB = itemView.findViewById(R.id.phoneIB);
            }
        }
    }
}
