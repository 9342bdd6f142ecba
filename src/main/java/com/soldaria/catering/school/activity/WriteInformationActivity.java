/*
 * Builds a sign-up form from the JSON field list passed in the starting intent, validates it and
 * posts the entries to the sign-up service. The extras "input", "shareInfo" and "signId" are read
 * before any view work, and initView must run before initData and initListener, which use its
 * views. initData adds a label-and-EditText row plus a divider to mLayoutBody for each field, and
 * names keeps each field's key in the same order. isDatas, getDatas and the success handler all
 * find the fields by these child positions. A successful post stores a flag in the "list"
 * preferences, clears the fields and closes the screen; the share button opens a popup instead.
 */
package com.soldaria.catering.school.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.SignShareInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.ui.popupwindow.LiveShareLivePopupWindow;
import com.soldaria.catering.utils.RegexUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteInformationActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Tag for the log entry written when the sign-up post fails.
	 */
	private static final String TAG = WriteInformationActivity.class.getName();
	private LinearLayout mLayoutBack;
	private LinearLayout mLayoutShare;
	private TextView mTextViewName;
	private LinearLayout mLayoutBody;
	private TextView mTextViewSign;
	/**
	 * JSON array text of field specs; each object's "text" labels a row and its "name" becomes the
	 * key in the submitted data; empty means no rows are built.
	 */
	private String input = "";
	private UserInfo userInfo = UserInfo.newInstance();
	private Context mContext;
	/**
	 * Sent as activity_id and also part of the preferences key written after a successful sign-up.
	 */
	private String signId = "";
	private SignShareInfo shareInfo = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();	
	/**
	 * Filled by the image loader callback from onCreate; stays null until the image loads.
	 */
	private Bitmap shareBitmap = null;
	// 设置名称  姓名 qq 等等
	private ArrayList<String> names = new ArrayList<String>();
	private LiveShareLivePopupWindow popupWindow = null;	
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getIntent().getExtras() != null) {
			input = getIntent().getExtras().getString("input");
			shareInfo = (SignShareInfo) getIntent().getExtras().getSerializable("shareInfo");
			signId = getIntent().getExtras().getString("signId");
		}
		
		this.setContentView(R.layout.activity_write_information);		
		mContext = this;
		//读取当前用户信息
		new UserManager().readData(userInfo);
		// These preferences receive the "signInfo" + signId + user id flag once the server accepts
		// a sign-up.
		sp = getSharedPreferences("list", MODE_PRIVATE);
		initView();
		initData();
		initListener();
		if (shareInfo != null) {
			// The share image loads in the background, off the UI thread.
			imageLoader.loadImage(shareInfo.getShareImg(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					shareBitmap = loadedImage;
				}
			});
		}
	}
	
	// 不允许调整字体
	@Override
	public Resources getResources() {
		// Each call resets the resources' configuration to defaults, so font scale returns to 1
		// for every lookup, including the getColor calls made while building rows.
		Resources res = super.getResources();
		Configuration config = new Configuration();  
		config.setToDefaults();  
		res.updateConfiguration(config, res.getDisplayMetrics());  
		return res;
	}

	private void initView() {
		mLayoutBack = (LinearLayout) this.findViewById(R.id.layout_write_back);
		mLayoutShare = (LinearLayout) this.findViewById(R.id.layout_write_share);
		mTextViewName = (TextView) this.findViewById(R.id.tv_write_information);
		mLayoutBody = (LinearLayout) this.findViewById(R.id.layout_write_body);
		mTextViewSign = (TextView) this.findViewById(R.id.tv_write_sign);
	}
	
	// 创建动态布局的通用方法
	private LayoutParams setParams(int with,int height) {
		LayoutParams params = new LayoutParams(with, height);
		return params;
	}
	
	// 根据传入的信息来动态的生成报名的信息填写栏
	private void initData() {
		// With empty input the layout's own children are left as they are.
		if (!input.isEmpty()) {
			// Clears whatever the layout XML put in the body so it holds only generated rows and
			// dividers.
			mLayoutBody.removeAllViews();
			try {
				JSONArray arrays = new JSONArray(input);
				if (!arrays.toString().equals("[]")) {
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject json = arrays.getJSONObject(i);
						String text = "";
						if (json.has("text")) {
							text = json.getString("text");
						}
						String name = "";
						if (json.has("name")) {
							name = json.getString("name");
						}
						// Added even when "name" is absent, so the list stays aligned with rows
						// and that field is submitted under the key "".
						names.add(name);
						// 内容的布局
						LinearLayout mLayoutPhone = new LinearLayout(this);
						mLayoutPhone.setLayoutParams(setParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						mLayoutPhone.setOrientation(LinearLayout.HORIZONTAL);																								
						mLayoutPhone.setPadding(60, 30, 0, 30);							
						// 名称
						TextView mTextViewName = new TextView(this);																			
						mTextViewName.setLayoutParams(setParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						mTextViewName.setTextSize(18);							
						mTextViewName.setGravity(Gravity.CENTER_VERTICAL);
						// The label gets a trailing colon, so isDatas compares against "电话:" and
						// "邮箱:" rather than the raw text.
						mTextViewName.setText(text+":");						
						// 内容
						EditText mEditText = new EditText(this);
						mEditText.setLayoutParams(setParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						mEditText.setTextSize(16);
						mEditText.setTextColor(getResources().getColor(R.color.sign));
						// Phone keypad only when the label text is exactly "电话"; any other text
						// keeps the default input type.
						if (text.equals("电话")) {
							mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
						}						
						mEditText.setGravity(Gravity.CENTER_VERTICAL);
						mEditText.setPadding(40 , 10, 0, 10);
						mEditText.setBackgroundDrawable(null);
						// 底部的view
						TextView view = new TextView(this);																							
						// A 2-pixel divider follows each row, so body children alternate row,
						// divider: row k at index 2k and its divider at 2k+1.
						view.setLayoutParams(setParams(LayoutParams.FILL_PARENT,2));							
						view.setPadding(60, 0, 0, 0);							
						view.setBackgroundColor(getResources().getColor(R.color.view_color));
						// 添加
						mLayoutPhone.addView(mTextViewName,0);
						mLayoutPhone.addView(mEditText, 1);							
						mLayoutBody.addView(mLayoutPhone);
						mLayoutBody.addView(view);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Checks every row without stopping early, so each invalid field shows its own error. For
	 * example phone valid, email malformed, other field valid: b ends true but valid is false, so
	 * the result is false. With no rows, b stays false and nothing is submitted.
	 */
	private boolean isDatas() {
		boolean b = false;
		boolean valid = true;
		for (int i = 0; i < mLayoutBody.getChildCount(); i++) {
			// Only even indices are rows; odd ones are dividers.
			if (i % 2 ==0) {
				LinearLayout layout = (LinearLayout) mLayoutBody.getChildAt(i);
				EditText mEditText = (EditText) layout.getChildAt(1);
				String text =  mEditText.getText().toString();
				if (((TextView)layout.getChildAt(0)).getText().toString().equals("电话:")) {
					boolean mb = editTextShowString(text);
					if (!mb) {
						((EditText)layout.getChildAt(1)).setError("请正确填写手机号");
						b = false;
					}else {
						b = true;
					}
				}else if(((TextView)layout.getChildAt(0)).getText().toString().equals("邮箱:")){
					// An empty or blank email fails before the format check runs.
					if (text.isEmpty()||RegexUtil.checkBlankSpace(text)) {
						((EditText)layout.getChildAt(1)).setError("不能为空");
						b = false;
					}else {
						if (!RegexUtil.checkEmail(text)) {
							((EditText)layout.getChildAt(1)).setError("请填写正确的邮箱");
							b = false;
						}else {
							b = true;
						}
					}					
				}else {
					if (text.isEmpty()||RegexUtil.checkBlankSpace(text)) {
						((EditText)layout.getChildAt(1)).setError("不能为空");
						b = false;
					}else {
						// Here a true result from checkText means the text contains disallowed
						// characters.
						if (RegexUtil.checkText(text)) {
							((EditText)layout.getChildAt(1)).setError("非法字符");
							b = false;
						}else {
							b = true;
						}
					}					
				}
				// 任意一栏不合法则整体不合法
				valid &= b;
			}
		}
		return b && valid;
	}
	
	/**
	 * Produces an object keyed by row index as a string, each value a one-key object of field name
	 * to entry. For example, names "a" and "b" with entries "x" and "y" give
	 * {"0":{"a":"x"},"1":{"b":"y"}}.
	 */
	private String getDatas() throws JSONException {
		JSONObject array = new JSONObject();
		for (int i = 0; i < mLayoutBody.getChildCount(); i++) {
			if (i % 2 ==0) {
				LinearLayout layout = (LinearLayout) mLayoutBody.getChildAt(i);
				EditText mEditText = (EditText) layout.getChildAt(1);
				String text =  mEditText.getText().toString();
				// Child index to row index: child 4 is row 2, so its key is names.get(2).
				String name = names.get(i/2);
				JSONObject json = new JSONObject();
				json.put(name, text);
				array.put(""+i/2, json);
			}
		}
		return array.toString();
	}
	
	// 验证手机号
	private boolean editTextShowString(String phone){		
		if (RegexUtil.checkMobile(phone)) {
			return true;
		}else {
			return false;
		}		
	}
	
	private void initListener() {
		mLayoutBack.setOnClickListener(this);
		mLayoutShare.setOnClickListener(this);
		mTextViewSign.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_write_back:
			this.finish();
			break;
		case R.id.layout_write_share:
			// Sharing needs a network connection; without one only a toast appears.
			if (NetBaseUtils.isConnnected(mContext)) {
				if (shareInfo != null) {
					// The share link is built from the share info's id.
					String shareURL = "https://api.signup-service.example/activity/details/"+shareInfo.getShareId();
					// The share image loaded in onCreate; until it has loaded, or if it cannot be
					// loaded, the launcher icon is used instead.
					Bitmap bitmap = shareBitmap;
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
					}
					setPopupWindow(
							this, 
							mContext,
							shareURL,
							shareInfo.getShareTitle(), 
							shareInfo.getShareContent(),
							shareInfo.getShareImg(),
							bitmap,
							"");			
				}else {
					System.out.println("shareInfo is null!");
				}				
			}else {
				Toast.makeText(mContext, "网络不可用！", Toast.LENGTH_SHORT).show();
			}
			break;
		// The post happens only after every field validates; a JSONException while building the
		// data is printed and nothing is sent.
		case R.id.tv_write_sign:
			try {
				if (isDatas()) {
					apiSignPost();
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// 报名POST
		private void apiSignPost() throws JSONException {		
			RequestParams params = new RequestParams();
			params.put("user_id", userInfo.getId());
			params.put("activity_id", signId);
			// The getDatas JSON string goes as a single form field.
			params.put("sign_data", getDatas());
			String url = "https://api.signup-service.example/api/activity/sign";
			
			// Only a "code" equal to "200" changes anything; other codes are ignored silently, and
			// a missing "code" throws and is caught below.
			HttpUtil.post(mContext, url, params, new JsonHttpResponseHandler(){
				@SuppressWarnings("deprecation")
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						// Toast text when the response has no "message".
						String str = "null";
						if (response.has("message")) {
							str = response.getString("message");
						}
						String code = response.getString("code");
						if (code.equals("200")) {
							// The key joins activity id and user id, so the flag is per user per
							// activity; commit writes it synchronously.
							sp.edit().putString("signInfo"+signId+userInfo.getId(), "yes").commit();//存报名的相关信息
							// Clears each EditText at even indices, matching the row, divider
							// layout.
							for (int i = 0; i < mLayoutBody.getChildCount(); i++) {
								if (i % 2 ==0) {
									LinearLayout layout = (LinearLayout) mLayoutBody.getChildAt(i);
									EditText mEditText = (EditText) layout.getChildAt(1);
									mEditText.setText("");
								}
							}
							mTextViewSign.setText("已报名");
							mTextViewSign.setBackgroundColor(getResources().getColor(R.color.view_color));
							mTextViewSign.setTextColor(getResources().getColor(R.color.black));
							mTextViewSign.setEnabled(false);
							Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();	
							WriteInformationActivity.this.finish();
						}						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@SuppressWarnings("deprecation")
				@Override
				public void onFailure(Throwable error) {
					// Failure is only logged; the button stays enabled so the user can try again.
					Log.e(TAG, "The apiSignPost() POST IS ERROR!");
				}				
			});
		}
	
	
	/**
	 * Creates a new popup on each call and shows it centred over the root layout_write_information
	 * view.
	 */
	private void setPopupWindow(
			Activity activity,
			Context mContext,
			String url,
			String title,
			String content,
			String imageUrl,
			Bitmap bitmap,
			String newsId) {
		popupWindow = new LiveShareLivePopupWindow(activity,mContext,url,title,content,imageUrl,bitmap,newsId);
		popupWindow.showAtLocation(
				(View) activity.findViewById(R.id.layout_write_information),
				Gravity.CENTER,
				0, 0);					
	}
}
