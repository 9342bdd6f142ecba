/*
 * Feeds a list from two fixed parallel arrays, one drawable id and one text per row; getCount
 * follows the text array, and each text is paired with the image at the same index.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;

public class DetailsAdapter extends BaseAdapter {
	/**
	 * Must hold at least as many entries as texts, because getView reads both arrays at the same
	 * position and a shorter imgs would throw ArrayIndexOutOfBoundsException; both hold twelve
	 * now.
	 */
	private int[] imgs = { R.drawable.correlation_item_img, R.drawable.correlation_item_img,
			R.drawable.correlation_item_img, R.drawable.correlation_item_img, R.drawable.correlation_item_img,
			R.drawable.correlation_item_img, R.drawable.correlation_item_img, R.drawable.correlation_item_img,
			R.drawable.correlation_item_img, R.drawable.correlation_item_img, R.drawable.correlation_item_img,
			R.drawable.correlation_item_img };
	private String[] texts = { "牛逼", "就是牛逼", "牛逼", "就是牛逼", "牛逼", "就是牛逼", "牛逼", "就是牛逼", "牛逼", "就是牛逼", "牛逼", "就是牛逼" };
	private Context context;

	public DetailsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row layout is inflated and its two views found only when the list has no recycled
		// row; otherwise the cached holder is reused.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.correlation_item, null);
			holder = new ViewHolder();
			holder.iv_correlation_item_img = (ImageView) convertView.findViewById(R.id.iv_correlation_item_img);
			holder.tv_correlation_item_text = (TextView) convertView.findViewById(R.id.tv_correlation_item_text);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both views are set on every bind because a recycled row still shows whatever position it
		// displayed last.
		holder.iv_correlation_item_img.setImageResource(imgs[position]);
		holder.tv_correlation_item_text.setText(texts[position]);
		
		return convertView;
	}

	static class ViewHolder {
		public ImageView iv_correlation_item_img;
		public TextView tv_correlation_item_text;
	}
}
