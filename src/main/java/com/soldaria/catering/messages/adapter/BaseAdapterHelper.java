/*
 * Adapters call get for each row. It either returns the helper stored in a recycled view's tag or
 * inflates a new row that stores its helper there. The setters look up children through
 * getView(int), which remembers each id's view in a SparseArray, and return the helper so calls
 * can be chained.
 */
package com.soldaria.catering.messages.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * View holder of one QuickAdapter row: inflates the row once, keeps it in the view's tag and
 * caches the child views looked up by id.
 */
public class BaseAdapterHelper {

    /**
     * Cache of child views by id, valid for the life of this one row view.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int layoutId;

    protected BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        this.layoutId = layoutId;
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it; the ListView adds it.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * Reuses the recycled row when it was built from the same layout, otherwise inflates a new one.
     */
    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent,
                                        int layoutId, int position) {
        // The layout id check keeps a row built from one layout from being reused for another, as
        // in adapters with several item types; a tag that is not a helper also forces a new row.
        if (convertView == null || !(convertView.getTag() instanceof BaseAdapterHelper)
                || ((BaseAdapterHelper) convertView.getTag()).layoutId != layoutId) {
            return new BaseAdapterHelper(context, parent, layoutId);
        }
        return (BaseAdapterHelper) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public View getView() {
        return convertView;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * Loads the image at the address into the ImageView through the app's image loader.
     */
    public BaseAdapterHelper setImageUri(int viewId, String imageUri) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().displayImage(imageUri, view);
        return this;
    }
}
