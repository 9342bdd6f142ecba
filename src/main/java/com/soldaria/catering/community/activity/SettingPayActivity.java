/*
 * Lets the user choose one of two charge types for a paid community, enter an amount, and go on to
 * the community-creation screen with both values. The two type labels write the shared
 * communityType field and restyle each other so only one looks selected. A text watcher on the
 * amount field keeps an underline view as wide as the input row. onCreate must call initView
 * before initData and initListener, because both use the views it binds.
 */
package com.soldaria.catering.community.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.utils.CommunityUtils;

/**
 *@Description 设置付费社群 
 */
public class SettingPayActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLayoutBack;
	private LinearLayout mLayoutNext;
	private LinearLayout mLayoutInputMonry;
	private EditText mEditTextMonry;
	private TextView mTextViewMonryYear;
	private View mView; //动态设置下线的长度
	private TextView mTextViewPayYear;//包年
	private TextView mTextViewPayPermanent; //永久
	/**
	 * Starts as the yearly type, so pressing next without touching either label sends 83. Only the
	 * two label clicks change it.
	 */
	private int communityType  = 83; //83是包年 ,84是永久
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pay);
		initView();
		initData();
		initListener();
	}
	private void initView(){
		mLayoutBack = (LinearLayout) findViewById(R.id.layout_setting_pay_back);
		mLayoutNext = (LinearLayout) findViewById(R.id.layout_setting_pay_next);
		mLayoutInputMonry =(LinearLayout) findViewById(R.id.layout_input_monry);
		mEditTextMonry = (EditText) findViewById(R.id.et_setting_pay_monry);
		mTextViewMonryYear = (TextView) findViewById(R.id.tv_money_year);
		mView = findViewById(R.id.view_setting_pay);
		mTextViewPayYear = (TextView) findViewById(R.id.tv_pay_year);
		mTextViewPayPermanent = (TextView) findViewById(R.id.tv_pay_permanent);
	}
	
	private void initData() {
		//动态设置下线长度为父布局的长度
		mLayoutInputMonry.post(new Runnable() {
			@Override
			public void run() {
				//改变横线的宽度
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.width = mLayoutInputMonry.getWidth();
				params.height = 3;
				mView.setLayoutParams(params);
			}
		});
		
	}

	private void initListener(){
		mLayoutBack.setOnClickListener(this);
		mLayoutNext.setOnClickListener(this);
		mTextViewPayYear.setOnClickListener(this);
		mTextViewPayPermanent.setOnClickListener(this);
		//输入金额变化要执行的动作
		mEditTextMonry.addTextChangedListener(new TextChange());
	
	}
	@Override
	public void onClick(View v) {
		// Read on every click, including back and the type labels, although only the next branch
		// uses it.
		String money = mEditTextMonry.getText().toString();
		switch (v.getId()) {
		case R.id.layout_setting_pay_back:
			finish();
			break;
		case R.id.layout_setting_pay_next:
			//把金额传到创建社群页面，通过activity请求码返回
			if(!TextUtils.isEmpty(money)){
				Bundle bundle = new Bundle();
				bundle.putInt("communityType", communityType);
				bundle.putString("money", money);
				// The result of the started screen comes back under request code 20.
				CommunityUtils.intentToActivityForResultClasss(this, CreateCommunityActivity.class, bundle, 20);
			}
			break;
		case R.id.tv_pay_year://更改社群收费类型--包年
			communityType = 83;
			mTextViewMonryYear.setText(R.string.money_year);
			// The chosen label gets white text and the "on" background, and the other gets the
			// normal colour and background. The permanent branch below mirrors this.
			mTextViewPayYear.setTextColor(0xffffffff);
			mTextViewPayPermanent.setTextColor(getResources().getColor(R.color.free_community_item_colors));
			mTextViewPayYear.setBackgroundResource(R.drawable.free_community_item_textbg_on);//包年
			mTextViewPayPermanent.setBackgroundResource(R.drawable.free_community_item_textbg);//永久
			break;
		case R.id.tv_pay_permanent://更改社群收费类型--永久
			communityType = 84;
			mTextViewMonryYear.setText(R.string.money_permanent);
			mTextViewPayYear.setTextColor(getResources().getColor(R.color.free_community_item_colors));
			mTextViewPayPermanent.setTextColor(0xffffffff);
			mTextViewPayPermanent.setBackgroundResource(R.drawable.free_community_item_textbg_on);
			mTextViewPayYear.setBackgroundResource(R.drawable.free_community_item_textbg);
			break;
		default:
			break;
		}
		
		
	}
	class TextChange implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each text change posts the width update again, so the underline follows the row
				// after any relayout the new text causes.
				mLayoutInputMonry.post(new Runnable() {
					public void run() {
						//改变横线的宽度
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.width = mLayoutInputMonry.getMeasuredWidth();
						params.height = 3;
						mView.setLayoutParams(params);
					}
				});
		}

		@Override
		public void afterTextChanged(Editable s) {
				
				
		}
		
	}

}
