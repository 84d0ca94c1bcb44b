/*
 * Supplies a base Fragment with shared UI and network helpers. It caches screen metrics in
 * onCreate, shows one loading dialog at a time, and opens a bottom popup that hands a
 * latitude/longitude pair to one of two map apps. It also posts like/unlike and push-token
 * requests through HttpPostTask tagged with the fragment, and reacts to JMessageClient login-state
 * events. Registration as an event receiver in onCreate is undone in onDestroy, which also cancels
 * this fragment's tagged OkHttp requests and dismisses the dialog and popup it still holds.
 */
package com.valrario.android.mvp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.valrario.android.R;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.activity.WebViewActivity;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.view.LoadingDialog;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.CustomLoadingUIProvider2;
import com.valrario.android.util.FileHelper;
import com.valrario.android.util.GlideSimpleLoader;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.MapUtil;
import com.valrario.android.util.SharePreferenceManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";

    /**
     * Screen density, density DPI and pixel width and height, filled in onCreate from the host
     * activity's default display; they stay zero until then.
     */
    protected float mDensity;
    protected int mDensityDpi;
    protected  int mWidth;
    protected int mHeight;
    /**
     * Loading dialog created by showLoading; null when none is held.
     */
    private Dialog mDialog;
    //地图导航弹层
    private PopupWindow mNaviPopupWindow;

    /**
     * Built by initImageWatcher and null until that method runs, so callers must call it first.
     */
    public ImageWatcherHelper iwHelper;


    /**
     * The label is the anchor view's id as text, so each anchor id gets its own guide, and
     * setShowCounts(1) limits that label to a single showing.
     */
    public void showGuide(View anchorView, int layoutId){
        NewbieGuide.with(getActivity())
                .setLabel(anchorView.getId() + "")//设置引导层标示区分多个引导层
                .setShowCounts(1)//设置总共显示次数
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(anchorView)
                        .setLayoutRes(layoutId))
                .show();
    }

    /**
     * Wires the viewer with a Glide-based loader, zero status bar offset, an error image and a
     * custom loading UI; the long-press and state-changed callbacks do nothing, and progress
     * updates are only logged under the tag "IW".
     */
    public void initImageWatcher(){
        //查看大图相关
        iwHelper = ImageWatcherHelper.with(getActivity(), new GlideSimpleLoader())
                .setTranslucentStatus(0)   // 状态栏偏移值
                .setErrorImageRes(R.mipmap.error_picture) // 配置error图标
                .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @Override
                    public void onPictureLongPress(ImageView v, Uri uri, int pos) {

                    }
                })
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag) {
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTag + "]");
                    }
                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag) {

                    }
                })
                .setOtherView(null)
                .setLoadingUIProvider(new CustomLoadingUIProvider2());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here is what lets onEventMainThread receive login-state events; onDestroy
        // balances it with unRegisterEventReceiver.
        JMessageClient.registerEventReceiver(this);

        //获取分辨宽高
        DisplayMetrics dm = new DisplayMetrics();
        // Reads metrics through the host activity, so getActivity() must be non-null at this
        // point.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        mDensityDpi = dm.densityDpi;
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

    }

    /**
     * Any previous dialog is dismissed and dropped first, so a repeated call never leaves an
     * unreferenced dialog on screen.
     */
    public void showLoading() {
        if(mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        mDialog = LoadingDialog.createLoadingDialog(getActivity(), "处理中，请稍候...", true);
        mDialog.show();
    }

    /**
     * Builds a two-button alert with the launcher icon and the app name as title, showing msg as
     * its body.
     */
    public void showDialog(Activity activity, String msg, String okTitle, DialogInterface.OnClickListener okListener, String cancelTitle, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(msg);
        builder.setPositiveButton(okTitle, okListener);
        builder.setNegativeButton(cancelTitle, cancelListener);
        builder.show();
    }

    /**
     * Clears mDialog only while it is showing; a dialog that is already hidden stays referenced
     * until the next showLoading or onDestroy. Exceptions from dismiss are caught and printed.
     */
    public void dismissDialog() {
        try {
            if(mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only logs under TAG.
     */
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Delegates unchanged to Fragment.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void openWebViewActivity(Context context, Bundle args){
        Intent intent = new Intent(context, WebViewActivity.class);
        // Every entry in args is copied into the intent's extras, so args must be non-null.
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public void goIntent(Intent intent){
        // Starts through the host activity, so this must run while the fragment is attached.
        getActivity().startActivity(intent);
    }

    public void showNaviPop(View parent,
                             final String latitude, final String longitude)
    {
        // A popup that is still showing is closed before a new one replaces the field.
        if (mNaviPopupWindow != null && mNaviPopupWindow.isShowing()) {
            mNaviPopupWindow.dismiss();
            mNaviPopupWindow = null;
        }

        LayoutInflater layoutInflater  = LayoutInflater.from(getActivity());
        // Reuses the popup_picture layout and relabels its two text buttons as the two map
        // choices.
        View view = layoutInflater.inflate(R.layout.popup_picture, null);

        mNaviPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cameraButton = (TextView) view.findViewById(R.id.shot);
        TextView alumButton = (TextView) view.findViewById(R.id.album);

        cameraButton.setText("百度地图");
        alumButton.setText("高德地图");

        /** 百度地图导航 */
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View a) {
                // If the app is not installed, a toast is shown and the return leaves the popup
                // open.
                if (!MapUtil.isInstalled(getActivity(), "com.baidu.BaiduMap")) {
                    Toasty.info(getActivity(),"你未安装百度地图",Toast.LENGTH_SHORT,true).show();
                    return;
                }
                // The destination is "latitude,longitude", for example "31.2,121.5", with an empty
                // start. If either value is empty, nothing is launched, but the popup is still
                // dismissed below.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    String startParam = "";
                    String endParam = latitude + "," + longitude;

                    MapUtil.toBaiDuDirection(getActivity(), startParam, endParam, "driving"
                            ,"","","","","","","gcj02");
                }
                mNaviPopupWindow.dismiss();
            }
        });

        /** 高德地图导航 */
        alumButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!MapUtil.isInstalled(getActivity(), "com.autonavi.minimap")) {
                    Toasty.info(getActivity(),"你未安装高德地图",Toast.LENGTH_SHORT,true).show();
                    return;
                }
                // Unlike the first button, the coordinates are passed here without an emptiness
                // check.
                MapUtil.toGaoDeRoute(getActivity(), getString(R.string.app_name), "", "", "", "", "", ""+latitude, ""+longitude, "", "0", "0");
                mNaviPopupWindow.dismiss();
            }
        });

        mNaviPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // A background drawable together with setFocusable(true) lets the popup take focus.
        // setOutsideTouchable(false) means touches outside the popup are not delivered to it.
        mNaviPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mNaviPopupWindow.setTouchable(true);
        mNaviPopupWindow.setOutsideTouchable(false);
        mNaviPopupWindow.setFocusable(true);
        mNaviPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @LoginFilter(loginDefine = 0)
    public void doLikeOperate(NoteInfoDTO noteInfoDTO) {
        // Inverts the current flag: if isZanFlag() is false, like is sent with true and posts to
        // the like URL; if it is true, the unlike URL is used. The business type is always 0.
        like(0, noteInfoDTO.getId(), !noteInfoDTO.isZanFlag());
    }

    /**
     * The fragment is passed as the request tag, so onDestroy can cancel the request. Both
     * callbacks ignore the outcome, so nothing local such as zanFlag is updated here.
     */
    private void like(int businessType, String businessId, boolean addorRemove){
        Map<String ,String> params = new HashMap<>();
        params.put("businessType",""+businessType);
        params.put("businessId",businessId);

        String url = addorRemove?"https://api.example/front/like/like": "https://api.example/front/like/unlike";

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        },this);

    }

    //登录状态变化时,退出即时通讯SDK
    public void onEventMainThread(LoginStateChangeEvent event) {
        // The reason is read up front so the switch below can use it after the logout.
        final LoginStateChangeEvent.Reason reason = event.getReason();
        //当前的使用用户信息
        UserInfo userInfo = event.getMyInfo();
        // With user info present, the username and an avatar path are cached in shared preferences
        // before JMessageClient.logout() is called; without it, nothing is cached or logged out.
        if (null != userInfo) {

            File avatar = userInfo.getAvatarFile();
            String avatarPath = null;
            // Prefers an existing avatar file; otherwise it falls back to the path FileHelper
            // derives from the username.
            if (avatar != null && avatar.exists()) {
                avatarPath = avatar.getAbsolutePath();
            } else {
                avatarPath = FileHelper.getUserAvatarPath(userInfo.getUserName());
            }
            // 保存当前用户的username,avatarPath
            SharePreferenceManager.setCachedUsername(userInfo.getUserName());
            SharePreferenceManager.setCachedAvatarPath(avatarPath);

            JMessageClient.logout();
        }
        // Each of the three listed reasons only breaks, so no reason triggers further action here.
        switch (reason) {
            case user_logout:
                break;
            case user_password_change:
                break;
            case user_deleted:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every request tagged with this fragment, matching the this passed to doPost in
        // like and regPushToken.
        OkHttpUtils.getInstance().cancelTag(this);

        JMessageClient.unRegisterEventReceiver(this);

        // The dialog and popup are dismissed but their fields are left set.
        if (mDialog != null) { mDialog.dismiss();}
        if (mNaviPopupWindow != null) { mNaviPopupWindow.dismiss();}

        super.onDestroy();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    public boolean handleFastClickBack(){
        // Returns false by default.
        return false;
    }

    /**
     * Returns early for users who are not logged in. Otherwise it posts the registration ID with
     * fixed deviceType "0" and appVersion "1".
     */
    public void regPushToken(String registrationID){
        if (!LoginHelper.getInstance().isLogin()) {
            return;
        }

        Map<String ,String> params2 = new HashMap<>();
        params2.put("token",registrationID);//极光推送的 token
        params2.put("deviceType","0");
        params2.put("appVersion","1");

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.doPost("https://api.example//front/pushToken/regToken", params2, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged under the class's simple name.
                Log.i(BaseFragment.class.getSimpleName(), "regtoken error");
            }

            @Override
            public void onResponse(String response, int id) {
                // Reads msgCode from the JSON body. A code other than "0" returns early, and a
                // code of "0" also ends with no further action.
                JSONObject jsonObject = JSONObject.parseObject(response);
                String msgCode = jsonObject.getString("msgCode");

                if (!msgCode.equals("0")) {
                    return;
                }
            }
        }, this);

    }

    //统一处理加载更多
    public void setRefreshLayoutHasMore(JSONObject jsonObjectData, SmartRefreshLayout smartRefreshLayout){
        // For example, curPage 3 and totalPage 3 give hasMore false, so setNoMoreData(true) stops
        // load-more. curPage 1 and totalPage 3 keep it enabled.
        boolean hasMore = true;

        Integer curPage = jsonObjectData.getInteger("curPage");
        Integer totalPage = jsonObjectData.getInteger("totalPage");

        // The >= comparison also treats a current page past the total as the last page.
        if (curPage >= totalPage) {
            hasMore = false;
        } else {
            hasMore = true;
        }

        smartRefreshLayout.setNoMoreData(!hasMore);
    }

}
