/*
 * Fills list rows for live-course items with the teacher's avatar, name, company or position,
 * cover image, start time, title and sign-up count. Teacher details come from a JSON string on the
 * item when present, or else from the item's plain fields. Long text is cut to fixed lengths. Each
 * bind also recomputes the item's time status and the current user's role through LiveUtils and
 * stores them on the item.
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
import com.soldaria.catering.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ColumnAdapter extends BaseAdapter{
	
	private Context mContext = null;
	private ArrayList<LiveItemInfo> recommendList = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;
	/**
	 * Read from stored data in the constructor and passed to LiveUtils.getRole for every bound
	 * item.
	 */
	private UserInfo userInfo = UserInfo.newInstance();

	public ColumnAdapter(Context context, ArrayList<LiveItemInfo> list) {
		this.mContext = context;
		new UserManager().readData(userInfo);
		// A null list becomes an empty one so size and get never meet null; a non-null list is
		// kept as given, not copied.
		this.recommendList = (list == null) ? new ArrayList<LiveItemInfo>()
				: list;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// 初始化options，用于延时加载
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.article_img). // 下載期間顯示圖片
				showImageOnFail(R.drawable.article_img). // 圖片加載失敗顯示圖片
				cacheInMemory(true). // 是否緩存到內存
				cacheOnDisc(true). // 是否緩存到外部存儲
				bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return recommendList.size() == 0 ? 0 : recommendList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list throw IndexOutOfBoundsException from ArrayList.
		return recommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDeviceList(ArrayList<LiveItemInfo> nowDevList) {
		if (nowDevList != null) {
			// A shallow copy, so the caller can go on changing its own list without altering the
			// rows until the next call; a null argument is ignored and the current rows stay.
			recommendList = (ArrayList<LiveItemInfo>) nowDevList
					.clone();
			this.notifyDataSetChanged();
		}
	}

	public void clearDeviceList() {
		if (recommendList != null) {
			// Empties the held list in place; when it came from the constructor, that is the
			// caller's own list.
			recommendList.clear();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendHolder holder = null;
		LiveItemInfo recommend = recommendList.get(position);
		// Only a new row inflates a layout and looks up its children; a recycled row reuses the
		// holder stored in its tag.
		if( convertView == null ){
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.live_column_starlive_item, null);
			holder = new RecommendHolder();
			holder.head = (CircleImageView) convertView.findViewById(R.id.img_startlive_teacher_head);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_startlive_teacher_name);
			holder.tv_Company = (TextView) convertView.findViewById(R.id.tv_startlive_teacher_company);
			holder.tv_Posisition = (TextView) convertView.findViewById(R.id.tv_startlive_teacher_position);
			holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_startlive_teacher_title);
			holder.iv_Bg = (ImageView) convertView.findViewById(R.id.img_startlive_teacher_bg);
			holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_startlive_teacher_time);
			holder.tv_Sign = (TextView) convertView.findViewById(R.id.tv_startlive_teacher_signs);
			convertView.setTag(holder);
		} else {
			holder = (RecommendHolder) convertView.getTag();
		}
		/*
		 * 人数 ItemSign
		 */
		LogUtils.e("asdf", "asdf");
		// A non-empty JSON string wins over the plain fields. MemberImg is required there, and a
		// missing key throws, so the name and company are not set and a recycled row keeps its old
		// text; the other keys default to "".
		String memberData = recommend.getItemMemberDate();
		if(!memberData.equals("")){
			try {
				JSONObject json = new JSONObject(memberData);
				String headImgUrl = json.getString("MemberImg");
				String memberName = json.has("MemberName")?json.getString("MemberName"):"";
				String memberPosition =  json.has("MemberPostition")?json.getString("MemberPostition"):"";
				String memberCompany = json.has("MemberCompany")?json.getString("MemberCompany"):"";
				imageLoader.displayImage(headImgUrl,
					holder.head, options);
				// Names longer than 6 characters keep their first 6 plus "...", so a 9-character
				// name shows as 6 characters and the dots.
				holder.tv_Name.setText(memberName.length()>6 ? memberName.substring(0, 6)+"...":memberName);
				// Company and position are joined with a space. Anything over 10 characters is cut
				// to 8 plus "...", so a 7-character company and a 5-character position (13 in all)
				// show as 8 characters and the dots.
				memberCompany = memberCompany+" "+memberPosition;
				holder.tv_Company.setText(memberCompany.length()>10 ? memberCompany.substring(0, 8)+"..." : memberCompany);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			String headImgUrl = recommend.getItemMemberImg();
			String memberName = recommend.getItemMemberName();
			String memberPosition =  recommend.getItemMemberPost();
			imageLoader.displayImage(headImgUrl,
				holder.head, options);
			holder.tv_Name.setText(memberName.length()>6 ? memberName.substring(0, 6)+"...":memberName);
			// With no JSON, only the position goes into the company field, cut by the same 10/8
			// rule.
			holder.tv_Company.setText(memberPosition.length()>10 ? memberPosition.substring(0, 8)+"..." : memberPosition);
		}
		imageLoader.displayImage(recommend.getItemCover(),
					holder.iv_Bg, options);
		holder.tv_Time.setText(recommend.getItemStarttime());
		holder.tv_Sign.setText(recommend.getItemSign()+"人已报名");
		// Titles over 20 characters keep 17 plus "...", so a 25-character title shows as exactly
		// 20 characters.
		String title = recommend.getItemTitle().length()>20 ? 
				(recommend.getItemTitle().substring(0, 17)+"...") : recommend.getItemTitle();
		holder.tv_Title.setText(title);
		// Status and role are recomputed on every bind and written back onto the item, so they
		// follow the current time and user each time the row is shown.
		recommend.setItemTimeStatus(LiveUtils.isTimeStatus(recommend));
		recommend.setItemRole(LiveUtils.getRole(userInfo,recommend));
		return convertView;
	}
	
	static class RecommendHolder {
		CircleImageView head;
		TextView tv_Name;
		TextView tv_Type;
		TextView tv_Company;
		TextView tv_Posisition;
		TextView tv_Title;
		ImageView iv_Bg;
		TextView tv_Time;
		TextView tv_Sign;
	}
	
}
