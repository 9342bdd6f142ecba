/*
 * Shows a paged list of friend applications for the signed-in user, loaded through FriendRequest
 * and delivered to handler. A pull from the bottom asks for the next page, and a failed offline
 * request takes the page counter back. A long press offers to delete an application. The row is
 * removed at once and restored if the server answers a state other than "1". A tap opens the
 * applicant's details, and the back button sends a back key event before finishing.
 */
package com.soldaria.catering.personal.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.adaper.HelperRequestListAdapter;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.temp.request.FriendRequest;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.soldaria.pulltorefresh.PullToRefreshBase;
import com.soldaria.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 卡付班链下-->邀请列表
 */
public class HelperRequestListActivity extends BaseActivity implements View.OnClickListener {
    private static final int GET_KEY = 1;
    private Context mContext;
    private RelativeLayout rl_back;
    private PullToRefreshListView lv_request;
    private TextView tv_background;
    private HelperRequestListAdapter adapter;
    private ListView lv;
    /**
     * Holds the rows the adapter displays; memberIDs tracks their MemberIds so that repeated
     * entries across pages are skipped.
     */
    private ArrayList<JSONObject> members = new ArrayList<>();
    private ArrayList<String> memberIDs = new ArrayList<>();
    private UserInfo userInfo = UserInfo.newInstance();
    /**
     * Holds the zero-based page last asked for; page 0 tells handler to replace the list.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_request_list);
        mContext = this;

        initView();
        getData(page);
    }

    private void initView() {
        // Loads the stored user before any request, because delApplyHistory sends its id.
        new UserManager().readData(userInfo);
        //返回按钮
        rl_back = (RelativeLayout) findViewById(R.id.rl_helper_request_list_back);
        rl_back.setOnClickListener(this);

        tv_background = (TextView) findViewById(R.id.tv_helper_request_list_background);
        lv_request = (PullToRefreshListView) findViewById(R.id.lv_helper_request_list);
        //设置上拉刷新模式
        lv_request.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_request.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(HelperRequestListActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (lv_request.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 0;
                } else if (lv_request.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    page++;
                }
                getData(page);
            }
        });
        lv = lv_request.getRefreshableView();
        adapter = new HelperRequestListAdapter(mContext, members);
        lv.setAdapter(adapter);
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The list's header rows come before the members, so they are taken off the
                // position to index members.
                final int p = position - lv.getHeaderViewsCount();
                // The dialog opens for any long-pressed position, and the press is always
                // consumed.
                AlertDialog dlg = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setItems(R.array.OperationDelLongClick, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        try {
                                            delApplyHistory(p);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        })
                        .create();
                dlg.show();
                // Returning true consumes the long press.
                return true;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//用户详情
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject j = (JSONObject) parent.getAdapter().getItem(position);
                    MemberInfoPass memberInfo = new MemberInfoPass();

                    memberInfo.setMemberId(j.getString("MemberId"));


                    Intent intent = new Intent(mContext, NewFriendDataActivity.class);
                    intent.putExtra("member", memberInfo);
                    startActivityForResult(intent, GET_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes the application at position, an index into members. It throws when the row has no
     * ApplyId or the index is out of range; the dialog catches this.
     */
    private void delApplyHistory(int position) throws Exception {
        final int p = position;
        final JSONObject m = members.get(position);
        LogUtils.e("", "--delApplyHistory->" + m.toString());

        String applyId = m.getString("ApplyId");
        // The row leaves the list before the request, so the list updates at once; only a reply
        // with a state other than "1" restores it.
        members.remove(position);
        adapter.notifyDataSetChanged();
        Map<String, String> map = new HashMap<>();
        // The application is identified by its ApplyId together with the current user's plain id.
        map.put("MemberId", userInfo.getId());
        map.put("ApplyId", applyId);
        FriendAddApiTask task = new FriendAddApiTask(mContext, "https://api.service.example/User/UserSet/DelApplyFirend", map);
        task.getData(new FriendAddApiTask.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {

                if (data == null) {
                    LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
                } else {
                    try {
                        // A null reply or a parse error is only logged or ignored, and the row
                        // stays removed.
                        if (data.getString("state").equals("1")) {
                            LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
                        } else {
                            LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
                            ToastUtils.ToastLong(mContext, "删除失败！");
                            members.add(p, m);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Online, it asks for that page of applications with GET_KEY as the reply code. Offline, it
     * shows a toast, lowers page by one when it is above 0, and ends the spinner. An offline pull
     * from page 2 therefore leaves page at 2 after the listener's increment to 3.
     */
    private void getData(int page) {
        if (NetUtil.isConnnected(mContext)) {
            new FriendRequest(mContext, handler).getRequestList(page, GET_KEY);
        } else {
            ToastUtils.ToastShort(mContext, "网络问题，请稍后重试！");
            if (this.page > 0) {
                this.page--;
            }
            lv_request.onRefreshComplete();
        }
    }

    /**
     * Created during construction, so it handles replies on the thread that built the activity.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_KEY:
                    if (msg.obj != null) {
                        try {
                            String obj = (String) msg.obj;
                            JSONObject json = new JSONObject(obj);
                            if (json.getString("state").equals("1")) {
                                // Page 0 replaces the list, and any later page appends to it.
                                if (page == 0) {
                                    members.clear();
                                    memberIDs.clear();
                                }
                                // Reads the numbered keys "0" to length minus 2, leaving one key
                                // for state; MemberIds already in memberIDs are skipped.
                                for (int i = 0; i < json.length() - 1; i++) {
                                    JSONObject j = json.getJSONObject(i + "");
                                    String memberId = j.getString("MemberId");
                                    if (!memberIDs.contains(memberId)) {
                                        memberIDs.add(memberId);
                                        members.add(j);
                                    }
                                }
                            }

                            lv_request.onRefreshComplete();
                            adapter.notifyDataSetChanged();
                            if (members.size() > 0) {
                                tv_background.setVisibility(View.GONE);
                                lv_request.setVisibility(View.VISIBLE);
                            } else {
                                lv_request.setVisibility(View.GONE);
                                tv_background.setVisibility(View.VISIBLE);
                                // The empty view also gets a picture background, which the friend
                                // list's empty view does not set.
                                tv_background.setBackgroundResource(R.drawable.icon_cat);
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_helper_request_list_back:
                // Sends a back key-down through onKeyDown before finish, so any back handling in
                // this activity or its parent runs first.
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
                finish();
                break;
        }
    }
}
