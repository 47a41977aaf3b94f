/*
 * Shows a hospital clinic timetable: a horizontal strip of dates and, below it, the clinic
 * sessions for the chosen date grouped under time-period headers, where each session can be booked
 * or given a reminder. Schedule, doctor and notice data are read from the shared `share` objects,
 * and reminders go through `share.remindHelper`. Tapping a date calls `show`, which moves the
 * selection flag and then lets `showBooking` flatten that day into header and session rows.
 * Booking runs through an optional doctor notice, a confirmation dialog and the BookingSetup
 * activity. The result replaces the session's reminder, and every reminder change reloads
 * `remindCheckMap` and rebinds the rows.
 */
package com.jaltemex.hospitalregister.function;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.frihed.mobile.utils.picker.FMSelectNoPickerDialog;
import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.function.booking.BookingSetup;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;
import com.jaltemex.hospitalregister.lib.common.data.BookingResultItem;
import com.jaltemex.hospitalregister.lib.common.data.DoctorItem;
import com.jaltemex.hospitalregister.lib.common.data.RemindItem;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleDateItem;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleItem;
import com.jaltemex.hospitalregister.lib.common.data.TimetableShowItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Timetable extends CommonFunctionCallBackActivity
{
    /**
     * Replaced by the shared schedule's date list on every `show` call, so the selection flags set
     * there live on the shared objects; the date adapter reads this list directly by position.
     */
    private List<ScheduleDateItem> scheduleDateItems = new ArrayList<>();
    /**
     * Flattened rows for the session list: type 0 is a time-period header and type 1 is one clinic
     * session. It is swapped as a whole in `showBooking` before a new adapter is attached.
     */
    private List<TimetableShowItem> dataItems = new ArrayList<>();
    /**
     * A non-null value marks a session that already has a reminder, and that value is the key
     * later passed to `remindListRemove`.
     */
    private HashMap<String, String> remindCheckMap; //Key由RemindItem::toCheckRemindString方法產生
    /**
     * Stays null until the first `show` call builds the date list; after that, `show` only
     * notifies it.
     */
    private BaseRecycleViewAdapterDate baseRecycleViewAdapterDate;
    /**
     * Recreated on every `showBooking`; `reloadBookingList` notifies it, so it relies on `show`
     * having run at least once, which `onCreate` ensures.
     */
    private BaseRecycleViewAdapterBooking baseRecycleViewAdapterBooking;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timetable);

        // Must be loaded before `show(0)`, because binding a session row calls
        // `remindCheckMap.get`.
        remindCheckMap = share.remindHelper.getCheckRemindMap();

        // Relies on the schedule having at least one date; with an empty list, `get(0)` in `show`
        // throws IndexOutOfBoundsException.
        show(0); //一進入課表頁面就顯示第一筆資料

        // The general notice can only be closed with its button, since it is not cancelable; it
        // opens after both lists have been set up.
        new AlertDialog.Builder(context).setTitle("").
                setMessage(Html.fromHtml(share.getGeneralNotice.getRequestData().getNotice())).
                setNegativeButton("確定", null).setCancelable(false).show();
    }

    /**
     * Rebinds the session rows against a fresh reminder map so each reminder button's selected
     * state is current; `dataItems` is not rebuilt.
     */
    private void reloadBookingList()
    {
        remindCheckMap = share.remindHelper.getCheckRemindMap();
        baseRecycleViewAdapterBooking.notifyDataSetChanged();
    }

    /**
     * `position` indexes the shared date list; date clicks get it through `indexOf` on the tapped
     * item.
     */
    private void show(int position)    //使用者點選日期顯示資訊
    {
        //設定日期選取狀態
        scheduleDateItems = share.getSchedule.getRequestData().getScheduleDateItems();
        // Clearing every flag before setting one leaves exactly one date selected, even though the
        // flags persist on the shared items between calls.
        for (ScheduleDateItem scheduleDateItem : scheduleDateItems) //全部設定未被選取狀態
        {
            scheduleDateItem.setSelected(false);
        }
        ScheduleDateItem selectedScheduleDateItem = scheduleDateItems.get(position); //取出選擇的那筆日期資訊
        selectedScheduleDateItem.setSelected(true); //將此筆資料狀態設為被選取狀態
        //顯示資料
        if (baseRecycleViewAdapterDate != null)
        {
            baseRecycleViewAdapterDate.notifyDataSetChanged();
        }
        else
        {
            // Built only on the first call, as a horizontal list.
            RecyclerView recyclerView = findViewById(R.id.dateRecycleView);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(baseRecycleViewAdapterDate = new BaseRecycleViewAdapterDate());
        }

        // Runs after the date list has been refreshed, so the highlighted date and the sessions
        // shown always match.
        showBooking(selectedScheduleDateItem);
    }

    /**
     * Each non-empty period adds one header row and then one row per session. For example, a
     * morning with 2 sessions, an empty afternoon and an evening with 1 session give 5 rows:
     * header, session, session, header, session.
     */
    private void showBooking(ScheduleDateItem selectedScheduleDateItem)
    {
        String scheduleDate = selectedScheduleDateItem.getDate();
        //取出該天各時段的門診資料
        List<List<ScheduleItem>> dayItems = share.getSchedule.getRequestData().getScheduleItemsByDate().get(scheduleDate);
        // If the chosen date has no entry in the map, its list is empty, so no earlier date's
        // sessions stay on screen.
        if (dayItems == null)
        {
            dayItems = new ArrayList<>();
        }

        List<TimetableShowItem> cacheDataItem = new ArrayList<>();

        for (List<ScheduleItem> scheduleItems : dayItems) //各時段找資料
        {
            // An empty period is skipped, so no header appears without sessions; this also keeps
            // `get(0)` below in range.
            if (scheduleItems.size() == 0)
            {
                continue;
            }
            TimetableShowItem apnItem = new TimetableShowItem();//加入時段
            apnItem.setType(0);
            // The header label comes from the first session in the period.
            apnItem.setApn(scheduleItems.get(0).getApn_name());
            cacheDataItem.add(apnItem);

            for (ScheduleItem scheduleItem : scheduleItems) //處理每個時段的診次
            {
                TimetableShowItem dataItem = new TimetableShowItem();//加入診次
                dataItem.setType(1);
                dataItem.setScheduleItem(scheduleItem);
                cacheDataItem.add(dataItem);
            }
        }

        // Assigned before the adapter is created, because the new adapter reads `dataItems` for
        // its count and its rows.
        dataItems = cacheDataItem;

        RecyclerView recyclerView = findViewById(R.id.base);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is attached on every date change, so the list binds entirely from the new
        // rows.
        recyclerView.setAdapter(baseRecycleViewAdapterBooking = new BaseRecycleViewAdapterBooking());
    }

    /**
     * Binds one cell per date. All three text views carry the date item as their tag and share one
     * click listener, so tapping any part of a cell selects that date.
     */
    private class BaseRecycleViewAdapterDate extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private final View.OnClickListener dateOnClick = new View.OnClickListener(){

            public void onClick(View v)
            {
                ScheduleDateItem scheduleDateItem = ((ScheduleDateItem)v.getTag());
                // `indexOf` maps the tagged item back to the position that `show` expects.
                int selectedIndex = scheduleDateItems.indexOf(scheduleDateItem);
                show(selectedIndex);
            }
        };

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View dateItem = inflater.inflate(R.layout.timetable_date_item, parent, false);
            return new ViewHolder(dateItem);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            ViewHolder viewHolder = (ViewHolder) holder;
            ScheduleDateItem dateItem = scheduleDateItems.get(position);
            viewHolder.yearTV.setText(dateItem.getYear());
            viewHolder.monthAndDayTV.setText(dateItem.getMonthAndDay());
            viewHolder.dayOfWeekTV.setText(dateItem.getDayOfWeek());
            // The selected state is set on each text view so that state-dependent styling in the
            // item layout can mark the chosen date.
            viewHolder.yearTV.setSelected(dateItem.isSelected());
            viewHolder.monthAndDayTV.setSelected(dateItem.isSelected());
            viewHolder.dayOfWeekTV.setSelected(dateItem.isSelected());
            viewHolder.yearTV.setTag(dateItem);
            viewHolder.monthAndDayTV.setTag(dateItem);
            viewHolder.dayOfWeekTV.setTag(dateItem);

            viewHolder.yearTV.setOnClickListener(dateOnClick);
            viewHolder.monthAndDayTV.setOnClickListener(dateOnClick);
            viewHolder.dayOfWeekTV.setOnClickListener(dateOnClick);
        }

        @Override
        public int getItemCount()
        {
            return scheduleDateItems.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView yearTV;
            TextView monthAndDayTV;
            TextView dayOfWeekTV;

            ViewHolder(@NonNull View itemView)
            {
                super(itemView);
                yearTV = itemView.findViewById(R.id.yearTV);
                monthAndDayTV = itemView.findViewById(R.id.monthAndDayTV);
                dayOfWeekTV = itemView.findViewById(R.id.dayOfWeekTV);
            }
        }
    }


    /**
     * Binds the flattened rows: view type 0 gives a period header, and any other type gives a
     * session row with a room label, doctor info, a reminder button and a booking button.
     */
    private class BaseRecycleViewAdapterBooking extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View item;
            // `viewType` comes from `getItemViewType`, which is the row's type, so type 1 falls to
            // the default branch.
            switch (viewType)
            {
                case 0:
                    item = inflater.inflate(R.layout.timetable_apn_item, parent, false);
                    return new ViewHolderAPN(item);
                default:
                    item = inflater.inflate(R.layout.timetable_data_item, parent, false);
                    return new ViewHolderData(item);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            TimetableShowItem dataItem = dataItems.get(position);

            int type = dataItem.getType();
            switch (type)
            {
                case 0:
                    ((ViewHolderAPN)holder).apnTV.setText(dataItem.getApn());
                    break;
                case 1:
                    ViewHolderData vh = (ViewHolderData) holder;
                    final ScheduleItem scheduleItem = dataItem.getScheduleItem();
                    // The room number is parsed as an integer, so "07" shows as "7診"; a
                    // non-numeric room number throws NumberFormatException.
                    vh.roomNameTV.setText(String.format(Locale.TAIWAN, "%d診", Integer.parseInt(scheduleItem.getRoom_no())));   //呈現單診次資料
                    // Status "0" shows the division and doctor only; any other status adds
                    // `status_desc` in parentheses after the doctor, and the booking button
                    // ignores taps.
                    if (scheduleItem.getStatus().equals("0")) {
                        vh.docInfoTV.setText(String.format(Locale.TAIWAN, "%s\n%s", scheduleItem.getDiv_name(), scheduleItem.getDoctor_name()));
                    }
                    else {
                        vh.docInfoTV.setText(String.format(Locale.TAIWAN, "%s\n%s(%s)", scheduleItem.getDiv_name(), scheduleItem.getDoctor_name(), scheduleItem.getStatus_desc()));
                    }

                    // Uniform auto-sizing shrinks the text in 1 sp steps to fit the view, with a
                    // 30 sp maximum for the room label and 100 sp for the doctor info.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(vh.roomNameTV, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(vh.roomNameTV, 1, 30, 1, TypedValue.COMPLEX_UNIT_SP);

                    TextViewCompat.setAutoSizeTextTypeWithDefaults(vh.docInfoTV, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(vh.docInfoTV, 1, 100, 1, TypedValue.COMPLEX_UNIT_SP);

                    // The click handler reads the session back from the tag instead of from the
                    // bind-time variable.
                    vh.bookingBtn.setTag(scheduleItem);
                    vh.bookingBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ScheduleItem scheduleItem = (ScheduleItem) v.getTag();
                            // Only a status "0" session starts booking.
                            if (scheduleItem.getStatus().equals("0"))
                            {
                                booking(scheduleItem);
                            }
                        }
                    });

                    RemindItem remindItem = new RemindItem(scheduleItem);
                    // The reminder button shows as selected when the map holds an entry for this
                    // session's check key.
                    vh.remindIB.setSelected(remindCheckMap.get(remindItem.toCheckRemindString()) != null);
                    vh.remindIB.setTag(remindItem);

                    if (remindItem.isCanRemind())
                    {
                        vh.remindIB.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // INVISIBLE, unlike GONE, keeps the button's space, so rows that cannot
                        // take a reminder keep the same layout.
                        vh.remindIB.setVisibility(View.INVISIBLE);
                    }

                    vh.remindIB.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            RemindItem remindItem = (RemindItem) v.getTag();
                            String remindListKey; //RemindList的key
                            // A selected button removes the stored reminder, using the map's value
                            // as the list key. Otherwise the number picker asks for the register
                            // and remind numbers before a new reminder is added.
                            if ((remindListKey = remindCheckMap.get(remindItem.toCheckRemindString())) != null) //按鈕是被選取狀態就移除掉提醒
                            {
                                share.remindHelper.remindListRemove(remindListKey);
                                reloadBookingList();
                            }
                            else
                            {
                                new FMSelectNoPickerDialog(context, new FMSelectNoPickerDialog.OnNoSetListener()
                                {
                                    @Override
                                    public void onNoSet(FMSelectNoPickerDialog fmSelectNoPickerDialog, int registerNo, int remindNo)
                                    {
                                        remindItem.setRegisterNo(registerNo);
                                        remindItem.setRemindNo(remindNo);
                                        // The chosen numbers are stored on the item before it is
                                        // serialized with `toRemindString`, so the saved reminder
                                        // includes them.
                                        share.remindHelper.remindListAdd(remindItem.toRemindString());
                                        reloadBookingList();
                                    }
                                }, 1, 1).show();
                            }

                        }
                    });
                    break;
            }
        }

        private void booking(final ScheduleItem scheduleItem)
        {
            // The doctor is looked up by the session's doctor number.
            DoctorItem scheduleDoctorItem = share.getDoctor.getRequestData().getDoctorItemByDoctorNo().get(scheduleItem.getDoctor_no());

            // When there is no matching doctor or the doctor has no notice, booking goes straight
            // to the confirmation; otherwise the notice is shown first and its button continues to
            // the confirmation.
            if (scheduleDoctorItem == null || scheduleDoctorItem.getNotice() == null)
            {
                bookingAsk(scheduleItem);
                return;
            }

            new AlertDialog.Builder(context).setTitle("").
                    setMessage(Html.fromHtml(scheduleDoctorItem.getNotice())).
                    setNegativeButton("確定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            bookingAsk(scheduleItem);
                        }
                    }).setCancelable(false).show();
        }

        private void bookingAsk(final ScheduleItem scheduleItem)
        {
            // The date is expected as three dash-separated parts. The month and day are parsed to
            // drop leading zeros, so a "03" part becomes 3, while the year is kept as text.
            String strDateList[] = scheduleItem.getDate().split("-");
            String yyyMMdd = String.format(Locale.TAIWAN, "%s年%d月%d日", strDateList[0], Integer.parseInt(strDateList[1]), Integer.parseInt(strDateList[2]));
            String ask = String.format(Locale.TAIWAN, "請問是否要預約%s%s%s%s醫師的門診?", yyyMMdd, scheduleItem.getApn_name(), scheduleItem.getDiv_name(), scheduleItem.getDoctor_name());
            new AlertDialog.Builder(context).setTitle("").
                    setMessage(ask).
                    setPositiveButton("確定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Gson gson = new Gson();
                    Intent bookingSetupIntent = new Intent(context, BookingSetup.class);
                    bookingSetupIntent.putExtra(BookingSetup.BOOKING_SCHEDULE_ITEM, gson.toJson(scheduleItem));
                    // Request code 0 is sent, but `onActivityResult` only checks the result code.
                    startActivityForResult(bookingSetupIntent, 0);
                }
            }).setNegativeButton("取消", null).setCancelable(false).show();
        }

        @Override
        public int getItemCount()
        {
            return dataItems.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            // The row's type doubles as its view type, so it matches the switch in
            // `onCreateViewHolder`.
            return dataItems.get(position).getType();
        }

        private class ViewHolderAPN extends RecyclerView.ViewHolder
        {
            TextView apnTV;

            ViewHolderAPN(View apn)
            {
                super(apn);
                apnTV = apn.findViewById(R.id.apnTV);
            }
        }

        private class ViewHolderData extends RecyclerView.ViewHolder
        {
            TextView roomNameTV;
            TextView docInfoTV;
            ImageButton remindIB;
            Button bookingBtn;


            ViewHolderData(View data)
            {
                super(data);
                roomNameTV = data.findViewById(R.id.roomNameTV);
                docInfoTV = data.findViewById(R.id.docInfoTV);
                remindIB = data.findViewById(R.id.remindIB);
                bookingBtn = data.findViewById(R.id.bookingBtn);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only BookingSetup.BOOKING_RESULT_ID is handled. Any other result leaves the reminders as they were.
        if (resultCode == BookingSetup.BOOKING_RESULT_ID)
        {
            Gson gson = new Gson();
            // Both the session and the booking result come back as JSON extras under
            // BookingSetup's keys.
            ScheduleItem scheduleItem = gson.fromJson(data.getStringExtra(BookingSetup.BOOKING_SCHEDULE_ITEM), ScheduleItem.class);
            BookingResultItem bookingResultItem = gson.fromJson(data.getStringExtra(BookingSetup.BOOKING_RESULT_ITEM), BookingResultItem.class);

            RemindItem remindItem = new RemindItem(scheduleItem);
            // Any existing reminder for this session is removed first, so the session never holds
            // two reminders.
            String oldRemindToken = remindCheckMap.get(remindItem.toCheckRemindString());    //此筆診次原有的提醒資料

            if (oldRemindToken != null)
            {
                share.remindHelper.remindListRemove(oldRemindToken);
            }

            // `view_no` must be numeric, because it is parsed as an integer.
            int realRegisterNo = Integer.parseInt(bookingResultItem.getView_no());
            remindItem.setRegisterNo(realRegisterNo);
            // The remind number is the register number minus 5, with a minimum of 1. For example,
            // register 12 gives remind 7, register 6 gives 1, and register 3 also gives 1.
            if (realRegisterNo < 6)
            {
                remindItem.setRemindNo(1);
            }
            else
            {
                remindItem.setRemindNo(realRegisterNo - 5);
            }

            share.remindHelper.remindListAdd(remindItem.toRemindString());

            // Reloads the reminder map so the session's reminder button now shows as selected.
            reloadBookingList();
        }
    }
}
