/*
 * Both public methods share one helper. It caps the box's length with a LengthFilter and keeps the
 * counter TextView in step through a TextWatcher.
 */
package com.soldaria.catering.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Limits what can be typed into a box and shows the count as "typed/limit" next to it:
 * getNumberOne for a short box (title), getNumberTwo for a long one (content).
 */
public class GetNumberUtils {

    public static final int MAX_ONE = 30;
    public static final int MAX_TWO = 200;

    public void getNumberOne(EditText editText, TextView counter) {
        limit(editText, counter, MAX_ONE);
    }

    public void getNumberTwo(EditText editText, TextView counter) {
        limit(editText, counter, MAX_TWO);
    }

    private void limit(EditText editText, final TextView counter, final int max) {
        // setFilters replaces any filters the box already had. Typed or pasted text beyond max is
        // cut off.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        // Sets the count at once, so a prefilled box reads, for example, 12/30 before any typing.
        counter.setText(editText.getText().length() + "/" + max);
        // Each call adds another watcher, so calling twice on one box leaves two watchers updating
        // the counter.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counter.setText(s.length() + "/" + max);
            }
        });
    }
}
