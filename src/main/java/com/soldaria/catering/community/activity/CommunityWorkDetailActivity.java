/*
 * Loads one work of a group's board by the "workId" extra with an HTTP GET, then fills four text
 * views from the response's "data" object. It also builds one full-width picture row for each
 * entry of the "img" array. workDetail issues the request, and its callback parses the images with
 * Gson and hands them to showImages, which rebuilds the picture column. Without a workId no
 * request is made and the layout's own texts stay.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.community.bean.WorkDetailImage;
import com.soldaria.catering.temp.HttpUtil;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

/**
 * One work of a group's board (extra "workId"): who, which group, when, what, and its pictures.
 */
public class CommunityWorkDetailActivity extends BaseActivity {

    /**
     * Bound once in onCreate before the request starts, so the callback always has views to write
     * to.
     */
    private TextView mTextViewName, mTextViewGroup, mTextViewTime, mTextViewContent;
    private LinearLayout mLayoutImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_work_detail);
        mTextViewName = (TextView) findViewById(R.id.tv_work_detail_name);
        mTextViewGroup = (TextView) findViewById(R.id.tv_work_detail_group);
        mTextViewTime = (TextView) findViewById(R.id.tv_work_detail_time);
        mTextViewContent = (TextView) findViewById(R.id.tv_work_detail_content);
        mLayoutImages = (LinearLayout) findViewById(R.id.layout_work_detail_images);
        findViewById(R.id.layout_work_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String workId = getIntent().getStringExtra("workId");
        if (workId != null) {
            workDetail(workId);
        }
    }

    private void workDetail(String workId) {
        // The id is appended unescaped as the last path segment of the detail address.
        HttpUtil.get("http://group.catering.example/work/detail/" + workId, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // A response without a "data" object leaves every view unchanged.
                if (data == null) {
                    return;
                }
                // optString yields an empty string for a missing key, so an absent field blanks
                // its view instead of throwing.
                mTextViewName.setText(data.optString("name"));
                mTextViewGroup.setText(data.optString("group_name"));
                mTextViewTime.setText(data.optString("release_time"));
                mTextViewContent.setText(data.optString("content"));
                if (data.optJSONArray("img") != null) {
                    // The array is turned back into text and parsed by Gson; the TypeToken
                    // subclass carries the element type List<WorkDetailImage>, which a plain class
                    // literal would lose.
                    List<WorkDetailImage> images = new Gson().fromJson(data.optJSONArray("img").toString(),
                            new TypeToken<List<WorkDetailImage>>() {
                            }.getType());
                    showImages(images);
                }
            }
        });
    }

    private void showImages(List<WorkDetailImage> images) {
        // Clearing first means a second call replaces the pictures instead of adding to them.
        mLayoutImages.removeAllViews();
        for (WorkDetailImage image : images) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.community_work_picture_height)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The file name becomes the accessibility description when the image has file data;
            // otherwise no description is set.
            imageView.setContentDescription(image.getFile_data() != null ? image.getFile_data().getFile_name() : null);
            mLayoutImages.addView(imageView);
            // The view is added to the column before loading starts; Glide ties the request to
            // this activity's lifecycle.
            Glide.with(this).load(image.getImg_url()).into(imageView);
        }
    }
}
