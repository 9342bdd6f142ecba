/*
 * Shows a full-screen share sheet for a news item and hands its link, title, description and image
 * to CYK_Share_Utils for WeChat chat, WeChat Moments or QQ. The constructor stores the share data
 * together with the news id and inflates the details layout. It makes the popup the single click
 * listener for the three share rows and the cancel text. onClick picks the target by view id and
 * dismisses the popup after every handled tap.
 */
package com.soldaria.catering.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.utils.CYK_Share_Utils;

public class NewShareLivePopupWindow extends PopupWindow implements View.OnClickListener{
	
	private View view;
	private Activity mActivity;
	private Context mContext;
	private LinearLayout mLayoutShreWeichat;
	private LinearLayout mLayoutShreWeiChatSpase;
	private LinearLayout mLayoutShreQQ;
	private TextView mTextView;
	private String url;
	private String title;
	private String content;
	private String imagesUrl;
	private Bitmap bitmap;
	private Handler handler;
	private String newsId;
	
	
	
	
	public NewShareLivePopupWindow(Activity activity, Context context, String url, String title, String content, String imagesUrl, Bitmap bitmap, Handler handler , String newsId) {
		this.mActivity = activity;
		this.mContext = context;
		this.url = url;
		this.title = title;
		this.content = content;
		this.bitmap = bitmap;
		this.imagesUrl = imagesUrl;
		this.newsId = newsId;
		view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_detalis_share, null);

		mLayoutShreQQ = (LinearLayout) view.findViewById(R.id.mlayout_share_q);
		mLayoutShreWeichat = (LinearLayout) view.findViewById(R.id.mlayout_share_wechat);
		mLayoutShreWeiChatSpase =  (LinearLayout) view.findViewById(R.id.mlayout_share_wechat_space);		
		mTextView = (TextView) view.findViewById(R.id.tv_click);
		
		mLayoutShreQQ.setOnClickListener(this);
		mLayoutShreWeichat.setOnClickListener(this);
		mLayoutShreWeiChatSpase.setOnClickListener(this);
		mTextView.setOnClickListener(this);
		
		
		this.setContentView(view);  
        this.setHeight(LayoutParams.MATCH_PARENT);  
        this.setWidth(LayoutParams.MATCH_PARENT);  
        this.setFocusable(true);  
        // Alpha 0xb0, which is 176 of 255, dims what lies behind to roughly 69% opaque black.
        ColorDrawable dw = new ColorDrawable(0xb0000000);    
        this.setBackgroundDrawable(dw); 
        this.setAnimationStyle(R.style.ActionSheetDialogAnimation); 
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击取消
		case R.id.tv_click:
			dismiss();
			break;
		//点击微信好友
		case R.id.mlayout_share_wechat:
		    // A new CYK_Share_Utils is built with the activity and news id just before each static
		    // share call. The instance is not kept, and the sharing itself goes through the static
		    // method that follows.
		    new CYK_Share_Utils(mActivity, newsId);
			// Both WeChat targets receive the Bitmap passed to the constructor, while the QQ
			// branch below sends the image URL instead.
			CYK_Share_Utils.sendReq(mContext, url, title, content, bitmap);
			dismiss();
			break;
		//点击微信朋友圈
		case R.id.mlayout_share_wechat_space:
			new CYK_Share_Utils(mActivity, newsId);
			CYK_Share_Utils.sendResq(mContext, url, title, content, bitmap);
			dismiss();
			break;
		//点击QQ好友
		case R.id.mlayout_share_q:
			new CYK_Share_Utils(mActivity, newsId);
			CYK_Share_Utils.shareToQQ(title,content, url, imagesUrl);
			dismiss();
			break;
		}
	}

}
