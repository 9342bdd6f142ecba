/*
 * Lets one adapter choose a layout id and a view type for each item from its position and data.
 */
package com.soldaria.catering.messages.adapter;

public interface MultiItemTypeSupport<T>
{
    /**
     * 根据position、data得到布局id
     * */
    int getLayoutId(int positon, T t);

    /**
     * 根据positino,data得到ViewType(0,1,2)
     * */
    public int getItemViewType(int positon, T t);


    public int getViewTypeCount();
}
