/*
 * Referrer application form: the user enters a phone number, a name and a verification code, which
 * are then posted to a partner-apply endpoint. The send-code button first validates the phone and
 * opens VerCodeDialog with that number; when the dialog reports success, the phone field and send
 * button are locked so the number given to the dialog can no longer be edited. The submit button
 * checks the name, then the phone, and only then calls submit, which disables itself until the
 * request answers. Pending requests tagged with this activity are cancelled in onDestroy.
 */
package com.valrario.android.mvp.activity;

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

import com.alibaba.fastjson.JSON;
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

public class ApplyToPartnerActivity extends BaseActivity {
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.complete_btn)
    TextView mCompleteTextView;
    @BindView(R.id.submit)
    Button mSubmitBtn;
    @BindView(R.id.edt_phone)
    TextInputEditText mPhone;
    @BindView(R.id.name)
    TextInputEditText mName;
    @BindView(R.id.edt_verifycode)
    TextInputEditText mVerifyCode;
    @BindView(R.id.btn_sendmsg)
    Button mSendMsgBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_to_partner);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitle.setText("申请成为推荐人");
        // This form has no complete action in the shared title bar.
        mCompleteTextView.setVisibility(View.GONE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check()){
                    showVerifyCodePicDialog();
                }
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name is checked first and on its own; check() covers only the phone.
                if(TextUtils.isEmpty(mName.getText().toString().trim())){
                    Toasty.warning(ApplyToPartnerActivity.this, "姓名不能为空").show();
                    return;
                }
                if(!check()){
                    return;
                }
                submit();
            }
        });
    }

    private void submit() {
        // Blocks duplicate submits; both callbacks turn it back on.
        mSubmitBtn.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("phone", mPhone.getText().toString().trim());
        params.put("name", mName.getText().toString().trim());
        params.put("verifyCode", mVerifyCode.getText().toString().trim());
        showLoading();
        new HttpPostTask().doPost("https://app.partner-service.example/front/partner/apply", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mSubmitBtn.setClickable(true);
                dismissDialog();
                Toasty.warning(ApplyToPartnerActivity.this, "申请失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                mSubmitBtn.setClickable(true);
                dismissDialog();
                // The response is read as JSON carrying msgCode and msg fields.
                JSONObject jsonObject = JSON.parseObject(response);
                // A msgCode of "0" means accepted: the user is told to wait for review and the
                // screen closes; any other code shows the server's msg and clears the code field
                // so a fresh one is entered.
                if (TextUtils.equals(jsonObject.getString("msgCode"), "0")) {
                    Toasty.info(ApplyToPartnerActivity.this, "恭喜你，申请提交成功，请耐心等待系统审核", Toast.LENGTH_SHORT, true).show();
                    finish();
                } else {
                    Toasty.info(ApplyToPartnerActivity.this, "抱歉,申请失败("+jsonObject.getString("msg")+"),请稍候重试", Toast.LENGTH_SHORT, true).show();
                    mVerifyCode.setText("");
                }
            }
        }, this);
    }

    /**
     * Returns true only for a non-empty trimmed phone matching the pattern, showing a warning
     * toast and returning false otherwise.
     */
    private boolean check(){
        String phone = mPhone.getText().toString().trim();
        String verifyCode = mVerifyCode.getText().toString();
        if(TextUtils.isEmpty(phone)){
            Toasty.warning(this, "手机号不能为空").show();
            return false;
        }
        // Eleven digits starting with 1 and a second digit 3-9: 13812345678 passes, 12812345678
        // fails on its second digit, and 1381234567 fails with only ten digits.
        String regex = "^1[3-9]\\d{9}$";
        boolean isMatch = Pattern.matches(regex, phone);
        if (!isMatch) {
            Toasty.warning(this, "请输入正确的手机号").show();
            return false;
        }
        return true;
    }

    private void showVerifyCodePicDialog() {
        final VerCodeDialog dialog = new VerCodeDialog(this, "center", mPhone.getText().toString());
        dialog.setListener(new VerCodeDialog.Callback() {
            @Override
            public void onSuccess() {
                // Locking the field keeps the submitted phone equal to the one the dialog was
                // opened with; the greyed, unclickable send button also stops further code
                // requests.
                mPhone.setFocusable(false);
                mPhone.setFocusableInTouchMode(false);
                mPhone.setClickable(false);
                mSendMsgBtn.setClickable(false);
                mSendMsgBtn.setBackgroundColor(getResources().getColor(R.color.netease_gray));
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks do not run against a
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
