/*
 * Shares a news item to WeChat friends, WeChat Moments, QQ friends and Qzone through the Tencent
 * SDKs, and offers those targets in action-sheet menus. The constructor stores the activity, the
 * news id and a Tencent instance in static fields, so it must run before any static share or
 * dialog method, since each of them reads those fields. Menu items call the share methods. A QQ or
 * Qzone share reports back through a listener, and a completed one starts a ShareClickTask for the
 * news id and records a stat event. WeChat webpage requests carry a thumbnail that getBitmapBytes
 * crops and scales to 80 by 80 JPEG bytes.
 */
package com.soldaria.catering.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.soldaria.catering.R;
import com.soldaria.catering.temp.ActionSheetDialog;
import com.soldaria.catering.temp.ActionSheetDialog.OnSheetItemClickListener;
import com.soldaria.catering.temp.ActionSheetDialog.SheetItemColor;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.temp.ShareClickTask;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class CYK_Share_Utils {
    /**
     * App id passed to WXAPIFactory for every WeChat request built here.
     */
    private final static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /**
     * Side length in pixels of the square thumbnail made in weicatLongPicture.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * App id used to create the Tencent instance for QQ and Qzone sharing.
     */
    private final static String App_ID = "YOUR_QQ_APP_ID";
    private static Tencent tencent;
    /**
     * These fields are static, and each new instance overwrites them, so the most recently
     * constructed activity and news id serve all static methods and also the dialogs of earlier
     * instances.
     */
    private static Activity context;
    private static InputMethodManager inputMethodManager;
    private static String newsId;

    public CYK_Share_Utils(Activity activity, String newsId) {
        context = activity;
        CYK_Share_Utils.newsId = newsId;
        // Created on each construction; shareToQQ, shareToQzone and the Qzone item of getDialogs
        // all go through this instance.
        tencent = Tencent.createInstance(App_ID, context);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * QQ分享
     *
     * @param title     分享标题
     * @param content   分享内容
     * @param url       跳转链接
     * @param urlImages 图片地址
     */
    public static void shareToQQ(String title, String content, String url, String urlImages) {
        Bundle params = new Bundle();
        // Here imageUrl is put as a single string, while the Qzone bundles send it as a list.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        params.putString("imageUrl", urlImages);
        tencent.shareToQQ(context, params, new IUiListener() {

            @Override
            public void onComplete(Object o) {
                // Shows the SDK's response text to the user before the share is counted.
                Util2.toastMessage(context, "onComplete: " + o.toString());
                // The share count task and the stat event run only for a completed share.
                new ShareClickTask(newsId).execute("https://api.share-service.example/News/NewShare");
                StatService.trackCustomEvent(context, "shareToQQ", "OK");
            }

            @Override
            public void onError(UiError uiError) {
                // A failure only shows the SDK error message; no share is counted and no stat
                // event is sent.
                Util2.toastMessage(context, "onComplete: " + uiError.errorMessage, "e");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 分享Qzone
     *
     * @param title    分享标题
     * @param content  分享内容
     * @param url      跳转链接
     * @param imageUrl 图片地址
     */
    public static void shareToQzone(String title, String content, String url, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        // Qzone takes imageUrl as a string list, so the one URL is wrapped in a single-element
        // list.
        ArrayList<String> lisstimg = new ArrayList<String>();
        lisstimg.add(imageUrl);
        params.putStringArrayList("imageUrl", lisstimg);
        tencent.shareToQzone(context, params, new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object o) {
                Util2.toastMessage(context, "onComplete: " + o.toString());
                // Counts the share for the stored newsId only after Qzone reports completion.
                new ShareClickTask(newsId).execute("https://api.share-service.example/News/NewShare");
                StatService.trackCustomEvent(context, "shareToQzone", "OK");
            }

            @Override
            public void onError(UiError uiError) {
                Util2.toastMessage(context, "onComplete: " + uiError.errorMessage, "e");
            }
        });
    }

    /**
     * 微信好友分享
     *
     * @param mContext 上下文
     * @param title    标题
     * @param content  内容摘要
     * @param bitmap   缩略图
     * @param url      跳转链接
     */
    public static void sendReq(Context mContext, String url, String title, String content, Bitmap bitmap) {
        // Builds a webpage card that links to url; the scene is left at the request's default,
        // while sendResq sets the Moments timeline.
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = url;
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        localWXMediaMessage.title = title;
        localWXMediaMessage.description = content;
        // Passing false keeps the caller's bitmap usable afterwards; a null bitmap falls back to
        // the launcher icon inside getBitmapBytes.
        localWXMediaMessage.thumbData = getBitmapBytes(mContext, bitmap, false);
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        // The current time in milliseconds, as text, labels this request; two requests made in the
        // same millisecond get the same label.
        localReq.transaction = System.currentTimeMillis() + "";
        localReq.message = localWXMediaMessage;

        // A new IWXAPI is created on every call instead of being kept in a field.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WEIXIN_APP_ID, true);

        api.sendReq(localReq);

    }

    /**
     * 分享朋友圈
     *
     * @param mContext 上下文
     * @param title    标题
     * @param content  分享摘要
     * @param bitmap   缩略图
     * @param url      跳转链接
     */
    public static void sendResq(Context mContext, String url, String title, String content, Bitmap bitmap) {
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = url;
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        localWXMediaMessage.title = title;
        localWXMediaMessage.description = content;
        localWXMediaMessage.thumbData = getBitmapBytes(mContext, bitmap, false);
        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.transaction = System.currentTimeMillis() + "";
        localReq.message = localWXMediaMessage;
        // Apart from the stat event, this line is the only difference from sendReq: the request
        // targets WeChat Moments.
        localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WEIXIN_APP_ID, true);
        api.sendReq(localReq);
        // The stat event uses the static activity from the constructor, not mContext, and is
        // recorded right after sending without waiting for any WeChat result.
        StatService.trackCustomEvent(context, "weichat_friend", "OK");
    }

    /**
     * Crops the top-left square of side min(width, height), scales it onto an 80 by 80 RGB_565
     * canvas and returns it as quality-100 JPEG bytes. For a 200 by 120 bitmap, i is 120, so the
     * source rect (0,0,120,120) is drawn into (0,0,80,80) and the right 80 columns are dropped.
     * When paramBoolean is true, the input bitmap is recycled after drawing.
     */
    private static byte[] getBitmapBytes(Context mContext, Bitmap bitmap, boolean paramBoolean) {
        Bitmap localBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);
        if (bitmap == null) {
            // A null input falls back to the app's launcher icon, so callers may pass no
            // thumbnail.
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        }
        int i = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        while (true) {
            localCanvas.drawBitmap(bitmap, new Rect(0, 0, i, i), new Rect(0, 0, 80, 80), null);
            if (paramBoolean) {// 如果传递过来的参数要求释放，就回收一下
                bitmap.recycle();
            }
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
            // The 80 by 80 canvas bitmap is freed once its JPEG bytes are in the stream.
            localBitmap.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            } catch (Exception e) {
                e.printStackTrace();
                // If closing the stream throws, the loop runs again with the source side set to
                // the bitmap's full height.
                i = bitmap.getHeight();
            }
        }

    }

    /**
     * 微信分享长图
     *
     * @param mContext 上下文
     * @param bitmap   图片
     * @param isType   是否分享给微信好友，否则分享到朋友圈
     */
    public void weicatLongPicture(Context mContext, Bitmap bitmap, boolean isType) {
        // The full bitmap becomes the shared image, and a separate 150 by 150 copy serves as the
        // thumbnail.
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        Log.e("share", "==============weicatLongPicture================");
        // Recycled only after the thumbnail has been scaled from it; the caller must not use the
        // bitmap after this call.
        bitmap.recycle();
        // Passing true frees the thumbnail once its PNG bytes have been taken.
        msg.thumbData = bmpToByteArray(thumbBmp, true); // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // Labels the request as "img" followed by the current milliseconds.
        req.transaction = buildTransaction("img");
        req.message = msg;

        // When isType is true the image goes to a WeChat chat; when false it goes to Moments.
        req.scene = isType ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WEIXIN_APP_ID, true);
        Log.e("share", "==============weicatLongPicture= ooooooo===============");
        api.sendReq(req);
    }

    // 压缩图片
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Encodes as PNG, which ignores the quality argument, so the thumbnail is lossless and may
        // be larger than a JPEG of the same dimensions.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress, by which point the pixels are already encoded into the
        // stream.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // A failed close is only logged; the bytes already read are still returned.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count; otherwise the type is a prefix, so "img"
        // with 12345 gives "img12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 弹出分享对话框
     */
    public void getDialog(final String title, final String url, final String content, final Bitmap bimap,
                          final String imagesUrl) {
        // Neither the back key nor a touch outside can dismiss the sheet. WeChat items use the
        // bitmap as their thumbnail, while QQ items use imagesUrl. Unlike getDialogs, no network
        // check is made here.
        new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("微信分享", SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        sendReq(context, url, title, content, bimap);
                    }
                }).addSheetItem("分享朋友圈", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                sendResq(context, url, title, content, bimap);
            }
        }).addSheetItem("QQ好友", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                shareToQQ(title, content, url, imagesUrl);
            }
        }).addSheetItem("QQ空间", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                shareToQzone(title, content, url, imagesUrl);

            }
        }).show();
    }

    public void getDialogWork(final String title, final String contentQQ, final String url, final String content, final Bitmap bimap,
                              final String imagesUrl) {
        // Offers the same four targets as getDialog, but the QQ and Qzone items send contentQQ as
        // their summary, while the WeChat items send content.
        new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("分享到微信好友", SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        sendReq(context, url, title, content, bimap);
                    }
                }).addSheetItem("分享到微信朋友圈", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                sendResq(context, url, title, content, bimap);
            }
        }).addSheetItem("分享到QQ好友", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                shareToQQ(title, contentQQ, url, imagesUrl);
            }
        }).addSheetItem("分享到QQ空间", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                shareToQzone(title, contentQQ, url, imagesUrl);

            }
        }).show();
    }

    public void getDialogs(final String title,final String url,final String content,final Bitmap bimap,final String imagesUrl,final Handler mHandler,final String newsId) {
        // Each item first checks connectivity; when there is none, it only shows a network warning
        // toast.
        new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("分享到微信好友",
                        SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (NetUtil.isConnnected(context)) {
                            sendReq(context, url, title, content, bimap);
                            // WeChat gives no result callback here, so the share is counted with
                            // this method's newsId right after the request is sent, whether or not
                            // the user completes it.
                            new ShareClickTask(newsId).execute("https://api.share-service.example/News/NewShare");
                        }else{
                            ToastUtils.ToastShort(context, "请检查网络！");
                        }

                    }
                })
                .addSheetItem("分享到微信朋友圈", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (NetUtil.isConnnected(context)) {
                                    sendResq(context, url, title, content, bimap);
                                    new ShareClickTask(newsId).execute("https://api.share-service.example/News/NewShare");
                                }else{
                                    ToastUtils.ToastShort(context, "请检查网络！");
                                }

                            }
                        })
                .addSheetItem("分享到QQ好友", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (NetUtil.isConnnected(context)) {
                                    // Goes through shareToQQ, which counts the share under the
                                    // constructor's newsId, not under this method's parameter.
                                    shareToQQ(title, content, url, imagesUrl);
                                }else{
                                    ToastUtils.ToastShort(context, "请检查网络！");
                                }

                            }
                        })
                .addSheetItem("分享到QQ空间", SheetItemColor.Blue,
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (NetUtil.isConnnected(context)) {
                                    // Unlike shareToQzone, this bundle has no req_type entry, and
                                    // a completed share is counted under this method's newsId
                                    // instead of the static one.
                                    Bundle params = new Bundle();
                                    params.putString("title", title);
                                    params.putString("summary", content);
                                    params.putString("targetUrl", url);
                                    ArrayList<String> listimg = new ArrayList<String>();
                                    listimg.add(imagesUrl);

                                    params.putStringArrayList("imageUrl", listimg);
                                    tencent.shareToQzone(context, params, new IUiListener() {

                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onComplete(Object response) {
                                            Util2.toastMessage(context, "onComplete: " + response.toString());
                                            new ShareClickTask(newsId).execute("https://api.share-service.example/News/NewShare");
                                            StatService.trackCustomEvent(context, "shareToQzone", "OK");
                                        }

                                        @Override
                                        public void onError(UiError uiError) {
                                            Util2.toastMessage(context, "onComplete: " + uiError.errorMessage, "e");
                                        }
                                    });
                                }else{
                                    ToastUtils.ToastShort(context, "请检查网络！");
                                }

                            }
                        }).show();
    }

    /**
     * Being static, it relies on an earlier constructed instance for context. It offers only the
     * two WeChat targets, each gated by the connectivity check, and counts no shares.
     */
    public static void getDialogShare(final String title, final String url, final String content, final Bitmap bimap) {
        new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("分享到微信好友", SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (NetUtil.isConnnected(context)) {
                            sendReq(context, url, title, content, bimap);
                        }else{
                            ToastUtils.ToastShort(context, "请检查网络！");
                        }

                    }
                }).addSheetItem("分享到微信朋友圈", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (NetUtil.isConnnected(context)) {
                    sendResq(context, url, title, content, bimap);
                }else{
                    ToastUtils.ToastShort(context, "请检查网络！");
                }

            }
        }).show();
    }


}
