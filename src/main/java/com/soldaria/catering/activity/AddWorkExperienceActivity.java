/*
 * Collects one work-experience entry (company, post, description, and start and end month) and
 * submits it through UserRequest. The two time fields are filled by a month picker dialog that
 * writes year-month text. The save button sends the current text of all five fields. The reply
 * returns to the handler as a KEY message, which closes the screen on success and otherwise keeps
 * the form open with a toast.
 */
package com.soldaria.catering.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.net.request.UserRequest;
import com.soldaria.catering.ui.DoubleDatePickerDialog;
import com.soldaria.catering.utils.ToastUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWorkExperienceActivity extends Activity implements OnClickListener {

	private Context mContext;

	private RelativeLayout back;

	private Button save;

	private EditText company, post, description;

	private TextView timeBegin, timeEnd;

	/**
	 * Passed with the save request and matched against msg.what in the handler.
	 */
	private final static int KEY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_work_experience);
		ExitApplication.getInstance().addActivity(this);
		mContext = this;
		initView();
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.relativeLayout_add_work_experience_back);
		back.setOnClickListener(this);
		save = (Button) findViewById(R.id.bt_add_work_experience_submit);
		save.setOnClickListener(this);
		company = (EditText) findViewById(R.id.et_add_work_experience_company);
		post = (EditText) findViewById(R.id.et_add_work_experience_post);
		description = (EditText) findViewById(R.id.et_add_work_experience_description);
		timeBegin = (TextView) findViewById(R.id.tv_add_work_experience_time_begin);
		timeEnd = (TextView) findViewById(R.id.tv_add_work_experience_time_end);
		timeBegin.setOnClickListener(new OnClickListener() {

			// Created together with the listener, so the picker opens at the time initView ran,
			// not at the click. Each time field has its own Calendar.
			Calendar c = Calendar.getInstance();

			@Override
			public void onClick(View v) {
				getDialog(c, timeBegin);
			}
		});
		timeEnd.setOnClickListener(new OnClickListener() {

			Calendar c = Calendar.getInstance();

			@Override
			public void onClick(View v) {
				getDialog(c, timeEnd);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.relativeLayout_add_work_experience_back:
			finish();
			break;
		case R.id.bt_add_work_experience_submit:
			UserRequest request = new UserRequest(mContext, handler);
			// Argument order is company, post, start, end, description, then the message code.
			// Values are sent as typed, so an empty field reaches the request as an empty string.
			request.AddUndergoPost(getUndergoCompany(), getUndergoPosition(), 
					getBeginTime(), getEndTime(), getUndergoReferral(), KEY);	
			break;
		}
	}

	/**
	 * 获取工作经历的开始时间
	 * 
	 * @return 返回开始时间
	 */
	public String getBeginTime() {
		String beginTime = timeBegin.getText().toString();
		return beginTime;
	}

	/**
	 * 获取工作经历的结束时间
	 * 
	 * @return 返回结束时间
	 */
	public String getEndTime() {
		String endTime = timeEnd.getText().toString();
		return endTime;
	}

	/**
	 * 获取工作经历的公司
	 * 
	 * @return 返回公司
	 */
	public String getUndergoCompany() {
		String companyName = company.getText().toString();
		return companyName;
	}

	/**
	 * 获取工作经历职位
	 * 
	 * @return 返回职位
	 */
	public String getUndergoPosition() {
		String position = post.getText().toString();
		return position;
	}

	/**
	 * 返回工作经历描述
	 * 
	 * @return 返回描述
	 */
	public String getUndergoReferral() {
		String referral = description.getText().toString();
		return referral;
	}

	/**
	 * 获取日期选择对话框，选择后把年月写入TextView
	 * 
	 * @param c
	 *            初始显示的时间，输入参数为 Calendar类型
	 * @param tv
	 *            将显示时间的TextView传进来
	 */
	@SuppressLint("DefaultLocale")
	private void getDialog(Calendar c, final TextView tv) {
		DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(this,
				3,
				new DoubleDatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker mDatePicker_start,
							int startYear, int startMonthOfYear) {
						// Only year and month are kept, without zero padding. The month arrives
						// zero-based like Calendar.MONTH, so the +1 turns index 0 into 1 and index
						// 11 into 12.
						String textString = String.format("%d-%d", startYear,
								startMonthOfYear + 1);
						tv.setText(textString);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), true);
		dialog.show();
	}

	/**
	 * Uses the looper of the thread constructing the activity, so finish() and the toasts run on
	 * that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.myLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEY:
				if (msg.obj != null) {
					String result = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(result);
						// The state is read as an int, and only 1 counts as success and finishes
						// the activity. Any other value keeps the form open for another try, while
						// an unparseable reply is only logged and shows no toast.
						int state = jsonObject.getInt("state");
						if (state == 1) {
							ToastUtils.ToastShort(mContext, "添加成功！");
							finish();
						} else {
							ToastUtils.ToastShort(mContext, "添加失败！");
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
