/*
 * Hosts the news home screen: a TabLayout bound to a ViewPager with two fixed pages followed by
 * one page per category fetched from the server. onActivityCreated finds the views and starts the
 * category request, unless the saved state carries a true isConflict flag. The response callback
 * builds the title list and the fragment list in the same order, and only then installs
 * CollPageAdapter, so tab index i and page index i always describe the same category. A click on
 * the select layout opens ISearchActivity, and onDetach nulls the support Fragment's private child
 * manager field by reflection.
 */
package com.soldaria.catering.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soldaria.catering.R;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.information.activity.ISearchActivity;
import com.soldaria.catering.information.bean.InformationRecommendClassify;
import com.soldaria.catering.information.fragment.InformationFragment;
import com.soldaria.catering.information.fragment.InformationRecommendFragment;
import com.soldaria.catering.information.fragment.InformationVideoFragment;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页资讯
 */

public class InformationHomeFragment extends BaseFragment implements View.OnClickListener{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CollPageAdapter mColl;
    private List<Fragment> list_pager;
    private List<String> list_title;
    private Context mContext;
    /**
     * Starts empty and is replaced by the parsed list on each response, or by a new empty list
     * when parsing yields nothing.
     */
    private List<InformationRecommendClassify> classifyList = new ArrayList<>();
    private InformationRecommendClassify classify;
    private InformationRecommendFragment infomationrecommendedFragment = null;
    private InformationVideoFragment informationvideoFragment = null;
    private RelativeLayout mSeclectLyout;

    /**
     * Attaches an empty arguments Bundle, so getArguments returns a bundle rather than null.
     */
    public static InformationHomeFragment newInstance(){
        Bundle bundle = new Bundle();
        InformationHomeFragment fragment = new InformationHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_informationtab, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, used later as the Intent context when the select layout is clicked.
        mContext = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With isConflict true, neither the views nor the tabs are set up, and the view fields
        // stay null.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        } else {
            initView();  //初始化控件
            getTabLayouts(); //获取标题
        }
    }

    /**
     * 获取标题列表
     */
    public void getTabLayouts() {
        // Titles are rebuilt on each call; the two fixed entries take indexes 0 and 1, so server
        // categories start at index 2.
        list_title = new ArrayList<>();
        list_title.add("推荐");// 固定加入推荐标题
        list_title.add("视频");// 固定加入视频标题

        classifyList.clear();
        HttpUtil.get("https://api.dining.example/new/classify", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                String data = "";
                try {
                    // On a missing "return" key data stays empty, so Gson's result may be null; it
                    // then falls back to an empty list.
                    data = response.getString("return");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Type listType = new TypeToken<List<InformationRecommendClassify>>() {
                }.getType();
                Gson gson = new Gson();
                try {
                    classifyList = gson.fromJson(data, listType);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    classifyList = null;
                }
                if (classifyList == null) {
                    classifyList = new ArrayList<>();
                }
                // Appends each category name after the fixed titles in server order; for example,
                // three categories give five titles.
                Iterator iterator = classifyList.iterator();
                while (iterator.hasNext()) {
                    classify = (InformationRecommendClassify) iterator.next();
                    list_title.add(classify.getName()); // 加入服务器上的分类标题
                }

                // Scrollable mode lets the tab row grow wider than the screen instead of squeezing
                // the titles.
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE); //设置tab模式为可滚动
                for (int i = 0; i < list_title.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab().setText(list_title.get(i)));
                }

                // Pages mirror the titles: recommended at 0, video at 1, then one
                // InformationFragment per category, each given its category object.
                infomationrecommendedFragment = new InformationRecommendFragment();
                informationvideoFragment = new InformationVideoFragment();
                list_pager = new ArrayList<Fragment>();

                // 固定加入推荐和视频两个分类
                list_pager.add(infomationrecommendedFragment);
                list_pager.add(informationvideoFragment);

                LogUtils.e("", "--->" + String.valueOf(classifyList));
                LogUtils.e("", "--->" + String.valueOf(classifyList.toString()));
                // The loop is bounded by classifyList.size(), so an empty or failed response
                // leaves just the two fixed pages.
                for (int i = 0; i < classifyList.size(); i++) {
                    InformationFragment myFragment = new InformationFragment();
                    myFragment.setClassify(classifyList.get(i));
                    list_pager.add(myFragment);
                }

                //给ViewPager设置适配器
                mColl = new CollPageAdapter(getFragmentManager(), list_pager, list_title);
                viewPager.setAdapter(mColl);
                // Keeps every page except the visible one alive off-screen; with five pages the
                // limit is 4, so swiping never recreates a page.
                viewPager.setOffscreenPageLimit(list_pager.size() - 1);
                //将TabLayout和ViewPager关联起来
                tabLayout.setupWithViewPager(viewPager);
                //给TabLayout设置适配器
                tabLayout.setTabsFromPagerAdapter(mColl);
            }
        });
    }

    /**
     * 初始化tablayout和viewpager
     */

    private void initView() {
        tabLayout = (TabLayout) getView().findViewById(R.id.information_tablayout);
        viewPager = (ViewPager) getView().findViewById(R.id.information_viewpager);
        mSeclectLyout = (RelativeLayout) getView().findViewById(R.id.information_select_layout);



        mSeclectLyout.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reads the private mChildFragmentManager field of the support Fragment class and sets
            // it to null; a missing field or an access failure is rethrown as RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.information_select_layout:
                startActivity(new Intent(mContext, ISearchActivity.class));
                break;
            default:
                break;
        }
    }


    //自定义PagerAdapter
    class CollPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> list_fragment;
        private List<String> list_Title;

        public CollPageAdapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment at that index rather than creating a new one.
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            // The count follows the title list, which the callback keeps the same length as the
            // fragment list.
            return list_Title.size();
        }

        //重写这个方法，将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions are always below the count, so the modulo returns the title at that same
            // position.
            return list_Title.get(position % list_Title.size());
        }
    }
}
