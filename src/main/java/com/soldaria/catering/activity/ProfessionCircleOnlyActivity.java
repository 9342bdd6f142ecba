/*
 * Lists one member's work-ring posts and opens ProfessionCircleItemDetailActivity with the post
 * that was tapped. On every onResume, a new background thread fetches the list, turns each post
 * into a WorkRingInfo and hands the finished list to the main-thread handler. The handler replaces
 * the shown list and shows or hides the empty label. A parse error ends the fetch with only the
 * posts built before it, so the bad entry and every entry after it are left out.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.IndexNewsListInfo;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.NewsImgInfo;
import com.soldaria.catering.bean.WorkDiscussInfo;
import com.soldaria.catering.bean.WorkPraiseInfo;
import com.soldaria.catering.bean.WorkRingInfo;
import com.soldaria.catering.net.request.constant.BuildingRingNetConstant;
import com.soldaria.catering.utils.NetBaseUtils;
import com.soldaria.catering.utils.TimeToolUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 建筑圈 of one member (extra "Member"): the member's latest posts; a post opens its detail.
 */
public class ProfessionCircleOnlyActivity extends Activity implements BuildingRingNetConstant {

    /**
     * The only message code; the handler ignores every other code.
     */
    private static final int KEY = 1;
    private Context mContext;
    private MemberInfo member;
    private TextView tv_empty;
    /**
     * Read and changed only on the main thread. The worker builds its own list and the handler
     * copies it in, so the adapter never sees a half-filled list.
     */
    private final ArrayList<WorkRingInfo> works = new ArrayList<WorkRingInfo>();
    private WorkAdapter adapter;

    private final Handler handler = new Handler(Looper.myLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == KEY) {
                works.clear();
                // obj is always the ArrayList built in getWorks, which is what makes the unchecked
                // cast hold.
                works.addAll((ArrayList<WorkRingInfo>) msg.obj);
                adapter.notifyDataSetChanged();
                // The empty label also shows after a failed fetch, since a failure sends an empty
                // list.
                tv_empty.setVisibility(works.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profession_circle_only);
        ExitApplication.getInstance().addActivity(this);
        mContext = this;
        // The title and every request read member, so this screen needs the "Member" extra.
        member = (MemberInfo) getIntent().getSerializableExtra("Member");
        findViewById(R.id.relativeLayout_profession_circle_only_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_profession_circle_only_title)).setText(member.getMemberName());
        tv_empty = (TextView) findViewById(R.id.tv_profession_circle_only_empty);
        ListView lv = (ListView) findViewById(R.id.lv_profession_circle_only);
        adapter = new WorkAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ProfessionCircleItemDetailActivity.class);
                // The post is passed whole, so WorkRingInfo has to be Serializable or Parcelable
                // to go into the extra.
                intent.putExtra("workRing", works.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume reloads the list every time the screen comes back, so changes made
        // in the detail screen show up.
        getWorks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }

    /** The first ten posts, newest first; an answer without posts shows none. */
    private void getWorks() {
        // The network call blocks, so it runs off the main thread, and its result comes back
        // through the handler.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("memberId", member.getMemberId()));
                params.add(new BasicNameValuePair("StartPage", "0"));
                params.add(new BasicNameValuePair("EndPage", "10"));
                // Anything that cannot be parsed, including a missing answer, is caught below, and
                // the screen then gets whatever list was built so far.
                String result = NetBaseUtils.getResponseForPost(NET_GET_ME_WORK_LIST, params, mContext);
                ArrayList<WorkRingInfo> list = new ArrayList<WorkRingInfo>();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("state").equals("1")) {
                        // the posts sit under "0", "1", ... next to "state"
                        for (int i = 0; i < json.length() - 1; i++) {
                            // The loop bound holds only while state is the only other key. With
                            // state plus 0 to 9, length is 11 and i runs from 0 to 9.
                            list.add(toWork(json.getJSONObject(i + "")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent in every case, even after an exception, so the handler always receives a
                // list and never null.
                handler.obtainMessage(KEY, list).sendToTarget();
            }
        }.start();
    }

    /**
     * A field read with getString has to be present, or the whole post fails to parse. The arrays
     * and NewsId are optional and default to empty or "0".
     */
    private static WorkRingInfo toWork(JSONObject json) throws Exception {
        WorkRingInfo work = new WorkRingInfo();
        work.setWorkId(json.getString("WorkId"));
        work.setWorkMatter(json.getString("WorkMatter"));
        work.setWorkAddtime(json.getString("WorkAddtime"));
        work.setWorkBindMemberId(json.getString("WorkBindMemberId"));
        // NewsId "0", or no NewsId at all, marks a plain post. Any other value means the post
        // shares a news item, and its "News" object must then be present.
        work.setNewId(json.optString("NewsId", "0"));
        if (!work.getNewId().equals("0")) {
            JSONObject jsonNews = json.getJSONObject("News");
            IndexNewsListInfo news = new IndexNewsListInfo();
            news.setNewsId(jsonNews.getString("NewsId"));
            news.setNewsTitle(jsonNews.getString("NewsTitle"));
            ArrayList<NewsImgInfo> newsImgs = new ArrayList<NewsImgInfo>();
            JSONArray imgList = jsonNews.optJSONArray("NewsImg");
            // The null check in the loop condition treats a missing NewsImg array as having no
            // pictures.
            for (int k = 0; imgList != null && k < imgList.length(); k++) {
                NewsImgInfo img = new NewsImgInfo();
                img.setPath(imgList.getJSONObject(k).getString("path"));
                newsImgs.add(img);
            }
            news.setNewsImg(newsImgs);
            work.setNews(news);
        }
        ArrayList<String> imgs = new ArrayList<String>();
        JSONArray imgList = json.optJSONArray("WorkImg");
        for (int k = 0; imgList != null && k < imgList.length(); k++) {
            // WorkImg holds plain path strings, not objects.
            imgs.add(imgList.getString(k));
        }
        work.setWorkImgs(imgs);
        ArrayList<WorkPraiseInfo> praises = new ArrayList<WorkPraiseInfo>();
        JSONArray praiseList = json.optJSONArray("WorkPraise");
        for (int k = 0; praiseList != null && k < praiseList.length(); k++) {
            JSONObject p = praiseList.getJSONObject(k);
            WorkPraiseInfo praise = new WorkPraiseInfo();
            praise.setMemberId(p.getString("MemberId"));
            praise.setMemberName(p.getString("MemberName"));
            praise.setMemberImg(p.getString("MemberImg"));
            praises.add(praise);
        }
        work.setWorkPraise(praises);
        ArrayList<WorkDiscussInfo> discusses = new ArrayList<WorkDiscussInfo>();
        JSONArray discussList = json.optJSONArray("discuss");
        for (int k = 0; discussList != null && k < discussList.length(); k++) {
            JSONObject d = discussList.getJSONObject(k);
            WorkDiscussInfo discuss = new WorkDiscussInfo();
            discuss.setWorkDiscussId(d.getString("WorkDiscussId"));
            discuss.setWorkDiscussMatter(d.getString("WorkDiscussMatter"));
            discuss.setWorkBindMemberId(d.getString("WorkBindMemberId"));
            discuss.setMemberName(d.getString("MemberName"));
            discusses.add(discuss);
        }
        work.setWorkDiscuss(discusses);
        // The comment count is taken from the comments sent, so it always equals the number
        // listed.
        work.setWorkDiscussNum("" + discusses.size());
        // UserData is required; a post without it stops the parse.
        JSONObject userData = json.getJSONObject("UserData");
        work.setMemberName(userData.getString("MemberName"));
        work.setMemberImg(userData.getString("MemberImg"));
        work.setMemberPostition(userData.getString("MemberPostition"));
        return work;
    }

    private class WorkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return works.size();
        }

        @Override
        public WorkRingInfo getItem(int position) {
            return works.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused through convertView, so every field is set on every call, not
                // only on newly inflated rows.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.profession_circle_only_item, parent, false);
            }
            // WorkAddtime is read as whole seconds and scaled to milliseconds for formatting, so
            // 1500000000 becomes 1500000000000.
            WorkRingInfo work = works.get(position);
            // A shared-news post shows the news title with a prefix instead of its own text.
            // getNews is set only when NewId is not "0", and this test checks the same condition.
            String matter = work.getNewId().equals("0") ? work.getWorkMatter() : "分享资讯：" + work.getNews().getNewsTitle();
            ((TextView) convertView.findViewById(R.id.tv_profession_circle_only_item_content)).setText(matter);
            ((TextView) convertView.findViewById(R.id.tv_profession_circle_only_item_time)).setText(
                    TimeToolUtils.fromateTimeShowByRule(Long.parseLong(work.getWorkAddtime()) * 1000));
            ((TextView) convertView.findViewById(R.id.tv_profession_circle_only_item_count)).setText(
                    work.getWorkImgs().size() + "图 · " + work.getWorkPraise().size() + "赞 · " + work.getWorkDiscussNum() + "评");
            return convertView;
        }
    }
}
