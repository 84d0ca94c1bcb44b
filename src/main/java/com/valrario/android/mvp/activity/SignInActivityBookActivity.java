/*
 * Shows a booking form and posts the user's name, phone, ID card and message, with the chosen
 * city, time and support entry, to the server. onCreate reads the city id, time and support DTO
 * from the launching intent and closes the screen at once if any of them is missing. Otherwise
 * initView fills the hospital card and wires the buttons. A tap on submit runs the field checks,
 * then check() for the phone format, and only then book(), which disables the button until the
 * request answers.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.SignInActivitySupportDTO;
import com.valrario.android.mvp.view.ScaleImageView;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

public class SignInActivityBookActivity extends BaseActivity {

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
    @BindView(R.id.confirm_edt_phone)
    TextInputEditText mConfirmPhone;
    @BindView(R.id.name)
    TextInputEditText mName;
    @BindView(R.id.birth)
    TextView mTimeTextView;
    @BindView(R.id.book_liuyan)
    TextView mMsgTextView;
    @BindView(R.id.idcard)
    TextView mIdCardView;
    @BindView(R.id.hospital_avatar)
    ScaleImageView mHospitalAvatar;
    @BindView(R.id.hospital_name)
    TextView mHospitalName;
    @BindView(R.id.hospital_addr)
    TextView mHospitalAddr;
    @BindView(R.id.hospital_layout)
    LinearLayout mHospitalLayout;
    /**
     * Source of the activity id, support id, and the hospital id, name, address and avatar shown
     * on the card; it is non-null once onCreate passes its check.
     */
    private SignInActivitySupportDTO mSurpportDTO;
    /**
     * These empty defaults are replaced in onCreate by intent extras, which may be null;
     * TextUtils.isEmpty treats null and "" alike.
     */
    private String mCityId = "";
    private String mTime = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_activity_book);
        ButterKnife.bind(this);
        mCityId = getIntent().getStringExtra("cityId");
        mTime = getIntent().getStringExtra("time");
        mSurpportDTO = (SignInActivitySupportDTO) getIntent().getSerializableExtra("supportDTO");
        // A missing extra ends the activity before initView runs, so the listeners and book() can
        // rely on all three values being set.
        if (TextUtils.isEmpty(mTime) || TextUtils.isEmpty(mCityId) || mSurpportDTO == null) {
            Toasty.info(this, "数据异常,请稍候重试", Toast.LENGTH_SHORT, true).show();
            finish();
        } else {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarDarkTheme(this, true);
            initView();
        }
    }

    private void initView() {
        mTimeTextView.setText(mTime);
        mHospitalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivityBookActivity.this, HospitalHomepageActivity.class);
                intent.putExtra("hospitalId", mSurpportDTO.getHospitalId());
                startActivity(intent);
            }
        });
        mHospitalLayout.setVisibility(View.VISIBLE);
        mHospitalName.setText(mSurpportDTO.getHospitalName());
        mHospitalAddr.setText(mSurpportDTO.getHospitalAddr());
        // Glide gets the application context. The same loading drawable serves as the placeholder
        // and as the fallback when the load fails, and dontAnimate skips the transition when the
        // image arrives.
        Glide.with(MyApplication.getInstace()).
                load(mSurpportDTO.getHospitalAvatar()).
                placeholder(R.drawable.pic_loading).dontAnimate().
                error(R.drawable.pic_loading).
                into(mHospitalAvatar);
        mTitle.setText("奖品预约");
        mCompleteTextView.setVisibility(View.GONE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: name, non-empty phone,
                // phone equal to its confirmation, then check() for the format. book() is reached
                // only when all of them pass.
                if (TextUtils.isEmpty(mName.getText().toString().trim())) {
                    Toasty.warning(SignInActivityBookActivity.this, "姓名不能为空").show();
                } else if (mPhone.getText().toString().trim().equals("")) {
                    Toasty.warning(SignInActivityBookActivity.this, "请输入手机号码").show();
                } else if (!mPhone.getText().toString().trim().equals(mConfirmPhone.getText().toString().trim())) {
                    Toasty.warning(SignInActivityBookActivity.this, "两次输入的手机号不一致,请检查").show();
                } else {
                    if (!check())
                        return;
                    book();
                }
            }
        });
    }

    private void book() {
        // An unclickable button blocks a second submission while this request is pending; both
        // callbacks make it clickable again.
        mSubmitBtn.setClickable(false);
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("activityId", mSurpportDTO.getActivityId());
        param.put("cityId", mCityId);
        param.put("time", mTime);
        param.put("supportId", mSurpportDTO.getId());
        param.put("name", mName.getText().toString().trim());
        param.put("phone", mPhone.getText().toString().trim());
        // The ID card and message are sent as typed, even when empty, because none of the checks
        // look at them.
        param.put("idcard", mIdCardView.getText().toString().trim());
        param.put("msg", mMsgTextView.getText().toString().trim());
        new HttpPostTask().doPost("https://app.example//front/freeservice/bookActivity", param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.warning(SignInActivityBookActivity.this, "抱歉，服务器繁忙，预约失败.请稍候重试").show();
                mSubmitBtn.setClickable(true);
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                mSubmitBtn.setClickable(true);
                // A msgCode of "0" means success and closes the screen. Any other code shows the
                // server's msg in the warning and keeps the form open for another try.
                JSONObject result = JSONObject.parseObject(response);
                if (!result.getString("msgCode").equals("0")) {
                    Toasty.warning(SignInActivityBookActivity.this, "抱歉，预约失败(" + result.getString("msg") + ").请稍候重试").show();
                    return;
                }
                Toasty.info(SignInActivityBookActivity.this, "恭喜,预约成功.之后平台客服会电话或私信联系你,请注意接听或查看").show();
                finish();
            }
        }, this);
    }

    /**
     * Returns true only for 11 digits that start with 1 and have 3 to 9 as the second digit. For
     * example, "13812345678" passes, "12812345678" fails on the second digit, and "1381234567"
     * fails on its length. An empty phone shows a warning and returns false.
     */
    private boolean check() {
        String phone = mPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            String pattern = "^1[3-9]\\d{9}$";
            boolean isMatch = Pattern.matches(pattern, phone);
            if (!isMatch) {
                Toasty.warning(this, "请输入正确的手机号").show();
                return false;
            }
        } else {
            Toasty.warning(this, "手机号不能为空").show();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkHttpUtils request still tagged with this activity once the screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
