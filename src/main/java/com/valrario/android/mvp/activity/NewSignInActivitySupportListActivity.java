/*
 * Shows one activity, identified by the "activityId" intent extra, in a screen with a collapsing
 * header, three tabbed list fragments, a grid of capital cities and a grid of capacity entries.
 * onCreate binds the views, records the current month, then builds the tabs, the header listener
 * and both grids before it requests the city list. Tapping a city stores its code in mCityId and
 * requests capacity for that city, the activity, the current year and the stored month. Each reply
 * with msgCode "0" replaces the backing list and hands it to the matching adapter; any other code
 * shows the server's msg in a toast.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.valrario.android.R;
import com.valrario.android.adapter.SignInActivityCapacityListAdapter;
import com.valrario.android.adapter.SignInActivitySupportListCityAdapter;
import com.valrario.android.mvp.fragment.SignInActivityListFragment;
import com.valrario.android.mvp.model.ActivitySupportCapacityDTO;
import com.valrario.android.mvp.model.City;
import com.valrario.android.net.HttpPostTask;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewSignInActivitySupportListActivity extends BaseActivity
{
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.buttonBarLayout)
    ButtonBarLayout buttonBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.right_ope)
    TextView iv_date;
    @BindView(R.id.avatar_bg_layout)
    LinearLayout mAvatarBgLayout;
    @BindView(R.id.totallayout)
    FrameLayout mContainer;
    @BindView(R.id.head_layout)
    LinearLayout mHeadLayout;
    protected ImmersionBar mImmersionBar;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.city_recyclerview)
    RecyclerView mCityRecyclerView;
    @BindView(R.id.time_recyclerview)
    RecyclerView mTimeRecyclerView;

    /**
     * Empty until a city is tapped; requestActivityCapacity sends it as the cityId parameter.
     */
    private String mCityId = "";

    /**
     * Both lists are replaced, not filled in place, by each successful response, and the new list
     * reaches its adapter through setDatas.
     */
    private List<City> mCityDatas = new LinkedList<City>();
    private List<ActivitySupportCapacityDTO> mCapacityDatas = new LinkedList<ActivitySupportCapacityDTO>();

    private SignInActivitySupportListCityAdapter        mCityAdapter;
    private SignInActivityCapacityListAdapter        mCapacityAdapter;

    /**
     * Record which status bar font mode was last applied, so the header listener calls init again
     * only when the collapsed state flips and not on every offset event; if dark font is
     * unsupported, both keep their initial values and no switch happens.
     */
    boolean isblack = false;
    boolean iswhite = true;

    private String mActivityId;
    /**
     * One-based month: Calendar.MONTH counts from zero, so the third month gives 2 + 1 = 3. It is
     * set once in onCreate and sent as the month parameter.
     */
    private int mMonth = 0;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is set; it is used only later, as the activityId request
        // parameter.
        mActivityId = getIntent().getStringExtra("activityId");
        setContentView(R.layout.activity_signin_activity_support_list_new);

        // Binding must come before the init calls below, which all touch the bound views.
        ButterKnife.bind(this);
        initImageWatcher();

        mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewSignInActivitySupportListActivity.this.onBackPressed();
            }
        });
        initImmersionBar();
        initViewPager();
        initListener();
        // Runs last because its response writes into mCityAdapter, which initListener creates.
        requestCapitalCity();
    }

    private void initViewPager() {
        this.iv_date.setVisibility(8);
        MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager());
        // The three tabs use the same fragment class and differ only in the activityType argument:
        // 0, 1 and 2 in tab order.
        SignInActivityListFragment tempFragment1 = new SignInActivityListFragment();
        Bundle tempBundle1 = new Bundle();
        tempBundle1.putInt("activityType", 0);
        tempFragment1.setArguments(tempBundle1);
        adapter.addFragment(tempFragment1, "单项赠送");

        SignInActivityListFragment tempFragment2 = new SignInActivityListFragment();
        Bundle tempBundle2 = new Bundle();
        tempBundle2.putInt("activityType", 1);
        tempFragment2.setArguments(tempBundle2);
        adapter.addFragment(tempFragment2, "双项赠送");

        SignInActivityListFragment tempFragment3 = new SignInActivityListFragment();
        Bundle tempBundle3 = new Bundle();
        tempBundle3.putInt("activityType", 2);
        tempFragment3.setArguments(tempBundle3);
        adapter.addFragment(tempFragment3, "三项赠送");

        this.mViewPager.setAdapter(adapter);
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        this.mTabLayout.setSelectedTabIndicatorColor(this.getResources().getColor(R.color.colorPrimary));
        this.mViewPager.setCurrentItem(0);
        // post runs setIndicator on a later turn of the UI message queue, after the tab layout has
        // had a layout pass, passing 30 and 30.
        this.mTabLayout.post(new Runnable() {
            public void run() {

                NewSignInActivitySupportListActivity.this.setIndicator(NewSignInActivitySupportListActivity.this.mTabLayout, 30, 30);
            }
        });
    }

    protected void initImmersionBar() {
        this.mImmersionBar = ImmersionBar.with(this);
        this.mImmersionBar.transparentStatusBar()
                .transparentNavigationBar()
                .transparentBar()
                .statusBarAlpha(0.3F)
                .navigationBarAlpha(0.4F)
                .barAlpha(0.3F)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fitsSystemWindows(true)
                .supportActionBar(true)
                .removeSupportAllView()
                .addTag("tag")
                .getTag("tag")
                .reset()
                .keyboardEnable(false)
                .setOnKeyboardListener(new OnKeyboardListener()
                {
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                        // keyboard changes are ignored
                    }
                })
                .keyboardMode(16)
                .init();
        // A second init registers the toolbar as the title bar on top of the settings applied by
        // the chain above.
        this.mImmersionBar.titleBar(this.toolbar).init();
    }

    private void initListener() {


        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses; translating the avatar background by it moves the background with the scroll.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                mAvatarBgLayout.setTranslationY(verticalOffset);
                // The bar counts as collapsed only when the offset's magnitude equals 250dp in
                // pixels minus the toolbar height; at density 2 with a 112px toolbar, that is 500
                // - 112 = 388. Any other offset, including a partial collapse, takes the expanded
                // branch.
                if (Math.abs(verticalOffset) == DensityUtil.dp2px(250.0f) - toolbar.getHeight()) {
                    if (iswhite && ImmersionBar.isSupportStatusBarDarkFont()) {
                        mImmersionBar.statusBarDarkFont(true).init();

                        isblack = true;
                        iswhite = false;
                    }
                    // Collapsed styling: a white scrim, the button bar shown, and dark back icon
                    // and text for the white background.
                    buttonBarLayout.setVisibility(View.VISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.white);
                    iv_back.setBackgroundResource(R.mipmap.back_black);
                    iv_date.setTextColor(getResources().getColor(R.color.text_black));
                } else {
                    if (isblack) {
                        mImmersionBar.statusBarDarkFont(false).init();

                        isblack = false;
                        iswhite = true;
                    }
                    // Expanded styling reverses it: a transparent scrim, the button bar hidden,
                    // and white icon and text over the header.
                    buttonBarLayout.setVisibility(View.INVISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.transparent);
                    iv_back.setBackgroundResource(R.mipmap.back_white);
                    iv_date.setTextColor(getResources().getColor(R.color.white));
                }

            }
        });


        // 创建城市列表适配器并初始化
        mCityAdapter = new SignInActivitySupportListCityAdapter(this, mCityDatas);
        // Each tap starts a new capacity request for the tapped city; earlier requests are not
        // cancelled, so their replies can arrive in any order and the last reply to come back sets
        // the grid.
        mCityAdapter.setItemClickLitener(new SignInActivitySupportListCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, City city) {
                mCityId = city.getCode();

                requestActivityCapacity();
            }
        });
        // Cities are laid out three per row.
        GridLayoutManager layoutManager_city = new GridLayoutManager(this, 3);
        mCityRecyclerView.setLayoutManager(layoutManager_city);
        mCityRecyclerView.setAdapter(mCityAdapter);

        // 总运力列表适配器并初始化
        mCapacityAdapter = new SignInActivityCapacityListAdapter(this, mCapacityDatas);
        // Starts with no selected day.
        mCapacityAdapter.setCurSelectDay("");
        // Capacity entries are laid out six per row.
        GridLayoutManager layoutManager_capacity = new GridLayoutManager(this, 6);
        mTimeRecyclerView.setLayoutManager(layoutManager_capacity);
        mTimeRecyclerView.setAdapter(mCapacityAdapter);
    }

    /**
     * 获取省会城市
     */
    private void requestCapitalCity() {
        // The city list request sends no parameters.
        Map<String, String> params = new HashMap<String, String>();
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask
                .doPost("https://app.service.example//front/city/getCapitalCityList", params, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the dialog is dismissed; no message is shown
                        // and the current list stays on screen.
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissDialog();
                        JSONObject backObject = JSONObject.parseObject(response);
                        // msgCode "0" is the success case; any other code takes the toast branch.
                        if(backObject.getString("msgCode").equals("0"))
                        {
                            // When datas is absent, parseArray yields null, and the check below
                            // gives the adapter an empty list in its place.
                            mCityDatas = JSONArray.parseArray(backObject.getString("datas"),City.class);
                            if(mCityDatas == null)
                            {
                                mCityDatas = new LinkedList<City>();
                            }
                            mCityAdapter.setDatas(mCityDatas);
                            mCityAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // The server's msg is shown with a fixed suffix appended.
                            Toasty.info(NewSignInActivitySupportListActivity.this, backObject.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }, this);
    }

    /**
     * 根据地区获取总运力
     */
    private void requestActivityCapacity() {
        Map<String, String> params = new HashMap<String, String>();
        // The year is read from the clock at request time, while the month comes from mMonth,
        // fixed in onCreate.
        params.put("year", "" + Calendar.getInstance().get(Calendar.YEAR));
        params.put("month", "" + mMonth);
        params.put("activityId", mActivityId);
        params.put("cityId", mCityId);
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask
                .doPost("https://app.service.example//front/freeservice/queryTotalCapacity", params, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // As with the city request, a failure only dismisses the dialog and leaves
                        // the previous capacity grid in place.
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissDialog();
                        JSONObject backObject = JSONObject.parseObject(response);
                        if(backObject.getString("msgCode").equals("0"))
                        {
                            // Same null fallback as the city list, so the capacity adapter never
                            // receives null.
                            mCapacityDatas = JSONArray.parseArray(backObject.getString("datas"),ActivitySupportCapacityDTO.class);
                            if(mCapacityDatas == null)
                            {
                                mCapacityDatas = new LinkedList<ActivitySupportCapacityDTO>();
                            }
                            mCapacityAdapter.setDatas(mCapacityDatas);
                            mCapacityAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            Toasty.info(NewSignInActivitySupportListActivity.this, backObject.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }, this);
    }
}
