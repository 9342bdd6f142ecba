/*
 * A MapTextAdapter that reuses the city list item layout and TextView for its rows and shows
 * "className"; "classId" and "classImg" are left in the map for callers that use getItem.
 */
package com.soldaria.catering.adapter;

import android.app.Activity;

import com.soldaria.catering.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the business-type popup of the new-topic screen; each map holds "classId", "classImg"
 * and "className".
 */
public class TopicSubmitNextMenuAdapter extends MapTextAdapter {

    public TopicSubmitNextMenuAdapter(List<Map<String, Object>> menuList, Activity activity) {
        super(activity, menuList, R.layout.meet_specialist_city_list_item, R.id.tv_meet_city_list_item_name, "className");
    }
}
