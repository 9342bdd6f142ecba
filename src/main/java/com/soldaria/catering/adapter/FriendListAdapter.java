/*
 * Shows members in a list, each row with a head image loaded through Universal Image Loader plus
 * name, position and company text. Tapping the head image opens FriendDataActivity for that row's
 * member, passing the MemberInfo as an extra. Rows are recycled through a ViewHolder kept in the
 * view tag, and the click listener is replaced on every bind so it refers to the member now shown.
 * A separate loadImage4 helper loads a drawable through AsyncImageLoader3 and shows it as a
 * rounded bitmap.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.soldaria.catering.activity.FriendDataActivity;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.head.picture.Util;
import com.soldaria.catering.task.AsyncImageLoader3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 会员列表适配器，点击头像打开会员资料
 */
public class FriendListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MemberInfo> members;
	/**
	 * Shared loader instance; the options built in the constructor show a placeholder while
	 * loading and an error drawable on failure, and cache results in memory and on disk.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public FriendListAdapter(Context mContext, ArrayList<MemberInfo> members) {
		this.mContext = mContext;
		options = new DisplayImageOptions.Builder().
				showImageOnLoading(R.drawable.icon_soldaria).showImageOnFail(R.drawable.icon_error).cacheInMemory(true).cacheOnDisc(true).build();
		// A null list becomes an empty one, so the list shows no rows.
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
		ViewHolder viewHolder;
		// Final so the click listener created below can capture it.
		final MemberInfo m = members.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.find_needed_item, null);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.iv_find_needed_item_head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_find_needed_item_name);
			viewHolder.position = (TextView) convertView.findViewById(R.id.tv_find_needed_item_position);
			viewHolder.company = (TextView) convertView.findViewById(R.id.tv_find_needed_item_company);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The member's image path is appended to a fixed base address; placeholder and failure
		// images come from the options.
		imageLoader.displayImage("http://api.host.example/" +  m.getMemberImg(), viewHolder.head, options);
		// Set on each bind rather than only at inflation, because a recycled row would otherwise
		// keep opening the member it showed before.
		viewHolder.head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,FriendDataActivity.class);
				intent.putExtra("member", m);
				mContext.startActivity(intent);
			}
		});
		viewHolder.name.setText(m.getMemberName());
		viewHolder.position.setText(m.getMemberPosition());
		viewHolder.company.setText(m.getMemberCompany());
		return convertView;
	}
	public void loadImage4(final String url, final ImageView img) {
		AsyncImageLoader3 asyncImageLoader = new AsyncImageLoader3();
		Drawable cacheImage = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader3.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable) {
						BitmapDrawable bd = (BitmapDrawable) imageDrawable;
						Bitmap bm = bd.getBitmap();		
						img.setImageBitmap(Util.toRoundBitmap(bm));
					}
				});
		// A non-null return is shown at once; otherwise the image is set when the callback fires.
		// Both paths cast to BitmapDrawable, so the loaded drawable must be one.
		if (cacheImage != null) {
			BitmapDrawable bd = (BitmapDrawable) cacheImage;
			Bitmap bm = bd.getBitmap();		
			img.setImageBitmap(Util.toRoundBitmap(bm));
		}
	}
	class ViewHolder {
		ImageView head;// 头像
		TextView name;// 名字
		TextView position;// 职位
		TextView company;// 公司
	}
}
