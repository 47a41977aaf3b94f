/*
 * Lists special service titles from the shared getSpecial holder. It shows already loaded data at
 * once, or fetches it behind a loading cover. Tapping a row's title opens SpecialListDetail with
 * that item's link.
 */
package com.jaltemex.hospitalregister.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;
import com.jaltemex.hospitalregister.lib.common.CommonTool;
import com.jaltemex.hospitalregister.lib.common.data.SpecialItem;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetSpecial;

import java.util.ArrayList;
import java.util.List;

public class SpecialList extends CommonFunctionCallBackActivity {

	private List<SpecialItem> dataItems = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_list);
        FrameLayout adFL = findViewById(R.id.adlayout);
        adFL.addView(adView);

		// Data that is already ready is shown at once without a fetch, so returning to this screen
		// does not reload it.
		if (share.getSpecial == null) share.getSpecial = new GetSpecial();
		if (share.getSpecial.getRequestData() != null && share.getSpecial.getRequestData().isReady()) {
			show();
		} else {
			showCover("", getString(R.string.data_loading_msg));
			share.getSpecial.getData(new GetSpecial.Callback() {
				@Override
				public void getSpecialDidFinish(boolean success) {
					// On failure an alert is shown and the loading cover remains.
					if (success) {
						show();
						hideCover();
					} else {
						CommonTool.showAlertMessage(context, "", "發生不明錯誤，可能是網路問題，請稍後在試。");
					}
				}
			});
		}

	}

	private void show() {
		// The adapter's count and bind read this field, so it must be set before the adapter is
		// installed.
		dataItems = share.getSpecial.getRequestData().getSpecialItems();
		RecyclerView view = findViewById(R.id.base);
		view.setHasFixedSize(true);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
		view.setLayoutManager(layoutManager);
		view.setAdapter(new BaseRecycleViewAdapter());
	}

	/**
	 * Every row uses the same layout, so no view types are needed.
	 */
	private class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * The title's maximum width is the intrinsic width of this image.
		 */
		private final int titleMaxWidth = context.getResources().getDrawable(R.mipmap.special_service_01, getTheme()).getIntrinsicWidth();

		public BaseRecycleViewAdapter() {
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			View view = layoutInflater.inflate(R.layout.special_list_item, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ViewHolder vh = (ViewHolder) holder;
			SpecialItem item = dataItems.get(position);
			vh.titleTV.setText(item.getTitle());
			// Caps the title width so long titles wrap within the reference image's width.
			vh.titleTV.setMaxWidth(titleMaxWidth);
			// The link is kept in the view's tag so the click handler reads the link of the item
			// currently bound to this row.
			vh.titleTV.setTag(item.getLink());
			vh.titleTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, SpecialListDetail.class);
					intent.putExtra(SpecialListDetail.LINK_STRING, (String) v.getTag());
					// The detail screen reads the link from the LINK_STRING extra.
					startActivityForResult(intent, 0);
				}
			});
		}

		@Override
		public int getItemCount() {
			return dataItems.size();
		}

		private class ViewHolder extends RecyclerView.ViewHolder {
			TextView titleTV;

			ViewHolder(View view) {
				super(view);
				titleTV = view.findViewById(R.id.titleTV);
			}
		}
	}
}
