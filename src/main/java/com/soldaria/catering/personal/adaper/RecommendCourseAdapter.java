/*
 * Shows up to five recommended courses, each with a shortened title, a cover image and a toggle
 * icon that reflects the course's select flag. The adapter is the shared click listener for every
 * toggle icon. Each icon is tagged with its row position, and onClick passes the view and that
 * position to the listener set through setOnImageViewClickListenner. The adapter does not flip the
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
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.manager.ImageLoaderManager;

import java.util.ArrayList;

/**
 * Title：推荐课程RecyclerView
 */

public class RecommendCourseAdapter extends RecyclerView.Adapter<RecommendCourseAdapter.ViewHolder> implements View.OnClickListener {


    private ArrayList<LiveItemInfo> liveItemInfos;
    private Context mContext;

    public RecommendCourseAdapter(Context context, ArrayList<LiveItemInfo> liveItemInfos) {
        // The list is kept by reference and must not be null. Later changes to it show only after
        // a notify call.
        this.liveItemInfos = liveItemInfos;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_course, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LiveItemInfo liveItemInfo = liveItemInfos.get(position);
        // Titles longer than 20 characters are cut. A 25-character title shows its first 20
        // characters plus "...", while a 20-character title is shown whole. getItemTitle must not
        // return null.
        holder.tv_title.setText(liveItemInfo.getItemTitle().length() > 20 ? liveItemInfo.getItemTitle().substring(0, 20) + "..." : liveItemInfo.getItemTitle());
        ImageLoaderManager.newInstance().displayImage(mContext, liveItemInfo.getItemCover(), holder.iv_bg);
        /**
         * 设置推荐图片的点击状态
         */
        holder.iv_select.setTag(position);
        holder.iv_select.setOnClickListener(this);
        // Both branches set an image so that recycled holders never show a stale icon.
        if (liveItemInfo.isSelect()) {
            holder.iv_select.setImageResource(R.drawable.ic_recommend_select_on);
        } else {
            holder.iv_select.setImageResource(R.drawable.ic_recommend_select);
        }

    }

    @Override
    public int getItemCount() {
        // With 12 courses this returns 5, so later courses are never shown.
        return liveItemInfos.size() > 5 ? 5 : liveItemInfos.size();// 最多显示5个推荐课程
    }


    //自定义RecyclerView中的控件类
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;//课程标题
        private ImageView iv_bg;//课程展示图
        private ImageView iv_select;//是否推荐

        public ViewHolder(View v) {
            super(v);
            tv_title = (TextView) v.findViewById(R.id.tv_item_recommend_course_title);
            iv_bg = (ImageView) v.findViewById(R.id.iv_item_recommend_course_bg);
            iv_select = (ImageView) v.findViewById(R.id.iv_item_recommend_course_select);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the select icon's id is handled, and its tag carries the row position.
        switch (view.getId()) {
            case R.id.iv_item_recommend_course_select:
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
