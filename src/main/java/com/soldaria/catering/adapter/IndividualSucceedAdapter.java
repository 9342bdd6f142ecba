/*
 * Binds appointment records, each a map read by string key, into rows with the member's head
 * image, name, service title, position, seen and want-to-see counts and a status label. The head
 * image is downloaded by a DownLoadImage task stored in the row's ViewHolder, and a rebound row
 * cancels its earlier task first. MakeState is parsed as an int and switched over six values, 0 to
 * 5, to pick the status text. The adapter reports two view types split by row parity, and both
 * inflate the same layout.
 */
package com.soldaria.catering.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.utils.DownLoadImage;

import java.util.List;
import java.util.Map;

/**
 * 约见列表适配器，按状态显示审核结果
 */
public class IndividualSucceedAdapter extends BaseAdapter {
    private Context mContext;
    private float density;
    private List<Map<String, Object>> succeedList;
    /**
     * Private preferences file named coding, opened once in the constructor.
     */
    private SharedPreferences sp;

    public IndividualSucceedAdapter(Context context, float density, List<Map<String, Object>> list) {
        super();
        mContext = context;
        this.density = density;
        succeedList = list;
        sp = mContext.getSharedPreferences("coding", context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return succeedList.size();
    }

    @Override
    public Object getItem(int position) {

        return succeedList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    //分类型
    @Override
    public int getViewTypeCount() {
        // Must be one more than the largest value getItemViewType returns, which is 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions get type 0 and odd ones type 1, so position 3 gives 1 and the list view
        // only hands an odd row's recycled view to another odd row.
        return position % 2 == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // New rows are inflated and their child views looked up once; a recycled row of the same
        // type brings its holder through the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.succeed_fragment_list_item, null);
            holder = new ViewHolder();
            holder.iv_succeed_fragment_head_portrait = (ImageView) convertView
                    .findViewById(R.id.iv_succeed_fragment_head_portrait);
            holder.tv_succeed_fragment_pensern_name = (TextView) convertView
                    .findViewById(R.id.tv_succeed_fragment_pensern_name);
            holder.tv_succeed_fragment_head_name = (TextView) convertView
                    .findViewById(R.id.tv_succeed_fragment_head_name);
            holder.tv_succeed_fragment_name = (TextView) convertView
                    .findViewById(R.id.tv_succeed_fragment_name);
            holder.tv_succeed_fragment_site_name = (TextView) convertView
                    .findViewById(R.id.tv_succeed_fragment_site_name);
            holder.tv_succeed_fragment_seen_name = (TextView) convertView
                    .findViewById(R.id.tv_succeed_fragment_seen_name);
            holder.tv_succeed_fragment_wantseen_name = (TextView) convertView
                    .findViewById(R.id.tv_succeed_fragment_wantseen_name);
            holder.tv_succeed_fragment_zhuangtai = (TextView) convertView
                    .findViewById(R.id.tv_succeed_fragment_zhuangtai);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /** 加载网络头像。 */
        if (holder.downLoadImage != null) {
            holder.downLoadImage.cancel(true);
            holder.downLoadImage = null;
        }
        // An empty image path falls back to the default head drawable and leaves the holder with
        // no task; otherwise the path is appended to a fixed base address and downloaded.
        if (succeedList.get(position).get("MemberImg").toString() != null && !succeedList.get(position).get("MemberImg").toString().equals("")) {
            holder.downLoadImage = new DownLoadImage(holder.iv_succeed_fragment_head_portrait);
            holder.downLoadImage
                    .execute("http://api.host.example/" + succeedList.get(position).get("MemberImg").toString());
        } else {
            holder.iv_succeed_fragment_head_portrait.setImageResource(R.drawable.icon_head);

        }

        // Every key read below must be present with a non-null value, since toString is called on
        // each.
        holder.tv_succeed_fragment_pensern_name.setText(succeedList.get(position).get("MemberName").toString());
        holder.tv_succeed_fragment_head_name.setText(succeedList.get(position).get("ServiceTitle").toString());
        holder.tv_succeed_fragment_name.setText(succeedList.get(position).get("MemberPostition").toString());
        holder.tv_succeed_fragment_seen_name.setText(succeedList.get(position).get("ServiceSee").toString() + "人见过");
        holder.tv_succeed_fragment_wantseen_name.setText(succeedList.get(position).get("ServiceWantSee").toString() + "人想见");
        Log.e("【状态】", succeedList.get(position).get("MakeState").toString());
        // parseInt throws on a non-numeric MakeState. A value outside 0 to 5 matches no case and
        // leaves the text as it was, which on a recycled row is the label of an earlier item.
        switch (Integer.parseInt(succeedList.get(position).get("MakeState").toString())) {
            case 0:
                holder.tv_succeed_fragment_zhuangtai.setText("待审核");
                break;
            case 1:
                holder.tv_succeed_fragment_zhuangtai.setText("未评价");
                break;
            case 2:
                holder.tv_succeed_fragment_zhuangtai.setText("约见成功");
                break;
            case 3:
                holder.tv_succeed_fragment_zhuangtai.setText("审核失败");
                break;
            case 4:
                holder.tv_succeed_fragment_zhuangtai.setText("通过审核");
                break;
            case 5:
                holder.tv_succeed_fragment_zhuangtai.setText("待付款");
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        // 头像
        ImageView iv_succeed_fragment_head_portrait;
        // 头像下载任务
        DownLoadImage downLoadImage;
        // 用户姓名
        TextView tv_succeed_fragment_pensern_name;
        // 个人菜名
        TextView tv_succeed_fragment_head_name;
        // 个人职位
        TextView tv_succeed_fragment_name;
        // 公司/地址
        TextView tv_succeed_fragment_site_name;
        // 见过人数
        TextView tv_succeed_fragment_seen_name;
        // 想见人数
        TextView tv_succeed_fragment_wantseen_name;
        // 审核状态
        TextView tv_succeed_fragment_zhuangtai;
    }
}
