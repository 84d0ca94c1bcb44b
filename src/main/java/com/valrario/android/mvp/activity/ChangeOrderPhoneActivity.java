/*
 * Screen where the user replaces an order's phone number. The user enters a number, passes
 * VerCodeDialog, then submits the number and the code. onClick routes the two buttons:
 * checkPhoneNum gates opening the dialog and check gates submission. Passing the dialog locks the
 * phone field and the send button, and a failed server reply unlocks them and clears the code. On
 * success the new number goes back to the caller as the "phone" extra with RESULT_OK. onDestroy
 * cancels OkHttp requests tagged with this activity.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.mvp.view.VerCodeDialog;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

public class ChangeOrderPhoneActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.verifycode_layout)
    LinearLayout mVerifyLayout;
    @BindView(R.id.edt_name)
    TextInputEditText edtName;
    @BindView(R.id.edt_verifycode)
    TextInputEditText edtVerifyCode;
    @BindView(R.id.btn_register)
    Button btnLogin;
    @BindView(R.id.btn_sendmsg)
    Button btnSendMsg;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_order_phone);
        ButterKnife.bind(this);
        // White status bar with dark icons, so the icons stay visible on the light background.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        initUI();
    }

    private void initUI() {
        mTitle.setText("修改手机号");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnLogin.setOnClickListener(ChangeOrderPhoneActivity.this);
        btnSendMsg.setOnClickListener(this);
    }

    //检查输入框内容.
    private boolean check() {
        // Phone must be non-empty and match 1, then a digit from 3 to 9, then nine more digits.
        // For example "13812345678" passes and "12812345678" fails. Then the code must be
        // non-empty. Each failure toasts only the first problem found.
        String phone = edtName.getText().toString().trim();
        String verifyCode = edtVerifyCode.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {//检查手机号规范
            if (Pattern.matches("^1[3-9]\\d{9}$", phone)) {
                if (TextUtils.isEmpty(verifyCode)) {
                    Toasty.warning(this, "验证码不能为空").show();
                    return false;
                } else {
                    return true;
                }
            } else {
                Toasty.warning(this, "请输入正确的手机号").show();
                return false;
            }
        } else {
            Toasty.warning(this, "手机号不能为空").show();
            return false;
        }
    }
    private  void requestUpdatePhone(){
        showLoading();
        final String phoneNum = edtName.getText().toString().trim();
        // The code is sent trimmed, matching the form check() validated as non-empty.
        String verifyCode = edtVerifyCode.getText().toString().trim();
        // Submit stays unclickable until a callback arrives, which blocks duplicate requests. Both
        // onError and onResponse re-enable it.
        btnLogin.setClickable(false);

        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNum);
        params.put("verifyCode", verifyCode);

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.doPost("https://api.shop.example//front/order/changePhone", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dismissDialog();
                btnLogin.setClickable(true);
                Toasty.info(ChangeOrderPhoneActivity.this, "手机号修改失败,请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                btnLogin.setClickable(true);
                // Only msgCode "0" counts as success. Any other value, or a missing one, takes the
                // failure branch.
                JSONObject responseJson = JSONObject.parseObject(response);
                String code = responseJson.getString("msgCode");
                if (TextUtils.equals(code, "0")) {
                    Toasty.info(ChangeOrderPhoneActivity.this, "手机号修改成功", Toast.LENGTH_SHORT, true).show();
                    Intent data = new Intent();
                    data.putExtra("phone",phoneNum);
                    // The caller receives the trimmed number that was actually sent.
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Toasty.info(ChangeOrderPhoneActivity.this, "手机号修改失败,请稍候重试", Toast.LENGTH_SHORT, true).show();
                    // Failure undoes the lock applied after the dialog succeeded, so the user can
                    // edit the number and verify again. The gray selector restores the send
                    // button's look.
                    edtName.setFocusable(true);
                    edtName.setFocusableInTouchMode(true);
                    edtName.setClickable(true);
                    btnSendMsg.setClickable(true);
                    btnSendMsg.setBackground(getResources().getDrawable(R.drawable.button_gray_selector));
                    edtVerifyCode.setText("");
                }
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View v) {
        // Send opens the verification dialog and register submits. Each first runs its own
        // validation.
        switch (v.getId()) {
            case R.id.btn_sendmsg:
                if (checkPhoneNum()) {
                    showVerifyCodePicDialog();
                }
                break;
            case R.id.btn_register:
                if (check()) {
                    requestUpdatePhone();
                }
                break;
            default:
                break;
        }
    }

    private void showVerifyCodePicDialog() {
        VerCodeDialog dialog = new VerCodeDialog(this, "center", edtName.getText().toString());
        dialog.setListener(new VerCodeDialog.Callback() {
            @Override
            public void onSuccess() {
                // After the dialog succeeds, the number is frozen so the submitted phone matches
                // the verified one.
                edtName.setFocusable(false);
                edtName.setFocusableInTouchMode(false);
                edtName.setClickable(false);
                btnSendMsg.setClickable(false);
                btnSendMsg.setBackgroundColor(getResources().getColor(R.color.netease_gray));
            }
        });
        dialog.show();
    }

    //检查输入框内容.
    private boolean checkPhoneNum() {
        // Same phone rule as check, without looking at the code field.
        String phone = edtName.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {//检查手机号规范
            if (Pattern.matches("^1[3-9]\\d{9}$", phone)) {
                return true;
            } else {
                Toasty.warning(this, "请输入正确的手机号").show();
                return false;
            }
        } else {
            Toasty.warning(this, "手机号不能为空").show();
            return false;
        }
    }
}
