/*
 * Full-screen reply box for answering one comment on a community post, with the hint "@" plus the
 * member's name. The keyboard is raised by a task posted during construction. A text watcher keeps
 * a remaining-characters counter, deletes input when the pre-change text exceeds the limit, and
 * enables send only for non-empty text that checkBlankSpace does not flag. Send posts the reply
 * through CommunityUtils with the post, comment and member ids and the caller's Handler, then
 * dismisses. The dismiss area hides the keyboard first.
 */
package com.soldaria.catering.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class ChildPopupWindow extends PopupWindow {
	private RelativeLayout mLayoutDismiss;
	private EditText mEditText;
	private ImageView mImageView;
	private TextView mTextViewNums, mTextViewSend;
	public ImageView mImageViewComment;
	private View view;
	private Activity mContext;

	private InputMethodManager imm = null;
	/**
	 * Character limit used by the counter and the deletion check; the counter's printed maximum is
	 * the literal 1000, so both must change together.
	 */
	private int nums = 1000;

	public ChildPopupWindow(final Activity context, final String userId,
			final CommunityDetailsInfo detailsInfo,
			final CommunityDetailsCommentInfo commentInfo,
			final Handler mHandler, final String memberId, String memberName) {
		mContext = context;

		view = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_details_comment, null);
		mLayoutDismiss = (RelativeLayout) view
				.findViewById(R.id.layout_popupwindow_detalis_comment_dismiss);
		mEditText = (EditText) view
				.findViewById(R.id.et_popupwindow_comment_content);
		mImageView = (ImageView) view
				.findViewById(R.id.iv_popupwindow_comment_picture);
		mTextViewNums = (TextView) view
				.findViewById(R.id.tv_popupwindow_comment_nums);
		mTextViewSend = (TextView) view
				.findViewById(R.id.tv_popupowindow_comment_send);
		mImageViewComment = (ImageView) view.findViewById(R.id.iv_picture_comment);

		mEditText.setHint("@" + memberName);
		mImageView.setVisibility(View.GONE);
		popupInputMethodWindow();
		mEditText.addTextChangedListener(new EditTextEatcher());

		mLayoutDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				closeInputMethodWindow();
				dismiss();
			}
		});

		mTextViewSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String content = mEditText.getText().toString();
				boolean isCheckBlankSpace = RegexUtil.checkBlankSpace(content);
				// Empty text, or text that RegexUtil.checkBlankSpace flags, is ignored and the box
				// stays open; only an accepted post dismisses it.
				if (content.length() > 0 && (!isCheckBlankSpace)) {
					CommunityUtils.topicCommentsPost(mContext, userId,
							detailsInfo.getCommunityId(), content,
							commentInfo.getCommentId(), memberId, mHandler);
					dismiss();
				}
			}
		});

		this.setContentView(view);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xc0000000);
		this.setBackgroundDrawable(dw);
		// ADJUST_RESIZE shrinks the window when the keyboard appears, so the input field and the
		// send button stay above it.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.FreeCameraPopupWindow);
	}

	public void popupInputMethodWindow() {
		// new Handler() binds to the calling thread's looper, so this must be called on a looper
		// thread. The zero delay still defers the toggle until the current message finishes, which
		// is after the constructor returns.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				imm = (InputMethodManager) mEditText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				// toggleSoftInput flips the keyboard's visibility rather than forcing it open, so
				// if the keyboard is already showing this hides it.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}

	public void closeInputMethodWindow() {
		imm = (InputMethodManager) mContext.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The send button's window token identifies this popup's window to the input method
		// service.
		imm.hideSoftInputFromWindow(mTextViewSend.getWindowToken(), 0);
	}

	public class EditTextEatcher implements TextWatcher {
		private CharSequence temp;
		private int selectionStart;
		private int selectionEnd;

		public void afterTextChanged(Editable s) {
			// For example, 12 typed characters give number 988 and the label "(988/1000)".
			int number = nums - s.length();
			mTextViewNums.setText("(" + number + "/" + 1000 + ")");
			selectionStart = mEditText.getSelectionStart();
			selectionEnd = mEditText.getSelectionEnd();
			// temp is the sequence captured in beforeTextChanged. When it is longer than nums, the
			// range from one character before the selection start to the selection end is deleted,
			// and setText runs this watcher again with the shortened text.
			if (temp.length() > nums) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionEnd;
				mEditText.setText(s);
				mEditText.setSelection(tempSelection);
			}
		}

		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
				int arg3) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// isEmpty is set true when the field holds at least one character; send is enabled
			// only then, and only when checkBlankSpace returns false.
			boolean isEmpty = false;
			if (mEditText.getText().length() > 0) {
				isEmpty = true;
			}
			boolean isCheckBlankSpace = RegexUtil.checkBlankSpace(mEditText
					.getText().toString());

			if (isEmpty && (!isCheckBlankSpace)) {
				mTextViewSend.setEnabled(true);
				mTextViewSend.setBackgroundColor(mContext.getResources()
						.getColor(R.color.community_color));
			} else {
				mTextViewSend.setEnabled(false);
				mTextViewSend.setBackgroundColor(mContext.getResources()
						.getColor(R.color.attribute_uncheck));
			}
		}
	}
}
