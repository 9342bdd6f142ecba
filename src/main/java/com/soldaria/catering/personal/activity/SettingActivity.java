/*
 * Settings screen that routes clicks on back, feedback, clear cache, about us and log out. On
 * every resume it reloads the stored user into a shared UserInfo and shows the log-out entry only
 * when UserManager reports a login. Logging out first asks for confirmation and then calls
 * UserManager.toLogout. When that callback fires, it clears local user data except the phone,
 * signs out of EMClient and closes the screen.
 */
package com.soldaria.catering.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.LogUtils;
import com.hyphenate.chat.EMClient;
import com.mylhyl.circledialog.CircleDialog;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";

    private Context mContext;

    private RelativeLayout rl_back;
    private TextView tv_feedback, tv_wipeCache, tv_aboutUs, tv_exit;//意见反馈 清理缓存 关于我们 退出登录
    /**
     * UserInfo.newInstance() is filled in place by readData on each resume, so its contents always
     * reflect the last onResume, not construction time.
     */
    private UserInfo userInfo = UserInfo.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs in onResume rather than onCreate, so the log-out entry's visibility is
        // refreshed whenever the user comes back to this screen from another activity.
        new UserManager().readData(userInfo);
        if (new UserManager().isLogined(userInfo)) {
            tv_exit.setVisibility(View.VISIBLE);
        } else {
            tv_exit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_setting_back);
        rl_back.setOnClickListener(this);

        tv_feedback = (TextView) findViewById(R.id.tv_setting_feedback);
        tv_feedback.setOnClickListener(this);

        tv_wipeCache = (TextView) findViewById(R.id.tv_setting_wipe_cache);
        tv_wipeCache.setOnClickListener(this);

        tv_aboutUs = (TextView) findViewById(R.id.tv_setting_about_us);
        tv_aboutUs.setOnClickListener(this);

        tv_exit = (TextView) findViewById(R.id.tv_setting_exit);
        tv_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_setting_back:
                finish();
                break;
            case R.id.tv_setting_feedback:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.tv_setting_about_us:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.tv_setting_wipe_cache:
                Toast.makeText(getApplicationContext(), "清理缓存", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_setting_exit:
                // The dialog cannot be dismissed by the back key or an outside touch, so it closes
                // only through one of its two buttons. The negative button has no listener of its
                // own.
                new CircleDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setTitle("温馨提示")
                        .setText("退出当前账号需要重新登陆,确定退出么？")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The callback never checks state or object, so the local clear,
                                // the chat sign-out and finish() run whatever result toLogout
                                // reports.
                                new UserManager(new NetCallBack() {
                                    @Override
                                    public void onBack(int state, Object object) {
                                        // This local UserInfo shadows the field. It is read before
                                        // and after the clear only so that the two log lines show
                                        // what clearDataExceptPhone removed.
                                        UserInfo userInfo = UserInfo.newInstance();
                                        new UserManager().readData(userInfo);
                                        LogUtils.e(TAG, "--a->" + userInfo.toString());
                                        new UserManager().clearDataExceptPhone();
                                        new UserManager().readData(userInfo);
                                        LogUtils.e(TAG, "--b->" + userInfo.toString());
                                        // Chat sign-out comes after the local data is cleared and
                                        // before finish(), so the screen closes with both sessions
                                        // ended.
                                        EMClient.getInstance().logout(true);
                                        finish();
                                    }
                                }).toLogout();
                            }
                        })
                        .show();
                break;
        }
    }

}
