/*
 * Registration step that collects the user's company, position and email. Fields are filled from
 * the stored UserInfo on each resume and written back on every pause and before advancing. Next
 * moves on to RegisterForVerificationActivity only after isCan accepts all three fields.
 */
package com.soldaria.catering.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.soldaria.catering.BaseActivity;
import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.utils.IntentUtils;
import com.soldaria.catering.utils.RegexUtil;
import com.soldaria.catering.utils.ToastUtils;

/**
 * 注册页面 公司(职位)
 */
public class RegisterForCompanyActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private UserInfo user;

	private RelativeLayout back;
	private Button btn_next;
	// 公司
	private EditText et_company;
	// 邮箱
	private EditText et_email;
	// 职位
	private EditText et_postion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_company);
		mContext = this;
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back = (RelativeLayout)findViewById(R.id.relativeLayout_register_company_back);
		back.setOnClickListener(this);

		btn_next = (Button)findViewById(R.id.btn_register_company_next);
		btn_next.setOnClickListener(this);
		
		et_company = (EditText)findViewById(R.id.et_register_company);
		
		et_email = (EditText)findViewById(R.id.et_register_email);
		
		et_postion = (EditText)findViewById(R.id.et_register_postion);
		
		user = new UserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stored values are reloaded on every resume, so text saved in onPause comes back. A
		// stored empty value leaves its field as it is.
		user.readData(mContext);
		if(!user.getUserCompany().equals("")){
			et_company.setText(user.getUserCompany());
		}
		
		// Moves the cursor to the end of the company text.
		CharSequence charSequence = et_company.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable)charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
		
		if(!user.getUserPosition().equals("")){
			et_postion.setText(user.getUserPosition());
		}
		
		if(!user.getUserEmail().equals("")){
			et_email.setText(user.getUserEmail());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_register_company_back:
			finish();
			break;

		case R.id.btn_register_company_next:
			if(isCan()){
				// The input is saved before going on to the verification step.
				saveData();
				IntentUtils.getIntent(this, RegisterForVerificationActivity.class);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saves on every pause, even when the input is empty or not yet validated.
		saveData();
	}

	
	/**
	 * 验证
	 * @return
	 */
	private boolean isCan(){
		// Checks run in order and stop at the first failure, which shows a toast. For example, a
		// filled company with an empty position shows 请设置职位！ and the email is never checked.
		boolean can = false;
		if (et_company.getText().length() <= 0) {
			ToastUtils.ToastShort(mContext,"请填写公司！") ;
		}else if (et_postion.getText().length() <= 0) {
			ToastUtils.ToastShort(mContext,"请设置职位！") ;
		}else if (et_email.getText().length() <= 0) {
			ToastUtils.ToastShort(mContext,"请设置邮箱！") ;
		}else if (!RegexUtil.checkEmail(et_email.getText().toString())) {
			ToastUtils.ToastShort(mContext,"请正确填写邮箱！") ;
		}else {
			can = true;
		}
		return can;
	}
	
	/**
	 * 本地存储控件的值
	 */
	private void saveData(){
		// All three fields are written, empty strings included, and stored through
		// UserInfo.writeData.
		user.setUserCompany(et_company.getText().toString());
		user.setUserPosition(et_postion.getText().toString());
		user.setUserEmail(et_email.getText().toString());
		user.writeData(mContext);
	}
}
