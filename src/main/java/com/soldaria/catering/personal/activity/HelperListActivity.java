/*
 * Shows a paged list of friends for a member, either the member passed in the intent or the
 * signed-in user. The list fills from replies that FriendRequest posts to handler, and a pull from
 * the bottom asks for the next page. A long press can delete a friend. The row leaves the list at
 * once, the chat contact is removed on a worker thread, and then the server is told. The row goes
 * back in if the chat call throws or the server does not answer state "1". A tap opens the
 * member's details.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.adaper.HelperListAdapter;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.temp.request.FriendRequest;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.soldaria.pulltorefresh.PullToRefreshBase;
import com.soldaria.pulltorefresh.PullToRefreshListView;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡付班链列表
 */
public class HelperListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serves as the message code that handler matches for list replies and as the request code
     * when opening a member's details.
     */
    private static final int GET_KEY = 1;

    private Context mContext;
    private RelativeLayout rl_back;
    private TextView tv_background;
    private PullToRefreshListView lv_request;
    private HelperListAdapter adapter;

    /**
     * Holds the rows the adapter displays, in the order they arrived, one JSON object per friend.
     */
    private ArrayList<JSONObject> members = new ArrayList<>();
    /**
     * Holds the MemberIds already in members, so that a page overlapping an earlier one adds no
     * duplicate rows.
     */
    private ArrayList<String> membersID = new ArrayList<>();
    private ListView actualListView;
    /**
     * Holds the zero-based page last asked for; handler reads it to decide whether a reply
     * replaces the list or is appended to it.
     */
    private int page = 0;
    private UserInfo userInfo = UserInfo.newInstance();
    /**
     * Holds the member whose friends are listed; its id drives each request and its IsKa value
     * decides whether long-press deletion is allowed.
     */
    private MemberInfo owner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_list);
        mContext = this;
        // Fills userInfo from stored data; this must happen before the else branch below copies
        // its id and IsKa into owner.
        new UserManager().readData(userInfo);
        Bundle g = getIntent().getExtras();
        if ((g != null) && g.containsKey("member")) {
            //使用传入的成员
            owner = (MemberInfo) getIntent().getSerializableExtra("member");
        } else {
            //个人自己的卡付班链
            owner = new MemberInfo();
            owner.setId(userInfo.getId());
            owner.setIsKa(userInfo.getIsKa());
        }
        // Views must exist before getData, because its offline branch calls lv_request.
        inintView();
        getData(page, owner.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void inintView() {
        //返回按钮
        rl_back = (RelativeLayout) findViewById(R.id.rl_helper_list_back);
        rl_back.setOnClickListener(this);

        tv_background = (TextView) findViewById(R.id.tv_helper_list_background);
        lv_request = (PullToRefreshListView) findViewById(R.id.lv_helper_list);
        //设置上拉刷新模式
        lv_request.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_request.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(HelperListActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull from the start goes back to page 0 so the reply replaces the list. A pull
                // from the end moves on one page only when online, so an offline pull asks for the
                // same page again and getData shows its offline toast.
                if (lv_request.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 0;
                } else if (lv_request.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END
                        && NetBaseUtils.isConnnected(mContext)) {
                    page++;
                }
                getData(page, owner.getId());
            }
        });
        // The adapter shares the members list itself, so changes to members appear after
        // notifyDataSetChanged.
        actualListView = lv_request.getRefreshableView();
        adapter = new HelperListAdapter(mContext, members);
        actualListView.setAdapter(adapter);
        //长按删除记录
        actualListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-click positions include the list's header row ahead of the members; the
                // member index is the position minus the header count. Any IsKa value other than
                // "0" or "1" turns off deletion.
                int p = position - actualListView.getHeaderViewsCount();
                if (p >= 0 && (owner.getIsKa().equals("0") || owner.getIsKa().equals("1"))) {
                    delMemberData(p);
                    return true;
                }
                // Returning false when no dialog opens leaves the long press unconsumed, so an
                // item click may also follow.
                return false;
            }
        });
        // Sends only the row's MemberId to the details screen, and waits for a result under
        // GET_KEY.
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//用户详情
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Reads the row through the adapter with the raw position.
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
     * 删除一个记录
     *
     * @param position
     */
    private void delMemberData(final int position) {
        // Offers a one-item menu; choosing item 0 deletes the friend at position, an index into
        // members.
        AlertDialog dlg = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .setItems(R.array.OperationDelHelperLongClick, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                try {
                                    // position indexes members directly.
                                    final JSONObject m = members.get(position);

                                    final String memberId = m.getString("MemberId");
                                    final String memberEase = m.getString("MemberEase");
                                    // The row is removed before any network call, so the list
                                    // updates at once; both failure paths below put m back at the
                                    // same index.
                                    members.remove(position);
                                    adapter.notifyDataSetChanged();
                                    // Deletes the chat contact on a new thread rather than the UI
                                    // thread; the server request and all adapter changes are
                                    // switched back with runOnUiThread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                //删除好友
                                                EMClient.getInstance().contactManager().deleteContact(memberEase);
                                                // The server request is sent only after
                                                // deleteContact returns without throwing, so a chat
                                                // failure never reaches the server.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Map<String, String> map = new HashMap<String, String>();
                                                        map.put("ApplyMemberId", userInfo.getIdTemp());
                                                        // The removed friend's id is encrypted before
                                                        // sending, while the applicant id is sent as
                                                        // getIdTemp returns it.
                                                        map.put("ApplyUnMemberId", EncryotDecryptUtils.getEncrypt("YOUR_ENCRYPT_KEY", memberId));
                                                        FriendAddApiTask task = new FriendAddApiTask(mContext, "https://api.service.example/User/UserSet/DelFriends", map);
                                                        task.getData(new FriendAddApiTask.DataCallBack() {
                                                            @Override
                                                            public void onDataCallBack(JSONObject data) {

                                                                // A null reply is only logged, and the removed row
                                                                // stays out of the list.
                                                                if (data == null) {
                                                                    LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
                                                                } else {
                                                                    try {
                                                                        if (data.getString("state").equals("1")) {
                                                                            LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
                                                                        } else {
                                                                            LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
                                                                            ToastUtils.ToastLong(mContext, "删除失败！");
                                                                            // Puts the row back at its old index when the server
                                                                            // answers with a state other than "1".
                                                                            members.add(position, m);
                                                                            adapter.notifyDataSetChanged();
                                                                        }
                                                                    } catch (Exception e) {

                                                                    }
                                                                }
                                                            }
                                                        });

                                                    }
                                                });
                                            } catch (final Exception e) {

                                                // A throw from deleteContact or from the code before
                                                // runOnUiThread ends up here; it shows a failure
                                                // toast and restores the row on the UI thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                                                        ToastUtils.ToastShort(mContext, s2);
                                                        members.add(position, m);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                        }
                                    }).start();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                })
                .create();
        dlg.show();
    }

    /**
     * Asks for one page of the owner's friends; the reply arrives in handler under GET_KEY. When
     * offline it shows a toast, ends any refresh spinner and makes no request.
     */
    private void getData(int page, String id) {
        // Passes page and member id to FriendRequest, which delivers its reply to handler with
        // what set to GET_KEY.
        if (NetBaseUtils.isConnnected(mContext)) {
            new FriendRequest(mContext, handler).getFriendList(page, id, GET_KEY);
        } else {
            ToastUtils.ToastShort(mContext, "网络问题，请稍后重试！");
            // Ends the refresh spinner through a Runnable posted to the list view, not by a direct
            // call.
            lv_request.post(new Runnable() {
                @Override
                public void run() {
                    lv_request.onRefreshComplete();
                }
            });
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and its
     * list updates run there.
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
                            // A reply whose state is not "1" adds no rows, but the spinner and
                            // empty view are still updated below.
                            if (json.getString("state").equals("1")) {
                                // Page 0 means a fresh load, so the old rows and their ids are
                                // cleared before the new ones are added.
                                if (page == 0) {
                                    members.clear();
                                    membersID.clear();
                                }
                                // Friends come under the keys "0", "1", … and the loop stops at
                                // length minus 2, leaving one key for state. A reply with the keys
                                // state, "0" and "1" has length 3, so it reads "0" and "1".
                                for (int i = 0; i < json.length() - 1; i++) {
                                    JSONObject j = json.getJSONObject(i + "");
                                    String memberId = j.getString("MemberId");
                                    // A MemberId already seen is skipped, so the first copy keeps
                                    // its place.
                                    if (!membersID.contains(memberId)) {
                                        membersID.add(memberId);
                                        members.add(j);
                                    }
                                }
                            }

                            // A parse error skips this step, and the pull spinner is then left
                            // running.
                            lv_request.onRefreshComplete();
                            adapter.notifyDataSetChanged();
                            // An empty list hides the list view and shows the background text in
                            // its place.
                            if (members.size() > 0) {
                                tv_background.setVisibility(View.GONE);
                                lv_request.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                lv_request.setVisibility(View.GONE);
                                tv_background.setVisibility(View.VISIBLE);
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
            case R.id.rl_helper_list_back:
                finish();
                break;
        }
    }
}
