/*
 * Signs the user in with phone and password through UserManager, sending along the push device
 * token and device state from AppInfo. The result comes back through NetCallBack as a numeric
 * state. 4096 restarts the app at its launch screen and closes this one, 8192 shows the server's
 * message, and any other value shows a generic failure.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.AppInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 登录 (old screens): phone and password; once signed in the app's home opens. The phone kept
 * from the last sign-in is filled in.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private EditText et_phone, et_password;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        mContext = this;
        et_phone = (EditText) findViewById(R.id.et_login_phone);
        et_password = (EditText) findViewById(R.id.et_login_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        UserInfo user = new UserInfo();
        user.readData(mContext);
        // Fills in the phone number saved by an earlier sign-in; the password is never filled in.
        et_phone.setText(user.getUserPhone());
    }

    @Override
    public void onClick(View v) {
        String phone = et_phone.getText().toString().trim();
        // The phone number is trimmed but the password is not, so any spaces in the password are
        // sent as typed.
        String password = et_password.getText().toString();
        if (phone.isEmpty() || password.isEmpty()) {
            ToastUtils.ToastShort(mContext, "请输入手机号和密码！");
            return;
        }
        AppInfo appInfo = new AppInfo();
        new UserManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                if (state == 4096) {
                    // Starts the package's launch activity rather than a fixed screen, so the
                    // screen that opens is whichever one the manifest marks as the launcher.
                    Intent home = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    startActivity(home);
                    finish();
                } else if (state == 8192) {
                    // With 8192 the object is a JSONObject, and its result text is shown, falling
                    // back to "登录失败".
                    ToastUtils.ToastShort(mContext, ((JSONObject) object).optString("result", "登录失败"));
                } else {
                    ToastUtils.ToastShort(mContext, getString(R.string.login_failure_failed));
                }
            }
        }).toLogin(phone, password, appInfo.getUmengDeivceToken(), appInfo.getDeviceState());
    }
}
