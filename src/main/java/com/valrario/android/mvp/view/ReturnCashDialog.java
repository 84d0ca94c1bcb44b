/*
 * Shows a non-cancelable red packet dialog whose open button spins and posts the packet id to an
 * unpack endpoint. A success code plus a returned packet with status 2 and a positive return
 * percent shows a toast, waits 1.5 s, dismisses, and hands the parsed DTO to the Callback. Every
 * failure path stops the spin and re-enables the button so the user can retry. The dialog itself
 * goes to the request as its last argument, which dismiss later passes to cancelTag.
 */
package com.valrario.android.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ReturnCashRedPacketDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.ReturnCashPacketRotateAnimation;
import com.valrario.android.util.ScreenUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class ReturnCashDialog extends Dialog {

    private Context context;
    private      RelativeLayout           awardAnimationLayout;
    private      Animation                animationLayout;
    private      ImageView                openGroupAward;
    private      ImageView                mCancelImageView;
    private      TextView                 mTipMsg;
    /**
     * Starts as the packet given to the constructor, which supplies only the id sent on unpack; a
     * successful response replaces it, and the replacement is what onSuccess receives.
     */
    private      ReturnCashRedPacketDTO   mRedPacketDTO;
    /**
     * Every use null-checks it, so without a listener closing does nothing and success only
     * dismisses.
     */
    private      Callback                 mListener;


    public void setListener(Callback listener) {
        this.mListener = listener;
    }

    public ReturnCashDialog(@NonNull Context context, @NonNull ReturnCashRedPacketDTO dto) {
        super(context);
        this.context = context;
        this.mRedPacketDTO = dto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_return_cash, null);
        // Back press and outside touches are disabled, so the close layout is the only exit; it
        // only calls onCancel and never dismisses, so the caller must close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(mView);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        awardAnimationLayout = (RelativeLayout) mView.findViewById(R.id.award_animation_layout);
        openGroupAward = (ImageView) mView.findViewById(R.id.open_group_award);
        mTipMsg = (TextView) mView.findViewById(R.id.group_award_object);
        mView.findViewById(R.id.group_award_close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onCancel();
                }
            }
        });
        // Attached with setAnimation rather than started, so the entrance plays when the layout is
        // drawn.
        animationLayout = AnimationUtils.loadAnimation(context, R.anim.returncash_redpacket_anim);
        awardAnimationLayout.setAnimation(animationLayout);

        openGroupAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnCashPacketRotateAnimation rotateAnimation = new ReturnCashPacketRotateAnimation();
                // The spin repeats until the request finishes.
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                openGroupAward.startAnimation(rotateAnimation);
                setCancelable(false);
                unpackRedPacket();
            }
        });


        // Width is the full screen width and height is a fixed 500 dp converted to pixels, e.g.
        // 1500 px at a density of 3.
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.height = ScreenUtils.dip2px(context,500.0F);
        lp.width = dm.widthPixels;
        win.setAttributes(lp);
    }


    private void unpackRedPacket(){
        Map<String,String> mParams = new HashMap<>();
        // The button stays unclickable while the request is in flight, so repeated taps cannot
        // send a second unpack.
        setCancelable(false);
        openGroupAward.setClickable(false);
        mParams.put("id",mRedPacketDTO.getId());
        // The dialog passed as the last argument is the same object dismiss hands to cancelTag.
        new HttpPostTask().doPost("https://app.redpacket.example//front/returncashredpacket/unpack",mParams, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure, stop the spin and re-enable the button so another tap
                // retries.
                setCancelable(true);
                openGroupAward.clearAnimation();
                openGroupAward.setClickable(true);
                Toasty.info(context,"拆返现红包失败，请稍候重试",Toast.LENGTH_SHORT,true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Cancelling is allowed again whatever the response says.
                setCancelable(true);
                JSONObject mJson = JSONObject.parseObject(response);
                // Any msgCode other than "0" counts as a refusal; the server's msg is shown with a
                // retry suffix.
                if (!mJson.getString("msgCode").equals("0")){
                    openGroupAward.clearAnimation();
                    openGroupAward.setClickable(true);
                    Toasty.info(context,mJson.getString("msg") + "，请稍候重试",Toast.LENGTH_SHORT,true).show();
                    return;
                }
                mRedPacketDTO = JSONObject.parseObject(mJson.getString("datas"),ReturnCashRedPacketDTO.class);
                // Only status 2 with a percent above zero counts as opened; e.g. status 2 with
                // percent 0 takes this failure path and re-enables the button.
                if (mRedPacketDTO == null || mRedPacketDTO.getStatus() != 2 || mRedPacketDTO.getReturnPercent() <=0){
                    openGroupAward.clearAnimation();
                    openGroupAward.setClickable(true);
                    Toasty.info(context,"拆红包失败 或 状态异常，请稍候重试",Toast.LENGTH_SHORT,true).show();
                    return;
                }
                Toasty.info(context,"返现红包领取成功,接下来赶紧去填写返现申请吧~",Toast.LENGTH_SHORT,true).show();
                // The button stays disabled and keeps spinning through the delay until the closing
                // runnable clears it.
                openGroupAward.setClickable(false);
                // Close the dialog after a short delay so the success toast stays visible
                final Activity activity = (Activity) context;
                final Timer timer = new Timer ();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // A one-shot timer; cancelling it ends its thread after this single run.
                        timer.cancel();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openGroupAward.clearAnimation();
                                // dismiss runs before the listener, so pending requests are
                                // cancelled and the context is dropped before the new DTO is
                                // passed on.
                                dismiss();
                                if (mListener != null) {
                                    mListener.onSuccess(mRedPacketDTO);
                                }
                            }
                        });
                    }
                }, 1500L);
            }
        },ReturnCashDialog.this);
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Cancels requests tagged with this dialog, as the unpack request is.
        OkHttpUtils.getInstance().cancelTag(ReturnCashDialog.this);
        // Drops the held Context so the dialog no longer references its host once closed.
        if (context != null) {
            context = null;
        }

        super.dismiss();
    }

    /**
     * onSuccess receives the DTO parsed from the unpack response; onCancel fires from the close
     * layout.
     */
    public interface Callback {

        void onSuccess(ReturnCashRedPacketDTO dto);

        void onFailed();

        void onCancel();
    }
}
