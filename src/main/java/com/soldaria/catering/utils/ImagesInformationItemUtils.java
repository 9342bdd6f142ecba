/*
 * Extends CYK_Share_Utils to reuse its WeChat and QQ calls, and builds ActionSheetDialog menus
 * from them. getDialogs offers a news item to five targets, each gated by a network check. The two
 * work-ring methods choose the post, page address, title and picture, then hand them to the
 * inherited getDialogWork. The activity given to the constructor is used for every dialog, request
 * and resource lookup.
 */
package com.soldaria.catering.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.soldaria.catering.R;
import com.soldaria.catering.bean.WorkRingInfo;
import com.soldaria.catering.temp.ActionSheetDialog;
import com.soldaria.catering.temp.ActionSheetDialog.OnSheetItemClickListener;
import com.soldaria.catering.temp.ActionSheetDialog.SheetItemColor;
import com.soldaria.catering.temp.NetUtil;
import com.soldaria.catering.temp.ShareClickTask;
import com.soldaria.catering.temp.request.SpeciaColumnRequest;

/**
 * Share sheets of the news screens and the work ring (职业圈), on top of CYK_Share_Utils' WeChat
 * and QQ shares. A news item can also be shared into the user's work ring; the answer reaches the
 * screen's handler as what = 70 (through SpeciaColumnRequest.getAddWorkRing).
 */
public class ImagesInformationItemUtils extends CYK_Share_Utils {
    private static final String NEW_SHARE = "https://api.share-service.example/News/NewShare";
    private static final String WORK_HOST = "http://api.interface.catering.example/";
    private static final String WORK_PAGE = WORK_HOST + "m.php/ntes/special/Matter/WorkMatter/?ids=";
    private static final String WORK_DEFAULT_IMG = WORK_HOST + "uploads/WorkImg/b82a9f3c3108058b7cf2ebcb379ec5bd.jpg";
    private static final String NEWS_IMG_HOST = "http://203.0.113.10:16897/";
    private static final String NEWS_PAGE = "https://api.service.example/m.php/ntes/special/Matter/CaterMatter/?ids=";
    private static final String NEWS_RADIO_PAGE = "https://api.interface.service.example/m.php/ntes/special/Matter/radio/?ids=";
    private final Activity mActivity;

    public ImagesInformationItemUtils(Activity activity) {
        // The parent starts with an empty news id. QQ share counts for a real news item rely on
        // the extra instance made in getDialogs.
        super(activity, "");
        this.mActivity = activity;
    }

    /**
     * Sheet of a news item: work ring, WeChat friends and moments, QQ and Qzone. Every share
     * except the work ring is counted for newsId.
     */
    @Override
    public void getDialogs(final String title, final String url, final String content, final Bitmap bitmap,
                           final String imagesUrl, final Handler handler, final String newsId) {
        // CYK_Share_Utils keeps the news id of its last instance for the QQ share counts.
        new CYK_Share_Utils(mActivity, newsId);
        new ActionSheetDialog(mActivity).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("分享到职业圈", SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (online()) {
                            // Empty strings fill the first two arguments, and only newsId
                            // identifies the item.
                            new SpeciaColumnRequest(mActivity, handler).getAddWorkRing("", "", newsId);
                        }
                    }
                })
                .addSheetItem("分享到微信好友", SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (online()) {
                            sendReq(mActivity, url, title, content, bitmap);
                            // Only the WeChat items start a ShareClickTask posting to NEW_SHARE,
                            // after the share is sent. An offline tap does neither.
                            new ShareClickTask(newsId).execute(NEW_SHARE);
                        }
                    }
                })
                .addSheetItem("分享到微信朋友圈", SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (online()) {
                            sendResq(mActivity, url, title, content, bitmap);
                            new ShareClickTask(newsId).execute(NEW_SHARE);
                        }
                    }
                })
                .addSheetItem("分享到QQ好友", SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (online()) {
                            // The QQ shares take the picture address, not the Bitmap that the
                            // WeChat shares use.
                            shareToQQ(title, content, url, imagesUrl);
                        }
                    }
                })
                .addSheetItem("分享到QQ空间", SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (online()) {
                            shareToQzone(title, content, url, imagesUrl);
                        }
                    }
                }).show();
    }

    /**
     * Shares a work-ring post (the original one when it is a repost): its web page, its text and
     * first picture, or, for a shared news item, the news title and picture.
     */
    public void getDialogWorkFromSocial(WorkRingInfo workRingInfo) {
        WorkRingInfo work = workRingInfo;
        // A repost (shareId set and not "0", with its original loaded) is swapped for the
        // original, so the link and texts describe the first post.
        if (work.getShareId() != null && !work.getShareId().equals("0") && work.getShareWork() != null) {
            work = work.getShareWork();
        }
        String url = WORK_PAGE + work.getWorkId();
        // With no news attached (newId null or "0", or no news bean), the post's own text serves
        // as title and summary. Otherwise the news title does.
        if (work.getNewId() == null || work.getNewId().equals("0") || work.getNews() == null) {
            // The first picture's path is prefixed with WORK_HOST; a post without pictures uses
            // the default image.
            String imgUrl = work.getWorkImgs().isEmpty() ? WORK_DEFAULT_IMG : WORK_HOST + work.getWorkImgs().get(0);
            getDialogWork(work.getWorkMatter(), work.getMemberName(), url, work.getWorkMatter(), icon(), imgUrl);
        } else {
            String title = work.getNews().getNewsTitle();
            getDialogWork(title, work.getMemberName(), url, title, icon(), newsImage(work, WORK_DEFAULT_IMG));
        }
    }

    /**
     * Shares the news item a work-ring post carries, with the page its information screen shows
     * (the radio page for NewsPicState "2").
     */
    public void getDialogWorkFromSocialInformation(WorkRingInfo workRingInfo) {
        // Requires getNews() to be non-null. NewsPicState "2" picks the radio page, and any other
        // value, null included, picks the normal one. The link ends in the post's newId.
        String page = "2".equals(workRingInfo.getNews().getNewsPicState()) ? NEWS_RADIO_PAGE : NEWS_PAGE;
        String title = workRingInfo.getNews().getNewsTitle();
        getDialogWork(title, title, page + workRingInfo.getNewId(), title, icon(),
                newsImage(workRingInfo, ""));
    }

    private String newsImage(WorkRingInfo work, String fallback) {
        // An empty picture list, or a first entry without a path, gives the fallback; the
        // information share passes "" here.
        if (work.getNews().getNewsImg().isEmpty() || work.getNews().getNewsImg().get(0).getPath() == null) {
            return fallback;
        }
        return NEWS_IMG_HOST + work.getNews().getNewsImg().get(0).getPath();
    }

    private Bitmap icon() {
        // Decoded again on every share call.
        return BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher);
    }

    private boolean online() {
        // An offline tap shows a short toast and does nothing else.
        if (NetUtil.isConnnected(mActivity)) {
            return true;
        }
        ToastUtils.ToastShort(mActivity, "请检查网络！");
        return false;
    }
}
