/*
 * Shows the clinic suspension and substitute-doctor list in a RecyclerView. onCreate makes sure a
 * GetClinicRestList exists on the shared share object and fetches only when that object holds no
 * ready request data, so a repeat visit after a successful load draws at once. show() turns the
 * fetched items into display rows (data rows, or a single memo row when nothing came back), stores
 * them in the activity field and attaches a fresh adapter. The adapter maps each row's status and
 * time strings to image resources through fixed lookup arrays.
 */
package com.jaltemex.hospitalregister.function;

import android.os.Bundle;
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
import com.jaltemex.hospitalregister.lib.common.data.ClinicRestListItem;
import com.jaltemex.hospitalregister.lib.common.data.ClinicRestListShowItem;
import com.jaltemex.hospitalregister.lib.common.subfunction.GetClinicRestList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ClinicRestList extends CommonFunctionCallBackActivity {

    /**
     * Rows the adapter reads. show() replaces the whole list rather than editing it, and the list
     * is empty until show() runs.
     */
    private List<ClinicRestListShowItem> dataItems = new ArrayList<ClinicRestListShowItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clinic_rest_list);
        ((FrameLayout) findViewById(R.id.adlayout)).addView(adView);

        // The fetcher lives on share, so one instance and its result are kept across visits to
        // this screen.
        if (share.getClinicRestList == null) {
            share.getClinicRestList = new GetClinicRestList();
        }

        // Fetch when nothing has been requested yet or the last request is not ready; otherwise
        // reuse the held data with no network call.
        if (share.getClinicRestList.getRequestData() == null || share.getClinicRestList.getRequestData().isReady() == false) {
            showCover("", getString(R.string.data_loading_msg)); // 顯示進度畫面
            // The callback runs when the request finishes. On success show() reads the data just
            // stored on share.getClinicRestList; on failure only an alert appears and no list is
            // built.
            share.getClinicRestList.getData(new GetClinicRestList.Callback() {
                @Override
                public void getClinicRestListDidFinish(boolean status) {
                    if (status) {
                        show();
                        hideCover(); // 隱藏進度畫面
                    } else {
                        CommonTool.showAlertMessage(context, "", "發生不明錯誤，可能是網路問題，請稍後在試。");
                    }
                }
            });
        } else {
            show();
        }
    }

    /**
     * Builds the rows in a local list first and only then swaps it into the field, so the adapter
     * created at the end sees the complete list.
     */
    private void show() {
        List<ClinicRestListShowItem> dataItems = new ArrayList<>();

        List<ClinicRestListItem> clinicRestListItems = share.getClinicRestList.getRequestData().getClinicRestListItems();

        // An empty result becomes one memo row, so the list never renders blank.
        if (clinicRestListItems.size() != 0) {
            for (ClinicRestListItem clinicRestListItem : clinicRestListItems) {
                ClinicRestListShowItem dataItem = new ClinicRestListShowItem();
                dataItem.setType(ClinicRestListShowItem.ClinicRestListShowItemTypeData);
                dataItem.setClinicRestListItem(clinicRestListItem);
                dataItems.add(dataItem);
            }
        } else {
            ClinicRestListShowItem dataItem = new ClinicRestListShowItem();
            dataItem.setType(ClinicRestListShowItem.ClinicRestListShowItemTypeMemo);
            dataItem.setMemo("目前沒有停代診資訊");
            dataItems.add(dataItem);
        }


        // Must be set before setAdapter below, because getItemCount and onBindViewHolder read this
        // field directly.
        this.dataItems = dataItems;
        RecyclerView recyclerview = findViewById(R.id.base);
        recyclerview.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);
        // A new adapter is made on each call, so calling show() again replaces the old adapter
        // instead of notifying it.
        recyclerview.setAdapter(new BaseRecycleViewAdapter());
    }

    private class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The four status strings are matched by exact equality, and their positions index the two
         * resource arrays below, so all three arrays must keep the same order and length.
         */
        private final String[] statusCode = {"代診", "停診", "約診", "額滿"};
        private final int[] statusCodeID = {R.mipmap.search0201, R.mipmap.search0202, R.mipmap.search0203, R.mipmap.search0204};
        /**
         * Entries 1 and 2 share one bar image, so those two statuses differ only by their icon
         * from statusCodeID.
         */
        private final int[] statusCodeBarID = {R.mipmap.search0800, R.mipmap.search0801, R.mipmap.search0801, R.mipmap.search0802};
        /**
         * Indexed by the item's time string parsed as an integer, so that string must be "0", "1"
         * or "2".
         */
        private final int[] timeID = {R.mipmap.search0401, R.mipmap.search0402, R.mipmap.search0403};

        public BaseRecycleViewAdapter() {
            super();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // View types match the setType values in show(): a data row gets the data layout, and
            // every other value falls through to the memo layout.
            switch (viewType) {
                case ClinicRestListShowItem.ClinicRestListShowItemTypeData: {
                    View view = inflater.inflate(R.layout.clinic_rest_list_data_item, parent, false);
                    return new ViewHolderData(view);
                }
                case ClinicRestListShowItem.ClinicRestListShowItemTypeMemo:
                default: {
                    View view = inflater.inflate(R.layout.clinic_rest_list_memo_item, parent, false);
                    return new ViewHolderMemo(view);
                }
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Looked up by position in the activity field, whose type also drives getItemViewType,
            // so the holder cast below matches the layout made for that type.
            ClinicRestListShowItem dataItem = dataItems.get(position);
            switch (dataItem.getType()) {
                case ClinicRestListShowItem.ClinicRestListShowItemTypeData: {
                    ViewHolderData curHolder = (ViewHolderData) holder;
                    ClinicRestListItem clinicRestListItem = dataItem.getClinicRestListItem();
                    int target = 0; // （預設）代診
                    // indexOf returns -1 for a status that is not in statusCode, including null,
                    // which leaves target at 0, so an unknown status is drawn like the first
                    // entry. For example the second string gives index 1, which selects
                    // statusCodeID[1] and statusCodeBarID[1].
                    int index = Arrays.asList(statusCode).indexOf(clinicRestListItem.getStatus());
                    if (index >= 0) {
                        target = index;
                    }
                    curHolder.deptNameTV.setText(clinicRestListItem.getDeptName());
                    curHolder.statusIV.setBackgroundResource(statusCodeID[target]);
                    curHolder.dateTV.setText(String.format(Locale.TAIWAN,"%s %s",clinicRestListItem.getDate(),clinicRestListItem.getDayOfWeek()));
                    curHolder.timeIV.setBackgroundResource(timeID[Integer.parseInt(clinicRestListItem.getTime())]);
                    curHolder.docIdTV.setText(clinicRestListItem.getDocId());
                    // Parsing the room number before formatting drops leading zeros, so "07" is
                    // shown as 7 followed by the clinic suffix. The string must be a plain
                    // integer.
                    curHolder.roomTV.setText(String.format(Locale.TAIWAN,"%d診",Integer.parseInt(clinicRestListItem.getRoomNo())));
                    curHolder.docNameTV.setText(clinicRestListItem.getDocName());
                    curHolder.statusBarTV.setBackgroundResource(statusCodeBarID[target]);
                    // Only the first status, which is also the fallback for unknown ones, shows
                    // the substitute doctor's name in the bar. All others clear the bar, which
                    // also wipes text left over from a recycled row.
                    if (target == 0) {
                        curHolder.statusBarTV.setText(clinicRestListItem.getAgencyDocName());
                    } else {
                        curHolder.statusBarTV.setText("");
                    }
                    break;
                }
                case ClinicRestListShowItem.ClinicRestListShowItemTypeMemo: {
                    ViewHolderMemo curHolder = (ViewHolderMemo) holder;
                    curHolder.memoTV.setText(dataItem.getMemo());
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
            return dataItems.get(position).getType();
        }

        private class ViewHolderData extends RecyclerView.ViewHolder {
            TextView deptNameTV;
            ImageView statusIV;
            TextView dateTV;
            ImageView timeIV;
            TextView docIdTV;
            TextView roomTV;
            TextView docNameTV;
            TextView statusBarTV;

            ViewHolderData(View itemView) {
                super(itemView);
                deptNameTV = itemView.findViewById(R.id.deptNameTV);
                statusIV = itemView.findViewById(R.id.statusIV);
                dateTV = itemView.findViewById(R.id.dateTV);
                timeIV = itemView.findViewById(R.id.timeIV);
                docIdTV = itemView.findViewById(R.id.docIdTV);
                roomTV = itemView.findViewById(R.id.roomTV);
                docNameTV = itemView.findViewById(R.id.docNameTV);
                statusBarTV = itemView.findViewById(R.id.statusBarTV);
            }
        }

        private class ViewHolderMemo extends RecyclerView.ViewHolder {
            TextView memoTV;

            ViewHolderMemo(View itemView) {
                super(itemView);
                memoTV = itemView.findViewById(R.id.memoTV);
            }
        }
    }
}
