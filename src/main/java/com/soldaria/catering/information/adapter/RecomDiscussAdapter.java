/*
 * Shows a list of InformationRecommendDiscuss comments. Each row has an avatar, name, content,
 * time, position, praise count and a praise icon that follows the item's praise state. getView
 * builds one View per position, keeps it in lmap and reuses it for that position instead of the
 * recycled convertView. Touching the praise area of another user's comment posts a praise through
 * praisePost, reports that it was already praised, or opens the login dialog. A successful post
 * updates the item in place and redraws the list.
 */
package com.soldaria.catering.information.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.information.bean.InformationRecommendDiscuss;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class RecomDiscussAdapter extends BaseAdapter {
	private static final String TAG = "RecomDiscussAdapter";
	private Context mContext = null;
	private ArrayList<InformationRecommendDiscuss> discussList = null;
	/**
	 * Maps each position to the row built for it; entries are only added, so every position shown
	 * so far keeps its View.
	 */
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private LayoutInflater inflater = null;

	// 图片缓存策略
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public RecomDiscussAdapter(Context context,
			ArrayList<InformationRecommendDiscuss> list) {
		this.mContext = context;
		// userInfo is already set at this point, because field initializers run before the
		// constructor body even though those fields are declared further down.
		new UserManager().readData(userInfo);
		this.discussList = list == null ? new ArrayList<InformationRecommendDiscuss>()
				: list;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_square)
				.showImageOnFail(R.drawable.default_square).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// Equivalent to size(); an empty list gives 0 rows.
		return (discussList.size() > 0) ? discussList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return discussList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final InformationRecommendDiscuss discuss = discussList.get(position);
		View view = null;
		ViewHolder holder = null;
		// convertView is not used; a position already in lmap gets back its own View, with the
		// holder stored in its tag.
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.details_discuss_item, null);
			holder = new ViewHolder();
			holder.mImageViewHead = (CircleImageView) view
					.findViewById(R.id.img_level_comment_item_head);
			holder.mTextViewName = (TextView) view
					.findViewById(R.id.tv_discuss_user_name);
			holder.mTextViewContent = (TextView) view
					.findViewById(R.id.tv_discuss_content);
			holder.mTextViewTime = (TextView) view
					.findViewById(R.id.tv_discuss_time);
			holder.mTextViewPosition = (TextView) view
					.findViewById(R.id.tv_discuss_posisition);
			// 点赞 布局 哥们
			holder.mLayoutPraise = (LinearLayout) view
					.findViewById(R.id.layout_discuss_praise);
			// 点赞小图标
			holder.mImageViewPraise = (ImageView) view
					.findViewById(R.id.iv_discuss_praise);
			// 点赞布局中的文字 哥们
			holder.mTextViewPraise = (TextView) view
					.findViewById(R.id.tv_discuss_praise);
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		if (discuss != null) {

			// 加载图片
			imageLoader.displayImage(discuss.getUserHeadUrl(),
					holder.mImageViewHead, options);

			// 设置用户名
			holder.mTextViewName.setText(discuss.getUserName());
			// 设置评语信息
			holder.mTextViewContent.setText(discuss.getContent());
			// 设置评论时间
			holder.mTextViewTime.setText(discuss.getTime());
			// 设置用户职业
			holder.mTextViewPosition.setText(discuss.getUserPosition());
			// 设置赞数
			holder.mTextViewPraise.setText(discuss.getPraise());

			System.out.println("PraiseState=" + discuss.getPraiseState());
			// Any state other than "0" counts as praised and shows the filled thumb icon.
			if (!discuss.getPraiseState().equals("0")) {
				holder.mImageViewPraise
						.setBackgroundResource(R.drawable.details_thumb_on);
			} else {
				holder.mImageViewPraise
						.setBackgroundResource(R.drawable.discuss_praise);
			}
			// 点赞事件判断是否为自己消息
			if (!userInfo.getId().equals(discuss.getUserId())) {
				// 点赞事件
				holder.mLayoutPraise.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only ACTION_DOWN is handled, so each touch triggers one praise attempt,
						// toast or dialog; returning false leaves the event unconsumed.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// A praise is posted only for a logged-in user and only while the
							// item's state is still "0".
							if (userManager.isLogined(userInfo)) {
								if (discuss.getPraiseState().equals("0")) {
									// 没有点过赞，提交后台数据
									praisePost(discuss.getPraiseUserId(),
											discuss.get_id(), discuss);
								} else {
									// 点过赞了
									Toast.makeText(mContext, "点过赞了", 0).show();
								}
							} else {
								LogUtils.e("TAG", "评论点赞了");
								// mContext must be a FragmentActivity here, because the login
								// dialog is shown through its support fragment manager.
								DialogLogin.getInstance().show(
										((FragmentActivity) mContext).getSupportFragmentManager(), "DialogLogin");
							}
							break;
						}
						return false;
					}
				});
			}
		}
		return view;
	}

	static class ViewHolder {
		// 头像
		CircleImageView mImageViewHead;
		// 用户名
		TextView mTextViewName;
		// 评论内容
		TextView mTextViewContent;
		// 评论时间经
		TextView mTextViewTime;
		// 用户职位
		TextView mTextViewPosition;
		// 点赞 布局
		LinearLayout mLayoutPraise;
		// 点赞 小图标
		ImageView mImageViewPraise;
		// 点赞 数字
		TextView mTextViewPraise;
	}

	/**
	 * Initialized before the constructor runs; userInfo backs the login check and the comparison
	 * against each comment's author id.
	 */
	UserManager userManager = new UserManager();
	private UserInfo userInfo = UserInfo.newInstance();

	/**
	 * 点赞
	 */
	private void praisePost(String userid, String discussid,
			final InformationRecommendDiscuss discuss) {
		// Sends the comment's praise user id and the comment id as form parameters.
		RequestParams params = new RequestParams();
		params.put("user_id", userid);
		params.put("discuss_id", discussid);
		HttpUtil.post(mContext,
				"https://api.catering.example/api/new/discuss/praise", params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.e(TAG, response.toString());
						// Updates the local item instead of reloading: a praise of "4" becomes "5"
						// and the state becomes "1", so the next bind shows the filled icon and a
						// later touch shows the already-praised toast; praise must hold a decimal
						// integer for parseInt.
						discuss.setPraise((Integer.parseInt(discuss.getPraise()) + 1)
								+ "");
						discuss.setPraiseState("1");
						notifyDataSetChanged();
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						// A failed request is only logged; the count and state stay unchanged, so
						// a later touch tries again.
						Log.e(TAG, "The unlikePost() POST IS ERROR!");
					}
				});
	}

}
