/*
 * Lists the people shown for a live course, taking all row data from the first entry of the given
 * course list. When that entry has a non-empty live-user list, each row is one of those users,
 * showing head image, name, course, company and position. Each such row also has a subscription
 * area, hidden on the row whose member id matches the signed-in user, which opens the new-friend
 * screen for that member when tapped. Otherwise every row shows the course's own lecturer from the
 * course fields. getCount, getItem and getView all make this same choice, so the row count and the
 * data bound to each row stay in step.
 */
package com.soldaria.catering.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.LiveNewsCourseInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.ui.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 类描述：直播详情用户展示列表
 */
public class LiveDatelisUserAdapter extends BaseAdapter {

    private static final String TAG = "LiveDatelisUserAdapter";
    private Context mContext;
    /**
     * Only index 0 is read for row data; further entries count as rows only when the first has no
     * live users.
     */
    private ArrayList<LiveNewsCourseInfo> mcInfo;
    /**
     * Shared loader instance; the constructor configures it before any row asks for an image.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Passed to UserManager.readData in the constructor; getView compares its id with each live
     * user's id.
     */
    private UserInfo userInfo = UserInfo.newInstance();

    /**
     * 构造函数
     */
    public LiveDatelisUserAdapter(Context context, ArrayList<LiveNewsCourseInfo> courseInfo) {
        mContext = context;
        // Runs before any row is bound, so userInfo is ready for the id check in getView.
        new UserManager().readData(userInfo);
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.article_img) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.article_img) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片的缩放方式
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
        // A null list becomes an empty one, so getCount can call isEmpty without a null check; a
        // non-null list is kept by reference.
        this.mcInfo = courseInfo == null ? new ArrayList<LiveNewsCourseInfo>() : courseInfo;
    }

    @Override
    public int getCount() {
        // Row count is 0 for an empty course list; otherwise it is the first course's live-user
        // count if that list is non-empty, else the number of courses. For example, one course
        // with 3 live users gives 3 rows, and one course with a null live-user list gives 1 row.
        return mcInfo.isEmpty() ? 0 : (mcInfo.get(0).getLiveUserList() != null && mcInfo.get(0).getLiveUserList().size() > 0 ? (mcInfo.get(0).getLiveUserList().size()) : mcInfo.size());
    }

    @Override
    public Object getItem(int position) {
        // Uses the same test as getCount: returns the live user at position when the first course
        // has any, else the course at position.
        return mcInfo.get(0).getLiveUserList() != null && mcInfo.get(0).getLiveUserList().size() > 0 ?
                mcInfo.get(0).getLiveUserList().get(position) : mcInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up once per new row and stored as its tag; recycled rows
        // reuse the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_detalis_item, null);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.iv_details_person_headimg);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_details_person_name);
            viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_details_person_post);
            viewHolder.tv_complay = (TextView) convertView.findViewById(R.id.tv_details_person_complay);
            viewHolder.mLayoutSubscription = (LinearLayout) convertView.findViewById(R.id.layout_item_subscription);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row reads the first course; position only indexes into its live-user list.
        final LiveNewsCourseInfo newsCourseInfo = mcInfo.get(0);
        // With no live users, the row shows the course lecturer, labelled 主讲, with company and
        // position joined by a space. It returns before the subscription area is touched.
        if (newsCourseInfo.getLiveUserList() == null || newsCourseInfo.getLiveUserList().isEmpty() || newsCourseInfo.getLiveUserList().size() <= 0) {
            String img = newsCourseInfo.getCourseMemberImg();
            imageLoader.displayImage(img, viewHolder.head, options);
            viewHolder.tv_name.setText(newsCourseInfo.getCourseMemberName());
            viewHolder.tv_position.setText("主讲");
            viewHolder.tv_complay.setText(newsCourseInfo.getCourseMemberCompany()+" "+newsCourseInfo.getCourseMemberPostition());
            return convertView;
        }
        if (newsCourseInfo.getLiveUserList() != null) {
            String img = newsCourseInfo.getLiveUserList().get(position).getLiveMemberMemberImg();
            imageLoader.displayImage(img, viewHolder.head, options);
            viewHolder.tv_name.setText(newsCourseInfo.getLiveUserList().get(position).getLiveMemberName());
            viewHolder.tv_position.setText(newsCourseInfo.getLiveUserList().get(position).getLiveMemberCourse());
            viewHolder.tv_complay.setText(newsCourseInfo.getLiveUserList().get(position).getLiveMemberCompany()+" "+newsCourseInfo.getLiveUserList().get(position).getLiveMemberPostition());
            // Hides the subscription area on the signed-in user's own row; the else branch sets it
            // back to visible because a recycled row may have been hidden.
            if (newsCourseInfo.getLiveUserList().get(position).getLiveMemberId().equals(userInfo.getId())){
                viewHolder.mLayoutSubscription.setVisibility(View.GONE);
            }else {
                viewHolder.mLayoutSubscription.setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind, so a recycled row's listener uses the current
            // position, captured through the final parameter.
            viewHolder.mLayoutSubscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText ed=new EditText(mContext);
                    //设置文字长度限制
                    ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                    String addMsg=ed.getText().toString();
                    addFriend(newsCourseInfo.getLiveUserList().get(position).getLiveMemberId(),addMsg);
                }
            });
        }
        return convertView;
    }
    /**
     * Wraps the member id in a MemberInfoPass, puts it under the extra key member and starts
     * NewFriendDataActivity from the adapter's context.
     */
    private void addFriend(String MemberId,String Addmsg){
        MemberInfoPass m = new MemberInfoPass();
        m.setMemberId(MemberId);

        Intent intent = new Intent(mContext, NewFriendDataActivity.class);
        intent.putExtra("member",m);
        mContext.startActivity(intent);
    }
    /**
     * Holds the views found once per inflated row; it is kept as the row's tag.
     */
    class ViewHolder {
        CircleImageView head;
        TextView tv_name, tv_position, tv_complay;
        LinearLayout mLayoutSubscription;

    }
}
