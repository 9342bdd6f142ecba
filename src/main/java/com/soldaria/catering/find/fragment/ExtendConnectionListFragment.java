/*
 * Builds the list view, asks the subclass for its adapter each time the view is created, and turns
 * a row click into NewFriendDataActivity carrying the member's id. Each row item must be a
 * JSONObject with a MemberId key.
 */
package com.soldaria.catering.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.personal.activity.NewFriendDataActivity;
import com.soldaria.catering.personal.adaper.ExtendConnectionFragmentAdapter;
import com.soldaria.catering.temp.MemberInfoPass;

import org.json.JSONObject;

/**
 * A tab of ExtendConnectionsActivity: a list of members (the activity fills it and notifies the
 * subclass's adapter), each with its add-friend button; a row opens the member's page.
 */
public abstract class ExtendConnectionListFragment extends Fragment {

    /** Makes the tab's adapter over its list of members and keeps it where the activity looks. */
    protected abstract ExtendConnectionFragmentAdapter newAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extend_connection_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_extend_connection_list);
        // newAdapter runs on every onCreateView, so a recreated view gets a fresh adapter and the
        // subclass field points at that new one.
        listView.setAdapter(newAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The adapter's items must be JSONObject; anything else throws
                    // ClassCastException, which is caught below.
                    JSONObject j = (JSONObject) parent.getAdapter().getItem(position);
                    MemberInfoPass memberInfo = new MemberInfoPass();
                    // Only the member id is set on the pass object.
                    memberInfo.setMemberId(j.getString("MemberId"));
                    Intent intent = new Intent(getActivity(), NewFriendDataActivity.class);
                    intent.putExtra("member", memberInfo);
                    startActivity(intent);
                } catch (Exception e) {
                    // A bad row or a missing MemberId is logged, and no screen opens.
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
