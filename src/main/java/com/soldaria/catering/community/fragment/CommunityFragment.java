/*
 * Shows the communities the current user has joined as a grid that ends with an "add" cell, and
 * opens a community, the add list, a filter screen or search. The joined list is fetched by POST
 * into communityList. GridAdapter holds that same list, so the response handler clears and refills
 * it and then notifies the adapter. The list is fetched again on pull-to-refresh, on a RESULT_OK
 * return for request code 20, and on resume when the "OK" preference flag is set. The ids of
 * managed communities are fetched on every resume and decide the "hasManage" extra.
 */
package com.soldaria.catering.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.activity.CommunityDetailsActivity;
import com.soldaria.catering.community.activity.CommunityListActivity;
import com.soldaria.catering.community.activity.CommunitySearchActivity;
import com.soldaria.catering.community.activity.CommunitySelectionAttriuteActivity;
import com.soldaria.catering.community.bean.CommunityListInfo;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.CYKRoundedImageView;
import com.soldaria.catering.ui.MeetGridView;
import com.soldaria.catering.ui.ScrollSwipeRefreshLayout;
import com.soldaria.catering.utils.CommunityUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区页面
 */
public class CommunityFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "CommunityFragment";

    private RelativeLayout mLayoutList;
    private ScrollSwipeRefreshLayout mSwipeRefreshLayout;
    private ScrollView mScrollView;
    private LinearLayout mLayoutToSearch;
    private MeetGridView mGridviewCommunity;

    private Context mContext;    //上下文
    private GridAdapter adapter;    //社区适配器
    /**
     * Filled by UserManager.readData in onActivityCreated; its id is sent as userId by both
     * requests, so it must be read before either request runs.
     */
    private UserInfo user = UserInfo.newInstance();
    /**
     * Shared by reference with GridAdapter. joinCommunityListPost clears and refills it in place,
     * and that is how the grid sees new data without being given a new list.
     */
    private ArrayList<CommunityListInfo> communityList = new ArrayList<>();
    /**
     * Created and shown in initView; dismissed 500 ms after each response of
     * joinCommunityListPost, whether it succeeds or fails.
     */
    private LoadingDialog dialog = null;

    /**
     * Preferences file "list". The key "OK" with value "OK" asks onResume to fetch the joined list
     * again; a successful fetch that yields an array removes the key.
     */
    private SharedPreferences sp;

    /**
     * Ids of communities the user manages. Each successful response of getUserManagerCommunityList
     * replaces them, and item clicks check membership here.
     */
    private ArrayList<String> managerList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the restored state carries isConflict true, the method returns before any context,
        // preferences, views or listeners are set up.
        if ((savedInstanceState != null)
                && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }
        mContext = getActivity();
        sp = mContext.getSharedPreferences("list", Context.MODE_PRIVATE);
        // 读取个人信息数据
        UserManager userManager = new UserManager();
        userManager.readData(user);

        // Order matters: initView finds the views and shows the dialog before initDate sends the
        // request whose callback dismisses it, and onListener needs the views that initView found.
        initView();
        initDate();
        onListener();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Not cancelable, so only the delayed dismiss in joinCommunityListPost hides it.
        dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.show();

        mLayoutList = (RelativeLayout) getView().findViewById(R.id.layout_community_list);
        mSwipeRefreshLayout = (ScrollSwipeRefreshLayout) getView().findViewById(R.id.swipe_fragment_community);
        mScrollView = (ScrollView) getView().findViewById(R.id.mscrollview_fragment_comment);
        mLayoutToSearch = (LinearLayout) getView().findViewById(R.id.layout_community);
        mGridviewCommunity = (MeetGridView) getView().findViewById(R.id.gridview_community);

        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.RED, Color.GREEN, Color.BLUE);
        if (mScrollView != null) {
            mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mSwipeRefreshLayout != null) {
                        // Pull-to-refresh is enabled only while the scroll view's horizontal
                        // scroll offset is zero.
                        mSwipeRefreshLayout.setEnabled((mScrollView.getScrollX()) == 0);
                    }
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // 获取社群数据
        joinCommunityListPost();

        // The request is asynchronous, so the adapter is built on the still-empty list and shows
        // only the add cell until the response fills the list.
        adapter = new GridAdapter(mContext, communityList);
        mGridviewCommunity.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化监听器
     */
    private void onListener() {
        //属性选择部分
        mLayoutList.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mLayoutToSearch.setOnClickListener(this);

        // CommunityItem点击
        mGridviewCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 最后一条为加号条目,执行添加操作
                if (position == parent.getCount() - 1) {
                    if (null != App.commintyInfo) {
                        App.commintyInfo = null;
                    }
                    Intent intent = new Intent(mContext, CommunityListActivity.class);
                    intent.putExtra("type", "add");
                    // All three launches use request code 20; onActivityResult refetches the
                    // joined list on RESULT_OK from any of them.
                    startActivityForResult(intent, 20);
                    return;
                }
                String communityId = communityList.get(position).getCommunityId();
                Intent intent = new Intent(mContext, CommunityDetailsActivity.class);
                intent.putExtra("communityId", communityId);
                //判断是否为管理员
                if (managerList.contains(communityId)) {
                    intent.putExtra("hasManage", true);
                } else {
                    intent.putExtra("hasManage", false);
                }
                startActivityForResult(intent, 20);
            }
        });
    }

    @Override
    public void onResume() {
        //是否需要刷新列表
        if (sp.contains("OK") && sp.getString("OK", "").equals("OK")) {
            joinCommunityListPost();
        }
        super.onResume();
        // 获取社群管理列表
        getUserManagerCommunityList();
    }

    private void getUserManagerCommunityList() {
        String URL = "https://api.catering.example/bbs/user/manager";
        RequestParams params = new RequestParams();
        params.put("userId", user.getId());

        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                JSONArray array;
                //获取社群列表信息
                try {
                    // The managed ids are read from the "return" key of the response.
                    array = CommunityUtils.isJSONArrayKey(response, "return");

                    // 获取到管理社群列表后 ,清空管理列表
                    managerList.clear();
                    // 添加社群ID到社群管理列表
                    if (array != null) {
                        for (int j = 0; j < array.length(); j++) {
                            // toString turns each element into a String, so a numeric id can match
                            // the String ids that are compared with contains in the click handler.
                            managerList.add(array.get(j).toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_community_list:  //跳转到CommunitySelectionAttriuteActivity 并准备接受返回的筛选社群列表
                Intent intent = new Intent(mContext, CommunitySelectionAttriuteActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.layout_community:      // 跳转到搜索页面
                Intent toSearchAct = new Intent(mContext, CommunitySearchActivity.class);
                // Search is started without a request code, so returning from it never triggers
                // the refetch in onActivityResult.
                startActivity(toSearchAct);
                break;
        }
    }

    /**
     * 请求参加过的社群 数据列表
     */
    private void joinCommunityListPost() {
        RequestParams params = new RequestParams();
        params.put("userId", user.getId());
        HttpUtil.post(mContext, "https://api.catering.example/bbs/user/join", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Cleared on every success before parsing, so a null array, or a parse error on
                // the first item, leaves only the add cell.
                communityList.clear();
                JSONArray arrays;
                //获取社群列表信息
                try {
                    arrays = CommunityUtils.isJSONArray(response);

                    if (arrays != null) {
                        // The refresh flag is removed only when the response holds an array; a
                        // null array keeps onResume refetching on each resume.
                        if (sp.contains("OK")) {
                            sp.edit().remove("OK").commit();
                        }
                        for (int i = 0; i < arrays.length(); i++) {
                            JSONObject json = arrays.getJSONObject(i);
                            CommunityListInfo info = new CommunityListInfo();
                            String communityId, communityTitle;

                            if (json.has("id")) {
                                communityId = json.getString("id");
                            } else {
                                // Missing fields fall back to id "0" and an empty title or image,
                                // so every array entry still produces one grid cell.
                                communityId = "0";
                            }

                            if (json.has("name")) {
                                communityTitle = json.getString("name");
                            } else {
                                communityTitle = "";
                            }

                            info.setCommunityImg(json.has("img") ? json.getString("img") : "");
                            info.setCommunityId(communityId);
                            info.setCommunityTitle(communityTitle);
                            communityList.add(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // adapter is assigned in initDate only after this request is sent, so this check
                // covers a response that arrives while adapter is still null.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Stops the refresh spinner whether this call came from a pull, from onResume,
                // from initDate or from onActivityResult.
                mSwipeRefreshLayout.setRefreshing(false);
                // 数据请求完成后隐藏加载动画
                if (dialog != null) {
                    // The same dialog instance is dismissed after every fetch, including refreshes
                    // where it is no longer showing.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 500);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onFailure(Throwable error) {
                // Failure leaves communityList as it was, so the grid keeps showing the previous
                // data.
                mSwipeRefreshLayout.setRefreshing(false);
                // 数据请求完成后隐藏加载动画
                if (dialog != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 500);
                }
                Log.e(TAG, "This joinCommunityListPost() POST IS ERROR!");
            }
        });
    }

    @Override
    public void onRefresh() {
        joinCommunityListPost();
    }




    //社区圈的gridview适配器
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;
        private ArrayList<CommunityListInfo> communityList;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context, ArrayList<CommunityListInfo> communityList) {
            inflater = LayoutInflater.from(context);
            this.communityList = communityList;
        }

        @Override
        public int getCount() {
            // One extra cell for the trailing add item.
            return communityList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter; the click handler reads communityList
            // directly by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Appends to the list shared with the fragment, so the fragment's communityList grows as
         * well.
         */
        public void update(ArrayList<CommunityListInfo> list) {
            communityList.addAll(list);
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.community_item, parent, false);
                holder = new ViewHolder();
                holder.mImageView = (CYKRoundedImageView) convertView.findViewById(R.id.imageview_community_item);
                holder.mImageViewSelection = (ImageView) convertView.findViewById(R.id.imageview_community_item_show);
                holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_community_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 最后一个显示添加图片
            if (position == communityList.size()) {
                holder.mImageViewSelection.setVisibility(View.VISIBLE);
                holder.mImageView.setVisibility(View.GONE);
                holder.mTextViewTitle.setVisibility(View.GONE);
            } else {
                holder.mImageViewSelection.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mTextViewTitle.setVisibility(View.VISIBLE);
                ImageLoaderManager.newInstance().displayImage(getActivity(),communityList.get(position).getCommunityImg(),holder.mImageView);
                holder.mTextViewTitle.setText(communityList.get(position).getCommunityTitle());
            }

            return convertView;
        }

        public class ViewHolder {
            public CYKRoundedImageView mImageView;
            public ImageView mImageViewSelection;
            public TextView mTextViewTitle;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 20 is handled. Any result other than RESULT_OK leaves the list
        // unchanged.
        if(requestCode==20){
            switch (resultCode){
                case Activity.RESULT_OK:
                    joinCommunityListPost();
                    break;
                default:
                    break;
            }
        }
    }
}
