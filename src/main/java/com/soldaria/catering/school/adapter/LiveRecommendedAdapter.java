/*
 * Binds recommended live sessions to list rows. Each row shows the host's head image, name,
 * company and position, the title, a price label, the cover image, the start time and a sign-up
 * count. Host details come from a JSON string on the item when it is non-empty, where only the
 * head image key is required; otherwise they come from separate item fields. As each item is
 * bound, getView also stores a time status and a role on it, both computed by LiveUtils.
 */
package com.soldaria.catering.school.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.utils.LiveUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description: 推荐的直播
 */


public class LiveRecommendedAdapter extends BaseAdapter {

	private ArrayList<LiveItemInfo>  recommendList = null;
	private ImageLoader imageLoader = null;
	/**
	 * Passed to UserManager.readData in the constructor and to LiveUtils.getRole for each row.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	private Context mContext;
	private DisplayImageOptions options;

	public LiveRecommendedAdapter(Context context, ArrayList<LiveItemInfo> details) {
		mContext = context;
		new UserManager().readData(userInfo);
		// The caller's list is kept by reference, even when empty, so its later loads show; only
		// null is replaced by a fresh list.
		this.recommendList=(details==null)
				?new ArrayList<LiveItemInfo>():details;
		// Configures the shared loader with defaults before any row requests an image.
		this.imageLoader = ImageLoader.getInstance();
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.mContext));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.article_img) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.article_img) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片的缩放方式
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
			}
	@Override
	public int getCount() {
		// Returns the list size; the zero test yields the same value.
		return (recommendList.size() == 0) ? 0 : recommendList.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LiveItemInfo recommend = recommendList.get(position);
		RecommendHolder holder = null;

		// Views are inflated and looked up once per new row and stored as its tag; recycled rows
		// reuse the holder.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.live_recommended_item, null);
			holder = new RecommendHolder();
			holder.head = (CircleImageView) convertView.findViewById(R.id.iv_item_recommended_head);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_item_recommended_name);
			holder.tv_Company = (TextView) convertView.findViewById(R.id.tv_item_recommended_company);
			holder.tv_Posisition = (TextView) convertView.findViewById(R.id.tv_item_recommended_posisition);
			holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_item_recommended_title);
			holder.tv_Type = (TextView) convertView.findViewById(R.id.tv_item_recommended_type);
			holder.iv_Bg = (ImageView) convertView.findViewById(R.id.iv_item_recommended_bg);
			holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_item_recommended_time);
			holder.tv_Sign = (TextView) convertView.findViewById(R.id.tv_item_recommended_sign);
			convertView.setTag(holder);
		}else {
			holder = (RecommendHolder) convertView.getTag();
		}
		String memberData = recommend.getItemMemberDate();
		// Non-empty JSON text takes precedence over the separate member fields.
		if(!memberData.equals("")){
			try {
				JSONObject json=new JSONObject(memberData);
				// MemberImg is required: if it is missing, getString throws, the catch prints the
				// trace and none of the host views are set on this bind. The other three keys are
				// optional and fall back to empty text.
				String headImg=json.getString("MemberImg");
				String name="";
				if(json.has("MemberName")){
					name=json.getString("MemberName");

				}
				String post = "";
				if(json.has("MemberPostition")){
					post = json.getString("MemberPostition");
				}


				String s = "";
				if(json.has("MemberCompany")){
					s = json.getString("MemberCompany");
				}

				imageLoader.displayImage(headImg,holder.head, options);//头像
				holder.tv_Name.setText(name);
				holder.tv_Company.setText(s);
				holder.tv_Posisition.setText(post);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			imageLoader.displayImage(recommend.getItemMemberImg().toString(),holder.head, options);
			holder.tv_Name.setText(recommend.getItemMemberName());
			holder.tv_Posisition.setText(recommend.getItemMemberPost());
		}

		//判断是否收费 免费 0  付费 1
		int type = Integer.parseInt(recommend.getItemStatic().toString());
		// Only 0 (free) and 1 (price in yuan) set a label; other values set no text. Non-numeric
		// text makes parseInt throw NumberFormatException.
		switch (type) {
			case 0:
				holder.tv_Type.setText("免费");
				break;
			case 1:
				holder.tv_Type.setText("¥" + recommend.getItemPrice().toString()
						+ "元");
				break;
		}

		imageLoader.displayImage(recommend.getItemCover(),holder.iv_Bg, options);
		// The start time is shown as stored, with no conversion.
		holder.tv_Time.setText(recommend.getItemStarttime());
		holder.tv_Sign.setText(recommend.getItemSign()+"人已报名");
		holder.tv_Title.setText(recommend.getItemTitle());

		// Status and role are recomputed on every bind and written onto the item.
		recommend.setItemTimeStatus(LiveUtils
				.isTimeStatus(recommend));
		recommend.setItemRole(LiveUtils.getRole(userInfo, recommend));
		return convertView;
	}

	/**
	 * Static holder for the views found once per inflated row; it is kept as the row's tag.
	 */
	static class RecommendHolder {
		CircleImageView  head;
		TextView  tv_Name;
		TextView  tv_Company;
		TextView  tv_Posisition;
		TextView tv_Title;
		TextView tv_Type;
		TextView tv_Time;
		ImageView iv_Bg;
		TextView tv_Sign;
	}
}
