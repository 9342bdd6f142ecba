/*
 * Keeps one int beside a TextView so that a click listener shared by many rows can read which row
 * a view belongs to.
 */
package com.soldaria.catering.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button of a list row that carries the row's index, so a shared click listener knows
 * which item was clicked.
 */
public class MyTextViewButton extends TextView {

    /**
     * Stays 0 until the adapter calls setIndex, so an unset button reads as the first row.
     */
    private int index;

    public MyTextViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
