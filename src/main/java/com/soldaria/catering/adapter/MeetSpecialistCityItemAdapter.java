/*
 * A MapTextAdapter fixed to the city list item layout, writing each map's "region_name" into its
 * name TextView; "region_id" stays in the map for callers that read it through getItem.
 */
package com.soldaria.catering.adapter;

import android.content.Context;

import com.soldaria.catering.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the city popup of the expert list; each map holds "region_id" and "region_name".
 */
public class MeetSpecialistCityItemAdapter extends MapTextAdapter {

    public MeetSpecialistCityItemAdapter(List<Map<String, Object>> cityList, Context context) {
        super(context, cityList, R.layout.meet_specialist_city_list_item, R.id.tv_meet_city_list_item_name, "region_name");
    }
}
