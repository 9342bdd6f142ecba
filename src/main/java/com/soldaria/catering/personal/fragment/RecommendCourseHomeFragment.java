/*
 * Lets the user choose recommended live courses and sign up for them. After the activity is
 * created, UserManager checks whether the user has a company. A "code" of "300" keeps isCan false
 * and opens DialogEditCompany; any other code sets isCan true. Each onResume asks CourseManager
 * for living courses and maps every JSON item into a LiveItemInfo in liveItemInfos, with each
 * entry selected; tapping an item's image toggles its selection. Submit reopens the dialog while
 * isCan is false. Otherwise it signs the user up for the selected courses among the first five
 * whose Static is "0". Message 4097 from the dialog's Handler is the other way isCan becomes true.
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
import com.soldaria.catering.bean.LiveItemInfo;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.interfaces.RecyclerViewOnClickListener;
import com.soldaria.catering.manager.CourseManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.adaper.RecommendCourseAdapter;
import com.soldaria.catering.ui.dialog.DialogEditCompany;
import com.soldaria.catering.utils.LogUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendCourseHomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RecommendCourseHomeFragment";
    private Button bt_submit;
    private XRecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private RecommendCourseAdapter recommendCourseAdapter;
    /**
     * Its id is read only at submit time, when it is passed with each course id to toSignUp.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    /**
     * Attaches an empty argument Bundle; this class reads no arguments.
     */
    public static RecommendCourseHomeFragment newInstance() {

        Bundle bundle = new Bundle();
        RecommendCourseHomeFragment fragment = new RecommendCourseHomeFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_course_home, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The reply is parsed as a JSON string. A null reply is ignored and a JSONException is
        // only printed, leaving isCan unchanged.
        new UserManager(new NetCallBack() {

            @Override
            public void onBack(int eventcode, Object object) {
                if (object != null){
                    try {
                        JSONObject jsonObject = new JSONObject((String)object);
                        if (jsonObject.getString("code").equals("300")){
                            // isCan is cleared before the dialog check, so submitting stays
                            // blocked even when no dialog can be shown.
                            isCan = false;
                            // Once the user has left or the state is saved, no dialog can be
                            // shown; the first submit opens it instead.
                            if (isAdded() && !isStateSaved()) {
                                DialogEditCompany dialogEditCompany = DialogEditCompany.getInstance();
                                dialogEditCompany.setmHandler(mHandler);
                                dialogEditCompany.show(getFragmentManager(),"DialogEditCompany");
                            }
                        }else {
                            isCan = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).isHasCompany();
        // The view is set up right after the company request is sent; the callback touches only
        // isCan and the dialog.
        initView();
    }

    /**
     * Gates the submit button: false until the company check passes or the dialog sends message
     * 4097.
     */
    private boolean isCan = false;
    /**
     * Bound to the creating thread's looper and handed to the dialog. Only what == 4097 is
     * handled; it sets isCan and then calls toString on msg.obj, which must be non-null.
     */
    Handler mHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 4097:
                    isCan = true;
                    LogUtils.e(TAG,"----" + msg.obj.toString());
                    break;
            }
        }
    };
    private void initView() {

        // getView() is non-null only after onCreateView, so this must run from onActivityCreated
        // or later.
        bt_submit = (Button)getView().findViewById(R.id.btn_recommend_course_submit);
        bt_submit.setOnClickListener(this);

        mRecyclerView = (XRecyclerView)getView().findViewById(R.id.recyclerView_recommend_course);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so data reloads only in onResume.
        mRecyclerView.setPullRefreshEnabled(false);

        // Created here, before onResume's first initData call fills it, because onActivityCreated
        // precedes onResume.
        liveItemInfos = new ArrayList<>();

        recommendCourseAdapter = new RecommendCourseAdapter(getActivity(),liveItemInfos);
        mRecyclerView.setAdapter(recommendCourseAdapter);

        recommendCourseAdapter.setOnImageViewClickListenner(new RecyclerViewOnClickListener() {
            @Override
            public void onClickListener(View v, Object callBackTag) {
                // The tag is the row position; the cast throws if it is not an Integer.
                int index = (int) callBackTag;
                LiveItemInfo liveItemInfo = liveItemInfos.get(index);
                if (liveItemInfo.isSelect()) {
                    liveItemInfo.setSelect(false);
                }else{
                    liveItemInfo.setSelect(true);
                }

                // Writes the same object back and redraws every row.
                liveItemInfos.set(index,liveItemInfo);
                recommendCourseAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Used by initView, the load callback and onClick. It is null until initView runs.
     */
    private ArrayList<LiveItemInfo> liveItemInfos;
    private void initData() {

        CourseManager courseManager = new CourseManager(new NetCallBack() {
            @Override
            public void onBack(int eventcode, Object object) {

                // Any exception in this block is swallowed silently, including a missing required
                // key, a bad number or a cast failure. The list has already been cleared, so it
                // keeps only the items parsed before the failure, and notifyDataSetChanged is not
                // reached.
                try{

                    JSONObject jsonObject = (JSONObject)object;
                    // A "return" of "null" or "[]" keeps the current list, so earlier results stay
                    // visible.
                    if (!jsonObject.getString("return").equals("null") && !jsonObject.getString("return").equals("[]")) {
                        // Cleared before refilling so that repeated resumes do not duplicate rows.
                        liveItemInfos.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("return");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            LiveItemInfo liveInfo = new LiveItemInfo();
                            JSONObject item = jsonArray.getJSONObject(i);
                            // Each of these keys is required; getString throws when any is absent,
                            // which aborts the whole load.
                            String title = item.getString("Title");
                            String password = item.getString("Password");
                            String lstatic = item.getString("Static");
                            String user_id = item.getString("User_id");
                            String user_course_id = item.getString("User_id");
                            String id = item.getString("Id");
                            String img = item.getString("MemberImg");
                            String price = item.getString("Price");
                            String orgprice = item.getString("OrgPrice");
                            String starttime = item.getString("Starttime");
                            String cover = item.getString("Cover");
                            String sign = item.getString("Sign");
                            String end = item.getString("End");
                            String endtime = item.getString("EndTime");
                            String roomId = item.getString("Room_id");
                            String itemmenberphone = item.getString("MemberPhone");
                            String itemMemberName = item.getString("MemberName");
                            String itemMemberPostition = item.getString("MemberPostition");
                            String itemHouse = item.getString("House");
                            String recordprice = item.getString("RecordPrice");
                            // Optional start times default to "0" when their keys are absent.
                            String bak_starttime = "0";
                            if (item.has("Starttime_bak")) {
                                bak_starttime = item.getString("Starttime_bak");
                            }
                            String wanshangStartTime = "0";
                            if (item.has("Starttime_run")) {
                                wanshangStartTime = item.getString("Starttime_run");
                            }
                            liveInfo.setStarttime_bak(bak_starttime);
                            liveInfo.setStartTime_run(wanshangStartTime);
                            // A JSON null reaches getString as the text "null". Both "null" and ""
                            // become "0" here, while "12" is kept.
                            if (!recordprice.equals("null") && !recordprice.isEmpty()) {
                                liveInfo.setItemRecordPrice(recordprice);
                            } else {
                                liveInfo.setItemRecordPrice("0");
                            }
                            String record = item.getString("Record").toString();
                            liveInfo.setItemRecord(record);
                            // EndTime follows the same rule: "null" or empty becomes "0".
                            if (!endtime.equals("null") && !endtime.isEmpty()) {
                                liveInfo.setItemEndTime(endtime);
                            } else {
                                liveInfo.setItemEndTime("0");
                            }
                            liveInfo.setItemMemberName(itemMemberName);
                            liveInfo.setItemMemberPost(itemMemberPostition);
                            liveInfo.setItemHouse(itemHouse);
                            liveInfo.setItemRoomId(roomId);
                            liveInfo.setItemEnd(end);
                            liveInfo.setItemCover(cover);
                            liveInfo.setItemId(id);
                            liveInfo.setItemMemberImg(img);

                            // For OrgPrice and Price only "null" is replaced with "0"; an empty
                            // string is stored as it is.
                            if (orgprice.equals("null")) {
                                liveInfo.setItemOrgPrice("0");
                            } else {
                                liveInfo.setItemOrgPrice(orgprice);

                            }
                            liveInfo.setItemPassword(password);
                            if (price.equals("null")) {
                                liveInfo.setItemPrice("0");
                            } else {
                                liveInfo.setItemPrice(price);
                            }
                            liveInfo.setItemStarttime(starttime);
                            liveInfo.setItemStatic(lstatic);
                            liveInfo.setItemTitle(title);
                            liveInfo.setItemUserCourseId(user_course_id);
                            liveInfo.setItemSign(sign);
                            // Admin must be a JSON array. Each non-empty entry is parsed into iA
                            // at the same index, and empty entries stay 0, so ["12","","7"] gives
                            // [12,0,7]. A non-numeric entry throws and ends the load.
                            JSONArray itemAdmin = item.getJSONArray("Admin");
                            String admin = item.getJSONArray("Admin").toString();
                            int iA[] = new int[itemAdmin.length()];
                            if (!admin.equals("[]")) {

                                for (int j = 0; j < itemAdmin.length(); j++) {
                                    if (!itemAdmin.getString(j).equals(""))
                                        iA[j] = Integer.parseInt(itemAdmin.getString(j));
                                }
                            }
                            liveInfo.setItemAdmin(iA);
                            LogUtils.e("UTILS", "itemAdmin=" + liveInfo.getItemAdmin().toString());
                            // MemberData is read as text; "[]" means there is no member object.
                            String MemData = item.getString("MemberData").toString();

                            // A MemberData object must contain all six keys. Its MemberId and
                            // MemberPhone replace the top-level values, and it supplies the
                            // teacher fields.
                            if (!MemData.equals("[]")) {
                                liveInfo.setItemMemberDate(MemData);
                                JSONObject jsonObject1 = new JSONObject(MemData);
                                String phone = jsonObject1.getString("MemberPhone");
                                String memberId = jsonObject1.getString("MemberId");
                                String teacherName = jsonObject1.getString("MemberName");
                                String teacherPosisition = jsonObject1.getString("MemberPostition");
                                String teacherImg = jsonObject1.getString("MemberImg");
                                String teacherComplay = jsonObject1.getString("MemberCompany");

                                liveInfo.setItemUser_id(memberId);
                                liveInfo.setItemMenberPhone(phone);
                                liveInfo.setTeacherName(teacherName);
                                liveInfo.setTeacherPosisition(teacherPosisition);
                                liveInfo.setTeacherComplay(teacherComplay);
                                liveInfo.setTeacherImg(teacherImg);

                            } else {

                                // Without member data, the top-level User_id and MemberPhone are
                                // used and the teacher fields are left empty.
                                liveInfo.setItemMemberDate("");
                                liveInfo.setItemUser_id(user_id);
                                liveInfo.setItemMenberPhone(itemmenberphone);
                                liveInfo.setTeacherName("");
                                liveInfo.setTeacherPosisition("");
                                liveInfo.setTeacherComplay("");
                                liveInfo.setTeacherImg("");
                            }
                            // Every course starts selected, so each reload resets the user's
                            // toggles.
                            liveInfo.setSelect(true);
                            liveItemInfos.add(liveInfo);
                        }
                        recommendCourseAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e) {
                }
            }
        });
        // Starts the request; results arrive only through the callback above. No user id is sent.
        courseManager.getLivingCourse();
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
            case R.id.btn_recommend_course_submit:
                // Until the company step is done, submitting only shows the company dialog again.
                if (!isCan){
                    DialogEditCompany dialogEditCompany = DialogEditCompany.getInstance();
                    dialogEditCompany.setmHandler(mHandler);
                    dialogEditCompany.show(getFragmentManager(),"DialogEditCompany");
                }else{
                    // Only the first five entries are considered, or fewer when the list is
                    // shorter.
                    int size = 0;
                    if (liveItemInfos.size() > 5){
                        size = 5;
                    }else{
                        size = liveItemInfos.size();
                    }
                    for (int i = 0;i < size;i++){
                        String lstatic = liveItemInfos.get(i).getItemStatic();
                        // Needs both selection and Static "0". For five selected items with Static
                        // "0","1","0","0","1", only indices 0, 2 and 3 are signed up.
                        if (liveItemInfos.get(i).isSelect() && lstatic.equals("0")) {
                            // Sends one sign-up request per qualifying course. No callback is
                            // passed, so this screen shows no result.
                            new CourseManager().toSignUp(liveItemInfos.get(i).getItemId(), userInfo.getId());
                        }

                    }

                }
                break;
        }
    }

}
