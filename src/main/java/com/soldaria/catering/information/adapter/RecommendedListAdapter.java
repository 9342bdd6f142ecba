/*
 * Feeds a list view with recommended-information rows, choosing one of five row layouts from each
 * item's type and filling it with title, author, a state label and images loaded through Universal
 * Image Loader. The rows live in datas, which getCount, getItemViewType, getItem and getView all
 * read; setDeviceList replaces it and clearDeviceList empties it, each followed by
 * notifyDataSetChanged. getView first builds or recovers the holder for the row's type, then binds
 * the item's data into it. Live rows also compute a time status and a role and store both back on
 * their LiveItemInfo.
 */
package com.soldaria.catering.information.adapter;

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
import com.soldaria.catering.information.bean.InformationRecommend;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.LiveUtils;
import com.soldaria.catering.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class RecommendedListAdapter extends BaseAdapter {
    private static final String TAG = "RecommendedListAdapter";
    private Context mContext;
    /**
     * The constructor keeps the caller's own list (or a new empty one for null), while
     * setDeviceList stores a copy, so edits the caller makes to its list show up here only in the
     * first case.
     */
    private ArrayList<InformationRecommend> datas;
    /**
     * Android keeps one recycled-view pool per type and indexes it with getItemViewType, so this
     * must exceed every type an item can carry; the types used here run from 0 to 5.
     */
    private static final int ITEM_LAYOUT_TYPE_COUNT = 6;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;// 创建配置过得DisplayImageOption对象
    /**
     * Passed to readData once in the constructor and then handed to LiveUtils.getRole for each
     * live row; it is not read again after construction.
     */
    private UserInfo userInfo = UserInfo.newInstance();

    public RecommendedListAdapter(Context com, ArrayList<InformationRecommend> index) {
	mContext = com;
	new UserManager().readData(userInfo);
	datas = index == null ? new ArrayList<InformationRecommend>() : index;
	imageLoader = ImageLoader.getInstance();// 直接实例化ImageLoader
	// ImageLoader is a process-wide singleton, so this configuration is shared with every other
	// user of the loader in the app.
	imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	// Both loading and failure show article_img; RGB_565 uses two bytes per pixel and
	// IN_SAMPLE_INT shrinks decoded images by a whole-number factor, which keeps list thumbnails
	// small in memory.
	options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.article_img).showImageOnFail(R.drawable.article_img)
		.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true).build();
    }

    public void setDeviceList(ArrayList<InformationRecommend> list) {
	if (list != null) {
	    // ArrayList.clone is shallow, so the adapter gets its own list but shares the item
	    // objects; a null argument keeps the current rows and skips the refresh.
	    datas = (ArrayList<InformationRecommend>) list.clone();
	    notifyDataSetChanged();
	}
    }

    public void clearDeviceList() {
	if (datas != null) {
	    // Clears in place, so when datas is the list given to the constructor, the caller's list
	    // is emptied too.
	    datas.clear();
	}
	notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
	return ITEM_LAYOUT_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
	// The type comes straight from the item and must stay from 0 up to getViewTypeCount minus one,
	// or the list's recycling indexes a pool that does not exist.
	return datas.get(position).getType();
    }

    @Override
    public int getCount() {
	return datas.size() == 0 ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
	return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
	// The id is just the position, so ids do not follow an item across setDeviceList or
	// clearDeviceList.
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	OrdinaryHolder ordinaryHolder = null;
	SingleHolder singleHolder = null;
	PicturesHolder picturesHolder = null;
	VideosHolder videosHolder = null;
	LiveHolder liveHolder = null;

	// If the type is 2 or unknown, every holder stays null and the row is an empty view, as no
	// screen opens such an item.
	int layoutType = getItemViewType(position);
	// A new row is inflated for its type and its holder stored as the tag; recycled views come
	// only from the pool of the same type, which is why the else branch can cast the tag to that
	// type's holder.
	if (convertView == null) {
	    switch (layoutType) {
	    case 0:// 无图
		convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recommend_informations_noimg, null);
		ordinaryHolder = new OrdinaryHolder();
		ordinaryHolder.tv_Title = (TextView) convertView.findViewById(R.id.tv_ordinary_title);
		ordinaryHolder.tv_Author = (TextView) convertView.findViewById(R.id.tv_ordinary_author);
		ordinaryHolder.tv_Comments = (TextView) convertView.findViewById(R.id.tv_ordinary_comments);
		ordinaryHolder.tv_Time = (TextView) convertView.findViewById(R.id.tv_ordinary_time);
		ordinaryHolder.tv_State = (TextView) convertView.findViewById(R.id.tv_ordinary_state);
		convertView.setTag(ordinaryHolder);
		break;
	    case 1:// 单图
		convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recommend_informations_article, null);
		singleHolder = new SingleHolder();
		singleHolder.tv_Title = (TextView) convertView.findViewById(R.id.tv_single_title);
		singleHolder.tv_Author = (TextView) convertView.findViewById(R.id.tv_single_author);
		singleHolder.tv_Comments = (TextView) convertView.findViewById(R.id.tv_single_comments);
		singleHolder.tv_Time = (TextView) convertView.findViewById(R.id.tv_single_time);
		singleHolder.iv_Single = (ImageView) convertView.findViewById(R.id.iv_single_img);
		singleHolder.tv_State = (TextView) convertView.findViewById(R.id.tv_single_state);
		convertView.setTag(singleHolder);
		break;
	    case 3:// 图集
		convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recommend_informations_picture, null);
		picturesHolder = new PicturesHolder();
		picturesHolder.tv_Title = (TextView) convertView.findViewById(R.id.tv_picture_title);
		picturesHolder.tv_Author = (TextView) convertView.findViewById(R.id.tv_picture_author);
		picturesHolder.tv_Comments = (TextView) convertView.findViewById(R.id.tv_picture_comments);
		picturesHolder.tv_Time = (TextView) convertView.findViewById(R.id.tv_picture_time);
		picturesHolder.iv_Picture1 = (ImageView) convertView.findViewById(R.id.iv_picture1_img);
		picturesHolder.iv_Picture2 = (ImageView) convertView.findViewById(R.id.iv_picture2_img);
		picturesHolder.iv_Picture3 = (ImageView) convertView.findViewById(R.id.iv_picture3_img);
		picturesHolder.tv_State = (TextView) convertView.findViewById(R.id.tv_picture_state);
		convertView.setTag(picturesHolder);
		break;
	    case 4:// 视频
		convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recommend_informations_videos, null);
		videosHolder = new VideosHolder();
		videosHolder.tv_Title = (TextView) convertView.findViewById(R.id.tv_videos_title);
		videosHolder.iv_Videos = (ImageView) convertView.findViewById(R.id.img_videos_bg);
		videosHolder.tv_Author = (TextView) convertView.findViewById(R.id.tv_videos_author);
		videosHolder.tv_Time = (TextView) convertView.findViewById(R.id.tv_videos_time);
		videosHolder.tv_State = (TextView) convertView.findViewById(R.id.tv_videos_state);
		convertView.setTag(videosHolder);
		break;
	    case 5:// 直播
		convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
			.inflate(R.layout.recommend_informations_live, null);
		liveHolder = new LiveHolder();
		liveHolder.tv_Title = (TextView) convertView.findViewById(R.id.tv_recommend_live_title);
		liveHolder.iv_Live = (ImageView) convertView.findViewById(R.id.img_recommend_live);
		liveHolder.tv_Time = (TextView) convertView.findViewById(R.id.tv_recommend_author);
		liveHolder.tv_sign = (TextView) convertView.findViewById(R.id.tv_recommend_time);
		convertView.setTag(liveHolder);
		break;
	    default:
		// A bare View with no tag, which is also what comes back later as convertView for these
		// types.
		convertView = new View(mContext);
		break;
	    }
	} else {
	    switch (layoutType) {
	    case 0:// 无图
		ordinaryHolder = (OrdinaryHolder) convertView.getTag();
		break;
	    case 1:// 单图
		singleHolder = (SingleHolder) convertView.getTag();
		break;
	    case 3:// 图集
		picturesHolder = (PicturesHolder) convertView.getTag();
		break;
	    case 4:// 视频
		videosHolder = (VideosHolder) convertView.getTag();
		break;
	    case 5:// 直播
		liveHolder = (LiveHolder) convertView.getTag();
		break;
	    default:
		break;
	    }

	}

	// getState must hold a decimal integer for every row, including types with no layout, since
	// parseInt throws NumberFormatException otherwise; the value then picks the label in
	// stateView.
	int state = Integer.parseInt(datas.get(position).getState());
	switch (layoutType) {
	case 0:// 无图
	    ordinaryHolder.tv_Title.setText(datas.get(position).getTitle());
	    ordinaryHolder.tv_Author.setText(datas.get(position).getAuthor());
	    stateView(state, ordinaryHolder.tv_State);
	    break;
	case 1:// 单图
	    singleHolder.tv_Title.setText(datas.get(position).getTitle());
	    singleHolder.tv_Author.setText(datas.get(position).getAuthor());
	    stateView(state, singleHolder.tv_State);
	    // Single-image rows need at least one URL in getImgUrl, or reading element 0 throws.
	    String imgUrl = datas.get(position).getImgUrl()[0];
	    imageLoader.displayImage(imgUrl, singleHolder.iv_Single, options);
	    break;
	case 3:// 图集
	    picturesHolder.tv_Title.setText(datas.get(position).getTitle());
	    picturesHolder.tv_Author.setText(datas.get(position).getAuthor());
	    stateView(state, picturesHolder.tv_State);
	    // Gallery rows read exactly the first three URLs: fewer than three throws, and any extra
	    // ones are ignored.
	    String picture1 = datas.get(position).getImgUrl()[0];
	    String picture2 = datas.get(position).getImgUrl()[1];
	    String picture3 = datas.get(position).getImgUrl()[2];
	    imageLoader.displayImage(picture1, picturesHolder.iv_Picture1, options);
	    imageLoader.displayImage(picture2, picturesHolder.iv_Picture2, options);
	    imageLoader.displayImage(picture3, picturesHolder.iv_Picture3, options);
	    break;
	case 4:// 视频
	    videosHolder.tv_Title.setText(datas.get(position).getTitle());
	    videosHolder.tv_Author.setText(datas.get(position).getAuthor());
	    stateView(state, videosHolder.tv_State);
	    // getIndexInfo must be non-null for video rows; the time text is written only when a time
	    // is present.
	    if (datas.get(position).getIndexInfo().getNewsRadioTime() != null) videosHolder.tv_Time.setText(datas.get(position).getIndexInfo().getNewsRadioTime());
	    String img_Url = datas.get(position).getImgUrl()[0];
	    imageLoader.displayImage(img_Url, videosHolder.iv_Videos, options);
	    break;
	case 5:// 直播
	    InformationRecommend liInfos = (InformationRecommend) datas.get(position);
	    LiveItemInfo liInfo = liInfos.getLiveItemInfo();
	    liveHolder.tv_Title.setText(datas.get(position).getTitle());
	    String img_URL = datas.get(position).getImgUrl()[0];
	    imageLoader.displayImage(img_URL, liveHolder.iv_Live, options);
	    // Without a LiveItemInfo the row shows only title and image, and the time and sign-up
	    // views keep whatever text they already had.
	    if (liInfo != null) {
		liveHolder.tv_Time.setText(liInfo.getItemStarttime());
		// 计算状态，角色
		liInfo.setItemTimeStatus(LiveUtils.isTimeStatus(liInfo));
		LogUtils.e(TAG, "sss" + liInfo.getItemTimeStatus());
		// Statuses 4, 5 and 23 show the count as people signed up, 6 and 7 as people who have
		// studied; any other status leaves tv_sign unchanged.
		switch (liInfo.getItemTimeStatus()) {
		case 4:
		case 5:
		case 23:
		    liveHolder.tv_sign.setText(liInfo.getItemSign() + "人已报名");
		    break;
		case 6:
		    liveHolder.tv_sign.setText(liInfo.getItemSign() + "人已学习");
		    break;
		case 7:
		    liveHolder.tv_sign.setText(liInfo.getItemSign() + "人已学习");
		    break;
		default:
		    break;
		}
		// The role is only stored on the item and is not shown by this row; it is computed from
		// the userInfo read at construction.
		liInfo.setItemRole(LiveUtils.getRole(userInfo, liInfo));
	    }
	    break;
	default:
	    break;
	}

	return convertView;
    }

    /**
     * States 1, 2 and 3 get a coloured label and anything else hides it; hiding with GONE matters
     * because a recycled row may still carry the label of the item it showed before.
     */
    private void stateView(int state, TextView tv_State) {
	switch (state) {
	case 1:// 最新
	    tv_State.setVisibility(View.VISIBLE);
	    tv_State.setBackgroundResource(R.drawable.rounded_information_blue_bg);
	    tv_State.setText("最新");
	    tv_State.setTextColor(mContext.getResources().getColor(R.color.information_blue));
	    break;
	case 2:// 最热
	    tv_State.setVisibility(View.VISIBLE);
	    tv_State.setBackgroundResource(R.drawable.rounded_information_red_bg);
	    tv_State.setText("最热");
	    tv_State.setTextColor(mContext.getResources().getColor(R.color.red));
	    break;
	case 3:// 置顶
	    tv_State.setVisibility(View.VISIBLE);
	    tv_State.setBackgroundResource(R.drawable.rounded_information_blue_bg);
	    tv_State.setText("置顶");
	    tv_State.setTextColor(mContext.getResources().getColor(R.color.information_blue));
	    break;
	default:
	    tv_State.setVisibility(View.GONE);
	    break;
	}
    }

    /**
     * Each holder caches the findViewById results for one row layout so that binding a recycled
     * row skips the lookups.
     */
    public static class OrdinaryHolder {
	TextView tv_Title;
	TextView tv_Author;
	TextView tv_Comments;
	TextView tv_Time;
	TextView tv_State;
    }

    public static class SingleHolder {
	TextView tv_Title;
	TextView tv_Author;
	TextView tv_Comments;
	TextView tv_Time;
	TextView tv_State;
	ImageView iv_Single;
    }

    public static class PicturesHolder {
	TextView tv_Title;
	TextView tv_Author;
	TextView tv_Comments;
	TextView tv_Time;
	TextView tv_State;
	ImageView iv_Picture1;
	ImageView iv_Picture2;
	ImageView iv_Picture3;
    }

    public static class VideosHolder {
	TextView tv_Title;
	TextView tv_Author;
	TextView tv_Time;
	TextView tv_State;
	ImageView iv_Videos;
    }

    public static class LiveHolder {
	ImageView iv_Live;// 直播缩略图
	TextView tv_Title;// 直播名称
	TextView tv_Time;// 直播开课时间
	TextView tv_sign;// 报名或者学习的人数
    }

}
