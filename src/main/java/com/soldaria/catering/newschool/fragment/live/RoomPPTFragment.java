/*
 * Live-room slide tab: fetches the room's slide images over HTTP into a pager and follows the
 * presenter's current page over a WebSocket. onAttach takes room_ID from the hosting
 * LiveRoomStreamActivity, and room_ID must be set before lazyLoad runs because both the slide URL
 * and the socket URL end with it. Socket messages arrive off the main thread and are handed to
 * handler, which updates the page label and the pager. onDestroy closes the socket.
 */
package com.soldaria.catering.newschool.fragment.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.community.fragment.BaseTabFragment;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.newschool.activity.LiveRoomStreamActivity;
import com.soldaria.catering.newschool.adapter.MyImageViewPagerAdapter;
import com.soldaria.catering.newschool.bean.ViewPagerImage;
import com.soldaria.catering.temp.HttpUtil;
import com.soldaria.catering.ui.NoScrollHorizontalViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName: RoomPPTFragment
 * @Description: 直播间PPT的fragment
 * <p>
 * 功能：
 * 1.联网服务器操作
 * 2.获得所有的PPT数据
 * 3.对viewPager的数据进行填充
 */

public class RoomPPTFragment extends BaseTabFragment {
    private View view;
    private boolean isPrepared;
    private boolean mLoadNum;
    private NoScrollHorizontalViewPager myViewFlipper;
    private TextView mTextViewLogNums;
    private WebSocketClient webSocketClient;//websocket长链接
    private MyImageViewPagerAdapter pagerAdapter;
    /**
     * Parsed slide list; each entry's name is the image location passed to the image loader.
     */
    private ArrayList<ViewPagerImage> list;
    private ArrayList<ImageView> imgList = new ArrayList<>();
    private ImageView image = null;
    private LinearLayout ppt;
    private TextView no_ppt;
    private String room_ID;
    private TextView tv_live_logs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fragment_ppt, container, false);
            isPrepared = true;
            lazyLoad();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Runs once, after the view is inflated and while the inherited isVisible flag is set;
        // initView must come first because both requests end up writing to its views.
        if (isPrepared && isVisible && !mLoadNum) {
            initView();
            initData();
            mLoadNum = true;
        }
    }

    private void initData() {
        getPPTDate();

        // The socket is built and connected on a new thread; each room message is forwarded to
        // handler as message 1, with the raw text as obj.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The base address comes from the room.ppt.socket system property, or from the
                    // built-in default if it is unset, with room_ID appended.
                    webSocketClient = new WebSocketClient(new URI(System.getProperty("room.ppt.socket", "ws://203.0.113.10:9501/") + room_ID), new Draft_10()) {
                        @Override
                        public void onOpen(ServerHandshake handshakedata) {
                            Log.e("Tag", "打开通道" + handshakedata.getHttpStatus());
                        }

                        @Override
                        public void onMessage(String message) {
                            Log.e("picher_log", "接收消息" + message);
                            Message messages = new Message();
                            messages.what = 1;
                            messages.obj = message;
                            handler.sendMessage(messages);
                        }

                        @Override
                        public void onClose(int code, String reason, boolean remote) {
                            Log.e("picher_log", "通道关闭");
                        }

                        @Override
                        public void onError(Exception ex) {
                            Log.e("picher_log", "链接错误");
                        }
                    };
                    // A malformed URI is only printed and leaves webSocketClient null, a case
                    // onDestroy checks for.
                    webSocketClient.connect();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initView() {
        myViewFlipper = (NoScrollHorizontalViewPager) view.findViewById(R.id.myViewFlipper);
        mTextViewLogNums = (TextView) view.findViewById(R.id.text_view_log_nums);
        tv_live_logs = (TextView) view.findViewById(R.id.tv_live_log);
        ppt = (LinearLayout) view.findViewById(R.id.ppt);
        no_ppt = (TextView) view.findViewById(R.id.no_ppt);
    }

    public void getPPTDate() {
        final String URL = "http://live.school.example/get_ppt/" + room_ID;
        HttpUtil.get(URL, new JsonHttpResponseHandler() {
            // Objects.equals needs API 19, hence the KitKat requirement on this callback.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // Stops if the fragment has been detached, because building ImageViews and loading
                // images both need the activity.
                if (getActivity() == null) {
                    return;
                }
                Log.e("TAG", response.toString());
                try {
                    String message = response.getString("message");
                    // Only the exact success message shows the slide area and hides the no-slide
                    // text; any other message leaves both as they were laid out.
                    if (Objects.equals(message, "获取成功")) {
                        ppt.setVisibility(View.VISIBLE);
                        no_ppt.setVisibility(View.GONE);
                        String data = response.getString("data");
                        Gson g = new Gson();
                        //返回ViewPagerImage的列表对象
                        list = g.fromJson(data, new TypeToken<List<ViewPagerImage>>() {
                        }.getType());
                        // Shows the total slide count; an empty data array shows 0 and gives an
                        // empty pager.
                        mTextViewLogNums.setText("" + list.size());
                        for (int i = 0; i < list.size(); i++) {
                            image = new ImageView(getActivity());
                            //使用ImageLoader加载网络图片
                            ImageLoaderManager.newInstance().displayImage(getActivity(), list.get(i).getName(), image);
                            // imgList is a field that gets one ImageView per slide, in list order,
                            // so pager position i shows slide i.
                            imgList.add(image);
                        }

                        pagerAdapter = new MyImageViewPagerAdapter(imgList, myViewFlipper);
                        myViewFlipper.setAdapter(pagerAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Declared as a field, so it is created with the fragment on that thread's looper and runs
     * handleMessage there; it handles only message 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    Log.e("TAG", data);
                    Gson g = new Gson();
                    // Each socket message is a JSON object read as a ViewPagerImage; page_id must
                    // hold a decimal number, because Long.valueOf throws on anything else.
                    ViewPagerImage pagerImage = g.fromJson(data, ViewPagerImage.class);
                    Log.e("TAG", pagerImage.getPage_id());
                    // page_id counts from zero: for "2" the label shows 3 and the pager moves to
                    // position 2.
                    tv_live_logs.setText("" + (Long.valueOf(pagerImage.getPage_id()).intValue()+1));
                    myViewFlipper.setCurrentItem(Long.valueOf(pagerImage.getPage_id()).intValue());
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a LiveRoomStreamActivity; onAttach runs before
        // onCreateView, so room_ID is ready when lazyLoad starts.
        room_ID = ((LiveRoomStreamActivity) activity).getRoomID();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面从未显示时连接尚未建立
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }
}
