/*
 * Settings screen that routes each tapped entry. Feedback, contact and about open their activities
 * through IntentUtils, the cache and praise entries only show a toast, and exit opens a
 * confirmation dialog. The activity adds itself to ExitApplication on create and removes itself on
 * destroy. Confirming exit clears stored user data except the phone, starts LoginActivity,
 * finishes this screen and calls ExitApplication.exit().
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.personal.activity.AboutUsActivity;
import com.soldaria.catering.personal.activity.FeedBackActivity;
import com.soldaria.catering.utils.IntentUtils;

/** 设置 */
public class SettingActivity extends Activity implements OnClickListener {

	private TextView exit, feedback, wipeCache, contactUs, aboutUs, praise;
	private RelativeLayout back;
	/**
	 * A fresh UserInfo, used only to clear the stored user data when exit is confirmed.
	 */
	private UserInfo user;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		initView();
	}

	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
	}

	private void initView() {
		user = new UserInfo();
		back = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_setting_back);
		back.setOnClickListener(this);
		feedback = (TextView) this.findViewById(R.id.tv_setting_feedback);
		feedback.setOnClickListener(this);
		wipeCache = (TextView) this.findViewById(R.id.tv_setting_wipe_cache);
		wipeCache.setOnClickListener(this);
		contactUs = (TextView) this.findViewById(R.id.tv_setting_contact_us);
		contactUs.setOnClickListener(this);
		aboutUs = (TextView) this.findViewById(R.id.tv_setting_about_us);
		aboutUs.setOnClickListener(this);
		praise = (TextView) this.findViewById(R.id.tv_setting_praise);
		praise.setOnClickListener(this);
		exit = (TextView) this.findViewById(R.id.tv_setting_exit);
		exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.relativeLayout_setting_back:
			finish();
			break;
		case R.id.tv_setting_feedback:
			IntentUtils.getIntent(this, FeedBackActivity.class);
			break;
		case R.id.tv_setting_wipe_cache:
			Toast.makeText(getApplicationContext(), "清理缓存", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.tv_setting_contact_us:
			IntentUtils.getIntent(this, ContactUsActivity.class);
			break;
		case R.id.tv_setting_about_us:
			IntentUtils.getIntent(this, AboutUsActivity.class);
			break;
		case R.id.tv_setting_praise:
			Toast.makeText(getApplicationContext(), "打赏好评", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.tv_setting_exit:
			// There is no break here, so control falls into default, which only breaks.
			getDialog();
		default:
			break;
		}
	}
	
	/**
	 * Shows an AlertDialog and then puts the inflated setting_dialog layout on the dialog's
	 * window. Because of this, the buttons are looked up in that layout rather than in the
	 * activity.
	 */
	private void getDialog() {
		// 对话框
		LayoutInflater inflater = LayoutInflater.from(this); // 活动对象转换为填充对象（表现层转换为对象）
		final RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.setting_dialog, null);
		final Dialog dialog = (Dialog) new AlertDialog.Builder(this).create();
		dialog.show(); // 透明窗口（透明层）
		Window window = dialog.getWindow();
		window.setContentView(layout);// 把布局信息填充到透明层窗口中

		Button btnCancle = (Button) layout.findViewById(R.id.dialog_cancel);// layout中找未来Button组件对象
		btnCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btnOK = (Button) layout.findViewById(R.id.dialog_ok);
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On confirm, the stored data is cleared first, keeping the phone; then
				// LoginActivity is started, this screen finished, and ExitApplication.exit()
				// called. The dialog itself is not dismissed explicitly here.
				user.clearDataExceptPhone(mContext);
				IntentUtils.getIntent(SettingActivity.this,
						LoginActivity.class);
				finish();
				ExitApplication.getInstance().exit();
			}
		});
	}

}
