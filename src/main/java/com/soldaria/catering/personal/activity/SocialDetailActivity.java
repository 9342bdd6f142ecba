/*
 * Shows a single feed post that arrives as a JSON string in the "json" intent extra, and lets the
 * logged-in user act on it. onCreate parses that JSON into one WorkRingInfo, including an optional
 * linked news item and, for a repost, the original post. It then calls getSocialDetailById and
 * initView; initView must run after parsing because it reads nearly every field of the model. The
 * praise and discussion lists inside workRingInfo are the shared state: setGood, cancelGood,
 * submitComment and deleteComment change them first, refresh the views, and only then send the
 * request through SocialApiTask. Comment changes are undone when the server answers with a state
 * other than "1". The unMemberId, unMemberIds, unMemberName and unDicussId fields carry the
 * current reply target from the tap that chose it to the next submitComment.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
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
 * Acts as the click listener for the back, report, author head, news card, share, comment, praise
 * and delete views registered in initView, and onClick tells them apart by view id. The submit
 * button is also registered here, but initView replaces that listener with its own, so onClick has
 * no submit case.
 */
public class SocialDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Set to this activity in onCreate and used by listeners and inner classes to start activities
	 * and read resources. DiscussListAdapter declares its own field with the same name, which
	 * shadows this one inside the adapter.
	 */
	private Context mContext;
	
	private RelativeLayout rl_back;
	private RelativeLayout rl_report;
	private CircleImageView iv_head;
	private ImageView iv_isKa;
	private TextView tv_name;
	private TextView tv_post;
	private TextView tv_company;
	private TextView tv_content;
	
	/**
	 * Views of the reposted original post, grouped under ll_transpond; they are filled only when
	 * this post is a repost whose original still exists and carries no news item.
	 */
	private CircleImageView iv_transpond_head;
	private ImageView iv_transpond_ka;
	private TextView tv_transpond_name;
	private TextView tv_transpond_position;
	private TextView tv_transpond_company;
	private TextView tv_transpond_content;
	/**
	 * Nine thumbnail slots for the original post's pictures, shown or hidden by picture count with
	 * the same slot rules used for iv_one to iv_nine.
	 */
	private ImageView iv_transpond_one;
	private ImageView iv_transpond_two;
	private ImageView iv_transpond_three;
	private ImageView iv_transpond_four;
	private ImageView iv_transpond_five;
	private ImageView iv_transpond_six;
	private ImageView iv_transpond_seven;
	private ImageView iv_transpond_eight;
	private ImageView iv_transpond_nine;
	
	/**
	 * The news card shows either a linked news title and picture, or the notice for a deleted
	 * original post; in that notice case the picture view is hidden.
	 */
	private ImageView iv_information;
	private TextView tv_information;
	/**
	 * Nine thumbnail slots for this post's own pictures; each visible slot opens the image viewer
	 * at its own index.
	 */
	private ImageView iv_one;
	private ImageView iv_two;
	private ImageView iv_three;
	private ImageView iv_four;
	private ImageView iv_five;
	private ImageView iv_six;
	private ImageView iv_seven;
	private ImageView iv_eight;
	private ImageView iv_nine;
	private TextView tv_time;
	private TextView tv_praise_num;
	private ImageView iv_praise;
	private TextView tv_discuss_num;
	private TextView tv_share_num;
	private TextView tv_share_names;
	/**
	 * The NoScroll list and grid are used so the discussion and praise lists can sit inside the
	 * page layout.
	 */
	private NoScrollListView lv_discuss;
	private NoScrollGridView gv_praise;
	private EditText et_writeComment;
	private LinearLayout ll_discussContent;
	private LinearLayout ll_shareNames;
	private LinearLayout ll_praiseNames;
	private LinearLayout ll_informatoin;
	private LinearLayout ll_transpond;
	private RelativeLayout rl_submit;
	private RelativeLayout rl_share;
	private RelativeLayout rl_comment;
	private RelativeLayout rl_praise;
	private RelativeLayout rl_delete;
	/**
	 * Created in initView from workRingInfo.getWorkPraise(); isPlayPraise calls
	 * notifyDataSetChanged on it after the praise list changes.
	 */
	private PraiseListAdapter praiseAdapter;
	/**
	 * Built around the same ArrayList that workRingInfo.getWorkDiscuss() returns, so adding or
	 * removing discussions on the model followed by notifyDataSetChanged updates the rows.
	 */
	private DiscussListAdapter discussAdapter;
	private DisplayImageOptions options;
	/**
	 * Member the next comment replies to; "0" means a plain comment on the post. It is sent as
	 * WorkBindUnMember and copied into the local comment for the "reply to" prefix.
	 */
	private String unMemberId;
	/**
	 * Member sent as WorkBindUnMemberId. For a plain comment started from the comment button it
	 * holds the post author's id, while unMemberId stays "0".
	 */
	private String unMemberIds;
	/**
	 * Name shown after the reply prefix of a locally added reply; it is empty for plain comments.
	 */
	private String unMemberName;
	/**
	 * Id of the discussion being replied to, sent as WorkUnId; empty when the comment is not a
	 * reply.
	 */
	private String unDicussId;
	/**
	 * Parsed form of the intent extra, kept as a field but only read inside onCreate.
	 */
	JSONObject json = null;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The single model for the whole screen; onCreate fills it, and the listeners, the adapters
	 * and every request method read it or change its lists.
	 */
	private WorkRingInfo workRingInfo = new WorkRingInfo();
	/**
	 * Filled from stored data by UserManager.readData in onCreate. getId is used for local
	 * ownership checks, and getIdTemp is the value sent in requests.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The logged-in user must be loaded before initView compares post, praise and comment
		// owners with userInfo.getId().
		setContentView(R.layout.activity_social_detail);
		new UserManager().readData(userInfo);
		
		mContext = this;
		// Without the "json" extra there is nothing to show, so the activity finishes; the else
		// branch keeps the parsing and view setup from running after finish().
		String jsonStr = getIntent().getStringExtra("json");
		if (jsonStr == null) {
			finish();
		} else {
			// All parsing sits in one try block. A missing key or wrong type is printed and stops
			// parsing at that point, but getSocialDetailById and initView still run with whatever
			// fields were set before the failure.
			json = JSONObject.parseObject(jsonStr);
			try {
				workRingInfo.setWorkId(json.getString("WorkId"));
				workRingInfo.setWorkMatter(json.getString("WorkMatter"));
				workRingInfo.setWorkAddtime(json.getString("WorkAddtime"));
				workRingInfo.setNewId(json.getString("NewsId"));
				// A NewsId of "0" means the post links no news item. Otherwise the nested "News"
				// object is read, and only the first entry of its "NewsImg" array is kept.
				if (!json.getString("NewsId").equals("0")) {
					IndexNewsListInfo info = new IndexNewsListInfo();
					JSONObject jsonInfo = json.getJSONObject("News");
					info.setNewsId(jsonInfo.getString("NewsId"));
					info.setNewsTitle(jsonInfo.getString("NewsTitle"));
					info.setNewsPicState(jsonInfo.getString("NewsPicState"));
					ArrayList<NewsImgInfo> infoImgs = new ArrayList<>();
					com.alibaba.fastjson.JSONArray imgList = jsonInfo.getJSONArray("NewsImg");
					// setNewsImg is called only when "NewsImg" has entries. initView treats a null
					// picture list as "no picture" and falls back to the NewsRadioUrl thumbnail
					// built on the next line.
					if (imgList.size() > 0) {
						JSONObject infoImg = imgList.getJSONObject(0);
						NewsImgInfo imgInfo = new NewsImgInfo();
						imgInfo.setPath(infoImg.getString("path"));
						infoImgs.add(imgInfo);
						info.setNewsImg(infoImgs);
					}
					// The "NewsRadioUrl" value gets a fixed ".png" suffix plus a query asking for
					// a 100 by 100 PNG, so it can be loaded directly into the small news picture
					// view.
					info.setNewsRadioUrl(jsonInfo.getString("NewsRadioUrl")+".png?imageView2/1/w/100/h/100/format/png/interlace/1/q/20");
					info.setNewsPicState(jsonInfo.getString("NewsPicState"));
					workRingInfo.setNews(info);
				}
				// A ShareId other than "0" marks this post as a repost, and "ShareResult" then
				// holds the original post; it is read with the same field layout as the outer
				// post.
				workRingInfo.setShareId(json.getString("ShareId"));
				LogUtils.e("SocialDiailShare", "ShareId--->"+workRingInfo.getShareId());
				if (!json.getString("ShareId").equals("0")) {
					WorkRingInfo shareWork = new WorkRingInfo();
					com.alibaba.fastjson.JSONArray shareArray = json.getJSONArray("ShareResult");
					// Only the first element of "ShareResult" is used. An empty array means the
					// original is gone, which is recorded below as the WorkId "-10000".
					if (shareArray.size() > 0) {
						JSONObject shareJson = shareArray.getJSONObject(0);
						shareWork.setWorkId(shareJson.getString("WorkId"));
						shareWork.setWorkMatter(shareJson.getString("WorkMatter"));
						shareWork.setWorkAddtime(shareJson.getString("WorkAddtime"));
						shareWork.setShareId(shareJson.getString("ShareId"));
						shareWork.setNewId(shareJson.getString("NewsId"));
						
						// The original post may itself link a news item; initView shows that news
						// card in place of the repost block when its NewsId is not "0".
						if (!shareJson.getString("NewsId").equals("0")) {
							IndexNewsListInfo info = new IndexNewsListInfo();
							JSONObject jsonInfo = shareJson.getJSONObject("News");
							info.setNewsId(jsonInfo.getString("NewsId"));
							info.setNewsTitle(jsonInfo.getString("NewsTitle"));
							info.setNewsPicState(jsonInfo.getString("NewsPicState"));
							ArrayList<NewsImgInfo> infoImgs = new ArrayList<>();
							com.alibaba.fastjson.JSONArray imgList = jsonInfo.getJSONArray("NewsImg");
							if (imgList.size() > 0) {
								JSONObject infoImg = imgList.getJSONObject(0);
								NewsImgInfo imgInfo = new NewsImgInfo();
								imgInfo.setPath(infoImg.getString("path"));
								infoImgs.add(imgInfo);
								info.setNewsImg(infoImgs);
							}
							shareWork.setNews(info);
						}
						
						// "WorkImg" decides how many pictures the original has. The "_M_Pic" list
						// is loaded into the thumbnails, and both "_M_Pic" and "_B_Pic" are handed
						// to the image viewer.
						com.alibaba.fastjson.JSONArray imgList = shareJson.getJSONArray("WorkImg");
						ArrayList<String> imgs = new ArrayList<>();
						for (int k = 0; k < imgList.size(); k++) {
							imgs.add(imgList.getString(k));
						}
						shareWork.setWorkImgs(imgs);
						// The "_M_Pic" and "_B_Pic" arrays are read only when "WorkImg" is
						// non-empty; otherwise those lists keep the WorkRingInfo defaults.
						if (imgList.size() > 0) {
							com.alibaba.fastjson.JSONArray imgMlist = shareJson.getJSONArray("_M_Pic");
							ArrayList<String> mImgs = new ArrayList<>();
							for (int m = 0; m < imgMlist.size(); m++) {
								mImgs.add(imgMlist.getString(m));
							}
							shareWork.setWorkMImgs(mImgs);
							
							com.alibaba.fastjson.JSONArray imgBlist = shareJson.getJSONArray("_B_Pic");
							ArrayList<String> bImgs = new ArrayList<>();
							for (int n = 0; n < imgBlist.size(); n++) {
								bImgs.add(imgBlist.getString(n));
							}
							shareWork.setWorkBImgs(bImgs);
						}
						
						// WorkBindMemberId is the original author's id; the repost head click uses
						// it to open that author's profile.
						shareWork.setWorkRadio(shareJson.getString("WorkRadio"));
						shareWork.setWorkBindMemberId(shareJson.getString("WorkBindMemberId"));
						com.alibaba.fastjson.JSONArray jsonWorkPraiseArray = shareJson.getJSONArray("WorkPraise");
						ArrayList<WorkPraiseInfo> workPraises = new ArrayList<>();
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
						
						// "UserData" carries the original author's display fields: avatar, name,
						// position, company and the IsKa flag that controls the badge.
						JSONObject userData = shareJson.getJSONObject("UserData");
						shareWork.setMemberImg(userData.getString("MemberImg"));
						shareWork.setMemberName(userData.getString("MemberName"));
						shareWork.setMemberPostition(userData.getString("MemberPostition"));
						shareWork.setMemberCompany(userData.getString("MemberCompany"));
						shareWork.setMemberIsKa(userData.getString("IsKa"));
					} else {
						// initView checks for this sentinel id and shows the deleted-post notice
						// in place of the original post.
						shareWork.setWorkId("-10000");
					}
					workRingInfo.setShareWork(shareWork);
					LogUtils.e("SocialDiailShare", "shareWork--->"+shareWork.toString());
				}
				
				// The same picture parsing as for the original post, applied to this post's own
				// pictures.
				com.alibaba.fastjson.JSONArray imgList = json.getJSONArray("WorkImg");
				ArrayList<String> imgs = new ArrayList<>();
				for (int k = 0; k < imgList.size(); k++) {
					imgs.add(imgList.getString(k));
				}
				workRingInfo.setWorkImgs(imgs);
				if (imgList.size() > 0) {
					com.alibaba.fastjson.JSONArray imgMlist = json.getJSONArray("_M_Pic");
					ArrayList<String> mImgs = new ArrayList<>();
					for (int m = 0; m < imgMlist.size(); m++) {
						mImgs.add(imgMlist.getString(m));
					}
					workRingInfo.setWorkMImgs(mImgs);
					
					com.alibaba.fastjson.JSONArray imgBlist = json.getJSONArray("_B_Pic");
					ArrayList<String> bImgs = new ArrayList<>();
					for (int n = 0; n < imgBlist.size(); n++) {
						bImgs.add(imgBlist.getString(n));
					}
					workRingInfo.setWorkBImgs(bImgs);
				}
				workRingInfo.setWorkRadio(json.getString("WorkRadio"));
				workRingInfo.setWorkBindMemberId(json.getString("WorkBindMemberId"));
				
				// Each praise entry keeps member id, name and avatar. isPraise matches the id
				// against the logged-in user to pick the praise icon colour.
				com.alibaba.fastjson.JSONArray jsonWorkPraiseArray = json.getJSONArray("WorkPraise");
				ArrayList<WorkPraiseInfo> workPraises = new ArrayList<>();
				for (int k = 0; k < jsonWorkPraiseArray.size(); k++) {
					JSONObject jsonPraise = jsonWorkPraiseArray.getJSONObject(k);
					WorkPraiseInfo praise = new WorkPraiseInfo();
					praise.setMemberId(jsonPraise.getString("MemberId"));
					praise.setMemberName(jsonPraise.getString("MemberName"));
					praise.setMemberImg(jsonPraise.getString("MemberImg"));
					workPraises.add(praise);
				}
				workRingInfo.setWorkPraise(workPraises);
				// The server's praise count is stored, but isPlayPraise shows the size of the
				// praise list, so local adds and removes show up at once.
				workRingInfo.setWorkPraiseNum(json.getString("WorkPraiseNum"));
				
				// "UserData" holds this post's author details shown in the header.
				JSONObject userData = json.getJSONObject("UserData");
				workRingInfo.setMemberImg(userData.getString("MemberImg"));
				workRingInfo.setMemberName(userData.getString("MemberName"));
				workRingInfo.setMemberPostition(userData.getString("MemberPostition"));
				workRingInfo.setMemberCompany(userData.getString("MemberCompany"));
				workRingInfo.setMemberIsKa(userData.getString("IsKa"));
				
				// Discussions are parsed in server order. WorkBindMemberId is the commenter, and
				// WorkBindUnMember is the member being replied to, or "0" for a plain comment.
				com.alibaba.fastjson.JSONArray jsonWorkDicussArray = json.getJSONArray("discuss");
				ArrayList<WorkDiscussInfo> workDiscusses = new ArrayList<>();
				for (int i = 0; i < jsonWorkDicussArray.size(); i++) {
					JSONObject jsonDiscuss = jsonWorkDicussArray.getJSONObject(i);
					WorkDiscussInfo discuss = new WorkDiscussInfo();
					discuss.setWorkDiscussId(jsonDiscuss.getString("WorkDiscussId"));
					discuss.setWorkDiscussMatter(jsonDiscuss.getString("WorkDiscussMatter"));
					discuss.setWorkBindMemberId(jsonDiscuss.getString("WorkBindMemberId"));
					discuss.setMemberName(jsonDiscuss.getString("MemberName"));
					discuss.setMemberIsKa(jsonDiscuss.getString("IsKa"));
					discuss.setMemberImg(jsonDiscuss.getString("MemberImg"));
					discuss.setMemberPostition(jsonDiscuss.getString("MemberPostition"));
					discuss.setMemberCompany(jsonDiscuss.getString("MemberCompany"));
					discuss.setWorkBindUnMember(jsonDiscuss.getString("WorkBindUnMember"));
					// "UnMemberName" is read only for replies; the adapter shows it after the
					// reply prefix.
					if(!discuss.getWorkBindUnMember().equals("0")){
						discuss.setToMemberName(jsonDiscuss.getString("UnMemberName"));
					}
					workDiscusses.add(discuss);
				}
				workRingInfo.setWorkDiscuss(workDiscusses);
				// The discussion count comes from the parsed list rather than a server field; for
				// example, three entries in "discuss" give "3".
				workRingInfo.setWorkDiscussNum(""+workRingInfo.getWorkDiscuss().size());
				
				// When "ShareNum" is "0", setWorkShares is not called; otherwise the "UserId"
				// array lists the members who shared the post, by id and name.
				workRingInfo.setWorkShareNum(json.getString("ShareNum"));
				if (!json.getString("ShareNum").equals("0")) {
					com.alibaba.fastjson.JSONArray jsonWorkShareArray = json.getJSONArray("UserId");
					ArrayList<WorkShareInfo> workShareInfos = new ArrayList<>();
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
			// Requests the post by id, but the callback only logs the result, so the screen is
			// drawn entirely from the intent JSON.
			getSocialDetailById(workRingInfo.getWorkId());
			// Must come after parsing, since initView reads the model's strings directly.
			initView();
		}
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
	 * 根据ID获取详情内容
	 * */
	private void getSocialDetailById(String workId) {
		// Sends the WorkId to the single-post endpoint. A null response and a state other than "1"
		// are logged as errors; state "1" is logged as success, and no view or model is updated
		// either way.
		Map<String,String> map = new HashMap<>();
		map.put("WorkId", workId);
		SocialApiTask task = new SocialApiTask(SocialDetailActivity.this, "https://api.app-backend.example/User/UserSet/GetOneWork", map);
		task.getData(new SocialApiTask.DataCallBack() {
			
			@Override
			public void onDataCallBack(JSONObject data) {
				if(data==null){
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
				}else{
					if (data.getString("state").equals("1")) {
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
					} else {
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
					}
				}				
			}
		});
	}
	
	private void initView() {
		// Shared by every image load on this screen, including the discussion rows. RGB_565 uses
		// two bytes per pixel instead of four, a square placeholder shows while loading or on
		// failure, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()  
		.bitmapConfig(Bitmap.Config.RGB_565)         
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)    
		.showImageOnLoading(R.drawable.default_square)
		.showImageOnFail(R.drawable.default_square)         
		.cacheInMemory(true)                        
		.cacheOnDisc(true)                         
		.considerExifParams(true)                   
		.build();
		
		// Each view is looked up once here and kept in a field; onClick, the adapter and the
		// refresh code all depend on these fields being set before any user interaction.
		rl_back = (RelativeLayout) findViewById(R.id.rl_social_detail_back);
		rl_back.setOnClickListener(this);
		
		rl_report = (RelativeLayout) findViewById(R.id.rl_social_detail_report);
		rl_report.setOnClickListener(this);
		
		iv_head = (CircleImageView) findViewById(R.id.iv_social_detail_head);
		iv_head.setOnClickListener(this);
		
		iv_isKa = (ImageView) findViewById(R.id.iv_social_detail_ka);
		tv_name = (TextView) findViewById(R.id.tv_social_detail_name);
		tv_post = (TextView) findViewById(R.id.tv_social_detail_post);
		tv_company = (TextView) findViewById(R.id.tv_social_detail_company);
		tv_content = (TextView) findViewById(R.id.tv_social_detail_content);
		
		ll_transpond = (LinearLayout)findViewById(R.id.include_item_social_detail_transpond);
		iv_transpond_head = (CircleImageView)findViewById(R.id.iv_item_social_detail_transpond_head);
		iv_transpond_ka = (ImageView)findViewById(R.id.iv_item_social_detail_transpond_ka);
		tv_transpond_name = (TextView)findViewById(R.id.tv_item_social_detail_transpond_name);
		tv_transpond_position = (TextView)findViewById(R.id.tv_item_social_detail_transpond_post);
		tv_transpond_company = (TextView)findViewById(R.id.tv_item_social_detail_transpond_company);
		tv_transpond_content = (TextView)findViewById(R.id.tv_item_social_detail_transpond_content);
		iv_transpond_one = (ImageView)findViewById(R.id.iv_item_social_detail_transpond_one);
		iv_transpond_two = (ImageView)findViewById(R.id.iv_item_social_detail_transpond_two);
		iv_transpond_three = (ImageView)findViewById(R.id.iv_item_social_detail_transpond_three);
		iv_transpond_four = (ImageView)findViewById(R.id.iv_item_social_detail_transpond_four);
		iv_transpond_five = (ImageView)findViewById(R.id.iv_item_social_detail_transpond_five);
		iv_transpond_six = (ImageView)findViewById(R.id.iv_item_social_detail_transpond_six);
		iv_transpond_seven = (ImageView)findViewById(R.id.iv_item_social_detail_transpond_seven);
		iv_transpond_eight = (ImageView)findViewById(R.id.iv_item_social_detail_transpond_eight);
		iv_transpond_nine = (ImageView)findViewById(R.id.iv_item_social_detail_transpond_nine);
		
		ll_informatoin = (LinearLayout) findViewById(R.id.ll_social_detail_information);
		ll_informatoin.setOnClickListener(this);
		iv_information = (ImageView) findViewById(R.id.iv_social_detail_information);
		tv_information = (TextView) findViewById(R.id.tv_social_detail_information);
		
		iv_one = (ImageView) findViewById(R.id.iv_social_detail_one);
		iv_two = (ImageView) findViewById(R.id.iv_social_detail_two);
		iv_three = (ImageView) findViewById(R.id.iv_social_detail_three);
		iv_four = (ImageView) findViewById(R.id.iv_social_detail_four);
		iv_five = (ImageView) findViewById(R.id.iv_social_detail_five);
		iv_six = (ImageView) findViewById(R.id.iv_social_detail_six);
		iv_seven = (ImageView) findViewById(R.id.iv_social_detail_seven);
		iv_eight = (ImageView) findViewById(R.id.iv_social_detail_eight);
		iv_nine = (ImageView) findViewById(R.id.iv_social_detail_nine);
		
		tv_time = (TextView) findViewById(R.id.tv_social_detail_time);
		rl_praise = (RelativeLayout) findViewById(R.id.include_social_detail_praise);
		rl_praise.setOnClickListener(this);
		iv_praise = (ImageView) findViewById(R.id.iv_profession_praise);
		tv_praise_num = (TextView) findViewById(R.id.tv_profession_praise);
		
		rl_comment = (RelativeLayout) findViewById(R.id.include_social_detail_comment);
		rl_comment.setOnClickListener(this);
		tv_discuss_num = (TextView) findViewById(R.id.tv_profession_comment);
		
		rl_delete = (RelativeLayout) findViewById(R.id.include_social_detail_delete);
		rl_delete.setOnClickListener(this);
		
		rl_share = (RelativeLayout) findViewById(R.id.include_social_detail_share);
		rl_share.setOnClickListener(this);
		tv_share_num = (TextView) findViewById(R.id.tv_profession_share);
		ll_shareNames = (LinearLayout) findViewById(R.id.ll_social_detail_share);
		tv_share_names = (TextView) findViewById(R.id.tv_social_detail_share_names);
		
		ll_praiseNames = (LinearLayout) findViewById(R.id.ll_social_detail_praise);
		gv_praise = (NoScrollGridView) findViewById(R.id.noScrollGridView_social_detail_praise);
		praiseAdapter = new PraiseListAdapter(workRingInfo.getWorkPraise(),mContext);
		gv_praise.setAdapter(praiseAdapter);
		
		ll_discussContent = (LinearLayout) findViewById(R.id.ll_social_detail_discuss_comment);
		lv_discuss = (NoScrollListView) findViewById(R.id.lv_social_detail_discuss_comment);
		discussAdapter = new DiscussListAdapter(mContext,workRingInfo.getWorkDiscuss());
		lv_discuss.setAdapter(discussAdapter);
		
		rl_submit = (RelativeLayout) findViewById(R.id.rl_social_detail_discuss_release_submit);
		// Registered with this activity first, but the anonymous listener set further down in
		// initView replaces it.
		rl_submit.setOnClickListener(this);
		et_writeComment = (EditText)findViewById(R.id.et_social_detail_discuss_write_comments);
		
		// The reply state starts as a plain comment: no target member, no discussion id.
		unMemberId = "0";
		unMemberIds = "0";
		unMemberName = "";
		unDicussId = "";
		
		tv_name.setText(workRingInfo.getMemberName());
		// Position and company are set as hints, so they show in the hint style because no text is
		// ever set on these views.
		tv_post.setHint(workRingInfo.getMemberPostition());
		tv_company.setHint(workRingInfo.getMemberCompany());
		// Avatar paths from the server are relative and get the image host prefixed here and in
		// the other avatar loads.
		imageLoader.displayImage("http://img.app-backend.example/"+workRingInfo.getMemberImg(), iv_head,options);
		// IsKa "1" shows the badge and "0" hides it; any other value leaves the badge as the
		// layout declares it.
		if (workRingInfo.getMemberIsKa().equals("0")) {
			iv_isKa.setVisibility(View.GONE);
		} else if (workRingInfo.getMemberIsKa().equals("1")) {
			iv_isKa.setVisibility(View.VISIBLE);
		}
		
		// Chooses what appears under the content. For a repost whose original was deleted, the
		// deleted notice shows. For a repost of a plain post, the repost block shows the
		// original's text and pictures. For a repost of a post with news, the original's news card
		// shows. A non-repost shows its own news card, or nothing when it links no news.
		if(!workRingInfo.getShareId().equals("0")){
			if (!workRingInfo.getShareWork().getWorkId().equals("-10000")) {
				if (workRingInfo.getShareWork().getNewId().equals("0")) {
					ll_transpond.setVisibility(View.VISIBLE);
					// The original author's name is prefixed with "@".
					tv_transpond_name.setText("@"+workRingInfo.getShareWork().getMemberName());
					tv_transpond_position.setHint(workRingInfo.getShareWork().getMemberPostition());
					tv_transpond_company.setHint(workRingInfo.getShareWork().getMemberCompany());
					tv_transpond_content.setText(workRingInfo.getShareWork().getWorkMatter());
					imageLoader.displayImage("http://img.app-backend.example/"+workRingInfo.getShareWork().getMemberImg(), iv_transpond_head,options);
					if (workRingInfo.getShareWork().getMemberIsKa().equals("0")) {
						iv_transpond_ka.setVisibility(View.GONE);
					} else if (workRingInfo.getShareWork().getMemberIsKa().equals("1")) {
						iv_transpond_ka.setVisibility(View.VISIBLE);
					}
					ll_informatoin.setVisibility(View.GONE);
					
					tv_content.setText(workRingInfo.getWorkMatter());
					
					// Picture slots are filled by count. Exactly four pictures use slots one, two,
					// four and five, leaving slot three empty. Any other count fills slots one to
					// n and hides the rest. For example, six pictures show slots one to six and
					// hide seven to nine; only the first nine are ever shown. The count comes from
					// WorkImgs, while the URLs come from WorkMImgs.
					if (workRingInfo.getShareWork()!=null&&workRingInfo.getShareWork().getWorkMImgs().size() > 0) {
						int imNumb = workRingInfo.getShareWork().getWorkImgs().size();
						iv_transpond_one.setVisibility(View.VISIBLE);
						imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(0), iv_transpond_one, options);
						// Each slot's listener carries the picture index, so the viewer opens on
						// the tapped picture.
						iv_transpond_one.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),0));
						
						LogUtils.e("imNumb--->>",String.valueOf(imNumb));
						// In the four-picture case, slots three and six to nine are not set here,
						// so they keep their layout visibility.
						if (imNumb==4) {
							iv_transpond_two.setVisibility(View.VISIBLE);
							imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(1), iv_transpond_two, options);
							iv_transpond_two.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),1));
							
							iv_transpond_four.setVisibility(View.VISIBLE);
							imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(2), iv_transpond_four, options);
							iv_transpond_four.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),2));
							
							iv_transpond_five.setVisibility(View.VISIBLE);
							imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(3), iv_transpond_five, options);
							iv_transpond_five.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),3));
						}else{
							if (imNumb>1) {
								iv_transpond_two.setVisibility(View.VISIBLE);
								imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(1), iv_transpond_two, options);
								iv_transpond_two.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),1));
								
								if (imNumb>2) {
									iv_transpond_three.setVisibility(View.VISIBLE);
									imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(2), iv_transpond_three, options);
									iv_transpond_three.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),2));
									
									if (imNumb>3) {
										iv_transpond_four.setVisibility(View.VISIBLE);
										imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(3), iv_transpond_four, options);
										iv_transpond_four.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),3));
										
										if (imNumb>4) {
											iv_transpond_five.setVisibility(View.VISIBLE);
											imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(4), iv_transpond_five, options);
											iv_transpond_five.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),4));
											
											if (imNumb>5) {
												iv_transpond_six.setVisibility(View.VISIBLE);
												imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(5), iv_transpond_six, options);
												iv_transpond_six.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),5));
												
												if (imNumb>6) {
													iv_transpond_seven.setVisibility(View.VISIBLE);
													imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(6), iv_transpond_seven, options);
													iv_transpond_seven.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),6));
													
													if (imNumb>7) {
														iv_transpond_eight.setVisibility(View.VISIBLE);
														imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(7), iv_transpond_eight, options);
														iv_transpond_eight.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),7));
														
														if (imNumb>8) {
															iv_transpond_nine.setVisibility(View.VISIBLE);
															imageLoader.displayImage(workRingInfo.getShareWork().getWorkMImgs().get(8), iv_transpond_nine, options);
															iv_transpond_nine.setOnClickListener(new ImageListener(workRingInfo.getShareWork(),8));
														}else{
															iv_transpond_nine.setVisibility(View.GONE);
														}
													}else{
														iv_transpond_eight.setVisibility(View.GONE);
														iv_transpond_nine.setVisibility(View.GONE);
													}
												}else{
													iv_transpond_seven.setVisibility(View.GONE);
													iv_transpond_eight.setVisibility(View.GONE);
													iv_transpond_nine.setVisibility(View.GONE);
												}
											}else{
												iv_transpond_six.setVisibility(View.GONE);
												iv_transpond_seven.setVisibility(View.GONE);
												iv_transpond_eight.setVisibility(View.GONE);
												iv_transpond_nine.setVisibility(View.GONE);
											}
										}else{
											iv_transpond_five.setVisibility(View.GONE);
											iv_transpond_six.setVisibility(View.GONE);
											iv_transpond_seven.setVisibility(View.GONE);
											iv_transpond_eight.setVisibility(View.GONE);
											iv_transpond_nine.setVisibility(View.GONE);
										}
									}else{
										iv_transpond_four.setVisibility(View.GONE);
										iv_transpond_five.setVisibility(View.GONE);
										iv_transpond_six.setVisibility(View.GONE);
										iv_transpond_seven.setVisibility(View.GONE);
										iv_transpond_eight.setVisibility(View.GONE);
										iv_transpond_nine.setVisibility(View.GONE);
									}
								}else{
									iv_transpond_three.setVisibility(View.GONE);
									iv_transpond_four.setVisibility(View.GONE);
									iv_transpond_five.setVisibility(View.GONE);
									iv_transpond_six.setVisibility(View.GONE);
									iv_transpond_seven.setVisibility(View.GONE);
									iv_transpond_eight.setVisibility(View.GONE);
									iv_transpond_nine.setVisibility(View.GONE);
								}
							}else{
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
					}else{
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
				}else{
					// The original post carries a news item, so the news card shows that item's
					// title and first picture, with the launcher icon when there is no picture.
					ll_transpond.setVisibility(View.GONE);
					ll_informatoin.setVisibility(View.VISIBLE);
					tv_content.setText(workRingInfo.getWorkMatter());
					tv_information.setText(workRingInfo.getShareWork().getNews().getNewsTitle());
					if (workRingInfo.getShareWork().getNews().getNewsImg()!=null) {
						if (workRingInfo.getShareWork().getNews().getNewsImg().size()>0) {
							// News picture paths use a different base address from avatars and
							// post pictures.
							imageLoader.displayImage("http://203.0.113.10:16897/" +workRingInfo.getShareWork().getNews().getNewsImg().get(0).getPath(), iv_information, options);
						} else {
							iv_information.setImageResource(R.drawable.ic_launcher);
						}
					} else {
						iv_information.setImageResource(R.drawable.ic_launcher);
					}
				}
			}else{
				// The original was deleted: this post's own text stays, and the news card area
				// shows only the deleted notice with its picture hidden.
				tv_content.setText(workRingInfo.getWorkMatter());
				ll_transpond.setVisibility(View.GONE);
				ll_informatoin.setVisibility(View.VISIBLE);
				iv_information.setVisibility(View.GONE);
				tv_information.setText("抱歉！此动态已被作者删除！");
			}
		}else{
		
			ll_transpond.setVisibility(View.GONE);
			// A plain post with no linked news hides both the repost block and the news card, and
			// shows only its text.
			if (workRingInfo.getNewId().equals("0")) {
				ll_informatoin.setVisibility(View.GONE);
				
				tv_content.setText(workRingInfo.getWorkMatter());
			} else {
				ll_informatoin.setVisibility(View.VISIBLE);
				tv_content.setText(workRingInfo.getWorkMatter());
				tv_information.setText(workRingInfo.getNews().getNewsTitle());
				// A null picture list means "NewsImg" was empty when parsed, so the NewsRadioUrl
				// thumbnail is used in its place. A non-null but empty list falls back to the
				// launcher icon.
				if (workRingInfo.getNews().getNewsImg()!=null) {
					if (workRingInfo.getNews().getNewsImg().size()>0) {
						imageLoader.displayImage("http://203.0.113.10:16897/" +workRingInfo.getNews().getNewsImg().get(0).getPath(), iv_information, options);
					} else {
						iv_information.setImageResource(R.drawable.ic_launcher);
					}
				} else {
					imageLoader.displayImage(workRingInfo.getNews().getNewsRadioUrl(), iv_information, options);
				}
			}
		}
		
		// A long press copies the whole content text to the clipboard and shows a toast. Returning
		// false leaves the long press unconsumed.
		tv_content.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				 ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
				 cmb.setText(tv_content.getText());
				 ToastUtils.ToastLong(mContext, "已复制");
				return false;
			}
		});
		
		// WorkAddtime must be a numeric string of seconds; it is multiplied by 1000 because the
		// formatter takes milliseconds, so 1200 seconds becomes 1200000 ms.
		Long time = Long.parseLong(workRingInfo.getWorkAddtime());
		String timeText =TimeToolUtils.fromateTimeShowByRule(time*1000);
		tv_time.setHint(timeText);
		
		//是否可以删除，yes=删除，no=不显示
		if (workRingInfo.getWorkBindMemberId().equals(userInfo.getId())) {
			// The delete entry appears only when the author id equals the logged-in user's
			// getId().
			rl_delete.setVisibility(View.VISIBLE);
		} else {
			rl_delete.setVisibility(View.GONE);
		}
		// Fills the share count and the clickable list of sharer names; the whole share row is
		// hidden when nobody shared.
		setShareTextClick(tv_share_num, workRingInfo.getWorkShareNum(),tv_share_names,workRingInfo.getWorkShares(),ll_shareNames);
		
		// 是否是赞中的一员
		isPlayPraise();
		// 发表评论并刷新
		rl_submit.setOnClickListener(new View.OnClickListener() {

			// Replaces the listener set earlier for rl_submit, so pressing submit always comes
			// here, never to onClick.
			@Override
			public void onClick(View v) {
				// The text is trimmed, so input made only of spaces counts as empty and only shows
				// the "please enter a comment" toast.
				String comment = et_writeComment.getText().toString().trim();
				if (TextUtils.isEmpty(comment)) {
					Toast.makeText(SocialDetailActivity.this, "请输入评论", Toast.LENGTH_SHORT).show();
				} else {
					// submitComment reads the input before clearing it, so it must run before
					// anything else empties the field; the keyboard is closed afterwards.
					submitComment();
					// 隐藏键盘
					closeInputMethod();
				}

			}

		});
		
		// Applies the same slot rules as the repost block to this post's own pictures.
		if (workRingInfo!=null&&workRingInfo.getWorkMImgs().size() > 0) {
			int imNumb = workRingInfo.getWorkImgs().size();
			iv_one.setVisibility(View.VISIBLE);
			imageLoader.displayImage(workRingInfo.getWorkMImgs().get(0), iv_one, options);
			iv_one.setOnClickListener(new ImageListener(workRingInfo,0));
			
			LogUtils.e("imNumb--->>",String.valueOf(imNumb));
			if (imNumb==4) {
				iv_two.setVisibility(View.VISIBLE);
				imageLoader.displayImage(workRingInfo.getWorkMImgs().get(1), iv_two, options);
				iv_two.setOnClickListener(new ImageListener(workRingInfo,1));
				
				iv_four.setVisibility(View.VISIBLE);
				imageLoader.displayImage(workRingInfo.getWorkMImgs().get(2), iv_four, options);
				iv_four.setOnClickListener(new ImageListener(workRingInfo,2));
				
				iv_five.setVisibility(View.VISIBLE);
				imageLoader.displayImage(workRingInfo.getWorkMImgs().get(3), iv_five, options);
				iv_five.setOnClickListener(new ImageListener(workRingInfo,3));
			}else{
				if (imNumb>1) {
					iv_two.setVisibility(View.VISIBLE);
					imageLoader.displayImage(workRingInfo.getWorkMImgs().get(1), iv_two, options);
					iv_two.setOnClickListener(new ImageListener(workRingInfo,1));
					
					if (imNumb>2) {
						iv_three.setVisibility(View.VISIBLE);
						imageLoader.displayImage(workRingInfo.getWorkMImgs().get(2), iv_three, options);
						iv_three.setOnClickListener(new ImageListener(workRingInfo,2));
						
						if (imNumb>3) {
							iv_four.setVisibility(View.VISIBLE);
							imageLoader.displayImage(workRingInfo.getWorkMImgs().get(3), iv_four, options);
							iv_four.setOnClickListener(new ImageListener(workRingInfo,3));
							
							if (imNumb>4) {
								iv_five.setVisibility(View.VISIBLE);
								imageLoader.displayImage(workRingInfo.getWorkMImgs().get(4), iv_five, options);
								iv_five.setOnClickListener(new ImageListener(workRingInfo,4));
								
								if (imNumb>5) {
									iv_six.setVisibility(View.VISIBLE);
									imageLoader.displayImage(workRingInfo.getWorkMImgs().get(5), iv_six, options);
									iv_six.setOnClickListener(new ImageListener(workRingInfo,5));
									
									if (imNumb>6) {
										iv_seven.setVisibility(View.VISIBLE);
										imageLoader.displayImage(workRingInfo.getWorkMImgs().get(6), iv_seven, options);
										iv_seven.setOnClickListener(new ImageListener(workRingInfo,6));
										
										if (imNumb>7) {
											iv_eight.setVisibility(View.VISIBLE);
											imageLoader.displayImage(workRingInfo.getWorkMImgs().get(7), iv_eight, options);
											iv_eight.setOnClickListener(new ImageListener(workRingInfo,7));
											
											if (imNumb>8) {
												iv_nine.setVisibility(View.VISIBLE);
												imageLoader.displayImage(workRingInfo.getWorkMImgs().get(8), iv_nine, options);
												iv_nine.setOnClickListener(new ImageListener(workRingInfo,8));
											}else{
												iv_nine.setVisibility(View.GONE);
											}
										}else{
											iv_eight.setVisibility(View.GONE);
											iv_nine.setVisibility(View.GONE);
										}
									}else{
										iv_seven.setVisibility(View.GONE);
										iv_eight.setVisibility(View.GONE);
										iv_nine.setVisibility(View.GONE);
									}
								}else{
									iv_six.setVisibility(View.GONE);
									iv_seven.setVisibility(View.GONE);
									iv_eight.setVisibility(View.GONE);
									iv_nine.setVisibility(View.GONE);
								}
							}else{
								iv_five.setVisibility(View.GONE);
								iv_six.setVisibility(View.GONE);
								iv_seven.setVisibility(View.GONE);
								iv_eight.setVisibility(View.GONE);
								iv_nine.setVisibility(View.GONE);
							}
						}else{
							iv_four.setVisibility(View.GONE);
							iv_five.setVisibility(View.GONE);
							iv_six.setVisibility(View.GONE);
							iv_seven.setVisibility(View.GONE);
							iv_eight.setVisibility(View.GONE);
							iv_nine.setVisibility(View.GONE);
						}
					}else{
						iv_three.setVisibility(View.GONE);
						iv_four.setVisibility(View.GONE);
						iv_five.setVisibility(View.GONE);
						iv_six.setVisibility(View.GONE);
						iv_seven.setVisibility(View.GONE);
						iv_eight.setVisibility(View.GONE);
						iv_nine.setVisibility(View.GONE);
					}
				}else{
					iv_two.setVisibility(View.GONE);
					iv_three.setVisibility(View.GONE);
					iv_four.setVisibility(View.GONE);
					iv_five.setVisibility(View.GONE);
					iv_six.setVisibility(View.GONE);
					iv_seven.setVisibility(View.GONE);
					iv_eight.setVisibility(View.GONE);
					iv_nine.setVisibility(View.GONE);
				}
			}
		}else{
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
			
		
		// With discussions, the list and count show and the adapter refreshes; with none, the list
		// is hidden and the count turns INVISIBLE, keeping its space in the row.
		if (workRingInfo.getWorkDiscuss().size() > 0) {
			ll_discussContent.setVisibility(View.VISIBLE);
			lv_discuss.setVisibility(View.VISIBLE);
			discussAdapter.notifyDataSetChanged();
			tv_discuss_num.setVisibility(View.VISIBLE);
			tv_discuss_num.setHint(workRingInfo.getWorkDiscussNum());
		} else {
			ll_discussContent.setVisibility(View.GONE);
			lv_discuss.setVisibility(View.GONE);
			tv_discuss_num.setVisibility(View.INVISIBLE);
		}
		
		// A tapped praise avatar opens that member's profile, passing id, avatar and name in a
		// MemberInfoPass.
		gv_praise.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WorkPraiseInfo praiseInfo = (WorkPraiseInfo) parent.getAdapter().getItem(position);
				MemberInfoPass member = new MemberInfoPass();
				Intent i = new Intent(mContext, NewFriendDataActivity.class);
				member.setMemberId(praiseInfo.getMemberId());
				member.setMemberImg(praiseInfo.getMemberImg());
				member.setMemberName(praiseInfo.getMemberName());
				i.putExtra("member", member);
				startActivity(i);
			}
		});

		// Tapping another member's comment makes it the reply target: the hint changes to "reply:
		// name", the keyboard opens after 300 ms, and the member and discussion ids are stored for
		// submitComment. Tapping one's own comment does nothing.
		lv_discuss.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final WorkDiscussInfo dicuss = (WorkDiscussInfo) parent.getAdapter().getItem(position);
				if (!userInfo.getId().equals(dicuss.getWorkBindMemberId())) {
					et_writeComment.setHint("回复："+dicuss.getMemberName());
					KeyBoardUtils.showKeyBoardByTime(et_writeComment, 300);
					unMemberId = dicuss.getWorkBindMemberId();
					unMemberIds = dicuss.getWorkBindMemberId();
					unMemberName = dicuss.getMemberName();
					unDicussId = dicuss.getWorkDiscussId();
				}
			}
		});
		
		// Opens the profile of the reposted original's author with id, avatar, name, position and
		// badge flag.
		iv_transpond_head.setOnClickListener(new OnClickListener() {
			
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
		
		// A long press on one's own comment opens a dialog whose first item (index 0) deletes it;
		// comments by others get no dialog. Returning false leaves the long press unconsumed.
		lv_discuss.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				
				final WorkDiscussInfo discuss = (WorkDiscussInfo) parent.getAdapter().getItem(position);
				if (userInfo.getId().equals(discuss.getWorkBindMemberId())) {
					AlertDialog dlg = new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT).setItems(R.array.OperationDelWorkDiscussClick, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch(which){
							case 0:
								deleteComment(discuss);
								break;
							default:break;
							}
							
						}
					}).create();
					dlg.show();
				}
				return false;
			}
			
		});
	}

	/**
	 * 是否是赞中的一员
	 * */
	private void isPlayPraise() {
		// 是否是赞中的一员
		if (workRingInfo.getWorkPraise() != null) {
			// The icon is red when the logged-in user is already in the praise list and blue
			// otherwise; onClick uses the same test to choose between cancelGood and setGood.
			if (isPraise()) {
				iv_praise.setImageResource(R.drawable.icon_praise_red);
			} else {
				iv_praise.setImageResource(R.drawable.icon_praise_blue);
			}
			// The shown count is the list size, so a local add or remove changes it at once,
			// before the server replies.
			if (workRingInfo.getWorkPraise().size() > 0) {
				ll_praiseNames.setVisibility(View.VISIBLE);
				tv_praise_num.setVisibility(View.VISIBLE);
				gv_praise.setVisibility(View.VISIBLE);
				// This guards the case where the adapter was not created yet; initView normally
				// creates it before the first call.
				if (praiseAdapter == null) {
					praiseAdapter = new PraiseListAdapter(workRingInfo.getWorkPraise(),mContext);
					gv_praise.setAdapter(praiseAdapter);
				}
				praiseAdapter.notifyDataSetChanged();
				tv_praise_num.setHint(workRingInfo.getWorkPraise().size()+"");
			} else {
				// INVISIBLE keeps the count's space in the action row, while the grid and the
				// names row are removed with GONE.
				tv_praise_num.setVisibility(View.INVISIBLE);
				gv_praise.setVisibility(View.GONE);
				ll_praiseNames.setVisibility(View.GONE);
			}
		} else {
			tv_praise_num.setVisibility(View.INVISIBLE);
			gv_praise.setVisibility(View.GONE);
			ll_praiseNames.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断是不是赞的成员
	 */
	private boolean isPraise() {
		// Linear scan that stops at the first entry whose member id equals userInfo.getId(); an
		// empty list gives false.
		boolean result = false;
		for (int i = 0; i < workRingInfo.getWorkPraise().size(); i++) {
			if (workRingInfo.getWorkPraise().get(i).getMemberId()
					.equals(userInfo.getId())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Shows the sharer names as one line of comma-separated, clickable names, and sets the share
	 * count hint from shareNum.
	 */
	private void setShareTextClick(TextView tv_share_num,String shareNum, TextView mTextView, ArrayList<WorkShareInfo> data,LinearLayout ll_sharemembers) {
		if (data == null || data.size() == 0) {
			ll_sharemembers.setVisibility(View.GONE);
		} else {
			ll_sharemembers.setVisibility(View.VISIBLE);
		}
		if(data.size()==0){
			tv_share_num.setVisibility(View.INVISIBLE);
		}else{
			tv_share_num.setVisibility(View.VISIBLE);
			tv_share_num.setHint(shareNum);
		}
		// start tracks where the next name begins, so each span covers only the name and not its
		// comma. For "Li" (id 5) and then "Wang" (id 7), "Li," is appended with a span over 0 to
		// 2, start becomes 3, then "Wang" gets a span over 3 to 7.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		
		int start = 0;
		for (int i = 0; i < data.size(); i++) {
			// Entries with a null or "0" member id, or a null or "null" name, are skipped and get
			// no text.
			if (data.get(i).getMemberId() != null && (!data.get(i).getMemberId().equals("0")) && data.get(i).getMemberName() != null && !data.get(i).getMemberName().equals("null")) {
				// The last entry, or the only one, is appended without a trailing comma.
				if (i == data.size() - 1 || data.size() <= 1) {
					ssb.append(data.get(i).getMemberName());
					ssb.setSpan(new TextViewURLSpan(data.get(i)
							.getMemberName(), data.get(i)
							.getMemberId(), 0), start, data.get(i)
							.getMemberName().length() + start,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = ssb.length();
				} else {
					ssb.append((data.get(i).getMemberName() + ","));
					ssb.setSpan(new TextViewURLSpan(data.get(i)
							.getMemberName(), data.get(i).getMemberId(), 0),
							start, data.get(i).getMemberName().length() + start,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = ssb.length();
				}
			}
		}
		
		mTextView.setText(ssb);
		// LinkMovementMethod is what routes taps on the text to the ClickableSpan objects; without
		// it the names would not react.
		mTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
	}

	/**
	 * Run from the post delete dialog. It sends the user's getIdTemp and the post id, and on state
	 * "1" hides the keyboard and closes the screen; other results are only logged.
	 */
	private void showPhotoDialog(final String sID) {
		Map<String,String> map = new HashMap<>();
		map.put("MemberId", userInfo.getIdTemp());
		map.put("WorkId", sID);
		SocialApiTask task = new SocialApiTask(SocialDetailActivity.this, "https://api.app-backend.example/User/UserSet/DelRing", map);
		task.getData(new SocialApiTask.DataCallBack() {
			
			@Override
			public void onDataCallBack(JSONObject data) {
				if(data==null){
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
				}else{
					if (data.getString("state").equals("1")) {
						KeyBoardUtils.hidekeyBoardByTime(et_writeComment, 0);
						finish();
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
						
					} else {
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
					}
				}				
			}
		});
	}

	private void deleteComment(final WorkDiscussInfo discuss) {
		// Removes every discussion whose id matches the chosen one before any request is sent, so
		// the row disappears at once.
		for (int i = 0;i<workRingInfo.getWorkDiscuss().size();i++) {
			if (workRingInfo.getWorkDiscuss().get(i).getWorkDiscussId().equals(discuss.getWorkDiscussId())) {
				workRingInfo.getWorkDiscuss().remove(i);
			}
		}
		// 刷新讨论的adapter
		if (workRingInfo!=null&&workRingInfo.getWorkDiscuss().size() <= 0) {
			// An empty list hides the discussion area and makes the count INVISIBLE; otherwise the
			// adapter refreshes and the count shows the new size.
			ll_discussContent.setVisibility(View.GONE);
			lv_discuss.setVisibility(View.GONE);
			tv_discuss_num.setVisibility(View.INVISIBLE);
		} else {
			ll_discussContent.setVisibility(View.VISIBLE);
			lv_discuss.setVisibility(View.VISIBLE);
			discussAdapter.notifyDataSetChanged();
			tv_discuss_num.setVisibility(View.VISIBLE);
			tv_discuss_num.setHint(""+workRingInfo.getWorkDiscuss().size());
		}
		
		// The request carries the user's getIdTemp, the post id and the discussion id.
		Map<String,String> map = new HashMap<>();
		map.put("MemberId", userInfo.getIdTemp());
		map.put("WorkId", workRingInfo.getWorkId());
		map.put("WorkDiscussId", discuss.getWorkDiscussId());
		SocialApiTask task = new SocialApiTask(SocialDetailActivity.this, "https://api.app-backend.example/User/UserSet/DelRingDiscuss", map);
		task.getData(new SocialApiTask.DataCallBack() {
			
			@Override
			public void onDataCallBack(JSONObject data) {
				if(data==null){
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
				}else{
					if (data.getString("state").equals("1")) {
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
					} else {
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
						// On a failing state the discussion is added back at the end of the list,
						// not at its old position, and the views refresh.
						workRingInfo.getWorkDiscuss().add(discuss);
						// 刷新discuss的adapter
						if (workRingInfo == null&&workRingInfo.getWorkDiscuss().size() <= 0) {
							ll_discussContent.setVisibility(View.GONE);
							lv_discuss.setVisibility(View.GONE);
							tv_discuss_num.setVisibility(View.INVISIBLE);
						} else {
							// After adding back there is at least one entry, so the list and count
							// are shown.
							ll_discussContent.setVisibility(View.VISIBLE);
							lv_discuss.setVisibility(View.VISIBLE);
							discussAdapter.notifyDataSetChanged();
							tv_discuss_num.setVisibility(View.VISIBLE);
							tv_discuss_num.setHint(""+workRingInfo.getWorkDiscuss().size());
						}
					}
				}				
			}
		});		
	}
	
	/**
	 * 登陆用户给朋友圈点赞
	 * */
	public void setGood() {
		// Adds a praise entry for the current user before the request, then isPlayPraise turns the
		// icon red and updates the grid. The result of the request is only logged, so a failed
		// praise stays in the list.
		WorkPraiseInfo praiseInfo = new WorkPraiseInfo();
		praiseInfo.setMemberId(userInfo.getId());
		praiseInfo.setMemberImg(userInfo.getHeadImg());
		praiseInfo.setMemberName(userInfo.getName());
		workRingInfo.getWorkPraise().add(praiseInfo);
		isPlayPraise();
		Map<String,String> map = new HashMap<>();
		// The request keys differ in case from other requests ("memberId"); WorkBindUnMember
		// carries the post author's id.
		map.put("memberId", userInfo.getIdTemp());
		map.put("WorkBindId", workRingInfo.getWorkId());
		map.put("WorkBindUnMember", workRingInfo.getWorkBindMemberId());
		SocialApiTask task = new SocialApiTask(SocialDetailActivity.this, "https://api.app-backend.example/User/UserSet/WorkPraise", map);
		task.getData(new SocialApiTask.DataCallBack() {
			
			@Override
			public void onDataCallBack(JSONObject data) {
				if(data==null){
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
				}else{
					if (data.getString("state").equals("1")) {
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
					} else {
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
					}
				}				
			}
		});		
	}

	/**
	 * 删除自己的赞
	 * */
	public void cancelGood() {
		// Removes the current user's praise entries by object, then refreshes through
		// isPlayPraise. As with setGood, the server result is only logged, with no undo.
		for (int i = 0; i < workRingInfo.getWorkPraise().size(); i++) {
			if (workRingInfo.getWorkPraise().get(i).getMemberId().equals(userInfo.getId())) {
				workRingInfo.getWorkPraise().remove(workRingInfo.getWorkPraise().get(i));
			}
		}
		isPlayPraise();
		Map<String,String> map = new HashMap<>();
		map.put("memberId", userInfo.getIdTemp());
		map.put("WorkBindId", workRingInfo.getWorkId());
		SocialApiTask task = new SocialApiTask(SocialDetailActivity.this, "https://api.app-backend.example/User/UserSet/DelWorkPraise", map);
		task.getData(new SocialApiTask.DataCallBack() {
			
			@Override
			public void onDataCallBack(JSONObject data) {
				if(data==null){
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
				}else{
					if (data.getString("state").equals("1")) {
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
					} else {
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
					}
				}				
			}
		});		
	}

	/**
	 * 评论
	 * */
	private void submitComment() {

		// Builds the new comment from the logged-in user's profile and the current reply target.
		// It has no discussion id until the server returns one.
		String comment = et_writeComment.getText().toString().trim();

		final WorkDiscussInfo work = new WorkDiscussInfo();
		work.setMemberImg(userInfo.getHeadImg());
		work.setWorkBindMemberId(userInfo.getId());
		work.setMemberName(userInfo.getName());
		work.setMemberCompany(userInfo.getCompany());
		work.setMemberPostition(userInfo.getPosition());
		work.setMemberIsKa(userInfo.getIsKa());
		work.setWorkDiscussMatter(comment);
		work.setWorkBindUnMember(unMemberId);
		work.setToMemberName(unMemberName);
		// The comment is added to the shared list and the input is cleared and reset to the
		// default hint before the request goes out.
		workRingInfo.getWorkDiscuss().add(work);
		et_writeComment.setText("");
		et_writeComment.setHint("写评论");
		// 刷新discuss的adapter
		if (workRingInfo == null&&workRingInfo.getWorkDiscuss().size() <= 0) {
			ll_discussContent.setVisibility(View.GONE);
			lv_discuss.setVisibility(View.GONE);
			tv_discuss_num.setVisibility(View.INVISIBLE);
		} else {
			// After adding there is at least one entry, so the discussion area and count are shown
			// with the new size.
			ll_discussContent.setVisibility(View.VISIBLE);
			lv_discuss.setVisibility(View.VISIBLE);
			discussAdapter.notifyDataSetChanged();
			tv_discuss_num.setVisibility(View.VISIBLE);
			tv_discuss_num.setHint(""+workRingInfo.getWorkDiscuss().size());
		}		
		
		// WorkBindUnMember is the reply target or "0". WorkBindUnMemberId is that member, or the
		// post author when the comment button started a plain comment. In the initial state both
		// are "0", and WorkUnId is the discussion being answered.
		Map<String,String> map = new HashMap<>();
		map.put("WorkBindId", workRingInfo.getWorkId());
		map.put("WorkBindMemberId", userInfo.getIdTemp());
		map.put("WorkBindUnMember", unMemberId);
		map.put("WorkBindUnMemberId", unMemberIds);
		map.put("WorkUnId", unDicussId);
		map.put("WorkDiscussMatter", comment);	
		// The reply state is reset right after being copied into the request, so the next comment
		// starts as a plain one without waiting for the response.
		unMemberId = "0";
		unMemberIds = "0";
		unMemberName = "";
		unDicussId = "";
		SocialApiTask task = new SocialApiTask(mContext, "https://api.app-backend.example/User/UserSet/WorkDiscuss", map);
		task.getData(new SocialApiTask.DataCallBack() {
			
			@Override
			public void onDataCallBack(JSONObject data) {
				if(data==null){
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
				}else{
					if (data.getString("state").equals("1")) {
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
						// The server's "id" is stored on the local object; deleteComment matches
						// by this id, so the comment can be deleted only after it is set.
						work.setWorkDiscussId(data.getString("id"));
					} else {
						// On a failing state the optimistic comment is removed again by object and
						// the views refresh; a null response leaves it in place.
						workRingInfo.getWorkDiscuss().remove(work);
						// 刷新discuss的adapter
						if (workRingInfo != null&&workRingInfo.getWorkDiscuss().size() <= 0) {
							ll_discussContent.setVisibility(View.GONE);
							lv_discuss.setVisibility(View.GONE);
							tv_discuss_num.setVisibility(View.INVISIBLE);
						} else {
							ll_discussContent.setVisibility(View.VISIBLE);
							lv_discuss.setVisibility(View.VISIBLE);
							discussAdapter.notifyDataSetChanged();
							tv_discuss_num.setVisibility(View.VISIBLE);
							tv_discuss_num.setHint(""+workRingInfo.getWorkDiscuss().size());
						}
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
					}
				}				
			}
		});		
	}

	/**
	 * 打开软键盘
	 *
	 * @param editText
	 *            输入框
	 */
	public void openInputMethod(View editText) {
		// Shows the soft keyboard for the given view through the input method service.
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	/**
	 * 关闭软键盘
	 *
	 */
	public void closeInputMethod() {
		// Hides the keyboard for the currently focused view. Any exception, such as the null from
		// getCurrentFocus when nothing has focus, is swallowed.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_social_detail_back:
			// The keyboard is hidden before finishing so it does not stay open over the previous
			// screen.
			KeyBoardUtils.hidekeyBoardByTime(et_writeComment, 0);
			finish();
			break;
		case R.id.rl_social_detail_report:
			// The report menu offers two actions: report opens SocialReportActivity with the post
			// id, and shield blocks the author. Returning true marks the menu click as handled.
			PopupMenu popup = new PopupMenu(mContext, view);
			popup.getMenuInflater().inflate(R.menu.profession_item_menu, popup.getMenu());
			popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Intent intent = null;
					switch (item.getItemId()) {
					case R.id.profession_item_report:
						intent = new Intent(mContext,
								SocialReportActivity.class);
						intent.putExtra("workId", workRingInfo.getWorkId());
						startActivity(intent);
						break;
					case R.id.profession_item_shield:
						// Shielding oneself is refused with a toast; otherwise workShield sends
						// the request and closes the screen on success.
						if (workRingInfo.getWorkBindMemberId().equals(userInfo.getId())) {
							ToastUtils
									.ToastShort(mContext, "屏蔽你自己啊！！");
						} else {
							workShield(workRingInfo.getWorkBindMemberId());
						}
						break;
					default:break;
					}
					return true;
				}
			});
			popup.show();
			break;
			case R.id.iv_social_detail_head:
				// Opens the author's profile with id, avatar, name and position; unlike the other
				// profile links, the badge flag is not passed.
				Intent i = new Intent(mContext, NewFriendDataActivity.class);
				MemberInfoPass member = new MemberInfoPass();
				member.setMemberId(workRingInfo.getWorkBindMemberId());
				member.setMemberImg(workRingInfo.getMemberImg());
				member.setMemberName(workRingInfo.getMemberName());
				member.setMemberPosition(workRingInfo.getMemberPostition());
				i.putExtra("member", member);
				startActivity(i);
				break;
			case R.id.ll_social_detail_information:
				// For a repost the news card belongs to the original post, so the original's
				// WorkRingInfo is passed; otherwise this post's own model is passed.
				if (!workRingInfo.getShareId().equals("0")) {
					Intent intent = new Intent(mContext, SocialInformationMessageActivity.class);
					intent.putExtra("workRingInfo", workRingInfo.getShareWork());
					mContext.startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, SocialInformationMessageActivity.class);
					intent.putExtra("workRingInfo", workRingInfo);
					mContext.startActivity(intent);
				}
				break;
			case R.id.include_social_detail_share:
				new ImagesInformationItemUtils((Activity) mContext).getDialogWorkFromSocial(workRingInfo);
				break;
			case R.id.include_social_detail_comment:
				String text = et_writeComment.getText().toString().trim();
				if(!TextUtils.isEmpty(text)){
					
				}
				// The comment button sets up a plain comment: unMemberId "0", empty name and
				// discussion id, with unMemberIds set to the post author. The keyboard opens after
				// 100 ms.
				et_writeComment.setHint("写评论");
				KeyBoardUtils.showKeyBoardByTime(et_writeComment, 100);
				unMemberId = "0";
				unMemberIds = workRingInfo.getWorkBindMemberId();
				unMemberName = "";
				unDicussId = "";
				break;
			case R.id.include_social_detail_praise:
				// Praise toggles: if the user already praised, the praise is removed, otherwise it
				// is added.
				if (isPraise()) {
					cancelGood();
				} else {
					setGood();
				}
				break;
			case R.id.include_social_detail_delete:
				// The first item (index 0) of the dialog sends the post delete request through
				// showPhotoDialog; other items do nothing.
				AlertDialog dlg = new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT).setItems(R.array.OperationDelWorkClick, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(which){
						case 0:
							showPhotoDialog(workRingInfo.getWorkId());
							break;
						default:break;
						}
						
					}
				}).create();
				dlg.show();
				break;
		}
	}

	/**
	 * Renders discussion rows with author avatar, badge, name, company, position, content and an
	 * optional "reply to" prefix. Avatars and the prefix open member profiles.
	 */
	class DiscussListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private ArrayList<WorkDiscussInfo> workDiscusses;

		public DiscussListAdapter(Context context,
				ArrayList<WorkDiscussInfo> workDiscussList) {
			mContext = context;
			mLayoutInflater = LayoutInflater.from(mContext);
			// The given list is stored by reference, so changes made through workRingInfo appear
			// after notifyDataSetChanged. A null list is swapped for a private empty list that
			// later model changes do not reach.
			workDiscusses = workDiscussList == null ? new ArrayList<WorkDiscussInfo>()
					: workDiscussList;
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
			final WorkDiscussInfo workDiscuss = workDiscusses.get(position);
				
			// Each call inflates a new row and attaches a new holder; convertView is not reused.
			ViewHolder viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_social_detail_discuss, parent, false);
			viewHolder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_item_social_detail_discuss_head);
			viewHolder.iv_ka = (ImageView) convertView.findViewById(R.id.iv_item_social_detail_discuss_ka);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_social_detail_discuss_name);
			viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_item_social_detail_discuss_company);
			viewHolder.tv_post = (TextView) convertView.findViewById(R.id.tv_item_social_detail_discuss_post);
			viewHolder.tv_toMember = (TextView) convertView.findViewById(R.id.tv_item_social_detail_discuss_toMember);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_item_social_detail_discuss_content);
			
			convertView.setTag(viewHolder);
			viewHolder.tv_name.setText(workDiscuss.getMemberName());
			viewHolder.tv_company.setHint(workDiscuss.getMemberCompany());
			viewHolder.tv_post.setHint(workDiscuss.getMemberPostition());
			
			// A WorkBindUnMember of "0" marks a plain comment with no prefix. Otherwise the prefix
			// shows "reply" in black and the target name plus a colon in blue.
			if (workDiscuss.getWorkBindUnMember().equals("0")) {
				viewHolder.tv_toMember.setVisibility(View.GONE);
			}else{
				viewHolder.tv_toMember.setVisibility(View.VISIBLE);
				// The name is HTML-escaped before Html.fromHtml, so markup in a name shows as
				// text. String.valueOf turns a missing name into "null".
				viewHolder.tv_toMember.setText(Html.fromHtml("<font size=\"3\" color=\"black\">回复</font>"+"<font size=\"3\" color=\"#006dce\">"+ TextUtils.htmlEncode(String.valueOf(workDiscuss.getToMemberName()))+":</font>"));
			}
			// Tapping the prefix opens the replied-to member's profile with id and name only.
			viewHolder.tv_toMember.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MemberInfoPass member = new MemberInfoPass();
					member.setMemberId(workDiscuss.getWorkBindUnMember());
					member.setMemberName(workDiscuss.getToMemberName());
					Intent intent = new Intent(mContext, NewFriendDataActivity.class);
					intent.putExtra("member", member);
					mContext.startActivity(intent);
				}
			});
			viewHolder.tv_content.setText(workDiscuss.getWorkDiscussMatter());
			imageLoader.displayImage("http://img.app-backend.example/"+workDiscuss.getMemberImg(), viewHolder.iv_head,options);
			// IsKa "1" shows the badge and "0" hides it, following the same rule as the header.
			if (workDiscuss.getMemberIsKa().equals("0")) {
				viewHolder.iv_ka.setVisibility(View.GONE);
			} else if (workDiscuss.getMemberIsKa().equals("1")) {
				viewHolder.iv_ka.setVisibility(View.VISIBLE);
			}
			// Tapping a commenter's avatar opens that commenter's profile with id, avatar, name,
			// position and badge flag.
			viewHolder.iv_head.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MemberInfoPass member = new MemberInfoPass();
					member.setMemberId(workDiscuss.getWorkBindMemberId());
					member.setMemberImg(workDiscuss.getMemberImg());
					member.setMemberName(workDiscuss.getMemberName());
					member.setMemberPosition(workDiscuss.getMemberPostition());
					member.setIsKa(workDiscuss.getMemberIsKa());
					Intent intent = new Intent(mContext, NewFriendDataActivity.class);
					intent.putExtra("member", member);
					mContext.startActivity(intent);
				}
			});
			
			return convertView;
		}

		private class ViewHolder {
			CircleImageView iv_head;
			ImageView iv_ka;
			TextView tv_name;
			TextView tv_company;
			TextView tv_post;
			TextView tv_content;
			TextView tv_toMember;
		}
	}

	/**
	 * 点击图片，打开图片浏览页面
	 */
	class ImageListener implements View.OnClickListener {

		/**
		 * The post whose picture lists the viewer will show; for repost thumbnails this is the
		 * original post.
		 */
		WorkRingInfo work;
		/**
		 * Zero-based index of the tapped picture, passed as "position" so the viewer opens on it.
		 */
		int page;

		public ImageListener(WorkRingInfo workRingInfo, int page) {
			this.work = workRingInfo;
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			// Launches SocialImageCycleActivity with the "_M_Pic" list as "mImgs", the "_B_Pic"
			// list as "bImgs", and the start position.
			Intent intent = new Intent();
			intent.setClass(mContext, SocialImageCycleActivity.class);
			intent.putStringArrayListExtra("mImgs", work.getWorkMImgs());
			intent.putStringArrayListExtra("bImgs", work.getWorkBImgs());
			intent.putExtra("position", page);
			mContext.startActivity(intent);

		}

	}
	
	/**
	 * Clickable span for a sharer's name that opens the member's profile by id.
	 */
	private class TextViewURLSpan extends  ClickableSpan {
		private String userID;
		/**
		 * Only userID is kept; the nick and type arguments are not used.
		 */
		public TextViewURLSpan(String nick, String userID , int type) {
		        this.userID = userID;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
		        // Names are drawn in the app's blue colour without underline.
		        ds.setColor(mContext.getResources().getColor(R.color.blue));
		        ds.setUnderlineText(false);
		}
		@Override
		public void onClick(final View widget) {
			// On tap the text view's highlight turns dark grey and goes back to transparent one
			// second later through a Handler, giving brief visual feedback.
			if (widget instanceof TextView) {
		            ((TextView) widget).setHighlightColor(mContext.getResources().getColor(android.R.color.darker_gray));
		            new Handler().postDelayed(new Runnable() {
		                @Override
		                public void run() {
		                    ((TextView) widget).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
		                }
		            }, 1000);
		        }
			// The profile is opened with only the member id set.
			MemberInfoPass member = new MemberInfoPass();
			member.setMemberId(userID);
			mContext.startActivity(new Intent(mContext, NewFriendDataActivity.class).putExtra("member", member));
		}
	}

	/**
	 * 屏蔽该用户
	 * */
	private void workShield(String workBindMemberId) {
		// Sends a shield request naming the current user (getIdTemp) and the author to shield. The
		// author id goes through EncryotDecryptUtils.getEncrypt with a fixed key string before
		// sending.
		Map<String,String> map = new HashMap<>();
		map.put("ShieldBindUnMemberId", EncryotDecryptUtils.getEncrypt("YOUR_AES_KEY_HERE", workBindMemberId));
		map.put("ShieldBindMemberId", userInfo.getIdTemp());
		SocialApiTask task = new SocialApiTask(SocialDetailActivity.this,"https://api.app-backend.example/User/UserSet/MemberShield", map);
		task.getData(new SocialApiTask.DataCallBack() {
			
			@Override
			public void onDataCallBack(JSONObject data) {
				if(data==null){
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
				}else{
					// On state "1" the keyboard is hidden and the screen closes, since the post's
					// author is now shielded; other results are only logged.
					if (data.getString("state").equals("1")) {
						KeyBoardUtils.hidekeyBoardByTime(et_writeComment, 0);
						finish();
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
					} else {
						LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
					}
				}				
			}
		});
	}


}
