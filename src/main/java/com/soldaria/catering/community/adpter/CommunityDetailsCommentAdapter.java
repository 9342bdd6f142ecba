/*
 * Shows the comments on one topic. Each row has a head image, a role badge, text, an optional
 * image, a like icon and count, and a nested list of child replies built by
 * DetailsCommentChildAdapter. Actions go out through other classes using the caller's Handler:
 * likes through CommunityUtils.commentToLike, replies through DetailsCommentChildPopupWindow, and
 * a long-press delete whose OkHttp Response is posted as message 52. Two user ids are in play: the
 * userId passed in drives liking and the reply popup, while userInfo, loaded by UserManager in the
 * constructor, decides who may delete.
 */
package com.soldaria.catering.community.adpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.activity.ReViewBigImageActivity;
import com.soldaria.catering.community.bean.CommunityDetailsCommentInfo;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.community.bean.DetailsCommentChildInfo;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.MeetListView;
import com.soldaria.catering.ui.MyImageView;
import com.soldaria.catering.ui.popupwindow.DetailsCommentChildPopupWindow;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDetailsCommentAdapter extends BaseAdapter {
	private Activity mContext = null;
	private ArrayList<String> paths;
	private ArrayList<CommunityDetailsCommentInfo> commentList = null;
	private LayoutInflater inflater = null;
	/**
	 * Reassigned on every getView, so it only ever refers to the adapter of the most recently
	 * bound row.
	 */
	private DetailsCommentChildAdapter childAdapter = null;
	private UserInfo userInfo = UserInfo.newInstance();
	private Handler mHandler;
	/**
	 * Holds the most recently shown reply popup and is replaced on each qualifying tap.
	 */
	public DetailsCommentChildPopupWindow childPopuWindow = null;
	/**
	 * The topic these comments belong to; it is passed to each child adapter and to the reply
	 * popup.
	 */
	private CommunityDetailsInfo info;
	private String userId;
	public CommunityDetailsCommentAdapter(Activity context,
			ArrayList<CommunityDetailsCommentInfo> list,String userId,CommunityDetailsInfo communityInfo,
			Handler handler) {
		this.mContext = context;
		// A null list is replaced with an empty one, so the other methods need no null checks.
		this.commentList = list == null ? new ArrayList<CommunityDetailsCommentInfo>() : list;
		this.userId = userId;
		this.info = communityInfo;
		this.mHandler = handler;
		inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		new UserManager().readData(userInfo);
	}

	@Override
	public int getCount() {
		return commentList.size() > 0 ? commentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends one comment to the end and refreshes the list; the same entry added twice appears
	 * twice.
	 */
	public void setCommentInfo(CommunityDetailsCommentInfo communityInfo) {
		this.commentList.add(communityInfo);
		this.notifyDataSetChanged();
	}

	public ArrayList<String> getPaths() {
		return paths;
	}

	public void setPaths(ArrayList<String> paths) {
		this.paths = paths;
	}


	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final CommunityDetailsCommentInfo communityInfo = commentList.get(position);
		ViewHolder holder=null;
		if (view == null) {
			view = inflater.inflate(R.layout.community_details_comment, null);
			holder = new ViewHolder();
			holder.mLayoutComment = (LinearLayout) view.findViewById(R.id.layout_community_details_comment);
			holder.mImageViewHead = (CircleImageView) view.findViewById(R.id.img_community_comment_head);
			holder.mTextViewName =(TextView) view.findViewById(R.id.tv_community_comment_name);
			holder.mTextViewContent = (TextView) view.findViewById(R.id.tv_community_comment_content);
			holder.mTextViewTime = (TextView) view.findViewById(R.id.tv_community_comment_time);
			holder.mTextViewLikeNums = (TextView)view.findViewById(R.id.tv_community_comment_like_nums);
			holder.mImageViewBg = (ImageView) view.findViewById(R.id.iv_details_comment_bg);
			holder.myImageView = (MyImageView) view.findViewById(R.id.iv_community_comment_like);
			holder.mListViewChild = (MeetListView) view.findViewById(R.id.listview_details_comment_child);
			holder.mIvRole = (ImageView) view.findViewById(R.id.iv_community_comment_item_head_role);
			
			// The nested reply list is made clickable and focusable once, when the row view is
			// created.
			holder.mListViewChild.setClickable(true);
			holder.mListViewChild.setEnabled(true);
			holder.mListViewChild.setFocusable(true);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		ImageLoaderManager.newInstance().displayImage(mContext, communityInfo.getBaseHeadImg(), holder.mImageViewHead);
		// Opens the commenter's profile with a MemberInfoPass that carries only the member id.
		holder.mImageViewHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MemberInfoPass member = new MemberInfoPass();
				member.setMemberId(communityInfo.getBaseId());
				Intent intent = new Intent(mContext, NewFriendDataActivity.class);
				intent.putExtra("member", member);
				mContext.startActivity(intent);
			}
		});
		
		// Role codes map to badges: "999" shows ic_role_head, "2" ic_role_volunteer, "1"
		// ic_role_member, and "0" hides the badge. getBaseRole must not be null here.
		if (communityInfo.getBaseRole().equals("999")) {
			holder.mIvRole.setVisibility(View.VISIBLE);
			holder.mIvRole.setImageResource(R.mipmap.ic_role_head);
		}else if (communityInfo.getBaseRole().equals("2")) {
			holder.mIvRole.setVisibility(View.VISIBLE);
			holder.mIvRole.setImageResource(R.mipmap.ic_role_volunteer);
		}else if (communityInfo.getBaseRole().equals("1")) {
			holder.mIvRole.setVisibility(View.VISIBLE);
			holder.mIvRole.setImageResource(R.mipmap.ic_role_member);
		}else if (communityInfo.getBaseRole().equals("0")) {
			holder.mIvRole.setVisibility(View.GONE);
		}
		
		holder.mTextViewName.setText(communityInfo.getBaseName());
		holder.mTextViewContent.setText(communityInfo.getCommentContent());
		holder.mTextViewTime.setText(communityInfo.getBaseTime());
		
		final String imgPath = communityInfo.getCommentImg();
		// A literal "[]" is treated like an empty string, meaning no image. Any other value is
		// loaded as one image path and passed to ReViewBigImageActivity with type 0.
		if (imgPath.equals("[]")||imgPath.isEmpty()) {
			holder.mImageViewBg.setVisibility(View.GONE);
		}else {
			holder.mImageViewBg.setVisibility(View.VISIBLE);
			ImageLoaderManager.newInstance().displayImage(mContext, imgPath, holder.mImageViewBg);
		
			holder.mImageViewBg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ReViewBigImageActivity.class);
						intent.putExtra("path", imgPath);
						intent.putExtra("type", 0);
						mContext.startActivity(intent);
					}
				});
		}
		
		LogUtils.e("QWE", "----->" + communityInfo.toString());
		// Reset to the normal icon first, so a recycled row never keeps the previous like state;
		// an isStar value other than "0" or "1" leaves it normal.
		holder.myImageView.setImageResource(R.drawable.ic_topic_detail_like_normal);
		String isStar = communityInfo.getCommentIsStar();
		if (isStar.equals("0")) {
			holder.myImageView.setImageResource(R.drawable.ic_topic_detail_like_normal);
		}else if (isStar.equals("1")) {
			holder.myImageView.setImageResource(R.drawable.ic_topic_detail_like_already);
		}
		
		// The like count string is parsed as an int and shown only when above zero, so "3" shows 3
		// and "0" hides the count. A non-numeric value throws NumberFormatException.
		if (Integer.parseInt(communityInfo.getCommentStar())>0) {
			holder.mTextViewLikeNums.setVisibility(View.VISIBLE);
			holder.mTextViewLikeNums.setText(communityInfo.getCommentStar());
		}else {
			holder.mTextViewLikeNums.setVisibility(View.GONE);
		}
		
		holder.myImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.e("QWE", "--点击了--->"+communityInfo.toString());
				// Only sends the like request; the icon and count change when the Handler's owner
				// reloads the data.
				CommunityUtils.commentToLike(mContext,userId,communityInfo.getCommentId(),mHandler);
			}
		});
		
		ArrayList<DetailsCommentChildInfo> childList = communityInfo.getChildList();
		// A new child adapter is built on every bind and is given the parent comment, so replies
		// in the nested list refer to the right comment.
		childAdapter = new DetailsCommentChildAdapter(mContext,childList,userId,info,mHandler,communityInfo);
		holder.mListViewChild.setAdapter(childAdapter);
		childAdapter.notifyDataSetChanged();
		setImageViewpicture(holder.mLayoutComment,communityInfo);
		return view;
	}
	
	private void setImageViewpicture(LinearLayout mLayout,final CommunityDetailsCommentInfo commentInfo) {
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping your own comment (matched against userId) does nothing. Any other
				// comment opens the reply popup, centered, with the comment layout found in the
				// activity as its anchor.
				if (!userId.equals(commentInfo.getBaseId())) {
					childPopuWindow = new DetailsCommentChildPopupWindow(mContext,userId,info,commentInfo,mHandler);
					childPopuWindow.showAtLocation((View) mContext.findViewById(R.id.layout_community_details_comment),Gravity.CENTER, 0, 0);
				} 
			}
		});
		
        mLayout.setOnLongClickListener(new View.OnLongClickListener() {
           public boolean onLongClick(View view) {
          	 AlertDialog dlg = new  AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT).setItems(R.array.OperationDelLongClick, new DialogInterface.OnClickListener() {
		        	 public void onClick(DialogInterface dialog, int which) {
		        	   switch (which) {
			        		case 0:
								LogUtils.e("QWE", "--commentInfo-评论->"+commentInfo.toString());
								LogUtils.e("QWE", "--commentInfo-评论->"+commentInfo.getBaseId()+commentInfo.getBaseName());
								// The delete permission uses userInfo's id, not the userId passed
								// to the constructor.
								if (userInfo.getId().equals(commentInfo.getBaseId())) {
									OkHttpClient client = new OkHttpClient();
									// The comment id is sent twice, in the URL path and as the
									// commentId form field.
									String URL = "https://api.catering-app.example/bbs/comment/"+commentInfo.getCommentId();
									RequestBody  formBody = new FormBody.Builder()
											.add("commentId",commentInfo.getCommentId())
											.build();
									Request request = new Request.Builder()
										.url(URL)
										.delete(formBody)
										.addHeader("cache-control","no-cache")
										.addHeader("postman-token","POSTMAN_TOKEN_PLACEHOLDER")
										.build();
										client.newCall(request).enqueue(new Callback() {
												@Override
												public void onFailure(Call arg0,IOException e) {
													ToastUtils.ToastShort(mContext, "删除评论失败！");														
												}
												
												@Override
												public void onResponse(Call arg0,Response response) throws IOException {
													LogUtils.e("QWE", "--response-评论->"+response.toString());
													JSONObject jsonObject = new JSONObject();
													try {
														jsonObject.put("code", "");
														jsonObject.put("message", "");
													} catch (JSONException e) {
														e.printStackTrace();
													}
													// The unread Response goes to the caller's Handler
													// as message 52, which decides what success means.
													Message msg = Message.obtain();
													msg.what = 52;
													msg.obj = response;
													mHandler.sendMessage(msg);
												}
									});
								} else {
									ToastUtils.ToastShort(mContext, "只可以删除自己发表的评论！");
								}
								break;
			        		default:
			        			break;
		           }
		        }
	       }).create();
           dlg.show();
           // The long press is reported as not consumed.
           return false;  
         }
       });
	}

	/**
	 * Caches the row's child views in the view tag for reuse by recycled rows.
	 */
	static class ViewHolder {
		LinearLayout mLayoutComment;
		CircleImageView mImageViewHead;
		TextView mTextViewName;
		TextView mTextViewContent;
		TextView mTextViewTime;
		TextView mTextViewLikeNums;
		ImageView mIvRole;
		ImageView mImageViewBg;
		MyImageView myImageView;
		MeetListView mListViewChild;
	}	
}
