/*
 * Fakes the WeChat authorisation round trip without the WeChat app. A built SendAuth response
 * intent is fed to WXEntryActivity, which posts the code to /api/user/login and sends a
 * "weichat_binding" broadcast. The "me" tab answers that broadcast. With binding "no" it opens
 * RegisterPhoneActivity carrying the WeChat data, and that screen registers the phone and logs in.
 * With "yes" the member is stored and shown directly. The answers arrive asynchronously, so the
 * tests poll the server records and the broadcasts.
 */
package com.soldaria.catering.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.activity.HomeActivity;
import com.soldaria.catering.personal.activity.RegisterPhoneActivity;
import com.soldaria.catering.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Log in with WeChat from the "me" tab; a new WeChat user binds a phone, a known one is logged in. */
public class WeChatLoginTest extends AccountTest {

    /** What the WeChat app sends back after the user allowed the login (the SDK checks it came from WeChat). */
    static Intent wechatAnswer(String code) {
        // The response is built the way the SDK receives it: ERR_OK, the code and the state
        // string, turned into extras by toBundle.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "catering_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // content, sdk and the package name are put in extras and are also the arguments of the
        // checksum call, so a change to one of them has to be made in both places.
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = 0x28000000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdk);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        return intent;
    }

    /**
     * Scans every broadcast the application has sent so far and returns the weixin_data of the
     * first "weichat_binding" one, parsed as JSON, or null when there is none. Since the first
     * match wins, a test that caused two such broadcasts would only ever see the earlier one.
     */
    static JSONObject bindingBroadcast() throws Exception {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent i : sent) {
            if ("weichat_binding".equals(i.getAction())) {
                return new JSONObject(i.getStringExtra("weixin_data"));
            }
        }
        return null;
    }

    @Test
    public void newWeChatUserBindsAPhoneAndIsLoggedIn() throws Exception {
        String wxData = "{\"openid\":\"o-wx-91\",\"nickname\":\"小厨\"}";
        // wxData is a JSON string nested inside the JSON answer, hence JSONObject.quote; the same
        // raw string must reach RegisterPhoneActivity and the register form unchanged.
        server.put("/api/user/login", "{\"code\":\"200\",\"result\":{\"binding\":\"no\",\"wxData\":" + JSONObject.quote(wxData) + "}}");
        server.put("/Basic/GetSms", "{\"state\":\"1\",\"result\":\"发送成功\",\"code\":\"2468\"}");
        // memberId comes back encoded with enc, while the stored id is later expected in its plain
        // form "91".
        server.put("/api/user/register", "{\"code\":\"200\",\"result\":{\"memberId\":\"" + enc("91") + "\",\"MemberEase\":\"ease91\"}}");
        server.put("/User/UserSet/GetUserData", "{\"state\":\"1\",\"MemberName\":\"小厨\",\"MemberImg\":\"\",\"MemberPostition\":\"\","
                + "\"MemberCompany\":\"\",\"MemberSex\":\"0\",\"MemberCityId\":\"\",\"IsKa\":\"0\",\"MemberEase\":\"ease91\"}");

        // the "me" tab's WeChat icon asks the WeChat app (not here: the SDK's request goes nowhere)
        ActivityController<HomeActivity> launched = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = launched.get();
        // the home screen was left and shown again once before
        launched.pause().resume();
        home.findViewById(R.id.tab_me).performClick();
        idle();
        meTab(home).findViewById(R.id.iv_fragment_personal_logout_weichat).performClick();
        // what the WeChat app sends back once the user allows the login, while it covers the home screen
        launched.pause();
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer("wx-code-91")).setup();
        // Two waits: the login request is recorded first, and the broadcast only follows once its
        // answer has been handled.
        waitFor(() -> server.last("/api/user/login") != null);
        waitFor(() -> {
            try {
                return bindingBroadcast() != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("wx-code-91", server.last("/api/user/login").form().get("code"));
        assertEquals("no", bindingBroadcast().getString("binding"));
        // An unbound WeChat user stores no member, so the stored id stays empty until register
        // succeeds.
        assertEquals("", stored().getId());

        // the "me" tab answers the broadcast by opening the phone binding with the WeChat data
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterPhoneActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(wxData, open.getStringExtra("wxData"));
        // Exactly one screen is started for the broadcast; a second one would mean the tab reacted
        // twice.
        assertNull(shadowOf(home).getNextStartedActivity());
        final RegisterPhoneActivity bind = Robolectric.buildActivity(RegisterPhoneActivity.class, open).setup().get();
        ((EditText) bind.findViewById(R.id.et_register_phone_phone)).setText("13900000091");
        bind.findViewById(R.id.tv_register_phone_get_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.et_register_phone_code)).setText("2468");
        bind.findViewById(R.id.btn_register_phone_submit).performClick();
        waitFor(bind::isFinishing);

        assertEquals("13900000091", server.last("/Basic/GetSms").form().get("SmsPhone"));
        Map<String, String> form = server.last("/api/user/register").form();
        assertEquals(wxData, form.get("weixin_data"));
        assertEquals("13900000091", form.get("MemberPhone"));
        assertEquals("2", form.get("register_way"));
        // GetUserData is called with the encoded id from register, while the plain id is what ends
        // up stored.
        assertEquals(enc("91"), server.last("/User/UserSet/GetUserData").form().get("memberId"));
        assertEquals("91", stored().getId());
        // back on the "me" tab: logged in as the new member
        launched.resume();
        idle();
        assertEquals("小厨", ((TextView) meTab(home).findViewById(R.id.tv_fragment_personal_login_name)).getText().toString());
    }

    @Test
    public void knownWeChatUserIsLoggedIn() throws Exception {
        // With binding "yes" the login answer already holds memberId and phone, so neither the
        // phone screen nor a register request may follow.
        server.put("/api/user/login", "{\"code\":\"200\",\"result\":{\"binding\":\"yes\",\"memberId\":\"" + enc("77")
                + "\",\"MemberEase\":\"ease77\",\"MemberPhone\":\"13800000077\"}}");
        putMember77();
        final HomeActivity home = startHome();
        home.findViewById(R.id.tab_me).performClick();
        idle();

        // Unlike the new-user test, the home screen is not paused here; the name is polled for
        // because the tab updates when the broadcast arrives.
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer("wx-code-77")).setup();
        waitFor(() -> {
            try {
                return bindingBroadcast() != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("yes", bindingBroadcast().getString("binding"));
        assertEquals(enc("77"), server.last("/User/UserSet/GetUserData").form().get("memberId"));
        assertEquals("77", stored().getId());
        assertEquals("王大厨", stored().getName());
        assertNull(server.last("/api/user/register"));
        // the "me" tab takes the broadcast and shows the member
        waitFor(() -> "王大厨".equals(((TextView) meTab(home).findViewById(R.id.tv_fragment_personal_login_name)).getText().toString()));
    }
}
