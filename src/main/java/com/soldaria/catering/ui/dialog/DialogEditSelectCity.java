/*
 * Three-column region picker in which each column is filled by a server request keyed on the row
 * picked in the column to its left. Picking a row clears every column to its right and requests
 * the next level. A response is applied only if its parent is still the one picked, so late
 * answers cannot fill the wrong column. Submit packs the three picks into a Bundle for the
 * caller's Handler.
 */
package com.soldaria.catering.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldaria.catering.R;
import com.soldaria.catering.net.CaterinAsyncHttpClient;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mylhyl.circledialog.BaseCircleDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择省市区: three columns loaded from the server one level at a time (the rows of a parent
 * region, region_id / region_name, as in the old city picker). The caller's handler gets 4097 with
 * a Bundle of pName, pId, cName, cId, dName, dId once a district is confirmed.
 */
public class DialogEditSelectCity extends BaseCircleDialog implements View.OnClickListener {

    private static final String TAG = "DialogEditSelectCity";
    /** Regions under a parent id; "0" gives the provinces. */
    private static final String NET_REGION = "https://api.service.example/region/";
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int DISTRICT = 2;

    private Handler mHandler;
    private Button bt_submit;
    /**
     * ids, names, adapters and picked are indexed by PROVINCE, CITY and DISTRICT; ids[i] and
     * names[i] stay parallel, so row n of one matches row n of the other.
     */
    private final ListView[] listViews = new ListView[3];
    @SuppressWarnings("unchecked")
    private final ArrayList<String>[] ids = new ArrayList[]{new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()};
    @SuppressWarnings("unchecked")
    private final ArrayList<String>[] names = new ArrayList[]{new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()};
    /**
     * Each adapter wraps names[i] itself, so a column is redrawn by changing that list and calling
     * notifyDataSetChanged.
     */
    private final ArrayAdapter[] adapters = new ArrayAdapter[3];
    /** Picked row per level, -1 when none. */
    private final int[] picked = {-1, -1, -1};

    public static DialogEditSelectCity getInstance() {
        DialogEditSelectCity dialogFragment = new DialogEditSelectCity();
        dialogFragment.setCanceledBack(true);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setGravity(Gravity.CENTER);
        dialogFragment.setWidth(0.9f);
        return dialogFragment;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_edit_select_city, container, false);
        listViews[PROVINCE] = (ListView) view.findViewById(R.id.lv_dialog_select_province);
        listViews[CITY] = (ListView) view.findViewById(R.id.lv_dialog_select_city);
        listViews[DISTRICT] = (ListView) view.findViewById(R.id.lv_dialog_select_district);
        for (int i = 0; i < 3; i++) {
            adapters[i] = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, names[i]);
            listViews[i].setAdapter(adapters[i]);
            // A captured copy of i, so each click listener knows its own column.
            final int level = i;
            listViews[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    pick(level, position);
                }
            });
        }
        bt_submit = (Button) view.findViewById(R.id.btn_dialog_select_city_submit);
        bt_submit.setOnClickListener(this);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_dialog_select_city_cancel);
        iv_cancel.setOnClickListener(this);
        // Only the provinces load at the start; each other column stays empty until something is
        // picked above it.
        loadRegions("0", PROVINCE);
        return view;
    }

    private void pick(int level, int position) {
        picked[level] = position;
        listViews[level].setItemChecked(position, true);
        // A district pick loads nothing. Example: picking row 2 of the provinces clears the cities
        // and districts, then requests the children of ids[PROVINCE].get(2).
        if (level < DISTRICT) {
            clearFrom(level + 1);
            loadRegions(ids[level].get(position), level + 1);
        }
        updateSubmit();
    }

    /** Empties this level and the ones below it. */
    private void clearFrom(int level) {
        for (int i = level; i < 3; i++) {
            ids[i].clear();
            names[i].clear();
            picked[i] = -1;
            // clearChoices also drops the highlight, so a cleared column shows no stale checked
            // row.
            listViews[i].clearChoices();
            adapters[i].notifyDataSetChanged();
        }
    }

    private void loadRegions(final String parentId, final int level) {
        CaterinAsyncHttpClient.get(NET_REGION + parentId, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e(TAG, "--->" + response);
                // an answer for a parent that is no longer picked is dropped
                if (level > PROVINCE && (picked[level - 1] < 0 || !ids[level - 1].get(picked[level - 1]).equals(parentId))) {
                    // Example: the user picks province A, then B, before A's cities arrive;
                    // picked[0] now points at B's id, so A's answer ends here. Province answers
                    // have no parent and are always applied.
                    return;
                }
                try {
                    JSONArray rows = response.getJSONArray("return");
                    // Clearing first means a repeated answer for the same parent replaces the
                    // column instead of adding to it, and also empties the columns below.
                    clearFrom(level);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        ids[level].add(row.getString("region_id"));
                        names[level].add(row.getString("region_name"));
                    }
                    adapters[level].notifyDataSetChanged();
                } catch (JSONException e) {
                    // A row missing region_id or region_name stops the fill there, and the error
                    // is only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateSubmit() {
        // A district can only be picked after its city and province, and any earlier pick resets
        // the lower ones to -1, so a district pick means all three indexes are set.
        boolean b = picked[DISTRICT] >= 0;
        bt_submit.setEnabled(b);
        bt_submit.setBackgroundResource(b ? R.drawable.bg_dialog_edit_submit_on : R.drawable.bg_dialog_edit_submit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_select_city_submit:
                Bundle bundle = new Bundle();
                // All three picks are read here; updateSubmit enables the button only after a
                // district pick, and by then the province and city are picked too.
                bundle.putString("pName", names[PROVINCE].get(picked[PROVINCE]));
                bundle.putString("pId", ids[PROVINCE].get(picked[PROVINCE]));
                bundle.putString("cName", names[CITY].get(picked[CITY]));
                bundle.putString("cId", ids[CITY].get(picked[CITY]));
                bundle.putString("dName", names[DISTRICT].get(picked[DISTRICT]));
                bundle.putString("dId", ids[DISTRICT].get(picked[DISTRICT]));
                sendMessage(4097, bundle);
                dismiss();
                break;
            case R.id.iv_dialog_select_city_cancel:
                // Cancel closes without a message, so the handler hears only about confirmed
                // picks.
                dismiss();
                break;
        }
    }

    private void sendMessage(int KEY, Object object) {
        if (mHandler == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = KEY;
        msg.obj = object;
        mHandler.sendMessage(msg);
    }
}
