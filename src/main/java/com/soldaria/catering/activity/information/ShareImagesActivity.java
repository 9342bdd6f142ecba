/*
 * Shows a shared news picture album passed in through the launching Intent: a ViewPager of network
 * images, with a caption that follows the selected page, plus the title, author and time. The user
 * can go back, open a follow-up screen, share through a dialog, mark the item as collected, and
 * send a comment with the keyboard's send action. Replies for comment, collect and share all
 * arrive on one Handler and are routed by message code to parsers that treat a "state" of "1" as
 * success. onCreate must create the request queue, image loader and preferences before initView,
 * because the pager and the collect check use them.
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
import com.soldaria.catering.bean.information.NewsImgInfo;
import com.soldaria.catering.bean.information.ShareNewsInfo;
import com.soldaria.catering.dialog.InformationDialog;
import com.soldaria.catering.net.NetUtil;
import com.soldaria.catering.net.request.SpeciaColumnRequest;
import com.soldaria.catering.task.information.ImagesCollectTask;
import com.soldaria.catering.utils.ImagesInformationItemUtils;
import com.soldaria.catering.utils.ToastShow;
import com.soldaria.catering.utils.ToastUtils;
import com.soldaria.catering.utils.imgdownload.BitmapCache;
import com.soldaria.catering.utils.information.ACacheUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:图片专辑观看Activity
 */

public class ShareImagesActivity extends Activity implements OnClickListener {
	private LinearLayout layout_images_information_item_back;
	private TextView post, tv_images_information_item_title,
			tv_images_information_item_name, tv_images_information_item_time,
			tv_images_information_item_content;
	private ImageView iv_reprint, iv_report, iv_write;
	private EditText et_write_comments;
	private RequestQueue queue;
	/**
	 * Album data read from the "picture" extra; initView and every request read it, so it must be
	 * set before initView runs.
	 */
	private ShareNewsInfo shareNewsInfo;
	private ViewPager viewPager;
	/**
	 * Holds the launching extras at first; onClick replaces it with a new Bundle when it opens the
	 * follow-up screen.
	 */
	private Bundle bundle;
	private UserInfo user;
	private ImageLoader imageLoader;
	/**
	 * Loading dialog shown in onCreate and closed after a delay by getViewPagerAdapter.
	 */
	private Dialog dialog;
	/**
	 * Preferences file "list"; when its "share" key holds "1", a collect tap shows a toast and
	 * sends no request.
	 */
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 获取Intent Extra
		bundle = getIntent().getExtras();
		// The caller must put a ShareNewsInfo under the "picture" key; nothing here checks for it
		// before initView uses it.
		shareNewsInfo = (ShareNewsInfo) bundle.getSerializable("picture");
		// The dialog is shown before the layout is set, so it covers the loading time until
		// getViewPagerAdapter closes it.
		dialog = InformationDialog.getIncse().createLoadingDialog(this, "加载中...");
		dialog.show();
		setContentView(R.layout.activity_images_information_item);
		// 添加Activity到容器中
		ExitApplication.getInstance().addActivity(ShareImagesActivity.this);
		user = new UserInfo();
		user.readData(this);
		queue = Volley.newRequestQueue(this);
	    // Page images load through this loader on the same queue, with BitmapCache holding decoded
	    // bitmaps.
	    imageLoader = new ImageLoader(queue, new BitmapCache());
	    sp = getSharedPreferences("list", 0);
		initView();
	}
	@Override
	protected void onDestroy() {
		// 从容器中移除该Activity
		ExitApplication.getInstance().removeActivity(ShareImagesActivity.this);
		// Stopping the queue ends pending image and request work that would otherwise target a
		// destroyed screen.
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
		// 设置标题，作者，时间
		tv_images_information_item_title.setText(shareNewsInfo.getNewsTitle());
		tv_images_information_item_name.setText(shareNewsInfo.getNewsAuthor());
		tv_images_information_item_time.setText(shareNewsInfo.getNewsTime());
		
		// 转发&收藏
		iv_reprint = (ImageView) findViewById(R.id.iv_reprint);
		iv_report = (ImageView) findViewById(R.id.iv_report);
		iv_reprint.setOnClickListener(this);
		iv_report.setOnClickListener(this);
		
		// 评论
		et_write_comments = (EditText) findViewById(R.id.et_write_comments);
		iv_write = (ImageView) findViewById(R.id.iv_write);
		// Touching the box hides the pencil icon and clears the hint; getDiscussJson shows the
		// icon again after a reply.
		et_write_comments.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				iv_write.setVisibility(View.GONE);
				et_write_comments.setHint("");
				et_write_comments.setTextSize(16);
				// Returning false leaves the touch to the EditText, so it still takes focus and
				// opens the keyboard.
				return false;
			}
		});
		setOnEditorActionListener();// 设置软键盘回软键

		// The collect icon is set from the server or the cache before the pager is built.
		getCollectData(shareNewsInfo.getNewsId(), iv_report);
		
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		PagerAdapter adapter=getViewPagerAdapter();
		viewPager.setAdapter(adapter);
		
		// Never empty unless the stored JSON array is empty, because getNewsPicMatter falls back
		// to three placeholder captions.
		final String[] newsPicMatter=getNewsPicMatter();
		Log.e("newsPicMatter", newsPicMatter.toString());
		if (newsPicMatter.length <= 0) {
			ToastUtils.ToastShort(getApplicationContext(), "内容没存在值");
		} else {
			// The first caption is set here because onPageSelected does not fire for the page
			// shown at start.
			tv_images_information_item_content.setText(newsPicMatter[0]);
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					if (newsPicMatter.equals("null") || newsPicMatter.equals("")) {
						ToastUtils.ToastShort(getApplicationContext(), "null");
					} else {
						// Captions are indexed by page position; pages beyond the last caption
						// show no caption.
						tv_images_information_item_content.setText(arg0 < newsPicMatter.length ? newsPicMatter[arg0] : "");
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
	
	private void getCollectData(String newsId, ImageView iv_information_bottom) {
	// When online, ImagesCollectTask updates the icon; when offline, a cached reply saved under a
	// per-news key is read instead.
	if (NetUtil.isConnnected(this)) {
		new ImagesCollectTask(this, newsId, iv_information_bottom).execute("http://api.service.example/News/GetNewCollect");// 收藏
	} else {// 检查缓存，网络未连接，使用缓存
		if (ACacheUtils.get(this,"sharecollect"+shareNewsInfo.getNewsId()+".txt").getAsString("sharecollect") != null) {
			String newsIds =ACacheUtils.get(this,"sharecollect"+shareNewsInfo.getNewsId()+".txt").getAsString("sharecollect");
			Log.e("收藏缓存", newsIds);
			try {
				JSONObject object=new JSONObject(newsIds);
				if (object.getString("state").equals("1")) {
					// The cached object holds "state" plus entries keyed "0", "1", and so on, so
					// length minus one is the entry count; with state, "0" and "1", length 3 gives
					// i = 0 and 1.
					for (int i = 0; i < object.length()-1; i++) {
						JSONObject json = object.getJSONObject(""+i);
						if (shareNewsInfo.getNewsId().equals(json.getString("NewsId"))) {
							// The icon turns on if any cached entry has this news id; otherwise it
							// keeps its layout image.
							iv_information_bottom.setImageResource(R.drawable.particulars_share_bottom_on);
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

	// 设置EditText状态
	private void setOnEditorActionListener() {
		et_write_comments.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				et_write_comments.setTextSize(16);
				// Only the send action posts the comment and consumes the event; other actions
				// return false and follow the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					// The reply comes back on the handler as message 54.
					new SpeciaColumnRequest(ShareImagesActivity.this, handler).newsDiscuss(
							shareNewsInfo.getNewsId(),
							user.getUserIdTemp(), "0", getNewsDiscussMatter());
					// The keyboard is hidden after sending so the pager is visible again.
					InputMethodManager imm= (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
					if(imm.isActive()) 
					{
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
				return true;
				}
				return false;
			}
		});
	}
	
	
	private PagerAdapter getViewPagerAdapter() {
		// With images, the loading dialog closes after 1000 ms; with none, it stays for 5000 ms
		// and a toast reports that there is nothing to show.
		if (shareNewsInfo.getNewsImg().size()>0) {
			InformationDialog.getIncse().closeDialog(dialog, 1000);
		}else {
			InformationDialog.getIncse().closeDialog(dialog, 5000);
			ToastUtils.ToastShort(getApplicationContext(), "没有可展示的图片");
		}
		final ArrayList<NewsImgInfo> newsList= shareNewsInfo.getNewsImg();
		PagerAdapter adapter=new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page's key object is its view, which instantiateItem returns.
				return arg0==arg1;
			}
			@Override
			public int getCount() {
				return newsList.size();
			}
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removes the view that instantiateItem added, so the pager holds only the views
				// it keeps.
				container.removeView((View) object);
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new NetworkImageView is built for each page; its URL is a fixed host plus the
				// image path, and a default drawable shows while it loads.
				NewsImgInfo newsInfo=newsList.get(position);
				NetworkImageView ims = new NetworkImageView(ShareImagesActivity.this);
				ims.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String imagesUrl="http://203.0.113.10:16897"+newsInfo.getPath();
				if (imagesUrl != null && !imagesUrl.equals("")) {
					ims.setDefaultImageResId(R.drawable.article_img);
					ims.setImageUrl(imagesUrl, imageLoader);
				}
				container.addView(ims);
				return ims;
			}
						
		};
		return adapter;
	}
	
	private String getNewsDiscussMatter() {
		// 获取评论
		String newsDiscussMatter = et_write_comments.getText().toString();
		return newsDiscussMatter;
	}

	// 收藏
	private void getNewCollect() {
		// The reply arrives on the handler as message 67 and is handled by getNewCollectJson.
		new SpeciaColumnRequest(this, handler).getNewCollect(
				shareNewsInfo.getNewsId(), user.getUserIdTemp());
	}	
	
	private String[] getNewsPicMatter() {
		// These placeholders are returned when the field is null, "null" or empty, or when parsing
		// fails.
		String[] str={"图片一", "图片二", "图片三"};
		try {
			String newsPicMatter=shareNewsInfo.getNewsPicMatter();
			if (newsPicMatter != null && !newsPicMatter.equals("null") && !newsPicMatter.equals("")) {
				JSONArray array =new JSONArray(newsPicMatter);
				String[] str1=new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					// Each element is cast to String; for example, a field holding a two-element
					// JSON array of captions yields those two strings in order.
					str1[i] = (String) array.get(i);
				}
				return str1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	
	@Override
	public void onClick(View v) {
		// Decoded on every click but used only by the reprint branch as the share thumbnail.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
		switch (v.getId()) {
		case R.id.layout_images_information_item_back:
			finish();
			break;
		case R.id.tv_images_information_item_post:
			bundle = new Bundle();
			bundle.putString("NewsId", shareNewsInfo.getNewsId());
			Intent intent=new Intent(this,ShareFollowUpActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.iv_reprint:
			getDialog(bitmap);
			break;
		case R.id.iv_report:
			 // When the device is offline, tapping collect does nothing.
			 String isflag=sp.getString("share", "");
			if (NetUtil.isConnnected(this)) {
            if (isflag.equals("1")) {
           	 ToastUtils.ToastShort(this, "已收藏过");
			} else {
				getNewCollect();
			 }
			}
			break;
		}
	}
	
	private void getDialog(Bitmap bitmap) {
		String imgUrl = "";
		// With no images the thumbnail URL stays empty; otherwise the first image is used.
		if(shareNewsInfo.getNewsImg().size()>0){
			imgUrl = "http://203.0.113.10:16897"+shareNewsInfo.getNewsImg().get(0).getPath();
		}
		ImagesInformationItemUtils uitem=new ImagesInformationItemUtils(this);
		// The handler is passed so that a share reply comes back as message 70.
		uitem.getDialogs(shareNewsInfo.getNewsTitle(), "http://api.service.example/m.php/ntes/special/Matter/?ids=" + shareNewsInfo.getNewsId(),
				shareNewsInfo.getNewsTitle(), bitmap, imgUrl, handler, shareNewsInfo.getNewsId());
	}
	
	
	/**
	 * A "state" of "1" shows a success toast and any other value shows failure; parse errors are
	 * only printed.
	 */
	private void getAddworkringJson(Message msg) {
		if (msg != null) {
			String obj = (String) msg.obj;
			try {
				JSONObject object = new JSONObject(obj);
				if (object.getString("state").equals("1")) {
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
	 * The Handler is built while the activity is constructed, so it runs on that thread's looper,
	 * and each reply is parsed there.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 54:
				getDiscussJson(msg);// 评论信息
				break;
			case 67:
				getNewCollectJson(msg);// 收藏
				break;
			case 70:
				getAddworkringJson(msg);// 分享职业圈
				break;
			}
		};
	};
	
	/**
	 * Sets the collect icon on after a successful reply and off after a failure, so it always
	 * matches the last reply.
	 */
	private void getNewCollectJson(Message msg) {
		if (msg != null) {
			String obj = (String) msg.obj;
			try {
				JSONObject object = new JSONObject(obj);
				Log.e("收藏", object.toString());
				if (object.getString("state").equals("1")) {
					ToastShow.successfulToastShow(this, "收藏成功");
					iv_report.setImageResource(R.drawable.particulars_share_bottom_on);
				} else {
					ToastShow.failureToastShow(this, "收藏失败");
					iv_report.setImageResource(R.drawable.particulars_share_bottom);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both outcomes show the pencil icon again and clear the box, so the text of a failed comment
	 * is not kept.
	 */
	private void getDiscussJson(Message msg) {
		if (msg != null) {
			String obj = (String) msg.obj;
			try {
				JSONObject object = new JSONObject(obj);
				if (object.getString("state").equals("1")) {
					ToastShow.successfulToastShow(this, "评论成功");
					iv_write.setVisibility(View.VISIBLE);
					et_write_comments.setText("");
				} else {
					ToastShow.failureToastShow(this, "评论失败");
					iv_write.setVisibility(View.VISIBLE);
					et_write_comments.setText("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
