/*
 * Runs the login screen, which signs a user in by phone number with either an SMS verification
 * code or a password. mLoginMode decides which input check() validates, which parameter doLogin
 * sends and which endpoint it posts to. On success the returned user is kept in LoginHelper, a
 * stored push token is registered, and the IM client logs in. The screen then either offers to set
 * a password or leaves. mNeedToHome, read from the launching intent, decides whether leaving also
 * starts NewMainActivity. HTTP requests are cancelled by the activity tag in onDestroy, so late
 * callbacks do not reach a destroyed screen.
 */
package com.valrario.android.mvp.activity;

import android.content.DialogInterface;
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

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSONObject;
import com.hys.utils.MD5Utils;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.UserDTO;
import com.valrario.android.mvp.view.AlertDialogUtil;
import com.valrario.android.mvp.view.VerCodeDialog;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.SPUtils;
import com.valrario.android.util.SharePreferenceManager;
import com.valrario.android.util.StatusBarUtil;
import com.valrario.android.util.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 登录界面
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These view fields are assigned by ButterKnife.bind in onCreate through
     * NewLoginActivity_ViewBinding. They are null before that call, so initUI and any listener
     * setup must come after it.
     */
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.edt_name)
    TextInputEditText edtName;
    @BindView(R.id.edt_verifycode)
    TextInputEditText edtVerifyCode;
    /**
     * Despite the id btn_register, this button submits the login, and onClick dispatches on that
     * id.
     */
    @BindView(R.id.btn_register)
    Button btnLogin;
    @BindView(R.id.btn_sendmsg)
    Button btnSendMsg;
    @BindView(R.id.login_by_pwd)
    TextView mPwdLogin;
    @BindView(R.id.edt_pwd)
    TextInputEditText mPwd;
    /**
     * This layout is hidden and mPwd shown while mLoginMode is 1, and the reverse while it is 0.
     */
    @BindView(R.id.verifycode_layout)
    LinearLayout mVerifyLayout;
    // 0为手机验证码登录 1为密码登录
    private int mLoginMode = 0;

    /**
     * Comes from the "needToHome" extra and defaults to false. When false, leaving this screen
     * only finishes it, so whatever activity launched it shows again.
     */
    private boolean mNeedToHome = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        mNeedToHome=getIntent().getBooleanExtra("needToHome",false);
        // Binding must follow setContentView, because the views are looked up under the window's
        // decor view.
        ButterKnife.bind(this);

        initUI();

    }

    private void initUI() {

        mTitle.setText("帐户登录");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The activity handles these three clicks itself through the id switch in onClick.
        btnLogin.setOnClickListener(this);
        btnSendMsg.setOnClickListener(this);

        mPwdLogin.setOnClickListener(this);

    }
    /**
     * Back always goes through gotoHomeActivity, so with mNeedToHome set it opens NewMainActivity
     * instead of only popping this screen.
     */
    @Override
    public void onBackPressed() {
            gotoHomeActivity();
    }

    /**
     * Trims the input, then requires 11 digits starting with 1 and a second digit from 3 to 9.
     * "13812345678" passes, "12812345678" fails on the second digit, and "1381234567" fails on
     * length. Each failure shows a warning toast and returns false.
     */
    private boolean checkPhoneNum() {
        String phone = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toasty.warning(this, "手机号不能为空").show();
            return false;
        } else {
            if (!Pattern.matches("^1[3-9]\\d{9}$", phone)) {
                Toasty.warning(this, "请输入正确的手机号").show();
                return false;
            }
            return true;
        }
    }

    /**
     * This also marks the user logged in, which regPushToken checks, so it must run before the
     * token registration in doLogin.
     */
    private void saveUserInfo(String strUserDTO) {
        LoginHelper.getInstance().saveUserInfo(strUserDTO);
        LoginHelper.getInstance().setLoginState(true);
    }

    /**
     * Does nothing unless LoginHelper reports a login. It posts the token with deviceType and
     * appVersion fixed to "0". An error is only logged, and a parsed response leads to no further
     * action either way.
     */
    public void regPushToken(String token) {
        if(!LoginHelper.getInstance().isLogin()){
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("deviceType", "0");
        params.put("appVersion", "0");

        new HttpPostTask().doPost("https://app.backend-service.example//front/pushToken/regToken", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(NewLoginActivity.class.getSimpleName(), "regtoken error");
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                String code = jsonObject.getString("msgCode");
                if (!code.equals("0")) {
                    return;
                }
            }
        }, this);
    }

    /**
     * Posts the credentials for the current mode. On success it stores the user, registers the
     * push token and starts the IM login, then either shows the set-password prompt or leaves the
     * screen.
     */
    private void doLogin() {
        showLoading();
        String phone = edtName.getText().toString().trim();
        String verifyCode = edtVerifyCode.getText().toString().trim();
        String pwd = mPwd.getText().toString();
        // Blocks repeat submissions while the request is pending. Both callbacks re-enable the
        // button before doing anything else.
        btnLogin.setClickable(false);

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Code mode sends the typed code. Password mode sends an MD5 hash of the untrimmed
        // password text instead of the text itself.
        if (mLoginMode == 0) {
            params.put("verifyCode", verifyCode);
        } else {
            params.put("pwd", MD5Utils.md5(pwd));
        }
        new HttpPostTask().doPost(mLoginMode == 0 ? "https://app.backend-service.example//front/user/loginByVerifyCode" : "https://app.backend-service.example//front/user/loginByPwd", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                btnLogin.setClickable(true);
                Toasty.info(NewLoginActivity.this, "服务器繁忙,请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                btnLogin.setClickable(true);
                JSONObject jsonObject = JSONObject.parseObject(response);
                String code = jsonObject.getString("msgCode");
                // TextUtils.equals treats a missing msgCode as failure. This branch unlocks the
                // phone field and send button that showVerifyCodePicDialog locked, and clears the
                // code, so the user can request a new one.
                if (!TextUtils.equals(code, "0")) {
                    Toasty.info(NewLoginActivity.this, "登陆失败(" + jsonObject.getString("msg") + "),请稍候重试", Toast.LENGTH_SHORT, true).show();
                    edtName.setFocusable(true);
                    edtName.setFocusableInTouchMode(true);
                    edtName.setClickable(true);
                    btnSendMsg.setClickable(true);
                    btnSendMsg.setBackground(getResources().getDrawable(R.drawable.button_gray_selector));
                    edtVerifyCode.setText("");
                    return;
                }
                // "datas" holds the user JSON. If it parses to null, only a busy toast is shown
                // and the user stays on this screen.
                String strUserInfo=jsonObject.getString("datas");
                final UserDTO userDTO=JSONObject.parseObject(strUserInfo,UserDTO.class);
                if (userDTO==null) {
                    Toasty.info(NewLoginActivity.this, "服务器繁忙,请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                LoginHelper.getInstance().setUserDTO(userDTO);

                Toasty.info(NewLoginActivity.this, "亲,欢迎回来", Toast.LENGTH_SHORT, true).show();
                //存储登录信息
                saveUserInfo(jsonObject.getString("datas"));
                // Reads "pushtoken" from the named preferences file, defaulting to empty, and
                // registers it only when non-empty. It runs after saveUserInfo, so the login check
                // in regPushToken passes.
                String pushToken = (String) SPUtils.get(MyApplication.getInstace(), "pushtoken", "", "imei666_android_sp");
                if (!StringUtil.isEmpty(pushToken)) {
                    regPushToken(pushToken);
                }
                // The IM login is asynchronous, so navigation below does not wait for it. On
                // success it caches the IM password and the avatar path, storing null when there
                // is no avatar file.
                JMessageClient.login(userDTO.getjMessageUserName(), userDTO.getjMessagePwd(), new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        if (responseCode == 0) {
                            SharePreferenceManager.setCachedPsw(userDTO.getjMessagePwd());
                            File file = JMessageClient.getMyInfo().getAvatarFile();
                            if (file != null) {
                                SharePreferenceManager.setCachedAvatarPath(file.getAbsolutePath());
                            } else {
                                SharePreferenceManager.setCachedAvatarPath(null);
                            }
                        } else {
                            Toasty.info(NewLoginActivity.this, "IM登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Prompts only when pwdIsDefault is 0 and the "pwdsettip" flag is still 0. For
                // example, with pwdIsDefault 0 and the flag 0 the dialog appears, while with the
                // flag at 1 the heartbeat starts and the screen leaves. In this method the
                // heartbeat is started only on the second branch.
                if (userDTO.getPwdIsDefault()==0 && ((int)SPUtils.get(MyApplication.getInstace(), "pwdsettip", 0, "imei666_android_sp")==0)){
                    alertSetPwdDialog();
                }else{
                    if (MyApplication.getInstace().getMsgService()!=null){
                        MyApplication.getInstace().getMsgService().startHeartBeat();
                    }
                    gotoHomeActivity();
                }
            }
        }, this);
    }

    /**
     * Finishes this screen first, then opens the password screen with CLEAR_TOP, so back does not
     * return to login.
     */
    private void gotoPwdSettingActivity(){
        finish();
        Intent intent=new Intent();
        intent.setClass(this,SettingPwdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * With mNeedToHome set, NewMainActivity starts with CLEAR_TOP, so a running instance below is
     * brought forward and the activities above it are cleared. The screen finishes in both cases.
     */
    private void gotoHomeActivity() {
        if (mNeedToHome) {
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Confirm goes to password setup. "Later" stores 1 under "pwdsettip", so later logins skip
     * this prompt, and then leaves like a normal login.
     */
    private void alertSetPwdDialog(){
        new AlertDialogUtil(this).showAlertDialog("设置密码", "设置你的登录密码，方便下次登录", getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gotoPwdSettingActivity();
            }
        }, "以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SPUtils.put(MyApplication.getInstace(), "pwdsettip", 1, "imei666_android_sp");
                gotoHomeActivity();
            }
        },true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                if (check()) {
                    doLogin();
                }
                break;
                case R.id.btn_sendmsg:
                    // The picture-code dialog opens only after the phone number passes validation.
                    if (checkPhoneNum()){
                      showVerifyCodePicDialog();

                    }
                    break;
            case R.id.login_by_pwd:
                // Toggles between the two modes and clears the input of the mode being left. For
                // example, from mode 0 the code layout is hidden, the password field shown, the
                // link relabelled to offer code login, and mLoginMode set to 1.
                if (mLoginMode==0){
                    mVerifyLayout.setVisibility(View.GONE);
                    mPwd.setVisibility(View.VISIBLE);
                    edtVerifyCode.setText("");
                    mPwdLogin.setText("手机验证码登录");
                    mLoginMode=1;
                }else{
                    mVerifyLayout.setVisibility(View.VISIBLE);
                    mPwd.setVisibility(View.GONE);
                    mPwd.setText("");
                    mPwdLogin.setText("帐号密码登录");
                    mLoginMode=0;
                }
                break;
        }

    }



    /**
     * Checks the field for the current mode before the phone, so only the first failing rule's
     * toast appears. The password, after trimming, must be 6 to 16 characters of any kind: "abc12"
     * fails and "abc123" passes.
     */
    private boolean check() {
        //验证手机号,验证码是否合法
        String phone = edtName.getText().toString().trim();
        String verifyCode = edtVerifyCode.getText().toString().trim();
        String pwd= mPwd.getText().toString().trim();

        if (mLoginMode==0){
            if (TextUtils.isEmpty(verifyCode)) {
                Toasty.warning(this, "验证码不能为空").show();
                return false;
            }
        }else{
            if (TextUtils.isEmpty(pwd)){
                Toasty.warning(this, "密码不能为空").show();
                return false;
            }else{
                if (!Pattern.matches("^.{6,16}$", pwd)) {
                    Toasty.warning(this, "密码不符合要求 \n        6~16位字符，可包含大小字母、数字，可以纯数字和纯字母。").show();
                    return false;
                }
            }
        }
        if (TextUtils.isEmpty(phone)) {
            Toasty.warning(this, "手机号不能为空").show();
            return false;
        } else {
            if (!Pattern.matches("^1[3-9]\\d{9}$", phone)) {
                Toasty.warning(this, "请输入正确的手机号").show();
                return false;
            }
            return true;
        }

    }

    /**
     * The dialog receives the current phone text. Its success callback locks the phone field and
     * send button, so the number cannot change after a code is sent, until a failed login unlocks
     * them.
     */
    private void showVerifyCodePicDialog(){
        VerCodeDialog verCodeDialog=new VerCodeDialog(this,"center",edtName.getText().toString());
        verCodeDialog.setListener(new VerCodeDialog.Callback() {
            @Override
            public void onSuccess() {
                edtName.setFocusable(false);
                edtName.setFocusableInTouchMode(false);
                edtName.setClickable(false);
                btnSendMsg.setClickable(false);
                btnSendMsg.setBackgroundColor(getResources().getColor(R.color.netease_gray));
            }
        });
        verCodeDialog.show();
    }
    /**
     * Cancels OkHttp requests tagged with this activity, so their callbacks do not touch views
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
