/*
 * Binds a list of appointment maps into rows with the member's head image, name, service title,
 * position, seen and want-to-see counts and a status label. Each map is read by string key
 * (MemberImg, MemberName, ServiceTitle, MemberPostition, ServiceSee, ServiceWantSee, MakeState),
 * so each key needs a non-null value. Head images are fetched by a DownLoadImage task held in the
 * row's ViewHolder and cancelled when the row is rebound. MakeState 5 gives the pending payment
 * label and every other value a fixed alternative.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.utils.DownLoadImage;

import java.util.List;
import java.util.Map;

/**
 * 约见列表适配器，状态为5时显示待付款
 */
public class IndividualWaitAdapter extends BaseAdapter {
	private Context mContext;
	private float density;
	/**
	 * Assigned as given with no null check, so a null list makes getCount throw; edits to the
	 * caller's list show once the adapter is notified.
	 */
	private List<Map<String, Object>> waitList;

	public IndividualWaitAdapter(Context context, float density, List<Map<String, Object>> list) {
		super();
		mContext = context;
		this.density = density;
		waitList = list;
	}

	@Override
	public int getCount() {
		return waitList.size();
	}

	@Override
	public Object getItem(int position) {

		return waitList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Views are inflated and looked up only when no recycled row is supplied; inflating with a
		// null root means the parent's layout params are not applied at inflation time.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.succeed_fragment_list_item, null);
			holder = new ViewHolder();
			holder.iv_succeed_fragment_head_portrait = (ImageView) convertView
					.findViewById(R.id.iv_succeed_fragment_head_portrait);
			holder.tv_succeed_fragment_pensern_name = (TextView) convertView
					.findViewById(R.id.tv_succeed_fragment_pensern_name);
			holder.tv_succeed_fragment_head_name = (TextView) convertView
					.findViewById(R.id.tv_succeed_fragment_head_name);
			holder.tv_succeed_fragment_name = (TextView) convertView
					.findViewById(R.id.tv_succeed_fragment_name);
			holder.tv_succeed_fragment_site_name = (TextView) convertView
					.findViewById(R.id.tv_succeed_fragment_site_name);
			holder.tv_succeed_fragment_seen_name = (TextView) convertView
					.findViewById(R.id.tv_succeed_fragment_seen_name);
			holder.tv_succeed_fragment_wantseen_name = (TextView) convertView
					.findViewById(R.id.tv_succeed_fragment_wantseen_name);
			holder.tv_succeed_fragment_zhuangtai = (TextView) convertView
					.findViewById(R.id.tv_succeed_fragment_zhuangtai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/** 加载网络头像。 */
		if (holder.downLoadImage != null) {
			holder.downLoadImage.cancel(true);
			holder.downLoadImage = null;
		}
		// A non-empty path is appended to a fixed base address and downloaded into the head view;
		// an empty one shows the default head drawable.
		if (waitList.get(position).get("MemberImg").toString() != null && !waitList.get(position).get("MemberImg").toString().equals("")) {
			holder.downLoadImage = new DownLoadImage(holder.iv_succeed_fragment_head_portrait);
			holder.downLoadImage
					.execute("http://api.host.example/" + waitList.get(position).get("MemberImg").toString());
		} else {
			holder.iv_succeed_fragment_head_portrait.setImageResource(R.drawable.icon_head);

		}

		holder.tv_succeed_fragment_pensern_name.setText(waitList.get(position).get("MemberName").toString());
		holder.tv_succeed_fragment_head_name.setText(waitList.get(position).get("ServiceTitle").toString());
		holder.tv_succeed_fragment_name.setText(waitList.get(position).get("MemberPostition").toString());
		holder.tv_succeed_fragment_seen_name.setText(waitList.get(position).get("ServiceSee").toString() + "人见过");
		// The counts get a text suffix, so a ServiceWantSee of 7 shows as 7人想见.
		holder.tv_succeed_fragment_wantseen_name.setText(waitList.get(position).get("ServiceWantSee").toString() + "人想见");
		Log.e("【状态】", waitList.get(position).get("MakeState").toString());
		// MakeState must parse as an int; a non-numeric value makes parseInt throw
		// NumberFormatException.
		if (Integer.parseInt(waitList.get(position).get("MakeState").toString()) == 5) {

			holder.tv_succeed_fragment_zhuangtai.setText("待付款");
		} else {
			holder.tv_succeed_fragment_zhuangtai.setText("null");
		}
		return convertView;
	}

	static class ViewHolder {
		// 头像
		ImageView iv_succeed_fragment_head_portrait;
		// 头像下载任务
		DownLoadImage downLoadImage;
		// 用户姓名
		TextView tv_succeed_fragment_pensern_name;
		// 个人菜名
		TextView tv_succeed_fragment_head_name;
		// 个人职位
		TextView tv_succeed_fragment_name;
		// 公司/地址
		TextView tv_succeed_fragment_site_name;
		// 见过人数
		TextView tv_succeed_fragment_seen_name;
		// 想见人数
		TextView tv_succeed_fragment_wantseen_name;
		// 审核状态
		TextView tv_succeed_fragment_zhuangtai;
	}

}
