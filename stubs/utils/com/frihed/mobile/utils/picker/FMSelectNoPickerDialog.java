/*
 * Stand-in for the maker's utility library (com.frihed.mobile.utils), which cannot be had here:
 * a dialog with two number pickers, the register (visit) number and the remind number.
 */
package com.frihed.mobile.utils.picker;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class FMSelectNoPickerDialog extends Dialog {

    public interface OnNoSetListener {
        void onNoSet(FMSelectNoPickerDialog dialog, int registerNo, int remindNo);
    }

    public FMSelectNoPickerDialog(Context ctx, final OnNoSetListener l, int registerNo, int remindNo) {
        super(ctx);
        setTitle("設定提醒");

        final NumberPicker registerPicker = picker(ctx, registerNo);
        final NumberPicker remindPicker = picker(ctx, remindNo);

        LinearLayout pickers = new LinearLayout(ctx);
        pickers.addView(column(ctx, "看診號碼", registerPicker));
        pickers.addView(column(ctx, "提醒號", remindPicker));

        Button ok = new Button(ctx);
        ok.setText("確定");
        ok.setOnClickListener(v -> {
            l.onNoSet(this, registerPicker.getValue(), remindPicker.getValue());
            dismiss();
        });

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pickers);
        layout.addView(ok);
        setContentView(layout);
    }

    private static NumberPicker picker(Context ctx, int value) {
        NumberPicker picker = new NumberPicker(ctx);
        picker.setMinValue(1);
        picker.setMaxValue(999);
        picker.setValue(value);
        return picker;
    }

    private static LinearLayout column(Context ctx, String label, NumberPicker picker) {
        LinearLayout column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(ctx);
        textView.setText(label);
        column.addView(textView);
        column.addView(picker);
        return column;
    }
}
