/*
 * Reuses ImmediatelyDatePickerDialog unchanged except for the callback. An adapter listener
 * receives the picked year, month and day and forwards only the year and month to this class's
 * OnDateSetListener. The day is dropped, and a null callback makes the pick silent.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.widget.DatePicker;

/**
 * Date picker dialog for a month (work experience start and end): the same dialog as
 * ImmediatelyDatePickerDialog, whose listener gets the year and the month only.
 */
public class DoubleDatePickerDialog extends ImmediatelyDatePickerDialog {

    public DoubleDatePickerDialog(Context context, int theme, final OnDateSetListener callBack,
                                  int year, int monthOfYear, int dayOfMonth, boolean isDayVisible) {
        super(context, theme, new ImmediatelyDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                if (callBack != null) {
                    callBack.onDateSet(picker, startYear, startMonthOfYear);
                }
            }
        }, year, monthOfYear, dayOfMonth, isDayVisible);
    }

    public interface OnDateSetListener {
        /** monthOfYear counts from 0, as in Calendar. */
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear);
    }
}
