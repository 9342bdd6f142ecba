/*
 * Subclasses must assign et_phone, et_code, tv_get_code and bt_submit in onCreate before getCode
 * or isCanSubmit is used. getCode records the phone, starts a 60-second countdown on a main-looper
 * handler, and requests the code; an answer with state "1" stores its "code" field. isCanSubmit
 * compares the typed code and phone against those stored values. onDestroy clears the handler, so
 * the countdown ends with the screen.
 */
package com.soldaria.catering.personal.activity;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that proves a phone with an SMS code: getCode() asks one for the typed phone (the answer
 * carries the code) and counts down before it may be asked again; isCanSubmit() checks the code typed
 * against it and that the phone has not changed since. Subclasses bind the views and submit.
 */
public abstract class SmsCodeActivity extends BaseActivity {

    protected EditText et_phone, et_code;
    protected TextView tv_get_code;
    protected Button bt_submit;
    /**
     * Empty until a successful answer, and isCanSubmit refuses while it is empty. A new request
     * keeps the previous code until its own answer arrives.
     */
    protected String code = "";
    /**
     * Set when the code is requested, before the answer comes; subclasses send this value rather
     * than the current field text.
     */
    protected String phone = "";
    /**
     * Remaining countdown seconds; the tick at 0 makes the resend label tappable again.
     */
    private int seconds = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown runnable so it cannot update views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    protected void getCode() {
        long number;
        try {
            // Only checks for a positive whole number: "12345" passes, while "", "0", "-5" or text
            // with a plus sign or spaces fail.
            number = Long.parseLong(et_phone.getText().toString());
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (number <= 0) {
            ToastUtils.ToastShort(this, "请正确填写手机号！");
            return;
        }
        phone = et_phone.getText().toString();
        // The countdown starts before the request is sent, so the resend label stays locked for
        // the full minute even if the request fails.
        startCountDown();
        new UserManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                try {
                    JSONObject json = (JSONObject) object;
                    LogUtils.e(getClass().getSimpleName(), "--->" + json);
                    // If "state" or "code" is missing, the JSONException is only printed; no toast
                    // appears and the stored code is left unchanged.
                    if (json.getString("state").equals("1")) {
                        code = json.getString("code");
                        ToastUtils.ToastShort(SmsCodeActivity.this, "验证码已发送");
                    } else {
                        ToastUtils.ToastLong(SmsCodeActivity.this, json.getString("result"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).getVerficationCode(phone);
    }

    private void startCountDown() {
        // The first tick shows 重发(60), and each later tick, one second apart, counts down to
        // 重发(1). The tick after that, about 60 seconds in, shows 重新发送 and re-enables the label.
        seconds = 60;
        // Blocks repeat requests while the countdown runs.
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

    protected boolean isCanSubmit() {
        if (code.isEmpty()) {
            ToastUtils.ToastShort(this, "请先获取验证码！");
            return false;
        }
        if (!code.equals(et_code.getText().toString())) {
            ToastUtils.ToastShort(this, "验证码错误！");
            return false;
        }
        // Exact text compare, so a code requested for one number cannot be used after the field is
        // edited, and even an added space counts as a change.
        if (!phone.equals(et_phone.getText().toString())) {
            ToastUtils.ToastLong(this, "手机号变动，请重新请求验证码！");
            return false;
        }
        return true;
    }
}
