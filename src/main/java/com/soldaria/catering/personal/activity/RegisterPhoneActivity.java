package com.soldaria.catering.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.AppInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.AppManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号: a WeChat user with no account yet (extra "wxData", the WeChat data from the login
 * answer) proves a phone with an SMS code and is registered with it (UserManager.toBindingPhone),
 * which logs the new account in.
 */
public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterPhoneActivity";

    private EditText et_phone, et_code;
    private TextView tv_get_code;
    private Button bt_submit;
    private String wxData;
    private String code = "";
    private String phone = "";
    private int seconds = 0;
    private final AppInfo appInfo = new AppInfo();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        wxData = getIntent().getStringExtra("wxData");
        new AppManager().readData(this, appInfo);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_register_phone_back);
        rl_back.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_register_phone_phone);
        et_code = (EditText) findViewById(R.id.et_register_phone_code);
        tv_get_code = (TextView) findViewById(R.id.tv_register_phone_get_code);
        tv_get_code.setOnClickListener(this);
        bt_submit = (Button) findViewById(R.id.btn_register_phone_submit);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_register_phone_back:
                finish();
                break;
            case R.id.tv_register_phone_get_code:
                getCode();
                break;
            case R.id.btn_register_phone_submit:
                if (isCanSubmit()) {
                    bind();
                }
                break;
        }
    }

    private void getCode() {
        long number;
        try {
            number = Long.parseLong(et_phone.getText().toString());
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (number <= 0) {
            ToastUtils.ToastShort(this, "请正确填写手机号！");
            return;
        }
        phone = et_phone.getText().toString();
        startCountDown();
        new UserManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                try {
                    JSONObject json = (JSONObject) object;
                    LogUtils.e(TAG, "--->" + json);
                    if (json.getString("state").equals("1")) {
                        code = json.getString("code");
                        ToastUtils.ToastShort(RegisterPhoneActivity.this, "验证码已发送");
                    } else {
                        ToastUtils.ToastLong(RegisterPhoneActivity.this, json.getString("result"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).getVerficationCode(phone);
    }

    private void startCountDown() {
        seconds = 60;
        tv_get_code.setClickable(false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seconds > 0) {
                    tv_get_code.setText("重发(" + seconds + ")");
                    seconds--;
                    handler.postDelayed(this, 1000);
                } else {
                    tv_get_code.setText("重新发送");
                    tv_get_code.setClickable(true);
                }
            }
        });
    }

    private boolean isCanSubmit() {
        if (code.isEmpty()) {
            ToastUtils.ToastShort(this, "请先获取验证码！");
            return false;
        }
        if (!code.equals(et_code.getText().toString())) {
            ToastUtils.ToastShort(this, "验证码错误！");
            return false;
        }
        if (!phone.equals(et_phone.getText().toString())) {
            ToastUtils.ToastLong(this, "手机号变动，请重新请求验证码！");
            return false;
        }
        return true;
    }

    private void bind() {
        bt_submit.setEnabled(false);
        new UserManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                bt_submit.setEnabled(true);
                if (state == 4096) {
                    ToastUtils.ToastShort(RegisterPhoneActivity.this, "绑定成功");
                    finish();
                } else {
                    ToastUtils.ToastShort(RegisterPhoneActivity.this, "登录失败：" + object);
                }
            }
        }).toBindingPhone(wxData == null ? "" : wxData, phone, appInfo.getUmengDeivceToken(), appInfo.getDeviceState());
    }
}
