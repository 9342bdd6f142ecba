/*
 * Fills the rows of a full course list with the title, teacher name and position, and a count
 * line. The count reads as signed-up or as studied, depending on the course's time status. The
 * status and the current user's role are recomputed through LiveUtils and stored on the item at
 * each bind, before the count text is chosen.
 */
package com.soldaria.catering.school.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.LiveUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class LiveAllCourseAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<LiveItemInfo> liInfo;
	private UserInfo userInfo = UserInfo.newInstance();
	
	
	public LiveAllCourseAdapter(Context context,
			ArrayList<LiveItemInfo> list) {
		this.mContext = context;
		new UserManager().readData(userInfo);
		// A null list becomes an empty one; a non-null list is kept as given.
		this.liInfo = (list == null) ? new ArrayList<LiveItemInfo>() : list;
	}

	@Override
	public int getCount() {
		return liInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return liInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDeviceList(ArrayList<LiveItemInfo> nowDevList) {
		if (nowDevList != null) {
			// A shallow copy replaces the rows; a null argument is ignored.
			liInfo = (ArrayList<LiveItemInfo>) nowDevList
					.clone();
			this.notifyDataSetChanged();
		}
	}

	public void clearDeviceList() {
		if (liInfo != null) {
			liInfo.clear();
		}
		this.notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LiveItemInfo itemInfo = liInfo.get(position);
		// Only a new row inflates a layout and looks up its children; a recycled row reuses its
		// tagged holder.
		if( convertView == null ){
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.all_course_item, null);
			holder = new ViewHolder();
			holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_all_course_item_title);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_all_course_item_name);
			holder.tv_Posisition = (TextView) convertView.findViewById(R.id.tv_all_course_item_posisition);
			holder.tv_Sgin = (TextView) convertView.findViewById(R.id.tv_all_course_item_sgin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String title = itemInfo.getItemTitle().length()>20 ? 
				(itemInfo.getItemTitle().substring(0, 17)+"...") : itemInfo.getItemTitle();
		holder.tv_Title.setText(title);
		
		String memberData = itemInfo.getItemMemberDate();
		// In the JSON path both keys are checked with has(), so missing keys give "" and only
		// malformed JSON throws, leaving name and position as they were. The name is cut to 6
		// characters plus "...", while the position and both plain fields are shown uncut.
		if(!memberData.equals("")){
			try {
				JSONObject json = new JSONObject(memberData);
				String memberName = json.has("MemberName")?json.getString("MemberName"):"";
				String memberPosition =  json.has("MemberPostition")?json.getString("MemberPostition"):"";
				holder.tv_Name.setText(memberName.length()>6 ? memberName.substring(0, 6)+"...":memberName);
				holder.tv_Posisition.setText(memberPosition);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			String memberName = itemInfo.getItemMemberName();
			String memberPosition =  itemInfo.getItemMemberPost();
			holder.tv_Name.setText(memberName);
			holder.tv_Posisition.setText(memberPosition);
		}
		
		// The status is recomputed before the switch below, so the count text follows the current
		// time.
		itemInfo.setItemTimeStatus(LiveUtils.isTimeStatus(itemInfo));
		itemInfo.setItemRole(LiveUtils.getRole(userInfo,itemInfo));
		// Statuses 4, 5 and 23 show the sign-up count and 6 and 7 show the studied count. Any
		// other status leaves the text unchanged, which on a recycled row is the previous item's
		// text.
		switch(itemInfo.getItemTimeStatus()){
		case 4:
		case 5:
		case 23:
			holder.tv_Sgin.setText(itemInfo.getItemSign()+"人已报名");
			break;
		case 6:
		case 7:
			holder.tv_Sgin.setText(itemInfo.getItemSign()+"人已学习");
			break;
		
		}
		
		
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_Title;
		TextView tv_Name;
		TextView tv_Posisition;
		TextView tv_Sgin;
	}
}
