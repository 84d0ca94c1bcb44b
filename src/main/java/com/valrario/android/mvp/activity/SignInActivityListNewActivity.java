/*
 * Shows a sign-in rewards page: a collapsing header with the user's avatar and points, a tip
 * telling how many more successful invites reach the next reward tier, and one tab per tier from
 * the free-activity config. onCreate loads that config and the avatar, then requestIntegral
 * fetches the points; only a successful reply fills the tip and builds the tabs and click
 * listeners. The share button and the tip both call requestShareReduce, which fetches share data
 * and opens a dialog whose WeChat and Moments actions report through one shared listener.
 * Scrolling the app bar switches the toolbar between a light collapsed style and a transparent
 * expanded one.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;

import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.fragment.SignInActivityListFragment;
import com.valrario.android.mvp.model.FreeActivityConfig;
import com.valrario.android.mvp.model.UserDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.FreeActivityConfigManager;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.ScreenUtil;
import com.valrario.android.util.ShareDialog;
import com.valrario.android.util.ShareUtil;
import com.valrario.android.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SignInActivityListNewActivity extends BaseActivity {

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.totallayout)
    FrameLayout mContainer;
    @BindView(R.id.totalheadlayout)
    LinearLayout mTotalHeadLayout;
    @BindView(R.id.right_ope)
    TextView iv_date;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    protected ImmersionBar mImmersionBar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.integral)
    TextView mIntegral;
    @BindView(R.id.guide_textview)
    TextView mIntegralTipTextView;
    @BindView(R.id.yaoqing_layout)
    LinearLayout mShareBtn;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;

    @BindView(R.id.buttonBarLayout)
    ButtonBarLayout buttonBarLayout;

    /**
     * Assigned here and not read anywhere in this activity.
     */
    private int mOffset = 0;

    private UserDTO mUserDTO;

    /**
     * Set in onCreate; when it is null the activity finishes before any listener or request is set
     * up.
     */
    private FreeActivityConfig mFreeActivityConfig;

    /**
     * Reward tiers in the order the config gives them; initSeekBar and initViewPager both return
     * early when the list is null or empty.
     */
    private List<FreeActivityConfig.IntegralValue> mIntegralValueList;

    /**
     * isblack and iswhite record which status-bar font style was last applied, so ImmersionBar is
     * re-initialised only when the app bar crosses between collapsed and expanded, not on every
     * offset event.
     */
    boolean isblack = false;

    boolean iswhite = true;

    /**
     * Raw points text from the server; initSeekBar and initViewPager both pass it to
     * Integer.parseInt, so it must hold a plain integer.
     */
    String mIntegralString = "";

    ShareDialog mShareDialog;

    /**
     * Points earned per successful invite; replaced from the config in onCreate and used as the
     * divisor for the remaining invite count.
     */
    private int mShareInteral = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView and before any bound view is used below.
        setContentView(R.layout.activity_signin_activitylist_new);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        ButterKnife.bind(this);
        initImageWatcher();
        mFreeActivityConfig = FreeActivityConfigManager.getInstance().getConfig();
        // Without a config there are no tiers or share points, so the user sees a toast and the
        // page closes.
        if (mFreeActivityConfig == null) {
            Toasty.info(this, "抱歉，数据异常，请稍候重试", Toast.LENGTH_SHORT, true).show();
            finish();
            return;
        }
        mShareInteral = mFreeActivityConfig.getShareIntergal();
        mIntegralValueList = mFreeActivityConfig.getIntegralValues();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try {
            // Avatar loading is wrapped in try/catch, so a failure here leaves the placeholder
            // image and does not stop setup.
            if (LoginHelper.getInstance().isLogin()) {
                UserDTO userDTO = LoginHelper.getInstance().getUserDTO();
                if (userDTO != null) {
                    Glide.with(MyApplication.getInstace()).load(userDTO.getAvatar()).asBitmap().placeholder(R.drawable.defaultheadicon).dontAnimate().error(R.drawable.defaultheadicon).into(mAvatar);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initImmersionBar();
        initListener();
        // The tip text and the tabs are filled only from requestIntegral's success path, so until
        // it returns the page shows its layout defaults.
        requestIntegral();
        // The label and show count of 1 let NewbieGuide display the tab highlight once for this
        // label.
        NewbieGuide.with(SignInActivityListNewActivity.this)
                .setLabel("SignInActivityListNewActivity")
                .setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mTabLayout)
                        .setLayoutRes(R.layout.guide_activity_list_tab)).show();
    }

    @LoginFilter(loginDefine = 0)
    private void requestIntegral() {
        Map<String, String> map = new HashMap<>();
        new HttpPostTask().doPost("https://app.shop.example//front/signin/queryIntegral", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(SignInActivityListNewActivity.this, "抱歉，服务器繁忙，获取积分信息失败", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                // getString returns null when msgCode is absent, and calling equals on that null
                // throws.
                if (!jsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(SignInActivityListNewActivity.this, "抱歉，服务器繁忙，获取积分信息失败", Toast.LENGTH_SHORT, true).show();
                } else {
                    mIntegralString = jsonObject.getString("datas") + "";
                    initSeekBar();
                    initViewPager();
                }
            }
        }, this);
    }


    /**
     * Finds the first tier whose half-open range [minPoint, maxPoint) contains the points, or -1
     * when none does; for example tiers [0,100) and [100,300) give index 1 for 100 and -1 for 300.
     */
    private int getIntegralIndex(int integral) {
        for (int i = 0; i < mIntegralValueList.size(); i++) {
            FreeActivityConfig.IntegralValue integralValue = mIntegralValueList.get(i);
            if (integral >= integralValue.getMinPoint() && integral < integralValue.getMaxPoint()) {
                return i;
            }
        }
        return -1;
    }

    final void initSeekBar() {
        // The points are shown even when there are no tiers, before the early return.
        mIntegral.setText(mIntegralString);
        if (mIntegralValueList == null || mIntegralValueList.size() == 0) return;
        int integral = Integer.parseInt(mIntegralString);
        // getIntegralIndex returns -1 when no tier matches, so points below the tiers target tier
        // 0. For points in the last tier, or at or above its max, the index equals size(), which
        // leads to the generic share text below.
        int toUpdateIndex = getIntegralIndex(integral) + 1;
        if (toUpdateIndex == 0 && integral >= mIntegralValueList.get(mIntegralValueList.size() - 1).getMaxPoint()) {
            toUpdateIndex = mIntegralValueList.size();
        }
        if (toUpdateIndex < mIntegralValueList.size()) {
            // Integer division rounds down: with tiers [0,100) and [100,300), 45 points and 10 per
            // invite, toUpdateIndex is 1 and (100 - 45) / 10 gives 5 invites.
            int needShareCount = (mIntegralValueList.get(toUpdateIndex).getMinPoint() - integral) / mShareInteral;
            mIntegralTipTextView.setText(Html.fromHtml("再成功邀请 <font color=\"#ff5b0a\">" + needShareCount + " </font>" +
                    "位女性好友注册,即可免费获赠<font color=\"#ff5b0a\"> '" + mIntegralValueList.get(toUpdateIndex).getUpGradeItemName() + "' 礼品(任选一组)</font>;" +
                    "你的好友也将<font color=\"#ff5b0a\">100%获赠 '新手有礼' 一份</font>"));
        } else {
            mIntegralTipTextView.setText(Html.fromHtml("赶紧分享给你的好友;" +
                    "你的好友也将<font color=\"#ff5b0a\">100%获赠 '新手有礼' 一份</font>"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttpUtils calls tagged with this activity so their callbacks do not
        // run once the activity is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public void onBackPressed() {
        // iwHelper comes from BaseActivity; when it handles the back press, the activity is not
        // closed.
        if (iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // All of these settings take effect at the first init(); the second init on the toolbar
        // then applies title-bar padding for the status bar.
        mImmersionBar
                .transparentStatusBar()  //透明状态栏
                .transparentNavigationBar()  //透明导航栏
                .transparentBar()             //透明状态栏和导航栏
                .statusBarAlpha(0.3f)  //状态栏透明度
                .navigationBarAlpha(0.4f)  //导航栏透明度
                .barAlpha(0.3f)  //状态栏和导航栏透明度
                .statusBarDarkFont(true)   //状态栏字体是深色
                .flymeOSStatusBarFontColor(R.color.black)  //修改flyme OS状态栏字体颜色
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fitsSystemWindows(true)
                .supportActionBar(true)  //支持ActionBar使用
                .removeSupportAllView()  //移除全部view支持
                .addTag("tag")  //给以上设置的参数打一个标记
                .getTag("tag")  //根据tag获取ImmersionBar
                .reset()  //重置所有view设置
                .keyboardEnable(false)
                .setOnKeyboardListener(new OnKeyboardListener() {    //软键盘监听回调
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        // Registering the toolbar as title bar keeps it below the transparent status bar.
        mImmersionBar.titleBar(toolbar).init();
    }

    private void initListener() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Treated as fully collapsed only when the offset exactly equals the header height
                // plus 20dp minus the toolbar height; every other offset counts as expanded.
                if (Math.abs(verticalOffset) == mTotalHeadLayout.getMeasuredHeight() + ScreenUtil.dip2px(20) - toolbar.getHeight()) {
                    if (iswhite) {
                        // On devices without dark status-bar font support the flags stay
                        // unchanged, so this branch is tried again on each collapsed event.
                        if (ImmersionBar.isSupportStatusBarDarkFont()) {
                            mImmersionBar.statusBarDarkFont(true).init();
                            isblack = true;
                            iswhite = false;
                        }
                    }
                    //收缩时
                    buttonBarLayout.setVisibility(View.VISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.white);
                    iv_back.setBackgroundResource(R.mipmap.back_black);
                    iv_date.setTextColor(getResources().getColor(R.color.text_black));
                } else {
                    // Only undoes the dark font if the collapsed branch actually set it.
                    if (isblack) {
                        mImmersionBar.statusBarDarkFont(false).init();
                        isblack = false;
                        iswhite = true;
                    }
                    //展开时
                    buttonBarLayout.setVisibility(View.INVISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.transparent);
                    iv_back.setBackgroundResource(R.mipmap.back_white);
                    iv_date.setTextColor(getResources().getColor(R.color.netease_red));
                }
            }


        });
    }

    @LoginFilter(loginDefine = 0)
    private void goSignInBookListActivity() {
        startActivity(new Intent(this, SignInActivityBookListActivity.class));
    }

    /**
     * Runs only after the points reply succeeds, so these click handlers are not set before that.
     */
    final void initViewPager() {
        iv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSignInBookListActivity();
            }
        });
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShareReduce();
            }
        });
        mIntegralTipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShareReduce();
            }
        });
        // Without tiers there is nothing to page through, so both the tab strip and the pager are
        // hidden.
        if (mIntegralValueList == null || mIntegralValueList.size() == 0) {
            mTabLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            return;
        }
        MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager());
        // One fragment per tier, in config order; each gets its tier type id and the user's parsed
        // points as arguments, and the tab takes the tier title.
        for (FreeActivityConfig.IntegralValue integralValue : mIntegralValueList) {
            SignInActivityListFragment fragment = new SignInActivityListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("activityType", integralValue.getTypeId());
            bundle.putInt("integral", Integer.parseInt(mIntegralString));
            fragment.setArguments(bundle);
            adapter.addFragment(fragment, integralValue.getTitleName());
        }
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mViewPager.setCurrentItem(0);
        // Posted so it runs after the TabLayout has laid out its tab views, which setIndicator
        // resizes.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 15, 15);
            }
        });
    }

    @Override
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads the TabLayout private field "slidingTabIndicator" by reflection. The result depends on
            // that internal field name in the support library in use.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            // The field value is the LinearLayout whose children are the individual tab views.
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so the tab width comes only from the weight and margins set next.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @LoginFilter(loginDefine = 0)
    public void requestShareReduce() {
        // The loading indicator is cleared by dismissDialog in both callbacks.
        showLoading();
        Map<String, String> map = new HashMap<>();
        // Sends an empty businessId with businessType "2"; on success "datas" holds a JSON string
        // describing the share content.
        map.put("businessId", "");
        map.put("businessType", "2");
        new HttpPostTask().doPost("https://app.shop.example//front/share/share", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(SignInActivityListNewActivity.this, "抱歉,生成分享链接失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (!jsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(SignInActivityListNewActivity.this, "抱歉,生成分享链接失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                } else {
                    // The share JSON is kept as text and parsed again on each share click, so
                    // every tap on WeChat or Moments gets a new object.
                    final String string = jsonObject.getString("datas");
                    // A new dialog is built on every successful reply and replaces the previous
                    // reference.
                    mShareDialog = new ShareDialog(SignInActivityListNewActivity.this);
                    mShareDialog.builder().show();
                    mShareDialog.setShareClickListener(new ShareDialog.ShareClickListener() {
                        @Override
                        public void shareWechat() {
                            ShareUtil.shareToWechat(JSONObject.parseObject(string), mPlatActionListener);
                        }

                        @Override
                        public void sharePyq() {
                            ShareUtil.shareToPYQ(JSONObject.parseObject(string), mPlatActionListener);
                        }
                    });
                }
            }
        }, this);
    }

    /**
     * Used by both WeChat and Moments shares; each outcome is logged under ShareUtil's class name
     * and shown as a toast.
     */
    PlatActionListener mPlatActionListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i(ShareUtil.class.getSimpleName(), "onComplete");
            Toasty.info(SignInActivityListNewActivity.this, "分享成功", Toast.LENGTH_SHORT, true).show();
        }

        @Override
        public void onError(Platform platform, int type, int i1, Throwable throwable) {
            Log.i(ShareUtil.class.getSimpleName(), "onError");
            // The toast shows the throwable's message when there is one, followed by the third
            // callback argument.
            Toasty.info(SignInActivityListNewActivity.this, "分享失败:" + (throwable != null ? throwable.getMessage() : "") + "---" + i1, Toast.LENGTH_SHORT, true).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i(ShareUtil.class.getSimpleName(), "onCancel");
            Toasty.info(SignInActivityListNewActivity.this, "分享已取消", Toast.LENGTH_SHORT, true).show();

        }
    };

}
