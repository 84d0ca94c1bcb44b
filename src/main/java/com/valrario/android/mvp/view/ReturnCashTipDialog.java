/*
 * Shows a non-cancelable tip dialog with an open and a close button. Both paths dismiss the dialog
 * and pass a fixed message to the Callback. Open starts an endlessly repeating spin and, through a
 * one-shot Timer, dismisses after 1 second on the UI thread. Close does the same at once, with
 * slightly different text. dismiss nulls the context, which the timer checks before posting back.
 */
package com.valrario.android.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.util.ReturnCashPacketRotateAnimation;

import java.util.Timer;
import java.util.TimerTask;

public class ReturnCashTipDialog extends Dialog implements View.OnClickListener {

    private Context  context;
    private String   position;
    private ImageView mClose;
    private ImageView mOpen;
    private TextView  mTip;
    private Callback  mListener;


    public void setListener(Callback listener) {
        this.mListener = listener;
    }

    public ReturnCashTipDialog(@NonNull Context context, String  position) {
        super(context);
        this.context  =   context;
        this.position = position;
        // Set in the constructor, so back press and outside touches cannot close the dialog from
        // its first show.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(context).inflate(R.layout.view_returncashtip_dialog, null);
        setContentView(mView);
        mClose = (ImageView) mView.findViewById(R.id.group_award_close);
        mOpen  = (ImageView) mView.findViewById(R.id.open_group_award);
        mTip   = (TextView)  mView.findViewById(R.id.group_award_object);
        mClose.setOnClickListener(this);
        mOpen.setOnClickListener(this);

        Window win = getWindow();
        win.setWindowAnimations(R.style.style_dialog);
        win.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Only gravity is changed; width and height keep the window's defaults.
        lp.gravity  =  Gravity.CENTER;
        win.setAttributes(lp);
    }


    /**
     * Delays closing by 1000 ms on a Timer thread; the task cancels the timer first, so its thread
     * ends after this one run.
     */
    private void getTimer(){
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // Reads the field once into a local because dismiss nulls it; e.g. if close was
                // tapped during the delay, the context is null, nothing is posted and no second
                // onSuccess fires.
                Context current = context;
                if (current == null) return;
                ((Activity)current).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        if (mListener != null) mListener.onSuccess("手气红包已成功发放至您帐户。您可以在 'app首页' --> '我的' --> '返现红包' 中查看相关信息");
                    }
                });
            }
        };
        timer.schedule(timerTask,1000L);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.open_group_award:
                ReturnCashPacketRotateAnimation rotateAnimation = new ReturnCashPacketRotateAnimation();
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                // The spin is never stopped here; the dialog is dismissed one second later
                // instead.
                mOpen.startAnimation(rotateAnimation);
                getTimer();
                return;

            case R.id.group_award_close:
                // Close dismisses at once and still reports onSuccess, with slightly different
                // text from the timer path.
                dismiss();
                if (mListener != null) mListener.onSuccess("手气红包已成功发放至您帐户。您可以在 'app首页' --> '我的' --> '返现' 中查看相关信息");
                return;
            default:
                return;
        }
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // A null context tells a pending timer task to skip its dismiss and callback.
        if (context != null) {
            context = null;
        }
        super.dismiss();
    }

    /**
     * onSuccess receives a display message and is always called after the dialog is dismissed.
     */
    public interface Callback {

        void onSuccess(String msg);
    }
}
