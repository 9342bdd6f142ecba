/*
 * Sends the typed text as a new work-circle post through SpeciaColumnRequest, with empty strings
 * for the two other arguments, and waits on the handler for the answer. The send button stays
 * disabled while a request is out. The handler enables it again and finishes the screen only when
 * the answer's state is 1.
 */
package com.soldaria.catering.activity;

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
import com.soldaria.catering.net.request.SpeciaColumnRequest;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a new post to the member's work circle (职业圈); the answer arrives as message 70.
 */
public class ProfessionCircleNewActivity extends Activity implements View.OnClickListener {
    private EditText matter;
    private TextView send;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other code is dropped before the button is touched.
            if (msg.what != 70) {
                return;
            }
            send.setEnabled(true);
            try {
                // A null answer, a state other than 1, and JSON that cannot be parsed all count as
                // failure; the text stays so it can be sent again.
                if (msg.obj != null && new JSONObject((String) msg.obj).getString("state").equals("1")) {
                    ToastUtils.ToastShort(getApplicationContext(), "发布成功");
                    finish();
                } else {
                    ToastUtils.ToastShort(getApplicationContext(), "发布失败");
                }
            } catch (JSONException e) {
                ToastUtils.ToastShort(getApplicationContext(), "发布失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profession_circle_new);
        ExitApplication.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.iv_profession_circle_new_back);
        back.setOnClickListener(this);
        matter = (EditText) findViewById(R.id.et_profession_circle_new_matter);
        send = (TextView) findViewById(R.id.tv_profession_circle_new_send);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_profession_circle_new_back:
            finish();
            break;
        case R.id.tv_profession_circle_new_send:
            // The text is sent untrimmed; trimming is used only to reject a post made of spaces.
            String text = matter.getText().toString();
            // The connection is checked first, so with no network an empty post gets the network
            // toast rather than the field error.
            if (!NetUtil.isConnnected(getApplicationContext())) {
                ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
            } else if (text.trim().equals("")) {
                matter.setError("不能为空");
            } else {
                // Disabled before the request so that a double tap cannot post twice; the handler
                // enables it again.
                send.setEnabled(false);
                new SpeciaColumnRequest(this, handler).getAddWorkRing(text, "", "");
            }
            break;
        }
    }
}
