/*
 * Lets the user write a community post with a title, a body and up to nine pictures, then submits
 * it. Text watchers on both fields enable the complete button when the title is filled and the
 * body passes the blank check, disable it otherwise, and keep a remaining-character counter for
 * the body. Pictures come from ImageSelector, opened directly or after a storage permission check
 * on newer systems. The shared path list feeds the grid adapter, the picker and the cache written
 * after a successful post. On a 200 reply the new topic id goes back to the caller and the screen
 * closes.
 */
package com.soldaria.catering.community.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.App;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.community.adpter.CopyOfPublishedPictureAdapter;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.GlideLoader;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.imageselector.ImageConfig;
import com.soldaria.catering.temp.imageselector.ImageSelector;
import com.soldaria.catering.ui.MeetGridView;
import com.soldaria.catering.utils.ACacheUtils;
import com.soldaria.catering.utils.CommunityUtils;
import com.soldaria.catering.utils.RegexUtil;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能：普通版 发帖界面
 */
public class PublishedCommtentsActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    //类的名字
    private static final String TAG = PublishedCommtentsActivity.class.getName();

    private Context mContext;
    //异步加载loading
    private ProgressDialog createDialog;
    //标签
    private LinearLayout mLayoutBack, mLayoutComplete;
    //完成按钮
    private TextView mTextViewComplete;
    //标题，内容文本即数字显示
    private EditText mEditTextTitle, mEditTextContent;
    private TextView mTextViewNums;
    private MeetGridView mGridView;
    //图片适配器
    private CopyOfPublishedPictureAdapter adapter;
    //图片和表情
    private ImageView mImageViewCamera, mImageViewExpression;
    /**
     * Filled by UserManager.readData in onCreate. Its getId() is the poster id sent on submit and
     * the suffix of the cache keys written after success.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    //社区的ID
    private String communityId = "";
    //社区类型的名字
    private String communityTypeName = "";
    /**
     * The launching intent, kept so the new topicId can be put into it and returned as the result.
     */
    private Intent intent = null;
    public static final int REQUEST_CODE = 1000;
    //访问相册的请求码。
    private static final int READ_CODE = 291;

    /**
     * Selected image paths. The same list is passed to the adapter and to the picker, replaced in
     * place in onActivityResult, and cached after a successful post; its size decides
     * App.createPictureType.
     */
    private ArrayList<String> path = new ArrayList<>();

    /**
     * Body length limit. The counter shows nums minus the current body length, out of 10000.
     */
    private int nums = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_comments);
        mContext = this;
        intent = getIntent();
        // Both ids are read only when the extras contain communityId. Otherwise they stay empty
        // strings and the post goes out with an empty bbsId.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("communityId")) {
                communityId = intent.getStringExtra("communityId");
                communityTypeName = intent.getStringExtra("communityTypeName");
            }
        }
        // User data is loaded before the views are set up, so userInfo is ready before any click
        // can submit.
        UserManager userManager = new UserManager();
        userManager.readData(userInfo);
        // Order matters: initDate needs mGridView from initView, and initListenner needs both the
        // views and the grid.
        initView();
        initDate();
        initListenner();
    }

    /**
     * 初始化整个视图控件。
     */
    private void initView() {
        createDialog = new ProgressDialog(mContext, 3);
        mLayoutBack = ((LinearLayout) findViewById(R.id.layout_published_comments_back));
        mLayoutComplete = ((LinearLayout) findViewById(R.id.layout_published_comments_complete));
        mTextViewComplete = ((TextView) findViewById(R.id.tv_published_comments_complete));
        mEditTextTitle = ((EditText) findViewById(R.id.et_published_comments_title));
        mEditTextContent = ((EditText) findViewById(R.id.et_published_comments_content));
        mTextViewNums = ((TextView) findViewById(R.id.tv_published_comments_num));
        mGridView = ((MeetGridView) findViewById(R.id.gridview_published_comments));
        mImageViewCamera = ((ImageView) findViewById(R.id.iv_published_comments_picture));
        mImageViewExpression = ((ImageView) findViewById(R.id.iv_published_comments_expression));
    }

    /**
     * 初始化 图片的数据
     */
    private void initDate() {
        // The adapter starts with the empty path list and is refreshed after the picker returns.
        adapter = new CopyOfPublishedPictureAdapter(this, path);
        mGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化监听。
     */
    private void initListenner() {
        mLayoutBack.setOnClickListener(this);
        mLayoutComplete.setOnClickListener(this);
        mImageViewCamera.setOnClickListener(this);
        mImageViewExpression.setOnClickListener(this);
        mEditTextTitle.addTextChangedListener(new EditTextWatcher(true));
        mEditTextContent.addTextChangedListener(new EditTextWatcher(false));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any grid cell, whatever its position, reopens the picker with the current
                // selection preloaded rather than acting on that one image.
                openPicture();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both texts are read on every click, though only the complete case uses them.
        String content = mEditTextContent.getText().toString();
        String title = mEditTextTitle.getText().toString();
        switch (v.getId()) {
            case R.id.iv_published_comments_picture:
                // On Lollipop and newer the storage permission is checked first; older systems
                // open the picker at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    questNeedPermission();
                } else {
                    openPicture();
                }
                break;
            case R.id.layout_published_comments_back:
                // App.isPathOk is set before finishing, as in onKeyDown, so both ways of leaving
                // mark it the same.
                App.isPathOk = true;
                CommunityUtils.inputMethodManager(mLayoutBack);
                finish();
                break;
            case R.id.layout_published_comments_complete:
                // An empty title makes the click do nothing, while the body may be empty. The
                // dialog is shown before the request so it covers the wait, and it is dismissed in
                // the response handler.
                if (!title.isEmpty()) {
                    createDialog.setMessage("正在提交...");
                    createDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    createDialog.show();
                    createCommunityTopicPost(userInfo.getId(), communityId, title, content);
                    CommunityUtils.inputMethodManager(mLayoutComplete);
                }
                break;
        }
    }

    /**
     * 运行时权限请求。如果用户已经跟系统权限,直接打开相册。
     */
    private void questNeedPermission() {
        // With the permission already held the picker opens now. Otherwise EasyPermissions asks
        // using READ_CODE, and the answer arrives through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openPicture();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.read_external_storage),
                    READ_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any granted request opens the picker. requestCode is not checked because READ_CODE is
        // the only request made here.
        openPicture();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial is silent; only a permanent denial shows the toast pointing to the system
        // settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.ToastShort(getApplicationContext(), "您已禁止该权限," +
                    "需要去手机<设置>-<权限>重新开启。");
        }
    }

    /**
     * 请求社区帖子内容和标题。
     *
     * @param id        用户ID。
     * @param bbsId     社区ID
     * @param title     标题
     * @param innerHtml 内容
     */
    private void createCommunityTopicPost(String id, String bbsId, String title, String innerHtml) {
        // The user id and community id go into the URL path and are also sent as form fields,
        // along with the title and content.
        final String URL = "https://api.community-service.example/bbs/topic/create/" + id + "/" + bbsId;

        RequestParams params = new RequestParams();
        params.put("userId", id);
        params.put("bbsId", bbsId);
        params.put("title", title);
        params.put("content", innerHtml);
        HttpUtil.post(mContext, URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String code = response.getString("code");
                    String message = response.getString("message");
                    // The message is set on the dialog and the dialog is dismissed before the code
                    // is checked. A non-200 reply therefore closes the dialog and leaves the
                    // screen open for another try.
                    JSONObject object = CommunityUtils.isJSONObject(response, "return");
                    createDialog.setMessage(message);
                    createDialog.dismiss();
                    String topicId;
                    // Without an id in the return object, the topic id falls back to "0".
                    if (object.has("id")) {
                        topicId = object.getString("id");
                    } else {
                        topicId = "0";
                    }
                    if (code.equals("200")) {
                        // Seconds as a string: 12345678 ms becomes "12345".
                        String time = System.currentTimeMillis() / 1000 + "";
                        // Three entries go into the imgPath cache, each keyed by a name plus the
                        // user id; for user 42 these are path42, topicId42 and time42.
                        ACacheUtils.get(mContext, "imgPath").put("path" + userInfo.getId(), path);
                        ACacheUtils.get(mContext, "imgPath").put("topicId" + userInfo.getId(), topicId);
                        ACacheUtils.get(mContext, "imgPath").put("time" + userInfo.getId(), time);
                        // 1 when pictures were chosen, 2 for a text-only post.
                        if (path.size() > 0) {
                            App.createPictureType = 1;
                        } else {
                            App.createPictureType = 2;
                        }
                        // The topic id is added to the intent that started this screen and
                        // returned with RESULT_OK.
                        intent.putExtra("topicId", topicId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error) {

                // Only this one-argument failure callback is overridden. It dismisses the dialog
                // and logs the error.
                createDialog.setMessage("提交失败");
                createDialog.dismiss();
                Log.e(TAG, "This createCommunityTopicPost() POST IS ERROR!");
            }
        });
    }

    /**
     * 打开图片
     */
    private void openPicture() {
        // Builds the picker settings: white bars with black title text, multi-select of at most
        // nine, the current path list preselected, a camera entry and a folder for camera shots.
        // The result comes back under REQUEST_CODE.
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.white))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                .titleTextColor(getResources().getColor(R.color.black))
                .mutiSelect()
                .mutiSelectMaxSize(9)
                .pathList(path)
                .filePath("/ImageSelector/Pictures")
                .showCamera()
                .requestCode(REQUEST_CODE)
                .build();
        ImageSelector.open(this, imageConfig);
    }

    /**
     * 按下返回键，关闭当前界面。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets App.isPathOk and finishes like the back layout, but does not call
        // CommunityUtils.inputMethodManager. Other keys return false, so they are reported as
        // unhandled.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            App.isPathOk = true;
            finish();
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's select_result list replaces the whole selection rather than adding to it,
        // so images deselected in the picker drop out here too.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            path.clear();
            path.addAll(pathList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 发贴内容和标题输入的监听。
     */
    public class EditTextWatcher implements TextWatcher {
        /**
         * True for the title watcher, false for the body watcher. Only the body watcher keeps
         * temp, the cursor fields and the counter.
         */
        private boolean isEditeText = false;
        private int selectionStart;
        private int selectionEnd;
        private CharSequence temp;

        public EditTextWatcher(boolean isEditText) {
            this.isEditeText = isEditText;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Remembers the body text before the change for the length check in afterTextChanged.
            if (!isEditeText) {
                temp = s;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both watchers run the same check on both fields, so typing in either one updates the
            // complete button. It is enabled only when the title is non-empty and
            // RegexUtil.checkBlankSpace returns false for the body. Otherwise the title shows an
            // error and the button is disabled and greyed.
            boolean flag = mEditTextTitle.getText().length() > 0 ? true : false;
            boolean flag1 = RegexUtil.checkBlankSpace(mEditTextContent.getText().toString()) ? true : false;
            if (flag && !flag1) {
                mLayoutComplete.setEnabled(true);
                mTextViewComplete.setEnabled(true);
                mTextViewComplete.setTextColor(getResources().getColor(R.color.community_color));
            } else {
                mEditTextTitle.setError("填写标题");
                mLayoutComplete.setEnabled(false);
                mTextViewComplete.setEnabled(false);
                mTextViewComplete.setTextColor(getResources().getColor(R.color.free_community_item_colors));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            /** 得到光标开始和结束位置 ，超过最大数后记录刚才光标开始位置 **/
            if (!isEditeText) {
                // Remaining count: with 250 characters typed, the counter reads (9750/10000).
                int number = nums - s.length();
                mTextViewNums.setText("(" + number + "/" + 10000 + ")");
                selectionStart = mEditTextContent.getSelectionStart();
                selectionEnd = mEditTextContent.getSelectionEnd();

                // Past the limit, the character before the cursor start is deleted from s along
                // with any selected text. The text is then written back and the cursor placed at
                // the end position recorded before the delete.
                if (temp.length() > nums) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mEditTextContent.setText(s);
                    mEditTextContent.setSelection(tempSelection);
                }
            }
        }
    }
}
