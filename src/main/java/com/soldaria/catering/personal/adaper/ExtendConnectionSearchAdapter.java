/*
 * Shows search results as member rows with the same layout and fields as the connection list, but
 * read-only: the add button is hidden and no listener is attached. Members come as JSON objects;
 * getView reads each field with getString and sets the photo, name, position and company hints and
 * the badge. The given list is kept as the same object, or an empty list when null.
 */
package com.soldaria.catering.personal.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.MyTextViewButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExtendConnectionSearchAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ArrayList<JSONObject> members = new ArrayList<JSONObject>();

    public ExtendConnectionSearchAdapter(Context context, ArrayList<JSONObject> datas) {
        mContext = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build(); // 创建配置过得DisplayImageOption对象
        // A null list becomes empty so getCount returns 0.
        members = datas == null ? new ArrayList<JSONObject>(): datas;
    }
    @Override
    public int getCount() {

        return members.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JSONObject m = members.get(position);
        ViewHolder viewHolder;
        if(null == convertView){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_extend_connection_fragment,null);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.item_extend_connection_fragment_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_extend_connection_fragment_name);
            viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_item_extend_connection_fragment_position);
            viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_item_extend_connection_fragment_company);
            viewHolder.iv_isKa = (ImageView) convertView.findViewById(R.id.iv_item_extend_connection_fragment_ka);
            viewHolder.addHelper = (MyTextViewButton) convertView.findViewById(R.id.item_extend_connection_fragment_addHelper);
            // Hidden only when the row is first inflated; nothing sets it visible, so recycled
            // rows keep it hidden too.
            viewHolder.addHelper.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getString throws JSONException on a missing key; the catch below prints it and the
        // binding stops there, so later fields keep what the recycled row showed before.
        try {
            // MemberImg is appended to a fixed base URL; the loader shows default_square while
            // loading and on failure.
            imageLoader.displayImage("http://api.interface.demo-site.example/"+m.getString("MemberImg"), viewHolder.head, options);
            viewHolder.tv_name.setText(m.getString("MemberName"));
            String postition = m.getString("MemberPostition");
            String company = m.getString("MemberCompany");
            // An empty or single-space position shows the me_no_postition resource as the hint;
            // otherwise the value itself is the hint.
            if(postition.isEmpty() || postition.equals(" ")){
                viewHolder.tv_position.setHint(R.string.me_no_postition);
            }else{
                viewHolder.tv_position.setHint(postition);
            }
            // Same rule for company, with me_no_company.
            if(company.isEmpty() || company.equals(" ")){
                viewHolder.tv_company.setHint(R.string.me_no_company);
            }else{
                viewHolder.tv_company.setHint(company);
            }


            String isKa = m.getString("IsKa");
            // Only "0" hides and "1" shows the badge; other values leave it as the row had it.
            if (isKa != null) {
                if(isKa.equals("0")){
                    viewHolder.iv_isKa.setVisibility(View.GONE);
                }else if(isKa.equals("1")){
                    viewHolder.iv_isKa.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }


    /**
     * Holds the row's views, stored in its tag so recycled rows skip the lookups; addHelper is
     * kept only so it can be hidden.
     */
    class ViewHolder {
        CircleImageView head;
        TextView tv_name;
        TextView tv_position;
        TextView tv_company;
        ImageView iv_isKa;
        MyTextViewButton addHelper;
    }
}
