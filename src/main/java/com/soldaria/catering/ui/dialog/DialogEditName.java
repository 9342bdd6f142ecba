/*
 * A centred dialog lets the user edit a nickname and pick a gender, then reports the result to the
 * host through a Handler the host supplies. createView wires up the name field, the gender radio
 * group and two buttons. The radio listener keeps the gender string in step with the checked
 * button, and a text watcher enables submit only while the field has text. Submitting sends the
 * name and gender to UserManager.updateName; when its callback returns, the dialog posts message
 * 4097 with the response and dismisses itself, while cancel posts 4098 and dismisses. setmHandler
 * must be called before either button is pressed.
 */
package com.soldaria.catering.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldaria.catering.R;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.utils.LogUtils;
import com.mylhyl.circledialog.BaseCircleDialog;

/**
 * 修改昵称dialog
 */

public class DialogEditName extends BaseCircleDialog implements View.OnClickListener {

    private static final String TAG = "DialogEditName";
    private EditText et_name;
    private RadioGroup rg_gender;
    private RadioButton rb_male;
    private RadioButton rb_female;
    private Button bt_submit;
    private ImageView iv_cancel;

    /**
     * Gender code sent with the name: "1" for the male button, "0" for the female one. Starting at
     * "1" means the male button is checked when the view is built.
     */
    private String gender = "1";
    /**
     * Filled from the field only at the moment submit is pressed.
     */
    private String name = "";

    private Handler mHandler;

    /**
     * Factory that presets dialog behaviour: the back key cancels, outside touches do not, the
     * dialog is centred, and the width factor is 0.8f.
     */
    public static DialogEditName getInstance() {
        DialogEditName dialogFragment = new DialogEditName();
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
        View view = inflater.inflate(R.layout.dialog_edit_name, container, false);
        et_name = (EditText) view.findViewById(R.id.et_dialog_edit_name);
        rg_gender = (RadioGroup) view.findViewById(R.id.radioGroup_dialog_edit_gender);
        rb_male = (RadioButton) view.findViewById(R.id.radio_dialog_edit_gender_Male);
        rb_female = (RadioButton) view.findViewById(R.id.radio_dialog_edit_gender_Female);
        bt_submit = (Button) view.findViewById(R.id.btn_dialog_edit_submit);
        bt_submit.setOnClickListener(this);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_dialog_edit_cancel);
        iv_cancel.setOnClickListener(this);
        et_name.addTextChangedListener(new TextChange());
        // The radio button is restored from the gender field before the change listener is
        // attached, so this setChecked does not trigger that listener.
        if (gender.equals("0"))
            rb_female.setChecked(true);
        else if (gender.equals("1"))
            rb_male.setChecked(true);
        // Moves the cursor to the end of any existing text. If the field's text is not a
        // Spannable, the cursor is left where it is.
        CharSequence text = et_name.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id is read from the group rather than from checkedId. An id that matches
                // neither button leaves gender unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_dialog_edit_gender_Male:
                        LogUtils.e("DialogEditNameGender", "选-->男");
                        gender = "1";
                        break;
                    case R.id.radio_dialog_edit_gender_Female:
                        LogUtils.e("DialogEditNameGender", "选-->女");
                        gender = "0";
                        break;
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_edit_submit:
                // Read at click time. The text watcher disables submit whenever the text becomes
                // empty.
                name = et_name.getText().toString();
                // The callback ignores state, so any result is forwarded as message 4097 carrying
                // the callback object. The dialog closes only after the callback runs, so it stays
                // open while the request is pending.
                new UserManager(new NetCallBack() {
                    @Override
                    public void onBack(int state, Object object) {
                        sendMessage(4097, object);
                        dismiss();
                    }
                }).updateName(name, gender);
                break;
            case R.id.iv_dialog_edit_cancel:
                // A fresh Object is sent so the receiver always gets a non-null obj with message
                // 4098.
                sendMessage(4098, new Object());
                dismiss();
                break;
        }
    }

    /**
     * Updates submit's enabled state and background on every edit. Typing "a" into an empty field
     * enables it with the _on drawable; deleting back to zero length disables it and restores the
     * plain drawable.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            boolean set = et_name.getText().length() > 0;
            if (set) {
                bt_submit.setEnabled(true);
                bt_submit.setBackgroundResource(R.drawable.bg_dialog_edit_submit_on);
            } else {
                bt_submit.setEnabled(false);
                bt_submit.setBackgroundResource(R.drawable.bg_dialog_edit_submit);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Takes a pooled Message from Message.obtain. mHandler is used without a check, so setmHandler
     * must already have run.
     */
    private void sendMessage(int KEY, Object object) {
        Message msg = Message.obtain();
        msg.what = KEY;
        msg.obj = object;
        mHandler.sendMessage(msg);
    }
}
