/*
 * Shows one status-filtered page of cash deduction vouchers in a RecyclerView. In select mode it
 * also lets the user tick vouchers and return them to the calling activity. Arguments read in
 * onCreate drive every request and the adapter's mode. onViewCreated wires the refresh layout and
 * adapter before the first request, because the response callback writes into mAdapter and
 * refreshLayout. Pull-to-refresh, load-more and the first load all go through requestCouponList,
 * which posts page, count, status and hospitalId and merges the returned page into mDatas;
 * listeners move mPage before a request and the callbacks correct it afterwards.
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
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.CashVoucherListAdapter;
import com.valrario.android.mvp.model.CashDeductionVoucherDTO;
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

public class CashVoucherListFragment extends BaseFragment {

    @BindView(R.id.paging_list_view)
    RecyclerView mListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.confirm_select)
    Button mConfirmBtn;

    /**
     * Voucher status sent as the "status" parameter; the parent tab fragment passes 0, 1 or 2.
     */
    private int mStatus;
    /**
     * Loaded vouchers in display order, kept in step with mIdList; the adapter is built on this
     * list and given it again after each page.
     */
    private List<CashDeductionVoucherDTO> mDatas = new LinkedList<>();
    private  int mPage = 1;
    /**
     * Page held before a pull-to-refresh reset mPage to 1, so a failed refresh can return to it.
     */
    private  int mPageBeforeRefresh = 1;
    /**
     * Page size sent as "count".
     */
    private  int mCount = 10;
    private CashVoucherListAdapter mAdapter;
    /**
     * IDs already present in mDatas, used to skip a voucher that arrives twice across pages.
     */
    private List<String> mIdList = new ArrayList<>();
    private boolean mSelectMode = false;
    private int mDiscount = 0;
    private String mHospitalId;
    /**
     * IDs ticked in select mode, taken from the "curSelectVoucherIds" argument and updated by
     * onCheckChanged; the confirm button turns them into DTOs.
     */
    private ArrayList<String> mSelectedVoucherIdList = new ArrayList<>();
    /**
     * Rebuilt on each confirm and sent back as the "selectDTO" extra.
     */
    private ArrayList<CashDeductionVoucherDTO> mSelectList = new ArrayList<>();



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to the defaults shown; the parent tab fragment supplies only
        // "status", so its tabs run in list mode with an empty hospitalId.
        mStatus = getArguments().getInt("status", 0);
        mDiscount = getArguments().getInt("discount", 0);
        mSelectMode = getArguments().getBoolean("selectMode", false);
        mHospitalId = getArguments().getString("hospitalId", "");
        mSelectedVoucherIdList = getArguments().getStringArrayList("curSelectVoucherIds");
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
        // Lifts a page that a failed request pushed down to 0 back to 1.
        if (mPage <= 0) {
            mPage = 1;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", "" + mPage);
        paramsMap.put("count", "" + mCount);
        paramsMap.put("status", "" + mStatus);
        paramsMap.put("hospitalId", mHospitalId);

        // This fragment is passed along with the request; onDestroy cancels OkHttpUtils requests
        // tagged with it.
        new HttpPostTask().doPost("https://app.service.example//front/cashvoucher/list", paramsMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Undoes the page move made before the request: a failed refresh returns to
                // mPageBeforeRefresh, and a failed load-more steps back one (load-more from 3 to 4
                // failing leaves 3). The refresh state is read here, before finishRefresh below
                // ends it.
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
                JSONObject responseObject = JSONObject.parseObject(response);
                // Both spinners are closed with the success flag, so the refresh layout shows a
                // failed finish when msgCode is not "0".
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(responseObject.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(responseObject.getString("msgCode").equals("0"));
                }
                if (!responseObject.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), responseObject.getString("msg") + "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    // Steps the page back after a server-side failure; after a failed refresh this
                    // leaves 0, which the guard at the top of requestCouponList lifts to 1 on the
                    // next request.
                    mPage--;
                } else {
                    // The server's curPage replaces the local counter, and setRefreshLayoutHasMore
                    // is given the response to decide whether load-more stays available.
                    mPage = responseObject.getInteger("curPage");
                    setRefreshLayoutHasMore(responseObject, refreshLayout);
                    List<CashDeductionVoucherDTO> list = JSONArray.parseArray(responseObject.getString("datas"), CashDeductionVoucherDTO.class);
                    // Substitutes an empty list when parsing gives null, so the merge loop below
                    // runs without items.
                    if (list == null) {
                        list = new LinkedList<>();
                    }
                    // Page 1 means a fresh load or refresh, so earlier items and their IDs are
                    // dropped before merging.
                    if (mPage == 1) {
                        mDatas.clear();
                        mIdList.clear();
                    }
                    // Appends only vouchers whose ID is not already shown; if page 2 repeats an ID
                    // from page 1, that entry is skipped.
                    for (CashDeductionVoucherDTO item : list) {
                        if (!mIdList.contains(item.getId())) {
                            mDatas.add(item);
                            mIdList.add(item.getId());
                        }
                    }
                    mAdapter.setDatas(mDatas);
                    mAdapter.notifyDataSetChanged();

                    // The empty notice appears only when the first page has no vouchers at all.
                    if (mPage == 1 && mDatas.size() == 0) {
                        Toasty.info(getActivity(), "暂无可用的砍价红包", Toast.LENGTH_SHORT, true).show();
                    }
                }
            }
        }, this);

    }


    private void initListView() {
        // In select mode the confirm button appears; otherwise it keeps its layout visibility and
        // gets no listener.
        if (mSelectMode) {
            mConfirmBtn.setVisibility(View.VISIBLE);
            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // More than 10 ticked IDs blocks confirmation with a notice and leaves the
                    // screen open.
                    if (mSelectedVoucherIdList.size() > 10) {
                        Toasty.info(getActivity(), "每次最多只能使用10个砍价红包", Toast.LENGTH_SHORT, true).show();
                    } else {
                        mSelectList.clear();
                        // Keeps the order of mSelectedVoucherIdList and matches only against
                        // vouchers already loaded into mDatas; a ticked ID whose voucher is not
                        // loaded is left out of the result.
                        for (String id : mSelectedVoucherIdList) {
                            for (CashDeductionVoucherDTO dto : mDatas) {
                                if (dto.getId().equals(id)) {
                                    mSelectList.add(dto);
                                    break;
                                }
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("selectDTO", mSelectList);
                        // The result carries type 2 with the selected DTOs, and the host activity
                        // finishes so its caller receives RESULT_OK.
                        intent.putExtra("type", 2);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                    return;
                }
            });
        }

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances before requesting; the callbacks step back on failure.
                mPage++;
                requestCouponList();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Remembers the current page so onError can restore it if the refresh fails.
                mPageBeforeRefresh = mPage;
                mPage = 1;
                requestCouponList();
            }
        });

        mAdapter = new CashVoucherListAdapter(getActivity(), mDatas);
        mAdapter.setItemClickLitener(new CashVoucherListAdapter.OnItemClickListener() {
            @Override
            public void onCheckChanged(View view, int position, boolean isChecked) {
                // Outside select mode, check changes are ignored.
                if (mSelectMode) {
                    //选择模式下，勾选状态变化同步到已选ID列表
                    if (!isChecked) {
                        mSelectedVoucherIdList.remove(mDatas.get(position).getId());
                    }
                    else {
                        // The contains check keeps each ID once even if the same row is checked
                        // again.
                        if (!mSelectedVoucherIdList.contains(mDatas.get(position).getId())) {
                            mSelectedVoucherIdList.add(mDatas.get(position).getId());
                        }
                    }
                }
            }

            @Override
            public void onItemClick(View view, int position) {
            }
        });

        // Show mode 1 is used in select mode and 0 otherwise; only select mode hands the ticked ID
        // list to the adapter.
        mAdapter.setmShowMode(mSelectMode ? 1 : 0);
        if (mSelectMode) {
            mAdapter.setmSelectedVoucherIdList(mSelectedVoucherIdList);
        }

        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setFocusable(false);
        mListView.setAdapter(mAdapter);

    }




    @Override
    public void onDestroy() {
        // Cancels pending OkHttpUtils requests tagged with this fragment before it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }



}
