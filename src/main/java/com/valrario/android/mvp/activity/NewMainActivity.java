/*
 * Runs the app's main screen: a five-tab bottom bar that swaps fragments inside one container,
 * plus a batch of start-up jobs that onCreate launches. onCreate builds the fragments and tabs,
 * registers with EventBus, then starts city-list loading, ad and activity-config fetches, an
 * upgrade check, permission requests for location and storage, message-service binding, silent
 * re-login and a one-time interest-tag submission. Fetches run on plain threads and pass their
 * JSON to mUpdateHandler on the main thread, with message code 99 for upgrades and 100 for ads.
 * The message-tab badge is shared state: the push listener, the unread-count request and
 * NewMsgTipEvent can show it, and only choosing tab 3 hides it. onDestroy undoes the location
 * listener, dialog, network requests, service binding and EventBus registration made during
 * start-up.
 */
package com.valrario.android.mvp.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.db.DBUtil;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.fragment.BaseFragment;
import com.valrario.android.mvp.fragment.HomepageNewFragment;
import com.valrario.android.mvp.fragment.ItemFragment;
import com.valrario.android.mvp.fragment.MsgFragment;
import com.valrario.android.mvp.fragment.NewMoreFragment;
import com.valrario.android.mvp.fragment.ZixunFragment;
import com.valrario.android.mvp.model.AD;
import com.valrario.android.mvp.model.City;
import com.valrario.android.mvp.model.CityRefreshEvent;
import com.valrario.android.mvp.model.NewMsgTipEvent;
import com.valrario.android.mvp.model.TagInfoDTO;
import com.valrario.android.mvp.model.UserDTO;
import com.valrario.android.mvp.view.AlertADDialog;
import com.valrario.android.mvp.view.AlertDialogUtil;
import com.valrario.android.mvp.view.ProgressDialog;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.push.MessageNotificationDispatcher;
import com.valrario.android.push.MessageService;
import com.valrario.android.service.LocationService;
import com.valrario.android.util.ActivityHolder;
import com.valrario.android.util.AppUtil;
import com.valrario.android.util.CityController;
import com.valrario.android.util.DownloadTask;
import com.valrario.android.util.FileOpenIntentUtil;
import com.valrario.android.util.FreeActivityConfigManager;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.LoginStateChangeListener;
import com.valrario.android.util.SPUtils;
import com.valrario.android.util.SharePreferenceManager;
import com.valrario.android.util.StatusBarUtil;
import com.valrario.android.util.StringUtil;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zzhoujay.richtext.RichText;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab indices come from the order of items added in initFragment (0 home through 4 "more", with 3
 * the message tab), and onTabSelected, setScrollableText and onUserUpdateEvent all rely on that
 * numbering.
 */
public class NewMainActivity extends BaseActivityNoSwipe implements BottomNavigationBar.OnTabSelectedListener {

    /**
     * Created once in initFragment and kept for the activity's life; switchFragment only hides and
     * shows them after the first add, so each one keeps its state between tab changes.
     */
    private BaseFragment mHomepageFragment, mZixunFragment, mItemFragment, mMsgFragment, mMoreFragment;
    /**
     * The fragment now visible; switchFragment hides it before showing another, and both back-key
     * handling and updateUnreadNotificationUI read it.
     */
    private BaseFragment mCurFragment;
    @BindView(R.id.bottom_navigation_bar) BottomNavigationBar mNavBar;
    /**
     * Badge attached to tab 3. It is created in initFragment, so every method that touches it must
     * run after onCreate has called initFragment.
     */
    @Nullable TextBadgeItem numberBadgeItem;
    /**
     * Index of the last tab that was accepted. It is restored when a logged-out user taps tab 3,
     * and onUserUpdateEvent reads it to skip the badge while the message tab is open.
     */
    int lastSelectedPosition = 0;

    /**
     * Stays null unless the location permission is granted, which is why onDestroy checks it.
     */
    private LocationService locationService;
    private MessageService mMsgService;
    /**
     * Copy of the raw upgrade JSON, kept so onActivityResult can replay the upgrade check for
     * request code 29087 without fetching again.
     */
    private String mUpdateMsg = "";
    private String permissionInfo;
    /**
     * Expected checksum of the upgrade file; set in handleMessage case 99 and read when the
     * download completes.
     */
    String mUpgradeFileMd5;
    /**
     * The promotional dialog from showActivityGuideDialog; destoryAd clears it once it has been
     * dismissed.
     */
    private AlertADDialog mAdView;

    /**
     * push相关
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {
            // The cast holds because bindMessageService binds to MessageService by explicit class.
            MessageService.MyBinder myBinder = (MessageService.MyBinder) service;
            mMsgService = myBinder.getService();
            MyApplication.getInstace().setmMsgService(mMsgService);
            MessageNotificationDispatcher.getInstance().regMessageNotification(NewMainActivity.class.getSimpleName(), new MessageNotificationDispatcher.MessageListener() {
                @Override
                public void onMessage(String message) {
                    // Example: {"type":"1","toUserId":"42"} reaches updateUnreadNotificationUI
                    // only when the logged-in user's id is "42".
                    JSONObject jsonObject = JSONObject.parseObject(message);
                    //支持处理多种消息类型
                    if (jsonObject.getString("type").equals("0") || jsonObject.getString("type").equals("1")) {
                        //消息发向哪个uid
                        String toUid = jsonObject.getString("toUserId");
                        // The user check must come first, because the id comparison below
                        // dereferences getUserDTO().
                        if (!LoginHelper.getInstance().isLogin() || LoginHelper.getInstance().getUserDTO() == null) {
                            return;
                        }
                        //不是本用户的消息
                        if (!LoginHelper.getInstance().getUserDTO().getId().equals(toUid)) {
                            return;
                        }

                        //更新未读数
                        updateUnreadNotificationUI();
                    }
                }
            });
        }
    };

    /**
     * The LoginFilter annotation is handled outside this class. The body itself only opens the
     * sign-in list screen.
     */
    @LoginFilter(loginDefine = 0)
    private void goSignInActivity() {
        startActivity(new Intent(NewMainActivity.this, SignInActivityListNewActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        StatusBarUtil.setTransparentAndPadding(this);
        // ButterKnife.bind must follow setContentView so that mNavBar is bound before initFragment
        // uses it.
        ButterKnife.bind(this);

        RichText.initCacheDir(this);
        // Each time login turns true, the server unread count is requested so the badge matches
        // the new user; a logout change does nothing here.
        LoginHelper.getInstance().registerLoginStateChangeListener(new LoginStateChangeListener() {
            @Override
            public void update(boolean isLogin) {
                if (isLogin) {
                    requestUnreadNotificationCount();
                }
            }
        });
        Log.i("devlog", "newmain oncreate");
        // Must run before anything that reads numberBadgeItem or mCurFragment, including EventBus
        // events delivered after the next call.
        initFragment();

        // Registration is required for onUserUpdateEvent, and is undone as the last step of
        // onDestroy.
        EventBus.getDefault().register(this);
        asyncInitCityData();

        requestAD();
        //请求活动配置信息
        requestActivtyConfig();

        // Starts location updates only if permission is granted; otherwise locationService stays
        // null.
        requestGPSPermission();
        checkUpdate();
        // Binding completes asynchronously, so mMsgService may still be null while autoRelogin and
        // its callbacks run.
        bindMessageService();
        autoRelogin();

        //请求成功再停止提交请求
        boolean mHasSubmitInterest = (boolean) SPUtils.get(this, "has_send_interest_tag_success", false, "imei666_android_sp");
        if (!mHasSubmitInterest) {
            List<TagInfoDTO> list = DBUtil.getInstance(this).loadTagList(1, Integer.MAX_VALUE);
            // With no saved tags nothing is sent and the flag stays false.
            if (list != null && list.size() > 0) {
                // Ids are joined with commas and the trailing comma is cut off: ids 3, 7 and 9
                // give "3,7,9".
                StringBuffer sb = new StringBuffer();
                for (TagInfoDTO tagInfoDTO : list) {
                    sb.append(tagInfoDTO.getId());
                    sb.append(",");
                }
                submitInterest(sb.substring(0, sb.length() - 1));
            }
        }
        // Shown on every launch with no stored check.
        showActivityGuideDialog();
    }

    /**
     * Tapping the ad opens sign-in and then dismisses the dialog; the close button only dismisses
     * it.
     */
    private void showActivityGuideDialog() {
        mAdView = new AlertADDialog(this);
        mAdView.setClickListener(new AlertADDialog.ClickListener() {
            @Override
            public void onAdClick() {
                goSignInActivity();
                destoryAd();
            }

            @Override
            public void onCloseClick() {
                destoryAd();
            }
        });
        mAdView.showDialog();
    }

    /**
     * The reference is cleared only when the dialog was showing. onDestroy also calls this so that
     * a visible dialog is dismissed along with the activity.
     */
    private void destoryAd() {
        //destroy dialog
        if (mAdView != null) {
            if (mAdView.isShowing()) {
                mAdView.dismiss();
                mAdView = null;
            }
        }
    }

    /**
     * Runs on a worker thread so the network read stays off the main thread. The whole body goes
     * to FreeActivityConfigManager, trimmed, with its lines joined. Failures are only printed and
     * are not retried.
     */
    private void requestActivtyConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://cdn.shop-app.example/activity/freeactivityconfig.json");
                    URLConnection conn = url.openConnection();
                    InputStream is = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is, "utf-8");
                    BufferedReader br = new BufferedReader(isr);
                    String line = null;
                    StringBuilder sb = new StringBuilder("");   //可变字符串
                    // readLine drops line breaks, so a multi-line body is joined with no
                    // separators. Line breaks in JSON are only whitespace, so this does not change
                    // the JSON.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    FreeActivityConfigManager.getInstance().setNewConfig(sb.toString().trim());
                    br.close();
                    isr.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void requestAD() {
        // Drops any ad message still queued from an earlier call before fetching again.
        mUpdateHandler.removeMessages(100);
        /**
         * 获取服务器上最新的json
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://cdn.shop-app.example/ad/ad.json");
                    URLConnection conn = url.openConnection();
                    InputStream is = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is, "utf-8");
                    BufferedReader br = new BufferedReader(isr);
                    String line = null;
                    StringBuilder sb = new StringBuilder("");   //可变字符串
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    // The body is handed to the main-thread handler, so parsing, database writes
                    // and the asset download start there, not on this thread.
                    Message message = mUpdateHandler.obtainMessage(100);
                    message.obj = sb.toString().trim();
                    mUpdateHandler.sendMessage(message);
                    br.close();
                    isr.close();
                    is.close();
                } catch (Exception e) {
                    Log.i(TAG, "checkUpdate ERROR: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Creates all five fragments, wires the tab listener, shows the starting fragment and then
     * builds the bar and its badge.
     */
    private void initFragment() {
        mHomepageFragment = new HomepageNewFragment();
        mZixunFragment = new ZixunFragment();
        mItemFragment = new ItemFragment();
        mMsgFragment = new MsgFragment();
        mMoreFragment = new NewMoreFragment();

        mNavBar.setTabSelectedListener(this);
        // Shows the fragment for lastSelectedPosition (0 at start) through switchFragment, which
        // adds it to the container and sets mCurFragment.
        setScrollableText(lastSelectedPosition);

        // setHideOnSelect(false) stops the library from hiding the badge on selection;
        // onTabSelected hides it itself after the login check.
        numberBadgeItem = new TextBadgeItem()
                .setBorderWidth(4)
                .setBackgroundColorResource(R.color.blue)
                .setText("new")
                .setHideOnSelect(false);

        //添加导航按钮
        mNavBar.setMode(BottomNavigationBar.MODE_FIXED);
        mNavBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT);
        mNavBar.setBarBackgroundColor(R.color.white);
        // Removing existing items first means the five tabs below are not duplicated if the bar
        // already holds items.
        mNavBar.clearAll();
        // The order of these calls fixes the indices 0 to 4. Only the fourth item, index 3,
        // carries the badge.
        mNavBar.addItem(new BottomNavigationItem(R.drawable.ic_home_white_24dp, "首页")
                .setActiveColorResource(R.color.netease_red).setInActiveColorResource(R.color.nav_bar_icon_huise))
                .addItem(new BottomNavigationItem(R.drawable.ic_book_white_24dp, "顾问")
                        .setActiveColorResource(R.color.netease_red).setInActiveColorResource(R.color.nav_bar_icon_huise))
                .addItem(new BottomNavigationItem(R.drawable.ic_music_note_white_24dp, "商城")
                        .setActiveColorResource(R.color.netease_red).setInActiveColorResource(R.color.nav_bar_icon_huise))
                .addItem(new BottomNavigationItem(R.drawable.ic_tv_white_24dp, "消息")
                        .setActiveColorResource(R.color.netease_red).setBadgeItem(numberBadgeItem).setInActiveColorResource(R.color.nav_bar_icon_huise))
                .addItem(new BottomNavigationItem(R.drawable.ic_videogame_asset_white_24dp, "我的")
                        .setActiveColorResource(R.color.netease_red).setInActiveColorResource(R.color.nav_bar_icon_huise))
                .setFirstSelectedPosition(lastSelectedPosition)
                .initialise();

        // Home is already current after setScrollableText(0); this keeps mCurFragment pointing at
        // home for the initial state.
        mCurFragment = mHomepageFragment;

        // The badge starts hidden and is shown only by an unread count (server or local) or by NewMsgTipEvent.
        numberBadgeItem.hide();
    }

    @Override
    public void onTabSelected(int position) {
        // Tab 3 needs a login. A logged-out user is sent to the login screen and the bar is moved
        // back to the previous tab, so lastSelectedPosition and the visible fragment stay
        // unchanged.
        if (position == 3 && !LoginHelper.getInstance().isLogin()) {
            Intent i = new Intent(this, NewLoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            mNavBar.selectTab(lastSelectedPosition);
        } else {
            lastSelectedPosition = position;
            // Opening the message tab clears the badge. It is hidden only when showing, so the
            // animated hide does not run twice.
            if (position == 3 && !numberBadgeItem.isHidden()) {
                numberBadgeItem.hide(true);
            }
            setScrollableText(position);
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * Maps a tab index to its fragment. An index outside 0–4 falls back to home.
     */
    private void setScrollableText(int position) {
        switch (position) {
            case 0:
                switchFragment(mHomepageFragment);
                break;
            case 1:
                switchFragment(mZixunFragment);
                break;
            case 2:
                switchFragment(mItemFragment);
                break;
            case 3:
                switchFragment(mMsgFragment);
                break;
            case 4:
                switchFragment(mMoreFragment);
                break;
            default:
                switchFragment(mHomepageFragment);
                break;
        }
    }

    /**
     * On first display a fragment is added with its class name as tag (updateUnreadNotificationUI
     * compares against that tag) while the current one is hidden. After that, fragments are only
     * hidden and shown. Example: home, then tab 3 for the first time, hides home and adds
     * MsgFragment; going back to home hides MsgFragment and shows home.
     */
    private void switchFragment(BaseFragment fragment) {
        try {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (!fragment.isAdded()) {
                if (mCurFragment != null) {
                    ft.hide(mCurFragment);
                }
                ft.add(R.id.home_activity_frag_container, fragment, fragment.getClass().getName());
            } else {
                ft.hide(mCurFragment).show(fragment);
            }
            mCurFragment = fragment;
            // commit is scheduled, not immediate. Any exception from building or committing the
            // transaction is printed, and the bar keeps its new selection.
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // If a cleanup step in the try block throws, the steps after it are skipped. The EventBus
        // unregister below still runs because it sits outside the block.
        super.onDestroy();
        try {
            // locationService stays null when the location permission was denied
            if (locationService != null) {
                locationService.stop();
                // Stopping before unregistering means the listener gets no fix while it is being
                // detached.
                locationService.unregisterListener(mListener);
            }
            destoryAd();
            // Cancels pending OkHttpUtils requests tagged with this activity, so their callbacks
            // do not touch a destroyed screen.
            OkHttpUtils.getInstance().cancelTag(this);
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Time in ms of the last back press that did not exit. It starts at 0, so the first press
     * always falls into the non-exit branch.
     */
    private long mPressBackTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // First a helper in the "more" fragment may consume the press. Otherwise, a press more
        // than 1200 ms after the last one goes to the current fragment and records the time, as
        // does any press while handleFastClickBack returns true. A second press within 1200 ms
        // finishes every tracked activity and kills the process. Example: presses at 5000 and 5800
        // ms give a gap of 800, which is not above 1200, so the app exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Any exception here, such as from a helper not yet set up, is swallowed and
                // handling falls through to the double-press logic.
                if (((NewMoreFragment) mMoreFragment).iwHelper.handleBackPressed()) {
                    return true;
                }
            } catch (Exception e) {
            }

            long now = System.currentTimeMillis();
            if ((now - mPressBackTime) > 1200 || mCurFragment.handleFastClickBack()) {
                if (mCurFragment != null) {
                    mCurFragment.onBackPressed();
                }
                mPressBackTime = now;
                return true;
            } else {
                // Finishing tracked activities before killing the process closes them together
                // instead of leaving earlier screens behind.
                ActivityHolder.getInstance().finishAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void bindMessageService() {
        Intent msgIntent = new Intent(NewMainActivity.this, MessageService.class);
        // BIND_AUTO_CREATE creates the service if needed. The connection delivers the binder to
        // serviceConnection and is released by unbindService in onDestroy.
        bindService(msgIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Persists the raw user JSON and marks the session logged in. Listeners registered through
     * LoginHelper, including the one in onCreate, may react to that state change.
     */
    private void saveUserInfo(String result) {
        LoginHelper.getInstance().saveUserInfo(result);
        LoginHelper.getInstance().setLoginState(true);
    }


    /**
     * Returns at once when logged out. Otherwise it sends the token with device type and app
     * version both "0". A reply's msgCode is read, but neither outcome changes state here.
     */
    public void regPushToken(String token) {
        if (!LoginHelper.getInstance().isLogin()) {
            return;

        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceType", "0");
        params.put("appVersion", "0");
        new HttpPostTask().doPost("https://api.shop-app.example//front/pushToken/regToken", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(BaseFragment.class.getSimpleName(), "regtoken error");
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                String msgCode = jsonObject.getString("msgCode");
                if (!msgCode.equals("0")) {
                    return;
                }
            }
        }, this);
    }

    /**
     * Runs only when both a token and a user id are saved. A network error, a msgCode other than
     * "0", or missing user data logs the user out. On success it stores the user, registers any
     * saved push token, logs in to JMessage and starts the service heartbeat.
     */
    private void autoRelogin() {
        final String token = (String) SPUtils.get(MyApplication.getInstace(), "token", "", "sp_file_name_userinfo");
        final String userId = (String) SPUtils.get(MyApplication.getInstace(), "userId", "", "sp_file_name_userinfo");
        if (StringUtil.isEmpty(token) || StringUtil.isEmpty(userId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        new HttpPostTask().doPost("https://api.shop-app.example//front/user/autoRelogin", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoginHelper.getInstance().logout();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                String msgCode = jsonObject.getString("msgCode");
                if (!TextUtils.equals(msgCode, "0")) {
                    LoginHelper.getInstance().logout();
                    return;
                }

                // The "datas" field is parsed twice: once into UserDTO for memory and once saved
                // raw through saveUserInfo.
                final UserDTO userDTO = JSONObject.parseObject(jsonObject.getString("datas"), UserDTO.class);
                if (userDTO == null) {
                    LoginHelper.getInstance().logout();
                    return;
                }
                LoginHelper.getInstance().setUserDTO(userDTO);
                saveUserInfo(jsonObject.getString("datas"));
                // The push token lives in a different preferences file from the login token read
                // above.
                String token = (String) SPUtils.get(MyApplication.getInstace(), "pushtoken", "", "imei666_android_sp");
                if (!StringUtil.isEmpty(token)) {
                    regPushToken(token);
                }
                JMessageClient.login(userDTO.getjMessageUserName(), userDTO.getjMessagePwd(), new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        // Result code 0 means the JMessage login succeeded. Only then are the
                        // password and avatar path cached, and the path is set to null when there
                        // is no avatar file.
                        if (i == 0) {
                            SharePreferenceManager.setCachedPsw(userDTO.getjMessagePwd());
                            File avatarFile = JMessageClient.getMyInfo().getAvatarFile();
                            if (avatarFile != null) {
                                SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                            } else {
                                SharePreferenceManager.setCachedAvatarPath(null);
                            }
                        }
                    }
                });
                // The bound service may not be connected yet, since binding is asynchronous; in
                // that case no heartbeat is started here.
                if (MyApplication.getInstace().getMsgService() != null) {
                    MyApplication.getInstace().getMsgService().startHeartBeat();
                }
            }
        }, this);
    }

    /**
     * The server's unread count shows the badge when above 0. On a network error or a non-zero
     * msgCode the badge falls back to the unread count stored locally.
     */
    private void requestUnreadNotificationCount() {
        // Sends type "0", the same type the push listener treats as a notification.
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        new HttpPostTask().doPost("https://api.shop-app.example//front/systemnotification/getUnreadCount", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //直接从db拿
                updateUnreadNotificationUI();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                String msgCode = jsonObject.getString("msgCode");
                if (!msgCode.equals("0")) {
                    updateUnreadNotificationUI();
                    return;
                }
                // getIntValue gives 0 for a missing field, so the badge appears only for a
                // positive count. Example: datas 3 with the badge hidden shows it. A count of 0
                // never hides a badge that is already showing.
                if (jsonObject.getIntValue("datas") > 0 && numberBadgeItem.isHidden()) {
                    numberBadgeItem.show(true);
                }
            }
        }, this);
    }

    /**
     * Uses the locally stored unread count for the logged-in user, and returns early when logged
     * out. A positive count shows the badge, but the method never hides it. If the message tab is
     * current, its list is refreshed as well.
     */
    private void updateUnreadNotificationUI() {
        if (!LoginHelper.getInstance().isLogin() || LoginHelper.getInstance().getUserDTO() == null) {
            return;
        }
        int count = DBUtil.getInstance(MyApplication.getInstace()).loadUnreadSystemNotificationCount(LoginHelper.getInstance().getUserDTO().getId());
        if (count > 0) {
            if (numberBadgeItem.isHidden()) {
                numberBadgeItem.show(true);
            }
        }
        //刷新界面上的消息
        if (mCurFragment.getTag().equals(MsgFragment.class.getName())) {
            ((MsgFragment) mCurFragment).refreshNotificationUI();
        }
    }

    public void goSelectCity() {
        Intent intent = new Intent(this, CitySelectActivity.class);
        // Request code 50 is handled in onActivityResult, which turns the chosen city into a
        // sticky CityRefreshEvent.
        startActivityForResult(intent, 50);
    }

    private void asyncInitCityData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loads the city list on a worker thread to keep it off the main thread during
                // start-up.
                CityListLoader.getInstance().loadCityData(NewMainActivity.this);
            }
        }).start();
    }

    private void checkUpdate() {
        // Drops any queued upgrade message, then fetches the upgrade JSON for the running version,
        // whose URL is built from AppUtil.getVersion().
        mUpdateHandler.removeMessages(99);
        /**
         * 获取服务器上最新的json
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://cdn.shop-app.example/upgrade/android_" + AppUtil.getVersion() + "_upgrade.json");
                    URLConnection conn = url.openConnection();
                    InputStream is = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is, "utf-8");
                    BufferedReader br = new BufferedReader(isr);
                    String line = null;
                    StringBuilder sb = new StringBuilder("");   //可变字符串
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    // The body is posted to the handler for code 99 and also kept in mUpdateMsg
                    // for a later replay from onActivityResult.
                    Message message = mUpdateHandler.obtainMessage(99);
                    message.obj = sb.toString().trim();
                    mUpdateHandler.sendMessage(message);
                    // Written on this worker thread and read on the main thread in
                    // onActivityResult.
                    mUpdateMsg = sb.toString().trim();
                    br.close();
                    isr.close();
                    is.close();
                } catch (Exception e) {
                    Log.i(TAG, "checkUpdate ERROR: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Streams the file through MD5 in 8 KB chunks, builds a lowercase hex string and compares it
     * case-insensitively with the trimmed expected value. A null path or an empty expected
     * checksum returns false, so an upgrade JSON without "md5" always fails the check. Read errors
     * also return false, and the stream is closed in every case.
     */
    private static boolean matchesMd5(String filePath, String expectedMd5) {
        if (filePath == null || TextUtils.isEmpty(expectedMd5)) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(filePath);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns the signed byte into 0–255: byte -1 becomes 255 and
                // prints as "ff", and byte 10 prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor during field setup on the main thread, so
     * messages from the worker threads are handled there. What 99 carries upgrade JSON and what
     * 100 carries ad JSON. A parse failure in either case is printed and the message is dropped.
     */
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99:
                    try {
                        final JSONObject jsonObject = JSONObject.parseObject((String) msg.obj);
                        if (jsonObject != null) {
                            // Compares the remote versionCode with the local version as integers;
                            // a non-numeric value throws and skips the update. Example: remote
                            // "12" against local "11" shows the dialog, and "11" against "11" only
                            // logs.
                            int version = Integer.parseInt(jsonObject.getString("versionCode"));
                            int localVersion = Integer.parseInt(AppUtil.getVersion());
                            mUpgradeFileMd5 = jsonObject.getString("md5");
                            Log.i(TAG, "version = " + version);
                            if (version > localVersion) {
                                // The negative button gets a label only when isForceUpdate equals
                                // "0"; for any other value it is passed null.
                                new AlertDialogUtil(NewMainActivity.this).showAlertDialog(getString(R.string.new_version_tip) + "\nversion:" + jsonObject.getString("version"), jsonObject.getString("description"), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The download needs storage permission. If it is granted,
                                        // the download runs with a progress dialog; if denied, a
                                        // settings dialog lists both storage permissions.
                                        requestPermission(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final ProgressDialog dialog = new ProgressDialog(NewMainActivity.this);
                                                        // The second execute argument is the file name,
                                                        // which is the URL text after the last slash:
                                                        // "a/b/app.apk" gives "app.apk".
                                                        new DownloadTask(NewMainActivity.this, new DownloadTask.DownloadListener() {
                                                            @Override
                                                            public void onProgressChanged(final int progress) {
                                                                Log.i(TAG, "download = " + progress);
                                                                // Progress is posted to the UI thread before it
                                                                // touches the dialog.
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dialog.setProgress(progress);
                                                                        dialog.setProgressText(progress + "%");
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onCompleted(final String filePath) {
                                                                Log.i(TAG, "download complete");

                                                                // The checksum is checked before any success
                                                                // message. On a mismatch the dialog closes with a
                                                                // failure toast, and the file is not opened.
                                                                if (!matchesMd5(filePath, mUpgradeFileMd5)) {
                                                                    Log.i(TAG, "download md5 mismatch");
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Toasty.info(NewMainActivity.this, "升级文件下载失败", Toast.LENGTH_SHORT, true).show();
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                                    return;
                                                                }

                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toasty.info(NewMainActivity.this, "新版本下载已完成，快去安装吧~", Toast.LENGTH_SHORT, true).show();
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                                // Called directly from the download callback, and
                                                                // only after the checksum matched.
                                                                FileOpenIntentUtil.openFile(filePath);
                                                            }

                                                            @Override
                                                            public void onFailed() {
                                                                Log.i(TAG, "download onFailed");
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toasty.info(NewMainActivity.this, "升级文件下载失败", Toast.LENGTH_SHORT, true).show();
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                            }

                                                        }).execute(jsonObject.getString("upgradeUrl"), jsonObject.getString("upgradeUrl").substring(jsonObject.getString("upgradeUrl").lastIndexOf("/") + 1));
                                                    }
                                                },
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // These names are passed to showSettingDialog when
                                                        // storage permission is refused.
                                                        List<String> list = new ArrayList<>();
                                                        list.add("android.permission.READ_EXTERNAL_STORAGE");
                                                        list.add("android.permission.WRITE_EXTERNAL_STORAGE");
                                                        NewMainActivity.this.showSettingDialog(NewMainActivity.this, list);
                                                    }
                                                },
                                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    }
                                }, jsonObject.getString("isForceUpdate").equals("0") ? "取消" : null, null, false);
                            } else {
                                Log.i(TAG, "已是最新版本");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Ad JSON is stored only when its modifyTime is newer than the saved ad, or when
                // no ad is saved. Example: saved 1000 and new 1000 returns early; new 1200 saves
                // the ad and downloads its asset. The download has no listener, so its outcome is
                // not reported here.
                case 100:
                    try {
                        String message = (String) msg.obj;
                        JSONObject jsonObject = JSONObject.parseObject(message);
                        if (jsonObject != null) {
                            Long newModifyTime = Long.parseLong(jsonObject.getString("modifyTime"));
                            if (newModifyTime == null) {
                                return;
                            }
                            AD ad = DBUtil.getInstance(MyApplication.getInstace()).getAD();
                            if (ad != null && newModifyTime <= Long.parseLong(ad.getModifyTime())) {
                                //已经是最新，不需要更新
                                return;
                            }
                            AD rsAd = JSONObject.parseObject(message, AD.class);
                            // Each stored ad gets a fresh random id instead of an id from the
                            // JSON.
                            rsAd.setId(UUID.randomUUID().toString());
                            DBUtil.getInstance(MyApplication.getInstace()).saveAD(rsAd);
                            new DownloadTask(NewMainActivity.this, null).execute(rsAd.getUrl(), rsAd.getUrl().substring(rsAd.getUrl().lastIndexOf("/") + 1));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 29087 replays the upgrade check from the cached JSON whatever the result
        // code. The other codes act only on RESULT_OK.
        if (requestCode == 29087) {
            if (!TextUtils.isEmpty(mUpdateMsg)) {
                Message message = mUpdateHandler.obtainMessage(99);
                message.obj = mUpdateMsg;
                mUpdateHandler.sendMessage(message);
            }
        } else if (resultCode == RESULT_OK) {
            // The chosen City becomes a CityInfoBean that uses its code as id. The event is posted
            // sticky, so subscribers registered later still receive it, and forced refresh is set,
            // which the GPS path does not set.
            if (requestCode == 50) {
                Bundle b = data.getExtras();
                if (b != null) {
                    City city = (City) b.getSerializable("cityinfo");
                    if (city != null) {
                        CityInfoBean bean = new CityInfoBean();
                        bean.setId(city.getCode());
                        bean.setName(city.getName());
                        CityRefreshEvent event = new CityRefreshEvent();
                        event.setmCurCity(bean);
                        event.setmForceRefresh(true);
                        EventBus.getDefault().postSticky(event);
                    }
                }
            } else if (requestCode == 99) {
                // Request code 99 here is an activity request code; it is separate from handler
                // message 99. When "changed" is true, the tabs of both the item and home fragments
                // are rebuilt.
                boolean changed = data.getBooleanExtra("changed", false);
                if (changed) {
                    if (mItemFragment != null) {
                        ((ItemFragment) mItemFragment).refreshTab();
                    }
                    if (mHomepageFragment != null) {
                        ((HomepageNewFragment) mHomepageFragment).refreshTab();
                    }
                }
            }
        }
    }

    public void goItemTypeEditActivity() {
        Intent intent = new Intent(this, ItemTypeEditActivity.class);
        startActivityForResult(intent, 99);
    }

    /**
     * Makes two independent permission requests. A location grant starts live updates through
     * mListener, and a refusal shows a toast. A storage grant triggers
     * CityController.getBdLocation, and a refusal does nothing.
     */
    private void requestGPSPermission() {
        requestPermission(
                new Runnable() {
                    @Override
                    public void run() {
                        //Get the realtime location service object.
                        locationService = MyApplication.getInstace().locationService;
                        //Register the listener.
                        locationService.registerListener(mListener);
                        //set the locationMode.
                        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                        locationService.start();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the UI thread so the toast is shown from the main thread,
                        // whichever thread calls the refusal callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.info(NewMainActivity.this.getApplicationContext(), "为了方便您的使用，请到手机设置中赋予APP GPS定位权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                },
                Permission.Group.LOCATION);

        requestPermission(
                new Runnable() {
                    @Override
                    public void run() {
                        CityController.getInstance().getBdLocation();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {

                    }
                },
                Permission.Group.STORAGE);
    }

    /**
     * Real-time positioning monitor, that is, positioning service monitor
     */
    private BDLocationListener mListener = new BDLocationListener() {

        // Any fix except a server error is accepted. It is stored in CityController, updates stop
        // after the first accepted fix, and a sticky CityRefreshEvent is posted for the city
        // looked up by its name.
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError) {
                String city = bdLocation.getCity();

                CityController.getInstance().setBdLocation(bdLocation);
                locationService.stop();

                CityRefreshEvent event = new CityRefreshEvent();
                event.setmCurCity(CityController.getInstance().getCityBeanByCityName(city));
                EventBus.getDefault().postSticky(event);
            }
        }
    };

    /**
     * Delivered on the main thread. It shows the badge unless the message tab is already open, and
     * never hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdateEvent(NewMsgTipEvent event) {
        if (lastSelectedPosition != 3) {
            if (numberBadgeItem.isHidden()) {
                numberBadgeItem.show(true);
            }
        }
    }


    /**
     * Sends the comma-joined tag ids. The success flag is written only for msgCode "0", so a
     * failure leaves onCreate to resubmit on the next launch.
     */
    private void submitInterest(String tagIds) {
        Log.i("devlog", "submitInterest");
        Map<String, String> params = new HashMap<>();
        params.put("tagId", tagIds);
        new HttpPostTask().doPost("https://api.shop-app.example//front/interestselect/submit", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("devlog", "submitInterest failed");
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                String msgCode = jsonObject.getString("msgCode");
                if (!msgCode.equals("0")) {
                    Log.i("devlog", "submitInterest failed");
                    return;
                }
                Log.i("devlog", "submitInterest success");
                SPUtils.put(NewMainActivity.this, "has_send_interest_tag_success", true, "imei666_android_sp");
            }
        }, this);
    }
}
