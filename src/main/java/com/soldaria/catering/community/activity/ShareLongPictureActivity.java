/*
 * Builds a long share picture of a community topic and turns it into an image file. A ScrollView
 * shows the topic's title, source community, text, up to nine image slots and a QR code, and the
 * whole ScrollView is rendered into one bitmap. That bitmap is saved as a JPEG on external storage
 * and can be handed to a share utility. onCreate reads the topic and image paths from the intent
 * extras. initView fills the layout and picks the image source from pathType and, for pathType 2,
 * from App.createPictureType, which may fetch the image list from the server. The save and share
 * buttons record their action in type before asking for storage permission, so the permission
 * callbacks know which action to resume.
 */
package com.soldaria.catering.community.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.bean.CommunityDetailsInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.utils.ACacheUtils;
import com.soldaria.catering.utils.BitmapUtils;
import com.soldaria.catering.utils.CYK_Share_Utils;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**  
 * @Description 创建社群之分享长图 -->分享到朋友圈;  或者保存图片到SD，通过普通分享(跳过第三方平台)至微信朋友圈
 */  
public class ShareLongPictureActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
	private static final String TAG = "ShareLongPicture..";
	private static final int RC_SD_PERM = 12;
	/**
	 * Request code sent with the storage permission request and routed back through
	 * onRequestPermissionsResult to EasyPermissions.
	 */
	private static final int READ_CODE = 291;
	private Context mContext;
	private TextView mTextViewCancle;//取消
	private ScrollView mScrollView ;
	private TextView mTextViewTitle;//标题
	private TextView mTextViewFrom;//来自哪个社群
	private TextView mTextViewContent;//内容
	private TextView mTextViewWeicat;    
	private LinearLayout mLayoutPictures;
	/**
	 * Nine slots are bound one by one in initView and passed whole to
	 * CommunityUtils.setLocalImageView, which fills them from a path list.
	 */
	private ImageView[] imagViews = new ImageView[9];
	/**
	 * imgPaths holds file names parsed from the server response. cachePaths holds paths from the
	 * intent extras or the local cache.
	 */
	private  ArrayList<String> imgPaths = new ArrayList<String>();
	private 	ArrayList<String> cachePaths = new ArrayList<String>();   
	private ImageView mImageViewQRCode;//二维码
	private Button mButtonSave,mButtonShare; //保存至sd 和分享図片
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;//图片加载配置
	private UserInfo userInfo = UserInfo.newInstance();
	private LoadingDialog dialog = null;
	private ProgressDialog waitingDialog = null;
	private Bundle bundle = null;
	private CommunityDetailsInfo detailsInfo;
	private String communityId = ""; 
	private String communityTypeName = "";
	/**
	 * Set only after a JPEG has been written, so the save toast shows the most recent written
	 * path.
	 */
	private String imgPath = ""; //sd卡存放的图片路径
	/**
	 * With 0 or 1, cachePaths is shown directly. With 2, the choice moves to
	 * App.createPictureType.
	 */
	private int pathType; //区别无图或者网络获取图片
	/**
	 * Remembers which button triggered a permission request, so onPermissionsGranted can resume
	 * that action.
	 */
	private int type = 0;//1保存sd, 2分享至微信
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_long_picture);
		mContext = ShareLongPictureActivity.this;
		new UserManager().readData(userInfo);
		// cachePaths is replaced by the list passed in, which is null when the extras carry no
		// "imgPaths" entry.
		bundle = getIntent().getExtras();
		if(bundle!=null){
			detailsInfo = (CommunityDetailsInfo) bundle.getSerializable("detailsInfo");
			communityId = bundle.getString("communityId");
			communityTypeName = bundle.getString("communityTypeName");
			pathType = bundle.getInt("pathType");
			cachePaths = bundle.getStringArrayList("imgPaths");
		}
		
		initView();
	}
	private void initView(){
		//初始化后台时，自动先弹出Dialog布局
		dialog = new LoadingDialog(mContext,R.layout.loading_dialog, R.style.DialogTheme);
		dialog.setCancelable(false);
		dialog.show();
		mTextViewCancle = (TextView) findViewById(R.id.tv_share_long_picture_canle);
		mScrollView = (ScrollView) findViewById(R.id.scrollview_share_long_picture);
		mTextViewTitle = (TextView) findViewById(R.id.tv_long_picture_title);
		mTextViewFrom = (TextView) findViewById(R.id.tv_long_picture_from);  
		mTextViewContent = (TextView) findViewById(R.id.tv_long_picture_content);
		mTextViewWeicat = (TextView) findViewById(R.id.tv_community_share_weichat);
		mLayoutPictures = (LinearLayout) findViewById(R.id.layout_long_picture);
		imagViews[0] = (ImageView) findViewById(R.id.iv_long_picture_picture1);
		imagViews[1] = (ImageView) findViewById(R.id.iv_long_picture_picture2);
		imagViews[2] = (ImageView) findViewById(R.id.iv_long_picture_picture3);
		imagViews[3] = (ImageView) findViewById(R.id.iv_long_picture_picture4);
		imagViews[4] = (ImageView) findViewById(R.id.iv_long_picture_picture5);
		imagViews[5] = (ImageView) findViewById(R.id.iv_long_picture_picture6);
		imagViews[6] = (ImageView) findViewById(R.id.iv_long_picture_picture7);
		imagViews[7] = (ImageView) findViewById(R.id.iv_long_picture_picture8);
		imagViews[8] = (ImageView) findViewById(R.id.iv_long_picture_picture9);
		mImageViewQRCode = (ImageView) findViewById(R.id.iv_community_share_qr_code);
		mButtonSave = (Button) findViewById(R.id.tv_save);
		mButtonShare = (Button)findViewById(R.id.tv_share);
		// The ImageLoader singleton must be initialised with a configuration before the
		// displayImage call below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.article_img) // resource or drawable
		.showImageOnFail(R.drawable.article_img) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true)
		.build();
		// The QR image address combines the community id from the extras with the topic's own id.
		// It loads with the options above, so the placeholder shows while loading or on failure.
		String QRCodeURL = "https://api.example/share/url/"+communityId+"/"+detailsInfo.getCommunityId();
		imageLoader.displayImage(QRCodeURL, mImageViewQRCode,options);
		
		mTextViewTitle.setText(detailsInfo.getBaseName()+"的话题");
		mTextViewFrom.setText("来自 "+communityTypeName);
		mTextViewContent.setText(detailsInfo.getCommunityContent());
		// Example: pathType 1 shows the passed paths at once. pathType 2 with createPictureType 1
		// reloads cached paths and shows them as pathType 1. pathType 2 with any createPictureType
		// other than 1 or 2 asks the server.
		switch (pathType) {
			case 0:
			case 1:
				Log.e(TAG, "pathType="+pathType);
				mLayoutPictures.setVisibility(View.VISIBLE);
				CommunityUtils.setLocalImageView(mContext, mLayoutPictures,cachePaths, pathType, imagViews);
				if(dialog!=null){
					/*关闭dialog,最好在真正加载完数据的地方来关闭*/
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 500);
				}
				break;
			case 2: //网络请求图片pathType = 0;
				Log.e(TAG, "pathType="+pathType);
				Log.e(TAG, "createPictureType="+App.createPictureType);
				switch (App.createPictureType) {
				case 1: //图片发表失败
					// Both cache entries are keyed with the current user's id appended. Pictures
					// are shown only when the list is non-empty and a topicId was also cached.
					// pathType is then switched to 1 so the paths are treated as local.
					cachePaths = (ArrayList<String>) ACacheUtils.get(mContext, "imgPath").getAsObject("path"+userInfo.getId()); 
					String topicId = ACacheUtils.get(mContext, "imgPath").getAsString("topicId"+userInfo.getId());
					if(cachePaths !=null && cachePaths.size()>0 && topicId!=null){
						pathType = 1; 
						mLayoutPictures.setVisibility(View.VISIBLE);
						CommunityUtils.setLocalImageView(mContext, mLayoutPictures,cachePaths, pathType, imagViews); //本地转化路径后添加图片
					}
					if(dialog!=null){
						/*关闭dialog,最好在真正加载完数据的地方来关闭*/
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 500);
					}
					break;
				// No setLocalImageView call here, so the picture row keeps the visibility set in
				// the layout.
				case 2: //无图片 显示默认的图片；

					if(dialog!=null){
						/*关闭dialog,最好在真正加载完数据的地方来关闭*/
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 500);
					}
					break;

				default:
					// The dialog stays up until topicDetailsPost's success or failure handler
					// dismisses it.
					topicDetailsPost(detailsInfo.getCommunityId()); 
					break;
				}
				break;

			default:
				break;
		}
		
		mTextViewCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//保存到本地
		mButtonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 1; //1保存sd, 2分享至微信
				//android 5.0以上
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (EasyPermissions.hasPermissions(ShareLongPictureActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						saveBitmapSD();
					}else{
						// When permission is missing, the outcome arrives through
						// onRequestPermissionsResult at onPermissionsGranted or
						// onPermissionsDenied.
						EasyPermissions.requestPermissions(ShareLongPictureActivity.this, getString(R.string.read_external_storage),
								READ_CODE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
				}else{
					saveBitmapSD();
				}
			}
		});
		//通过普通分享(跳过第三方平台)至微信朋友圈
		mButtonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//android 5.0以上
				type = 2; //1保存sd, 2分享至微信
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (EasyPermissions.hasPermissions(ShareLongPictureActivity.this, 
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// saveBitmapSD and shareBitmapWeichat each capture and write the
						// ScrollView on their own 500 ms delay, so this path writes two JPEG
						// files.
						saveBitmapSD();
						shareBitmapWeichat();
					}else{
						EasyPermissions.requestPermissions(ShareLongPictureActivity.this, getString(R.string.read_external_storage),
								READ_CODE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
				}else{
					saveBitmapSD();
					shareBitmapWeichat();
				}
			}
		});
	}
	/**
	 * @Description 保存ScrollView为bitmap
	 */
	private void saveBitmapSD(){
		// The progress dialog is shown first. The capture runs 500 ms later on this thread's
		// Handler, giving the dialog time to draw before the blocking work.
		showDialog();
		new Handler().postDelayed(new Runnable(){
			public void run() {
				//调用截长图方法，如果图片成功了，返回一个成功的信息，在MAINThread显示出来
				Bitmap bitmap = saveImageToGallery(getBitmapByView(mScrollView));
				if(bitmap!=null){
					waitingDialog.dismiss();
					ToastUtils.ToastShort(getApplicationContext(), "图片保存在"+imgPath);
					Log.e("save", "yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");
					if(!bitmap.isRecycled()){
						bitmap.recycle();
					}
				}else{
					if(waitingDialog != null && waitingDialog.isShowing()){
						waitingDialog.dismiss();
					}
				}
			}
		}, 500);
	}
	/**
	 * @Description 保存ScrollView为bitmap,及直接分享微信
	 */
	private void shareBitmapWeichat() {
		new Handler().postDelayed(new Runnable(){
			public void run() {
				//调用截长图方法，如果图片成功了，返回一个成功的信息，在MAINThread显示出来
				Bitmap bitmap = saveImageToGallery(getBitmapByView(mScrollView));
				if(bitmap!=null){
					// The share utility gets the read-back bitmap, which is recycled as soon as
					// the call returns, so the utility must be done with it by then.
					CYK_Share_Utils share_Utils = new CYK_Share_Utils(ShareLongPictureActivity.this, "");
					share_Utils.weicatLongPicture(mContext,bitmap,true);
					
					Log.e("share", "==============share================");
					Log.e("share", "bitmap.width()="+bitmap.getWidth()+"===bitmap.height="+bitmap.getHeight());

					if(!bitmap.isRecycled()){
						bitmap.recycle();
					}
				}else{
					// waitingDialog exists only if showDialog has run earlier, which the null
					// check covers.
					if(waitingDialog != null && waitingDialog.isShowing()){
						waitingDialog.dismiss();
					}
				}
			}
		}, 500);
	}
	/**
	 * 生成长图的dialog
	 */
	private void showDialog() {
		waitingDialog = new ProgressDialog(this);
		waitingDialog.setTitle("正在生成长图");
		waitingDialog.setMessage("请稍等...");
		waitingDialog.setIndeterminate(true);
		waitingDialog.setCancelable(false);
		waitingDialog.show();
	}
	/**
	 * @Description 截屏将ScrollView转成Bitmap 
	 * @param scrollView
	 * @return
	 */
	public Bitmap getBitmapByView(ScrollView scrollView) { 
		// h adds up the children's heights, which gives the full content height rather than the
		// visible part. Each child also gets a white background before drawing.
		int h = 0; 
		for (int i = 0; i < scrollView.getChildCount(); i++) { 
			h += scrollView.getChildAt(i).getHeight(); //或取scrollView里面内容的总高度
			scrollView.getChildAt(i).setBackgroundColor( Color.parseColor("#ffffff"));
		} 
		Bitmap bitmap = null;
		try{
			// RGB_565 uses 2 bytes per pixel, so content 1080 wide and 5000 high needs 1080 × 5000
			// × 2 = 10,800,000 bytes.
			bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565); 	
			Canvas canvas = new Canvas(bitmap); 
			canvas.drawColor(Color.WHITE); 
			scrollView.draw(canvas);
		}catch(OutOfMemoryError e){
			Log.e("ShareLongPicture..", "===========createBitmap is OutOfMemoryError！==================");
			//发生内存溢出则创建一个指定高度的位图
			bitmap = Bitmap.createBitmap(scrollView.getWidth(), 10000, Bitmap.Config.RGB_565); 
			Canvas canvas = new Canvas(bitmap); 
			canvas.drawColor(Color.WHITE); 
			scrollView.draw(canvas);
		}

		return bitmap;
	}
	/**
	 * bitmap保存到SD中
	 * @param bmp
	 */
	 public Bitmap saveImageToGallery(Bitmap bmp) { 
		 Log.e("save", "bitmap.width()="+bmp.getWidth()+"===bitmap.height="+bmp.getHeight());
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "soldaria"); 
        if (!appDir.exists()) { 
            appDir.mkdir();
        }
        // Named by the current milliseconds, so saves made in different milliseconds get distinct
        // names.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName); 
        try {
            FileOutputStream fos = new FileOutputStream(file); 
            // Written at JPEG quality 90. The stream is flushed and closed only when compress and
            // flush do not throw.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos); 
            fos.flush();
            fos.close(); 
            Log.e("path", "图片保存在="+file.getAbsolutePath());
            imgPath = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace(); 
        } catch (IOException e) {
            e.printStackTrace(); 
        } 
        //最后通知图库更新 
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);    
        sendBroadcast(intent);
        // Returns whatever BitmapUtils.getSmallBitmap produces from the file path. The bitmap
        // passed in is not recycled here.
        return BitmapUtils.getSmallBitmap(file.getAbsolutePath()) ;
    }
	/**
	 * @Description 话题详情(用于显示图片布局--新创建的话题，会因接口中没有返回图片而布局)
	 * @param communityId
	 */
	private void topicDetailsPost(String communityId){
		// The topic id goes both into the URL path and into the topicId parameter, together with
		// the current user's id.
		final String URL = "https://api.example/bbs/topicDetail/"+communityId;      
        RequestParams params = new RequestParams();  
        params.put("topicId", communityId);
        params.put("userId", userInfo.getId());
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
        	//访问服务器成功
        	@Override
        	public void onSuccess(int statusCode, Header[] headers,
        			JSONObject response) {
        		try {
        			// The image list is read from the "file" array inside the "return" object.
        			JSONObject json = CommunityUtils.isJSONObject(response, "return");
        			if(json!=null){     
        				imgPaths.clear();
        				JSONArray arrays = CommunityUtils.isJSONArrayKey(json, "file");
        				if(arrays!=null){
        					for (int i = 0; i < arrays.length(); i++) {
        						JSONObject imgJSON = arrays.getJSONObject(i);
        						// An entry without "filename" adds an empty string, so the list
        						// keeps one item per array entry.
        						String s ="";
        						if(imgJSON.has("filename")){
        							s = imgJSON.getString("filename");				
        						}     
        						imgPaths.add(s);
        					}
        				}
        				mLayoutPictures.setVisibility(View.VISIBLE);
        				// pathType 0 is passed so the names are handled as network images rather
        				// than local files.
        				CommunityUtils.setLocalImageView(mContext, mLayoutPictures, imgPaths, 0, imagViews);//直接通过网络请求图片
        			}
        			//1.先往上滑动一下，获取到scrollView的高度
        			mScrollView.scrollTo(0, 10);
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
        		// Dismissal is scheduled after parsing, even when parsing threw or "return" was
        		// missing.
        		if(dialog!=null){
					/*关闭dialog,最好在真正加载完数据的地方来关闭*/
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 500);
				}
        	}
        	//访问服务器失败
        	@Deprecated
        	@Override  
        	public void onFailure(Throwable error) {
        		// On failure no images are set, but the loading dialog is still dismissed after
        		// 500 ms.
        		Log.e(TAG, "This topicDetailsPost() GET IS ERROR!");
        		if(dialog!=null){
					/*关闭dialog,最好在真正加载完数据的地方来关闭*/
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 500);
				}
        	}
        });
	}
	
	
	//让权限回调监听器生效
	@Override 
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) { 
		super.onRequestPermissionsResult(requestCode, permissions, grantResults); 
		// Passes the system result on to EasyPermissions, which then calls onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this); 
	}
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// For type 2 only the share is resumed. There is no saveBitmapSD call first, unlike the
		// button path that already had permission.
		if(type==1){
			saveBitmapSD();
		}else if(type==2){
			shareBitmapWeichat();
				
		}
	} 
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// A toast appears only for a permanent denial. Otherwise nothing happens, and pressing the
		// button again asks once more.
		if (EasyPermissions.somePermissionPermanentlyDenied(ShareLongPictureActivity.this, perms)) {
			ToastUtils.ToastShort(getApplicationContext(), "您已禁止该权限,需要去手机设置-权限重新开启。");
		}
	}
	
}
