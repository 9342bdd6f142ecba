/*
 * A security notice screen with a back image and a next button. Both open LoginActivity through
 * IntentUtils, but only the next button also finishes this screen.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.LoginActivity;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.utils.IntentUtils;

public class SecurityAvtivity extends Activity implements View.OnClickListener {
    private Button btn_security_next;
    private ImageView iv_security_back;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.security);
        ExitApplication.getInstance().addActivity(this);
        intitView();
    }

    /**
     * 初始化组件
     */
    private void intitView() {
        iv_security_back = (ImageView) this.findViewById(R.id.iv_security_back);
        btn_security_next = (Button) this.findViewById(R.id.btn_security_next);
        btn_security_next.setOnClickListener(this);
        iv_security_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_security_back:
                // This screen stays on the back stack after the login screen opens.
                IntentUtils.getIntent(this, LoginActivity.class);
                break;
            case R.id.btn_security_next:
                IntentUtils.getIntent(this, LoginActivity.class);
                // Finishing after launching login removes this screen, so pressing back from login
                // does not return here.
                finish();
                break;
            default:
                break;
        }
    }
}
