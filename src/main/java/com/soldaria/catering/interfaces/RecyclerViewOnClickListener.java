package com.soldaria.catering.interfaces;

import android.view.View;

/**
 * RecyclerView修饰的点击具体的控件或者布局
 */

public interface RecyclerViewOnClickListener {

    //点击
    void onClickListener(View view, Object data);
}
