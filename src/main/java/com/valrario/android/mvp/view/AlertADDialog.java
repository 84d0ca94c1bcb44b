/*
 * Shows the launch advertisement as a centered dialog with a transparent background, built from
 * view_ad_dialog, and passes taps on the ad image and on the close control to a caller-supplied
 * ClickListener. Callers construct it, call setClickListener, then showDialog; touching outside
 * the dialog dismisses it.
 */
package com.valrario.android.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valrario.android.R;

/**
 * 启动广告页的Dialog
 */
public class AlertADDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be set before the user can tap, because onClick calls it without a null check.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onAdClick();

        void onCloseClick();
    }

    public AlertADDialog(Context context) {
        super(context);
        this.setContentView(R.layout.view_ad_dialog);
        this.setCanceledOnTouchOutside(true);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showDialog() {
        Window window = this.getWindow();
        //设置Dialog的弹出动画
        window.setWindowAnimations(R.style.style_dialog);
        //设置透明背景
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //弹框位置居中
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        //显示对话框
        this.show();
        //设置监听事件
        findViewById(R.id.iv_advertisement).setOnClickListener(this);
        findViewById(R.id.close_ad).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two views wired in showDialog reach this switch; any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_advertisement:
                clickListener.onAdClick();
                break;
            case R.id.close_ad:
                clickListener.onCloseClick();
                break;
        }
    }
}
