/*
 * Posts the member's description of their expertise, with the member id, to the expert-apply
 * endpoint. While it is alive the screen is registered with ExitApplication, so it can be closed
 * together with the other screens. It finishes only when the server answers with state 1. Any
 * other answer, or a network failure, leaves the text in place so it can be sent again.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.net.request.constant.ExpertNetConstant;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 申请成为专家: the member describes the expertise and sends the application for review.
 */
public class ApplyExpertActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private EditText et_referral;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_apply_expert);
        // Paired with removeActivity in onDestroy; ExitApplication keeps this screen in its list
        // until then.
        ExitApplication.getInstance().addActivity(this);
        mContext = this;
        findViewById(R.id.relativeLayout_apply_expert_back).setOnClickListener(this);
        et_referral = (EditText) findViewById(R.id.et_apply_expert_referral);
        btn_submit = (Button) findViewById(R.id.btn_apply_expert_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_apply_expert_back:
                finish();
                break;
            case R.id.btn_apply_expert_submit:
                // Trimmed so that text made only of spaces counts as empty and is not sent.
                String referral = et_referral.getText().toString().trim();
                if (referral.isEmpty()) {
                    ToastUtils.ToastShort(mContext, "请填写您的专业领域和经历！");
                } else {
                    apply(referral);
                }
                break;
            default:
                break;
        }
    }

    private void apply(String referral) {
        UserInfo user = new UserInfo();
        // Loads the signed-in user saved on the device; the id sent comes from getUserIdTemp.
        user.readData(mContext);
        RequestParams params = new RequestParams();
        params.put("memberId", user.getUserIdTemp());
        params.put("ExpertsReferral", referral);
        // The button stays disabled until one of the two callbacks runs, so a second tap cannot
        // send the application twice.
        btn_submit.setEnabled(false);
        CaterinAsyncHttpClient.post(ExpertNetConstant.NET_EXPERT_APPLY, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                btn_submit.setEnabled(true);
                // The server's result text is shown whatever the state is; "提交失败" appears only
                // when result is missing.
                ToastUtils.ToastShort(mContext, response.optString("result", "提交失败"));
                if (response.optString("state").equals("1")) {
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                btn_submit.setEnabled(true);
                ToastUtils.ToastShort(mContext, "网络异常，请稍后再试");
            }
        });
    }
}
