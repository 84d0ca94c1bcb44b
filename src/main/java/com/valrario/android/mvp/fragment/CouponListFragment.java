/*
 * Shows a paged, pull-to-refresh list of the user's coupons for one status and, in select mode,
 * hands the tapped coupon back to the hosting activity. onCreate reads the arguments that set the
 * status, an optional amount filter and the mode. onViewCreated wires the refresh layout and
 * adapter, then fetches the first page. The refresh and load-more listeners move mPage and call
 * requestCouponList, whose callback closes the refresh animations, takes the page number from the
 * server, merges new coupons into mDatas without duplicate ids and redraws the adapter over that
 * same list. Pending requests are cancelled in onDestroy.
 */
package com.valrario.android.mvp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.CouponListAdapter;
import com.valrario.android.mvp.model.CouponDTO;
import com.valrario.android.net.HttpPostTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CouponListFragment extends BaseFragment {

    @BindView(R.id.paging_list_view)
    RecyclerView mListView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CouponListAdapter mAdapter;

    private int mStatus;

    private String mHospitalId;

    /**
     * Backing list handed to the adapter by reference; its content is replaced when page 1 arrives
     * and appended to on later pages.
     */
    private List<CouponDTO> mDatas = new LinkedList<>();

    /**
     * mPage is the page last requested or confirmed by the server; mPageBeforeRefresh keeps it
     * across a pull-to-refresh so a failed refresh can return to where the list was.
     */
    private int mPage = 0;
    private int mPageBeforeRefresh = 0;
    /**
     * Page size, sent as the count parameter.
     */
    private int mCount = 10;

    /**
     * 去重用的
     */
    private List<String> mIdList = new ArrayList<>();

    private boolean mSelectMode = false;

    /**
     * When above zero, only coupons whose use limit amount is at most this value are kept; zero
     * turns the filter off.
     */
    private int mDiscount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle; missing keys fall back to status 0, no amount filter and browse mode.
        mStatus = getArguments().getInt("status", 0);
        mDiscount = getArguments().getInt("discount", 0);
        mSelectMode = getArguments().getBoolean("selectMode", false);
        mHospitalId = getArguments().getString("hospitalId", "");
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_couponlist, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initListView();

        requestCouponList();
    }

    private void requestCouponList() {
        // Pages start at 1; this covers the first load and a failed first load that left mPage at
        // 0.
        if (mPage <= 0) {
            mPage = 1;
        }

        Map<String, String> param = new HashMap<>();
        param.put("page", "" + mPage);
        param.put("count", "" + mCount);
        param.put("status", "" + mStatus);

        new HttpPostTask().doPost("https://app.shop.example/front/coupon/listCouponByUserId", param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed refresh returns to the page held before it, while a failed load-more
                // undoes the increment from onLoadMore, e.g. page 3 falls back to 2.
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
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();

                JSONObject jsonObject = JSONObject.parseObject(response);

                // Both animations are closed before the msgCode check so the layout stops spinning
                // on server-side errors too; success means msgCode equals "0".
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(jsonObject.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(jsonObject.getString("msgCode").equals("0"));
                }

                if (!jsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), jsonObject.getString("msg") +
                            "，请下稍候重试", Toast.LENGTH_SHORT, true).show();

                    // Undo the page step of the rejected request.
                    mPage--;
                    return;
                }

                // The server's curPage drives the next load-more and the page-1 reset below.
                mPage = jsonObject.getInteger("curPage");

                setRefreshLayoutHasMore(jsonObject, refreshLayout);

                List<CouponDTO> couponDTOList = JSONArray.parseArray(jsonObject.getString("datas"), CouponDTO.class);
                // A null parse result is treated as an empty page.
                if (couponDTOList == null) {
                    couponDTOList = new LinkedList<>();
                }

                // Page 1 starts a fresh list, so a refresh drops old coupons and their ids before
                // merging.
                if (mPage == 1) {
                    mDatas.clear();
                    mIdList.clear();
                }

                // Ids already listed are skipped so overlapping pages add nothing twice; with
                // mDiscount 100, a coupon with a use limit of 80 is kept and one of 120 is
                // dropped.
                for (CouponDTO couponDTO : couponDTOList) {
                    if (mIdList.contains(couponDTO.getId())) {
                        continue;
                    }

                    if (mDiscount > 0) {
                        if (couponDTO.getUseLimitAmount() <= mDiscount) {
                            mDatas.add(couponDTO);
                            mIdList.add(couponDTO.getId());
                        }
                    } else {
                        mDatas.add(couponDTO);
                        mIdList.add(couponDTO.getId());
                    }
                }

                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();

                // The empty notice appears only when the first page leaves nothing after
                // filtering.
                if (mPage == 1 && mDatas.size() == 0) {
                    Toasty.info(getActivity(), "暂无可用的平台红包", Toast.LENGTH_SHORT, true).show();
                }
            }
        }, this);
    }

    private void initListView() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advance before requesting; the callbacks step back on failure.
                mPage++;
                requestCouponList();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Remember the current page so a failed refresh can restore it.
                mPageBeforeRefresh = mPage;
                mPage = 1;
                requestCouponList();
            }
        });

        mAdapter = new CouponListAdapter(getActivity(), mDatas);
        mAdapter.setItemClickLitener(new CouponListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside select mode taps do nothing; in it the tapped coupon and type 0 become
                // the activity's result and the activity closes.
                if (mSelectMode) {
                    Intent intent = new Intent();
                    // The cast needs CouponDTO to implement Serializable, otherwise it throws when
                    // an item is tapped.
                    intent.putExtra("selectDTO", (Serializable) mDatas.get(position));
                    intent.putExtra("type", 0);

                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });

        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setFocusable(false);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        // Cancels OkHttpUtils calls tagged with this fragment, the object passed as the last
        // argument of doPost, before the fragment is torn down.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
