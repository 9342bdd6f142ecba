/*
 * Shows a paged list of an agency's live courses, choosing one of two feeds from the title passed
 * in the intent: the all-courses title uses the allLive endpoint and chooseAllPager, and any other
 * title uses the endLive endpoint and reviewPager. getLiveDatas reloads page 1 on create, on
 * pull-to-refresh and from the retry button, replacing listAll. getLiveLoadMore appends the next
 * page when the list is pulled up. Each successful load advances that feed's page counter, so the
 * next load-more asks for the page after the last one received. A non-cancelable loading dialog
 * covers the first load, and an error panel replaces the list when the server or the network
 * fails. Tapping a row opens a live or playback screen chosen by the row's time status.
 */
package com.soldaria.catering.school.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.school.adapter.LiveFragmentAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.utils.LivePlayBackUtil;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程中心-全部领域课程、回顾集合页面
 */
public class LiveChooseAllActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener{
    private static final String TAG = LiveChooseAllActivity.class.getName();

    private Context mContext;

    /**
     * Serves both as the header text and as the feed switch; every request compares it with
     * "全部课程", so it must not be null.
     */
    private String title;
    private String _id;
    private RelativeLayout rl_Back;
    private TextView tv_Title;
    private LinearLayout layout_listview;
    private SwipeRefreshLayout mSwipeLayout;
    private XListView mListView;
    private LinearLayout mLayoutError;
    private ImageView mImageViewError;
    private TextView mTextViewError;
    private Button mButtonError;

    /**
     * Holds only the page parsed by the latest refresh; listAll is what the adapter shows.
     */
    private ArrayList<LiveItemInfo> mListNewsReresh = null;
    /**
     * Holds only the page parsed by the latest load-more before it is appended to listAll.
     */
    private ArrayList<LiveItemInfo> mListNewsMore = null;
    private ArrayList<LiveItemInfo> listAll = null;
    private LiveFragmentAdapter adapterNews = null;
    /**
     * This is the next allLive page to request. A refresh resets it to 1 and moves it to 2 on
     * success, and the first load-more then asks for page 2 and moves it to 3.
     */
    private int chooseAllPager = 1;
    /**
     * Same role as chooseAllPager, but for the endLive feed.
     */
    private int reviewPager = 1;
    private LoadingDialog dialog = null;
    /**
     * Set after a row launches a detail screen so further taps are ignored; onResume clears it.
     */
    private boolean isFlag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_more);
        mContext = this;

        //从前一个页面获取传过来的参数（机构ID、标题）
        Bundle bundle = getIntent().getExtras();
        // getExtras must be non-null here, so the launching intent has to carry the agencyId and
        // title extras.
        _id = bundle.getString("agencyId");
        title = bundle.getString("title");

        initView();
        // initView must come first because it creates the dialog, listAll and the adapter that the
        // response handlers use.
        getLiveDatas();
        adapterItemClick();
        setViewOnClick();
    }

    //初始化组件
    private void initView() {
        dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
        // keylistener is a field initializer, so it already exists when onCreate runs.
        dialog.setOnKeyListener(keylistener);
        // Together with the key listener, this means the user cannot dismiss the dialog; only the
        // response handlers close it.
        dialog.setCancelable(false);
        dialog.show();
        listAll = new ArrayList<>();

        rl_Back = (RelativeLayout) findViewById(R.id.rl_recommended_more_back);
        tv_Title = (TextView) findViewById(R.id.tv_recommended_more_title);
        layout_listview = (LinearLayout) findViewById(R.id.layout_recommeded_more);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_recommended_more); //下拉控件
        mListView = (XListView) findViewById(R.id.listview_recommended_more); //Listview
        //错误
        mLayoutError = (LinearLayout) findViewById(R.id.layout_choose_all_error);
        mImageViewError = (ImageView) findViewById(R.id.iv_choose_all_error);
        mTextViewError = (TextView) findViewById(R.id.tv_choose_all_error);
        mButtonError = (Button) findViewById(R.id.btn_choose_all_error);

        //设置标题栏
        tv_Title.setText(title);
        //设置下拉控件
        mSwipeLayout.setColorSchemeColors(Color.BLUE);
        mSwipeLayout.setOnRefreshListener(this);

        //下拉、加载功能
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);

        //滚动时不暂停图片加载
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        mListView.setSwipeIsValidListenner(new XListView.SwipeIsValid() {
            @Override
            public void setSwipeEnableTrue() {
            }

            @Override
            public void setSwipeEnableFalse() {
            }
        });

        // In onCreate the adapter is still null, so this creates it over listAll; the else branch
        // only matters if initView runs again.
        if (adapterNews == null) {
            adapterNews = new LiveFragmentAdapter(mContext, listAll);
            mListView.setAdapter(adapterNews);
            adapterNews.notifyDataSetChanged();
        } else {
            adapterNews.notifyDataSetChanged();
        }
    }

    //点击事件监听
    private void setViewOnClick() {
        mButtonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    // The dialog is shown again so the retry is covered like the first load.
                    dialog.show();
                }
                getLiveDatas();
            }
        });

        rl_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //ListView item的点击事件(进入选则课程详情页面或者进入直播课程详情页面)
    private void adapterItemClick() {
        //The item click of listView
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LiveItemInfo liveItemInfo = (LiveItemInfo) parent.getAdapter().getItem(position);
                // A launch happens only when no detail screen has been opened since the last
                // onResume and the device reports a connection.
                if (!isFlag && NetBaseUtils.isConnnected(mContext)) {
                    //根据回顾时间状态来进入正常课程详情页面还是进入回顾详情页面
                    switch (liveItemInfo.getItemTimeStatus()) {
                        // Statuses 4, 5 and 23 open the live screen with an empty extra argument;
                        // 6 and 7 open the playback screen with "no" and "yes" respectively.
                        case 4:
                        case 5:
                        case 23:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveItemInfo, LiveNewActivity.class, "");
                            break;
                        case 6:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveItemInfo, LivePlayBackActivity.class, "no");
                            break;
                        case 7:
                            LivePlayBackUtil.getInstance().intentLiveActivity(mContext, liveItemInfo, LivePlayBackActivity.class, "yes");
                            break;
                        default:
                            // Any other status opens nothing and returns before isFlag is set, so
                            // another row can still be tapped.
                            return;
                    }
                    isFlag = true;
                } else {
                    // A tap while isFlag is already set also ends up here, which clears the flag
                    // and shows the same no-network toast.
                    isFlag = false;
                    ToastUtils.ToastShort(mContext, "网络不可用！");
                }
            }
        });
    }

    @Override
    public void onResume() { //返回此界面时允许再次点击列表项
        super.onResume();
        isFlag = false;
    }
    //屏蔽加载框的返回键
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Only the first Back event is consumed; repeated key events are passed through.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    //获取最新数据
    private void getLiveDatas() {
        String URL = null;
        if (title.equals("全部课程")) {
            // The counter is reset so a refresh always starts again from page 1.
            chooseAllPager = 1;
            URL = "https://api.school-service.example/agency/allLive/p/" + chooseAllPager;
        } else {
            reviewPager = 1;
            URL = "https://api.school-service.example/agency/endLive/p/" + reviewPager;
        }
        RequestParams params = new RequestParams();
        params.put("agencyId", _id);
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The status code is compared as a string, and only "200" counts as data.
                    if (response.getString("code").equals("200")) {
                        JSONArray array = response.getJSONArray("return");

                        mListNewsReresh = LivegetDatasUtil.getInstance().getLiveNewsJson(array);

                        // The rows are replaced, not appended, so a refresh drops any pages loaded
                        // earlier.
                        listAll.clear();
                        listAll.addAll(mListNewsReresh);

                        if (title.equals("全部课程")) {
                            chooseAllPager++;
                        } else {
                            reviewPager++;
                        }

                        layout_listview.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.VISIBLE);
                        mLayoutError.setVisibility(View.GONE);

                        //根据size的个数去判断显示
                        if (listAll.size() > 9) {
                            mListView.stopLoadMore();
                            mListView.setPullLoadEnable(true);
                        } else{
                            mListView.stopLoadMore(4);          //隐藏footerView
                        }

                        adapterNews.notifyDataSetChanged();
                        mSwipeLayout.setRefreshing(false);

                    } else {
                        // For any code other than "200", the panel shows a no-data message with
                        // the image and the retry button hidden, so no retry is offered.
                        mSwipeLayout.setRefreshing(false);
                        mListView.stopLoadMore(4);			    //隐藏footerView
                        layout_listview.setVisibility(View.GONE);
                        mLayoutError.setVisibility(View.VISIBLE);
                        mImageViewError.setVisibility(View.GONE);
                        mButtonError.setVisibility(View.GONE);
                        mTextViewError.setText(R.string.choose_all_nodata);
                    }
                    if (dialog != null) {
                        // After a parsed reply, the dialog is closed one second later in both the
                        // data and the no-data cases.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 1000);
                    }

                } catch (JSONException e) {
                    // A parse error closes the dialog at once and shows the list again without
                    // changing listAll or the page counter.
                    e.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    mSwipeLayout.setRefreshing(false);
                    mListView.setVisibility(View.VISIBLE);
                }
            }

            @Deprecated
            public void onFailure(Throwable error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mSwipeLayout.setRefreshing(false);
                mListView.stopLoadMore(4);			  		 //隐藏footerView
                layout_listview.setVisibility(View.GONE);
                mLayoutError.setVisibility(View.VISIBLE);
                mImageViewError.setVisibility(View.VISIBLE);
                mButtonError.setVisibility(View.VISIBLE);
                mTextViewError.setText(R.string.me_buy_network_anomalies);
                Log.e(TAG, "The getLiveDatas() POST is error!");
            }
        });
    }

    //上拉加载更多数据
    private void getLiveLoadMore() {
        String URL = null;
        if (title.equals("全部课程")) {
            // Unlike a refresh, the counter is used as it stands, so the request is for the page
            // after the last one loaded.
            URL = "https://api.school-service.example/agency/allLive/p/" + chooseAllPager;
        } else {
            URL = "https://api.school-service.example/agency/endLive/p/" + reviewPager;
        }
        RequestParams params = new RequestParams();
        params.put("agencyId", _id);

        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    //判断是否有更多数据，有则向上拉加载，无则不能刷新
                    if (!response.getString("return").equals("[]")) {
                        JSONArray array = response.getJSONArray("return");

                        mListNewsMore = LivegetDatasUtil.getInstance().getLiveNewsJson(array);

                        // The new page is appended to the accumulated rows, and the whole list is
                        // then passed to the adapter on the UI thread.
                        listAll.addAll(mListNewsMore);

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (adapterNews != null) {
                                    adapterNews.setDeviceList(listAll);
                                }
                            }
                        });

                        // The counter advances only after a non-empty page has been added.
                        if (title.equals("全部课程")) {
                            chooseAllPager++;
                        } else {
                            reviewPager++;
                        }
                        mListView.stopLoadMore();

                    } else {
                        mListView.stopLoadMore(3);              //全部加载完成
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error stops the load-more indicator and leaves the counter
                    // unchanged, so the next pull asks for the same page.
                    stopOnLoad();
                }
            }

            @Deprecated
            public void onFailure(Throwable error) {
                Log.e(TAG, "The getLiveLoadMore() POST is error!");
                // A failed load-more hides the footer; listAll and the page counter are left as
                // they were.
                mListView.stopLoadMore(4);
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // The list is hidden during a pull refresh; getLiveDatas sets this view back to visible
        // when the response arrives.
        mListView.setVisibility(View.GONE);
        // This goes through getLiveDatas, which resets the page counter to 1.
        getLiveDatas();
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // This appends the page named by the current counter of the feed selected by title.
        getLiveLoadMore();

    }

    //停止刷新加载动作条
    private void stopOnLoad() {
        // This calls the plain stopLoadMore, the same call used after a successful page is added.
        mListView.stopLoadMore();
    }

}
