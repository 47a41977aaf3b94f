/*
 * Lists the stored visit reminders and lets the user delete them or sync them from booking data.
 * context and share come from CommonFunctionCallBackActivity. getRemindDataList parses each
 * comma-separated reminder string from share.remindHelper, then fills in room and department from
 * the first matching share.getSchedule item. show() reloads that list and attaches a fresh
 * adapter. It runs at startup, after returning from BookingReaderSetup, and after a delete is
 * confirmed.
 */
package com.jaltemex.hospitalregister.function;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.function.booking.BookingReaderSetup;
import com.jaltemex.hospitalregister.lib.common.CommandPool;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;
import com.jaltemex.hospitalregister.lib.common.CommonTool;
import com.jaltemex.hospitalregister.lib.common.data.RemindItem;
import com.jaltemex.hospitalregister.lib.common.data.ScheduleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PersonalRecord extends CommonFunctionCallBackActivity {
    private List<RemindItem> dataItems = new ArrayList<>();
    /**
     * Marks the BookingReaderSetup launch so onActivityResult can recognise its return.
     */
    private static final int RequestCode = 3333;

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.personal_record);

        this.findViewById(R.id.syncBookingIB).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                intent.setClass(PersonalRecord.this.context, BookingReaderSetup.class);
                // Tells BookingReaderSetup it was opened from the reminder page.
                intent.putExtra(BookingReaderSetup.IsFromRemind, true);
                PersonalRecord.this.startActivityForResult(intent, RequestCode);
            }
        });

        this.show();
    }

    private List<RemindItem> getRemindDataList() {
        final List<RemindItem> retData = new ArrayList<>();

        // Reloads the reminder store before getAllremind reads it.
        this.share.remindHelper.remindListReader();

        for (final String alarmString : this.share.remindHelper.getAllremind()) {
            // Fields used: 0 year, 1 month, 2 day, 3 weekday, 4 time, 7 registration number, 8
            // reminder number, 11 doctor name. A string with fewer than 12 fields, or a
            // non-numeric value in a parsed field, throws.
            final String[] alarmData = alarmString.split(",");

            final RemindItem remindItem = new RemindItem();
            remindItem.setYear(Integer.parseInt(alarmData[0]));
            remindItem.setMonth(Integer.parseInt(alarmData[1]));
            remindItem.setDay(Integer.parseInt(alarmData[2]));
            remindItem.setWeekday(Integer.parseInt(alarmData[3]));
            remindItem.setTime(Integer.parseInt(alarmData[4]));
            remindItem.setRegisterNo(Integer.parseInt(alarmData[7]));
            remindItem.setRemindNo(Integer.parseInt(alarmData[8]));
            remindItem.setDoctorName(alarmData[11]);

            // The schedule is read again for each reminder.
            final List<ScheduleItem> allScheduleItems = this.share.getSchedule.getRequestData().getAllScheduleItem();
            for (final ScheduleItem item : allScheduleItems) {
                final RemindItem scheduleRemindItem = new RemindItem(item);
                // A match needs the same date, time slot and doctor name. The first match wins;
                // with no match, room and department stay as RemindItem sets them by default.
                if (remindItem.getYear() == scheduleRemindItem.getYear()
                        && remindItem.getMonth() == scheduleRemindItem.getMonth()
                        && remindItem.getDay() == scheduleRemindItem.getDay()
                        && remindItem.getTime() == scheduleRemindItem.getTime()
                        && remindItem.getDoctorName().equals(scheduleRemindItem.getDoctorName())) {
                    remindItem.setRoomNo(scheduleRemindItem.getRoomNo());
                    remindItem.setDeptId(scheduleRemindItem.getDeptId());
                    remindItem.setDeptName(scheduleRemindItem.getDeptName());
                    break;
                }
            }

            // Titles number rows from 1 in read order, so the second reminder is titled 提醒2.
            remindItem.setRemindItemTitle(String.format(Locale.TAIWAN, "提醒%d", retData.size() + 1));
            retData.add(remindItem);
        }

        return retData;
    }

    private void show() {
        this.dataItems = this.getRemindDataList();
        final RecyclerView rv = this.findViewById(R.id.base);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this.context));
        rv.setAdapter(new BaseRecycleViewAdapter());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever resultCode came back, since the sync may have changed the stored
        // reminders.
        if (requestCode == RequestCode) {
            this.show();
        }
    }

    private class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            //建立出自定義的ViewHolder類別物件
            View view = inflater.inflate(R.layout.personal_record_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final RemindItem item = PersonalRecord.this.dataItems.get(position);

            viewHolder.remindTitleTV.setText(item.getRemindItemTitle());
            // The month is shown plus one, so it is stored zero-based: stored 0 displays as month
            // 1.
            viewHolder.dateTV.setText(CommonTool.dateFormat("yyyy年M月d日 EEEE", item.getYear(), item.getMonth() + 1, item.getDay()));
            // time is an index into CommandPool.timeList; a value outside that array throws.
            viewHolder.apnTV.setText(CommandPool.timeList[item.getTime()]);
            viewHolder.deptNameTV.setText(String.format(Locale.TAIWAN, "%s(%d診)", item.getDeptName(), item.getRoomNo()));
            viewHolder.docNameTV.setText(String.format("%s 醫師", item.getDoctorName()));
            viewHolder.registerNoTV.setText(String.format(Locale.TAIWAN, "看診號碼: %d", item.getRegisterNo()));
            viewHolder.remindNoTV.setText(String.format(Locale.TAIWAN, "提醒號: %d", item.getRemindNo()));

            // The item is carried on the button, so the dialog acts on the row that was bound
            // last.
            viewHolder.deleteIB.setTag(item);
            viewHolder.deleteIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final RemindItem remindItem = (RemindItem) v.getTag();

                    // Warns that this cancels only the reminder, not the registration itself.
                    final String text = String.format(Locale.TAIWAN, "確定要取消 %d月%d日 %s %s醫師 的門診看診提醒?\n請注意，本功能僅為取消提醒，並不會取消門診，若是要取消門診掛號，請至\"查詢掛號\"功能取消。", remindItem.getMonth() + 1, remindItem.getDay(), remindItem.getDeptName(), remindItem.getDoctorName());
                    new AlertDialog.Builder(PersonalRecord.this.context)
                            .setTitle("取消看診提醒")
                            .setMessage(text)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes the entry matching the item's rebuilt string, then
                                    // show() re-reads the store to refresh the list.
                                    PersonalRecord.this.share.remindHelper.remindListRemove(remindItem.toRemindString());
                                    PersonalRecord.this.show();
                                }
                            })
                            .show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return PersonalRecord.this.dataItems.size();
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * View references are looked up once per holder and reused on every bind.
             */
            TextView remindTitleTV, dateTV, apnTV, deptNameTV, docNameTV, registerNoTV, remindNoTV;
            ImageButton deleteIB;

            ViewHolder(final View v) {
                super(v);

                this.remindTitleTV = v.findViewById(R.id.remindTitleTV);
                this.deleteIB = v.findViewById(R.id.deleteIB);
                this.dateTV = v.findViewById(R.id.dateTV);
                this.apnTV = v.findViewById(R.id.apnTV);
                this.deptNameTV = v.findViewById(R.id.deptNameTV);
                this.docNameTV = v.findViewById(R.id.docNameTV);
                this.registerNoTV = v.findViewById(R.id.registerNoTV);
                this.remindNoTV = v.findViewById(R.id.remindNoTV);
            }
        }
    }
}
