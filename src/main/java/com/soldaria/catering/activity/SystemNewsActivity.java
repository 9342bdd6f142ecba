/*
 * Lists the user's system messages, loaded with one POST keyed by the stored user id. Building the
 * screen shows a blocking spinner and starts a ReadSystemNewsTask on the shared network thread
 * pool. The task parses the reply into a fresh list off the UI thread. onPostExecute then copies
 * that list into the adapter's list, dismisses the spinner and ends any pull-refresh. The
 * pull-down listener runs the same load again.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.personal.adaper.SystemNewListAdapter;
import com.soldaria.catering.bean.SystemNewsInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.task.pool.ThreadPoolUtils_Net;
import com.soldaria.catering.ui.list.PullToRefreshBase;
import com.soldaria.catering.ui.list.PullToRefreshListView;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.NetBaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 * 
 */
public class SystemNewsActivity extends Activity implements View.OnClickListener {

	/**
	 * This list is owned by the adapter as its backing list; only onPostExecute changes it, on the
	 * UI thread.
	 */
	private ArrayList<SystemNewsInfo> systemNews;

	private ListView listView;
	private PullToRefreshListView list;

	private SystemNewListAdapter adapter;

	private RelativeLayout back;

	private Context mContext;

	private ProgressDialog proDialog;

	/**
	 * Holds the latest task only; each getData starts a new one without cancelling the last.
	 */
	private ReadSystemNewsTask readSystemNewsTask;

	public static final String TAG = "ContactlistFragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_system_news);
		this.mContext = this;
		this.inintView();
	}

	private void inintView() {
		back = (RelativeLayout) findViewById(R.id.relativeLayout_system_news_back);
		back.setOnClickListener(this);
		list = (PullToRefreshListView) findViewById(R.id.lv_system_news);
		listView = list.getRefreshableView();
		list.setPullLoadEnabled(false);
		list.setPullRefreshEnabled(false);
		// 等待框
		this.proDialog = new ProgressDialog(mContext, 3);
		proDialog.setMessage("正在获取数据...");
		proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
		proDialog.setCanceledOnTouchOutside(false);
		// The dialog is shown before the first load and dismissed in onPostExecute, which runs on
		// both success and failure; touching outside does not close it.
		proDialog.show();

		// 数据适配器
		systemNews = new ArrayList<SystemNewsInfo>();
		adapter = new SystemNewListAdapter(mContext, systemNews);
		listView.setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_system_news_back:
			finish();
			break;

		}
	}

	/**
	 * Each call builds a new task, since an AsyncTask instance can only be executed once.
	 */
	private void getData() {
		readSystemNewsTask = new ReadSystemNewsTask();
		readSystemNewsTask.executeOnExecutor(ThreadPoolUtils_Net.threadPool,
				new String[] {});
	}

	private class ReadSystemNewsTask extends
			AsyncTask<String, Integer, ArrayList<SystemNewsInfo>> {
		private UserInfo user = new UserInfo();

		public ReadSystemNewsTask() {
			// Reads the saved user on the thread that creates the task, before the work moves to
			// the pool.
			super();
			this.user.readData(mContext);
		}

		@Override
		protected ArrayList<SystemNewsInfo> doInBackground(String... params) {
			// Stays null if the reply is not JSON or lacks a state key, which onPostExecute treats
			// as no new data.
			ArrayList<SystemNewsInfo> news = null;
			List<NameValuePair> paramsNet = new ArrayList<NameValuePair>();
			paramsNet.add(new BasicNameValuePair("memberId", this.user
					.getUserId()));

			String result = NetBaseUtils
					.getResponseForPost(
							"http://api.catering.example/User/UserSet/SystemMessage",
							paramsNet, mContext);
			JSONObject Json;
			try {
				Json = new JSONObject(result);
				LogUtils.i("系统消息", "系统消息-4-->" + Json.toString());

				String state = Json.getString("state");
				// A new list is filled on the pool thread. The adapter's backing list is replaced
				// and the adapter notified only in onPostExecute.
				news = new ArrayList<SystemNewsInfo>();
				// A state other than 1 leaves the list empty, so the screen is cleared of older
				// messages.
				if (state.equals("1")) {
					// Entries are keyed "0" upward next to the state key, so length minus one is
					// the count. A bad entry throws, and the messages read so far are returned.
					for (int i = 0; i < Json.length() - 1; i++) {
						SystemNewsInfo systemNew = new SystemNewsInfo();
						JSONObject j = Json.getJSONObject("" + i);
						systemNew.setNewsId(j.getString("MessageId"));
						systemNew.setNewsTitle(j.getString("MessageTitle"));
						systemNew.setNewsMatter(j.getString("MessageMatter"));
						systemNew.setNewsTime(j.getString("MessageTime"));
						addSystemNew(news, systemNew);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return news;
		}

		/**
		 * Keeps message ids unique: a repeated id replaces the earlier entry in place. For
		 * example, ids A, B and then a new A give the new A followed by B.
		 */
		private void addSystemNew(ArrayList<SystemNewsInfo> systemNews,
				SystemNewsInfo systemNew) {
			for (int i = 0; i < systemNews.size(); i++) {
				if (systemNews.get(i).getNewsId().equals(systemNew.getNewsId())) {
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
			// A failed request or parse still ends with a dismiss and a refresh of the existing
			// list.
			if (result != null) {
				systemNews.clear();
				systemNews.addAll(result);
			}
			if (proDialog != null) {
				proDialog.dismiss();
			}
			list.onPullDownRefreshComplete();
			adapter.notifyDataSetChanged();
		}
	}
}
