/*
 * Lists the team's doctors from the shared memo data. Each row has three buttons that show one of
 * the doctor's speciality, experience or education images. Row state lives in TeamShowItem
 * wrappers built once from the team list. A button click sets exactly one of the item's three
 * flags and calls show with that row's index, which installs a new adapter scrolled to that row.
 * dataItems persists across these calls, so every row keeps its selection, and a row with no flag
 * set hides its profile image.
 */
package com.jaltemex.hospitalregister.function;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;
import com.jaltemex.hospitalregister.lib.common.LoadImageHelper;
import com.jaltemex.hospitalregister.lib.common.data.TeamItem;
import com.jaltemex.hospitalregister.lib.common.data.TeamShowItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TeamList extends CommonFunctionCallBackActivity {
	
	/**
	 * Null until the first show call builds it; it is kept after that so button selections survive
	 * each rebuild.
	 */
	private List<TeamShowItem> dataItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_list);

        FrameLayout adFL = findViewById(R.id.adlayout);
        adFL.addView(adView);

        show(0);
	}

	/**
	 * Rebuilds the list adapter and scrolls to the given position, which is 0 on first display.
	 */
	private void show(int position) {
		ArrayList<TeamShowItem> items = new ArrayList<>();
		// Only the first call creates the wrappers, all with no image selected; later calls skip
		// this and reuse them.
		if (dataItems == null) {
			for (TeamItem teamItem : share.getMemo.getRequestData().getAppMemoItem().getTeamlist()) {
				TeamShowItem showItem = new TeamShowItem();
				showItem.setTeamItem(teamItem);
				showItem.setP1(false);
				showItem.setP2(false);
				showItem.setP3(false);
				items.add(showItem);
			}
			dataItems = items;
		}
		RecyclerView view = findViewById(R.id.base);
		view.setHasFixedSize(true);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
		// The scroll target is set before the adapter, so the new list opens at the clicked row
		// instead of at the top.
		layoutManager.scrollToPosition(position);
		view.setLayoutManager(layoutManager);
		view.setAdapter(new BaseRecycleViewAdapter());

	}
	
	private class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Drawable avatarPlaceholderDrawable = TeamList.this.getResources().getDrawable(R.mipmap.team01photo);
        /**
         * The avatar's target width comes from the placeholder image, which is also shown while
         * the avatar loads.
         */
        private final int avatarWidth = avatarPlaceholderDrawable.getIntrinsicWidth();
        /**
         * The profile target width comes from this image.
         */
        private final int profileWidth = TeamList.this.getResources().getDrawable(R.mipmap.live06).getIntrinsicWidth();

        public BaseRecycleViewAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
				View view = layoutInflater.inflate(R.layout.team_list_item, parent, false);
				return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ViewHolder vh = (ViewHolder) holder;
			TeamShowItem item = dataItems.get(position);
			TeamItem teamItem = item.getTeamItem();
			vh.deptNameTV.setText(teamItem.getDeptName());
			vh.titleTV.setText(teamItem.getTitle());
			vh.nameTV.setText(teamItem.getDocName());

			// Each button carries the row's item, so its listener changes that item rather than
			// whichever item the recycled holder showed before.
			vh.pic1IB.setTag(item);
			vh.pic2IB.setTag(item);
			vh.pic3IB.setTag(item);
			// Selecting one button clears the other two, so at most one flag is set. The list is
			// then rebuilt at this row's index to redraw it.
			vh.pic1IB.setOnClickListener(v -> {
				TeamShowItem t = (TeamShowItem) v.getTag();
				t.setP1(true);
				t.setP2(false);
				t.setP3(false);
				TeamList.this.show(TeamList.this.dataItems.indexOf(t));
			});
			vh.pic2IB.setOnClickListener(v -> {
				TeamShowItem t = (TeamShowItem) v.getTag();
				t.setP1(false);
				t.setP2(true);
				t.setP3(false);
				TeamList.this.show(TeamList.this.dataItems.indexOf(t));
			});
			vh.pic3IB.setOnClickListener(v -> {
				TeamShowItem t = (TeamShowItem) v.getTag();
				t.setP1(false);
				t.setP2(false);
				t.setP3(true);
				TeamList.this.show(TeamList.this.dataItems.indexOf(t));
			});

			// The buttons' selected state mirrors the flags, which marks the chosen button.
			vh.pic1IB.setSelected(item.isP1());
			vh.pic2IB.setSelected(item.isP2());
			vh.pic3IB.setSelected(item.isP3());

			// The chosen flag names the image to show; with no flag set the name stays null and
			// the profile image is hidden.
			String pngName = null;
			if (item.isP1()) {
				pngName = teamItem.getSpeciality();
			} else if (item.isP2()) {
				pngName = teamItem.getExperience();
			} else if (item.isP3()) {
				pngName = teamItem.getEducation();
			}
			/////////////設定醫生頭貼//////////////
			String pngImageName = String.format(Locale.TAIWAN, "%s.jpg", teamItem.getPictureID());
			//載入圖片
			String filePath = TeamList.this.getFilesDir() + "/doctor/" + pngImageName; //檢查本地有無圖片
			// The avatar name is the picture ID plus .jpg, so ID 12 gives 12.jpg; a copy in the
			// app's doctor folder is used before the remote path.
			String urlPath = "https://assets.example/team/clinic/" + pngImageName;
			File pictureFile = new File(filePath);
			if (pictureFile.exists())
				LoadImageHelper.load(pictureFile, avatarWidth, 0, vh.avatarIV, avatarPlaceholderDrawable);
			else
				LoadImageHelper.load(urlPath, avatarWidth, 0, vh.avatarIV, avatarPlaceholderDrawable);
			if (pngName != null) {
				//載入圖片(所選項目的內容)
				filePath = TeamList.this.getFilesDir() + "/doctor/" + pngName; //檢查本地有無圖片
				// The selected image name is used as is, with no extension added, and is also
				// looked up locally first; no placeholder is given for it.
				urlPath = "https://assets.example/team/clinic/" + pngName;
				pictureFile = new File(filePath);
				if (pictureFile.exists())
					LoadImageHelper.load(pictureFile, profileWidth, 0, vh.profileIV);
				else
					LoadImageHelper.load(urlPath, profileWidth, 0, vh.profileIV);

				vh.profileIV.setVisibility(View.VISIBLE);
			} else {
				// GONE removes the profile image's space, so unselected rows collapse.
				vh.profileIV.setVisibility(View.GONE);
			}
        }

        @Override
        public int getItemCount() {
            return dataItems.size();
        }

		/**
		 * Holds the row's views, looked up once per inflated layout.
		 */
		private class ViewHolder extends RecyclerView.ViewHolder {
			TextView deptNameTV;
			ImageView avatarIV;
			TextView titleTV;
			TextView nameTV;
			ImageButton pic1IB;
			ImageButton pic2IB;
			ImageButton pic3IB;
			ImageView profileIV;

			ViewHolder(View view) {
				super(view);
				deptNameTV = view.findViewById(R.id.deptNameTV);
				avatarIV = view.findViewById(R.id.avatarIV);
				titleTV = view.findViewById(R.id.titleTV);
				nameTV = view.findViewById(R.id.nameTV);
				pic1IB = view.findViewById(R.id.pic1IB);
				pic2IB = view.findViewById(R.id.pic2IB);
				pic3IB = view.findViewById(R.id.pic3IB);

				profileIV = view.findViewById(R.id.profileIV);
			}
        }
    }
}
