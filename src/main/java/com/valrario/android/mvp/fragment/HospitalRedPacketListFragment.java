/*
 * Lists one status of hospital red packets, fetched page by page for a hospital id. onCreate reads
 * status, discount ceiling, select mode and hospital id from the arguments, and onViewCreated
 * builds the list, then requests page 1. Refresh remembers the current page and asks for page 1,
 * while load-more asks for the next page; both go through requestCouponList. Replies replace or
 * append to mDatas, which the adapter shares, skipping duplicate ids and, when a discount is set,
 * packets whose use limit exceeds it. A tap either returns the chosen packet to the calling
 * activity or opens that packet's hospital homepage.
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
import com.valrario.android.adapter.HospitalRedPacketListAdapter;
import com.valrario.android.mvp.activity.HospitalHomepageActivity;
import com.valrario.android.mvp.model.HospitalRedPacketDTO;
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

public class HospitalRedPacketListFragment extends BaseFragment {

    @BindView(R.id.paging_list_view)
    RecyclerView mListView;

    private HospitalRedPacketListAdapter mAdapter;

    private List<HospitalRedPacketDTO> mDatas = new LinkedList<>();

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private int mPage = 1;
    private int mCount = 10;
    /**
     * mPage as it was when the last refresh started; a failed refresh puts it back.
     */
    private int mPageBeforeRefresh = 1;

    /**
     * Sent as the request's status filter; the parent fragment passes 0, 1 or 2 per tab.
     */
    private int mStatus;
    private List<String> mIdList = new ArrayList<>();

    /**
     * When true, tapping a row returns it as the activity result instead of opening a homepage.
     */
    private boolean mSelectMode = false;

    /**
     * Ceiling for a packet's use-limit amount; 0 turns the filter off.
     */
    private int mDiscount = 0;

    private String mHospitalId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so this fragment must always be created with
        // a Bundle.
        mStatus = getArguments().getInt("status", 0);
        mDiscount = getArguments().getInt("discount", 0);
        mSelectMode = getArguments().getBoolean("selectMode" , false);
        mHospitalId = getArguments().getString("hospitalId", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        // mPage drops to 0 when page 1 fails in either callback; this brings it back to 1.
        if (mPage <= 0) {
            mPage = 1;
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + mPage);
        params.put("count", "" + mCount);
        params.put("status", "" + mStatus);
        params.put("hospitalId", mHospitalId);
        new HttpPostTask().doPost("https://api.example//front/hospitalRedPacket/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Undoes the load-more increment so the same page is asked for again. A failed
                // refresh restores the page that was loaded before it.
                if (refreshLayout.isRefreshing()) {
                    mPage = mPageBeforeRefresh;
                } else {
                    mPage--;
                }
                // Checked after the page is restored, so the spinner is finished as failed only
                // once mPage is consistent.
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
                JSONObject jsonObj = JSONObject.parseObject(response);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(jsonObj.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(jsonObj.getString("msgCode").equals("0"));
                }
                // A non-"0" msgCode is a failure; mPage is lowered to undo a load-more increment.
                if (!jsonObj.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), jsonObj.getString("msg") + "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    mPage--;
                    return;
                }
                // The server's curPage becomes the current page. Page 1 then clears both lists
                // below, so a refresh replaces the old rows.
                mPage = jsonObj.getInteger("curPage");
                setRefreshLayoutHasMore(jsonObj, refreshLayout);
                List<HospitalRedPacketDTO> list = JSONArray.parseArray(jsonObj.getString("datas"), HospitalRedPacketDTO.class);
                if (list == null) {
                    list = new LinkedList<>();
                }

                if (mPage == 1) {
                    mDatas.clear();
                    mIdList.clear();
                }
                for (HospitalRedPacketDTO menuDTO : list) {
                    if (mIdList.contains(menuDTO.getId())) {
                        continue;
                    }
                    // Example: with mDiscount 100, a packet whose limit is 150 is dropped and one
                    // whose limit is 100 is kept. Dropped packets are not recorded in mIdList, so
                    // they are checked again if a later page repeats them.
                    if (mDiscount > 0) {
                        if (menuDTO.getUseLimitAmount() > mDiscount) {
                            continue;
                        }
                        mDatas.add(menuDTO);
                        mIdList.add(menuDTO.getId());
                    } else {
                        mDatas.add(menuDTO);
                        mIdList.add(menuDTO.getId());
                    }
                }
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();

                // Shows the "none available" toast only when the first page ends empty, including
                // when the discount filter removed every packet.
                if (mPage == 1 && mDatas.size() == 0) {
                    Toasty.info(getActivity(), "暂无可用的医院红包", Toast.LENGTH_SHORT, true).show();
                }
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
                requestCouponList();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                mPageBeforeRefresh = mPage;
                mPage = 1;
                requestCouponList();
            }
        });

        mAdapter = new HospitalRedPacketListAdapter(getActivity(), mDatas);
        mAdapter.setItemClickLitener(new HospitalRedPacketListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The packet is cast to Serializable for the result Intent, so
                // HospitalRedPacketDTO must implement it or the tap throws ClassCastException.
                // "type" 1 goes back with it.
                if (mSelectMode) {
                    Intent intent = new Intent();
                    intent.putExtra("selectDTO", (Serializable) mDatas.get(position));
                    intent.putExtra("type", 1);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), HospitalHomepageActivity.class);
                    intent.putExtra("hospitalId", mDatas.get(position).getHospitalId());
                    getActivity().startActivity(intent);
                }
            }
        });
        // A single-column vertical list.
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setFocusable(false);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        // Cancels in-flight requests tagged with this fragment, the object passed to doPost, so
        // callbacks do not touch a destroyed view.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
