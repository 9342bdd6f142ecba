/*
 * Shows the first-level comments on the news item named by the "NewsId" extra and lets the user
 * post a new one. onCreate shows a loading dialog and loads the stored user, then initView
 * requests the comment list and wires up the views. SpeciaColumnRequest replies arrive on the
 * shared handler, which parses the JSON into levelOneList and refreshes FollowUpAdapter. The
 * adapter holds the same list object, so the handler refills it in place. Each bound row starts
 * two background tasks that fill in the author's details and the nested replies for that comment.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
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

/**
 * 转发的原文评论
 */
public class ShareFollowUpActivity extends Activity implements OnClickListener {

	private static final String TAG = "FollowUpActivity";
	private LinearLayout layout_follow_up_back; // 返回键
	private EditText et_write_comments;            //评论文本框
	private ImageView iv_write;
	private ImageView iv_follow_null;
	private Button btn_follow_fasong;
	private ListView list;             //列表控件
	private FollowUpAdapter adapter;   //自定义adapter
	/**
	 * Kept so the handler can read "NewsId" again when it refreshes the list or tags each parsed
	 * comment.
	 */
	private Bundle bundle;
	private UserInfo user;
	private Dialog dialog;
	private Toast successfulToast;     //自定义成功提示框
	private Toast failureToast;        //自定义失败提示框
	/**
	 * The adapter receives this same list object, so the handler must clear and refill it rather
	 * than assign a new list.
	 */
	private ArrayList<LevelOneCommentInfo> levelOneList; // 一级评论对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The loading dialog is closed only by the comment-list branch of the handler, 1500 ms
		// after a reply that parsed.
		dialog = InformationDialog.getIncse().createLoadingDialog(ShareFollowUpActivity.this, "加载中...");
		dialog.show();
		setContentView(R.layout.follow_up);
		// Registered here and removed in onDestroy, so ExitApplication holds this activity only
		// while it is alive.
		ExitApplication.getInstance().addActivity(this);
		bundle = getIntent().getExtras();
		user = new UserInfo();
		// Loads the stored user, whose temporary id is sent as the author of any new comment.
		user.readData(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Declared final because the send button's anonymous listener captures it.
		final String newsId = bundle.getString("NewsId");
		levelOneList = new ArrayList<LevelOneCommentInfo>();
		// The request is sent before the adapter is created, which works because its reply comes
		// back later as a message on the handler.
		getDiscussList(newsId);
		layout_follow_up_back = (LinearLayout) findViewById(R.id.layout_follow_up_back);
		layout_follow_up_back.setOnClickListener(this);
		et_write_comments = (EditText) findViewById(R.id.et_write_comments);
		iv_write = (ImageView) findViewById(R.id.iv_write);
		et_write_comments.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Hides the pencil icon and clears the hint. Returning false lets the EditText
				// still handle the touch for focus and cursor placement.
				iv_write.setVisibility(View.GONE);
				et_write_comments.setHint("");
				et_write_comments.setTextSize(16);
				return false;
			}
		});
		btn_follow_fasong = (Button) findViewById(R.id.btn_follow_fasong);
		btn_follow_fasong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("newsId", newsId);
				et_write_comments.setTextSize(16);
				// Posts the current text. The field is cleared only when the handler receives the
				// reply.
				getNewsDiscuss(newsId);
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
			}
		});
		iv_follow_null = (ImageView) findViewById(R.id.iv_follow_null);
		list = (ListView) findViewById(R.id.listView_follow_up);
		// The adapter wraps the same levelOneList the handler fills.
		adapter = new FollowUpAdapter(this, levelOneList);
		list.setAdapter(adapter);
	}
	
	/**
	 *  获取评论参与列表
	 */
	private void getDiscussList(String newsId) {
		// Each call makes a new request bound to the handler, and its reply is handled by case 55.
		SpeciaColumnRequest mRequest = new SpeciaColumnRequest(ShareFollowUpActivity.this, handler);
		mRequest.getDiscussList(newsId);
	}
	
	/**
	 *  发送评论
	 */
	private void getNewsDiscuss(String newsId) {
		SpeciaColumnRequest mRequest = new SpeciaColumnRequest(ShareFollowUpActivity.this, handler);
		// The reply to this post is handled by case 54, which refetches the list when the post
		// succeeds.
		mRequest.newsDiscuss(newsId, user.getUserIdTemp(), "0", getNewsDiscussMatter());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_follow_up_back:
			finish();
			break;
		}
	}
	
	/**
	 *  获取评论内容
	 */
	private String getNewsDiscussMatter() {
		// Returned exactly as typed, without trimming.
		String newsDiscussMatter = et_write_comments.getText().toString();
		return newsDiscussMatter;
	}
	
	// 成功提示框
	private void successfulShow(String str) {
		// An instance is built with this activity before the static makeText call creates the
		// toast that is shown.
		new SuccessfulToast(ShareFollowUpActivity.this);
		successfulToast = SuccessfulToast.makeText(str,
				Toast.LENGTH_SHORT);
		successfulToast.show();
	}
	
	// 失败提示框
	private void failureShow(String str) {
		new FailureToast(ShareFollowUpActivity.this);
		failureToast = FailureToast.makeText(str,
				Toast.LENGTH_SHORT);
		failureToast.show();
	}

	/**
	 *  自定义Adapter
	 */
	public class FollowUpAdapter extends BaseAdapter {

		private Context mContext;            	//上下文
		private ArrayList<LevelOneCommentInfo> levelOneList; 	//一级用户评论
		/**
		 *  构造函数
		 * @param context 上下文
		 * @param lists 一级评论列表
		 */
		public FollowUpAdapter(Context context, ArrayList<LevelOneCommentInfo> lists) {
			this.mContext = context;
			this.levelOneList = lists;
		}

		@Override
		public int getCount() {
			// The row count follows the shared list, so it changes once the handler refills the
			// list and calls notifyDataSetChanged.
			return levelOneList.size() ;
		}

		@Override
		public Object getItem(int position) {
			return levelOneList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position is used as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row has its nested reply views cleared, so replies from its previous
			// position do not stay while the tasks load the new ones.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.follow_up_item, null);
			} else {
				((ViewHolder) convertView.getTag()).layout_follow_comment.removeAllViews();
			}
			// A fresh holder is built on every bind, including for recycled views, and that bind
			// also starts the row's network tasks.
			viewHolder = setView(position, convertView);
			convertView.setTag(viewHolder);
			Log.e("levelOneList", levelOneList.get(position).getNewsDiscussMatter());
			viewHolder.tv_follow_up_item_content.setText(levelOneList.get(position).getNewsDiscussMatter());
			return convertView;
		}
		
	}
	
	

	/**
	 * Looks up the row's child views, sets the avatar click listener and starts both loading tasks
	 * for the comment at position. Every call makes two requests, so scrolling back to a row
	 * fetches its data again.
	 */
	private ViewHolder setView(final int position, View convertView) {

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.head = (NetworkImageView) convertView
				.findViewById(R.id.iv_follow_up_item_head);
		viewHolder.name = (TextView) convertView.findViewById(R.id.tv_follow_up_item_name);
		viewHolder.post = (TextView) convertView.findViewById(R.id.tv_follow_up_item_post);
		viewHolder.time = (TextView) convertView.findViewById(R.id.tv_follow_up_item_time);
		viewHolder.tv_follow_up_item_content  = (TextView) convertView.findViewById(R.id.tv_follow_up_item_content);
		viewHolder.layout_follow_comment = (LinearLayout) convertView.findViewById(R.id.layout_follow_comment);
		// Opens the profile of the comment's author, looked up by the member id at the captured
		// position.
		viewHolder.head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener captures the position the view is currently bound to.
				ToFriendDataActivityUtils.getInstance().getToFriendDataActivity(levelOneList
						.get(position).getNewsBindMemberId(), ShareFollowUpActivity.this);
			}
		});
		// Both tasks start each time a row view is bound to a position, so a recycled view
		// loads the data for its current position.
		new FllowUpTask(this, EncryotDecryptUtils.getEncrypt("YOUR_ENCRYPT_KEY",levelOneList
				.get(position).getNewsBindMemberId()), viewHolder.name, 
				viewHolder.post, viewHolder.head, viewHolder.tv_follow_up_item_content, 
				levelOneList.get(position).getNewsId(), levelOneList
				.get(position).getNewsBindMemberId(), 
				levelOneList.get(position).getNewsWorkDiscussId(), 
				viewHolder.layout_follow_comment).execute(
				"http://api.interface.example/User/UserSet/GetUserData");
		// Loads the replies to this comment, found by its discussion id, into
		// layout_follow_comment, the container the adapter clears on reuse.
		new WorkDiscussTask(this, viewHolder.name, viewHolder.layout_follow_comment, 
				levelOneList.get(position).getNewsWorkDiscussId(), 
				levelOneList.get(position).getNewsBindMemberId(), 
				levelOneList.get(position).getNewsId()).execute("http://api.interface.example/News/GetWorkDiscuss");
		return viewHolder;
	}

	/**
	 * Stored as the row view's tag so getView can reach the nested reply container of a recycled
	 * row.
	 */
	class ViewHolder {
		/** 头像 */
		NetworkImageView head;
		/** 姓名 */
		TextView name;
		/** 职务 */
		TextView post;
		/** 时间 */
		TextView time;
		/** 评论内容 */
		TextView tv_follow_up_item_content;
		/** 子列表 */
		LinearLayout layout_follow_comment;

	}
	
	/**
	 * 处理发送评论与评论列表的返回数据
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		// msg.what tells apart the two reply types this activity asks for: a posted comment (54)
		// and the comment list (55).
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 54: // 发送评论结果
				String newsDiscuss;
				if (msg == null) {
					return;
				} else {
					// The reply body is expected as a JSON string in msg.obj.
					newsDiscuss = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(newsDiscuss);
						String state = json.getString("state");
						// A state of "1" means the post succeeded. The field is reset in both
						// branches, but only success refetches the list.
						if (state.equals("1")) {
							successfulShow("评论成功");
							iv_write.setVisibility(View.VISIBLE);
							et_write_comments.setText("");
							getDiscussList(bundle.getString("NewsId"));
						} else {
							failureShow("评论失败");
							iv_write.setVisibility(View.VISIBLE);
							et_write_comments.setText("");
						}
					} catch (JSONException e) {
						// A reply that fails to parse is only logged. The input text stays as it
						// was.
						e.printStackTrace();
					}
				}
				break;
			case 55: // 评论列表结果
				String newsDiscussList;
				if (msg == null) {
					InformationDialog.getIncse().closeDialog(dialog, 8000);// 关闭dialog
					ToastUtils.ToastShort(getApplicationContext(), "数据异常，请检查网络！");
					return;
				}else {                                        
					newsDiscussList = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(newsDiscussList);
						if (json.length() >= 0) {
							String state = json.getString("state");
							if (state.equals("1")) {
								iv_follow_null.setVisibility(View.GONE);
								// Cleared first so a refresh replaces the list rather than
								// appending to it.
								levelOneList.clear();
								// Comments sit under keys "0", "1" and so on, next to one "state"
								// key, so length()-1 is the comment count. For example, "state"
								// plus "0", "1" and "2" gives length 4, and the loop reads i = 0
								// to 2.
								for (int i = 0; i < json.length()-1; i++) {
									JSONObject data = json.getJSONObject(i + "");
									LevelOneCommentInfo levelOneComment = new LevelOneCommentInfo();
									levelOneComment.setNewsWorkDiscussId(data
											.getString("NewsDiscussId"));
									levelOneComment.setNewsBindMemberId(data
											.getString("NewsBindMemberId"));
									levelOneComment.setNewsDiscussMatter(data.getString("NewsDiscussMatter"));
									// Every comment is tagged with this page's NewsId, which the
									// row tasks then pass on.
									levelOneComment.setNewsId(bundle.getString("NewsId"));
									levelOneList.add(levelOneComment);
								}
								InformationDialog.getIncse().closeDialog(dialog, 1500);// 关闭dialog
								// Refreshes the list only after every comment has been added.
								adapter.notifyDataSetChanged();
							} else {
								InformationDialog.getIncse().closeDialog(dialog, 1500);// 关闭dialog
								// Any state other than "1" shows the empty-state image and leaves
								// the current list unchanged.
								iv_follow_null.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};
}
