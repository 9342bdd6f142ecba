/*
 * Shows the "more" screen for one community: it takes the community id, manage flag and background
 * image from the launching intent, shows a blocking loading dialog, and posts for the community's
 * details. The details response fills a HeCommunityDataInfo bean, the manager and current-user
 * views and the share data, and sets isMaster. Each resume also fetches the team list to set
 * isAdviser, and asks CommunityUtils for the adviser list, whose reply comes back to mHandler as
 * message 66. Both role flags feed dealViewByUserRole, which shows or hides the admin rows.
 * Leaving the community posts an exit request, writes "OK" into the "list" preferences and closes
 * the screen; onResume re-fetches the details while that value is present.
 */
package com.soldaria.catering.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.ShareDataInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.bean.CommunityMemberInfo;
import com.soldaria.catering.community.bean.HeCommunityDataInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mylhyl.circledialog.CircleDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 社群更多模块
 */
public class CommunityMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by the Log.e calls in this activity and its HTTP callbacks.
     */
    private static final String TAG = "MainActivity";
    private Context mContext;
    /**
     * mImageViewManager shows the manager's avatar and opens that member's profile when tapped;
     * mImageViewMe shows the current user's avatar and is hidden when the user is the manager.
     */
    private CircleImageView mImageViewManager,mImageViewMe;
    /**
     * Both member circle layouts get the same size and margins in initData.
     */
    private View normalWithRange,normale;
    /**
     * Row views whose visibility dealViewByUserRole switches by role, and which onClick routes to
     * other screens.
     */
    private RelativeLayout mLayoutMember,
                           mPermissionsManage,mAuditAdviser,mInviteAdviser,mAdviser,mEditCommunity;
    private LinearLayout mLayoutBack,mLayoutShare;
    private TextView mTextViewManagerName,mTextViewCommunityName,mTextViewUserName,mTextViewTime,
                     mTextViewExit,mTextViewNums,mTextViewAdviserNums,mTextViewEditCommunity;
    //图片加载器
    private ImageLoader imageloader = ImageLoader.getInstance();
    //默认显示的图片
    private DisplayImageOptions options;
    //参数
    private String communityId  = "", communityNums = "", communityName = "", communityImg = "";
    //社群管理员
    private CommunityMemberInfo master = new CommunityMemberInfo();
    /**
     * Filled in onCreate by UserManager.readData; its id is sent as the user id in the details,
     * exit and adviser-check requests.
     */
    private UserInfo userInfo=UserInfo.newInstance();
    //数据加载dialog
    private LoadingDialog dialog = null;
    //他的社群数据
    private HeCommunityDataInfo heCommunityDataInfo = null;
    //分享的数据
    private ShareDataInfo shareInfo = null;
    /**
     * isMaster comes from the details response and isAdviser from the team-list response;
     * dealViewByUserRole reads both, so either reply can redraw the rows with the other flag's
     * current value.
     */
    private boolean isAdviser = false,isMaster = false;
    /**
     * Kept as fields because dealViewByUserRole reads them, and it can also run from the team-list
     * callback after the details have been parsed.
     */
    private String meImg = "",meId = "",meName = "",communityTime = "";
    //是否有管理权限
    private boolean hasManage = false;
    //社群的背景图
    private String communityBg = "";
    /**
     * Holds the launching intent in onCreate, and the share and member-list branches of onClick
     * later overwrite it with their own intents.
     */
    private Intent intent;
    //存储器shareperference
    private SharedPreferences sp;
    /*
     * 获取更多页面数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_more);
        mContext = this;

        // Must run before any request, because every request reads userInfo.getId().
        new UserManager().readData(userInfo);
        // The same "list" preferences are written by exitCommunityPost and read in onResume
        // through the key "OK".
        sp=getSharedPreferences("list",MODE_PRIVATE);
        intent = getIntent();
        if(intent != null){
            // Each extra is read only when its key is present, so a missing key keeps the default:
            // "" for the strings and false for hasManage.
            if ((intent!=null)&&(intent.getExtras().containsKey("communityId")))  {
                communityId  = intent.getStringExtra("communityId");
            }
            if ((intent!=null)&&(intent.getExtras().containsKey("hasManage")))  {
                hasManage  = intent.getBooleanExtra("hasManage", false);
            }
            if ((intent!=null)&&(intent.getExtras().containsKey("communityBg")))  {
                communityBg  = intent.getStringExtra("communityBg");
            }
            //获取详细数据
            initView();
            initData();
            initListenner();
        }

    }

    /**
     * 初始化view
     */
    private void initView(){
        //dialog数据加载等待
        dialog = new LoadingDialog(mContext, R.layout.loading_dialog, R.style.DialogTheme);
        // The dialog cannot be cancelled by the user; only the callbacks of communityMorePost
        // dismiss it.
        dialog.setCancelable(false);
        dialog.show();

        //返回
        mLayoutBack = (LinearLayout)findViewById(R.id.layout_community_more_back);
        //成员布局
        normalWithRange = (View)findViewById(R.id.circlelayout_inside);
        normale = (View)findViewById(R.id.circlelayout_out);
        //社群管理员
        mImageViewManager = (CircleImageView)findViewById(R.id.img_community_more_head6);
        mImageViewMe = (CircleImageView)findViewById(R.id.img_community_more_head12);

        mTextViewManagerName = (TextView)findViewById(R.id.tv_community_more_name);
      
        mTextViewCommunityName = (TextView)findViewById(R.id.tv_community_more_content);
        mTextViewUserName = (TextView)findViewById(R.id.tv_community_more_user_name);
        mTextViewTime = (TextView)findViewById(R.id.tv_community_more_user_time);
        //分享
        mLayoutShare = (LinearLayout)findViewById(R.id.layout_more_share);
        mAuditAdviser = (RelativeLayout)findViewById(R.id.rl_community_more_audit);
        mInviteAdviser = (RelativeLayout)findViewById(R.id.rl_community_more_invite_adviser);
        //查看成员布局
        mLayoutMember = (RelativeLayout)findViewById(R.id.layout_community_more_member);
        //社群顾问
        mAdviser = (RelativeLayout)findViewById(R.id.rl_community_more_adviser);
        mTextViewAdviserNums = (TextView)findViewById(R.id.tv_community_more_adviser_nums);
        //权限管理
        mPermissionsManage = (RelativeLayout)findViewById(R.id.rl_community_more_permissions);
        //成员人数
        mTextViewNums = (TextView)findViewById(R.id.tv_community_more_nums);
        //退出社群
        mTextViewExit = (TextView)findViewById(R.id.tv_community_more_exit);
        //编辑社群
        mTextViewEditCommunity = (TextView)findViewById(R.id.tv_edit_community_data);

        //编辑资料
        mEditCommunity = (RelativeLayout)findViewById(R.id.rl_community_more_edit);

        //默认显示图片
        imageloader.init(ImageLoaderConfiguration.createDefault(mContext));
        // A square placeholder is shown while loading and on failure, and images are cached in
        // memory and on disc and decoded as RGB_565 to use less memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)                    // 配置图片解码
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
    } //end view

    private void initData(){
        //动态设置layout布局  使成员显示在中间
        //重新设置布局大小
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        params.width = screenWidth;
        params.height = screenHeight - ((screenHeight/5)*2);
        // Margins are raw pixels: 30 left, 60 top, 30 right, 30 bottom.
        params.setMargins(30, 60, 30, 30);
        normalWithRange.setLayoutParams(params);
        normale.setLayoutParams(params);

        // post defers the runnable until after layout, so getWidth and getHeight return measured
        // sizes rather than the 0 a view reports before its first layout pass.
        mImageViewManager.post(new Runnable() {
            @Override
            public void run() {
                int width = mImageViewManager.getWidth();
                int height = mImageViewManager.getHeight();
                Log.e(TAG, "width="+width+",height="+height);
                // Pushes the manager's name below the avatar: the top padding is the avatar height
                // plus 100 px, so a 200 px avatar gives 300 px of padding.
                mTextViewManagerName.setPadding(0, height+100, 0, 0);
            }
        });

        mImageViewMe.post(new Runnable() {
            @Override
            public void run() {
                //设置layout 位置
                int width = mImageViewMe.getWidth();
                int heght = mImageViewMe.getHeight();
                int left = mImageViewMe.getLeft();
                int top = mImageViewMe.getTop();


                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                // Places the user name under the user's avatar, a quarter of its width in from its
                // left edge; for example, width 200, height 200, left 100 and top 300 give margins
                // of left 150 and top 560.
                params.setMargins(left+width/4, heght+top+60, 0, 0);
                mTextViewUserName.setLayoutParams(params);
            }
        });

        mTextViewCommunityName.post(new Runnable() {
            @Override
            public void run() {
                // Reads mImageViewMe's geometry, not the name view's own; for example, top 300 and
                // height 200 give a top margin of 150 + 100 + 60 = 310.
                int heght =mImageViewMe.getHeight();
                int top = mImageViewMe.getTop();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                params.setMargins(0, top/2+heght/2+60, 0, 0);
                mTextViewCommunityName.setLayoutParams(params);
                mTextViewCommunityName.setGravity(Gravity.CENTER);
            }
        });


        // First details request; the loading dialog shown in initView stays up until this
        // request's callbacks dismiss it.
        communityMorePost(communityId, userInfo.getId());
    }

    @Override
    protected void onResume() {
        // The "OK" value is written by a successful exit. onResume also runs right after onCreate,
        // so while the value is present the details are requested here as well as in initData.
        if (sp.contains("OK") && sp.getString("OK","").equals("OK")){
            communityMorePost(communityId, userInfo.getId());
        }

        super.onResume();
        // On every resume the adviser status is checked again and the adviser list is requested;
        // the count is filled in by mHandler.
        isAdviser(communityId, userInfo.getId());
        CommunityUtils.communityAdviserList(communityId, mHandler);
    }

    /**
     * All the click targets share onClick, which tells them apart by view id.
     */
    private void initListenner(){
        mLayoutMember.setOnClickListener(this);
        mLayoutBack.setOnClickListener(this);
        mTextViewExit.setOnClickListener(this);
        mImageViewManager.setOnClickListener(this);
        mLayoutShare.setOnClickListener(this);
        mAuditAdviser.setOnClickListener(this);
        mInviteAdviser.setOnClickListener(this);
        mPermissionsManage.setOnClickListener(this);
        mEditCommunity.setOnClickListener(this);
        mAdviser.setOnClickListener(this);
    }
    private void showDialog() {
        // Modal confirmation dialog: the negative button has no listener and only closes the
        // dialog, and only the positive button sends the exit request.
        new CircleDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setText("是否退出社群")
                .setNegative("取消", null)
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitCommunityPost(communityId, userInfo.getId());
                    }
                })
                .show();
    }
    /**
     * POST请求获取详细数据
     * @param bbsid	社群Id
     * @param userId 用户Id
     */
    private void communityMorePost(String bbsid, String userId){
        // The community id is both in the path and in the form parameters.
        String URL = "https://api.catering-app.example/bbs/more/" + bbsid;
        RequestParams params = new RequestParams();
        params.put("bbsId", bbsid);
        params.put("userId", userId);
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler(){
           @Override
        public void onSuccess(int statusCode, Header[] headers,
                JSONObject response) {
               {
                   try {
                       // Returns early, closing the loading dialog, when the response has no
                       // "return" object; the same happens below when "manager" or "me" is
                       // missing.
                       JSONObject data = CommunityUtils.isJSONObject(response, "return");
                       if (data == null){
                           if (dialog != null) dialog.dismiss();
                           return;
                       }
                       heCommunityDataInfo = new HeCommunityDataInfo();
                       // Each field keeps its default unless its key is present; getString also
                       // returns numeric JSON values as text.
                       String communityID         = "0";
                       if(data.has("id")){
                           communityID        = data.getString("id");
                       }
                       // These fields are reset before being read, so a refetch that lacks a key
                       // does not keep the earlier value.
                       communityTime = "";
                       if(data.has("joinTime")){
                           communityTime           = data.getString("joinTime");
                       }
                       String communityContent = "";
                       if(data.has("content")){
                           communityContent      = data.getString("content");
                       }
                       String communityClassId = "0";
                       if(data.has("classId")){
                           communityClassId      = data.getString("classId");
                       }
                       //名称
                       communityName = "";
                       if(data.has("name")){
                           communityName      = data.getString("name");
                       }
                       //头像
                       communityImg = "";
                       if(data.has("img")){
                           communityImg      = data.getString("img");
                       }
                       //社群成员人数
                       communityNums = "";
                       if(data.has("number")){
                           communityNums      = data.getString("number");
                       }
                       String communityIsMeToManager = "";
                       if(data.has("isMeToManager")){
                           communityIsMeToManager      = data.getString("isMeToManager");
                       }
                       String communityMemberId = "";
                       if(data.has("memberId")){
                           communityMemberId      = data.getString("memberId");
                       }
                       if(data.has("type")){
                           data.getString("type");
                       }
                       // A null result from isJSONObject is treated as a missing object, as with
                       // "return" above.
                       JSONObject manager = CommunityUtils.isJSONObject(data, "manager");
                       if (manager == null){
                           if (dialog != null) dialog.dismiss();
                           return;
                       }
                       String managerImg = "";
                       if(manager.has("MemberImg")){
                           managerImg      = manager.getString("MemberImg");
                       }
                       String managerId = "";
                       if(manager.has("MemberId")){
                           managerId      = manager.getString("MemberId");
                       }
                       String managerName = "";
                       if(manager.has("MemberName")){
                           managerName      = manager.getString("MemberName");
                       }
                       // onClick reads the "managerId" entry from this map, through the bean, to
                       // open the manager's profile.
                       Map<String, String> managerMap = new HashMap<String, String>();
                       managerMap.put("managerId", managerId);
                       managerMap.put("managerImg", managerImg);
                       managerMap.put("managerName", managerName);
                       //设置master
                       master.setMemberId(managerId);
                       master.setMemberName(managerName);
                       master.setMemberImg(managerImg);
                       master.setRole(68);
                       master.setFrist(false);

                       JSONObject me = CommunityUtils.isJSONObject(data, "me");
                       if (me == null){
                           if (dialog != null) dialog.dismiss();
                           return;
                       }

                       meImg = "";
                       if(me.has("MemberImg")){
                           meImg      = me.getString("MemberImg");
                       }
                       meId = "";
                       if(me.has("MemberId")){
                           meId      = me.getString("MemberId");
                       }

                       meName = "";
                       if(me.has("MemberName")){
                           meName      = me.getString("MemberName");
                       }

                       Map<String, String> meMap = new HashMap<String, String>();
                       meMap.put("meId", meId);
                       meMap.put("meImg", meImg);
                       meMap.put("meName", meName);

                       //把数据放入Bean
                       heCommunityDataInfo.setHeCommunityId(communityID);
                       heCommunityDataInfo.setClassId(communityClassId);
                       heCommunityDataInfo.setNumber(communityNums);
                       heCommunityDataInfo.setIsManager(communityIsMeToManager);
                       heCommunityDataInfo.setBaseId(communityMemberId);
                       heCommunityDataInfo.setBaseName(communityName);
                       heCommunityDataInfo.setBaseHeadImg(communityImg);
                       heCommunityDataInfo.setBaseContent(communityContent);
                       heCommunityDataInfo.setBaseTime(communityTime);
                       heCommunityDataInfo.setMamagerMap(managerMap);
                       heCommunityDataInfo.setMeMap(meMap);
                       //显示图片
                       imageloader.displayImage(managerImg, mImageViewManager,options);
                       //判断是否为管理员
                       if (communityIsMeToManager.equals("1")){
                           isMaster = true;
                       }else {
                           isMaster = false;
                       }

                       //数据获取后
                       dealViewByUserRole();

                       mTextViewManagerName.setText(managerName);
                       mTextViewCommunityName.setText(communityName);
                       // The count is shown as a hint, for example "12人" when number is "12".
                       mTextViewNums.setHint(communityNums+"人");

                       //分享成员
                       shareInfo = new ShareDataInfo();
                       shareInfo.setShareTitle(userInfo.getName()+" 邀您加入社群:");
                       shareInfo.setShareContent(communityName);
                       shareInfo.setShareImgURL(communityImg);
                       // The share link ends with the community id taken from the response, or "0"
                       // when the id is missing.
                       shareInfo.setShareURL("http://community.catering-app.example/community/"+communityID);

                   }catch(JSONException e){
                       e.printStackTrace();
                   }

                   //取消dialog
                   if (dialog != null){
                       // The dismissal waits 500 ms after parsing, on a Handler bound to the
                       // looper of the thread running this callback.
                       new Handler().postDelayed(new Runnable(){
                          public void run() {
                              dialog.dismiss();
                           }
                       }, 500);
                   }
                   // The dialog is dismissed even after a JSONException; the early returns above
                   // dismiss it themselves.
                   return;
               }
           }
        @Override
        public void onFailure(Throwable error) {
               // A failed request dismisses the dialog after the same 500 ms delay and then only
               // logs; nothing is retried, so the views keep their layout defaults.
               if (dialog != null){
                   new Handler().postDelayed(new Runnable(){
                       public void run() {
                           dialog.dismiss();
                       }
                   }, 500);
               }
               Log.e(TAG, "This communityMorePost() POST IS ERROR!");
        }
        });
    }

    /**
     * POST请求--退出社群
     *  @params BbsId -- 社群ID ,必须
     *  @params UserId -- 用户ID ,必须
     *
     */
    private void exitCommunityPost(String bbsid, String userId){
        // Both ids are in the path and are also sent as form parameters.
        String URL = "https://api.catering-app.example/bbs/exit/" + bbsid + "/" + userId;
        RequestParams params = new RequestParams();
        params.put("bbsId", bbsid);
        params.put("userId", userId);
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                {
                    Log.e(TAG, "exit="+response.toString());
                    // Writes "OK" with a synchronous commit before finish(); onResume treats this
                    // value as a request to reload the details.
                    sp.edit().putString("OK","OK").commit();
                    finish();
                }
            }
            @Override
            public void onFailure(Throwable error) {
                // A failed exit only logs; the screen stays open and the preference is not
                // written.
                Log.e(TAG, "This exitCommunityPost() POST IS ERROR!");
            }
        });
    }

    /**
     *
     * 判断社群成员是否为顾问
     * @params communityId -- 社群编号
     *		  userId -- 用户ID
     */
    public void isAdviser(String communityId,final String userId){
        // Fetches the community's team list with a GET and sets isAdviser when any entry's
        // MemberId equals userId. If the "return" array is missing, getJSONArray throws, the
        // exception is caught, and isAdviser and the views stay as they were.
        String URL = "https://api.catering-app.example/bbs/team/" + communityId;
        RequestParams params = new RequestParams();
        params.put("BbsId",communityId);
        HttpUtil.get(URL, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                LogUtils.e("AFI", "---->"+response.toString());
                if (response!=null){
                    try {
                        JSONArray activities = response.getJSONArray("return");
                        if (activities != null){
                            // Stops at the first match; for example, with entries MemberId "5" and
                            // "9" and userId "9", i=0 fails, i=1 matches and sets true. An entry
                            // without MemberId counts as "0".
                            for (int i = 0;i<activities.length();i++){
                                String userId1 = "0";
                                if(activities.getJSONObject(i).has("MemberId")){
                                    userId1 = activities.getJSONObject(i).getString("MemberId");
                                }
                                // Exact string comparison, so "09" and "9" do not match.
                                if (userId1.equals(userId)){
                                    LogUtils.e("AFI", "-是顾问--->");
                                    isAdviser = true;
                                    //dealView
                                    dealViewByUserRole();
                                    return ;
                                }
                            }
                            // Reached only when no entry matched, including an empty array, which
                            // means not an adviser.
                            LogUtils.e("AFI", "-不是顾问--->");
                            isAdviser = false;
                            dealViewByUserRole();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private void dealViewByUserRole(){
        // The manager hides their own avatar, name and join time, sees the audit, invite and
        // permission rows, and has no exit button.
        if (isMaster){
            //我
            mImageViewMe.setVisibility(View.GONE);
            mTextViewUserName.setText("");
            mTextViewTime.setHint("");

            mTextViewEditCommunity.setText(R.string.edit_community_data);
            mAuditAdviser.setVisibility(View.VISIBLE);
            mInviteAdviser.setVisibility(View.VISIBLE);
            mPermissionsManage.setVisibility(View.VISIBLE);
            mTextViewExit.setVisibility(View.GONE);
        }else {
            // A non-manager sees their own avatar, name, join time and the exit button, gets the
            // read-only data label, and has the audit and permission rows hidden.
            mTextViewEditCommunity.setText(R.string.he_community_data);
            mAuditAdviser.setVisibility(View.GONE);
            //我
            mImageViewMe.setVisibility(View.VISIBLE);
            imageloader.displayImage(meImg, mImageViewMe,options);
            mTextViewUserName.setText(meName);
            mTextViewExit.setVisibility(View.VISIBLE);
            mTextViewTime.setHint(communityTime);
            //隐藏
            mPermissionsManage.setVisibility(View.GONE);

            // The invite row follows isAdviser only for non-managers; managers always see it.
            if(isAdviser){
                mInviteAdviser.setVisibility(View.VISIBLE);
            }else {
                mInviteAdviser.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 点击监听事件
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Ids not listed here fall through the switch and do nothing.
        switch (view.getId()){
            case R.id.layout_community_more_back:
                //返回
                finish();
                break;
            case R.id.img_community_more_head6:
                //社群管理员
                if (heCommunityDataInfo != null){
                    MemberInfoPass member = new MemberInfoPass();
                    member.setMemberId(heCommunityDataInfo.getMamagerMap().get("managerId"));
                    Intent intent = new Intent(mContext, NewFriendDataActivity.class);
                    intent.putExtra("member", member);
                    startActivity(intent);
                }
                break;
            case R.id.layout_more_share:
                //分享
                if (shareInfo!=null){
                    // Reuses the intent field instead of a local variable.
                    intent =  new Intent(mContext, CommunityShareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shareInfo", shareInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.rl_community_more_audit:
                //审核资料
                LogUtils.e("QWE", "--communityId--"+communityId);
                // This row is visible only to the manager, through dealViewByUserRole.
                Intent intentMember = new Intent(mContext,CommunityAuditAdviserListActivity.class);
                intentMember.putExtra("communityId", communityId);
                startActivity(intentMember);
                break;
            case R.id.rl_community_more_invite_adviser:
                //邀请顾问
                Intent intentInviteMember = new Intent(mContext,CommunityInviteAdviserForLongActivity.class);
                intentInviteMember.putExtra("communityId", communityId);
                intentInviteMember.putExtra("communityName", communityName);
                intentInviteMember.putExtra("communityImg", communityImg);
                startActivity(intentInviteMember);
                break;
            case R.id.layout_community_more_member:
                //成员布局
                intent = new Intent(mContext, CommunityMemberActivity.class);
                intent.putExtra("communityId", communityId);
                intent.putExtra("communityNums", communityNums);
                intent.putExtra("master", master);
                intent.putExtra("hasManage", hasManage);
                startActivity(intent);
                break;
            case R.id.rl_community_more_adviser:
                //顾问列表
                Intent intentAdviser = new Intent(mContext, CommunityAdviserActivity.class);
                intentAdviser.putExtra("communityId", communityId);
                intentAdviser.putExtra("communityBg", communityBg);
                intentAdviser.putExtra("isMaster",isMaster);
                intentAdviser.putExtra("isAdviser",isAdviser);
                startActivity(intentAdviser);

                break;
            case R.id.rl_community_more_edit:
                //编辑资料
                if(heCommunityDataInfo != null){
                    // The manager flag is re-read from the bean rather than from isMaster; "1"
                    // opens the editable create screen, and any other value opens the read-only
                    // data screen.
                    String communityIsMeToManager = heCommunityDataInfo.getIsManager();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("hecommunity", heCommunityDataInfo);
                    if (communityIsMeToManager.equals("1")){

                        Intent intentEdit = new Intent(mContext, CreateCommunityActivity.class);
                        intentEdit.putExtras(bundle);
                        startActivity(intentEdit);
                    }else {
                        Intent intentEdit = new Intent(mContext, HeCommunityDataActivity.class);
                        intentEdit.putExtras(bundle);
                        startActivity(intentEdit);
                    }
                }
                break;
            case R.id.rl_community_more_permissions:
                //权限控制
                Intent intentPermissions = new Intent(mContext, CommunityPermissionsManageActivity.class);
                intentPermissions.putExtra("communityId", communityId);
                startActivity(intentPermissions);

                break;
            case R.id.tv_community_more_exit:
                //退出社群
                showDialog();
                break;
        }
    }

    /**
     * Bound to the looper of the thread that creates the activity, so the message 66 handling
     * below runs on that thread.
     */
    private android.os.Handler mHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 66 carries the adviser-list response as a JSONObject in obj; for
                // example, an array of 3 entries shows "3人", and a null array shows "0人".
                case 66:
                    //顾问列表返回
                    try {
                        JSONArray advisers = CommunityUtils.isJSONArray((JSONObject)msg.obj);
                        if (advisers!=null){
                            mTextViewAdviserNums.setHint(advisers.length()+"人");
                        }else {
                            mTextViewAdviserNums.setHint("0人");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }

        }
    };
}
