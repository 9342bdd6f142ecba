/*
 * Fetches one reward or punishment record by the "id" extra, with "type" sent as a query
 * parameter. It writes the name, points, time and reason from the response's "data" object into
 * four text views. Without an id no request is made and the layout texts stay.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.temp.HttpUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * One reward or punishment record (extras "id" and "type"): who, the points, when, and why.
 */
public class WorkDetailDetailActivity extends BaseActivity {

    private TextView mTextViewName, mTextViewIntegral, mTextViewTime, mTextViewContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_detail_detail);
        mTextViewName = (TextView) findViewById(R.id.tv_record_name);
        mTextViewIntegral = (TextView) findViewById(R.id.tv_record_integral);
        mTextViewTime = (TextView) findViewById(R.id.tv_record_time);
        mTextViewContent = (TextView) findViewById(R.id.tv_record_content);
        findViewById(R.id.layout_record_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        if (id != null) {
            // A missing type is sent as "1".
            record(id, type == null ? "1" : type);
        }
    }

    private void record(String id, String type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        // The id forms the last path segment of the record address, and type travels as a query
        // parameter.
        HttpUtil.get("http://group.catering.example/team/record/" + id, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // A response without "data" leaves the views as laid out.
                if (data == null) {
                    return;
                }
                // optString gives an empty string for any missing key, so that view is blanked
                // instead of the callback throwing.
                mTextViewName.setText(data.optString("username"));
                mTextViewIntegral.setText(data.optString("integral"));
                mTextViewTime.setText(data.optString("release_time"));
                mTextViewContent.setText(data.optString("content"));
            }
        });
    }
}
