package com.soldaria.catering.interfaces;

import android.view.View;

/**
 * RecyclerView 列表的条目长按点击事件
 */

public interface RecyclerViewOnItemLongClickListener {

    //点击事件
    boolean onItemLongClickListener(View customView, Object data);
}
