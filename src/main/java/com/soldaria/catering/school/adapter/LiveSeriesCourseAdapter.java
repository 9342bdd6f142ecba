/*
 * Turns a list of live items into list rows. Each row shows a lecturer block read from the item's
 * member JSON, a cover image, the start time, the sign-up count and a shortened title. The
 * constructor loads the current user into userInfo and sets up the image options. getView reuses
 * rows through a holder stored as the view tag, and after filling a row it stores a computed time
 * status and role back on the item. setDeviceList swaps in a copy of a new list and
 * clearDeviceList empties the current one; both ask the view to redraw.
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

public class LiveSeriesCourseAdapter extends BaseAdapter {

	private Context mContext;
	
	private ArrayList<LiveItemInfo> recommendList = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;
	
	/**
	 * Read only in the constructor; getView passes it to LiveUtils.getRole for each row it draws.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
    
	public LiveSeriesCourseAdapter(Context context, ArrayList<LiveItemInfo> list) {
    	mContext = context;
    	new UserManager().readData(userInfo);
    	// A null list becomes an empty one, so getCount and getView always have a list to read. A
    	// non-null list is kept by reference, so the caller and this adapter share it.
    	this.recommendList = (list == null) ? new ArrayList<LiveItemInfo>() : list;
    	
        imageLoader = ImageLoader.getInstance();
        // init runs on the process-wide ImageLoader singleton, which the other adapters here also
        // initialize. The options built next apply only to this adapter's displayImage calls.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.article_img)
                .showImageOnFail(R.drawable.article_img).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();
	}
	
	@Override
	public int getCount() {

		// Both branches return the list size, so an empty list gives 0 rows.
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
	
	public void setDeviceList(ArrayList<LiveItemInfo> list) {
		if (list != null) {
			// clone makes a shallow copy. Later adds or removes on the caller's list do not show
			// here, but the LiveItemInfo objects are shared. A null list is ignored and no redraw
			// happens.
			this.recommendList = (ArrayList<LiveItemInfo>) list.clone();
			notifyDataSetChanged();
		}
	}
	
	public void clearDeviceList() {
		if (recommendList != null) {
			// If the list is still the one passed to the constructor, this also clears the
			// caller's list, since it is held by reference.
			this.recommendList.clear();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveItemInfo recommend = recommendList.get(position);
		RecommendHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the layout root's layout_ parameters are not
			// applied. The holder lookups below run only for newly inflated rows.
			convertView = inflater.inflate(R.layout.live_column_starlive_item, null);
			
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
		
		String memberData = recommend.getItemMemberDate();
		// When the member string is empty, the head image, name and company views are not set in
		// this call.
		if (!memberData.equals("")) {
			try {
				JSONObject json = new JSONObject(memberData);
				
				// MemberImg is required: if it is missing, getString throws and the catch skips
				// every lecturer field. The other three keys fall back to an empty string.
				String headImg = json.getString("MemberImg");
				String name = json.has("MemberName") ? json.getString("MemberName") : "";
				String post = json.has("MemberPostition") ? json.getString("MemberPostition") : "";
				String company = json.has("MemberCompany") ? json.getString("MemberCompany") : "";
				
				imageLoader.displayImage(headImg, holder.head, options);
				
		    	// Names over six characters are cut to six plus an ellipsis; for example, a
		    	// nine-character name shows its first six characters and "...".
		    	holder.tv_Name.setText((name.length() > 6) ? name.substring(0, 6) + "..." : name);
		    	
		    	String tempStr = company + " " + post;
		    	// Company and post are joined with a space. Text over ten characters is cut to
		    	// eight plus an ellipsis, so a 12-character string shows 8 characters and "...".
		    	// Two empty values give a single space.
		    	holder.tv_Company.setText((tempStr.length() > 10) ? (tempStr.substring(0, 8) + "...") : tempStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		imageLoader.displayImage(recommend.getItemCover(), holder.iv_Bg, options);
    	
    	holder.tv_Time.setText(recommend.getItemStarttime());
    	holder.tv_Sign.setText(recommend.getItemSign() + "人已报名");
    	
    	String titleStr = (recommend.getItemTitle().length() > 20) ? recommend.getItemTitle().substring(0, 20) + "..." : recommend.getItemTitle();
    	holder.tv_Title.setText(titleStr);
    	
    	// Status and role are written back onto the item each time its row is drawn. Items that
    	// have never been on screen keep whatever values they had.
    	recommend.setItemTimeStatus(LiveUtils.isTimeStatus(recommend));
		recommend.setItemRole(LiveUtils.getRole(userInfo, recommend));
		
		return convertView;
	}
	
	static class RecommendHolder {
		CircleImageView head;
		TextView tv_Name;
		TextView tv_Company;
		TextView tv_Posisition;
		TextView tv_Title;
		ImageView iv_Bg;
		TextView tv_Time;
		TextView tv_Sign;
		TextView tv_Type;
	}
}
