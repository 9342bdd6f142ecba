/*
 * Shows every industry tag grouped by category and keeps the user's own tag in
 * AppApplication.selectedTag, which the adapter uses to mark it. Two requests start together in
 * onCreate and both answers come to the same handler, told apart by msg.what; they may arrive in
 * either order, and each one refreshes the list. After the adapter sends an add or an update, the
 * handler asks the server for the user's tag again, so the mark follows what the server stored
 * rather than the tap.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.soldaria.catering.AppApplication;
import com.soldaria.catering.R;
import com.soldaria.catering.adapter.CategoryTagListAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.CategoryTagInfo;
import com.soldaria.catering.bean.TagInfo;
import com.soldaria.catering.net.request.TagRequest;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行业标签: every industry tag by category; the user's one is blue, a tap picks another (the
 * adapter adds it, key 3, or replaces the user's, key 2).
 */
public class CategoryTagListActivity extends Activity {

    private static final int UPDATE_KEY = 2;
    private static final int ADD_KEY = 3;
    private static final int GET_KEY = 4;
    private static final int USER_KEY = 5;

    private Context mContext;
    private final ArrayList<CategoryTagInfo> categories = new ArrayList<CategoryTagInfo>();
    private CategoryTagListAdapter adapter;

    /**
     * Bound to the looper of the thread that runs the field initializer, here the main thread, so
     * handleMessage can touch the adapter and show toasts.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message with a null obj is dropped silently; otherwise obj has to be the answer as
            // a JSON string.
            if (msg.obj == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject((String) msg.obj);
                // If state is missing, getString throws JSONException, which the catch below
                // swallows, so the list stays as it was.
                boolean ok = json.getString("state").equals("1");
                switch (msg.what) {
                    case GET_KEY:
                        if (ok) {
                            // Cleared before refilling so that a repeated answer does not double
                            // the categories; an answer without state 1 keeps the old categories.
                            categories.clear();
                            // categories under "0", "1", ... next to "state", each with its tags in "s"
                            for (int i = 0; i < json.length() - 1; i++) {
                                // The loop bound holds only while state is the only key that is
                                // not numbered. With keys 0, 1, 2 and state, length is 4 and i
                                // runs from 0 to 2.
                                JSONObject j = json.getJSONObject(i + "");
                                CategoryTagInfo category = new CategoryTagInfo();
                                category.setIndustryTagId(j.getString("IndustryTagId"));
                                category.setIndustryTagName(j.getString("IndustryTagName"));
                                category.setS(j.getJSONArray("s"));
                                categories.add(category);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case USER_KEY:
                        // An answer with state 1 but no entry "0" means the user has no tag yet,
                        // and it is handled like a failure by clearing selectedTag.
                        if (ok && json.has("0")) {
                            JSONObject j = json.getJSONObject("0");
                            TagInfo tag = new TagInfo();
                            tag.setTagId(j.getString("IndustryTagId"));
                            tag.setTagName(j.getString("IndustryTagName"));
                            AppApplication.selectedTag = tag;
                        } else {
                            AppApplication.selectedTag = null;
                        }
                        // Runs in both branches, so the highlight follows selectedTag even when it
                        // has been cleared.
                        adapter.notifyDataSetChanged();
                        break;
                    case ADD_KEY:
                    // Add and update take the same path. The toast is the only result shown, and
                    // only the user's tag is fetched again, not the category list.
                    case UPDATE_KEY:
                        ToastUtils.ToastShort(mContext, ok ? "修改成功！" : "修改失败！");
                        // the user's tag as the server now has it
                        new TagRequest(mContext, handler).SelectUserIndustryTag(USER_KEY);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_category_tag_list);
        ExitApplication.getInstance().addActivity(this);
        mContext = this;
        findViewById(R.id.relativeLayout_category_tag_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.lv_category_tag_list);
        adapter = new CategoryTagListAdapter(categories, handler, mContext);
        list.setAdapter(adapter);
        new TagRequest(mContext, handler).SelectUserIndustryTag(USER_KEY);
        new TagRequest(mContext, handler).GetIndustryTag(GET_KEY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }
}
