/*
 * Shows a full-width, non-cancelable dialog that asks for an image code before requesting an SMS
 * verification code for phoneNum. show() fetches the code image, the reget area fetches a new one,
 * and OK posts the typed code with the phone. A msgCode other than "0" clears the input and
 * reloads the image, while "0" fires the Callback and dismisses. Both requests pass the dialog to
 * doPost, so dismiss() can cancel them by that tag.
 */
package com.valrario.android.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.net.HttpPostTask;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SettingPwdTipDialog extends Dialog implements View.OnClickListener{
    private Context context;
    /**
     * "bottom", "center" or "top" pick the window gravity; any other value leaves the window's
     * default gravity.
     */
    private String position;
    /**
     * Package-visible; sent as the "phone" parameter in both the image request and the SMS
     * request.
     */
    String phoneNum;
    EditText edtPicCode;
    Button btnOk;
    ImageView ivVeriCodePic;
    View llRegetCodePic, closeBtn;
    View progressBar;
    LinearLayout llWrongTip;
    public SettingPwdTipDialog(@NonNull Context context, String position) {
        super(context);
        this.context = context;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    private void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade_pic_vercode, null);
        // Back presses and outside taps are ignored, so only the close area or a successful
        // request dismisses the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(v);
        edtPicCode = (EditText) v.findViewById(R.id.et_pic_ver_code_text);
        btnOk = (Button) v.findViewById(R.id.btn_ok);
        ivVeriCodePic = (ImageView) v.findViewById(R.id.iv_pic_ver_code_imageview);
        llRegetCodePic = v.findViewById(R.id.ll_reget_piccode);
        progressBar = v.findViewById(R.id.pb_pic_ver_code);
        closeBtn = v.findViewById(R.id.iv_close_dialog);
        llWrongTip = (LinearLayout) v.findViewById(R.id.ll_piccode_wrong_tip);
        btnOk.setOnClickListener(this);
        llRegetCodePic.setOnClickListener(this);
        // findViewById on the dialog itself works here because setContentView has already run.
        findViewById(R.id.close_layout).setOnClickListener(this);

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if ("bottom".equals(position)) {
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        } else if ("center".equals(position)) {
            window.setGravity(Gravity.CENTER);
        } else if ("top".equals(position)) {
            window.setGravity(Gravity.TOP | Gravity.LEFT);
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // The window spans the full screen width in pixels, and its height follows the content.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = dm.widthPixels;
        window.setAttributes(layoutParams);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                String code = edtPicCode.getText().toString().trim();
                // An empty or whitespace-only entry shows the inline wrong-code tip and sends no
                // request.
                if (TextUtils.isEmpty(code)) {
                    llWrongTip.setVisibility(View.VISIBLE);
                } else {
                    getVerifyCode(phoneNum, code);
                }
                break;

            case R.id.close_layout:
               this.dismiss();
                break;
            case R.id.ll_reget_piccode:
                // The image is hidden behind the spinner until requestVerifyCodePic's success
                // callback swaps them back.
                ivVeriCodePic.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                requestVerifyCodePic();
                break;
        }
    }

    private void getVerifyCode(String phoneNum, String picCode) {
        if (TextUtils.isEmpty(picCode)) {
            Toasty.warning(context, "验证码不能为空").show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneNum);
        params.put("imgCode", picCode);
        new HttpPostTask().doPost("https://app.sample-host.example//front/user/requestVerifyCode", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toasty.warning(context, "获取短信验证码失败", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String s, int i) {
                JSONObject obj = JSON.parseObject(s);
                String msgCode = obj.getString("msgCode");
                String msg = obj.getString("msg");
                // Any msgCode other than "0", including a missing one, is treated as failure, and
                // the server's msg is shown either way.
                if (!TextUtils.equals(msgCode, "0")) {
                    Toasty.info(context, msg, Toast.LENGTH_SHORT, true).show();
                    edtPicCode.setText("");
                    // Reuses the reget click handler, which hides the old image, shows the spinner
                    // and fetches a fresh one, as a user tap would.
                    llRegetCodePic.performClick();
                } else {
                    // The listener is optional and runs before the toast and the dismiss.
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                    Toasty.info(context, msg, Toast.LENGTH_SHORT, true).show();
                    dismiss();
                }
            }
        }, this);

    }

    private void requestVerifyCodePic() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneNum);
        params.put("businessType", "0");
        new HttpPostTask().doPost("https://app.sample-host.example//front/validatecode/imgCode", params, new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toasty.info(context, "获取图形验证码失败", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(Bitmap bitmap, int i) {
                if (bitmap != null) {
                    ivVeriCodePic.setImageBitmap(bitmap);
                } else {
                    // A null bitmap falls back to the launcher icon, so the image view still gets
                    // a picture.
                    ivVeriCodePic.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                }
                // Runs on both success branches to restore the image and hide the spinner; the
                // error branch only shows a toast.
                ivVeriCodePic.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }, this);
    }

    @Override
    public void show() {
        super.show();
        // The first image is loaded each time the dialog is shown, after super.show() has run
        // onCreate and the views exist.
        requestVerifyCodePic();
    }

    @Override
    public void dismiss() {
        // Requests were tagged with this dialog; drop any still pending
        OkHttpUtils.getInstance().cancelTag(this);
        if (null != context) {
            context = null;
        }
        super.dismiss();
    }

    /**
     * When null, a successful request only shows the toast and dismisses.
     */
    private Callback mListener ;
    public void setListener(Callback mListener) {
        this.mListener = mListener;
    }
    public interface Callback {
        void onSuccess();
    }
}
