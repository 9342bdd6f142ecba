/*
 * Sets the bundled icon_head drawable on a RoundImageView and keeps no state.
 */
package com.soldaria.catering.utils;

import com.soldaria.catering.R;
import com.soldaria.catering.ui.RoundImageView;

/**
 * Shows the default head picture, for a member without an uploaded one.
 */
public class HeadPicture {

    public void getHeadPicture(RoundImageView view) {
        view.setImageResource(R.drawable.icon_head);
    }
}
