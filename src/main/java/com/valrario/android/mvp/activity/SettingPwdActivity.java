/*
 * Password reset screen for the logged-in user. The phone field is filled from the stored user and
 * locked, and the code field stays locked until the picture verification dialog succeeds; that
 * success locks the phone, unlocks the code field and greys out the code button. Submit checks
 * both password entries, the code and the phone, in that order, then resetPwd posts the phone, an
 * MD5 of the new password and the code. Either outcome shows a toast and finishes the activity. On
 * success the returned user data is saved and the login state is set, and onDestroy cancels
 * requests tagged with the activity.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.mvp.view.VerCodeDialog;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.Md5Util;
import com.valrario.android.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SettingPwdActivity extends BaseActivity {
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.phonenum)
    EditText mPhoneEditText;
    @BindView(R.id.valid)
    EditText mValid;
    @BindView(R.id.valid_btn)
    Button mValidBtn;
    @BindView(R.id.pwd)
    EditText mPwd;
    @BindView(R.id.new_pwd)
    EditText mNewPwd;
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;
    private String mPhone;
    private int mFromType;

    public SettingPwdActivity() {
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reset_pwd);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        // 设置状态栏字体颜色为黑色
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        ButterKnife.bind(this);
        // mFromType becomes 1 only for a non-empty phone extra; a missing extra gives null, which
        // TextUtils.isEmpty treats as empty, so the value is 0.
        this.mPhone = this.getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(this.mPhone)) {
            this.mFromType = 1;
        } else {
            this.mFromType = 0;
        }

        this.initView();
    }

    private void showVerifyCodePicDialog() {
        // The dialog receives the phone text as it is now, without trimming.
        final VerCodeDialog dialog = new VerCodeDialog(this, "center", this.mPhoneEditText.getText().toString());
        dialog.setListener(new VerCodeDialog.Callback() {
            public void onSuccess() {
                // Locking the phone after success keeps it equal to the number given to the dialog
                // when resetPwd later posts it.
                SettingPwdActivity.this.mPhoneEditText.setFocusable(false);
                SettingPwdActivity.this.mPhoneEditText.setFocusableInTouchMode(false);
                SettingPwdActivity.this.mPhoneEditText.setClickable(false);
                SettingPwdActivity.this.mValid.setClickable(true);
                SettingPwdActivity.this.mValid.setFocusableInTouchMode(true);
                SettingPwdActivity.this.mValid.setFocusable(true);
                // Disabling and greying the button stops another dialog from being opened on this
                // screen.
                SettingPwdActivity.this.mValidBtn.setClickable(false);
                SettingPwdActivity.this.mValidBtn.setBackgroundColor(SettingPwdActivity.this.getResources().getColor(R.color.netease_gray));
            }
        });
        dialog.show();
    }

    private void initView() {
        // The phone and code inputs start locked; only the dialog callback unlocks the code field.
        this.mPhoneEditText.setClickable(false);
        this.mPhoneEditText.setFocusable(false);
        this.mPhoneEditText.setFocusableInTouchMode(false);
        this.mPhoneEditText.setText(LoginHelper.getInstance().getUserDTO().getPhone());
        this.mTitle.setText("重置密码");
        this.mBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingPwdActivity.this.onBackPressed();
            }
        });
        this.mValidBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Because the phone is prefilled and locked, this check fires when the stored
                // phone was empty.
                if (SettingPwdActivity.this.mPhoneEditText.getText().toString().trim().equals("")) {
                    Toasty.info(SettingPwdActivity.this, "请输入手机号", 0, true).show();
                } else {
                    SettingPwdActivity.this.showVerifyCodePicDialog();
                }

            }
        });
        this.mValid.setClickable(false);
        this.mValid.setFocusable(false);
        this.mValid.setFocusableInTouchMode(false);
        this.mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run on trimmed text: "  " counts as empty, and "abc " matches "abc" as
                // the repeated entry.
                if (!TextUtils.isEmpty(SettingPwdActivity.this.mPwd.getText().toString().trim()) && !TextUtils.isEmpty(SettingPwdActivity.this.mNewPwd.getText().toString().trim())) {
                    if (!SettingPwdActivity.this.mPwd.getText().toString().trim().equals(SettingPwdActivity.this.mNewPwd.getText().toString().trim())) {
                        Toasty.info(SettingPwdActivity.this, "两次输入密码不一致", 0, true).show();
                    } else if (SettingPwdActivity.this.mValid.getText().toString().trim().equals("")) {
                        Toasty.info(SettingPwdActivity.this, "请输入验证码", 0, true).show();
                    } else if (SettingPwdActivity.this.mPhoneEditText.getText().toString().trim().equals("")) {
                        Toasty.info(SettingPwdActivity.this, "请输入手机号", 0, true).show();
                    } else {
                        SettingPwdActivity.this.resetPwd();
                    }
                } else {
                    Toasty.info(SettingPwdActivity.this, "密码不能为空", 0, true).show();
                }
            }
        });
    }

    public void resetPwd() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", this.mPhoneEditText.getText().toString().trim());
        // Only the second entry is hashed and sent, after trimming; the first entry serves only
        // for the equality check on submit.
        params.put("newPwd", Md5Util.md5(this.mNewPwd.getText().toString().trim()));
        params.put("verifyCode", this.mValid.getText().toString().trim());
        HttpPostTask postTask = new HttpPostTask();
        // The activity is passed as the last argument; onDestroy cancels OkHttp calls tagged with
        // it.
        postTask.doPost("https://app.shop.example//front/user/updatePwd", params, new StringCallback() {
            public void onError(Call call, Exception e, int id) {
                Toasty.info(SettingPwdActivity.this, "密码重置失败,请稍候重试", 0, true).show();
                SettingPwdActivity.this.finish();
            }

            public void onResponse(String response, int id) {
                SettingPwdActivity.this.dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                // A msgCode of "0" is taken as success; any other code shows the server's msg and
                // closes the screen.
                if (!jsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(SettingPwdActivity.this, "密码重置失败(" + jsonObject.getString("msg") + "),请稍候重试", 0, true).show();
                    SettingPwdActivity.this.finish();
                } else {
                    Toasty.info(SettingPwdActivity.this, jsonObject.getString("msg"), 0, true).show();
                    // The returned datas string is stored as the user info, and the login flag is
                    // set before the screen closes.
                    LoginHelper.getInstance().saveUserInfo(jsonObject.getString("datas"));
                    LoginHelper.getInstance().setLoginState(true);
                    SettingPwdActivity.this.finish();
                }

            }
        }, this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by the activity tag stops requests still in flight from calling back into a
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
