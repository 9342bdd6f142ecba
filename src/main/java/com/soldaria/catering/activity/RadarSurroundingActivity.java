/*
 * Shows the people near the current user, found through Baidu radar search, in a pull-to-refresh
 * list. Starting the location client leads to onReceiveLocation, which uploads the user's point
 * and requests a page of nearby entries. onGetNearbyInfoList passes successful results to
 * ReadContactTask, which fetches each entry's profile from the server on a thread pool and merges
 * the built members into the list shown by NearbyPeopleAdapter. The pageIndex field is shared:
 * pull-down resets it to 0 so the next results replace the list, and pull-up increments it so
 * results are merged in. Tapping a row opens FriendDataActivity with that member's id.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.radar.RadarNearbyInfo;
import com.baidu.mapapi.radar.RadarNearbyResult;
import com.baidu.mapapi.radar.RadarNearbySearchOption;
import com.baidu.mapapi.radar.RadarNearbySearchSortType;
import com.baidu.mapapi.radar.RadarSearchError;
import com.baidu.mapapi.radar.RadarSearchListener;
import com.baidu.mapapi.radar.RadarSearchManager;
import com.baidu.mapapi.radar.RadarUploadInfo;
import com.baidu.mapapi.radar.RadarUploadInfoCallback;
import com.soldaria.catering.R;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.NearlyMemberInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.task.pool.ThreadPoolUtils_Net;
import com.soldaria.catering.ui.RoundImageView;
import com.soldaria.catering.ui.list.PullToRefreshBase;
import com.soldaria.catering.ui.list.PullToRefreshListView;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.NetBaseUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精准查找--雷达附近--附近列表
 */
public class RadarSurroundingActivity extends Activity implements
		RadarUploadInfoCallback, RadarSearchListener, BDLocationListener {

	private Context mContext;
	private UserInfo user;

	private RelativeLayout back;
	private PullToRefreshListView list;
	private NearbyPeopleAdapter adapter;
	/**
	 * Backing list for the adapter: it is cleared when a page-0 fetch completes, and every
	 * completed fetch merges into it by member id.
	 */
	private ArrayList<NearlyMemberInfo> members;

	private ProgressDialog proDialog;

	private RadarSearchManager mManager;
	ListView mResultListView;
	RadarNearbyResult listResult;
	LocationClient mLocClient;
	/**
	 * Last location fix, used as the centre of each nearby search. It stays null until the first
	 * fix arrives.
	 */
	private LatLng pt;
	/**
	 * Both completion paths read this to choose which refresh indicator to stop and whether to
	 * clear the list first.
	 */
	private int pageIndex = 0;// 页数 默认：起始页为0
	private String userID = "";
	private String userComment = "";

	private ReadContactTask readContactTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_radar_list);
		mContext = this;
		// The radar manager is obtained before initUI, which registers this activity as its
		// listener and sets its user id.
		mManager = RadarSearchManager.getInstance();
		initUI();
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options;

	private void initUI() {
		// Rows show a loading placeholder and a failure image, and avatars are cached in memory
		// and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_soldaria)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();

		back = (RelativeLayout) findViewById(R.id.relativeLayout_radar_list_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDestroy();
				RadarSurroundingActivity.this.finish();
			}
		});

		// The dialog is shown at once and dismissed either in the error branch of
		// onGetNearbyInfoList or in ReadContactTask.onPostExecute.
		proDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
		proDialog.setMessage("正在获取数据...");
		proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDialog.setCanceledOnTouchOutside(false);
		proDialog.show();

		list = (PullToRefreshListView) findViewById(R.id.lv_radar_list);

		members = new ArrayList<NearlyMemberInfo>();
		// The list is non-null, so the adapter keeps this same object, and changing members
		// followed by notifyDataSetChanged redraws the rows.
		adapter = new NearbyPeopleAdapter(members);
		// Scroll loading is off, so the next page is fetched only by an explicit pull-up.
		list.setPullLoadEnabled(true);
		list.setScrollLoadEnabled(false);

		mResultListView = list.getRefreshableView();
		mResultListView.setAdapter(adapter);

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 0, and its completion clears the list before adding
				// results.
				pageIndex = 0;
				searchRequest(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the following page, and its results merge into the rows already
				// shown.
				pageIndex++;
				searchRequest(pageIndex);
			}

		});

		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NearlyMemberInfo m = (NearlyMemberInfo) parent
						.getAdapter().getItem(position);
				// Only the member id is carried over to FriendDataActivity, which is started with
				// request code 1.
				MemberInfo member = new MemberInfo();
				member.setMemberId(m.getMemberId());
				Intent i = new Intent(RadarSurroundingActivity.this,FriendDataActivity.class);
				i.putExtra("member",member);
				startActivityForResult(i, 1);
			}
		});

		// The stored user's id names this device's radar entry, and the stored position text
		// becomes the comment that is uploaded.
		user = new UserInfo();
		user.readData(mContext);
		userID = user.getUserId();
		userComment = user.getUserPosition();
		pageIndex = 0;// 页数 默认：起始页为0
		mManager.addNearbyInfoListener(this);

		mManager.setUserID(userID);
		// 打开定位sdk
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 不使用gps
		// bd09ll yields Baidu latitude and longitude, the form stored in pt for uploads and
		// searches.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		// Fixes arrive in onReceiveLocation, which drives the first upload and search.
		mLocClient.start();
	}

	@Override
	protected void onPause() {
		RadarSearchManager.getInstance().stopUploadAuto();
		super.onPause();
	}

	/**
	 * 销毁雷达和定位
	 */
	@Override
	protected void onDestroy() {
		// Stops location updates, unregisters this listener and destroys the radar manager.
		mLocClient.stop();
		mManager.removeNearbyInfoListener(this);
		mManager.destroy();
		super.onDestroy();
	}

	/**
	 * 定位接口
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null)
			return;
		// Each fix replaces pt, uploads this user's point again and repeats the search for the
		// current pageIndex.
		pt = new LatLng(location.getLatitude(), location.getLongitude());
		uploadOnceClick(pt);
		searchRequest(pageIndex);
	}

	/**
	 * 上传点
	 * @param point
	 */
	public void uploadOnceClick(LatLng point) {

		// With no point, the user sees a toast and nothing is uploaded.
		if (point == null) {
			Toast.makeText(RadarSurroundingActivity.this, "未获取到位置",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			RadarUploadInfo info = new RadarUploadInfo();
			info.comments = userComment;
			info.pt = point;
			mManager.uploadInfoRequest(info);
		}

	}

	/**
	 * 请求周边的人
	 * @param index
	 */
	private void searchRequest(int index) {
		// Asks for one page of 20 entries within 2000 metres of pt, using the
		// distance_from_far_to_near sort type and taking the page number from pageIndex.
		RadarNearbySearchOption option = new RadarNearbySearchOption()
				.centerPt(pt)
				.pageNum(pageIndex)
				.pageCapacity(20)
				.radius(2000)
				.sortType(
						RadarNearbySearchSortType.distance_from_far_to_near);
		mManager.nearbyInfoRequest(option);
	}

	public void parseResultToList(RadarNearbyResult res) {

		// A null result empties the list and the view.
		if (res == null) {
			if (members != null) {
				members.clear();
				adapter.notifyDataSetChanged();
			}
			return;
		}

		// Each entry needs its own network call, so the lookups run on the shared network thread
		// pool rather than the main thread.
		readContactTask = new ReadContactTask(res.infoList);
		readContactTask
				.executeOnExecutor(ThreadPoolUtils_Net.threadPool, new String[] {});
	}

	@Override
	public RadarUploadInfo onUploadInfoCallback() {
		RadarUploadInfo info = new RadarUploadInfo();
		return info;
	}

	@Override
	public void onGetNearbyInfoList(RadarNearbyResult result,
			RadarSearchError error) {
		// On success the dialog and the refresh indicator are finished later, in onPostExecute. On
		// failure they are finished here.
		if (error == RadarSearchError.RADAR_NO_ERROR) {
			// 获取成功，显示到list里面
			parseResultToList(result);
		} else {
			if (proDialog != null) {
				proDialog.dismiss();
			}
			// Page 0 means the initial load or a pull-down, so the pull-down indicator is the one
			// to stop.
			if (pageIndex == 0) {
				list.onPullDownRefreshComplete();
			} else {
				list.onPullUpRefreshComplete();
			}
		}
	}

	@Override
	public void onGetUploadState(RadarSearchError error) {
	}

	@Override
	public void onGetClearInfoState(RadarSearchError error) {
	}

	/**
	 * Renders NearlyMemberInfo rows from the list it was given. Positions double as item ids.
	 */
	class NearbyPeopleAdapter extends BaseAdapter {

		private ArrayList<NearlyMemberInfo> members;

		public NearbyPeopleAdapter(ArrayList<NearlyMemberInfo> members) {
			this.members = members == null ? new ArrayList<NearlyMemberInfo>()
					: members;
		}

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public NearlyMemberInfo getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NearlyMemberInfo member = members.get(position);
			ViewHolder viewHolder;
			// New rows inflate the item layout and keep their child views in a ViewHolder tag, and
			// recycled rows reuse that holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.radar_surrounding_item, null);
				viewHolder.head = (RoundImageView) convertView.findViewById(R.id.iv_nearby_people_item_head);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_nearby_people_item_name);
				viewHolder.post = (TextView) convertView.findViewById(R.id.tv_nearby_people_item_post);
				viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_nearby_people_item_distance);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The avatar URL is the server base plus the member's image path.
			imageLoader.displayImage("http://api.service.example/" + member.getMemberImg(), viewHolder.head, options);
			viewHolder.name.setText(member.getMemberName());
			// Position and distance are set as hints, so a distance of 350 appears as 350米.
			viewHolder.post.setHint(member.getMemberPosition());
			viewHolder.distance.setHint((member.getDistance() + "米"));
			return convertView;
		}

		class ViewHolder {
			RoundImageView head;
			TextView name;
			TextView post;
			TextView distance;
		}
	}

	/**
	 * For each radar entry, fetches the member's profile in the background and hands the built
	 * list to onPostExecute on the main thread.
	 */
	private class ReadContactTask extends
			AsyncTask<String, Integer, ArrayList<NearlyMemberInfo>> {

		private List<RadarNearbyInfo> infoList;

		public ReadContactTask(List<RadarNearbyInfo> infoList) {
			this.infoList = infoList;
		}

		@Override
		protected ArrayList<NearlyMemberInfo> doInBackground(String... params) {
			ArrayList<NearlyMemberInfo> fetched = new ArrayList<NearlyMemberInfo>();
			if (infoList != null) {
				for (int i = 0; i < infoList.size(); i++) {
					// Each entry costs one POST, sending the radar userID in encrypted form as
					// memberId.
					List<NameValuePair> paramsNet = new ArrayList<NameValuePair>();
					paramsNet
							.add(new BasicNameValuePair(
									"memberId",
									EncryotDecryptUtils
											.getEncrypt(
													"YOUR_ENCRYPT_KEY",
													infoList.get(i).userID)));// 加密
					String result = NetBaseUtils
							.getResponseForPost(
									"http://api.service.example/User/UserSet/GetNearMember",
									paramsNet, mContext);
					try {
						JSONObject json = new JSONObject(result);
						LogUtils.i("附近的人", "附近的人-4-->" + result);
						// Only state "1" produces a member. Other states, and responses that throw
						// JSONException, drop just that entry and the loop goes on.
						if (json.getString("state").equals("1")) {
							// Radar data (id, comments, distance, device name and OS) is combined
							// with the server's name, position, company and image. The key
							// MemberPostition is used exactly as written.
							NearlyMemberInfo member = new NearlyMemberInfo();
							member.setMemberId(infoList.get(i).userID);
							member.setComments(infoList.get(i).comments);
							member.setDistance(infoList.get(i).distance);
							member.setMobileName(infoList.get(i).mobileName);
							member.setMobileOs(infoList.get(i).mobileOS);
							member.setMemberName(json.getString("MemberName"));
							member.setMemberPosition(json
									.getString("MemberPostition"));
							member.setMemberCompany(json
									.getString("MemberCompany"));
							member.setMemberImg(json.getString("MemberImg"));
							LogUtils.i("ABC", "----------->" + infoList.get(i).timeStamp);
							addMember(fetched, member);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			return fetched;
		}

		/**
		 * 已有相同会员时替换，否则追加
		 */
		private void addMember(ArrayList<NearlyMemberInfo> members,
				NearlyMemberInfo member) {
			// Matching is by member id: adding B2 with B's id to [A, B] gives [A, B2], which keeps
			// the row's position, and a new id is appended.
			for (int i = 0; i < members.size(); i++) {
				if (members.get(i).getMemberId()
						.equals(member.getMemberId())) {
					members.remove(i);
					members.add(i, member);
					return;
				}

			}
			members.add(member);
		}

		@Override
		protected void onPostExecute(ArrayList<NearlyMemberInfo> result) {
			super.onPostExecute(result);
			// The result list is never null, so this branch runs on every completion and always
			// stops the dialog and the refresh indicator.
			if (result != null) {
				if (proDialog != null) {
					proDialog.dismiss();
				}
				// pageIndex is read at completion time. A value of 0 clears the old rows so
				// pull-down replaces them, and any other value keeps them for merging.
				if (pageIndex == 0) {
					members.clear();
					list.onPullDownRefreshComplete();
				} else {
					list.onPullUpRefreshComplete();
				}
				// An id already shown is replaced in place, and any other id is appended at the
				// end.
				for (NearlyMemberInfo member : result) {
					addMember(members, member);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
}
