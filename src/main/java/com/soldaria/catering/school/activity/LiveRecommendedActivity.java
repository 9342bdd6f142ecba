/*
 * Layout, loading and paging come from LiveWonderfullActivity. Only the item-click handling is
 * added here, after super.onCreate, which must already have set the content view that contains
 * listview_recommended_more.
 */
package com.soldaria.catering.school.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LiveUtils;

/**
 * The courses of one column (extras "columnID" and "title"), loaded and paged like the highlights
 * list; opened for the courses taking sign-ups, so a course that is live or about to start opens
 * the live room, a recorded one playback.
 */
public class LiveRecommendedActivity extends LiveWonderfullActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces any item listener the parent set on the same ListView.
        ListView listView = (ListView) findViewById(R.id.listview_recommended_more);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter, so the position matches whatever list the
                // parent shows.
                LiveItemInfo info = (LiveItemInfo) parent.getAdapter().getItem(position);
                // The status is recomputed from the course on each tap, so it is never read as
                // stored at load time.
                info.setItemTimeStatus(LiveUtils.isTimeStatus(info));
                switch (info.getItemTimeStatus()) {
                    case 4:
                    case 5:
                    case 23:
                        LivePlayBackUtil.getInstance().intentLiveActivity(LiveRecommendedActivity.this, info, LiveNewActivity.class, "");
                        break;
                    case 6:
                        LivePlayBackUtil.getInstance().intentLiveActivity(LiveRecommendedActivity.this, info, LivePlayBackActivity.class, "no");
                        break;
                    case 7:
                        LivePlayBackUtil.getInstance().intentLiveActivity(LiveRecommendedActivity.this, info, LivePlayBackActivity.class, "yes");
                        break;
                    // Any status not listed here does nothing on a tap.
                    default:
                        break;
                }
            }
        });
    }
}
