/*
 * A ListView adapter for the user's vouchers. Each row shows a price, an optional currency symbol,
 * a course name, conditions, a time and a used marker. setDeviceList swaps in a shallow copy of
 * new data and clearDeviceList empties the current list, and both refresh the list. Row views are
 * inflated once and cached in a ViewHolder kept in the row's tag.
 */
package com.soldaria.catering.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.MeVouchersInfo;
import com.soldaria.catering.utils.RegexUtil;

import java.util.ArrayList;

public class MeVouchersAdapter extends BaseAdapter {

	private ArrayList<MeVouchersInfo> vouchersList;
	private Context mContext;

	public MeVouchersAdapter(Context context, ArrayList<MeVouchersInfo> list) {
		this.mContext = context;

		// A non-null list is held by reference, so the caller and the adapter share the same list.
		if (list == null) {
			vouchersList = new ArrayList<MeVouchersInfo>();
		} else {
			vouchersList = list;
		}

	}

	@Override
	public int getCount() {
		int count = 0;
		if (vouchersList.size() > 0) {
			count = vouchersList.size();

		} else {
			count = 0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return vouchersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null list is ignored. Otherwise a shallow clone is held, so the caller's later changes to
	 * its list do not reach the adapter.
	 */
	public void setDeviceList(ArrayList<MeVouchersInfo> list) {
		if (list != null) {
			vouchersList = (ArrayList<MeVouchersInfo>) list.clone();
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the held list itself, which is the caller's list when it came from the constructor.
	 */
	public void clearDeviceList() {
		if (vouchersList != null) {
			vouchersList.clear();

		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		MeVouchersInfo vouchersInfo = vouchersList.get(position);
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.me_vouchers_item, null);
			mHolder = new ViewHolder();
			mHolder.mLayoutItem = (LinearLayout) convertView
					.findViewById(R.id.layout_vouchers_item);
			mHolder.mTextViewSymbol = (TextView) convertView
					.findViewById(R.id.tv_vouchers_item_symbol);
			mHolder.mTextViewPrice = (TextView) convertView
					.findViewById(R.id.tv_vouchers_item_price);
			mHolder.mTextViewCoursename = (TextView) convertView
					.findViewById(R.id.tv_vouchers_item_coursename);
			mHolder.mTextViewConditions = (TextView) convertView
					.findViewById(R.id.tv_vouchers_item_conditions);
			mHolder.mTextViewTime = (TextView) convertView
					.findViewById(R.id.tv_vouchers_item_time);
			mHolder.mTextViewType = (TextView) convertView
					.findViewById(R.id.tv_vouchers_item_type);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// The price text is shown either way. Only a value RegexUtil.isNumber accepts gets the
		// currency symbol beside it, and any other text shows alone.
		if (RegexUtil.isNumber(vouchersInfo.getVouchersPrice())) {
			mHolder.mTextViewSymbol.setVisibility(View.VISIBLE);
			mHolder.mTextViewPrice.setText(vouchersInfo.getVouchersPrice());
		} else {
			mHolder.mTextViewSymbol.setVisibility(View.GONE);
			mHolder.mTextViewPrice.setText(vouchersInfo.getVouchersPrice());
		}

		// The used flag arrives as a string; "0" means unused, and any other value, including
		// the empty one of a coupon without it, is treated as used.
		if ("0".equals(vouchersInfo.getVouchersUsed())) {
			// An unused voucher gets the coloured background and an empty type label. A used one
			// gets the plain background and the "used" label.
			mHolder.mLayoutItem.setBackgroundResource(R.drawable.vouchers_purpleblue);
			mHolder.mTextViewType.setText("");
		} else {
			mHolder.mLayoutItem.setBackgroundResource(R.drawable.vouchers_norm);
			mHolder.mTextViewType.setText("已使用红包");

		}
		mHolder.mTextViewCoursename.setText(vouchersInfo.getVouchersCourseName());
		// The conditions text is shown after a fixed "conditions of use" prefix.
		mHolder.mTextViewConditions.setText("使用条件：" + vouchersInfo.getVouchersConditions());
		mHolder.mTextViewTime.setText(vouchersInfo.getVouchersTime());

		return convertView;
	}

	static class ViewHolder {
		LinearLayout mLayoutItem;
		TextView mTextViewSymbol;
		TextView mTextViewPrice;
		TextView mTextViewCoursename;
		TextView mTextViewConditions;
		TextView mTextViewTime;
		TextView mTextViewType;

	}

}
