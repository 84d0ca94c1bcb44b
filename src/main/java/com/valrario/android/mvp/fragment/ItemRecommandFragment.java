/*
 * Shows a recommendation feed in a two-column staggered RecyclerView backed by one
 * SpecialSellItemAdapter, filled by four POST requests: banners, item types, activities and a
 * paged special-sell list. Each response is a JSON envelope in which msgCode "0" means success and
 * "datas" holds the payload; parsed records are mostly stored through DBUtil, then handed to the
 * adapter, followed by notifyDataSetChanged. onViewCreated fires all four requests once,
 * pull-to-refresh resets the page to 1 and fires them again, and load-more only advances the page
 * and fetches the next special-sell batch. Clicks open a hospital page, an item detail, an item
 * list or an external URL, and a sticky ItemFragmentRefreshEvent starts an automatic refresh.
 */
package com.valrario.android.mvp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.adapter.SpecialSellItemAdapter;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.activity.HospitalHomepageActivity;
import com.valrario.android.mvp.activity.ItemDetailNewActivity;
import com.valrario.android.mvp.activity.ItemListActivity;
import com.valrario.android.mvp.model.ActivityInfoDTO;
import com.valrario.android.mvp.model.BannerDTO;
import com.valrario.android.mvp.model.HospitalDTO;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.model.ItemFragmentRefreshEvent;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.SpecialSellDTO;
import com.valrario.android.mvp.model.SpecialSellHospitalDTO;
import com.valrario.android.mvp.model.SpecialSellItemDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.CityController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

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
 * 推荐界面fragment
 */
public class ItemRecommandFragment extends BaseFragment {
    /**
     * Bound by ButterKnife in onCreateView, so it stays null until the view is inflated.
     */
    @BindView(R.id.paging_list_view)
    RecyclerView mListView;
    /**
     * Also null before onCreateView, which is why the event handler checks it.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in initListView; every request callback uses it, so it must exist before any request
     * is sent.
     */
    private SpecialSellItemAdapter mAdapter;
    /**
     * Replaced wholesale by each banner response, so the adapter is re-pointed at the new list
     * each time.
     */
    private List<BannerDTO> mBannerList = new ArrayList<>();
    private List<ItemTypeDTO> mItemTypeDTOList = new LinkedList<>();
    /**
     * The same list instance is handed to the adapter and accumulates special-sell entries across
     * pages.
     */
    private List<SpecialSellDTO> mItemDatas = new LinkedList<>();
    /**
     * Ids of the entries already in mItemDatas, used to drop duplicates when pages overlap;
     * cleared together with mItemDatas.
     */
    private List<String> mIdList = new LinkedList<>();
    /**
     * Set from the server's curPage on success and advanced locally by load-more before its
     * request goes out.
     */
    private int mPage = 1;
    /**
     * The page that was current when a refresh began, so a refresh that fails in onError can
     * return to it.
     */
    private int mPageBeforeRefresh = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recommand, container, false);
        // Binding before returning the view means the @BindView fields are set by the time
        // onViewCreated runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListView runs before the requests so mAdapter and refreshLayout are ready when any
        // callback arrives.
        initData();
        initListView();
        requestBanners();
        requestTypeList();
        requestItemSpecialSell();
        requestActivity();
    }

    /**
     * 请求活动
     */
    private void requestActivity() {
        // An empty city id is replaced by the fallback code for the request only.
        String cityCode = CityController.getInstance().getCityInfoBean().getId();
        if (TextUtils.isEmpty(cityCode)) {
            //没定位的话使用默认城市编码
            cityCode = "000000";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityCode", cityCode);
        new HttpPostTask().doPost("https://app.shop.example/front/activityinfo/getActivity", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(getActivity(), "获取活动失败，请稍候重试", Toast.LENGTH_SHORT,true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(response);
                if(!jsonObject.getString("msgCode").equals("0")){
                    Toasty.info(getActivity(), "获取活动失败:" + jsonObject.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT,true).show();
                    return;
                }
                // A missing "datas" yields null, which becomes an empty list so the loop and the
                // save still run.
                List<ActivityInfoDTO> list = JSON.parseArray(jsonObject.getString("datas"), ActivityInfoDTO.class);
                if (list == null) {
                    list = new ArrayList<ActivityInfoDTO>();
                }
                for(ActivityInfoDTO activityInfoDTO : list){
                    // Records are tagged with the raw city id, not the "000000" fallback, so with
                    // no location they carry an empty id.
                    activityInfoDTO.setUseInCityCode(CityController.getInstance().getCityInfoBean().getId());
                }
                // Activities are saved before the adapter is updated.
                DBUtil.getInstance(MyApplication.getInstace()).saveActivity(list);
                if (list != null) {
                    Log.i(TAG, "mActivityList.size = " + list.size());
                    mAdapter.setmActivityList(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, this);
    }


    /**
     * 请求banner数据
     */
    private void requestBanners() {
        String cityCode = CityController.getInstance().getCityInfoBean().getId();
        if (TextUtils.isEmpty(cityCode)) {
            //没定位的话使用默认城市编码
            cityCode = "000000";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityCode", cityCode);
        params.put("showPos", "1");//1是首页
        new HttpPostTask().doPost("https://app.shop.example/front/banner/getBanners", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "error = " + e.getMessage());
                Toasty.info(getActivity(), "获取首页banner失败，请稍候重试", Toast.LENGTH_SHORT,true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(response);
                if(!jsonObject.getString("msgCode").equals("0")){
                    Toasty.info(getActivity(), "获取首页banner失败:" + jsonObject.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT,true).show();
                    return;
                }
                Log.i(TAG, "datas = " + jsonObject.getString("datas"));
                // Each banner gets the raw city id, as in requestActivity.
                mBannerList = JSON.parseArray(jsonObject.getString("datas"), BannerDTO.class);
                for(BannerDTO bannerDTO : mBannerList){
                    bannerDTO.setUseInCityCode(CityController.getInstance().getCityInfoBean().getId());
                }
                DBUtil.getInstance(MyApplication.getInstace()).saveBanners(mBannerList);
                Log.i(TAG, "mbannerlistsize" + mBannerList.size());
                mAdapter.setmBannerList(mBannerList);
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    private void initData() {

    }

    private void initListView() {
        // Load-more fires when the list scrolls to its end; refresh is pull-down.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Example: after three load-mores mPage is 4; refresh saves 4 here and requests
                // page 1.
                mPageBeforeRefresh = mPage;
                mPage = 1;
                requestBanners();
                requestTypeList();
                requestItemSpecialSell();
                requestActivity();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The incremented page is sent right away; both failure paths in
                // requestItemSpecialSell decrement it again.
                mPage++;
                requestItemSpecialSell();
            }
        });
        mAdapter = new SpecialSellItemAdapter(getActivity(), mItemDatas);
        mAdapter.setItemTypeDTOList(mItemTypeDTOList);
        mAdapter.setmBannerList(mBannerList);
        mAdapter.setItemClickLitener(new SpecialSellItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions are one ahead of mItemDatas: position 1 maps to index 0.
                SpecialSellDTO specialSellDTO = mItemDatas.get(position - 1);
                // businessType 0 opens the hospital homepage; any other value opens item detail,
                // both keyed by businessId.
                if(specialSellDTO.getBusinessType() == 0){
                    Intent intentHospital = new Intent(getActivity(), HospitalHomepageActivity.class);
                    intentHospital.putExtra("hospitalId", specialSellDTO.getBusinessId());
                    startActivity(intentHospital);
                }else {
                    Intent intent = new Intent(getActivity(), ItemDetailNewActivity.class);
                    intent.putExtra("itemId", specialSellDTO.getBusinessId());
                    startActivity(intent);
                }
            }

            @Override
            public void onActivityClick(View view, ActivityInfoDTO activityInfoDTO) {
                Bundle bundle = new Bundle();
                bundle.putString("title", activityInfoDTO.getName());
                // Hands the jump URL to whatever app handles ACTION_VIEW, with the activity name
                // as a "title" extra.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activityInfoDTO.getJumpUrl()));
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }

            @Override
            public void onItemTypeClick(View view, ItemTypeDTO itemTypeDTO) {
                Intent intent = new Intent(getActivity(), ItemListActivity.class);
                intent.putExtra("typeId", itemTypeDTO.getId());
                startActivity(intent);
            }
        });
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout manager does not rearrange spans by itself; the scroll
        // listener below forces recalculation instead.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mListView.setLayoutManager(manager);
        ((DefaultItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are turned off and their duration zeroed, so notifyDataSetChanged
        // rebinds rows without a change animation.
        mListView.getItemAnimator().setChangeDuration(0);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll callback, asking the staggered layout to recompute span
                // assignments on its next layout pass.
                manager.invalidateSpanAssignments();
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * 请求首页-》精选数据
     */
    private void requestItemSpecialSell() {
        // A page of 0 or less is treated as page 1.
        if (mPage <= 0) {
            mPage = 1;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + mPage);
        params.put("count", "10");
        // Unlike the banner and activity requests, no "000000" fallback: the city id is sent as
        // is, or empty when there is no city info.
        params.put("cityCode", CityController.getInstance().getCityInfoBean() != null ? CityController.getInstance().getCityInfoBean().getId() : "");
        params.put("businessType", "-1");
        new HttpPostTask().doPost("https://app.shop.example//front/specialsell/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // This undoes the load-more increment. A failed refresh restores the page loaded
                // before it.
                if (refreshLayout.isRefreshing()) {
                    mPage = mPageBeforeRefresh;
                } else {
                    mPage--;
                }
                // Either indicator may be active; each is finished only if it is, with false
                // marking failure.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(false);
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(response);
                // Indicators are finished before the msgCode check so they stop on failure as well
                // as success.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(jsonObject.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(jsonObject.getString("msgCode").equals("0"));
                }
                // Example: a failed load-more from 3 to 4 returns to 3; a failed refresh drops
                // mPage from 1 to 0, and the guard at the top makes the next request ask for page
                // 1.
                if (!jsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), jsonObject.getString("msg") + "，请下拉刷新尝试重新请求", Toast.LENGTH_SHORT,true).show();
                    //请求失败重置当前页
                    mPage--;
                    return;
                }
                // The server's curPage overrides the local counter, so the page index follows what
                // was actually served.
                mPage = jsonObject.getInteger("curPage");
                setRefreshLayoutHasMore(jsonObject, refreshLayout);
                List<SpecialSellDTO> list = JSONArray.parseArray(jsonObject.getString("datas"), SpecialSellDTO.class);
                if (list == null) {
                    list = new LinkedList<SpecialSellDTO>();
                }
                // Page 1 means a fresh list: old entries and ids are dropped before adding.
                if (mPage == 1) {
                    mItemDatas.clear();
                    mIdList.clear();
                }
                for (SpecialSellDTO special : list) {
                    // Entries whose id is already present are skipped, so an overlapping page adds
                    // only new rows.
                    if (!mIdList.contains(special.getId())) {
                        mItemDatas.add(special);
                        mIdList.add(special.getId());
                    }
                }
                // The whole accumulated list is converted and saved again, not only the page just
                // received.
                convertSpecialSellItem(mItemDatas);
                mAdapter.setDatas(mItemDatas);
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    /**
     * 将精选的item拆分为精选item、精选hospitial存储
     */
    private void convertSpecialSellItem(List<SpecialSellDTO> datas) {
        // Four collections: wrapper records and their inner business objects, one pair for items
        // and one for hospitals.
        List<SpecialSellItemDTO> itmelist = new ArrayList<>();
        List<SpecialSellHospitalDTO> hospitallist = new ArrayList<>();
        List<ItemDTO> items = new ArrayList<>();
        List<HospitalDTO> hosipitals = new ArrayList<>();
        for (SpecialSellDTO sell : datas) {
            // businessType 1 is stored as an item, 0 as a hospital; other values are not stored.
            if(sell.getBusinessType() == 1){
                SpecialSellItemDTO specialSellItemDTO = new SpecialSellItemDTO();
                // The untyped business object is serialized to JSON and parsed back as ItemDTO to
                // get a typed copy.
                ItemDTO itemDTO = JSONObject.parseObject(JSON.toJSONString(sell.getBusinessDTO()), ItemDTO.class);
                // An entry whose business object parses to null is left out of both the wrapper
                // list and the item list.
                if(itemDTO == null){
                    continue;
                }
                items.add(itemDTO);
                specialSellItemDTO.setBusinessDTO(itemDTO);
                specialSellItemDTO.setBusinessId(sell.getBusinessId());
                specialSellItemDTO.setBusinessType(sell.getBusinessType());
                specialSellItemDTO.setCityCode(sell.getCityCode());
                specialSellItemDTO.setCover(sell.getCover());
                specialSellItemDTO.setDescription(sell.getDescription());
                specialSellItemDTO.setEndTime(sell.getEndTime());
                specialSellItemDTO.setId(sell.getId());
                specialSellItemDTO.setJumpType(sell.getJumpType());
                specialSellItemDTO.setJumpUrl(sell.getJumpUrl());
                specialSellItemDTO.setServerTime(sell.getServerTime());
                specialSellItemDTO.setStartTime(sell.getStartTime());
                itmelist.add(specialSellItemDTO);
            }else if(sell.getBusinessType() == 0){
                SpecialSellHospitalDTO specialSellItemDTO = new SpecialSellHospitalDTO();
                HospitalDTO itemDTO = JSONObject.parseObject(JSON.toJSONString(sell.getBusinessDTO()), HospitalDTO.class);
                if(itemDTO == null){
                    continue;
                }
                hosipitals.add(itemDTO);
                specialSellItemDTO.setBusinessDTO(itemDTO);
                specialSellItemDTO.setBusinessId(sell.getBusinessId());
                specialSellItemDTO.setBusinessType(sell.getBusinessType());
                specialSellItemDTO.setCityCode(sell.getCityCode());
                specialSellItemDTO.setCover(sell.getCover());
                specialSellItemDTO.setDescription(sell.getDescription());
                specialSellItemDTO.setEndTime(sell.getEndTime());
                specialSellItemDTO.setId(sell.getId());
                specialSellItemDTO.setJumpType(sell.getJumpType());
                specialSellItemDTO.setJumpUrl(sell.getJumpUrl());
                specialSellItemDTO.setServerTime(sell.getServerTime());
                specialSellItemDTO.setStartTime(sell.getStartTime());
                hospitallist.add(specialSellItemDTO);
            }
        }
        // All four lists are saved even when empty.
        DBUtil.getInstance(MyApplication.getInstace()).saveItems(items);
        DBUtil.getInstance(MyApplication.getInstace()).saveHospitail(hosipitals);
        DBUtil.getInstance(MyApplication.getInstace()).saveSpecialSellItem(itmelist);
        DBUtil.getInstance(MyApplication.getInstace()).saveSpecialSellHospital(hospitallist);
    }

    @Override
    public void onDestroy() {
        // Cancels OkHttp calls tagged with this fragment; each request method passes the fragment
        // to doPost.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * 请求热门项目分类数据
     */
    private void requestTypeList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        // Page 1 with count Integer.MAX_VALUE asks for every type in a single response.
        params.put("count", "" + Integer.MAX_VALUE);
        new HttpPostTask().doPost("https://app.shop.example/front/itemtype/listByGroupId", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is dismissed on both error and response.
                dismissDialog();
                Log.i(TAG, "error = " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                // A non-zero msgCode leaves the current type list on screen with no message.
                if (!jsonObject.getString("msgCode").equals("0")) {
                    return;
                }
                Log.i(TAG, "datas = " + jsonObject.getString("datas"));
                // The field is replaced, so the adapter is re-pointed at the new list.
                mItemTypeDTOList = JSON.parseArray(jsonObject.getString("datas"), ItemTypeDTO.class);
                mAdapter.setItemTypeDTOList(mItemTypeDTOList);
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    //EventBus

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here means a sticky ItemFragmentRefreshEvent is delivered at once, before
        // the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistered in onDetach to match the registration made in onAttach.
        EventBus.getDefault().unregister(this);
    }



    //刷新本页面
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ItemFragmentRefreshEvent event) {
        // The null check covers sticky delivery during onAttach, when the views are not bound yet.
        if (refreshLayout != null) {
            // autoRefresh runs the onRefresh listener set in initListView, which resets the page
            // and repeats all four requests.
            refreshLayout.autoRefresh();
        }
    }
}
