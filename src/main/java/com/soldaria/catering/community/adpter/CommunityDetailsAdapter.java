/*
 * Shows topic entries (CommunityDetailsInfo) in a ListView with head image, name, content and
 * time. Tapping a row opens CommunityDetailsCommentsActivity for a result, and a long press offers
 * a delete menu. A delete is sent only when the signed-in user's id, which UserManager loads into
 * userInfo in the constructor, equals the topic's base id. The HTTP DELETE runs asynchronously
 * through OkHttp, and its Response goes to the caller's Handler as message 50, so the owning
 * activity decides how to react.
 */
package com.soldaria.catering.community.adpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.activity.CommunityDetailsCommentsActivity;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.ui.CircleImageView;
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

@SuppressLint("UseSparseArrays")
public class CommunityDetailsAdapter extends BaseAdapter{
	
	private Activity mContext = null;
	private ArrayList<CommunityDetailsInfo> communityInfos = null;
	private LayoutInflater inflater = null;
	/**
	 * Filled by UserManager.readData in the constructor; the delete check in the long-press menu
	 * compares against its id.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	private Handler mHandler =null;
	
	public CommunityDetailsAdapter(Activity context, ArrayList<CommunityDetailsInfo> list,Handler handler) {
		this.mContext = context;
		// A null list is replaced with an empty one, so getCount and getView never see null.
		this.communityInfos = list == null ? new ArrayList<CommunityDetailsInfo>() : list;
		this.mHandler = handler;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        new UserManager().readData(userInfo);
    }

	@Override
	public int getCount() {
		// Returns the list size; an empty list gives 0.
		return communityInfos.size() > 0 ? communityInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return communityInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the data changes.
		return position;
	}
	
	/**
	 * Replaces the data with a shallow copy of the given list, so later changes to the caller's
	 * list are not shown until this is called again; the entries themselves are shared. A null
	 * argument is ignored and the current data is kept.
	 */
	public void setDeviceList(ArrayList<CommunityDetailsInfo> deviceList) {
		if (deviceList != null) {
			this.communityInfos = (ArrayList<CommunityDetailsInfo>) deviceList.clone();
            notifyDataSetChanged();
        }
	}

	@Override
	public View getView(int position, View view,ViewGroup parent) {
		CommunityDetailsInfo communityInfo = communityInfos.get(position);
		ViewHolder holder = null;
		if (view == null) {
			// Inflated with no parent, so the root layout's parent-dependent layout params are not
			// applied.
			view = inflater.inflate(R.layout.community_details_item, null);
			holder = new ViewHolder();
			holder.mImageViewHead = (CircleImageView) view.findViewById(R.id.img_community_item_head);
			holder.mTextViewName = (TextView) view.findViewById(R.id.tv_community_item_name);
			holder.mTextViewContent = (TextView) view.findViewById(R.id.tv_community_item_content);
			holder.mTextViewTime = (TextView) view.findViewById(R.id.tv_community_item_time);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		ImageLoaderManager.newInstance().displayImage(mContext, communityInfo.getBaseHeadImg(), holder.mImageViewHead);
		holder.mTextViewName.setText(communityInfo.getBaseName());
		holder.mTextViewContent.setText(communityInfo.getCommunityContent());
		holder.mTextViewTime.setText(communityInfo.getBaseTime());
		
		// Listeners are reattached on every getView, because a recycled row view must act on its
		// new entry rather than the one it showed before.
		setImageViewpicture(view, communityInfo);
		return view;
	}
	
	private void setImageViewpicture(View view,final CommunityDetailsInfo info) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CommunityDetailsCommentsActivity.class);
				intent.putExtra("CommunityDetailsInfo", info);
				// The result comes back to this activity's onActivityResult with request code 20.
				mContext.startActivityForResult(intent,20);
			}
		});
		
        view.setOnLongClickListener(new View.OnLongClickListener() {
           public boolean onLongClick(View view) {
          	 AlertDialog dlg = new  AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT).setItems(R.array.OperationDelLongClick, new DialogInterface.OnClickListener() {
          		 
					@Override
					public void onClick(DialogInterface dialog, int which) {
		        	   switch (which) {
					// Only index 0 of the OperationDelLongClick items triggers anything; any other
					// choice does nothing.
					case 0:
						LogUtils.e("QWE", "---话题->" + info.toString());
						LogUtils.e("QWE", "--commentInfo-评论->" + info.getBaseId() + info.getBaseName());
						// Ownership is checked by string equality between the signed-in user's id
						// and the topic's base id; other users only get a toast.
						if (userInfo.getId().equals(info.getBaseId())) {
							OkHttpClient client = new OkHttpClient();
							String URL = "https://api.catering-app.example/bbs/topic/"
									+ info.getCommunityId();
							// The topic id is sent twice, in the URL path and as the topicId form
							// field.
							RequestBody  formBody = new FormBody.Builder()
									.add("topicId",info.getCommunityId())
									.build();
							Request request = new Request.Builder()
									.url(URL)
									.delete(formBody)
									.addHeader("cache-control", "no-cache")
									.addHeader("postman-token",	"POSTMAN_TOKEN_PLACEHOLDER").build();
							// enqueue returns at once and the callbacks run off the main thread.
							// onResponse is called for any HTTP status, including error codes, and
							// only transport failures reach onFailure.
							client.newCall(request).enqueue(new Callback() {
										@Override
										public void onFailure(Call arg0,IOException e) {
											ToastUtils.ToastShort(mContext, "删除话题失败！");
										}

										@Override
										public void onResponse(Call arg0, Response response) throws IOException {
											LogUtils.e("QWE", "--response-话题->"+ response.toString());
											Message msg = Message.obtain();
											// The Response is passed on unread, so the handler
											// decides success from the status or body.
											msg.what = 50;
											msg.obj = response;
											mHandler.sendMessage(msg);
										}
									});
						} else {
							ToastUtils.ToastShort(mContext, "只可以删除自己发表的话题！");
						}
						break;
					default:
						break;
				}
	           }
	       }).create();
           dlg.show();  
           // Returning true consumes the long press, so the row's click listener does not also
           // fire.
           return true;
         }
       });
	}

	/**
	 * Caches the row's child views in the view tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		CircleImageView mImageViewHead;
		TextView mTextViewName;
		TextView mTextViewContent;
		TextView mTextViewTime;
	}


}
