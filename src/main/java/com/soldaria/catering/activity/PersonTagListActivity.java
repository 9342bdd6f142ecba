/*
 * Shows the user's personal tags in a grid and lets them add a tag from a text field or delete one
 * with a long press. Every change goes to the server through TagRequest with this activity's
 * handler, and each successful add or delete re-fetches the full list. GET_KEY replies rebuild
 * tags and set personalTagCount, which gates both actions: adding needs fewer than 5 tags and
 * deleting needs more than 1.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.adapter.PersonTagListGridAdapter;
import com.soldaria.catering.bean.TagInfo;
import com.soldaria.catering.net.request.TagRequest;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonTagListActivity extends Activity implements View.OnClickListener {

	private RelativeLayout back;
	private Button submit;
	private EditText hint;
	private GridView list;
	private PersonTagListGridAdapter adapter;
	
	private Context mContext;
	private ArrayList<TagInfo> tags = new ArrayList<TagInfo>();
	/**
	 * Static, so it is shared by every instance of this activity and keeps the last fetched count
	 * until the next GET_KEY reply replaces it.
	 */
	private static int personalTagCount = 0;
	
	private static final int DEL_KEY = 1;
	private static final int ADD_KEY = 2;
	private static final int GET_KEY = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_tag_list);
		mContext = this;
		initView();
	}

	/*初始化控件*/
	private void initView() {
		back = (RelativeLayout) findViewById(R.id.relativeLayout_person_tag_back);
		back.setOnClickListener(this);
		hint = (EditText) findViewById(R.id.et_person_tag_list_hint);
		submit = (Button) findViewById(R.id.btn_person_tag_list_submit);
		submit.setOnClickListener(this);
		list = (GridView) findViewById(R.id.gridView_person_tag_list);
		adapter = new PersonTagListGridAdapter(tags, this);
		list.setAdapter(adapter);
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				TagInfo tag = (TagInfo) parent.getAdapter().getItem(position);
				// Deleting needs at least two tags, so the last remaining tag cannot be removed.
				if (personalTagCount > 1) {
					TextView tv = (TextView) view.findViewById(R.id.tv_tag_list_item);
					// The tile is greyed right away, before the server replies; the grid is
					// rebuilt once the DEL_KEY reply triggers a new fetch.
					tv.setBackgroundResource(R.drawable.tag_gray);
					tv.setTextColor(getResources().getColor(R.color.blue));
					DelUserPersonalTag(tag.getTagId());
				}else {
					ToastUtils.ToastShort(mContext, "再删就没了！");
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		/* 得到用户所有标签 */
		GetUserPersonalTag();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_person_tag_back:
			this.finish();
			break;
		case R.id.btn_person_tag_list_submit:
			String hintStr = hint.getText().toString();
			if (hintStr.equals("")) {
				ToastUtils.ToastShort(mContext, "不能为空！");
			} else {
				/* 添加个人标签 */
				if (personalTagCount<5) {
					AddUserPersonalTag(hintStr);
				}else {
					ToastUtils.ToastShort(mContext, "个人标签最多为5个！");
				}
			}
			break;
		}
	}

	/* 得到用户所有标签 */
	private void GetUserPersonalTag() {
		new TagRequest(mContext,handler).SelectUserPersonalTag(GET_KEY);
	}

	/* 添加个人标签 */
	private void AddUserPersonalTag(String tagName) {
		new TagRequest(mContext,handler).AddUserPersonalTag(tagName, ADD_KEY);
	}
	
	/* 删除个人标签 */
	private void DelUserPersonalTag(String tagId) {
		new TagRequest(mContext,handler).DeleteUserPersonalTag(tagId, DEL_KEY);
	}
	
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEL_KEY:
				// The reply body is only logged; re-fetching makes the grid match the server
				// rather than editing tags locally.
				if (msg.obj != null) {
					LogUtils.i("json", "删除标签"+msg.obj);
					ToastUtils.ToastShort(mContext, "删除成功！");
					GetUserPersonalTag();
				}
				break;
			case ADD_KEY:
				if (msg.obj != null) {
					LogUtils.i("json", "添加标签"+msg.obj);
					ToastUtils.ToastShort(mContext, "添加成功！");
					// The field is cleared only after the server answers, so the typed text stays
					// if no reply arrives.
					hint.setText("");
					GetUserPersonalTag();
				}
				break;
			case GET_KEY:
				if (msg.obj != null) {
					LogUtils.i("json", "查询标签"+msg.obj);
					try {
						String json = (String) msg.obj;
						JSONObject jsonObject = new JSONObject(json);
						if (jsonObject.getString("state").equals("1")) {
							try {
								tags.clear();
								// every key except "state" is one tag
								personalTagCount = jsonObject.length() - 1;
								for (int i = 0; i < jsonObject.length() - 1; i++) {
									JSONObject json2 = jsonObject.getJSONObject(i + "");
									TagInfo tagInfo = new TagInfo();
									tagInfo.setTagId(json2.getString("MemberTagId"));
									tagInfo.setTagName(json2.getString("MemberTagName"));
									// Skips any entry that TagInfo's equals treats as already
									// present in tags.
									if (!tags.contains(tagInfo)) {
										tags.add(tagInfo);
									}
								}
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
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
}
