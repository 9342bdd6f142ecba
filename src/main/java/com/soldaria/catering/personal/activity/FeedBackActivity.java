/*
 * Collects the feedback text, refuses an empty entry after trimming, and posts it with the member
 * id read from storage. The submit button stays disabled while a request is in flight and is
 * re-enabled on both success and failure. A state of "1" thanks the user and closes the screen.
 * Any other state shows the server's "result" text, or a generic failure message when there is
 * none.
 */
package com.soldaria.catering.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.net.request.constant.UserNetConstant;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: the text goes to /User/UserSet/SubmitIdea with the member's id.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FeedBackActivity";
    private EditText et_content;
    private Button bt_submit;
    /**
     * Reloaded from storage by UserManager.readData just before each submit, so the id sent is the
     * one stored at that moment.
     */
    private final UserInfo userInfo = UserInfo.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_feed_back_back);
        rl_back.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_feed_back_content);
        bt_submit = (Button) findViewById(R.id.btn_feed_back_submit);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feed_back_back:
                finish();
                break;
            case R.id.btn_feed_back_submit:
                // The text is trimmed, so input made only of spaces counts as empty and is refused
                // without a request.
                String content = et_content.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtils.ToastShort(this, "请填写您的意见！");
                    return;
                }
                submit(content);
                break;
        }
    }

    private void submit(String content) {
        // Fills the shared instance from storage; the id posted below comes from its getIdTemp
        // value.
        new UserManager().readData(userInfo);
        // Disabled so a second tap cannot post the same feedback twice; both callbacks below
        // enable it again.
        bt_submit.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("memberId", userInfo.getIdTemp());
        params.put("IdeaContent", content);
        CaterinAsyncHttpClient.post(UserNetConstant.NET_USER_SUBMIT_IDEA, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(TAG, "--->" + response);
                // Re-enabled before parsing, so an answer that breaks the parse still leaves the
                // button usable.
                bt_submit.setEnabled(true);
                try {
                    // If "state" is missing, getString throws and the error is only printed, so no
                    // toast appears and the screen stays open.
                    if (response.getString("state").equals("1")) {
                        ToastUtils.ToastShort(FeedBackActivity.this, "提交成功，感谢您的反馈");
                        finish();
                    } else {
                        ToastUtils.ToastShort(FeedBackActivity.this, response.has("result") ? response.getString("result") : "提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                super.onFailure(e, errorResponse);
                // On a network failure the screen stays open with the typed text kept, so the user
                // can send it again.
                bt_submit.setEnabled(true);
                ToastUtils.ToastShort(FeedBackActivity.this, "网络异常，请稍后再试");
            }
        });
    }
}
