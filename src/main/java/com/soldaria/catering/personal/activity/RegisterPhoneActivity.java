/*
 * Binds the phone, code and button views into the fields SmsCodeActivity works on, so its getCode
 * and isCanSubmit run against this layout. On submit it sends the WeChat data, the verified phone,
 * and the push device token and device state from stored app info. Only state 4096 from the
 * callback counts as success and closes the screen. Any other state shows the callback's object
 * after a failure prefix.
 */
package com.soldaria.catering.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.AppInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.AppManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.ToastUtils;

/**
 * 绑定手机号: a WeChat user with no account yet (extra "wxData", the WeChat data from the login
 * answer) proves a phone with an SMS code and is registered with it (UserManager.toBindingPhone),
 * which logs the new account in.
 */
public class RegisterPhoneActivity extends SmsCodeActivity implements View.OnClickListener {

    private String wxData;
    /**
     * Filled once in onCreate from AppManager storage; its token and state are sent with the bind
     * request.
     */
    private final AppInfo appInfo = new AppInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        // Null when the screen is started without the extra; bind then sends an empty string.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_register_phone_back:
                finish();
                break;
            case R.id.tv_register_phone_get_code:
                getCode();
                break;
            case R.id.btn_register_phone_submit:
                // The request is sent only after the code has been requested, matches what was
                // typed, and the phone field still holds the number it was sent to.
                if (isCanSubmit()) {
                    bind();
                }
                break;
        }
    }

    private void bind() {
        // Disabled until the callback arrives, so a second tap cannot send another registration.
        bt_submit.setEnabled(false);
        new UserManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                bt_submit.setEnabled(true);
                // Only 4096 is treated as success. For any other state, the object is shown after
                // the failure prefix and the screen stays open.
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
