/*
 * Shows the details tab of a live course inside the host LiveNewActivity: it reads the selected
 * LiveItemInfo from that activity, fetches course details through CourseManager and, each time the
 * tab becomes visible, loads the course content into a WebView and requests the lecturer's room
 * info and up to five sign-up avatars over HTTP. Course details also flow back into the activity,
 * setting its series price, its series label text and a callback that returns the series id. The
 * views are bound in onActivityCreated, so the network callbacks and the handler-driven refresh
 * rely on initVew having run first.
 */
package com.soldaria.catering.school.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.LiveNewsCourseInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.CourseManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.school.activity.LiveColumnDetailsActivity;
import com.soldaria.catering.school.activity.LiveNewActivity;
import com.soldaria.catering.school.adapter.LiveDatelisUserAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.utils.LivegetDatasUtil;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**直播页Fragmen
 */

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class LiveNewDetalisFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "LiveDetalisFragment";

    // Prefix put in front of each avatar path in getPeopleHead after that path's first five
    // characters are dropped.
    private String HTTP = "http";
    // Message code posted by setUserVisibleHint; the handler answers it by running
    // getFragmentData.
    private static final int SET_NEWSLIST = 0x00;

    private Context mContext;
    private RelativeLayout layout_details_top;
    private TextView mTextViewApplyName;
    private ImageView mImageViewApply;
    private TextView tv_details_apply_time, tv_details_top_name, tv_details_nums_name, mTextViewSubscription;
    private WebView webview_content;
    private CircleImageView img_headimg1, img_headimg2, img_headimg3, img_headimg4, img_headimg5;
    private ListView listview_details_person;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = null;

    // Public list that DeatilsDatas replaces with each course-detail response and that
    // getFragmentData resets to an empty list whenever the tab becomes visible.
    public ArrayList<LiveNewsCourseInfo> newsCourseList = null;
    private LiveDatelisUserAdapter userAdapter = null;
    private LiveNewActivity activity = null;
    private LiveItemInfo liveInfo = null;

    // These three are filled either by the lecturer-room response or by the setImgURL, setContent
    // and setName fallbacks; name is also sent with the subscription intent in onClick.
    private String imgUrl = null;
    private String name = null;
    private String content = null;

    // Course id copied from liveInfo; it stays null when the activity has no liveItemInfo, and
    // getFragmentData and getPeopleHead still concatenate it into their URLs.
    private String itemId;

    private UserInfo user = UserInfo.newInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        new UserManager().readData(user);

        // The cast ties this fragment to LiveNewActivity: any other host throws ClassCastException
        // here, before liveInfo is read.
        activity = (LiveNewActivity) getActivity();
        liveInfo = activity.liveItemInfo;

        if (liveInfo != null){
            itemId = liveInfo.getItemId();
        }

        // RGB_565 uses two bytes per pixel instead of four, IN_SAMPLE_INT decodes with an integer
        // downsampling factor, and considerExifParams applies EXIF orientation; the default square
        // is shown both while loading and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.live_detalis,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before the detail request starts, since its callback writes into
        // tv_details_apply_time, tv_details_nums_name and the list view.
        initVew();

        // Without liveInfo no detail request is made, so the time, sign-up count and person list
        // keep their inflated contents.
        if(liveInfo != null){
            getCourseDetails(liveInfo.getItemId());
        }
    }

    private void getCourseDetails(String itemId){
        new CourseManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                switch (state){
                    // Only state 4096 is handled; any other state and a null object leave the
                    // screen unchanged.
                    case 4096:
                        if (object != null){
                            JSONObject response = (JSONObject) object;
                            try {
                                // A JSONException during parsing is only printed, so partial
                                // updates made before the failure stay on screen.
                                DeatilsDatas(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        }).getCourseDetail(itemId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initVew(){
        // Every lookup goes through getView(), so this must run after onCreateView has returned a
        // view.
        layout_details_top = (RelativeLayout) getView().findViewById(R.id.layout_details_top);
        tv_details_apply_time = (TextView) getView().findViewById(R.id.tv_details_apply_time);
        tv_details_top_name = (TextView) getView().findViewById(R.id.tv_details_top_name);
        tv_details_nums_name = (TextView) getView().findViewById(R.id.tv_details_nums_name);
        mTextViewSubscription = (TextView) getView().findViewById(R.id.tv_details_apply_subscription);
        mTextViewApplyName = (TextView) getView().findViewById(R.id.tv_details_apply_name);
        mImageViewApply = (ImageView) getView().findViewById(R.id.img_details_apply);
        webview_content = (WebView) getView().findViewById(R.id.wv_details_person_content);
        img_headimg1 = (CircleImageView) getView().findViewById(R.id.img_details_nums_headimg1);
        img_headimg2 = (CircleImageView) getView().findViewById(R.id.img_details_nums_headimg2);
        img_headimg3 = (CircleImageView) getView().findViewById(R.id.img_details_nums_headimg3);
        img_headimg4 = (CircleImageView) getView().findViewById(R.id.img_details_nums_headimg4);
        img_headimg5 = (CircleImageView) getView().findViewById(R.id.img_details_nums_headimg5);
        listview_details_person = (ListView) getView().findViewById(R.id.listview_details_person);

        // Both views route to onClick, but only the subscription text has a matching case there.
        layout_details_top.setOnClickListener(this);
        mTextViewSubscription.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on each switch to visible, so the WebView reload and both HTTP requests repeat on
        // every visit; becoming hidden posts nothing.
        if (isVisibleToUser) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A short 10 ms pause on a worker thread before the refresh is handed to
                        // the handler.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Posting through the handler makes getFragmentData run on the handler's
                    // looper rather than on this worker thread, which matters because it touches
                    // views.
                    handler.obtainMessage(SET_NEWSLIST).sendToTarget();
                }
            }).start();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void DeatilsDatas(JSONObject response) throws JSONException {
        // A null or empty result skips the whole block below, leaving the screen and the
        // activity's series data untouched.
        newsCourseList = LivegetDatasUtil.getInstance().getNewsCourseJson(response);

        if (newsCourseList != null && newsCourseList.size() > 0){
            // Only the first course entry drives the header fields and the series data.
            LiveNewsCourseInfo newsCourseInfo = newsCourseList.get(0);
            tv_details_apply_time.setText(newsCourseInfo.getCourseStarttime());
            // The sign-up count is joined with a fixed suffix, so a count of 12 shows as "12人已报名".
            tv_details_nums_name.setText(newsCourseInfo.getCourseSign()+"人已报名");

            // Writes straight into the host activity's public fields, so its series price and
            // label follow the latest detail response.
            activity.serisePrice = newsCourseInfo.getCourseSeriesPrice();
            activity.mTextViewSerise.setText("购买系列￥"+newsCourseInfo.getCourseSeriesPrice());
            // Copied into a final local so the anonymous SeriesInterface can capture it and hand
            // it back whenever the activity calls seriseId().
            final String seriseId = newsCourseInfo.getCourseSeriesId();
            System.out.println("seriseId-A="+seriseId);
            activity.setSeriseId(new LiveNewActivity.SeriesInterface() {
                @Override
                public String seriseId() {
                    return seriseId;
                }
            });

            // The adapter is built once, from the first non-empty list; later responses reuse that
            // instance and only reattach it and notify it.
            if (userAdapter == null){
                userAdapter = new LiveDatelisUserAdapter(mContext,newsCourseList);
            }

            listview_details_person.setAdapter(userAdapter);
            userAdapter.notifyDataSetChanged();
        }
    }

    // Bound to the looper of the thread that constructs the fragment, which is where SET_NEWSLIST
    // messages get handled.
    private Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SET_NEWSLIST:
                    getFragmentData();
                    break;
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private void getFragmentData() {

     // Clears any earlier course list each time the tab becomes visible; DeatilsDatas replaces it
     // again on its next response.
     newsCourseList = new ArrayList<>();

        //WebView设置
        webview_content.getSettings().setDefaultTextEncodingName("utf-8");
        webview_content.getSettings().setLoadWithOverviewMode(true);
        webview_content.getSettings().setUseWideViewPort(false);
        webview_content.getSettings().setSupportZoom(false);
        webview_content.getSettings().setBuiltInZoomControls(false);
        webview_content.getSettings().setDisplayZoomControls(false);
        // JavaScript is enabled for the loaded page; the three named interfaces are removed just
        // below, before any URL is loaded.
        webview_content.getSettings().setJavaScriptEnabled(true);
        webview_content.getSettings().setDefaultFontSize(18);
        webview_content.removeJavascriptInterface("searchBoxJavaBredge_");
        webview_content.removeJavascriptInterface("accessibility");
        webview_content.removeJavascriptInterface("accessibilityTraversal");

        // The course content page is addressed by itemId.
        String URL = "https://api.school-host.example/courses/"+itemId+"/content";
        webview_content.loadUrl(URL);

        if(null != liveInfo){
            // Only time status 4 shows the apply label and image; every other status hides both,
            // and a null liveInfo leaves them as inflated.
            switch (liveInfo.getItemTimeStatus()){
                case 4:
                    mTextViewApplyName.setVisibility(View.VISIBLE);
                    mImageViewApply.setVisibility(View.VISIBLE);
                    break;

                default:
                    mTextViewApplyName.setVisibility(View.GONE);
                    mImageViewApply.setVisibility(View.GONE);
                    break;
            }
        }

        // Both requests are asynchronous, so their results can arrive in either order and after
        // this method has returned.
        getSingleLecturerCourseHouseGet();

        getPeopleHead();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_details_apply_subscription: // 订阅小主人直播间
                Bundle bundle = new Bundle();
                // name is null here until the lecturer-room request or a fallback has set it, and
                // a null liveInfo makes this line throw.
                bundle.putString("agencyId", liveInfo.getItemUserCourseId());
                bundle.putString("name", name);
                Intent intent = new Intent(mContext, LiveColumnDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /*
   获取讲师直播间信息
    */
    private void getSingleLecturerCourseHouseGet() {
        // With no liveInfo no request is made and name, content and imgUrl stay null.
        if (liveInfo != null){
            String URL = "https://api.school-host.example/courses/"+liveInfo.getItemUserCourseId()+"/user/house";
            HttpUtil.get(URL, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if (response != null){
                            // The code is compared as a string, so the response must carry "code"
                            // with the value "200"; any other value falls through to all three
                            // fallbacks.
                            if (response.getString("code").equals("200")){
                                JSONObject json = response.getJSONObject("return");
                                // A missing Title falls back to the member name plus the "的直播间"
                                // suffix, the same text setName builds.
                                if (json.has("Title")){
                                    name = json.getString("Title");
                                } else {
                                    name = liveInfo.getItemMemberName().toString() + "的直播间";
                                }
                                tv_details_top_name.setText(name);

                                if (json.has("Content")){
                                    content = json.getString("Content");
                                } else {
                                    setContent();
                                }

                                // An Img value of exactly "[]" counts as no image and uses the
                                // member image from liveInfo; a missing Img key throws
                                // JSONException and lands in the catch below.
                                if (!json.getString("Img").toString().equals("[]")){
                                    imgUrl = json.getString("Img");
                                } else {
                                    setImgURL();
                                }
                            } else {
                                // A non-200 code fills name, content and imgUrl from liveInfo or
                                // the default text.
                                setName();
                                setContent();
                                setImgURL();
                            }
                        }
                    } catch (JSONException e) {
                        // Any parse error resets all three values through the fallbacks,
                        // overwriting a Title that may already have been applied.
                        e.printStackTrace();
                        setName();
                        setImgURL();
                        setContent();
                    }
                }

                @Override
                @Deprecated
                public void onFailure(Throwable error) {
                    // On network failure the same three fallbacks run, so the header still shows a
                    // name whenever liveInfo is set.
                    setName();
                    setImgURL();
                    setContent();
                    LogUtils.e(TAG,"The getSingleLecturerCourseGet() Get is error!");
                }
            });
        }
    }

    private void getPeopleHead(){
        String URL = "https://api.school-host.example/courses/"+itemId+"/five/sign";
        Log.e("TAG",URL);
        HttpUtil.get(URL, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("TAG",response.toString());
                try {

                    String code = response.getString("code");
                    // A code other than "200" leaves the five avatar views as they were.
                    if(code.equals("200"))
                    {
                        JSONArray arrays = response.getJSONArray("return");

                        // Each case shows the first n avatar slots in order and hides the rest; a
                        // length above five matches no case, so the slots keep their earlier
                        // state.
                        switch (arrays.length()){
                            case 0: // 无人报名
                                img_headimg1.setVisibility(View.GONE);
                                img_headimg2.setVisibility(View.GONE);
                                img_headimg3.setVisibility(View.GONE);
                                img_headimg4.setVisibility(View.GONE);
                                img_headimg5.setVisibility(View.GONE);
                                break;

                            case 1: // 一人已报名
                                img_headimg1.setVisibility(View.VISIBLE);
                                String tempStr10 = arrays.getJSONObject(0).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr10.substring(5),img_headimg1,options);
                                img_headimg2.setVisibility(View.GONE);
                                img_headimg3.setVisibility(View.GONE);
                                img_headimg4.setVisibility(View.GONE);
                                img_headimg5.setVisibility(View.GONE);
                                break;

                            case 2: // 两人已报名
                                img_headimg1.setVisibility(View.VISIBLE);
                                img_headimg2.setVisibility(View.VISIBLE);
                                img_headimg3.setVisibility(View.GONE);
                                img_headimg4.setVisibility(View.GONE);
                                img_headimg5.setVisibility(View.GONE);

                                String tempStr20 = arrays.getJSONObject(0).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr20.substring(5),img_headimg1,options);

                                String tempStr21 = arrays.getJSONObject(1).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr21.substring(5),img_headimg2,options);
                                break;

                            case 3: // 三人已报名
                                img_headimg1.setVisibility(View.VISIBLE);
                                img_headimg2.setVisibility(View.VISIBLE);
                                img_headimg3.setVisibility(View.VISIBLE);
                                img_headimg4.setVisibility(View.GONE);
                                img_headimg5.setVisibility(View.GONE);

                                String tempStr30 = arrays.getJSONObject(0).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr30.substring(5),img_headimg1,options);

                                String tempStr31 = arrays.getJSONObject(1).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr31.substring(5),img_headimg2,options);

                                String tempStr32 = arrays.getJSONObject(2).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr32.substring(5),img_headimg3,options);
                                break;

                            case 4: // 四人已报名
                                img_headimg1.setVisibility(View.VISIBLE);
                                img_headimg2.setVisibility(View.VISIBLE);
                                img_headimg3.setVisibility(View.VISIBLE);
                                img_headimg4.setVisibility(View.VISIBLE);
                                img_headimg5.setVisibility(View.GONE);

                                String tempStr40 = arrays.getJSONObject(0).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr40.substring(5),img_headimg1,options);

                                String tempStr41 = arrays.getJSONObject(1).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr41.substring(5),img_headimg2,options);

                                String tempStr42 = arrays.getJSONObject(2).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr42.substring(5),img_headimg3,options);

                                String tempStr43 = arrays.getJSONObject(3).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr43.substring(5),img_headimg4,options);
                                break;

                            case 5: // 五人已报名
                                img_headimg1.setVisibility(View.VISIBLE);
                                img_headimg2.setVisibility(View.VISIBLE);
                                img_headimg3.setVisibility(View.VISIBLE);
                                img_headimg4.setVisibility(View.VISIBLE);
                                img_headimg5.setVisibility(View.VISIBLE);

                                String tempStr50 = arrays.getJSONObject(0).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr50.substring(5),img_headimg1,options);

                                String tempStr51 = arrays.getJSONObject(1).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr51.substring(5),img_headimg2,options);

                                String tempStr52 = arrays.getJSONObject(2).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr52.substring(5),img_headimg3,options);

                                String tempStr53 = arrays.getJSONObject(3).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr53.substring(5),img_headimg4,options);

                                String tempStr54 = arrays.getJSONObject(4).getString("MemberImg");
                                imageLoader.displayImage(HTTP+tempStr54.substring(5),img_headimg5,options);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                LogUtils.e(TAG,"The getPeopleHead() Get is error!");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also clears the WebView's disk cache files, not only its memory cache.
        webview_content.clearCache(true);
        webview_content.clearHistory();
        // Dropping the adapter reference means a later DeatilsDatas call would build a new
        // adapter.
        if (userAdapter != null){
            userAdapter = null;
        }
    }

    private void setImgURL(){
        if (liveInfo != null){
            // Uses the member image from the live item as the room image.
            imgUrl = liveInfo.getItemMemberImg().toString();
        }
    }

    private void setContent(){
        // Fixed default introduction used when the room response has no Content or fails.
        content = "小主人太懒,还没有添加直播间介绍.";
    }

    private void setName(){
        if (liveInfo != null){
            name = liveInfo.getItemMemberName().toString() + "的直播间";
            // Also refreshes the header text, unlike setImgURL and setContent, which only store
            // values.
            tv_details_top_name.setText(name);
        }
    }
}
