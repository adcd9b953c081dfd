// Stand-in for Android-PickerView's time picker (served by no registry here): Android's date picker dialog.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final DatePickerDialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start, Calendar end) {
        dialog = new DatePickerDialog(context, (v, y, m, d) -> {
            Calendar c = Calendar.getInstance();
            // Clearing gives local midnight of the picked day, whereas the library's picker can
            // carry a time of day.
            c.clear();
            c.set(y, m, d);
            listener.onTimeSelect(c.getTime(), v);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (start != null) dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        if (end != null) dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
    }

    public void show() { dialog.show(); }
}
