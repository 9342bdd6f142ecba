/*
 * Runs a login dialog with three panels in one container: phone login, registration, and
 * another-login panel. A 3D flip swaps between the phone and register panels. Login and
 * registration requests go through UserManager with NetCallBack callbacks, and successful results
 * are forwarded to the host's Handler (set with setmHandler) as message 4097. Registration needs a
 * code first: asking for one starts a background countdown thread that posts to the inner handler,
 * and the server reply stores the code and phone in static fields that isCanRegister later checks
 * against. Text watchers enable each submit button only while its fields are filled.
 */
package com.soldaria.catering.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.AppInfo;
import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.manager.AppManager;
import com.soldaria.catering.manager.UserManager;
import com.soldaria.catering.manager.WXManger;
import com.soldaria.catering.personal.activity.RegisterRecommendHomeActivity;
import com.soldaria.catering.personal.activity.ResetPasswordForVerificationActivity;
import com.soldaria.catering.utils.LogUtils;
import com.soldaria.catering.utils.Rotate3dAnimation;
import com.soldaria.catering.utils.ToastUtils;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.CircleDialog;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 登录层
 ***/
public class DialogLogin extends BaseCircleDialog implements View.OnClickListener {
    private static final String TAG = "DialogLogin";
    private Handler mHandler;
    /**
     * Both first-half animations are built lazily on the first flip, because they need the
     * container's center, which is only known after layout.
     */
    private Rotate3dAnimation openAnimation, closeAnimation;// 打开和关闭动画
    private RelativeLayout rl_other, rl_phone, rl_register;// 三个布局
    private LinearLayout contaner;// 需要改变的控件
    private LinearLayout ll_other_back, ll_phone_back, ll_register_back;// 三个返回
    private TextView tv_other_weixin, tv_other_more, tv_phone_forget_password, tv_phone_register, tv_register_code, tv_register_login;
    private EditText et_phone_phone, et_phone_password, et_register_phone, et_register_password, et_register_code;
    private Button bt_phone_submit, bt_register_submit;
    private ImageView iv_phone_weichat;
    /**
     * Recomputed from the container size on every startAnimation, but the first-half animations
     * keep the values from the first call; only the second-half animations built in onAnimationEnd
     * use the latest ones.
     */
    private int centerX, centerY;// 位置
    private int depthZ = 700;// z轴的移动
    private int duration = 300;// 动画执行时间
    /**
     * Flip direction flag: false means the next flip runs closeAnimation and ends on the register
     * panel; true means openAnimation runs and ends on the phone panel.
     */
    private boolean isOpen = false;
    /**
     * Message codes for the inner handler: CODE_ONE is a countdown tick, CODE_TWO is countdown
     * finished, CODE_THREE carries the server reply to a code request.
     */
    private static final int CODE_ONE = -9;
    private static final int CODE_TWO = -8;
    private static final int CODE_THREE = -10;
    /**
     * Seconds left on the resend countdown, shared by the countdown thread (which decrements it)
     * and the handler (which reads it for the label and sets it to 120 when a countdown ends), so
     * the first countdown runs from 60 and later ones from 120.
     */
    private int i = 60;

    /**
     * Builds a centered, white dialog at 0.8 of the width that the back key can cancel but a touch
     * outside cannot.
     */
    public static DialogLogin getInstance() {
        DialogLogin dialogFragment = new DialogLogin();
        dialogFragment.setCanceledBack(true);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setGravity(Gravity.CENTER);
        dialogFragment.setWidth(0.8f);
        dialogFragment.setBackgroundColor(Color.WHITE);
        return dialogFragment;

    }

    /**
     * The host's handler that receives login and register results; when it is null, sendMessage
     * drops them.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Filled in onCreate; its device token and device state are sent with every login and register
     * request, so it must be read before either button can be used.
     */
    private AppInfo appInfo = new AppInfo();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager appManager = new AppManager();
        appManager.readData(getActivity(), appInfo);//需要登录时，直接获取本地信息

    }

    /**
     * Inflates the layout, binds every view, routes every clickable view to onClick, and gives
     * each input its own TextChange, which re-checks all five fields on any edit.
     */
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        // 获得需要的View
        View view = inflater.inflate(R.layout.dialog_login, container, false);
        // 最外层view
        contaner = (LinearLayout) view.findViewById(R.id.container);
        // 三个view
        rl_other = (RelativeLayout) view.findViewById(R.id.rl_dialog_other);
        ll_other_back = (LinearLayout) view.findViewById(R.id.ll_dialog_other_back);
        tv_other_weixin = (TextView) view.findViewById(R.id.tv_dialog_login_other_wenxin);
        tv_other_more = (TextView) view.findViewById(R.id.tv_dialog_login_other_more);
        rl_phone = (RelativeLayout) view.findViewById(R.id.rl_dialog_phone);
        ll_phone_back = (LinearLayout) view.findViewById(R.id.ll_dialog_phone_top_back);// 返回
        et_phone_phone = (EditText) view.findViewById(R.id.et_dialog_login_phone);// 手机号
        et_phone_password = (EditText) view.findViewById(R.id.et_dialog_password);// 密码
        tv_phone_forget_password = (TextView) view.findViewById(R.id.tv_dialog_login_forget_pwd);// 忘记密码
        tv_phone_register = (TextView) view.findViewById(R.id.tv_dialog_phone_register);// 注册
        bt_phone_submit = (Button) view.findViewById(R.id.btn_dialog_phone_submit);// 提交
        iv_phone_weichat = (ImageView) view.findViewById(R.id.iv_dialog_phone_other_weichat);// 微信登录
        rl_register = (RelativeLayout) view.findViewById(R.id.rl_dialog_register);// 注册
        ll_register_back = (LinearLayout) view.findViewById(R.id.ll_dialog_register_top_back);// 返回
        et_register_phone = (EditText) view.findViewById(R.id.et_dialog_register_phone);
        et_register_password = (EditText) view.findViewById(R.id.et_dialog_register_pass);
        et_register_code = (EditText) view.findViewById(R.id.et_dialog_register_code);
        tv_register_code = (TextView) view.findViewById(R.id.tv_dialog_register_code);
        tv_register_login = (TextView) view.findViewById(R.id.tv_dialog_phone_login);
        bt_register_submit = (Button) view.findViewById(R.id.btn_dialog_register_submit);
        // 点击事件
        ll_other_back.setOnClickListener(this);
        tv_other_weixin.setOnClickListener(this);
        tv_other_more.setOnClickListener(this);
        ll_phone_back.setOnClickListener(this);
        tv_phone_forget_password.setOnClickListener(this);
        bt_phone_submit.setOnClickListener(this);
        tv_phone_register.setOnClickListener(this);
        iv_phone_weichat.setOnClickListener(this);
        ll_register_back.setOnClickListener(this);
        tv_register_code.setOnClickListener(this);
        bt_register_submit.setOnClickListener(this);
        tv_register_login.setOnClickListener(this);
        // 文本改变监听事件
        et_phone_phone.addTextChangedListener(new TextChange());
        et_phone_password.addTextChangedListener(new TextChange());
        et_register_phone.addTextChangedListener(new TextChange());
        et_register_password.addTextChangedListener(new TextChange());
        et_register_code.addTextChangedListener(new TextChange());
        // 设置光标
        CharSequence text = et_phone_phone.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        // 返回获得view
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Back buttons close the dialog. tv_dialog_login_other_more, tv_dialog_phone_register and
        // tv_dialog_phone_login all call startAnimation, which toggles, so the same call flips
        // either way.
        switch (v.getId()) {
            case R.id.ll_dialog_other_back:
                dismiss();
                break;
            case R.id.tv_dialog_login_other_more:
                startAnimation();
                break;
            case R.id.ll_dialog_phone_top_back:
                dismiss();
                break;
            case R.id.tv_dialog_login_forget_pwd:
                startActivity(new Intent(getActivity(), ResetPasswordForVerificationActivity.class));
                break;
            case R.id.btn_dialog_phone_submit:
                toLogin();
                break;
            case R.id.tv_dialog_phone_register:
                startAnimation();
                break;
            case R.id.iv_dialog_phone_other_weichat:
                // Shows a progress notice in its own DialogFragment, schedules its dismissal after
                // 3 s, starts WXManger's WXLoginCode request, and closes this dialog right away.
                CircleDialog.Builder builder = new CircleDialog.Builder(getActivity());
                final DialogFragment dialogFragment = builder.setProgressText("微信登录暂未实现绑定功能!").setProgressStyle(1).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogFragment.dismiss();
                    }
                }, 3 * 1000);
                WXManger wxManger = new WXManger(getActivity());
                wxManger.WXLoginCode();
                dismiss();
                break;
            case R.id.ll_dialog_register_top_back:
                dismiss();
                break;
            case R.id.tv_dialog_register_code:
                // The phone is checked before the countdown starts; the countdown starts before
                // the server answers, so the code button stays disabled for the full count even if
                // the request fails.
                if (isCanGetCode()) {
                    getVerificationCode();
                    // Captured into the static field at request time; isCanRegister refuses to
                    // register if the phone field has changed since then.
                    phone = et_register_phone.getText().toString();
                    //判断是否能注册
                    new UserManager(new NetCallBack() {
                        @Override
                        public void onBack(int state, Object object) {
                            // The state is ignored and only the reply object is passed on as
                            // CODE_THREE, so the reply is handled on the handler's looper rather
                            // than in the callback.
                            Message msg = Message.obtain();
                            msg.what = CODE_THREE;
                            msg.obj = object;
                            handler.sendMessage(msg);
                        }
                    }).isCanRegister(phone);
                }
                break;
            case R.id.btn_dialog_register_submit:
                if (isCanRegister()) {
                    String phonesRegister = et_register_phone.getText().toString();
                    String passwordRegister = et_register_password.getText().toString();
                    new UserManager(new NetCallBack() {
                        @Override
                        public void onBack(int state, Object object) {
                            // Any other state counts as success: the app opens
                            // RegisterRecommendHomeActivity, forwards the result to the host as
                            // 4097 the same way a login does, and closes the dialog.
                            if (state == 8192 || state == 8195) {//注册失败或服务器出问题
                                ToastUtils.ToastLong(getActivity(), "注册失败，请稍后重试！");
                                return;
                            }
                            startActivity(new Intent(getActivity(), RegisterRecommendHomeActivity.class));
                            sendMessage(4097, object);
                            dismiss();
                        }
                    }).toRegister(phonesRegister, passwordRegister, appInfo.getUmengDeivceToken(), appInfo.getDeviceState());
                }
                break;
            case R.id.tv_dialog_phone_login:
                startAnimation();
                break;
            default:
                break;
        }
    }

    private CircleDialog.Builder builder;

    /**
     * Reads both fields and shows a progress dialog kept in the builder field so the callback can
     * close it. The result then branches on the state the callback passes.
     */
    private void toLogin() {
        String phoneLogin = et_phone_phone.getText().toString();
        String passwordLogin = et_phone_password.getText().toString();
        builder = new CircleDialog.Builder(getActivity());
        builder.setProgressText("登录中...").
                setProgressStyle(1).
                setWidth(0.7f).show();
        new UserManager(new NetCallBack() {
            @Override
            public void onBack(int state, Object object) {
                switch (state) {
                    case 4096://登录成功时返回
                        sendMessage(4097, object);
                        builder.show().dismiss();
                        dismiss();
                        break;
                    case 8192://登录失败时的返回（result提示用户）
                        // The object is expected to be a JSONObject holding "result"; if the key
                        // is missing, the exception is printed and the delayed close below still
                        // runs.
                        JSONObject json = (JSONObject) object;
                        try {
                            ToastUtils.ToastLong(getActivity(), json.getString("result"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // On failure the toast shows first and the progress closes 500 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                builder.show().dismiss();
                            }
                        }, 500);
                        break;
                    case 8195://服务器出问题了
                        String message = (String) object;

                        builder.show().dismiss();
                        break;
                    default:
                        break;
                }

            }
        }).toLogin(phoneLogin, passwordLogin, appInfo.getUmengDeivceToken(), appInfo.getDeviceState());
    }

    /**
     * Static, so one value is shared by all DialogLogin instances and kept after dismissal: a code
     * fetched in one dialog still satisfies isCanRegister in a later one. An empty code means none
     * has been fetched yet.
     */
    private static String code = "";
    private static String phone = "";

    /**
     * Parses the register phone field as a long. Empty, non-numeric or out-of-range text becomes 0
     * and is rejected, as is a negative number. Any positive integer passes; for example "12345"
     * returns true and "abc" shows the toast.
     */
    private Boolean isCanGetCode() {
        long number;
        try {
            number = Long.parseLong(getPhoneNumber());
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (number <= 0) {
            ToastUtils.ToastShort(getActivity(), "请正确填写手机号！");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Created with the looper of the thread that constructs the fragment, so the countdown
     * thread's posts and the code-request replies update the label on that looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_ONE:
                    tv_register_code.setText("重发(" + i + ")");
                    break;
                case CODE_TWO:
                    tv_register_code.setText("重新发送");
                    tv_register_code.setClickable(true);
                    i = 120;
                    break;
                case CODE_THREE:
                    if (msg.obj != null) {
                        try {
                            LogUtils.e(TAG, "--->" + msg.obj.toString());
                            JSONObject json = (JSONObject) msg.obj;
                            // State "1" means the code was sent, and the returned code is kept for
                            // the local comparison in isCanRegister; any other state shows the
                            // server's result text.
                            if (json.getString("state").equals("1")) {
                                code = json.getString("code");
                            } else {
                                ToastUtils.ToastLong(getActivity(), " " + json.getString("result"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    private String getPhoneNumber() {
        String number = et_register_phone.getText().toString();
        return number;

    }

    /**
     * Checks run in order and stop at the first failure: a code was fetched, a code was entered,
     * it matches, the password is 6 to 12 characters, and the phone matches the one the code was
     * requested for. For example, a 5-character password hits the first length check and a
     * 13-character one hits the second.
     */
    private boolean isCanRegister() {
        if (code != null && code.length() > 0) {
            if (getCoding().isEmpty()) {
                et_register_code.setError(Html.fromHtml("<font color=#E10979>请输入验证码！</font>"));
                return false;
            }
            if (!code.equals(getCoding())) {
                et_register_code.setError(Html.fromHtml("<font color=#E10979>验证码错误！</font>"));
                return false;
            }
            String pwd = et_register_password.getText().toString();
            if (pwd.length() < 6) {
                ToastUtils.ToastLong(getActivity(), "密码最少需六位！");
                return false;
            }
            if (pwd.length() > 12) {
                ToastUtils.ToastLong(getActivity(), "密码最长十二位！");
                return false;
            }
            String ph = et_register_phone.getText().toString();
            if (ph.equals(phone)) {
                return true;
            } else {
                ToastUtils.ToastLong(getActivity(), "手机号变动，请重新请求验证码！");
                return false;
            }
        } else {
            ToastUtils.ToastShort(getActivity(), "请先获取验证码！");
            return false;
        }
    }

    private String getCoding() {
        String coding = et_register_code.getText().toString();
        return coding;
    }

    /**
     * Disables the code button and shows the count, then a background thread sends one tick per
     * second while i is above zero, decrementing i each time. When the loop ends it sends
     * CODE_TWO, which re-enables the button. Starting from i = 60, that is 60 ticks, about 60 s.
     */
    private void getVerificationCode() {
        tv_register_code.setClickable(false);
        tv_register_code.setText("重发(" + i + ")");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (; i > 0; i--) {
                    // -9 is the value of CODE_ONE; the handler reads i when it processes the
                    // message, so the label shows whatever value i has by then.
                    handler.sendEmptyMessage(-9);
                    if (i <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(CODE_TWO);
            }
        }).start();
    }

    /**
     * Wraps KEY and object in a pooled Message for the host's handler; without one set, the
     * message is dropped.
     */
    private void sendMessage(int KEY, Object object) {
        Message msg = Message.obtain();
        msg.what = KEY;
        msg.obj = object;
        if (mHandler != null)
            mHandler.sendMessage(msg);//发送message信息
    }

    /**
     * Toggles between the phone and register panels with a two-stage 3D flip around the
     * container's center.
     */
    private void startAnimation() {
        // 计算中心点，确定3D旋转的中轴
        centerX = contaner.getWidth() / 2;
        centerY = contaner.getHeight() / 2;

        // Both are created together, so checking one is enough; they keep the centers from this
        // first call.
        if (openAnimation == null) {
            initOpenAnim();
            initCloseAnim();
        }

        // 防止动画进行时再次点击
        if ((openAnimation.hasStarted() && !openAnimation.hasEnded()) || (closeAnimation.hasStarted() && !closeAnimation.hasEnded())) {
            return;
        }

        // The flag is flipped after the animation starts, so the next call goes the other way.
        if (isOpen) {
            contaner.startAnimation(openAnimation);
        } else {
            contaner.startAnimation(closeAnimation);
        }
        isOpen = !isOpen;
    }

    /**
     * 初始化开启动画
     */
    private void initOpenAnim() {
        // Turns from 0 to 90 degrees until the container is edge-on. Its end listener then swaps
        // the visible panel to phone and runs 270 to 360, so the rotation looks continuous with
        // the new panel coming into view.
        openAnimation = new Rotate3dAnimation(0, 90, centerX, centerY, depthZ, true);
        openAnimation.setDuration(duration);
        openAnimation.setFillAfter(true);
        openAnimation.setInterpolator(new AccelerateInterpolator());
        openAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 切换显示的区域
                rl_register.setVisibility(View.GONE);
                rl_phone.setVisibility(View.VISIBLE);
                rl_other.setVisibility(View.GONE);
                // 开始动画
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(270, 360, centerX, centerY, depthZ, false);
                rotateAnimation.setDuration(duration);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                contaner.startAnimation(rotateAnimation);
            }
        });
    }

    /**
     * 初始化关闭动画
     */
    private void initCloseAnim() {
        // Mirrors the open flip: 360 to 270 until edge-on, then the register panel is shown and
        // the container turns from 90 back to 0.
        closeAnimation = new Rotate3dAnimation(360, 270, centerX, centerY, depthZ, true);
        closeAnimation.setDuration(duration);
        closeAnimation.setFillAfter(true);
        closeAnimation.setInterpolator(new AccelerateInterpolator());
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 切换显示的区域
                rl_phone.setVisibility(View.GONE);
                rl_other.setVisibility(View.GONE);
                rl_register.setVisibility(View.VISIBLE);
                // 开始动画
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
                rotateAnimation.setDuration(duration);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                contaner.startAnimation(rotateAnimation);
            }
        });
    }

    /**
     * Every instance re-checks all five fields no matter which one changed. Login is enabled when
     * phone and password are both non-empty, and register when phone, password and code are all
     * non-empty, each with a matching background.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            boolean Sign1 = et_phone_phone.getText().length() > 0;
            boolean Sign2 = et_phone_password.getText().length() > 0;
            boolean Sign3 = et_register_phone.getText().length() > 0;
            boolean Sign4 = et_register_password.getText().length() > 0;
            boolean Sign5 = et_register_code.getText().length() > 0;
            if (Sign1 && Sign2) {
                bt_phone_submit.setEnabled(true);
                bt_phone_submit.setBackgroundResource(R.drawable.bg_dialog_login_phone_on);
            } else {
                bt_phone_submit.setEnabled(false);
                bt_phone_submit.setBackgroundResource(R.drawable.bg_dialog_login_phone);
            }
            if (Sign3 && Sign4 && Sign5) {
                bt_register_submit.setEnabled(true);
                bt_register_submit.setBackgroundResource(R.drawable.bg_dialog_login_phone_on);
            } else {
                bt_register_submit.setEnabled(false);
                bt_register_submit.setBackgroundResource(R.drawable.bg_dialog_login_phone);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
