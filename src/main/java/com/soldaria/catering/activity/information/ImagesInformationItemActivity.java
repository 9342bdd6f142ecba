/*
 * Shows one picture-news item: the article comes in the launching intent, its images page through
 * a ViewPager loaded with Volley, and the caption under the pager follows the current page.
 * onCreate shows a loading dialog, builds the Volley queue and image loader, and then initView
 * fills the header, checks the collect state and builds the pager, whose adapter closes the
 * dialog. Commenting, collecting and sharing go through request helpers that are given the shared
 * handler, which routes each reply by msg.what to a JSON parser that shows a success or failure
 * toast.
 */
package com.soldaria.catering.activity.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.information.IndexNewsListInfo;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.dialog.InformationDialog;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.request.SpeciaColumnRequest;
import com.soldaria.catering.task.information.ImagesCollectTask;
import com.soldaria.catering.ui.toast.FailureToast;
import com.soldaria.catering.ui.toast.SuccessfulToast;
import com.soldaria.catering.utils.ImagesInformationItemUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.soldaria.catering.utils.imgdownload.BitmapCache;
import com.soldaria.catering.utils.information.ACacheUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagesInformationItemActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Holds the launching extras at first; toFollowUpActivity later replaces it with the bundle
	 * sent to the follow-up screen.
	 */
	private Bundle bundle;
	private ViewPager viewPager;
	private ImageView iv_report;
	private ImageView iv_reprint;
	private ImageView iv_write;
	private EditText et_write_comments;
	/**
	 * Built in onCreate over queue with a BitmapCache, before initView runs, because the pager
	 * pages built in instantiateItem load through it.
	 */
	private ImageLoader imageLoader;
	private TextView tv_images_information_item_content;
	private IndexNewsListInfo imagesInform;
	private LinearLayout layout_images_information_item_back;// 返回键
	private TextView tv_images_information_item_title;// 展示图片的标题
	private TextView tv_images_information_item_name;// 文章作者
	private TextView tv_images_information_item_time;// 文章发布时间
	private TextView post;// 发表新闻评论
	private Dialog dialog;
	/**
	 * The preferences file "list"; onClick reads its "share" key, and a value of "1" stops a
	 * second collect request.
	 */
	private SharedPreferences sp;
	private UserInfo user;
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		bundle = getIntent().getExtras();
		// The extras must carry an IndexNewsListInfo under "picture"; if the intent has no extras,
		// getExtras returns null and this line throws.
		imagesInform = (IndexNewsListInfo) bundle.getSerializable("picture");
		// Shown before the layout is set; getViewPagerAdapter closes it with a delay once it knows
		// whether there are any images.
		dialog = InformationDialog.getIncse().createLoadingDialog(this, "加载中...");
		dialog.show();
		setContentView(R.layout.activity_images_information_item);
		// Registered so ExitApplication can finish this screen with the others; onDestroy removes
		// it again.
		ExitApplication.getInstance().addActivity(this);
		user = new UserInfo();
		// Loads the stored user, whose getUserIdTemp value goes with the collect and comment
		// requests.
		user.readData(this);
		queue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(queue, new BitmapCache());
		sp = getSharedPreferences("list", Context.MODE_PRIVATE);
		initView();

	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		// Stops the queue's dispatchers when the screen goes away, so no further image requests
		// from this screen are processed.
		queue.stop();
		super.onDestroy();
	}

	private void initView() {
		layout_images_information_item_back = (LinearLayout) findViewById(R.id.layout_images_information_item_back);
		layout_images_information_item_back.setOnClickListener(this);
		post = (TextView) findViewById(R.id.tv_images_information_item_post);
		post.setOnClickListener(this);
		tv_images_information_item_title = (TextView) findViewById(R.id.tv_images_information_item_title);
		tv_images_information_item_name = (TextView) findViewById(R.id.tv_images_information_item_name);
		tv_images_information_item_time = (TextView) findViewById(R.id.tv_images_information_item_time);
		tv_images_information_item_content = (TextView) findViewById(R.id.tv_images_information_item_content);
		tv_images_information_item_title.setText(imagesInform.getNewsTitle()); // 展示的标题
		tv_images_information_item_name.setText(imagesInform.getNewsAuthor());// 文章作者
		tv_images_information_item_time.setText(imagesInform.getNewsTime()); // 展示当前新闻时间
		iv_reprint = (ImageView) findViewById(R.id.iv_reprint);
		iv_report = (ImageView) findViewById(R.id.iv_report);
		iv_reprint.setOnClickListener(this);
		iv_report.setOnClickListener(this);
		et_write_comments = (EditText) findViewById(R.id.et_write_comments);
		iv_write = (ImageView) findViewById(R.id.iv_write);
		// Touching the field hides the pen icon and the hint; returning false lets the EditText
		// still take focus and place the cursor.
		et_write_comments.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				iv_write.setVisibility(View.GONE);
				et_write_comments.setHint("");
				et_write_comments.setTextSize(16);
				return false;
			}
		});
		setOnEditorActionListener(); // 提交评论监听
		// The collect icon passed here is iv_report, the same view that getNewCollectJson later
		// switches on or off.
		getCollectData(imagesInform.getNewsId(), iv_report);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		PagerAdapter adapter = getViewPagerAdapter();
		viewPager.setAdapter(adapter);
		setViewPagerShowContent();
	}

	private void getCollectData(String newsId, ImageView iv_information_bottom) {
		// Online, the task asks the server for the current collect state; offline, the JSON last
		// cached under a key built from this news id is read instead.
		if (NetUtil.isConnnected(this)) {
			new ImagesCollectTask(this, newsId, iv_information_bottom)
					.execute("http://api.interface.catering.example/News/GetNewCollect"); // 获取最新咨询收藏状态
		} else {
			// 无网络时读取本地缓存的收藏状态
			if (ACacheUtils
					.get(this,
							"sharecollect"
									+ imagesInform.getNewsId() + ".txt")
					.getAsString("sharecollect") != null) {
				String newsIds = ACacheUtils
						.get(this,
								"sharecollect"
										+ imagesInform.getNewsId() + ".txt")
						.getAsString("sharecollect");
				Log.e("收藏缓存", newsIds);
				JSONObject object;
				try {
					object = new JSONObject(newsIds);
					if (object.getString("state").equals("1")) {
						// Walks the numbered keys "0" up to length minus two, so one key is taken
						// to be "state": for example {state, "0", "1"} has length 3 and checks i =
						// 0 and 1.
						for (int i = 0; i < object.length() - 1; i++) {
							JSONObject json = object.getJSONObject("" + i);
							if (imagesInform.getNewsId().equals(
									json.getString("NewsId"))) {
								// The icon is only ever turned on here, never back off, so an
								// entry that does not match leaves the layout's icon as it is.
								iv_information_bottom
										.setImageResource(R.drawable.particulars_share_bottom_on);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtils.ToastShort(getApplicationContext(), "请检查网络");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The launcher icon is decoded on each click but is used only by the reprint case, as the
		// share dialog's bitmap.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		switch (v.getId()) {
		case R.id.layout_images_information_item_back:
			finish();
			break;
		case R.id.tv_images_information_item_post:
			toFollowUpActivity();
			break;
		case R.id.iv_reprint:
			getDialog(bitmap);
			break;
		case R.id.iv_report:
			// When offline this case does nothing; when online a stored "1" shows the
			// already-collected toast instead of sending a request.
			String isflag = sp.getString("share", "");
			if (NetUtil.isConnnected(this)) {
				if(isflag.equals("1")){
					ToastUtils.ToastShort(this, "已收藏过");
				}else{
					getNewCollect(); // 点击收藏触发事件
				}
			}
			break;
		default:
			break;
		}
	}

	private void toFollowUpActivity() {
		bundle = new Bundle();
		bundle.putString("NewsId", imagesInform.getNewsId());
		Intent intent = new Intent(this, FollowUpActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Sets the first caption at once, because ViewPager does not call onPageSelected for the page
	 * it shows first.
	 */
	private void setViewPagerShowContent() {
		final String[] newsPicMatter = getNewsPicMatter();
		if (newsPicMatter.equals("") || newsPicMatter.length == 0
				|| newsPicMatter == null) {
			ToastUtils.ToastShort(getApplicationContext(), "内容没存在值");
		} else {
			// When the image list exists, the captions array has one entry per image, so positions
			// from the pager stay in range; an empty list gives a zero-length array and the toast
			// branch instead.
			tv_images_information_item_content.setText(newsPicMatter[0]);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					if (newsPicMatter == null) {
						if (newsPicMatter.equals("")) {
							ToastUtils.ToastShort(getApplicationContext(),
									"null");
						}
					} else {
						// The caption is replaced each time a page settles, indexed by that page's
						// position.
						tv_images_information_item_content
								.setText(newsPicMatter[position]);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	private void setOnEditorActionListener() {
		et_write_comments
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean flag = false;
						et_write_comments.setTextSize(16);
						// 4 is the value of EditorInfo.IME_ACTION_SEND; returning true only for it
						// consumes the send key, while other actions return false and keep their
						// default behaviour.
						if (actionId == 4) { // 点击输入法提交按钮
							getNewsDiscuss();
							flag = true;
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);
							}
						}
						return flag;
					}
				});
	}

	private void getNewCollect() {
		// The reply is routed by the handler to getNewCollectJson, which toasts and sets the icon.
		new SpeciaColumnRequest(this, handler).getNewCollect(
				imagesInform.getNewsId(), user.getUserIdTemp()); // 添加收藏
	}

	/**
	 * Returns one caption per image, in list order; a null image list gives the three placeholder
	 * labels, and if reading any entry throws, the placeholders are returned as well.
	 */
	private String[] getNewsPicMatter() {
		String[] str = { "图片一", "图片二", "图片三" };
		ArrayList<NewsImgInfo> newsPicMatter = imagesInform.getNewsImg();
		if (newsPicMatter == null) {
			return str;
		} else {
			try {
				String[] contents = new String[newsPicMatter.size()];
				for (int i = 0; i < newsPicMatter.size(); i++) {
					contents[i] = newsPicMatter.get(i).getContent();
				}
				str = contents;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}
	}

	private String getNewsDiscussMatter() {
		String newsDiscussMatter = et_write_comments.getText().toString();
		return newsDiscussMatter;
	}

	private void getNewsDiscuss() {
		// Sends whatever text the field holds when the send action fires; the reply reaches
		// getDiscussJson through the handler.
		new SpeciaColumnRequest(this, handler).newsDiscuss(
				imagesInform.getNewsId(), user.getUserIdTemp(), "0",
				getNewsDiscussMatter());
	}

	/**
	 * The share thumbnail is the first image's path on the image host, or "" when the album has no
	 * images. The bitmap is the launcher icon decoded in onClick.
	 */
	private void getDialog(Bitmap bitmap) {
		String imgUrl = "";
		if (imagesInform.getNewsImg().size() > 0) {
			imgUrl = "http://203.0.113.10:16897" + imagesInform.getNewsImg().get(0).getPath();
		}
		// The share link is built from the news id, and the title is passed both as the heading
		// and as the text; the handler gets the share-to-circle reply.
		new ImagesInformationItemUtils(this).getDialogs(imagesInform
				.getNewsTitle(), "http://api.interface.catering.example/m.php/ntes/special/Matter/?ids="
				+ imagesInform.getNewsId(), imagesInform.getNewsTitle(),
				bitmap, imgUrl, handler,
				imagesInform.getNewsId());
	}

	/**
	 * Created in a field initializer, so Looper.myLooper is the looper of the thread building the
	 * activity, the main thread, which lets the handlers below touch views directly.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 70:
				getAddworkringJson(msg); // 分享至职业圈结果
				break;

			case 54:
				getDiscussJson(msg); // 评论结果
				break;

			case 67:
				getNewCollectJson(msg);// 收藏结果
				break;
			default:
				break;
			}
		}
	};
	private Toast successfulToast;
	private Toast failureToast;

	/**
	 * msg.obj must be a JSON string with a "state" field, and only "1" counts as success; a reply
	 * that cannot be parsed or has no "state" throws JSONException, which is printed, and no toast
	 * is shown.
	 */
	private void getAddworkringJson(Message msg) {
		if (msg != null) {
			String str = (String) msg.obj;
			JSONObject newAddWorkringJson;

			try {
				newAddWorkringJson = new JSONObject(str);
				if (newAddWorkringJson.getString("state").equals("1")) {
					successfulShow("已分享至职业圈");
				} else {
					failureShow("分享失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void successfulShow(String content) {
		// An instance is built with this context before the static makeText call creates the toast
		// that is then shown; failureShow follows the same order.
		new SuccessfulToast(this);
		successfulToast = SuccessfulToast.makeText(content,
				Toast.LENGTH_SHORT);
		successfulToast.show();
	}

	private void failureShow(String content) {
		new FailureToast(this);
		failureToast = FailureToast.makeText(content,
				Toast.LENGTH_SHORT);
		failureToast.show();
	}

	private void getDiscussJson(Message msg) {
		if (msg != null) {
			String str = (String) msg.obj;
			JSONObject newDiscussJson;
			try {
				newDiscussJson = new JSONObject(str);
				if (newDiscussJson.getString("state").equals("1")) {
					successfulShow("评论成功");
					// Both outcomes show the pen icon again and clear the field, undoing what the
					// touch listener changed; the hint stays empty.
					iv_write.setVisibility(View.VISIBLE);
					et_write_comments.setText("");
				} else {
					failureShow("评论失败");
					iv_write.setVisibility(View.VISIBLE);
					et_write_comments.setText("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void getNewCollectJson(Message msg) {
		if (msg != null) {
			String str = (String) msg.obj;
			JSONObject newNewCollectJson;
			try {
				newNewCollectJson = new JSONObject(str);
				if (newNewCollectJson.getString("state").equals("1")) { // 添加收藏返回成功触发
					successfulShow("收藏成功");
					// Success switches the collect icon on, and any other state switches it back
					// off, so the icon follows the last reply.
					iv_report
							.setImageResource(R.drawable.particulars_share_bottom_on);
				} else {
					failureShow("收藏失败");
					iv_report
							.setImageResource(R.drawable.particulars_share_bottom);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** 滑动索引内容展示 */
	private PagerAdapter getViewPagerAdapter() {
		// The loading dialog is closed with the shorter delay value when there are images; with
		// none it gets the longer delay and a toast saying there is nothing to show.
		if (imagesInform.getNewsImg().size() > 0) {
			InformationDialog.getIncse().closeDialog(dialog, 1000);
		} else {
			InformationDialog.getIncse().closeDialog(dialog, 5000);
			ToastUtils.ToastShort(getApplicationContext(), "没有可展示的图片");
		}
		final ArrayList<NewsImgInfo> newsList = imagesInform.getNewsImg(); // 获取图片集合
		PagerAdapter adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				// The page count is the image count, so an empty list gives an empty pager.
				return newsList.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page's key object is its view, as instantiateItem returns the view it adds.
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) { // 删除已经划去的图片
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Every page gets a fresh NetworkImageView; its URL is the image host prefix plus
				// the entry's path, and the default drawable shows until the loader delivers the
				// bitmap.
				NewsImgInfo newsInfo = newsList.get(position); // 获取指定位置图片内容
				NetworkImageView ims = new NetworkImageView(
						ImagesInformationItemActivity.this);
				ims.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// 获取图片url
				String imagesUrl = "http://203.0.113.10:16897"
						+ newsInfo.getPath();
				if (imagesUrl != null && !imagesUrl.equals("")) {
					ims.setDefaultImageResId(R.drawable.article_img);// 加载默认图片
					ims.setImageUrl(imagesUrl, imageLoader);// 加载图片
				}
				// Added to the container here and removed again in destroyItem when the pager
				// drops the page.
				container.addView(ims);
				return ims;
			}
		};
		return adapter;
	}
}
