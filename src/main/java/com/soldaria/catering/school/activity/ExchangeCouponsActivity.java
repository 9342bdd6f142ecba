/*
 * Lets the user redeem a coupon code typed into a single field. onCreate reads user data into
 * userInfo through UserManager, binds the views, then attaches the click handlers and a text
 * watcher. The watcher enables the confirm button whenever the field is non-empty. A confirm tap
 * accepts only an 11-character entry and posts it with the user's id, closing the screen when the
 * server answers code "200". The nested adapter and holder render a list of code strings into
 * exchange_coupons_item rows.
 */
package com.soldaria.catering.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.UserInfo;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.utils.KeyBoardUtils;
import com.soldaria.catering.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeCouponsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ExchangeCouponsActivity.class.getName();

    private Context mContext;
    private LinearLayout mLayoutBack;
    private EditText mEditText;
    private TextView mTextViewConfirm;

    /**
     * Created empty at construction and filled by readData in onCreate, before any click can reach
     * exchangeCouponPost and read its id.
     */
    private UserInfo userInfo = UserInfo.newInstance();
    /**
     * Holds the entry most recently submitted; it is written in exchangeCouponPost just before the
     * request is built.
     */
    private String codes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_coupons);

        mContext = this;
        //获取用户id
        UserManager userDataManager = new UserManager();
        // This must run before the views get listeners, so that memberId is already loaded when a
        // confirm tap posts the code.
        userDataManager.readData(userInfo);

        initView();
        onListener();
    }

    //初始化实例
    private void initView() {
        mLayoutBack = (LinearLayout) findViewById(R.id.layout_exchange_coupons_back);
        mEditText = (EditText) findViewById(R.id.et_exchange_couphons);
        mTextViewConfirm = (TextView) findViewById(R.id.tv_exchange_couphons_isok);
    }

    //实例添加监听
    private void onListener() {
        mLayoutBack.setOnClickListener(this);
        mTextViewConfirm.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextChange());
    }

    /**
     * 判断输入框文本
     */
    private boolean isText() {
        String str = mEditText.getText().toString();
        if (!str.isEmpty()) {
            // Only the length is checked, not the characters: "12345678901" passes, while "1234"
            // and "" both fail.
            if (str.length() == 11)
                return true;
        }
        return false;
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_exchange_coupons_back: //返回
                // The keyboard is hidden with no delay before finish so it does not stay over the
                // previous screen.
                KeyBoardUtils.hidekeyBoardByTime(mEditText, 0);
                finish();
                break;
            case R.id.tv_exchange_couphons_isok:
                // The watcher enables the button for any non-empty text, so this length test is
                // what rejects a wrong-length code; a rejected entry gets an inline error and
                // sends no request.
                if (isText()) {
                    exchangeCouponPost();
                } else {
                    mEditText.setError("兑换码错误");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 输入框修改监听
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //有输入时启用确认按钮，否则禁用
            boolean istext = mEditText.getText().length() > 0 ? true : false;
            if (istext) {
                mTextViewConfirm.setEnabled(true);
                mTextViewConfirm.setBackgroundResource(R.drawable.rounded_exchange_couphons_on);
            } else {
                mTextViewConfirm.setEnabled(false);
                mTextViewConfirm.setBackgroundResource(R.drawable.rounded_exchange_couphons);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * 兑换优惠券post
     */
    private void exchangeCouponPost() {
        codes = mEditText.getText().toString();
        RequestParams params = new RequestParams();
        params.put("memberId", userInfo.getId());
        params.put("code", codes);

        HttpUtil.post(mContext, "https://api.school-service.example/user/exchange/coupon", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Both keys are read before anything is shown; if either is missing, the
                    // JSONException skips the toast and the screen stays open.
                    String code = response.getString("code");
                    String message = response.getString("message");
                    // The server's message is shown for every parsed reply, whether or not the
                    // exchange succeeded.
                    ToastUtils.ToastShort(mContext, message);
                    // The code is compared as a string, and any other value leaves the screen open
                    // so the user can edit the entry.
                    if (code.equals("200")) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            public void onFailure(Throwable error) {
                // A transport failure shows a generic failure toast and a log line, and the screen
                // stays open.
                ToastUtils.ToastShort(mContext, "兑换失败");
                Log.e(TAG, "The exchangeCouponPost() POST IS ERROR!");
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    class ExchangeCouponsAdapter extends BaseAdapter {
        private ArrayList<String> mList;

        public ExchangeCouponsAdapter(ArrayList<String> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // An empty list yields 0 rows; otherwise this is the list size.
            return mList.size() > 0 ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHodler;

            // A fresh row is inflated only when there is no recycled view; otherwise the holder
            // cached in the view's tag is reused, avoiding repeated findViewById calls.
            if (view == null) {
                view = ((LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.exchange_coupons_item, null);

                viewHodler = new ViewHolder();
                viewHodler.mTextViewCodes = (TextView) view
                        .findViewById(R.id.tv_item_codes);
                viewHodler.mTextViewType = (TextView) view
                        .findViewById(R.id.tv_item_codes_type);

                view.setTag(viewHodler);
            } else {
                viewHodler = (ViewHolder) view.getTag();
            }

            String str = mList.get(position);
            // Only the code text is filled in from the list entry.
            viewHodler.mTextViewCodes.setText(str);

            return view;
        }

    }

    /**
     * Static, so it keeps no reference to the activity; it caches the two TextViews looked up once
     * per inflated row.
     */
    static class ViewHolder {
        TextView mTextViewCodes;
        TextView mTextViewType;
    }


}
