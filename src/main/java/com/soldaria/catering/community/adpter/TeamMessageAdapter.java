/*
 * Lists team members, each with a name and a check box, and writes each box's state straight back
 * into its TeamUserList through setFlag. The caller therefore reads the selection from the same
 * list objects it passed in.
 */
package com.soldaria.catering.community.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.bean.TeamUserList;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员列表的适配器
 */
@SuppressLint("Registered")
public class TeamMessageAdapter extends BaseAdapter {

	private Context context;

	private List<TeamUserList> list = new ArrayList<TeamUserList>();
	
	private boolean isMu = false;

	/**
	 * The list is used as given and must not be null, because getCount calls size on it.
	 */
	public TeamMessageAdapter(Context context, List<TeamUserList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolders viewHolder;
		if (view == null) {
			viewHolder = new ViewHolders();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_team_message, null);
			viewHolder.name = (TextView) view
					.findViewById(R.id.message_user_name);
			viewHolder.ex = (CheckBox) view
					.findViewById(R.id.team_message_check);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolders) view.getTag();
		}
		final TeamUserList t = list.get(i);

		viewHolder.name.setText(t.getName());
		// The listener is replaced before setChecked. A recycled box still holds the previous
		// row's listener, and setChecked would fire it and write this row's state into that other
		// member. With the new listener attached, the callback only writes t's own flag back to t.
		viewHolder.ex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				t.setFlag(isChecked);
			}
		});
		viewHolder.ex.setChecked(t.isFlag());
		return view;
	}

	public class ViewHolders {
		TextView name;
		CheckBox ex;
	}
}
