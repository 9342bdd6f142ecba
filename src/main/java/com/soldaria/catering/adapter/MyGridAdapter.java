/*
 * Shows at most nine work images in a grid, each loaded by Universal Image Loader from a fixed
 * host plus the stored path, with loading and failure placeholders and caching in memory and on
 * disc. Cells are recycled through a one-field holder, and each bind requests the image for the
 * current position. loadImage4 is a separate helper that loads a drawable through
 * AsyncImageLoader3 and shows it as a round bitmap.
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

import com.soldaria.catering.R;
import com.soldaria.catering.head.picture.Util;
import com.soldaria.catering.task.AsyncImageLoader3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyGridAdapter extends BaseAdapter {
	private int imageCount;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private ArrayList<String> mWorkImgs;
	
	private DisplayImageOptions options;
	
	/**
	 * Universal Image Loader's shared singleton; it must be initialised elsewhere before
	 * displayImage is called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public MyGridAdapter(final ArrayList<String> workImgs, final Context context) {
		mContext = context;
		mWorkImgs = workImgs;
		mLayoutInflater = LayoutInflater.from(mContext);
		// The count is read only once here, so later changes to the list are not reflected in
		// getCount.
		imageCount = mWorkImgs.size();
		
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_soldaria)
			.showImageOnFail(R.drawable.icon_error)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
		
	}

	@Override
	public int getCount() {
		// Capped at nine; for example, 12 images show only the first nine, and 4 images show four.
		return imageCount>9?9 : imageCount;
	}

	@Override
	public Object getItem(int position) {
		return imageCount;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new MyGridViewHolder();
			// Inflated against the parent without attaching, so the cell layout params from the
			// grid are applied.
			convertView = mLayoutInflater.inflate(R.layout.user_img_item, parent, false);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_user_img);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		
		// The request is made on every bind, so a recycled cell is pointed at the current
		// position's URL.
		imageLoader.displayImage("http://api.service.example/"+mWorkImgs.get(position), viewHolder.imageView,options);
		
		return convertView;
	}

	private static class MyGridViewHolder {
		ImageView imageView;
	}
	
			/**
			 * If AsyncImageLoader3 returns a drawable immediately, that drawable is rounded and
			 * shown at once; otherwise the callback shows it once it loads. Both paths cast to
			 * BitmapDrawable, so the loader must return bitmap drawables.
			 */
			public void loadImage4(String url,final ImageView img){ 
				Drawable cacheImage = new AsyncImageLoader3().loadDrawable(url, new AsyncImageLoader3.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable) {
						BitmapDrawable bd=(BitmapDrawable)imageDrawable;
						Bitmap bm=bd.getBitmap();
						img.setImageBitmap(Util.toRoundBitmap(bm));
					}
				});
				if (cacheImage != null) {
					BitmapDrawable bd=(BitmapDrawable)cacheImage;
					Bitmap bm=bd.getBitmap();
					img.setImageBitmap(Util.toRoundBitmap(bm));
				}
			}
	
}
