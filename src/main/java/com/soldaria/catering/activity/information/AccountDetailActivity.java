/*
 * Statement screen that requests the payout list once on creation, if online. It turns the
 * numbered rows of the reply into maps for a SimpleAdapter. It shows the empty text when no row
 * was built.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.RequestMethed;
import com.soldaria.catering.net.request.constant.ExpertNetConstant;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The expert's account statement: the payouts asked for, each with its amount and time. The
 * answer holds "state" and the rows under "0", "1", ... like the other expert lists.
 */
public class AccountDetailActivity extends Activity {
    private static final int LIST_KEY = 1;
    private ListView list;
    private TextView empty;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Replies with another key or a null body are ignored, leaving the list and empty text
            // as laid out.
            if (msg.what != LIST_KEY || msg.obj == null) {
                return;
            }
            JSONObject json = (JSONObject) msg.obj;
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            try {
                if (json.getString("state").equals("1")) {
                    // Rows are the keys "0" to length-2, on the rule that "state" is the only
                    // other key. For example, state plus three rows gives length 4 and reads 0, 1
                    // and 2. Any extra key would make the loop ask for a missing index and stop.
                    for (int i = 0; i < json.length() - 1; i++) {
                        JSONObject row = json.getJSONObject(i + "");
                        Map<String, String> map = new HashMap<String, String>();
                        // The amount string gets the 元 suffix here. The time is shown as the
                        // server sends it.
                        map.put("amount", row.getString("WithAmount") + "元");
                        map.put("time", row.getString("WithTime"));
                        rows.add(map);
                    }
                }
            } catch (JSONException e) {
                // Rows built before a parse error are kept. The adapter below is still set with
                // those partial rows.
                e.printStackTrace();
            }
            list.setAdapter(new SimpleAdapter(AccountDetailActivity.this, rows, R.layout.account_detail_item,
                    new String[]{"amount", "time"},
                    new int[]{R.id.tv_account_detail_item_amount, R.id.tv_account_detail_item_time}));
            // The empty text shows when state is not "1", when there are no rows, or when the
            // first row failed to parse.
            empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_detail);
        ExitApplication.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.iv_account_detail_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = (ListView) findViewById(R.id.list_account_detail);
        empty = (TextView) findViewById(R.id.tv_account_detail_empty);
        if (!NetUtil.isConnnected(getApplicationContext())) {
            ToastUtils.ToastLong(getApplicationContext(), "请检查网络");
        } else {
            new RequestMethed(this, handler).postForMember(ExpertNetConstant.NET_EXPERT_GET_WITH_LIST, LIST_KEY);
        }
    }
}
