/*
 * Builds a full-screen action sheet for a community topic with delete, pin or unpin, share and
 * report actions. Delete is shown only to the topic's author or a manager, and pin only to a
 * manager. A tap either closes the sheet, opens a share popup, or starts a network request whose
 * result goes back to the caller through the supplied Handler: message what 50 carries the OkHttp
 * Response of a delete, and what 72 carries the JSON reply of a pin change. The caller shows the
 * window itself and must handle those two message codes.
 */
package com.soldaria.catering.ui.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class DeletePopupWindow extends PopupWindow {


    private Activity mContext;

    private View view;
    private RelativeLayout mLayoutDismiss;
    private Button mButtonReport, mButtonDelete, mButtonShare, mButtonTop;
    private TextView mTextViewCancel;

    /**
     * Share popup created on each share tap; a new instance replaces any earlier one.
     */
    private CommunitySharePopupWindow popupWindow = null;
    private CommunityDetailsInfo detailsInfo = null;
    /**
     * Its id decides whether delete is shown and is sent as adminId when pinning.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    /**
     * When true, delete is shown whoever wrote the topic, and the pin button is shown at all.
     */
    private boolean hasManage = false;

    public DeletePopupWindow(final Activity context, final CommunityDetailsInfo detailsInfo, final Handler mHandler,
                             final String communityId, final String communityTypeName, boolean hasManage) {
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_delete_popupwindow, null);
        this.detailsInfo = detailsInfo;
        this.hasManage = hasManage;
        mLayoutDismiss = (RelativeLayout) view.findViewById(R.id.layout_delete_dismiss);
        mButtonReport = (Button) view.findViewById(R.id.btn_report);
        mButtonDelete = (Button) view.findViewById(R.id.btn_delete);
        mButtonShare = (Button) view.findViewById(R.id.btn_share);
        mButtonTop = (Button) view.findViewById(R.id.btn_top);
        mTextViewCancel = (TextView)view.findViewById(R.id.tv_popupwindow_comment_nums);

        // Must run before the id comparison below, which relies on whatever readData has put into
        // userInfo.
        new UserManager().readData(userInfo);
        // Delete is shown when the signed-in id equals the topic's base id or the user manages the
        // topic; a non-manager viewing someone else's topic gets no delete button.
        if (userInfo.getId().equals(detailsInfo.getBaseId()) || hasManage) {
            mButtonDelete.setVisibility(View.VISIBLE);
        } else {
            mButtonDelete.setVisibility(View.GONE);
        }

        if (hasManage) {
            mButtonTop.setVisibility(View.VISIBLE);
            // A communityTop of "1" gives the button the unpin label; null or any other value
            // gives the pin label. Both branches use the same top icon.
            if (detailsInfo.getCommunityTop() != null && detailsInfo.getCommunityTop().equals("1")) {
                Drawable drawableTop = mContext.getResources().getDrawable(R.mipmap.ic_community_top);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getIntrinsicHeight());
                mButtonTop.setCompoundDrawables(null, drawableTop, null, null); //设置上方图标
                mButtonTop.setText("取消置顶");
            } else {
                Drawable drawableTop = mContext.getResources().getDrawable(R.mipmap.ic_community_top);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getIntrinsicHeight());
                mButtonTop.setCompoundDrawables(null, drawableTop, null, null); //设置上方图标
                mButtonTop.setText("置顶");
            }
        } else {
            mButtonTop.setVisibility(View.GONE);
        }




        // Tapping the dimmed area around the sheet closes it with no action.
        mLayoutDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTextViewCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mButtonDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet stays open here; the result arrives later through mHandler as message
                // 50.
                deleteTopic(detailsInfo, mHandler);
            }
        });

        mButtonShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes share mode 2 and an empty image list, then anchors the share popup at the
                // bottom of the activity's layout_details_more view, so that view must exist in
                // the host layout.
                popupWindow = new CommunitySharePopupWindow(
                        context,
                        detailsInfo,
                        communityId,
                        communityTypeName,
                        2,
                        new ArrayList<String>()
                );
                popupWindow.showAtLocation((View) context.findViewById(R.id.layout_details_more), Gravity.BOTTOM, 0, 0);
                dismiss();
            }
        });

        mButtonReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report sends no request; it only shows a success toast and closes the sheet.
                ToastUtils.ToastShort(mContext.getApplicationContext(), "举报成功");
                dismiss();
            }
        });

        mButtonTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite state: a topic whose communityTop is "1" is sent "-1", and
                // anything else, null included, is sent "1". The sheet closes at once, before any
                // reply.
                if (detailsInfo.getCommunityTop() != null && detailsInfo.getCommunityTop().equals("1")) {
                    toTop("-1", mHandler);
                } else {
                    toTop("1", mHandler);
                }
                dismiss();
            }
        });


        //弹出窗口设置
        this.setContentView(view);
        //设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //获取焦点
        this.setFocusable(true);
        //设置弹出窗口的背景
        ColorDrawable dw = new ColorDrawable(0xC0000000);
        // The translucent black background (alpha 0xC0) dims everything behind the full-screen
        // sheet.
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.ActionSheetDialogAnimation);
    }


    /**
     * Sends an HTTP DELETE for the topic, with its id both in the path and as form field topicId,
     * on a new OkHttpClient per call. Any reply, whatever its status, is posted raw to mHandler as
     * what 50, so the receiver must check the status and read the body. An IO failure only shows a
     * toast, and the handler gets nothing.
     */
    private void deleteTopic(CommunityDetailsInfo detailsInfo, final Handler mHandler) {
        OkHttpClient client = new OkHttpClient();
        String URL = "https://api.shop.example/bbs/topic/" + detailsInfo.getCommunityId();
        RequestBody formBody = new FormBody.Builder()
                .add("topicId", detailsInfo.getCommunityId())
                .build();
        Request request = new Request.Builder().url(URL).delete(formBody).addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "f45abdcd-df4f-c229-e10d-77005fea5349").build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.ToastShort(mContext, "删除话题失败！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread; sending through the Handler moves
                // handling onto the Handler's looper thread.
                Message msg = Message.obtain();
                msg.what = 50;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Posts topicId, adminId and the requested state as form params through HttpUtil. Only
     * onSuccess with a JSON object is overridden, and it forwards the object to mHandler as what
     * 72; no other outcome sends a message.
     */
    private void toTop(String s, final Handler mHandler) {
        String URL = "https://api.shop.example/bbs/topic/top";
        RequestParams params = new RequestParams();
        params.put("topicId", detailsInfo.getCommunityId());
        params.put("adminId", userInfo.getId());
        params.put("state", s);
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                LogUtils.e("QWE", "--response-->" + response.toString());
                Message msg = Message.obtain();
                msg.what = 72;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });

    }

}
