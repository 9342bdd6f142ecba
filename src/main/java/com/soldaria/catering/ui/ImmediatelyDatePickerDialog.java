/*
 * Builds an AlertDialog around a DatePicker inflated from a layout and set to the given date. The
 * dialog is itself the OK button's listener, so onClick reads the wheels and hands year, month and
 * day to the caller's OnDateSetListener. Hiding the day column lets the same dialog pick just a
 * year and month.
 */
package com.soldaria.catering.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.soldaria.catering.R;

/**
 * Date picker dialog (year, month, day wheels); "OK" hands the date to the OnDateSetListener.
 * With isDayVisible false the day wheel is hidden.
 */
public class ImmediatelyDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private final DatePicker datePicker;
    private final OnDateSetListener callBack;

    public ImmediatelyDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
                                       int year, int monthOfYear, int dayOfMonth, boolean isDayVisible) {
        super(context, theme);
        this.callBack = callBack;
        setButton(BUTTON_POSITIVE, context.getText(R.string.widgets_ok), this);
        // With a null listener, Cancel only closes the dialog and the caller is never told.
        setButton(BUTTON_NEGATIVE, context.getText(R.string.widgets_cancel), (OnClickListener) null);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.date_picker_dialog, null);
        setView(view);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // monthOfYear is 0-based here too; with no change listener, the wheels are read only when
        // OK is pressed.
        datePicker.init(year, monthOfYear, dayOfMonth, null);
        if (!isDayVisible) {
            // The day column is looked up by the platform's internal id "day"; if no view carries
            // it, the null check leaves the day visible.
            View day = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callBack != null) {
            // Clearing focus first commits a value typed into a wheel's edit field, so the getters
            // return it and not the earlier value.
            datePicker.clearFocus();
            callBack.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                    datePicker.getDayOfMonth());
        }
    }

    public interface OnDateSetListener {
        /** monthOfYear counts from 0, as in Calendar. */
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth);
    }
}
