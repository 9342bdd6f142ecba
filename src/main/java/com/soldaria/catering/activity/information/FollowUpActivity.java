/*
 * Shows the follow-up comments for one news item, whose id comes from the launching intent's
 * "NewsId" extra, and lets the signed-in user post a new one. onCreate shows a loading dialog and
 * loads the user, then initView requests the comment list and wires the views. Both the list
 * request and the post request send their JSON replies to the shared handler. The handler refills
 * levelOneList and refreshes the adapter, which holds that same list object, so changing the list
 * in place is what updates the screen. Each row then starts two background tasks that are given
 * the row's views and the comment's ids.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.information.LevelOneCommentInfo;
import com.soldaria.catering.dialog.InformationDialog;
import com.soldaria.catering.net.request.SpeciaColumnRequest;
import com.soldaria.catering.task.FllowUpTask;
import com.soldaria.catering.task.WorkDiscussTask;
import com.soldaria.catering.ui.toast.FailureToast;
import com.soldaria.catering.ui.toast.SuccessfulToast;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.ToFriendDataActivityUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** 信息_跟帖Activity */
public class FollowUpActivity extends Activity implements OnClickListener {

	private LinearLayout layout_follow_up_back;// 返回
	private ImageView iv_write;// 编辑图标
	private Button btn_follow_fasong;// 发送
	private EditText et_write_comments;// 编辑文字
	private ListView list;// 跟帖列表
	private FollowUpAdapter adapter;
	/**
	 * The adapter keeps this exact instance, so it must be cleared and refilled, never reassigned,
	 * or the ListView keeps showing the old list.
	 */
	private ArrayList<LevelOneCommentInfo> levelOneList;
	private ImageView iv_follow_null;// 空白图标
	/**
	 * Intent extras, read in initView and again by the handler for "NewsId" after a post or a list
	 * reply.
	 */
	private Bundle bundle;// 数据
	private UserInfo user;

	/**
	 * Shown in onCreate and closed only from the handler's list-reply paths.
	 */
	private Dialog dialog;// 加载框
	private Toast successfulToast;// 成功提示框
	private Toast failureToast;// 失败提示框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The loading dialog is shown before the layout is set, so it covers the wait for the
		// first list reply.
		dialog = InformationDialog.getIncse().createLoadingDialog(this, "加载中...");
		dialog.show();
		setContentView(R.layout.follow_up);
		
		// Paired with removeActivity in onDestroy so ExitApplication does not keep a finished
		// activity.
		ExitApplication.getInstance().addActivity(this);// 添加Activity
		bundle = getIntent().getExtras();
		user = new UserInfo();
		// Fills the user from stored data; getUserIdTemp is later sent as the author id when
		// posting.
		user.readData(this);
		initView();
	}

	/** 视图初始化 */
	private void initView() {

		// Final so the send listener below can capture the same id.
		final String newsId = bundle.getString("NewsId");
		levelOneList = new ArrayList<LevelOneCommentInfo>();
		getDiscussList(newsId);// 跟帖

		layout_follow_up_back = (LinearLayout) findViewById(R.id.layout_follow_up_back);// 返回
		layout_follow_up_back.setOnClickListener(this);

		// 跟帖区
		et_write_comments = (EditText) findViewById(R.id.et_write_comments);
		iv_write = (ImageView) findViewById(R.id.iv_write);
		// Touching the field hides the pen icon and clears the hint. Returning false lets the
		// EditText still handle the touch, so focus and the cursor work as usual.
		et_write_comments.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				iv_write.setVisibility(View.GONE);
				et_write_comments.setHint("");
				et_write_comments.setTextSize(16); // 更改字体大小
				return false;
			}
		});

		// 跟帖发送
		btn_follow_fasong = (Button) findViewById(R.id.btn_follow_fasong);
		// Sends the current text as it stands, even if empty, then hides the soft keyboard. The
		// reply comes back to the handler as message 54.
		btn_follow_fasong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				et_write_comments.setTextSize(16);
				getNewsDiscuss(newsId);
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
			}
		});

		list = (ListView) findViewById(R.id.listView_follow_up);
		adapter = new FollowUpAdapter(FollowUpActivity.this, levelOneList);
		list.setAdapter(adapter);
		iv_follow_null = (ImageView) findViewById(R.id.iv_follow_null);

	}

	/** 获取评论列表 */
	private void getDiscussList(String newsId) {
		new SpeciaColumnRequest(this, handler).getDiscussList(newsId);
	}

	/** 增加评论 */
	private void getNewsDiscuss(String newsId) {
		// Builds a new request object per call, bound to this activity's handler, so the reply is
		// handled by case 54.
		new SpeciaColumnRequest(this, handler).newsDiscuss(newsId, user
				.getUserIdTemp(), "0", getNewsDiscussMatter());
	}

	/** 获取评论内容 */
	private String getNewsDiscussMatter() {
		String newsDiscussMatter = et_write_comments.getText().toString();
		return newsDiscussMatter;
	}

	/** 成功提示框 */
	private void successfulShow(String content) {
		// The SuccessfulToast instance is built with this activity before the static makeText call
		// creates the toast that is shown.
		new SuccessfulToast(this);
		successfulToast = SuccessfulToast.makeText(content, 0);
		successfulToast.show();
	}

	/** 失败提示框 */
	private void failureShow(String content) {
		new FailureToast(this);
		failureToast = FailureToast.makeText(content, 0);
		failureToast.show();
	}

	/**
	 * Bound to the looper of the thread that builds the activity, so replies are handled on that
	 * thread and may touch views.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reply to a post: state "1" shows success, restores the pen icon, clears the field
			// and reloads the list. Any other state clears the field without reloading. A parse
			// error is only logged, and the text stays in the field.
			case 54:// 增加评论
				if (msg != null) {
					String result = (String) msg.obj;
					try {
						JSONObject object = new JSONObject(result);
						String state = object.getString("state");
						if (state.equals("1")) {
							// 提示框
							successfulShow("评论成功");
							iv_write.setVisibility(View.VISIBLE);
							et_write_comments.setText("");
							getDiscussList(bundle.getString("NewsId"));
						} else {
							// 提示框
							failureShow("评论失败");
							iv_write.setVisibility(View.VISIBLE);
							et_write_comments.setText("");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
			// Reply to the list request. The loading dialog is closed on every path here except a
			// JSON parse error.
			case 55:// 获取评论列表
				if (msg != null) {
					String result = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.length() >= 0) {
							String state = jsonObject.getString("state");
							if (state.equals("1")) {
								iv_follow_null.setVisibility(View.GONE);
								levelOneList.clear();
								// Every key except "state" is read as a numeric index. For
								// example, state plus keys "0", "1" and "2" gives length 4, so the
								// loop reads three comments.
								for (int i = 0; i < jsonObject.length() - 1; i++) {
									JSONObject object = jsonObject
											.getJSONObject("" + i);
									LevelOneCommentInfo levelOneCommentInfo = new LevelOneCommentInfo();
									levelOneCommentInfo
											.setNewsWorkDiscussId(object
													.getString("NewsDiscussId"));// NewsDiscussId
									levelOneCommentInfo
											.setNewsBindMemberId(object
													.getString("NewsBindMemberId"));// NewsBindMemberId
									levelOneCommentInfo
											.setNewsDiscussMatter(object
													.getString("NewsDiscussMatter"));
									// The news id comes from the bundle, not the reply, so every
									// row carries the id this screen was opened with.
									levelOneCommentInfo.setNewsId((bundle
											.getString("NewsId")));
									levelOneList.add(levelOneCommentInfo);
								}
								// Needed after the in-place refill. Without it, the ListView keeps
								// its old row count.
								adapter.notifyDataSetChanged();
								InformationDialog.getIncse().closeDialog(dialog, 1500);
							} else {
								// A non-"1" state shows the empty icon but does not clear
								// levelOneList, so any rows from an earlier load stay on screen.
								InformationDialog.getIncse().closeDialog(dialog, 1500);
								ToastUtils.ToastShort(
										getApplicationContext(),
										"空荡荡的，赶紧评论吧！");
								iv_follow_null.setVisibility(View.VISIBLE);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					InformationDialog.getIncse().closeDialog(dialog, 8000);
					ToastUtils.ToastShort(getApplicationContext(),
							"数据异常，请检查网络！");
				}
				break;
			}
		}
	};

	/**
	 * Inner class so row clicks and tasks can use FollowUpActivity.this. Reads the list passed in,
	 * which is the activity's levelOneList.
	 */
	public class FollowUpAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<LevelOneCommentInfo> levelOneList;

		public FollowUpAdapter(Context context,
				ArrayList<LevelOneCommentInfo> levelOneList) {
			mContext = context;
			this.levelOneList = levelOneList;
		}

		@Override
		public int getCount() {
			return levelOneList.size();
		}

		@Override
		public Object getItem(int position) {
			return levelOneList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change whenever the list is refilled.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder;
			// A new row is inflated only when nothing is recycled. Its views are cached in a
			// ViewHolder stored as the row's tag and reused on later calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.follow_up_item, null);
				viewHolder = new ViewHolder();
				viewHolder.head = (NetworkImageView) convertView
						.findViewById(R.id.iv_follow_up_item_head);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.tv_follow_up_item_name);
				viewHolder.post = (TextView) convertView
						.findViewById(R.id.tv_follow_up_item_post);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.tv_follow_up_item_time);
				viewHolder.tv_follow_up_item_content = (TextView) convertView
						.findViewById(R.id.tv_follow_up_item_content);
				viewHolder.layout_follow_comment = (LinearLayout) convertView
						.findViewById(R.id.layout_follow_comment);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A recycled row may still hold the nested replies of the comment it showed before, so
			// the container is emptied before the tasks below fill it again.
			viewHolder.layout_follow_comment.removeAllViews();
				// The listener captures this position and opens the author's profile through
				// ToFriendDataActivityUtils using the member id.
				viewHolder.head.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ToFriendDataActivityUtils
								.getInstance()
								.getToFriendDataActivity(
										levelOneList.get(position)
												.getNewsBindMemberId(),
										FollowUpActivity.this);

					}
				});

				// Started on every getView call. It receives the author's member id in plain and
				// encrypted form, the row's name, post, head and content views, the comment and
				// news ids, and the replies container.
				new FllowUpTask(FollowUpActivity.this, EncryotDecryptUtils
						.getEncrypt("YOUR_ENCRYPT_KEY", levelOneList.get(
								position).getNewsBindMemberId()), viewHolder.name, viewHolder.post,
						viewHolder.head, viewHolder.tv_follow_up_item_content,
						levelOneList.get(position).getNewsId(), levelOneList
								.get(position).getNewsBindMemberId(),levelOneList
								.get(position).getNewsWorkDiscussId(), viewHolder.layout_follow_comment)
						.execute("http://api.catering-app.example/User/UserSet/GetUserData");

				// Given the same replies container and ids. It runs alongside the task above, each
				// started for this row.
				new WorkDiscussTask(FollowUpActivity.this, viewHolder.name,
						viewHolder.layout_follow_comment, levelOneList.get(
								position).getNewsWorkDiscussId(),
								levelOneList.get(position).getNewsBindMemberId(), levelOneList.get(
										position).getNewsId())
						.execute("http://api.catering-app.example/News/GetWorkDiscuss");

			// The comment text is set at once from the list, while the other row fields wait on
			// the tasks.
			viewHolder.tv_follow_up_item_content.setText(levelOneList.get(
					position).getNewsDiscussMatter());
			return convertView;
		}

		class ViewHolder {
			NetworkImageView head;
			TextView name;
			TextView post;
			TextView time;
			TextView tv_follow_up_item_content;
			LinearLayout layout_follow_comment;
		}
	}

	/**
	 * Only the back layout is registered with this listener, so that is the only case handled.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_follow_up_back:// 返回
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from ExitApplication after the platform teardown has run.
		ExitApplication.getInstance().removeActivity(this);
	}
}
