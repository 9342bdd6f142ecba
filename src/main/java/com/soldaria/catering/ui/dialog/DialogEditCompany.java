/*
 * Dialog fragment with two text fields and a submit button that is enabled only when both hold
 * text. Submit sends both values through UserManager.updateCompany and waits for its NetCallBack,
 * then posts the result to the caller's Handler and closes. Cancel posts a different code and
 * closes at once. Without a Handler from setmHandler, both outcomes only dismiss the dialog.
 */
package com.soldaria.catering.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.soldaria.catering.R;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.UserManager;
import com.mylhyl.circledialog.BaseCircleDialog;

/**
 * 完善工作信息dialog: company and position, saved through UserManager.updateCompany. The caller's
 * handler gets 4097 with the server result after a submit, 4098 on cancel.
 */
public class DialogEditCompany extends BaseCircleDialog implements View.OnClickListener {

    private EditText et_company;
    private EditText et_position;
    private Button bt_submit;
    private ImageView iv_cancel;
    private Handler mHandler;

    /**
     * The factory also fixes the dialog's behaviour: back cancels it, a touch outside does not, it
     * is centred, and its width is set to 0.8f.
     */
    public static DialogEditCompany getInstance() {
        DialogEditCompany dialogFragment = new DialogEditCompany();
        dialogFragment.setCanceledBack(true);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setGravity(Gravity.CENTER);
        dialogFragment.setWidth(0.8f);
        return dialogFragment;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_edit_company, container, false);
        et_company = (EditText) view.findViewById(R.id.et_dialog_edit_company);
        et_position = (EditText) view.findViewById(R.id.et_dialog_edit_position);
        bt_submit = (Button) view.findViewById(R.id.btn_dialog_edit_submit);
        bt_submit.setOnClickListener(this);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_dialog_edit_cancel);
        iv_cancel.setOnClickListener(this);
        // Each field gets its own watcher, but each watcher reads both fields, so editing either
        // one re-checks the pair.
        et_company.addTextChangedListener(new TextChange());
        et_position.addTextChangedListener(new TextChange());
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_edit_submit:
                // The dialog stays open until the callback arrives; its state is ignored, and
                // whatever object comes back is forwarded as the message payload.
                new UserManager(new NetCallBack() {
                    @Override
                    public void onBack(int state, Object object) {
                        sendMessage(4097, object);
                        dismiss();
                    }
                }).updateCompany(et_company.getText().toString(), et_position.getText().toString());
                break;
            case R.id.iv_dialog_edit_cancel:
                // Cancel sends a fresh Object, so msg.obj is never null for the receiver.
                sendMessage(4098, new Object());
                dismiss();
                break;
        }
    }

    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // both fields are needed
            boolean set = et_company.getText().length() > 0 && et_position.getText().length() > 0;
            // The background follows the enabled state, so the button looks inactive until both
            // fields hold text.
            bt_submit.setEnabled(set);
            bt_submit.setBackgroundResource(set ? R.drawable.bg_dialog_edit_submit_on : R.drawable.bg_dialog_edit_submit);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Message.obtain takes a pooled message; with no handler set, nothing is sent.
     */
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
