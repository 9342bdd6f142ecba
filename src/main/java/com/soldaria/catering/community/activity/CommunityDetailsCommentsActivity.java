/*
 * Shows one forum post with its pictures and a paged list of replies, and lets the user like it,
 * reply to it, share it and open the author's profile. onCreate takes the post from the intent.
 * topicDetailsPost then fills the header and like state, while CommunityUtils requests comment
 * pages whose results come back as messages to mHandler. The field page is the next page to fetch:
 * each first-page load resets it to 1, every full page of 10 advances it, and the scroll view's
 * touch listener asks for it when a drag ends at the bottom. The shared list path holds pictures
 * picked for a reply; it is handed to the reply popup and the adapter and refilled by
 * onActivityResult. Pictures left in a per-user cache are shown from local paths (pathType 1) and
 * uploaded after a delay.
 */
package com.soldaria.catering.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.adpter.CommunityDetailsCommentAdapter;
import com.soldaria.catering.community.bean.CommunityDetailsCommentInfo;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.community.bean.CommunityTopicInfo;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.MeetListView;
import com.soldaria.catering.ui.ScrollSwipeRefreshLayout;
import com.soldaria.catering.ui.popupwindow.CYKThumbsUpView;
import com.soldaria.catering.ui.popupwindow.CommunitySharePopupWindow;
import com.soldaria.catering.ui.popupwindow.DetailsCommentPopupWindow;
import com.soldaria.catering.utils.ACacheUtils;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 回复帖子
 */

public class CommunityDetailsCommentsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = CommunityDetailsCommentsActivity.class.getName();
    /**
     * Post passed in by the intent; its community id drives every request. It stays null when the
     * extras carry neither expected key, which skips all loading and refreshing.
     */
    private CommunityDetailsInfo info = null;
    private LinearLayout mLayoutBack, mLayoutInmageView, mLayoutCommentList, mLayoutPublished, mLayoutPublishedOn;
    private RelativeLayout mLayoutFoodter;
    private ScrollSwipeRefreshLayout mSwipeLayout;
    private MeetListView mListView;
    private ScrollView mScrollView;
    private CircleImageView mIamgeViewHead;
    private TextView mTextViewUserName, mTextViewTime, mTextViewTitle, mTextViewContent, mTextViewComment, mTextViewNums, mTextViewMore, mTextViewLoading;
    private ProgressBar mProgressBar;
    /**
     * Nine fixed picture slots filled by CommunityUtils.setLocalImageView; onImagViewClick maps
     * each slot back to its index 0 to 8.
     */
    private ImageView[] imagViews = new ImageView[9];
    private ImageView mImagePopup;
    private CommunitySharePopupWindow sharePopupWindow;
    /**
     * Rebuilt from the reply's file array on every details reply; used for display, viewing and
     * sharing when pathType is 0.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();     //本地图片网络地址
    /**
     * Built fresh on each details reply; the share button does nothing until it is non-null.
     */
    private CommunityDetailsInfo detailsInfo = null;
    /**
     * Both come only with a full CommunityDetailsInfo extra and are passed on to the share popup;
     * otherwise they stay empty.
     */
    private String communityTypeName = "", communityId = "";
    /**
     * Comments currently listed: a first-page reply replaces this list and each load-more reply
     * appends to it.
     */
    private ArrayList<CommunityDetailsCommentInfo> commentList = new ArrayList<>();
    /**
     * Last page returned by a load-more request; its size decides whether more pages remain.
     */
    private ArrayList<CommunityDetailsCommentInfo> commentMoreList = null;
    private CommunityDetailsCommentAdapter commentAdapter = null;
    private DetailsCommentPopupWindow popupWindow = null;

    /**
     * Page number for the next comment request. Example: a first page of 10 comments moves it from
     * 1 to 2, and a later full page of 10 moves it to 3.
     */
    private int page = 1;
    private UserInfo userInfo = UserInfo.newInstance(); // 用户信息
    /**
     * Holds the current user's id when the details reply says meStar is 1, and is empty otherwise,
     * so a non-empty list means the post is liked.
     */
    private ArrayList<String> memberIds = new ArrayList<>();    //点赞用户
    /**
     * Blocks repeated like taps while a star request is out: set before the request and cleared
     * only when its reply's code is "200".
     */
    private boolean isPublished = false;
    /**
     * Floating thumb animation shown over whichever like button was tapped.
     */
    private CYKThumbsUpView mThumbsUpView;
    /**
     * Local picture paths read from the cache in initData; null when nothing is cached.
     */
    private ArrayList<String> uploadPath = null;
    private int pathType = 0;   //0=不是本地路径,1=本地路径
    /**
     * Author's id from the latest details reply; empty until then, so an early head tap opens the
     * profile screen with an empty id.
     */
    private String memberId = "";
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题
        setContentView(R.layout.activity_community_details_comments);
        mContext = this;

        mThumbsUpView = new CYKThumbsUpView(this);

        // Two entry shapes: a full post with its type name and id, or a bare topicId wrapped in a
        // new CommunityDetailsInfo so the same requests can use it.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("CommunityDetailsInfo")) {
            info = (CommunityDetailsInfo) bundle.getSerializable("CommunityDetailsInfo");
            communityTypeName = bundle.getString("communityTypeName");
            communityId = bundle.getString("communityId");
        } else if (bundle.containsKey("topicId")) {
            info = new CommunityDetailsInfo();
            info.setCommunityId(bundle.getString("topicId"));
        }
        // Loads the signed-in user before initData, which keys the picture cache and every request
        // by userInfo.getId().
        new UserManager().readData(userInfo);

        // Views must be bound first, because initData shows cached pictures in them and the
        // handlers it triggers write to them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mLayoutBack = (LinearLayout) findViewById(R.id.layout_details_comment_back);
        mSwipeLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.swiperefreshlayout_details_comments);
        mScrollView = (ScrollView) findViewById(R.id.mscrollview_details_comment);
        mImagePopup = (ImageView) findViewById(R.id.iv_community_details_popup);
        mIamgeViewHead = (CircleImageView) findViewById(R.id.img_community_detalis_comments_head);
        mTextViewUserName = (TextView) findViewById(R.id.tv_community_detalis_comments_name);
        mTextViewTime = (TextView) findViewById(R.id.tv_community_detalis_comments_time);
        mTextViewTitle = (TextView) findViewById(R.id.tv_community_detalis_comments_title);
        mTextViewTitle.getPaint().setFakeBoldText(true);    //加粗
        mTextViewContent = (TextView) findViewById(R.id.tv_community_detalis_comments_content);
        mLayoutInmageView = (LinearLayout) findViewById(R.id.layout_details_comments_img);
        imagViews[0] = (ImageView) findViewById(R.id.iv_details_item_gridview_item_picture1);
        imagViews[1] = (ImageView) findViewById(R.id.iv_details_item_gridview_item_picture2);
        imagViews[2] = (ImageView) findViewById(R.id.iv_details_item_gridview_item_picture3);
        imagViews[3] = (ImageView) findViewById(R.id.iv_details_item_gridview_item_picture4);
        imagViews[4] = (ImageView) findViewById(R.id.iv_details_item_gridview_item_picture5);
        imagViews[5] = (ImageView) findViewById(R.id.iv_details_item_gridview_item_picture6);
        imagViews[6] = (ImageView) findViewById(R.id.iv_details_item_gridview_item_picture7);
        imagViews[7] = (ImageView) findViewById(R.id.iv_details_item_gridview_item_picture8);
        imagViews[8] = (ImageView) findViewById(R.id.iv_details_item_gridview_item_picture9);
        mLayoutCommentList = (LinearLayout) findViewById(R.id.layout_details_comment_list);
        mTextViewNums = (TextView) findViewById(R.id.tv_published_comments_num);
        mListView = (MeetListView) findViewById(R.id.listview_details_comment);
        mTextViewComment = (TextView) findViewById(R.id.tv_details_comment);
        mLayoutPublished = (LinearLayout) findViewById(R.id.layout_details_comments_zan);
        mLayoutPublishedOn = (LinearLayout) findViewById(R.id.layout_details_comments_zan_on);

        // Footer pieces: the progress bar and loading text show during load-more, and
        // mTextViewMore shows either the no-more hint or the normal hint.
        mLayoutFoodter = (RelativeLayout) findViewById(R.id.layout_footer_content);
        mTextViewLoading = (TextView) findViewById(R.id.tv_footer_hint_comments);
        mTextViewMore = (TextView) findViewById(R.id.tv_footer_hint_textview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_footer_comments);

        // Measuring first lets the refresh spinner show when refreshing is switched on before the
        // first layout pass; it stays on until message 20 or 21 turns it off.
        mSwipeLayout.setColorSchemeColors(Color.BLUE, Color.RED, Color.GREEN, Color.BLUE);
        mSwipeLayout.measure(0, 0);
        mSwipeLayout.setRefreshing(true);
        mSwipeLayout.setOnRefreshListener(this);
        // Both flags are false, so image loading is never paused while the list scrolls or flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));

        if (mScrollView != null) {
            // Pull-to-refresh is allowed only while the scroll view reports a horizontal scroll of
            // 0; the check reruns on every scroll change.
            mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setEnabled((mScrollView.getScrollX() == 0));
                    }
                }
            });
        }
    }

    private void initData() {
        // The imgPath cache keeps per-user entries under path, topicId and time plus the user id;
        // the time entry is read here but its value is not used.
        uploadPath = (ArrayList<String>) ACacheUtils.get(mContext, "imgPath").getAsObject("path" + userInfo.getId());  //读取图片路径
        final String topicId = ACacheUtils.get(mContext, "imgPath").getAsString("topicId" + userInfo.getId());    //读取帖子id
        ACacheUtils.get(mContext, "imgPath").getAsString("time" + userInfo.getId());  //读取时间

        // Local display and upload happen only when both a non-empty path list and its post id
        // were cached.
        if (uploadPath != null && uploadPath.size() > 0 && topicId != null) {
            pathType = 1;
            mLayoutInmageView.setVisibility(View.VISIBLE);
            CommunityUtils.setLocalImageView(mContext, mLayoutInmageView, uploadPath, pathType, imagViews);
            // Created on the main thread, so the delayed task runs there 1500 ms after the screen
            // is set up.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs size + 1 passes: each index below size uploads one picture with that
                    // index as its sort order, and the final pass, with i equal to size, removes
                    // the three cache entries and sets App.createPictureType to 3. Example: two
                    // cached paths give uploads with sort 0 and 1, then the cleanup.
                    for (int i = 0; i <= uploadPath.size(); i++) {
                        try {
                            if (i == uploadPath.size()) {
                                boolean isPath = ACacheUtils.get(getApplication(), "imgPath").remove("path" + userInfo.getId());
                                boolean isTopic = ACacheUtils.get(getApplication(), "imgPath").remove("topicId" + userInfo.getId());
                                boolean isTime = ACacheUtils.get(getApplication(), "imgPath").remove("time" + userInfo.getId());
                                App.createPictureType = 3;   //3=上传帖子成功

                                Log.e(TAG, "isPath=" + isPath + ",isTopic=" + isTopic + ",isTime=" + isTime);
                            } else {
                                InputStream img = CommunityUtils.img(uploadPath.get(i));
                                topicUploadPictruePost(topicId, img, i);
                                path.remove(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 1500);
        }

        // Details and the first comment page are fetched together; the comments come back to
        // mHandler as message 20 on success or 21 on failure.
        if (info != null) {
            page = 1;
            topicDetailsPost(info.getCommunityId());

            CommunityUtils.topicCommentsListPost(mContext, userInfo.getId(), page, info.getCommunityId(), mHandler);    //帖子详情评论
        }
    }

    /**
     * Each view here is handled in onClick, except the scroll view, whose touch listener drives
     * load-more.
     */
    private void initListener() {
        mLayoutBack.setOnClickListener(this);
        mTextViewComment.setOnClickListener(this);
        mLayoutPublished.setOnClickListener(this);
        mLayoutPublishedOn.setOnClickListener(this);
        mScrollView.setOnTouchListener(mOnTouchListener);
        mIamgeViewHead.setOnClickListener(this);
        mImagePopup.setOnClickListener(this);
    }

    /**
     * Turns the tapped slot into an index from 0 to 8, with any other id leaving 0. It then opens
     * the full-size viewer on the same list the slots were drawn from: cached local paths when
     * pathType is above 0, else the post's network file names.
     */
    public void onImagViewClick(View view) {
        int id = 0;
        switch (view.getId()) {
            case R.id.iv_details_item_gridview_item_picture1:
                id = 0;
                break;
            case R.id.iv_details_item_gridview_item_picture2:
                id = 1;
                break;
            case R.id.iv_details_item_gridview_item_picture3:
                id = 2;
                break;
            case R.id.iv_details_item_gridview_item_picture4:
                id = 3;
                break;
            case R.id.iv_details_item_gridview_item_picture5:
                id = 4;
                break;
            case R.id.iv_details_item_gridview_item_picture6:
                id = 5;
                break;
            case R.id.iv_details_item_gridview_item_picture7:
                id = 6;
                break;
            case R.id.iv_details_item_gridview_item_picture8:
                id = 7;
                break;
            case R.id.iv_details_item_gridview_item_picture9:
                id = 8;
                break;
            default:
                break;
        }

        if (pathType > 0) {
            CommunityUtils.imageBrower(mContext, id, uploadPath, pathType);    //查看本地大图
        } else {
            CommunityUtils.imageBrower(mContext, id, imgPaths, pathType);    //查看网络大图
        }
    }

    /**
     * Sends one picture of an existing post as a multipart form with the post id, the image stream
     * and its sort index as a string. The reply is only logged, so the screen shows nothing either
     * way.
     */
    private void topicUploadPictruePost(String topicId, InputStream img, int i) {
        String URL = "https://api.forum.example/bbs/topic/upload/" + topicId;
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        params.put("img", img);
        params.put("sort", i + "");
        HttpUtil.post(getApplicationContext(), URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e(TAG, "图片上传=" + response.toString());
            }

            @Deprecated
            public void onFailure(Throwable error) {
                Log.e(TAG, "图片上传 This topicUploadPictruePost() POST IS ERROR!");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ACacheUtils.get(mContext, "imgPath").remove("path");    //删除无用数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_details_comment_back:
                finish();
                break;
            case R.id.img_community_detalis_comments_head:
                // The author id comes from the last details reply and is wrapped in MemberInfoPass
                // for the profile screen.
                MemberInfoPass member = new MemberInfoPass();
                member.setMemberId(memberId);
                Intent intent = new Intent(mContext, NewFriendDataActivity.class);
                intent.putExtra("member", member);
                startActivity(intent);
                break;
            case R.id.iv_community_details_popup:   //分享
                // Sharing waits for the details reply and passes the same picture list the header
                // shows.
                if (detailsInfo != null) {
                    sharePopupWindow = new CommunitySharePopupWindow(this, detailsInfo, communityId, communityTypeName, pathType, (pathType > 0 ? uploadPath : imgPaths));
                    sharePopupWindow.showAtLocation((View) findViewById(R.id.layout_community_details_comment), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_details_comment:
                // Clears pictures picked for an earlier reply before the popup receives the same
                // list object; onActivityResult refills it and message 22 reads its first entry.
                path.clear();
                popupWindow = new DetailsCommentPopupWindow(this, userInfo.getId(), info, mHandler, path, READ_CODE);    //编辑回复
                popupWindow.showAtLocation((View) findViewById(R.id.layout_community_details_comment), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.layout_details_comments_zan:  //点赞
                // Sets isPublished so further taps are ignored until topicStar's reply; the
                // server's answer then redraws the like state through topicDetailsPost.
                if (!isPublished) {
                    isPublished = true;
                    mThumbsUpView.setImage(ContextCompat.getDrawable(mContext, R.drawable.ic_topic_detail_like_already));
                    mThumbsUpView.show(mLayoutPublished);
                    topicStar(info.getCommunityId(), userInfo.getId());
                }
                break;
            case R.id.layout_details_comments_zan_on:   //取消点赞
                // Unlike uses the same star request. memberIds only ever holds the current user's
                // id, so a non-empty list means the post is liked and the loop sends exactly one
                // request.
                if (memberIds.size() > 0 && !isPublished) {
                    isPublished = true;
                    for (String id : memberIds) {
                        if (id.equals(userInfo.getId())) {
                            mThumbsUpView.setImage(ContextCompat.getDrawable(mContext, R.drawable.ic_topic_detail_like_normal));
                            mThumbsUpView.show(mLayoutPublishedOn);
                            topicStar(info.getCommunityId(), userInfo.getId());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the liked button and hides the plain one, while noClick does the reverse, so exactly
     * one of the two is visible after each details reply.
     */
    private void isClick() {
        mLayoutPublished.setVisibility(View.GONE);
        mLayoutPublishedOn.setVisibility(View.VISIBLE);
    }

    private void noClick() {
        mLayoutPublished.setVisibility(View.VISIBLE);
        mLayoutPublishedOn.setVisibility(View.GONE);
    }

    /**
     * Receives the results of the CommunityUtils requests, keyed by message code. It is bound to
     * the looper of the thread that builds the activity, so handleMessage runs there and may
     * update views.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply to the post: on code "200" with a "return" object, the new comment id
                // (default "0") is used to upload the first picked picture, and with no picture
                // the first comment page is reloaded instead. The server message is toasted after
                // either branch.
                case 22: //编辑发表帖子接口
                    JSONObject json = (JSONObject) msg.obj;
                    try {
                        if (json != null && json.getString("code").equals("200")) {
                            JSONObject jsonObject = CommunityUtils.isJSONObject(json, "return");
                            if (jsonObject != null) {
                                String id = "0";
                                if (jsonObject.has("id")) {
                                    id = jsonObject.getString("id");
                                }
                                page = 1;
                                try {
                                    if (path.size() == 0) {
                                        page = 1;
                                        CommunityUtils.topicCommentsListPost(mContext, userInfo.getId(), page, info.getCommunityId(), mHandler);    //帖子详情评论
                                    } else {
                                        // Only the first picked picture is uploaded, under the new
                                        // comment's id.
                                        CommunityUtils.commentUploadPicture(mContext, id, CommunityUtils.img(path.get(0)), mHandler);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 23:    //编辑发表帖子接口
                    Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                // First comment page: replaces the list, shows the count as 解答(n), rebuilds the
                // adapter with the picked-picture list and sets the footer. Fewer than 10 comments
                // means no more pages, while 10 or more advances page. Example: 10 comments with
                // page 1 leave page at 2 and show the normal footer hint.
                case 20:    //帖子评论
                    JSONObject json20 = (JSONObject) msg.obj;
                    try {
                        JSONArray array = CommunityUtils.isJSONArray(json20);
                        if (array != null) {
                            LogUtils.e("BNM", "---asdf-->" + array.toString());
                            // Clearing first also empties the list the previous adapter still
                            // holds, before a new list from CommunityUtils.commentList takes its
                            // place.
                            commentList.clear();
                            commentList = CommunityUtils.commentList(array);
                            mLayoutCommentList.setVisibility(View.VISIBLE);
                            mTextViewNums.setText("解答(" + commentList.size() + ")");
                        }
                        // Runs even when no array came back, keeping the previous comments under a
                        // new adapter.
                        commentAdapter = new CommunityDetailsCommentAdapter(CommunityDetailsCommentsActivity.this, commentList, userInfo.getId(), info, mHandler);
                        mListView.setAdapter(commentAdapter);
                        commentAdapter.setPaths(path);
                        commentAdapter.notifyDataSetChanged();

                        if (commentList.size() > 0) {
                            mLayoutFoodter.setVisibility(View.VISIBLE);
                            mTextViewMore.setVisibility(View.VISIBLE);
                            if (commentList.size() < 10) {
                                mTextViewMore.setText(R.string.xlistview_footer_hint_no_more);
                            } else {
                                page += 1;
                                mTextViewMore.setText(R.string.xlistview_footer_hint_normal);
                            }
                        } else {
                            // INVISIBLE hides the footer but keeps its space in the layout.
                            mLayoutFoodter.setVisibility(View.INVISIBLE);
                        }
                        mSwipeLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // First-page request failed: only the spinner stops, and the old list stays.
                case 21:
                    mSwipeLayout.setRefreshing(false);
                    break;
                // Second-level reply: a "200" code reloads the first page so the new reply
                // appears.
                case 48:    //帖子二级回复接口
                    JSONObject json48 = (JSONObject) msg.obj;
                    if (json48 != null) {
                        try {
                            if (json48.getString("code").equals("200")) {   //判断返回值
                                page = 1;
                                CommunityUtils.topicCommentsListPost(mContext, userInfo.getId(), page, info.getCommunityId(), mHandler);    //帖子详情评论
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Carries an okhttp Response; a 200 status reloads the first page.
                case 52:
                    Response response52 = (Response) msg.obj;
                    if (response52 != null && response52.code() == 200) {
                        page = 1;
                        CommunityUtils.topicCommentsListPost(mContext, userInfo.getId(), page, info.getCommunityId(), mHandler);
                    }
                    break;
                // Reloads the first page without checking any result.
                case 54:
                    page = 1;
                    CommunityUtils.topicCommentsListPost(mContext, userInfo.getId(), page, info.getCommunityId(), mHandler);
                    break;
                case 55:
                    ToastUtils.ToastShort(getApplicationContext(), "图片上传失败");
                    break;
                // Load-more page: appends to commentList and rebuilds the adapter over the whole
                // list. A page under 10, or an empty or missing one, sets isScroll false and shows
                // the footer, which ends load-more. A full page keeps isScroll true, advances page
                // and hides the footer.
                case 32:    //帖子评论
                    JSONObject json2 = (JSONObject) msg.obj;
                    try {
                        JSONArray array = CommunityUtils.isJSONArray(json2);
                        if (array != null) {
                            commentMoreList = CommunityUtils.commentList(array);
                            commentList.addAll(commentMoreList);    //合并集合
                        }
                        commentAdapter = new CommunityDetailsCommentAdapter(CommunityDetailsCommentsActivity.this, commentList, userInfo.getId(), info, mHandler);
                        mListView.setAdapter(commentAdapter);
                        commentAdapter.notifyDataSetChanged();

                        if (commentMoreList != null && commentMoreList.size() > 0) {
                            if (commentMoreList.size() < 10) {
                                isScroll = false;
                                mLayoutFoodter.setVisibility(View.VISIBLE);
                                mTextViewMore.setVisibility(View.VISIBLE);
                                mTextViewMore.setText(R.string.xlistview_footer_hint_no_more);
                            } else {
                                isScroll = true;
                                page += 1;
                                mLayoutFoodter.setVisibility(View.INVISIBLE);
                                mTextViewMore.setVisibility(View.INVISIBLE);
                                mTextViewMore.setText(R.string.xlistview_footer_hint_normal);
                            }
                        } else {    //无数据
                            isScroll = false;
                            mLayoutFoodter.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Load-more failed: the footer is shown again, and page and isScroll keep their
                // values.
                case 33:    //帖子评论
                    mLayoutFoodter.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Detects a finger lifted at the bottom after a drag. index counts ACTION_MOVE events since
     * the last lift, so a tap without movement never triggers load-more.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    index += 1;
                    break;
                default:
                    break;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
                index = 0;
                View view = ((ScrollView) v).getChildAt(0);
                // Bottom test: the content's measured height is at most scrollY plus the view's
                // height. Example: content of 2000 px, scrollY of 1400 and a height of 600 give
                // 2000 <= 2000, so the bottom is reached.
                if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                    System.out.println("滑到底部了");
                    // Loads more only when the list holds at least one full page of 10 and the last
                    // page did not end the list.
                    if (commentList.size() >= 10 && isScroll) {    //isScroll=true
                        mProgressBar.setVisibility(View.VISIBLE);
                        mTextViewLoading.setVisibility(View.VISIBLE);
                        mTextViewMore.setVisibility(View.INVISIBLE);
                        // Requests the page held in page; the result arrives as message 32 on
                        // success or 33 on failure.
                        CommunityUtils.topicCommentsMoreListPost(mContext, page, info.getCommunityId(), mHandler);    //帖子详情评论
                    } else {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mTextViewLoading.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Returning false leaves the event to the ScrollView, so normal scrolling still works.
            return false;
        }
    };
    /**
     * Count of move events since the last ACTION_UP, read and reset only by the touch listener.
     */
    private int index = 0;
    /**
     * Request code handed to the reply popup.
     */
    private static final int READ_CODE = 291;
    /**
     * Pictures picked for a reply. The same list object is given to the popup and to the adapter,
     * so the code clears and refills it in place rather than replacing it.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * True while more comment pages may exist; only message 32 changes it.
     */
    private boolean isScroll = true;

    /**
     * Loads the post header and like state. Each field falls back to "0" for ids or "" for text
     * when its key is missing. The parsed values go to three places: detailsInfo for sharing,
     * memberId for the profile tap, and a CommunityTopicInfo that feeds the header views.
     */
    private void topicDetailsPost(final String topicId) {
        String URL = "https://api.forum.example/bbs/topicDetail/" + topicId;
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        params.put("userId", userInfo.getId());
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject json = CommunityUtils.isJSONObject(response, "return");
                    CommunityTopicInfo topicInfo = new CommunityTopicInfo();
                    detailsInfo = new CommunityDetailsInfo();
                    if (json != null) {
                        String topicId;
                        if (json.has("topicId")) {
                            topicId = json.getString("topicId");
                        } else {
                            topicId = "0";
                        }
                        String baseId;
                        if (json.has("memberId")) {
                            baseId = json.getString("memberId");
                        } else {
                            baseId = "0";
                        }
                        final String baseName;
                        if (json.has("MemberName")) {
                            baseName = json.getString("MemberName");
                        } else {
                            baseName = "";
                        }
                        final String baseHeadImg;
                        if (json.has("MemberImg")) {
                            baseHeadImg = json.getString("MemberImg");
                        } else {
                            baseHeadImg = "";
                        }
                        final String baseTitle;
                        if (json.has("title")) {
                            baseTitle = json.getString("title");
                        } else {
                            baseTitle = "";
                        }
                        String topicContent;
                        if (json.has("content")) {
                            topicContent = json.getString("content");
                        } else {
                            topicContent = "";
                        }
                        String baseTime;
                        if (json.has("releaseTime")) {
                            baseTime = json.getString("releaseTime");
                        } else {
                            baseTime = "";
                        }

                        // meStar 1 means the current user liked the post; any other number counts
                        // as not liked.
                        int isStar;
                        if (json.has("meStar")) {
                            isStar = Integer.parseInt(json.getString("meStar"));
                        } else {
                            isStar = 0;
                        }
                        // Rebuilt on each reply so memberIds and the visible like button follow
                        // the server's latest state.
                        memberIds.clear();
                        if (isStar == 1) {
                            memberIds.add(userInfo.getId());
                            isClick();
                        } else {
                            noClick();
                        }

                        // Each element of the file array adds one name, and an element without
                        // filename adds an empty string, so the list length still matches the
                        // array.
                        JSONArray array2 = CommunityUtils.isJSONArrayKey(json, "file");
                        imgPaths.clear();
                        if (array2 != null) {
                            for (int i = 0; i < array2.length(); i++) {
                                JSONObject object = array2.getJSONObject(i);
                                String s = "";
                                if (object.has("filename")) {
                                    s = object.getString("filename");
                                }
                                imgPaths.add(s);
                            }
                        }

                        detailsInfo.setCommunityId(topicId);
                        detailsInfo.setBaseId(baseId);
                        detailsInfo.setBaseName(baseName);
                        detailsInfo.setBaseHeadImg(baseHeadImg);
                        detailsInfo.setBaseTime(baseTime);
                        // The share data takes the title as its content text.
                        detailsInfo.setCommunityContent(baseTitle);

                        memberId = baseId;

                        topicInfo.setTopicId(topicId);
                        topicInfo.setTopicContent(topicContent);
                        topicInfo.setBaseId(baseId);
                        topicInfo.setBaseName(baseName);
                        topicInfo.setBaseHeadImg(baseHeadImg);
                        topicInfo.setBaseTitle(baseTitle);
                        topicInfo.setBaseTime(baseTime);
                        // Cached local pictures, when present, replace the server's files in the
                        // header and in the viewer.
                        if (pathType > 0) {
                            topicInfo.setImgPath(uploadPath);
                        } else {
                            topicInfo.setImgPath(imgPaths);
                        }

                        mTextViewUserName.setText(topicInfo.getBaseName());
                        mTextViewContent.setText(topicInfo.getTopicContent());
                        mTextViewTitle.setText(topicInfo.getBaseTitle());
                        mTextViewTime.setText(topicInfo.getBaseTime());
                        ImageLoaderManager.newInstance().displayImage(mContext, topicInfo.getBaseHeadImg(), mIamgeViewHead);
                        mLayoutInmageView.setVisibility(View.VISIBLE);
                        CommunityUtils.setLocalImageView(mContext, mLayoutInmageView, (pathType > 0 ? uploadPath : imgPaths), pathType, imagViews);
                    }
                    // Runs whether or not the reply held a return object, scrolling 10 px down
                    // from the top.
                    mScrollView.scrollTo(0, 10);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            public void onFailure(Throwable error) {
                Log.e(TAG, "This topicDetailsPost() GET IS ERROR!");
            }
        });
    }

    /**
     * Sends the like request for the post; the userId sent is the stored user's id. On code "200"
     * it re-enables like taps and reloads the details, whose meStar redraws the buttons. Other
     * codes and failures leave isPublished set.
     */
    private void topicStar(String topicId, String userId) {
        String URL = "https://api.forum.example/bbs/topic/star/" + topicId;
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        params.put("userId", userInfo.getId());
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getString("code").equals("200")) {
                        isPublished = false;
                        topicDetailsPost(info.getCommunityId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            public void onFailure(Throwable error) {
                Log.e(TAG, "This topicDetailsPost() GET IS ERROR!");
            }
        });
    }

    /**
     * Pull-to-refresh reloads the header and restarts the comments from page 1; the spinner stops
     * on message 20 or 21.
     */
    @Override
    public void onRefresh() {
        if (info != null) {
            topicDetailsPost(info.getCommunityId());
            page = 1;
            CommunityUtils.topicCommentsListPost(mContext, userInfo.getId(), page, info.getCommunityId(), mHandler);    //帖子详情评论
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            path.clear();
            path.addAll(pathList);
            if ((path.size() > 0) && (popupWindow != null) && (popupWindow.isShowing())) {
                popupWindow.setImgPath(path);
                Glide.with(mContext).load(path.get(0)).into(popupWindow.mImageViewComment);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (popupWindow != null) {
            popupWindow.openPicture();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.ToastShort(getApplicationContext(), "您已禁止该权限,需要去手机设置-权限重新开启。");
        }
    }
}
