/*
 * Runs the main item screen: a search marquee, a city selector and a tab strip whose pages are a
 * fixed recommended tab followed by one tab per locally stored item type. onCreateView creates the
 * page list; onViewCreated fills the marquee, builds the tabs and shows a first-use guide. City
 * changes arrive as sticky EventBus events between onAttach and onDetach. They either set the
 * chosen city directly or ask the server for a recommended one, and each path ends in refreshTab,
 * which rebuilds the tab pages from the database. The current city is kept in the CityController
 * singleton.
 */
package com.valrario.android.mvp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.activity.NewMainActivity;
import com.valrario.android.mvp.activity.SearchActivity;
import com.valrario.android.mvp.model.City;
import com.valrario.android.mvp.model.CityRefreshEvent;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.TagInfoDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.CityController;
import com.valrario.android.util.StatusBarUtil;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class ItemFragment extends BaseFragment {

    @BindView(R.id.itemTypeTab)
    SmartTabLayout mTabLayout;
    @BindView(R.id.itemViewPager)
    ViewPager mItemViewPager;
    @BindView(R.id.more_type)
    TextView mMoreType;
    @BindView(R.id.city)
    TextView mCity;
    @BindView(R.id.city_layout)
    LinearLayout mCityLayout;
    @BindView(R.id.search_layout)
    RelativeLayout mSearchLayout;
    @BindView(R.id.search_et)
    MarqueeView mMarquee;

    /**
     * Names already given a tab in the current build; used to skip item types whose name repeats.
     */
    private List<String> mItemTypeNameList = new LinkedList<>();
    private List<ItemTypeDTO> mItemTypeDTOList = new LinkedList<>();
    /**
     * Created in onCreateView and null before that, which refreshTab uses to tell that the views
     * are not ready yet.
     */
    private FragmentPagerItems mFragmentList;
    private FragmentStatePagerItemAdapter mAdapter;

    /**
     * Rebuilds the tabs from scratch: empties the three lists, re-adds the recommended tab and the
     * item-type tabs, and gives the pager a new adapter. City events can arrive before the view
     * exists, hence the early return.
     */
    public void refreshTab() {
        Log.i("itemFragment", "refreshTab");
        if (mFragmentList == null) {
            return;
        }
        mFragmentList.clear();
        mItemTypeDTOList.clear();
        mItemTypeNameList.clear();

        // initData must run before initItemView because the adapter is built over mFragmentList as
        // it stands at that moment.
        initData();
        initItemView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_item, container, false);
        ButterKnife.bind(this, view);
        // Must exist before onViewCreated calls initData, which appends to it.
        mFragmentList = FragmentPagerItems.with(this.getActivity())
                .create();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requestSearchMarqueeData();

        initData();
        initItemView();

        // Two guide pages, first the tab strip and then the more-type button, shown under the
        // label item_fragment with a show count of 1.
        NewbieGuide.with(this.getActivity())
                .setLabel("item_fragment")
                .setShowCounts(1)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(mTabLayout)
                                .setLayoutRes(R.layout.guide_home_switchtab)
                ).addGuidePage(GuidePage.newInstance()
                .addHighLight(mMoreType)  //左右滑动来选择分类，滑到最右侧，点击“编辑”可以增加你所需要的分类
                .setLayoutRes(R.layout.guide_item_itemtype_edit)
        ).show();
    }

    private void initData() {
        // The recommended tab always comes first, so item-type tabs start at index 1. Example:
        // stored types named A, B, A give the tabs 推荐, A, B.
        mFragmentList.add(FragmentPagerItem.of("推荐", ItemRecommandFragment.class, new Bundler().get()));
        // Replaces the list object with the database result rather than filling the cleared one; a
        // null or empty result leaves only the recommended tab.
        mItemTypeDTOList = DBUtil.getInstance(MyApplication.getInstace()).loadItemTypes();
        if (mItemTypeDTOList != null && mItemTypeDTOList.size() > 0) {
            for (ItemTypeDTO dto : mItemTypeDTOList) {
                if (!mItemTypeNameList.contains(dto.getName())) {
                    mItemTypeNameList.add(dto.getName());
                    // Each type page receives the type id as a string and the whole type object,
                    // under the keys itemTypeId and itemType.
                    mFragmentList.add(FragmentPagerItem.of(dto.getName(), ItemListByItemTypeFragment.class,
                            new Bundler()
                                    .putString("itemTypeId", dto.getId())
                                    .putSerializable("itemType", dto)
                                    .get()));
                }
            }
        }
    }

    private void initItemView() {
        // 设置当前城市
        if (CityController.getInstance().getCityInfoBean() != null) {
            mCity.setText(CityController.getInstance().getCityInfoBean().getName());
        }

        // Both click handlers cast the host to NewMainActivity, so this fragment has to be hosted
        // by that activity.
        mCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NewMainActivity) getActivity()).goSelectCity();
            }
        });

        mMoreType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewMainActivity) getActivity()).goItemTypeEditActivity();
            }
        });

        // A new adapter each time, over the current page list, so a rebuild shows the new set of
        // pages.
        mAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), mFragmentList);
        mItemViewPager.setAdapter(mAdapter);
        mItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mItemViewPager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Linked after the adapter is set, since the tab strip builds its tabs from the pager's
        // adapter.
        mTabLayout.setViewPager(mItemViewPager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
    }

    // 接收城市变化事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserUpdateEvent(CityRefreshEvent msg) {
        if (msg.getmCurCity() == null) {
            return;
        }
        // A non-forced event only triggers a recommendation when no city is set or the city id is
        // 000000, the id setDefaultCity pairs with 全国; any other city already chosen is kept.
        if (!msg.ismForceRefresh()) {
            // 进入app时，选择城市自动定位
            // 仅在未设置城市或当前城市为全国时，给用户推荐一个城市
            if (CityController.getInstance().getCityInfoBean() != null && !CityController.getInstance().getCityInfoBean().getId().equals("000000")) {
                return;
            }
            requestRecommandCity(msg.getmCurCity());
        } else {
            // 选择指定城市
            if (mCity != null)
                mCity.setText(msg.getmCurCity().getName());
            // The city is stored in CityController before refreshTab rebuilds the tab pages.
            CityController.getInstance().setCityInfoBean(msg.getmCurCity());
            refreshTab();
        }
    }

    /**
     * Asks the server for a recommended city based on the given one. Every outcome stores some
     * city and calls refreshTab: a network error, a msgCode other than 0 or an empty list falls
     * back to 全国; otherwise the first city returned is used.
     */
    private void requestRecommandCity(CityInfoBean value) {
        Map<String, String> map = new HashMap<>();
        map.put("cityId", value.getId());
        new HttpPostTask().doPost("https://app.example//front/city/getRecommandCity", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                setDefaultCity();
                refreshTab();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObj1 = JSONObject.parseObject(response);
                if (!jsonObj1.getString("msgCode").equals("0")) {
                    setDefaultCity();
                    refreshTab();
                } else {
                    List<City> cities = JSONArray.parseArray(jsonObj1.getString("datas"), City.class);
                    if (cities == null || cities.size() == 0) {
                        setDefaultCity();
                        refreshTab();
                        return;
                    } else {
                        //更新城市
                        mCity.setText(cities.get(0).getName());
                        //通知item变化
                        CityInfoBean cityInfo = new CityInfoBean();
                        cityInfo.setName(cities.get(0).getName());
                        // The returned city's code becomes the CityInfoBean id, which is the value
                        // later events compare with 000000.
                        cityInfo.setId(cities.get(0).getCode());
                        CityController.getInstance().setCityInfoBean(cityInfo);
                        refreshTab();
                        return;
                    }
                }
            }
        },this);
    }

    /**
     * Sets both CityController and the city label to 全国 with id 000000, so mCity has to be bound
     * when this runs.
     */
    private void setDefaultCity() {
        CityInfoBean cityInfo = new CityInfoBean();
        cityInfo.setName("全国");
        cityInfo.setId("000000");
        CityController.getInstance().setCityInfoBean(cityInfo);
        mCity.setText("全国");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here, before the views exist, lets a sticky city event be delivered right
        // away, which is why the forced branch checks mCity for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The marquee only scrolls while the fragment is resumed; onPause stops it again.
        if (mMarquee != null)
            mMarquee.startFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMarquee != null)
            mMarquee.stopFlipping();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private void requestSearchMarqueeData() {
        final List<String> info = new ArrayList<>();
        // Marquee text comes from stored tags, or a single placeholder prompt when there are none.
        List<TagInfoDTO> tagInfoDTOS = DBUtil.getInstance(MyApplication.getInstace()).loadTagList(1, 20);
        if (tagInfoDTOS != null && tagInfoDTOS.size() > 0) {
            for (TagInfoDTO infoDTO : tagInfoDTOS)
                info.add(infoDTO.getName());
        } else {
            info.add("输入关键词进行搜索");
        }
        mMarquee.startWithList(info);
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                goIntent(intent);
            }
        });

        mMarquee.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The position indexes the same info list given to the marquee; the placeholder
                // opens search with an empty keyword, while a tag opens it with the tag name as
                // kw.
                intent.putExtra("kw", info.get(position).equals("输入关键词进行搜索") ? "" : info.get(position));
                goIntent(intent);
            }
        });
    }
}
