/*
 * Lets the user choose recommended communities and join them. After the activity is created,
 * UserManager checks whether the user has an address. A "code" of "300" opens DialogEditCity and
 * leaves isCan false; any other code sets isCan true. Each onResume reloads CommunityListInfos
 * from CommunityManager with every entry selected, and tapping an item's image toggles its
 * selection. Submit reopens the dialog while isCan is false; otherwise it joins the selected
 * communities among the first five entries. isCan is shared by the network callback, the dialog's
 * Handler and the click handler.
 */
package com.soldaria.catering.personal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.bean.CommunityListInfo;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.manager.CommunityManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.adaper.RecommendCommunityAdapter;
import com.soldaria.catering.ui.dialog.DialogEditCity;
import com.soldaria.catering.utils.LogUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendCommunityHomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RecommendCommunityHomeFragment";
    private Button bt_submit;
    private XRecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private RecommendCommunityAdapter recommendCommunityAdapter;
    /**
     * Created in initView, which onActivityCreated runs before onResume calls initData, so the
     * list exists before the first load fills it.
     */
    private ArrayList<CommunityListInfo> CommunityListInfos;
    /**
     * Filled by UserManager.readData at the start of each initData, before its id is sent with the
     * community request.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    /**
     * Attaches an empty argument Bundle; this class reads no arguments.
     */
    public static RecommendCommunityHomeFragment newInstance() {

        Bundle bundle = new Bundle();
        RecommendCommunityHomeFragment fragment = new RecommendCommunityHomeFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_community_home, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The reply is parsed as a JSON string. A null reply is ignored and a JSONException is
        // only printed; in both cases isCan keeps its value, which starts as false.
        new UserManager(new NetCallBack() {

            @Override
            public void onBack(int eventcode, Object object) {
                if (object != null){
                    try {
                        JSONObject jsonObject = new JSONObject((String)object);
                        // Only a code of "300" blocks submitting; every other code unlocks it.
                        if (jsonObject.getString("code").equals("300")){
                            // Once the user has left or the state is saved, no dialog can be
                            // shown; isCan stays false, so the first submit opens it instead.
                            if (isAdded() && !isStateSaved()) {
                                DialogEditCity dialogEditCity = DialogEditCity.getInstance();
                                dialogEditCity.setmHandler(mHandler);
                                dialogEditCity.show(getFragmentManager(),"DialogEditCity");
                            }
                            isCan = false;
                        }else{
                            isCan =true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).isHasAddress();

        // The view is set up right after the address request is sent; the callback touches only
        // isCan and the dialog, so it does not depend on the view being ready.
        initView();
    }
    /**
     * Gates the submit button: false until the address check passes or the dialog sends message
     * 4097.
     */
    private boolean isCan = false;
    /**
     * Runs on the looper of the thread that creates the fragment. The dialog gets it through
     * setmHandler, and only what == 4097 is handled; other messages are dropped.
     */
    Handler mHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 4097:
                    // Assumes the dialog sends a non-null obj, since toString is called on it.
                    LogUtils.e(TAG,"----" + msg.obj.toString());
                    isCan =true;
                    break;
            }
        }
    };
    /**
     * getView() is non-null only after onCreateView has returned the inflated layout, so this must
     * run from onActivityCreated or later.
     */
    private void initView() {
        bt_submit = (Button)getView().findViewById(R.id.btn_recommend_community_submit);
        bt_submit.setOnClickListener(this);
        mRecyclerView = (XRecyclerView)getView().findViewById(R.id.recyclerView_recommend_community);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so the list reloads only when onResume calls initData.
        mRecyclerView.setPullRefreshEnabled(false);
        CommunityListInfos = new ArrayList<>();

        recommendCommunityAdapter = new RecommendCommunityAdapter(getActivity(),CommunityListInfos);
        mRecyclerView.setAdapter(recommendCommunityAdapter);

        recommendCommunityAdapter.setOnImageViewClickListenner(new RecyclerViewOnClickListener() {
            @Override
            public void onClickListener(View v, Object callBackTag) {
                // The adapter passes the row position as the tag; the unboxing cast throws if
                // anything other than an Integer arrives.
                int index = (int) callBackTag;
                CommunityListInfo communityListInfo = CommunityListInfos.get(index);
                LogUtils.e(TAG,"--->" + communityListInfo.toString());
                // Flips the flag, so true becomes false and false becomes true.
                if (communityListInfo.getSelect()){
                    communityListInfo.setSelect(false);
                }else{
                    communityListInfo.setSelect(true);
                }
                // Writes the same object back, then redraws every row so the new selection state
                // shows.
                CommunityListInfos.set(index,communityListInfo);
                recommendCommunityAdapter.notifyDataSetChanged();
            }
        });


    }

    private void initData() {
        new UserManager().readData(userInfo);
        new CommunityManager(new NetCallBack() {
            @Override
            public void onBack(int eventcode, Object object) {

                try {
                    JSONObject jsonObject = (JSONObject)object;
                    // A "return" of "null" or "[]" leaves the current list as it is, so earlier
                    // results stay on screen. A missing "return" key throws, and the JSONException
                    // is printed.
                    if (!jsonObject.getString("return").equals("null")&& !jsonObject.getString("return").equals("[]")){
                        // Cleared before refilling so that repeated onResume calls do not add
                        // duplicate rows.
                        CommunityListInfos.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("return");
                        for (int i = 0;i < jsonArray.length();i++){
                            JSONObject item = jsonArray.getJSONObject(i);
                            CommunityListInfo communityListInfo = new CommunityListInfo();
                            // Defaults for missing keys: id and join become "0", and name, content
                            // and img become empty.
                            String id = "0",name = "",content = "",img="",join="0";
                            if (item.has("id")){
                                id = item.getString("id");
                            }
                            if (item.has("name")){
                                name = item.getString("name");
                            }
                            if (item.has("content")){
                                content = item.getString("content");
                            }
                            if (item.has("img")){
                                img = item.getString("img");
                            }
                            if (item .has("join")){
                                join = item.getString("join");
                            }
                            communityListInfo.setCommunityId(id);
                            communityListInfo.setCommunityTitle(name);
                            communityListInfo.setCommunityContent(content);
                            communityListInfo.setCommunityjoin(join);
                            communityListInfo.setCommunityImg(img);
                            // Every loaded community starts selected. Each reload therefore resets
                            // the user's toggles, and submitting without tapping joins the first
                            // five or fewer.
                            communityListInfo.setSelect(true);
                            CommunityListInfos.add(communityListInfo);
                        }
                        recommendCommunityAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).getCommunityList(userInfo.getId());

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_recommend_community_submit:

                // Until the address step is done, submitting only shows the city dialog again.
                if (!isCan){
                    DialogEditCity dialogEditCity = DialogEditCity.getInstance();
                    dialogEditCity.setmHandler(mHandler);
                    dialogEditCity.show(getFragmentManager(),"DialogEditCity");
                }else {
                    // Only the first five entries are considered. With 8 entries, indices 0 to 4
                    // are checked; with 3 entries, all 3 are.
                    int size = 0;
                    if (CommunityListInfos.size() > 5){
                        size = 5;
                    }else{
                        size = CommunityListInfos.size();
                    }
                    for (int i = 0;i < size;i++){
                        if (CommunityListInfos.get(i).getSelect()){
                            // Sends one join request per selected community id. No callback is
                            // passed, so this screen shows no result.
                            new CommunityManager().toJoinCommunity(CommunityListInfos.get(i).getCommunityId());
                        }
                    }
                }
                break;
        }
    }

}
