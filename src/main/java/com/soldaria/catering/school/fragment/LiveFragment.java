/*
 * Shows course columns fetched from a web endpoint as a row of tab-like radio buttons above a
 * ViewPager that holds one LiveNewsFragment per column. Once the activity exists, the views are
 * bound, a loading animation starts, and courseColumnGET requests the columns. On a good reply it
 * adds one RadioButton per column, iniVariable builds the pages and wires the tab and pager
 * listeners, and stopAnim swaps the loader for the content or an error layout. Checking a button
 * selects the matching page and moves an underline indicator beneath it, and selecting a page
 * clicks the matching button, so the two stay in step. Button ids are radioId plus the column
 * index, which is how positions, widths and pages are matched.
 */
package com.soldaria.catering.school.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.ColumnInfo;
import com.soldaria.catering.school.activity.LiveSearchActivity;
import com.soldaria.catering.school.adapter.FragmentAdapter;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.utils.LogUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own radio group and to clicks on the search label and the retry area. list,
 * mFragmentList and the radio group children share one column order, so index i means the same
 * column in each.
 */
@SuppressLint("ResourceAsColor")
public class LiveFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
                                                            View.OnClickListener {
    private static final String TAG = "LiveFragment";
    
    private Context mContext;

    private RadioGroup mRadioGroup;
    private ImageView iv_indicator;
    private ViewPager viewpager_fragment_live;
    private HorizontalScrollView mHorizontalScrollView;

    private TextView tv_live_search, tv_Error;

    private AnimationDrawable                    loadAnim;
    private ImageView                            iv_live_loading;
    private LinearLayout                        layout_live_column, layout_Error, layout_Click;

    /**
     * Columns parsed from the last reply. It stays null until initView runs, so courseColumnGET
     * relies on initView having run first.
     */
    private ArrayList<ColumnInfo> list               = null;
    private List<Fragment>        mFragmentList      = new ArrayList<>();
    private FragmentAdapter       mFragmentAdapter   = null;

    /**
     * X offset of the checked button from the start of the radio group, which is the sum of the
     * widths of the buttons before it.
     */
    private float mCurrentCheckedRadioLeft;
    /**
     * Base id for the column buttons: column i gets id radioId + i (120, 121, ...), so checkedId
     * minus radioId gives the column index.
     */
    private int   radioId = 120;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_live, container, false);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building buttons and reading strings inside the HTTP and Handler callbacks.
        mContext = getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup and the request are skipped only when the saved state carries isConflict set to
        // true. A missing bundle or a missing key counts as false.
        if(!(savedInstanceState != null && savedInstanceState.getBoolean
                ("isConflict",false))) {
            initView();
            courseColumnGET();
        }
    }

    private void initView() {

        list = new ArrayList<>();
        tv_live_search = (TextView) getView().findViewById(R.id.tv_live_search);
        iv_live_loading = (ImageView) getView().findViewById(R.id.iv_live_loading);
        layout_live_column = (LinearLayout) getView().findViewById(R.id.layout_live_column);
        mHorizontalScrollView = (HorizontalScrollView) getView().findViewById(R.id
                .horizontalScrollView_live);
        mRadioGroup = (RadioGroup) getView().findViewById(R.id.radioGroup_live);
        iv_indicator = (ImageView) getView().findViewById(R.id.iv_live_indicator);
        viewpager_fragment_live = (ViewPager) getView().findViewById(R.id.viewpager_fragment_live);
        layout_Error = (LinearLayout) getView().findViewById(R.id.layout_live_error);
        layout_Click = (LinearLayout) getView().findViewById(R.id.layout_live_error_click);
        tv_Error = (TextView) getView().findViewById(R.id.tv_live_error);

        // The loading frames play until stopAnim stops them and hides the image.
        iv_live_loading.setBackgroundResource(R.drawable.loading_anim);
        loadAnim = (AnimationDrawable) iv_live_loading.getBackground();
        loadAnim.start();

        tv_live_search.setOnClickListener(this);
        layout_Click.setOnClickListener(this);
    }

    /**
     * Needs list to be filled already. Builds a page for each column, passing its name as text and
     * its Id, which must parse as an int, as id.
     */
    private void iniVariable() {

        //fragment加载
        mFragmentList.clear();
        for(int i = 0;i < list.size();i++) {
            Bundle data = new Bundle();
            data.putString("text",list.get(i).getColumnName());
            data.putInt("id",Integer.parseInt(list.get(i).getColumnId()));
            LiveNewsFragment newsFragment = new LiveNewsFragment();
            newsFragment.setArguments(data);
            mFragmentList.add(newsFragment);
        }

        // Uses the child fragment manager, so the pages live inside this fragment.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(),
                                               mFragmentList);
        viewpager_fragment_live.setAdapter(mFragmentAdapter);
        viewpager_fragment_live.setCurrentItem(0);
        // Listeners are wired only after the buttons and pages exist, so neither side looks up an
        // index that is not there yet.
        viewpager_fragment_live.addOnPageChangeListener(new MyPageChangListener());
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * The search label opens the search screen, and the retry area on the error layout repeats the
     * column request.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_live_search:
                startActivity(new Intent(mContext,LiveSearchActivity.class));
                break;
            case R.id.layout_live_error_click:
                // Retry neither restarts the loading animation nor hides the error layout;
                // stopAnim updates the views when the new reply arrives.
                courseColumnGET();
                break;
        }
    }

    private void courseColumnGET() {
        // Only onSuccess with status 200, or onFailure, ends the loading animation. Any other
        // success status leaves the loader running and the views unchanged.
        HttpUtil.get("https://api.course-app.example/courses/column", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A reply that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                if (statusCode == 200) {
                    if (response != null) {
                        // Cleared so that a retry starts from an empty column list.
                        list.clear();
                        LogUtils.e(TAG, response.toString());
                        try {
                            // The body carries its own code string. Any value other than 200 still
                            // ends with state 0, which shows the column area with whatever it
                            // already held.
                            if (response.getString("code").equals("200")) {
                                JSONArray arrays = response.getJSONArray("return");
                                for (int i = 0; i < arrays.length(); i++) {
                                    ColumnInfo columnInfo = new ColumnInfo();
                                    columnInfo.setColumnName(arrays.getJSONObject(i).getString("Name")
                                            .toString());
                                    columnInfo.setColumnId(arrays.getJSONObject(i).getString("Id").toString

                                            ());
                                    list.add(columnInfo);
                                    RadioButton ractioButton = new RadioButton(mContext);
                                    // The id radioId + i ties this button to list index i and page
                                    // i; for example, the third column gets 122.
                                    ractioButton.setId(radioId+i);
                                    ractioButton.setPadding(50, 20, 50, 30);
                                    ractioButton.setTextSize(16);
                                    ractioButton.setGravity(Gravity.CENTER_HORIZONTAL);
                                    // The first button starts blue to match page 0, which
                                    // iniVariable selects; the rest start black.
                                    if (i == 0)
                                        ractioButton.setTextColor(getResources()
                                                .getColor(R.color.blue));
                                    else
                                        ractioButton.setTextColor(Color.BLACK);
                                    ractioButton.setBackgroundColor(Color.WHITE);
                                    ractioButton.setButtonDrawable(getResources().getDrawable(android.R.color
                                            .transparent));// 去掉按钮
                                    ractioButton.setText(columnInfo.getColumnName());
                                    mRadioGroup.addView(ractioButton);
                                }
                                // Pages are built only after every button is added, so page i and
                                // button i line up.
                                iniVariable();
                                stopAnim(0);
                            } else {
                                LogUtils.e(TAG, "GET NOT 200!");
                                stopAnim(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing key or a wrong type in the body lands here. Buttons added
                            // before the bad entry stay in the group.
                            stopAnim(2);
                        }
                    } else {
                        LogUtils.e(TAG, "JSON is null!");
                        stopAnim(3);
                    }
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error) {
                LogUtils.e(TAG, "The courseColumnGET JSON is error!");
                stopAnim(4);
            }
        });
    }

    /**
     * The state picks the view shown once loading stops: 0 shows the columns, 1, 3 and 4 show the
     * error layout with a message, and 2 shows the error layout with empty text. The Runnable
     * reads resources through mContext, so it also runs after the fragment has left its activity.
     */
    private void stopAnim(final int state) {
        // The view changes run as a Runnable posted to a Handler bound to the calling thread's
        // looper.
        new Handler().postAtTime(new Runnable() {
            @Override
            public void run() {
                loadAnim.stop();
                iv_live_loading.setVisibility(View.GONE);
                switch (state) {
                    case 0://正常获取
                        layout_Error.setVisibility(View.GONE);
                        layout_live_column.setVisibility(View.VISIBLE);
                        break;
                    case 1://初始加载Fragment IO错误
                        layout_live_column.setVisibility(View.GONE);
                        layout_Error.setVisibility(View.VISIBLE);
                        tv_Error.setText(mContext.getResources().getString(R.string.live_fragment_io_error));
                        break;
                    case 2://初始加载JSONEdd错误
                        iv_live_loading.setVisibility(View.GONE);
                        layout_live_column.setVisibility(View.GONE);
                        layout_Error.setVisibility(View.VISIBLE);
                        tv_Error.setText("");
                        break;
                    case 3://服务器JSON返回Null值
                        iv_live_loading.setVisibility(View.GONE);
                        layout_live_column.setVisibility(View.GONE);
                        layout_Error.setVisibility(View.VISIBLE);
                        tv_Error.setText(mContext.getResources().getString(R.string.live_fragment_io_error));
                        break;
                    case 4://网络错误
                        iv_live_loading.setVisibility(View.GONE);
                        layout_live_column.setVisibility(View.GONE);
                        layout_Error.setVisibility(View.VISIBLE);
                        tv_Error.setText(mContext.getResources().getString(R.string.live_fragment_io_no));
                        break;
                }
            }
        }, 1500);
    }

    /**
     * Sizes the indicator to the measured width of the button's text and offsets it by the
     * button's left padding, so it underlines the label rather than the whole padded button. For
     * example, text 64 px wide with padding 50 gives a width of 64 and a left margin of 50.
     */
    private void setImageViewwidth(RadioButton rb, RelativeLayout.LayoutParams lp) {
        TextPaint textPaint = rb.getPaint();
        float textPaintWidth = textPaint.measureText(rb.getText().toString());

        lp.width = (int) textPaintWidth;
        int left = rb.getPaddingLeft();
        lp.setMargins(left, 0, 0, 0);
        iv_indicator.setLayoutParams(lp);
    }

    /**
     * Sums the widths of the buttons before the checked one. With widths 100, 80 and 90 and
     * checkId 122, the loop adds indices 0 and 1, giving a left of 180. Buttons are found by id
     * radioId + i, so this relies on every child carrying such an id.
     */
    private float getCurrentCheckedRadioLeft(RadioGroup mRadioGroup, int checkId, RadioButton
                            radioButton) {
        int[] widths = new int[mRadioGroup.getChildCount()];
        int   i;
        for (i = 0; i < mRadioGroup.getChildCount(); i++) {
            widths[i] = mRadioGroup.findViewById(i + radioId).getWidth();
        }
        int width = 0;
        for (i = 0; i < checkId-radioId; i++) {
            width += widths[i];
        }
        return width;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AnimationSet as = new AnimationSet(true);

        // Assumes the indicator sits in a RelativeLayout; the cast throws otherwise.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_indicator.getLayoutParams();

        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);

        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(group, checkedId, radioButton);

        // Finds the checked button's position, which becomes the page shown. Every other button is
        // looked up by id and turned black.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (radioButton == group.getChildAt(i) && radioButton.isChecked() == true) {
                radioButton.setTextColor(getResources().getColor(R.color.blue));
                setImageViewwidth(radioButton, lp);
                viewpager_fragment_live.setCurrentItem(i);
            } else if ((radioId+i) != checkedId) {
                ((RadioButton) group.findViewById(radioId+i)).setTextColor(Color.BLACK);
            }
        }

        // The animation fills after, so the indicator stays at its translated offset once the
        // three-second run ends.
        setTranslateAnimation(as, mCurrentCheckedRadioLeft);
        // Scrolls the strip to the checked button's left edge minus its own width. With a left of
        // 180 and a width of 90, it scrolls to x 90, which leaves room before the button.
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - radioButton.getWidth(),
                                             0);
    }

    private void setTranslateAnimation(AnimationSet as, float toX) {
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, toX, 0, 0);
        as.addAnimation(translateAnimation);
        as.setFillAfter(true);
        as.setDuration(3000);
        iv_indicator.startAnimation(as);
    }

    /**
     * Keeps the tabs in step when the user swipes between pages.
     */
    class MyPageChangListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // performClick checks the matching button, which fires onCheckedChanged to recolor the
            // tabs, resize and move the indicator, and set the same page again.
            for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                if (i == position) {
                    ((RadioButton) mRadioGroup.getChildAt(position)).performClick();
                }
            }
            viewpager_fragment_live.setCurrentItem(position);
        }
    }
}
