/*
 * Builds the dialog's layout in code, a horizontal bar over a percentage text, and shows the
 * dialog from the constructor, so creating it puts it on screen. The owner then updates the bar
 * and the text through two separate setters. Neither setter changes the other, so the text reads
 * "0%" until the owner writes it.
 */
package com.valrario.android.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrario.android.util.ScreenUtil;

/**
 * Download progress: a bar (0-100) and a text. It shows itself when created and cannot be
 * cancelled by the user; the owner dismisses it.
 */
public class ProgressDialog extends Dialog {
    private final ProgressBar mProgressBar;
    private final TextView mProgressText;

    public ProgressDialog(Context context) {
        super(context);
        // 16 dp of padding on every side, converted to pixels for this screen.
        int pad = ScreenUtil.dip2px(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        layout.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mProgressText = new TextView(context);
        mProgressText.setText("0%");
        layout.addView(mProgressText);
        setTitle("正在下载");
        setContentView(layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        show();
    }

    /**
     * Expects a value on the 0-100 scale set above: 45 fills 45% of the bar.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setProgressText(String text) {
        mProgressText.setText(text);
    }
}
