/*
 * Shows search results for a keyword passed in the Intent. The keyword fills the edit box and a
 * list header, the first result page is posted to the search API, and further pages load on
 * pull-up through onLoadMore. The header also has a subscribe control: subscribeKeyword posts the
 * user id and keyword, and on a code 200 reply stores a key made of keyword plus user id in the
 * "list" SharedPreferences, which initView checks to show the subscribed label. Subscribing needs
 * a logged-in user; otherwise a login dialog opens, and its reply message reruns setup, the search
 * and the subscription check.
 */
package com.soldaria.catering.information.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.information.adapter.RecommendedListAdapter;
import com.soldaria.catering.information.bean.InformationRecommend;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.soldaria.catering.ui.list.XListView;
import com.soldaria.catering.utils.InformationFourUtils;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯搜索内容页面
 * */

public class ISearchContentActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	private static final String TAG = "ISearchActivity";
	private Context mContext;
	private LinearLayout mLayoutBack;
	private EditText mEditTextSearch;
	private XListView mListView;
	private LinearLayout mLayoutListView;
	private RelativeLayout mLayoutError;
	private RelativeLayout mLayoutLoading;
	private Button mButtonError;
	private ImageView mImageView;
	private AnimationDrawable mLoadAnim;
	private TextView mTextViewTopic;
	private TextView mTextViewSubscription;
	private LinearLayout mLayoutSubscription;
	private String searchString = "";
	/**
	 * Next page to request on load-more; page 1 comes from searchPost, so this starts at 2 and
	 * grows after each successful extra page.
	 */
	private int endPage = 2;
	private UserManager userManager = new UserManager();
	/**
	 * fragmentDataList holds every result shown so far; loadDataList holds only the most recent
	 * extra page.
	 */
	private ArrayList<InformationRecommend> fragmentDataList = null;
	private ArrayList<InformationRecommend> loadDataList = null;
	private RecommendedListAdapter adapter = null;
	private UserInfo userInfo = UserInfo.newInstance();
	private View searchHeadView = null;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//获取上一个页面传值
		Bundle bundle = getIntent().getExtras();
		// content takes precedence over keyword; when neither key is present, searchString stays
		// empty.
		if(bundle.containsKey("content")){
			searchString = bundle.getString("content");
		}else if(bundle.containsKey("keyword")){
			searchString = bundle.getString("keyword");
		}
		setContentView(R.layout.activity_search_content);
		SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		mContext = this;
		sp = getSharedPreferences("list", 0);
		UserManager userManager = new UserManager();
		// Fills userInfo from stored user data; its id goes into the subscription key and
		// requests.
		userManager.readData(userInfo);
		initView();
		// Sends the first page search and a state 1 subscription request together on create; state
		// 1 suppresses the success toast.
		searchPost(searchString);
		subscribeKeyword(1);
		onListItemClick();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter = null;
		}
	}

	private void initView() {
		fragmentDataList = new ArrayList<>();
		loadDataList = new ArrayList<>();
		mLayoutBack = (LinearLayout)findViewById(R.id.layout_search_content_back);
		mEditTextSearch = (EditText)findViewById(R.id.et_content_subject);
		mLayoutListView =(LinearLayout)findViewById(R.id.layout_listview);
		mLayoutLoading = (RelativeLayout)findViewById(R.id.layout_search_loading);
		mImageView = (ImageView)findViewById(R.id.iv_search_loading);
		mImageView.setBackgroundResource(R.drawable.loading_anim);
		mLayoutError = (RelativeLayout)findViewById(R.id.layout_search_error);
		mButtonError = (Button)findViewById(R.id.btn_search_error);

		// The animation is the ImageView's background drawable, so it is read back after
		// setBackgroundResource and started at once; the search callbacks stop it.
		mLoadAnim = (AnimationDrawable)mImageView.getBackground() ;
		mLoadAnim.start();
		mListView = (XListView)findViewById(R.id.listview_search_more);
		//存值给编辑框
		if(searchString != null) mEditTextSearch.setText(searchString);
		// 设置光标在文尾
		CharSequence text = mEditTextSearch.getText();
		if(text instanceof Spannable){
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText,text.length());
		}

		// The header is inflated once, which avoids a second header when initView reruns after
		// login. It must exist before the check below because it assigns mTextViewSubscription and
		// mLayoutSubscription.
		if (searchHeadView == null) initHeadView();
		mEditTextSearch.setOnClickListener(this);
		mLayoutBack.setOnClickListener(this);
		// Load-more stays off until a first page returns more than nine items.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mButtonError.setOnClickListener(this);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
				false, false));
		mListView.setSwipeIsValidListenner(new XListView.SwipeIsValid() {
			@Override
			public void setSwipeEnableTrue() {

			}

			@Override
			public void setSwipeEnableFalse() {

			}
		});
		// Subscription state is keyed by keyword joined to user id; for keyword soup and id 12 the
		// key is soup12, and the key's presence alone means subscribed.
		if(sp.contains(searchString+userInfo.getId())){
			mTextViewSubscription.setText("已订阅");
			mLayoutSubscription.setEnabled(false);
		}else{
			mTextViewSubscription.setText("订阅");
			mLayoutSubscription.setEnabled(true);
		}
	}

	private void initHeadView(){
		// 设置信息搜索listview头部
		searchHeadView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.search_head, null);
		mTextViewTopic = (TextView)searchHeadView.findViewById(R.id.tv_content_topic);
		mLayoutSubscription = (LinearLayout)searchHeadView.findViewById(R.id.layout_content_subscription);
		mTextViewSubscription = (TextView)searchHeadView.findViewById(R.id.tv_content_subscription);
		// Posting defers the topic text to a later pass of the UI queue; it reads the edit box's
		// current text, not the field.
		mTextViewTopic.post(new Runnable() {
			@Override
			public void run() {
				mTextViewTopic.setText(searchString());
			}
		});
		mLayoutSubscription.setOnClickListener(this);
		mListView.addHeaderView(searchHeadView);

	}

	/**
	 * Returns the edit box text; this is separate from the searchString field that shares its
	 * name.
	 */
	private String searchString(){
		return mEditTextSearch.getText().toString();
	}

	/**
	 * On every call, resets the resources to a default configuration, for example fontScale 1, so
	 * the system font size setting does not scale text on this screen.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// Tapping the edit box closes the screen, just as the back layout does.
		case R.id.layout_search_content_back:case R.id.et_content_subject:
			ISearchContentActivity.this.finish();
			break;
		case R.id.btn_search_error:
			mLayoutListView.setVisibility(View.GONE);
			mLayoutLoading.setVisibility(View.VISIBLE);
			mLayoutError.setVisibility(View.GONE);
			mLoadAnim.start();
			// With a connection the first page is requested again; without one, the loading
			// animation runs for 2000 ms before the error layout returns.
			if(NetUtil.isConnnected(mContext)) searchPost(searchString);
			else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mLoadAnim.stop();
						mImageView.setVisibility(View.GONE);
						mLayoutLoading.setVisibility(View.GONE);
						mLayoutError.setVisibility(View.VISIBLE);
					}

				}, 2000);

			}
			break;
		case R.id.layout_content_subscription:
			// A logged-in user with no stored key sends a state 0 subscription; if the key exists
			// the tap does nothing, and a logged-out user gets the login dialog.
			if(userManager.isLogined(userInfo)){
				if(!sp.contains(searchString+userInfo.getId())) subscribeKeyword(0);
			}else {
				toLogin();
			}

			break;

		default:
		break;
		}
	}
	/**
	 * Bound to the looper of the thread that builds the activity, so the login dialog's message is
	 * handled on that thread.
	 */
	Handler mHandler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 4097: // 登录成功
					LogUtils.e(TAG,"--msg--"+msg.obj.toString());
					// Reruns view setup and the stored subscription check, then repeats the search
					// and the state 1 subscription request.
					initView();
					searchPost(searchString);
					subscribeKeyword(1);
					break;
				default:
					break;
			}
		}
	};
	private void toLogin() {
		// Passing mHandler to the dialog lets a successful login come back here as a message.
		DialogLogin login = DialogLogin.getInstance();
		login.setmHandler(mHandler);
		login.show(getSupportFragmentManager(), "DialogLogin");
	}
	private Intent intent = null;
	/**
	 * 跳转到相关新闻界面
	 */

	private void onListItemClick(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Row 0 is skipped; other rows are read from the parent's adapter at the clicked
				// position and opened according to their type.
				if(position != 0){
				InformationRecommend information = (InformationRecommend)parent.getAdapter().getItem(position);
				int type = information.getType();

				InformationFourUtils.getInstans().intentToClass(mContext, userInfo, type, information);
				}
			}
		});
	}
	
	
	/**
	 * Always requests page 1 and builds a new adapter from its result.
	 */
	private void searchPost(String searchString) {
		RequestParams params = new RequestParams();
		params.put("keyword", searchString);
		HttpUtil.post(mContext, "https://api.dining.example/api/homes/search/p/1",params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONArray response) {
						mLoadAnim.stop();
						fragmentDataList.clear();
						try {
							// An empty reply is detected by its string form "[]"; the list then
							// stays empty and load-more is disabled.
							if(!response.toString().equals("[]")){
								fragmentDataList = InformationFourUtils.getInstans().getLoadMoreDatas(response);

								// More than nine results (ten, for example) enables load-more;
								// nine or fewer disables it.
								if(fragmentDataList.size() > 9) {
									mListView.stopLoadMore();
									mListView.setPullLoadEnable(true);
									}
								else {
									mListView.setPullLoadEnable(false);
									mListView.stopLoadMore(4);
								}
							}else{
								mListView.setPullLoadEnable(false);
								mListView.stopLoadMore(4);
							}
							mLayoutLoading.setVisibility(View.GONE);
							mLayoutListView.setVisibility(View.VISIBLE);
							mLayoutError.setVisibility(View.GONE);
							adapter = new RecommendedListAdapter(mContext,fragmentDataList);
							mListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						Log.e(TAG, "The searchPost() POST IS ERROR!");
						mListView.stopLoadMore(4);
						mLoadAnim.stop();
						mLayoutListView.setVisibility(View.GONE);
						mLayoutLoading.setVisibility(View.GONE);
						mLayoutError.setVisibility(View.VISIBLE);
					}

				});
	}
	
	private void setOnLoadData(String searchString){
        // The page number is the last path segment, so endPage 2 requests page 2.
        String URL = "https://api.dining.example/api/homes/search/p/"+endPage;
		RequestParams params = new RequestParams();
        
		params.put("keyword", searchString);
		HttpUtil.post(mContext, URL,params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONArray response) {
						loadDataList.clear();
						try {
							loadDataList = InformationFourUtils.getInstans().getLoadMoreDatas(response);
							// New items are appended to the shown list, and the adapter receives
							// the whole list on the UI thread; the adapter is null when no first
							// page has arrived.
							fragmentDataList.addAll(loadDataList);
							ISearchContentActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if (adapter != null) {
										adapter.setDeviceList(fragmentDataList);
									}
								}
							});
							// A non-empty page only ends the loading state, while an empty one
							// also turns off further loading.
							if(!response.toString().equals("[]")){
								mListView.stopLoadMore();
							}else{
								mListView.setPullLoadEnable(false);
								mListView.stopLoadMore(3);
							}
							
							// The counter advances after every parsed reply, including an empty
							// one.
							endPage++;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						Log.e(TAG, "The setOnLoadData() POST IS ERROR!");
						// endPage is unchanged here, so the next pull-up asks for the same page
						// again.
						mListView.stopLoadMore(4);
					}

				});	
	}

	private void subscribeKeyword(final int state){
		RequestParams params = new RequestParams();
		params.put("user_id", userInfo.getId());
		params.put("keyword", searchString);
		// With state 1 the request carries state=1 and a 200 reply updates the stored key and
		// label without a toast; any other state leaves the parameter out and shows the success
		// toast.
		if(state == 1) params.put("state", "1");
		HttpUtil.post(mContext, "https://api.dining.example/api/subscribe/keyword",params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {

						try {
							// code is compared as a string; a reply without it throws
							// JSONException, which is only logged.
							if(response.getString("code").equals("200")){
								if(state != 1){
									Toast.makeText(mContext, "订阅成功", Toast.LENGTH_SHORT).show();
								}

								// commit writes synchronously; the stored value is never read,
								// only whether the key exists.
								sp.edit().putString(searchString+userInfo.getId(), "yes").commit();
								mTextViewSubscription.setText("已订阅");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error) {
						Log.e(TAG, "The subscribeKeyword() POST IS ERROR!");
					}

				});
	}

	@Override
	public void onLoadMore() {
		// Loads the next page for the keyword given at start, not the current edit box text.
		setOnLoadData(searchString);
	}


}
