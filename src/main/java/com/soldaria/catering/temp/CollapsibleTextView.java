/*
 * Holds a text view with a toggle label under it, and switches between a six-line cut and the full
 * text. setDesc and each tap clear measured and request a layout. The next onLayout then reads the
 * line count and the state, and posts the change of line limit and label so it lands after the
 * current layout pass. State NONE means short text with no label, SHRINKUP means folded, and
 * SPREAD means shown in full.
 */
package com.soldaria.catering.temp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;

/**
 * Post text that folds: text longer than MAX_LINES lines shows its first lines with "全文"
 * (full text) under it; a tap shows all of it with "收起" (fold), and back.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_LINES = 6;
    private static final int STATE_NONE = 0;
    private static final int STATE_SHRINKUP = 1;
    private static final int STATE_SPREAD = 2;

    private final TextView desc;
    private final TextView descOp;
    private int state;
    /** Set once the layout after a change has been checked. */
    private boolean measured;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        desc = new TextView(context);
        desc.setTextColor(Color.parseColor("#333333"));
        addView(desc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        descOp = new TextView(context);
        descOp.setTextColor(Color.parseColor("#2F80ED"));
        descOp.setVisibility(GONE);
        descOp.setOnClickListener(this);
        addView(descOp, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the text folded if it is long (the view argument is the one being filled).
     */
    public final void setDesc(CharSequence text, CollapsibleTextView view, TextView.BufferType bufferType) {
        desc.setText(text, bufferType);
        // A reused row may still be folded; the new text is measured in full first.
        desc.setMaxLines(Integer.MAX_VALUE);
        // SPREAD makes the first check fold text that turns out long.
        state = STATE_SPREAD;
        measured = false;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // No state changes here; the layout check below does the flip between folded and full.
        measured = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (measured) {
            return;
        }
        measured = true;
        // Folded text reports at most six lines, so a SHRINKUP state is let through to allow a tap
        // to unfold it. For example, a ten-line text folds to six lines; a tap sees SHRINKUP and
        // opens all ten; the next tap sees ten lines and folds again.
        if (desc.getLineCount() <= MAX_LINES && state != STATE_SHRINKUP) {
            state = STATE_NONE;
            descOp.setVisibility(GONE);
            // A seven-line limit never cuts a text of at most six lines.
            desc.setMaxLines(MAX_LINES + 1);
            return;
        }
        // Posted rather than done inline, so the new line limit is applied after this layout pass
        // and triggers a fresh one.
        post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_SPREAD) {
                    desc.setMaxLines(MAX_LINES);
                    descOp.setVisibility(VISIBLE);
                    descOp.setText(R.string.widgets_text_spread);
                    state = STATE_SHRINKUP;
                } else if (state == STATE_SHRINKUP) {
                    desc.setMaxLines(Integer.MAX_VALUE);
                    descOp.setVisibility(VISIBLE);
                    descOp.setText(R.string.widgets_text_shrink);
                    state = STATE_SPREAD;
                }
            }
        });
    }
}
