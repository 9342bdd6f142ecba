/*
 * Shows the circles the logged-in user has joined as an image grid, with one extra "add" tile at
 * the end, and routes taps to detail, group, add, search and QR-scan screens. The joined list is
 * loaded by POST into communityList, which the GridAdapter shares by reference, so every refill
 * only needs notifyDataSetChanged. A second request fills managerList with the IDs of circles the
 * user manages, and that list decides the hasManage extra when a circle is opened. Screens opened
 * with request code 20 trigger a reload when they return RESULT_OK. A scanned QR code that is JSON
 * rather than a URL leads to a join request followed by a reload.
 */
package com.soldaria.catering.community;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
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
import com.soldaria.catering.community.activity.CommunityGroupActivity;
import com.soldaria.catering.community.activity.CommunityListActivity;
import com.soldaria.catering.community.activity.CommunitySearchActivity;
import com.soldaria.catering.community.activity.CommunitySelectionAttriuteActivity;
import com.soldaria.catering.community.bean.CommunityListInfo;
import com.soldaria.catering.community.bean.JoinGroup;
import com.soldaria.catering.community.ewm.CustomActivity;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.CYKRoundedImageView;
import com.soldaria.catering.ui.MeetGridView;
import com.soldaria.catering.ui.ScrollSwipeRefreshLayout;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mylhyl.circledialog.CircleDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Objects;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "CommunityHomeFragment";
    /**
     * Loaded from storage by UserManager.readData in onActivityCreated; its id is the userId sent
     * with all three requests.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    private UserManager userManager = new UserManager();
    private IWXAPI api;
    private MeetGridView mGridviewCommunity;
    private ScrollSwipeRefreshLayout mSwipeRefreshLayout;
    private ScrollView mScrollView;
    private RelativeLayout mLayoutList;
    private LinearLayout mLayoutToSearch;
    private RelativeLayout layout_community_ewm;
    private GridAdapter adapter;
    private Context mContext;
    /**
     * The same ArrayList instance is handed to GridAdapter, so clearing or adding here changes
     * what the grid shows once notifyDataSetChanged runs.
     */
    private ArrayList<CommunityListInfo> communityList = new ArrayList<>();
    private LoadingDialog dialog = null;
    /**
     * Preferences file "list"; the only key used here is "OK", which onResume treats as a request
     * to reload the joined list.
     */
    private SharedPreferences sp;
    // 我管理的圈子
    private ArrayList<String> managerList = new ArrayList<>();

    public static CommunityHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        CommunityHomeFragment mFragment = new CommunityHomeFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_community, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        sp = mContext.getSharedPreferences("list", Context.MODE_PRIVATE);
        // Must run before any request, because each request reads userInfo.getId() and each click
        // checks login through userInfo.
        new UserManager().readData(userInfo);
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // initView has to come first, because initDate and onListener use the views it looks up; a
        // null view here would throw in onListener.
        initView();
        initDate();
        onListener();
    }

    private void initView() {
        // Non-cancelable loading dialog shown at startup; only the response or failure handlers of
        // joinCommunityListPost dismiss it.
        dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.show();
        mLayoutList = (RelativeLayout) getView().findViewById(R.id.layout_community_list);
        mSwipeRefreshLayout = (ScrollSwipeRefreshLayout) getView().findViewById(R.id.swipe_fragment_community);
        mScrollView = (ScrollView) getView().findViewById(R.id.mscrollview_fragment_comment);
        mLayoutToSearch = (LinearLayout) getView().findViewById(R.id.layout_community);
        layout_community_ewm = (RelativeLayout) getView().findViewById(R.id.layout_community_ewm);
        mGridviewCommunity = (MeetGridView) getView().findViewById(R.id.gridview_community);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.RED, Color.GREEN, Color.BLUE);
        if (mScrollView != null) {
            mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    if (mSwipeRefreshLayout != null) {
                        // Pull-to-refresh is enabled only while the vertical scroll offset is 0.
                        // It is updated on every scroll change.
                        mSwipeRefreshLayout.setEnabled(mScrollView.getScrollY() == 0);
                    }
                }
            });
        }
    }

    private void initDate() {
        // The request starts before the adapter exists; the response handler checks adapter for
        // null, so an early answer only fills the list.
        joinCommunityListPost();
        // Passing communityList rather than a copy is what lets joinCommunityListPost refresh the
        // grid by clearing and refilling the shared list.
        adapter = new GridAdapter(mContext, communityList);
        mGridviewCommunity.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onListener() {
        mLayoutList.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mLayoutToSearch.setOnClickListener(this);
        layout_community_ewm.setOnClickListener(this);
        mGridviewCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid has one more cell than there are circles, so the last index is the add
                // tile; with 3 circles, index 3 is add and indexes 0 to 2 are circles.
                if (i == adapterView.getCount() - 1) {
                    if (userManager.isLogined(userInfo)) {
                        // The shared App.commintyInfo is cleared before the list screen opens in
                        // "add" mode.
                        if (App.commintyInfo != null) App.commintyInfo = null;
                        Intent intent = new Intent(mContext, CommunityListActivity.class);
                        intent.putExtra("type", "add");
                        startActivityForResult(intent, 20);
                    } else {
                        toLogin();
                    }

                } else {
                    // For circle cells, index i maps straight to communityList, since the add tile
                    // comes after every circle.
                    String id = communityList.get(i).getCommunityId();
                    Intent intent = new Intent(mContext, CommunityDetailsActivity.class);
                    intent.putExtra("communityId", id);
                    Intent intentFQJ = new Intent(mContext, CommunityGroupActivity.class);
                    intentFQJ.putExtra("communityId", id);

                    // managerList is filled asynchronously on resume; if that response has not
                    // arrived yet, contains returns false and hasManage is sent as false.
                    if (managerList.contains(id)) {
                        intent.putExtra("hasManage", true);
                        intentFQJ.putExtra("hasManage", true);
                    } else {
                        intent.putExtra("hasManage", false);
                        intentFQJ.putExtra("hasManage", false);
                    }
                    // type 为 999 时进入 CommunityGroupActivity
                    if (Objects.equals(communityList.get(i).getType(), "999")) {
                        startActivityForResult(intentFQJ, 20);
                    } else {
                        startActivityForResult(intent, 20);
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        // Reloads the joined list only when the stored "OK" value is exactly "OK";
        // joinCommunityListPost removes the key after a successful parse.
        if (sp.contains("OK")) {
            String ok = sp.getString("OK", "");
            if (ok.equals("OK")) {
                joinCommunityListPost();
            }
        }
        // After the superclass call, the managed-circle IDs are fetched on every resume, so
        // hasManage reflects the latest server state.
        super.onResume();
        // 获取用户管理的圈子列表
        getUserManagerCommunityList();
    }

    /**
     * 获取用户管理的圈子列表
     */
    private void getUserManagerCommunityList() {
        String URL = "https://api.community.example/bbs/user/manager";
        RequestParams params = new RequestParams();
        params.put("userId", userInfo.getId());
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // A missing or non-array "return" gives null; the list is still cleared, so it
                    // ends up empty and every circle opens with hasManage false.
                    JSONArray obj = CommunityUtils.isJSONArrayKey(response, "return");
                    managerList.clear();
                    if (obj != null) {
                        // 返回圈子ID的list集合
                        for (int j = 0; j < obj.length(); j++) {
                            // Each array element is stored through toString, so numeric IDs become
                            // strings that can match getCommunityId values.
                            managerList.add(obj.get(j).toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_community://搜索
                // Search, add-circle and scan all share the same gate: if not logged in, the login
                // dialog opens instead.
                if (userManager.isLogined(userInfo)) {
                    startActivity(new Intent(mContext, CommunitySearchActivity.class));
                } else {
                    toLogin();
                }
                break;
            case R.id.layout_community_list://点击添加圈子
                if (userManager.isLogined(userInfo)) {
                    // Uses request code 20, so a RESULT_OK return from the attribute selection
                    // screen reloads the joined list.
                    startActivityForResult(new Intent(mContext, CommunitySelectionAttriuteActivity.class), 20);
                } else {
                    toLogin();
                }
                break;
            case R.id.layout_community_ewm:
                if (userManager.isLogined(userInfo)) {
                    // Scanning starts only when camera permission is already granted; otherwise a
                    // permission request is made through the host activity.
                    if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                        // forSupportFragment makes the scan result come back to this fragment's
                        // onActivityResult, where parseActivityResult picks it up.
                        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(CommunityHomeFragment.this).setCaptureActivity(CustomActivity.class);
                        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                        integrator.setPrompt("将二维码/条码放入框内，即可自动扫描");//设置提示语
                        integrator.setOrientationLocked(false);//扫描方向不固定
                        integrator.setCaptureActivity(CustomActivity.class);//设置自定义的activity是CustomActivity
                        integrator.initiateScan(); // 初始化扫描
                    } else {
                        EasyPermissions.requestPermissions(getActivity(), getString(R.string.read_external_storage), 293, Manifest.permission.CAMERA);
                    }

                } else {
                    toLogin();
                }

                break;
            default:
                break;
        }
    }

    // 登录对话框的回调消息
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Receives messages from DialogLogin, which toLogin hands this handler to.
            switch (msg.what) {
                case 4097:
                    LogUtils.e(TAG, "--msg--" + msg.obj.toString());
                    // After a 4097 message the joined list is requested again, a new adapter is
                    // attached and the listeners are registered again.
                    initDate();
                    onListener();
                    break;
                case 4098:
                    // A 4098 message only sets isCan.
                    isCan = true;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Holds the JoinGroup parsed from the most recent non-URL scan result.
     */
    private JoinGroup j;
    private boolean isCan = false;

    private void toLogin() {
        DialogLogin dialogLogin = DialogLogin.getInstance();
        // The handler must be set before show so that the dialog's messages reach mHandler.
        dialogLogin.setmHandler(mHandler);
        dialogLogin.show(getFragmentManager(), "DialogLogin");
    }

    /**
     * 已加入的圈子
     */
    private void joinCommunityListPost() {
        // Loads the joined circles into communityList, refreshes the grid, stops the swipe spinner
        // and dismisses the loading dialog.
        String URL = "https://api.community.example/bbs/user/join";
        final RequestParams params = new RequestParams();
        params.put("userId", userInfo.getId());
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The list is cleared before parsing, so a response without an array, or one that
                // fails to parse, leaves the grid with only the add tile.
                communityList.clear();
                try {
                    JSONArray arrays = CommunityUtils.isJSONArray(response);
                    if (arrays != null) {
                        // The "OK" reload flag is removed only when a usable array arrived, so a
                        // failed load leaves it for the next onResume.
                        if (sp.contains("OK")) {
                            sp.edit().remove("OK").commit();
                        }
                        for (int i = 0; i < arrays.length(); i++) {
                            JSONObject json = arrays.getJSONObject(i);
                            CommunityListInfo info = new CommunityListInfo();
                            // Fields missing from an entry fall back to id "0" and an empty name,
                            // image and type, so one bad entry still produces a grid cell.
                            String communityId = "0";
                            String communityTitle = "";
                            String communityImg = "";
                            String type = "";
                            if (json.has("id")) {
                                communityId = json.getString("id");
                            }
                            if (json.has("name")) {
                                communityTitle = json.getString("name");
                            }
                            if (json.has("img")) {
                                communityImg = json.getString("img");
                            }
                            if (json.has("type")) {
                                type = json.getString("type");
                            }
                            info.setCommunityImg(communityImg);
                            info.setCommunityId(communityId);
                            info.setCommunityTitle(communityTitle);
                            info.setType(type);
                            // If getJSONObject throws partway through, the entries already added
                            // stay in the list and are still shown.
                            communityList.add(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Null-checked because initDate starts this request before it assigns the adapter.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Stops the pull-to-refresh spinner whether the refresh came from a swipe or from
                // another caller.
                mSwipeRefreshLayout.setRefreshing(false);
                // The dialog is dismissed 500 ms after the response rather than at once; the null
                // check only guards the field and does not check whether the dialog is showing.
                if (dialog != null)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 500);

            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                // On failure the current list is kept as it is; only the spinner and the dialog
                // are reset.
                mSwipeRefreshLayout.setRefreshing(false);
                if (dialog != null)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 500);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the joined list, not managerList.
        joinCommunityListPost();
    }

    /**
     * 适配器
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Same reference as the fragment's communityList, so the fragment's clear and add calls
         * are seen here.
         */
        private ArrayList<CommunityListInfo> communityList;
        /**
         * Stored and exposed through the getter and setter but not read in getView.
         */
        private int selectedPosition = -1;// 选中的位置
        private boolean shape;

        public GridAdapter(Context context, ArrayList<CommunityListInfo> communityList) {
            inflater = LayoutInflater.from(context);
            this.communityList = communityList;
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public int getCount() {
            // One extra cell for the add tile: an empty list gives a count of 1, so the add tile
            // is always shown.
            return communityList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public void update(ArrayList<CommunityListInfo> mList) {
            // Appends to the shared list, so the fragment's communityList grows by the same
            // entries.
            communityList.addAll(mList);
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Views are recycled through the ViewHolder tag, so every branch below must set the
            // visibility of all three views, or a reused cell would keep the state of its previous
            // position.
            if (view == null) {
                view = inflater.inflate(R.layout.community_item, viewGroup, false);
                holder = new ViewHolder();
                holder.mImageView = (CYKRoundedImageView) view.findViewById(R.id.imageview_community_item);
                holder.mImageViewSelection = (ImageView) view.findViewById(R.id.imageview_community_item_show);
                holder.mTextViewTitle = (TextView) view.findViewById(R.id.tv_community_item);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The position equal to the list size is the add tile: only the selection image is
            // shown and the circle image and title are hidden.
            if (i == communityList.size()) {
                holder.mImageViewSelection.setVisibility(View.VISIBLE);
                holder.mImageView.setVisibility(View.GONE);
                holder.mTextViewTitle.setVisibility(View.GONE);
            } else {
                holder.mImageViewSelection.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mTextViewTitle.setVisibility(View.VISIBLE);
                // The image loader gets the fragment's activity for its context; each circle cell
                // shows its image URL and title.
                ImageLoaderManager.newInstance().displayImage(getActivity(), communityList.get(i).getCommunityImg(), holder.mImageView);
                holder.mTextViewTitle.setText(communityList.get(i).getCommunityTitle());

            }
            return view;
        }

        public class ViewHolder {
            public CYKRoundedImageView mImageView;
            public TextView mTextViewTitle;
            public ImageView mImageViewSelection;

        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 20 comes from the detail, group, list and attribute screens; only RESULT_OK
        // reloads, and other results are ignored.
        if (requestCode == 20) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    joinCommunityListPost();
                    break;

                default:
                    break;
            }
        } else {
            // Any other request code goes to the ZXing parser, which returns null for codes that
            // are not its own; those go to the superclass.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            //处理扫描结果
            if (scanResult != null) {
                // A cancelled scan gives a non-null result with null contents, and nothing
                // happens.
                if (scanResult.getContents() != null) {
                    String ScanResult = scanResult.getContents();
                    Log.e("TAG", ScanResult);
                    // Text that either Patterns.WEB_URL or URLUtil accepts is only shown in a
                    // dialog whose buttons have no action; it is not opened or joined.
                    if (Patterns.WEB_URL.matcher(ScanResult).matches() || URLUtil.isValidUrl(ScanResult)) {
                        Log.e("TAG", "是网址");
                        new CircleDialog.Builder(getActivity())
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setTitle("扫描结果")
                                .setText(ScanResult)
                                .setNegative("取消", null)
                                .setPositive("确定", null)
                                .show();
                    } else {
                        Log.e("TAG", ScanResult);
                        try {
                            // Non-URL text must be a JSON object whose "param" value is itself
                            // JSON text that Gson maps onto JoinGroup; otherwise the exception is
                            // printed and nothing is joined.
                            JSONObject object = new JSONObject(ScanResult);
                            String idTemp = object.getString("param");
                            Gson g = new Gson();
                            j = g.fromJson(idTemp, JoinGroup.class);
                            if (j != null) {
                                // The group id from the scan is sent together with the current
                                // user's id.
                                joinCommunityPost(userInfo.getId(), j.getGroup_id());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Posts userId and bbsId to the join endpoint; no failure handler is set, so a failed join
     * gives no feedback here.
     */
    private void joinCommunityPost(String id, String group_id) {
        String URL = "https://api.community.example/bbs/join";
        final RequestParams params = new RequestParams();
        params.put("userId", id);
        params.put("bbsId", group_id);
        Log.e("TAG", params.toString());
        HttpUtil.post(getActivity(), URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.e("TAG", "加入成功");
                // A successful join reloads the joined list, so the new circle appears in the
                // grid.
                joinCommunityListPost();
            }
        });
    }
}
