/*
 * Shows up to nine recommended contributors, each with a round avatar, a name, a job title and a
 * toggle icon that reflects the member's select flag. The adapter acts as the single click
 * listener for every toggle icon. Each icon is tagged with its row position, and onClick hands the
 * view and that position to the listener set through setOnImageViewClickListenner. Select flags
 * are only read here, so an icon changes only after the data is updated and the adapter is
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
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.ui.CircleImageView;

import java.util.ArrayList;

/**
 * Title：推荐贡献者RecyclerView
 */

public class RecommendHelperAdapter extends RecyclerView.Adapter<RecommendHelperAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<MemberInfo> memberInfos;
    private Context mContext;

    public RecommendHelperAdapter(Context context, ArrayList<MemberInfo> memberInfos) {
        // The list is kept by reference and must not be null. Later changes to it appear only
        // after a notify call.
        this.memberInfos = memberInfos;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_helper, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MemberInfo memberInfo = memberInfos.get(position);
        holder.tv_name.setText(memberInfo.getName());
        // The job title is set as a hint, which a TextView shows only while its text is empty.
        // This adapter never sets that text.
        holder.tv_position.setHint(memberInfo.getPosition());
        // getHeadImg supplies only a path, which is appended to a fixed image host base to build
        // the full address.
        ImageLoaderManager.newInstance().displayImage(mContext, "http://images.host.example/" + memberInfo.getHeadImg(), holder.iv_head);
        /**
         * 设置推荐图片的点击状态
         */
        holder.iv_select.setTag(position);
        holder.iv_select.setOnClickListener(this);
        // Both branches set an image, so a recycled holder never keeps another member's icon.
        if (memberInfo.getSelect()) {
            holder.iv_select.setImageResource(R.drawable.ic_recommend_select_on);
        } else {
            holder.iv_select.setImageResource(R.drawable.ic_recommend_select);
        }

    }

    @Override
    public int getItemCount() {
        // With 15 members this returns 9, so positions 9 to 14 are never bound.
        return memberInfos.size() > 9 ? 9 : memberInfos.size();// 最多显示9个推荐贡献者
    }


    //自定义RecyclerView中的控件类
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_head;//头像
        public TextView tv_name;//姓名
        public TextView tv_position;//职位
        private ImageView iv_select;//是否推荐

        public ViewHolder(View v) {
            super(v);
            iv_head = (CircleImageView) v.findViewById(R.id.iv_item_recommend_helper_head);
            tv_name = (TextView) v.findViewById(R.id.tv_item_recommend_helper_name);
            tv_position = (TextView) v.findViewById(R.id.tv_item_recommend_helper_position);
            iv_select = (ImageView) v.findViewById(R.id.iv_item_recommend_helper_select);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the select icon's id is handled. The forwarded tag is the row position boxed as an
        // Integer.
        switch (view.getId()) {
            case R.id.iv_item_recommend_helper_select:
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
