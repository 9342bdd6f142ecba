/*
 * Lists members from JSON objects in read-only rows of photo, name, position, company and badge,
 * with no click handling. getView inflates item_helper_list once per row, keeps its views in a
 * ViewHolder tag, and fills them on each bind. Unlike the other member lists here, position and
 * company go straight into the hints without a placeholder for empty values.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class HelperListAdapter extends BaseAdapter {

    private Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private ArrayList<JSONObject> members = new ArrayList<JSONObject>();

    public HelperListAdapter(Context context, ArrayList<JSONObject> data) {
        mContext = context;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_square).showImageOnFail(R.drawable.default_square).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).build();
        // The list passed in is kept as the same object; null becomes an empty list.
        this.members = data == null ? new ArrayList<JSONObject>() : data;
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
        // Ids are positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject m = members.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {

            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_helper_list, null);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.iv_item_helper_list_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_helper_list_name);
            viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_item_helper_list_position);
            viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_item_helper_list_company);
            viewHolder.iv_ka = (ImageView) convertView.findViewById(R.id.iv_item_helper_list_ka);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Each getString throws JSONException on a missing key; the catch prints it and the fields
        // after it keep the recycled row's earlier values.
        try {
            // MemberImg is appended to a fixed base URL; default_square shows while it loads and
            // if it fails.
            imageLoader.displayImage("http://api.interface.demo-site.example/"+m.getString("MemberImg"), viewHolder.head, options);
            viewHolder.tv_name.setText(m.getString("MemberName"));
            // An empty value gives an empty hint, so the row shows nothing there.
            viewHolder.tv_position.setHint(m.getString("MemberPostition"));
            viewHolder.tv_company.setHint(m.getString("MemberCompany"));


            String isKa = m.getString("IsKa");
            // "0" hides the badge, "1" shows it, and any other value leaves the row's previous
            // visibility.
            if (isKa != null) {
                if(isKa.equals("0")){
                    viewHolder.iv_ka.setVisibility(View.GONE);
                }else if(isKa.equals("1")){
                    viewHolder.iv_ka.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        CircleImageView head;
        TextView tv_name;
        TextView tv_position;
        TextView tv_company;
        ImageView iv_ka;
    }
}
