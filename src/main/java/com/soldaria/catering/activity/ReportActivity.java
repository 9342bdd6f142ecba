/*
 * Lets the user report the item named by the "workId" intent extra by choosing any of three
 * example categories and adding free text. Each category image toggles its own selected state. On
 * submit, getExample joins the labels of the selected images with commas, and
 * BuildingRingRequest.WorkReport sends the id, categories and description under what code KEY. The
 * reply reaches handler, which finishes the activity when state is "1" and otherwise shows a
 * failure toast.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.net.request.BuildingRingRequest;
import com.soldaria.catering.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 举报 */
public class ReportActivity extends Activity implements OnClickListener{
	private Context mContext;
	private RelativeLayout back;//返回
	private Button btn_submit; //提交
	private ImageView iv_first,iv_second,iv_third;//举例各种类型的举报
	private TextView tv_first,tv_second,tv_third;//举例各种类型的举报
	private EditText et_description;
	private String workId;
	/**
	 * What code passed to WorkReport and matched in handleMessage.
	 */
	private static final int KEY = 1;// 举报
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_report);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		// workId is null if the caller gave no such extra; it is passed to WorkReport as it is.
		workId = intent.getStringExtra("workId");
		initView();
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.relativeLayout_report_back);
		back.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_report_submit);
		btn_submit.setOnClickListener(this);
		et_description = (EditText) findViewById(R.id.et_report_description);
		tv_first = (TextView) findViewById(R.id.tv_report_example_first);
		tv_second = (TextView) findViewById(R.id.tv_report_example_second);
		tv_third = (TextView) findViewById(R.id.tv_report_example_third);
		iv_first = (ImageView) findViewById(R.id.iv_report_example_first);
		iv_first.setOnClickListener(this);
		// The first category starts selected, so submitting without touching any image reports
		// that category.
		iv_first.setSelected(true);
		iv_second = (ImageView) findViewById(R.id.iv_report_example_second);
		iv_second.setOnClickListener(this);
		iv_third = (ImageView) findViewById(R.id.iv_report_example_third);
		iv_third.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relativeLayout_report_back:
			finish();
			break;
		case R.id.iv_report_example_first:
			// Each image flips its own selected state; the selected flags are the only record of
			// the chosen categories that getExample reads.
			if (iv_first.isSelected() == true) {
				iv_first.setSelected(false);
			} else {
				iv_first.setSelected(true);
			}
			break;
		case R.id.iv_report_example_second:
			if (iv_second.isSelected() == true) {
				iv_second.setSelected(false);
			} else {
				iv_second.setSelected(true);
			}
			break;
		case R.id.iv_report_example_third:
			if (iv_third.isSelected() == true) {
				iv_third.setSelected(false);
			} else {
				iv_third.setSelected(true);
			}
			break;
		case R.id.btn_report_submit:
			// getExample is called up to three times in this branch; each call reads the same
			// selection, so all the calls return the same string.
			if (getExample().isEmpty()) {
				ToastUtils.ToastShort(mContext, "您还没有选择类型！");
			} else {
				// The joined categories are shown as a toast before the request is sent.
				ToastUtils.ToastShort(mContext, getExample());
				BuildingRingRequest buildingRingRequest = new BuildingRingRequest(
						mContext, handler);
				buildingRingRequest.WorkReport(workId, getExample(),
						getDescription(), KEY);
			}
			break;
		default:
			break;

		}
	}
	
	/**
	 * Builds the category string in fixed order first, second, third, with a comma only between
	 * entries. For example, with only the second and third selected and labels B and C, the result
	 * is "B,C". It returns an empty string when none is selected.
	 */
	private String getExample() {
		String content = "";
		String comma = ",";
		if (iv_first.isSelected()) {
			content = tv_first.getText().toString();
		}
		if (iv_second.isSelected()) {
			if (content.isEmpty()) {
				content = tv_second.getText().toString();
			} else {
				content += (comma + tv_second.getText().toString());
			}
		}
		if (iv_third.isSelected()) {
			if (content.isEmpty()) {
				content = tv_third.getText().toString();
			} else {
				content += (comma + tv_third.getText().toString());
			}
		}
		return content;
	}
	
	private String getDescription() {
		return et_description.getText().toString();
	}
	
	// handler，用来接收服务器返回的数据
	private Handler handler = new Handler(Looper.myLooper()) {
		// Messages with another what code or a null obj are ignored; a JSON error is only printed,
		// and the activity stays open.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEY:
				if (msg.obj != null) {
					String result = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(result);
						String state = json.getString("state");
						if (state.equals("1")) {
							ToastUtils.ToastShort(ReportActivity.this, "举报成功！");
							finish();
						} else {
							ToastUtils.ToastShort(ReportActivity.this, "举报失败！");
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
