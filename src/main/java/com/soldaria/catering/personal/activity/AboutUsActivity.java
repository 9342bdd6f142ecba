/*
 * Shows the app name followed by " V" and the installed version name, which is read from the
 * package manager for this app's own package; the back row closes the screen.
 */
package com.soldaria.catering.personal.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;

/**
 * 关于我们: the app's name and installed version.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_about_us_back);
        rl_back.setOnClickListener(this);
        TextView tv_version = (TextView) findViewById(R.id.tv_about_us_version);
        // Starts empty, so if the package lookup throws, the label still reads as the app name
        // plus " V" with nothing after it.
        String version = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_version.setText(getString(R.string.app_name) + " V" + version);
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.rl_about_us_back:
                finish();
                break;
        }
    }
}
