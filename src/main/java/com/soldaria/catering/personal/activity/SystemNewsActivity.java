/*
 * Loads the current member's system messages from the server on the network thread pool and shows
 * them in a list, or an image placeholder when there are none. A task copies the shown list,
 * refreshes the copy in the background and hands it back. onPostExecute then replaces the shown
 * list's contents on the UI thread and notifies the adapter. A successful response also resets the
 * stored and in-memory unread system-message counts to zero.
 */
package com.soldaria.catering.personal.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.MessageCountInfo;
import com.soldaria.catering.bean.SystemNewsInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.adaper.SystemNewListAdapter;
import com.soldaria.catering.pool.ThreadPoolUtils_Net;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.ui.list.PullToRefreshBase;
import com.soldaria.catering.ui.list.PullToRefreshListView;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class SystemNewsActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = "ContactlistFragment";
	private Context mContext;
	private RelativeLayout back;
	//列表的背景
	private TextView tv_background;
	/**
	 * Backing list shared with the adapter; it is only changed in place, so the adapter keeps the
	 * same reference.
	 */
	private ArrayList<SystemNewsInfo> systemNews;
	private ReadSystemNewsTask readSystemNewsTask;
	private SystemNewListAdapter adapter;
	private ProgressDialog proDialog;
	//列表
	private PullToRefreshListView list;
	//列表的ListView
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_news);
		mContext = this;
		inintView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * 初始化控件
	 */
	private void inintView(){
		back = (RelativeLayout)findViewById(R.id.rl_system_news_back);
		back.setOnClickListener(this);
		
		tv_background = (TextView)findViewById(R.id.tv_system_news_list_background);
		
		list = (PullToRefreshListView) this.findViewById(R.id.lv_system_news);
		listView = list.getRefreshableView();
		// With both pull directions disabled, the load started at the end of this method is the
		// one that fills the list.
		list.setPullLoadEnabled(false);
		list.setPullRefreshEnabled(false);
		
		proDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);        
		proDialog.setMessage("正在获取数据...");
		proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDialog.setCanceledOnTouchOutside(false);
		// Stays on screen until the first task result arrives.
		proDialog.show();
		
		systemNews = new ArrayList<SystemNewsInfo>();
		adapter = new SystemNewListAdapter(mContext, systemNews);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {	
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		
		getData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_system_news_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取数据
	 */
	private void getData(){
		readSystemNewsTask = new ReadSystemNewsTask();
		// Runs on ThreadPoolUtils_Net.threadPool instead of AsyncTask's default serial executor;
		// no parameters are used.
		readSystemNewsTask.executeOnExecutor(ThreadPoolUtils_Net.threadPool, new String[0]);
	}
	
	/**
	 * 获取系统消息数据
	 */
	private class ReadSystemNewsTask extends AsyncTask<String, Integer, ArrayList<SystemNewsInfo>>{
		private UserInfo userInfo = UserInfo.newInstance();
		/**
		 * Copied when the task is built on the UI thread, so the background work never touches the
		 * list the adapter reads.
		 */
		private ArrayList<SystemNewsInfo> news = new ArrayList<SystemNewsInfo>(systemNews);
		public ReadSystemNewsTask() {
			// Member data is read in the constructor, on the calling thread, before the background
			// work needs the member id.
			new UserManager().readData(userInfo);
		}
		@Override
		protected ArrayList<SystemNewsInfo> doInBackground(String... params) {
			
			if(NetBaseUtils.isConnnected(mContext)){
				List<NameValuePair> paramsNet = new ArrayList<NameValuePair>();
				paramsNet.add(new BasicNameValuePair("MemberId", userInfo.getId()));
				String result = NetBaseUtils.getResponseForPost("https://api.example/User/UserSet/SystemMessage", paramsNet,mContext);
	
				if (result!=null) {
					try {
						if (!result.equals("null")) {
							JSONObject json = new JSONObject(result);
							LogUtils.i("系统消息", "系统消息-4-->"+ json.toString());
							String state =json.getString("state");
							// The copy is cleared only after a response that parses and has a
							// "state" field. When offline, when the result is null or "null", or
							// when parsing fails before this point, the previous messages are
							// returned unchanged.
							news.clear();
							if (state.equals("1")) {
								MessageCountInfo messageCountInfo = new MessageCountInfo();
								messageCountInfo.readData(mContext);
								messageCountInfo.setSystemCount(0);
								messageCountInfo.writeData(mContext);
								App.systemCount = 0;
								// The object holds "state" plus entries keyed "0", "1", and so on.
								// For example, {"state":"1","0":{...},"1":{...}} has length 3, so
								// i runs over 0 and 1.
								for (int i = 0; i < json.length()-1; i++) {
									SystemNewsInfo systemNew = new SystemNewsInfo();
									JSONObject j = json.getJSONObject(""+i);
									systemNew.setNewsId(j.getString("MessageId"));
									systemNew.setNewsTitle(j.getString("MessageTitle"));
									systemNew.setNewsMatter(j.getString("MessageMatter"));
									systemNew.setNewsTime(j.getString("MessageTime"));
									systemNew.setNewsState(j.getString("MessageState"));
									systemNew.setNewsMid(j.getString("MessageMid"));
									addSystemNew(news, systemNew);	
								}
								
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return news;
		}
		
		/**
		 * 把消息加入到系统消息List中
		* @param systemNews
		* @param systemNew
		 */
		private void addSystemNew(ArrayList<SystemNewsInfo> systemNews, SystemNewsInfo systemNew){
			for (int i = 0; i < systemNews.size(); i++) {
				if(systemNews.get(i).getNewsId().equals(systemNew.getNewsId())){
					systemNews.remove(i);
					systemNews.add(i, systemNew);
					return;
				}
			}
			systemNews.add(systemNew);
		}
		@Override
		protected void onPostExecute(ArrayList<SystemNewsInfo> result) {
			super.onPostExecute(result);
			// Dismisses the spinner, then copies the result into the shared list in place so the
			// adapter sees it.
			if(result != null){
				if(proDialog != null){
					proDialog.dismiss();
				}
				systemNews.clear();
				systemNews.addAll(result);
				adapter.notifyDataSetChanged();
				if(systemNews.size() > 0){  //系统消息列表不为空
					tv_background.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
				}else{ //系统消息列表为空
					list.setVisibility(View.GONE);
					tv_background.setVisibility(View.VISIBLE);
					tv_background.setBackgroundResource(R.drawable.icon_cat);
				}
				// When offline, the list shown is the previous contents, so the toast explains why
				// nothing changed.
				if(!NetBaseUtils.isConnnected(mContext)){
					ToastUtils.ToastShort(mContext, "网络问题，请稍后重试！");
				}
			}
		}
	}
}
