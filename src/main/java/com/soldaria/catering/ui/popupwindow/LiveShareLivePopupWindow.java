/*
 * Shows a full-screen share sheet for a web page and sends the page to WeChat chat, WeChat Moments
 * or QQ, depending on which row is tapped. The constructor stores the page's title, url,
 * description and image URL and inflates the layout. It registers the popup itself as the click
 * listener for the three share rows and the cancel text, so every tap arrives in onClick. Each
 * share action builds a fresh manager for that one call and then dismisses the popup.
 */
package com.soldaria.catering.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.manager.QQManager;
import com.soldaria.catering.manager.WXManger;

public class LiveShareLivePopupWindow extends PopupWindow implements View.OnClickListener{
	
	private View view;
	private Activity mActivity;
	private Context mContext;
	private LinearLayout mLayoutShreWeichat;
	private LinearLayout mLayoutShreWeiChatSpase;
	private LinearLayout mLayoutShreQQ;
	private LinearLayout mLayoutShreQQSpase;
	private TextView mTextView;
	private String url;
	private String title;
	private String content;
	private String imagesUrl;
	private Bitmap bitmap;
	private String newsId;
	
	
	
	
	public LiveShareLivePopupWindow(Activity activity, Context context, String url, String title, String content, String imagesUrl, Bitmap bitmap , String newsId) {
		this.mActivity = activity;
		this.mContext = context;
		this.url = url;
		this.title = title;
		this.content = content;
		this.bitmap = bitmap;
		this.imagesUrl = imagesUrl;
		view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_live_share, null);


		mLayoutShreQQ = (LinearLayout) view.findViewById(R.id.mlayout_share_q);
		mLayoutShreWeichat = (LinearLayout) view.findViewById(R.id.mlayout_share_wechat);
		mLayoutShreWeiChatSpase =  (LinearLayout) view.findViewById(R.id.mlayout_share_wechat_space);		
		mTextView = (TextView) view.findViewById(R.id.tv_click);
		
		//设置单机事件
		mLayoutShreQQ.setOnClickListener(this);
		mLayoutShreWeichat.setOnClickListener(this);
		mLayoutShreWeiChatSpase.setOnClickListener(this);
		mTextView.setOnClickListener(this);
		
		
		this.setContentView(view);  
        this.setHeight(LayoutParams.MATCH_PARENT);  
        this.setWidth(LayoutParams.MATCH_PARENT);  
        this.setFocusable(true);  
        // Alpha 0xb0 is 176 of 255, so the content behind shows through under roughly 69% opaque
        // black.
        ColorDrawable dw = new ColorDrawable(0xb0000000);    
        this.setBackgroundDrawable(dw); 
        this.setAnimationStyle(R.style.ActionSheetDialogAnimation); 
		
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id, and an id with no case does nothing and leaves the popup open.
		switch (v.getId()) {
		//点击取消
		case R.id.tv_click:
			dismiss();
			break;
		//点击微信好友
		case R.id.mlayout_share_wechat:
			new WXManger(mContext).shareWebPageToWeiChat(title, url, content, imagesUrl);
			dismiss();
			break;
		//点击微信朋友圈
		case R.id.mlayout_share_wechat_space:
			new WXManger(mContext).shareWebPageTooWeiFriend(title, url, content, imagesUrl);
			dismiss();
			break;
		//点击QQ好友
		case R.id.mlayout_share_q:
			// QQManager takes the Activity rather than the Context. Its argument order is title,
			// content, url, image URL, unlike the WeChat calls above.
			new QQManager(mActivity).shareImagerTextToQQ(title, content, url, imagesUrl);
			dismiss();
			break;
		}
	}

}
