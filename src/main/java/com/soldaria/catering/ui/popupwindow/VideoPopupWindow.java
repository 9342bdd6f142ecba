/*
 * Pops up a bottom comment box for a news item. The typed reply is posted to the news discussion
 * service, and on success the reply thread shown in a layout owned by the caller is fetched again
 * and rebuilt. The send handler calls disCussPost; its success callback calls getChildDiscussPost,
 * which clears and refills layout_level_comment. Both requests are posted with response handlers,
 * so the popup is normally already dismissed when those callbacks show toasts and change the
 * caller's views.
 */
package com.soldaria.catering.ui.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LevelOneUserNameTask;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class VideoPopupWindow extends PopupWindow {

	private View mMenuView;
	private EditText et_content;
	private Button btn_fasong;

	/**
	 * These are the caller's views: thread rows are rebuilt into the layout, and the name text is
	 * copied into every rebuilt row.
	 */
	private LinearLayout layout_level_comment;
	private TextView tv_level_comment_item_name;

	public VideoPopupWindow(final Activity context, String name,
			final String newsId, final String userId, String ontherUserId,
			final String newsUnId, LinearLayout layout, TextView tv_name) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_dialog, null);
		this.et_content = (EditText) mMenuView.findViewById(R.id.et_content);
		this.btn_fasong = (Button) mMenuView.findViewById(R.id.btn_fasong);

		this.layout_level_comment = layout;
		this.tv_level_comment_item_name = tv_name;

		btn_fasong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭键盘
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				// 向服务器传递数据
				if (et_content.getText().toString().length() > 0) {
					if (NetUtil.isConnnected(context)) {

						disCussPost(context, newsId, userId, ontherUserId,
								et_content.getText().toString(), newsUnId);

					} else {
						ToastUtils.ToastShort(context, "请检查网络");
					}
					// This runs after either network branch, so text typed while offline is
					// discarded. An empty box instead keeps the popup open and shows a toast.
					et_content.setText("");
					dismiss();
				} else {
					ToastUtils.ToastShort(context, "评论内容不能为空");
				}

			}
		});
		et_content.setHint(name);
		et_content.setHintTextColor(context.getResources().getColor(R.color.view_color));
		// 设置弹出窗口的View
		this.setContentView(mMenuView);
		// 设置弹出窗口的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗口的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可点击
		this.setFocusable(true);
		// 设置弹出窗口动画
		this.setAnimationStyle(R.style.AnimBottom1);
		// 设置弹出窗口的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 触摸消失
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touches whose y lies above the top of pop_layout count as outside the panel and
				// dismiss it on release. For example, with the panel top at 900 px, a release at y
				// 400 closes it and one at y 1000 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including those that do
				// not dismiss.
				return true;
			}
		});

	}

	/**
	 * NewsBindId 新闻ID NewsBindMemberId 发布评论会员 NewsBindUnMember 回复的评论ID
	 * NewsDiscussMatter 评论内容
	 * */
	private void disCussPost(final Activity context, final String newsId,
			final String userId, final String ontherUserId,
			final String content, final String newsUnId) {
		String urlString = "https://api.catering-service.example/News/NewsDiscuss";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NewsBindId", newsId);
		param.put("NewsBindMemberId", userId);
		param.put("NewsBindUnMember", ontherUserId);
		param.put("NewsDiscussMatter", content);
		param.put("NewsUnId", newsUnId);

		RequestParams params = new RequestParams(param);
		HttpUtil.post(context, urlString, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// Only a 200 response whose state field is the string 1 counts as
							// success. Any other state shows nothing, and only the failure
							// callback gives the error toast.
							if (statusCode == 200) {
								if (response.getString("state").equals("1")) {
									// 可以进行解析
									ToastUtils.ToastShort(context, "评论成功");
									// 调用一次获取评论的方法重新获取一次评论
									getChildDiscussPost(context, newsUnId,
											ontherUserId, newsId);

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						ToastUtils.ToastShort(context, "评论失败");
					}
				});
	}

	/**
	 * Fetches the replies under one discussion entry and redraws each as a row of four TextViews:
	 * author name, a fixed reply word, the caller's name text with a colon, and the reply text.
	 */
	private void getChildDiscussPost(final Activity context, String newsDiscussId, final String discussId, String newsId) {
		String urlString = "https://api.catering-service.example/News/GetWorkDiscuss";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("NewsDiscussId", newsDiscussId);
		param.put("DiscussId", discussId);
		param.put("NewsId", newsId);
		RequestParams params = new RequestParams(param);
		HttpUtil.post(context, urlString, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if (statusCode == 200) {
								// Entries are read from keys 0, 1, 2 and so on of the response
								// object, and length minus one leaves out the state key. For
								// example, keys state, 0 and 1 give length 3, so i runs over 0 and
								// 1. Any other top-level key would make the last index absent and
								// throw.
								if (response.getString("state").equals("1")) {
									//移除界面上所有的评论
									layout_level_comment.removeAllViews();
									// 1.循环json数组,结果集
									for (int i = 0; i < response.length() - 1; i++) {
										// 2.循环json里面的对象,结果集
										JSONObject json = response.getJSONObject(i + "");
										// One WRAP_CONTENT params object is shared by the four
										// texts and by the row itself.
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										//创建根布局
										LinearLayout layout = new LinearLayout(context);
										layout.setOrientation(LinearLayout.HORIZONTAL);
										//创建评论内容的孩子
										TextView text1 = new TextView(context);
										TextView text2 = new TextView(context);
										TextView text3 = new TextView(context);
										TextView text4 = new TextView(context);
										//设置文本字体大小
										text1.setTextSize(14);
										text2.setTextSize(14);
										text3.setTextSize(14);
										text4.setTextSize(14);
										//设置文本居中
										text1.setGravity(Gravity.CENTER_VERTICAL);
										text2.setGravity(Gravity.CENTER_VERTICAL);
										text3.setGravity(Gravity.CENTER_VERTICAL);
										// text1 gets its text only through LevelOneUserNameTask,
										// which receives the member id after
										// EncryotDecryptUtils.getEncrypt together with the
										// user-data URL.
										text4.setGravity(Gravity.CENTER_VERTICAL);

										// 设置文字内容
										new LevelOneUserNameTask(EncryotDecryptUtils.getEncrypt(
												"YOUR_ENCRYPT_KEY",
												json.getString("NewsBindMemberId")),
												text1).execute("https://api.catering-service.example/User/UserSet/GetUserData");
										text2.setText("回复");
										// Each row repeats the caller's name text as it reads when
										// the response arrives.
										text3.setText(tv_level_comment_item_name.getText().toString()+":");
										text4.setText(json
												.getString("NewsDiscussMatter"));
										// 用户名颜色
										int mycolor = context.getResources()
												.getColor(R.color.blue);
										text1.setTextColor(mycolor);
										text2.setTextColor(context.getResources().getColor(R.color.view_color));
										text3.setTextColor(mycolor);
										text4.setTextColor(Color.BLACK);
										// 添加布局
										layout.addView(text1, params);
										layout.addView(text2, params);
										layout.addView(text3, params);
										layout.addView(text4, params);
										// 添加三级评论布局
										layout_level_comment.addView(layout,
												params);
									}
								}
							}
						} catch (JSONException e) {
							// The old rows were already removed, so an exception partway through
							// leaves only the rows built before it. A failed request leaves the
							// old rows untouched because onFailure is empty.
							e.printStackTrace();
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						
					}
				});
	}

}
