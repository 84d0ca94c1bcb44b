/*
 * Signs a user in with a phone number and a verification code, then passes the session to the rest
 * of the app. The send button checks the number and opens VerCodeDialog, whose success callback
 * locks the number field and the send button. The login button checks both fields and posts them
 * to the server. A successful reply is parsed into a UserDTO and stored through LoginHelper, and
 * the saved push token is registered. The IM client then logs in in the background, and the host
 * activity either finishes or first offers a set-password dialog. A failed reply unlocks the
 * number field and the send button so a new code can be requested.
 */
package com.valrario.android.mvp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.activity.SettingPwdActivity;
import com.valrario.android.mvp.model.UserDTO;
import com.valrario.android.mvp.view.AlertDialogUtil;
import com.valrario.android.mvp.view.VerCodeDialog;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.SPUtils;
import com.valrario.android.util.SharePreferenceManager;
import com.valrario.android.util.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

public class LoginByPhoneFragment  extends BaseFragment implements View.OnClickListener {
    /**
     * ButterKnife.bind fills these bound views in onCreateView, and the generated binding's unbind
     * clears them. They are package-private because LoginByPhoneFragment_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.edt_name)
    TextInputEditText edtName;
    @BindView(R.id.edt_verifycode)
    TextInputEditText edtVerifyCode;
    @BindView(R.id.btn_register)
    Button btnLogin;
    @BindView(R.id.btn_sendmsg)
    Button btnSendMsg;

    /**
     * The framework needs an empty public constructor to re-create the fragment by reflection, for
     * example after the process was killed.
     */
    public LoginByPhoneFragment(){
        /*Required empty public constructor*/
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated and bound before it is returned, so every @BindView field is
        // non-null by the time onViewCreated runs.
        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_byphone, null);
        ButterKnife.bind(this, rootview);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListener needs the bound buttons, so it runs only after onCreateView has bound them.
        initListener();
    }

    private void initListener(){
        btnLogin.setOnClickListener(this);
        btnSendMsg.setOnClickListener(this);
    }

    /**
     * Checks the trimmed number: it must be 11 digits, start with 1 and have 3 to 9 as its second
     * digit. So "13812345678" passes, while "12812345678" and "1381234567" fail. An empty field
     * and a malformed number each show their own warning toast and return false.
     */
    private boolean checkPhoneNum(){
        String name = edtName.getText().toString().trim();
        if (!TextUtils.isEmpty(name)){
            if (Pattern.matches("^1[3-9]\\d{9}$", name)){
                return true;
            }else{
                Toasty.warning(getActivity(), "请输入正确的手机号").show();
                return false;
            }
        }else{
            Toasty.warning(getActivity(), "手机号不能为空").show();
            return false;
        }
    }

    /**
     * Saves the raw "datas" JSON and marks the session as logged in. It is called only after that
     * same JSON has parsed into a non-null UserDTO.
     */
    private void saveUserInfo(String userJson){
        LoginHelper.getInstance().saveUserInfo(userJson);
        LoginHelper.getInstance().setLoginState(true);
    }

    /**
     * The login button is disabled until one of the two callbacks enables it again, so a second
     * tap cannot post a duplicate request. This fragment is passed as the last doPost argument,
     * which is the tag that onDestroy's cancelTag call matches.
     */
    private void doLogin() {
        final String phone = edtName.getText().toString().trim();
        // The code is sent exactly as typed, without the trimming the number gets.
        final String verifyCode = edtVerifyCode.getText().toString();
        btnLogin.setClickable(false);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verifyCode", verifyCode);
        new HttpPostTask().doPost("https://app.example//front/user/loginByVerifyCode", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                btnLogin.setClickable(true);
                Toasty.info(getActivity(), "登陆请求失败", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(final String response, int id) {
                btnLogin.setClickable(true);
                // Success needs msgCode "0" in the reply. Any other value, including a missing
                // one, takes the failure branch.
                final JSONObject jsonObject = JSONObject.parseObject(response);
                String msg = jsonObject.getString("msgCode");
                if (TextUtils.equals(msg, "0")) {
                    // The user object is parsed from the "datas" string. A null result stops here
                    // with an error toast, before anything is stored.
                    UserDTO userDTO = JSONObject.parseObject(jsonObject.getString("datas"), UserDTO.class);
                    if (userDTO == null) {
                        Toasty.info(getActivity(), "系统异常，登录失败，请稍候重试", Toast.LENGTH_SHORT,true).show();
                        return;
                    }
                    LoginHelper.getInstance().setUserDTO(userDTO);

                    Toasty.info(getActivity(), "亲,欢迎回来", Toast.LENGTH_SHORT, true).show();
                    // After the DTO and the raw JSON are stored, the saved push token is uploaded
                    // only if one exists; the empty default means none was saved.
                    saveUserInfo(jsonObject.getString("datas"));
                    String pushToken = (String) SPUtils.get(MyApplication.getInstace(), "pushtoken", "", "imei666_android_sp");
                    if (!StringUtil.isEmpty(pushToken)){
                        regPushToken(pushToken);//注册上传极光推送token
                    }
                    // The IM login runs in the background, and the activity is closed below
                    // without waiting for it. On success it caches the IM password and the avatar
                    // path, and a null avatar file clears the cached path. On failure the toast
                    // uses the application context, which stays valid after the activity is gone.
                    JMessageClient.login(userDTO.getjMessageUserName(), userDTO.getjMessagePwd(), new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            if (i == 0) {
                                // 缓存密码
                                SharePreferenceManager.setCachedPsw(userDTO.getjMessagePwd());
                                // 缓存头像路径
                                File file = JMessageClient.getMyInfo().getAvatarFile();
                                if(file != null){
                                    SharePreferenceManager.setCachedAvatarPath(file.getAbsolutePath());
                                }else{
                                    SharePreferenceManager.setCachedAvatarPath(null);
                                }
                            } else {
                                Toasty.info(MyApplication.getInstace(), "IM登录失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    //如果pwdIsDefault == 0且未选择过"以后再说"，弹出设置密码Dialog
                    if (userDTO.getPwdIsDefault() == 0) {
                        // The "pwdsettip" preference defaults to 0. This fragment sets it to 1
                        // only from the dialog's second button, so the prompt appears on each such
                        // login until the user declines it once.
                        int pwdSetTip = (Integer) SPUtils.get(MyApplication.getInstace(), "pwdsettip", 0, "imei666_android_sp");
                        if (pwdSetTip == 0) {
                              alertSetPwdDialog();
                        }else{
                            gotoHomeActivity();
                        }
                    }else{
                        gotoHomeActivity();
                    }
                } else {
                    // On failure the number field and the send button are enabled again. The send
                    // button gets back the gray selector background that onSuccess replaced with a
                    // flat color. The code is cleared, so a fresh one must be entered.
                    Toasty.info(getActivity(), "登陆失败,请稍候重试", Toast.LENGTH_SHORT, true).show();
                    edtName.setFocusable(true);
                    edtName.setFocusableInTouchMode(true);
                    edtName.setClickable(true);
                    btnSendMsg.setClickable(true);
                    btnSendMsg.setBackground(getActivity().getResources().getDrawable(R.drawable.button_gray_selector));

                    edtVerifyCode.setText("");
                }
            }
        }, this);
    }

    /**
     * finish() only schedules the teardown, so getActivity() still returns the activity for the
     * intent and the startActivity call that follow. FLAG_ACTIVITY_CLEAR_TOP closes any activities
     * above an existing SettingPwdActivity in the task.
     */
    private void gotoPwdSettingActivity(){
        this.getActivity().finish();
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingPwdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * A successful login ends by closing the host activity; this method starts no other screen.
     */
    private void gotoHomeActivity(){
        this.getActivity().finish();
    }

    /**
     * The confirm button leads to SettingPwdActivity. The second button stores pwdsettip = 1, so
     * later logins skip this dialog, and then closes the host activity.
     */
    private void alertSetPwdDialog(){
        new AlertDialogUtil(getActivity()).showAlertDialog("设置密码", "设置你的登录密码，方便下次登录", getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        gotoPwdSettingActivity();
                    }
                }, "以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SPUtils.put(MyApplication.getInstace(),"pwdsettip", 1, "imei666_android_sp");
                        gotoHomeActivity();
                    }
                },true);
    }

    /**
     * Login runs only when check() passes. The send button opens the code dialog only when the
     * number alone is valid.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_register:
                if (check()){
                    doLogin();
                }
                break;
            case R.id.btn_sendmsg:
                if (checkPhoneNum()){
                    showVerifyCodePicDialog();
                }
                break;
        }
    }

    /**
     * The code is checked first, so with both fields empty only the code warning shows. The number
     * rule is the same as in checkPhoneNum.
     */
    private boolean check() {
        String name = edtName.getText().toString().trim();
        String verifyCode = edtVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)){
            Toasty.warning(getActivity(), "验证码不能为空").show();
            return false;
        }
        if (!TextUtils.isEmpty(name)){
            if (Pattern.matches("^1[3-9]\\d{9}$", name)){
                return true;
            }else{
                Toasty.warning(getActivity(), "请输入正确的手机号").show();
                return false;
            }
        }else{
            Toasty.warning(getActivity(), "手机号不能为空").show();
            return false;
        }
    }
    //展示验证码对话框
    private void showVerifyCodePicDialog() {
        // On success the number field is locked so it cannot change after a code has been
        // requested. The send button is disabled and painted gray until a failed login unlocks
        // both.
        VerCodeDialog dialog = new VerCodeDialog(getActivity(), "center", edtName.getText().toString());
        dialog.setListener(new VerCodeDialog.Callback() {
            @Override
            public void onSuccess() {
                edtName.setFocusable(false);
                edtName.setFocusableInTouchMode(false);
                edtName.setClickable(false);
                btnSendMsg.setClickable(false);
                btnSendMsg.setBackgroundColor(getActivity().getResources().getColor(R.color.netease_gray));
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Cancels in-flight OkHttpUtils requests tagged with this fragment, as doLogin's request
        // is, before the fragment is torn down.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
