/*
 * Shows the invitation card for one community from a ShareDataInfo in the launching intent's
 * extras, and draws its share URL as a square QR bitmap. When one of the two share buttons is
 * tapped, it hands the title, text, URL and that bitmap to CYK_Share_Utils. onCreate fills
 * shareInfo and qrCode once, and onClick only reads them.
 */
package com.soldaria.catering.community.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.bean.ShareDataInfo;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.utils.CYK_Share_Utils;

/**
 * Inviting people into a community (Bundle "shareInfo"): its card with the QR code of its page, sent
 * to WeChat friends or Moments.
 */
public class CommunityShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when the extras lack "shareInfo"; every share branch checks it, so taps then do
     * nothing.
     */
    private ShareDataInfo shareInfo;
    /**
     * Stays null when the share URL is null or encoding throws, and is then passed to the send
     * calls as null.
     */
    private Bitmap qrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_share);
        // The listeners are set before the extras are read, so the back button still works when
        // the early return below leaves the card empty.
        findViewById(R.id.tv_community_share_back).setOnClickListener(this);
        findViewById(R.id.tv_community_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_community_share_moments).setOnClickListener(this);
        shareInfo = getIntent().getExtras() == null ? null
                : (ShareDataInfo) getIntent().getExtras().getSerializable("shareInfo");
        if (shareInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_community_share_title)).setText(shareInfo.getShareTitle());
        ((TextView) findViewById(R.id.tv_community_share_content)).setText(shareInfo.getShareContent());
        // The cover is loaded only for a non-null, non-empty URL; otherwise the layout's own image
        // stays.
        if (shareInfo.getShareImgURL() != null && shareInfo.getShareImgURL().length() > 0) {
            ImageLoaderManager.newInstance().displayImage(this, shareInfo.getShareImgURL(),
                    (ImageView) findViewById(R.id.iv_community_share_img));
        }
        if (shareInfo.getShareURL() != null) {
            try {
                // Width and height use the same pixel size from resources, so the QR bitmap is
                // square.
                int size = getResources().getDimensionPixelSize(R.dimen.community_qr_code_size);
                qrCode = new BarcodeEncoder().encodeBitmap(shareInfo.getShareURL(), BarcodeFormat.QR_CODE, size, size);
                ((ImageView) findViewById(R.id.iv_community_share_qr)).setImageBitmap(qrCode);
            } catch (WriterException e) {
                // When encoding fails, the QR view keeps its layout image and the screen still
                // opens.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_community_share_back:
                finish();
                break;
            case R.id.tv_community_share_wechat:
                if (shareInfo != null) {
                    // A helper instance is built and then dropped right before each send; keep it
                    // ahead of the static call when editing this branch.
                    new CYK_Share_Utils(this, "");
                    // The tv_community_share_wechat button goes through sendReq, and the moments
                    // button below goes through sendResq; both take the same URL, title, text and
                    // bitmap.
                    CYK_Share_Utils.sendReq(this, shareInfo.getShareURL(), shareInfo.getShareTitle(),
                            shareInfo.getShareContent(), qrCode);
                }
                break;
            case R.id.tv_community_share_moments:
                if (shareInfo != null) {
                    new CYK_Share_Utils(this, "");
                    CYK_Share_Utils.sendResq(this, shareInfo.getShareURL(), shareInfo.getShareTitle(),
                            shareInfo.getShareContent(), qrCode);
                }
                break;
            default:
                break;
        }
    }
}
