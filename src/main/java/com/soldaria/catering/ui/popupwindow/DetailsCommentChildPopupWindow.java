/*
 * Shows a full-screen input sheet for replying to one comment on a community topic, with the
 * picture button hidden so replies are text only. The keyboard is raised by a task posted from the
 * constructor. A TextWatcher enables the send button only for text that is non-empty and not
 * flagged by RegexUtil.checkBlankSpace, and keeps a counter of the characters left out of 1000.
 * Sending passes the text, the topic id, and the target comment's id and author id to
 * CommunityUtils.topicCommentsPost along with the caller's Handler.
 */
package com.soldaria.catering.ui.popupwindow;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.bean.CommunityDetailsCommentInfo;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.RegexUtil;

/*
* 回复某个评论人时使用
* */

public class DetailsCommentChildPopupWindow extends PopupWindow{

    /**
     * Public so the host can reach the picture view in the layout; this class never sets an image
     * on it.
     */
    public ImageView mImageViewComment;
    private Activity mContext;

    private View view;
    private RelativeLayout mLayoutDismiss;
    private EditText mEditText;
    private ImageView mImageView;
    private TextView mTextViewNums, mTextViewSend;

    private InputMethodManager imm = null;

    /**
     * 最大字数
     */
    private int nums = 1000;


    public DetailsCommentChildPopupWindow(final Activity context, final String userId, final CommunityDetailsInfo detailsInfo,
                                          final CommunityDetailsCommentInfo commentInfo, final Handler mHandler) {
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_details_comment, null);
        mLayoutDismiss = (RelativeLayout) view.findViewById(R.id.layout_popupwindow_detalis_comment_dismiss);
        mEditText = (EditText) view.findViewById(R.id.et_popupwindow_comment_content);
        mImageView = (ImageView) view.findViewById(R.id.iv_popupwindow_comment_picture);
        mTextViewNums = (TextView) view.findViewById(R.id.tv_popupwindow_comment_nums);
        mTextViewSend = (TextView) view.findViewById(R.id.tv_popupowindow_comment_send);
        mImageViewComment = (ImageView) view.findViewById(R.id.iv_picture_comment);
        // Both comment sheets inflate the same layout; this one hides the picture picker.
        mImageView.setVisibility(View.GONE);

        // Called before the caller shows the window; the keyboard toggle itself is deferred by a
        // posted task.
        popupInputMethodWindow();

        //添加EditText监听
        this.mEditText.addTextChangedListener(new EditTextEatcher());

        //关闭此弹出窗
        mLayoutDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInputMethodWindow();
                dismiss();
            }
        });

        /*
        * 发表评论
        * */
        mTextViewSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                boolean isCheckBlankSpace = RegexUtil.checkBlankSpace(content);
                // The click repeats the watcher's check, so empty or blank-flagged text is not
                // posted even if the button was somehow enabled.
                if (content.length() > 0 && !isCheckBlankSpace) {
                    CommunityUtils.topicCommentsPost(mContext, userId, detailsInfo.getCommunityId(),
                            content, commentInfo.getCommentId(), commentInfo.getBaseId(), mHandler);
                    // Hides the keyboard through CommunityUtils using the send view, not through
                    // closeInputMethodWindow as the dismiss area does.
                    CommunityUtils.inputMethodManager(mTextViewSend);
                    dismiss();
                }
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
        this.setBackgroundDrawable(dw);
        // ADJUST_RESIZE lets the sheet shrink above the keyboard so the input and send button stay
        // visible.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setAnimationStyle(R.style.FreeCameraPopupWindow);
    }



    /**
     * Posting with zero delay on a Handler of the calling thread defers the toggle until the
     * current message finishes, after the caller has normally shown the window. toggleSoftInput
     * flips the keyboard state, so calling this while the keyboard is open would close it.
     */
    public void popupInputMethodWindow() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm = (InputMethodManager) mEditText.getContext()
                        .getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }


    /**
     * Uses the send view's window token, which belongs to this popup's window, so it must run
     * before dismiss removes that window.
     */
    public void closeInputMethodWindow() {
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTextViewSend.getWindowToken(), 0);
    }


    /**
     * Keeps the send button, the counter and the 1000-character limit in step with the text on
     * each edit.
     */
    public class EditTextEatcher implements TextWatcher {

        private int selectionStart;
        private int selectionEnd;
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Held for the length check in afterTextChanged.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Despite its name, isEmpty is true when the field holds at least one character.
            boolean isEmpty = mEditText.getText().length() > 0;
            boolean isCheckBlankSpace = RegexUtil.checkBlankSpace(mEditText.getText().toString());
            if (isEmpty && !isCheckBlankSpace) {
                mTextViewSend.setEnabled(true);
                mTextViewSend.setBackgroundColor(mContext.getResources().getColor(R.color.community_color));
            } else {
                mTextViewSend.setEnabled(false);
                mTextViewSend.setBackgroundColor(mContext.getResources().getColor(R.color.attribute_uncheck));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //显示剩余可输入字数
            int number = nums - (s.length());
            // The nums field and this literal "1000" must change together. Example: 12 characters
            // typed shows "(988/1000)".
            mTextViewNums.setText("(" + number + "/" + "1000" + ")");

            selectionStart = mEditText.getSelectionStart();
            selectionEnd = mEditText.getSelectionEnd();

            //超过1000字符做处理
            if (temp.length() > nums) {
                //删除多出的字符
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionEnd;
                mEditText.setText(s);
                //setSelection传入参数是0是EditText重新滚动到光标不是目前的位置
                mEditText.setSelection(tempSelection);
            }

        }
    }
}
