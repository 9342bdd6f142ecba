/*
 * Lets the user create a community or edit an existing one: it loads the community types into a
 * selection grid, collects a name, a synopsis and a cover image, and posts them as a multipart
 * request. onCreate reads the intent extras that set the mode (edit when a "hecommunity" object is
 * passed, otherwise by the communityType number), then runs initView, initData and initListenner
 * in that order. The cover comes from a built-in background picked in a popup grid, a gallery
 * image cropped by the system crop intent into a file Uri, or the loaded cover in edit mode.
 * onClick chooses among these through shared fields (drawable, isCamera, the popup adapter), and
 * img() turns the result into a PNG stream for upload.
 */
package com.soldaria.catering.community.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.adpter.FreeCommunityNamesAdapter;
import com.soldaria.catering.community.bean.CommunityListInfo;
import com.soldaria.catering.community.bean.CommunityTypeInfo;
import com.soldaria.catering.community.bean.HeCommunityDataInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.LoadingDialog;
import com.soldaria.catering.ui.CYKRoundedImageView;
import com.soldaria.catering.ui.MeetGridView;
import com.soldaria.catering.ui.RoundedCornersImageView;
import com.soldaria.catering.utils.AnimationUtils;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 创建社区页面
 */
public class CreateCommunityActivity extends BaseActivity implements
        View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = CreateCommunityActivity.class.getName();
    private Context mContext;
    private LinearLayout mLayoutBack;
    private TextView mTextViewTitle;
    private LinearLayout mLayoutComplete;
    private ImageView mImageViewCamera;
    private CYKRoundedImageView mImageViewBg;
    private EditText mEditTextName, mEditTextSynopsis;
    private TextView mTextViewType;
    private MeetGridView mGridView;
    private CommunityListInfo commintyInfo;
    /**
     * Request code passed to EasyPermissions when asking for the camera permission before the
     * image picker opens.
     */
    private static final int READ_CODE = 0x123;
    /**
     * Id of the chosen community type, sent as classId or tags. It is set from the edit data in
     * initData or by a tap in the type grid, and stays null until one of those happens.
     */
    private String ClassId;
    /**
     * Stays 0 when the intent has no "communityType" extra. 82 and 999 select special branches in
     * the title choice and the submit path, and any other value, 0 included, takes the paid
     * branch.
     */
    private int communityType;

    private Bundle bundle = null;
    private HeCommunityDataInfo heCommunityDataInfo = null;

    /**
     * "list" preferences. They hold the last built-in background (img_key), its grid position
     * (img_position) and an "OK" flag written after a successful submit.
     */
    private SharedPreferences sp;
    /**
     * Resource ids of the built-in backgrounds. The list is filled on a worker thread each time
     * the popup opens and is read on the UI thread once message 1 arrives.
     */
    public ArrayList<Integer> imgs = null;
    public MyGridViewAdapter myGridViewAdapter = null;

    /**
     * True once a cropped gallery image has been decoded into drawable, so onClick uploads that
     * image rather than a grid choice.
     */
    public boolean isCamera = false;

    private ArrayList<CommunityTypeInfo> typeList = null;
    private FreeCommunityNamesAdapter mAdapter = null;

    /**
     * Cover that is neither a built-in grid pick nor the tagged resource: the cropped gallery
     * image, or in edit mode the loaded existing cover. It stays null until one of them is set.
     */
    private Drawable drawable = null;
    private ProgressDialog createDialog;

    private UserInfo userInfo = UserInfo.newInstance();

    private LoadingDialog dialog = null;
    /**
     * Submit guard. onClick sets it before posting, and both post handlers clear it when a reply
     * code or a failure comes back.
     */
    private boolean isClick = false;
    private ImageLoader imageloader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    /**
     * Null until the camera button is first tapped. onClick and onKeyDown read it to tell whether
     * the background chooser has ever been opened.
     */
    private PopupWindow popupWindow = null;
    private RelativeLayout mLayoutDismiss;
    private GridView mGridview;// 自定义背景图

    /**
     * File Uri of output_image.jpg on external storage. It is passed to both the picker and the
     * crop intent, and getImageToView decodes it after the crop.
     */
    private Uri imageUri; // 拍摄图片的Uri
    private ItemClick itemClick = null;
    public HorizontalScrollView mHorizontalScrollView;
    /**
     * Price sent only by the paid-create branch of createCommunityPost. It is null when the intent
     * has no "money" extra.
     */
    private String money;// 标签付费创建费用

    /**
     * Created as a field during construction, so it runs on the UI thread's looper. The worker
     * thread in setPopupWindowShow posts message 1 here once imgs is filled, and the grid views
     * are touched only on this thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                if (imgs == null || imgs.size() == 0) return;
                // Each cell takes 225 px (210 px column plus 15 px spacing). With the nine
                // built-in backgrounds the grid is 9 × 225 = 2025 px wide, laid out in one row
                // inside the horizontal scroll view.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgs.size() * 225, ViewGroup.LayoutParams.WRAP_CONTENT);
                mGridview.setLayoutParams(params);
                mGridview.setColumnWidth(210);// 每个item的宽度 px
                mGridview.setHorizontalSpacing(15); // item之间的间隔
                mGridview.setStretchMode(GridView.NO_STRETCH);
                mGridview.setNumColumns(imgs.size());// 要显示的item数量 图片个数
                myGridViewAdapter = new MyGridViewAdapter(imgs);
                mGridview.setAdapter(myGridViewAdapter);
                // Restores the highlight from the last grid tap, which survives across visits
                // through the preferences, or highlights the first cell. This does not mark the
                // adapter as user-selected (isImgSelect stays false).
                if (sp.contains("img_position")) {
                    int position = sp.getInt("img_position", 0);
                    myGridViewAdapter.setSeclection(position);
                } else {
                    myGridViewAdapter.setSeclection(0);
                }
                // Resets the cover tag to the first image each time the grid is built. This tag is
                // the resource uploaded when no explicit grid or gallery choice was made.
                mImageViewBg.setTag(imgs.get(0));
                myGridViewAdapter.notifyDataSetChanged();
                // A new ItemClick is attached each time the popup grid is rebuilt, because the
                // grid view itself is re-inflated with the popup.
                itemClick = new ItemClick();
                mGridview.setOnItemClickListener(itemClick);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_community);
        mContext = this;
        new UserManager().readData(userInfo);
        // The same "list" file is written by ItemClick and by the post handlers, so a background
        // chosen in one visit is offered again in the next.
        sp = getSharedPreferences("list", Context.MODE_PRIVATE);

        // An edit intent ("hecommunity") ignores "communityType"; "money" is read whenever it
        // is there.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("hecommunity")) {
                heCommunityDataInfo = (HeCommunityDataInfo) bundle
                        .getSerializable("hecommunity");
                // Logs the whole edit object. If the extra is present but not that type, the cast
                // throws here.
                LogUtils.e(TAG, "heCommunityDataInfo="
                        + heCommunityDataInfo.toString());
            } else if (bundle.containsKey("communityType")) {
                communityType = bundle.getInt("communityType", 82);
            }
            if (bundle.containsKey("money")) {
                money = bundle.getString("money");
            }
        }
        // Logs the mode number, which is 0 when the extra was missing.
        Log.e("TAG", communityType + "");
        initView();
        initData();
        initListenner();
    }

    @Override
    protected void onDestroy() {
        if (popupWindow != null) {
            popupWindow = null;
        }

        if (drawable != null) {
            drawable = null;
        }
        // Returns RESULT_OK with an empty intent to the caller on every exit, whether or not
        // anything was submitted.
        setResult(RESULT_OK, new Intent());
        super.onDestroy();
    }

    /**
     * 页面控件初始化
     */
    private void initView() {
        // The loading dialog cannot be cancelled by the user; only the 500 ms delayed dismiss in
        // communityTypeClass closes it, after the type request succeeds or fails.
        dialog = new LoadingDialog(mContext, R.layout.loading_dialog,
                R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.show();

        // The 3 is a dialog theme id passed to ProgressDialog; onClick configures and shows this
        // dialog on submit.
        createDialog = new ProgressDialog(mContext, 3);
        mLayoutBack = (LinearLayout) findViewById(R.id.layout_free_community_back);
        mTextViewTitle = (TextView) findViewById(R.id.tv_free_community_title);
        mLayoutComplete = (LinearLayout) findViewById(R.id.layout_free_community_complete);
        mImageViewCamera = (ImageView) findViewById(R.id.iv_free_community_camera);
        mImageViewBg = (CYKRoundedImageView) findViewById(R.id.iv_free_community_bg);
        mGridView = (MeetGridView) findViewById(R.id.gridview_free_community);
        mEditTextName = (EditText) findViewById(R.id.et_free_community_name);
        mTextViewType = (TextView) findViewById(R.id.iv_free_community_selection_type);
        mEditTextSynopsis = (EditText) findViewById(R.id.et_free_community_synopsis);
        commintyInfo = new CommunityListInfo();

        // Initialises the shared ImageLoader singleton before initData loads the edit image.
        imageloader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Options for loading the edit-mode cover: a placeholder while loading and on failure,
        // memory and disc caching, RGB_565 decoding to halve memory, and EXIF rotation applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square)
                .showImageOnFail(R.drawable.default_square).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).build();
    }

    private void initData() {
        typeList = new ArrayList<CommunityTypeInfo>();
        // Starts the asynchronous type request; the grid adapter (mAdapter) exists only after its
        // reply.
        communityTypeClass();
        if (heCommunityDataInfo != null) {
            // The cover loads in the background. Once loaded it is kept so that, in edit mode,
            // the existing cover is re-uploaded unless another image is picked; until then, or
            // when it cannot be loaded, no cover is sent.
            imageloader.loadImage(heCommunityDataInfo.getBaseHeadImg(), options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                mImageViewBg.setImageBitmap(bitmap);
                                drawable = new BitmapDrawable(getResources(), bitmap);
                            }
                        }
                    });
            // Edit mode pre-sets the type id from the existing community, so a submit without
            // touching the type grid keeps the old type.
            setClassId(heCommunityDataInfo.getClassId());
            mTextViewTitle.setText(R.string.edit_community_data);
            mEditTextName.setText(heCommunityDataInfo.getBaseName());
            // Puts the cursor after the existing name. This needs a non-null base name.
            mEditTextName.setSelection(heCommunityDataInfo.getBaseName().length());
            mEditTextSynopsis.setText(heCommunityDataInfo.getBaseContent());
        } else {
            // Any value other than 82, including the default 0, shows the paid title.
            if (communityType != 82) {
                mTextViewTitle.setText(R.string.attribute_pay_title);
            } else {
                mTextViewTitle.setText(R.string.attribute_create_community_title);
            }
            // A stored id of 0 is treated as "no saved background" and leaves the layout's image
            // in place.
            if (sp.contains("img_key")) {
                int imgBg = sp.getInt("img_key", 0);
                if (imgBg != 0) {
                    mImageViewBg.setImageResource(imgBg);
                }
            }
            // initData runs only from onCreate, before the camera button can be tapped, so
            // popupWindow is null here and the tag becomes bg1.
            if (popupWindow == null) {
                mImageViewBg.setTag(R.drawable.bg1);
            } else {
                if (popupWindow != null && !isImgSelect()) {
                    mImageViewBg.setTag(R.drawable.bg1);
                }
            }
            // The type reply is handled later on the UI thread, so mAdapter is normally still null
            // at this point and the colour stays as laid out.
            if (mAdapter != null && mAdapter.isItemClick()) {
                mTextViewType.setTextColor(Color.BLACK);
            }
        }

    }

    private void initListenner() {
        mLayoutBack.setOnClickListener(this);
        mLayoutComplete.setOnClickListener(this);
        mImageViewCamera.setOnClickListener(this);

        mGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Takes the item from the grid's adapter rather than typeList, so the id
                        // matches the row as displayed.
                        CommunityTypeInfo typeInfo = (CommunityTypeInfo) parent
                                .getAdapter().getItem(position);
                        setClassId(typeInfo.getCommunityTypeId());
                        mTextViewType.setTextColor(Color.BLACK);
                        // Moves the highlight to the tapped type; onClick later asks the adapter
                        // through isItemClick whether a type was picked.
                        mAdapter.setSeclection(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Both fields are read on every click, even when the click is not a submit.
        String name = mEditTextName.getText().toString();
        String content = mEditTextSynopsis.getText().toString();

        switch (view.getId()) {
        case R.id.layout_free_community_back:
            finish();
            break;
        case R.id.layout_free_community_complete:
            // isClick blocks a second submit while a request is in flight. It is cleared when a
            // reply code arrives or on network failure.
            if (!isClick) {
                // The name must be non-empty. The type check applies only once the type list has
                // loaded; while mAdapter is null it is skipped and getClassId may still be null
                // for a new community.
                if (name.isEmpty()) {
                    Toast.makeText(getApplicationContext(),
                            R.string.community_toast_name, Toast.LENGTH_SHORT)
                            .show();
                } else if (mAdapter != null && !mAdapter.isItemClick()) {
                    Toast.makeText(getApplicationContext(),
                            R.string.community_toast_type, Toast.LENGTH_SHORT)
                            .show();
                    mTextViewType.setTextColor(getResources().getColor(
                            R.color.find_message_orange));
                } else {
                    // Cover choice, in priority order. If the popup was opened: a cropped gallery
                    // image, else a tapped built-in image, else in edit mode the loaded cover,
                    // else the tagged resource. If the popup was never opened: the loaded cover in
                    // edit mode, else the tagged resource (bg1 for a new community).
                    if (popupWindow != null) {
                        LogUtils.e(TAG, "popupWindow!=null,isCamera()=" +isCamera());
                        if (isCamera()) {
                            commintyInfo.setCommunityDrawable(drawable);
                        } else {
                            LogUtils.e(TAG, "myGridViewAdapter.isImgSelect()=" +myGridViewAdapter.isImgSelect());
                            if (myGridViewAdapter.isImgSelect()) {
                                // Resolves the highlighted grid position back to its resource id;
                                // for example a tap on the third cell gives imgs.get(2), which is
                                // bg3.
                                Drawable drawable = getResources().getDrawable(
                                        imgs.get(getSelect()));
                                commintyInfo.setCommunityDrawable(drawable);
                            } else if (heCommunityDataInfo != null) {
                                commintyInfo.setCommunityDrawable(drawable);
                            } else {
                                // The tag always holds an Integer resource id here: initData, the
                                // message-1 handler and ItemClick set it that way.
                                int imgBg = (Integer) mImageViewBg.getTag();
                                Drawable drawable = getResources().getDrawable(
                                        imgBg);
                                commintyInfo.setCommunityDrawable(drawable);
                            }
                        }
                    } else {
                        LogUtils.e(TAG, "popupWindow=null");
                        if (heCommunityDataInfo != null) {
                            commintyInfo.setCommunityDrawable(drawable);
                        } else {
                            int imgBg = (Integer) mImageViewBg.getTag();
                            Drawable drawable = getResources().getDrawable(imgBg);
                            commintyInfo.setCommunityDrawable(drawable);
                        }
                    }
                    isClick = true;
                    createDialog.setMessage("正在提交...");
                    createDialog.setProgressStyle(0);
                    createDialog.show();
                    try {
                        // 999 goes to the exclusive-community endpoint and every other value to
                        // createCommunityPost, which itself splits edit, free (82) and paid.
                        if (communityType == 999) {
                            Log.e("TAG", "创建专属社区");
                            createFQJCommunityPost(
                                    img(commintyInfo.getCommunityDrawable()),
                                    name, getClassId(), content,
                                    communityType);
                        } else {
                            createCommunityPost(
                                    img(commintyInfo.getCommunityDrawable()),
                                    name, getClassId(), content);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        case R.id.iv_free_community_camera:
            // Hides the soft keyboard first, so it does not stay over the popup.
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS closes the keyboard unless it was opened explicitly by the user.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            setPopupWindowShow(); // 设置popupwindow显示
            break;
        case R.id.layout_popupwindow_dismiss:
            // Slides the thumbnail strip down before the popup closes.
            mHorizontalScrollView.setAnimation(AnimationUtils
                    .moveToViewBottom());
            mHorizontalScrollView.setVisibility(View.GONE);
            popupWindow.dismiss();
            break;
        case R.id.iv_popupwindow_cameras: // 选取图片
            // On API 21 and above the camera permission is checked or requested first; below that
            // the picker opens directly.
            if (Build.VERSION.SDK_INT >= 21) {
                questNeedPermission();
            } else {
                showCamera();
            }
            break;
        default:
            break;
        }
    }
    
    private void questNeedPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            showCamera();
        } else {
            // When the permission is missing EasyPermissions shows the rationale and asks. The
            // answer comes back through onRequestPermissionsResult to onPermissionsGranted or
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.read_sms),
                    READ_CODE, Manifest.permission.CAMERA);
        }
    }
    
    private void showCamera() {
        // Deletes and recreates the same empty file each time, so the crop step writes into a
        // fresh file and getImageToView never reads an older image.
        File outputImage = new File(Environment.getExternalStorageDirectory(), "output_image.jpg");
        imageUri = Uri.fromFile(outputImage);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        } 
        // 从相册选取图片
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);   
        // Opens the gallery picker, not the camera. Request code 6 makes onActivityResult hand the
        // picked Uri to startPhotoZoom.
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");   
        intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentFromGallery, 6);  
    }

    private void setPopupWindowShow() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_camera, null);
        // A new full-screen, focusable popup is built on every tap. The previous instance is
        // replaced in the field and its grid views with it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        mLayoutDismiss = (RelativeLayout) view
                .findViewById(R.id.layout_popupwindow_dismiss);
        mHorizontalScrollView = (HorizontalScrollView) view
                .findViewById(R.id.mhorizontalscrollview);
        // From here on mImageViewCamera points to the popup's button. The screen's own camera view
        // keeps the listener already set in initListenner, and onClick tells them apart by view
        // id.
        mImageViewCamera = (ImageView) view
                .findViewById(R.id.iv_popupwindow_cameras);
        mGridview = (GridView) view
                .findViewById(R.id.gridView_popupwindow_cameras);
        // 自定义背景图使用本地资源图片
        new Thread() {
            public void run() {
                imgs = new ArrayList<>();

                imgs.add(R.drawable.bg1);
                imgs.add(R.drawable.bg2);
                imgs.add(R.drawable.bg3);
                imgs.add(R.drawable.bg4);
                imgs.add(R.drawable.bg5);
                imgs.add(R.drawable.bg6);
                imgs.add(R.drawable.bg7);
                imgs.add(R.drawable.bg8);
                imgs.add(R.drawable.bg9);

                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);

            }
        }.start();

        // Offsets the strip 20 px vertically before it is shown.
        mHorizontalScrollView.scrollTo(0, 20);
        mImageViewCamera.setOnClickListener(this);
        mLayoutDismiss.setOnClickListener(this);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The argument is an ARGB colour for the backdrop. A background drawable is set together
        // with outside-touch so that a tap outside the popup can dismiss it.
        ColorDrawable dw = new ColorDrawable(0xc0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.FreeCameraPopupWindow);

        if (mHorizontalScrollView.getVisibility() != View.VISIBLE) {
            mHorizontalScrollView.setAnimation(AnimationUtils
                    .moveToViewLocation());
            mHorizontalScrollView.setVisibility(View.VISIBLE);
        }
        // Anchored to the bottom of the activity's root layout with no offset.
        popupWindow.showAtLocation(
                (View) findViewById(R.id.layout_create_free_community),
                Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the popup showing, Back closes only the popup when a cell other than the first
            // is highlighted. With the first cell highlighted, or with no popup, it finishes the
            // activity.
            if (popupWindow != null && popupWindow.isShowing()) {
                // getSelect reads the popup adapter's position, which is 0 by default after the
                // grid is built.
                if (getSelect() != 0) {
                    popupWindow.dismiss();
                } else {
                    this.finish();
                }

            } else {
                this.finish();
            }
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Back is always consumed here, so the default handling in the superclass never runs
            // for it; other keys return false.
            keyDown = true;
        }
        return keyDown;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
        // Step one of the picker flow: a gallery pick (request 6) goes on to the crop activity.
        case 6: // 选取图片后裁剪
            if (resultCode == CreateCommunityActivity.RESULT_OK) {
                startPhotoZoom(data.getData());
            }
            break;
        // Step two: the crop (request 5) has written into imageUri. The popup is closed and the
        // file is decoded into the cover.
        case 5:
            if (resultCode == CreateCommunityActivity.RESULT_OK) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                getImageToView(); // 得到图片
            }
            break;
        default:
            break;
        }
        LogUtils.e("TAG", ">>>onActivityResult()");
        // The superclass still gets every result, including codes this switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop activity reads these extras by name. scale is passed as the string "true".
        intent.putExtra("scale", "true");

        // 宽高
        intent.putExtra("aspectX", 1.5);
        intent.putExtra("aspectY", 1);
        int dp = 768;
        
        // Output size for a 768 base: 768 × 1.5 = 1152.0 wide by 768 high, matching the 1.5 : 1
        // aspect above. The width goes in as a double and the height as an int.
        intent.putExtra("outputX", dp*1.5);
        intent.putExtra("outputY", dp);

        // The cropped image is written to the file made in showCamera instead of being returned in
        // the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 5);
    }

    private void getImageToView() {
        try {
            // Decodes the full file at its own size. drawable and isCamera are then set together
            // so onClick picks this image.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(imageUri));
            drawable = new BitmapDrawable(getResources(), bitmap);
            setCamera(true);
            mImageViewBg.setImageDrawable(drawable);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取社区分类列表
     */
    private void communityTypeClass() {
        // GET of all community types; the reply and failure callbacks run on the UI thread.
        HttpUtil.get("https://api.community.example/bbs/all/class", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                // Clears first so a repeated reply does not duplicate the types.
                typeList.clear();
                try {
                    // The helper gives the "return" array, or null when it is absent; when it is
                    // null no adapter is created and mAdapter stays null.
                    JSONArray arrays = CommunityUtils.isJSONArrayKey(response,
                            "return");
                    if (arrays != null) {
                        JSONObject json = null;
                        CommunityTypeInfo typeInfo = null;
                        String communityTypeId, communityTypeName, s;
                        for (int i = 0; i < arrays.length(); i++) {
                            typeInfo = new CommunityTypeInfo();
                            json = arrays.getJSONObject(i);
                            // Missing keys fall back to id "0", an empty name and sort "0", so
                            // every element still yields a row.
                            communityTypeId = json.has("id") ? json
                                    .getString("id") : "0";
                            communityTypeName = json.has("name") ? json
                                    .getString("name") : "";
                            s = json.has("sort") ? json
                                    .getString("sort") : "0";
                            typeInfo.setCommunityTypeId(communityTypeId);
                            typeInfo.setCommunityTypeName(communityTypeName);
                            typeInfo.setCommunityTypeSort(s);
                            typeList.add(typeInfo);
                        }

                        // The edit data is handed to the adapter as well, which is null for a new
                        // community.
                        mAdapter = new FreeCommunityNamesAdapter(mContext,
                                typeList, heCommunityDataInfo);
                        mGridView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, but control still reaches the dismiss below,
                    // so the loading dialog closes either way.
                    e.printStackTrace();
                }
                // The loading dialog is closed 500 ms after the reply is handled. It is also
                // closed on failure, so the screen does not stay blocked.
                if (dialog != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 500);

                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                LogUtils.e(TAG, "This communityTypeClass() GET IS ERROR!");
                if (dialog != null) {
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

  //创建专属社区接口
  private void createFQJCommunityPost(InputStream img, String name, String classId,
      String content, int type) {
      // Exclusive-community request. Editing posts only bbsId to the community's own URL; creating
      // posts the user, name, content, type id (as "tags"), cover stream and a fixed type of
      // "999".
      RequestParams params = new RequestParams();
      String URL;
      if (heCommunityDataInfo != null) {
          URL = "https://api.community.example/bbs/" + heCommunityDataInfo.getHeCommunityId();
          params.put("bbsId", heCommunityDataInfo.getHeCommunityId());
      } else {
          URL = "https://group.community.example/create";
          params.put("user_id", userInfo.getId());
          params.put("group_name", name);
          params.put("group_content", content);
          params.put("tags", classId);
        params.put("cover_img", img);
          params.put("type", "999");
          Log.e("TAG",params.toString());

      }

      // Like the other post, the callbacks run on the UI thread and are the only place isClick is
      // cleared.
      HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {

          @Override
          public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
              Log.e("TAG",response.toString());
              try {
                  // Missing "code" or "message" keys throw JSONException, which is only logged in
                  // the catch below.
                  String code = response.getString("code");
                  String message = response.getString("message");
                  if (code.equals("200")) {
                      isClick = false;
                      // Writes the success flag synchronously with commit before leaving the
                      // screen.
                      sp.edit().putString("OK", "OK").commit();
                      createDialog.setMessage(message);
                      createDialog.dismiss();
                      if (heCommunityDataInfo != null) {
                          finish();
                      }  else {
                          Intent intent = new Intent(mContext,CommunityDetailsActivity.class);
                          // The detail screen gets an int 0 here, not an id from the reply.
                          intent.putExtra("communityId", 0);
                          startActivity(intent);
                          finish();
                      }
                  } else {
                      isClick = false;
                      createDialog.setMessage(message);
                      createDialog.dismiss();
                  }
              } catch (JSONException e) {
                  e.printStackTrace();
              }

          }

          @Deprecated
          @Override
          public void onFailure(Throwable error) {
              // On network failure the dialog shows the error text and stays open for 1000 ms so
              // it can be read.
              createDialog.setMessage("网络异常");
              isClick = false;
              if (createDialog != null && createDialog.isShowing()) {
                  new Handler().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          createDialog.dismiss();
                      }
                  }, 1000);
              }
              LogUtils.e(TAG, "The createCommunityPost() POST IS ERROR!");
          }
      });

  }

    /**
     * 创建或编辑社区
     */
    private void createCommunityPost(InputStream img, String name,
            String classId, String content) {
        RequestParams params = new RequestParams();
        String URL;

        // Endpoint choice: edit updates the existing community by id, communityType 82 uses the
        // free create, and every other value, 0 included, uses the paid create with the price from
        // the "money" extra.
        if (heCommunityDataInfo != null) {
            URL = "https://api.community.example/bbs/" + heCommunityDataInfo.getHeCommunityId();
            params.put("bbsId", heCommunityDataInfo.getHeCommunityId());
        } else if (communityType == 82) {
            URL = "https://api.community.example/bbs/create/" + userInfo.getId();
            params.put("userId", userInfo.getId());
        } else { // 标签付费创建
            URL = "https://api.community.example/bbs/create/charge/" + userInfo.getId();
            params.put("userId", userInfo.getId());
            params.put("price", money);

        }

        // These four fields are sent in every branch, edit included; img is null when no cover was
        // resolved.
        params.put("img", img);
        params.put("name", name);
        params.put("classId", classId);
        params.put("content", content);
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                try {
                    String code = response.getString("code");
                    String message = response.getString("message");
                    if (code.equals("200")) {
                        isClick = false;
                        sp.edit().putString("OK", "OK").commit();
                        createDialog.setMessage(message);
                        createDialog.dismiss();
                        if (heCommunityDataInfo != null) {
                            finish();
                        }  else {
                            // After a create, the new id is read from the "return" object ("0"
                            // when missing) and passed to the detail screen as a String extra.
                            JSONObject json = CommunityUtils.isJSONObject(response,
                                    "return");
                            String s = json.has("id") ? json.getString("id") : "0";
                            Intent intent = new Intent(mContext, CommunityDetailsActivity.class);
                            intent.putExtra("communityId", s);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        isClick = false;
                        createDialog.setMessage(message);
                        createDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {
                createDialog.setMessage("网络异常");
                isClick = false;
                if (createDialog != null && createDialog.isShowing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createDialog.dismiss();
                        }
                    }, 1000);
                }
                LogUtils.e(TAG, "The createCommunityPost() POST IS ERROR!");
            }
        });

    }

    /**
     * Read only when building a request; may be null for a new community when no type was tapped.
     */
    private String getClassId() {
        return ClassId;
    }

    private void setClassId(String classId) {
        this.ClassId = classId;
    }

    /**
     * Rasterises any drawable (a resource, the cropped file or the loaded edit cover) into a
     * bitmap of its intrinsic size and gives back the PNG bytes as an in-memory stream.
     */
    private InputStream img(Drawable drawable) throws IOException {
        // No drawable (an edit whose cover has not loaded): the request carries no image.
        if (drawable == null) {
            return null;
        }
        // Bitmaps with transparency use ARGB_8888 and opaque ones RGB_565; for example a 1152 ×
        // 768 opaque crop becomes a 1152 × 768 RGB_565 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 90 has no effect; the whole byte array is
        // copied into the stream before the buffer is closed.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, bao);
        InputStream is = new ByteArrayInputStream(bao.toByteArray());
        bao.flush();
        bao.close();
        return is;
    }

    public boolean isImgSelect() {
        return isImgSelect();
    }

    /**
     * The highlighted position in the popup grid, or -1 if nothing was highlighted. It needs the
     * popup grid to have been built, since the adapter is created only in message 1.
     */
    public int getSelect() {
        return myGridViewAdapter.getSeclection();
    }

    public boolean isCamera() {
        return isCamera;
    }

    public void setCamera(boolean isCamera) {
        this.isCamera = isCamera;
    }

    /**
     * Caches the three views of a background cell so getView does not call findViewById again for
     * a recycled cell.
     */
    class ViewHolder {
        RoundedCornersImageView mImageView;
        LinearLayout mLayoutSelect;
        ImageView mImageViewSelect;
    }

    /**
     * Adapter for the built-in background strip. It keeps one highlighted position, which may be
     * restored from preferences, and a separate flag that turns true only when the user taps a
     * cell.
     */
    public class MyGridViewAdapter extends BaseAdapter {

        private ArrayList<Integer> imgs;
        private LayoutInflater mInflater;
        /**
         * -1 means no cell is highlighted; otherwise it is an index into imgs.
         */
        private int clickTemp = -1;
        // 当前是否点击自定义背景图片
        private boolean isImgSelect = false;

        public MyGridViewAdapter(ArrayList<Integer> list) {
            // A null list becomes an empty one, so getCount and getView never see null.
            this.imgs = (list == null) ? new ArrayList<>() : list;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Equal to imgs.size(); an empty list gives 0 cells.
            return (imgs.size() > 0) ? imgs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the Integer resource id; ItemClick unboxes it as the chosen background.
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getSeclection() {
            return clickTemp;
        }

        public void setSeclection(int position) {
            this.clickTemp = position;
        }

        public boolean isImgSelect() {
            return isImgSelect;
        }

        public void setImgSelect(boolean isImgSelect) {
            this.isImgSelect = isImgSelect;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A recycled convertView keeps its holder in its tag; only a new cell is inflated
                // and its views looked up.
                convertView = mInflater.inflate(
                        R.layout.popupwindow_camera_item, null);
                holder = new ViewHolder();
                holder.mImageView = (RoundedCornersImageView) convertView
                        .findViewById(R.id.iv_popupwindow_camera_item);
                holder.mLayoutSelect = (LinearLayout) convertView
                        .findViewById(R.id.layout_popupwindow_camera_item_select);
                holder.mImageViewSelect = (ImageView) convertView
                        .findViewById(R.id.iv_popupwindow_camera_item_selection);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mImageView.setImageResource(imgs.get(position));
            // Every cell's overlay is set either way because cells are recycled; only the cell at
            // clickTemp shows it.
            if (clickTemp == position) {
                holder.mLayoutSelect.setVisibility(View.VISIBLE);
            } else {
                holder.mLayoutSelect.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Handles taps on the background strip: it shows the image, stores it as the cover tag and in
     * preferences, and marks it selected so onClick uploads it.
     */
    private class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // The adapter item is an Integer resource id, unboxed here; for example a tap on
            // position 0 gives bg1.
            int imgBg = (int) parent.getAdapter().getItem(position);// 选取的自定义图片id
            mImageViewBg.setImageResource(imgBg);
            mImageViewBg.setTag(imgBg);
            // The id and the position are stored with two separate commits. The next initData
            // shows the image and message 1 restores the highlight.
            sp.edit().putInt("img_key", imgBg).commit();
            sp.edit().putInt("img_position", position).commit();
            myGridViewAdapter.setSeclection(position);
            // This flag, not the highlight, is what onClick tests to prefer the grid image over
            // the tag or edit cover.
            myGridViewAdapter.setImgSelect(true);
            myGridViewAdapter.notifyDataSetChanged();

        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Opens the gallery picker once the camera permission is granted.
        showCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows the hint to re-enable the permission in the phone's
        // settings; an ordinary denial does nothing, and the user can tap the button again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.ToastShort(getApplicationContext(), "您已禁止该权限,"
                    + "需要去手机设置-权限重新开启。");
        }
    }
}
