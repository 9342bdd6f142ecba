package com.soldaria.catering.interfaces;

import android.view.View;

/**
 * RecyclerView 列表的条目点击事件
 */

public interface RecyclerViewOnItemClickListener {

    //点击事件
    void onItemClickListener(View customView, Object data);
}
