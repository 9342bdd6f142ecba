/*
 * Shows a pull-to-refresh list of nearby users found by a radar service around the device's
 * current location. Setup runs in order: the UI and progress dialog first, then a location
 * permission check, then the location client and radar manager. Each location fix uploads this
 * user's position and requests one page of nearby users. The page is merged into the shared
 * members list that the adapter renders. Rows whose member has no real name start a background
 * request that fills in that member's profile and refreshes the list.
 */
package com.soldaria.catering.find.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.radar.RadarNearbyResult;
import com.baidu.mapapi.radar.RadarNearbySearchOption;
import com.baidu.mapapi.radar.RadarNearbySearchSortType;
import com.baidu.mapapi.radar.RadarSearchError;
import com.baidu.mapapi.radar.RadarSearchListener;
import com.baidu.mapapi.radar.RadarSearchManager;
import com.baidu.mapapi.radar.RadarUploadInfo;
import com.baidu.mapapi.radar.RadarUploadInfoCallback;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.NearlyMemberInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.pool.ThreadPoolUtils_Net;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.list.PullToRefreshBase;
import com.soldaria.catering.ui.list.PullToRefreshListView;
import com.soldaria.catering.utils.EncryotDecryptUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/*
 * 雷达(附近的好人)
 */
public class RadarSurroundingActivity extends BaseActivity implements
		RadarUploadInfoCallback, RadarSearchListener, BDLocationListener,pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
	private Context mContext;
	/**
	 * Filled from stored data in initUI; its id and position become userID and userComment before
	 * any upload or search.
	 */
	private UserInfo userInfo = UserInfo.newInstance();
	private String userID = "";
	private String userComment = "";
	/**
	 * Created only in getData, so it stays null if location permission is never granted.
	 */
	LocationClient mLocClient;
	private RadarSearchManager mManager;
	/**
	 * Last received location; it stays null until the first fix, and searchRequest does nothing
	 * until then.
	 */
	private LatLng pt;
	
	private RelativeLayout back;
	private TextView tv_background;
	private ProgressDialog proDialog;
	private PullToRefreshListView list;
	private NearbyPeopleAdapter adapter;
	private ArrayList<NearlyMemberInfo> members;
	ListView mResultListView;//结果列表view
	/**
	 * Zero-based page of radar results; 0 means the list is replaced, and higher values mean
	 * results are merged into what is already shown.
	 */
	private int pageIndex = 0;
	
	/**
	 * Request code passed to EasyPermissions and handed back in the permission callbacks.
	 */
	private static final int READ_CODE = 293;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_radar_list);
		
		mContext = this;		
		// initUI must run before getData, because it loads userID from UserManager, and getData
		// hands userID to the radar manager.
		initUI();
		//在 5.0版本以上申请权限
		if (Build.VERSION.SDK_INT >=21){
			questNeedPermission();
		}else {
			getData();
		}

	}
	
	//申请权限 
	private void questNeedPermission(){
		if (EasyPermissions.hasPermissions(this,Manifest.permission.ACCESS_FINE_LOCATION)){
			getData();
		}else {
			// The request result comes back through onRequestPermissionsResult, which leads to
			// onPermissionsGranted (start location) or onPermissionsDenied.
			EasyPermissions.requestPermissions(this,getString(R.string.read_external_storage),READ_CODE,Manifest.permission.ACCESS_FINE_LOCATION);
		}
	}

	private void getData(){
		mManager = RadarSearchManager.getInstance();
		// Registers this activity so onGetNearbyInfoList and the upload callbacks reach it;
		// onDestroy removes the listener again.
		mManager.addNearbyInfoListener(this);
		mManager.setUserID(userID);

		// 定位初始化
		mLocClient = new LocationClient(this);
		// Every fix arrives in onReceiveLocation, which uploads and searches, so each new fix also
		// triggers a search.
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 不打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initUI(){
		back = (RelativeLayout)findViewById(R.id.rl_radar_list_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_background = (TextView)findViewById(R.id.tv_radar_list_background);
		proDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
		proDialog.setMessage("正在获取数据...");
		proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDialog.setCanceledOnTouchOutside(false);
		// Shown as soon as the screen opens; it is dismissed only by parseResultToList or by the
		// error branch of onGetNearbyInfoList.
		proDialog.show();

		list = (PullToRefreshListView)findViewById(R.id.lv_radar_list);
		members = new ArrayList<NearlyMemberInfo>();
		adapter = new NearbyPeopleAdapter(members);
		// Pulling up loads the next page and pulling down reloads page 0; loading on scroll is
		// off, so paging happens only by gesture.
		list.setPullLoadEnabled(true);
		list.setScrollLoadEnabled(false);
		mResultListView = list.getRefreshableView();
		mResultListView.setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 0;
				searchRequest(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The increment comes before the request; if searchRequest cannot run, it rolls
				// pageIndex back so a failed pull does not skip a page.
				pageIndex++;
				searchRequest(pageIndex);
			}
		});

		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter's list, which is the same object as members, so
				// the position matches what is on screen.
				NearlyMemberInfo m = (NearlyMemberInfo) parent.getAdapter().getItem(position);

				MemberInfoPass member = new MemberInfoPass();
				member.setMemberId(m.getMemberId());
				Intent intent = new Intent(RadarSurroundingActivity.this,NewFriendDataActivity.class);
				intent.putExtra("member", member);
				// Only the member id goes to the detail screen; request code 1 is not handled
				// anywhere in this activity.
				startActivityForResult(intent, 1);
			}
		});

		new UserManager().readData(userInfo);
		userID = userInfo.getId();
		userComment = userInfo.getPosition();
		pageIndex = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops automatic position uploads while the screen is not visible; this activity itself
		// only uploads once per location fix.
		RadarSearchManager.getInstance().stopUploadAuto();
	}

	@Override
	protected void onDestroy() {
		// 未获得定位权限时定位和雷达均未初始化
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mManager != null) {
			mManager.removeNearbyInfoListener(this);
			mManager.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored, so pt keeps its last value, which may still be null.
		if (location == null ) return;
		pt = new LatLng(location.getLatitude(), location.getLongitude());
		// The upload comes before the search so this user's position is sent each time the nearby
		// list is refreshed from a fix.
		uploadOnceClick(pt);
		searchRequest(pageIndex);
	}

	/**
	 * 上传单次位置点
	 */
	public void uploadOnceClick(LatLng point) {
		// This method is public and takes any point, so the null guard covers callers other than
		// onReceiveLocation.
		if (point == null) {
			Toast.makeText(this, "未获取到位置", Toast.LENGTH_LONG).show();
			return;
		}
		// 设置自定义上传内容
		RadarUploadInfo info = new RadarUploadInfo();
		// The comment field carries the user's stored position text, which other users receive in
		// their radar results.
		info.comments = userComment;
		info.pt = point;
		// 上传位置
		mManager.uploadInfoRequest(info);
	}

	private void searchRequest(int index){
		// The search is skipped until both the manager exists and a fix has come in; each pull
		// still needs its refresh indicator ended.
		if (mManager == null || pt == null) {
			if (pageIndex == 0){
				list.onPullDownRefreshComplete();
			}else {
				// Undoes the increment made in onPullUpToRefresh; for example, pageIndex goes from
				// 1 back to 0 so the next pull asks for page 1 again.
				pageIndex--;
				list.onPullUpRefreshComplete();
			}
			return;
		}
		//创建周边雷达检索参数类
		RadarNearbySearchOption option = new RadarNearbySearchOption()
				.centerPt(pt).pageNum(pageIndex)
				.pageCapacity(20)
				.radius(2000)
				.sortType(RadarNearbySearchSortType.distance_from_far_to_near);
		// 发起周边雷达信息检索请求
		mManager.nearbyInfoRequest(option);
	}

	// 将结果转换到自定义列表
	public void parseResultToList(RadarNearbyResult res) {
		// A null result empties the list, so the empty-state image is shown further down.
		if (res == null) {
			if(members != null){
				members.clear();
			}
		}else {
			// Page 0 replaces the whole list; later pages are merged by member id in addMember.
			if (pageIndex == 0){
				members.clear();
			}

			for (int i = 0; i < res.infoList.size(); i++) {
				NearlyMemberInfo member = new NearlyMemberInfo();
				member.setMemberId(res.infoList.get(i).userID);
				member.setComments(res.infoList.get(i).comments);
				member.setDistance(res.infoList.get(i).distance);
				member.setMobileName(res.infoList.get(i).mobileName);
				member.setMobileOs(res.infoList.get(i).mobileOS);

				addMember(members,member);
			}
		}

		// The dialog is dismissed on every result, whether or not it is still showing.
		if(proDialog != null){
			proDialog.dismiss();
		}

		// Which refresh indicator to end depends only on pageIndex, not on which gesture started
		// the request.
		if (pageIndex == 0){
			list.onPullDownRefreshComplete();
		}else {
			list.onPullUpRefreshComplete();
		}

		adapter.notifyDataSetChanged();
		
		// When nothing is found, the list is swapped for a background image view.
		if(members.size() > 0){
			tv_background.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
		}else{
			list.setVisibility(View.GONE);
			tv_background.setVisibility(View.VISIBLE);
			tv_background.setBackgroundResource(R.drawable.icon_cat);
		}
	}

	//去除重复数据
	private void addMember(ArrayList<NearlyMemberInfo> members, NearlyMemberInfo member) {
		// Linear scan by member id. When an id already exists, the new entry takes its place at
		// the same index; for example, [A, B] plus a new B gives [A, B-new] rather than [A, B,
		// B-new].
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).getMemberId().equals(member.getMemberId())) {
				members.remove(i);
				members.add(i, member);
				return;
			}
		}
		members.add(member);
	}
	//上传公开回调接口 设置不需要公开
	@Override
	public RadarUploadInfo onUploadInfoCallback() {
		// Returns an empty upload info, so automatic uploads carry no comment or point set by this
		// class.
		RadarUploadInfo info = new RadarUploadInfo();
		return info;
	}

	//检索回调接口
	@Override
	public void onGetNearbyInfoList(RadarNearbyResult result,
			RadarSearchError error) {
		// On error, neither the list nor pageIndex changes; only the dialog and the refresh
		// indicator are closed.
		if (error == RadarSearchError.RADAR_NO_ERROR) {
			parseResultToList(result);
		} else {
			if(proDialog != null){
				proDialog.dismiss();
			}
			if (pageIndex == 0){
				list.onPullDownRefreshComplete();
			}else {
				list.onPullUpRefreshComplete();
			}
		}
	}

	@Override
	public void onGetUploadState(RadarSearchError error) {
		if (error == RadarSearchError.RADAR_NO_ERROR) {
		} 
	}
	@Override
	public void onGetClearInfoState(RadarSearchError error) {
		if (error == RadarSearchError.RADAR_NO_ERROR) {
		} 
	}
	
	//附近的人数据适配器
	class NearbyPeopleAdapter extends BaseAdapter{
		/**
		 * Shares the activity's members list object, so changes made by parseResultToList show
		 * after notifyDataSetChanged.
		 */
		private ImageLoader imageLoader;
		private ArrayList<NearlyMemberInfo> members;
		private DisplayImageOptions options;
		
		public NearbyPeopleAdapter(ArrayList<NearlyMemberInfo> members){
			// A null list is replaced with a private empty one, which would then no longer be
			// shared with the activity.
			this.members = members == null ? new ArrayList<NearlyMemberInfo>() : members;
			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_square)
						.showImageOnFail(R.drawable.default_square)
						.cacheInMemory(true)
						.cacheOnDisc(true).build();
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
			ViewHolder viewHolder;
			NearlyMemberInfo member = members.get(position);

			// Standard view-holder reuse: child views are looked up once per inflated row and kept
			// in the tag.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.radar_surrounding_item, null);
				viewHolder.head = (CircleImageView)convertView.findViewById(R.id.iv_nearby_people_item_head);
				viewHolder.iv_ka = (ImageView)convertView.findViewById(R.id.iv_nearby_people_item_ka);
				viewHolder.name = (TextView)convertView.findViewById(R.id.tv_nearby_people_item_name);
				viewHolder.company = (TextView)convertView.findViewById(R.id.tv_nearby_people_item_company);
				viewHolder.post = (TextView)convertView.findViewById(R.id.tv_nearby_people_item_post);
				viewHolder.distance = (TextView)convertView.findViewById(R.id.tv_nearby_people_item_distance);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			// Radar results carry only an id, comments, distance and device fields, so the name on
			// a NearlyMemberInfo is assumed to start as 未命名 until GetNearMemberDataTask fills it
			// in.
			if(!member.getMemberName().equals("未命名")){
				String imagesUrl = "http://api.interface.radarapp.example/" + member.getMemberImg();
				imageLoader.displayImage(imagesUrl, viewHolder.head, options);
				viewHolder.name.setText(member.getMemberName());
				viewHolder.company.setHint(member.getMemberCompany());
				viewHolder.post.setHint(member.getMemberPosition());
				// A null or unknown IsKa value leaves the badge as it was, which may be from a
				// recycled row.
				if(member.getIsKa() != null){
					if(member.getIsKa().equals("0")){
						viewHolder.iv_ka.setVisibility(View.GONE);
					}else if(member.getIsKa().equals("1")){
						viewHolder.iv_ka.setVisibility(View.VISIBLE);
					}
				}
			}else{//如果获取不到name则联网获取附近会员信息
				// The task writes into the views captured here, and each bind of an unnamed member
				// starts a new request.
				new GetNearMemberDataTask(mContext, member, viewHolder.name, viewHolder.company,viewHolder.post,viewHolder.head,viewHolder.iv_ka)
				.executeOnExecutor(ThreadPoolUtils_Net.threadPool);
			}
			
			// Distance is shown as a hint followed by the metre unit character.
			viewHolder.distance.setHint(member.getDistance() + "米");
			
			return convertView;
		}
		
		class ViewHolder{
			CircleImageView head;
			TextView name;
			ImageView iv_ka;
			TextView company;
			TextView post;
			TextView distance;
		}
	}
	
	/**
	 * 异步获取附近会员信息
	 */
	class GetNearMemberDataTask extends AsyncTask<Integer, Integer, NearlyMemberInfo>{
		private Context mContext;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private NearlyMemberInfo member;
		private TextView tv_name;
		private CircleImageView iv_head;
		private TextView tv_company;
		private TextView tv_position;
		private ImageView iv_isKa;
		private DisplayImageOptions options;
		
		public GetNearMemberDataTask(Context context,
				                     NearlyMemberInfo nearMember,
				                     TextView name,
				                     TextView company,
				                     TextView post,
				                     CircleImageView head,
				                     ImageView iv_ka){
			mContext = context;
			member = nearMember;
			tv_name = name;
			iv_head = head;
			tv_company = company;
			tv_position = post;
			iv_isKa = iv_ka;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_square)
					.showImageOnFail(R.drawable.default_square)
					.cacheInMemory(true)
					.cacheOnDisc(true).build();
		}

		@Override
		protected NearlyMemberInfo doInBackground(Integer... arg0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The member id is encrypted before it is sent as the memberId form field.
			params.add(new BasicNameValuePair("memberId", EncryotDecryptUtils.getEncrypt("YOUR_DES_KEY", member.getMemberId())));
			String URL = "https://api.radarapp.example/User/UserSet/GetNearMember";
			String result = NetBaseUtils.getResponseForPost(URL, params, mContext);
			// Both a null response and the literal text "null" count as no data; the member is
			// then returned unchanged.
			if(result != null && !result.equals("null")){
				try {
					JSONObject json = new JSONObject(result);
					String state = json.getString("state");
					// Only state "1" copies the profile fields into the same member object that
					// the list holds, so the adapter sees them on its next bind.
					if (state.equals("1")) {
						member.setMemberName(json.getString("MemberName"));
						member.setMemberPosition(json.getString("MemberPostition"));
						member.setMemberCompany(json.getString("MemberCompany"));
						member.setMemberImg(json.getString("MemberImg"));
						member.setIsKa(json.getString("IsKa"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return member;
		}

		@Override
		protected void onPostExecute(NearlyMemberInfo result) {
			super.onPostExecute(result);
			// doInBackground always returns member, so this branch always runs.
			if(result != null){
				// A member who still has no name after the request is removed from the shared list
				// instead of being shown.
				if(member.getMemberName().equals("未命名")){
					members.remove(member);
				}else{
					String imagesUrl = "http://api.interface.radarapp.example/" + member.getMemberImg();
					imageLoader.displayImage(imagesUrl, iv_head, options);
					tv_name.setText(member.getMemberName());
					tv_company.setHint(member.getMemberCompany());
					tv_position.setHint(member.getMemberPosition());
					if(member.getIsKa() != null){
						if(member.getIsKa().equals("0")){
							iv_isKa.setVisibility(View.GONE);
						}else if(member.getIsKa().equals("1")){
							iv_isKa.setVisibility(View.VISIBLE);
						}
					}
				}
				// Rebinds the whole list so removals and filled-in profiles appear on screen.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Lets EasyPermissions route the result to onPermissionsGranted or onPermissionsDenied
		// below.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// getData is reached either from here or straight from questNeedPermission, depending on
		// whether permission was already held.
		getData();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// After a permanent denial only a toast is shown; location never starts, and the progress
		// dialog stays open.
		if (EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
			ToastUtils.ToastShort(getApplicationContext(),"您已禁止该权限,需要去手机设置-权限重新开启。");
		}
	}
}
