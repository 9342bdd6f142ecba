/*
 * Shows the expert management menu along with the account balance. When the device is connected,
 * RequestMethed fetches the balance using the URL from resources and the YUE_KEY code. The handler
 * then shows MemberAmount when state is 1, and "0" for any other state. Each row starts its own
 * activity through IntentUtils, and only the back button closes this screen.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.easemob.AddressBookActivity;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.RequestMethed;
import com.soldaria.catering.utils.IntentUtils;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家额管理
 */
public class SpecialistActivity extends Activity implements OnClickListener {
	private static final String LOG = "SpecialistActivity";
	private ImageView back, detail;
	private RelativeLayout deposit, invite, topic, layout_specialist_appointmen,
			specialist_personal_background;
	private TextView tv_specialist_yuer;
	/**
	 * Passed with the balance request and matched in handleMessage, tying the reply to this case.
	 */
	private static final int YUE_KEY = 1;
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case YUE_KEY:
				// msg.obj is read as a JSONObject. get throws JSONException when "state",
				// "MemberAmount" or "MemberBindId" is absent, and that is caught, so the balance
				// text is left unchanged.
				JSONObject object = (JSONObject) msg.obj;
				try {
					int state = (Integer) object.get("state");
					String MemberAmount = (String) object.get("MemberAmount");
					String MemberBindId = (String) object.get("MemberBindId");
					Log.e(LOG, MemberBindId);
					if (state == 1) {
						tv_specialist_yuer.setText(MemberAmount);
					} else {
						tv_specialist_yuer.setText("0");
					}
				} catch (JSONException e) {
					Log.e(LOG, "解析错误！");
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.specialist);
		ExitApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		// With no connection, only a toast appears, and the balance view keeps its layout default.
		if (!NetUtil.isConnnected(getApplicationContext())) {
			ToastUtils.ToastLong(getApplicationContext(), "请检查网络");
		} else {
			// 账户余额
			new RequestMethed(SpecialistActivity.this, handler)
					.GetExpertsCanAmount(
							getString(R.string.getexpertscanamount), YUE_KEY);

		}
		back = (ImageView) findViewById(R.id.iv_specialist_back);
		back.setOnClickListener(this);
		detail = (ImageView) findViewById(R.id.iv_specialist_detail);
		detail.setOnClickListener(this);
		deposit = (RelativeLayout) findViewById(R.id.specialist_deposit);
		deposit.setOnClickListener(this);
		invite = (RelativeLayout) findViewById(R.id.specialist_invite);
		invite.setOnClickListener(this);
		topic = (RelativeLayout) findViewById(R.id.specialist_topic);
		topic.setOnClickListener(this);
		layout_specialist_appointmen = (RelativeLayout) findViewById(R.id.layout_specialist_appointmen);
		layout_specialist_appointmen.setOnClickListener(this);
		specialist_personal_background = (RelativeLayout) findViewById(R.id.specialist_personal_background);
		specialist_personal_background.setOnClickListener(this);
		tv_specialist_yuer = (TextView) findViewById(R.id.tv_specialist_yuer);
	}

	@Override
	public void onClick(View v) {
		// Every row except back opens its screen without finishing this one, so pressing back
		// returns to this menu.
		switch (v.getId()) {
		case R.id.iv_specialist_back:
			finish();
			break;
		case R.id.iv_specialist_detail:
			IntentUtils.getIntent(this, AccountDetailActivity.class);
			break;
		case R.id.specialist_deposit:
			IntentUtils.getIntent(this, AccountDepositActivity.class);
			break;
		case R.id.specialist_invite:
			IntentUtils.getIntent(this, AddressBookActivity.class);
			break;
		case R.id.specialist_topic:
			IntentUtils.getIntent(this, TopicManagerActivity.class);
			break;
		case R.id.layout_specialist_appointmen:
			IntentUtils.getIntent(this, MyAppointmentActivity.class);
			break;
		case R.id.specialist_personal_background:
			IntentUtils.getIntent(this, SpecailistBackgroundActivity.class);
			break;
		default:
			break;
		}
	}
}
