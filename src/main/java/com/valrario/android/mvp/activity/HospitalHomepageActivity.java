/*
 * Shows one hospital's homepage, loaded from the id passed in the starting intent. onCreate binds
 * the views, sets up the status bar, registers a broadcast receiver, and then posts the id to the
 * hospital detail endpoint. Only a reply with msgCode "0" and a hospital whose validStatus is 0
 * leads to initView. initView fills the header, builds the four tab pages and attaches the
 * collapse listener; every other outcome shows a toast and finishes. mHospitalDTO is set by that
 * reply and read later by click handlers, tab arguments and the header, so those only work once
 * initView has run. The bottom bar switches tabs, opens the category list, or fetches
 * customer-service details and opens a chat.
 */
package com.valrario.android.mvp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.eventbus.EventBus;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.adapter.MyCustomerFragmentAdapter;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.fragment.DoctorListFragment;
import com.valrario.android.mvp.fragment.HospitalDescriptionFragment;
import com.valrario.android.mvp.fragment.HospitalHomepageFragment;
import com.valrario.android.mvp.fragment.ItemListByItemTypeFragment;
import com.valrario.android.mvp.model.CustomerServiceDTO;
import com.valrario.android.mvp.model.HospitalDTO;
import com.valrario.android.mvp.view.HospitalHomepageBottomView;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.AppUtil;
import com.valrario.android.util.BitmapUtil;
import com.valrario.android.util.Event;
import com.valrario.android.util.EventType;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HospitalHomepageActivity extends BaseActivity{

	/**
	 * Holds the filter for the action AppUtil.getPackageName() + ".broadcast.viewitem", which
	 * mBroadcastReceiver is registered with.
	 */
	private  IntentFilter mIntentFilter;
    @BindView(R.id.totallayout) FrameLayout mContainer;
    @BindView(R.id.appbar) AppBarLayout appbar;                 //appbarlayout
    @BindView(R.id.head_layout) RelativeLayout mHeaderLayout;   //标题布局
    @BindView(R.id.toolbar) Toolbar toolbar;                    //标题工具栏
    @BindView(R.id.avatar_bg_layout) LinearLayout mBgImg;       //背景背景图片
    @BindView(R.id.avatar) CircleImageView mAvatar;             //头像
    @BindView(R.id.tv_title) TextView mTitle;                   //标题
    @BindView(R.id.addr) TextView mAddr;                        //地址
    @BindView(R.id.phone) TextView mPhone;                      //电话
    @BindView(R.id.zizhi) TextView mZizhi;                      //资质
    @BindView(R.id.city) TextView mCity;                        //城市
    @BindView(R.id.bottomView) HospitalHomepageBottomView mBottom;      //底部菜单栏
    @BindView(R.id.viewpagertab) SmartTabLayout mTabLayout;             //tab
    @BindView(R.id.viewpager) ViewPager mViewPager;   //ViewPager
    @BindView(R.id.iv_back) ImageView iv_back;  //返回
    /**
     * Created empty in onCreate and filled with the four tab items in initView; it must exist
     * before the detail reply arrives, because initView appends to it.
     */
    private FragmentPagerItems mFragmentList;    //ViewPager Fragment数据源
    /**
     * Built from mFragmentList in initView, so it stays null until the hospital detail loads;
     * onBackPressed relies on the catch block for that case.
     */
    private FragmentPagerItemAdapter mAdapter;   //ViewPager 适配器
    /**
     * Read from the "hospitalId" intent extra, then sent as the "id" request parameter and passed
     * to every tab page.
     */
    private String mHospitalId; //医院id
    /*医院详细信息*/
    private HospitalDTO  mHospitalDTO;
    @BindView(R.id.toolbar_avatar) CircleImageView mToolBarAvatar;      //Toolbar头像
    @BindView(R.id.name) TextView mHospitalName;                                //医院名称
    @BindView(R.id.fans_count) TextView mFansCount;    //粉丝数量
    @BindView(R.id.sell_count) TextView mSellCount;
    @BindView(R.id.setting_layout) RelativeLayout mSettingLayout;
    @BindView(R.id.iv_date) ImageView iv_date;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.buttonBarLayout) ButtonBarLayout buttonBarLayout;
    private HospitalDescriptionFragment mDescFragment;
    // 状态栏处理框架
    protected ImmersionBar mImmersionBar;
    /**
     * isblack and iswhite record which status-bar font the collapse listener last applied. Because
     * they start as light, the first full collapse switches to dark font. The flags make the
     * listener call init() only on a real transition instead of on every offset change.
     */
    boolean isblack=false;
    boolean iswhite=true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind must follow setContentView and precede initImmersionBar, which uses the
        // bound iv_back and toolbar.
        setContentView(R.layout.activity_hospital_homepage);
        ButterKnife.bind(this);
        /*禁止滑动关闭当前界面*/
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(false);
        initImmersionBar();
        // Registered for the activity's whole lifetime; onDestroy unregisters it.
        regH5ViewItemBroadcast();

        // Bottom-bar indexes map as follows: 0 smoothly scrolls to tab 1 (the service list), 1
        // reuses mSettingLayout's click handler, and 2 starts the customer-service request.
        // mSettingLayout only gets its listener in initView, so index 1 does nothing before the
        // details load.
        mBottom.setClickListener(new HospitalHomepageBottomView.OnClickListener() {
            @Override
            public void onClick(int index) {
                if(index==0)
                {
                    mViewPager.setCurrentItem(1,true);
                }
                else if(index==1)
                {
                    mSettingLayout.performClick();
                }
                else if(index==2)
                {
                    requestCustomerServiceInfo();
                }

            }
        });

        mFragmentList = FragmentPagerItems.with(this).create();
        mHospitalId = getIntent().getStringExtra("hospitalId");
        /*请求医院信息*/
        requestHospitalDetail();

    }

    /**
     * The receiver field is initialised at declaration, before onCreate runs, so it is already
     * non-null here.
     */
    private void regH5ViewItemBroadcast() {
        mIntentFilter = new IntentFilter(AppUtil.getPackageName()+".broadcast.viewitem");
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    /**
     * Shows the loading dialog and posts the hospital id. Three outcomes close the activity with a
     * toast: a network error, any msgCode other than "0", and a hospital that is missing or
     * offline. For example, "datas" parsing to a hospital with validStatus 1 shows the "hospital
     * is offline" toast and finishes. Otherwise initView runs, which happens only once per
     * activity.
     */
    private void requestHospitalDetail() {

        showLoading();
        String url = "https://api.clinic-app.example//front/hospital/detail";
        Map<String, String> params = new HashMap<>();
        params.put("id",mHospitalId);
        new HttpPostTask().doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(HospitalHomepageActivity.this,"数据异常，请稍候重试",Toast.LENGTH_SHORT,true).show();
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                String msgcode = jsonObject.getString("msgCode");
                if (!msgcode.equals("0"))
                {
                    Toasty.info(HospitalHomepageActivity.this,"数据异常，请稍候重试",Toast.LENGTH_SHORT,true).show();
                    finish();
                    return;
                }
                String datas = jsonObject.getString("datas");

                mHospitalDTO = JSONObject.parseObject(datas,HospitalDTO.class);
                // A null DTO (for instance from empty "datas") is checked before getValidStatus,
                // so it ends here instead of reaching initView.
                if(mHospitalDTO==null||mHospitalDTO.getValidStatus()!=0)
                {
                    Toasty.info(HospitalHomepageActivity.this,"抱歉,医院已下线，请查看其它医院吧",Toast.LENGTH_SHORT,true).show();
                    finish();
                    return;
                }
                initView();
            }
        },HospitalHomepageActivity.this);
    }
    public FrameLayout getmContainer(){
        return mContainer;
    }
    /**
     * Watches the app bar's offset. The bar counts as fully collapsed when the absolute offset
     * equals header height minus toolbar height. With a 600px header and a 150px toolbar, that is
     * an offset of -450. In that state the listener shows the toolbar button bar, sets a white
     * scrim and swaps the back icon to black. Any other offset restores the transparent look.
     */
    private void initListener() {

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative, so the background layout moves up by exactly
                // the distance the app bar has scrolled.
                mBgImg.setTranslationY(verticalOffset);
                if (Math.abs(verticalOffset) == mHeaderLayout.getHeight() - toolbar.getHeight())
                {
                    // The status bar only turns dark if the device supports dark status-bar fonts.
                    // Without that support the flags never change, so the else branch never
                    // re-inits the bar either.
                    if(iswhite&&ImmersionBar.isSupportStatusBarDarkFont()) {
                        mImmersionBar.statusBarDarkFont(true).init();
                        isblack=true;
                        iswhite=false;
                    }
                    buttonBarLayout.setVisibility(View.VISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.white);
                    iv_back.setBackgroundResource(R.mipmap.back_black);
                    iv_date.setBackgroundResource(R.drawable.icon_catagory);

                }
                else {
                    if(isblack) {
                        mImmersionBar.statusBarDarkFont(false).init();
                        isblack=false;
                        iswhite=true;
                    }
                    buttonBarLayout.setVisibility(View.INVISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.transparent);
                    iv_back.setBackgroundResource(R.mipmap.back_white);
                    iv_date.setBackgroundResource(R.drawable.icon_catagory);
                }
            }
        });
    }


    /**
     * Requires a non-null mHospitalDTO, which requestHospitalDetail guarantees before calling
     * this.
     */
    private void initView() {

        mSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HospitalHomepageActivity.this,TypeListActivity.class);
                // Uses the id from the loaded DTO, not the intent extra.
                intent.putExtra("hospitalId",mHospitalDTO.getId());
                startActivity(intent);
            }
        });

        // Tab order matters. Index 1 is the target of bottom-bar button 0, and index 3 is cast to
        // HospitalDescriptionFragment in onBackPressed, so reordering these items breaks both.
        mFragmentList.add(
                FragmentPagerItem.of("首页",
                        HospitalHomepageFragment.class,
                        new Bundler()
                                .putString("hospitalId",mHospitalId)
                                .putSerializable("hospitalDTO",mHospitalDTO)
                                .get()));

        mFragmentList.add(
                FragmentPagerItem.of("服务",
                        ItemListByItemTypeFragment.class,
                        new Bundler()
                                .putString("hospitalId",mHospitalId)
                                .putInt("index",1)
                                .putBoolean("showDropDown",false)
                                .get()));

        mFragmentList.add(
                FragmentPagerItem.of("医生",
                        DoctorListFragment.class,
                        new Bundler()
                                .putString("hospitalId",mHospitalId)
                                .get()));
        mFragmentList.add(
                FragmentPagerItem.of("介绍",
                        HospitalDescriptionFragment.class,
                        new Bundler()
                                .putString("hospitalId",mHospitalId)
                                .putSerializable("hospitalDTO",mHospitalDTO)
                                .get()));
        // The collapse listener is attached only after the data arrives, so the app bar keeps its
        // initial styling while the request is pending.
        initListener();

        /*数据展现*/
        mTitle.setText(mHospitalDTO.getName());
        mAddr.setText("地址: "+mHospitalDTO.getAddr());
        mPhone.setText("电话: "+mHospitalDTO.getPhone());
        // The phone text is filled but its view is hidden. The city view is never filled and is
        // hidden too.
        mPhone.setVisibility(View.GONE);
        mZizhi.setText(mHospitalDTO.getQualification());
        mCity.setVisibility(View.GONE);

        // Glide loads the avatar as a bitmap with the application context, so the load is not tied
        // to this activity's lifecycle. The same image serves as both the loading placeholder and
        // the error image.
        Glide.with(MyApplication.getInstace())
                .load(mHospitalDTO.getAvatar())
                .asBitmap()
                .placeholder(R.drawable.pic_loading)
                .dontAnimate()
                .error(R.drawable.pic_loading)
                .into(new BitmapImageViewTarget(mToolBarAvatar){



                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Copies the loaded bitmap into the header avatar. The super call then
                        // shows it in the toolbar avatar, which is the target's own view.
                        mAvatar.setImageBitmap(bitmap);
                        // The name argument is the current time in milliseconds, so each
                        // successful load passes saveBitmap a different name.
                        BitmapUtil.saveBitmap(""+System.currentTimeMillis(),bitmap);
                        super.onResourceReady(bitmap, glideAnimation);
                    }
                });

        mHospitalName.setText(mHospitalDTO.getName());
        // The fan and sales counts are fixed literals, not values read from mHospitalDTO.
        mFansCount.setText("777");
        mSellCount.setText("9809");

        /*注册fragment*/
        mAdapter = new MyCustomerFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
        // Called after setAdapter, so the tab strip builds its tabs from the adapter's page
        // titles.
        mTabLayout.setViewPager(mViewPager);
    }

    //请求客服信息
    @LoginFilter(loginDefine = 0)
    private void requestCustomerServiceInfo() {
        // Posts an empty itemId. Unlike the detail request, every failure path here only shows a
        // "customer service busy" toast and leaves the activity open. That includes a network
        // error, a non-"0" msgCode and a null DTO.
        showLoading();
        String url = "https://api.clinic-app.example//front/customerservice/getCustomerInfo";
        Map<String, String> params = new HashMap<>();
        params.put("itemId","");
        new HttpPostTask().doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(HospitalHomepageActivity.this,"抱歉,当前客服系统繁忙,请稍候重试",Toast.LENGTH_SHORT,true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                String msgcode = jsonObject.getString("msgCode");
                if (!msgcode.equals("0"))
                {
                    Toasty.info(HospitalHomepageActivity.this,"抱歉,当前客服系统繁忙,请稍候重试",Toast.LENGTH_SHORT,true).show();
                    return;
                }
                String datas = jsonObject.getString("datas");
                CustomerServiceDTO customerServiceDTO = JSONObject.parseObject(datas,CustomerServiceDTO.class);
                if(customerServiceDTO==null)
                {
                    Toasty.info(HospitalHomepageActivity.this,"抱歉,当前客服系统繁忙,请稍候重试",Toast.LENGTH_SHORT,true).show();
                    return;
                }

                go2IMActivity(customerServiceDTO);

            }
        },HospitalHomepageActivity.this);
    }

    /**
     * Opens the chat screen with the agent's JMessage user name and app key. The title falls back
     * to the user id when the name is empty. An existing single conversation is reused without
     * creating a new one.
     */
    @LoginFilter(loginDefine = 0)
    final void go2IMActivity(CustomerServiceDTO customerServiceDTO)
    {
        Intent intent = new Intent(HospitalHomepageActivity.this,IMActivity.class);
        String name = customerServiceDTO.getName();
        intent.putExtra("conv_title",TextUtils.isEmpty(name)?customerServiceDTO.getUserId():name);
        intent.putExtra("targetId",customerServiceDTO.getCustomerServiceJMessageUserName());
        intent.putExtra("targetAppKey",customerServiceDTO.getCustomerServiceJMessageKey());

        //先判断之前是否已经发起过会话，如果发起过，则直接跳转之后发消息，就不调用创建会话接口了


        Conversation conv = JMessageClient.getSingleConversation(customerServiceDTO.getCustomerServiceJMessageUserName()
                ,customerServiceDTO.getCustomerServiceJMessageKey());
        if(conv!=null)
        {
            startActivity(intent);
            return;
        }

        // Reached only when no earlier conversation exists. A null result stops here with a toast,
        // so IMActivity never opens without a conversation.
        conv = Conversation.createSingleConversation(customerServiceDTO.getCustomerServiceJMessageUserName()
                ,customerServiceDTO.getCustomerServiceJMessageKey());

        if(conv==null)
        {
            Toasty.info(HospitalHomepageActivity.this,"聊天会话创建失败,请稍候重试"
                    ,Toast.LENGTH_SHORT,true).show();
            return;
        }

        /*发送创建会话事件*/
        EventBus.getDefault().post(new Event.Builder()
                .setType(EventType.createConversation)
                .setConversation(conv)
                .build());

        startActivity(intent);
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound iv_back and toolbar.
     */
    protected void initImmersionBar() {
        // Routing through onBackPressed gives the description page's helper the first chance to
        // consume the press.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Kept in a field because the collapse listener re-inits it to switch the status-bar font,
        // and onDestroy releases it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .transparentStatusBar()  //透明状态栏
                .transparentNavigationBar()  //透明导航栏
                .transparentBar()             //透明状态栏和导航栏
                .statusBarAlpha(0.3f)  //状态栏透明度
                .navigationBarAlpha(0.4f)  //导航栏透明度
                .barAlpha(0.3f)  //状态栏和导航栏透明度
                .statusBarDarkFont(true)   //状态栏字体是深色
                .flymeOSStatusBarFontColor(R.color.black)  //修改flyme OS状态栏字体颜色
                .fullScreen(true)      //全屏显示
                .hideBar(BarHide.FLAG_HIDE_BAR)  //隐藏状态栏和导航栏
                .fitsSystemWindows(true)
                .supportActionBar(true) //支持ActionBar使用
                .removeSupportAllView() //移除全部支持View
                .addTag("tag")  //给以上设置的参数打标记
                .getTag("tag")  //根据tag获得沉浸式参数
                .reset()  //重置所有沉浸式参数
                .keyboardEnable(false)  //关闭软键盘适配
                .setOnKeyboardListener(new OnKeyboardListener() {    //软键盘监听回调
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        // Makes a second init() call that registers the toolbar as the title bar, so ImmersionBar
        // can adjust it for the status bar area.
        mImmersionBar.titleBar(toolbar)
                .init();


    }
    /**
     * Asks page 3's iwHelper whether it handled the press; if so, the activity stays. Any
     * exception falls through to the default back action. For example, mAdapter is still null
     * before the details load, and the resulting NullPointerException lands in the catch.
     */
    @Override
    public void onBackPressed() {
        //介绍页返回键处理

        try {
            if (((HospitalDescriptionFragment) mAdapter.getPage(3)).iwHelper.handleBackPressed()) {
                return;
            }
            super.onBackPressed();
        }catch (Exception ex)
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        try{
            // Cancels OkHttp requests tagged with this activity. The unregister call sits inside
            // the try because unregisterReceiver throws if the receiver is not registered.
            OkHttpUtils.getInstance().cancelTag(this);
            if (mBroadcastReceiver != null )
                unregisterReceiver(mBroadcastReceiver);
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the view-item broadcast. A missing or empty "itemId" shows the data-error toast;
     * otherwise the item detail screen opens with that id.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String itemId = paramIntent.getStringExtra("itemId");
            if(TextUtils.isEmpty(itemId))
            {
                Toasty.info(HospitalHomepageActivity.this,"数据异常，请稍候重试",Toast.LENGTH_SHORT,true).show();
                return;
            }
            Intent intent = new Intent(HospitalHomepageActivity.this,ItemDetailNewActivity.class);
            intent.putExtra("itemId",itemId);
            startActivity(intent);
        }
    };
}
