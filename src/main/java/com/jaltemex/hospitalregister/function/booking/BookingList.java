/*
 * Shows a patient's booking query results as a list and lets the user cancel any one of them.
 * onCreate reads the patient and the result list from two JSON intent extras, which
 * BookingReaderSetup fills, and show() attaches an adapter that reads the dataItems field
 * directly. A cancel tap first asks for confirmation, then calls BookingHelper.cancel with the
 * stored patientItem. On success it removes the matching reminder and queries the bookings again,
 * replacing dataItems and rebuilding the adapter. Any failure shows the server message and closes
 * the screen.
 */
package com.jaltemex.hospitalregister.function.booking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;
import com.jaltemex.hospitalregister.lib.common.data.BookingQueryResultItem;
import com.jaltemex.hospitalregister.lib.common.data.PatientItem;
import com.jaltemex.hospitalregister.lib.common.data.RemindItem;
import com.jaltemex.hospitalregister.lib.common.subfunction.BookingHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookingList extends CommonFunctionCallBackActivity {

    /**
     * Intent extra key whose value is a PatientItem serialized with Gson; it must be present for
     * cancel and re-query to have a patient.
     */
    public static final String BOOKING_PATIENT_ITEM = "booking patient item";
    /**
     * Intent extra key whose value is a Gson JSON array of BookingQueryResultItem.
     */
    public static final String BOOKING_RESULT_DATA = "booking result data";
    /**
     * The adapter reads this field on every bind and count, so reassigning it before calling
     * show() is enough to display new data.
     */
    private List<BookingQueryResultItem> dataItems = new ArrayList<>();
    private PatientItem patientItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_list);

        Gson gson = new Gson();
        // Kept for the life of the screen because both cancel and the follow-up query send the
        // same patient.
        patientItem = gson.fromJson(getIntent().getStringExtra(BOOKING_PATIENT_ITEM), PatientItem.class);
        dataItems = gson.fromJson(getIntent().getStringExtra(BOOKING_RESULT_DATA),
                new TypeToken<ArrayList<BookingQueryResultItem>>() {
                }.getType());

        show();
    }

    /**
     * Creates a new adapter on each call rather than notifying the old one, so it is safe to call
     * again after dataItems is replaced.
     */
    private void show() {

        RecyclerView recyclerView = findViewById(R.id.base);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new BaseRecycleViewAdapter());
    }

    private class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            final View view = inflater.inflate(R.layout.booking_list_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            ViewHolder viewHolder = (ViewHolder) holder;
            // Position indexes straight into dataItems, so the list must not change without a new
            // adapter or a notify call.
            final BookingQueryResultItem item = dataItems.get(position);

            // Parsing and re-printing drops leading zeros, so "007" shows as "7"; a non-numeric
            // value throws NumberFormatException.
            viewHolder.viewNoTV.setText(String.valueOf(Integer.parseInt(item.getView_no())));

            // The date must be three hyphen-separated parts; the year stays as text while month
            // and day are parsed, so "03" shows as 3.
            String[] date = item.getDate().split("-");
            viewHolder.dateTV.setText(String.format(Locale.TAIWAN, "%s年%d月%d日",
                    date[0], Integer.parseInt(date[1]), Integer.parseInt(date[2])));

            viewHolder.apnTV.setText(item.getApn_name());
            viewHolder.divTV.setText(item.getDiv_name());
            // The room number is parsed the same way, so "05" becomes "5診".
            viewHolder.roomTV.setText(String.format(Locale.TAIWAN, "%d診", Integer.parseInt(item.getRoom_no())));
            viewHolder.doctorTV.setText(item.getDoctor_name());
            // The row's item is stored on the button so the click handler reads the item of the
            // row it belongs to when holders are recycled.
            viewHolder.cancelBookingIB.setTag(item);
            viewHolder.cancelBookingIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BookingQueryResultItem item = (BookingQueryResultItem) v.getTag();
                    String[] date = item.getDate().split("-");
                    String dateStr = String.format(Locale.TAIWAN, "%s年%d月%d日",
                            date[0], Integer.parseInt(date[1]), Integer.parseInt(date[2]));
                    String message = String.format(Locale.TAIWAN, "請問是否要取消%s%s%s%s醫師的門診?",
                            dateStr,
                            item.getApn_name(),
                            item.getDiv_name(),
                            item.getDoctor_name());
                    // The dialog cannot be dismissed by back or outside taps; only the positive
                    // button starts cancelBooking, and the negative button just closes the dialog.
                    new AlertDialog.Builder(context)
                            .setTitle("")
                            .setMessage(message)
                            .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelBooking(item);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .setCancelable(false)
                            .show();
                }
            });
        }

        /**
         * Shows a blocking cover, then asks BookingHelper to cancel. On success it removes the
         * reminder stored under this booking's check string and, after the user confirms,
         * re-queries. On failure it shows backMessage and finishes the activity. The cover opened
         * here is hidden by queryBooking.
         */
        private void cancelBooking(final BookingQueryResultItem itemCancel) {

            showCover("", "取消掛號進行中，請稍候");
            BookingHelper.cancel(patientItem, itemCancel, new BookingHelper.BookingHelperCallback() {
                @Override
                public void cancelDidFinish(boolean isSuccessful, String backMessage) {
                    if (isSuccessful) {
                        RemindItem remindItem = new RemindItem(itemCancel);
                        // The check-remind map turns the booking's check string into the stored
                        // reminder string, which is the form remindListRemove takes.
                        String remindStr = share.remindHelper.getCheckRemindMap().get(remindItem.toCheckRemindString());
                        share.remindHelper.remindListRemove(remindStr);
                        new AlertDialog.Builder(context)
                                .setTitle("")
                                .setMessage("掛號取消成功")
                                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        queryBooking();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle("")
                                .setMessage(backMessage)
                                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                }
            });
        }

        /**
         * Re-fetches the patient's bookings after a cancel. Success replaces dataItems and
         * rebuilds the list; failure shows the message and finishes. hideCover runs in both
         * branches once the result arrives.
         */
        private void queryBooking() {
            BookingHelper.query(patientItem, new BookingHelper.BookingHelperCallback() {
                @Override
                public void queryDidFinish(boolean isSuccessful, String backMessage, List<BookingQueryResultItem> items) {
                    if (isSuccessful) {
                        dataItems = items;
                        show();
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle("")
                                .setMessage(backMessage)
                                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                    hideCover();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the current dataItems, which is the list show() was last called for.
            return dataItems.size();
        }

        /**
         * Looks up each row's views once per inflated row so binding only sets text and listeners.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView viewNoTV;
            TextView dateTV;
            TextView apnTV;
            TextView divTV;
            TextView roomTV;
            TextView doctorTV;
            ImageButton cancelBookingIB;

            ViewHolder(View itemView) {
                super(itemView);
                cancelBookingIB = itemView.findViewById(R.id.cancelBookingIB);
                viewNoTV = itemView.findViewById(R.id.viewNoTV);
                dateTV = itemView.findViewById(R.id.dateTV);
                apnTV = itemView.findViewById(R.id.apnTV);
                divTV = itemView.findViewById(R.id.divTV);
                roomTV = itemView.findViewById(R.id.roomTV);
                doctorTV = itemView.findViewById(R.id.doctorTV);
            }
        }
    }
}
