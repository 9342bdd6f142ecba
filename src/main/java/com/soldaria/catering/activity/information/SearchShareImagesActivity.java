/*
 * Shows one picture-and-text news item passed in the intent extras under "picture": its title,
 * author and time, a swipeable pager of its images with a caption per image, and a bottom bar for
 * commenting, sharing, collecting and following up. onCreate reads the item and the stored user
 * before initView, so the listeners and requests set up there can use both. Comment, collect and
 * share requests are sent with the shared handler, whose cases 54, 67 and 70 turn the JSON replies
 * into toasts and widget updates. The Volley queue built in onCreate feeds the pager's image
 * loader and is stopped in onDestroy. When offline, the collected state is read from a cached JSON
 * reply instead.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.information.IndexNewsListInfo;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.request.SpeciaColumnRequest;
import com.soldaria.catering.task.information.ImagesCollectTask;
import com.soldaria.catering.ui.toast.FailureToast;
import com.soldaria.catering.ui.toast.SuccessfulToast;
import com.soldaria.catering.utils.ImagesInformationItemUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.soldaria.catering.utils.imgdownload.BitmapCache;
import com.soldaria.catering.utils.information.ACacheUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享图文详情页面
 */
public class SearchShareImagesActivity extends Activity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView tv_images_information_item_title, tv_images_information_item_name, tv_images_information_item_time, tv_images_information_item_content,
            post;
    private ImageLoader imageLoader;
    private RequestQueue queue;
    /**
     * The news item from the intent, read by initView, the request helpers, the share dialog and
     * the handler.
     */
    private IndexNewsListInfo imagesInform;
    private ImageView iv_reprint, iv_report, iv_write;
    private EditText et_write_comments;
    /**
     * Reassigned on each successfulShow or failureShow call, so each holds only the latest toast
     * shown.
     */
    private Toast successfulToast, failureToast;
    private static final String TAG = "SearchShareImagesActivity";
    /**
     * Holds the incoming extras at first, then is replaced by a new Bundle when the follow-up
     * screen is opened.
     */
    private Bundle bundle;
    private UserInfo user;
    /**
     * Preferences file "list"; onClick reads its "share" key to decide whether a collect request
     * is sent.
     */
    private SharedPreferences sp;
    private LinearLayout layout_images_information_item_back;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android rejects window feature requests once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bundle = getIntent().getExtras();
        // Read before initView, which dereferences this item to fill the views and build the
        // pager.
        imagesInform = (IndexNewsListInfo) bundle.getSerializable("picture");// 图文实体类
        setContentView(R.layout.activity_images_information_item);
        // Registered here and removed in onDestroy, keeping the app-wide activity list in step
        // with this screen's lifetime.
        ExitApplication.getInstance().addActivity(this);
        user = new UserInfo();
        // Loaded before any request, since comment and collect calls pass user.getUserIdTemp().
        user.readData(this);// 获得用户信息
        queue = Volley.newRequestQueue(this);
        // The loader and its BitmapCache serve every NetworkImageView the pager creates.
        imageLoader = new ImageLoader(queue, new BitmapCache());
        sp = this.getSharedPreferences("list", Activity.MODE_PRIVATE);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so image requests are not carried on once the screen is
        // gone.
        queue.stop();
        ExitApplication.getInstance().removeActivity(this);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        layout_images_information_item_back = (LinearLayout) this.findViewById(R.id.layout_images_information_item_back);
        layout_images_information_item_back.setOnClickListener(this);
        post = (TextView) findViewById(R.id.tv_images_information_item_post);
        post.setOnClickListener(this);
        tv_images_information_item_title = (TextView) findViewById(R.id.tv_images_information_item_title);
        tv_images_information_item_name = (TextView) findViewById(R.id.tv_images_information_item_name);
        tv_images_information_item_time = (TextView) findViewById(R.id.tv_images_information_item_time);
        tv_images_information_item_content = (TextView) findViewById(R.id.tv_images_information_item_content);
        tv_images_information_item_title.setText(imagesInform.getNewsTitle());
        tv_images_information_item_name.setText(imagesInform.getNewsAuthor());
        tv_images_information_item_time.setText(imagesInform.getNewsTime());
        // 转发按钮
        iv_reprint = (ImageView) findViewById(R.id.iv_reprint);
        // 收藏按钮
        iv_report = (ImageView) findViewById(R.id.iv_report);
        iv_reprint.setOnClickListener(this);
        iv_report.setOnClickListener(this);
        // 评论文本
        et_write_comments = (EditText) findViewById(R.id.et_write_comments);
        // 笔
        iv_write = (ImageView) findViewById(R.id.iv_write);
        // On touch, hides the pen icon and clears the hint; returning false lets the EditText
        // still take focus and open the keyboard.
        et_write_comments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                iv_write.setVisibility(View.GONE);
                et_write_comments.setHint("");
                et_write_comments.setTextSize(16);
                return false;
            }
        });
        /*
         * 设置软键盘点击后事件
		 */
        setOnEditorActionListener();
		/*
		 * 查询新闻收藏
		 */
        getCollectData(imagesInform.getNewsId(), iv_report);
        // 图片滑动
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Pages come from getNewsImg(), and captions from getNewsPicMatter() are built from that
        // same list, so page i matches caption i.
        final PagerAdapter adapter = getViewPagerAdapter();
        viewPager.setAdapter(adapter);
        final String[] newsPicMatter = getNewsPicMatter();
        if (newsPicMatter.equals("") || newsPicMatter.length == 0 || newsPicMatter == null) {
            ToastUtils.ToastShort(getApplicationContext(), "内容没存在值");
        } else {
            // The first caption is set by hand because onPageSelected does not fire for the page
            // shown at start.
            tv_images_information_item_content.setText(newsPicMatter[0]);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int i) {
                    if (getNewsPicMatter() == null && getNewsPicMatter().equals("")) {
                        ToastUtils.ToastShort(getApplicationContext(), "null");
                    } else {
                        // Uses the captions captured at setup, indexed by the newly selected page.
                        tv_images_information_item_content.setText(newsPicMatter[i]);
                    }
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

    }

    /**
     * 查詢新聞是否收藏
     */
    private void getCollectData(String newsId, ImageView iv_information_bottom) {
        // Online, ImagesCollectTask asks the server and updates the icon; offline, a cached reply
        // stored per news id under key "sharecollect" is used.
        if (NetUtil.isConnnected(this)) {
            new ImagesCollectTask(SearchShareImagesActivity.this, newsId, iv_information_bottom)
                    .execute("http://api.service.example/News/GetNewCollect");
        } else {
            if (ACacheUtils.get(this, "sharecollect" + imagesInform.getNewsId() + ".txt").getAsString("sharecollect") != null) {
                String newsIds = ACacheUtils.get(this, "sharecollect" + imagesInform.getNewsId() + ".txt").getAsString("sharecollect");
                Log.e("收藏缓存", newsIds);
                JSONObject json;
                try {
                    json = new JSONObject(newsIds);
                    // The cached reply holds "state" plus entries keyed "0", "1", and so on; with
                    // {"state":"1","0":{..},"1":{..}} length is 3, so the loop reads keys 0 and 1.
                    if (json.getString("state").equals("1")) {
                        for (int i = 0; i < json.length() - 1; i++) {
                            JSONObject obj = json.getJSONObject("" + i);
                            // The icon turns to its "on" image only when an entry's NewsId equals
                            // this item's id; otherwise it is left unchanged.
                            if (imagesInform.getNewsId().equals(obj.getString("NewsId"))) {
                                iv_information_bottom.setImageResource(R.drawable.particulars_share_bottom_on);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Reached only with no network and no cached reply.
                ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
            }
        }
    }

    /**
     * 软键盘完成事件
     */
    private void setOnEditorActionListener() {
        et_write_comments.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isConsume = false;
                et_write_comments.setTextSize(16);
                // 4 is EditorInfo.IME_ACTION_SEND, the keyboard's send action; other actions
                // return false and keep their default handling.
                if (actionId == 4) {
                    //发表评论
                    Log.e(TAG, imagesInform.getNewsId());
                    // Sends the typed text as a comment on this item; the reply arrives in the
                    // handler as case 54.
                    new SpeciaColumnRequest(SearchShareImagesActivity.this, handler).newsDiscuss(
                            imagesInform.getNewsId(), user.getUserIdTemp(), "0", getNewsDiscussMatter());
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard after sending.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    isConsume = true;
                }
                return isConsume;
            }
        });
    }

    /**
     * 图片收藏
     */
    private void getNewCollect() {
        // The reply arrives in the handler as case 67, which sets the collect icon.
        new SpeciaColumnRequest(SearchShareImagesActivity.this, handler).getNewCollect(imagesInform.getNewsId(),
                user.getUserIdTemp());
    }

    /**
     * 成功Toast
     */
    private void successfulShow(String message) {
        // A SuccessfulToast is constructed with this activity before the static makeText call; the
        // Toast returned by makeText is the one kept and shown.
        new SuccessfulToast(SearchShareImagesActivity.this);
        successfulToast = SuccessfulToast.makeText(message, Toast.LENGTH_SHORT);
        successfulToast.show();
    }

    /**
     * 失败Toast
     */
    private void failureShow(String message) {
        // Same pattern as successfulShow, using FailureToast.
        new FailureToast(SearchShareImagesActivity.this);
        failureToast = FailureToast.makeText(message, Toast.LENGTH_SHORT);
        failureToast.show();
    }

    /**
     * 图片滑动适配器
     */
    private PagerAdapter getViewPagerAdapter() {
        // The image list is captured once, so the page count is its size at the time the adapter
        // is built.
        final ArrayList<NewsImgInfo> newsList = imagesInform.getNewsImg();
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return newsList.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object obj) {
                // Each page object is the view itself, so identity comparison is enough.
                return arg0 == obj;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added and returned for this position.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                NewsImgInfo newsInfo = newsList.get(position);
                NetworkImageView ims = new NetworkImageView(SearchShareImagesActivity.this);
                ims.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The full image URL is the fixed server prefix followed by the item's relative
                // path.
                String imagesUrl = "http://203.0.113.10:16897" + newsInfo.getPath();
                if (imagesUrl != null && !imagesUrl.equals("")) {
                    // The placeholder shows until Volley delivers the image through imageLoader.
                    ims.setDefaultImageResId(R.drawable.article_img);
                    ims.setImageUrl(imagesUrl, imageLoader);
                }
                // The view must be added to the container and also returned, so isViewFromObject
                // and destroyItem can find it later.
                container.addView(ims);
                return ims;
            }
        };

        return adapter;
    }

    /**
     * 得到图片描述
     */
    private String[] getNewsPicMatter() {
        // Three placeholder captions are returned when building from the image list throws, since
        // the exception is caught below.
        String[] matter = {"图片一", "图片二", "图片三"};
        try {
            ArrayList<NewsImgInfo> newsImg = imagesInform.getNewsImg();
            if (newsImg != null || !newsImg.equals("") || newsImg.size() != 0) {
                // One caption per image, in the same order as the pager pages.
                String[] newsPicMatter = new String[newsImg.size()];
                for (int i = 0; i < newsImg.size(); i++) {
                    newsPicMatter[i] = newsImg.get(i).getContent();
                }
                matter = newsPicMatter;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matter;
    }

    /**
     * 得到新闻评论
     */
    private String getNewsDiscussMatter() {
        String matter = et_write_comments.getText().toString();
        return matter;
    }

    @Override
    public void onClick(View v) {
        // The launcher icon is decoded on every click but used only by the share branch.
        Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        switch (v.getId()) {
            case R.id.layout_images_information_item_back:
                finish();
                break;
            case R.id.tv_images_information_item_post:
                //新闻跟帖
                bundle = new Bundle();
                // The follow-up screen receives only the news id.
                bundle.putString("NewsId", imagesInform.getNewsId());
                Intent intent = new Intent(this, FollowUpActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_reprint:
                getDialogs(bit);
                break;
            case R.id.iv_report:
                //收藏功能
                String isflag = sp.getString("share", "");
                // Collecting is attempted only online; when offline the click does nothing, and a
                // stored "share" value of "1" shows a notice instead of sending a request.
                if (NetUtil.isConnnected(this)) {
                    if (isflag.equals("1")) {
                        ToastUtils.ToastShort(this, "已收藏过");
                    } else {
                        getNewCollect();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void getDialogs(Bitmap bit) {
        String imgUrl = "";
        // The share thumbnail is the first image's URL, or an empty string when the item has no
        // images.
        if (imagesInform.getNewsImg().size() > 0) {
            imgUrl = "http://203.0.113.10:16897" + imagesInform.getNewsImg().get(0).getPath();
        }
        // Passes the title twice, a link built from the news id, and the handler, whose case 70
        // reports the share result.
        new ImagesInformationItemUtils(SearchShareImagesActivity.this).getDialogs(imagesInform.getNewsTitle(),
                "http://api.service.example/m.php/ntes/special/Matter/?ids=" + imagesInform.getNewsId(), imagesInform.getNewsTitle(), bit, imgUrl,
                handler, imagesInform.getNewsId());
    }

    /**
     * 解析
     */
    private void getAddworkringJson(Message msg) {
        if (msg != null) {
            String json = (String) msg.obj;
            JSONObject test;
            try {
                test = new JSONObject(json);
                String stat = test.getString("state");
                // A "state" of "1" means the share succeeded; any other value shows the failure
                // toast.
                if (stat.equals("1")) {
                    successfulShow("已分享至职业圈");
                } else {
                    failureShow("分享失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 请求回调数据
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        // The handler is bound to the creating thread's looper, so replies are handled on the
        // thread that owns these views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 67:
                    // 收藏
                    if (msg != null) {
                        String json1 = (String) msg.obj;
                        JSONObject test1;
                        try {
                            test1 = new JSONObject(json1);
                            Log.e("收藏", test1.toString());
                            String stat = test1.getString("state");
                            // On success the collect icon turns "on"; on failure it is reset to
                            // the plain image.
                            if (stat.equals("1")) {
                                successfulShow("收藏成功");
                                iv_report.setImageResource(R.drawable.particulars_share_bottom_on);
                            } else {
                                failureShow("收藏失败");
                                iv_report.setImageResource(R.drawable.particulars_share_bottom);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 70:
                    // 分享
                    getAddworkringJson(msg);
                    break;
                case 54:
                    // 评论
                    if (msg != null) {
                        String json = (String) msg.obj;
                        Log.e("SearchShareImagesActivity<资讯评论>", json);
                        JSONObject test;
                        try {
                            test = new JSONObject(json);
                            String stat = test.getString("state");
                            // Both branches show the pen icon again and clear the input, so the
                            // box resets whatever the result.
                            if (stat.equals("1")) {
                                successfulShow("评论成功");
                                iv_write.setVisibility(View.VISIBLE);
                                et_write_comments.setText("");
                            } else {
                                failureShow("评论失败");
                                iv_write.setVisibility(View.VISIBLE);
                                et_write_comments.setText("");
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
