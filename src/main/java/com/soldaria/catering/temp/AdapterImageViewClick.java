/*
 * Callback for a tap on a picture within an adapter row, passing the tapped view.
 */
package com.soldaria.catering.temp;

import android.view.View;

/**
 * Click on a picture inside an adapter row; the object is the view's tag (the row's item or position).
 */
public interface AdapterImageViewClick {
    void onClickListener(View view, Object object);
}
