/*
 * Assembles a dialog in code from a translucent black vertical panel holding a default spinner
 * over white message text. The panel becomes the content of a title-less dialog, and the dialog's
 * window background is made transparent so only the panel shows.
 */
package com.valrario.android.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrario.android.util.ScreenUtil;

/**
 * Builds the "please wait" dialog: a spinner with a message.
 */
public final class LoadingDialog {
    private LoadingDialog() {
    }

    /**
     * The dialog is returned unshown; cancelable decides whether back and outside taps close it.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        // 16 dp converted to pixels; the text gets half of it as top padding to separate it from
        // the spinner.
        int pad = ScreenUtil.dip2px(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);

        Dialog dialog = new Dialog(context);
        // This has to come before setContentView, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        // Both settings use the same flag, so a non-cancelable dialog ignores back presses and
        // outside taps and must be dismissed by the caller.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
