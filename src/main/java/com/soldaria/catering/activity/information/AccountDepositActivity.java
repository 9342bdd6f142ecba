/*
 * Payout request screen. On opening, if online, it asks for the balance with YUE_KEY and shows
 * MemberAmount. Submit posts the typed amount as "WithAmount" with WITH_KEY. The handler closes
 * the screen on state "1" and shows a failure toast otherwise. Replies here arrive as JSONObject
 * in msg.obj, not as text.
 */
package com.soldaria.catering.activity.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.RequestMethed;
import com.soldaria.catering.net.request.constant.ExpertNetConstant;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a payout of the expert's balance: shows the balance that can be paid out and sends the
 * amount typed.
 */
public class AccountDepositActivity extends Activity implements View.OnClickListener {
    private static final int YUE_KEY = 1;
    private static final int WITH_KEY = 2;
    private TextView balance;
    private EditText amount;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A null reply is ignored silently for both keys. A failed balance load leaves the
            // label as laid out.
            if (msg.obj == null) {
                return;
            }
            JSONObject json = (JSONObject) msg.obj;
            try {
                switch (msg.what) {
                case YUE_KEY:
                    // The balance label changes only on state "1". Any other state leaves the
                    // layout's text.
                    if (json.getString("state").equals("1")) {
                        balance.setText(json.getString("MemberAmount"));
                    }
                    break;
                case WITH_KEY:
                    if (json.getString("state").equals("1")) {
                        ToastUtils.ToastShort(getApplicationContext(), "提交成功");
                        finish();
                    } else {
                        ToastUtils.ToastShort(getApplicationContext(), "提交失败");
                    }
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_deposit);
        ExitApplication.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.iv_account_deposit_back);
        back.setOnClickListener(this);
        balance = (TextView) findViewById(R.id.tv_account_deposit_balance);
        amount = (EditText) findViewById(R.id.et_account_deposit_amount);
        Button submit = (Button) findViewById(R.id.btn_account_deposit);
        submit.setOnClickListener(this);
        // When offline the balance is never requested, and nothing retries it later.
        if (!NetUtil.isConnnected(getApplicationContext())) {
            ToastUtils.ToastLong(getApplicationContext(), "请检查网络");
        } else {
            new RequestMethed(this, handler).GetExpertsCanAmount(getString(R.string.getexpertscanamount), YUE_KEY);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_account_deposit_back:
            finish();
            break;
        case R.id.btn_account_deposit:
            // The amount is not trimmed or parsed. Any non-empty text, such as "abc" or " ", is
            // posted as typed.
            String withAmount = amount.getText().toString();
            // The network is checked before emptiness, so an offline user with an empty field sees
            // only the network toast.
            if (!NetUtil.isConnnected(getApplicationContext())) {
                ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
            } else if (withAmount.equals("")) {
                amount.setError("请填写金额");
            } else {
                new RequestMethed(this, handler).postForMember(ExpertNetConstant.NET_EXPERT_WITH_AMOUNT, WITH_KEY,
                        "WithAmount", withAmount);
            }
            break;
        }
    }
}
