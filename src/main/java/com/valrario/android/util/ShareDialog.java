/*
 * Builds, in code, a dialog pinned to the bottom of the screen, with two equal-width share targets
 * side by side and a cancel row beneath them. builder() must run before show(), because it creates
 * the Dialog that show() displays. Each target tap first dismisses the dialog and then reads the
 * listener field, so a listener set after show() still gets the call. The cancel row and a touch
 * outside the dialog only close it.
 */
package com.valrario.android.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet to share to WeChat friends or WeChat Moments. builder() makes it, show() shows it;
 * a tap closes it and then calls the listener set at that time.
 */
public class ShareDialog {
    private final Context context;
    /**
     * Null until builder() runs; each builder() call replaces it with a new Dialog.
     */
    private Dialog dialog;
    /**
     * Read only at tap time; while it is null, a target tap just closes the dialog.
     */
    private ShareClickListener shareClickListener;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public ShareDialog builder() {
        int pad = ScreenUtil.dip2px(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout targets = new LinearLayout(context);
        targets.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 on both targets splits the row evenly between them, whatever their
        // text lengths.
        targets.addView(newItem("微信好友", pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (shareClickListener != null) {
                    shareClickListener.shareWechat();
                }
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        targets.addView(newItem("朋友圈", pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (shareClickListener != null) {
                    shareClickListener.sharePyq();
                }
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(targets);
        layout.addView(newItem("取消", pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));

        dialog = new Dialog(context);
        // Drops the title bar; the platform needs this request before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // BOTTOM gravity plus MATCH_PARENT width stretches the sheet along the bottom edge, with
        // its height following the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * One centered text cell, padded by pad pixels on every side (16dp from builder), that runs
     * the given listener when tapped.
     */
    private TextView newItem(String text, int pad, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(listener);
        return item;
    }

    public void show() {
        dialog.show();
    }

    public void setShareClickListener(ShareClickListener listener) {
        this.shareClickListener = listener;
    }

    public interface ShareClickListener {
        void shareWechat();

        void sharePyq();
    }
}
