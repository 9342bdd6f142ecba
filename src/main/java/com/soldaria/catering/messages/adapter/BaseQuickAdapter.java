/*
 * Subclasses supply getAdapterHelper, which produces the row helper, and the convert methods,
 * which fill it; getView runs them in that order. The item list lives only inside the adapter and
 * changes through addAll and clear, each of which refreshes the list view. Row types come from an
 * optional MultiItemTypeSupport; without it there is a single type.
 */
package com.soldaria.catering.messages.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of QuickAdapter: keeps its own copy of the items, builds each row through a
 * BaseAdapterHelper and lets the subclass fill it in convert().
 */
public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends BaseAdapter {

    protected final Context context;
    protected int layoutResId;
    protected final List<T> data;
    protected MultiItemTypeSupport<T> mMultiItemSupport;

    public BaseQuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /**
     * The items are copied, so later changes to the caller's list do not reach the adapter.
     */
    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    /**
     * layoutResId stays 0 in this mode, so the layout has to come from the item type inside
     * getAdapterHelper.
     */
    public BaseQuickAdapter(Context context, ArrayList<T> data, MultiItemTypeSupport<T> multiItemSupport) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        this.mMultiItemSupport = multiItemSupport;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Positions past the end give null instead of throwing.
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mMultiItemSupport != null ? mMultiItemSupport.getViewTypeCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned must lie between 0 and getViewTypeCount() - 1, as BaseAdapter
        // requires.
        return mMultiItemSupport != null
                ? mMultiItemSupport.getItemViewType(position, data.get(position)) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H helper = getAdapterHelper(position, convertView, parent);
        T item = getItem(position);
        // Both convert overloads run for every row, first without and then with the position, so
        // work done in both happens twice.
        convert(helper, item);
        convert(helper, item, position);
        return helper.getView();
    }

    public void addAll(List<T> items) {
        // Appends after the current items; a null list throws NullPointerException.
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    protected abstract void convert(H helper, T item);

    protected abstract void convert(H helper, T item, int position);

    protected abstract H getAdapterHelper(int position, View convertView, ViewGroup parent);
}
