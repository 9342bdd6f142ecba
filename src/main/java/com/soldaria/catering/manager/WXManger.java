/*
 * Each instance creates its own WeChat API object and registers the app id in the constructor, so
 * registration comes before any request. Login sends an auth request at once. The two share
 * methods follow one path: a worker thread builds a thumbnail, then a main-thread post builds and
 * sends the web-page message with the scene that picks chat or moments. sendReq only reports
 * whether the request was handed over, and that result is logged.
 */
package com.soldaria.catering.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.soldaria.catering.R;
import com.soldaria.catering.utils.BitmapUtils;
import com.soldaria.catering.utils.LogUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat login and web-page sharing through the WeChat SDK. The answers (the login code, the
 * share result) come back to wxapi.WXEntryActivity; without the WeChat app the SDK refuses the
 * request and this only logs it.
 */
public class WXManger {
    private static final String TAG = "WXManger";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;
    private final Context mContext;
    private final IWXAPI api;

    public WXManger(Context context) {
        this.mContext = context;
        // The true flag asks the SDK to check the app signature.
        this.api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Asks WeChat for a login code (scope snsapi_userinfo).
     */
    public void WXLoginCode() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state comes back with the login answer, so the receiver can match the answer to this
        // request.
        req.state = "catering_wx_login";
        LogUtils.e(TAG, "WXLoginCode sent: " + api.sendReq(req));
    }

    /**
     * Shares a web page into a WeChat chat.
     */
    public void shareWebPageToWeiChat(String title, String url, String content, String imgUrl) {
        shareWebPage(title, url, content, imgUrl, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares a web page to the WeChat moments (timeline).
     */
    public void shareWebPageTooWeiFriend(String title, String url, String content, String imgUrl) {
        shareWebPage(title, url, content, imgUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * The thumbnail is downloaded from imgUrl off the main thread (the app icon when there is
     * none), then the request is sent from the main thread.
     */
    private void shareWebPage(final String title, final String url, final String content, final String imgUrl,
                              final int scene) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download blocks on the network, which is why this runs on a separate thread;
                // a null or empty imgUrl skips it.
                Bitmap image = imgUrl == null || imgUrl.isEmpty() ? null : BitmapUtils.returnBitmap(imgUrl);
                if (image == null) {
                    // Falls back to the launcher icon. If decoding that resource also gives null,
                    // thumbData returns null and the message goes without a thumbnail.
                    image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
                }
                final byte[] thumb = thumbData(image);
                // The message is built and sent on the main looper once the thumbnail is ready.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = content;
                        msg.thumbData = thumb;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds makes each transaction name differ from
                        // the previous one, so answers can be told apart.
                        req.transaction = "webpage" + System.currentTimeMillis();
                        req.message = msg;
                        req.scene = scene;
                        LogUtils.e(TAG, "share sent: " + api.sendReq(req));
                    }
                });
            }
        }).start();
    }

    private static byte[] thumbData(Bitmap image) {
        if (image == null) {
            return null;
        }
        // Scales to exactly 150x150 without keeping the aspect ratio, so a 600x300 image is
        // squeezed into a square. It is then encoded as JPEG at quality 85 to keep the bytes
        // small.
        Bitmap thumb = Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
