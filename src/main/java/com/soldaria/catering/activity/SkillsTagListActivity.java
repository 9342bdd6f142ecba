/*
 * Shows a grid of skill tags fetched from the server and lets the user pick up to four of them as
 * their own. Every server call goes through a new TagRequest that posts its reply string to the
 * shared handler with one of four message codes. The handler then parses the reply on the thread
 * that created the activity. The full tag list fills the adapter's backing list, while the user's
 * picks are kept as tag ids in the shared AppApplication.selectedTags list. Each add or delete
 * reply triggers a fresh fetch of the user's tags instead of editing that list locally.
 */
package com.soldaria.catering.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.soldaria.catering.AppApplication;
import com.soldaria.catering.R;
import com.soldaria.catering.adapter.SkillsTagListGridAdapter;
import com.soldaria.catering.app.ExitApplication;
import com.soldaria.catering.bean.TagInfo;
import com.soldaria.catering.net.request.TagRequest;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillsTagListActivity extends Activity {

	/**
	 * These codes tell the handler which request a reply belongs to: KEY for the full tag list,
	 * GET_KEY for the user's own tags, and ADD_KEY and DEL_KEY for changes.
	 */
	private static final int KEY = 1;
	private static final int DEL_KEY = 2;
	private static final int ADD_KEY = 3;
	private static final int GET_KEY = 4;

	private RelativeLayout back;

	private GridView list;

	private Context mContext;

	private SkillsTagListGridAdapter adapter;
	/**
	 * This is the backing list handed to the adapter, so entries added here show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<TagInfo> tags = new ArrayList<TagInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_skills_tag_list);
		ExitApplication.getInstance().addActivity(this);
		mContext = this;
		initView();
	}

	/**
	 * The handler is built when the activity object is created, so replies arrive on that thread's
	 * looper and may touch views directly.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEY:
				if (msg.obj != null) {
					LogUtils.i("json", "技术标签" + msg.obj.toString());
					JSONObject Json;
					try {
						String result = (String) msg.obj;
						Json = new JSONObject(result);
						String state = Json.getString("state");
						if (state.equals("1")) {
							try {
								// Replies are objects with a state key plus entries keyed "0", "1"
								// and so on, so length minus one is the entry count. For a state
								// and two entries the loop reads "0" and "1". A missing key throws
								// and stops the loop, keeping the tags already added.
								for (int i = 0; i < Json.length() - 1; i++) {
									JSONObject json = Json.getJSONObject(""+ i);
									TagInfo tag = new TagInfo();
									tag.setTagId(json.getString("SkillsTagId"));
									tag.setTagName(json
											.getString("SkillsTagName"));
									if (!tags.contains(tag)) {
										tags.add(tag);
									}
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case DEL_KEY:
				// Any non-null reply counts here: the success toast shows and the user's tags are
				// fetched again to resync the selection.
				if (msg.obj != null) {
					LogUtils.i("json", "删除标签" + msg.obj.toString());
					ToastUtils.ToastShort(mContext, "删除成功！");
					GetUserSkillsTag();
				}
				break;
			case ADD_KEY:
				if (msg.obj != null) {
					LogUtils.i("json", "添加标签" + msg.obj.toString());
					ToastUtils.ToastShort(mContext, "添加成功！");
					GetUserSkillsTag();
				}
				break;
			case GET_KEY:
				if (msg.obj != null) {
					LogUtils.i("json", "查询标签" + msg.obj.toString());
					JSONObject Json;
					try {
						String result = (String) msg.obj;
						Json = new JSONObject(result);
						String state = Json.getString("state");
						if (state.equals("1")) {
							try {
								// The selection is rebuilt from scratch on each query reply, so
								// the server's list replaces whatever was held before.
								AppApplication.selectedTags.clear();
								for (int i = 0; i < Json.length() - 1; i++) {
									JSONObject json = Json.getJSONObject(""+ i);
									TagInfo tag = new TagInfo();
									tag.setTagId(json.getString("SkillsTagId"));
									tag.setTagName(json
											.getString("SkillsTagName"));
									// Ids already added in this pass are skipped, so a duplicate
									// entry in the reply is stored once.
									if(!isContains(tag)){
										AppApplication.selectedTags.add(tag.getTagId());
										adapter.notifyDataSetChanged();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};
	
	/**
	 * 列表包含？
	 * @param tag
	 * @return
	 */
	private boolean isContains(TagInfo tag){
		// Linear scan comparing ids by string equality; it returns false for an empty list.
		boolean res = false;
		for (int i = 0; i < AppApplication.selectedTags.size(); i++) {
			if(tag.getTagId().equals(AppApplication.selectedTags.get(i))){
				res = true;
				break;
			}
		}
		return res;
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.relativeLayout_skills_tag_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		list = (GridView) findViewById(R.id.gridView_skills_tag_list);
		// The adapter must exist before the requests below, because their replies call
		// notifyDataSetChanged on it.
		adapter = new SkillsTagListGridAdapter(tags, SkillsTagListActivity.this);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TagInfo tag = (TagInfo) parent.getAdapter().getItem(position);
				// Tapping a chosen tag removes it and tapping any other tag adds it. The count
				// checks keep at least one and at most four tags, judged on the local list before
				// the server confirms.
				if (AppApplication.selectedTags.contains(tag.getTagId())) {
					if(AppApplication.selectedTags.size()==1){
						ToastUtils.ToastShort(mContext, "再删就没了！");
					}else{
						DelUserSkillsTag(tag.getTagId());
					}
				} else {
					if(AppApplication.selectedTags.size() == 4){
						ToastUtils.ToastShort(mContext, "技能标签最多4个");
					}else{
						AddUserSkillsTag(tag.getTagId());
					}
				}
			}
		});
		// Each reply refreshes the grid when it arrives, so the grid shows whichever data has come
		// back so far.
		GetUserSkillsTag();
		GetSkillsTag("1");
	}

	

	/**
	 * 获得技能标签
	 * 
	 * @param tagId
	 */
	private void GetSkillsTag(String tagId) {
		TagRequest request = new TagRequest(this.mContext,this.handler);
		request.GetSkillsTag(tagId, KEY);
	}
	
	private void GetUserSkillsTag() {
		TagRequest request = new TagRequest(this.mContext,this.handler);
		request.SelectUserSkillTag(this.GET_KEY);
	}

	private void AddUserSkillsTag(String tagId) {
		TagRequest request = new TagRequest(this.mContext,this.handler);
		request.AddUserSkillTag(tagId, this.ADD_KEY);
	}

	private void DelUserSkillsTag(String tagId) {
		TagRequest request = new TagRequest(this.mContext,this.handler);
		request.DeleteUserSkillTag(tagId, this.DEL_KEY);
	}

}
