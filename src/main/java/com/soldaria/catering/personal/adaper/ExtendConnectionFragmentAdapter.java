/*
 * Binds a list of member JSON objects to rows that show a photo, name, position, company and a
 * badge, each with a button that sends an add request for that row's member. getView fills a new
 * or recycled row through a ViewHolder and attaches a click listener that calls addFriend with the
 * row index. addFriend builds a MemberInfo from the member's ids and hands it to MemberManager; on
 * a reply with state "1" the member is dropped from members and notifyChanged redraws the list.
 * The list is the caller's own object when one is given, so removals made here are seen by the
 * caller too.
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
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.MemberManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.MyTextViewButton;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendConnectionFragmentAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared by every row; it shows default_square while an image loads and when loading fails.
     */
    private DisplayImageOptions options;
    private ArrayList<JSONObject> members = new ArrayList<JSONObject>();
    private UserInfo userInfo = UserInfo.newInstance();
    public ExtendConnectionFragmentAdapter(Context context, ArrayList<JSONObject> datas) {
        mContext = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build(); // 创建配置过得DisplayImageOption对象
        // A null argument becomes an empty list so getCount returns 0 instead of throwing.
        members = datas == null ? new ArrayList<JSONObject>(): datas;
        // userInfo is handed to UserManager.readData once, when the adapter is built.
        UserManager mUserManager = new UserManager();
        mUserManager.readData(userInfo);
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
        // Ids are positions, so an item's id changes when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JSONObject m = members.get(position);
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up once; the ViewHolder stored as the tag
        // lets recycled rows skip findViewById.
        if(null == convertView){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_extend_connection_fragment,null);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.item_extend_connection_fragment_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_extend_connection_fragment_name);
            viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_item_extend_connection_fragment_position);
            viewHolder.tv_company = (TextView) convertView.findViewById(R.id.tv_item_extend_connection_fragment_company);
            viewHolder.iv_isKa = (ImageView) convertView.findViewById(R.id.iv_item_extend_connection_fragment_ka);
            viewHolder.addHelper = (MyTextViewButton) convertView.findViewById(R.id.item_extend_connection_fragment_addHelper);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A missing key reads as an empty string, so the rest of the binding still runs and a
        // recycled row gets this member's text and listener.
        try {
            // MemberImg is appended to a fixed base URL; an empty value still passes the base URL
            // alone to the loader.
            imageLoader.displayImage("http://api.interface.demo-site.example/"+m.optString("MemberImg"), viewHolder.head, options);
            viewHolder.tv_name.setText(m.optString("MemberName"));
            String postition = m.optString("MemberPostition");
            String company = m.optString("MemberCompany");
            // Position and company are set as hints, not text; an empty or single-space value
            // shows a string resource instead, e.g. " " shows me_no_postition.
            if(postition.isEmpty() || postition.equals(" ")){
                viewHolder.tv_position.setHint(R.string.me_no_postition);
            }else{
                viewHolder.tv_position.setHint(postition);
            }
            if(company.isEmpty() || company.equals(" ")){
                viewHolder.tv_company.setHint(R.string.me_no_company);
            }else{
                viewHolder.tv_company.setHint(company);
            }


            String isKa = m.optString("IsKa");
            // Only "0" and "1" change the badge; any other value, including the empty string from
            // a missing key, leaves the visibility the recycled row already had.
            if (isKa != null) {
                if(isKa.equals("0")){
                    viewHolder.iv_isKa.setVisibility(View.GONE);
                }else if(isKa.equals("1")){
                    viewHolder.iv_isKa.setVisibility(View.VISIBLE);
                }

            }


          // The listener is replaced on every bind, so a recycled row never acts for its earlier
          // member; it looks the member up by index only when clicked, using whatever is at p
          // then.
          final  int p = position;
            viewHolder.addHelper.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Exceptions from addFriend are printed here, and nothing is sent.
                   try {
                       LogUtils.e("--","memberInfo"+members.get(p).toString());
                       addFriend(p);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Sends an add request for the member at position; the list is only changed later, inside the
     * callback.
     */
    private void addFriend(final int position) throws Exception {
        final JSONObject m = members.get(position);
        // getString throws JSONException when MemberId or MemberEase is missing, which stops the
        // method before any request is made.
        String memberId = m.getString("MemberId");
        String memberEase = m.getString("MemberEase");
        final MemberInfo memberInfo = new MemberInfo();
        memberInfo.setId(memberId);
        memberInfo.setEase(memberEase);
        LogUtils.e("--","memberInfo"+memberInfo.toString());

        MemberManager memberManager = new MemberManager(new NetCallBack() {
            @Override
            public void onBack(int code, Object o) {
                // Only code 4096 with a non-null body is handled; any other code is ignored,
                // leaving the list and screen unchanged.
                switch (code){
                    case 4096:
                        if(o != null){
                            JSONObject jsonObject = (JSONObject) o ;
                            try {
                                if(jsonObject.getString("state").equals("1")){
                                    LogUtils.e("hideCommentEditText()-->>>>","hideCommentEditText()-----SUCCESS");
                                    // Removes the member the request was sent for; if it is
                                    // already gone, the list is left as it is.
                                    members.remove(m);
                                }else{
                                    LogUtils.e("hideCommentEditText()-->>>>","hideCommentEditText()-----ERROR_2");
                                }
                                // The server's result text is shown whatever the state; if result
                                // is missing, getString throws and both the toast and the redraw
                                // are skipped, even after a removal.
                                String result = jsonObject.getString("result");
                                ToastUtils.ToastLong(mContext,result);
                                notifyChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                             }


                        }
                        break;
                    default:
                        break;
                }

            }
        });
        memberManager.addFriend(memberInfo);
    }

    /**
     * Redraws every visible row from members; used after the list changes in the reply callback.
     */
    private void notifyChanged(){
        notifyDataSetChanged();

    }
    /**
     * Row views found once at inflation and kept in the row's tag.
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
