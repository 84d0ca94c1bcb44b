/*
 * Shows keyword search results as a two-column staggered grid and pages through them with
 * pull-to-refresh and load-more. Each request posts the keyword, page and page size, and each
 * successful response merges new items into mItemList, skipping any id already held, before
 * handing the list to the adapter. mPage is shared by all paths: listeners move it before a
 * request, the callbacks roll it back on failure and replace it with the server's curPage on
 * success. onCreate reads the keyword, onViewCreated builds the list and sends the first request,
 * and onDestroy cancels requests tagged with this fragment.
 */
package com.valrario.android.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.ItemListRecyclerViewAdapter;
import com.valrario.android.mvp.activity.ItemDetailNewActivity;
import com.valrario.android.mvp.activity.SearchActivity;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.net.HttpPostTask;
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

public class ItemListBySearchResultNoPtrFrameFragment extends BaseFragment {
    public static final String TAG = "ItemListBySearchResultNoPtrFrameFragment";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.paging_list_view)
    RecyclerView mListView;

    private ItemListRecyclerViewAdapter mAdapter;
    private int mIndex = 0;
    /**
     * Page last requested; moved before each request so the callbacks can undo or overwrite it.
     */
    private int mPage = 1;
    /**
     * Page held when a pull-to-refresh began, restored if that refresh fails in onError.
     */
    private int mPageBeforeRefresh = 1;
    private int mCount = 10;
    private String mKW;
    private List<ItemDTO> mItemList = new ArrayList<>();
    /**
     * Ids kept in step with mItemList and used only to drop duplicates across pages; contains is a
     * linear scan.
     */
    private List<String> mItemIdList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_itemlistbyitemtypenoptrframe, container, false);
        ButterKnife.bind(this,view);
        return view;
    }


    /**
     * Empty or unchanged keywords return early, so repeating the same search sends no request; the
     * shown list is cleared only when a page-1 response arrives.
     */
    public void doSearch(String kw) {
        if (TextUtils.isEmpty(kw)) {
            return;
        }

        if (kw.equals(mKW)) {
            return;
        }

        mKW = kw;
        mPage = 1;
        requestItem();
    }

    /**
     * The keyword falls back to the host activity's; if it is still empty, any running refresh or
     * load-more is ended as failed so its indicator stops.
     */
    private void requestItem() {
        if (TextUtils.isEmpty(mKW)) {
            mKW = ((SearchActivity)getActivity()).getSearchKw();
        }

        if (TextUtils.isEmpty(mKW)) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(false);
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore(false);
            }
            return;
        }

        // Failed requests decrement mPage, so it can reach 0 or less: page 1 failing twice leaves
        // -1, a load-more then steps it to 0, and this clamp sends page 1 instead.
        if (mPage <=0) {
            mPage = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("kw",""+mKW);
        params.put("page", "" + mPage);
        params.put("count", "" + mCount);
        params.put("type", "" + 0);
        new HttpPostTask().doPost("https://app.service.example//front/search/search", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(getActivity(),"项目列表拉取失败，请下拉刷新重新请求",Toast.LENGTH_SHORT,true).show();
                // Undo the page step taken before this request, so a later load-more asks for the
                // same page again. A failed refresh restores the page loaded before it.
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
                dismissDialog();
                JSONObject jo = JSONObject.parseObject(response);

                // The indicators are finished with the success flag before the list changes, so
                // the layout stops spinning even when the data is empty.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(jo.getString("msgCode").equals("0"));
                }

                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(jo.getString("msgCode").equals("0"));
                }

                // A non-zero msgCode undoes the page step, so the next load-more asks for the same
                // page again.
                if (!jo.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(),jo.getString("msg")+"，请稍候重试",Toast.LENGTH_SHORT,true).show();
                    mPage--;
                } else {
                    // The server's current page replaces the local counter, keeping later
                    // load-more steps aligned with what was actually returned.
                    mPage= jo.getInteger("curPage");

                    setRefreshLayoutHasMore(jo,refreshLayout);

                    List<ItemDTO> itemList = JSONArray.parseArray(jo.getString("datas"),ItemDTO.class);

                    // Missing datas becomes an empty list so the clearing and adapter update below
                    // still run.
                    if (itemList == null) {
                        itemList = new LinkedList<>();
                    }

                    // Page 1 replaces the list rather than extending it, which is how a refresh or
                    // a new keyword starts over.
                    if (mPage == 1) {
                        mItemIdList.clear();
                        mItemList.clear();
                    }

                    // skip items already shown on an earlier page
                    for (ItemDTO itemDTO : itemList) {
                        if (!mItemIdList.contains(itemDTO.getId())) {
                            mItemList.add(itemDTO);
                            mItemIdList.add(itemDTO.getId());
                        }
                    }

                    mAdapter.setDatas(mItemList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        },this);
    }

    private void initListView() {
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Stepped before the request; with page 3 loaded this asks for 4, and a failure
                // returns mPage to 3.
                mPage++;
                requestItem();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Saved so a failed refresh can restore the page reached before it, instead of
                // leaving mPage at 1.
                mPageBeforeRefresh = mPage;
                mPage = 1;
                requestItem();
            }
        });

        mAdapter = new ItemListRecyclerViewAdapter(getActivity(),mItemList);

        mListView.setFocusable(false);

        mListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        mListView.setAdapter(mAdapter);

        mListView.setNestedScrollingEnabled(true);

        mAdapter.setItemClickLitener(new ItemListRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ItemDetailNewActivity.class);
                // position indexes mItemList, the same list handed to the adapter through
                // setDatas.
                intent.putExtra("itemId",mItemList.get(position).getId());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before requestItem, because the response callback writes to mAdapter, which
        // initListView creates.
        initListView();

        requestItem();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIndex = bundle.getInt("index");
        }
        // Read before any view exists so the first request has a keyword; the cast requires the
        // host activity to be SearchActivity.
        mKW = ((SearchActivity)getActivity()).getSearchKw();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests tagged with this fragment, the same object passed to doPost, so
        // no callback touches views after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
