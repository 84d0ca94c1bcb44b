/*
 * Signs a user in with a phone number and a password. The login button runs checkAll, and doLogin
 * then hashes the password with MD5 and posts it with the number while a loading dialog shows. A
 * successful reply is handled like the code-based login: the UserDTO is stored through
 * LoginHelper, the saved push token is registered, the IM client logs in in the background and the
 * host activity closes at once. A failed reply shows the server's message.
 */
package com.valrario.android.mvp.fragment;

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
import com.hys.utils.MD5Utils;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.UserDTO;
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

public class LoginByPwdFragment extends BaseFragment implements View.OnClickListener {
    /**
     * ButterKnife.bind fills these views in onCreateView. They are package-private so the
     * generated binding class can assign them.
     */
    @BindView(R.id.edt_name)
    TextInputEditText edtName;
    @BindView(R.id.edt_pwd)
    TextInputEditText edtPwd;
    @BindView(R.id.btn_register)
    Button btnRegister;

    /**
     * The framework needs this empty constructor to re-create the fragment by reflection.
     */
    public LoginByPwdFragment(){
        /*Required empty public constructor*/
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_bypwd, null);
        ButterKnife.bind(this, rootview);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    private void initListener(){
        btnRegister.setOnClickListener(this);
    }

    /**
     * Uses the same 11-digit rule as checkAll and reports an empty number and a malformed one
     * separately.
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
     * Checks in this order: number present, number matches ^1[3-9]\d{9}$, password not blank, then
     * password length of 6 to 16. The password is trimmed first, so "  abc123  " counts as 6
     * characters and passes, while "abc12" (5) or a 17-character string fails. A password of only
     * spaces trims to empty and gets the all-spaces warning.
     */
    private boolean checkAll(){
        String name = edtName.getText().toString().trim();
        String password = edtPwd.getText().toString().trim();

        if (!TextUtils.isEmpty(name)){
            if (Pattern.matches("^1[3-9]\\d{9}$", name)){
                if (TextUtils.isEmpty(password.trim())) {
                    Toasty.warning(getActivity(), "密码不能全为空格, 请重新输入").show();
                    return false;
                }
                if (!TextUtils.isEmpty(password)){
                    if (Pattern.matches("^.{6,16}$", password)){
                        return true;
                    }else{
                        Toasty.warning(getActivity(), "密码不符合要求").show();
                        return false;
                    }
                }else{
                    Toasty.warning(getActivity(), "密码不能为空").show();
                    return false;
                }
            }else{
                Toasty.warning(getActivity(), "请输入正确的手机号").show();
                return false;
            }
        }else{
            Toasty.warning(getActivity(), "手机号不能为空").show();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_register:
                if (checkAll()){
                    doLogin();
                }
                break;
        }
    }

    private void saveUserInfo(String userJson){
        LoginHelper.getInstance().saveUserInfo(userJson);
        LoginHelper.getInstance().setLoginState(true);
    }

    /**
     * The button is disabled until either callback enables it again, so one tap posts one request.
     * The trimmed password is hashed with MD5Utils.md5, and only the hash goes into the request
     * map.
     */
    private void doLogin() {
        btnRegister.setClickable(false);
        String phone = edtName.getText().toString().trim();
        String pwd = edtPwd.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("pwd", MD5Utils.md5(pwd));
        // showLoading is paired with dismissDialog in both callbacks, so the dialog closes on an
        // error and on any reply.
        showLoading();
        new HttpPostTask().doPost("https://app.example//front/user/loginByPwd", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                btnRegister.setClickable(true);
                Toasty.info(getActivity(), "登录失败(系统服务异常)，请稍候重试", Toast.LENGTH_SHORT, true).show();
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                btnRegister.setClickable(true);
                // Success needs msgCode "0". The DTO is parsed from "datas", and a null DTO ends
                // the handler with a toast before anything is stored.
                final JSONObject jsonObject = JSONObject.parseObject(response);
                String msg = jsonObject.getString("msgCode");
                if (TextUtils.equals(msg, "0")){
                    UserDTO userDTO = JSONObject.parseObject(jsonObject.getString("datas"), UserDTO.class);
                    if (userDTO == null){
                        Toasty.info(getActivity(), "系统异常，登录失败，请稍候重试", Toast.LENGTH_SHORT,true).show();
                        return;
                    }
                    LoginHelper.getInstance().setUserDTO(userDTO);

                    Toasty.info(getActivity(), "亲,欢迎回来", Toast.LENGTH_SHORT, true).show();
                    saveUserInfo(jsonObject.getString("datas"));
                    String pushToken = (String) SPUtils.get(MyApplication.getInstace(), "pushtoken", "", "imei666_android_sp");
                    if (!StringUtil.isEmpty(pushToken)){
                        regPushToken(pushToken);//注册上传极光推送token
                    }
                    //登陆IM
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
                    gotoHomeActivity();
                }else{
                    // The failure toast includes the server's "msg" field, and the number field
                    // becomes editable again; the password is left as typed.
                    Toasty.info(getActivity(), "抱歉,登陆失败("+jsonObject.getString("msg")+"),请稍候重试", Toast.LENGTH_SHORT, true).show();
                    edtName.setFocusable(true);
                    edtName.setFocusableInTouchMode(true);
                    edtName.setClickable(true);
                }
            }
        }, this);
    }

    @Override
    public void onDestroy() {
        // Cancels requests tagged with this fragment, which doLogin passes as the last doPost
        // argument.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Unlike the code-based login, this flow never offers the set-password dialog; success simply
     * closes the host activity.
     */
    private void gotoHomeActivity(){
        this.getActivity().finish();
    }
}
