/*
 * Each cell is a circular image view whose avatar URL is IMG_HOST followed by the member's
 * relative path. There is no view holder, so the image view is looked up again on every bind.
 */
package com.soldaria.catering.personal.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.WorkPraiseInfo;
import com.soldaria.catering.ui.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Avatars of the members who liked a post, one grid cell each; the caller's list is shown as it
 * changes (notifyDataSetChanged).
 */
public class PraiseListAdapter extends BaseAdapter {

    /** Host of the members' relative avatar paths, as on the post's own head image. */
    private static final String IMG_HOST = "http://img.app-backend.example/";

    private ArrayList<WorkPraiseInfo> praises;
    private Context mContext;
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_square)
            .showImageOnFail(R.drawable.default_square)
            .cacheInMemory(true)
            .build();

    public PraiseListAdapter(ArrayList<WorkPraiseInfo> praises, Context context) {
        // A null list is replaced by a private empty one, so getCount returns 0 instead of
        // throwing; in that case the adapter never sees any list the caller fills later.
        this.praises = praises == null ? new ArrayList<WorkPraiseInfo>() : praises;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return praises.size();
    }

    @Override
    public WorkPraiseInfo getItem(int position) {
        return praises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_praise_list, parent, false);
        }
        CircleImageView iv_head = (CircleImageView) convertView.findViewById(R.id.iv_item_praise_list_head);
        // The load is issued on every bind, so a recycled cell is pointed at the new member's
        // avatar and shows the placeholder until it arrives.
        ImageLoader.getInstance().displayImage(IMG_HOST + praises.get(position).getMemberImg(), iv_head, options);
        return convertView;
    }
}
