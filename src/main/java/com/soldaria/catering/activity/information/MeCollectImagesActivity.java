/*
 * Shows one saved picture-gallery item, received as a MeCollectListInfo under the "picture" extra,
 * with its title, author and time, and pages through its images in a ViewPager whose caption
 * follows the selected page. From the same screen the user can post a comment, save the item as a
 * favourite, share it, or open FollowUpActivity. Comment and favourite requests go through
 * SpeciaColumnRequest, and the share dialog also gets the field handler. That handler tells
 * replies apart by message code: 54 is a comment, 67 is a favourite, and 70 is handed to
 * getAddworkringJson. onCreate must set imagesInform, sp, user and imageLoader before calling
 * initView, because initView and the adapter read all of them.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.soldaria.catering.R;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.information.MeCollectListInfo;
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.dialog.InformationDialog;
import com.soldaria.catering.net.request.SpeciaColumnRequest;
import com.soldaria.catering.utils.ImagesInformationItemUtils;
import com.soldaria.catering.utils.ToastShow;
import com.soldaria.catering.utils.ToastUtils;
import com.soldaria.catering.utils.imgdownload.BitmapCache;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏图集
 */
public class MeCollectImagesActivity extends Activity implements
		OnClickListener {
	private TextView tv_images_information_item_title;
	private TextView tv_images_information_item_name;
	private TextView tv_images_information_item_time;
	private TextView tv_images_information_item_content;
	private LinearLayout layout_images_information_item_back;
	private static final String TAG = "MeCollectImagesActivity";
	/**
	 * Filled from local storage by readData; its getUserIdTemp value is sent with comment and
	 * favourite requests.
	 */
	private UserInfo user;
	private TextView post;
	/**
	 * The item being shown; every displayed field and every request id comes from it.
	 */
	private MeCollectListInfo imagesInform;
	private Bundle bundle;
	private ImageView iv_reprint, iv_report;
	/**
	 * Shared by all pager pages; it loads through queue and caches bitmaps in a BitmapCache.
	 */
	private ImageLoader imageLoader;
	private RequestQueue queue;
	private ViewPager viewPager;
	private EditText et_write_comments;
	private ImageView iv_write;
	private SharedPreferences sp;

	/**
	 * Shown at the start of onCreate; getViewPagerAdapter schedules its close.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		bundle = this.getIntent().getExtras();
		// The launching Intent must carry this extra; no later method checks it for null.
		imagesInform = (MeCollectListInfo) bundle.getSerializable("picture");
		dialog = InformationDialog.getIncse().createLoadingDialog(this, "加载中...");
		dialog.show();
		setContentView(R.layout.activity_images_information_item);
		ExitApplication.getInstance().addActivity(this);
		user = new UserInfo();
		user.readData(MeCollectImagesActivity.this);
		// Each screen gets its own queue, and onDestroy stops it.
		queue = Volley.newRequestQueue(MeCollectImagesActivity.this);
		imageLoader = new ImageLoader(queue, new BitmapCache());
		sp = getSharedPreferences("newsid", Context.MODE_PRIVATE);
		// This runs last because initView reads imagesInform, sp and imageLoader.
		initView();
	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		// Stopping the queue here ends network dispatch for this screen once it is destroyed.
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
		tv_images_information_item_title.setText(imagesInform.getNewsTitle());
		tv_images_information_item_name.setText(imagesInform.getNewsAuthor());
		tv_images_information_item_time.setText(imagesInform.getNewsTime());
		iv_reprint = (ImageView) findViewById(R.id.iv_reprint);
		iv_report = (ImageView) findViewById(R.id.iv_report);
		iv_reprint.setOnClickListener(this);
		iv_report.setOnClickListener(this);

		et_write_comments = (EditText) findViewById(R.id.et_write_comments);
		iv_write = (ImageView) findViewById(R.id.iv_write);
		// A touch hides the pencil icon and clears the hint. Returning false lets the EditText
		// still take focus and place the cursor. The code 54 reply brings the icon back.
		et_write_comments.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				iv_write.setVisibility(View.GONE);
				et_write_comments.setHint("");
				return false;
			}
		});
		setOnEditorActionListener();
		// The favourite icon starts from the ids already stored in preferences.
		if (getImagesboolean()) {
			iv_report.setImageResource(R.drawable.particulars_share_bottom_on);
		} else {
			iv_report.setImageResource(R.drawable.particulars_share_bottom);
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Building the adapter also schedules the loading dialog to close, so it happens before
		// the captions are read.
		final PagerAdapter adapter = getViewPagerAdapter();
		viewPager.setAdapter(adapter);
		final String[] newsPicMatter = getNewsPicMatter();
		Log.e("newsPicMatter", newsPicMatter.toString());
		if (newsPicMatter.equals("") || newsPicMatter.length == 0
				|| newsPicMatter == null) {
			ToastUtils.ToastShort(getApplicationContext(), "内容没存在值");
		} else {
			// The first caption is set by hand, because onPageSelected does not fire for the page
			// shown at start.
			tv_images_information_item_content.setText(newsPicMatter[0]);
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					if ((getNewsPicMatter() != null)
							&& !(getNewsPicMatter().equals(""))) {
						// Captions are built in the same order as getNewsImg, so page i shows the
						// content of image i. For example, with 3 images, positions 0 to 2 map to
						// captions 0 to 2.
						tv_images_information_item_content
								.setText(newsPicMatter[position]);
					} else {
						ToastUtils.ToastShort(getApplicationContext(), "null");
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

	/**
	 * Returns true when the current news id matches any value stored under the share or search
	 * keys. A key that is missing reads as an empty string.
	 */
	private boolean getImagesboolean() {
		String newsId = sp.getString("share_images_newsId", "");
		String search_images_newsId = sp
				.getString("search_images_newsId", "");
		String share_images_newsId = sp.getString("share_images_newsId", "");
		if (newsId.equals(imagesInform.getNewsId())
				|| search_images_newsId.equals(imagesInform.getNewsId())
				|| share_images_newsId.equals(imagesInform.getNewsId())) {
			return true;
		}
		return false;
	}

	private void setOnEditorActionListener() {
		et_write_comments.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
									KeyEvent event) {
						boolean isSend = false;
						// Only the Send IME action posts a comment. Any other action returns
						// false, so the default editor handling goes ahead.
						if (actionId == EditorInfo.IME_ACTION_SEND) {
							// Sends the field's current text with the news and user ids; the reply
							// comes back to the handler as code 54.
							new SpeciaColumnRequest(MeCollectImagesActivity.this, handler)
									.newsDiscuss(imagesInform.getNewsId(),
											user.getUserIdTemp(), "0", getNewsDiscussMatter());
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							// After sending, the soft keyboard is hidden, but only if the input
							// method is active.
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);
							}
							isSend = true;
						}
						return isSend;
					}
				});
	}

	/**
	 * Asks for the item to be saved as a favourite; the reply comes back as code 67.
	 */
	private void getNewCollect() {
		new SpeciaColumnRequest(MeCollectImagesActivity.this, handler)
				.getNewCollect(imagesInform.getNewsId(), user.getUserIdTemp());
	}

	private PagerAdapter getViewPagerAdapter() {
		// Passes 1000 to closeDialog when there are images; with none it passes 5000 and also
		// shows a toast.
		if (imagesInform.getNewsImg().size() > 0) {
			InformationDialog.getIncse().closeDialog(dialog, 1000);
		} else {
			InformationDialog.getIncse().closeDialog(dialog, 5000);
			ToastUtils.ToastShort(getApplicationContext(), "没有可展示的图片");
		}

		final ArrayList<NewsImgInfo> newsList = imagesInform.getNewsImg();
		// Each page is a new NetworkImageView. instantiateItem returns the view itself, which is
		// why isViewFromObject compares by identity and destroyItem removes the object as a View.
		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return newsList.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				NewsImgInfo newsInfo = newsList.get(position);
				NetworkImageView ims = new NetworkImageView(
						MeCollectImagesActivity.this);
				ims.setScaleType(ScaleType.CENTER_CROP);
				// The image address is a fixed server prefix joined to the image's relative path.
				String imagesUrl = "http://203.0.113.10:16897" + newsInfo.getPath();
				if (imagesUrl != null && !imagesUrl.equals("")) {
					// The default drawable stays visible until the network image has loaded.
					ims.setDefaultImageResId(R.drawable.article_img);
					ims.setImageUrl(imagesUrl, imageLoader);
				}
				container.addView(ims);
				return ims;
			}
		};
		return adapter;
	}

	/**
	 * 获取图集内容
	 * 
	 * @return
	 */
	private String[] getNewsPicMatter() {
		// These three placeholder captions are returned only when getNewsImg is null. Otherwise
		// there is one caption per image, and zero images give an empty array.
		String[] matter = new String[] { "图片一", "图片二", "图片三" };
		ArrayList<NewsImgInfo> picMatter = imagesInform.getNewsImg();
		if (picMatter != null) {
			try {
				String[] newsPicMatter = new String[picMatter.size()];
				for (int i = 0; i < picMatter.size(); i++) {
					newsPicMatter[i] = picMatter.get(i).getContent();
				}
				// matter is replaced only after the loop finishes, so an exception inside the loop
				// leaves the placeholders in place.
				matter = newsPicMatter;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return matter;
	}

	/**
	 * 评论内容
	 */
	private String getNewsDiscussMatter() {
		// Read when Send is pressed; the text can be empty.
		String newsDiscussMatter = et_write_comments.getText().toString();
		return newsDiscussMatter;
	}

	@Override
	public void onClick(View v) {
		// Decoded on every click, though only the share case uses it.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		switch (v.getId()) {
		case R.id.layout_images_information_item_back:
			this.finish();
			break;
		case R.id.tv_images_information_item_post:
			// A new Bundle replaces the Intent's extras, so FollowUpActivity gets only "NewsId".
			bundle = new Bundle();
			bundle.putString("NewsId", imagesInform.getNewsId());
			Intent intent1 = new Intent(MeCollectImagesActivity.this,
					FollowUpActivity.class);
			intent1.putExtras(bundle);
			startActivity(intent1);
			break;
		case R.id.iv_reprint:
			getDialogs(bitmap);
			break;
		case R.id.iv_report:
			// If an id is already stored, the icon is set and a toast is shown with no request;
			// otherwise a favourite request is sent.
			if (getImagesboolean()) {
				iv_report.setImageResource(R.drawable.particulars_share_bottom_on);
				ToastUtils.ToastShort(getApplicationContext(), "已收藏过");
			} else {
				getNewCollect();
			}
			break;
		default:
			break;
		}
	}

	private void getDialogs(Bitmap bitmap) {
		String imgUrl = "";
		// The shared image is the first image of the gallery; with no images its URL stays empty.
		if (imagesInform.getNewsImg().size() > 0) {
			imgUrl = "http://203.0.113.10:16897" + imagesInform.getNewsImg().get(0).getPath();
		}
		// The share dialog gets the title, a share link built from the news id, the launcher
		// bitmap, the image URL and the handler, so its replies reach handleMessage.
		new ImagesInformationItemUtils(this)
				.getDialogs(
						imagesInform.getNewsTitle(),
						"http://share.example/m.php/ntes/special/Matter/?ids="
								+ imagesInform.getNewsId(),
						imagesInform.getNewsTitle(), bitmap, imgUrl, handler,
						imagesInform.getNewsId());
	}

	/**
	 * A state of "1" shows the success toast and anything else shows the failure toast. Bad JSON
	 * is only printed.
	 */
	private void getAddworkringJson(Message msg) {
		if (msg != null) {
			String obj = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(obj);
				if (json.getString("state").equals("1")) {
					ToastShow.successfulToastShow(this, "已分享至职业圈");
				} else {
					ToastShow.failureToastShow(this, "分享失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This is bound to the looper of the thread that creates the activity, which on Android is the
	 * main thread, so handleMessage can update views directly.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Comment reply: on success and on failure alike, the pencil icon comes back and the
			// field is cleared.
			case 54:
				if (msg != null) {
					String obj = (String) msg.obj;
					Log.e(TAG + "<资讯评论>", obj);
					try {
						JSONObject json = new JSONObject(obj);
						if (json.getString("state").equals("1")) {
							ToastUtils.ToastShort(getApplicationContext(),
									"评论成功！");
							iv_write.setVisibility(View.VISIBLE);
							et_write_comments.setText("");
						} else {
							ToastUtils.ToastShort(getApplicationContext(),
									"评论失败！");
							iv_write.setVisibility(View.VISIBLE);
							et_write_comments.setText("");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Favourite reply: a state of "1" means the item was saved.
			case 67:
				if (msg != null) {
					String obj = (String) msg.obj;
					JSONObject json;
					try {
						json = new JSONObject(obj);
						Log.e("收藏", json.toString());
						if (json.getString("state").equals("1")) {
							ToastUtils.ToastShort(getApplicationContext(),
									"收藏成功");
						} else {
							ToastUtils.ToastShort(getApplicationContext(),
									"收藏失败,请检查网络");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Code 70 is handled by getAddworkringJson.
			case 70:
				getAddworkringJson(msg);
				break;
			}
		}
	};
}
