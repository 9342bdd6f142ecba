/*
 * Loads one work-ring post by id and renders it, then lets the viewer praise it, comment or reply,
 * and delete, report or shield it. The post may repost another post or carry a news item. onCreate
 * reads the signed-in user into userInfo and binds the views in initView. getSocialDetailById then
 * fills the shared workRingInfo from the server JSON and calls displayData. Praise and comment
 * actions change workRingInfo's lists and redraw before the matching request is sent, and the
 * comment paths put the list back when the server state is not "1". The reply-target fields are
 * set by clicks and read, then reset, by submitComment.
 */
package com.soldaria.catering.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.IndexNewsListInfo;
import com.soldaria.catering.bean.NewsImgInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.WorkDiscussInfo;
import com.soldaria.catering.bean.WorkPraiseInfo;
import com.soldaria.catering.bean.WorkRingInfo;
import com.soldaria.catering.bean.WorkShareInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.adaper.PraiseListAdapter;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.NoScrollGridView;
import com.soldaria.catering.ui.NoScrollListView;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.ImagesInformationItemUtils;
import com.soldaria.catering.utils.KeyBoardUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.TimeToolUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so that the back, report, avatar, news card, share, comment,
 * praise and delete views registered with this in initView all reach the single onClick switch.
 * rl_submit is registered here too, but initView later replaces its listener with an anonymous
 * one.
 */
public class SocialTranspondDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate only when a WorkId extra is present. initView builds both adapters and
     * every intent from it, so the assignment must come before initView.
     */
    private Context mContext;

    //返回上一个界面的逻辑代码
    private RelativeLayout rl_back;

    //最上面的各个组建
    private RelativeLayout rl_report;
    /**
     * Header views for the author of the post being shown. displayData fills them from
     * workRingInfo's member fields.
     */
    private CircleImageView iv_head;
    /**
     * Made visible when the author's IsKa is "1" and hidden when it is "0". Any other value leaves
     * its visibility as it was.
     */
    private ImageView iv_isKa;
    private TextView tv_name, tv_company;
    private TextView tv_post;
    private TextView tv_content;

    //用于获取转发人信息的各类信息
    private LinearLayout ll_transpond;
    /**
     * Views of the repost block. This block is used only when ShareId is not "0" and the reposted
     * post has a NewsId of "0".
     */
    private CircleImageView iv_transpond_head;
    private ImageView iv_transpond_ka;
    private TextView tv_transpond_name, tv_transpond_position, tv_transpond_company;
    private TextView tv_transpond_content;

    /**
     * Nine-cell grid for the reposted post's images. displayData fills these cells the same way
     * iv_one to iv_nine are filled for the post's own images.
     */
    private ImageView iv_transpond_one, iv_transpond_two, iv_transpond_three, iv_transpond_four, iv_transpond_five, iv_transpond_six,
            iv_transpond_seven, iv_transpond_eight, iv_transpond_nine;

    //资讯转发的布局属性
    private LinearLayout ll_informatoin;
    /**
     * News card views. The card is shown instead of the repost block when the post, or the post it
     * reposts, carries a NewsId other than "0". Tapping the card opens the news screen.
     */
    private ImageView iv_information;
    private TextView tv_information;

    //当为多张图片的时候，分别取得的数据
    private ImageView iv_one, iv_two, iv_three, iv_four, iv_five, iv_six,
            iv_seven, iv_eight, iv_nine;

    //发布时间
    private TextView tv_time;

    //中间的各个组件
    private RelativeLayout rl_praise, rl_comment, rl_delete, rl_share;
    /**
     * The counts are written with setHint. When a count is zero they are set INVISIBLE rather than
     * GONE, which keeps their space in the row.
     */
    private TextView tv_praise_num, tv_discuss_num, tv_share_num;
    /**
     * Red icon when the current user's id is in the praise list, blue otherwise. isPlayPraise sets
     * it.
     */
    private ImageView iv_praise;
    //点赞对象集合和分享对象集合的逻辑代码(对应的是点赞TextView和分享TextView)
    private LinearLayout ll_praiseNames, ll_shareNames;
    /**
     * Grid of praisers' avatars, fed by praiseAdapter over the workPraises list.
     */
    private NoScrollGridView gv_praise;
    /**
     * Holds the comma-separated clickable sharer names that setShareTextClick builds.
     */
    private TextView tv_share_names;
    /**
     * The list that praiseAdapter reads. The fetch callback clears and refills this same instance
     * instead of replacing it, so the adapter built in initView keeps pointing at the current
     * praisers.
     */
    private ArrayList<WorkPraiseInfo> workPraises;
    /**
     * Created in initView over workPraises. isPlayPraise calls notifyDataSetChanged after every
     * praise change.
     */
    private PraiseListAdapter praiseAdapter;

    //评论对象集合的属性（对应的评论ListView）
    private LinearLayout ll_discussContent;
    /**
     * Comment list. Its adapter is bound to workRingInfo's comment list, so adds and removes on
     * that list appear after notifyDataSetChanged.
     */
    private NoScrollListView lv_discuss;
    /**
     * Built in initView over workRingInfo.getWorkDiscuss(). Every local comment add or remove in
     * this class is followed by notifyDataSetChanged on it.
     */
    private DiscussListAdapter discussAdapter;

    //评论的编辑对话框
    private EditText et_writeComment;
    /**
     * Submit button. Its click handler is the anonymous listener set late in initView, not the
     * activity's onClick.
     */
    private RelativeLayout rl_submit;

    //读取用户信息的逻辑部分
    private UserInfo userInfo = UserInfo.newInstance();

    //图片加载器，option
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once in initView and shared by every image load on the screen, including the comment
     * rows in the adapter.
     */
    private DisplayImageOptions options;
    /**
     * Created empty here and filled field by field in the fetch callback, never replaced. The
     * comment adapter built over its comment list therefore stays valid.
     */
    private WorkRingInfo workRingInfo = new WorkRingInfo();
    /**
     * Reply target for the next comment. The default is "0", "0" and empty, which means a comment
     * on the post itself. Tapping another user's comment sets unMemberId and unMemberIds to that
     * commenter's id. The comment button sets only unMemberIds, to the post author's id.
     * submitComment sends all four fields and then resets them.
     */
    private String unMemberId, unMemberIds, unMemberName;
    /**
     * Id of the comment being replied to, or empty when not replying to a comment. It is sent as
     * WorkUnId.
     */
    private String unDicussId;

    /**
     * A missing WorkId extra finishes the screen before any view is bound. Otherwise the order
     * matters: mContext is set first because initView builds adapters with it, and initView binds
     * every view before the fetch callback can reach displayData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_transpond_detail);
        String workId = getIntent().getStringExtra("WorkId");
        if (workId == null) {
            finish();
        } else {
            mContext = this;
            // Loads the stored user into userInfo. Its getId is compared with author, praiser and
            // commenter ids throughout this class, and getIdTemp is what the requests send.
            new UserManager().readData(userInfo);
            initView();
            getSocialDetailById(workId);
        }
    }

    /**
     * Posts WorkId to the single-work endpoint and maps the reply into workRingInfo, then calls
     * displayData. Only a reply with state "1" is parsed. A null reply or any other state is only
     * logged, and the screen stays as initView drew it.
     */
    private void getSocialDetailById(String workId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("WorkId", workId);
        SocialApiTask task = new SocialApiTask(SocialTranspondDetailActivity.this,
                "https://api.service.example/User/UserSet/GetOneWork", map);
        task.getData(new SocialApiTask.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                // A null reply means the request produced no JSON object. Nothing on screen
                // changes.
                if (data == null) {
                    LogUtils.e("hideCommentEditText()-->>>>",
                            "hideCommentEditText()-----ERROR");
                } else {
                    LogUtils.e("NOTIFICATION", data.toString());
                    String state = data.getString("state");
                    if (state.equals("1")) {
                        // Any exception while parsing is printed and swallowed. displayData still
                        // runs afterwards with whatever fields were set before the failure.
                        try {
                            workRingInfo.setWorkId(data.getString("WorkId"));
                            workRingInfo.setWorkMatter(data.getString("WorkMatter"));
                            workRingInfo.setWorkAddtime(data.getString("WorkAddtime"));
                            // A ShareId of "0" marks an original post. Any other value means the
                            // post reposts another post, whose data sits in ShareResult.
                            workRingInfo.setShareId(data.getString("ShareId"));

                            LogUtils.e("SocialDiailShare",
                                    "ShareId--->" + workRingInfo.getShareId());

                            // 转发工作圈的基本信息
                            if (!data.getString("ShareId").equals("0")) {
                                // Only the first element of ShareResult is read. The reposted post
                                // is built as its own WorkRingInfo with the same fields as the
                                // outer post and stored through setShareWork.
                                WorkRingInfo shareWork = new WorkRingInfo();
                                JSONArray shareArray = data.getJSONArray("ShareResult");
                                JSONObject shareJson = shareArray.getJSONObject(0);
                                shareWork.setWorkId(shareJson.getString("WorkId"));
                                shareWork.setWorkMatter(shareJson.getString("WorkMatter"));
                                shareWork.setWorkAddtime(shareJson.getString("WorkAddtime"));
                                shareWork.setShareId(shareJson.getString("ShareId"));
                                // A NewsId of "0" means the reposted post has no news. displayData
                                // uses this value to choose between the news card and the repost
                                // block.
                                shareWork.setNewId(shareJson.getString("NewsId"));

                                // 获取转发工作圈的咨讯的基本信息
                                if (!shareJson.getString("NewsId").equals("0")) {
                                    IndexNewsListInfo info = new IndexNewsListInfo();
                                    // Only the first NewsImg entry is kept. With an empty NewsImg
                                    // array setNewsImg is not called at all, so the news keeps
                                    // whatever image list the bean starts with.
                                    JSONObject jsonInfo = shareJson.getJSONObject("News");
                                    info.setNewsId(jsonInfo.getString("NewsId"));
                                    info.setNewsTitle(jsonInfo.getString("NewsTitle"));

                                    ArrayList<NewsImgInfo> infoImgs = new ArrayList<NewsImgInfo>();
                                    JSONArray imgList = jsonInfo.getJSONArray("NewsImg");
                                    if (imgList.size() > 0) {
                                        JSONObject infoImg = imgList.getJSONObject(0);
                                        NewsImgInfo imgInfo = new NewsImgInfo();
                                        imgInfo.setPath(infoImg.getString("path"));
                                        infoImgs.add(imgInfo);
                                        info.setNewsImg(infoImgs);
                                    }

                                    shareWork.setNews(info);
                                }

                                // WorkImg controls the parsing that follows: _M_Pic and _B_Pic are
                                // read only when WorkImg is non-empty. displayData counts grid
                                // cells from WorkImg but loads URLs from the _M_Pic list, so the
                                // arrays are read as matching index for index.
                                JSONArray imgList = shareJson.getJSONArray("WorkImg");
                                ArrayList<String> imgs = new ArrayList<String>();
                                for (int k = 0; k < imgList.size(); k++) {
                                    imgs.add(imgList.getString(k));
                                }
                                shareWork.setWorkImgs(imgs);
                                if (imgList.size() > 0) {
                                    JSONArray imgMlist = shareJson.getJSONArray("_M_Pic");
                                    ArrayList<String> mImgs = new ArrayList<String>();
                                    for (int m = 0; m < imgMlist.size(); m++) {
                                        mImgs.add(imgMlist.getString(m));
                                    }
                                    shareWork.setWorkMImgs(mImgs);

                                    JSONArray imgBlist = shareJson.getJSONArray("_B_Pic");
                                    ArrayList<String> bImgs = new ArrayList<String>();
                                    for (int n = 0; n < imgBlist.size(); n++) {
                                        bImgs.add(imgBlist.getString(n));
                                    }
                                    shareWork.setWorkBImgs(bImgs);
                                }

                                shareWork.setWorkRadio(shareJson.getString("WorkRadio"));
                                shareWork.setWorkBindMemberId(shareJson.getString("WorkBindMemberId"));

                                // A separate local praise list for the reposted post. It is not
                                // the workPraises field that the praise grid shows.
                                JSONArray jsonWorkPraiseArray = shareJson.getJSONArray("WorkPraise");
                                ArrayList<WorkPraiseInfo> workPraises = new ArrayList<WorkPraiseInfo>();
                                for (int k = 0; k < jsonWorkPraiseArray.size(); k++) {
                                    JSONObject jsonPraise = jsonWorkPraiseArray.getJSONObject(k);
                                    WorkPraiseInfo praise = new WorkPraiseInfo();
                                    praise.setMemberId(jsonPraise.getString("MemberId"));
                                    praise.setMemberName(jsonPraise.getString("MemberName"));
                                    praise.setMemberImg(jsonPraise.getString("MemberImg"));
                                    workPraises.add(praise);
                                }
                                shareWork.setWorkPraise(workPraises);
                                shareWork.setWorkPraiseNum(shareJson.getString("WorkPraiseNum"));

                                // Author details of the reposted post. They fill the repost block
                                // header and are passed on when its avatar is tapped.
                                JSONObject userData = shareJson.getJSONObject("UserData");
                                shareWork.setMemberImg(userData.getString("MemberImg"));
                                shareWork.setMemberName(userData.getString("MemberName"));
                                shareWork.setMemberPostition(userData
                                        .getString("MemberPostition"));
                                shareWork.setMemberCompany(userData.getString("MemberCompany"));
                                shareWork.setMemberIsKa(userData.getString("IsKa"));

                                workRingInfo.setShareWork(shareWork);

                                LogUtils.e("SocialDiailShare",
                                        "shareWork--->" + shareWork.toString());
                            }

                            // NewsId for the outer post. As with the reposted post, "0" means no
                            // news card.
                            workRingInfo.setNewId(data.getString("NewsId"));
                            if (!data.getString("NewsId").equals("0")) {
                                IndexNewsListInfo info = new IndexNewsListInfo();
                                JSONObject jsonInfo = data.getJSONObject("News");
                                info.setNewsId(jsonInfo.getString("NewsId"));
                                info.setNewsTitle(jsonInfo.getString("NewsTitle"));

                                ArrayList<NewsImgInfo> infoImgs = new ArrayList<NewsImgInfo>();
                                JSONArray imgList = jsonInfo.getJSONArray("NewsImg");
                                if (imgList.size() > 0) {
                                    JSONObject infoImg = imgList.getJSONObject(0);
                                    NewsImgInfo imgInfo = new NewsImgInfo();
                                    imgInfo.setPath(infoImg.getString("path"));
                                    infoImgs.add(imgInfo);
                                    info.setNewsImg(infoImgs);
                                }
                                // A fixed suffix is appended to the radio URL. displayData loads
                                // this URL only for an original post whose news image list is
                                // null.
                                info.setNewsRadioUrl(jsonInfo.getString("NewsRadioUrl")
                                        + ".png?imageView2/1/w/100/h/100/format/png/interlace/1/q/20");
                                info.setNewsPicState(jsonInfo.getString("NewsPicState"));

                                workRingInfo.setNews(info);
                            }
                            // The outer post's own images follow the same rule as the reposted
                            // post's: the medium and big lists are read only when WorkImg is
                            // non-empty.
                            JSONArray imgList = data.getJSONArray("WorkImg");
                            ArrayList<String> imgs = new ArrayList<String>();
                            for (int k = 0; k < imgList.size(); k++) {
                                imgs.add(imgList.getString(k));
                            }
                            workRingInfo.setWorkImgs(imgs);
                            if (imgList.size() > 0) {
                                JSONArray imgMlist = data.getJSONArray("_M_Pic");
                                ArrayList<String> mImgs = new ArrayList<String>();
                                for (int m = 0; m < imgMlist.size(); m++) {
                                    mImgs.add(imgMlist.getString(m));
                                }
                                workRingInfo.setWorkMImgs(mImgs);

                                JSONArray imgBlist = data.getJSONArray("_B_Pic");
                                ArrayList<String> bImgs = new ArrayList<String>();
                                for (int n = 0; n < imgBlist.size(); n++) {
                                    bImgs.add(imgBlist.getString(n));
                                }
                                workRingInfo.setWorkBImgs(bImgs);
                            }
                            // WorkBindMemberId is the author id. It decides whether the delete
                            // button appears and whether shielding is allowed.
                            workRingInfo.setWorkRadio(data.getString("WorkRadio"));
                            workRingInfo.setWorkBindMemberId(data.getString("WorkBindMemberId"));
                            // Cleared and refilled in place rather than replaced, so
                            // praiseAdapter, built over workPraises in initView, sees the fresh
                            // praisers.
                            JSONArray jsonWorkPraiseArray = data.getJSONArray("WorkPraise");
                            workPraises.clear();
                            for (int k = 0; k < jsonWorkPraiseArray.size(); k++) {
                                JSONObject jsonPraise = jsonWorkPraiseArray.getJSONObject(k);
                                WorkPraiseInfo praise = new WorkPraiseInfo();
                                praise.setMemberId(jsonPraise.getString("MemberId"));
                                praise.setMemberName(jsonPraise.getString("MemberName"));
                                praise.setMemberImg(jsonPraise.getString("MemberImg"));
                                workPraises.add(praise);
                            }
                            workRingInfo.setWorkPraise(workPraises);
                            workRingInfo.setWorkPraiseNum(data.getString("WorkPraiseNum"));

                            // Author details for the header, read from the nested UserData object.
                            JSONObject userData = data.getJSONObject("UserData");
                            workRingInfo.setMemberImg(userData.getString("MemberImg"));
                            workRingInfo.setMemberName(userData.getString("MemberName"));
                            workRingInfo.setMemberPostition(userData.getString("MemberPostition"));
                            workRingInfo.setMemberCompany(userData.getString("MemberCompany"));
                            workRingInfo.setMemberIsKa(userData.getString("IsKa"));

                            // Each parsed comment is appended to workRingInfo's comment list,
                            // which is also the list the comment adapter reads.
                            JSONArray jsonWorkDicussArray = data.getJSONArray("discuss");
                            for (int i = 0; i < jsonWorkDicussArray.size(); i++) {
                                JSONObject jsonDiscuss = jsonWorkDicussArray.getJSONObject(i);
                                WorkDiscussInfo discuss = new WorkDiscussInfo();
                                discuss.setWorkDiscussId(jsonDiscuss.getString("WorkDiscussId"));
                                discuss.setWorkDiscussMatter(jsonDiscuss
                                        .getString("WorkDiscussMatter"));
                                // 评论人的Id
                                discuss.setWorkBindMemberId(jsonDiscuss.getString("WorkBindMemberId"));
                                discuss.setMemberName(jsonDiscuss.getString("MemberName"));
                                discuss.setMemberIsKa(jsonDiscuss.getString("IsKa"));
                                discuss.setMemberImg(jsonDiscuss.getString("MemberImg"));
                                discuss.setMemberPostition(jsonDiscuss
                                        .getString("MemberPostition"));
                                discuss.setMemberCompany(jsonDiscuss.getString("MemberCompany"));
                                // 被评论的评论人的Id
                                discuss.setWorkBindUnMember(jsonDiscuss
                                        .getString("WorkBindUnMember"));
                                // 被评论人的昵称
                                if (!discuss.getWorkBindUnMember().equals("0")) {
                                    discuss.setToMemberName(jsonDiscuss.getString("UnMemberName"));
                                }
                                workRingInfo.getWorkDiscuss().add(discuss);
                            }
                            // The comment count comes from the parsed list size rather than a
                            // server field. For example, three entries in discuss give "3".
                            workRingInfo.setWorkDiscussNum(workRingInfo.getWorkDiscuss().size()
                                    + "");

                            // The share count string is stored as given. The sharer list under
                            // UserId is read only when that count is not "0"; otherwise WorkShares
                            // keeps the bean's default.
                            workRingInfo.setWorkShareNum(data.getString("ShareNum"));
                            if (!data.getString("ShareNum").equals("0")) {
                                JSONArray jsonWorkShareArray = data.getJSONArray("UserId");
                                ArrayList<WorkShareInfo> workShareInfos =
                                        new ArrayList<WorkShareInfo>();
                                for (int i = 0; i < jsonWorkShareArray.size(); i++) {
                                    JSONObject jsonShare = jsonWorkShareArray.getJSONObject(i);
                                    WorkShareInfo share = new WorkShareInfo();
                                    share.setMemberId(jsonShare.getString("MemberId"));
                                    share.setMemberName(jsonShare.getString("MemberName"));
                                    workShareInfos.add(share);
                                }
                                workRingInfo.setWorkShares(workShareInfos);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after a full parse and also after a caught parsing exception.
                        displayData();
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----SUCCESS");
                    } else {
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----ERROR_2");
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
     * Binds every view and builds the image options and both adapters. It resets the reply target,
     * draws workRingInfo once while it is still empty, and then attaches the remaining listeners,
     * which read workRingInfo only when fired.
     */
    private void initView() {
        // One option set for all loads: RGB_565 bitmaps, downsampling by integer factors, the same
        // square placeholder while loading and on failure, memory and disk caching, and EXIF
        // orientation respected.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square)
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).build();

        //设置点击事件
        rl_back = (RelativeLayout) findViewById(R.id.rl_social_transpond_detail_back);
        rl_back.setOnClickListener(this);
        rl_report = (RelativeLayout) findViewById(R.id.rl_social_transpond_detail_report);
        rl_report.setOnClickListener(this);
        iv_head = (CircleImageView) findViewById(R.id.iv_social_transpond_detail_head);
        // The header avatar opens the author's profile through the onClick switch.
        iv_head.setOnClickListener(this);    //点击查看个人信息
        iv_isKa = (ImageView) findViewById(R.id.iv_social_transpond_detail_ka);
        tv_name = (TextView) findViewById(R.id.tv_social_transpond_detail_name);
        tv_post = (TextView) findViewById(R.id.tv_social_transpond_detail_post);
        tv_company = (TextView) findViewById(R.id.tv_social_transpond_detail_company);
        tv_content = (TextView) findViewById(R.id.tv_social_transpond_detail_content);

        // Root of the repost block. displayData toggles it between VISIBLE and GONE.
        ll_transpond = (LinearLayout) findViewById(R.id.include_item_social_transpond_detail_transpond);
        iv_transpond_head = (CircleImageView) findViewById(R.id.iv_item_social_transpond_detail_transpond_head);
        iv_transpond_ka = (ImageView) findViewById(R.id.iv_item_social_transpond_detail_transpond_ka);
        tv_transpond_name = (TextView) findViewById(R.id.tv_item_social_transpond_detail_transpond_name);
        tv_transpond_position = (TextView) findViewById(R.id.tv_item_social_transpond_detail_transpond_post);
        tv_transpond_company = (TextView) findViewById(R.id.tv_item_social_transpond_detail_transpond_company);
        tv_transpond_content = (TextView) findViewById(R.id.tv_item_social_transpond_detail_transpond_content);
        iv_transpond_one = (ImageView) findViewById(R.id.iv_item_social_transpond_detail_transpond_one);
        iv_transpond_two = (ImageView) findViewById(R.id.iv_item_social_transpond_detail_transpond_two);
        iv_transpond_three = (ImageView) findViewById(R.id.iv_item_social_transpond_detail_transpond_three);
        iv_transpond_four = (ImageView) findViewById(R.id.iv_item_social_transpond_detail_transpond_four);
        iv_transpond_five = (ImageView) findViewById(R.id.iv_item_social_transpond_detail_transpond_five);
        iv_transpond_six = (ImageView) findViewById(R.id.iv_item_social_transpond_detail_transpond_six);
        iv_transpond_seven = (ImageView) findViewById(R.id.iv_item_social_transpond_detail_transpond_seven);
        iv_transpond_eight = (ImageView) findViewById(R.id.iv_item_social_transpond_detail_transpond_eight);
        iv_transpond_nine = (ImageView) findViewById(R.id.iv_item_social_transpond_detail_transpond_nine);

        // The news card's click goes through the onClick switch, which picks the reposted post or
        // the post itself to pass on.
        ll_informatoin = (LinearLayout) findViewById(R.id.ll_social_transpond_detail_information);    //若有咨讯信息则显示写所有内容，点击后跳转到咨讯页面
        ll_informatoin.setOnClickListener(this);
        iv_information = (ImageView) findViewById(R.id.iv_social_transpond_detail_information);
        tv_information = (TextView) findViewById(R.id.tv_social_transpond_detail_information);

        iv_one = (ImageView) findViewById(R.id.iv_social_transpond_detail_one);
        iv_two = (ImageView) findViewById(R.id.iv_social_transpond_detail_two);
        iv_three = (ImageView) findViewById(R.id.iv_social_transpond_detail_three);
        iv_four = (ImageView) findViewById(R.id.iv_social_transpond_detail_four);
        iv_five = (ImageView) findViewById(R.id.iv_social_transpond_detail_five);
        iv_six = (ImageView) findViewById(R.id.iv_social_transpond_detail_six);
        iv_seven = (ImageView) findViewById(R.id.iv_social_transpond_detail_seven);
        iv_eight = (ImageView) findViewById(R.id.iv_social_transpond_detail_eight);
        iv_nine = (ImageView) findViewById(R.id.iv_social_transpond_detail_nine);

        tv_time = (TextView) findViewById(R.id.tv_social_transpond_detail_time);

        // The praise, comment, delete and share controls are included layouts. The icon and counts
        // inside them are found by their own ids from the activity's view tree.
        rl_praise = (RelativeLayout) findViewById(R.id.include_social_transpond_detail_praise);
        rl_praise.setOnClickListener(this);
        iv_praise = (ImageView) findViewById(R.id.iv_profession_praise);
        tv_praise_num = (TextView) findViewById(R.id.tv_profession_praise);
        rl_comment = (RelativeLayout) findViewById(R.id.include_social_transpond_detail_comment);
        rl_comment.setOnClickListener(this);
        tv_discuss_num = (TextView) findViewById(R.id.tv_profession_comment);

        rl_delete = (RelativeLayout) findViewById(R.id.include_social_transpond_detail_delete);
        rl_delete.setOnClickListener(this);
        rl_share = (RelativeLayout) findViewById(R.id.include_social_transpond_detail_share);
        rl_share.setOnClickListener(this);
        tv_share_num = (TextView) findViewById(R.id.tv_profession_share);

        ll_shareNames = (LinearLayout) findViewById(R.id.ll_social_transpond_detail_share);
        tv_share_names = (TextView) findViewById(R.id.tv_social_transpond_detail_share_names);

        ll_praiseNames = (LinearLayout) findViewById(R.id.ll_social_transpond_detail_praise);
        gv_praise = (NoScrollGridView) findViewById(R.id.noScrollGridView_social_transpond_detail_praise);
        // The praise list is created here, not at declaration. The fetch callback clears it later,
        // so it must exist by then, and it does because initView runs before the fetch.
        workPraises = new ArrayList<WorkPraiseInfo>();
        praiseAdapter = new PraiseListAdapter(workPraises, mContext);
        gv_praise.setAdapter(praiseAdapter);

        ll_discussContent = (LinearLayout) findViewById(R.id.ll_social_transpond_detail_discuss_comment);
        lv_discuss = (NoScrollListView) findViewById(R.id.lv_social_transpond_detail_discuss_comment);
        // The adapter receives workRingInfo's comment list itself, so later changes to that list
        // show after notifyDataSetChanged.
        discussAdapter = new DiscussListAdapter(mContext, workRingInfo.getWorkDiscuss());
        lv_discuss.setAdapter(discussAdapter);

        rl_submit = (RelativeLayout) findViewById(R.id.rl_social_transpond_detail_discuss_release_submit);
        rl_submit.setOnClickListener(this);
        et_writeComment = (EditText) findViewById(R.id.et_social_transpond_detail_discuss_write_comments);

        // Initial reply target: a comment on the post itself, with no replied-to member or
        // comment.
        unMemberId = "0";
        unMemberIds = "0";
        unMemberName = "";
        unDicussId = "";

        // The first draw happens before any data has arrived, using the empty workRingInfo.
        displayData();
        //设置内容的可复制的拷贝内容
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_content.getText());
                ToastUtils.ToastLong(mContext,"已复制");
                return false;
            }
        });

        //设置提交评论的时候的操作
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = et_writeComment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(SocialTranspondDetailActivity.this, "请输入评论", Toast.LENGTH_SHORT).show();
                } else {
                    // submitComment reads the text before it clears the field, so it must run
                    // before anything else empties it. The keyboard is closed afterwards.
                    submitComment();
                    closeInputMethod();
                }
            }
        });

        //当点击头像的时候，需要 跳转到个人页面，而首先需要获取个人用户的基本信息
        iv_transpond_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberInfoPass member = new MemberInfoPass();
                member.setMemberId(workRingInfo.getShareWork().getWorkBindMemberId());
                member.setMemberImg(workRingInfo.getShareWork().getMemberImg());
                member.setMemberName(workRingInfo.getShareWork().getMemberName());
                member.setMemberPosition(workRingInfo.getShareWork().getMemberPostition());
                member.setIsKa(workRingInfo.getShareWork().getMemberIsKa());
                Intent intent = new Intent(mContext, NewFriendDataActivity.class);
                intent.putExtra("member", member);
                mContext.startActivity(intent);
            }
        });

        //点击跳转到点赞人的个人主页
        gv_praise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkPraiseInfo praiseInfo =
                        (WorkPraiseInfo) parent.getAdapter().getItem(position);
                MemberInfoPass member = new MemberInfoPass();
                Intent i = new Intent(mContext, NewFriendDataActivity.class);
                member.setMemberId(praiseInfo.getMemberId());
                member.setMemberImg(praiseInfo.getMemberImg());
                member.setMemberName(praiseInfo.getMemberName());
                i.putExtra("member", member);
                startActivity(i);
            }
        });

        //点击评论的部分（点击某个条目），分布在别人的评论和自己的评论。
        lv_discuss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkDiscussInfo discussInfo =
                        (WorkDiscussInfo) parent.getAdapter().getItem(position);
                if (!userInfo.getId().equals(discussInfo.getWorkBindMemberId())) {
                    et_writeComment.setHint("回复：" + discussInfo.getMemberName());
                    KeyBoardUtils.showKeyBoardByTime(et_writeComment, 300);

                    unMemberId = discussInfo.getWorkBindMemberId();
                    unMemberIds = discussInfo.getWorkBindMemberId();
                    unMemberName = discussInfo.getMemberName();
                    unDicussId = discussInfo.getWorkDiscussId();
                }

            }
        });

        //长按操作，删除自身已经发送的评论，弹出 对话框，提示是否删除
        lv_discuss.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final WorkDiscussInfo discussInfo =
                        (WorkDiscussInfo) parent.getAdapter().getItem(position);
                if (userInfo.getId().equals(discussInfo.getWorkBindMemberId())) {
                    AlertDialog dlg = new AlertDialog.Builder(mContext,3)
                            .setItems(R.array.OperationDelWorkDiscussClick,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            switch (which) {
                                                case 0:    //删除评论
                                                    deleteComment(discussInfo);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }).create();
                    dlg.show();

                }
                return false;
            }
        });
    }

    //显示有数据的时候的各类信息
    private void displayData() {
        if (workRingInfo != null) {
            tv_name.setText(workRingInfo.getMemberName());
            // Position and company are shown with setHint, so they take the hint text colour.
            tv_post.setHint(workRingInfo.getMemberPostition());
            tv_company.setHint(workRingInfo.getMemberCompany());
            // The avatar URL is the image host prefix followed by the MemberImg path.
            imageLoader.displayImage(
                    "http://img.service.example/" + workRingInfo.getMemberImg(),
                    iv_head, options);
            if (workRingInfo.getMemberIsKa().equals("0")) {
                iv_isKa.setVisibility(View.GONE);
            } else if (workRingInfo.getMemberIsKa().equals("1")) {
                iv_isKa.setVisibility(View.VISIBLE);
            }

//                转发工作圈
            if (!workRingInfo.getShareId().equals("0")) {
                //转发的为资讯的情况
                // 转发的是空间里的资讯的显示
                if (workRingInfo.getShareWork() != null && !workRingInfo.getShareWork().getNewId().equals("0")) {
                    // 设置资讯
                    ll_transpond.setVisibility(View.GONE);
                    ll_informatoin.setVisibility(View.VISIBLE);
                    tv_content.setText(workRingInfo.getWorkMatter());
                    tv_information.setText(workRingInfo.getShareWork().getNews()
                            .getNewsTitle());
                    // A null or empty image list falls back to the launcher icon. Unlike the
                    // original-post branch below, this branch does not try the radio URL.
                    if (workRingInfo.getShareWork().getNews().getNewsImg() != null) {
                        if (workRingInfo.getShareWork().getNews().getNewsImg()
                                .size() > 0) {
                            imageLoader.displayImage(
                                    "http://203.0.113.10:16897/"
                                            + workRingInfo.getShareWork().getNews()
                                            .getNewsImg().get(0).getPath(),
                                    iv_information, options);
                        } else {
                            iv_information
                                    .setImageResource(R.drawable.ic_launcher);
                        }
                    } else {
                        iv_information.setImageResource(R.drawable.ic_launcher);
                    }
                } else {
//                    转发的是人员的转发情况
                    ll_transpond.setVisibility(View.VISIBLE);
//                        转发的显示
                    tv_transpond_name.setText("@" + workRingInfo.getShareWork().getMemberName());
                    // A repost of an ordinary post shows the reposted author's name with an "@"
                    // prefix, so a name A becomes "@A". Position and company are set as hints, and
                    // the reposted post's text goes below them.
                    tv_transpond_position.setHint(workRingInfo.getShareWork().getMemberPostition());
                    tv_transpond_company.setHint(workRingInfo.getShareWork().getMemberCompany());
                    tv_transpond_content.setText(workRingInfo.getShareWork().getWorkMatter());

                    imageLoader.displayImage("http://img.service.example/"
                            + workRingInfo.getShareWork().getMemberImg(), iv_transpond_head, options);
                    if (workRingInfo.getShareWork().getMemberIsKa().equals("0")) {
                        iv_transpond_ka.setVisibility(View.GONE);
                    } else if (workRingInfo.getShareWork().getMemberIsKa().equals("1")) {
                        iv_transpond_ka.setVisibility(View.VISIBLE);
                    }

                    ll_informatoin.setVisibility(View.GONE);
                    // The outer post's own text stays in tv_content above the repost block.
                    tv_content.setText(workRingInfo.getWorkMatter());
                    //设置有图片的时候图片控件的显示
                    if (workRingInfo.getShareWork() != null &&
                            workRingInfo.getShareWork().getWorkMImgs().size() > 0) {
                        // The cell count comes from WorkImgs, while the guard above checks
                        // WorkMImgs and the URLs come from WorkMImgs. Each cell's ImageListener
                        // carries the reposted post and the cell's index into its lists.
                        int imNumb = workRingInfo.getShareWork().getWorkImgs().size();
                        iv_transpond_one.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(0), iv_transpond_one, options);
                        iv_transpond_one.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 0));
                        LogUtils.e("imNumb--->>", String.valueOf(imNumb));
                        // Exactly four images fill cells one, two, four and five, skipping cell
                        // three, so indexes 0 to 3 land in those cells.
                        if (imNumb == 4) {
                            iv_transpond_two.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(1), iv_transpond_two, options);
                            iv_transpond_two.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 1));

                            iv_transpond_four.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(2), iv_transpond_four, options);
                            iv_transpond_four.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 2));

                            iv_transpond_five.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(3), iv_transpond_five, options);
                            iv_transpond_five.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 3));

                        } else if (imNumb > 1) {
                            iv_transpond_two.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(1), iv_transpond_two, options);
                            iv_transpond_two.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 1));

                            if (imNumb > 2) {
                                iv_transpond_three.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(2), iv_transpond_three, options);
                                iv_transpond_three.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 2));

                                if (imNumb > 3) {
                                    iv_transpond_four.setVisibility(View.VISIBLE);
                                    imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(3), iv_transpond_four, options);
                                    iv_transpond_four.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 3));
                                    if (imNumb > 4) {
                                        iv_transpond_five.setVisibility(View.VISIBLE);
                                        imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(4), iv_transpond_five, options);
                                        iv_transpond_five.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 4));

                                        if (imNumb > 5) {
                                            iv_transpond_six.setVisibility(View.VISIBLE);
                                            imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(5), iv_transpond_six, options);
                                            iv_transpond_six.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 5));

                                            if (imNumb > 6) {
                                                iv_transpond_seven.setVisibility(View.VISIBLE);
                                                imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(6), iv_transpond_seven, options);
                                                iv_transpond_seven.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 6));

                                                if (imNumb > 7) {
                                                    iv_transpond_eight.setVisibility(View.VISIBLE);
                                                    imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(7), iv_transpond_eight, options);
                                                    iv_transpond_eight.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 7));

                                                    if (imNumb > 8) {
                                                        iv_transpond_nine.setVisibility(View.VISIBLE);
                                                        imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(8), iv_transpond_nine, options);
                                                        iv_transpond_nine.setOnClickListener(new ImageListener(workRingInfo.getShareWork(), 8));
                                                    } else {
                                                        iv_transpond_nine.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    iv_transpond_eight.setVisibility(View.GONE);
                                                    iv_transpond_nine.setVisibility(View.GONE);
                                                }
                                            } else {
                                                iv_transpond_seven.setVisibility(View.GONE);
                                                iv_transpond_eight.setVisibility(View.GONE);
                                                iv_transpond_nine.setVisibility(View.GONE);
                                            }
                                        } else {
                                            iv_transpond_six.setVisibility(View.GONE);
                                            iv_transpond_seven.setVisibility(View.GONE);
                                            iv_transpond_eight.setVisibility(View.GONE);
                                            iv_transpond_nine.setVisibility(View.GONE);
                                        }
                                    } else {
                                        iv_transpond_five.setVisibility(View.GONE);
                                        iv_transpond_six.setVisibility(View.GONE);
                                        iv_transpond_seven.setVisibility(View.GONE);
                                        iv_transpond_eight.setVisibility(View.GONE);
                                        iv_transpond_nine.setVisibility(View.GONE);
                                    }
                                } else {
                                    iv_transpond_four.setVisibility(View.GONE);
                                    iv_transpond_five.setVisibility(View.GONE);
                                    iv_transpond_six.setVisibility(View.GONE);
                                    iv_transpond_seven.setVisibility(View.GONE);
                                    iv_transpond_eight.setVisibility(View.GONE);
                                    iv_transpond_nine.setVisibility(View.GONE);
                                }
                            } else {
                                iv_transpond_three.setVisibility(View.GONE);
                                iv_transpond_four.setVisibility(View.GONE);
                                iv_transpond_five.setVisibility(View.GONE);
                                iv_transpond_six.setVisibility(View.GONE);
                                iv_transpond_seven.setVisibility(View.GONE);
                                iv_transpond_eight.setVisibility(View.GONE);
                                iv_transpond_nine.setVisibility(View.GONE);
                            }
                        } else {
                            // A count of one or less keeps only cell one, which was shown above,
                            // and hides cells two to nine.
                            iv_transpond_two.setVisibility(View.GONE);
                            iv_transpond_three.setVisibility(View.GONE);
                            iv_transpond_four.setVisibility(View.GONE);
                            iv_transpond_five.setVisibility(View.GONE);
                            iv_transpond_six.setVisibility(View.GONE);
                            iv_transpond_seven.setVisibility(View.GONE);
                            iv_transpond_eight.setVisibility(View.GONE);
                            iv_transpond_nine.setVisibility(View.GONE);
                        }
                    } else {
                        // With no medium-size images the whole repost grid is hidden.
                        iv_transpond_one.setVisibility(View.GONE);
                        iv_transpond_two.setVisibility(View.GONE);
                        iv_transpond_three.setVisibility(View.GONE);
                        iv_transpond_four.setVisibility(View.GONE);
                        iv_transpond_five.setVisibility(View.GONE);
                        iv_transpond_six.setVisibility(View.GONE);
                        iv_transpond_seven.setVisibility(View.GONE);
                        iv_transpond_eight.setVisibility(View.GONE);
                        iv_transpond_nine.setVisibility(View.GONE);
                    }
                }
            } else {
                // 没有转发工作圈的情况
                ll_transpond.setVisibility(View.GONE);
                // For an original post, a NewsId of "0" means plain text only. Any other value
                // shows the post's own news card under the text.
                if (workRingInfo.getNewId().equals("0")) {
                    ll_informatoin.setVisibility(View.GONE);
                    tv_content.setText(workRingInfo.getWorkMatter());
                } else {
                    ll_informatoin.setVisibility(View.VISIBLE);
                    tv_content.setText(workRingInfo.getWorkMatter());
                    tv_information.setText(workRingInfo.getNews()
                            .getNewsTitle());
                    // Here an empty image list gives the launcher icon, but a null list loads the
                    // radio URL built during parsing.
                    if (workRingInfo.getNews().getNewsImg() != null) {
                        if (workRingInfo.getNews().getNewsImg().size() > 0) {
                            imageLoader.displayImage(
                                    "http://203.0.113.10:16897/"
                                            + workRingInfo.getNews()
                                            .getNewsImg().get(0).getPath(),
                                    iv_information, options);
                        } else {
                            iv_information
                                    .setImageResource(R.drawable.ic_launcher);
                        }
                    } else {
                        imageLoader.displayImage(workRingInfo
                                .getNews().getNewsRadioUrl(), iv_information,
                                options);
                    }
                }
            }

            if (workRingInfo.getWorkAddtime() != null) {
                // WorkAddtime is treated as seconds and multiplied by 1000 for the formatter, so
                // 120 becomes 120000. Long.parseLong throws on a non-numeric value, and a null
                // time skips the line entirely.
                Long time = Long.parseLong(workRingInfo.getWorkAddtime());
                String t = TimeToolUtils.fromateTimeShowByRule(time * 1000);     //时间日期格式的转化
                tv_time.setHint(t);
            }
            // The delete control appears only when the post's author id equals the signed-in
            // user's id.
            if (workRingInfo.getWorkBindMemberId().equals(userInfo.getId())) {
                rl_delete.setVisibility(View.VISIBLE);
            } else {
                rl_delete.setVisibility(View.GONE);
            }
            // Sharers come from the list parsed under UserId, and the count from the ShareNum
            // string.
            setShareTextClick(tv_share_num,workRingInfo.getWorkShareNum(), tv_share_names,
                    workRingInfo.getWorkShares(), ll_shareNames);
            isPlayPraise();

            // The post's own image grid uses the same layout rules as the repost grid: four images
            // fill cells one, two, four and five, and any other count fills cells in order.
            if (workRingInfo != null && workRingInfo.getWorkMImgs().size() > 0) {
                int imNumb = workRingInfo.getWorkImgs().size();
                iv_one.setVisibility(View.VISIBLE);
                imageLoader.displayImage(workRingInfo.getWorkMImgs().get(0), iv_one, options);
                iv_one.setOnClickListener(new ImageListener(workRingInfo, 0));
                LogUtils.e("imNumb--->>", String.valueOf(imNumb));
                // For four images the cells map as follows: index 0 to one, 1 to two, 2 to four
                // and 3 to five.
                if (imNumb == 4) {
                    iv_two.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(workRingInfo.getWorkMImgs().get(1), iv_two, options);
                    iv_two.setOnClickListener(new ImageListener(workRingInfo, 1));

                    iv_four.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(workRingInfo.getWorkMImgs().get(2), iv_four, options);
                    iv_four.setOnClickListener(new ImageListener(workRingInfo, 2));

                    iv_five.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(workRingInfo.getWorkMImgs().get(3), iv_five, options);
                    iv_five.setOnClickListener(new ImageListener(workRingInfo, 3));

                } else if (imNumb > 1) {
                    iv_two.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(workRingInfo.getWorkMImgs().get(1), iv_two, options);
                    iv_two.setOnClickListener(new ImageListener(workRingInfo, 1));

                    if (imNumb > 2) {
                        iv_three.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(workRingInfo.getWorkMImgs().get(2), iv_three, options);
                        iv_three.setOnClickListener(new ImageListener(workRingInfo, 2));

                        if (imNumb > 3) {
                            iv_four.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(workRingInfo.getWorkMImgs().get(3), iv_four, options);
                            iv_four.setOnClickListener(new ImageListener(workRingInfo, 3));
                            if (imNumb > 4) {
                                iv_five.setVisibility(View.VISIBLE);
                                imageLoader.displayImage(workRingInfo.getWorkMImgs().get(4), iv_five, options);
                                iv_five.setOnClickListener(new ImageListener(workRingInfo, 4));

                                if (imNumb > 5) {
                                    iv_six.setVisibility(View.VISIBLE);
                                    imageLoader.displayImage(workRingInfo.getWorkMImgs().get(5), iv_six, options);
                                    iv_six.setOnClickListener(new ImageListener(workRingInfo, 5));

                                    if (imNumb > 6) {
                                        iv_seven.setVisibility(View.VISIBLE);
                                        imageLoader.displayImage(workRingInfo.getWorkMImgs().get(6), iv_seven, options);
                                        iv_seven.setOnClickListener(new ImageListener(workRingInfo, 6));

                                        if (imNumb > 7) {
                                            iv_eight.setVisibility(View.VISIBLE);
                                            imageLoader.displayImage(workRingInfo.getWorkMImgs().get(7), iv_eight, options);
                                            iv_eight.setOnClickListener(new ImageListener(workRingInfo, 7));

                                            if (imNumb > 8) {
                                                iv_nine.setVisibility(View.VISIBLE);
                                                imageLoader.displayImage(workRingInfo.getWorkMImgs().get(8), iv_nine, options);
                                                iv_nine.setOnClickListener(new ImageListener(workRingInfo, 8));
                                            } else {
                                                iv_nine.setVisibility(View.GONE);
                                            }
                                        } else {
                                            iv_eight.setVisibility(View.GONE);
                                            iv_nine.setVisibility(View.GONE);
                                        }
                                    } else {
                                        iv_seven.setVisibility(View.GONE);
                                        iv_eight.setVisibility(View.GONE);
                                        iv_nine.setVisibility(View.GONE);
                                    }
                                } else {
                                    iv_six.setVisibility(View.GONE);
                                    iv_seven.setVisibility(View.GONE);
                                    iv_eight.setVisibility(View.GONE);
                                    iv_nine.setVisibility(View.GONE);
                                }
                            } else {
                                iv_five.setVisibility(View.GONE);
                                iv_six.setVisibility(View.GONE);
                                iv_seven.setVisibility(View.GONE);
                                iv_eight.setVisibility(View.GONE);
                                iv_nine.setVisibility(View.GONE);
                            }
                        } else {
                            iv_four.setVisibility(View.GONE);
                            iv_five.setVisibility(View.GONE);
                            iv_six.setVisibility(View.GONE);
                            iv_seven.setVisibility(View.GONE);
                            iv_eight.setVisibility(View.GONE);
                            iv_nine.setVisibility(View.GONE);
                        }
                    } else {
                        iv_three.setVisibility(View.GONE);
                        iv_four.setVisibility(View.GONE);
                        iv_five.setVisibility(View.GONE);
                        iv_six.setVisibility(View.GONE);
                        iv_seven.setVisibility(View.GONE);
                        iv_eight.setVisibility(View.GONE);
                        iv_nine.setVisibility(View.GONE);
                    }
                } else {
                    // A single image leaves only iv_one visible.
                    iv_two.setVisibility(View.GONE);
                    iv_three.setVisibility(View.GONE);
                    iv_four.setVisibility(View.GONE);
                    iv_five.setVisibility(View.GONE);
                    iv_six.setVisibility(View.GONE);
                    iv_seven.setVisibility(View.GONE);
                    iv_eight.setVisibility(View.GONE);
                    iv_nine.setVisibility(View.GONE);
                }
            } else {
                // No medium-size images hides all nine cells.
                iv_one.setVisibility(View.GONE);
                iv_two.setVisibility(View.GONE);
                iv_three.setVisibility(View.GONE);
                iv_four.setVisibility(View.GONE);
                iv_five.setVisibility(View.GONE);
                iv_six.setVisibility(View.GONE);
                iv_seven.setVisibility(View.GONE);
                iv_eight.setVisibility(View.GONE);
                iv_nine.setVisibility(View.GONE);
            }

            // With no comments the whole comment area is hidden and the count goes INVISIBLE.
            // Otherwise the list is refreshed and the count hint comes from WorkDiscussNum, which
            // the parse set to the list size.
            if (workRingInfo == null
                    || workRingInfo.getWorkDiscuss().size() <= 0) {    //当没有评论数据的时候，将评论显示的布局都隐藏
                ll_discussContent.setVisibility(View.GONE);
                lv_discuss.setVisibility(View.GONE);
                tv_discuss_num.setVisibility(View.INVISIBLE);
            } else {
                ll_discussContent.setVisibility(View.VISIBLE);
                lv_discuss.setVisibility(View.VISIBLE);
                discussAdapter.notifyDataSetChanged();
                tv_discuss_num.setVisibility(View.VISIBLE);
                tv_discuss_num.setHint(workRingInfo.getWorkDiscussNum());
            }
        }
    }

    /**
     * Sets the praise icon from isPraise. When the praise list is non-empty it shows the grid and
     * a count taken from the list size. It runs after each draw and right after each local praise
     * or unpraise.
     */
    private void isPlayPraise() {
        //首先，是根据点赞点赞人Id的信息来判断点赞信息的显示情况的啊！！
        if (workRingInfo.getWorkPraise() != null) {
            if (isPraise()) {          //自己点赞过了，则显示红色的点赞图标
                iv_praise.setImageResource(R.drawable.icon_praise_red);
            } else {    //点 赞人集合中，没有自己，则设置按钮为没休点赞的状态
                iv_praise.setImageResource(R.drawable.icon_praise_blue);
            }
            if (workRingInfo.getWorkPraise().size() > 0) {
                ll_praiseNames.setVisibility(View.VISIBLE);
                tv_praise_num.setVisibility(View.VISIBLE);
                gv_praise.setVisibility(View.VISIBLE);
                // The adapter is rebuilt over workPraises only if it is missing, then told to
                // refresh.
                if (praiseAdapter == null) {
                    praiseAdapter = new PraiseListAdapter(workPraises, mContext);
                    gv_praise.setAdapter(praiseAdapter);
                }
                praiseAdapter.notifyDataSetChanged();
                // The count is the list size as text, so two praisers give "2"; the parsed
                // WorkPraiseNum is not used here.
                tv_praise_num.setHint(workRingInfo.getWorkPraise().size() + "");
            } else {
                tv_praise_num.setVisibility(View.INVISIBLE);
                gv_praise.setVisibility(View.GONE);
                ll_praiseNames.setVisibility(View.GONE);
            }
        } else {
            // A null praise list hides the grid and its row just as an empty one does.
            tv_praise_num.setVisibility(View.INVISIBLE);
            gv_praise.setVisibility(View.GONE);
            ll_praiseNames.setVisibility(View.GONE);
        }
    }

    // 判断自己是否赞过
    private boolean isPraise() {
        boolean found = false;
        for (int i = 0; i < workRingInfo.getWorkPraise().size(); i++) {
            if (workRingInfo.getWorkPraise().get(i).getMemberId()
                    .equals(userInfo.getId())) {
                found = true;
                break;
            }
        }
        return found;
    }

    //设置分享集合对象显示的逻辑部分
    private void setShareTextClick(TextView tv_share_num,String shareNum,TextView mTextView,
                                   ArrayList<WorkShareInfo> data, LinearLayout ll_sharemembers) {
        // The sharer row is shown only for a non-null, non-empty list.
        if (data != null && data.size() != 0) {
            ll_sharemembers.setVisibility(View.VISIBLE);
        } else {
            ll_sharemembers.setVisibility(View.GONE);
        }

        // An empty sharer list makes the count INVISIBLE. Otherwise the count shows the ShareNum
        // string, which can differ from the number of names drawn because invalid entries are
        // skipped below.
        if (data.size() == 0) {    //没有人分享，分享计数为空
            tv_share_num.setVisibility(View.INVISIBLE);
        } else {
            tv_share_num.setVisibility(View.VISIBLE);
            tv_share_num.setHint(shareNum);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // start marks where the next name begins in ssb, so each span covers just the name and not
        // the comma after it.
        int start = 0;
        for (int i = 0; i < data.size(); i++) {
            //增加有效值判断的部分
            if (data.get(i).getMemberId() == null
                    || data.get(i).getMemberId().equals("0")
                    || data.get(i).getMemberName() == null
                    || data.get(i).getMemberName().equals("null")) {
                // Entries with a null or "0" id, or a null or literal "null" name, are left out of
                // the text.
                continue;
            }
            // A comma follows every entry except the one at the last index. For example, names A,
            // B and C give "A,B,C" with spans over 0-1, 2-3 and 4-5.
            if (i != data.size() - 1 && data.size() > 1) {
                ssb.append(data.get(i).getMemberName() + ",");
            } else {
                ssb.append(data.get(i).getMemberName());
            }
            // Each span carries only the member id that its click opens; the nick and type
            // arguments are not stored.
            ssb.setSpan(new TextViewURLSpan(data.get(i)
                            .getMemberName(), data.get(i).getMemberId(), 0), start,
                    start + data.get(i).getMemberName().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = ssb.length();
        }
        mTextView.setText(ssb);
        // Spans receive clicks only when the TextView uses LinkMovementMethod.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Deletes the post with the given id. It sends the user's IdTemp and the WorkId, and on state
     * "1" hides the keyboard and finishes. Any other outcome is only logged.
     */
    private void showPhotoDialog(final String sID) {
        Map<String, String> map = new HashMap<String, String>();
        // Requests identify the user by getIdTemp, while local comparisons use getId.
        map.put("MemberId", userInfo.getIdTemp());
        map.put("WorkId", sID);
        SocialApiTask task = new SocialApiTask(SocialTranspondDetailActivity.this,
                "https://api.service.example/User/UserSet/DelRing", map);
        task.getData(new SocialApiTask.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                if (data == null) {
                    LogUtils.e("hideCommentEditText()-->>>>",
                            "hideCommentEditText()-----ERROR");
                } else {
                    String state = data.getString("state");
                    if (state.equals("1")) {
                        KeyBoardUtils.hidekeyBoardByTime(et_writeComment, 0);
                        finish();
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----SUCCESS");
                    } else {
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----ERROR_2");
                    }
                }
            }
        });

    }

    /**
     * Removes the comment from the local list and redraws first, then asks the server. On a state
     * other than "1", the same object is added back at the end of the list rather than at its old
     * position, and the list is redrawn.
     */
    private void deleteComment(final WorkDiscussInfo discussInfo) {

        // The match is on WorkDiscussId. A comment whose id was never set, such as a submitted one
        // whose request failed to return one, would not match.
        for (int i = 0; i < workRingInfo.getWorkDiscuss().size(); i++) {
            if (workRingInfo.getWorkDiscuss()
                    .get(i)
                    .getWorkDiscussId()
                    .equals(discussInfo.getWorkDiscussId())) {
                workRingInfo.getWorkDiscuss().remove(i);
            }
        }
        // The same show-or-hide and count block appears after every comment change in this class;
        // the count here is the list size as text.
        if (workRingInfo == null
                || workRingInfo.getWorkDiscuss().size() <= 0) {
            ll_discussContent.setVisibility(View.GONE);
            lv_discuss.setVisibility(View.GONE);
            tv_discuss_num.setVisibility(View.INVISIBLE);
        } else {
            ll_discussContent.setVisibility(View.VISIBLE);
            lv_discuss.setVisibility(View.VISIBLE);
            discussAdapter.notifyDataSetChanged();
            tv_discuss_num.setVisibility(View.VISIBLE);
            tv_discuss_num.setHint(workRingInfo.getWorkDiscuss().size() + "");
        }

        // The request identifies the comment by WorkDiscussId, along with the post's WorkId and
        // the user's IdTemp.
        Map<String, String> map = new HashMap<String, String>();
        map.put("MemberId", userInfo.getIdTemp());
        map.put("WorkId", workRingInfo.getWorkId());
        map.put("WorkDiscussId", discussInfo.getWorkDiscussId());
        SocialApiTask task = new SocialApiTask(SocialTranspondDetailActivity.this,
                "https://api.service.example/User/UserSet/DelRingDiscuss", map);
        task.getData(new SocialApiTask.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                if (data == null) {
                    LogUtils.e("hideCommentEditText()-->>>>",
                            "hideCommentEditText()-----ERROR");
                } else {
                    String state = data.getString("state");
                    if (state.equals("1")) {
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----SUCCESS");
                    } else {
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----ERROR_2");
                        // On a server refusal the comment is put back before the list is redrawn.
                        workRingInfo.getWorkDiscuss().add(discussInfo);
                        if (workRingInfo == null
                                || workRingInfo.getWorkDiscuss().size() <= 0) {
                            ll_discussContent.setVisibility(View.GONE);
                            lv_discuss.setVisibility(View.GONE);
                            tv_discuss_num.setVisibility(View.INVISIBLE);
                        } else {
                            ll_discussContent.setVisibility(View.VISIBLE);
                            lv_discuss.setVisibility(View.VISIBLE);
                            discussAdapter.notifyDataSetChanged();
                            tv_discuss_num.setVisibility(View.VISIBLE);
                            tv_discuss_num.setHint(workRingInfo.getWorkDiscuss().size() + "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds the user to the praise list with their id, avatar and name, then redraws the praise
     * state before the request is sent. The response is only logged and does not change the list.
     */
    public void setGood() {
        WorkPraiseInfo praiseInfo = new WorkPraiseInfo();
        praiseInfo.setMemberId(userInfo.getId());
        praiseInfo.setMemberImg(userInfo.getHeadImg());
        praiseInfo.setMemberName(userInfo.getName());
        workRingInfo.getWorkPraise().add(praiseInfo);
        isPlayPraise();

        Map<String, String> map = new HashMap<String, String>();
        // This endpoint takes a lowercase memberId key plus WorkBindId, the post's id.
        map.put("memberId", userInfo.getIdTemp());
        map.put("WorkBindId", workRingInfo.getWorkId());
        SocialApiTask task = new SocialApiTask(SocialTranspondDetailActivity.this,
                "https://api.service.example/User/UserSet/WorkPraise", map);
        task.getData(new SocialApiTask.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                if (data == null) {
                    LogUtils.e("hideCommentEditText()-->>>>",
                            "hideCommentEditText()-----ERROR");
                } else {
                    String state = data.getString("state");
                    if (state.equals("1")) {

                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----SUCCESS");
                    } else {
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----ERROR_2");
                    }
                }
            }
        });
    }

    /**
     * Removes entries whose MemberId matches the user's id and redraws before sending the unpraise
     * request. As with setGood, the response is only logged.
     */
    public void cancelGood() {
        for (int i = 0; i < workRingInfo.getWorkPraise().size(); i++) {
            if (workRingInfo.getWorkPraise().get(i).getMemberId()
                    .equals(userInfo.getId())) {
                workRingInfo.getWorkPraise().remove(
                        workRingInfo.getWorkPraise().get(i));
            }
        }
        isPlayPraise();

        Map<String, String> map = new HashMap<String, String>();
        map.put("memberId", userInfo.getIdTemp());
        map.put("WorkBindId", workRingInfo.getWorkId());
        SocialApiTask task = new SocialApiTask(SocialTranspondDetailActivity.this,
                "https://api.service.example/User/UserSet/DelWorkPraise",
                map);
        task.getData(new SocialApiTask.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                if (data == null) {
                    LogUtils.e("hideCommentEditText()-->>>>",
                            "hideCommentEditText()-----ERROR");
                } else {
                    String state = data.getString("state");
                    if (state.equals("1")) {

                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----SUCCESS");
                    } else {
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----ERROR_2");
                    }
                }
            }
        });
    }

    /**
     * Adds the comment locally, built from the user's profile and the current reply target, before
     * sending it, then resets the target. On state "1" the server's id is stored on the local
     * comment so it can later be deleted by id. Any other state removes it again and redraws. A
     * null response leaves it in the list without an id.
     */
    private void submitComment() {
        String comment = et_writeComment.getText().toString().trim();

        final WorkDiscussInfo work = new WorkDiscussInfo();
        work.setMemberImg(userInfo.getHeadImg());
        work.setWorkBindMemberId(userInfo.getId());
        work.setMemberName(userInfo.getName());
        work.setMemberCompany(userInfo.getCompany());
        work.setMemberPostition(userInfo.getPosition());
        work.setMemberIsKa(userInfo.getIsKa());
        work.setWorkDiscussMatter(comment);
        // The local row gets unMemberId as WorkBindUnMember and unMemberName as its target name. A
        // value of "0" keeps the row free of a reply line.
        work.setWorkBindUnMember(unMemberId);
        work.setToMemberName(unMemberName);
        workRingInfo.getWorkDiscuss().add(work);
        // Clearing the field and restoring the default hint ends any reply mode shown in the hint.
        et_writeComment.setText("");
        et_writeComment.setHint("写评论");
        if (workRingInfo == null
                || workRingInfo.getWorkDiscuss().size() <= 0) {
            ll_discussContent.setVisibility(View.GONE);
            lv_discuss.setVisibility(View.GONE);
            tv_discuss_num.setVisibility(View.INVISIBLE);
        } else {
            ll_discussContent.setVisibility(View.VISIBLE);
            lv_discuss.setVisibility(View.VISIBLE);
            discussAdapter.notifyDataSetChanged();
            tv_discuss_num.setVisibility(View.VISIBLE);
            tv_discuss_num.setHint(workRingInfo.getWorkDiscuss().size() + "");
        }

        // Both unMemberId and unMemberIds are sent. When the comment button set the target, the
        // first is "0" and the second is the post author's id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("WorkBindId", workRingInfo.getWorkId());
        map.put("WorkBindMemberId", userInfo.getIdTemp());
        map.put("WorkBindUnMember", unMemberId);
        map.put("WorkBindUnMemberId", unMemberIds);
        map.put("WorkUnId", unDicussId);
        map.put("WorkDiscussMatter", comment);
        // The reset comes after the map is built, so the request keeps the target values while the
        // next comment starts from the defaults.
        unMemberId = "0";
        unMemberIds = "0";
        unMemberName = "";
        unDicussId = "";
        SocialApiTask task = new SocialApiTask(mContext,
                "https://api.service.example/User/UserSet/WorkDiscuss", map);
        task.getData(new SocialApiTask.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                if (data == null) {
                    LogUtils.e("hideCommentEditText()-->>>>",
                            "hideCommentEditText()-----ERROR");
                } else {
                    String state = data.getString("state");
                    if (state.equals("1")) {
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----SUCCESS");
                        // Stores the new comment's server id under the id key, which deleteComment
                        // matches on later.
                        work.setWorkDiscussId(data.getString("id"));
                    } else {
                        workRingInfo.getWorkDiscuss().remove(work);
                        if (workRingInfo == null
                                || workRingInfo.getWorkDiscuss().size() <= 0) {
                            ll_discussContent.setVisibility(View.GONE);
                            lv_discuss.setVisibility(View.GONE);
                            tv_discuss_num.setVisibility(View.INVISIBLE);
                        } else {
                            ll_discussContent.setVisibility(View.VISIBLE);
                            lv_discuss.setVisibility(View.VISIBLE);
                            discussAdapter.notifyDataSetChanged();
                            tv_discuss_num.setVisibility(View.VISIBLE);
                            tv_discuss_num.setHint(workRingInfo.getWorkDiscuss().size()
                                    + "");
                        }
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----ERROR_2");
                    }
                }

            }
        });
    }

    // 打开软键盘
    public void openInputMethod(View editText) {
        // Shows the soft keyboard for the given view through the input method service; flag 0
        // requests no extra behaviour.
        InputMethodManager m = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(editText, 0);
    }

    // 关闭软件盘
    public void closeInputMethod() {
        // Hides the soft keyboard using the focused view's window token. Any exception, such as
        // the one raised when no view has focus, is swallowed.
        try {
            InputMethodManager m = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE
            );
            m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    /**
     * 评论人数据的适配器
     */
    class DiscussListAdapter extends BaseAdapter {
        /**
         * Inflates rows and starts profile screens from clicks inside a row.
         */
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        /**
         * When a list is given, the adapter keeps that same list, which is workRingInfo's comment
         * list, so the activity's adds and removes show after notifyDataSetChanged. A null
         * argument gives an empty list of its own.
         */
        private ArrayList<WorkDiscussInfo> workDiscusses;

        public DiscussListAdapter(Context context, ArrayList<WorkDiscussInfo> workDiscussList) {
            this.mContext = context;
            this.mLayoutInflater = LayoutInflater.from(mContext);
            this.workDiscusses = workDiscussList != null ? workDiscussList : new ArrayList<WorkDiscussInfo>();
        }

        @Override
        public int getCount() {
            return workDiscusses.size();
        }

        @Override
        public WorkDiscussInfo getItem(int position) {
            return workDiscusses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call, ignoring convertView. It then binds the name,
            // company, position, reply line, text, avatar and IsKa badge, plus two profile click
            // handlers.
            final WorkDiscussInfo workDiscuss = workDiscusses.get(position);
            final ViewHolder viewHolder = new ViewHolder();
            View view = mLayoutInflater.inflate(
                    R.layout.item_social_detail_discuss, parent, false);
            viewHolder.iv_head = (CircleImageView) view
                    .findViewById(R.id.iv_item_social_detail_discuss_head);
            viewHolder.iv_ka = (ImageView) view
                    .findViewById(R.id.iv_item_social_detail_discuss_ka);
            viewHolder.tv_name = (TextView) view
                    .findViewById(R.id.tv_item_social_detail_discuss_name);
            viewHolder.tv_company = (TextView) view
                    .findViewById(R.id.tv_item_social_detail_discuss_company);
            viewHolder.tv_post = (TextView) view
                    .findViewById(R.id.tv_item_social_detail_discuss_post);
            viewHolder.tv_toMember = (TextView) view
                    .findViewById(R.id.tv_item_social_detail_discuss_toMember);
            viewHolder.tv_content = (TextView) view
                    .findViewById(R.id.tv_item_social_detail_discuss_content);
            view.setTag(viewHolder);

            viewHolder.tv_name.setText(workDiscuss.getMemberName());
            viewHolder.tv_company
                    .setHint(workDiscuss.getMemberCompany());
            viewHolder.tv_post.setHint(workDiscuss
                    .getMemberPostition());
            // 设置评论对象
            if (workDiscuss.getWorkBindUnMember().equals("0")) {
                viewHolder.tv_toMember.setVisibility(View.GONE);
            } else {
                // For a reply, the row shows the reply label in black, followed by the target's
                // name and a colon in blue, built through Html.fromHtml.
                viewHolder.tv_toMember.setVisibility(View.VISIBLE);
                viewHolder.tv_toMember
                        .setText(Html
                                .fromHtml("<font size=\"3\" color=\"black\">回复</font><font size=\"3\" color=\"#006dce\">"
                                        + workDiscuss.getToMemberName()
                                        + ":</font>"));
            }

            // Opens the reply target's profile using only its member id and name. The listener is
            // set even when the line is hidden.
            viewHolder.tv_toMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberInfoPass member = new MemberInfoPass();
                    member.setMemberId(workDiscuss
                            .getWorkBindUnMember());
                    member.setMemberName(workDiscuss
                            .getToMemberName());
                    Intent intent = new Intent(mContext,
                            NewFriendDataActivity.class);
                    intent.putExtra("member", member);
                    mContext.startActivity(intent);
                }
            });

            viewHolder.tv_content.setText(workDiscuss.getWorkDiscussMatter());
            // The avatar URL is the same image host prefix plus MemberImg, loaded with the
            // activity's shared options.
            imageLoader.displayImage(
                    "http://img.service.example/" + workDiscuss.getMemberImg(),
                    viewHolder.iv_head, options);
            // Same IsKa rule as the header: "0" hides the badge, "1" shows it, and other values
            // leave it unchanged.
            if (workDiscuss.getMemberIsKa().equals("0")) {
                viewHolder.iv_ka.setVisibility(View.GONE);
            } else if (workDiscuss.getMemberIsKa().equals("1")) {
                viewHolder.iv_ka.setVisibility(View.VISIBLE);
            }

            viewHolder.iv_head
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a commenter's avatar opens their profile with id, image,
                            // name, position and IsKa.
                            MemberInfoPass member = new MemberInfoPass();
                            member.setMemberId(workDiscuss
                                    .getWorkBindMemberId());
                            member.setMemberImg(workDiscuss
                                    .getMemberImg());
                            member.setMemberName(workDiscuss
                                    .getMemberName());
                            member.setMemberPosition(workDiscuss
                                    .getMemberPostition());
                            member.setIsKa(workDiscuss.getMemberIsKa());
                            Intent intent = new Intent(mContext,
                                    NewFriendDataActivity.class);
                            intent.putExtra("member", member);
                            mContext.startActivity(intent);
                        }
                    });

            return view;
        }

        private class ViewHolder {
            CircleImageView iv_head;
            ImageView iv_ka;
            TextView tv_name, tv_company, tv_post, tv_toMember, tv_content;
        }
    }

    /**
     * 点击按钮事件的实现部分
     **/
    @Override
    public void onClick(View view) {
        // Dispatches by view id for the views registered with this in initView. Submit does not
        // arrive here because its listener was replaced.
        switch (view.getId()) {
            case R.id.rl_social_transpond_detail_back:
                // The keyboard is hidden before finish so it does not stay open over the previous
                // screen.
                KeyBoardUtils.hidekeyBoardByTime(et_writeComment, 0);
                finish();
                break;

            case R.id.rl_social_transpond_detail_report:
                // The report control opens a popup menu with two actions: report, which opens the
                // report screen with the post's id, and shield the author.
                PopupMenu popup = new PopupMenu(mContext, view);
                popup.getMenuInflater().inflate(R.menu.profession_item_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.profession_item_report:    //举报
                                Intent intent = new Intent(mContext, SocialReportActivity.class);
                                intent.putExtra("workId", workRingInfo.getWorkId());
                                startActivity(intent);
                                break;

                            case R.id.profession_item_shield:    //屏蔽该用户的发言
                                // Shielding is refused, with a toast, when the author is the
                                // signed-in user.
                                if (workRingInfo.getWorkBindMemberId().equals(userInfo.getId())) {
                                    ToastUtils.ToastShort(mContext,"屏蔽你自己啊！！");
                                } else {
                                    workShield(workRingInfo.getWorkBindMemberId());
                                }
                                break;

                            default:
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
                break;

            case R.id.iv_social_transpond_detail_head:    //点击头像跳转到 个人详情界面
                // Opens the author's profile with id, image, name and position; IsKa is not passed
                // on this path.
                Intent i = new Intent(mContext, NewFriendDataActivity.class);
                MemberInfoPass member = new MemberInfoPass();
                member.setMemberId(workRingInfo.getWorkBindMemberId());
                member.setMemberImg(workRingInfo.getMemberImg());
                member.setMemberName(workRingInfo.getMemberName());
                member.setMemberPosition(workRingInfo.getMemberPostition());
                i.putExtra("member", member);
                startActivity(i);
                break;

            case R.id.ll_social_transpond_detail_information:
                // A repost passes the reposted post to the news screen, and an original post
                // passes itself, so the screen receives the post that owns the news.
                if (!workRingInfo.getShareId().equals("0")) {
                    Intent intent1 = new Intent(mContext,
                            SocialInformationMessageActivity.class);
                    intent1.putExtra("workRingInfo", workRingInfo.getShareWork());
                    mContext.startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(mContext,
                            SocialInformationMessageActivity.class);
                    intent1.putExtra("workRingInfo", workRingInfo);
                    mContext.startActivity(intent1);
                }
                break;

            case R.id.include_social_transpond_detail_share:    //弹出分享对话框
                // Opens the share dialog for the whole post object.
                new ImagesInformationItemUtils((Activity) mContext)
                        .getDialogWorkFromSocial(workRingInfo);
                break;

            case R.id.include_social_transpond_detail_comment:    //点击“去评论”
                String text = et_writeComment.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                } else {
                }
                // Sets the target to the post itself: unMemberId is "0" with no name, but
                // unMemberIds takes the author's id, so the request carries the author in
                // WorkBindUnMemberId. The keyboard opens after 100 ms.
                et_writeComment.setHint("写评论");
                KeyBoardUtils.showKeyBoardByTime(et_writeComment, 100);

                unMemberId = "0";
                unMemberIds = workRingInfo.getWorkBindMemberId();
                unMemberName = "";
                unDicussId = "";
                break;

            case R.id.include_social_transpond_detail_praise:    //点击取消和点击赞的逻辑部分
                // The praise control toggles: if the user is already in the praise list it
                // unpraises, otherwise it praises.
                if (isPraise()) {    //自己已经点赞过
                    cancelGood();
                } else {
                    setGood();
                }
                break;

            case R.id.include_social_transpond_detail_delete:
                // The delete control opens a dialog whose items come from an array resource. Only
                // item 0 acts, deleting the post through showPhotoDialog.
                AlertDialog dlg = new AlertDialog.Builder(
                        SocialTranspondDetailActivity.this,3)
                        .setItems(R.array.OperationDelWorkClick,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        switch (which) {
                                            case 0:    //删除工作圈内容
                                                showPhotoDialog(workRingInfo.getWorkId());
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }).create();
                dlg.show();
                break;

            default:
                break;
        }
    }

    private void workShield(String workBindMemberId) {
        // Shields the post author for the signed-in user. The author's id is encrypted through
        // EncryotDecryptUtils before sending, while the user's IdTemp goes as is. On state "1" the
        // keyboard is hidden and the screen finishes.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ShieldBindUnMemberId", EncryotDecryptUtils.getEncrypt("ENCRYPTION_KEY_HERE", workBindMemberId));
        map.put("ShieldBindMemberId", userInfo.getIdTemp());
        SocialApiTask task = new SocialApiTask(SocialTranspondDetailActivity.this,
                "https://api.service.example/User/UserSet/MemberShield", map);
        task.getData(new SocialApiTask.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                if (data == null) {
                    LogUtils.e("hideCommentEditText()-->>>>",
                            "hideCommentEditText()-----ERROR");
                } else {
                    String state = data.getString("state");
                    if (state.equals("1")) {
                        KeyBoardUtils.hidekeyBoardByTime(et_writeComment, 0);
                        finish();
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----SUCCESS");
                    } else {
                        LogUtils.e("hideCommentEditText()-->>>>",
                                "hideCommentEditText()-----ERROR_2");
                    }
                }

            }
        });
    }

    /**
     * 多张图片设置点击事件
     */
    class ImageListener implements View.OnClickListener {
        /**
         * The post whose image lists are opened on click; page is the index of the tapped cell
         * within those lists.
         */
        WorkRingInfo work;
        int page;

        public ImageListener(WorkRingInfo workRingInfo, int page) {
            work = workRingInfo;
            this.page = page;
        }

        /**
         * Opens the image viewer with both the medium and big URL lists and the start index. For
         * example, cell four in the four-image layout passes position 2.
         */
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mContext, SocialImageCycleActivity.class);
            intent.putStringArrayListExtra("mImgs", work.getWorkMImgs());
            intent.putStringArrayListExtra("bImgs", work.getWorkBImgs());
            intent.putExtra("position", page);
            mContext.startActivity(intent);
        }
    }

    /**
     * 分享人的超链接
     */
    private class TextViewURLSpan extends ClickableSpan {
        /**
         * The only value the span keeps; its click opens this member's profile.
         */
        private String userID;

        public TextViewURLSpan(String nick, String userID, int type) {
            this.userID = userID;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws each sharer name in the blue colour resource without an underline.
            ds.setColor(mContext.getResources().getColor(
                    R.color.blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(final View widget) {
            // Briefly highlights the tapped text in gray, posting a reset to transparent after
            // 1000 ms. Then it opens the profile, passing only the member id.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(mContext
                        .getResources().getColor(
                                android.R.color.darker_gray));
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) widget)
                                .setHighlightColor(mContext
                                        .getResources()
                                        .getColor(
                                                android.R.color.transparent));
                    }
                }, 1000);
            }
            MemberInfoPass member = new MemberInfoPass();
            member.setMemberId(userID);
            mContext.startActivity((new Intent(mContext, NewFriendDataActivity.class).putExtra("member", member)));
        }
    }
}
