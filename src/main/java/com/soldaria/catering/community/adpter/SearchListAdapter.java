/*
 * Feeds a ListView with search results, one row per SearchContent, each showing a round head
 * image, a name and the content text. The rows live in contentList, which setDeviceList replaces
 * as a whole before telling the view to redraw. getView binds each row through a cached ViewHolder
 * and loads the head image asynchronously with Universal Image Loader. A tap on the head image
 * goes to the callback set through setOnClickListenner, together with that row's SearchContent.
 */
package com.soldaria.catering.community.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.bean.SearchContent;
import com.soldaria.catering.temp.AdapterImageViewClick;
import com.soldaria.catering.ui.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 搜索列表
 */
public class SearchListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<SearchContent> contentList;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private AdapterImageViewClick adapterImageViewClick;
	/**
	 * The given list is kept by reference, not copied, so changes the caller makes to it show up
	 * at the next redraw. A null list becomes an empty one, so getCount returns 0 instead of
	 * failing.
	 */
	public SearchListAdapter(Context context,
			ArrayList<SearchContent> contentList) {
		super();
		mContext = context;
		this.contentList = (contentList == null ? new ArrayList<SearchContent>()
				: contentList);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The shared loader has to be initialised before displayImage is called in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Loading and failed images both fall back to the same placeholder. Images are cached in
		// memory and on disc and decoded as RGB_565, which takes two bytes per pixel instead of
		// four and so halves bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_square) // resource or
																// drawable
				.showImageOnFail(R.drawable.default_square) // resource or
															// drawable
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		return contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so a row's id can change after setDeviceList.
		return position;
	}
	/**
	 * 更新数据
	 */
	public void setDeviceList(ArrayList<SearchContent> list) {
		// A null list is ignored and the current rows stay. Otherwise a shallow copy is taken, so
		// later edits to the caller's list do not reach the adapter until the next call.
		if (list != null) {
			contentList = (ArrayList<SearchContent>) list.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final SearchContent searchContent = contentList.get(position);
		// Only a new row is inflated and searched for its views; a recycled row brings its holder
		// back through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_search_list_item,
					null);
			holder = new ViewHolder();
			holder.mTextViewName = (TextView) convertView
					.findViewById(R.id.tv_search_list_item_title);
			holder.mTextViewContent = (TextView) convertView
					.findViewById(R.id.tv_search_list_item_content);
			holder.mImageViewHead = (CircleImageView) convertView
					.findViewById(R.id.img_search_list_item_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Image, texts and listener are set again on every bind, because a recycled row still
		// shows the previous item's data.
		imageLoader.displayImage(searchContent.getBaseHeadImg(),
				holder.mImageViewHead, options);
		holder.mTextViewName.setText(searchContent.getBaseName());
		holder.mTextViewContent.setText(searchContent.getSearchContent());
		// The item rides on the image view's tag, so the click handler reads whichever item the
		// row shows when it is tapped, even after recycling.
		holder.mImageViewHead.setTag(searchContent);
		holder.mImageViewHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback is looked up at click time, so one registered after the rows are
				// drawn still takes effect. With none set, the tap does nothing.
				if(adapterImageViewClick != null){
					adapterImageViewClick.onClickListener(v, v.getTag());
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView mTextViewName;
		TextView mTextViewContent;
		CircleImageView mImageViewHead;
	}
	/**
	 * 回调方法
	 */
	public void setOnClickListenner(AdapterImageViewClick adapterImageViewClick){
		this.adapterImageViewClick = adapterImageViewClick;
	}
}
