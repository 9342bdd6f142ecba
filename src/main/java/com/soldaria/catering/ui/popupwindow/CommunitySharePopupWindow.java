/*
 * Full-screen share sheet for a community post that shows the post's head image. It offers two
 * share buttons through CYK_Share_Utils and a button that opens a long-picture screen.
 * Construction sets up the image loader and starts a background thread that loads the head image
 * synchronously and posts it to the image view. It also builds the share link and the invitation
 * text from the ids and the community type name. The share buttons read the bitmap at click time,
 * so they pass whatever bitmap[0] holds when tapped.
 */
package com.soldaria.catering.ui.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.activity.ShareLongPictureActivity;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.utils.CYK_Share_Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class CommunitySharePopupWindow extends PopupWindow {
	private RelativeLayout mLayoutDismiss;
	private ImageView mImageViewHead;
	private Button mButtonWeicat, mButtonWeicatFriend, mButtonLongPicture;
	private TextView mTextViewCancel;
	private View view;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CommunitySharePopupWindow(final Activity context,
			final CommunityDetailsInfo detailsInfo, final String communityId,
			final String communityTypeName, final int pathType,
			final ArrayList<String> imgPaths) {
		imageLoader = ImageLoader.getInstance();
		// The shared ImageLoader instance is initialised with default settings from this context
		// every time a sheet is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Display options: the launcher icon while loading and on failure, memory and disk
		// caching, RGB_565 (2 bytes per pixel instead of ARGB_8888's 4), in-sample scaling, and
		// EXIF orientation.
		options = builder.showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();

		view = LayoutInflater.from(context).inflate(
				R.layout.layout_share_popupwindow, null);
		mLayoutDismiss = (RelativeLayout) view
				.findViewById(R.id.layout_share_dismiss);
		mImageViewHead = (ImageView) view
				.findViewById(R.id.iv_share_popup_show);
		mButtonWeicat = (Button) view.findViewById(R.id.btn_share_weicat);
		mButtonWeicatFriend = (Button) view
				.findViewById(R.id.btn_share_weichat_friend);
		mButtonLongPicture = (Button) view
				.findViewById(R.id.btn_share_long_picture);
		mTextViewCancel = (TextView) view.findViewById(R.id.tv_share_cancle);

		mLayoutDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dismiss();
			}
		});

		mTextViewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Share link built from the communityId argument followed by the post's own community id.
		final String shareURL = "http://share-host.example/share/"
				+ communityId + "/" + detailsInfo.getCommunityId();
		final String content = "我正在「 " + communityTypeName
				+ "」和朋友们讨论有趣的话题,你也一起来吧?...";

		// A one-element array lets the loader thread and the click listeners share a mutable slot,
		// which a captured local variable cannot be.
		final Bitmap[] bitmap = new Bitmap[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				// loadImageSync blocks, so it runs on the worker thread; views may only be touched
				// on the UI thread, so the result is handed over with post.
				bitmap[0] = imageLoader.loadImageSync(
						detailsInfo.getBaseHeadImg(), options);
				// show the head image once it has been loaded
				mImageViewHead.post(new Runnable() {
					@Override
					public void run() {
						mImageViewHead.setImageBitmap(bitmap[0]);
					}
				});
			}
		}).start();

		if (bitmap != null) {
			mImageViewHead.setImageBitmap(bitmap[0]);
		} else {
			Log.e("bitmap", "-----------------------------bitmap");
		}

		mButtonWeicat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CYK_Share_Utils utils = new CYK_Share_Utils(context, "");
				utils.sendReq(context, shareURL,
						detailsInfo.getCommunityContent(), content, bitmap[0]);
				dismiss();
			}
		});

		mButtonWeicatFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CYK_Share_Utils utils = new CYK_Share_Utils(context, "");
				// Unlike the first button, this one passes the invitation text as both text
				// arguments.
				utils.sendResq(context, shareURL, content, content, bitmap[0]);
				dismiss();
			}
		});

		mButtonLongPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ShareLongPictureActivity.class);
				// The long-picture screen receives these extras; detailsInfo is passed as a
				// Serializable.
				Bundle bundle = new Bundle();
				bundle.putString("communityId", communityId);
				bundle.putString("communityTypeName", communityTypeName);
				bundle.putInt("pathType", pathType);
				bundle.putStringArrayList("imgPaths", imgPaths);
				bundle.putSerializable("detailsInfo", detailsInfo);
				intent.putExtras(bundle);
				context.startActivity(intent);
				dismiss();
			}
		});

		this.setContentView(view);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xc0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.ActionSheetDialogAnimation);
	}
}
