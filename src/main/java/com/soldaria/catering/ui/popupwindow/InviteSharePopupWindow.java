/*
 * Builds a full-screen, dimmed popup inviting someone to become an adviser of a named community,
 * with a dismiss area and two share buttons. The constructor inflates the layout, loads the stored
 * user into a fresh UserInfo and wires the three click targets. It then sets the popup's size,
 * focus, background and animation, so the caller only has to show it. Each of the three click
 * handlers ends by dismissing the popup.
 */
package com.soldaria.catering.ui.popupwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;

public class InviteSharePopupWindow extends PopupWindow {

	private Button mButtonWeicat;
	private Button mButtonWeicatFriend;
	private RelativeLayout mLayoutDismiss;
	private View view;
	
	public InviteSharePopupWindow(final Activity context, Bitmap bitmap, final String communityName ,final int type){
		view = LayoutInflater.from(context).inflate(R.layout.layout_invite_share_popupwindow, null);
		mLayoutDismiss = (RelativeLayout) view.findViewById(R.id.layout_invite_share_dismiss);
		mButtonWeicat = (Button) view.findViewById(R.id.btn_invite_share_weicat);
		mButtonWeicatFriend = (Button) view.findViewById(R.id.btn_invite_share_weichat_friend);
		UserInfo userInfo = UserInfo.newInstance();
		// readData fills userInfo in place, so it must run before getName is read below.
		new UserManager().readData(userInfo);
		// 取消
		mLayoutDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		String s = userInfo.getName() + "邀请你成为【" + communityName + "】社群顾问";
		mButtonWeicat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type == 0){
				}
				dismiss();
			}
		});
		
		mButtonWeicatFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		this.setContentView(view);  
		this.setHeight(LayoutParams.MATCH_PARENT);  
		this.setWidth(LayoutParams.MATCH_PARENT);  
		this.setFocusable(true);  
        // Alpha 0xc0 is 192 of 255, so the area behind the sheet is covered by about 75% opaque
        // black.
        ColorDrawable dw = new ColorDrawable(0xc0000000);    
        this.setBackgroundDrawable(dw); 
        this.setAnimationStyle(R.style.ActionSheetDialogAnimation);  
	}
	

}
