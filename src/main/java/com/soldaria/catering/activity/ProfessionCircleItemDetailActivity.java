/*
 * Shows one work-circle post in full and lets the signed-in user praise it, comment on it, reply
 * to comments, share it, report or hide its author, and delete it when they own it. onCreate takes
 * the post from the intent extra "workRing", and inintView fills every view from it. From then on
 * workRing is the shared state: the praise and comment paths change it in place and redraw from
 * it. Each user action in onClick sends a BuildingRingRequest that carries this activity's handler
 * and a request key, and the handler switches on that key when the response string arrives.
 * Comment rows come from the inner adapters, and each row's reply list is filled by an AsyncTask
 * that posts to the server off the main thread.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.information.SecondaryDiscussAdapter;
import com.soldaria.catering.adapter.MyGridAdapter;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.WorkDiscussInfo;
import com.soldaria.catering.bean.WorkPraiseInfo;
import com.soldaria.catering.bean.WorkRingInfo;
import com.soldaria.catering.head.picture.Util;
import com.soldaria.catering.net.request.BuildingRingRequest;
import com.soldaria.catering.task.AsyncImageLoader3;
import com.soldaria.catering.task.AsyncImageLoader3.ImageCallback;
import com.soldaria.catering.ui.NoScrollGridView;
import com.soldaria.catering.ui.NoScrollListView;
import com.soldaria.catering.ui.RoundImageView;
import com.soldaria.catering.utils.ImagesInformationItemUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.NetBaseUtils;
import com.soldaria.catering.utils.TimeToolUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that every view registered with setOnClickListener(this) in
 * inintView reaches onClick, which dispatches on the clicked view's id.
 */
public class ProfessionCircleItemDetailActivity extends Activity implements OnClickListener {

	private Context mContext;
	private RoundImageView iv_head;
	private TextView tv_name, tv_position, tv_tag, tv_content, tv_praise_num, tv_discuss_num, tv_time;
	private RelativeLayout add, submit, rl_praise, rl_delete, rl_share, back;
	private ImageView iv_praise, iv_information, iv_praise_first, iv_praise_second, iv_praise_third, iv_praise_fourth, iv_praise_fifth;
	private NoScrollListView lv_first_discuss;
	private NoScrollGridView gridView;
	private LinearLayout ll_discussContent, ll_informatoin, ll_praiseNames;
	private TextView tv_information, tv_praise_more;
	/**
	 * Built in inintView over the empty firstDiscusses list; the list rows actually shown come
	 * from DiscussListAdapter.
	 */
	private FirstDiscussAdapter firstAdapter;;
	private EditText write_comment;
	private ArrayList<WorkDiscussInfo> firstDiscusses;
	private String TAG = "BuildingRingItemActivity";
	/**
	 * Current user's profile, loaded with readData(mContext) in onCreate. The comment branch of
	 * the handler and the shield menu item read it as it is, while the praise branches load a
	 * fresh copy before use.
	 */
	private UserInfo user;

	/**
	 * Request keys handed to BuildingRingRequest and matched against msg.what in handler, so each
	 * value must stay distinct from the others.
	 */
	private final static int DEL_WORK_PRAISE_KEY = 3;// 取消点赞
	private final static int WORK_PRAISE_KEY = 2;// 给该条信息添加赞
	private final static int WROK_DISCUSS_KEY = 4;// 评论
	private final static int SECONDARY_WORK_DISCUSS_KEY = 5;// 二级评论
	private final static int SHILED_KEY = 6;// 屏蔽
	private final static int DEL_WORK_KEY = 7;//  删除自己的信息
	/**
	 * grade picks what submit sends: 1 means a top-level comment, and any other value means a
	 * reply to comment dicussId by member WorkMemberId. These three are static, so every instance
	 * of this activity shares them and they outlive it; onClick clears the two ids after each
	 * send.
	 */
	private static int grade = 1;
	private static  String dicussId = "";
	private static String WorkMemberId = "";
	
	/**
	 * Replaced in onCreate by the intent extra. Callers must put a WorkRingInfo under "workRing",
	 * because inintView dereferences it throughout without a null check.
	 */
	private WorkRingInfo workRing = new WorkRingInfo();

	/**
	 * Bound to the looper of the thread that constructs the activity, which Android does on the
	 * main thread, so handleMessage runs there and may touch views. Every case expects msg.obj to
	 * be the raw response string.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Praise response: the server's "result" text is toasted whatever the state, and only
			// state "1" changes local data. A JSON error is printed and leaves the screen
			// unchanged.
			case WORK_PRAISE_KEY:
				if (msg.obj != null) {
					LogUtils.i(TAG, "点赞" + msg.obj);
					try {
						String obj = (String) msg.obj;
						JSONObject json = new JSONObject(obj);
						String state = json.getString("state");
						String result = json.getString("result");
						ToastUtils.ToastShort(mContext, result);
						if (state.equals("1")) {
							// Builds a praise entry from a freshly loaded user and appends it to
							// workRing. isPlayPraise then turns the icon red and adds the avatar
							// without fetching the post again.
							WorkPraiseInfo praiseInfo = new WorkPraiseInfo();
							user = new UserInfo();
							user.readData(mContext);
							praiseInfo.setMemberId(user.getUserId());
							praiseInfo.setMemberImg(user.getUserImg());
							praiseInfo.setMemberName(user.getUserName());
							workRing.getWorkPraise().add(praiseInfo);
							isPlayPraise();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// The unpraise response is plain text compared with "true", not JSON, so any other
			// body, including a JSON one, is ignored.
			case DEL_WORK_PRAISE_KEY:
				if (msg.obj != null) {
					LogUtils.i(TAG, "取消点赞" + msg.obj);
					if (((String) msg.obj).equals("true")) {
						ToastUtils.ToastShort(mContext, "取消点赞成功");
						user = new UserInfo();
						user.readData(mContext);
						// Drops praise entries whose member id equals the current user's id, and
						// isPlayPraise then redraws from the shorter list.
						for (int i = 0; i < workRing.getWorkPraise().size(); i++) {
							if (workRing.getWorkPraise().get(i).getMemberId().equals(user.getUserId())) {
								workRing.getWorkPraise().remove(workRing.getWorkPraise().get(i));
							}
						}
						isPlayPraise();
					}
				}
				break;
			// Comment response. The comment text is read from write_comment here, when the
			// response arrives, not when it was sent, so the field has to keep the sent text until
			// then. It is cleared only after being copied.
			case WROK_DISCUSS_KEY:
				if (msg.obj != null) {
					LogUtils.i(TAG, "评论" + msg.obj);
					try {
						String obj = (String) msg.obj;
						JSONObject json = new JSONObject(obj);
						String state = json.getString("state");
						String result = json.getString("result");
						ToastUtils.ToastShort(mContext, result);
						if (state.equals("1")) {
							WorkDiscussInfo work = new WorkDiscussInfo();
							// Uses the user field loaded in onCreate, so a change of account while
							// this screen is open is not picked up.
							work.setMemberImg(user.getUserImg());
							work.setWorkBindMemberId(user.getUserId());
							work.setMemberName(user.getUserName());
							work.setWorkDiscussMatter(write_comment.getText().toString());
							// After appending, a new DiscussListAdapter is set over the whole
							// list. Every row is rebuilt, and each row starts its own reply fetch
							// again.
							workRing.getWorkDiscuss().add(work);
							write_comment.setText("");
							if (workRing != null && workRing.getWorkDiscuss().size() > 0) {
								ll_discussContent.setVisibility(View.VISIBLE);
								lv_first_discuss.setVisibility(View.VISIBLE);
								lv_first_discuss.setAdapter(new DiscussListAdapter(workRing.getWorkDiscuss(), workRing.getWorkId()));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Reply response: success only clears the input. workRing is not updated, so a new
			// reply shows up only when that row's reply list is fetched again.
			case SECONDARY_WORK_DISCUSS_KEY:
				if (msg.obj != null) {
					LogUtils.i(TAG, "二级评论" + msg.obj);
					try {
						String obj = (String) msg.obj;
						JSONObject json = new JSONObject(obj);
						String state = json.getString("state");
						String result = json.getString("result");
						ToastUtils.ToastShort(mContext, result);
						if (state.equals("1")) {
							write_comment.setText("");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Hiding the author: on state "1" the screen closes, after the server's message is
			// toasted.
			case SHILED_KEY:
				if (msg.obj != null) {
					try {
						String obj = (String) msg.obj;
						JSONObject json = new JSONObject(obj);
						String state = json.getString("state");
						String result = json.getString("result");
						ToastUtils.ToastShort(mContext, result);
						if (state.equals("1")) {
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// After a successful delete the post no longer exists, so the screen closes.
			case DEL_WORK_KEY:
				if (msg.obj != null) {
					try {
						String obj = (String) msg.obj;
						JSONObject json = new JSONObject(obj);
						String state = json.getString("state");
						if (state.equals("1")) {
							finish();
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

	/**
	 * user and workRing must both be loaded before inintView, because it reads both while filling
	 * the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profession_circle_item_detail);
		mContext = this;
		user = new UserInfo();
		user.readData(mContext);
		workRing = (WorkRingInfo) getIntent().getSerializableExtra("workRing");
		inintView();
	}

	/**
	 * Finds every view, wires the click listeners and fills the screen from workRing. The
	 * praise-view lookups must precede inintPraiseView, and the post must already be loaded.
	 */
	private void inintView() {
		back = (RelativeLayout) findViewById(R.id.relativeLayout_profession_circle_item_detail_back);
		back.setOnClickListener(this);
		add = (RelativeLayout) findViewById(R.id.relativeLayout_profession_circle_item_detail_edit);
		add.setOnClickListener(this);
		iv_head = (RoundImageView) findViewById(R.id.iv_profession_circle_item_detail_head);
		tv_name = (TextView) findViewById(R.id.tv_profession_circle_item_detail_name);
		tv_position = (TextView) findViewById(R.id.tv_profession_circle_item_detail_post);
		tv_tag = (TextView) findViewById(R.id.tv_profession_circle_item_detail_label);
		tv_content = (TextView) findViewById(R.id.tv_profession_circle_item_detail_content);
		tv_praise_num = (TextView) findViewById(R.id.tv_profession_praise);
		tv_discuss_num = (TextView) findViewById(R.id.tv_profession_comment);
		tv_time = (TextView) findViewById(R.id.tv_profession_circle_item_detail_time);
		rl_praise = (RelativeLayout) findViewById(R.id.include_profession_circle_item_detail_praise);
		rl_praise.setOnClickListener(this);
		iv_praise = (ImageView) findViewById(R.id.iv_profession_praise);
		rl_delete = (RelativeLayout) findViewById(R.id.include_profession_circle_item_detail_delete);
		rl_delete.setOnClickListener(this);
		rl_share = (RelativeLayout) findViewById(R.id.include_profession_circle_item_detail_share);
		rl_share.setOnClickListener(this);
		ll_informatoin = (LinearLayout) findViewById(R.id.linearLayout_profession_circle_item_detail_information);
		ll_informatoin.setOnClickListener(this);
		iv_information = (ImageView) findViewById(R.id.iv_profession_circle_item_detail_information);
		tv_information = (TextView) findViewById(R.id.tv_profession_circle_item_detail_information);
		ll_praiseNames = (LinearLayout) findViewById(R.id.linearLayout_profession_circle_item_detail_praise);
		iv_praise_first = (ImageView) findViewById(R.id.iv_profession_circle_item_detail_praise_first);
		iv_praise_second = (ImageView) findViewById(R.id.iv_profession_circle_item_detail_praise_second);
		iv_praise_third = (ImageView) findViewById(R.id.iv_profession_circle_item_detail_praise_third);
		iv_praise_fourth = (ImageView) findViewById(R.id.iv_profession_circle_item_detail_praise_fourth);
		iv_praise_fifth = (ImageView) findViewById(R.id.iv_profession_circle_item_detail_praise_fifth);

		tv_praise_more = (TextView) findViewById(R.id.tv_profession_circle_item_detail_praise);
		// inintPraiseView touches only the five avatar views and tv_praise_more, all found just
		// above, so it has to stay after those lookups.
		inintPraiseView();

		ll_discussContent = (LinearLayout) findViewById(R.id.linearLayout_profession_circle_item_detail_discuss_comment);
		gridView = (NoScrollGridView) findViewById(R.id.gridView_profession_circle_item_detail);
		write_comment = (EditText) findViewById(R.id.et_profession_circle_item_detail_write_comments);
		submit = (RelativeLayout) findViewById(R.id.relativeLayout_profession_circle_item_detail_release_submit);
		submit.setOnClickListener(this);

		tv_name.setText(workRing.getMemberName());
		tv_position.setText(workRing.getMemberPostition());
		tv_content.setText(workRing.getWorkMatter());
		// Avatar paths from the server are relative and are joined to the fixed server base; the
		// same pattern is used for every image below.
		loadImage4("http://api.interface.ringapp.example/" + workRing.getMemberImg(), iv_head);
		
		firstDiscusses = new ArrayList<WorkDiscussInfo>();
		lv_first_discuss = (NoScrollListView) findViewById(R.id.lv_profession_circle_item_detail_discuss_comment);
		firstAdapter = new FirstDiscussAdapter(mContext, firstDiscusses);
		// Joins the general tags, then the skill tags, with commas. For example, tags "A","B" and
		// skill tag "C" give "A,B,C"; with no tags at all the text stays empty.
		String tag = "";
		for (int i = 0; i < workRing.getTag().size(); i++) {
			if (tag.equals("")) {
				tag = workRing.getTag().get(i).getTagName();
			} else {
				tag = tag + "," + workRing.getTag().get(i).getTagName();
			}
		}
		for (int i = 0; i < workRing.getSkillTAg().size(); i++) {
			if (tag.equals("")) {
				tag = workRing.getSkillTAg().get(i).getTagName();
			} else {
				tag = tag + "," + workRing.getSkillTAg().get(i).getTagName();
			}
		}
		tv_tag.setText(tag);

		// The count is compared as the string "0". Any other string, even one that is not a
		// number, is shown as it is.
		if (workRing.getWorkDiscussNum().equals("0")) {
			tv_discuss_num.setVisibility(View.INVISIBLE);
		} else {
			tv_discuss_num.setVisibility(View.VISIBLE);
			tv_discuss_num.setText(workRing.getWorkDiscussNum());
		}

		// NewId "0" marks a plain post, which shows its own text. Any other value shows the
		// shared-news card with its title and first image, and replaces the body with a fixed
		// label.
		if (workRing.getNewId().equals("0")) {
			ll_informatoin.setVisibility(View.GONE);
			tv_content.setText(workRing.getWorkMatter());
		} else {
			ll_informatoin.setVisibility(View.VISIBLE);
			tv_content.setText("分享资讯");
			tv_information.setText(workRing.getNews().getNewsTitle());
			// Falls back to the launcher icon both when the news has no image list and when the
			// list is empty.
			if (workRing.getNews().getNewsImg() != null) {
				if (workRing.getNews().getNewsImg().size() > 0) {
					loadImage4("http://api.interface.ringapp.example/"
							+ String.valueOf(workRing.getNews().getNewsImg().get(0)), iv_information);
				} else {
					iv_information.setImageResource(R.drawable.ic_launcher);
				}

			} else {
				iv_information.setImageResource(R.drawable.ic_launcher);
			}
		}

		// Replaces the setOnClickListener(this) made earlier on this view, so a tap opens the news
		// screen with NewId directly rather than going through onClick.
		ll_informatoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ProfessionCircleInformationActivity.class);
				intent.putExtra("NewId",workRing.getNewId());
				startActivity(intent);
			}
		});

		if (workRing != null) {
			// The image grid is shown only when the post has images. A tap passes the full image
			// list and the tapped position to the viewer.
			if (workRing.getWorkImgs().size() > 0) {
				gridView.setVisibility(View.VISIBLE);
				gridView.setAdapter(new MyGridAdapter(workRing.getWorkImgs(), mContext));
				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent();
						intent.setClass(mContext, ProfessionCircleImagesActivity.class);
						intent.putStringArrayListExtra("Imgs", workRing.getWorkImgs());
						intent.putExtra("position", position);
						mContext.startActivity(intent);
					}
				});
			}
		}
		// Add time is in seconds and is multiplied by 1000 for milliseconds; for example,
		// "1500000000" becomes 1500000000000. A null or non-numeric value throws
		// NumberFormatException. The result is set as a hint, which is visible only while the view
		// has no text.
		Long time = Long.parseLong(workRing.getWorkAddtime());
		String t = TimeToolUtils.fromateTimeShowByRule(time * 1000);
		tv_time.setHint(t);
		
		// This local user shadows the field. The delete button is shown only when the post's owner
		// id equals the current user's id.
		UserInfo user = new UserInfo();
		user.readData(mContext);
		if(workRing.getWorkBindMemberId().equals(user.getUserId())){
			rl_delete.setVisibility(View.VISIBLE);
		}else{
			rl_delete.setVisibility(View.GONE);
		}

		isPlayPraise();

		// Comments are attached only when the post already has some; otherwise the two containers
		// keep the visibility the layout gives them.
		if (workRing != null&&workRing.getWorkDiscuss().size()>0) {
				ll_discussContent.setVisibility(View.VISIBLE);
				lv_first_discuss.setVisibility(View.VISIBLE);
				lv_first_discuss.setAdapter(new DiscussListAdapter(workRing.getWorkDiscuss(), workRing.getWorkId()));
		}
		lv_first_discuss.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	/**
	 * Redraws the whole praise area from workRing.getWorkPraise(); it runs at setup and after each
	 * praise change. Avatars are hidden first so that a shorter list leaves no stale ones. With 7
	 * praises, for example, the count reads 7, five avatars show, and the "more" text names 7
	 * people.
	 */
	private void isPlayPraise() {
		inintPraiseView();
		if (workRing.getWorkPraise() != null) {
			if (isPraise()) {
				iv_praise.setImageResource(R.drawable.icon_praise_red);
			} else {
				iv_praise.setImageResource(R.drawable.icon_praise_blue);
			}

			if (workRing.getWorkPraise().size() > 0) {
				ll_praiseNames.setVisibility(View.VISIBLE);
				tv_praise_num.setVisibility(View.VISIBLE);
				tv_praise_num.setText("" + workRing.getWorkPraise().size());
				iv_praise_first.setVisibility(View.VISIBLE);
				loadImage4("http://api.interface.ringapp.example/" + workRing.getWorkPraise().get(0).getMemberImg(), iv_praise_first);
				if (workRing.getWorkPraise().size() > 1) {
					iv_praise_second.setVisibility(View.VISIBLE);
					loadImage4("http://api.interface.ringapp.example/" + workRing.getWorkPraise().get(1).getMemberImg(),
							iv_praise_second);
				}
				if (workRing.getWorkPraise().size() > 2) {
					iv_praise_third.setVisibility(View.VISIBLE);
					loadImage4("http://api.interface.ringapp.example/" + workRing.getWorkPraise().get(2).getMemberImg(),
							iv_praise_third);
				}
				if (workRing.getWorkPraise().size() > 3) {
					iv_praise_fourth.setVisibility(View.VISIBLE);
					loadImage4("http://api.interface.ringapp.example/" + workRing.getWorkPraise().get(3).getMemberImg(),
							iv_praise_fourth);
				}
				if (workRing.getWorkPraise().size() > 4) {
					iv_praise_fifth.setVisibility(View.VISIBLE);
					loadImage4("http://api.interface.ringapp.example/" + workRing.getWorkPraise().get(4).getMemberImg(),
							iv_praise_fifth);
				}
				if (workRing.getWorkPraise().size() > 5) {
					tv_praise_more.setVisibility(View.VISIBLE);
					tv_praise_more.setText("等" + workRing.getWorkPraise().size() + "人赞过！");
				}
			} else {
				tv_praise_num.setVisibility(View.INVISIBLE);
				ll_praiseNames.setVisibility(View.GONE);
			}
		} else {
			tv_praise_num.setVisibility(View.INVISIBLE);
			ll_praiseNames.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the five avatar slots and the "more" text so that isPlayPraise can re-show only as
	 * many as the current list needs.
	 */
	private void inintPraiseView() {
		iv_praise_first.setVisibility(View.GONE);
		iv_praise_second.setVisibility(View.GONE);
		iv_praise_third.setVisibility(View.GONE);
		iv_praise_fourth.setVisibility(View.GONE);
		iv_praise_fifth.setVisibility(View.GONE);
		tv_praise_more.setVisibility(View.GONE);
	}

	/**
	 * Reloads the user on each call and scans the praise list for that user's id. It expects
	 * getWorkPraise() to be non-null; the praise click path calls it without the null check that
	 * isPlayPraise makes.
	 */
	private boolean isPraise() {
		UserInfo user = new UserInfo();
		user.readData(mContext);
		for (int i = 0; i < workRing.getWorkPraise().size(); i++) {
			if (workRing.getWorkPraise().get(i).getMemberId().equals(user.getUserId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Makes a new AsyncImageLoader3 on each call. A drawable the loader returns at once is drawn
	 * immediately, and otherwise the callback draws it later. Both paths cast to BitmapDrawable
	 * and round the bitmap before setting it on img.
	 */
	public void loadImage4(final String url, final ImageView img) {
		AsyncImageLoader3 asyncImageLoader3 = new AsyncImageLoader3();
		Drawable cacheImage = asyncImageLoader3.loadDrawable(url, new ImageCallback() {
			// 回调抓取到的图片
			@Override
			public void imageLoaded(Drawable imageDrawable) {
				BitmapDrawable bd = (BitmapDrawable) imageDrawable;
				Bitmap bm = bd.getBitmap();
				//设置图片圆角
				img.setImageBitmap(Util.toRoundBitmap(bm));
			}
		});
		// Synchronous path for a drawable the loader returns straight away; when it returns null,
		// only the callback can set the image.
		if (cacheImage != null) {
			BitmapDrawable bd = (BitmapDrawable) cacheImage;
			Bitmap bm = bd.getBitmap();
			//设置图片圆角
			img.setImageBitmap(Util.toRoundBitmap(bm));
		}
	}

	/**
	 * Dispatches on the id of the tapped view; ids with no matching case are ignored.
	 */
	@Override
	public void onClick(View view_) {
		switch (view_.getId()) {
		case R.id.relativeLayout_profession_circle_item_detail_back:
			finish();
			break;
		// The edit button opens a popup menu with two items: report opens ReportActivity with the
		// work id, and shield asks the server to hide the post's author.
		case R.id.relativeLayout_profession_circle_item_detail_edit:
			PopupMenu popup = new PopupMenu(mContext, view_);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.profession_item_menu, popup.getMenu());
			
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case R.id.profession_item_report:
						Intent intent = new Intent(mContext, ReportActivity.class);
						intent.putExtra("workId", workRing.getWorkId());
						startActivity(intent);
						break;
						
					case R.id.profession_item_shield:
						// Hiding one's own posts is refused locally with a toast, and no request
						// is sent.
						if(workRing.getWorkBindMemberId().equals(user.getUserId())){
						    ToastUtils.ToastShort(mContext, "屏蔽你自己啊！！");
						}else{
							BuildingRingRequest request = new BuildingRingRequest(mContext, handler);
							request.WorkShield(workRing.getWorkBindMemberId(), SHILED_KEY);
						}
						break;
					}
					return true;
				}
			});
			popup.show(); 
			break;

		case R.id.iv_profession_circle_item_detail_head:
			Intent i = new Intent(mContext, FriendDataActivity.class);
			MemberInfo member = new MemberInfo();
			member.setMemberId(workRing.getWorkBindMemberId());
			member.setMemberImg(workRing.getMemberImg());
			member.setMemberName(workRing.getMemberName());
			member.setMemberPosition(workRing.getMemberPostition());
			i.putExtra("member", member);
			startActivity(i);
			break;
		// The share page link is built from the work id. The dialog's image is the post's first
		// image, or the news image for shared news, with a fixed image as the fallback; the app
		// icon is passed as the bitmap.
		case R.id.include_profession_circle_item_detail_share:// 分享
			String url = "http://api.interface.ringapp.example/m.php/ntes/special/Matter/WorkMatter/?ids=" + workRing.getWorkId();// H5资讯的网页
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_soldaria);// 资讯显示的图片
			// Same split as in inintView: NewId "0" shares the post text, and any other value
			// shares the news title.
			if (workRing.getNewId().equals("0")) {
				String imgUrl = "";
				if (workRing.getWorkImgs().size() > 0) {
					imgUrl = "http://api.interface.ringapp.example/" + workRing.getWorkImgs().get(0);// 分享图标，加资讯显示的图标；
				} else {
					imgUrl = "http://api.interface.ringapp.example/uploads/WorkImg/" + "b82a9f3c3108058b7cf2ebcb379ec5bd.jpg";
				}
				new ImagesInformationItemUtils(this).getDialogWork(workRing.getWorkMatter(), workRing.getMemberName(),
						url, workRing.getWorkMatter(), bitmap, imgUrl);
			} else {
				String imgUrl = "";
				// Like inintView, a null news image list falls back to the fixed image.
				if (workRing.getNews().getNewsImg() != null && workRing.getNews().getNewsImg().size() > 0) {
					imgUrl = "http://api.interface.ringapp.example/" + String.valueOf(workRing.getNews().getNewsImg().get(0));// 分享图标，加资讯显示的图标；
				} else {
					imgUrl = "http://api.interface.ringapp.example/uploads/WorkImg/" + "b82a9f3c3108058b7cf2ebcb379ec5bd.jpg";
				}
				new ImagesInformationItemUtils(this).getDialogWork(workRing.getNews().getNewsTitle(),
						workRing.getMemberName(), url, workRing.getNews().getNewsTitle(), bitmap, imgUrl);
			}
			break;
		// Toggles the praise: if the current user is already in the praise list, the praise is
		// removed, otherwise one is added. The local list changes only when the handler sees
		// success.
		case R.id.include_profession_circle_item_detail_praise:// 点赞
			if (isPraise()) {
				delWorkPraise(workRing.getWorkId());
			} else {
				workPraise(workRing.getWorkId());
			}
			break;
		case R.id.include_profession_circle_item_detail_delete://删除自己的信息
			delWork(workRing.getWorkId());
			break;
		// An empty comment sends nothing and shows a toast with an empty message. Otherwise grade
		// decides between a top-level comment and a reply.
		case R.id.relativeLayout_profession_circle_item_detail_release_submit:
			String comment = write_comment.getText().toString();
			if (TextUtils.isEmpty(comment)) {
				ToastUtils.ToastShort(mContext,"");
			} else {
				if (grade == 1) {
					workDiscuss(workRing.getWorkId(), comment);
				} else {
					workSecondaryDiscuss(workRing.getWorkId(), WorkMemberId, comment, dicussId);
				}
				// The reply target ids are cleared right after sending and before the response
				// arrives, so the next send goes to the same place only if they are set again.
				WorkMemberId = "";
				dicussId = "";
			}
			break;
		case R.id.linearLayout_profession_circle_item_information:
			Intent intent = new Intent(mContext,ProfessionCircleInformationActivity.class);
			intent.putExtra("NewId",workRing.getNewId());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Each helper builds a new BuildingRingRequest on handler and passes the key that the matching
	 * handler case expects.
	 */
	private void workPraise(String workBindId) {
		BuildingRingRequest request = new BuildingRingRequest(mContext, handler);
		request.WorkPraise(workBindId, WORK_PRAISE_KEY);
	}

	private void delWorkPraise(String workBindId) {
		BuildingRingRequest request = new BuildingRingRequest(mContext, handler);
		request.DelWorkPraise(workBindId, DEL_WORK_PRAISE_KEY);
	}
	private void delWork(String workBindId) {
		BuildingRingRequest request = new BuildingRingRequest(mContext, handler);
		request.DelWork(workBindId, DEL_WORK_KEY);
	}

	/**
	 * A top-level comment sends "0" as the member being replied to and an empty discuss id, where
	 * a reply passes the real member and comment ids.
	 */
	private void workDiscuss(String workBindId, String workDiscussMatter) {
		BuildingRingRequest request = new BuildingRingRequest(mContext, handler);
		request.WorkDiscuss(workBindId, "0", workDiscussMatter, "", WROK_DISCUSS_KEY);
	}

	private void workSecondaryDiscuss(String workBindId, String workBindUnMember, String workDiscussMatter,
			String workDiscussId) {
		BuildingRingRequest request = new BuildingRingRequest(mContext, handler);
		request.WorkDiscuss(workBindId, workBindUnMember, workDiscussMatter, workDiscussId, SECONDARY_WORK_DISCUSS_KEY);
	}

	private void getWorkDiscussList(WorkRingInfo data) {

	}

	/**
	 * Adapter for the top-level comment list under the post. Each row shows the commenter and
	 * text, plus a nested reply list filled by its own SecondaryDiscussTask.
	 */
	class DiscussListAdapter extends BaseAdapter {
		private ArrayList<WorkDiscussInfo> workDiscusses;
		private LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		private String workId;

		public DiscussListAdapter(ArrayList<WorkDiscussInfo> workDiscusses, String workId) {
			super();
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			this.workDiscusses = workDiscusses == null ? new ArrayList<WorkDiscussInfo>() : workDiscusses;
			this.workId = workId;
		}

		@Override
		public int getCount() {
			return workDiscusses.size();
		}

		@Override
		public WorkDiscussInfo getItem(int position) {
			return workDiscusses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			WorkDiscussInfo workDiscuss = workDiscusses.get(i);
			ViewHolder viewHolder = new ViewHolder();
			View view_ = mLayoutInflater.inflate(R.layout.profession_circle_discuss_item, parent, false);
			viewHolder.name = (TextView) view_.findViewById(R.id.tv_building_ring_discuss_item_name);
			viewHolder.content = (TextView) view_.findViewById(R.id.tv_building_ring_discuss_item_content);
			viewHolder.listView = (NoScrollListView) view_.findViewById(R.id.listView_building_ring_discuss_item_secondary);
			// The reply adapter gets the same WorkDiscussInfo object that the task later fills
			// with replies, and onPostExecute then notifies that adapter.
			SecondaryDiscussAdapter secondAdapter = new SecondaryDiscussAdapter(mContext, workDiscuss);
			viewHolder.listView.setAdapter(secondAdapter);
			view_.setTag(viewHolder);
			viewHolder.name.setText(workDiscuss.getMemberName() + ":");
			viewHolder.content.setText(workDiscuss.getWorkDiscussMatter());
			SecondaryDiscussTask secondaryDiscuss = new SecondaryDiscussTask(secondAdapter, viewHolder.listView,workDiscuss);
			secondaryDiscuss.execute(workId, workDiscuss.getMemberName());
			return view_;
		}

		private class ViewHolder {
			TextView name;
			TextView content;
			NoScrollListView listView;
		}

		/**
		 * Fetches the replies to one comment in the background and stores them on that comment
		 * object.
		 */
		class SecondaryDiscussTask extends AsyncTask<String, Integer, WorkDiscussInfo> {
			private WorkDiscussInfo workDiscuss;
			private NoScrollListView listView;
			private SecondaryDiscussAdapter secondAdapter;
			
			public SecondaryDiscussTask(SecondaryDiscussAdapter secondAdapter,NoScrollListView listView, WorkDiscussInfo workDiscuss) {
				this.listView = listView;
				this.workDiscuss = workDiscuss;
				this.secondAdapter = secondAdapter;
			}

			@Override
			protected WorkDiscussInfo doInBackground(String... param) {
				String workId = param[0];
				String toMemberName = param[1];
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("WorkId", workId));
				// DiscussId carries the comment author's member id, and WorkDiscussId carries the
				// comment's own id.
				params.add(new BasicNameValuePair("DiscussId", workDiscuss.getWorkBindMemberId()));
				params.add(new BasicNameValuePair("WorkDiscussId", workDiscuss.getWorkDiscussId()));
				String result = NetBaseUtils.getResponseForPost("http://api.interface.ringapp.example/User/UserSet/GetWorkDiscuss", params,mContext);
				try {
					JSONObject json = new JSONObject(result);
					if (json.getString("state").equals("1")) {
						ArrayList<WorkDiscussInfo> workDiscusses = new ArrayList<WorkDiscussInfo>();
						workDiscusses.clear();
						// Counts every key but one as a numbered entry. An object with "state" and
						// keys "0" and "1" has length 3, so entries 0 and 1 are read.
						for (int i = 0; i < json.length() - 1; i++) {
							JSONObject j = json.getJSONObject(i + "");
							WorkDiscussInfo discuss = new WorkDiscussInfo();
							discuss.setToMemberName(toMemberName);
							discuss.setMemberName(j.getString("MemberName"));
							discuss.setWorkDiscussId(j.getString("WorkDiscussId"));
							discuss.setWorkBindUnMember(j.getString("WorkBindUnMember"));
							discuss.setWorkDiscussMatter(j.getString("WorkDiscussMatter"));
							discuss.setWorkBindMemberId(j.getString("WorkBindMemberId"));
							workDiscusses.add(discuss);
						}
						workDiscuss.setSonDiscuss(workDiscusses);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returns the same comment object whatever happened. On failure state, a missing
				// key or bad JSON, its replies stay as they were.
				return workDiscuss;
			}

			@Override
			protected void onPostExecute(WorkDiscussInfo result) {
				super.onPostExecute(result);
				if (secondAdapter == null) {
					secondAdapter = new SecondaryDiscussAdapter(mContext, result);
					listView.setAdapter(secondAdapter);
				}
				secondAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Loads the top-level comment list of workRing. On success it fills the given list, then
	 * updates the comment count and attaches a new FirstDiscussAdapter.
	 */
	class FirstDiscussTask extends AsyncTask<String, Integer, ArrayList<WorkDiscussInfo>> {
		private FirstDiscussAdapter firstAdapter;
		private ArrayList<WorkDiscussInfo> mDiscusses;
		private NoScrollListView listView;

		public FirstDiscussTask(FirstDiscussAdapter firstAdapter, NoScrollListView listView,
				ArrayList<WorkDiscussInfo> workDiscuss) {
			this.listView = listView;
			this.mDiscusses = workDiscuss;
			this.firstAdapter = firstAdapter;
		}

		@Override
		protected ArrayList<WorkDiscussInfo> doInBackground(String... param) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("WorkId", workRing.getWorkId()));
			String result = NetBaseUtils.getResponseForPost("http://api.interface.ringapp.example/User/UserSet/GetDiscussList", params,mContext);
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("state").equals("1")) {
					mDiscusses.clear();
					for (int i = 0; i < json.length() - 1; i++) {
						JSONObject j = json.getJSONObject(i + "");
						WorkDiscussInfo discuss = new WorkDiscussInfo();
						discuss.setWorkDiscussMatter(j.getString("WorkDiscussMatter"));
						discuss.setWorkBindMemberId(j.getString("WorkBindMemberId"));
						discuss.setMemberName(j.getString("MemberName"));
						discuss.setWorkDiscussId(j.getString("WorkDiscussId"));
						mDiscusses.add(discuss);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtils.i(TAG, "获取工作圈一级评论列表" + mDiscusses.toString());
			return mDiscusses;
		}

		@Override
		protected void onPostExecute(ArrayList<WorkDiscussInfo> result) {
			super.onPostExecute(result);
			if (result.size() > 0) {
				ll_discussContent.setVisibility(View.VISIBLE);
				tv_discuss_num.setVisibility(View.VISIBLE);
				tv_discuss_num.setText(""+result.size());
				firstAdapter = new FirstDiscussAdapter(mContext, result);
				listView.setAdapter(firstAdapter);
			} else {
				ll_discussContent.setVisibility(View.GONE);
				tv_discuss_num.setVisibility(View.INVISIBLE);
			}
			LogUtils.i(TAG, "一级评论列表" + result.toString());
		}

	}

	/**
	 * Same request and parsing as the row-level task inside DiscussListAdapter, and it also logs
	 * the raw response before parsing.
	 */
	class SecondaryDiscussTask extends AsyncTask<String, Integer, WorkDiscussInfo> {
		private WorkDiscussInfo workDiscuss;
		private NoScrollListView listView;
		private SecondaryDiscussAdapter secondAdapter;
		
		public SecondaryDiscussTask(SecondaryDiscussAdapter secondAdapter,NoScrollListView listView, WorkDiscussInfo workDiscuss) {
			this.listView = listView;
			this.workDiscuss = workDiscuss;
			this.secondAdapter = secondAdapter;
		}

		@Override
		protected WorkDiscussInfo doInBackground(String... param) {
			String workId = param[0];
			String toMemberName = param[1];
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("WorkId", workId));
			params.add(new BasicNameValuePair("DiscussId", workDiscuss.getWorkBindMemberId()));
			params.add(new BasicNameValuePair("WorkDiscussId", workDiscuss.getWorkDiscussId()));
			String result = NetBaseUtils.getResponseForPost("http://api.interface.ringapp.example/User/UserSet/GetWorkDiscuss", params,mContext);
			LogUtils.i("adfdfaasdf", "获取工作圈二级评论列表" + result);
			try {
				JSONObject json = new JSONObject(result);
				if (json.getString("state").equals("1")) {
					ArrayList<WorkDiscussInfo> workDiscusses = new ArrayList<WorkDiscussInfo>();
					workDiscusses.clear();
					for (int i = 0; i < json.length() - 1; i++) {
						JSONObject j = json.getJSONObject(i + "");
						WorkDiscussInfo discuss = new WorkDiscussInfo();
						discuss.setToMemberName(toMemberName);
						discuss.setMemberName(j.getString("MemberName"));
						discuss.setWorkDiscussId(j.getString("WorkDiscussId"));
						discuss.setWorkBindUnMember(j.getString("WorkBindUnMember"));
						discuss.setWorkDiscussMatter(j.getString("WorkDiscussMatter"));
						discuss.setWorkBindMemberId(j.getString("WorkBindMemberId"));
						workDiscusses.add(discuss);
					}
					workDiscuss.setSonDiscuss(workDiscusses);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return workDiscuss;
		}

		@Override
		protected void onPostExecute(WorkDiscussInfo result) {
			super.onPostExecute(result);
			if (secondAdapter == null) {
				secondAdapter = new SecondaryDiscussAdapter(mContext, result);
				listView.setAdapter(secondAdapter);
			}
			secondAdapter.notifyDataSetChanged();
		}

	}
	/**
	 * Adapter for the layout with head, name, position, tag and content views; a null list becomes
	 * an empty one.
	 */
	class FirstDiscussAdapter extends BaseAdapter {
		private ArrayList<WorkDiscussInfo> workDiscusses;
		private LayoutInflater mLayoutInflater;

		public FirstDiscussAdapter(Context mContext, ArrayList<WorkDiscussInfo> result) {
			mLayoutInflater = LayoutInflater.from(mContext);
			workDiscusses = result == null ? new ArrayList<WorkDiscussInfo>() : result;
			LogUtils.i(TAG, "一级评论列表srgfegewtg" + workDiscusses.toString());
		}

		@Override
		public int getCount() {
			return workDiscusses.size();
		}

		@Override
		public WorkDiscussInfo getItem(int position) {
			return workDiscusses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			final WorkDiscussInfo workDiscuss = workDiscusses.get(i);
			LogUtils.i(TAG, "获取工作圈一级评论列表" + workDiscuss.toString());
			final ViewHolder viewHolder = new ViewHolder();
			View view_ = mLayoutInflater.inflate(R.layout.profession_circle_item_discuss_item, parent, false);
			viewHolder.iv_head = (RoundImageView) view_.findViewById(R.id.iv_profession_circle_item_discuss_item_head);
			viewHolder.tv_name = (TextView) view_.findViewById(R.id.tv_profession_circle_item_discuss_item_name);
			viewHolder.tv_tag = (TextView) view_.findViewById(R.id.tv_profession_circle_item_discuss_item_label);
			viewHolder.tv_content = (TextView) view_.findViewById(R.id.tv_profession_circle_item_discuss_item_content);
			viewHolder.tv_position = (TextView) view_.findViewById(R.id.tv_profession_circle_item_discuss_item_post);
			viewHolder.lv_second_discuss = (NoScrollListView) view_.findViewById(R.id.lv_profession_circle_item_discuss_item);
			view_.setTag(viewHolder);
			viewHolder.tv_name.setText(workDiscuss.getMemberName());
			viewHolder.tv_position.setText(workDiscuss.getMemberPostition());
			viewHolder.tv_content.setText(workDiscuss.getWorkDiscussMatter());
			return view_;
		}

		private class ViewHolder {
			RoundImageView iv_head;
			TextView tv_name, tv_position, tv_tag, tv_content;
			NoScrollListView lv_second_discuss;
		}
	}
}
