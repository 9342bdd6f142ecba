/*
 * Lists members with a round head image, name, position and company. The shared Universal Image
 * Loader instance fetches each image from a fixed base address followed by the member's image
 * path. It shows one placeholder while loading and another on failure, and caches images in memory
 * and on disk. loadImage4 is a separate route through AsyncImageLoader3 that turns the loaded
 * bitmap round with Util.toRoundBitmap.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.head.picture.Util;
import com.soldaria.catering.task.AsyncImageLoader3;
import com.soldaria.catering.ui.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FindNeededAdapter extends BaseAdapter {
	private ArrayList<MemberInfo> members;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * A process-wide singleton; Universal Image Loader must be initialised with a configuration
	 * before displayImage is called, or it throws.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public FindNeededAdapter(Context context, ArrayList<MemberInfo> members) {
		mContext = context;
		// Built once per adapter and reused for every row.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_soldaria)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true).cacheOnDisc(true).build();
		// A null list becomes an empty one, so getCount returns 0.
		this.members = members == null ? new ArrayList<MemberInfo>() : members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public MemberInfo getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberInfo m = members.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.find_needed_item, null);
			viewHolder.head = (RoundImageView) convertView.findViewById(R.id.iv_find_needed_item_head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_find_needed_item_name);
			viewHolder.position = (TextView) convertView.findViewById(R.id.tv_find_needed_item_position);
			viewHolder.company = (TextView) convertView.findViewById(R.id.tv_find_needed_item_company);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The image path is joined to the base address as it is, so a null path produces the base
		// address followed by "null".
		imageLoader.displayImage("http://api.images.example/"+m.getMemberImg(), viewHolder.head, options);
		viewHolder.name.setText(m.getMemberName());
		// Position and company are set as hints, not text, so they show in hint style and only
		// while the views hold no text.
		viewHolder.position.setHint(m.getMemberPosition());
		viewHolder.company.setHint(m.getMemberCompany());
		return convertView;
	}
	
	class ViewHolder {
		RoundImageView head;
		TextView name;
		TextView position;
		TextView company;
	}
	
	/**
	 * When loadDrawable hands back a drawable at once, it is rounded and shown below; a drawable
	 * delivered later goes through the callback. Both paths cast to BitmapDrawable, so any other
	 * Drawable type throws ClassCastException.
	 */
	public void loadImage4(final String url,final ImageView img) {
		final AsyncImageLoader3 asyncImageLoader3 = new AsyncImageLoader3();
		Drawable cacheImage = asyncImageLoader3.loadDrawable(url, new AsyncImageLoader3.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable) {
				BitmapDrawable bd = (BitmapDrawable) imageDrawable;
				Bitmap bm = bd.getBitmap();
				img.setImageBitmap(Util.toRoundBitmap(bm));
			}
		});

		if (cacheImage != null) {
			BitmapDrawable bd = (BitmapDrawable) cacheImage;
			Bitmap bm = bd.getBitmap();
			img.setImageBitmap(Util.toRoundBitmap(bm));
		}
	}
}
