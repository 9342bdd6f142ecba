/*
 * Shows a centered dialog where the user picks a place and submits it as the user's address.
 * Tapping the city text opens DialogEditSelectCity wired to this dialog's main-looper handler,
 * which receives three name/id pairs, shows the names and enables submit. Submit passes the three
 * ids to UserManager.updateAddress; when its callback fires, the result goes to the caller's
 * mHandler as 4097 and the dialog is dismissed. The cancel icon sends 4098 instead.
 */
package com.soldaria.catering.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.LogUtils;
import com.mylhyl.circledialog.BaseCircleDialog;

public class DialogEditCity extends BaseCircleDialog implements View.OnClickListener {
    private static final String TAG = "DialogEditCity";
    private TextView tv_city;
    private Button bt_submit;
    private ImageView iv_cancel;
    private String pName;
    private String pId;
    private String cName;
    private String cId;
    private String dName;
    private String dId;
    private Handler mHandler;

    /**
     * Touching outside does not dismiss, so the caller hears back only through submit or the
     * cancel icon; the back key still closes the dialog without sending any message.
     */
    public static DialogEditCity getInstance() {
        DialogEditCity dialogFragment = new DialogEditCity();
        dialogFragment.setCanceledBack(true);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setGravity(Gravity.CENTER);
        dialogFragment.setWidth(0.8f);
        return dialogFragment;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_edit_city, container, false);
        tv_city = (TextView) view.findViewById(R.id.tv_dialog_edit_city);
        tv_city.setOnClickListener(this);
        bt_submit = (Button) view.findViewById(R.id.btn_dialog_edit_submit);
        bt_submit.setOnClickListener(this);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_dialog_edit_cancel);
        iv_cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * This handler runs on the main looper so it can update tv_city and the button directly. The
     * selection arrives as a Bundle in msg.obj, not in the Message data. For example, pName "A",
     * cName "B" and dName "C" show "ABC", and a missing key concatenates as "null".
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4097:
                    LogUtils.e(TAG, "----" + msg.obj.toString());
                    Bundle bundle = (Bundle) msg.obj;
                    pName = bundle.getString("pName");
                    pId = bundle.getString("pId");
                    cName = bundle.getString("cName");
                    cId = bundle.getString("cId");

                    dName = bundle.getString("dName");
                    dId = bundle.getString("dId");
                    tv_city.setText(pName + cName + dName);
                    updateView(true);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_edit_city:
                DialogEditSelectCity dialogEditSelectCity = DialogEditSelectCity.getInstance();
                dialogEditSelectCity.setmHandler(handler);
                dialogEditSelectCity.show(getFragmentManager(), "DialogEditSelectCity");
                break;
            case R.id.btn_dialog_edit_submit:
                UserManager userManager = new UserManager(new NetCallBack() {
                    @Override
                    public void onBack(int state, Object object) {
                        sendMessage(4097, object);
                        dismiss();
                    }
                });
                // Sends the ids stored by the handler above. The 4097 reported back to mHandler
                // shares its code with the selection message but carries whatever object
                // UserManager's callback passes, and dismissal waits for that callback.
                userManager.updateAddress(pId, cId, dId);

                break;
            case R.id.iv_dialog_edit_cancel:
                // Cancel sends 4098 with a placeholder object so the caller's handler can tell it
                // apart from a submit.
                sendMessage(4098, new Object());
                dismiss();
                break;
        }
    }

    /**
     * Wraps the code and payload in a pooled Message for mHandler, which must be set through
     * setmHandler before submit or cancel is tapped.
     */
    private void sendMessage(int KEY, Object object) {
        Message msg = Message.obtain();
        msg.what = KEY;
        msg.obj = object;
        mHandler.sendMessage(msg);
    }

    /**
     * 切换提交按钮的可用状态和背景
     */
    private void updateView(boolean b) {
        // Passing true enables submit and swaps in the _on background; passing false disables it
        // with the plain background.
        if (b) {
            bt_submit.setEnabled(true);
            bt_submit.setBackgroundResource(R.drawable.bg_dialog_edit_submit_on);
        } else {
            bt_submit.setEnabled(false);
            bt_submit.setBackgroundResource(R.drawable.bg_dialog_edit_submit);
        }
    }

}
