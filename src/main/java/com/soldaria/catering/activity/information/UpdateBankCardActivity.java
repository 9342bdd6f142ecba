/*
 * Lets the user change the number of a bank card passed in as a serialized MeetSpecialistMap under
 * "update_bank". The screen shows the current number and bank name, and requires the new number to
 * be entered twice the same way. It then posts the userId from the "coding" preferences, the new
 * number and the card's CardId on a background thread. A progress dialog is shown before that
 * thread starts; the handler's case 39 dismisses it, and finishes the screen when state is 1.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.MeetSpecialistMap;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBankCardActivity extends Activity {
	// 银行卡号
	private EditText et_update_bank_shuru;
	// 银行名称
	private TextView et_update_bank_name;

	private EditText et_update_bank_true_name;

	private TextView btn_update_bank_card;
	private LinearLayout iv_update_bank_card_back;

	private Bundle bundle;
	private MeetSpecialistMap msm;

	/**
	 * Filled from msm in initView; CardNumber, Bank and CardId are read from it, and a missing key
	 * makes toString throw.
	 */
	private Map<String, Object> map = null;
	private SharedPreferences sp;

	private ProgressDialog pd;
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 39:
				if (msg.obj != null) {
					JSONObject object = (JSONObject) msg.obj;
					Log.e("【修改银行卡】", object.toString());
					try {
						// The state must arrive as a JSON number; only 1 counts as success.
						if ((Integer) object.get("state") == 1) {
							finish();
							pd.dismiss();
							ToastUtils.ToastLong(getApplicationContext(),
									"修改成功");
						} else {
							pd.dismiss();
							ToastUtils.ToastLong(getApplicationContext(),
									"提交服务失败");
						}
					} catch (JSONException e) {
						Log.e("【UpdateBankCardActivity】", "解析错误");
						e.printStackTrace();
					}

				} else {
					pd.dismiss();
					ToastUtils.ToastLong(getApplicationContext(), "提交服务失败");
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_bank_card);
		ExitApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("coding", MODE_PRIVATE);

		bundle = getIntent().getExtras();

		// getExtras and the "update_bank" entry must both be present, since initView reads msm's
		// map straight away.
		msm = (MeetSpecialistMap) bundle.getSerializable("update_bank");

		initView();
	}

	private void initView() {
		map = msm.getMap();
		et_update_bank_shuru = (EditText) findViewById(R.id.et_update_bank_shuru);
		et_update_bank_name = (TextView) findViewById(R.id.et_update_bank_name);
		// Second number entry; setBinkcard compares it with the first field.
		et_update_bank_true_name = (EditText) findViewById(R.id.et_update_bank_true_name);

		et_update_bank_shuru.setText(map.get("CardNumber").toString());
		et_update_bank_name.setText(map.get("Bank").toString());

		btn_update_bank_card = (TextView) findViewById(R.id.btn_update_bank_card);
		iv_update_bank_card_back = (LinearLayout) findViewById(R.id.iv_update_bank_card_back);

		btn_update_bank_card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setBinkcard();
			}
		});
		iv_update_bank_card_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Checks run in order: network, a non-empty first entry, then both entries equal; only when
	 * all pass is the card updated.
	 */
	private void setBinkcard() {
		if (!NetUtil.isConnnected(getApplicationContext())) {
			ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
		} else if (getBinkCard() == null || getBinkCard().equals("")) {
			et_update_bank_shuru.setError("请填写卡号");
		} else if (!getBinkCard().equals(getBinkCardTrue())) {
			et_update_bank_true_name.setError("卡号不一致");
		} else {
			// The confirmation entry is sent; the check above makes it equal to the first entry.
			UpdateMemberCard(getBinkCardTrue(),
					map.get("CardId").toString(),
					getString(R.string.updatemembercard));
		}
	}

	private String getBinkCard() {
		String card = et_update_bank_shuru.getText().toString();
		return card;
	}

	private String getBinkCardTrue() {
		String card = et_update_bank_true_name.getText().toString();
		return card;
	}

	private void UpdateMemberCard(final String cardNumber,
			final String cardId, final String url) {
		// A new dialog is made for each submission, and the pd field is the one the handler
		// dismisses, so it is set before any reply can arrive.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在提交....");
		pd.show();
		Thread thread = new Thread() {
			Message msg = Message.obtain();

			@Override
			public void run() {
				// 封装参数
				JSONObject jsonObject;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// If no userId is stored, memberId is sent as an empty string.
				params.add(new BasicNameValuePair("memberId", sp.getString(
						"userId", "")));
				params.add(new BasicNameValuePair("CardNumber", cardNumber));
				params.add(new BasicNameValuePair("CardId", cardId));

				try {
					jsonObject = NetUtil.getResponseForPost(url, params,
							UpdateBankCardActivity.this);
					// A failed request gives a null reply; that and an exception below still
					// reach the handler as 39, which dismisses the dialog and reports the failure.
					msg.what = 39;
					msg.obj = jsonObject;
					// The reply is held for 4000 ms before it reaches the handler. If the sleep is
					// interrupted, the catch runs with msg.obj already set, so the reply is still
					// delivered as 39.
					sleep(4000);
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 39;
				} finally {
					UpdateBankCardActivity.this.handler.sendMessage(msg);
				}

			}
		};
		thread.start();

	}
}
