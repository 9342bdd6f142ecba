/*
 * Editor for the expert's introduction. On opening, if online, it loads MemberReferral with
 * GET_KEY. Save posts the text with SAVE_KEY. Success opens SpecailistBackgroundActivity and
 * closes this screen, and failure only shows a toast. Replies arrive as JSONObject in msg.obj.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.RequestMethed;
import com.soldaria.catering.net.request.constant.ExpertNetConstant;
import com.soldaria.catering.utils.IntentUtils;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the expert's introduction. The background screen closes itself when it opens this one,
 * so a saved introduction opens it again.
 */
public class SpecialistGroundEditActivity extends Activity implements View.OnClickListener {
    /**
     * These two values matter only in that they differ, since both replies share the handler.
     */
    private static final int GET_KEY = 48;
    private static final int SAVE_KEY = 49;
    private EditText referral;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A null reply is dropped silently. A failed load leaves the box empty, and a failed
            // save shows nothing.
            if (msg.obj == null) {
                return;
            }
            JSONObject json = (JSONObject) msg.obj;
            try {
                switch (msg.what) {
                case GET_KEY:
                    // The box is filled only while still empty, so a late load reply cannot
                    // overwrite text the user already typed.
                    if (json.getString("state").equals("1") && referral.getText().length() == 0) {
                        referral.setText(json.getString("MemberReferral"));
                    }
                    break;
                case SAVE_KEY:
                    if (json.getString("state").equals("1")) {
                        ToastUtils.ToastShort(getApplicationContext(), "保存成功");
                        IntentUtils.getIntent(SpecialistGroundEditActivity.this, SpecailistBackgroundActivity.class);
                        // The background screen is started before this one finishes, so the edit
                        // screen is not left on the stack.
                        finish();
                    } else {
                        ToastUtils.ToastShort(getApplicationContext(), "保存失败");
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
        setContentView(R.layout.specialist_ground_edit);
        ExitApplication.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.iv_ground_edit_back);
        back.setOnClickListener(this);
        TextView save = (TextView) findViewById(R.id.tv_ground_edit_save);
        save.setOnClickListener(this);
        referral = (EditText) findViewById(R.id.et_ground_edit_referral);
        if (!NetUtil.isConnnected(getApplicationContext())) {
            ToastUtils.ToastLong(getApplicationContext(), "请检查网络");
        } else {
            new RequestMethed(this, handler).postForMember(getString(R.string.getmemberreferral), GET_KEY);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_ground_edit_back:
            finish();
            break;
        case R.id.tv_ground_edit_save:
            // The text is not trimmed. Spaces alone pass the empty check and are saved.
            String text = referral.getText().toString();
            // Offline is reported before the empty check, so an empty box offline shows only the
            // network toast.
            if (!NetUtil.isConnnected(getApplicationContext())) {
                ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
            } else if (text.equals("")) {
                referral.setError("不能为空");
            } else {
                new RequestMethed(this, handler).postForMember(ExpertNetConstant.NET_EXPERT_ADD_REFERRAL, SAVE_KEY,
                        "MemberReferral", text);
            }
            break;
        }
    }
}
