/*
 * Builds share requests for the QQ client through the Tencent SDK, one Bundle per kind of content,
 * and forwards the SDK's outcome to an optional NetCallBack. Each share method follows the same
 * steps. It fills a Bundle with a "req_type" and the content fields, calls shareToQQ or
 * shareToQzone with the stored activity, and passes a listener that logs the outcome. The listener
 * maps cancel to code 16385 and maps both completion and error to 4096. Since success and error
 * share a code, a caller tells them apart only by the payload: the SDK result object on
 * completion, or the UiError text on error.
 */
package com.soldaria.catering.manager;

import android.app.Activity;
import android.os.Bundle;

import com.soldaria.catering.interfaces.NetCallBack;
import com.soldaria.catering.utils.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQManager {
    private static final String TAG = "QQManager";
    /**
     * Used both to create the Tencent instance and as the launching activity for every share call.
     */
    private Activity mActivity;
    private Tencent mTencent;
    private NetCallBack netCallBack;

    public QQManager(Activity activity) {
        this.mActivity = activity;
        // This constructor sets no callback, so outcomes of later shares are only logged.
        this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
    }

    public QQManager(Activity activity, NetCallBack netCallBack) {
        this.mActivity = activity;
        this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
        this.netCallBack = netCallBack;
    }

    /**
     * 分享图文给qq好友
     */
    public void shareImagerTextToQQ(String title, String content, String targetUrl, String imgUrl) {
        final Bundle bundle = new Bundle();
        // shareImageTextToQzone uses the same req_type value 1 with the same four fields.
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);//标题
        bundle.putString("summary", content);//摘要
        bundle.putString("targetUrl", targetUrl);//内容地址
        bundle.putString("imageUrl", imgUrl);//网络图片地址

        mTencent.shareToQQ(mActivity, bundle, new IUiListener() {
            @Override
            public void onCancel() {
                LogUtils.e(TAG,"--shareImagerTextToQQ-onCancel>");
                if (netCallBack != null){
                    // Cancel carries an empty string as payload, under a code distinct from
                    // completion and error.
                    netCallBack.onBack(16385,"");
                }
            }

            @Override
            public void onComplete(Object o) {
                LogUtils.e(TAG,"--shareImagerTextToQQ->"+o.toString());
                if (netCallBack != null){
                    // The SDK's result object is passed through unchanged.
                    netCallBack.onBack(4096,o);
                }
            }

            @Override
            public void onError(UiError uiError) {
                LogUtils.e(TAG,"--shareImagerTextToQQ-onError>"+uiError.toString());
                if (netCallBack != null){
                    // Error is reported under the same 4096 code as completion, with the UiError's
                    // text as payload.
                    netCallBack.onBack(4096,uiError.toString());
                }

            }
        });

    }

    /**
     * 分享图片给qq好友
     */
    public void sharePictureToQQ(String imagPath) {
        final Bundle bundle = new Bundle();
        // This type carries only a local file path. No title, summary or target URL is set.
        bundle.putInt("req_type", 5);
        // Must be a path on the device, unlike the network image URLs the other methods send under
        // "imageUrl".
        bundle.putString("imageLocalUrl", imagPath);//本地图片路径
        mTencent.shareToQQ(mActivity, bundle, new IUiListener() {
            @Override
            public void onCancel() {
                LogUtils.e(TAG,"--sharePictureToQQ-onCancel>");
                if (netCallBack != null){
                    netCallBack.onBack(16385,"");
                }
            }

            @Override
            public void onComplete(Object o) {
                LogUtils.e(TAG,"--sharePictureToQQ->"+o.toString());
                if (netCallBack != null){
                    netCallBack.onBack(4096,o);
                }
            }

            @Override
            public void onError(UiError uiError) {
                LogUtils.e(TAG,"--sharePictureToQQ-onError>"+uiError.toString());
                if (netCallBack != null){
                    netCallBack.onBack(4096,uiError.toString());
                }

            }
        });

    }

    /**
     * 分享音频给qq好友
     */
    public void shareMusicToQQ(String title, String content, String url, String imgUrl, String musicUrl) {
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 2);
        bundle.putString("title", title);//标题
        bundle.putString("summary", content);//摘要
        bundle.putString("targetUrl", url);//内容地址
        bundle.putString("imageUrl", imgUrl);//网络图片地址
        // This is the only field beyond the image-text set. The other four keys match
        // shareImagerTextToQQ.
        bundle.putString("audio_url", musicUrl); // 音乐才有的URL

        mTencent.shareToQQ(mActivity, bundle, new IUiListener() {
            @Override
            public void onCancel() {
                LogUtils.e(TAG,"--shareMusicToQQ-onCancel>");
                if (netCallBack != null){
                    netCallBack.onBack(16385,"");
                }
            }

            @Override
            public void onComplete(Object o) {
                LogUtils.e(TAG,"--shareMusicToQQ->"+o.toString());
                if (netCallBack != null){
                    netCallBack.onBack(4096,o);
                }
            }

            @Override
            public void onError(UiError uiError) {
                LogUtils.e(TAG,"--shareMusicToQQ-onError>"+uiError.toString());
                if (netCallBack != null){
                    netCallBack.onBack(4096,uiError.toString());
                }

            }
        });

    }

    /**
     * 通过QQ分享应用到QQ好友
     *
     */
    public void shareAppToQQ(String title, String content, String targetUrl, String imgUrl) {
        final Bundle bundle = new Bundle();
        // The fields are the same as in shareImagerTextToQQ; only req_type differs.
        bundle.putInt("req_type", 6);
        bundle.putString("title", title);//标题
        bundle.putString("summary", content);//摘要
        bundle.putString("targetUrl", targetUrl);//内容地址
        bundle.putString("imageUrl", imgUrl);//网络图片地址
        mTencent.shareToQQ(mActivity, bundle, new IUiListener() {
            @Override
            public void onCancel() {
                LogUtils.e(TAG,"--shareAppToQQ-onCancel>");
                if (netCallBack != null){
                    netCallBack.onBack(16385,"");
                }
            }

            @Override
            public void onComplete(Object o) {
                LogUtils.e(TAG,"--shareAppToQQ->"+o.toString());
                if (netCallBack != null){
                    netCallBack.onBack(4096,o);
                }
            }

            @Override
            public void onError(UiError uiError) {
                LogUtils.e(TAG,"--shareAppToQQ-onError>"+uiError.toString());
                if (netCallBack != null){
                    netCallBack.onBack(4096,uiError.toString());
                }

            }
        });
    }

    /**
     * 分享图文消息到QQ空间
     */
    public void shareImageTextToQzone(String title, String content, String targetUrl, String imgsUrl) {
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);//标题
        bundle.putString("summary", content);//摘要
        bundle.putString("targetUrl", targetUrl);//内容地址
        // The single imgsUrl value goes under "imageUrl" as one string.
        bundle.putString("imageUrl", imgsUrl);//网络图片地址
        // Sent with shareToQzone instead of shareToQQ. The listener behaves like the others, but
        // its log lines use the shareAppToQQ prefixes, so they read the same as those from
        // shareAppToQQ.
        mTencent.shareToQzone(mActivity, bundle, new IUiListener() {
            @Override
            public void onCancel() {
                LogUtils.e(TAG,"--shareAppToQQ-onCancel>");
                if (netCallBack != null){
                    netCallBack.onBack(16385,"");
                }
            }

            @Override
            public void onComplete(Object o) {
                LogUtils.e(TAG,"--shareAppToQQ->"+o.toString());
                if (netCallBack != null){
                    netCallBack.onBack(4096,o);
                }
            }

            @Override
            public void onError(UiError uiError) {
                LogUtils.e(TAG,"--shareAppToQQ-onError>"+uiError.toString());
                if (netCallBack != null){
                    netCallBack.onBack(4096,uiError.toString());
                }

            }
        });

    }


}
