/*
 * A centred invite dialog shows a QR code image for the current user and offers three share
 * targets plus a close button. Once the activity is created, the user record goes through
 * UserManager.readData and the QR image is loaded from a fixed prefix plus the user id. Share
 * content is then requested from UserManager. The request callback fills the url, title, matter
 * and imgUrl fields, using built-in defaults when the reply is empty or a key is missing. Each
 * share click passes those four fields to WXManger or QQManager and dismisses the dialog.
 */
package com.soldaria.catering.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.manager.QQManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.manager.WXManger;
import com.mylhyl.circledialog.BaseCircleDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友下载
 */

public class DialogInviteFriendsDownload extends BaseCircleDialog implements View.OnClickListener {


    private static final String TAG = "DialogInviteFriendsDownload";
    private LinearLayout ll_qq;
    private LinearLayout ll_weichat;
    private LinearLayout ll_friends;
    private ImageView iv_code;
    private ImageView iv_cancel;
    /**
     * Created in the constructor and passed to UserManager.readData before its id is used for the
     * QR image and the share request.
     */
    private UserInfo userInfo;
    private Handler mHandler;
    /**
     * Prefix for the QR image URL. The user id is appended directly, so id 42 gives this prefix
     * followed by "42".
     */
    String imgURL = "https://api.dining-share.example/share/download/qrCode-";
    /**
     * These share fields stay null until the share-data callback runs with state 4096. A share
     * clicked before that, or after any other state, passes nulls to the share call.
     */
    private String url;
    private String title;
    private String matter;
    private String imgUrl;

    public static DialogInviteFriendsDownload getInstance() {
        DialogInviteFriendsDownload dialogFragment = new DialogInviteFriendsDownload();
        dialogFragment.setCanceledBack(true);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setGravity(Gravity.CENTER);
        // Uses a narrower width factor (0.6f) than the name dialog. The back key cancels, outside
        // touches do not.
        dialogFragment.setWidth(0.6f);
        return dialogFragment;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public DialogInviteFriendsDownload() {
        userInfo = UserInfo.newInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_invite_friends_download, container, false);
        ll_qq = (LinearLayout) view.findViewById(R.id.ll_dialog_invite_friends_qq);
        ll_qq.setOnClickListener(this);
        ll_weichat = (LinearLayout) view.findViewById(R.id.ll_dialog_invite_friends_weichat);
        ll_weichat.setOnClickListener(this);
        ll_friends = (LinearLayout) view.findViewById(R.id.ll_dialog_invite_friends_friend);
        ll_friends.setOnClickListener(this);
        iv_code = (ImageView) view.findViewById(R.id.iv_dialog_invite_friends_code);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_dialog_invite_friends_cancel);
        iv_cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before both uses of userInfo.getId() below: the share request and the QR image URL.
        new UserManager().readData(userInfo);
        getShareData();
        ImageLoaderManager
                .newInstance()
                .displayImage(getActivity(),
                        imgURL + userInfo.getId(), iv_code);
    }

    private void getShareData() {
        new UserManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                // Only state 4096 is handled. Any other state leaves the share fields as they
                // were.
                switch (state) {
                    case 4096:
                        if (object != null) {
                            try {

                                // "return" is read as a string first so that a literal "null" or
                                // "[]" can be caught before getJSONObject is tried.
                                JSONObject response = (JSONObject) object;
                                // no share data from the server: fall back to defaults
                                if (response.getString("return").equals("null") || response.getString("return").equals("[]")) {
                                    url = "http://download.dining-share.example/";
                                    title = "推荐一个我最近在用的APP";
                                    matter = "【餐饮咖】看餐饮资讯,餐饮大数据;学习餐饮知识;选址;餐饮人的圈子!";
                                    imgUrl = "https://api.dining-share.example/icon.jpg";
                                    return;
                                }


                                JSONObject json = response.getJSONObject("return");

                                // Each key falls back on its own. A reply holding only a title
                                // keeps that title and takes the default url, matter and image.
                                url = json.has("url") ? json.getString("url") : "http://download.dining-share.example/";
                                title = json.has("title") ? json.getString("title") : "推荐一个我最近在用的APP";
                                matter = json.has("matter") ? json.getString("matter") : "【餐饮咖】看餐饮资讯,餐饮大数据;学习餐饮知识;选址;餐饮人的圈子!";
                                imgUrl = json.has("img") ? json.getString("img") : "https://api.dining-share.example/icon.jpg";
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        })
                .getShareData(userInfo.getId());
    }

    /**
     * The argument order differs between targets: both WXManger calls take title, url, matter,
     * imgUrl, while the QQManager call takes title, matter, url, imgUrl.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_invite_friends_weichat:  //微信
                new WXManger(getActivity()).shareWebPageToWeiChat(title, url, matter, imgUrl);
                dismiss();
                break;
            case R.id.ll_dialog_invite_friends_friend: //朋友圈
                new WXManger(getActivity()).shareWebPageTooWeiFriend(title, url, matter, imgUrl);
                dismiss();
                break;
            case R.id.ll_dialog_invite_friends_qq: //QQ
                new QQManager(getActivity()).shareImagerTextToQQ(title, matter, url, imgUrl);
                dismiss();
                break;
            case R.id.iv_dialog_invite_friends_cancel:
                dismiss();
                break;
        }
    }
}
