/*
 * Shows the signed-in member's profile page: header details, gender icon, tags, up to three
 * work-ring thumbnails, and rows leading to other screens. Lifecycle drives it: onCreate registers
 * a broadcast receiver, and onActivityCreated binds views and creates the empty UserInfo and tag
 * list. Every onResume sends two instructions, requests the work-ring images, and redraws the
 * header and tags from UserInfo.readData. Image replies come back on the handler as message 2 and
 * end in displayWorkImg; message 3 switches the expert-row label. Broadcasts for the user or
 * user-tag actions refresh the header or the tags on their own, without a network call.
 */
package com.soldaria.catering.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.AddTagActivity;
import com.soldaria.catering.activity.ApplyExpertActivity;
import com.soldaria.catering.activity.MeCollectActivity;
import com.soldaria.catering.activity.PersonalDataActivity;
import com.soldaria.catering.activity.ProfessionCircleOnlyActivity;
import com.soldaria.catering.activity.SettingActivity;
import com.soldaria.catering.adapter.MeGridAdapter;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.TagInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.WorkRingInfo;
import com.soldaria.catering.net.request.UserRequest;
import com.soldaria.catering.task.constants.MessageConstants;
import com.soldaria.catering.ui.OtherGridView;
import com.soldaria.catering.ui.RoundImageView;
import com.soldaria.catering.utils.HeadPicture;
import com.soldaria.catering.utils.Instruction_Utils;
import com.soldaria.catering.utils.IntentUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeFragment extends Fragment implements View.OnClickListener {

	private Context mContext;
	private UserInfo user;
	/**
	 * Work-ring entries parsed from the latest reply with state 1; kept unchanged across replies
	 * whose state is not 1.
	 */
	private ArrayList<WorkRingInfo> workRingInfos = new ArrayList<WorkRingInfo>();
	/**
	 * Image paths flattened from every entry in workRingInfos, in entry order; only the first
	 * three are shown.
	 */
	private ArrayList<String> imgS = new ArrayList<String>();

	private RoundImageView iv_head;
	private ImageView iv_gender;
	private ImageView iv_into;
	private TextView tv_name;
	private TextView tv_company;
	private TextView tv_position;
	private TextView tv_city;
	private LinearLayout ll_tag;

	private RelativeLayout tag_add;

	/*
	 * 建筑圈
	 */
	private RelativeLayout buildingring;
	private ImageView iv_first;
	private ImageView iv_second;
	private ImageView iv_third;

	/*
	 * 收藏，申请成为专家，设置
	 */
	private RelativeLayout collect;
	private RelativeLayout applyExpert;
	private RelativeLayout setting;

	/*
	 * 标签的显示
	 */
	private OtherGridView gridView;
	private MeGridAdapter gridAdapter;
	/**
	 * The same list object is given to gridAdapter, so clearing and refilling it, then calling
	 * notifyDataSetChanged, updates the grid.
	 */
	private ArrayList<TagInfo> tags;

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Message code the work-ring image request is issued with and the handler matches on.
	 */
	private static final int GET_USET_WORKLIST_IMG_KEY = 2;
	/**
	 * Message code whose Integer payload picks the expert row label.
	 */
	private static final int SPECIAL_KEY = 3;
	private TextView tv_me_apply_zhuangjia;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The filter is built from REFRESHS_PROJECTION and the receiver registered once per
		// fragment, matching the single unregister in onDestroy.
		myIntentFilter = new IntentFilter();
		for (int i = 0; i < MessageConstants.REFRESHS_PROJECTION.length; i++) {
			myIntentFilter
					.addAction(MessageConstants.REFRESHS_PROJECTION[i]);
		}
		getActivity().registerReceiver(IntentReceicer, myIntentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_me, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		// Bound before initView; its text only changes when message 3 arrives.
		tv_me_apply_zhuangjia = (TextView) getView().findViewById(R.id.tv_me_apply_zhuangjia);
		initView();
	}

	private void initView() {
		iv_head = (RoundImageView) getView().findViewById(
				R.id.iv_me_fragment_head);
		iv_gender = (ImageView) getView()
				.findViewById(R.id.iv_me_fragment_gender);
		iv_into = (ImageView) getView().findViewById(R.id.iv_me_fragment_into);
		iv_into.setOnClickListener(this);
		tv_name = (TextView) getView().findViewById(R.id.tv_me_fragment_name);
		tv_company = (TextView) getView().findViewById(
				R.id.tv_me_fragment_company);
		tv_position = (TextView) getView().findViewById(
				R.id.tv_me_fragment_position);
		tv_city = (TextView) getView().findViewById(R.id.tv_me_fragment_city);

		ll_tag = (LinearLayout) getView().findViewById(
				R.id.linearLayout_me_fragment_tag);
		ll_tag.setOnClickListener(this);
		tag_add = (RelativeLayout) getView().findViewById(R.id.me_add_tag);

		buildingring = (RelativeLayout) getView().findViewById(
				R.id.me_buildingring);
		buildingring.setOnClickListener(this);
		iv_first = (ImageView) getView().findViewById(R.id.iv_me_buildingring_first);
		iv_second = (ImageView) getView().findViewById(R.id.iv_me_buildingring_second);
		iv_third = (ImageView) getView().findViewById(R.id.iv_me_buildingring_third);

		collect = (RelativeLayout) getView().findViewById(R.id.me_collect);
		collect.setOnClickListener(this);

		applyExpert = (RelativeLayout) getView().findViewById(
				R.id.me_apply_expert);
		applyExpert.setOnClickListener(this);

		setting = (RelativeLayout) getView().findViewById(R.id.me_setting);
		setting.setOnClickListener(this);

		gridView = (OtherGridView) getView().findViewById(
				R.id.gridView_activity_me);
		// Hidden until displayData finds at least one tag.
		gridView.setVisibility(View.GONE);
		tags = new ArrayList<TagInfo>();
		gridAdapter = new MeGridAdapter(tags, mContext);
		gridView.setAdapter(gridAdapter);

		// Empty until readData fills it in displayData or in the receiver.
		user = new UserInfo();

		// The head image and the thumbnails share these options: a placeholder while loading, an
		// error image on failure, and memory and disc caching.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_soldaria)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Two instructions are sent on every resume, before the data reload.
		Instruction_Utils.sendInstrustion(
				this.getActivity().getApplicationContext(), 1001);
		Instruction_Utils.sendInstrustion(
				this.getActivity().getApplicationContext(), 1002);
	
		// The image request answers later on the handler, while displayData redraws the header at
		// once from stored user data, so the thumbnails can change after the header does.
		getData();
		displayData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_me_fragment_into:
			IntentUtils.getIntent(getActivity(), PersonalDataActivity.class);// 去编辑个人资料界面
			break;
		case R.id.linearLayout_me_fragment_tag:
			IntentUtils.getIntent(getActivity(), AddTagActivity.class);// 去添加个人标签界面
			break;
		case R.id.me_buildingring:
			// Building-ring and collect both pass a MemberInfo copied from the current user under
			// the Member key; only the target activity differs.
			Intent i = new Intent();
			MemberInfo member_i = new MemberInfo();
			member_i.setMemberId(user.getUserId());
			member_i.setMemberEase(user.getUserEase());
			member_i.setMemberCityId(user.getUserCityId());
			member_i.setMemberCity(user.getUserCity());
			member_i.setMemberName(user.getUserName());
			member_i.setMemberImg(user.getUserImg());
			i.setClass(mContext, ProfessionCircleOnlyActivity.class);
			i.putExtra("Member", member_i);
			startActivity(i);
			break;
		case R.id.me_collect:
			Intent j = new Intent();
			MemberInfo member = new MemberInfo();
			member.setMemberId(user.getUserId());
			member.setMemberEase(user.getUserEase());
			member.setMemberCityId(user.getUserCityId());
			member.setMemberCity(user.getUserCity());
			member.setMemberName(user.getUserName());
			member.setMemberImg(user.getUserImg());
			j.setClass(mContext, MeCollectActivity.class);
			j.putExtra("Member", member);
			startActivity(j);
			break;
		case R.id.me_apply_expert:
			IntentUtils.getIntent(getActivity(), ApplyExpertActivity.class);// 去申请成为专家/专家管理
			break;
		case R.id.me_setting:
			IntentUtils.getIntent(getActivity(), SettingActivity.class);// 去设置界面
			break;
		default:
			break;
		}
	}

	private void displayData() {
		user.readData(mContext);
		// An empty image path falls back to HeadPicture's default; otherwise the stored path is
		// appended to the API base URL.
		if (!user.getUserImg().equals("")) {
			imageLoader.displayImage("http://api.catering.example/"
					+ user.getUserImg(), iv_head, options);
		} else {
			HeadPicture headP = new HeadPicture();
			headP.getHeadPicture(iv_head);
		}
		tv_name.setText(user.getUserName());
		tv_position.setText(user.getUserPosition());
		tv_company.setText(user.getUserCompany());
		tv_city.setText(user.getUserCity());
		// "0" shows the woman icon and "1" the man icon; null or any other value leaves whatever
		// icon was set before.
		if (user.getUserGender() != null) {
			if (user.getUserGender().equals("0")) {//女士
				iv_gender.setImageResource(R.drawable.icon_woman);
			} else if (user.getUserGender().equals("1")) {//男士
				iv_gender.setImageResource(R.drawable.icon_man_yellow);
			}
		}
		// Tags are copied one by one into the adapter's list, replacing the previous set.
		tags.clear();
		for (int i = 0; i < user.getUserTags().size(); i++) {
			tags.add(user.getUserTags().get(i));
		}
		gridAdapter.notifyDataSetChanged();
		// A non-empty tag set hides the add-tag row and shows the grid; an empty one does the
		// reverse.
		if (tags.size() > 0) {
			tag_add.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		} else {
			tag_add.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
	}

	private BroadcastReceiver IntentReceicer = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The two actions repeat separate halves of displayData: the tag action redraws only
			// the tags, the user action only the header; any other action in the filter changes
			// nothing here.
			if (intent != null) {
				if ("com.soldaria.catering.refresh.interface.user.tag".equals(intent.getAction())) {//我的添加标签的刷新
					// readData reloads the whole UserInfo, even though only the tags are redrawn.
					user.readData(mContext);
					tags.clear();
					for (int i = 0; i < user.getUserTags().size(); i++) {
						tags.add(user.getUserTags().get(i));
					}
					gridAdapter.notifyDataSetChanged();
					if (tags.size() > 0) {
						tag_add.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);
					} else {
						tag_add.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
					}
				} else if ("com.soldaria.catering.refresh.interface.user".equals(intent.getAction())) {//个人信息的刷新
					user.readData(mContext);
					if (!user.getUserImg().equals("")) {
						imageLoader.displayImage("http://api.catering.example/" + user.getUserImg(), iv_head, options);
					} else {
						HeadPicture headP = new HeadPicture();
						headP.getHeadPicture(iv_head);
					}
					tv_name.setText(user.getUserName());
					tv_position.setText(user.getUserPosition());
					tv_company.setText(user.getUserCompany());
					tv_city.setText(user.getUserCity());

					if (user.getUserGender() != null) {
						if (user.getUserGender().equals("0")) {
							iv_gender.setImageResource(R.drawable.icon_woman);
						} else if (user.getUserGender().equals("1")) {
							iv_gender.setImageResource(R.drawable.icon_man_yellow);
						}
					} 
				}
			}
		}
	};

	private IntentFilter myIntentFilter;

	/**
	 * Created with the looper of the thread that builds the fragment, so these cases run on that
	 * thread.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_USET_WORKLIST_IMG_KEY:
				if (msg.obj != null) {
					try {
						String result = (String) msg.obj;
						// For this key the payload is a JSON string, parsed here into an object.
						JSONObject json = new JSONObject(result);

						if (json.getString("state").equals("1")) {
							workRingInfos.clear();

							// Entries sit under "0", "1", ... beside the single state key, so
							// length()-1 is the entry count; for example, state plus two entries
							// gives length 3 and reads "0" and "1".
							for (int i = 0; i < json.length() - 1; i++) {
								JSONObject j = json.getJSONObject("" + i);
								WorkRingInfo w = new WorkRingInfo();
								w.setWorkId(j.getString("WorkId"));
								w.setWorkBindMemberId(j
										.getString("WorkBindMemberId"));
								w.setWorkRadio(j.getString("WorkRadio"));
								// WorkImg holds a JSON array as text, so it is parsed a second
								// time to get each image path.
								String jsonImg = j.getString("WorkImg");
								JSONArray imgList = new JSONArray(jsonImg);
								ArrayList<String> imgs = new ArrayList<String>();
								for (int k = 0; k < imgList.length(); k++) {
									imgs.add(imgList.getString(k));
								}
								w.setWorkImgs(imgs);
								workRingInfos.add(w);
							}
						}
						// 得到建筑圈照片
						imgS.clear();
						// Runs for any state, so a reply whose state is not 1 rebuilds imgS from
						// the entries kept from an earlier reply.
						for (int i = 0; i < workRingInfos.size(); i++) {
							ArrayList<String> s = workRingInfos.get(i).getWorkImgs();
							for (int j = 0; j < s.size(); j++) {
								imgS.add(s.get(j));
							}
						}
						// Any exception thrown while parsing skips this call, leaving the
						// thumbnails as they were.
						displayWorkImg(imgS);
					} catch (Exception e) {

					}
				}
				break;
				
			case SPECIAL_KEY:
				if (msg.obj != null) {
					// Payload 1 shows the management label; any other Integer shows the apply
					// label.
					if ((Integer)msg.obj == 1) {
						tv_me_apply_zhuangjia.setText("专家管理");
					} else {
						tv_me_apply_zhuangjia.setText("申请成为专家");
					}
				}
				break;

			default:
				break;
			}
		}
	};

	protected void displayWorkImg(ArrayList<String> imgS) {
		/*
		 * 先隐藏
		 */
		iv_first.setVisibility(View.GONE);
		iv_second.setVisibility(View.GONE);
		iv_third.setVisibility(View.GONE);

		// All three are hidden first, so a shorter list than last time leaves no stale thumbnail;
		// with two paths, the first two show and the third stays hidden.
		if (imgS.size() > 0) {
			iv_first.setVisibility(View.VISIBLE);
			imageLoader.displayImage(
					"http://api.catering.example/" + imgS.get(0), iv_first,
					options);
			if (imgS.size() > 1) {
				iv_second.setVisibility(View.VISIBLE);
				imageLoader.displayImage("http://api.catering.example/"
						+ imgS.get(1), iv_second, options);
				if (imgS.size() > 2) {
					iv_third.setVisibility(View.VISIBLE);
					imageLoader.displayImage("http://api.catering.example/"
							+ imgS.get(2), iv_third, options);
				}
			}
		}
	}

	private void getData() {
		getUserWorkListImg();
	}

	private void getUserWorkListImg() {
		// The reply is posted to this fragment's handler under GET_USET_WORKLIST_IMG_KEY.
		new UserRequest(mContext, handler).getUserWorkListImg(GET_USET_WORKLIST_IMG_KEY);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onCreate.
		getActivity().unregisterReceiver(IntentReceicer);
	}

}
