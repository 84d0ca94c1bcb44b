/*
 * Shows a two-column, paged list of items of one item type, loaded from a remote endpoint, with a
 * drop-down menu that picks a sort order and a set of tags to filter by. onCreate reads the type,
 * hospital, tag and display options from the arguments. onViewCreated then builds the list, then
 * the drop-down menu, and then requests page 1. Every request is built from the shared mPage,
 * mSortType and mTagId fields. The callback either rolls mPage back on failure, or merges the
 * returned items into mItemList; page 1 also replaces the database cache for this type and
 * hospital. Sticky refresh events start an automatic pull-to-refresh.
 */
package com.valrario.android.mvp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.adapter.DropDownMenuRecylerAdapter;
import com.valrario.android.adapter.ItemListRecyclerViewAdapter;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.activity.ItemDetailNewActivity;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.model.ItemFragmentRefreshEvent;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.TagInfoDTO;
import com.valrario.android.mvp.view.MyDropDownMenu;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.CityController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemListByItemTypeFragment extends BaseFragment{
    public static final String TAG = ItemListByItemTypeFragment.class.getSimpleName();
    @BindView(R.id.dropDownMenu)
    MyDropDownMenu mDropDownMenu;
    private String mTypeid;
    private String mHospitalId;
    private String mTagId;
    /**
     * Supplies the tags offered in the filter panel; it comes from the "itemType" argument and may
     * be null.
     */
    private ItemTypeDTO mItemTypeDTO;
    private List<TagInfoDTO> mPriceAndDisList = new ArrayList<>();
    private List<TagInfoDTO> mTagList = new ArrayList<>();
    private ArrayList<String> headers = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    private RecyclerView mPriceAndDisRecyclerView;
    private DropDownMenuRecylerAdapter mPriceAndDisAdapter;
    private TagFlowLayout mTagRecyclerView;
    TagAdapter tagAdapter;
    /**
     * Current page number; it is advanced before a load-more request and rolled back when that
     * request fails.
     */
    private int mPage = 1;
    /**
     * Page saved when a pull-to-refresh starts, so a failed refresh can return to the page that
     * was showing.
     */
    private int mPageBeforeRefresh = 1;
    private int mCount = 10;
    private ItemListRecyclerViewAdapter mAdapter;
    private List<ItemDTO> mItemList = new ArrayList<>();
    /**
     * Ids of the items in mItemList, kept in step with it so items repeated across pages are added
     * only once.
     */
    private List<String> mItemIdList = new ArrayList<>();
    private int mSortType = 0;//排序类型 0-距离近 1-价格低
    private View mContentView;
    private String mCity;

    SmartRefreshLayout refreshLayout;
    RecyclerView mListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_itemlistbyitemtype_wrapper, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Clears all four lists first, so calling it again does not duplicate tabs or entries. It uses
     * mContentView, so initListView must run before it. The sort list occupies the first popup and
     * the tag panel the second, matching the two header titles.
     */
    private void initDropDownView() {


        headers.clear();
        mPriceAndDisList.clear();
        mTagList.clear();
        popupViews.clear();
        headers.add("距离近");
        headers.add("分类筛选");
        TagInfoDTO distance_near = new TagInfoDTO();
        distance_near.setId("0");
        distance_near.setName("距离近");
        mPriceAndDisList.add(distance_near);
        TagInfoDTO price_low = new TagInfoDTO();
        price_low.setId("1");
        price_low.setName("价格低");
        mPriceAndDisList.add(price_low);
        mDropDownMenu.setCancelListener(new MyDropDownMenu.OnCancelListener() {
            @Override
            public void onCancel(int position) {
                // restore the last confirmed tag selection when the menu is dismissed
                if (position == 2) {
                    tagAdapter.setSelectedList(selectPosList);
                }
            }
        });
        mPriceAndDisRecyclerView = new RecyclerView(getActivity());
        mPriceAndDisRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPriceAndDisAdapter = new DropDownMenuRecylerAdapter(getActivity(), mPriceAndDisList);
        mPriceAndDisAdapter.setItemClickLitener(new DropDownMenuRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The sort list holds ids "0" and "1" in that order, so the clicked position is
                // also the sort type sent to the server.
                mSortType = position;
                mPriceAndDisAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(mPriceAndDisList.get(position).getName());
                mDropDownMenu.closeMenu();
                mPage = 1;
                requestItem();
            }
        });
        mPriceAndDisRecyclerView.setAdapter(mPriceAndDisAdapter);
        // When the type has tags, every tag starts selected and mTagId becomes their ids joined by
        // commas, replacing any "tagId" argument. For example, tags with ids 3 and 7 give "3,7".
        if (mItemTypeDTO != null && mItemTypeDTO.getTagList() != null && mItemTypeDTO.getTagList().size() > 0) {
            mTagList.addAll(mItemTypeDTO.getTagList());
            StringBuilder tagBuilder = new StringBuilder();
            for (int i = 0; i < mTagList.size(); i++) {
                tagBuilder.append(mTagList.get(i).getId());
                tagBuilder.append(",");
                selectPosList.add(i);
            }
            mTagId = tagBuilder.length() > 0 ? tagBuilder.substring(0, tagBuilder.length() - 1) : "";
        }

        final View customView = getActivity().getLayoutInflater().inflate(R.layout.custom_layout, null);
        // consume touches so they don't fall through to the content below
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mTagRecyclerView = (TagFlowLayout) customView.findViewById(R.id.tag_flow);
        Button btn = (Button) customView.findViewById(R.id.ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the tab to its fixed header title instead of showing the names of the
                // chosen tags.
                mDropDownMenu.setTabText(headers.get(1));
                mDropDownMenu.closeMenu();
                mTagId = "";
                selectPosList.clear();
                StringBuilder tagBuilder = new StringBuilder();

                // Rebuilds the confirmed selection from the panel, so the cancel listener can
                // restore it later. Selected positions {0, 2} over tags with ids a, b and c give
                // "a,c", in the selected set's iteration order. An empty selection leaves mTagId
                // as "".
                if (mTagRecyclerView.getSelectedList() != null && mTagRecyclerView.getSelectedList().size() > 0) {
                    for (Integer integer : mTagRecyclerView.getSelectedList()) {
                        if (!selectPosList.contains(integer)) {
                            selectPosList.add(integer);
                        }
                        tagBuilder.append("" + mTagList.get(integer).getId());
                        tagBuilder.append(",");
                    }
                }
                if (tagBuilder.toString().length() > 0) {
                    mTagId = tagBuilder.substring(0, tagBuilder.length() - 1);
                } else {
                    mTagId = "";
                }
                mPage = 1;
                requestItem();
            }
        });

        // Removes the limit on how many tags can be selected at once.
        mTagRecyclerView.setMaxSelectCount(-1);
        tagAdapter = new TagAdapter(mTagList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TagInfoDTO infoDTO = (TagInfoDTO) o;
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_itemtype_select_itembg,
                        mTagRecyclerView, false);
                tv.setText(infoDTO.getName());
                return tv;
            }
        };
        tagAdapter.setSelectedList(selectPosList);
        mTagRecyclerView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });
        mTagRecyclerView.setAdapter(tagAdapter);

        popupViews.add(mPriceAndDisRecyclerView);
        popupViews.add(customView);
        // When the "showDropDown" argument is false, the menu gets no tabs but still hosts the
        // list content view.
        if (mShowDropDownMenu) {
            mDropDownMenu.setDropDownMenu(headers, popupViews, mContentView);
        } else {
            mDropDownMenu.setDropDownMenu(new ArrayList<String>(), new ArrayList<View>(), mContentView);
        }
    }
    /**
     * Defaults to true and is overwritten in onCreate when arguments are present.
     */
    private boolean mShowDropDownMenu = true;
    public void showToast(String kw) {
        Toasty.info(getActivity(), "search kw = : " + kw, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Reloads from the first page with the current sort and tag filter; the result replaces the
     * list because mPage is 1.
     */
    public void refreshItemList() {
        mPage = 1;
        requestItem();
    }
    /**
     * Positions of the last confirmed tag selection; it is shared by the tag adapter, the confirm
     * button and the cancel listener.
     */
    Set<Integer> selectPosList = new HashSet<>();

    /**
     * Posts the current page, count, sort type and tag filter. The callback works out the next
     * state from the refresh layout's refreshing or loading flags.
     */
    public void requestItem() {
        // The failure paths decrement mPage, so a failed first page can leave it at 0; this brings
        // it back to 1.
        if (mPage <= 0) {
            mPage = 1;
        }

        Map<String, String> map = new HashMap<>();
        map.put("itemTypeId", "" + mTypeid);
        map.put("hospitalId", "" + mHospitalId);
        map.put("page", "" +mPage);
        map.put("count", "" + mCount);
        map.put("tagIds", mTagId);

        map.put("sortType", "" + mSortType);
        // A city code is sent only when no hospital is set, taken from the current city if one is
        // known; otherwise it is empty.
        if(TextUtils.isEmpty(mHospitalId)){
            map.put("cityCode", CityController.getInstance().getCityInfoBean() != null ? CityController.getInstance().getCityInfoBean().getId() : "");
        }else{
            map.put("cityCode", "");
        }
        new HttpPostTask().doPost("https://api.clinic.example/front/item/list", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(), "项目列表拉取失败，请下拉刷新重新请求", Toast.LENGTH_SHORT, true).show();
                // Undoes the page change made before the request. A refresh returns to the saved
                // page, and a load-more steps back one, for example from 4 to 3 after page 3 was
                // shown.
                if (refreshLayout.isRefreshing()) {
                    mPage = mPageBeforeRefresh;
                } else {
                    mPage--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(false);
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject resultObj = JSONObject.parseObject(response);

                // The indicators are finished first, so the spinner stops whether or not the
                // server reports success ("msgCode" "0").
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(resultObj.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(resultObj.getString("msgCode").equals("0"));
                }

                if (!resultObj.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), resultObj.getString("msg") + "，请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
                    // Undoes the increment from load-more, as in the network-error path.
                    mPage--;
                    return;
                }
                // The page number reported by the server replaces the local counter.
                mPage = resultObj.getInteger("curPage");
                setRefreshLayoutHasMore(resultObj, refreshLayout);
                List<ItemDTO> dtoList = JSONArray.parseArray(resultObj.getString("datas"), ItemDTO.class);
                if (dtoList == null) {
                    dtoList = new LinkedList<>();
                }
                // Page 1 replaces everything: the cached items for this type and hospital are
                // deleted and both lists are cleared. Each new item is stamped with its index plus
                // the current time, so the stamps rise in server order; a time of 1000 gives 1000,
                // 1001 and so on.
                if (mPage == 1) {
                    DBUtil.getInstance(MyApplication.getInstace()).deleteItem(mTypeid, mHospitalId);
                    mItemList.clear();
                    mItemIdList.clear();
                    long currentTimeMillis = System.currentTimeMillis();
                    for (int j = 0; j < dtoList.size(); j++) {
                        dtoList.get(j).setStoreTime(j + currentTimeMillis);
                        dtoList.get(j).__setDaoSession(DBUtil.getInstance(MyApplication.getInstace()).getDaoSession());
                        dtoList.get(j).setHospitalRedPacketTemplateId(dtoList.get(j).getHospitalRedPacketTemplateDTO() != null ? dtoList.get(j).getHospitalRedPacketTemplateDTO().getId() : "");
                    }
                    DBUtil.getInstance(MyApplication.getInstace()).saveItems(dtoList);
                }
                // Appends only ids not already shown, so overlapping pages add no duplicates.
                for (ItemDTO itemDTO : dtoList) {
                    if (!mItemIdList.contains(itemDTO.getId())) {
                        mItemList.add(itemDTO);
                        mItemIdList.add(itemDTO.getId());
                    }
                }
                mAdapter.setDatas(mItemList);
                mAdapter.notifyDataSetChanged();
            }
        },this);
    }

    /**
     * Builds the list content view, which is handed to the drop-down menu as its content instead
     * of being placed in the fragment's layout directly.
     */
    private void initListView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_itemlistbyitemtype, null);
        mListView = (RecyclerView) mContentView.findViewById(R.id.paging_list_view);
        refreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page before requesting it; on failure, requestItem's callback steps
                // it back.
                mPage++;
                requestItem();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Keeps the page that was showing, so a failed refresh can return to it.
                mPageBeforeRefresh = mPage;
                mPage = 1;
                requestItem();
            }
        });
        mAdapter = new ItemListRecyclerViewAdapter(getActivity(), mItemList);
        mAdapter.setItemClickLitener(new ItemListRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ItemDetailNewActivity.class);
                // The position indexes mItemList, the same list the adapter displays.
                intent.putExtra("itemId", mItemList.get(position).getId());
                startActivity(intent);
            }
        });

        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Together with invalidateSpanAssignments on every scroll, this makes the staggered grid
        // recompute which column each item goes in as the list scrolls.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mListView.setLayoutManager(manager);

        ((DefaultItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Together with the two casts above, this turns off change animations, so
        // notifyDataSetChanged redraws items without a cross-fade.
        mListView.getItemAnimator().setChangeDuration(0);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                manager.invalidateSpanAssignments();
            }
        });
        mListView.setFocusable(false);
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the list creates mContentView and refreshLayout, the drop-down menu
        // needs mContentView, and the request callback uses refreshLayout.
        initListView();
        initDropDownView();
        requestItem();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the arguments before super.onCreate. Missing keys default to "", but with no
        // bundle at all these fields stay null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mTypeid = bundle.getString("itemTypeId", "");
            mHospitalId = bundle.getString("hospitalId","");
            mTagId = getArguments().getString("tagId", "");
            mItemTypeDTO = (ItemTypeDTO) getArguments().getSerializable("itemType");
            mShowDropDownMenu = getArguments().getBoolean("showDropDown", true);

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels pending HTTP requests tagged with this fragment, which is the tag handed to
        // doPost.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered from attach to detach. The event is sticky, so one posted earlier is
        // delivered on registration, before the views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ItemFragmentRefreshEvent event) {
        // A sticky event delivered on attach arrives before initListView has run, so it is ignored
        // until the layout exists.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
