/*
 * On top of SmsCodeActivity's checks, it requires a password of 6 to 12 characters that matches
 * its confirmation, then posts the verified phone with the new password. The button is disabled
 * during the request. A state of "1" shows the server's result, or a default success message, and
 * closes the screen. Another state shows the result text, and a network failure shows a retry
 * message.
 */
package com.soldaria.catering.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.net.request.constant.UserNetConstant;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码: an SMS code to the phone (/Basic/GetSms, the answer carries the code as in the
 * register panel of the login dialog), then the new password for that phone (/User/UserSet/UpdatePass).
 */
public class ResetPasswordForVerificationActivity extends SmsCodeActivity implements View.OnClickListener {

    private static final String TAG = "ResetPasswordForVerificationActivity";

    private EditText et_pwd, et_pwd_affirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_verification);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_reset_password_back);
        rl_back.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_reset_password_phone);
        et_code = (EditText) findViewById(R.id.et_reset_password_code);
        et_pwd = (EditText) findViewById(R.id.et_reset_password_new);
        et_pwd_affirm = (EditText) findViewById(R.id.et_reset_password_affirm);
        tv_get_code = (TextView) findViewById(R.id.tv_reset_password_get_code);
        tv_get_code.setOnClickListener(this);
        bt_submit = (Button) findViewById(R.id.btn_reset_password_submit);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reset_password_back:
                finish();
                break;
            case R.id.tv_reset_password_get_code:
                getCode();
                break;
            case R.id.btn_reset_password_submit:
                if (isCanSubmit()) {
                    // phone is the number captured when the code was requested, and isCanSubmit
                    // has confirmed the field still holds it. The password is not trimmed, so
                    // spaces count as characters.
                    updatePass(phone, et_pwd.getText().toString());
                }
                break;
        }
    }

    @Override
    protected boolean isCanSubmit() {
        // The SMS checks come first, so with a wrong code the password is not examined and only
        // one toast appears.
        if (!super.isCanSubmit()) {
            return false;
        }
        String pwd = et_pwd.getText().toString();
        // Length is counted untrimmed: "abc12" (5) fails, "abc123" (6) passes, and 13 characters
        // fail at the next check.
        if (pwd.length() < 6) {
            ToastUtils.ToastLong(this, "密码最少需六位！");
            return false;
        }
        if (pwd.length() > 12) {
            ToastUtils.ToastLong(this, "密码最长十二位！");
            return false;
        }
        // Compared only after the length checks pass, and compared exactly, so a trailing space in
        // one field makes them differ.
        if (!pwd.equals(et_pwd_affirm.getText().toString())) {
            ToastUtils.ToastLong(this, "两次密码不相同！");
            return false;
        }
        return true;
    }

    private void updatePass(String phone, String password) {
        // Disabled so a second tap cannot send the request again; both callbacks re-enable it.
        bt_submit.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("MemberPhone", phone);
        params.put("MemberLoginPass", password);
        CaterinAsyncHttpClient.post(UserNetConstant.NET_USER_UPDATE_PASS, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(TAG, "--->" + response);
                bt_submit.setEnabled(true);
                try {
                    // "result" is optional and becomes an empty string when absent.
                    String result = response.has("result") ? response.getString("result") : "";
                    if (response.getString("state").equals("1")) {
                        // A success answer with an empty result falls back to the default message.
                        ToastUtils.ToastShort(ResetPasswordForVerificationActivity.this, result.isEmpty() ? "密码修改成功" : result);
                        finish();
                    } else {
                        // On a failing state the screen stays open with its fields filled, so the
                        // user can correct them and resend.
                        ToastUtils.ToastLong(ResetPasswordForVerificationActivity.this, result);
                    }
                } catch (JSONException e) {
                    // A missing "state" throws here; the button has already been re-enabled, and
                    // no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                super.onFailure(e, errorResponse);
                bt_submit.setEnabled(true);
                ToastUtils.ToastShort(ResetPasswordForVerificationActivity.this, "网络异常，请稍后再试");
            }
        });
    }
}
