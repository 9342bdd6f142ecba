/*
 * Runs the personal-center screen. It shows one of two layouts depending on whether the shared
 * UserInfo counts as logged in, fills the logged-in layout with name, avatar and counts that
 * arrive through manager callbacks, and sends taps to activities, dialogs or the login dialog.
 * Each onResume reloads UserInfo and redraws. A receiver registered in onCreate and unregistered
 * in onDestroy redraws on refresh or binding broadcasts in between. Changing the avatar chains
 * permission checks, an image pick, a crop, a local JPEG save and an upload whose reply a second
 * Handler writes back into UserInfo.
 */
package com.soldaria.catering.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.activity.WalletActivity;
import com.soldaria.catering.contant.MessageConstants;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.manager.MemberManager;
import com.soldaria.catering.manager.SocialManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.manager.WXManger;
import com.soldaria.catering.personal.activity.FeedBackActivity;
import com.soldaria.catering.personal.activity.MeCollectActivity;
import com.soldaria.catering.personal.activity.NewsActivity;
import com.soldaria.catering.personal.activity.PersonalDataActivity;
import com.soldaria.catering.personal.activity.RegisterPhoneActivity;
import com.soldaria.catering.personal.activity.SettingActivity;
import com.soldaria.catering.personal.activity.SocialFriendActivity;
import com.soldaria.catering.school.activity.MeVouchersActivity;
import com.soldaria.catering.temp.MemberInfoPass;
import com.soldaria.catering.temp.NetBaseUtils;
import com.soldaria.catering.temp.request.UserRequest;
import com.soldaria.catering.ui.CircleImageView;
import com.soldaria.catering.ui.dialog.DialogEditCity;
import com.soldaria.catering.ui.dialog.DialogInviteFriendsDownload;
import com.soldaria.catering.ui.dialog.DialogLogin;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人中心
 */
public class PersonalHomeFragment extends BaseFragment implements View.OnClickListener ,EasyPermissions.PermissionCallbacks {
    private static final String TAG = "PersonalHomeFragment";
    /**
     * Exactly one of ll_login and ll_logout is visible at a time; initData always flips the two
     * together.
     */
    private LinearLayout ll_login;//已登录显示的布局
    private LinearLayout ll_logout;//未登录显示的布局
    private LinearLayout ll_dynamic;//我的动态
    private LinearLayout ll_friend;//好友
    private LinearLayout ll_visitor;//访客记录
    private LinearLayout ll_history;//浏览历史
    private LinearLayout ll_night;//夜间模式
    private LinearLayout ll_collection;//我的收藏

    /**
     * Tapping it starts the avatar change flow. It is redrawn by initData, by the receiver and by
     * the upload handler.
     */
    private CircleImageView iv_head;//头像
    private ImageView iv_arrow;//进入个人资料页面的按钮

    private ImageView iv_phone;//手机登录
    private ImageView iv_weichat;//微信登录

    private TextView tv_name;//用户名

    private TextView tv_dynamic_num;//动态数
    private TextView tv_friend_num;//好友数
    private TextView tv_visitor_num;//访客数

    private RelativeLayout rl_wallet;//钱包
    private RelativeLayout rl_vouchers;//社交专业人士代金卷
    private RelativeLayout rl_invite_friends;//邀请好友
    private RelativeLayout iv_feedback;//反馈
    private RelativeLayout iv_setting;//设置

    /* 请求识别码 */
    private static final int READ_CODE = 293;
    /**
     * Request codes that onActivityResult switches on. ShowPickDialog sends ALBUM and
     * startPhotoZoom sends CUT.
     */
    private static final int PHOTO_REQUEST_CAMERA = 4;
    private static final int PHOTO_REQUEST_CUT = 5;
    private static final int PHOTO_REQUEST_ALBUM = 6;

    /**
     * Directory and base name passed to storeImageToSDCARD. Together they give
     * /sdcard/myheader/newpic.jpg, which each avatar change overwrites.
     */
    @SuppressLint("SdCardPath")
    private  String filepath = "/sdcard/myheader";
    private  String picname = "newpic";

    /**
     * Local path of the last crop save. storeImageToSDCARD sets it on success and resets it to
     * null on any exception, and getImageToView uploads only when it is non-null.
     */
    private String head;
    /**
     * Built in onCreate from MessageConstants.REFRESHS_PROJECTION. An action listed there that has
     * no branch in onReceive still triggers the readData reload.
     */
    private IntentFilter myIntentFilter;//广播过滤器

    /**
     * Shared user object. readData refills it in onResume and in the receiver, the upload handler
     * writes to it, and every login check and id-based request reads it.
     */
    private UserInfo userInfo = UserInfo.newInstance();//用户个人信息
    /**
     * Reused for isLogined, readData in the receiver, and writeData after an upload.
     */
    private UserManager userManager = new UserManager();
    /**
     * The what value the upload request posts back to handler; handler acts on no other value.
     */
    private  final static int UPDATE_HEAD = 8;

    /**
     * Set true when the address check returns any code other than "300", or when mHandler gets
     * 4098. While it is false, a "300" reply opens DialogEditCity.
     */
    private boolean isCan = false;//是否有收货地址

    /**
     * Builds the fragment with an empty argument Bundle. Nothing in this class reads the
     * arguments.
     */
    public static PersonalHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        PersonalHomeFragment personalHomeFragment = new PersonalHomeFragment();
        personalHomeFragment.setArguments(bundle);
        return personalHomeFragment;
    }

    /**
     * Registration happens here, not in onResume, so broadcasts still arrive while the fragment is
     * paused. onDestroy holds the matching unregister, and the two calls must stay paired.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播接收
        myIntentFilter = new IntentFilter();
        for (int i = 0; i < MessageConstants.REFRESHS_PROJECTION.length; i++) {
            myIntentFilter.addAction(MessageConstants.REFRESHS_PROJECTION[i]);
        }
        getActivity().registerReceiver(IntentReceicer, myIntentFilter);
    }

    /**
     * Inflates without attaching to the container. getView() returns this view only after the
     * method returns, which is why lookups wait for initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_home, container, false);
    }

    /**
     * Binds views and listeners once the view exists. This runs before onResume, whose initData
     * dereferences the bound views, so the order must hold.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        onListener();
    }

    /**
     * Calls UserManager.isHasAddress and parses the reply string as JSON, reading its "code". With
     * "300" and isCan false it shows DialogEditCity and gives it mHandler so it can post 4098
     * back. Any other code sets isCan true, and after that "300" replies no longer show the
     * dialog. Only state 4096 with a non-null reply is handled; a malformed reply is only printed.
     */
    private void isHasAddress(){
        new UserManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                switch (state) {
                    case 4096:
                        if (object != null) {
                            try {
                                String result = (String) object;
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.getString("code");
                                if (code.equals("300")) {
                                   if (!isCan){
                                       DialogEditCity dialogEditCity = DialogEditCity.getInstance();
                                       dialogEditCity.setmHandler(mHandler);
                                       dialogEditCity.show(getFragmentManager(), "DialogEditCity");
                                       isCan = false;
                                   }
                                }else {
                                    isCan = true;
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
        }).isHasAddress();


    }

    /**
     * Looks up every view by id under getView(). Each cast must match the layout's type, and an id
     * missing from the layout leaves a null that onListener dereferences.
     */
    private void initView() {
        ll_login = (LinearLayout) getView().findViewById(R.id.ll_fragment_personal_login);
        ll_logout = (LinearLayout) getView().findViewById(R.id.ll_fragment_personal_logout);

        ll_dynamic = (LinearLayout) getView().findViewById(R.id.ll_fragment_personal_login_dynamic);
        ll_friend = (LinearLayout) getView().findViewById(R.id.ll_fragment_personal_login_friend);
        ll_visitor = (LinearLayout) getView().findViewById(R.id.ll_fragment_personal_login_visitor);
        ll_collection = (LinearLayout) getView().findViewById(R.id.ll_fragment_personal_collection);
        ll_history = (LinearLayout) getView().findViewById(R.id.ll_fragment_personal_history);
        ll_night = (LinearLayout) getView().findViewById(R.id.ll_fragment_personal_night);

        iv_head = (CircleImageView) getView().findViewById(R.id.iv_fragment_personal_login_head);

        iv_arrow = (ImageView) getView().findViewById(R.id.iv_fragment_personal_login_arrow);

        iv_phone = (ImageView) getView().findViewById(R.id.iv_fragment_personal_logout_phone);
        iv_weichat = (ImageView) getView().findViewById(R.id.iv_fragment_personal_logout_weichat);

        tv_name = (TextView) getView().findViewById(R.id.tv_fragment_personal_login_name);

        tv_dynamic_num = (TextView) getView().findViewById(R.id.tv_dynamic_nums);
        tv_friend_num = (TextView) getView().findViewById(R.id.tv_friend_nums);
        tv_visitor_num = (TextView) getView().findViewById(R.id.tv_visitor_nums);

        rl_wallet = (RelativeLayout) getView().findViewById(R.id.rl_fragment_personal_wallet);
        rl_vouchers = (RelativeLayout) getView().findViewById(R.id.rl_fragment_personal_professional_vouchers);
        rl_invite_friends = (RelativeLayout) getView().findViewById(R.id.rl_fragment_personal_invite_friends);
        iv_feedback = (RelativeLayout) getView().findViewById(R.id.rl_fragment_personal_feedback);
        iv_setting = (RelativeLayout) getView().findViewById(R.id.rl_fragment_personal_setting);
    }

    /**
     * Routes every clickable view to this fragment's onClick, which dispatches on view id. A view
     * added here needs a matching case there.
     */
    private void onListener() {
        iv_head.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);

        iv_phone.setOnClickListener(this);
        iv_weichat.setOnClickListener(this);

        ll_dynamic.setOnClickListener(this);
        ll_friend.setOnClickListener(this);
        ll_visitor.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        ll_history.setOnClickListener(this);
        ll_night.setOnClickListener(this);

        rl_wallet.setOnClickListener(this);
        rl_vouchers.setOnClickListener(this);
        rl_invite_friends.setOnClickListener(this);
        iv_feedback.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
    }

    /**
     * Redraws from userInfo. When logged in it shows the name, or empty text if it is null, loads
     * the avatar and starts the three count requests, each filling its TextView later. When logged
     * out it only swaps the layouts, so old counts stay in the hidden views.
     */
    private void initData() {
        LogUtils.e(TAG,"---->"+userInfo.toString());
        if (userManager.isLogined(userInfo)) {
            LogUtils.e(TAG,"---->"+userInfo.toString());

            ll_login.setVisibility(View.VISIBLE);
            ll_logout.setVisibility(View.GONE);

            tv_name.setText(userInfo.getName() != null ? userInfo.getName() : "");
            // equals is called on getHeadImg, so the path must be non-null here. An empty path
            // skips loading and keeps whatever image is already shown.
            if (!userInfo.getHeadImg().equals(""))
                ImageLoaderManager.newInstance().displayImage(getActivity(),"http://api.interface.foodservice.example/" +userInfo.getHeadImg(),iv_head);
            getDynamicCount();
            getFriendCount();
            getVisitorCount();
        } else {
            LogUtils.e(TAG,"---->"+userInfo.toString());

            ll_login.setVisibility(View.GONE);
            ll_logout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A fresh UserManager reloads userInfo through readData before redrawing, so whatever readData
     * returns is shown on every return to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        new UserManager().readData(userInfo);
        initData();
    }

    /**
     * Undoes the onCreate registration. getActivity() must still be attached at this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(IntentReceicer);
    }

    /**
     * Dispatches on view id. Collection, history, wallet, vouchers and invite check login first
     * and fall back to toLogin. The other entries run without a login check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_personal_logout_phone:
                 toLogin();
                break;

            case R.id.iv_fragment_personal_logout_weichat:
                new WXManger(getActivity()).WXLoginCode();
                break;

            case R.id.iv_fragment_personal_login_head:
                // From Lollipop up, the camera and then the storage permission are checked before
                // the picker opens. Older versions go straight to ShowPickDialog, which still
                // checks storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    questNeedPermission();
                } else {
                    ShowPickDialog();
                }
                break;

            case R.id.iv_fragment_personal_login_arrow:
                startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                break;


            // Packs the current user's id, ease, city, name and head image into MemberInfoPass
            // under the "Member" extra for SocialFriendActivity.
            case R.id.ll_fragment_personal_login_dynamic:
                Intent i = new Intent();
                MemberInfoPass member_i = new MemberInfoPass();
                member_i.setMemberId(userInfo.getId());
                member_i.setMemberEase(userInfo.getEase());
                member_i.setMemberCityId(userInfo.getCityId());
                member_i.setMemberCity(userInfo.getCity());
                member_i.setMemberName(userInfo.getName());
                member_i.setMemberImg(userInfo.getHeadImg());
                i.setClass(getActivity(), SocialFriendActivity.class);
                i.putExtra("Member", member_i);
                startActivity(i);
                break;

            case R.id.ll_fragment_personal_login_friend:
                startActivity(new Intent(getActivity(), NewsActivity.class));
                break;

            case R.id.ll_fragment_personal_login_visitor:
                ToastUtils.ToastLong(getActivity(), "功能暂未开放!");
                break;

            case R.id.ll_fragment_personal_collection://我的收藏
                if (userManager.isLogined(userInfo)){
                    Intent j = new Intent();
                    j.setClass(getActivity(), MeCollectActivity.class);
                    // The id comes from a fresh UserInfo.newInstance() call, not from the userInfo
                    // field.
                    j.putExtra("user_id", UserInfo.newInstance().getId());
                    startActivity(j);
                }else{
                    toLogin();
                }
                break;

            case R.id.ll_fragment_personal_history:
                if (userManager.isLogined(userInfo)){
                    ToastUtils.ToastLong(getActivity(), "功能暂未开放!");
                }else{
                    toLogin();
                }
                break;
            case R.id.ll_fragment_personal_night:
                ToastUtils.ToastLong(getActivity(), "暂不支持夜间模式!");
                break;

            case R.id.rl_fragment_personal_wallet:
                if (userManager.isLogined(userInfo)){
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                }else{
                    toLogin();
                }
                break;
            case R.id.rl_fragment_personal_professional_vouchers:
                if (userManager.isLogined(userInfo)){
                    startActivity(new Intent(getActivity(), MeVouchersActivity.class));
                }else{
                    toLogin();
                }
                break;
            case R.id.rl_fragment_personal_invite_friends:
                if (userManager.isLogined(userInfo)){
                    DialogInviteFriendsDownload dialogInviteFriendsDownload = DialogInviteFriendsDownload.getInstance();
                    dialogInviteFriendsDownload.show(getFragmentManager(), "DialogInviteFriendsDownload");
                }else{
                    toLogin();
                }

                break;
            case R.id.rl_fragment_personal_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.rl_fragment_personal_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    /**
     * Shows DialogLogin and hands it mHandler so the dialog can post back. A 4097 message then
     * reruns initData and swaps to the logged-in layout.
     */
    private void toLogin(){
        DialogLogin dialogLogin = DialogLogin.getInstance();
        dialogLogin.setmHandler(mHandler);
        dialogLogin.show(getFragmentManager(), "DialogLogin");
    }


    /**
     * Handles messages from the dialogs on the looper of the thread that created the fragment. For
     * 4097, msg.obj must be non-null because it is logged through toString, and the screen is then
     * redrawn. 4098 sets isCan. Other values are ignored.
     */
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 4097:
                    LogUtils.e(TAG,"--msg--"+msg.obj.toString());
                    initData();
                    break;
                case 4098:
                    isCan = true;
                    break;
            }
        }
    };

    /**
     * 接收用户信息刷新及微信绑定的广播
     */
    private BroadcastReceiver IntentReceicer = new BroadcastReceiver() {

        // Reloads userInfo first so every branch sees current data. The "user" action redraws
        // avatar and name. "weichat_binding" parses the "weixin_data" extra: "yes" redraws, and
        // "no" opens RegisterPhoneActivity with the nested "wxData" string. Malformed JSON is
        // silently dropped.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                LogUtils.e(TAG, "-->" + intent.toString());
                userManager.readData(userInfo);

                // The empty branch still matters: it keeps this action out of the later checks, so
                // the readData above is its only effect.
                if ("com.soldaria.catering.refresh.interface.user.tag".equals(intent.getAction())) {

                } else if ("com.soldaria.catering.refresh.interface.user".equals(intent.getAction())) {
                    if (!userInfo.getHeadImg().equals("")){
                        ImageLoaderManager.newInstance().displayImage(getActivity(), "http://pic.foodservice.example/" + userInfo.getHeadImg(),iv_head);
                    }
                    tv_name.setText(userInfo.getName());
                }else if (intent.getAction().equals("weichat_binding")){
                    try {
                         String wxData = intent.getStringExtra("weixin_data");

                          JSONObject result = new JSONObject(wxData);
                         LogUtils.e(TAG,"-->"+result.toString());
                        // A binding value other than "yes" or "no" leaves the screen unchanged.
                        if (result.getString("binding").equals("yes")){
                            initData();
                        }else if (result.getString("binding").equals("no")){
                            Intent intentSet = new Intent(getActivity(), RegisterPhoneActivity.class);
                            intentSet.putExtra("wxData",result.getString("wxData"));
                            startActivity(intentSet);
                        }
                    } catch (JSONException e) {
                    }

                }
            }
        }
    };

    /**
     * 查询我的动态数量
     */
    private void getDynamicCount() {
        // Counts the keys of the reply JSONObject, subtracting one when a "state" key is present.
        // The subtraction runs before + "" converts to text, since both operators share precedence
        // and group left to right. Example: five keys including "state" show 4. Only state 4096
        // with a non-null reply updates the view.
        new SocialManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                switch (state) {
                    case 4096:
                        if (object != null) {
                            JSONObject json = (JSONObject) object;
                            LogUtils.e(TAG, "-getDynamicCount-->" + object.toString());
                            LogUtils.e(TAG, "-getDynamicCount-->" + json.length());
                            //获取我的动态数量并显示
                            if (tv_dynamic_num != null)
                                tv_dynamic_num.setText(json.length() - (json.has("state") ? 1 : 0) + "");
                        }
                        break;
                    default:
                        break;
                }
            }
        }).getWorkListMyself(userInfo.getId(), "0", "");

    }

    /**
     * 获取好友数量
     */
    private void getFriendCount() {
        // Shows the "number" string only when "state" is "1"; otherwise the view keeps its
        // previous text. A missing key throws JSONException, which is printed and also leaves the
        // text unchanged.
        new MemberManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                switch (state) {
                    case 4096:
                        if (object != null) {
                            LogUtils.e(TAG, "-getFriendCount-->" + object.toString());
                            try {
                                JSONObject json = (JSONObject) object;
                                if (json.getString("state").equals("1")) {
                                    //获取好友数量并显示
                                    if (tv_friend_num != null)
                                        tv_friend_num.setText(json.getString("number"));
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
        }).getFriendNum(userInfo.getId());

    }

    /**
     * 获取访客数量
     */
    private void getVisitorCount() {
        // The reply is only logged; nothing on screen changes.
        new UserManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                switch (state) {
                    case 4096:
                        LogUtils.e(TAG, "-getVisitorCount->" + object.toString());
                        break;
                    default:
                        break;
                }
            }

        }).getUserVisitor(userInfo.getId());

    }

    /**
     * 权限处理
     */
    private void questNeedPermission() {
        // Camera is checked first. If it is missing, a request goes out with READ_CODE, and when
        // the grant reaches this fragment, onPermissionsGranted calls ShowPickDialog, which checks
        // storage next. A first tap can therefore pass through two prompts before the picker
        // appears.
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.read_external_storage), READ_CODE, Manifest.permission.CAMERA);
        } else {
            ShowPickDialog();
        }

    }

    /**
     * Storage write permission is required because storeImageToSDCARD writes the crop to external
     * storage. Once granted, the dialog's single button starts an ACTION_PICK for any image type
     * with PHOTO_REQUEST_ALBUM. The result then moves through onActivityResult, startPhotoZoom and
     * the crop result.
     */
    protected void ShowPickDialog() {
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.read_external_storage), READ_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                    .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intentFromGallery = new Intent();
                            intentFromGallery.setType("image/*"); // 设置文件类型
                            intentFromGallery.setAction(Intent.ACTION_PICK);
                            startActivityForResult(intentFromGallery,
                                    PHOTO_REQUEST_ALBUM);
                        }
                    }).show();

        }

    }

    /**
     * Chains the avatar flow: album result, then crop request, then crop result into
     * getImageToView. Any result code other than RESULT_CANCELED is processed, including custom
     * codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != getActivity().RESULT_CANCELED) {

            switch (requestCode) {
                case PHOTO_REQUEST_CAMERA:// 当选择拍照时调用
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File path = new File(Environment.getExternalStorageDirectory(), "update");
                        if(!path.exists()){
                            path.mkdirs();
                        }
                        File file = new File(path, "newpic.jpg");
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getActivity().getApplicationContext(),"com.soldaria.catering.fileprovider", file);
                        }else{
                            uri = Uri.fromFile(file);
                        }
                        startPhotoZoom(uri);
                    } else {
                        // Returns without reaching super when storage is not mounted.
                        return;
                    }
                    break;
                case PHOTO_REQUEST_ALBUM:
                    // Sends the picked image's Uri to the crop. data is dereferenced here without
                    // the null check the crop branch has.
                    startPhotoZoom(data.getData());
                    break;
                case PHOTO_REQUEST_CUT:// 返回的结果
                    if (data != null)
                        getImageToView(data);
                    break;
            }
        }
        // super runs for every result, cancelled ones included.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the crop action for a 1:1 aspect and a 340×340 output, returned as a bitmap in the
     * "data" extra ("return-data") rather than a file. At 4 bytes per pixel that is 340 × 340 × 4
     * = 462,400 bytes, which has to fit inside the result Intent.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");// 设置裁剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 340);// outputX outputY 是裁剪图片宽高
        intent.putExtra("outputY", 340);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param data
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(this.getResources(), photo);
            iv_head.setImageDrawable(drawable);

            storeImageToSDCARD(photo, picname, filepath);

            if (head == null) {
                ToastUtils.ToastShort(getActivity(), "图片保存失败！");
            } else if (NetBaseUtils.isConnnected(getActivity())) {
                new UserRequest(getActivity(), handler).updateUserImg(head, UPDATE_HEAD);
                Log.e("TAG", head);
            } else {
                ToastUtils.ToastShort(getActivity(), "网络问题，请稍后重试！");
            }
        }
    }

    /**
     * Creates the directory with mkdir, which makes one level only, writes the bitmap as JPEG at
     * quality 100, and records the path in head before flushing. Any exception, such as a missing
     * storage permission, sets head to null. Example: the field defaults give
     * /sdcard/myheader/newpic.jpg.
     */
    public void storeImageToSDCARD(Bitmap colorImage, String ImageName,
                                   String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        File imagefile = new File(file, ImageName + ".jpg");
        try {
            imagefile.createNewFile();
            FileOutputStream fos = new FileOutputStream(imagefile);
            colorImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            head = imagefile.getPath();
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            head = null;
            Log.e("TAG", "没权限");
        }
    }

    /**
     * Handles the upload reply. On state "1" it takes upload_data.file_name, stores
     * "/./uploads/MemberImg/" + name as the head image, saves through writeData and reloads the
     * avatar from the uploaded copy. Example: "x.jpg" becomes "/./uploads/MemberImg/x.jpg", which
     * initData later appends to its base URL. Any other state shows a failure toast, and a null
     * obj does nothing.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_HEAD:
                    if (msg.obj!=null){
                        String response = (String)msg.obj;
                        try {
                            JSONObject json = new JSONObject(response);
                            if(json.getString("state").equals("1")){
                                String path = json.getJSONObject("upload_data").getString("file_name");
                                Log.e("TAG", path);
                                userInfo.setHeadImg("/./uploads/MemberImg/"+path);
                                userManager.writeData(userInfo);
                                ImageLoaderManager.newInstance().displayImage(getActivity(), "http://api.interface.foodservice.example/./uploads/MemberImg/"+path,iv_head);

                                ToastUtils.ToastShort(getActivity(), "提交成功！");
                            }else{
                                ToastUtils.ToastShort(getActivity(), "提交失败！");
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

    /**
     * Forwards results to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both requests share READ_CODE, so any grant reopens ShowPickDialog. After a camera grant,
     * that call asks for storage if it is still missing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ShowPickDialog();
    }

    /**
     * A hint to open the system settings appears only when some permission is permanently denied.
     * Otherwise nothing happens, and the user can tap the avatar again to retry.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.ToastShort(getActivity().getApplicationContext(), "您已禁止该权限,需要去手机设置-权限重新开启。");
        }
    }
}
