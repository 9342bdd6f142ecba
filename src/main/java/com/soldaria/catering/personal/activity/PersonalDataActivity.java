/*
 * Each time the screen resumes, it shows the stored profile and then fetches the work experience
 * from the server, stores that list in the user record and shows it again. Edits go through
 * dialogs that are given this activity's main-thread handler. A dialog answers with EDITED and the
 * sex choice answers with UPDATE_GENDER; either success starts refreshUser, whose background fetch
 * ends in USER_REFRESHED, which redisplays the profile and sends the broadcast. The shared
 * userInfo is reloaded from storage before each use.
 */
package com.soldaria.catering.personal.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.bean.WorkExperienceInfo;
import com.soldaria.catering.contant.MessageConstants;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.personal.adaper.PersonlExperienceAdapter;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.temp.db.PlaceManager;
import com.soldaria.catering.temp.request.UserRequest;
import com.soldaria.catering.ui.NoScrollListView;
import com.soldaria.catering.ui.dialog.DialogEditCity;
import com.soldaria.catering.ui.dialog.DialogEditCompany;
import com.soldaria.catering.ui.dialog.DialogEditName;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料: my stored profile, a row per field with its editor (name and sex in DialogEditName,
 * sex alone by a choice, address in DialogEditCity, company and position in DialogEditCompany)
 * and my work experience (a row opens its editor). After a saved change the profile is fetched
 * again, stored, shown and announced with the "refresh.interface.user" broadcast.
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PersonalDataActivity";
    /** Answer of a dialog's submit (4098 is its cancel). */
    private static final int EDITED = 4097;
    /**
     * The what-code given to updateUserGender. The handler reads msg.obj as the server's answer
     * text.
     */
    private static final int UPDATE_GENDER = 7;
    /**
     * Posted by refreshUser's thread once the profile fetch has returned.
     */
    private static final int USER_REFRESHED = 9;

    private Context mContext;
    private UserInfo userInfo = UserInfo.newInstance();
    private TextView tv_name;
    private TextView tv_gender;
    private TextView tv_city;
    private TextView tv_company;
    private TextView tv_position;
    /**
     * The adapter holds this same list instance, so it is refilled in place and is never replaced;
     * the adapter shows changes only after notifyDataSetChanged.
     */
    private final ArrayList<WorkExperienceInfo> experiences = new ArrayList<WorkExperienceInfo>();
    private PersonlExperienceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        mContext = this;
        findViewById(R.id.rl_personal_data_back).setOnClickListener(this);
        findViewById(R.id.rl_personal_data_name).setOnClickListener(this);
        findViewById(R.id.rl_personal_data_gender).setOnClickListener(this);
        findViewById(R.id.rl_personal_data_city).setOnClickListener(this);
        findViewById(R.id.rl_personal_data_company).setOnClickListener(this);
        findViewById(R.id.rl_personal_data_position).setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_personal_data_name);
        tv_gender = (TextView) findViewById(R.id.tv_personal_data_gender);
        tv_city = (TextView) findViewById(R.id.tv_personal_data_city);
        tv_company = (TextView) findViewById(R.id.tv_personal_data_company);
        tv_position = (TextView) findViewById(R.id.tv_personal_data_position);
        NoScrollListView lv_experience = (NoScrollListView) findViewById(R.id.lv_personal_data_experience);
        adapter = new PersonlExperienceAdapter(mContext, experiences);
        lv_experience.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the stored copy at once; getExperience then replaces the list when the server
        // answers.
        display();
        // an experience may have been edited on its own screen
        getExperience();
    }

    private void display() {
        new UserManager().readData(userInfo);
        tv_name.setText(userInfo.getName());
        // A stored "1" shows 男 and "0" shows 女; any other value, including null, shows nothing.
        // Calling equals on the literals keeps a null gender from throwing.
        tv_gender.setText("0".equals(userInfo.getGender()) ? "女" : "1".equals(userInfo.getGender()) ? "男" : "");
        // The stored city id is looked up as a district, and the label shows the province name of
        // that place.
        tv_city.setText(new PlaceManager().ReadPlaceByDistrictId(mContext, userInfo.getCityId()).getProvinceName());
        tv_company.setText(userInfo.getCompany());
        tv_position.setText(userInfo.getPosition());
        experiences.clear();
        if (userInfo.getExperiences() != null) {
            experiences.addAll(userInfo.getExperiences());
        }
        adapter.notifyDataSetChanged();
    }

    /** My work experience from the server (entries under "0", "1", ... next to "state"), stored. */
    private void getExperience() {
        new UserManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                // With no answer, the stored and shown list is left as it was.
                if (object == null) {
                    return;
                }
                JSONObject json = (JSONObject) object;
                try {
                    if (!json.getString("state").equals("1")) {
                        return;
                    }
                    ArrayList<WorkExperienceInfo> list = new ArrayList<WorkExperienceInfo>();
                    // The answer holds "state" plus entries "0" to "n-1", so length()-1 is the
                    // number of entries. For example, a length of 4 reads "0", "1" and "2". This
                    // depends on "state" being the only other top-level key.
                    for (int i = 0; i < json.length() - 1; i++) {
                        JSONObject j = json.getJSONObject(i + "");
                        WorkExperienceInfo experience = new WorkExperienceInfo();
                        experience.setId(j.getString("UndergoId"));
                        experience.setCompanyName(j.getString("UndergoCompany"));
                        experience.setPositionName(j.getString("UndergoPosition"));
                        experience.setStartDay(j.getString("UndergoStartTime"));
                        experience.setEndDay(j.getString("UndergoEndTime"));
                        experience.setDescribe(j.getString("UndergoReferral"));
                        list.add(experience);
                    }
                    // The record is reloaded before writing, so the write keeps the latest stored
                    // fields and changes only the experience list.
                    new UserManager().readData(userInfo);
                    userInfo.setExperiences(list);
                    new UserManager().writeData(userInfo);
                    display();
                } catch (JSONException e) {
                    // Any missing key abandons the whole list: nothing is stored, and the earlier
                    // list stays on screen.
                    LogUtils.e(TAG, "GetUndergo--->" + json);
                }
            }
        }).getExperience(userInfo.getId());
    }

    /** Fetches my profile again off the main thread, then shows and announces it. */
    private void refreshUser() {
        // getUserData is called on this thread, and the message is sent after it returns. display
        // then reads whatever is in storage.
        new Thread() {
            @Override
            public void run() {
                new UserRequest(mContext).getUserData();
                // Sent whether or not the fetch succeeded, so the screen always redisplays from
                // storage.
                handler.sendEmptyMessage(USER_REFRESHED);
            }
        }.start();
    }

    /**
     * Bound to the main looper, so handleMessage may touch views even when the message comes from
     * the refresh thread or a request class.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EDITED:
                    refreshUser();
                    break;
                case UPDATE_GENDER:
                    try {
                        // Only an answer text whose "state" is "1" refreshes. A null obj, another
                        // state or unparsable text all fall through to the failure toast. The
                        // break inside the try leaves the switch and skips that toast.
                        if (msg.obj != null && new JSONObject((String) msg.obj).getString("state").equals("1")) {
                            refreshUser();
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ToastUtils.ToastShort(mContext, "修改失败！");
                    break;
                case USER_REFRESHED:
                    display();
                    sendBroadcast(new Intent(MessageConstants.REFRESHS_PROJECTION[1]));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_personal_data_back:
                finish();
                break;
            case R.id.rl_personal_data_name:
                // Each editor gets this handler, and its submit posts EDITED back here, which
                // starts refreshUser.
                DialogEditName dialogEditName = DialogEditName.getInstance();
                dialogEditName.setmHandler(handler);
                dialogEditName.show(getSupportFragmentManager(), "DialogEditName");
                break;
            case R.id.rl_personal_data_gender:
                // These match the labels below by position: item 0 (男) sends "1" and item 1 (女)
                // sends "0", the same codes that display reads.
                final String[] genders = {"1", "0"};
                new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Connectivity is checked first; when offline, no request is made
                                // and only the toast appears.
                                if (NetBaseUtils.isConnnected(mContext)) {
                                    new UserRequest(mContext, handler).updateUserGender(genders[which], UPDATE_GENDER);
                                } else {
                                    ToastUtils.ToastShort(mContext, "网络问题，请稍后重试！");
                                }
                            }
                        }).show();
                break;
            case R.id.rl_personal_data_city:
                DialogEditCity dialogEditCity = DialogEditCity.getInstance();
                dialogEditCity.setmHandler(handler);
                dialogEditCity.show(getSupportFragmentManager(), "DialogEditCity");
                break;
            case R.id.rl_personal_data_company:
            // The company and position rows open the same dialog, which edits both fields.
            case R.id.rl_personal_data_position:
                DialogEditCompany dialogEditCompany = DialogEditCompany.getInstance();
                dialogEditCompany.setmHandler(handler);
                dialogEditCompany.show(getSupportFragmentManager(), "DialogEditCompany");
                break;
            default:
                break;
        }
    }
}
