/*
 * Shows a fixed contact page from its layout; the back area only finishes the screen, and unlike
 * the other screens here it is not registered with ExitApplication.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.soldaria.catering.R;

/**
 * 联系我们: how to reach the service (phone, email, address).
 */
public class ContactUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact_us);
        findViewById(R.id.relativeLayout_contact_us_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
