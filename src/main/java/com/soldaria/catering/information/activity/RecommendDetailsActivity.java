package com.soldaria.catering.information.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.information.adapter.RecomDiscussAdapter;
import com.soldaria.catering.information.bean.InformationRecommend;
import com.soldaria.catering.information.bean.InformationRecommendDiscuss;
import com.soldaria.catering.information.bean.InformationVideo;
import com.soldaria.catering.information.task.BitmapTask;
import com.soldaria.catering.information.temp.one.MJavascriptInterface;
import com.soldaria.catering.information.temp.one.MyWebViewClients;
import com.soldaria.catering.information.temp.one.StringUtils;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.ui.KeyboardListenRelativeLayout;
import com.soldaria.catering.ui.MeetListView;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.soldaria.catering.ui.popupwindow.NewShareLivePopupWindow;
import com.soldaria.catering.utils.ACacheUtils;
import com.soldaria.catering.utils.DetailsUtils;
import com.soldaria.catering.utils.InformationFourUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.TimeToolUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("SetJavaScriptEnabled")
public class RecommendDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RecommendDetailsActivity";
    private Context mContext;
    private SharedPreferences sp = null;
    private Bundle bundle = null;
    private UserInfo userInfo = UserInfo.newInstance();
    private UserManager userManager = new UserManager();
    private InformationVideo articleIndex;
    private ArrayList<InformationRecommendDiscuss> discussList = null;
    private RecomDiscussAdapter mAdapter = null;
    private RelativeLayout mLayoutAll, iv_relative_per;
    private LinearLayout mLayoutLabel;
    private LinearLayout mLayoutError;
    private LinearLayout mLayoutThumb;
    private LinearLayout mLayoutNotLike;
    private Button mButtonError;
    private LinearLayout mLayoutBack;
    private LinearLayout mLayoutShare;
    private TextView mTextViewTitle;
    private TextView mTextViewAuthor;
    private TextView mTextViewName;
    private TextView mTextViewTime;
    private TextView mTextViewReads;
    private MeetListView mListViewDetails;
    private MeetListView mListViewComments;
    private AnimationDrawable mLoadAnim;
    private ImageView mImageView;
    private ImageView mImageViewCollect;
    private ImageView mImageViewTransmit;
    private LinearLayout mLayoutNullDiscuss;
    private LinearLayout mLayoutDetailsRight;
    private RelativeLayout mLayoutDiscuss;
    private TextView mTextViewRed;
    private TextView mTextViewThumb;
    private EditText mEditText;
    private Button mButtonCancle;
    private ScrollView mScrollView;
    private WebView mWebView;
    private KeyboardListenRelativeLayout mLayoutKeyBoard;
    private int newsTop = 0;
    Handler mHandler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 4097:
                    LogUtils.e(TAG, "--msg--" + msg.obj.toString());
                    initDatas();//开始执行数据加载
                    break;
            }
        }

        ;
    };
    private NewShareLivePopupWindow popupWindow = null;
    private Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 70:
                    //获取数据
                    getAddworkringJson(msg);
                    break;
            }
        }
    };
    private boolean isThumb = false;//默认没有点赞
    private boolean isLike = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        bundle = getIntent().getExtras();
        if (bundle.containsKey("article")) {
            articleIndex = (InformationVideo) bundle.getSerializable("article");
        } else if (bundle.containsKey("newsId")) {
            articleIndex = new InformationVideo();
            articleIndex.setNewsId(bundle.getString("newsId"));
        }
        setContentView(R.layout.activity_information_details);//布局
        new UserManager().readData(userInfo);
        sp = getSharedPreferences("list", MODE_PRIVATE);

        initView();

        if (NetUtil.isConnnected(mContext)) {//判断是否有网，有网好说，没网呵呵
            initDatas();
        } else {
            mImageView.setVisibility(View.GONE);
            mLayoutAll.setVisibility(View.GONE);
            mLayoutError.setVisibility(View.VISIBLE);
        }

        onListener();//一些控件监听事件

        if (sp.contains("share" + articleIndex.getNewsId() + userInfo.getId())) {
            mImageViewCollect.setImageResource(R.drawable.details_collect_on);
        } else {
            mImageViewCollect.setImageResource(R.drawable.details_collect_in);
        }

    }

    private void setPopupWindow(String url, String title, String content, String imageUrl,
                                Bitmap bitmap, String newsId) {
        popupWindow = new NewShareLivePopupWindow(this, mContext, url, title, content, imageUrl,
                bitmap, handler, newsId);
        popupWindow.showAtLocation((View) findViewById(R.id.imformation_details), Gravity.CENTER, 0, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        discussList = new ArrayList<InformationRecommendDiscuss>();
        mLayoutKeyBoard = (KeyboardListenRelativeLayout) findViewById(R.id.imformation_details);
        mLayoutAll = (RelativeLayout) findViewById(R.id.layout_detalis_all);// 布局全部
        mImageView = (ImageView) findViewById(R.id.iv_details_loading);
        mImageView.setBackgroundResource(R.drawable.loading_anim);
        mLayoutError = (LinearLayout) findViewById(R.id.layout_details_error);// 异常显示布局
        mButtonError = (Button) findViewById(R.id.btn_error);// 异常显示布局

        mLoadAnim = (AnimationDrawable) mImageView.getBackground();//帧动画
        mLoadAnim.start();
        mScrollView = (ScrollView) findViewById(R.id.scrollview_information_details); // mScrollView
        mLayoutBack = (LinearLayout) findViewById(R.id.layout_details_back);// 返回键
        mLayoutShare = (LinearLayout) findViewById(R.id.layout_details_share); // Linearlayout分享
        mTextViewTitle = (TextView) findViewById(R.id.tv_details_title); // 文章标题
        mTextViewTitle.getPaint().setFakeBoldText(true);// 设置字体加粗
        mTextViewAuthor = (TextView) findViewById(R.id.tv_details_canyin);// 作者
        mTextViewName = (TextView) findViewById(R.id.tv_details_username);// 作者
        mTextViewTime = (TextView) findViewById(R.id.tv_details_year); // 发表时间
        mTextViewReads = (TextView) findViewById(R.id.tv_details_yuedu); // 阅读量
        mWebView = (WebView) findViewById(R.id.wv_details_top); // 图片信息
        mLayoutLabel = (LinearLayout) findViewById(R.id.layout_details_label); // 文章标签
        mLayoutThumb = (LinearLayout) findViewById(R.id.layout_thumb_up); // 点赞
        mTextViewThumb = (TextView) findViewById(R.id.tv_thumb_up); // 点赞量
        mLayoutNotLike = (LinearLayout) findViewById(R.id.layout_not_like); // 不喜欢

        mListViewDetails = (MeetListView) findViewById(R.id.listview_details); // 相关资讯
        mListViewComments = (MeetListView) findViewById(R.id.listview_comments); // 评论列表
        mListViewComments.setItemsCanFocus(true);
        mLayoutNullDiscuss = (LinearLayout) findViewById(R.id.layout_null_discuss);
        mEditText = (EditText) findViewById(R.id.et_write_comments);
        mEditText.setInputType(InputType.TYPE_NULL);
        mLayoutDetailsRight = (LinearLayout) findViewById(R.id.layout_details_right);
        mButtonCancle = (Button) findViewById(R.id.btn_details_fasong);
        mLayoutDiscuss = (RelativeLayout) findViewById(R.id.layout_details_discuss);
        mTextViewRed = (TextView) findViewById(R.id.tv_details_red);
        mImageViewCollect = (ImageView) findViewById(R.id.iv_details_collect);
        mImageViewTransmit = (ImageView) findViewById(R.id.iv_details_transmit);
        iv_relative_per = (RelativeLayout) findViewById(R.id.iv_relative_per);
    }

    /**
     * 执行网络请求
     */
    private void initDatas() {
        DetailsUtils.getInstance().updateActivePost(mContext, userInfo.getIdTemp());// 更新活力值
        getCollectData();
        DetailsUtils.getInstance().readClick(mContext, articleIndex.getNewsId());// 文章阅读量数据post
        newsMetterPost(articleIndex.getNewsId());// 文章数据post
        DetailsUtils.getInstance().relatedTagPost(mContext, mListViewDetails);// 相关资讯的post
        discussPost();
    }

    private void toLogin() {
        DialogLogin dialogLogin = DialogLogin.getInstance();
        dialogLogin.setmHandler(mHandler);
        dialogLogin.show(getSupportFragmentManager(), "DialogLogin");
    }

    /**
     * 一些控件的监听
     */
    private void onListener() {
        mLayoutBack.setOnClickListener(this);//添加监听事件
        mLayoutShare.setOnClickListener(this);
        mLayoutThumb.setOnClickListener(this);
        mLayoutNotLike.setOnClickListener(this);
        mEditText.setOnClickListener(this);
        mButtonCancle.setOnClickListener(this);
        mLayoutDiscuss.setOnClickListener(this);
        mImageViewCollect.setOnClickListener(this);
        mImageViewTransmit.setOnClickListener(this);
        mButtonError.setOnClickListener(this);


        setOnEditorActionListener();
        // 查看详情监听
        mListViewDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InformationRecommend information = (InformationRecommend) parent.getAdapter()
                        .getItem(position);
                int type = information.getType();
                InformationFourUtils.getInstans().intentToClass(mContext, userInfo, type,
                        information);
            }
        });
    }

    //The WebView does not respect the System font size
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mScrollView.post(new Runnable() {

            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP); // 滚动 到顶部
            }
        });
        super.onDestroy();
    }

    private void setOnEditorActionListener() {
        mLayoutKeyBoard
                .setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
                    @Override
                    public void onKeyboardStateChanged(int state) {
                        switch (state) {
                            case -2:
                                mLayoutDetailsRight.setVisibility(View.VISIBLE);
                                mButtonCancle.setVisibility(View.GONE);
                                break;
                            case -3:
                                mLayoutDetailsRight.setVisibility(View.GONE);
                                mButtonCancle.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        String url;
        url = "https://api.news-app.example/m.php/ntes/special/Matter/?ids=" + articleIndex.getNewsId();
        switch (v.getId()) {
            case R.id.layout_details_back:
                finish();
                break;
            case R.id.layout_details_share:
                if (userManager.isLogined(userInfo)) {
                    if (NetUtil.isConnnected(mContext)) {
                        setPopupWindow(url, getTitleName(), getContent(), getPicturePath(),
                                getBitmap(), articleIndex.getNewsId());
                    } else {
                        ToastUtils.ToastShort(mContext, "请检查网络！");
                    }
                } else {
                    toLogin();
                }
                break;
            case R.id.btn_error:
                mLayoutError.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                iv_relative_per.setVisibility(View.VISIBLE);
                mLoadAnim.start();
                if (NetUtil.isConnnected(mContext)) {
                    initDatas();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLoadAnim.stop();
                            mImageView.setVisibility(View.GONE);
                            iv_relative_per.setVisibility(View.GONE);
                            mLayoutAll.setVisibility(View.GONE);
                            mLayoutError.setVisibility(View.VISIBLE);
                        }
                    }, 2000);

                }

                break;
            case R.id.et_write_comments:

                if (userManager.isLogined(userInfo)) {
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    mEditText.setHint("");
                    mEditText.setTextSize(16);
                    mLayoutDetailsRight.setVisibility(View.GONE);
                    mButtonCancle.setVisibility(View.VISIBLE);
                } else {
                    toLogin();
                }
                break;

            case R.id.layout_details_discuss:
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN); // 滚动到底部
                    }
                });
                break;
            case R.id.iv_details_collect:
                if (NetUtil.isConnnected(mContext)) {
                    if (userManager.isLogined(userInfo)) {

                        if (!sp.contains("share" + articleIndex.getNewsId() + userInfo.getId())) {
                            getNewCollect();
                        }

                    } else {
                        toLogin();
                    }
                } else {
                    ToastUtils.ToastShort(mContext, "请检查网络！");
                }
                break;
            case R.id.iv_details_transmit:
                if (NetUtil.isConnnected(mContext)) {
                    if (userManager.isLogined(userInfo)) {
                        setPopupWindow(url, getTitleName(), getContent(), getPicturePath(),
                                getBitmap(), articleIndex.getNewsId());
                    } else {
                        toLogin();
                    }
                } else {
                    ToastUtils.ToastShort(mContext, "请检查网络！");
                }
                break;
            case R.id.btn_details_fasong:
                discussCancle(v);
                break;

            case R.id.layout_thumb_up:
                if (userManager.isLogined(userInfo)) {
                    if (!isThumb) {
                        DetailsUtils.getInstance().newsTopNums(mContext, articleIndex.getNewsId(),
                                newsTop, mTextViewThumb);
                        isThumb = true;
                    }

                } else {
                    toLogin();
                }

                break;
            case R.id.layout_not_like:
                if (!isLike) {
                    DetailsUtils.getInstance().unlikePost(mContext, userInfo.getId(),
                            articleIndex.getNewsId());
                    isLike = true;
                }
                break;

            default:
                break;
        }
    }
    /**
     * 获取单条资讯信息的数据请求
     *
     * @param newsId
     */

    public void newsMetterPost(final String newsId) {

        RequestParams params = new RequestParams();
        params.put("NewsId", newsId);
        HttpUtil.post(mContext, "https://api.news-app.example/News/GetNewsMetter", params,
                new JsonHttpResponseHandler() {
                    @SuppressLint("JavascriptInterface")
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.e("TAG", response.toString());
                        try {
                            ACacheUtils.get(mContext, "newsmetter" + newsId + ".txt")
                                    .put("newsrelated", response);
                            String state = response.getString("state");
                            if (state.equals("1")) {
                                String newsTitle = response.getString("NewsTitle");
                                String newsAuthor = response.getString("NewsAuthor");
                                String newsTime = response.getString("NewsTime");
                                String newsTag = response.getString("NewsTag");
                                String newsClick = response.getString("NewsClick");
                                mTextViewTitle.setText(newsTitle);
                                mTextViewAuthor.setText(newsAuthor);
                                if (newsClick.equals("null")) {
                                    mTextViewReads.setText("0阅读量 ");
                                } else {
                                    mTextViewReads.setText(newsClick + "阅读量 ");
                                }
                                if (!newsTime.equals("null")) {
                                    Long time = Long.parseLong(newsTime);
                                    String day = TimeToolUtils.fromateTimeShowByRule(time * 1000);
                                    mTextViewTime.setText(day);
                                }

                                String path = response.getString("NewsImg");
                                if (!path.equals("") && !path.equals("null")) {
                                    JSONArray newsImgArray = new JSONArray(path);
                                    for (int j = 0; j < newsImgArray.length(); j++) {
                                        JSONObject imgJson = newsImgArray.getJSONObject(0);
                                        String imgUrl = "http://203.0.113.10:16897"
                                                + imgJson.getString("path");
                                        new BitmapTask(mContext, newsId).execute(imgUrl);
                                    }

                                }
                                DetailsUtils.getInstance().getTagView(mContext, newsTag,
                                        mLayoutLabel);
                                /**
                                 * 接口上点赞量
                                 */
                                if (response.has("NewsTop")) {
                                    if (!response.getString("NewsTop").equals("null")) {
                                        newsTop = Integer
                                                .parseInt(response.getString("NewsTop"));
                                    }

                                    mTextViewThumb.setText(newsTop + "");
                                }

                                if (response.has("NewsMatter")) {
                                    String newsMatter = response.getString("NewsMatter");
                                    String[] imageUrls = StringUtils
                                            .returnImageUrlsFromHtml(newsMatter);
                                    mWebView.getSettings().setLayoutAlgorithm(
                                            WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                    mWebView.getSettings().setLoadWithOverviewMode(true);
                                    mWebView.getSettings().setUseWideViewPort(false); // 是否使用宽视口
                                    mWebView.getSettings().setSupportZoom(false); // 允许缩放，设为false禁用缩放和缩放的图标
                                    mWebView.getSettings().setBuiltInZoomControls(false);
                                    // 设置是否使用webView的javaScriptjx功能，手势功能，html5功能
                                    mWebView.getSettings().setJavaScriptEnabled(true);
                                    // 使用localStorage则必须打开
                                    mWebView.getSettings().setAppCacheEnabled(true);
                                    mWebView.getSettings().setDatabaseEnabled(true);
                                    mWebView.getSettings().setDomStorageEnabled(true);
                                    // 允许JS自动打开窗口
                                    mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                                            true);
                                    mWebView.getSettings().setDefaultFontSize(18); // 根据需求自己修改
                                    // 移除系统注入的接口
                                    mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
                                    mWebView.removeJavascriptInterface("accessibility");
                                    mWebView.removeJavascriptInterface("accessibilityTraversal");
                                    mWebView.loadDataWithBaseURL(null,
                                            getNewContent(newsMatter), "text/html", "utf-8",
                                            null);
                                    mWebView.addJavascriptInterface(new MJavascriptInterface(
                                            mContext, imageUrls), "imagelistener");
                                    mWebView.setWebViewClient(new MyWebViewClients());
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLoadAnim.stop();
                                mImageView.setVisibility(View.GONE);
                                mLayoutAll.setVisibility(View.VISIBLE);
                                mLayoutError.setVisibility(View.GONE);
                                mScrollView.scrollTo(0, 10);
                            }
                        }, 1500);

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // The post is error!
                        mImageView.setVisibility(View.GONE);
                        mLayoutAll.setVisibility(View.GONE);
                        iv_relative_per.setVisibility(View.GONE);
                        mLayoutError.setVisibility(View.VISIBLE);
                        Log.e("newsMetterPost()", "newsMetterPost The post is error!");
                    }
                });

    }

    public static String getNewContent(String htmltext) {
        String Htmltext = htmltext;
        try {
            Document doc = Jsoup.parse(Htmltext);
            removeScriptContent(doc);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }

            Htmltext = doc.toString();
        } catch (Exception e) {

        }
        return Htmltext;
    }

    private static void removeScriptContent(Document doc) {
        doc.select("script, object, embed, applet").remove();
        for (Element element : doc.getAllElements()) {
            List<String> names = new ArrayList<String>();
            for (Attribute attribute : element.attributes()) {
                String key = attribute.getKey().toLowerCase(Locale.ROOT);
                String value = attribute.getValue().replaceAll("[\\s\\u0000-\\u001f]", "")
                        .toLowerCase(Locale.ROOT);
                if (key.startsWith("on") || key.equals("srcdoc")
                        || value.startsWith("javascript:") || value.startsWith("vbscript:")
                        || value.startsWith("data:text/html")) {
                    names.add(attribute.getKey());
                }
            }
            for (String name : names) {
                element.removeAttr(name);
            }
        }
    }

    // 查询用户是否收藏了改普通资讯
    private void getCollectData() {
        String urlString = "https://api.news-app.example/News/GetNewCollect";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("CollerBindMemberId", userInfo.getIdTemp());
        RequestParams params = new RequestParams(param);
        HttpUtil.post(mContext, urlString, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getString("state").equals("1")) {
                        for (int i = 0; i < response.length() - 1; i++) {
                            JSONObject json = response.getJSONObject("" + i);
                            if (articleIndex.getNewsId().equals(json.getString("NewsId"))) {
                                mImageViewCollect.setImageResource(R.drawable.details_collect_on);
                                sp.edit().putString(
                                                "share" + articleIndex.getNewsId() + userInfo.getId(),
                                                "1").commit();
                                return;
                            } else {
                                mImageViewCollect.setImageResource(R.drawable.details_collect_in);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                mImageViewCollect.setImageResource(R.drawable.details_collect_in);
            }

        });
    }

    private void discussCancle(View v) {
        String content = mEditText.getText().toString();
        if (content.length() >= 0 && !content.equals("") && content != null) {
            if (NetUtil.isConnnected(mContext)) {
                videoDiscussMatterPost(articleIndex.getNewsId(), userInfo.getIdTemp(), "0", content);
            } else {
                ToastUtils.ToastShort(mContext, "请检查网络！");
            }
        } else {
            ToastUtils.ToastShort(mContext, "不能空评！");
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 评论提交
     *
     * @param newsBindId
     * @param newsBindMemberId
     * @param newsBindUnMember
     * @param newsDiscussMatter
     */
    private void videoDiscussMatterPost(String newsBindId, String newsBindMemberId,
                                        String newsBindUnMember, String newsDiscussMatter) {
        String urlString = "https://api.news-app.example/News/NewsDiscuss";

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("NewsBindId", newsBindId);
        param.put("NewsBindMemberId", newsBindMemberId);
        param.put("NewsBindUnMember", newsBindUnMember);
        param.put("NewsDiscussMatter", newsDiscussMatter);
        RequestParams params = new RequestParams(param);
        HttpUtil.post(mContext, urlString, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getString("state").equals("1")) {
                        ToastUtils.ToastShort(mContext, "评论成功");
                        mEditText.setText("");
                        mScrollView.post(new Runnable() {

                            @Override
                            public void run() {
                                mScrollView.fullScroll(ScrollView.FOCUS_DOWN); // 滚动到底部
                            }
                        });
                        discussPost();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                ToastUtils.ToastShort(mContext, "评论失败");
            }
        });
    }

    /**
     * 相关评论的post
     */
    public void discussPost() {
        RequestParams params = new RequestParams();
        // 请求参数
        params.put("user_id", userInfo.getId());
        params.put("new_id", articleIndex.getNewsId());
        HttpUtil.post(mContext, "https://api.news-app.example/api/new/discuss", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            discussList = DetailsUtils.getInstance().discussDatas(response,
                                    userInfo.getId());
                            if (discussList.size() > 0) {
                                mLayoutNullDiscuss.setVisibility(View.GONE);
                                mTextViewRed.setText(discussList.size() + "");
                            } else {
                                mLayoutNullDiscuss.setVisibility(View.VISIBLE);
                                mTextViewRed.setText("");
                            }
                            mAdapter = new RecomDiscussAdapter(mContext, discussList);
                            mListViewComments.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getNewCollect() {
        String urlString = "https://api.news-app.example/News/NewCollect";
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("CollerBindNewsId", articleIndex.getNewsId());
        param.put("CollerBindMemberId", userInfo.getIdTemp());
        RequestParams params = new RequestParams(param);
        HttpUtil.post(mContext, urlString, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (statusCode == 200) {
                    try {
                        if (response.getString("state").equals("1")) {
                            mImageViewCollect.setImageResource(R.drawable.details_collect_on);
                            sp.edit().putString(
                                            "share" + articleIndex.getNewsId() + userInfo.getId(),
                                            "1").commit();
                        } else {
                            // The json is error!
                            mImageViewCollect.setImageResource(R.drawable.details_collect_in);
                            ToastUtils.ToastShort(mContext, "收藏失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                // The post is error!
                Log.e("getNewCollect()", "The post is error!");
                ToastUtils.ToastShort(mContext, "收藏失败");
                mImageViewCollect.setImageResource(R.drawable.details_collect_in);
            }
        });
    }

    /**
     * 分享回调
     */
    private void getAddworkringJson(Message msg) {
        if (msg != null) {
            String obj = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(obj);
                String state = jsonObject.getString("state");
                if (state.equals("1")) {
                    ToastUtils.ToastShort(mContext, "分享成功");
                } else {
                    ToastUtils.ToastShort(mContext, "分享失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取分享图标
     *
     * @return
     */
    private Bitmap getBitmap() {
        Bitmap bitmap;
        if (ACacheUtils.get(mContext, "bitmap" + articleIndex.getNewsId() + ".txt") != null) {
            bitmap = ACacheUtils.get(mContext, "bitmap" + articleIndex.getNewsId() + ".txt")
                    .getAsBitmap("weicat");
        } else {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        }
        return bitmap;
    }

    /**
     * 获取标题
     *
     * @return
     */
    private String getTitleName() {
        String title = "";
        if (ACacheUtils.get(mContext, "newsmetter" + articleIndex.getNewsId() + ".txt")
                .getAsJSONObject("newsrelated") != null) {
            try {
                title = ACacheUtils.get(mContext, "newsmetter" + articleIndex.getNewsId() + ".txt")
                        .getAsJSONObject("newsrelated").getString("NewsTitle");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            title = "";
        }

        return title;
    }

    /**
     * 文章内容
     *
     * @return
     */
    private String getContent() {
        String content = "";
        if (ACacheUtils.get(mContext, "newsmetter" + articleIndex.getNewsId() + ".txt")
                .getAsJSONObject("newsrelated") != null) {
            try {
                String newsMatter = ACacheUtils
                        .get(mContext, "newsmetter" + articleIndex.getNewsId() + ".txt")
                        .getAsJSONObject("newsrelated").getString("NewsMatter");
                content = getNewsMatter(newsMatter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            content = "";
        }
        return content;
    }

    /**
     * 获取分享图片
     *
     * @return
     */
    private String getPicturePath() {
        String path = "";
        if (ACacheUtils.get(mContext, "newsmetter" + articleIndex.getNewsId() + ".txt")
                .getAsJSONObject("newsrelated") != null) {
            try {
                String img = ACacheUtils.get(mContext, "newsmetter" + articleIndex.getNewsId() + ".txt")
                        .getAsJSONObject("newsrelated").getString("NewsImg");
                if (img.equals("") || img == null) {
                    path = "";
                } else {
                    JSONArray array = new JSONArray(img);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(0);
                        path = "http://203.0.113.10:16897" + object.getString("path");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            path = "";
        }
        return path;
    }

    /**
     * 截取前200字并清除html标签
     *
     * @param newsMatter
     * @return
     */
    private String getNewsMatter(String newsMatter) {
        String head = newsMatter.substring(0, Math.min(200, newsMatter.length()));
        String noTags = head.replaceAll(getCharacterString(), "");
        String newsString = noTags.replaceAll(getLettersString(), "").replaceAll("/", "")
                .replaceAll("\"", "");
        return newsString;
    }

    private String getCharacterString() {
        String regEx_html = "</?[^<]+>";
        return regEx_html;
    }

    private String getLettersString() {
        String regEx = "\\s*|\t|\r|\n";
        return regEx;
    }
}
