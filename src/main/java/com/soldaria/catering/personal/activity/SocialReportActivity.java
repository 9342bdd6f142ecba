/*
 * Lets the user report a post, identified by the intent's "workId" extra. Three toggleable image
 * checkboxes pick report types, and the first starts selected. Submit joins the selected type
 * labels with commas and requires at least one. If the device is online, BuildingRingRequest sends
 * the types and the free-text description. The reply comes back to the handler as a message tagged
 * KEY, where a JSON state of "1" reports success and closes the screen.
 */
package com.soldaria.catering.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.temp.request.BuildingRingRequest;
import com.soldaria.catering.utils.KeyBoardUtils;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报页面
 */
public class SocialReportActivity extends BaseActivity implements View.OnClickListener {

	/** 上下文 */
	private Context mContext;

	/** 返回 */
	private RelativeLayout rl_back;
	/** 编辑框 */
	private EditText et_description;
	/** 第一个复选框 */
	private TextView tv_first;
	/** 第二个复选框 */
	private TextView tv_second;
	/** 第三个复选框 */
	private TextView tv_third;
	/** 第一个复选框图片 */
	private ImageView iv_first;
	/** 第二个复选框图片 */
	private ImageView iv_second;
	/** 第三个复选框图片 */
	private ImageView iv_third;
	/** 提交 */
	private Button bt_submit;

	/** 传过来的workId */
	private String workId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_report);

		mContext = this;
		// May be null if the caller sent no "workId"; it is passed to the request unchanged.
		workId = getIntent().getStringExtra("workId");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_social_report_back);
		rl_back.setOnClickListener(this);
		bt_submit = (Button) findViewById(R.id.bt_social_report_submit);
		bt_submit.setOnClickListener(this);

		et_description = (EditText) findViewById(R.id.et_social_report_description);
		tv_first = (TextView) findViewById(R.id.tv_social_report_example_first);
		tv_second = (TextView) findViewById(R.id.tv_social_report_example_second);
		tv_third = (TextView) findViewById(R.id.tv_social_report_example_third);
		iv_first = (ImageView) findViewById(R.id.iv_social_report_example_first);
		iv_first.setOnClickListener(this);
		// The first type starts checked, so an untouched form submits the first label.
		iv_first.setSelected(true);
		iv_second = (ImageView) findViewById(R.id.iv_social_report_example_second);
		iv_second.setOnClickListener(this);
		iv_third = (ImageView) findViewById(R.id.iv_social_report_example_third);
		iv_third.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_social_report_back:
			// 消失键盘
			KeyBoardUtils.hidekeyBoardByTime(et_description, 0);
			this.finish();
			break;
		case R.id.iv_social_report_example_first:
			// Each image flips its own selected state; the selected flag is the only record of the
			// choice, read later by getExample.
			if (iv_first.isSelected()) {
				iv_first.setSelected(false);
			} else {
				iv_first.setSelected(true);
			}
			break;
		case R.id.iv_social_report_example_second:
			if (iv_second.isSelected()) {
				iv_second.setSelected(false);
			} else {
				iv_second.setSelected(true);
			}
			break;
		case R.id.iv_social_report_example_third:
			if (iv_third.isSelected()) {
				iv_third.setSelected(false);
			} else {
				iv_third.setSelected(true);
			}
			break;
		case R.id.bt_social_report_submit:
			// 举报
			if (getExample().isEmpty()) {
				ToastUtils.ToastShort(mContext, "您还没有选择类型！");
			} else {
				// 提示所选的举报类型
				ToastUtils.ToastShort(mContext, getExample());
				// The request is sent only when online; otherwise the user sees a network error
				// and nothing is sent.
				if (NetBaseUtils.isConnnected(mContext)) {
					// 提交举报请求
					new BuildingRingRequest(mContext, handler).WorkReport(workId, getExample(), getDescription(), KEY);
				} else {
					ToastUtils.ToastShort(mContext, "网络问题，请稍后重试！");
				}
			}
			break;
		default:
			break;
		}
	}

	/** 获得问题 */
	private String getExample() {
		// Builds the labels of the checked types in on-screen order: the first and third checked
		// give "first label,third label", and none checked gives "".
		String content = "";
		if (iv_first.isSelected()) {
			content = tv_first.getText().toString();
		}
		if (iv_second.isSelected()) {
			if (content.isEmpty()) {
				content = tv_second.getText().toString();
			} else {
				content = content + "," + tv_second.getText().toString();
			}
		}
		if (iv_third.isSelected()) {
			if (content.isEmpty()) {
				content = tv_third.getText().toString();
			} else {
				content = content + "," + tv_third.getText().toString();
			}
		}
		return content;
	}

	/** 获得描述 */
	private String getDescription() {
		// The description may be empty; only the type selection is required before submitting.
		String content = et_description.getText().toString();
		return content;
	}

	private static final int KEY = 1;

	/**
	 * Created with the looper of the thread that builds the activity, so results are handled on
	 * the main thread, where the toasts and finish run.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEY:
				// A null result is ignored, and a reply that is not valid JSON or has no state
				// only prints a stack trace, so the user gets no toast in those cases.
				if (msg.obj != null) {
					String result = (String) msg.obj;
					try {
						// Only a state of "1" counts as success and closes the screen; any other
						// value keeps the form open for another try.
						if (new JSONObject(result).getString("state").equals(
								"1")) {
							ToastUtils.ToastShort(SocialReportActivity.this,
									"举报成功！");
							SocialReportActivity.this.finish();
						} else {
							ToastUtils.ToastShort(SocialReportActivity.this,
									"举报失败！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}

		}
	};

}
