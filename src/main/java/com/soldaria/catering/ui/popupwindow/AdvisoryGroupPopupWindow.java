/*
 * Full-screen action sheet that lets the user pick one of two choices, "1" or "2", and marks the
 * current one with a check image. The constructor inflates the layout and shows the check image
 * matching the passed type. It wires each choice row to send message 71 to the caller's Handler,
 * with the chosen type string in the data Bundle, and then dismiss. Tapping the dismiss area or
 * cancel only dismisses the sheet.
 */
package com.soldaria.catering.ui.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;

public class AdvisoryGroupPopupWindow extends PopupWindow {

	private RelativeLayout mLayoutDismiss;

	private TextView mTextViewDefault, mTextViewShow, mTextViewCancel;
	private ImageView mImageViewDefault, mImageViewShow;
	private Handler mHander;

	private View view;
	private Activity mContext;

	private String type;

	public AdvisoryGroupPopupWindow(final Activity context,
			final Handler mHandler, String type) {
		mContext = context;
		mHander = mHandler;
		this.type = type;

		view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_advisory_group_popupwindow, null);
		mLayoutDismiss = (RelativeLayout) view
				.findViewById(R.id.layout_delete_dismiss);
		mTextViewDefault = (TextView) view
				.findViewById(R.id.tv_advisory_group_default);
		mTextViewShow = (TextView) view
				.findViewById(R.id.tv_advisory_group_show);
		mTextViewCancel = (TextView) view
				.findViewById(R.id.tv_advisory_group_cancle);
		mImageViewDefault = (ImageView) view
				.findViewById(R.id.iv_advisory_group_default);
		mImageViewShow = (ImageView) view
				.findViewById(R.id.iv_advisory_group_show);

		// type must be non-null because equals is called on it; any other value leaves both check
		// images as the layout sets them.
		if (type.equals("1")) {
			mImageViewDefault.setVisibility(View.VISIBLE);
			mImageViewShow.setVisibility(View.GONE);
		} else if (type.equals("2")) {
			mImageViewDefault.setVisibility(View.GONE);
			mImageViewShow.setVisibility(View.VISIBLE);
		}

		mLayoutDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dismiss();
			}
		});

		mTextViewDefault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check images are swapped before sending so the marker matches the chosen
				// row; because the window is dismissed right after, the change is only visible if
				// this same instance is shown again.
				mImageViewShow.setVisibility(View.GONE);
				mImageViewDefault.setVisibility(View.VISIBLE);

				// Both rows send what = 71, so the receiver tells the two choices apart only by
				// the "type" string in the Bundle.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");
				message.setData(bundle);
				message.what = 71;
				mHandler.sendMessage(message);
				dismiss();
			}
		});

		mTextViewShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mImageViewShow.setVisibility(View.VISIBLE);
				mImageViewDefault.setVisibility(View.GONE);

				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("type", "2");
				message.setData(bundle);
				message.what = 71;
				mHandler.sendMessage(message);
				dismiss();
			}
		});

		mTextViewCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setContentView(view);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// Translucent black backdrop that fills the full-screen window around the sheet.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.ActionSheetDialogAnimation);
	}
}
