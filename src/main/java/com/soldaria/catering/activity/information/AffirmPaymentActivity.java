/*
 * Payment confirmation screen built from the MeetSpecialistMap passed as "affirm_map". It shows
 * title, expert name and one of two prices. The pay button only shows a toast.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MeetSpecialistMap;
import com.soldaria.catering.utils.ToastUtils;

import java.util.Map;

/**
 * Confirms the payment of an appointment (Bundle "affirm_map"): topic, expert and the fee the user
 * chose (MakePayState "0" same city, "1" elsewhere). No payment service is linked to this screen,
 * so paying never succeeds here and the appointment stays unpaid.
 */
public class AffirmPaymentActivity extends Activity implements View.OnClickListener {
    private Map<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.affirm_payment);
        ExitApplication.getInstance().addActivity(this);
        // The screen must be started with extras holding "affirm_map". getExtras returns null
        // without any extras.
        MeetSpecialistMap msm = (MeetSpecialistMap) getIntent().getExtras().getSerializable("affirm_map");
        map = msm.getMap();
        ((TextView) findViewById(R.id.tv_affirm_payment_title)).setText(String.valueOf(map.get("ServiceTitle")));
        ((TextView) findViewById(R.id.tv_affirm_payment_name)).setText(String.valueOf(map.get("MemberName")));
        // The test is true only for the String "1". Null, "0" or an Integer 1 all pick
        // ServiceTerritoryTPrice.
        String price = "1".equals(map.get("MakePayState")) ? String.valueOf(map.get("ServiceTerritoryYPrice"))
                : String.valueOf(map.get("ServiceTerritoryTPrice"));
        ((TextView) findViewById(R.id.tv_affirm_payment_money)).setText(price + "元");
        ImageView back = (ImageView) findViewById(R.id.iv_affirm_payment_back);
        back.setOnClickListener(this);
        Button pay = (Button) findViewById(R.id.btn_affirm_payment_pay);
        pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_affirm_payment_back:
            finish();
            break;
        case R.id.btn_affirm_payment_pay:
            // Pay only shows a toast. It neither closes the screen nor changes the appointment.
            ToastUtils.ToastShort(getApplicationContext(), "支付未完成");
            break;
        }
    }
}
