/*
 * Supplies a RecyclerView with community posts, binding each post's avatar, name, text, time,
 * pinned label and role badge. The adapter is itself the click and long-click listener for every
 * row. onBindViewHolder stores the row's CommunityDetailsInfo as the tag of the clickable views,
 * and onClick picks a callback by view id and passes it that tag. setDeviceList swaps in a copy of
 * new data and redraws.
 */
package com.soldaria.catering.community.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldaria.catering.R;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.interfaces.RecyclerViewOnItemClickListener;
import com.soldaria.catering.interfaces.RecyclerViewOnItemLongClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {


    private ArrayList<CommunityDetailsInfo> communityInfos = null;
    /**
     * Shared Universal Image Loader instance; it must be initialized before displayImage is
     * called.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private Context mContext = null;
    private RecyclerViewOnItemClickListener onItemClickListener = null;
    private RecyclerViewOnItemLongClickListener onItemLongClickListener = null;
    private RecyclerViewOnClickListener onClickListener = null;
    private RecyclerViewOnClickListener imageViewClickListener = null;

    public MyRecyclerViewAdapter(Context context, ArrayList<CommunityDetailsInfo> list) {
        // The caller's list is kept as-is here and must not be null, since getItemCount calls size
        // on it.
        this.communityInfos = list;
        this.mContext = context;
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Placeholders cover loading and failure; RGB_565 stores 2 bytes per pixel against 4 for
        // ARGB_8888, IN_SAMPLE_INT downsamples by whole-number factors, and considerExifParams
        // applies EXIF rotation.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
    }

    /**
     * 用于刷新数据
     */
    public void setDeviceList(ArrayList<CommunityDetailsInfo> list) {
        // A null list is ignored and the current data stays.
        if (list != null) {
            // clone is shallow: later changes to the caller's list do not reach the adapter, but
            // both share the same CommunityDetailsInfo objects.
            this.communityInfos = (ArrayList<CommunityDetailsInfo>) list.clone();
            this.notifyDataSetChanged();
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the attaching to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_details_item, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);
        // Listeners are set once per holder; which item a click refers to comes from the tags set
        // on each bind, so recycled holders report their current item.
        viewHolder.mLayout.setOnClickListener(this);
        view.setOnLongClickListener(this);
        viewHolder.mImageView.setOnClickListener(this);
        viewHolder.mImageViewHead.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CommunityDetailsInfo info = communityInfos.get(position);

        imageLoader.displayImage(info.getBaseHeadImg(), holder.mImageViewHead, options);
        holder.mTextViewName.setText(info.getBaseName());
        holder.mTextViewContent.setText(info.getCommunityContent());
        holder.mTextViewTime.setText(info.getBaseTime());
        /**为控件设置tag**/
        holder.mLayout.setTag(communityInfos.get(position));
        holder.mImageView.setTag(communityInfos.get(position));
        holder.mImageViewHead.setTag(communityInfos.get(position));

        // Only "1" shows the pinned label; null or any other value hides it.
        if (info.getCommunityTop() != null && info.getCommunityTop().equals("1")) {
            holder.mTextViewTop.setVisibility(View.VISIBLE);
        } else {
            holder.mTextViewTop.setVisibility(View.GONE);
        }

        // Roles "999", "2" and "1" show different badges and "0" hides the badge; any other value
        // leaves the badge as the recycled view last had it. The role must be non-null, since
        // equals is called on it directly.
        if (info.getCommunityRole().equals("999")) {
            holder.mIvRole.setVisibility(View.VISIBLE);
            holder.mIvRole.setImageResource(R.mipmap.ic_role_head);
        } else if (info.getCommunityRole().equals("2")) {
            holder.mIvRole.setVisibility(View.VISIBLE);
            holder.mIvRole.setImageResource(R.mipmap.ic_role_volunteer);
        } else if (info.getCommunityRole().equals("1")) {
            holder.mIvRole.setVisibility(View.VISIBLE);
            holder.mIvRole.setImageResource(R.mipmap.ic_role_member);
        } else if (info.getCommunityRole().equals("0")) {
            holder.mIvRole.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return communityInfos.size();
    }

    @Override
    public void onClick(View v) {
        // The row body goes to the item listener, the avatar to imageViewClickListener and the
        // bottom popup icon to onClickListener; clicks on other ids do nothing.
        switch (v.getId()) {
            case R.id.layout_community_item:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(v, v.getTag());
                }

                break;
            case R.id.img_community_item_head:
                if (imageViewClickListener != null) {
                    imageViewClickListener.onClickListener(v, v.getTag());
                }
                break;
            case R.id.iv_details_item_bottom_popup:
                if (onClickListener != null) {
                    onClickListener.onClickListener(v, v.getTag());
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns the listener's answer on whether the long click is consumed; with no listener it
        // returns false so the event continues.
        if (onItemLongClickListener != null) {
            return onItemLongClickListener.onItemLongClickListener(v, v.getTag());
        }
        return false;
    }

    //RecyclerView条目点击事件监听器
    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    //RecyclerView条目长按事件监听器
    public void setOnItemLongClickListener(RecyclerViewOnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Sets the handler for the bottom popup icon, not for the whole row.
     */
    public void setOnClickListener(RecyclerViewOnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Sets the handler for taps on the avatar.
     */
    public void setOnImageViewClickListenner(RecyclerViewOnClickListener listener) {
        this.imageViewClickListener = listener;
    }
}
