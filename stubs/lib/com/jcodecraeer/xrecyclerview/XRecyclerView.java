/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a support RecyclerView that can be
 * inflated from layout XML; pull-to-refresh is a switch the app turns off, so no refresh header
 * is drawn.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Unlike the library, it adds no refresh header or load-more footer.
 */
public class XRecyclerView extends RecyclerView {

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** No refresh header is drawn either way. */
    public void setPullRefreshEnabled(boolean enabled) {
    }
}
