/*
 * Binds items of type T through BaseAdapterHelper rows on top of BaseQuickAdapter. Each
 * constructor passes its arguments to the parent. The row layout is either fixed or chosen per
 * item by a MultiItemTypeSupport.
 */
package com.soldaria.catering.messages.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义adapter
 * @param <T>
 */
public abstract class QuickAdapter<T> extends BaseQuickAdapter<T,BaseAdapterHelper> {
    protected OnMyItemClickListener listener;
    public QuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected  BaseAdapterHelper getAdapterHelper(int position, View convertView,
                                                  ViewGroup parent)
    {
        // With a MultiItemTypeSupport, the layout id comes from getLayoutId for this position and
        // its item; otherwise the constructor's fixed layoutResId is used. These fields are
        // inherited from BaseQuickAdapter.
        return mMultiItemSupport != null ? BaseAdapterHelper.get(context, convertView,
                parent, mMultiItemSupport.getLayoutId(position, data.get(position)), position)
                :
                BaseAdapterHelper.get(context, convertView, parent,
                        layoutResId, position);
    }

    public QuickAdapter(Context context,  ArrayList<T> data, MultiItemTypeSupport<T> multiItemSupport) {

        super(context,data,multiItemSupport);

    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    /**
     * Both convert overloads are empty, so a subclass overrides only the one it needs, and calling
     * super has no effect.
     */
    @Override
    protected void convert(BaseAdapterHelper helper, T item) {

    }

    @Override
    protected void convert(BaseAdapterHelper helper, T item, int position) {

    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMyItemClickListener {
        void onListItemClick();// listView的点击事件

        void onGridItemClick();// gridView的点击事件
    }
}
