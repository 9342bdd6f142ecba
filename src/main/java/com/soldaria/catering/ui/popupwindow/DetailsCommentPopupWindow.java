/*
 * Shows a full-screen input sheet for posting a top-level comment on a community topic, with an
 * optional picture pick. It raises the keyboard, gates the send button and counts down from 1000
 * characters the same way as the reply sheet. On send it stores the text in App.commentContent and
 * calls CommunityUtils.topicCommentsPost with "0" for both parent ids. The picture button clears
 * the caller's selection list, asks for storage read permission on API 21 and later, and opens
 * ImageSelector. Picked paths reach this window only through setImgPath, and the preview tap reads
 * them from there.
 */
package com.soldaria.catering.ui.popupwindow;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.ReViewBigImageActivity;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.temp.GlideLoader;
import com.soldaria.catering.temp.imageselector.ImageConfig;
import com.soldaria.catering.temp.imageselector.ImageSelector;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.RegexUtil;

import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;

/*
* 发表评论
* */
public class DetailsCommentPopupWindow extends PopupWindow{

    /**
     * Public so the host can show the picked picture in it; tapping it previews the first path in
     * imgPath.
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

    //pictureSelector
    private ArrayList<String> path;
    /**
     * Set only through setImgPath; while it is null or empty, the preview tap does nothing.
     */
    private ArrayList<String> imgPath;



    /**
     * READ_CODE is passed to the storage permission request so the host can match that request's
     * result.
     */
    public DetailsCommentPopupWindow(final Activity context, final String userId, final CommunityDetailsInfo info,
                                     final Handler mHandler, ArrayList<String> paths, final int READ_CODE) {
        this.mContext = context;
        // Kept by reference, not copied, so clearing it on a picture tap also empties the caller's
        // list.
        this.path = paths;
        view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_details_comment, null);
        mLayoutDismiss = (RelativeLayout) view.findViewById(R.id.layout_popupwindow_detalis_comment_dismiss);
        mEditText = (EditText) view.findViewById(R.id.et_popupwindow_comment_content);
        mImageView = (ImageView) view.findViewById(R.id.iv_popupwindow_comment_picture);
        mTextViewNums = (TextView) view.findViewById(R.id.tv_popupwindow_comment_nums);
        mTextViewSend = (TextView) view.findViewById(R.id.tv_popupowindow_comment_send);
        mImageViewComment = (ImageView) view.findViewById(R.id.iv_picture_comment);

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
                if (content.length() > 0 && !isCheckBlankSpace) {
                    // The text is stored in the static App.commentContent before the post is made.
                    App.commentContent = content;
                    // Passes "0" for both the parent comment id and its author id, where the reply
                    // sheet passes the target comment's ids.
                    CommunityUtils.topicCommentsPost(mContext, userId, info.getCommunityId(),
                            content, "0", "0", mHandler);
                    closeInputMethodWindow();
                    dismiss();
                }
            }
        });

        //选择评论图片
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears earlier picks so the picker opens with nothing preselected from path.
                if (path != null && path.size() > 0) {
                    path.clear();
                }
                // API 21 and later go through the permission check; older versions open the picker
                // directly.
                if (Build.VERSION.SDK_INT >= 21) {
                    questNeedPermission(READ_CODE);
                } else {
                    openPicture();
                }
            }
        });

        //预览图片
        mImageViewComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first path is previewed, with type 1 passed to the preview activity.
                if (getImgPaths() != null && getImgPaths().size() > 0) {
                    Intent intent = new Intent(mContext, ReViewBigImageActivity.class);
                    intent.putExtra("path", getImgPaths().get(0));
                    intent.putExtra("type", 1);
                    mContext.startActivity(intent);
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
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setAnimationStyle(R.style.FreeCameraPopupWindow);
    }



    /**
     * Posting with zero delay defers the toggle until the current message finishes, after the
     * caller has normally shown the window. Because toggleSoftInput flips the keyboard state,
     * calling this while the keyboard is up would hide it.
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
     * Uses the send view's window token from this popup's window, so it must run before dismiss.
     */
    public void closeInputMethodWindow() {
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTextViewSend.getWindowToken(), 0);
    }




    /**
     * If storage read permission is already held, the picker opens at once. Otherwise
     * EasyPermissions shows the read_external_storage rationale and requests the permission under
     * READ_CODE, and the picker is not opened from this method.
     */
    private void questNeedPermission(int READ_CODE) {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openPicture();
        } else {
            EasyPermissions.requestPermissions(mContext,
                    mContext.getString(R.string.read_external_storage),
                    READ_CODE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }



    /*
    * 选取图片
    * */
    public void openPicture() {
        // The picker config has white bars with black titles, single selection with a camera
        // entry, the just-cleared path list as preselection, and request code 1000.
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(mContext.getResources().getColor(R.color.white))
                .titleBgColor(mContext.getResources().getColor(R.color.white))
                .titleSubmitTextColor(mContext.getResources().getColor(R.color.black))
                .titleTextColor(mContext.getResources().getColor(R.color.black))
                // 开启单选
                .singleSelect()

                // 多选时的最大数量
                .mutiSelectMaxSize(9)

                // 已选图片路径
                .pathList(path)

                // 保存文件的路径
                .filePath("/ImageSelector/Pictures")

                // 开启拍照功能
                .showCamera()

                // 请求码
                .requestCode(1000)

                .build();

        // Nothing comes back from this call; picked paths must be handed in later through
        // setImgPath.
        ImageSelector.open(mContext, imageConfig);   // 开启图片选择器
    }



    /**
     * Returns the list last given to setImgPath, or null if it was never called.
     */
    public ArrayList<String> getImgPaths() {
        return imgPath;
    }


    public void setImgPath(ArrayList<String> list) {
        this.imgPath = list;
    }


    /**
     * Same checks as in the reply sheet: it gates the send button, updates the counter and trims
     * past 1000 characters.
     */
    public class EditTextEatcher implements TextWatcher {

        private int selectionStart;
        private int selectionEnd;
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
            // This literal "1000" must be changed together with nums. Example: 250 characters
            // shows "(750/1000)".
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
