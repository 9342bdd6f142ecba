/*
 * First step of submitting a topic: the user enters a title and content, each with a character
 * counter set up through GetNumberUtils. If both are filled, they are passed as the "title" and
 * "content" extras to TopicSubmitNextActivity. An empty field stops the step with a toast.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.utils.GetNumberUtils;
import com.soldaria.catering.utils.ToastUtils;

/**
 * 提交话题
 * 
 *
 */

public class TopicSubmitActivity extends Activity implements OnClickListener {

	private EditText title;
	private EditText content;
	private Button btn_sopic_submit_meet;
	private LinearLayout layout_immediately_back;
	private Context mContext;
	private TextView tv_topic_submit_one, tv_topic_submit_two;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topic_submit);
		mContext = this;
		initView();
		// Must follow initView, since it passes in the EditTexts and counter views that initView
		// binds.
		getNumberSize();// 限制输入字数
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		layout_immediately_back = (LinearLayout) findViewById(R.id.layout_immediately_back);
		layout_immediately_back.setOnClickListener(this);
		title = (EditText) findViewById(R.id.et_topic_submit_text);
		content = (EditText) findViewById(R.id.et_topic_submit_content);
		btn_sopic_submit_meet = (Button) findViewById(R.id.btn_sopic_submit_meet);
		btn_sopic_submit_meet.setOnClickListener(this);

		tv_topic_submit_one = (TextView) findViewById(R.id.tv_topic_submit_one);
		tv_topic_submit_two = (TextView) findViewById(R.id.tv_topic_submit_two);

	}

	/**
	 * 限制输入字数
	 */
	private void getNumberSize() {
		GetNumberUtils get = new GetNumberUtils();
		get.getNumberOne(title, tv_topic_submit_one);
		get.getNumberTwo(content, tv_topic_submit_two);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_immediately_back:
			this.finish();
			break;
		case R.id.btn_sopic_submit_meet:
			String meetTitle = title.getText().toString();
			// Only an exact empty string is rejected, so text made only of spaces passes. The
			// title is checked first, so if both fields are empty only the title toast appears.
			if (meetTitle.equals("")) {
				ToastUtils.ToastShort(mContext, "标题不能为空！");
				return;
			}
			String meetContent = content.getText().toString();
			if (meetContent.equals("")) {
				ToastUtils.ToastShort(mContext, "内容不能为空！");
				return;
			}
			Intent intent = new Intent(this, TopicSubmitNextActivity.class);
			intent.putExtra("title", meetTitle);
			intent.putExtra("content", meetContent);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so pressing back in the next step
			// skips it.
			finish();
			break;
		}
	}

}
