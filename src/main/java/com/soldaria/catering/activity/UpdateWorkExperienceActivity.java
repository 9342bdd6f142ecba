/*
 * Edits one saved work experience passed in the intent under the updatework key. The form is
 * prefilled from that object, and the two date labels open a month picker that writes year-month
 * text back into them. Save sends the record's id with the current text of all five fields through
 * UserRequest, whose reply comes back to the handler under REGISTER_KEY. A state of 1 shows a
 * toast and closes the screen; anything else shows a failure toast and keeps the form open.
 */
package com.soldaria.catering.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.WorkExperienceInfo;
import com.soldaria.catering.net.request.UserRequest;
import com.soldaria.catering.ui.DoubleDatePickerDialog;
import com.soldaria.catering.utils.ToastUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改工作经历
 * 
 */
public class UpdateWorkExperienceActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Message code matching the update reply in the handler.
	 */
	private static final int REGISTER_KEY = 3;

	private Button btn_save;
	private RelativeLayout back;

	private Context mContext;

	private EditText company;
	private EditText post;
	private EditText description;

	private TextView tv_update_work_experience_time_begin,
			tv_update_work_experience_time_jiesu;

	/**
	 * Read once in onCreate; only its id and initial values are used, and edits are not written
	 * back to it.
	 */
	private WorkExperienceInfo experienceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_work_experience);
		ExitApplication.getInstance().addActivity(this);

		// Must be read before initView, which fills the form from it.
		this.experienceInfo = (WorkExperienceInfo) getIntent().getExtras()
				.getSerializable("updatework");
		this.mContext = this;
		this.initView();
	}

	private void initView() {
		this.back = (RelativeLayout) findViewById(R.id.relativeLayout_update_work_experience_back);
		back.setOnClickListener(this);
		this.btn_save = (Button) findViewById(R.id.btn_update_work_experience_save);
		btn_save.setOnClickListener(this);

		this.company = (EditText) findViewById(R.id.et_update_work_experience_company);
		this.post = (EditText) findViewById(R.id.et_update_work_experience_post);
		this.description = (EditText) findViewById(R.id.et_update_work_experience_description);

		tv_update_work_experience_time_begin = (TextView) findViewById(R.id.tv_update_work_experience_time_begin);
		tv_update_work_experience_time_jiesu = (TextView) findViewById(R.id.tv_update_work_experience_time_jiesu);

		company.setText(experienceInfo.getCompanyName());
		post.setText(experienceInfo.getPositionName());
		description.setText(experienceInfo.getDescribe());
		tv_update_work_experience_time_begin.setText(experienceInfo.getStartDay());
		tv_update_work_experience_time_jiesu.setText(experienceInfo.getEndDay());
		tv_update_work_experience_time_begin
				.setOnClickListener(new View.OnClickListener() {
					// The calendar is captured when the screen is built, so the picker always
					// opens at that day, not at the date shown in the label.
					Calendar c = Calendar.getInstance();

					@Override
					public void onClick(View v) {
						getDialog(c, tv_update_work_experience_time_begin);
					}
				});
		tv_update_work_experience_time_jiesu
				.setOnClickListener(new View.OnClickListener() {
					Calendar c = Calendar.getInstance();

					@Override
					public void onClick(View v) {
						getDialog(c, tv_update_work_experience_time_jiesu);
					}
				});

		// Moves the cursor to the end of the prefilled company name so typing appends to it.
		CharSequence charSequence = company.getText();
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_update_work_experience_back:
			finish();
			break;
		case R.id.btn_update_work_experience_save:
			UserRequest request = new UserRequest(this.mContext, this.handler);
			// The fields are sent as typed, empty or not; the reply is handled by the handler
			// below.
			request.UpdateUndergoPost( experienceInfo.getId(),
					this.getUndergoCompany(), this.getUndergoPosition(),
					this.getBeginTime(), this.getEndTime(),
					this.getUndergoReferral(), UpdateWorkExperienceActivity.REGISTER_KEY);
			break;
		}
	}

	/**
	 * Each getter reads the live text of its field at call time, so it reflects edits made since
	 * the form was filled.
	 */
	public String getBeginTime() {
		String beginTime = this.tv_update_work_experience_time_begin.getText()
				.toString();
		return beginTime;
	}

	public String getEndTime() {
		String endTime = this.tv_update_work_experience_time_jiesu.getText()
				.toString();
		return endTime;
	}

	public String getUndergoCompany() {
		String companyName = this.company.getText().toString();
		return companyName;
	}

	public String getUndergoPosition() {
		String position = this.post.getText().toString();
		return position;
	}

	public String getUndergoReferral() {
		String referral = this.description.getText().toString();
		return referral;
	}

	@SuppressLint("DefaultLocale")
	private void getDialog(Calendar c, final TextView tv) {
		Dialog dateDialog = new DoubleDatePickerDialog(this,
				3,
				new DoubleDatePickerDialog.OnDateSetListener() {
					// 绑定监听器(How the parent is notified that the date is
					// set.)
					public void onDateSet(DatePicker mDatePicker_start,
							int startYear, int startMonthOfYear) {
						// 绑定时选择的结果跳转

						String textString = String.format("%d-%d", startYear,
								startMonthOfYear + 1);
						// Calendar months count from zero, so one is added before formatting:
						// month index 4 is written as 5, with no zero padding, giving year-5.
						tv.setText(textString);
					}
				}, c.get(Calendar.YEAR), // 传入年份
				c.get(Calendar.MONTH), // 传入月份
				c.get(Calendar.DAY_OF_MONTH), // 传入天数
				true);
		dateDialog.show();
	}

	/**
	 * The handler is created with the activity object, before onCreate, so it exists when save is
	 * pressed; replies run on that thread.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REGISTER_KEY:
				if (msg.obj != null) {
					try {
						String result = (String) msg.obj;
						JSONObject Json = new JSONObject(result);
						String state = Json.getString("state");
						// Only a state of 1 closes the screen; a JSON error leaves it open with no
						// message.
						if (state.equals("1")) {
							ToastUtils.ToastShort(UpdateWorkExperienceActivity.this, "成功！");
							finish();
						} else {
							ToastUtils.ToastShort(UpdateWorkExperienceActivity.this, "失败！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};
}
