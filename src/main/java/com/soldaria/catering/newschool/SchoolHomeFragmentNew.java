/*
 * Builds a home screen of live sessions from three HTTP requests: a banner slider, a list of
 * current lives and a paged list of past recordings. onActivityCreated looks up the views first
 * and then starts the requests. Each JSON response is parsed with Gson into a bean list that both
 * an adapter and a click handler read. Tapping a banner or a row opens a detail activity, passing
 * the item's id as channel_id. Lifting a finger at the bottom of the scroll view appends the next
 * page of recordings, and a swipe refresh reloads the lists and restarts paging at page 2.
 */
package com.soldaria.catering.newschool;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.fragment.BaseFragment;
import com.soldaria.catering.messages.adapter.BaseAdapterHelper;
import com.soldaria.catering.messages.adapter.QuickAdapter;
import com.soldaria.catering.newschool.activity.OldLiveActivity;
import com.soldaria.catering.newschool.activity.SchoolDetailActivity;
import com.soldaria.catering.newschool.activity.SchoolOldLiveActivity;
import com.soldaria.catering.newschool.bean.OldLive;
import com.soldaria.catering.newschool.bean.SchoolLive;
import com.soldaria.catering.newschool.bean.SchoolLiveBanner;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.ui.NoScrollListView;
import com.soldaria.catering.ui.ScrollSwipeRefreshLayout;
import com.soldaria.catering.utils.TimeToolUtils;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolHomeFragmentNew extends BaseFragment implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener{
    private Button button;
    private SliderLayout sliderShow;
    private LinearLayout layout_school_search, layout_school_se;
    private NoScrollListView school_top_list_new, school_bottom_list_new;
    private TextView live_time;
    /**
     * Replaced by each live-list response; row clicks index into it, so it must stay in step with
     * topAdapter's rows.
     */
    private List<SchoolLive> listTops = new ArrayList<>();
    /**
     * Holds every recording page loaded so far; bottom row clicks read it by position.
     */
    private List<OldLive> listBottom = new ArrayList<>();
    /**
     * The most recently fetched page, which load() appends to listBottom.
     */
    public List<OldLive> nextList = new ArrayList<>();
    private ArrayList<SchoolLiveBanner> mBanner = new ArrayList<>();
    /**
     * Local images shown in the slider when the banner response carries a code other than "200".
     */
    int[] bannerImages = new int[]{R.drawable.work_banner_fqj, R.drawable.work_banner_cyk};
    private QuickAdapter topAdapter;
    public LayoutInflater inflater;
    public View loadmoreView;
    private RelativeLayout school_live_lod_fragment;
    private ImageView school_live_loading_fragment;
    private AnimationDrawable mLoadAnim;
    private ScrollSwipeRefreshLayout live_school_wipe;
    private ScrollView scrollview_community_group;
    /**
     * Next page number load() will request, since page 1 comes from initBottomListView. It is
     * raised only after a page parses, so a page that fails is requested again.
     */
    int end_i = 2;
    /**
     * True while a page request is in flight, so repeated lifts at the bottom start only one
     * request.
     */
    private boolean loadingMore = false;
    private LinearLayout prass_layout;
    private QuickAdapter bottomAdapter;


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static SchoolHomeFragmentNew newInstance() {
        Bundle bundle = new Bundle();
        SchoolHomeFragmentNew schoolHomeFragmentNew = new SchoolHomeFragmentNew();
        schoolHomeFragmentNew.setArguments(bundle);
        return schoolHomeFragmentNew;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view1 = inflater.inflate(R.layout.fragment_school_new, container, false);
        return view1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: the loaders below use the views it looks up, and getView() only
        // returns the layout once onCreateView has returned.
        initView();
        imageSlider();
        initData();
    }

    private void initData() {
        // Without a connection, the live-list request and its adapter are skipped, so the loading
        // overlay started in initView stays up. The recordings request is made either way.
        if (NetUtil.isConnnected(getActivity())) {
            initTopListView();
        } else {
            Log.e("TAG", "请检查网络");
        }
        initBottomListView();

    }

    private void initBottomListView() {
        // Drops earlier pages so a refresh starts again from page 1.
        listBottom.clear();
        String URL = "http://live.example//get_vod_list/p/1";
        // The handler reads bottomAdapter when the response comes back; the adapter is created
        // right after the request is issued.
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String data = response.getString("data");
                    Gson gson = new Gson();
                    // The "data" field holds JSON array text. Gson turns it into a new listBottom,
                    // and the adapter is then cleared and refilled from it.
                    listBottom = gson.fromJson(data, new TypeToken<List<OldLive>>() {
                    }.getType());
                    bottomAdapter.clear();
                    bottomAdapter.addAll(listBottom);
                    // Ends the swipe-refresh spinner; this is the only place it is stopped.
                    live_school_wipe.setRefreshing(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        bottomAdapter = new QuickAdapter<OldLive>(getActivity(), R.layout.item_school_bottom_new) {
            @Override
            protected void convert(BaseAdapterHelper helper, OldLive item, int position) {
                super.convert(helper, item, position);
                // Each recording row shows only its title; super.convert does nothing.
                helper.setText(R.id.tv_school_bottom, item.getTitle());
            }
        };
        school_bottom_list_new.setAdapter(bottomAdapter);
        school_bottom_list_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listBottom, which load() grows in the same order as the
                // adapter, so each row maps to the recording it shows.
                OldLive oldLive = listBottom.get(position);
                Intent intent = new Intent(getActivity(), SchoolOldLiveActivity.class);
                intent.putExtra("channel_id", oldLive.getId());
                startActivity(intent);
            }
        });

    }

    private void initTopListView() {
        String URL = "http://live.example/get_live_list";
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String data = response.getString("data");
                    Log.e("TAG", data);
                    Gson g = new Gson();
                    // Replaces listTops with the parsed array. The adapter, built with the earlier
                    // list, is then cleared and refilled so its rows match listTops.
                    listTops =  g.fromJson(data, new TypeToken<List<SchoolLive>>() {}.getType());
                    topAdapter.clear();
                    topAdapter.addAll(listTops);
                    // A successful live-list response hides the loading overlay and stops its
                    // animation.
                    school_live_lod_fragment.setVisibility(View.GONE);
                    mLoadAnim.stop();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable e, JSONObject errorResponse) {
                super.onFailure(e, errorResponse);
            }
        });

        // Row binder for live sessions; the KITKAT requirement comes from java.util.Objects, used
        // below.
        topAdapter = new QuickAdapter<SchoolLive>(getActivity(), R.layout.item_school_new_top, listTops) {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            protected void convert(BaseAdapterHelper helper, SchoolLive item, int position) {
                super.convert(helper, item, position);
                helper.setText(R.id.school_live_item_title, item.getTitle());
                helper.setText(R.id.live_user_name,item.getUser().getNick_name());
                helper.setText(R.id.live_job, item.getUser().getJob());
                helper.setText(R.id.live_desc,item.getSketch());
                // If the current time from TimeToolUtils is past the item's start time, the status
                // image is star_mv_top, else star_mv_bot. school_bottom_star gets stop_mv_imgs in
                // both cases.
                if (TimeToolUtils.getNowTime() > item.getStart_time()) {
                    helper.setImageResource(R.id.school_live_stat_img, R.drawable.star_mv_top);
                    helper.setImageResource(R.id.school_bottom_star, R.drawable.stop_mv_imgs);
                } else {
                    helper.setImageResource(R.id.school_live_stat_img, R.drawable.star_mv_bot);
                    helper.setImageResource(R.id.school_bottom_star, R.drawable.stop_mv_imgs);
                }
                // Objects.equals is null-safe, so a missing state gets the paid label; only "0"
                // shows the free label.
                if (Objects.equals(item.getState(), "0")) {
                    helper.setText(R.id.live_pay, "免费");
                } else {
                    helper.setText(R.id.live_pay, "收费");
                }
                helper.setText(R.id.live_time,item.getStart_date());
                helper.setImageUri(R.id.cover_img,item.getIndex_img());
            }
        };
        school_top_list_new.setAdapter(topAdapter);
        school_top_list_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the parsed listTops, whose order matches the adapter after clear and
                // addAll.
                SchoolLive schoolLive = listTops.get(position);
                Intent intent = new Intent(getActivity(), SchoolDetailActivity.class);
                Log.e("TAG", schoolLive.getId()+"");
                intent.putExtra("channel_id", schoolLive.getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Slides are added only when the response arrives. The indicator and duration below are set at
     * once, before any slide exists.
     */
    private void imageSlider() {
        String URL = "http://live.example/index_slide";
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // Only a code of "200" uses the server's slides; any other code shows the
                    // local bannerImages, which get no click listener.
                    if (Objects.equals(response.getString("code"), "200")) {
                        String data = response.getString("data");
                        Log.e("TAG", data);
                        Gson g = new Gson();
                        mBanner = g.fromJson(data, new TypeToken<List<SchoolLiveBanner>>() {
                        }.getType());

                        for (int i = 0; i < mBanner.size(); i++) {
                            TextSliderView ti = new TextSliderView(getActivity());
                            ti.image(mBanner.get(i).getPic_url());
                            Bundle bannerBundle = new Bundle();
                            // The channel id travels in the slide's bundle under key "a" and is
                            // read back in the click listener to open the matching detail screen.
                            bannerBundle.putString("a", mBanner.get(i).getChannel_id());
                            ti.bundle(bannerBundle);
                            sliderShow.addSlider(ti);
                            ti.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    Bundle bundle = slider.getBundle();
                                    Log.e("TAG", bundle.get("a").toString());
                                    Intent intent = new Intent(getActivity(), SchoolDetailActivity.class);
                                    intent.putExtra("channel_id", bundle.get("a").toString());
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        for (int i = 0; i < bannerImages.length; i++) {
                            TextSliderView ti = new TextSliderView(getActivity());
                            ti.image(bannerImages[i]);
                            sliderShow.addSlider(ti);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Slide cycle time of 3000 milliseconds for the slider library.
        sliderShow.setDuration(3000);
    }

    private void initView() {
        // Looks up views through getView(), so this only works after onCreateView has returned.
        live_time = (TextView) getView().findViewById(R.id.live_time);
        layout_school_se = (LinearLayout) getView().findViewById(R.id.layout_school_se);
        layout_school_se.setOnClickListener(this);
        sliderShow = (SliderLayout) getView().findViewById(R.id.slider_school_new);
        school_top_list_new = (NoScrollListView) getView().findViewById(R.id.school_top_list_new);
        school_bottom_list_new = (NoScrollListView) getView().findViewById(R.id.school_bottom_list_new);
        prass_layout = (LinearLayout) getView().findViewById(R.id.prass_layout);
        live_school_wipe = (ScrollSwipeRefreshLayout) getView().findViewById(R.id.live_school_wipe);
        live_school_wipe.setColorSchemeColors(Color.BLUE, Color.RED, Color.GREEN, Color.BLUE);
        live_school_wipe.setOnRefreshListener(this);
        school_live_loading_fragment = (ImageView) getView().findViewById(R.id.school_live_loading_fragment);
        school_live_loading_fragment.setBackgroundResource(R.drawable.loading_anim);
        // The background set just above is loading_anim; casting it gives the AnimationDrawable
        // that is started here and stopped by the first live-list response.
        mLoadAnim = (AnimationDrawable) school_live_loading_fragment.getBackground();
        mLoadAnim.start();
        school_live_lod_fragment = (RelativeLayout) getView().findViewById(R.id.school_live_lod_fragment);
        scrollview_community_group = (ScrollView) getView().findViewById(R.id.scrollview_community_group);
        inflater = LayoutInflater.from(getActivity());
        loadmoreView = (inflater).inflate(R.layout.live_old_load_more, null);
        loadmoreView.setVisibility(View.VISIBLE);
        layout_school_search = (LinearLayout) getView().findViewById(R.id.layout_school_search);
        layout_school_search.setOnClickListener(this);
        scrollview_community_group.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // A page is requested on a lift at the bottom unless one is still loading. For
                    // example, with content height 2000, scrollY 1400 and view height 600,
                    // 2000 <= 2000, so it triggers.
                    case MotionEvent.ACTION_UP:
                        // scrolled to the bottom: load the next page
                        if (scrollview_community_group.getChildAt(0).getMeasuredHeight() <= scrollview_community_group.getScrollY() + scrollview_community_group.getHeight()) {
                            // The progress row stays visible until a page parses in load().
                            prass_layout.setVisibility(View.VISIBLE);
                            load();
                        }
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }

    private void load() {
        // A call during an active request returns at once; the flag is cleared in both the success
        // and the failure handler.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        // Clearing the old page leaves listBottom intact, since addAll already copied its
        // references.
        nextList.clear();
        Log.e("TAG", end_i + "");
        String URL = "http://live.example//get_vod_list/p/" + end_i;
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String data = response.getString("data");
                    Gson gson = new Gson();
                    nextList = gson.fromJson(data, new TypeToken<List<OldLive>>() {
                    }.getType());
                    // Appends the page and rebuilds the adapter from the whole list, so rows and
                    // listBottom keep the same order. Example: a 10-item page 2 after a 10-item
                    // page 1 gives 20 rows, and end_i becomes 3.
                    listBottom.addAll(nextList);
                    bottomAdapter.clear();
                    bottomAdapter.addAll(listBottom);
                    bottomAdapter.notifyDataSetChanged();
                    end_i++;
                    prass_layout.setVisibility(View.GONE);
                    // The response may arrive after the fragment is detached, when getActivity()
                    // returns null.
                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared even after a JSON error, so the next lift at the bottom retries the same
                // page.
                loadingMore = false;
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                loadingMore = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search layout opens a screen; layout_school_se also uses this listener but
        // falls to default.
        switch (v.getId()) {
            case R.id.layout_school_search:
                startActivity(new Intent(getActivity(), OldLiveActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 and the live list, then resets paging so the next bottom lift asks for
        // page 2; the slider is not reloaded.
        initData();
        end_i = 2;
    }
}
