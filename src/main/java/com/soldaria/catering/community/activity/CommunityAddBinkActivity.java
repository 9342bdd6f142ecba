/*
 * Collects a card holder's name and card number, lets the user pick the bank on a separate screen,
 * and posts all three with the current user's id to the wallet card endpoint. The chosen bank
 * comes back through onActivityResult under request code 20. submit refuses to send until a name,
 * a valid number and a bank are all present, and isClick blocks a second send while one is
 * pending.
 */
package com.soldaria.catering.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.bean.CommunityBank;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Binding the bank card a community's income is paid out to: the holder's name, the card number
 * (12 to 19 digits) and its bank, chosen on SelectionBankActivity. Returns RESULT_OK once the server
 * has the card.
 */
public class CommunityAddBinkActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditTextName, mEditTextNumber;
    private TextView mTextViewBank;
    private CommunityBank bank;
    /**
     * True while a post is in flight; set before sending and cleared in both callbacks.
     */
    private boolean isClick = false;
    /**
     * Filled from stored data by UserManager in onCreate; its id is sent as userId and also put
     * into the endpoint path.
     */
    private UserInfo userInfo = UserInfo.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_add_bank);
        new UserManager().readData(userInfo);
        mEditTextName = (EditText) findViewById(R.id.et_add_bank_name);
        mEditTextNumber = (EditText) findViewById(R.id.et_add_bank_number);
        mTextViewBank = (TextView) findViewById(R.id.tv_add_bank_bank);
        findViewById(R.id.tv_add_bank_back).setOnClickListener(this);
        findViewById(R.id.layout_add_bank_bank).setOnClickListener(this);
        findViewById(R.id.tv_add_bank_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_bank_back:
                finish();
                break;
            case R.id.layout_add_bank_bank:
                // Request code 20 is the one onActivityResult checks before reading the chosen
                // bank.
                startActivityForResult(new Intent(this, SelectionBankActivity.class), 20);
                break;
            case R.id.tv_add_bank_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String name = mEditTextName.getText().toString().trim();
        // Only spaces are removed, not other separators. "6222 0200 1234 5678" becomes 16 digits
        // and passes, while a dash in the number makes it fail.
        String number = mEditTextNumber.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(name)) {
            mEditTextName.setError(getString(R.string.community_bank_name_error));
            return;
        }
        // The checks run in the order name, number, bank; the first failure shows its error and
        // stops, so only one problem is reported per tap.
        if (!number.matches("\\d{12,19}")) {
            mEditTextNumber.setError(getString(R.string.community_bank_number_error));
            return;
        }
        if (bank == null) {
            ToastUtils.ToastShort(getApplicationContext(), getString(R.string.community_bank_choose_first));
            return;
        }
        // Placed after validation so a rejected form never sets the flag.
        if (isClick) {
            return;
        }
        isClick = true;
        RequestParams params = new RequestParams();
        params.put("userId", userInfo.getId());
        params.put("name", name);
        params.put("cardNumber", number);
        params.put("bankId", bank.getId());
        params.put("bankCode", bank.getCode());
        HttpUtil.post(this, "https://api.community.example/bbs/wallet/card/" + userInfo.getId(), params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Cleared before the code check, so a refusal from the server lets the
                        // user edit the form and send again.
                        isClick = false;
                        ToastUtils.ToastShort(getApplicationContext(), response.optString("message"));
                        // Success is decided by the "code" field of the body, not the HTTP status.
                        // Any other code only shows the message and keeps the screen open.
                        if ("200".equals(response.optString("code"))) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        isClick = false;
                        ToastUtils.ToastShort(getApplicationContext(), getString(R.string.community_network_error));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // A missing "bank" extra leaves any earlier choice and its label as they were.
            CommunityBank chosen = (CommunityBank) data.getExtras().getSerializable("bank");
            if (chosen != null) {
                bank = chosen;
                mTextViewBank.setText(bank.getName());
            }
        }
    }
}
