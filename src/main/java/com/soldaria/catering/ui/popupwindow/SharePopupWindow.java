/*
 * A full-screen reply popup holds a text field with the given hint, a dismiss area and a send
 * button. Send ignores blank text; otherwise it passes the article id, the two user ids, the text
 * and newsUnId to SpeciaColumnRequest.newsDiscuss and closes the box, so the result reaches only
 * the handler.
 */
package com.soldaria.catering.ui.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldaria.catering.R;
import com.soldaria.catering.net.request.SpeciaColumnRequest;

/**
 * Reply box over a news comment: the hint names the comment's author; "send" posts the reply to
 * the article (replier mUserId, answered member ontherUserId, answered comment newsUnId) and the
 * answer arrives at the given handler as message 0x36.
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(final Activity activity, String hint, final Handler handler, final String newsId,
                            final String mUserId, final String ontherUserId, final String newsUnId) {
        // Inflated without a parent; setWidth and setHeight below give the popup its size.
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_share_reply, null);
        final EditText content = (EditText) view.findViewById(R.id.et_share_reply_content);
        content.setHint(hint);
        view.findViewById(R.id.layout_share_reply_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView send = (TextView) view.findViewById(R.id.tv_share_reply_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String matter = content.getText().toString();
                // Text of only spaces counts as empty: nothing is sent and the box stays open.
                if (matter.trim().length() > 0) {
                    // The text is sent as typed, untrimmed.
                    new SpeciaColumnRequest(activity, handler).newsDiscuss(newsId, mUserId, ontherUserId, matter, newsUnId);
                    // Closed right after the request is made, before its answer arrives.
                    dismiss();
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the text field can take the keyboard.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // ADJUST_RESIZE lets the window shrink above the keyboard instead of lying under it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
