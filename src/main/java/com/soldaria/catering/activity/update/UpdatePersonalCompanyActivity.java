/*
 * Lets the user edit the company name kept in the local user info and send it to the server.
 * initView loads the saved record and puts it in the field; submitting a non-empty name shows a
 * spinner and passes the name to UserRequest with KEY. The reply comes back through handler, which
 * closes the spinner and, on state 1, saves the name locally and closes the screen.
 */
package com.soldaria.catering.activity.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.net.request.UserRequest;
import com.soldaria.catering.utils.KeyBoardUtils;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePersonalCompanyActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code passed to UserRequest; handler acts only on messages whose what equals it.
	 */
	private static final int KEY = 1;
	private Context mContext;
	private RelativeLayout back;
	private EditText et_company;
	/**
	 * Keeps the submitted name so handler saves exactly what was sent, not whatever the field
	 * holds when the reply arrives.
	 */
	private String updateCompany;
	private Button bt_submit;
	/**
	 * Created anew on each valid submit; handler dismisses it on both the success and the
	 * JSON-error paths.
	 */
	private ProgressDialog pd;
	private UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_personal_company);

		mContext = this;

		initView();
	}

	private void initView() {
		back = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_update_personal_company_back);
		back.setOnClickListener(this);

		et_company = (EditText) this.findViewById(R.id.et_update_personal_company);
		bt_submit = (Button) this.findViewById(R.id.bt_update_personal_company_submit);
		bt_submit.setOnClickListener(this);

		// 读取本地用户信息
		user = new UserInfo();
		user.readData(mContext);

		et_company.setText(user.getUserCompany());
		CharSequence text = et_company.getText();

		// Puts the cursor after the prefilled text, e.g. after "ABC" at position 3, so typing
		// appends to it.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		KeyBoardUtils.showKeyBoardByTime(et_company, 300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_update_personal_company_back:
			UpdatePersonalCompanyActivity.this.finish();
			break;
		case R.id.bt_update_personal_company_submit:
			getSubmitCompany();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEY:
				// The reply body arrives as a String in msg.obj; a message without one changes
				// nothing.
				if (msg.obj != null) {
					String result = (String) msg.obj;

					try {
						final JSONObject json = new JSONObject(result);

						pd.dismiss();

						// Only state 1 counts as success; the local record is written only then,
						// so it keeps what the server accepted.
						if ((int) json.get("state") == 1) {
							user.setUserCompany(updateCompany);
							user.writeData(mContext);

							UpdatePersonalCompanyActivity.this.finish();
							ToastUtils.ToastShort(mContext, "提交成功！");
						} else {
							ToastUtils.ToastShort(mContext, "提交失败！");
						}

					} catch (JSONException e) {
						e.printStackTrace();
						pd.dismiss();
						ToastUtils.ToastShort(mContext, "提交失败！");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 提交公司名
	private void getSubmitCompany() {
		updateCompany = et_company.getText().toString();

		// An empty name marks the field with an error and sends no request.
		if (updateCompany == null || updateCompany.equals("")) {
			et_company.setError("亲！请填正确的公司名");
		} else {
			pd = new ProgressDialog(this);// 实例ProgressDialog
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
			pd.setMessage("正在提交....");
			pd.show();// 开始显示

			new UserRequest(mContext, handler).updateUserCompany(updateCompany, KEY);
		}
	}
}
