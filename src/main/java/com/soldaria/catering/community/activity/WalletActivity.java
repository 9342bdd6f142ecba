/*
 * Shows the signed-in user's wallet: load fetches the balance and the bound card from the server
 * and writes them into two text views. Tapping the card row opens CommunityAddBinkActivity for a
 * result, and an OK result triggers load again so a newly bound card appears. The user id comes
 * from UserManager.readData, which must run before load.
 */
package com.soldaria.catering.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.utils.CommunityUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My wallet: the income of my paid communities as the server keeps it, and the bank card it is paid
 * out to (binding one opens CommunityAddBinkActivity). Nothing here moves money.
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextViewBalance, mTextViewCard;
    /**
     * Filled by readData in onCreate; its id is the key for every wallet request.
     */
    private UserInfo userInfo = UserInfo.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        new UserManager().readData(userInfo);
        mTextViewBalance = (TextView) findViewById(R.id.tv_wallet_balance);
        mTextViewCard = (TextView) findViewById(R.id.tv_wallet_card);
        findViewById(R.id.tv_wallet_back).setOnClickListener(this);
        findViewById(R.id.layout_wallet_card).setOnClickListener(this);
        load();
    }

    /** {"return": {"balance": "0.00", "card": {"bankName", "cardNumber"}}} */
    private void load() {
        RequestParams params = new RequestParams();
        // The id is sent twice: as a userId parameter and as the last path segment.
        params.put("userId", userInfo.getId());
        HttpUtil.get("https://api.community.example/bbs/wallet/" + userInfo.getId(), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A null here means there is nothing to show, and both views keep what they
                    // had.
                    JSONObject wallet = CommunityUtils.isJSONObject(response);
                    if (wallet == null) {
                        return;
                    }
                    // A missing balance shows as 0.00 instead of an empty text.
                    mTextViewBalance.setText(wallet.optString("balance", "0.00"));
                    JSONObject card = CommunityUtils.isJSONObject(wallet, "card");
                    if (card != null) {
                        // The card line is a formatted string resource that takes the bank name
                        // and card number as its two arguments.
                        mTextViewCard.setText(getString(R.string.community_wallet_card_text,
                                card.optString("bankName"), card.optString("cardNumber")));
                    } else {
                        // With no card object the row switches to the no-card text, which also
                        // replaces a card shown by an earlier load.
                        mTextViewCard.setText(R.string.community_wallet_no_card);
                    }
                } catch (JSONException e) {
                    // On a parse error the views keep their previous values.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wallet_back:
                finish();
                break;
            case R.id.layout_wallet_card:
                // Request code 20 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, CommunityAddBinkActivity.class), 20);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled binding screen leaves the wallet as it is; only RESULT_OK reloads.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            load();
        }
    }
}
