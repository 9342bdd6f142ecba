/*
 * A search starts from the search button. onClick bumps mSearch, empties listFound and calls
 * searchPage for page 1, and each successful page calls searchPage for the next one. listFound is
 * shared with the WonderfullAdapter, so matches appear as each page arrives. Every callback
 * compares its own search number with mSearch, so only the latest search writes to the list or the
 * empty label.
 */
package com.soldaria.catering.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.school.adapter.WonderfullAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LiveUtils;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Course search: walks the school's course list ("/live/all", then "/live/all/p/2"... until a page
 * comes back empty) and keeps the courses whose title holds the typed words. A found course opens
 * as from the course lists: live or about to start in the live room, recorded in playback.
 */
public class LiveSearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String URL_ALL = "https://api.vendor.example/live/all";

    private Context mContext;
    private EditText mEditText;
    private TextView mTextViewEmpty;
    /**
     * The adapter holds this list by reference; every change to it here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<LiveItemInfo> listFound = new ArrayList<>();
    private WonderfullAdapter mAdapter;
    /** Counts the searches, so that the pages of an older search are dropped. */
    private int mSearch = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_search);
        mContext = this;
        mEditText = (EditText) findViewById(R.id.et_live_search);
        mTextViewEmpty = (TextView) findViewById(R.id.tv_live_search_empty);
        ListView listView = (ListView) findViewById(R.id.listview_live_search);
        mAdapter = new WonderfullAdapter(mContext, listFound);
        listView.setAdapter(mAdapter);
        findViewById(R.id.layout_live_search_back).setOnClickListener(this);
        findViewById(R.id.tv_live_search).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveItemInfo info = listFound.get(position);
                info.setItemTimeStatus(LiveUtils.isTimeStatus(info));
                // Same dispatch as the course lists: 4, 5 and 23 open LiveNewActivity, 6 and 7
                // open LivePlayBackActivity with "no" and "yes", and any other status does
                // nothing.
                switch (info.getItemTimeStatus()) {
                    case 4:
                    case 5:
                    case 23:
                        LivePlayBackUtil.getInstance().intentLiveActivity(mContext, info, LiveNewActivity.class, "");
                        break;
                    case 6:
                        LivePlayBackUtil.getInstance().intentLiveActivity(mContext, info, LivePlayBackActivity.class, "no");
                        break;
                    case 7:
                        LivePlayBackUtil.getInstance().intentLiveActivity(mContext, info, LivePlayBackActivity.class, "yes");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_live_search_back:
                finish();
                break;
            case R.id.tv_live_search:
                String words = mEditText.getText().toString().trim();
                // The words are trimmed first, so a query of only spaces counts as empty and shows
                // a prompt instead of searching.
                if (words.isEmpty()) {
                    ToastUtils.ToastShort(mContext, "请输入要搜索的课程");
                } else {
                    // mSearch is bumped first, so every page still in flight for the old search
                    // returns early.
                    mSearch++;
                    listFound.clear();
                    mAdapter.notifyDataSetChanged();
                    mTextViewEmpty.setVisibility(View.GONE);
                    searchPage(mSearch, words, 1);
                }
                break;
            default:
                break;
        }
    }

    /** Fetches one page of all courses, keeps the matches and goes on with the next page. */
    private void searchPage(final int search, final String words, final int page) {
        // Page 1 is the bare URL and later pages add "/p/N"; page 3, for example, fetches URL_ALL
        // + "/p/3".
        String url = page == 1 ? URL_ALL : URL_ALL + "/p/" + page;
        HttpUtil.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // An answer for an older search is dropped whole, including its next-page request,
                // so the old chain stops here.
                if (search != mSearch) {
                    return;
                }
                boolean more = false;
                try {
                    JSONArray array = response.optJSONArray("return");
                    // Going on needs code "200" and a non-empty "return" array; any other answer,
                    // including an empty last page, ends the walk.
                    if ("200".equals(response.optString("code")) && array != null && array.length() > 0) {
                        for (LiveItemInfo info : LivegetDatasUtil.getInstance().getLiveNewsJson(array)) {
                            // Matching is a plain, case-sensitive substring test on the title; a
                            // course without a title never matches.
                            if (info.getItemTitle() != null && info.getItemTitle().contains(words)) {
                                listFound.add(info);
                            }
                        }
                        // Set after any non-empty page, even one with no matches, because later
                        // pages may still hold some.
                        more = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
                if (more) {
                    searchPage(search, words, page + 1);
                } else {
                    // The label is shown only when the whole walk found nothing.
                    mTextViewEmpty.setVisibility(listFound.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (search != mSearch) {
                    return;
                }
                // A failure on any page ends the walk; matches from earlier pages stay in the
                // list.
                ToastUtils.ToastShort(mContext, getString(R.string.me_buy_network_anomalies));
                mTextViewEmpty.setVisibility(listFound.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
