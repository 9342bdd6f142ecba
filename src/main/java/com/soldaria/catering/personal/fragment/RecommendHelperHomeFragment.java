/*
 * Shows a three-column grid of members fetched through MemberManager and, on submit, sends an
 * addFriend request for each selected member among the first nine. Every fetched member starts
 * selected, and tapping an image toggles that member. Submitting is gated by isCan. That flag is
 * cleared when UserManager.isHasName answers with code "300", in which case DialogEditName is
 * shown. It is set by any other code, or when the dialog sends message 0x1001 back through
 * mHandler. The list is refilled on every onResume, and the adapter keeps the same list object
 * throughout.
 */
package com.soldaria.catering.personal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.MemberInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.manager.MemberManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.adaper.RecommendHelperAdapter;
import com.soldaria.catering.ui.dialog.DialogEditName;
import com.soldaria.catering.utils.LogUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐小助手首页
 */

public class RecommendHelperHomeFragment extends BaseFragment implements View.OnClickListener {
    // 调试Debug信息TAG
    private static final String TAG = "RecommendHelperHomeFragment";
    private Button bt_submit;
    private XRecyclerView mRecyclerView;
    private GridLayoutManager layoutManager;
    private ArrayList<MemberInfo> memberInfos;

    private RecommendHelperAdapter recommendHelperAdapter;
    /**
     * Starts false and stays false if the isHasName response is null or unparsable, so submit then
     * opens the name dialog instead of adding friends.
     */
    private boolean isCan = false;
    public static RecommendHelperHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        RecommendHelperHomeFragment recommendHelperHomeFragment = new RecommendHelperHomeFragment();
        recommendHelperHomeFragment.setArguments(bundle);
        return recommendHelperHomeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_helper_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new UserManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                if (object != null) {
                    String result = (String) object;
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing "code" key throws JSONException, which is only printed,
                        // leaving isCan unchanged.
                        if (json.getString("code").equals("300")) {
                            isCan = false;
                            // After the user has left the page there is nothing to show it on.
                            if (isAdded()) {
                                DialogEditName dialogEditName = DialogEditName.getInstance();
                                dialogEditName.setmHandler(mHandler);
                                dialogEditName.show(getFragmentManager(), "DialogEditName");
                            }
                        } else {
                            isCan = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).isHasName();


        // getView() is non-null here because onCreateView has already returned the inflated
        // layout, which initView looks up by id.
        initView();
    }

    private void initView() {
        bt_submit = (Button) getView().findViewById(R.id.btn_recommend_helper_submit);
        bt_submit.setOnClickListener(this);
        mRecyclerView = (XRecyclerView) getView().findViewById(R.id.recyclerView_recommend_helper);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setPullRefreshEnabled(false);

        // The adapter holds this same list; initData clears and refills it in place rather than
        // replacing it, so notifyDataSetChanged is enough for the grid to update.
        memberInfos = new ArrayList<>();
        recommendHelperAdapter = new RecommendHelperAdapter(getActivity(), memberInfos);

        mRecyclerView.setAdapter(recommendHelperAdapter);

        recommendHelperAdapter.setOnImageViewClickListenner(new RecyclerViewOnClickListener() {
            @Override
            public void onClickListener(View view, Object object) {
                // The adapter reports the tapped position as an Integer; the toggle mutates the
                // MemberInfo in place, so the set call stores the same object back.
                int position = (Integer) object;
                MemberInfo memberInfo = memberInfos.get(position);
                if (memberInfo.getSelect()) {
                    memberInfo.setSelect(false);
                } else {
                    memberInfo.setSelect(true);
                }
                memberInfos.set(position, memberInfo);
                recommendHelperAdapter.notifyDataSetChanged();
            }
        });
    }

    private UserInfo userInfo = UserInfo.newInstance();
    private void initData() {
        new UserManager().readData(userInfo);
        MemberManager memberManager = new MemberManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                try {
                    JSONObject json = (JSONObject) object;
                    if (json.getString("state").equals("1")) {
                        memberInfos.clear();

                        // Member entries are keyed "0", "1", … alongside the "state" key, so
                        // length minus one counts them. For example, state plus three members
                        // gives length 4 and keys "0" to "2". Any failure is swallowed after the
                        // clear, so the list may end up partly refilled without a notify.
                        for (int i = 0; i < json.length() - 1; i++) {
                            JSONObject j = json.getJSONObject("" + i);
                            MemberInfo memberInfo = new MemberInfo();
                            // Absent fields become empty strings; the position key is read exactly
                            // as spelled.
                            memberInfo.setId(j.has("MemberId") ? j.getString("MemberId") : "");
                            memberInfo.setName(j.has("MemberName") ? j.getString("MemberName") : "");
                            memberInfo.setCompany(j.has("MemberCompany") ? j.getString("MemberCompany") : "");
                            memberInfo.setPosition(j.has("MemberPostition") ? j.getString("MemberPostition") : "");
                            memberInfo.setIsKa(j.has("IsKa") ? j.getString("IsKa") : "");
                            memberInfo.setHeadImg(j.has("MemberImg") ? j.getString("MemberImg") : "");
                            memberInfo.setEase(j.has("MemberEase") ? j.getString("MemberEase") : "");
                            // Everything loaded begins selected, so submitting without taps adds
                            // all of the first nine members.
                            memberInfo.setSelect(true);
                            memberInfos.add(memberInfo);
                        }
                        recommendHelperAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                }
            }
        });
        memberManager.getNewMemberList();


    }
    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume rebuilds the list with every member selected again, discarding
        // earlier toggles.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recommend_helper_submit:
                if (isCan){
                    // Caps the scan at nine. With 12 members only indexes 0–8 are checked; with 5
                    // members size becomes 5 and all are checked.
                    int size = 9;
                    if (memberInfos.size() <= 9) {
                        size = memberInfos.size();
                    }
                    for (int i = 0; i < size; i++) {
                        if (memberInfos.get(i).getSelect()) {
                            // Each selected member gets its own request through a fresh
                            // MemberManager created without a callback, so the result of the add
                            // is not observed here.
                            new MemberManager().addFriend(memberInfos.get(i));
                        }
                    }
                }else {
                    // Shows the same dialog as the name check, wired to mHandler, so its result
                    // can enable submitting.
                    DialogEditName dialogEditName = DialogEditName.getInstance();
                    dialogEditName.setmHandler(mHandler);
                    dialogEditName.show(getFragmentManager(), "DialogEditName");

                }
                break;
            default:
                break;
        }
    }
    /**
     * Handler：接收改名对话框传回的结果
     */
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is bound to the looper of the thread that constructs the fragment, so
            // this runs on that thread.
            switch (msg.what) {
                // Only 0x1001, sent back by the dialog, changes state: it logs the message object
                // and enables submit. Other codes are ignored.
                case 0x1001:
                    LogUtils.e(TAG, "----" + msg.obj.toString());
                    isCan =true;
                    break;

                default:
                    break;
            }
        }
    };

}
