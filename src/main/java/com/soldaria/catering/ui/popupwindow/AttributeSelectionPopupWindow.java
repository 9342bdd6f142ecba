/*
 * Full-screen sheet that gates a next step behind a checkbox; ticking it enables and recolors the
 * next-step button, and unticking disables it again. Two links meanwhile open rules screens
 * without closing the sheet. On next step, the type passed to the constructor picks the target,
 * which is started for result with request code 20. The sheet is then dismissed and the host
 * activity finished. A single onClick handles the rules, details and next-step taps by view id.
 */
package com.soldaria.catering.ui.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.CommunityRulesActivity;
import com.soldaria.catering.community.activity.CommunityRulesDetailsActivity;
import com.soldaria.catering.community.activity.CreateCommunityActivity;
import com.soldaria.catering.community.activity.SettingPayActivity;
import com.soldaria.catering.utils.CommunityUtils;

public class AttributeSelectionPopupWindow extends PopupWindow implements
		View.OnClickListener {
	/**
	 * Chooses the next-step target in onClick: 0 and 2 open CreateCommunityActivity with
	 * communityType 82 or 999, and 1 opens SettingPayActivity with no extras. Any other value
	 * makes next step do nothing.
	 */
	private int TYPE;

	private RelativeLayout mLayoutDismiss;
	private CheckBox mCheckBox;
	private TextView mTextViewToDetails, mTextViewNextStep, mTextViewRules;
	private View view;
	private Activity mContext;

	public AttributeSelectionPopupWindow(final Activity context, int type) {
		mContext = context;
		TYPE = type;

		view = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_attribute_selection, null);
		mLayoutDismiss = (RelativeLayout) view
				.findViewById(R.id.layout_popupwindow_cttribute_dismiss);
		mCheckBox = (CheckBox) view.findViewById(R.id.checkbox_attribute);
		mTextViewToDetails = (TextView) view
				.findViewById(R.id.tv_attribute_selection_go);
		mTextViewNextStep = (TextView) view
				.findViewById(R.id.tv_cttribute_next_step);
		mTextViewRules = (TextView) view.findViewById(R.id.tv_community_rules);

		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked) {
						// Only this listener changes the button, so until the checkbox first
						// changes, the button's enabled state and color come from the layout.
						if (isChecked) {
							mTextViewNextStep
									.setBackgroundColor(mContext
											.getResources().getColor(
													R.color.attribute));
							mTextViewNextStep.setEnabled(true);
						} else {
							mTextViewNextStep
									.setBackgroundColor(mContext
											.getResources()
											.getColor(R.color.attribute_uncheck));
							mTextViewNextStep.setEnabled(false);
						}
					}
				});

		mLayoutDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dismiss();
			}
		});
		// These three views share the class's onClick, which tells them apart by view id.
		mTextViewRules.setOnClickListener(this);
		mTextViewToDetails.setOnClickListener(this);
		mTextViewNextStep.setOnClickListener(this);

		this.setContentView(view);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.ActionSheetDialogAnimation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_community_rules:
			// The rules links start activities without dismissing, so the sheet is still attached
			// to the host activity when the user comes back.
			Intent intent1 = new Intent(mContext,
					CommunityRulesActivity.class);
			mContext.startActivity(intent1);
			break;
		case R.id.tv_attribute_selection_go:
			Intent intent2 = new Intent(mContext,
					CommunityRulesDetailsActivity.class);
			mContext.startActivity(intent2);
			break;
		case R.id.tv_cttribute_next_step:
			switch (TYPE) {
			case 0:
				Bundle bundle = new Bundle();
				bundle.putInt("communityType", 82);
				CommunityUtils.intentToActivityForResultClasss(mContext,
						CreateCommunityActivity.class, bundle, 20);
				// The popup is dismissed before finish so it does not outlive the window of the
				// activity it is attached to.
				dismiss();
				mContext.finish();
				break;
			case 1:
				CommunityUtils.intentToActivityForResultClasss(mContext,
						SettingPayActivity.class, null, 20);
				dismiss();
				mContext.finish();
				break;
			case 2:
				Bundle bundle1 = new Bundle();
				bundle1.putInt("communityType", 999);
				CommunityUtils.intentToActivityForResultClasss(mContext,
						CreateCommunityActivity.class, bundle1, 20);
				dismiss();
				mContext.finish();
				break;

			// Unknown types leave the sheet open and start nothing.
			default:
				break;
			}
			break;

		default:
			break;
		}
	}
}
