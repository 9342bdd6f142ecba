/*
 * Shows and changes one setting of a community, adviserShow. The screen first shows the default
 * "1", then load fetches the current value and redraws. Tapping the row opens
 * AdvisoryGroupPopupWindow with mHandler and the current value; the choice comes back as message
 * 71 with "type", and save posts it with the admin's id. adviserShow only changes once the server
 * answers code "200", so the label always shows the last confirmed value.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.ui.popupwindow.AdvisoryGroupPopupWindow;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager's permission settings of a community (extra "communityId"): how its adviser group is
 * shown, "1" the default way or "2" to everyone.
 */
public class CommunityPermissionsManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The community id is appended to this base for both the read and the write.
     */
    private static final String URL = "https://api.community.example/bbs/permission/";
    private String communityId = "";
    /**
     * Stays "1" until the server says otherwise.
     */
    private String adviserShow = "1";
    private TextView mTextViewAdviserShow;
    private UserInfo userInfo = UserInfo.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_permissions);
        if (getIntent().getStringExtra("communityId") != null) {
            communityId = getIntent().getStringExtra("communityId");
        }
        // Fills userInfo before save sends its id as "adminId".
        new UserManager().readData(userInfo);
        mTextViewAdviserShow = (TextView) findViewById(R.id.tv_permissions_adviser_show);
        findViewById(R.id.tv_permissions_back).setOnClickListener(this);
        findViewById(R.id.layout_permissions_adviser).setOnClickListener(this);
        // Shows the default at once, before load's answer arrives.
        showSetting();
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_permissions_back:
                finish();
                break;
            case R.id.layout_permissions_adviser:
                // The popup is given the current value and reports the chosen way through mHandler
                // as message 71.
                AdvisoryGroupPopupWindow popupWindow = new AdvisoryGroupPopupWindow(this, mHandler, adviserShow);
                popupWindow.showAtLocation((View) findViewById(R.id.layout_permissions), Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /** The setting now: {"return": {"adviserShow": "1"}}. */
    private void load() {
        RequestParams params = new RequestParams();
        params.put("bbsId", communityId);
        HttpUtil.get(URL + communityId, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // CommunityUtils.isJSONObject picks the "return" object; null leaves the
                    // screen unchanged.
                    JSONObject ret = CommunityUtils.isJSONObject(response);
                    if (ret != null) {
                        // A missing key keeps the current value instead of resetting it.
                        adviserShow = ret.optString("adviserShow", adviserShow);
                        showSetting();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * type is final so the response callback can store it once the server confirms.
     */
    private void save(final String type) {
        RequestParams params = new RequestParams();
        params.put("bbsId", communityId);
        params.put("adminId", userInfo.getId());
        params.put("adviserShow", type);
        HttpUtil.post(this, URL + communityId, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The server's message is shown whatever the result.
                ToastUtils.ToastShort(getApplicationContext(), response.optString("message"));
                if ("200".equals(response.optString("code"))) {
                    // Updated only on success, so a failed save leaves the old value and label.
                    adviserShow = type;
                    showSetting();
                }
            }
        });
    }

    private void showSetting() {
        // Only "2" shows the everyone label; "1", null or any other value, for example "3", shows
        // the default one.
        mTextViewAdviserShow.setText("2".equals(adviserShow) ? R.string.community_advisers_show
                : R.string.community_advisers_default);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 71) {   // a way chosen in the sheet
                // type comes from the message's bundle, as sent by the popup.
                save(msg.getData().getString("type"));
            }
        }
    };
}
