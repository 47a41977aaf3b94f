/*
 * Shows a clinic register board. A timer refetches register data into the shared getRegister
 * holder every 60 seconds, and each successful fetch rebuilds a RecyclerView. Its rows are one per
 * register item, then a memo row, then a footer row. startSyncData re-arms the timer before each
 * fetch, and onDestroy cancels it through stopSyncData. The loading cover shown in onCreate is
 * hidden only after a successful fetch. The adapter reads dataItems at bind time, so show must
 * replace that list before installing a new adapter.
 */
package com.jaltemex.hospitalregister.function;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;
import com.jaltemex.hospitalregister.lib.common.CommonTool;
import com.jaltemex.hospitalregister.lib.common.LoadImageHelper;
import com.jaltemex.hospitalregister.lib.common.data.RegisterItem;
import com.jaltemex.hospitalregister.lib.common.data.RegisterShowItem;
import com.jaltemex.hospitalregister.lib.common.data.TeamItem;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetRegister;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Register extends CommonFunctionCallBackActivity {

    /**
     * Created lazily by startSyncData and set back to null by stopSyncData; it only carries the
     * delayed refresh callback.
     */
    private Handler mHandler;
    /**
     * Rows currently bound by the adapter, in display order; show replaces the whole list rather
     * than editing it in place.
     */
    private List<RegisterShowItem> dataItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        FrameLayout adFL = findViewById(R.id.adlayout);
        adFL.addView(adView);

        // The header phone button dials the booking number held in the shared memo data, so that
        // data must already be loaded when the button is tapped.
        findViewById(R.id.phoneIB).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTool.callThePhone(context, share.getMemo.getRequestData().getAppMemoItem().getBookingphone());
            }
        });

        // The cover stays up until the first successful fetch; a failed fetch leaves it showing
        // until a later timer run succeeds.
        showCover("", getString(R.string.data_loading_msg));
        startSyncData();
    }

    private void startSyncData() {
        // stopSyncData may have set the handler to null, so it is rebuilt here before scheduling.
        if (mHandler == null) mHandler = new Handler();
        // The next refresh is scheduled before the fetch starts, so refreshes keep coming every 60
        // seconds even when a fetch fails or never calls back.
        mHandler.postDelayed(updateTimer, 60 * 1000);
        // The register holder is shared through share and created on first use; later calls reuse
        // it and its last request data.
        if (share.getRegister == null) share.getRegister = new GetRegister();
        share.getRegister.getData(new GetRegister.Callback() {
            @Override
            public void getRegisterDidFinish(boolean success) {
                // Only a successful fetch redraws the list; on failure the previous rows stay on
                // screen.
                if (success) {
                    show();
                    hideCover();
                }
            }
        });
    }

    /**
     * Each run starts a fetch, and that fetch schedules the next run, which forms the repeating
     * 60-second cycle.
     */
    private final Runnable updateTimer = new Runnable() {
        public void run() {
            startSyncData();
        }
    };

    /**
     * Removes any pending refresh so the timer stops refetching once the activity is destroyed.
     */
    private void stopSyncData() {
        mHandler.removeCallbacks(updateTimer);
        mHandler = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSyncData();
    }

    /**
     * Builds the row list from the shared register data and installs a fresh adapter. For 3
     * register items the list has 5 rows: positions 0 to 2 are data, 3 is the memo and 4 is the
     * footer.
     */
    private void show() {
        ArrayList<RegisterShowItem> items = new ArrayList<>();
        if (share.getRegister.getRequestData().getRegisterItems().size() != 0) {
            for (RegisterItem r : share.getRegister.getRequestData().getRegisterItems()) {
                RegisterShowItem s = new RegisterShowItem();
                s.setType(RegisterShowItem.RegisterShowItemTypeData);
                s.setRegisterItem(r);
                items.add(s);
            }
        }
        {   //註記列
            RegisterShowItem s = new RegisterShowItem();
            s.setType(RegisterShowItem.RegisterShowItemTypeMemo);
            s.setMemo(share.getMemo.getRequestData().getAppMemoItem().getRegisterOn()); //資料出現
            // Only data rows can come before the memo at this point. A size of zero therefore
            // means the fetch returned no register items, and the alternate memo text replaces the
            // first one.
            if (items.size() == 0) //無資料
                s.setMemo(share.getMemo.getRequestData().getAppMemoItem().getRegisterOff());
            items.add(s);
        }
        {   //頁尾列
            // The footer row is always last, whatever the data.
            RegisterShowItem s = new RegisterShowItem();
            s.setType(RegisterShowItem.RegisterShowItemTypeFooter);
            items.add(s);
        }
        // Assigned before the adapter is set, because the adapter's count, type and bind methods
        // all read this field.
        dataItems = items;
        RecyclerView view = findViewById(R.id.base);
        view.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        view.setLayoutManager(layoutManager);
        // A new adapter on every refresh makes the whole list rebind with the new rows.
        view.setAdapter(new BaseRecycleViewAdapter());

    }

    private class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Each placeholder image is shown while its real image loads, and it also supplies the
         * target width passed to the image loader.
         */
        private final Drawable avatarPlaceholderDrawable = getResources().getDrawable(R.mipmap.team01photo);
        private final int avatarWidth = avatarPlaceholderDrawable.getIntrinsicWidth(); //avatar的size

        private final Drawable statusPlaceholderDrawable = getResources().getDrawable(R.mipmap.status0);
        private final int statusWidth = statusPlaceholderDrawable.getIntrinsicWidth(); //status的size

        /**
         * Indexed by getClinicApn in onBindViewHolder, so that value must be 0, 1 or 2.
         */
        private final int[] timeList = {R.mipmap.time0, R.mipmap.time1, R.mipmap.time2};
        private final int[] statusList = {R.mipmap.status1, R.mipmap.status2, R.mipmap.status3};


        public BaseRecycleViewAdapter() {
        }

        /**
         * Chooses the layout from the view type that getItemViewType reports; any type other than
         * footer or data gets the memo layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case RegisterShowItem.RegisterShowItemTypeFooter:
                    return new ViewHolderFooter(layoutInflater.inflate(R.layout.register_footer_item, parent, false));
                case RegisterShowItem.RegisterShowItemTypeData:
                    return new ViewHolderData(layoutInflater.inflate(R.layout.register_data_item, parent, false));
                default: //memo
                    return new ViewHolderMemo(layoutInflater.inflate(R.layout.register_memo_item, parent, false));
            }
        }

        /**
         * Casts the holder to the class that matches the row's stored type. The cast holds because
         * getItemViewType returns that same type for the position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RegisterShowItem item = dataItems.get(position);
            switch (item.getType()) {
                // The footer's phone image is hidden on every bind.
                case RegisterShowItem.RegisterShowItemTypeFooter:
                    ((ViewHolderFooter) holder).phoneIV.setVisibility(View.INVISIBLE);
                    break;
                case RegisterShowItem.RegisterShowItemTypeMemo:
                    ((ViewHolderMemo) holder).memoTV.setText(item.getMemo());
                    break;
                case RegisterShowItem.RegisterShowItemTypeData:
                    ViewHolderData vh = (ViewHolderData) holder;
                    final RegisterItem r = item.getRegisterItem();

                    // The doctor's team entry is looked up by name in the memo data; when no entry
                    // matches, t is null and the title stays empty.
                    final TeamItem t = share.getMemo.getRequestData().getTeamItemByName().get(r.getDoctorName());
                    /////////////設定醫生頭貼//////////////
                    String pictureId = "";
                    if (t != null) pictureId = t.getPictureID();
                    // The avatar file name is the picture ID plus .jpg; for example, ID 12 gives
                    // 12.jpg.
                    String pngImageName = String.format(Locale.TAIWAN, "%s.jpg", pictureId);
                    //載入圖片
                    String filePath = getFilesDir() + "/doctor/" + pngImageName; //檢查本地有無圖片
                    String urlPath = "https://assets.example/team/clinic/" + pngImageName;
                    // A copy under the app's files directory, in the doctor folder, takes
                    // priority; otherwise the same name is fetched from the remote team path. Both
                    // loads show the placeholder until the image arrives.
                    File pictureFile = new File(filePath);
                    if (pictureFile.exists())
                        LoadImageHelper.load(pictureFile, avatarWidth, 0, vh.picture, avatarPlaceholderDrawable);
                    else
                        LoadImageHelper.load(urlPath, avatarWidth, 0, vh.picture, avatarPlaceholderDrawable);

                    vh.deptNameTV.setText(r.titleString());	//科別
                    // Throws if getClinicApn falls outside 0 to 2, the three entries of timeList.
                    vh.dayTime.setBackgroundResource(timeList[r.getClinicApn()]);	//看診時間
                    String title = t != null ? t.getTitle() : "";
                    // Titles longer than 7 characters get text size 10, others 12.
                    if (title.length() > 7) {
                        vh.title.setTextSize(10);
                    } else if (title.length() > 5) {
                        vh.title.setTextSize(12);
                    } else {
                        vh.title.setTextSize(12);
                    }
                    vh.title.setText(title);	//專科
                    String roomName = r.getRoomName();	//診間名
                    // Room names of up to 4 characters use size 18; for example, "A101" stays at
                    // 18 while "A1012" drops to 14.
                    if (roomName.length() > 4) {
                        vh.roomNo.setTextSize(14);
                    } else {
                        vh.roomNo.setTextSize(18);
                    }
                    vh.roomNo.setText(roomName);
                    vh.name.setText(r.getDoctorName());	//醫生名稱


                    //看診號狀態圖
                    String statusImageName = String.format(Locale.TAIWAN, "status-%02d.png", r.getStatusNo());
                    //載入圖片
                    filePath = getFilesDir() + "/doctor/" + statusImageName; //檢查本地有無圖片
                    // The status image name is the status number padded to two digits, so status 7
                    // gives status-07.png; like the avatar, it is looked up locally first.
                    urlPath = "https://assets.example/team/clinic/" + statusImageName;
                    pictureFile = new File(filePath);
                    if (pictureFile.exists())
                        LoadImageHelper.load(pictureFile, statusWidth, 0, vh.registerNoBG, statusPlaceholderDrawable);
                    else
                        LoadImageHelper.load(urlPath, statusWidth, 0, vh.registerNoBG, statusPlaceholderDrawable);
                    // Shows the visit number as plain digits.
                    vh.registerNo.setText(String.valueOf(r.getViewNo()));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return dataItems.size();
        }

        /**
         * Returns the row's stored type, which RecyclerView passes to onCreateViewHolder so each
         * row gets its matching holder class.
         */
        @Override
        public int getItemViewType(int position) {
            return dataItems.get(position).getType();
        }

        private class ViewHolderMemo extends RecyclerView.ViewHolder {
            TextView memoTV;

            ViewHolderMemo(View view) {
                super(view);
                memoTV = view.findViewById(R.id.memoTV);
            }
        }

        /**
         * Holds the views of a data row, looked up once per inflated layout and reused when the
         * row is recycled.
         */
        private class ViewHolderData extends RecyclerView.ViewHolder {
            TextView deptNameTV;
            ImageView picture;
            ImageView dayTime;
            TextView title;
            TextView roomNo;
            TextView name;
            TextView registerNo;
            ImageView registerNoBG;

            ViewHolderData(View view) {
                super(view);
                deptNameTV = view.findViewById(R.id.deptNameTV);
                picture = view.findViewById(R.id.picture);
                dayTime = view.findViewById(R.id.dayTime);
                title = view.findViewById(R.id.title);
                roomNo = view.findViewById(R.id.roomNo);
                name = view.findViewById(R.id.name);
                registerNo = view.findViewById(R.id.registerNo);
                registerNoBG = view.findViewById(R.id.registerNoBG);
            }
        }

        private class ViewHolderFooter extends RecyclerView.ViewHolder {
            ImageView phoneIV;

            ViewHolderFooter(View view) {
                super(view);
                phoneIV = view.findViewById(R.id.phoneIV);
            }
        }
    }
}
