/*
 * Lets the user edit the email address kept in the local user info and send it to the server.
 * initView loads the saved record and puts it in the field; submitting runs the checks in
 * getSubmitEmail, then shows a spinner and passes the address to UserRequest with KEY. The reply
 * comes back through handler, which closes the spinner and, on state 1, saves the address locally
 * and closes the screen.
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
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.request.UserRequest;
import com.soldaria.catering.utils.KeyBoardUtils;
import com.soldaria.catering.utils.RegexUtil;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePersonalEmailActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code passed to UserRequest; handler acts only on messages whose what equals it.
	 */
	private static final int KEY = 1;
	private Context mContext;
	private RelativeLayout back;
	private EditText et_email;
	/**
	 * Keeps the submitted address so handler saves exactly what was sent, not the field's text
	 * when the reply arrives.
	 */
	private String updateEmail;
	private Button bt_submit;
	/**
	 * Created anew on each request sent; handler dismisses it on both the success and the
	 * JSON-error paths.
	 */
	private ProgressDialog pd;
	private UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_personal_email);

		mContext = this;

		initView();
	}

	private void initView() {
		back = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_update_personal_email_back);
		back.setOnClickListener(this);

		et_email = (EditText) this.findViewById(R.id.et_update_personal_email);
		bt_submit = (Button) this.findViewById(R.id.bt_update_personal_email_submit);
		bt_submit.setOnClickListener(this);

		// 读取本地用户信息
		user = new UserInfo();
		user.readData(mContext);

		et_email.setText(user.getUserEmail());
		CharSequence text = et_email.getText();

		// Puts the cursor after the prefilled text, e.g. after "ABC" at position 3, so typing
		// appends to it.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		KeyBoardUtils.showKeyBoardByTime(et_email, 300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_update_personal_email_back:
			UpdatePersonalEmailActivity.this.finish();
			break;
		case R.id.bt_update_personal_email_submit:
			getSubmitEmail();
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
							user.setUserEmail(updateEmail);
							user.writeData(mContext);

							UpdatePersonalEmailActivity.this.finish();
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
	
	//提交邮箱
	private void getSubmitEmail() {
		updateEmail = et_email.getText().toString();

		// Input is checked before the network, so an empty or malformed address shows a field
		// error and never reaches the connectivity check.
		if (updateEmail == null || updateEmail.equals("")
				|| !RegexUtil.checkEmail(updateEmail)) {
			et_email.setError("亲！请填正确的邮箱地址");
		}else if(!NetUtil.isConnnected(getApplicationContext())){
			ToastUtils.ToastLong(getApplicationContext(), "请检查网络");
		} else {
			pd = new ProgressDialog(this);// 实例ProgressDialog
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
			pd.setMessage("正在提交....");
			pd.show();// 开始显示

			new UserRequest(mContext, handler).updateUserEmail(updateEmail, KEY);
		}
	}
}
