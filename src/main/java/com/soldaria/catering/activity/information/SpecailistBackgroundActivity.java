/*
 * Shows an expert's background text and head image. The stored user id is posted on a worker
 * thread. The JSON reply comes back to the handler as code 48, which sets the text and saves three
 * fields, encrypted, into the "coding" preferences. A second thread downloads the head image at
 * the same time. It uses the image path already stored in those preferences, which this visit's
 * request may not have refreshed yet. The right-hand layout opens the edit screen and closes this
 * one.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.IntentUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecailistBackgroundActivity extends Activity implements
		OnClickListener {
	private ImageView back, iv_personal_background_head;
	private LinearLayout layout_person_right;
	private SharedPreferences sp;
	private TextView backgroud;
	/**
	 * Runs on the main looper. For code 48, msg.obj is the JSONObject returned by
	 * NetUtil.getResponseForPost, not a string.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 48:
				if (msg.obj != null) {
					JSONObject object = (JSONObject) msg.obj;
					Log.e("【专家管理-个人资料】",object.toString());
					try {
						if (object.getString("state").equals("1")) {
							backgroud.setText(object.getString("MemberReferral"));
							// Each value is encrypted with the same fixed key through
							// EncryotDecryptUtils, and the image thread reads values back with
							// getDecrypt and that key. Every put is staged until the single commit
							// below.
							SharedPreferences.Editor e = sp.edit();
							e.putString(
									"MemberBindId",
									EncryotDecryptUtils
											.getEncrypt(
													"YOUR_16_CHAR_KEY",
													object.getString("MemberBindId")));
							Log.e("MemberReferralImg", object.getString("MemberReferralImg"));
							
							e.putString(
									"MemberReferralState",
									EncryotDecryptUtils
											.getEncrypt(
													"YOUR_16_CHAR_KEY",
													object.getString("MemberReferralState")));
							e.putString(
									"MemberReferralImg",
									EncryotDecryptUtils
											.getEncrypt(
													"YOUR_16_CHAR_KEY",
													object.getString("MemberReferralImg")));
							
							e.commit();
						}
					} catch (JSONException e1) {
						ToastUtils.ToastShort(getApplicationContext(), "解析出错");
						e1.printStackTrace();
					}

				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_specailist_background);
		ExitApplication.getInstance().addActivity(this);
		sp = getSharedPreferences("coding", Context.MODE_PRIVATE);
		initView();

	}

	private void initView() {
		back = (ImageView) findViewById(R.id.iv_personal_background_back);
		back.setOnClickListener(this);
		iv_personal_background_head = (ImageView) findViewById(R.id.iv_personal_background_head);
		layout_person_right = (LinearLayout) findViewById(R.id.layout_person_right);
		layout_person_right.setOnClickListener(this);
		backgroud = (TextView) findViewById(R.id.tv_personal_background);
		// Without a connection, only a toast appears and neither the profile request nor the image
		// download starts.
		if (!NetUtil.isConnnected(getApplicationContext())) {
			ToastUtils.ToastLong(getApplicationContext(), "请检查网络");
		} else {
			GetMemberReferral(getString(R.string.getmemberreferral));
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The stored image value is decrypted and appended to the host. If nothing is
					// stored yet, the default "" is what gets decrypted.
					final Bitmap bitmap = getPicture("http://api.service.example/"
							+ EncryotDecryptUtils.getDecrypt(sp.getString("MemberReferralImg", ""), "YOUR_16_CHAR_KEY"));
					if (bitmap != null) {
						Log.e("bitmap", bitmap.toString());
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Views may only be changed on the UI thread, so the bitmap is posted to the
					// ImageView. A null bitmap from a failed download clears the image.
					iv_personal_background_head.post(new Runnable() {

						@Override
						public void run() {
							iv_personal_background_head.setImageBitmap(bitmap);
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_personal_background_back:
			finish();
			break;
		case R.id.layout_person_right:
			IntentUtils.getIntent(this, SpecialistGroundEditActivity.class);
			// Finishing here leaves this screen off the back stack behind the editor.
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取网落图片资源
	 * 
	 * @param url
	 * @return bitmap
	 */
	public Bitmap getPicture(String url) {
		// Blocks on the network, so it must be called off the main thread, as initView does. Any
		// exception is printed and the method returns null.
		URL myFileUrl = null;
		Bitmap bm= null;
		try {
			myFileUrl = new URL(url);
			URLConnection conn = myFileUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			bm = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * 获取专家个人资料
	 */
	public void GetMemberReferral(final String url) {
		new Thread() {
			// The Message is obtained when the thread object is built. what is set only when the
			// request succeeds, so a failure sends what 0, which the handler's default case
			// ignores.
			Message msg = Message.obtain();

			@Override
			public void run() {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("memberId", sp.getString(
						"userId", "")));
				try {
					JSONObject json = NetUtil.getResponseForPost(url, list,
							SpecailistBackgroundActivity.this);
					msg.what = 48;
					msg.obj = json;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
