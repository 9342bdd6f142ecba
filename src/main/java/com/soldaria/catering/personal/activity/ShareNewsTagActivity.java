/*
 * Shows the news articles for one tag, given as the "newsTag" extra. onCreate opens a loading
 * dialog, checks connectivity to pick between the content layout and a tap-to-retry layout, then
 * sends the tag request and binds an empty list to the adapter. The reply comes to the handler as
 * a JSON string. There it is parsed into IndexNewsListInfo rows in searchList, the adapter is
 * notified and the dialog is closed. Retrying while online restarts this activity with the same
 * tag instead of re-requesting in place.
 */
package com.soldaria.catering.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.IndexNewsListInfo;
import com.soldaria.catering.bean.NewsImgInfo;
import com.soldaria.catering.personal.adaper.ShareNewsTagAdapter;
import com.soldaria.catering.dialog.InformationDialog;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.temp.request.SpeciaColumnRequest;
import com.soldaria.catering.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻索引标签新闻列表
 *
 */
public class ShareNewsTagActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This dialog is shown in onCreate and may be closed more than once. It is closed in
     * getInternetBoolean on both branches, and again by the handler after a reply.
     */
    private Dialog dialog;

    private LinearLayout layout_internet_show;//主页面的显示
    private RelativeLayout layout_internet_cleck;//没有网络

    private LinearLayout layout_newstag_content_back;//返回键

    private Bundle bundle = null;

    private ListView list_newstag_content;
    private String newsTag = null;

    /**
     * The adapter holds this same list instance, so the handler's clear/add followed by
     * notifyDataSetChanged is what updates the ListView.
     */
    private static ArrayList<IndexNewsListInfo> searchList;
    private ShareNewsTagAdapter searchAdapter;

    /**
     * 请求网络接口
     *
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        // The launching intent must carry extras with "newsTag". getExtras() returns null when
        // there are none, and this line would then throw. The retry intent below passes the tag on
        // for the same reason.
        newsTag = bundle.getString("newsTag");

        // The dialog is shown before the layout is set, so it is visible for the whole setup.
        dialog = InformationDialog.getIncse().createLoadingDialog(this, "加载中...");
        dialog.show();
        setContentView(R.layout.activity_share_newstag_content);
        getInternetBoolean();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void getInternetBoolean() {
        layout_internet_show = (LinearLayout) findViewById(R.id.layout_internet_show);
        layout_internet_cleck = (RelativeLayout) findViewById(R.id.layout_internet_cleck);
        // When offline, the dialog is closed right away and only the retry layout is visible.
        // getSearch makes the same check, so no request is sent in this case.
        if (NetUtil.isConnnected(this) == false) {
            //如果没有网络显示
            InformationDialog.getIncse().closeDialog(dialog, 0);
            layout_internet_cleck.setVisibility(View.VISIBLE);
            layout_internet_show.setVisibility(View.GONE);
        } else {
            layout_internet_show.setVisibility(View.VISIBLE);
            InformationDialog.getIncse().closeDialog(dialog, 100);
        }
        layout_internet_cleck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetUtil.isConnnected(ShareNewsTagActivity.this) == false) {
                    //如果没有网络显示
                    layout_internet_cleck.setVisibility(View.VISIBLE);
                    layout_internet_show.setVisibility(View.GONE);
                    InformationDialog.getIncse().closeDialog(dialog, 0);
                    ToastUtils.ToastShort(ShareNewsTagActivity.this, "请打开网络再尝试！");
                } else {
                    Intent intent = new Intent();
                    // When the network is back, the activity starts a fresh copy of itself with
                    // the same tag and finishes this one. The whole onCreate path runs again:
                    // dialog, connectivity check and request.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(ShareNewsTagActivity.this, ShareNewsTagActivity.class);
                    intent.putExtra("newsTag", newsTag);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The request is sent before searchList and the adapter exist. Only the handler touches
        // the list, and it does so when the reply is delivered.
        getSearch(newsTag);
        layout_newstag_content_back = (LinearLayout) findViewById(R.id.layout_newstag_content_back);
        layout_newstag_content_back.setOnClickListener(this);

        searchList = new ArrayList<IndexNewsListInfo>();
        list_newstag_content = (ListView) findViewById(R.id.list_newstag_content);
        searchAdapter = new ShareNewsTagAdapter(this, searchList);
        list_newstag_content.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        // With both flags false, image loading goes on during scroll and fling.
        list_newstag_content.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                false, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_newstag_content_back:
                finish();

                break;

            default:
                break;
        }

    }

    /**
     * 请求专栏列表信息
     */
    private void getSearch(String newsTag) {
        if (NetUtil.isConnnected(this)) {
            new SpeciaColumnRequest(this, handler).getSearch(newsTag);
        }
    }

    /**
     * The handler is built during activity construction, so it is bound to that thread's looper
     * and handleMessage runs there. Only what == 64 is handled, with the reply JSON string in obj;
     * other codes are ignored.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 64:
                    if (msg != null) {
                        String str = (String) msg.obj;
                        try {
                            // The list is cleared before parsing, so each reply replaces the rows
                            // instead of appending to them.
                            searchList.clear();
                            JSONObject obj = new JSONObject(str);
                            // 取出的是文章信息
                            if (obj.length() > 0) {
                                // Articles are read from keys "0", "1", … up to obj.length() - 2.
                                // For example, an object with 4 keys yields the entries "0", "1"
                                // and "2". A missing key or field throws JSONException. Rows added
                                // before that stay in searchList, but the notify and dialog close
                                // below are skipped.
                                for (int i = 0; i < obj.length() - 1; i++) {
                                    JSONObject mNewsList = obj.getJSONObject(i + "");
                                    IndexNewsListInfo search = new IndexNewsListInfo();
                                    search.setNewsId(mNewsList.getString("NewsId"));
                                    search.setNewsTitle(mNewsList.getString("NewsTitle"));
                                    search.setNewsNum(mNewsList.getString("NewsNum"));
                                    search.setNewsAuthor(mNewsList.getString("NewsAuthor"));
                                    search.setNewsPicState(mNewsList.getString("NewsPicState"));
                                    search.setNewsTime(mNewsList.getString("NewsTime"));
                                    search.setNewsProject(mNewsList.getString("NewsProject"));
                                    search.setNewsRadio(mNewsList.getString("NewsRadio"));
                                    search.setNewsRadioPath(mNewsList.getString("NewsRadioPath"));
                                    search.setNewsRadioUrl(mNewsList.getString("NewsRadioUrl"));

                                    // 解析文章（图集）图片
                                    String newsImg = mNewsList.getString("NewsImg");
                                    ArrayList<NewsImgInfo> newsImgsList = new ArrayList<NewsImgInfo>();
                                    // An empty or literal "null" NewsImg still gives a one-element
                                    // list with an empty path and content, so the image list set
                                    // on the row is never empty.
                                    if (newsImg.equals("") || newsImg.equals("null")) {
                                        NewsImgInfo newsImgs = new NewsImgInfo();
                                        newsImgs.setPath("");
                                        newsImgs.setContent("");
                                        newsImgsList.add(newsImgs);
                                    } else {
                                        // Otherwise NewsImg is itself a JSON array in string form,
                                        // and each element must have both "path" and "content".
                                        JSONArray array = new JSONArray(newsImg);
                                        for (int j = 0; j < array.length(); j++) {
                                            JSONObject objj = array.getJSONObject(j);
                                            NewsImgInfo newsImgs = new NewsImgInfo();
                                            newsImgs.setPath(objj.getString("path"));
                                            newsImgs.setContent(objj.getString("content"));
                                            newsImgsList.add(newsImgs);
                                        }
                                    }
                                    // 图集图片数据集合
                                    search.setNewsImg(newsImgsList);

                                    // The "NewsPicMatter" field is stored as NewsPicMatterName.
                                    search.setNewsPicMatterName(mNewsList.getString("NewsPicMatter"));

                                    searchList.add(search);
                                }
                                searchAdapter.notifyDataSetChanged();
                                InformationDialog.getIncse().closeDialog(dialog, 100);
                            } else {
                                InformationDialog.getIncse().closeDialog(dialog, 100);
                                ToastUtils.ToastShort(getApplicationContext(), "数据不存在");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        InformationDialog.getIncse().closeDialog(dialog, 100);
                    }
                    break;
            }
        }
    };

}
