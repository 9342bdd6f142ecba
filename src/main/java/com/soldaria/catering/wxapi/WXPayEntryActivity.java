/*
 * Receives WeChat Pay's result. onCreate and onNewIntent both pass the incoming intent to the
 * SDK's handleIntent, which calls back onReq or onResp on this activity. onResp sends the
 * "RecordBuy" broadcast only for a pay response whose errCode is ERR_OK, and it then always closes
 * the activity.
 */
package com.soldaria.catering.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay's answer comes here. A paid order is told to the buying screens with the "RecordBuy"
 * broadcast; a cancelled or failed one is not.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String ACTION_NAME = "RecordBuy";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api is created only here. onNewIntent uses it without a null check, so it relies on
        // onCreate having run first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            sendBroadcast(new Intent(ACTION_NAME));
        }
        // finish() runs whatever the response type or error code is, so the activity never stays
        // open after an answer.
        finish();
    }
}
