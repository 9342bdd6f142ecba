/*
 * A MapTextAdapter fixed to the meet grid item layout and its name TextView, showing each map's
 * "className" value; it reads no other key of the maps.
 */
package com.soldaria.catering.adapter;

import android.app.Activity;

import com.soldaria.catering.R;

import java.util.List;
import java.util.Map;

/**
 * Grid of the topic classes over the expert list; each map holds "classId" and "className".
 */
public class MeetGridViewAdapter extends MapTextAdapter {

    public MeetGridViewAdapter(Activity activity, List<Map<String, Object>> gridList) {
        super(activity, gridList, R.layout.meet_specialist_grid_item, R.id.tv_meet_grid_item_name, "className");
    }
}
