/*
 * Shows the user's collected items in a swipe-to-delete list and lets the user remove them.
 * onCreate reads the user id from the launching intent. initView wires the views and calls
 * getNewCollect, which posts the encrypted id and passes the JSON reply to newCollectData to fill
 * meCollectList, the list the adapter renders. A swipe calls removeItem, which drops a saved
 * preference, sends a delete request through getDelCollect and removes the row locally. The delete
 * reply comes back to handler as message 82 and only produces a toast, while the error layout
 * doubles as a retry button that relaunches the screen.
 */
package com.soldaria.catering.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.information.bean.InformationVideo;
import com.soldaria.catering.information.bean.InformationVideoImg;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.adaper.MeCollectListAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.temp.request.SpeciaColumnRequest;
import com.soldaria.catering.ui.list.SlideCutListView;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 我的收藏
 */
public class MeCollectActivity extends BaseActivity implements View.OnClickListener, SlideCutListView.RemoveListener {
	private ProgressBar progressbar_collect_loading;
	private RelativeLayout layout_collect_error;
	private LinearLayout layout_me_collect_back;
	private SharedPreferences sp;
	private Context mContext;
	private SlideCutListView list_me_collect;
	/**
	 * Static, so the list is shared by every instance of this screen. initView replaces it before
	 * the adapter is built, and newCollectData clears and refills that same list, which is why
	 * notifyDataSetChanged is enough to show new data.
	 */
	private static ArrayList<InformationVideo> meCollectList;
	private MeCollectListAdapter adapter;// 适配器
	private UserInfo userInfo = UserInfo.newInstance();
	private RelativeLayout layout_internet_show;
	/**
	 * User id from the "user_id" intent extra, null if absent. It is encrypted for the list
	 * request and passed on when the screen relaunches itself for a retry.
	 */
	private String id;
	// 返回数据主线程
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only message 82 is acted on. msg.obj must be JSON text with a "state" field, where
			// "1" means the delete succeeded; a malformed reply only prints a stack trace and
			// shows no toast.
			switch (msg.what) {
			// 删除收藏请求的结果
			case 82:
				if (msg != null) {
					String responseStr = (String) msg.obj;
					try {
						JSONObject data = new JSONObject(responseStr);

						if (data.getString("state").equals("1")) {
							ToastUtils.ToastShort(MeCollectActivity.this, "删除成功");
						} else {
							ToastUtils.ToastShort(MeCollectActivity.this, "删除失败");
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


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_me_collect);
		// The preferences file "list" holds per-item entries keyed "share" plus a news id, and
		// removeItem deletes the entry of a swiped item.
		sp = getSharedPreferences("list", Context.MODE_PRIVATE);
		mContext = this;
		
		UserManager userManager = new UserManager();
		userManager.readData(userInfo);
		
		id = getIntent().getStringExtra("user_id");
		
		
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		layout_me_collect_back = (LinearLayout) findViewById(R.id.layout_me_collect_back);
		layout_me_collect_back.setOnClickListener(this);

		progressbar_collect_loading = (ProgressBar) findViewById(R.id.progressbar_collect_loading);
		layout_collect_error = (RelativeLayout) findViewById(R.id.layout_collect_error);
		layout_collect_error.setOnClickListener(this);
		layout_internet_show = (RelativeLayout) findViewById(R.id.layout_internet_show);
		list_me_collect = (SlideCutListView) findViewById(R.id.list_me_collect);
		meCollectList = new ArrayList<InformationVideo>();
		// The request is asynchronous, so the adapter below is created before any reply arrives;
		// the list starts empty and newCollectData fills it later.
		getNewCollect();
		adapter = new MeCollectListAdapter(this, meCollectList);
		list_me_collect.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		list_me_collect.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
		list_me_collect.setRemoveListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_me_collect_back:
			finish();
			break;

		case R.id.layout_collect_error:
			// 检测是否有网络
			if (NetUtil.isConnnected(mContext)) {
				// Retrying starts a fresh copy of this screen and finishes the current one. The
				// new intent carries the same "user_id", so the new copy loads the same list.
				Intent intent = new Intent(this, MeCollectActivity.class);
				intent.putExtra("user_id", id);
				startActivity(intent);
				finish();
			} else {
				// When offline, the error layout stays visible so the user can tap it again, and
				// the spinner and content area are hidden.
				progressbar_collect_loading.setVisibility(View.GONE);
				layout_collect_error.setVisibility(View.VISIBLE);
				layout_internet_show.setVisibility(View.GONE);
				ToastUtils.ToastShort(this, "请检查网络是否正常！");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 滑动删除实现方法
	 */
	@Override
	public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
		// The preference entry is removed before the connectivity check, so it is gone even when
		// the offline toast is shown and the row stays in the list.
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("share" + meCollectList.get(position).getNewsId());
		editor.commit();
		switch (direction) {
		// 行头
		case RIGHT:
			// Both swipe directions behave the same. The news id is read before remove(position),
			// because after removal that index points to the next item or is out of range.
			if (NetUtil.isConnnected(mContext)) {
				getDelCollect(meCollectList.get(position).getNewsId());
				meCollectList.remove(position);

				adapter.notifyDataSetChanged();
			} else {
				ToastUtils.ToastShort(this, "请检查网络是否正常！");
			}
			break;

		// 行尾
		case LEFT:
			if (NetUtil.isConnnected(mContext)) {

				getDelCollect(meCollectList.get(position).getNewsId());
				meCollectList.remove(position);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtils.ToastShort(this, "请检查网络是否正常！");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 获取我的收藏列表信息的方法
	 */
	private void getNewCollect() {
		String urlString = "https://api.collect-service.example/News/GetNewCollect";
		HashMap<String, String> param = new HashMap<String, String>();

		// The user id is encrypted with a fixed key before being sent as CollerBindMemberId.
		String encrtstr = EncryotDecryptUtils.getEncrypt("YOUR_ENCRYPT_KEY", id);
		param.put("CollerBindMemberId", encrtstr);
		RequestParams params = new RequestParams(param);
		HttpUtil.post(MeCollectActivity.this, urlString, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Only a 200 reply with a body swaps the spinner for the content; any other
				// success call leaves the spinner showing.
				if (statusCode == 200 && response != null) {
					System.out.println("response=" + response.toString());
					Log.e("TAG", response.toString());
					progressbar_collect_loading.setVisibility(View.GONE);
					layout_collect_error.setVisibility(View.GONE);
					layout_internet_show.setVisibility(View.VISIBLE);
					newCollectData(response);
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(Throwable error) {
				progressbar_collect_loading.setVisibility(View.GONE);
				layout_collect_error.setVisibility(View.VISIBLE);
				layout_internet_show.setVisibility(View.GONE);
				return;
			}
		});

	}

	/**
	 * 解析我的收藏列表信息的方法
	 */
	private void newCollectData(JSONObject data) {
		try {
			// The list is cleared first so a reload replaces items rather than appending them; if
			// state is not "1", the list stays empty.
			meCollectList.clear();
			if (data.getString("state").equals("1")) {

				// The reply carries "state" plus one object per item under the keys "0", "1", and
				// so on, so subtracting the state key gives the item count. For
				// {"state":"1","0":{...},"1":{...}}, length() is 3 and the loop reads keys "0" and
				// "1". A missing key or field throws and stops parsing, but items already added
				// are kept.
				for (int i = 0; i < data.length() - 1; i++) {
					JSONObject jsonObject = data.getJSONObject("" + i);
					InformationVideo indexInfo = new InformationVideo();
					indexInfo.setNewsId(jsonObject.getString("NewsId"));
					indexInfo.setNewsNum(jsonObject.getString("NewsNum"));
					indexInfo.setNewsTitle(jsonObject.getString("NewsTitle"));
					indexInfo.setNewsAuthor(jsonObject.getString("NewsAuthor"));
					indexInfo.setNewsPicState(jsonObject.getString("NewsPicState"));
					indexInfo.setNewsTime(jsonObject.getString("NewsTime"));
					indexInfo.setNewsProject(jsonObject.getString("NewsProject"));
					indexInfo.setNewsRadio(jsonObject.getString("NewsRadio"));
					indexInfo.setNewsRadioPath(jsonObject.getString("NewsRadioPath"));
					indexInfo.setNewsRadioUrl(jsonObject.getString("NewsRadioUrl"));
					indexInfo.setNewsClass(jsonObject.getString("NewsClass"));
					indexInfo.setNewsRadioNum(jsonObject.getString("NewsRadioNum"));
					indexInfo.setNewsRadioTime(jsonObject.getString("NewsRadioTime"));
					indexInfo.setNewsTop(jsonObject.getString("NewsTop"));
					indexInfo.setNewsBut(jsonObject.getString("NewsBut"));

					String NewsImg = jsonObject.getString("NewsImg");

					ArrayList<InformationVideoImg> img_list = new ArrayList<InformationVideoImg>();
					// A NewsImg of the text "null" or an empty string gets one image with empty
					// path and content, so every item has at least one image entry. Any other
					// value is parsed as a JSON array of {path, content} objects.
					if (NewsImg.equals("null") || NewsImg.equals("")) {
						InformationVideoImg infovideoimg = new InformationVideoImg();
						infovideoimg.setPath("");
						infovideoimg.setContent("");
						img_list.add(infovideoimg);
					} else {
						JSONArray site_jsonarray = new JSONArray(NewsImg);
						for (int j = 0; j < site_jsonarray.length(); j++) {
							InformationVideoImg infovideoimg = new InformationVideoImg();
							JSONObject site_jsonobject = site_jsonarray.getJSONObject(j);
							infovideoimg.setPath(site_jsonobject.getString("path"));
							infovideoimg.setContent(site_jsonobject.getString("content"));
							img_list.add(infovideoimg);
						}

					}
					indexInfo.setNewsImg(img_list);

					meCollectList.add(indexInfo);
				}
				// The list is reversed so the item at the highest key is shown first: keys 0, 1, 2
				// display as 2, 1, 0.
				Collections.reverse(meCollectList);
				// This covers a reply that is handled while no adapter exists yet.
				if (adapter == null) {
					adapter = new MeCollectListAdapter(this, meCollectList);
				}
				list_me_collect.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 发送删除收藏请求的方法
	 */
	private void getDelCollect(String newsId) {
		// The request is sent only when connected, and its result arrives in handler as message
		// 82. Callers in this class have already checked connectivity, so this is a second check.
		if (NetUtil.isConnnected(this))
			new SpeciaColumnRequest(this, handler).getDelCollect(newsId);
	}
}
