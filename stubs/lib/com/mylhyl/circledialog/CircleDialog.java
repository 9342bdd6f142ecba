/*
 * Stand-in for the CircleDialog library (com.mylhyl.circledialog): CircleDialog.Builder collects a
 * title, a text, a progress line and up to two buttons, and show() puts up a DialogFragment built
 * from views made in code (no resources). A button runs its listener and then closes the dialog.
 * While the dialog is up, show() on the same builder returns it, so builder.show().dismiss()
 * closes what the builder opened.
 */
package com.mylhyl.circledialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CircleDialog extends BaseCircleDialog {

    /** Progress styles: a spinner beside the text, or a horizontal bar under it. */
    private static final int PROGRESS_SPINNER = 0;
    private static final int PROGRESS_HORIZONTAL = 1;

    private Builder builder;
    private boolean showing;

    public CircleDialog() {
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 16);
        root.setPadding(pad, pad, pad, 0);
        if (builder.title != null) {
            TextView title = text(context, builder.title, 18, Color.rgb(0x22, 0x22, 0x22));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title, wide());
        }
        if (builder.text != null) {
            TextView text = text(context, builder.text, 15, Color.rgb(0x44, 0x44, 0x44));
            text.setPadding(0, dp(context, 8), 0, dp(context, 8));
            root.addView(text, wide());
        }
        if (builder.progressText != null) {
            TextView text = text(context, builder.progressText, 15, Color.rgb(0x44, 0x44, 0x44));
            if (builder.progressStyle == PROGRESS_HORIZONTAL) {
                ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
                bar.setIndeterminate(true);
                root.addView(text, wide());
                root.addView(bar, wide());
            } else {
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER);
                row.addView(new ProgressBar(context));
                row.addView(text);
                root.addView(row, wide());
            }
        }
        if (builder.negativeText != null || builder.positiveText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (builder.negativeText != null) {
                buttons.addView(button(context, builder.negativeText, Color.rgb(0x66, 0x66, 0x66),
                        builder.negativeListener), weighted());
            }
            if (builder.positiveText != null) {
                buttons.addView(button(context, builder.positiveText, Color.rgb(0x00, 0x7A, 0xFF),
                        builder.positiveListener), weighted());
            }
            root.addView(buttons, wide());
        } else {
            root.setPadding(pad, pad, pad, pad);
        }
        return root;
    }

    @Override
    public void dismiss() {
        showing = false;
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        showing = false;
        super.onDismiss(dialog);
    }

    private TextView button(Context context, String label, int color, final View.OnClickListener listener) {
        TextView button = text(context, label, 16, color);
        int pad = dp(context, 12);
        button.setPadding(pad, pad, pad, pad);
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return button;
    }

    private static TextView text(Context context, String value, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static LinearLayout.LayoutParams wide() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private CircleDialog dialog;
        private String title;
        private String text;
        private String progressText;
        private int progressStyle = PROGRESS_SPINNER;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private float width = 0.9f;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setProgressText(String progressText) {
            this.progressText = progressText;
            return this;
        }

        /** 0: a spinner beside the text; 1: a horizontal bar under it. */
        public Builder setProgressStyle(int progressStyle) {
            this.progressStyle = progressStyle;
            return this;
        }

        /** Width as a share of the screen width. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Shows the dialog, or returns the one this builder has up already. */
        public DialogFragment show() {
            if (dialog == null || !dialog.showing) {
                dialog = new CircleDialog();
                dialog.builder = this;
                dialog.setCanceledBack(cancelable);
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside && cancelable);
                dialog.setWidth(width);
                dialog.setRadius(dp(activity, 12));
                dialog.showing = true;
                dialog.show(activity.getSupportFragmentManager(), "CircleDialog");
            }
            return dialog;
        }
    }
}
