/*
 * Supplies list rows from a list of LiveItemInfo entries, inflating the live_item layout for each
 * new row and keeping its child views in a ViewHolder tag so recycled rows skip the lookups. The
 * constructor loads the current user into userInfo, initialises the shared ImageLoader and builds
 * one set of display options that every cover and avatar image reuses. getView fills a row from
 * its item. It takes the presenter details from a JSON member string when one is present, and
 * writes a computed time status and role back onto that item. setDeviceList swaps in a copy of a
 * new list and clearDeviceList empties the current one, and each then refreshes the view.
 */
package com.soldaria.catering.school.adapter;

import android.annotation.SuppressLint;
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
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.utils.LiveUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class WonderfullAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * ImageLoader.getInstance() returns the library's process-wide instance, so the init call in
     * the constructor and every displayImage call below work on that one shared loader.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<LiveItemInfo> liInfo;
    private final String TAG= "LiveFragmentAdapter";
    private DisplayImageOptions options;
    /**
     * Filled by UserManager.readData in the constructor, then passed to LiveUtils.getRole for each
     * row drawn.
     */
    private UserInfo  userInfo = UserInfo.newInstance();

    public WonderfullAdapter(Context context, ArrayList<LiveItemInfo> liInfo) {

        this.mContext = context;
        new UserManager().readData(userInfo);
        // The loader has to be configured before displayImage is used; here it gets the library's
        // default configuration for this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Loading and failure both show article_img. RGB_565 and in-sample scaling keep decoded
        // bitmaps small, and the memory and disk caches let recycled rows show covers again
        // without another fetch.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.article_img)
                .showImageOnFail(R.drawable.article_img).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
                .build();
        // A null list becomes an empty one, so getCount and getItem never dereference null.
        if (liInfo == null) {
            this.liInfo = new ArrayList<LiveItemInfo>();
        } else {
            this.liInfo = liInfo;
        }
    }

    @Override
    public int getCount() {
        return liInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return liInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same id can point to a different item after the list is
        // replaced.
        return position;
    }

    /**
     * Keeps a shallow clone, so later changes to the caller's list do not reach the adapter until
     * this is called again; a null list is ignored and nothing is refreshed.
     */
    public void setDeviceList(ArrayList<LiveItemInfo> list) {
        if (list != null) {
            this.liInfo = (ArrayList<LiveItemInfo>) list.clone();
            notifyDataSetChanged();
        }
    }

    /**
     * Clears in place, so if the constructor kept the caller's list, that list is emptied too.
     */
    public void clearDeviceList() {
        if (liInfo != null) {
            liInfo.clear();
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new row is inflated and its views are found once; a recycled convertView already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_item, null);


            viewHolder.img_live_bg= (ImageView) convertView.findViewById(R.id.img_live_bg);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.iv_live_item_head);
            viewHolder.tv_live_user_name = (TextView) convertView.findViewById(R.id.tv_live_user_name);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_live_item_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_live_item_time);
            viewHolder.tv_nums = (TextView) convertView.findViewById(R.id.tv_live_item_nums);
            viewHolder.tv_monery  = (TextView) convertView.findViewById(R.id.tv_live_item_monery);

            //直播UI2.0
            viewHolder.tv_live_head_name = (TextView) convertView.findViewById(R.id.tv_live_head_name);
            viewHolder.tv_live_head_post = (TextView) convertView.findViewById(R.id.tv_live_head_post);

            //直播中标签
            viewHolder.iv_live_item_with = (ImageView) convertView.findViewById(R.id.iv_live_item_with);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_live_user_name.setText(liInfo.get(position).getItemHouse());
        imageLoader.displayImage(liInfo.get(position).getItemCover().toString(), viewHolder.img_live_bg, options);
        // A non-empty member string is parsed as JSON for the avatar URL, name and post. If any of
        // the three keys is missing, getString throws before the views are set, so none of the
        // three is updated for this row. An empty string uses the item's own member fields
        // instead.
        String memberData = liInfo.get(position).getItemMemberDate();
        if (!memberData.equals("")){
            try {
                JSONObject json = new JSONObject(memberData);
                String headImg = json.getString("MemberImg");
                String name = json.getString("MemberName");
                String post = json.getString("MemberPostition");

                imageLoader.displayImage(headImg, viewHolder.head, options);
                viewHolder.tv_live_head_name.setText(name);
                viewHolder.tv_live_head_post.setText(post);
            } catch (JSONException jsonExc) {
                jsonExc.printStackTrace();
            }
        }else {
            imageLoader.displayImage(liInfo.get(position).getItemMemberImg().toString(), viewHolder.head, options);
            viewHolder.tv_live_head_name.setText(liInfo.get(position).getItemMemberName());
            viewHolder.tv_live_head_post.setText(liInfo.get(position).getItemMemberPost());
        }

        viewHolder.tv_title.setText(liInfo.get(position).getItemTitle().toString());
        String itemStarttime = liInfo.get(position).getStarttime_bak().toString();
        // An empty value or the literal text "null" leaves the time blank.
        if (itemStarttime.isEmpty()||itemStarttime==null|| itemStarttime.equals("null")){
            viewHolder.tv_time.setText("");
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            // The start time is read as seconds since the epoch and multiplied by 1000 for Date.
            // For example, 60 becomes 60000 ms, which reads 01-01 00:01:00 in UTC and is shown in
            // the device's time zone.
            String time = sdf.format(new Date(Long.parseLong(itemStarttime) * 1000)); // 时间戳转换成时间
            viewHolder.tv_time.setText(time);
        }
        viewHolder.tv_nums.setText(liInfo.get(position).getItemSign().toString() + "人已学习");
        /**
         * 直播时间状态判断，直播中显示标签
         */
        liInfo.get(position).setItemTimeStatus(LiveUtils.isTimeStatus(liInfo.get(position)));
        switch (liInfo.get(position).getItemTimeStatus()) {
            case 5:
            case 23:
                viewHolder.iv_live_item_with.setVisibility(View.VISIBLE);
                break;
            case 7://回头看
                viewHolder.iv_live_item_with.setVisibility(View.GONE);
                break;
            default:
                viewHolder.iv_live_item_with.setVisibility(View.GONE);
                break;
        }
        // getItemStatic must parse as an int. 1 shows the price between a currency sign and a
        // unit, 2 and 0 show fixed labels, and any other value leaves tv_monery unchanged.
        int type = Integer.parseInt(liInfo.get(position).getItemStatic().toString());
            switch (type) {
                case 1:
                    viewHolder.tv_monery.setText("¥"+liInfo.get(position).getItemPrice().toString()+"元");
                    break;
                case 2:
                    viewHolder.tv_monery.setText("私密");
                    break;
                case 0:
                    viewHolder.tv_monery.setText("免费");
                    break;
            }
        // Both values are stored on the item itself, and getItem returns that same object, so a
        // reader of the item after the row is drawn sees them.
        liInfo.get(position).setItemTimeStatus(LiveUtils.isTimeStatus(liInfo.get(position)));
        liInfo.get(position).setItemRole(LiveUtils.getRole(userInfo,liInfo.get(position)));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        CircleImageView head;
        TextView tv_title;
        TextView tv_time;
        TextView tv_nums;
        ImageView img_live_bg;
        ImageView iv_live_item_with;
        TextView  tv_monery;
        //直播UI2.0
        TextView tv_live_head_name;
        TextView tv_live_head_post;
        TextView tv_live_user_name;
    }
}
