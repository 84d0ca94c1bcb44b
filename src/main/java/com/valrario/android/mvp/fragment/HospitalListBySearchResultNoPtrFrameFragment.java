/*
 * Shows hospital search results in a two-column staggered grid, fetched page by page from the
 * search endpoint with type 2. onCreate takes the keyword from the hosting SearchActivity, and
 * onViewCreated builds the list, then fires the first request. Pull-to-refresh, load-more and
 * doSearch each set mPage and then call requestDiary. requestDiary's reply either replaces (page
 * 1) or appends to mHospitalList, skipping ids already seen; the adapter shows that same list. The
 * host activity must be a SearchActivity, because both onCreate and requestDiary cast to it.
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
import com.valrario.android.adapter.HospitalListAdapter;
import com.valrario.android.mvp.activity.HospitalHomepageActivity;
import com.valrario.android.mvp.activity.SearchActivity;
import com.valrario.android.mvp.model.HospitalDTO;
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

public class HospitalListBySearchResultNoPtrFrameFragment extends BaseFragment {

    public static final String TAG = "HospitalListBySearchResultNoPtrFrameFragment";

    @BindView(R.id.paging_list_view)
    RecyclerView mListView;

    private HospitalListAdapter mAdapter;

    private List<HospitalDTO> mHospitalList = new ArrayList<>();
    /**
     * Ids of the entries in mHospitalList, kept in step with it so later pages can skip hospitals
     * already shown. contains is a linear scan, so each check costs the number of loaded items.
     */
    private List<String> mHospitalIdList = new ArrayList<>();

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Page to request. Load-more raises it before the call, refresh resets it to 1, and a failure
     * lowers it again, or after a refresh restores the last loaded page. A successful reply
     * overwrites it with the server's curPage.
     */
    private int mPage = 1;
    /**
     * Last page the server confirmed. It is 0 until the first successful reply, so a refresh that
     * fails before then sets mPage to 0, which requestDiary raises back to 1.
     */
    private int mLoadedPage = 0;
    private int mCount = 10;

    private int mIndex;
    private String mKW;

    private int mListType = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_diarylist_noptrframe, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void showToast() {
        Toasty.info(getActivity(), "来一波刷新", Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Falls back to the activity's keyword. If there is still none, it ends any running refresh or
     * load-more as failed, so the spinner stops, and sends nothing.
     */
    public void requestDiary() {
        if (TextUtils.isEmpty(mKW)) {
            mKW = ((SearchActivity) getActivity()).getSearchKw();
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

        // mPage can reach 0 after the first page fails, through the decrement in either callback
        // or a restored mLoadedPage of 0.
        if (mPage <= 0) {
            mPage = 1;
        }

        Map<String, String> params = new HashMap<>();
        params.put("kw", "" + mKW);
        params.put("page", "" + mPage);
        params.put("count", "" + mCount);
        params.put("type", "2");
        new HttpPostTask().doPost("https://api.example//front/search/search", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(), "日记列表拉取失败，请下拉刷新重新请求", Toast.LENGTH_SHORT, true).show();
                dismissDialog();
                if (refreshLayout.isRefreshing()) {
                    mPage = mLoadedPage;
                    refreshLayout.finishRefresh(false);
                } else {
                    mPage--;
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObj = JSONObject.parseObject(response);
                // Any msgCode other than "0" finishes the refresh or load-more as failed.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(jsonObj.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(jsonObj.getString("msgCode").equals("0"));
                }
                if (!jsonObj.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), jsonObj.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    // Undoes the load-more increment. This runs on a failed refresh too, where
                    // page 1 becomes 0 and is clamped on the next call.
                    mPage--;
                    return;
                }
                // The server's curPage is taken as the page now loaded, and mLoadedPage follows it
                // so that a later failed refresh can return to it.
                mPage = jsonObj.getInteger("curPage");
                mLoadedPage = mPage;
                setRefreshLayoutHasMore(jsonObj, refreshLayout);

                // A missing "datas" array becomes an empty list. On page 1 the clear below still
                // runs, so the grid ends up empty.
                List<HospitalDTO> list = JSONArray.parseArray(jsonObj.getString("datas"), HospitalDTO.class);
                if (list == null) {
                    list = new LinkedList<>();
                }
                if (mPage == 1) {
                    mHospitalList.clear();
                    mHospitalIdList.clear();
                }
                // Example: page 1 held ids a and b, and page 2 returns b and c. Only c is
                // appended, because b is already in mHospitalIdList.
                for (HospitalDTO dto : list) {
                    if (mHospitalIdList.contains(dto.getId())) {
                        continue;
                    }
                    mHospitalList.add(dto);
                    mHospitalIdList.add(dto.getId());
                }

                // The adapter already holds this same list from initListView; it is passed again
                // and then redrawn.
                mAdapter.setDatas(mHospitalList);
                mAdapter.notifyDataSetChanged();
            }
        },this);
    }

    private void initListView() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                mPage++;
                requestDiary();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                mPage = 1;
                requestDiary();
            }
        });

        mAdapter = new HospitalListAdapter(getActivity(), mHospitalList);
        mAdapter.setItemClickLitener(new HospitalListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), HospitalHomepageActivity.class);
                // The position indexes mHospitalList, which is the list the adapter displays, so
                // the row and the hospital id match.
                intent.putExtra("hospitalId", mHospitalList.get(position).getId());
                getActivity().startActivity(intent);
            }
        });
        mListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mListView.setFocusable(false);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Empty or unchanged keywords are ignored, so repeating a search does not fetch again. A new
     * keyword restarts at page 1, so the reply clears the old results.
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
        requestDiary();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list and adapter must exist before the first request, because the reply callback
        // uses mAdapter and refreshLayout.
        initListView();
        requestDiary();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIndex = bundle.getInt("index");
        }
        // getActivity is already attached in onCreate. The cast fails if the host is not a
        // SearchActivity.
        mKW = ((SearchActivity) getActivity()).getSearchKw();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels the OkHttpUtils calls tagged with this fragment, which is the same object passed
        // as the last argument to each doPost. This stops late replies from reaching a destroyed
        // view.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
