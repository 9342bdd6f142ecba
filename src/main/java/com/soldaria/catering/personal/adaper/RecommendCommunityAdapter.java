/*
 * Shows up to five recommended community posts, each with a title, a cover image and a toggle icon
 * that reflects the post's select flag. The adapter itself is the click listener for every toggle
 * icon. Each icon carries its row position as a tag, and onClick forwards the view and that tag to
 * the listener registered through setOnImageViewClickListenner. The adapter never changes the
 * select flag itself, so an icon changes only after the data is updated and the adapter is
 * notified.
 */
package com.soldaria.catering.personal.adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.bean.CommunityListInfo;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.manager.ImageLoaderManager;

import java.util.ArrayList;

/**
 * Title：推荐好文RecyclerView
 */

public class RecommendCommunityAdapter extends RecyclerView.Adapter<RecommendCommunityAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private ArrayList<CommunityListInfo> communityListInfos;//数据源

    public RecommendCommunityAdapter(Context context, ArrayList<CommunityListInfo> communityListInfos) {
        // The list is kept by reference and must not be null. Later changes to it appear only
        // after a notify call on this adapter.
        this.communityListInfos = communityListInfos;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_community, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CommunityListInfo communityListInfo = communityListInfos.get(position);
        holder.tv_title.setText(communityListInfo.getCommunityTitle());
        ImageLoaderManager.newInstance().displayImage(mContext, communityListInfo.getCommunityImg(), holder.iv_bg);
        /**
         * 设置推荐图片的点击状态
         */
        holder.iv_select.setTag(position);
        holder.iv_select.setOnClickListener(this);
        // Both branches set an image, so a recycled holder never keeps the previous row's icon.
        if (communityListInfo.getSelect()) {
            holder.iv_select.setImageResource(R.drawable.ic_recommend_select_on);
        } else {
            holder.iv_select.setImageResource(R.drawable.ic_recommend_select);
        }

    }

    @Override
    public int getItemCount() {
        // With 8 posts this returns 5, so only positions 0 to 4 are ever bound.
        return communityListInfos.size() > 5 ? 5 : communityListInfos.size();// 最多显示5个推荐好文
    }


    //自定义RecyclerView中的控件类
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;//标题
        private ImageView iv_bg;//展示图
        private ImageView iv_select;//是否推荐

        public ViewHolder(View v) {
            super(v);
            tv_title = (TextView) v.findViewById(R.id.tv_item_recommend_community_title);
            iv_bg = (ImageView) v.findViewById(R.id.iv_item_recommend_community_bg);
            iv_select = (ImageView) v.findViewById(R.id.iv_item_recommend_community_select);
        }
    }

    /**
     * RecyclerView中控件的点击事件
     */
    @Override
    public void onClick(View view) {
        // Only the select icon is handled. The tag passed on is the row position boxed as an
        // Integer.
        switch (view.getId()) {
            case R.id.iv_item_recommend_community_select:
                if (imageViewClickListener != null) {
                    imageViewClickListener.onClickListener(view, view.getTag());
                }
                break;
        }
    }

    /**
     * May stay null; clicks are then ignored.
     */
    private RecyclerViewOnClickListener imageViewClickListener;

    public void setOnImageViewClickListenner(RecyclerViewOnClickListener imageViewClickListener) {
        this.imageViewClickListener = imageViewClickListener;
    }
}
