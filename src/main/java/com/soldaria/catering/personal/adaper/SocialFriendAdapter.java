/*
 * Turns a list of fastjson row objects, one per feed post, into list rows. getView rebuilds a
 * WorkRingInfo from the row on each call, with an optional forwarded post or news card, a grid of
 * up to nine thumbnails, and praise, share and comment lists. Praise, comment and delete actions
 * first change the shared rows in place, then send a SocialApiTask request, and the comment
 * callbacks undo the local change when the reply state is not "1". The four reply-target fields
 * are set by the comment button or a tap on a comment, and submitComment reads and resets them.
 * The context must be an Activity whose layout holds the comment bar.
 */
package com.soldaria.catering.personal.adaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldaria.catering.R;
import com.soldaria.catering.bean.IndexNewsListInfo;
import com.soldaria.catering.bean.NewsImgInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.WorkDiscussInfo;
import com.soldaria.catering.bean.WorkPraiseInfo;
import com.soldaria.catering.bean.WorkRingInfo;
import com.soldaria.catering.bean.WorkShareInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.personal.activity.SocialApiTask;
import com.soldaria.catering.personal.activity.SocialImageCycleActivity;
import com.soldaria.catering.personal.activity.SocialInformationMessageActivity;
import com.soldaria.catering.personal.activity.SocialTranspondDetailActivity;
import com.soldaria.catering.temp.CollapsibleTextView;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.utils.ImagesInformationItemUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.TimeToolUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over the caller's list. Row content is read from the row's JSON on each bind, so edits
 * made to that JSON by the praise and comment code show after the next bind or an explicit
 * re-render.
 */
public class SocialFriendAdapter extends BaseAdapter{
	/**
	 * Comment input bar in the hosting activity, shared by every row. showCommentEditText looks it
	 * up again each time it opens the bar, so it does not depend on the constructor's lookup
	 * finding anything.
	 */
	public LinearLayout ll_edittext;	
	
	private Context mContext;
	/**
	 * The same list object the caller passed in. getView, showPhotoDialog and the comment and
	 * praise methods remove rows or edit nested arrays in it directly, so the caller sees those
	 * edits.
	 */
	private List<JSONObject> users; 
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * The local user, filled once in the constructor. getId is compared with member ids to find
	 * the user's own posts, praises and comments, while getIdTemp is what the requests send as the
	 * member id.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	
	/**
	 * Member being replied to; "0" means a plain comment on the post. It is copied into a new
	 * comment as WorkBindUnMember, sent under the same name, and chooses the input hint.
	 */
	private String unMemberId;
	/**
	 * Sent as WorkBindUnMemberId. It holds the post author for a plain comment started from the
	 * comment button, or the author of the tapped comment for a reply.
	 */
	private String unMemberIds;
	/**
	 * Display name of the reply target. It is used in the input hint and stored as UnMemberName on
	 * the local comment entry.
	 */
	private String unMemberName;
	/**
	 * Id of the comment being replied to, sent as WorkUnId; it is empty for a plain comment.
	 */
	private String unDicussId;
	
	
	
	/**
	 * Casts the context to Activity here and in several handlers, so any other Context type throws
	 * ClassCastException.
	 */
	public SocialFriendAdapter(Context context, List<JSONObject> jsonArray) {
		super();
		mContext = context;
		users = jsonArray;
		UserManager mUserManager = new UserManager();
		// userInfo is loaded only here, so a change to the stored user is seen only by a new
		// adapter.
		mUserManager.readData(userInfo);
		
		// Starts in the plain-comment state, which matches what submitComment resets to after each
		// send.
		unMemberId = "0";
		unMemberIds = "0";
		unMemberName = "";
		unDicussId = "";
		
		ll_edittext = (LinearLayout) ((Activity) mContext).findViewById(R.id.ll_social_friend_discuss_submit);
		
		// RGB_565 uses two bytes per pixel instead of four, and IN_SAMPLE_INT decodes with an
		// integer subsampling factor. The same placeholder shows while an image loads and when it
		// fails, and results are kept in both memory and disk caches. Every displayImage call in
		// this class uses these options.
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType( ImageScaleType.IN_SAMPLE_INT )
		.showImageOnLoading(R.drawable.default_square)
		.showImageOnFail(R.drawable.default_square)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
	}
	
	@Override
	public int getCount() {
		// Tracks the live list, so the count drops as soon as getView or showPhotoDialog removes a
		// row.
		return users.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so the ids of all later rows shift by one when a row is
		// removed.
		return position;
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new object for each call. The click listeners below capture it, so each listener acts
		// on the data of this bind and not on later binds of the same view.
		WorkRingInfo work = new WorkRingInfo();
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with the parent and attachToRoot false gives the view the parent's layout
			// params without adding it. The lookups run once here and are cached in the holder,
			// which is stored as the tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_social_friend, parent, false);
			holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_item_social_friend_head);
			holder.iv_isKa = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_ka);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_social_friend_name);
			holder.tv_position = (TextView) convertView.findViewById(R.id.tv_item_social_friend_post);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_item_social_friend_company);
			holder.tv_content = (CollapsibleTextView) convertView.findViewById(R.id.tv_item_social_friend_content);
			
			holder.ll_transpond = (LinearLayout) convertView.findViewById(R.id.include_item_social_friend_transpond);
			holder.iv_transpond_head = (CircleImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_head);
			holder.iv_transpond_ka = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_ka);
			holder.tv_transpond_name = (TextView) convertView.findViewById(R.id.tv_item_social_friend_transpond_name);
			holder.tv_transpond_position = (TextView) convertView.findViewById(R.id.tv_item_social_friend_transpond_post);
			holder.tv_transpond_company = (TextView) convertView.findViewById(R.id.tv_item_social_friend_transpond_company);
			holder.tv_transpond_content = (CollapsibleTextView) convertView.findViewById(R.id.tv_item_social_friend_transpond_content);
			
			holder.iv_transpond_information = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_information);
			holder.tv_transpond_information = (TextView) convertView.findViewById(R.id.tv_item_social_friend_transpond_information);
			
			holder.iv_transpond_one = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_one);
			holder.iv_transpond_two = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_two);
			holder.iv_transpond_three = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_three);
			holder.iv_transpond_four = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_four);
			holder.iv_transpond_five = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_five);
			holder.iv_transpond_six = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_six);
			holder.iv_transpond_seven = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_seven);
			holder.iv_transpond_eight = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_eight);
			holder.iv_transpond_nine = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_transpond_nine);
			
			holder.iv_one = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_one);
			holder.iv_two = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_two);
			holder.iv_three = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_three);
			holder.iv_four = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_four);
			holder.iv_five = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_five);
			holder.iv_six = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_six);
			holder.iv_seven = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_seven);
			holder.iv_eight = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_eight);
			holder.iv_nine = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_nine);
			
			
			
			holder.rl_praise = (RelativeLayout) convertView.findViewById(R.id.include_item_social_friend_praise);
			holder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_profession_praise);
			holder.tv_praise_num = (TextView) convertView.findViewById(R.id.tv_profession_praise);
			holder.tv_discuss_num = (TextView) convertView.findViewById(R.id.tv_profession_comment);
			
			holder.rl_share = (RelativeLayout) convertView.findViewById(R.id.include_item_social_friend_share);
			holder.rl_delete = (RelativeLayout) convertView.findViewById(R.id.include_item_social_friend_delete);
			holder.rl_comment = (RelativeLayout) convertView.findViewById(R.id.include_item_social_friend_comment);
			
			holder.ll_shareNames = (LinearLayout) convertView.findViewById(R.id.ll_item_social_friend_share);
			holder.tv_share_num = (TextView) convertView.findViewById(R.id.tv_profession_share);
			holder.tv_share_names = (TextView) convertView.findViewById(R.id.tv_item_social_friend_share_names);
			
			holder.tv_praise_names = (TextView) convertView.findViewById(R.id.tv_item_social_friend_praise_names);
			holder.ll_praiseNames = (LinearLayout) convertView.findViewById(R.id.ll_item_social_friend_praise);
			
			holder.ll_discussContent = (LinearLayout) convertView.findViewById(R.id.ll_item_social_friend_discuss);
			// Hidden until setDicussTextClick shows it for a row with at least one comment.
			holder.ll_discussContent.setVisibility(View.GONE);
			holder.tv_discusses = (TextView) convertView.findViewById(R.id.tv_item_social_friend_discusses);

			holder.ll_informatoin = (LinearLayout) convertView.findViewById(R.id.ll_item_social_friend_information);
			holder.tv_information = (TextView) convertView.findViewById(R.id.tv_item_social_friend_information);
			holder.iv_information = (ImageView) convertView.findViewById(R.id.iv_item_social_friend_information);
			
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_social_friend_time);
			
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final JSONObject j = users.get(position);
		
		// An empty or null row is removed and the list is refreshed. Binding stops here for this
		// call.
		if(j == null || j.size() == 0){
			users.remove(position);
			SocialFriendAdapter.this.notifyDataSetChanged();
			return convertView;
		}
		// Every JSON read in this block is inside one try. A missing array or a null id string
		// throws, the catch only prints the trace, and binding then goes on with whatever fields
		// were set before the throw.
		try {
			// Logs the whole row before parsing.
			LogUtils.e("SocialDiailShare","--->"+j.toJSONString());
			
			// fastjson's getString returns null for an absent key.
			work.setWorkId(j.getString("WorkId"));
			work.setWorkMatter(j.getString("WorkMatter"));
			work.setWorkAddtime(j.getString("WorkAddtime"));
			work.setShareId(j.getString("ShareId"));			
			
			LogUtils.e("SocialDiailShare","ShareId--->"+work.getShareId());
			// "0" marks an original post. Any other ShareId means the row forwards another post,
			// whose data comes from the first element of ShareResult.
			if(!j.getString("ShareId").equals("0")){
				WorkRingInfo shareWork = new WorkRingInfo();
				JSONArray shareArray = j.getJSONArray("ShareResult");
				// An empty ShareResult means the forwarded post is gone. The WorkId sentinel
				// "-10000" set in the else branch is what the binding checks to show the deleted
				// notice.
				if(shareArray.size() > 0){
					
					JSONObject shareJson = shareArray.getJSONObject(0);
					
					shareWork.setWorkId(shareJson.getString("WorkId"));
					shareWork.setWorkMatter(shareJson.getString("WorkMatter"));
					shareWork.setWorkAddtime(shareJson.getString("WorkAddtime"));
					shareWork.setShareId(shareJson.getString("ShareId"));
					JSONArray imgList;
					
					shareWork.setNewId(shareJson.getString("NewsId"));
					// Inside a forward, a NewsId other than "0" marks a forwarded news item. Its
					// title and first image feed the news card, and the transpond block stays
					// hidden.
					if(!shareJson.getString("NewsId").equals("0")){
						IndexNewsListInfo info = new IndexNewsListInfo();
						JSONObject jsonInfo = shareJson.getJSONObject("News");
						info.setNewsId(jsonInfo.getString("NewsId"));
						info.setNewsTitle(jsonInfo.getString("NewsTitle"));
						//NewsImg
						ArrayList<NewsImgInfo> infoImgs = new ArrayList<>();
						imgList = jsonInfo.getJSONArray("NewsImg");
						// Only the first news image is kept, and only when NewsImg is non-empty.
						if(imgList.size()>0){
							JSONObject infoImg = imgList.getJSONObject(0);
							NewsImgInfo imgInfo = new NewsImgInfo();
							imgInfo.setPath(infoImg.getString("path"));
							infoImgs.add(imgInfo);
						}
						
						info.setNewsImg(infoImgs);
						
						shareWork.setNews(info);
					}
					// _M_Pic and _B_Pic are read only when WorkImg is non-empty. _M_Pic feeds the
					// thumbnails and both lists go to the image viewer. A forward with no WorkImg
					// never calls those two setters.
					imgList = shareJson.getJSONArray("WorkImg");
					ArrayList<String> imgs = new ArrayList<String>();
					for(int k = 0; k < imgList.size();k++){
						String img = imgList.getString(k);
						imgs.add(img);
					}
					if(imgList.size()>0){
						imgList = shareJson.getJSONArray("_M_Pic");
						ArrayList<String> mImgs = new ArrayList<String>();
						for(int k = 0; k < imgList.size();k++){
							String img = imgList.getString(k);
							mImgs.add(img);
						}
						shareWork.setWorkMImgs(mImgs);
						
						imgList = shareJson.getJSONArray("_B_Pic");
						ArrayList<String> bImgs = new ArrayList<String>();
						for(int k = 0; k < imgList.size();k++){
							String img = imgList.getString(k);
							bImgs.add(img);
						}
						shareWork.setWorkBImgs(bImgs);
					}
					shareWork.setWorkImgs(imgs);
					
					// Remaining forwarded-post fields. WorkBindMemberId is the forwarded author's
					// id, which the forwarded avatar click opens.
					shareWork.setWorkRadio(shareJson.getString("WorkRadio"));
					shareWork.setWorkBindMemberId(shareJson.getString("WorkBindMemberId"));
					JSONArray jsonWorkPraiseArray = shareJson.getJSONArray("WorkPraise");
					ArrayList<WorkPraiseInfo> workPraises = new ArrayList<WorkPraiseInfo>();
					for(int k = 0; k < jsonWorkPraiseArray.size();k++){
						JSONObject jsonPraise = jsonWorkPraiseArray.getJSONObject(k);
						WorkPraiseInfo praise = new WorkPraiseInfo();
						praise.setMemberId(jsonPraise.getString("MemberId"));
						praise.setMemberName(jsonPraise.getString("MemberName"));
						praise.setMemberImg(jsonPraise.getString("MemberImg"));
						workPraises.add(praise);
					}
					shareWork.setWorkPraise(workPraises);
					// The server's praise count is stored, but the row shows the size of the
					// praise list instead.
					shareWork.setWorkPraiseNum(shareJson.getString("WorkPraiseNum"));
					JSONObject userData = shareJson.getJSONObject("UserData");
					shareWork.setMemberImg(userData.getString("MemberImg"));
					shareWork.setMemberName(userData.getString("MemberName"));
					shareWork.setMemberPostition(userData.getString("MemberPostition"));
					shareWork.setMemberCompany(userData.getString("MemberCompany"));
					shareWork.setMemberIsKa(userData.getString("IsKa"));
				} else {
					// Only the WorkId of shareWork is set on this path, and the binding reads only
					// that WorkId before showing the deleted notice.
					shareWork.setWorkId("-10000");
				}
				
				// Set only for forwards; for an original post this method never calls
				// setShareWork.
				work.setShareWork(shareWork);
				LogUtils.e("SocialDiailShare","shareWork--->"+shareWork.toString());
			}
			
			work.setNewId(j.getString("NewsId"));
			// NewsId "0" means the post carries no news link.
			if(!j.getString("NewsId").equals("0")){
				IndexNewsListInfo info = new IndexNewsListInfo();
				JSONObject jsonInfo = j.getJSONObject("News");
				info.setNewsId(jsonInfo.getString("NewsId"));
				info.setNewsTitle(jsonInfo.getString("NewsTitle"));
				//NewsImg
				ArrayList<NewsImgInfo> infoImgs = new ArrayList<>();
				JSONArray imgList = jsonInfo.getJSONArray("NewsImg");
				// setNewsImg is called only when NewsImg has entries, unlike the forwarded branch.
				// When it is not called, the getter keeps its initial value, and the binding below
				// tests for null to fall back to the NewsRadioUrl image.
				if(imgList.size()>0){
					JSONObject infoImg = imgList.getJSONObject(0);
					NewsImgInfo imgInfo = new NewsImgInfo();
					imgInfo.setPath(infoImg.getString("path"));
					infoImgs.add(imgInfo);
					
					info.setNewsImg(infoImgs);
				}
				
				
				// A fixed suffix is appended to NewsRadioUrl. The result is displayed only in the
				// branch where the news item's getNewsImg returns null.
				info.setNewsRadioUrl(jsonInfo.getString("NewsRadioUrl")+".png?imageView2/1/w/100/h/100/format/png/interlace/1/q/20");
				info.setNewsPicState(jsonInfo.getString("NewsPicState"));
				work.setNews(info);
			}

			
			// The post's own images. WorkImgs is set even when the list is empty, and its size
			// (not that of _M_Pic) decides how many grid slots are used.
			JSONArray imgList = j.getJSONArray("WorkImg");
			ArrayList<String> imgs = new ArrayList<String>();
			for(int k = 0; k < imgList.size();k++){
				String img = imgList.getString(k);
				imgs.add(img);
			}
            work.setWorkImgs(imgs);
            if(imgList.size()>0){
                imgList = j.getJSONArray("_M_Pic");
                ArrayList<String> mImgs = new ArrayList<String>();
                for(int k = 0; k < imgList.size();k++){
                    String img = imgList.getString(k);
                    mImgs.add(img);
                }
                work.setWorkMImgs(mImgs);

                imgList = j.getJSONArray("_B_Pic");
                ArrayList<String> bImgs = new ArrayList<String>();
                for(int k = 0; k < imgList.size();k++){
                    String img = imgList.getString(k);
                    bImgs.add(img);
                }
                work.setWorkBImgs(bImgs);
            }

			// WorkBindMemberId is the post author's id. It decides whether the delete button
			// shows, and the avatar click opens that profile.
			work.setWorkRadio(j.getString("WorkRadio"));
			work.setWorkBindMemberId(j.getString("WorkBindMemberId"));
			JSONArray jsonWorkPraiseArray = j.getJSONArray("WorkPraise");
			ArrayList<WorkPraiseInfo> workPraises = new ArrayList<WorkPraiseInfo>();
			for(int k = 0; k < jsonWorkPraiseArray.size();k++){
				JSONObject jsonPraise = jsonWorkPraiseArray.getJSONObject(k);
				WorkPraiseInfo praise = new WorkPraiseInfo();
				praise.setMemberId(jsonPraise.getString("MemberId"));
				praise.setMemberName(jsonPraise.getString("MemberName"));
				praise.setMemberImg(jsonPraise.getString("MemberImg"));
				workPraises.add(praise);
			}
			work.setWorkPraise(workPraises);
			work.setWorkPraiseNum(j.getString("WorkPraiseNum"));
			JSONObject userData = j.getJSONObject("UserData");
			work.setMemberImg(userData.getString("MemberImg"));
			work.setMemberName(userData.getString("MemberName"));
			work.setMemberPostition(userData.getString("MemberPostition"));
			work.setMemberCompany(userData.getString("MemberCompany"));
			work.setMemberIsKa(userData.getString("IsKa"));

            // Parsed here only to fill WorkDiscuss and its count. The comment text itself is
            // rendered by setDicussTextClick straight from the row JSON.
            JSONArray jsonWorkDicussArray = j.getJSONArray("discuss");
            ArrayList<WorkDiscussInfo> workDiscusses = new ArrayList<WorkDiscussInfo>();
            for(int i = 0; i < jsonWorkDicussArray.size();i++){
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
            	// UnMemberName is read only for replies, where WorkBindUnMember holds the id of
            	// the member replied to.
            	if(!discuss.getWorkBindUnMember().equals("0"))
            		discuss.setToMemberName(jsonDiscuss.getString("UnMemberName"));
            	workDiscusses.add(discuss);
            }
            work.setWorkDiscuss(workDiscusses);
            // The count is the list length as a string; for example, three entries give "3".
            work.setWorkDiscussNum(work.getWorkDiscuss().size()+"");
            
            work.setWorkShareNum(j.getString("ShareNum"));
            // Sharer names come from the UserId array, which is read only when ShareNum is not
            // "0".
            if(!j.getString("ShareNum").equals("0")){
            	JSONArray jsonWorkShareArray = j.getJSONArray("UserId");
            	ArrayList<WorkShareInfo> workShareInfos = new ArrayList<WorkShareInfo>();
            	for(int k = 0; k < jsonWorkShareArray.size();k++){
            		JSONObject jsonShare = jsonWorkShareArray.getJSONObject(k);
            		WorkShareInfo share = new WorkShareInfo();
            		share.setMemberId(jsonShare.getString("MemberId"));
            		share.setMemberName(jsonShare.getString("MemberName"));
            		workShareInfos.add(share);
            	}
            	work.setWorkShares(workShareInfos);

            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Binding starts here and runs even if parsing above stopped early.
		holder.tv_name.setText(work.getMemberName());
		// Position and company are set as the hint, not the text. An empty value or a single space
		// falls back to the string resource.
		if (!work.getMemberPostition().isEmpty()
				&& !work.getMemberPostition().equals(" "))
			holder.tv_position.setHint(work.getMemberPostition());
		else
			holder.tv_position.setHint(R.string.me_no_postition);
		if (!work.getMemberCompany().isEmpty()
				&& !work.getMemberCompany().equals(" "))
			holder.tv_company.setHint(work.getMemberCompany());
		else
			holder.tv_company.setHint(R.string.me_no_company);
		// The avatar path from UserData is relative and gets a fixed host prefix. News images
		// below use a different prefix.
		imageLoader.displayImage(
				"http://api.interface.catering.example/" + work.getMemberImg(), holder.iv_head,
				options);
		// Only "0" and "1" change the badge. Any other value leaves whatever visibility a recycled
		// view had.
		if (work.getMemberIsKa().equals("0"))
			holder.iv_isKa.setVisibility(View.GONE);
		else if (work.getMemberIsKa().equals("1"))
			holder.iv_isKa.setVisibility(View.VISIBLE);
		String s = work.getWorkMatter().toString();
		holder.tv_content.setDesc(s, holder.tv_content,TextView.BufferType.NORMAL);
		// Four layouts follow. A forwarded post shows the transpond block. A forwarded news item,
		// or an original post with news, shows the news card. A forward whose source is gone shows
		// the card with only the deleted notice. An original post without news shows neither.
		if(!work.getShareId().equals("0")){
			if(!work.getShareWork().getWorkId().equals("-10000")){
				if(work.getShareWork().getNewId().equals("0")){
					holder.ll_transpond.setVisibility(View.VISIBLE);
					holder.tv_transpond_name.setText("@"+work.getShareWork().getMemberName());
					
					String sharePostition = work.getShareWork().getMemberPostition();
					String shareCompany = work.getShareWork().getMemberCompany();
					
					
					if (!sharePostition.isEmpty()
							&& !sharePostition.equals(" "))
						holder.tv_transpond_position.setHint(sharePostition);
					else
						holder.tv_transpond_position.setHint(R.string.me_no_postition);
					if (!shareCompany.isEmpty()
							&& !shareCompany.equals(" "))
						holder.tv_transpond_company.setHint(shareCompany);
					else
						holder.tv_transpond_company.setHint(R.string.me_no_company);

					String tra = work.getShareWork().getWorkMatter().toString();
					holder.tv_transpond_content.setDesc(tra, holder.tv_transpond_content,TextView.BufferType.NORMAL);
					
					imageLoader.displayImage(
							"http://api.interface.catering.example/"
							+ work.getShareWork().getMemberImg(), holder.iv_transpond_head,
							options);
					if (work.getShareWork().getMemberIsKa().equals("0"))
						holder.iv_transpond_ka.setVisibility(View.GONE);
					else if (work.getShareWork().getMemberIsKa().equals("1"))
						holder.iv_transpond_ka.setVisibility(View.VISIBLE);
					
					
					holder.ll_informatoin.setVisibility(View.GONE);
					
					// Forwarded thumbnails. imNumb comes from WorkImgs, while the images are
					// fetched from WorkMImgs by index 0 to imNumb-1, so _M_Pic must hold at least
					// as many entries as WorkImg.
					if(work.getShareWork()!= null&&work.getShareWork().getWorkMImgs().size() > 0 ){
						int imNumb = work.getShareWork().getWorkImgs().size();
						holder.iv_transpond_one.setVisibility(View.VISIBLE);
						imageLoader.displayImage(work.getShareWork()
								.getWorkMImgs().get(0), holder.iv_transpond_one,
								options);
						// Each slot's listener opens the viewer at the index of the image that
						// slot shows.
						holder.iv_transpond_one.setOnClickListener(new ImageListener(work.getShareWork(),0));


						LogUtils.e("imNumb--->>",String.valueOf(imNumb));
						// Exactly four images go into slots 1, 2, 4 and 5, which forms a 2x2 block
						// that skips slot 3. Slot 3 and slots 6 to 9 are hidden in this branch.
						if(imNumb == 4){
							holder.iv_transpond_two.setVisibility(View.VISIBLE);
							imageLoader.displayImage(work.getShareWork()
									.getWorkMImgs().get(1), holder.iv_transpond_two,
									options);
							holder.iv_transpond_two.setOnClickListener(new ImageListener(work.getShareWork(),1));

							holder.iv_transpond_four.setVisibility(View.VISIBLE);
							imageLoader.displayImage(work.getShareWork()
									.getWorkMImgs().get(2), holder.iv_transpond_four,
									options);
							holder.iv_transpond_four.setOnClickListener(new ImageListener(work.getShareWork(),2));

							holder.iv_transpond_five.setVisibility(View.VISIBLE);
							imageLoader.displayImage(work.getShareWork()
									.getWorkMImgs().get(3), holder.iv_transpond_five,
									options);
							holder.iv_transpond_five.setOnClickListener(new ImageListener(work.getShareWork(),3));
							holder.iv_transpond_three.setVisibility(View.GONE);
							holder.iv_transpond_six.setVisibility(View.GONE);
							holder.iv_transpond_seven.setVisibility(View.GONE);
							holder.iv_transpond_eight.setVisibility(View.GONE);
							holder.iv_transpond_nine.setVisibility(View.GONE);
						}else if(imNumb > 1){
							holder.iv_transpond_two.setVisibility(View.VISIBLE);
							imageLoader.displayImage(work.getShareWork()
									.getWorkMImgs().get(1), holder.iv_transpond_two,
									options);
							holder.iv_transpond_two.setOnClickListener(new ImageListener(work.getShareWork(),1));

							if(imNumb > 2){
								holder.iv_transpond_three.setVisibility(View.VISIBLE);
								imageLoader.displayImage(work.getShareWork()
										.getWorkMImgs().get(2), holder.iv_transpond_three,
										options);
								holder.iv_transpond_three.setOnClickListener(new ImageListener(work.getShareWork(),2));

								if(imNumb > 3){
									holder.iv_transpond_four.setVisibility(View.VISIBLE);
									imageLoader.displayImage(work.getShareWork()
											.getWorkMImgs().get(3), holder.iv_transpond_four,
											options);
									holder.iv_transpond_four.setOnClickListener(new ImageListener(work.getShareWork(),3));

									if(imNumb > 4){
										holder.iv_transpond_five.setVisibility(View.VISIBLE);
										imageLoader.displayImage(work.getShareWork()
												.getWorkMImgs().get(4), holder.iv_transpond_five,
												options);
										holder.iv_transpond_five.setOnClickListener(new ImageListener(work.getShareWork(),4));

										if(imNumb > 5){
											holder.iv_transpond_six.setVisibility(View.VISIBLE);
											imageLoader.displayImage(work.getShareWork()
													.getWorkMImgs().get(5), holder.iv_transpond_six,
													options);
											holder.iv_transpond_six.setOnClickListener(new ImageListener(work.getShareWork(),5));

											if(imNumb > 6){
												holder.iv_transpond_seven.setVisibility(View.VISIBLE);
												imageLoader.displayImage(work.getShareWork()
														.getWorkMImgs().get(6), holder.iv_transpond_seven,
														options);
												holder.iv_transpond_seven.setOnClickListener(new ImageListener(work.getShareWork(),6));

												if(imNumb > 7){
													holder.iv_transpond_eight.setVisibility(View.VISIBLE);
													imageLoader.displayImage(work.getShareWork()
															.getWorkMImgs().get(7), holder.iv_transpond_eight,
															options);
													holder.iv_transpond_eight.setOnClickListener(new ImageListener(work.getShareWork(),7));

													if(imNumb > 8){
														holder.iv_transpond_nine.setVisibility(View.VISIBLE);
														imageLoader.displayImage(work.getShareWork()
																.getWorkMImgs().get(8), holder.iv_transpond_nine,
																options);
														holder.iv_transpond_nine.setOnClickListener(new ImageListener(work.getShareWork(),8));
													}else{
														holder.iv_transpond_nine.setVisibility(View.GONE);
													}
												}else{
													holder.iv_transpond_eight.setVisibility(View.GONE);
													holder.iv_transpond_nine.setVisibility(View.GONE);
												}
											}else{
												holder.iv_transpond_seven.setVisibility(View.GONE);
												holder.iv_transpond_eight.setVisibility(View.GONE);
												holder.iv_transpond_nine.setVisibility(View.GONE);
											}
										}else{
											holder.iv_transpond_six.setVisibility(View.GONE);
											holder.iv_transpond_seven.setVisibility(View.GONE);
											holder.iv_transpond_eight.setVisibility(View.GONE);
											holder.iv_transpond_nine.setVisibility(View.GONE);
										}
									}else{
										holder.iv_transpond_five.setVisibility(View.GONE);
										holder.iv_transpond_six.setVisibility(View.GONE);
										holder.iv_transpond_seven.setVisibility(View.GONE);
										holder.iv_transpond_eight.setVisibility(View.GONE);
										holder.iv_transpond_nine.setVisibility(View.GONE);
									}
								}else{
									holder.iv_transpond_four.setVisibility(View.GONE);
									holder.iv_transpond_five.setVisibility(View.GONE);
									holder.iv_transpond_six.setVisibility(View.GONE);
									holder.iv_transpond_seven.setVisibility(View.GONE);
									holder.iv_transpond_eight.setVisibility(View.GONE);
									holder.iv_transpond_nine.setVisibility(View.GONE);
								}
							}else{
								holder.iv_transpond_three.setVisibility(View.GONE);
								holder.iv_transpond_four.setVisibility(View.GONE);
								holder.iv_transpond_five.setVisibility(View.GONE);
								holder.iv_transpond_six.setVisibility(View.GONE);
								holder.iv_transpond_seven.setVisibility(View.GONE);
								holder.iv_transpond_eight.setVisibility(View.GONE);
								holder.iv_transpond_nine.setVisibility(View.GONE);
							}
						}else{
							holder.iv_transpond_two.setVisibility(View.GONE);
							holder.iv_transpond_three.setVisibility(View.GONE);
							holder.iv_transpond_four.setVisibility(View.GONE);
							holder.iv_transpond_five.setVisibility(View.GONE);
							holder.iv_transpond_six.setVisibility(View.GONE);
							holder.iv_transpond_seven.setVisibility(View.GONE);
							holder.iv_transpond_eight.setVisibility(View.GONE);
							holder.iv_transpond_nine.setVisibility(View.GONE);
						}
					}else{
						// No forwarded thumbnails, so all nine slots are hidden.
						holder.iv_transpond_one.setVisibility(View.GONE);
						holder.iv_transpond_two.setVisibility(View.GONE);
						holder.iv_transpond_three.setVisibility(View.GONE);
						holder.iv_transpond_four.setVisibility(View.GONE);
						holder.iv_transpond_five.setVisibility(View.GONE);
						holder.iv_transpond_six.setVisibility(View.GONE);
						holder.iv_transpond_seven.setVisibility(View.GONE);
						holder.iv_transpond_eight.setVisibility(View.GONE);
						holder.iv_transpond_nine.setVisibility(View.GONE);
					}
				}else{
					// Forwarded news: the news card replaces the transpond block. It shows the
					// title and the first news image, or the launcher icon when the image list is
					// empty or null.
					holder.ll_transpond.setVisibility(View.GONE);
					holder.ll_informatoin.setVisibility(View.VISIBLE);
					holder.iv_information.setVisibility(View.VISIBLE);
					holder.tv_information.setText(work.getShareWork().getNews().getNewsTitle());
					// News images use their own host prefix followed by the stored path.
					if(work.getShareWork().getNews().getNewsImg() != null){
						if(work.getShareWork().getNews().getNewsImg().size() > 0)
							imageLoader.displayImage("http://203.0.113.10:16897/" +
									work.getShareWork().getNews().getNewsImg().get(0).getPath(),
									holder.iv_information, options);
						else
							holder.iv_information.setImageResource(R.drawable.ic_launcher);
					}else{
						holder.iv_information.setImageResource(R.drawable.ic_launcher);
					}
				}
			}else{
				// The source post was deleted, so the card shows only the fixed notice text.
				holder.ll_transpond.setVisibility(View.GONE);
				holder.ll_informatoin.setVisibility(View.VISIBLE);
				// For a deleted forward, the image view is hidden. The news-card branches set
				// iv_information back to VISIBLE when this view is recycled.
				holder.iv_information.setVisibility(View.GONE);
				holder.tv_information.setText("抱歉！此动态已被作者删除！");
			}
		}else{
			// Original post: the transpond block is hidden and only the news card may show.
			holder.ll_transpond.setVisibility(View.GONE);

			if(work.getNewId().equals("0")){
				holder.ll_informatoin.setVisibility(View.GONE);
			}else{
				holder.ll_informatoin.setVisibility(View.VISIBLE);
				holder.iv_information.setVisibility(View.VISIBLE);
				holder.tv_information.setText(work.getNews().getNewsTitle());
				// The null case is an item whose NewsImg had no entries during parsing, so its
				// NewsRadioUrl address is shown instead. A non-null but empty list gives the
				// launcher icon.
				if(work.getNews().getNewsImg() != null){
					if(work.getNews().getNewsImg().size() > 0)
						imageLoader.displayImage("http://203.0.113.10:16897/" +
								work.getNews().getNewsImg().get(0).getPath(),
								holder.iv_information, options);
					else
						holder.iv_information.setImageResource(R.drawable.ic_launcher);
				}else{
					imageLoader.displayImage(work.getNews().getNewsRadioUrl(), holder.iv_information, options);
				}

	        }
		}

		// The post's own grid. It follows the same slot rules as the forwarded grid, driven by the
		// lists of work.
		if(work!= null&&work.getWorkMImgs().size() > 0 ){
			int imNumb = work.getWorkImgs().size();
			holder.iv_one.setVisibility(View.VISIBLE);
			imageLoader.displayImage(work.getWorkMImgs().get(0), holder.iv_one,
					options);
			holder.iv_one.setOnClickListener(new ImageListener(work,0));


		LogUtils.e("imNumb--->>",String.valueOf(imNumb));
		// Worked case: four images fill slots 1, 2, 4 and 5 from indexes 0 to 3, which leaves a
		// 2x2 block.
		if(imNumb == 4){
			holder.iv_two.setVisibility(View.VISIBLE);
			imageLoader.displayImage(work.getWorkMImgs().get(1), holder.iv_two,
					options);
			holder.iv_two.setOnClickListener(new ImageListener(work,1));
			
			holder.iv_four.setVisibility(View.VISIBLE);
			imageLoader.displayImage(work.getWorkMImgs().get(2), holder.iv_four,
					options);
			holder.iv_four.setOnClickListener(new ImageListener(work,2));
			
			holder.iv_five.setVisibility(View.VISIBLE);
			imageLoader.displayImage(work.getWorkMImgs().get(3), holder.iv_five,
					options);
			holder.iv_five.setOnClickListener(new ImageListener(work,3));
			holder.iv_three.setVisibility(View.GONE);
			holder.iv_six.setVisibility(View.GONE);
			holder.iv_seven.setVisibility(View.GONE);
			holder.iv_eight.setVisibility(View.GONE);
			holder.iv_nine.setVisibility(View.GONE);
		}else if(imNumb > 1){
			holder.iv_two.setVisibility(View.VISIBLE);
			imageLoader.displayImage(work.getWorkMImgs().get(1), holder.iv_two,
					options);
			holder.iv_two.setOnClickListener(new ImageListener(work,1));
			
			if(imNumb > 2){
				holder.iv_three.setVisibility(View.VISIBLE);
				imageLoader.displayImage(work.getWorkMImgs().get(2), holder.iv_three,
						options);
				holder.iv_three.setOnClickListener(new ImageListener(work,2));
				
				if(imNumb > 3){
					holder.iv_four.setVisibility(View.VISIBLE);
					imageLoader.displayImage(work.getWorkMImgs().get(3), holder.iv_four,
							options);
					holder.iv_four.setOnClickListener(new ImageListener(work,3));

					if(imNumb > 4){
						holder.iv_five.setVisibility(View.VISIBLE);
						imageLoader.displayImage(work.getWorkMImgs().get(4), holder.iv_five,
								options);
						holder.iv_five.setOnClickListener(new ImageListener(work,4));
						
						if(imNumb > 5){
							holder.iv_six.setVisibility(View.VISIBLE);
							imageLoader.displayImage(work.getWorkMImgs().get(5), holder.iv_six,
									options);
							holder.iv_six.setOnClickListener(new ImageListener(work,5));

							if(imNumb > 6){
								holder.iv_seven.setVisibility(View.VISIBLE);
								imageLoader.displayImage(work.getWorkMImgs().get(6), holder.iv_seven,
										options);
								holder.iv_seven.setOnClickListener(new ImageListener(work,6));
								
								if(imNumb > 7){
									holder.iv_eight.setVisibility(View.VISIBLE);
									imageLoader.displayImage(work.getWorkMImgs().get(7), holder.iv_eight,
											options);
									holder.iv_eight.setOnClickListener(new ImageListener(work,7));

									if(imNumb > 8){
										holder.iv_nine.setVisibility(View.VISIBLE);
										imageLoader.displayImage(work.getWorkMImgs().get(8), holder.iv_nine,
												options);
										holder.iv_nine.setOnClickListener(new ImageListener(work,8));
									}else{
										holder.iv_nine.setVisibility(View.GONE);
									}
								}else{
									holder.iv_eight.setVisibility(View.GONE);
									holder.iv_nine.setVisibility(View.GONE);
								}
							}else{
								holder.iv_seven.setVisibility(View.GONE);
								holder.iv_eight.setVisibility(View.GONE);
								holder.iv_nine.setVisibility(View.GONE);
							}
						}else{
							holder.iv_six.setVisibility(View.GONE);
							holder.iv_seven.setVisibility(View.GONE);
							holder.iv_eight.setVisibility(View.GONE);
							holder.iv_nine.setVisibility(View.GONE);
						}
					}else{
						holder.iv_five.setVisibility(View.GONE);
						holder.iv_six.setVisibility(View.GONE);
						holder.iv_seven.setVisibility(View.GONE);
						holder.iv_eight.setVisibility(View.GONE);
						holder.iv_nine.setVisibility(View.GONE);
					}
				}else{
					holder.iv_four.setVisibility(View.GONE);
					holder.iv_five.setVisibility(View.GONE);
					holder.iv_six.setVisibility(View.GONE);
					holder.iv_seven.setVisibility(View.GONE);
					holder.iv_eight.setVisibility(View.GONE);
					holder.iv_nine.setVisibility(View.GONE);
				}
			}else{
				holder.iv_three.setVisibility(View.GONE);
				holder.iv_four.setVisibility(View.GONE);
				holder.iv_five.setVisibility(View.GONE);
				holder.iv_six.setVisibility(View.GONE);
				holder.iv_seven.setVisibility(View.GONE);
				holder.iv_eight.setVisibility(View.GONE);
				holder.iv_nine.setVisibility(View.GONE);
			}
		}else{
			holder.iv_two.setVisibility(View.GONE);
			holder.iv_three.setVisibility(View.GONE);
			holder.iv_four.setVisibility(View.GONE);
			holder.iv_five.setVisibility(View.GONE);
			holder.iv_six.setVisibility(View.GONE);
			holder.iv_seven.setVisibility(View.GONE);
			holder.iv_eight.setVisibility(View.GONE);
			holder.iv_nine.setVisibility(View.GONE);
		    }
		}else{
			// No thumbnails at all, so every slot is hidden, the first included.
			holder.iv_one.setVisibility(View.GONE);
			holder.iv_two.setVisibility(View.GONE);
			holder.iv_three.setVisibility(View.GONE);
			holder.iv_four.setVisibility(View.GONE);
			holder.iv_five.setVisibility(View.GONE);
			holder.iv_six.setVisibility(View.GONE);
			holder.iv_seven.setVisibility(View.GONE);
			holder.iv_eight.setVisibility(View.GONE);
			holder.iv_nine.setVisibility(View.GONE);
		}
		// A tap on the avatar opens the author's profile with id, image, name, position and badge
		// flag.
		holder.iv_head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MemberInfoPass member = new MemberInfoPass();
				member.setMemberId(work.getWorkBindMemberId());
				member.setMemberImg(work.getMemberImg());
				member.setMemberName(work.getMemberName());
				member.setMemberPosition(work.getMemberPostition());
				member.setIsKa(work.getMemberIsKa());
				Intent intent = new Intent(mContext, NewFriendDataActivity.class);
				intent.putExtra( "member", member);
				mContext.startActivity(intent);
			}
		});

		// Opens the forwarded author's profile. The listener is attached on every bind, but the
		// view sits in the transpond block, which shows only for forwarded posts.
		holder.iv_transpond_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MemberInfoPass member = new MemberInfoPass();
				member.setMemberId(work.getShareWork().getWorkBindMemberId());
				member.setMemberImg(work.getShareWork().getMemberImg());
				member.setMemberName(work.getShareWork().getMemberName());
				member.setMemberPosition(work.getShareWork().getMemberPostition());
				member.setIsKa(work.getShareWork().getMemberIsKa());
				Intent intent = new Intent(mContext, NewFriendDataActivity.class);
				intent.putExtra( "member", member);
				mContext.startActivity(intent);
			}
		});
		
		// Opens the news detail. It passes the forwarded WorkRingInfo for a forward and the row's
		// own WorkRingInfo for an original post.
		holder.ll_informatoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				if(!work.getShareId().equals("0")){
					Intent intent = new Intent(mContext, SocialInformationMessageActivity.class);
					intent.putExtra( "workRingInfo", work.getShareWork());
					mContext.startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, SocialInformationMessageActivity.class);
					intent.putExtra( "workRingInfo", work);
					mContext.startActivity(intent);
				}
			}
		});
		
		// Opens the forward detail screen by the forwarded post's WorkId.
		holder.ll_transpond.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, SocialTranspondDetailActivity.class);
				intent.putExtra( "WorkId", work.getShareWork().getWorkId());
				mContext.startActivity(intent);
			}
		});
		
		// WorkAddtime is parsed as seconds and multiplied by 1000 to get milliseconds; for
		// example, 86400 becomes 86400000. This line is outside the try, so it needs a numeric
		// string.
		Long time = Long.parseLong(work.getWorkAddtime());
		String t = TimeToolUtils.fromateTimeShowByRule(time*1000);
		holder.tv_time.setHint(t);
		
		// Delete shows only on posts whose author id equals the local user's id.
		if(work.getWorkBindMemberId().equals(userInfo.getId())){
			holder.rl_delete.setVisibility(View.VISIBLE);
		}else{
			holder.rl_delete.setVisibility(View.GONE);
		}
		
		//删除动态
		holder.rl_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// position is this bind's index, and the dialog removes that index from users.
				showPhotoDialog(position,work.getWorkId());
				
			}
		});
		

		
		
		//分享
		setShareTextClick(holder.tv_share_num,work.getWorkShareNum(), holder.tv_share_names,work.getWorkShares(),holder.ll_shareNames);
		// The share names and count are rendered first. The share button then opens a dialog built
		// from this post.
		holder.rl_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ImagesInformationItemUtils((Activity)mContext).getDialogWorkFromSocial(work);
			}
		});
		
		//点赞
		setGoodTextClick(holder.iv_praise,holder.tv_praise_num, holder.tv_praise_names,work.getWorkPraise(),holder.ll_praiseNames);
		// A final copy of the holder, so the click listeners can reach this row's views.
		final ViewHolder holder1 = holder;
		holder.rl_praise.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles by checking whether the local user's id is already in the praise list.
				// setGood and cancelGood edit that same list, so repeated taps alternate.
				if(isPraise(work.getWorkPraise())){
					cancelGood(holder1.iv_praise,holder1.tv_praise_num,holder1.tv_praise_names,work,holder1.ll_praiseNames);
				}else{
					setGood(holder1.iv_praise,holder1.tv_praise_num,holder1.tv_praise_names,work,holder1.ll_praiseNames);
				}
			}
		});
		
		//评论
		setDicussTextClick(holder.ll_discussContent,holder.tv_discusses,holder.tv_discuss_num, position);
		holder.rl_comment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The comment button resets the target to a plain comment on the post. No member
				// is replied to, the post author goes as WorkBindUnMemberId, and there is no name
				// or comment id.
				unMemberId = "0";
				unMemberIds = work.getWorkBindMemberId();
				unMemberName = "";
				unDicussId = "";
				showCommentEditText(holder1.ll_discussContent,holder1.tv_discuss_num,holder1.tv_discusses, position);
			}
		});

		return convertView;
	}
	
	/**
	 * Renders a row's comments from the discuss array of users.get(position) on every call, which
	 * is why submitComment and deleteComment call it after editing that array. Each entry becomes
	 * the author name and colon before the text, or, for a reply, the author, a two-character
	 * reply separator and the target name. Entries are joined by newlines.
	 */
	private void setDicussTextClick(LinearLayout ll_discussContent, TextView tv_dicusses,TextView tv_discuss_num,int position) {
		// Reads the live JSON array, not the WorkRingInfo built in getView.
		JSONArray jsonWorkDicussArray = users.get(position).getJSONArray("discuss");
		ArrayList<WorkDiscussInfo> workDiscusses = new ArrayList<WorkDiscussInfo>();

		// With no comments the block is hidden and the count becomes INVISIBLE, so it keeps its
		// layout space.
		if(jsonWorkDicussArray.size()>0){
			ll_discussContent.setVisibility(View.VISIBLE);

			tv_discuss_num.setVisibility(View.VISIBLE);
			tv_discuss_num.setText(""+ jsonWorkDicussArray.size());
		}else{
			ll_discussContent.setVisibility(View.GONE);
			tv_discuss_num.setVisibility(View.INVISIBLE);
		}

		// start is the offset of the current entry in ssb, and every span offset below is relative
		// to it.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		int start = 0;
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
			if (!discuss.getWorkBindUnMember().equals("0"))
				discuss.setToMemberName(jsonDiscuss.getString("UnMemberName"));
			workDiscusses.add(discuss);
			String content = "";
			String name = "";
			String toName = "";

			// The last entry gets no trailing newline. In a reply, toName lacks the colon for the
			// last entry but includes it for earlier ones, so the text span of the last reply
			// begins with the colon.
			if (i == jsonWorkDicussArray.size() - 1
					|| jsonWorkDicussArray.size() == 1 && i == 0) {
				if (discuss.getWorkBindUnMember().equals("0")) {
					// For a plain comment the name span includes the colon.
					name = discuss.getMemberName() + ":";
					content = discuss.getMemberName() + ":" + discuss.getWorkDiscussMatter();
				} else {
					name = discuss.getMemberName();
					toName = discuss.getMemberName() + "回复"
							+ discuss.getToMemberName();
					content = discuss.getMemberName() + "回复"
							+ discuss.getToMemberName() + ":"
							+ discuss.getWorkDiscussMatter();
				}
			} else {
				if (discuss.getWorkBindUnMember().equals("0")) {
					name = discuss.getMemberName() + ":";
					content = discuss.getMemberName() + ":"
							+ discuss.getWorkDiscussMatter() + "\n";
				} else {
					name = discuss.getMemberName();
					toName = discuss.getMemberName() + "回复"
							+ discuss.getToMemberName() + ":";
					content = discuss.getMemberName() + "回复"
							+ discuss.getToMemberName() + ":"
							+ discuss.getWorkDiscussMatter() + "\n";
				}
			}
			ssb.append(content);

			MemberInfoPass member = new MemberInfoPass();
			member.setMemberId(discuss.getWorkBindMemberId());
			member.setMemberImg(discuss.getMemberImg());
			member.setMemberName(discuss.getMemberName());
			member.setMemberPosition(discuss.getMemberPostition());
			member.setIsKa(discuss.getMemberIsKa());
			// Worked example from offset 0. A non-last plain comment by "Ann" saying "hi" gives
			// content "Ann:hi\n" and name "Ann:", so [0,4) opens Ann's profile, [4,7) is the reply
			// span, and start becomes 7. A last reply by "Bo" to "Ann" saying "ok" gives name "Bo"
			// and a toName of length 7, so [7,9) is Bo, [11,14) is Ann and [14,17) is ":ok".
			ssb.setSpan(new TextViewURLSpanDiscuss(member, 1),
					start, start + name.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (discuss.getWorkBindUnMember().equals("0")) {
				ssb.setSpan(
						new TextViewURLSpanDiscuss(ll_discussContent,tv_dicusses,tv_discuss_num, i, discuss, 2,position),
						start + name.length(), start + content.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// The target's profile gets only an id and a name, since the comment JSON carries
				// nothing else about the member replied to.
				MemberInfoPass toMember = new MemberInfoPass();
				toMember.setMemberId(discuss.getWorkBindUnMember());
				toMember.setMemberName(discuss.getToMemberName());

				// The +2 skips the two-character reply separator that follows the author name.
				ssb.setSpan(new TextViewURLSpanDiscuss(toMember, 1),
						start + name.length() + 2, start + toName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(
						new TextViewURLSpanDiscuss(ll_discussContent,tv_dicusses,tv_discuss_num, i, discuss, 2,position),
						start + toName.length(), start + content.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Moves start past this entry, newline included.
			start = ssb.length();
		}
		tv_dicusses.setText(ssb);
		// 设置TextView可点击
		tv_dicusses.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Scans the list for the local user's id. An empty list gives false, and the first match stops
	 * the loop.
	 */
	private boolean isPraise(ArrayList<WorkPraiseInfo> data){
		boolean isGood = false;
		for(int i = 0 ; i < data.size(); i++){
			if(data.get(i).getMemberId().equals(userInfo.getId())){
				isGood = true;
				break;
			}
		}
		return isGood;
	}
	
	
	
	/**
	 * Shows the sharer block only for a non-null, non-empty list. The count hint is the server's
	 * ShareNum string, not the list size.
	 */
	private void setShareTextClick(TextView tv_share_num,String shareNum, TextView mTextView,ArrayList<WorkShareInfo> data,LinearLayout ll_sharemembers) {
		if(data!= null&&data.size() != 0){
			ll_sharemembers.setVisibility(View.VISIBLE);
		}else{
			ll_sharemembers.setVisibility(View.GONE);
		}
		
		if(data.size() == 0){
			tv_share_num.setVisibility(View.INVISIBLE);
		}else{
			tv_share_num.setVisibility(View.VISIBLE);
			tv_share_num.setHint(shareNum);
		}
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		int start = 0;
		for (int i = 0; i < data.size(); i++) {
			// Entries are left out of the text when the id is null or "0", or the name is null or
			// "null".
			if(data.get(i).getMemberId()!=null&&!data.get(i).getMemberId().equals("0")&&
					data.get(i).getMemberName()!=null&&!data.get(i).getMemberName().equals("null")){
				// A comma follows every listed entry except the one at the last index.
				if (i != data.size() - 1&&data.size()>1)
					ssb.append(data.get(i).getMemberName() + ",");
				else
					ssb.append(data.get(i).getMemberName());
				// The span covers only the name, not the comma, and opens the profile by member
				// id.
				ssb.setSpan(new TextViewURLSpan(data.get(i).getMemberName(),data.get(i).getMemberId(),0),
						start,start + data.get(i).getMemberName().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = ssb.length();
			}
		}
		mTextView.setText(ssb);
		// 设置TextView可点击
		mTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Renders the praise list the same way as setShareTextClick, with two differences. The count
	 * is the list size, and an entry is listed only if its MemberImg is also not null or "null".
	 */
	private void setGoodTextClick(ImageView iv_good,TextView tv_praise_num, TextView mTextView2,ArrayList<WorkPraiseInfo> data,LinearLayout ll_goodmembers) {
		if(data!= null&&data.size() != 0){
			ll_goodmembers.setVisibility(View.VISIBLE);
		}else{
			ll_goodmembers.setVisibility(View.GONE);
		}
		if(data.size() == 0){
			tv_praise_num.setVisibility(View.INVISIBLE);
		}else{
			tv_praise_num.setVisibility(View.VISIBLE);
			tv_praise_num.setHint(data.size()+"");
		}
		
		// Reset to blue first so a recycled view never keeps another row's red icon. It turns red
		// only when the local user is in the list.
		iv_good.setImageResource(R.drawable.icon_praise_blue);
		
		if(data!= null&&data.size() > 0){
			if(isPraise(data)){
				iv_good.setImageResource(R.drawable.icon_praise_red);
			}else{
				iv_good.setImageResource(R.drawable.icon_praise_blue);
			}
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		int start = 0;
		for (int i = 0; i < data.size(); i++) {
			
			if(data.get(i).getMemberId()!=null&&!data.get(i).getMemberId().equals("0")&&
					data.get(i).getMemberName()!=null&&!data.get(i).getMemberName().equals("null")&&
					data.get(i).getMemberImg()!=null&&!data.get(i).getMemberImg().equals("null")){
				if (i != data.size() - 1&&data.size()>1)
					ssb.append(data.get(i).getMemberName() + ",");
				else
					ssb.append(data.get(i).getMemberName());
				ssb.setSpan(new TextViewURLSpan(data.get(i).getMemberName(),data.get(i).getMemberId(),0),
						start,start + data.get(i).getMemberName().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = ssb.length();
			}
		}
		mTextView2.setText(ssb);
		// 设置TextView可点击
		mTextView2.setMovementMethod(LinkMovementMethod.getInstance());
	}


	/**
	 * Opens the activity's comment bar for one row. It sets the hint from the reply-target fields,
	 * raises the keyboard, and binds the submit button to this row's comment views and position.
	 */
	public void showCommentEditText(final LinearLayout ll_discussContent,final TextView tv_discuss_num,final TextView tv_dicusses,final int position) {
		// An open bar is closed first, so every tap sets up the fields and attaches the submit
		// listener for the row that was tapped.
		if (ll_edittext != null && ll_edittext.getVisibility() == View.VISIBLE)
			hideCommentEditText();
		if (ll_edittext == null || ll_edittext.getVisibility() != View.VISIBLE) {
			// Looked up again on each open, so a null from the constructor's lookup is replaced.
			ll_edittext = (LinearLayout) ((Activity) mContext).findViewById(R.id.ll_social_friend_discuss_submit);
			ll_edittext.setVisibility(View.VISIBLE);
			final EditText et_comment = (EditText) ll_edittext.findViewById(R.id.et_social_friend_discuss_write_comments);
			final RelativeLayout rl_submit = (RelativeLayout) ll_edittext.findViewById(R.id.rl_social_friend_discuss_release_submit);
			// Focus goes to the input field so the keyboard toggled below types into it.
			et_comment.setFocusableInTouchMode(true);
			et_comment.requestFocus();
			// The hint names the reply target when one is set. The text is cleared in both cases.
			if (!unMemberId.equals("0")) {
				et_comment.setText("");
				et_comment.setHint("回复："+ unMemberName);
			} else {
				et_comment.setText("");
				et_comment.setHint("写评论");
				
			}
			// 弹出键盘
			((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Replaces any earlier submit listener, so a send always goes to the row and views
			// passed in this call.
			rl_submit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String comment = et_comment.getText().toString().trim();
					// Input is trimmed first. Blank input shows a toast and keeps the bar open.
					if (TextUtils.isEmpty(comment)) {
						Toast.makeText(mContext, "请输入评论", Toast.LENGTH_SHORT).show();
					} else {
						// submitComment runs before the bar is hidden, while the reply-target
						// fields still hold this comment's target.
						submitComment(et_comment,comment,ll_discussContent,tv_discuss_num,tv_dicusses,position);
						et_comment.setText("");
						hideCommentEditText();
					}
				}
			});
		}
	}

	/**
	 * Hides the bar if it is shown, then asks the input method manager to hide the keyboard for
	 * the comment field's window.
	 */
	public void hideCommentEditText() {
		if (ll_edittext != null && ll_edittext.getVisibility() == View.VISIBLE)
			ll_edittext.setVisibility(View.GONE);
		EditText et_comment = (EditText) ll_edittext.findViewById(R.id.et_social_friend_discuss_write_comments);
		InputMethodManager inputManager = (InputMethodManager) et_comment
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(
				et_comment.getWindowToken(), 0);
	}
	
	/**
	 * Click handler for one thumbnail. It holds the post and the index of the image its slot
	 * shows.
	 */
	class ImageListener implements OnClickListener {
		WorkRingInfo workRingInfo;
		int page;
		public ImageListener(WorkRingInfo work,int i) {
			workRingInfo = work;
			page = i;
		}
		
		@Override
		public void onClick(View v) {
			// Passes the thumbnail and large image lists, plus the start index, to the viewer.
			Intent intent = new Intent();
			intent.setClass(mContext, SocialImageCycleActivity.class);
			intent.putStringArrayListExtra("mImgs", workRingInfo.getWorkMImgs());
			intent.putStringArrayListExtra("bImgs", workRingInfo.getWorkBImgs());
			intent.putExtra("position", page);
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * Removes comment i from the row's discuss array and re-renders before the request, so the
	 * comment disappears at once. If the reply state is not "1", the saved entry goes back in at
	 * index i and is re-rendered. A null reply is only logged, so the entry stays removed. i is
	 * the index from the last render.
	 */
	private void deleteComment(final LinearLayout ll_discussContent,final TextView tv_discuss_num,final TextView tv_dicusses,final int position,final int i){
		// Saved before removal, both for the rollback and for its WorkDiscussId in the request.
		final JSONObject jsonDiscuss = users.get(position).getJSONArray("discuss").getJSONObject(i);
		users.get(position).getJSONArray("discuss").remove(i);
		
		setDicussTextClick(ll_discussContent,tv_dicusses,tv_discuss_num,position);
		
		Map<String,String> map = new HashMap<String, String>();
		map.put("MemberId", userInfo.getIdTemp());
		map.put("WorkId",users.get(position).getString("WorkId"));
		map.put("WorkDiscussId",jsonDiscuss.getString("WorkDiscussId"));
		SocialApiTask task = new SocialApiTask(mContext, "https://api.catering.example/User/UserSet/DelRingDiscuss", map);
		// The callback uses position and i as they were when the delete started.
		task.getData(new SocialApiTask.DataCallBack() {

			@Override
			public void onDataCallBack(JSONObject data) {
				if (data == null)
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
				else if (data.getString("state").equals("1")) {
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
				} else {
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
					users.get(position).getJSONArray("discuss").add(i, jsonDiscuss);
					setDicussTextClick(ll_discussContent,tv_dicusses,tv_discuss_num,position);
				}
			}
		});
	}
	
	/**
	 * Builds a comment from the local user and the current reply target, appends it to the row's
	 * discuss array and re-renders at once. The request copies the target fields, which are then
	 * reset to plain-comment values for the next comment. On success the server's id is written
	 * into the local entry so a later delete can send it. On a state other than "1" the entry is
	 * removed again.
	 */
	private void submitComment(final EditText et_comment,String comment,final LinearLayout ll_discussContent,final TextView tv_discuss_num,final TextView tv_dicusses,final int position){
		// The entry has no WorkDiscussId until the success callback adds one.
		final JSONObject jsonDiscuss = new JSONObject();
		jsonDiscuss.put("WorkDiscussMatter", comment);
		jsonDiscuss.put("WorkBindMemberId", userInfo.getId());
		jsonDiscuss.put("MemberName", userInfo.getName());
		jsonDiscuss.put("IsKa", userInfo.getIsKa());
		jsonDiscuss.put("MemberImg", userInfo.getHeadImg());
		jsonDiscuss.put("MemberPostition", userInfo.getPosition());
		jsonDiscuss.put("MemberCompany", userInfo.getCompany());
		jsonDiscuss.put("WorkBindUnMember", unMemberId);
		jsonDiscuss.put("UnMemberName", unMemberName);
		users.get(position).getJSONArray("discuss").add(jsonDiscuss);

		setDicussTextClick(ll_discussContent,tv_dicusses,tv_discuss_num,position);
		et_comment.setText("");
		et_comment.setHint("写评论");
		Map<String,String> map = new HashMap<String, String>();
		map.put("WorkBindId", users.get(position).getString("WorkId"));
		map.put("WorkBindMemberId", userInfo.getIdTemp());
		map.put("WorkBindUnMember", unMemberId);
		map.put("WorkBindUnMemberId", unMemberIds);
		map.put("WorkUnId", unDicussId);
		map.put("WorkDiscussMatter", comment);
		// The reset happens after the values are copied into the request map and before the
		// request runs.
		unMemberId = "0";
		unMemberIds = "0";
		unMemberName = "";
		unDicussId = "";
		SocialApiTask task = new SocialApiTask(mContext, "https://api.catering.example/User/UserSet/WorkDiscuss", map);
		task.getData(new SocialApiTask.DataCallBack() {

			@Override
			public void onDataCallBack(JSONObject data) {
				if (data == null)
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
				else if (data.getString("state").equals("1")) {
					jsonDiscuss.put("WorkDiscussId", data.getString("id"));
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
				} else {
					// List.remove(Object) matches by equals, so the first entry equal to this one
					// is removed.
					users.get(position).getJSONArray("discuss").remove(jsonDiscuss);
					setDicussTextClick(ll_discussContent,tv_dicusses,tv_discuss_num,position);
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
				}
			}
		});
	}
	
	/**
	 * Returns the live WorkPraise array of the first non-null row whose WorkId matches. It returns
	 * null when no row matches or workId is null.
	 */
	private JSONArray getPraiseJson(String workId){
		for(JSONObject row : users){
			if(row != null && workId != null && workId.equals(row.getString("WorkId")))
				return row.getJSONArray("WorkPraise");
		}
		return null;
	}
	
	/**
	 * Adds the local user to the praise list of work, which the row's listeners share, and to the
	 * row JSON. The JSON change matters because the next getView rebuilds work from the JSON. The
	 * method then re-renders and sends the request, and the callback only logs, so nothing local
	 * is undone.
	 */
	public void setGood(ImageView iv_good,TextView tv_praise_num,TextView tv_good,WorkRingInfo work,LinearLayout ll_goodmembers_temp){
		WorkPraiseInfo workPraiseInfo = new WorkPraiseInfo();
		workPraiseInfo.setMemberId(userInfo.getId());
		workPraiseInfo.setMemberName(userInfo.getName());
		workPraiseInfo.setMemberImg(userInfo.getHeadImg());
		work.getWorkPraise().add(workPraiseInfo);
		JSONArray praiseJson = getPraiseJson(work.getWorkId());
		if(praiseJson != null){
			JSONObject jsonPraise = new JSONObject();
			jsonPraise.put("MemberId", userInfo.getId());
			jsonPraise.put("MemberName", userInfo.getName());
			jsonPraise.put("MemberImg", userInfo.getHeadImg());
			praiseJson.add(jsonPraise);
		}
		
		setGoodTextClick(iv_good,tv_praise_num,tv_good,work.getWorkPraise(),ll_goodmembers_temp);
		
		Map<String,String> map = new HashMap<String, String>();
		map.put("memberId", userInfo.getIdTemp());
		map.put("WorkBindId", work.getWorkId());
		// The post author's id is sent as WorkBindUnMember.
		map.put("WorkBindUnMember", work.getWorkBindMemberId());

		LogUtils.e("NET", work.getWorkBindMemberId());
		LogUtils.e("NET", map.toString());
		SocialApiTask task = new SocialApiTask(mContext, "https://api.catering.example/User/UserSet/WorkPraise", map);
		task.getData(new SocialApiTask.DataCallBack() {

			@Override
			public void onDataCallBack(JSONObject data) {
				if (data == null)
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
				else if (data.getString("state").equals("1")) {
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
				} else {
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
				}
			}
		});
	}
	
	/**
	 * Removes the local user from work's praise list and from the row JSON, re-renders, and sends
	 * the cancel request. The callback only logs.
	 */
	public void cancelGood(ImageView iv_good,TextView tv_praise_num,TextView tv_good,WorkRingInfo work,LinearLayout ll_goodmembers_temp){
		for(int i = 0 ; i < work.getWorkPraise().size(); i++){
			if(work.getWorkPraise().get(i).getMemberId().equals(userInfo.getId())){
				work.getWorkPraise().remove(i);
			}
		}
		
		JSONArray praiseJson = getPraiseJson(work.getWorkId());
		if(praiseJson != null){
			// Walks backwards so a removal does not shift entries that are still to be checked.
			for(int k = praiseJson.size() - 1; k >= 0; k--){
				if(userInfo.getId().equals(praiseJson.getJSONObject(k).getString("MemberId")))
					praiseJson.remove(k);
			}
		}
		setGoodTextClick(iv_good,tv_praise_num,tv_good,work.getWorkPraise(),ll_goodmembers_temp);
		Map<String,String> map = new HashMap<String, String>();
		map.put("memberId", userInfo.getIdTemp());
		map.put("WorkBindId", work.getWorkId());
        
		SocialApiTask task = new SocialApiTask(mContext, "https://api.catering.example/User/UserSet/DelWorkPraise", map);
		task.getData(new SocialApiTask.DataCallBack() {

			@Override
			public void onDataCallBack(JSONObject data) {
				if (data == null)
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
				else if (data.getString("state").equals("1")) {
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
				} else {
					LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
				}
			}
		});
	}
	
	/**
	 * Shows a list dialog built from R.array.OperationDelWorkClick, and only item 0 does anything.
	 * It removes row index at once and refreshes, then asks the server to delete sID. The callback
	 * only logs, so the row is not restored locally. index is the bind position captured in
	 * getView.
	 */
	private void showPhotoDialog(final int index,final String sID) {
		AlertDialog dlg = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_HOLO_LIGHT).setItems(R.array.OperationDelWorkClick,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							users.remove(index);
							SocialFriendAdapter.this.notifyDataSetChanged();

							Map<String,String> map = new HashMap<String, String>();
							map.put("MemberId", userInfo.getIdTemp());
							map.put("WorkId", sID);

							SocialApiTask task = new SocialApiTask(mContext, "https://api.catering.example/User/UserSet/DelRing", map);
							task.getData(new SocialApiTask.DataCallBack() {

								@Override
								public void onDataCallBack(JSONObject data) {
									if (data == null)
										LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR");
									else if (data.getString("state").equals("1")) {
										LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----SUCCESS");
									} else {
										LogUtils.e("hideCommentEditText()-->>>>", "hideCommentEditText()-----ERROR_2");
									}
								}
							});
							break;
						}
					}
				}).create();
		dlg.show();
	}
	
	/**
	 * Holds the views of one row, so findViewById runs only when a view is first inflated.
	 */
	public static class ViewHolder {
		CircleImageView iv_head;
		ImageView iv_isKa;
		ImageView iv_one;
		ImageView iv_two;
		ImageView iv_three;
		ImageView iv_four;
		ImageView iv_five;
		ImageView iv_six;
		ImageView iv_seven;
		ImageView iv_eight;
		ImageView iv_nine;
		TextView tv_name;
		TextView tv_position;
		TextView tv_company;
		CollapsibleTextView tv_content;
		TextView tv_time;
		
		ImageView iv_praise;
		TextView tv_praise_num;
		TextView tv_discuss_num;
		
		LinearLayout ll_transpond;
		TextView tv_transpond_name;
		TextView tv_transpond_position;
		TextView tv_transpond_company;
		CollapsibleTextView tv_transpond_content;
		CircleImageView iv_transpond_head;
		ImageView iv_transpond_ka;

		ImageView iv_transpond_one;
		ImageView iv_transpond_two;
		ImageView iv_transpond_three;
		ImageView iv_transpond_four;
		ImageView iv_transpond_five;
		ImageView iv_transpond_six;
		ImageView iv_transpond_seven;
		ImageView iv_transpond_eight;
		ImageView iv_transpond_nine;
		
		LinearLayout ll_transppond_information;
		ImageView iv_transpond_information;
		TextView tv_transpond_information;
		
		RelativeLayout rl_praise;
		RelativeLayout rl_share;
		RelativeLayout rl_delete;
		LinearLayout ll_shareNames;
		TextView tv_share_num;
		TextView tv_share_names;
		TextView tv_praise_names;
		LinearLayout ll_praiseNames;
		RelativeLayout rl_comment;
		
		LinearLayout ll_discussContent;
		TextView tv_discusses;

		LinearLayout ll_informatoin;
		TextView tv_information;
		ImageView iv_information;
		
		TextView tv_transpond_more;
		TextView tv_content_more;
	}

	/**
	 * Name span in the share and praise lists. It is drawn blue with no underline, and a click
	 * opens the profile with only the member id set.
	 */
	private class TextViewURLSpan extends ClickableSpan {
		private String userID;

		public TextViewURLSpan(String nick, String userID, int type) {
			this.userID = userID;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mContext.getResources().getColor(R.color.blue)); // 设置文字颜色
			ds.setUnderlineText(false); // 去掉下划线
		}

		@Override
		public void onClick(final View widget) {

			// Flashes a gray highlight on the TextView, then clears it to transparent after 1000
			// ms through a Handler.
			if (widget instanceof TextView) {
				((TextView) widget)
						.setHighlightColor(mContext.getResources()
								.getColor(android.R.color.darker_gray));
				new Handler().postDelayed(new Runnable() {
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
			mContext.startActivity(
					new Intent(mContext, NewFriendDataActivity.class)
					.putExtra("member", member));
		}
	}
	
	
	/**
	 * Span for the comment block, with two modes chosen by type. Type 1 holds a MemberInfoPass and
	 * opens that profile. Type 2 holds the row views, the comment and its index i, and either
	 * starts a reply or offers deletion.
	 */
	private class TextViewURLSpanDiscuss extends ClickableSpan {
		private WorkDiscussInfo discuss;
		/**
		 * 2 marks the comment-text span, and any other value is treated as a profile link.
		 */
		private int type = 0;
		private MemberInfoPass memberInfo;
		private LinearLayout ll_discussContent;
		private TextView tv_dicusses;
		private TextView tv_discuss_num;
		private int i;
		private int position;

		public TextViewURLSpanDiscuss(LinearLayout ll_discussContent,TextView tv_dicusses,
				TextView tv_discuss_num,int i,WorkDiscussInfo discuss, int type,int position) {
			this.ll_discussContent = ll_discussContent;
			this.tv_dicusses = tv_dicusses;
			this.tv_discuss_num = tv_discuss_num;
			this.discuss = discuss;
			this.type = type;
			this.i = i;
			this.position = position;
		}

		public TextViewURLSpanDiscuss(MemberInfoPass member, int type) {
			this.memberInfo = member;
			this.type = type;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Comment text keeps the TextView's default color, so only names turn blue.
			if (type != 2)
				ds.setColor(mContext.getResources().getColor(R.color.blue)); // 设置文字颜色
			ds.setUnderlineText(false); // 去掉下划线
		}

		@Override
		public void onClick(final View widget) {
			if (widget instanceof TextView) {
				((TextView) widget)
						.setHighlightColor(mContext.getResources()
								.getColor(android.R.color.darker_gray));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						((TextView) widget)
								.setHighlightColor(mContext
										.getResources()
										.getColor(android.R.color.transparent));
					}
				}, 1000);
			}
			if (type == 2) {
				// A tap on another user's comment makes it the reply target and opens the bar for
				// this row. A tap on the local user's own comment shows a dialog whose first item
				// deletes it.
				if(!userInfo.getId().equals(discuss.getWorkBindMemberId())){
					// unMemberId and unMemberIds both get the comment author here, whereas the
					// comment button sets only unMemberIds.
					unMemberId = discuss.getWorkBindMemberId();
					unMemberIds = discuss.getWorkBindMemberId();
					unMemberName = discuss.getMemberName();
					unDicussId = discuss.getWorkDiscussId();
					showCommentEditText(ll_discussContent,tv_discuss_num,tv_dicusses,position);
				}else {
					final AlertDialog dlg = new AlertDialog.Builder(mContext,
							AlertDialog.THEME_HOLO_LIGHT).setItems(R.array.OperationDelWorkDiscussClick,
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case 0:
										// i and position were fixed when the spans were built, so
										// they index the array as it was at that render.
										deleteComment(ll_discussContent,tv_discuss_num,tv_dicusses,position,i);
										break;
									default:
										break;
									}
								}
							}).create();
					dlg.show();
				}
			} else {
				// Type 1 opens the profile that was built when the span was made.
				mContext.startActivity(new Intent(mContext, NewFriendDataActivity.class).putExtra("member", memberInfo));
			}
		}
	}
}
