/*
 * Holds process-wide login state in one lazily created instance: the logged-in flag, the current
 * user, a token and listeners told of each state change. setUserDTO stores the user id and token
 * in the user-info preferences file. The full user JSON is written by saveUserInfo and read back
 * lazily by getUserDTO. logout asks the server to unregister the push token, signals logged-out,
 * stops the message heartbeat and removes the stored values.
 */
package com.valrario.android.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valrario.android.MyApplication;
import com.valrario.android.mvp.activity.NewLoginActivity;
import com.valrario.android.mvp.model.UserDTO;
import com.valrario.android.net.HttpPostTask;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LoginHelper {
    private boolean isLogin = false;
    private static LoginHelper instance;
    private List<LoginStateChangeListener> listenerList = new ArrayList<>();

    private UserDTO userDTO;
    private String mTOken;

    private LoginHelper() {
    }

    public void setToken(String mTOken) {
        this.mTOken = mTOken;
    }

    public String getToken() {
        // A null or empty cached token falls back to the user's token, or to an empty string when
        // no user is set, and the result is cached.
        if (TextUtils.isEmpty(mTOken))
            mTOken = userDTO != null ? userDTO.getToken() : "";

        return mTOken;
    }

    public static LoginHelper getInstance() {
        // Every call takes the class lock, so threads racing on the first call still create only
        // one instance.
        synchronized (LoginHelper.class) {
            if (instance == null) {
                instance = new LoginHelper();
            }
        }
        return instance;
    }


    public void setLoginState(boolean state) {
        this.isLogin = state;
        // Listeners are told in registration order. On logout the list is then emptied, so
        // listeners must register again after the next login.
        for (LoginStateChangeListener listener :
                listenerList) {
            listener.update(state);
        }
        if (!state) {
            listenerList.clear();
        }
    }

    public boolean isLogin() {
        return this.isLogin;
    }

    /**
     * 保存登录用户信息
     */
    public void setUserDTO(UserDTO userDTO) {
        this.userDTO = userDTO;
        // Clearing the user also removes the stored user JSON. Setting a user stores only its id
        // and token, not the JSON.
        if (userDTO == null) {
            SPUtils.remove(MyApplication.getInstace(), "sp_key_name_userinfo", "sp_file_name_userinfo");
        } else {
            SPUtils.put(MyApplication.getInstace(), "userId", userDTO.getId(), "sp_file_name_userinfo");
            SPUtils.put(MyApplication.getInstace(), "token", userDTO.getToken(), "sp_file_name_userinfo");
        }
    }


    /**
     * 获取登录用户信息
     */
    public UserDTO getUserDTO() {
        // Returns null when logged out, even if a user is cached. When logged in with no cached
        // user, it parses the JSON stored by saveUserInfo and caches the result.
        if (isLogin) {
            if (userDTO == null) {
                String json = (String) SPUtils.get(MyApplication.getInstace(), "sp_key_name_userinfo", "", "sp_file_name_userinfo");
                userDTO = JSON.parseObject(json, UserDTO.class);
                return userDTO;
            } else
                return userDTO;
        } else
            return null;
    }

    private void unRegpushToken(){
        // Does nothing once logged out, which is why logout calls this before
        // setLoginState(false).
        if(!LoginHelper.getInstance().isLogin()){
            return;
        }
        Map<String, String> params = new HashMap<String, String>();

        new HttpPostTask().doPost("https://app.service.example//front/pushToken/unregToken", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        },this);
    }

    /**
     * 用户退出登录，清除用户信息
     */
    public void logout() {
        unRegpushToken();
        setLoginState(false);

        if(MyApplication.getInstace().getMsgService()!=null){
            MyApplication.getInstace().getMsgService().shutdownHeartBeat();
        }

        // The removals after setUserDTO(null) also drop the stored id and token, which that call
        // leaves in place.
        Constants.setTOKEN("");
        setUserDTO(null);
        SPUtils.remove(MyApplication.getInstace(), "sp_key_name_userinfo", "sp_file_name_userinfo");
        SPUtils.remove(MyApplication.getInstace(), "userId", "sp_file_name_userinfo");
        SPUtils.remove(MyApplication.getInstace(), "token", "sp_file_name_userinfo");
    }


    public void saveUserInfo(String targetAct) {
        SPUtils.put(MyApplication.getInstace(), "sp_key_name_userinfo", targetAct, "sp_file_name_userinfo");
    }


    /**
     * 注册登录状态变化监听器
     */
    public void registerLoginStateChangeListener(LoginStateChangeListener loginStateChangeListener) {
        if (loginStateChangeListener != null) {
            this.listenerList.add(loginStateChangeListener);
        }
    }

    /**
     * 移除登录状态变化监听器
     */
    public void removeLoginStateChangeListener(LoginStateChangeListener loginStateChangeListener) {
        if (listenerList.contains(loginStateChangeListener)) {
            this.listenerList.remove(loginStateChangeListener);
        }
    }

    /**
     * 跳转登录界面
     */
    public void goLoginActivity(Context context) {
        Intent intent = new Intent(context, NewLoginActivity.class);
        context.startActivity(intent);
    }
}
