/*
 * Registration step that checks a phone number is free and then checks the SMS code the server
 * sends back. Tapping get-code validates the number, clears any earlier code and asks
 * isCanRegister with CAN_REGISTER_KEY. The shared handler chains a getVerficationCode request with
 * CODE_KEY when state is "1", and keeps the returned code. Next only goes on when a code was
 * received and the typed code equals it. It then writes the phone into the stored UserInfo and
 * opens the password screen. Both replies reach the handler as JSON text in msg.obj.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.temp.request.UserRequest;
import com.soldaria.catering.utils.IntentUtils;
import com.soldaria.catering.utils.RegexUtil;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面 手机验证: a phone not registered yet gets an SMS code (the answer carries it); the code
 * typed must match, then the phone is stored and the password step follows.
 */
public class RegisterForVerificationActivity extends Activity implements View.OnClickListener {

    /**
     * These values tell the two replies apart in the one handler, since both requests are given
     * the same handler.
     */
    private static final int CAN_REGISTER_KEY = 1;
    private static final int CODE_KEY = 2;

    private Context mContext;
    private EditText et_phone, et_code;
    private TextView tv_get_code;
    /**
     * This is the number as it was when get-code was tapped, not what the box holds when Next is
     * tapped. That number is the one checked, sent the code and finally stored.
     */
    private String phone = "";
    /**
     * An empty string means no code has been received for the current number. Next tests exactly
     * that.
     */
    private String code = "";

    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A null reply is taken as a network failure for either request and only shows a
            // toast.
            if (msg.obj == null) {
                ToastUtils.ToastShort(mContext, getString(R.string.network_anomalies));
                return;
            }
            try {
                JSONObject json = new JSONObject((String) msg.obj);
                String state = json.getString("state");
                if (msg.what == CAN_REGISTER_KEY) {
                    if (state.equals("1")) {
                        // This chains the second request with the same handler and the phone field
                        // kept at tap time. Editing the box meanwhile does not change which number
                        // gets the code.
                        new UserRequest(mContext, handler).getVerficationCode(phone, CODE_KEY);
                    } else {
                        ToastUtils.ToastShort(mContext, "该手机号已注册！");
                    }
                } else if (msg.what == CODE_KEY) {
                    // The code is kept only on success. The server's result text is shown in
                    // either case.
                    if (state.equals("1")) {
                        code = json.getString("code");
                        tv_get_code.setText("已发送");
                    }
                    ToastUtils.ToastShort(mContext, json.optString("result"));
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing "state" is only printed, so the user sees no
                // message.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_verification);
        ExitApplication.getInstance().addActivity(this);
        mContext = this;
        findViewById(R.id.relativeLayout_register_verification_back).setOnClickListener(this);
        findViewById(R.id.btn_register_verification_next).setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_register_verification_phone);
        et_code = (EditText) findViewById(R.id.et_register_verification_code);
        tv_get_code = (TextView) findViewById(R.id.tv_register_verification_get_code);
        tv_get_code.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_register_verification_back:
                finish();
                break;
            case R.id.tv_register_verification_get_code:
                phone = et_phone.getText().toString().trim();
                if (!RegexUtil.checkMobile(phone)) {
                    ToastUtils.ToastShort(mContext, "请正确填写手机号！");
                } else {
                    // Clearing first means a code from an earlier number cannot pass Next while
                    // the new check is still pending or after it fails.
                    code = "";
                    new UserRequest(mContext, handler).isCanRegister(phone, CAN_REGISTER_KEY);
                }
                break;
            case R.id.btn_register_verification_next:
                // The empty test comes first, so "no code yet" is reported rather than "wrong
                // code".
                if (code.isEmpty()) {
                    ToastUtils.ToastShort(mContext, "请先获取验证码！");
                } else if (!code.equals(et_code.getText().toString().trim())) {
                    ToastUtils.ToastShort(mContext, "验证码错误！");
                } else {
                    UserInfo user = new UserInfo();
                    // Reading the stored user first keeps its other fields when the record is
                    // written back with only the phone changed.
                    user.readData(mContext);
                    user.setUserPhone(phone);
                    user.writeData(mContext);
                    // This screen is not finished, so Back from the password step returns here
                    // with the code still valid.
                    IntentUtils.getIntent(this, RegisterForSetPasswordActivity.class);
                }
                break;
            default:
                break;
        }
    }
}
