/*
 * Displays the memo's classroom text in a single text view, reading it from the shared application
 * object that the base activity stores in share.
 */
package com.jaltemex.hospitalregister.function;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltemex.hospitalregister.R;
import com.jaltemex.hospitalregister.lib.common.CommonFunctionCallBackActivity;

/**
 * Shows the classroom entry of the memo, which ApplicationShare has already loaded.
 */
public class Classroom extends CommonFunctionCallBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classroom);

        TextView classroomTV = findViewById(R.id.classroomTV);
        // share is assigned in the superclass onCreate, so super.onCreate must run before this
        // read.
        classroomTV.setText(share.getMemo.getRequestData().getAppMemoItem().getClassroom());
    }
}
