/*
 * Shows one booking fetched from the backend by the id passed in the launching intent, and lets
 * the user cancel it or update it while its status is 0. onCreate reads the id and calls
 * requestItemDetail. That call's success callback fills mBookDTO, mTime and mSupportId and then
 * runs initView, so the listeners that call cancelBook and book exist only after a good response.
 * Each request passes the activity as its last argument, and onDestroy cancels requests by that
 * same object. An update passes the submit listener's checks, then check, then a confirmation
 * dialog before book posts it.
 */
package com.valrario.android.mvp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.valrario.android.mvp.model.SignInActivityBookDTO;
import com.valrario.android.mvp.view.AlertDialogUtil;
import com.valrario.android.mvp.view.ScaleImageView;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.ScreenUtils;
import com.valrario.android.util.StatusBarUtil;
import com.valrario.android.util.ZXingUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

public class SignInActivityBookDetailActivity extends BaseActivity {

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
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.book_liuyan)
    EditText mMsgTextView;
    @BindView(R.id.idcard)
    TextView mIdCardView;
    @BindView(R.id.birth_layout)
    LinearLayout mBirthLayout;
    @BindView(R.id.birth)
    TextView mBirth;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.consume_code)
    TextView mConsumeCode;
    @BindView(R.id.book_id)
    ImageView mBookIdQR;
    @BindView(R.id.hospital_avatar)
    ScaleImageView mHospitalAvatar;
    @BindView(R.id.hospital_name)
    TextView mHospitalName;
    @BindView(R.id.hospital_addr)
    TextView mHospitalAddr;
    @BindView(R.id.hospital_layout)
    LinearLayout mHospitalLayout;
    @BindView(R.id.ontime_tip)
    TextView mOnTimeTip;

    /**
     * Set only from the fetched booking and sent back unchanged by book, so an update always
     * carries the booking's original time, whatever mBirth shows.
     */
    private String mTime;
    /**
     * Read from the "bookId" intent extra; a missing or empty value closes the screen before any
     * request is made.
     */
    private String mBookId;
    /**
     * Null until the detail response is parsed; initView, cancelBook and book all dereference it,
     * so they must run after requestItemDetail succeeds.
     */
    private SignInActivityBookDTO mBookDTO;
    private String mSupportId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_activity_book_detail);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(SignInActivityBookDetailActivity.this, true);
        mBookId = getIntent().getStringExtra("bookId");
        // TextUtils.isEmpty covers both null and "", and the return stops showLoading and the
        // request from running after finish.
        if (TextUtils.isEmpty(mBookId)) {
            Toasty.info(this, "数据异常,请稍候重试", Toast.LENGTH_SHORT, true).show();
            finish();
            return;
        }
        // The loading dialog shown here is dismissed in both callbacks of requestItemDetail.
        showLoading();
        requestItemDetail();
    }

    /**
     * Posts the booking id; a network error, a msgCode other than "0", missing datas or a booking
     * without support data each show the same toast and close the screen, otherwise the fields are
     * stored and the views filled.
     */
    private void requestItemDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", mBookId);
        new HttpPostTask().doPost("https://backend.example//front/freeservice/bookDetail", params,
                new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(SignInActivityBookDetailActivity.this, "抱歉,预约详情查询失败，请稍候重试", Toast.LENGTH_SHORT,
                        true).show();
                finish();
                Log.i(TAG, "error = " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject object = JSONObject.parseObject(response);
                // msgCode is compared as the string "0"; any other value counts as a failure.
                if (!object.getString("msgCode").equals("0")) {
                    Toasty.info(SignInActivityBookDetailActivity.this, "抱歉,预约详情查询失败，请稍候重试",
                            Toast.LENGTH_SHORT, true).show();
                    finish();
                    return;
                }
                mBookDTO = JSONObject.parseObject(object.getString("datas"),
                        SignInActivityBookDTO.class);
                // A booking without support data is treated as a failed lookup rather than shown
                // partly filled.
                if (mBookDTO == null || mBookDTO.getSupportDTO() == null) {
                    Toasty.info(SignInActivityBookDetailActivity.this, "抱歉,预约详情查询失败，请稍候重试",
                            Toast.LENGTH_SHORT, true).show();
                    finish();
                    return;
                }
                mTime = mBookDTO.getTime();
                mSupportId = mBookDTO.getSupportId();
                initView();
            }
        }, this);
    }

    /**
     * Disables the tapped view so repeated taps cannot send duplicate cancel requests; both
     * callbacks re-enable it, and only a msgCode of "0" closes the screen.
     */
    private void cancelBook(final SignInActivityBookDTO book, final View view) {
        view.setClickable(false);
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("id", book.getId());
        new HttpPostTask().doPost("https://backend.example//front/freeservice/cancelBook", params,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissDialog();
                        Log.i(TAG, "error = " + e.getMessage());
                        Toasty.warning(SignInActivityBookDetailActivity.this, "抱歉，服务器繁忙，预约取消失败.请稍候重试").show();
                        view.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissDialog();
                        // Re-enabled before the response is checked, so the button works again
                        // when the server reports a failure.
                        view.setClickable(true);
                        JSONObject object = JSONObject.parseObject(response);
                        if (!object.getString("msgCode").equals("0")) {
                            // The server's msg text is shown inside the warning so the user sees
                            // why the cancel was refused.
                            Toasty.warning(SignInActivityBookDetailActivity.this, "抱歉，预约取消失败(" + object.getString("msg") + ").请稍候重试").show();
                            return;
                        }
                        Toasty.info(SignInActivityBookDetailActivity.this, "预约已成功取消.").show();
                        SignInActivityBookDetailActivity.this.finish();
                    }
                }, this);

    }

    /**
     * Copies the fetched booking into the views and wires the listeners; a status of 0 shows the
     * tip, cancel and modify buttons, any other status hides all three.
     */
    private void initView() {
        if (mBookDTO.getSupportDTO() != null) {
            mHospitalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SignInActivityBookDetailActivity.this,
                            HospitalHomepageActivity.class);
                    intent.putExtra("hospitalId", mBookDTO.getSupportDTO().getHospitalId());
                    startActivity(intent);
                }
            });
            // Tapping the hospital block opens HospitalHomepageActivity with the hospital id from
            // the support data.
            mHospitalLayout.setVisibility(View.VISIBLE);
            mHospitalName.setText(mBookDTO.getSupportDTO().getHospitalName());
            mHospitalAddr.setText(mBookDTO.getSupportDTO().getHospitalAddr());
            Glide.with(MyApplication.getInstace())
                    .load(mBookDTO.getSupportDTO().getHospitalAvatar())
                    .placeholder(R.drawable.pic_loading)
                    .dontAnimate()
                    .error(R.drawable.pic_loading)
                    .into(mHospitalAvatar);
        } else {
            mHospitalLayout.setVisibility(View.GONE);
        }

        // Status 0 is shown as booked, 1 as consumed, and any other value as cancelled.
        if (mBookDTO.getStatus() == 0) {
            mStatus.setText("状态: 已预约");
        } else if (mBookDTO.getStatus() == 1) {
            mStatus.setText("状态: 已消费");
        } else {
            mStatus.setText("状态: 已取消");
        }
        // The QR bitmap holding "signin_book:" plus the booking id is built on a background
        // thread, and only the setImageBitmap call is posted back with runOnUiThread, because
        // views may only be changed on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                // Width and height are both 180 dp, converted to pixels for this screen.
                final Bitmap bitmap = ZXingUtils.createQRImage("signin_book:" + mBookDTO.getId(),
                        ScreenUtils.dip2px(SignInActivityBookDetailActivity.this, 180),
                        ScreenUtils.dip2px(SignInActivityBookDetailActivity.this, 180));
                runOnUiThread(new Runnable() {
                    public void run() {
                        mBookIdQR.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
        mConsumeCode.setText(mBookDTO.getConsumeCode());
        mTitle.setText("奖品预约");
        mCompleteTextView.setVisibility(View.GONE);
        mName.setText(mBookDTO.getName());
        mBirth.setText(mBookDTO.getTime());
        mPhone.setText(mBookDTO.getPhone());
        // The confirmation field is prefilled with the same number, so an unchanged form passes
        // the phone equality check.
        mConfirmPhone.setText(mBookDTO.getPhone());
        mMsgTextView.setText(mBookDTO.getMsg());
        mIdCardView.setText(mBookDTO.getIdcard());
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInActivityBookDetailActivity.this.onBackPressed();
            }
        });

        if (mBookDTO.getStatus() == 0) {
            mOnTimeTip.setVisibility(View.VISIBLE);
            mSubmitBtn.setText("修改预约");
            mCancel.setVisibility(View.VISIBLE);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation, showing the booking time; cancelBook runs only from
                    // the positive button and gets mCancel as the view to disable.
                    new AlertDialogUtil(SignInActivityBookDetailActivity.this)
                            .showAlertDialog("颜值工坊", "确定取消 " + mBookDTO.getTime() + " 的这个预约吗?", "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            cancelBook(mBookDTO, mCancel);
                                        }
                                    }, "取消", null, true);
                }
            });
            mSubmitBtn.setVisibility(View.VISIBLE);
            mBirthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Checks run in order (name not empty, phone not empty, both phone fields equal after
            // trimming, a date chosen, then the format rule in check); the first failure shows a
            // warning and stops, and only a form passing all of them reaches the confirmation
            // dialog.
            mSubmitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(mName.getText().toString().trim())) {
                        Toasty.warning(SignInActivityBookDetailActivity.this, "姓名不能为空").show();
                        return;
                    }
                    if (mPhone.getText().toString().trim().equals("")) {
                        Toasty.warning(SignInActivityBookDetailActivity.this, "请输入手机号码").show();
                        return;
                    }
                    if (!mPhone.getText().toString().trim().equals(mConfirmPhone.getText().toString().trim())) {
                        Toasty.warning(SignInActivityBookDetailActivity.this, "两次输入的手机号不一致,请检查").show();
                        return;
                    }
                    // The date counts as unchosen while mBirth still shows the placeholder text
                    // from the string resource.
                    if (mBirth.getText().toString().trim().equals(getResources().getString(R.string.sign_inactivity_book_time_select))) {
                        Toasty.warning(SignInActivityBookDetailActivity.this, "请选择预约日期").show();
                        return;
                    }
                    if (!check()) {
                        return;
                    }
                    new AlertDialogUtil(SignInActivityBookDetailActivity.this)
                            .showAlertDialog("颜值工坊", "确认预约信息无误?", "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            book();
                                        }
                                    }, "取消", null, true);
                }
            });
        } else {
            mOnTimeTip.setVisibility(View.GONE);
            mSubmitBtn.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the booking id, the trimmed name, phone, id card and message, plus mTime and
     * mSupportId from the fetched booking; the submit button is disabled until a callback runs,
     * and a msgCode of "0" shows a success toast and closes the screen.
     */
    private void book() {
        mSubmitBtn.setClickable(false);
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("id", mBookDTO.getId());
        params.put("name", mName.getText().toString().trim());
        params.put("phone", mPhone.getText().toString().trim());
        params.put("time", mTime);
        params.put("idcard", mIdCardView.getText().toString().trim());
        params.put("msg", mMsgTextView.getText().toString().trim());
        params.put("supportId", mSupportId);
        new HttpPostTask().doPost("https://backend.example//front/freeservice/updateBook", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.warning(SignInActivityBookDetailActivity.this, "抱歉，服务器繁忙，预约失败.请稍候重试").show();
                mSubmitBtn.setClickable(true);
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                mSubmitBtn.setClickable(true);
                JSONObject object = JSONObject.parseObject(response);
                if (!object.getString("msgCode").equals("0")) {
                    // On a failure code the screen stays open, so the user can correct the form
                    // and submit again.
                    Toasty.warning(SignInActivityBookDetailActivity.this, "抱歉，预约失败(" + object.getString("msg") + ").请稍候重试").show();
                    return;
                }
                Toasty.info(SignInActivityBookDetailActivity.this, "恭喜,预约成功.之后平台客服会电话或私信联系你,请注意接听或查看").show();
                SignInActivityBookDTO dto = JSONObject.parseObject(object.getString("datas"), SignInActivityBookDTO.class);
                Intent intent = new Intent();
                intent.putExtra("bookDTO", dto);
                finish();
            }
        }, this);
    }

    /**
     * Accepts only an 11-digit phone: a 1, then a digit from 3 to 9, then nine more digits, so a
     * number whose second digit is 2, or one with ten digits, is rejected with a warning.
     */
    private boolean check() {
        String phone = mPhone.getText().toString().trim();
        // An empty phone gets its own warning rather than the format warning.
        if (!TextUtils.isEmpty(phone)) {
            if (!Pattern.matches("^1[3-9]\\d{9}$", phone)) {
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
        // Cancels the requests started with this activity as their last argument, so pending calls
        // are dropped once the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
