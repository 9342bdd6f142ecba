/*
 * Builds an invitation for an adviser. It shows the community's name and image, then opens
 * DialogCommunityInviteAdviser with the community id and this activity's handler. When the handler
 * receives message 123 with "url" and "name", it writes the card text, encodes the url as a QR
 * bitmap and reveals the card. The share button works only after that, because it hands the stored
 * qrCode to InviteSharePopupWindow; until then a tap on it does nothing.
 */
package com.soldaria.catering.community.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.soldaria.catering.R;
import com.soldaria.catering.activity.BaseActivity;
import com.soldaria.catering.manager.ImageLoaderManager;
import com.soldaria.catering.ui.dialog.DialogCommunityInviteAdviser;
import com.soldaria.catering.ui.popupwindow.InviteSharePopupWindow;

/**
 * Inviting an adviser (extras "communityId", "communityName", "communityImg"): the name and mobile
 * number of the person go to the server, whose invitation link comes back as a card with its QR
 * code, to be sent on WeChat.
 */
public class CommunityInviteAdviserForLongActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Empty strings by default, so a missing extra never leaves null in the card text or the share
     * popup.
     */
    private String communityId = "", communityName = "";
    private View mLayoutCard;
    private TextView mTextViewInvite;
    private ImageView mImageViewQRCode;
    /**
     * Stays null until message 123 arrives and encoding succeeds; the share button checks it.
     */
    private Bitmap qrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_invite_adviser);
        // Each extra is only copied when present, so the empty default survives a missing one.
        if (getIntent().getStringExtra("communityId") != null) {
            communityId = getIntent().getStringExtra("communityId");
        }
        if (getIntent().getStringExtra("communityName") != null) {
            communityName = getIntent().getStringExtra("communityName");
        }
        String communityImg = getIntent().getStringExtra("communityImg");
        ((TextView) findViewById(R.id.tv_invite_adviser_community)).setText(communityName);
        // The image is only loaded for a non-empty url; otherwise the layout's own image stays.
        if (communityImg != null && communityImg.length() > 0) {
            ImageLoaderManager.newInstance().displayImage(this, communityImg,
                    (ImageView) findViewById(R.id.iv_invite_adviser_community));
        }
        mLayoutCard = findViewById(R.id.layout_invite_adviser_card);
        mTextViewInvite = (TextView) findViewById(R.id.tv_invite_adviser_text);
        mImageViewQRCode = (ImageView) findViewById(R.id.iv_invite_adviser_qr_code);
        findViewById(R.id.tv_invite_adviser_back).setOnClickListener(this);
        findViewById(R.id.tv_invite_adviser_fill).setOnClickListener(this);
        findViewById(R.id.tv_invite_adviser_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite_adviser_back:
                finish();
                break;
            case R.id.tv_invite_adviser_fill:
                DialogCommunityInviteAdviser dialog = DialogCommunityInviteAdviser.getInstance();
                dialog.setCommunityId(communityId);
                // The dialog reports the server's answer through this handler as message 123.
                dialog.setmHandler(mHandler);
                dialog.show(getSupportFragmentManager(), "DialogCommunityInviteAdviser");
                break;
            case R.id.tv_invite_adviser_share:
                // Until a QR code exists, a tap on share is ignored.
                if (qrCode != null) {
                    InviteSharePopupWindow popupWindow = new InviteSharePopupWindow(this, qrCode, communityName, 0);
                    popupWindow.showAtLocation((View) findViewById(R.id.layout_invite_adviser), Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may change views
     * directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123) {  // the invitation's link
                String url = msg.getData().getString("url");
                String name = msg.getData().getString("name");
                // The card text is a formatted string taking the invitee's name first and the
                // community's name second.
                mTextViewInvite.setText(getString(R.string.community_invite_card, name, communityName));
                try {
                    // The QR code is square, size by size pixels, taken from a dimension resource
                    // so it follows the screen density.
                    int size = getResources().getDimensionPixelSize(R.dimen.community_qr_code_size);
                    qrCode = new BarcodeEncoder().encodeBitmap(url, BarcodeFormat.QR_CODE, size, size);
                    mImageViewQRCode.setImageBitmap(qrCode);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                // The card stays hidden until the first invitation link comes back.
                mLayoutCard.setVisibility(View.VISIBLE);
            }
        }
    };
}
