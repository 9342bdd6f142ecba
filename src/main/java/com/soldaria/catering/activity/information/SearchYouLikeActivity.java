/*
 * Shows a "guess you like" list of projects. initView sends getColumnLike with the handler, then
 * binds an empty list to SearchSubjectLikeAdapter. When the reply arrives as message 66, the
 * handler refills that same list from the JSON and tells the adapter to redraw. The back button
 * only finishes the screen.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.SearchSubjectLikeAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.information.SearchYouLikeInfo;
import com.soldaria.catering.net.request.SpeciaColumnRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猜你喜欢
 */
public class SearchYouLikeActivity extends Activity implements View.OnClickListener {
    private ListView list_you_like;
    private SearchSubjectLikeAdapter likeAdapter;
    /**
     * Shared by reference with likeAdapter, so it is changed in place and never reassigned.
     */
    private ArrayList<SearchYouLikeInfo> searchList;
    private LinearLayout layout_details_back;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_you_like);
        ExitApplication.getInstance().addActivity(this);
        initView();
    }

    /**
     * 初始化组件
     */
    private void initView() {
		/*
		 * 获取猜你喜欢接口
		 */
        new SpeciaColumnRequest(this, handler).getColumnLike();
        layout_details_back = (LinearLayout) this.findViewById(R.id.layout_details_back);
        layout_details_back.setOnClickListener(this);
        // 集合
        searchList = new ArrayList<SearchYouLikeInfo>();
        // listview
        list_you_like = (ListView) this.findViewById(R.id.list_you_like);
        // The adapter gets this exact list instance; the handler relies on that when it refills
        // the list and calls notifyDataSetChanged.
        likeAdapter = new SearchSubjectLikeAdapter(this, searchList);
        // 适配器
        list_you_like.setAdapter(likeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_details_back:
                finish();
                break;
            default:
                break;
        }
    }

    /*
     * 请求回调数据
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 66:
                    if (msg != null) {
                        String json = (String) msg.obj;
                        Log.e("猜你喜欢", json);
                        JSONObject test;
                        try {
                            test = new JSONObject(json);
                            String stat = test.getString("state");
                            // Cleared before the state check, so a reply whose state is not "1"
                            // leaves the list empty.
                            searchList.clear();
                            if (stat.equals("1")) {
                                // Entries are keyed "0", "1", … beside "state"; for
                                // {"state":"1","0":{..},"1":{..}} length is 3, so keys 0 and 1 are
                                // read.
                                for (int i = 0; i < test.length() - 1; i++) {
                                    JSONObject object = test.getJSONObject(i + "");
                                    SearchYouLikeInfo likeInfo = new SearchYouLikeInfo();
                                    likeInfo.setProjectId(object.getString("ProjectId"));
                                    likeInfo.setProjectName(object.getString("ProjectName"));
                                    searchList.add(likeInfo);
                                }
                                // Notifies only after all entries are added, so the list redraws
                                // once per reply.
                                likeAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
}
