/*
 * Shows a paged, pull-to-refresh list of orders filtered by an order status taken from the
 * fragment arguments. Once the view is bound, initListView wires the listeners and the adapter,
 * and the first page is requested. Refresh and load-more both adjust mPage before calling
 * requestCouponList. Its callback either rolls mPage back on failure, or takes the server's
 * curPage, resets the list on page 1 and appends orders whose ids are new. Requests are tagged
 * with the fragment and cancelled in onDestroy.
 */
package com.valrario.android.mvp.fragment;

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
import com.valrario.android.adapter.OrderInfoListAdapter;
import com.valrario.android.mvp.model.OrderInfoDTO;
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

public class OrderListFragment extends BaseFragment{

    @BindView(R.id.paging_list_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Shared with the adapter, which redraws from it. mIdList holds the ids of the same orders, in
     * step with it, for de-duplication.
     */
    private List<OrderInfoDTO> mDatas = new LinkedList<>();
    private OrderInfoListAdapter mAdapter;
    private int mPage = 1;
    /**
     * Page to go back to if a refresh fails, since refresh forces mPage to 1.
     */
    private int mPageBeforeRefresh = 1;
    private int mCount = 10;
    private List<String> mIdList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "orderStatus" key yields 0 from Bundle.getInt.
        mOrderStatus = getArguments().getInt("orderStatus");
    }

    private int mOrderStatus;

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

    private void requestCouponList(){
        // Failure rollbacks can leave mPage at 0, for example when the first load fails, so the
        // page sent is kept at 1 or more.
        if(mPage <= 0){
            mPage = 1;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("page", mPage + "");
        headers.put("count", mCount + "");
        headers.put("orderStatus", mOrderStatus + "");
        // The paging values travel in the map given to doPost. The fragment is passed as the tag
        // so onDestroy can cancel the call.
        new HttpPostTask().doPost("https://app.shop.example/front/order/list", headers, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(), "订单列表拉取失败，请稍候请求", Toast.LENGTH_SHORT, true).show();
                // Undo the page step taken by load-more. A failed refresh restores the page
                // loaded before it.
                if(refreshLayout.isRefreshing()){
                    mPage = mPageBeforeRefresh;
                }else{
                    --mPage;
                }
                // Passing false tells the layout that the refresh or load failed.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh(false);
                }
                if(refreshLayout.isLoading()){
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                //解析数据
                JSONObject resultObj = JSONObject.parseObject(response);
                //结束刷新或加载
                if(refreshLayout.isRefreshing()){
                    // Success is judged only by msgCode being "0". The same test decides both the
                    // layout state and whether the data is used.
                    refreshLayout.finishRefresh(resultObj.getString("msgCode").equals("0"));
                }
                if(refreshLayout.isLoading()){
                    refreshLayout.finishLoadMore(resultObj.getString("msgCode").equals("0"));
                }
                if(!resultObj.getString("msgCode").equals("0")){
                    Toasty.info(getActivity(), resultObj.getString("msg") + "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    // Steps back one page whether this was a refresh or a load-more. A page of 0
                    // is lifted back to 1 on the next request.
                    mPage--;
                    return;
                }
                // The server's page number replaces the local one, so later load-mores count from
                // it.
                mPage = resultObj.getInteger("curPage");
                setRefreshLayoutHasMore(resultObj, refreshLayout);
                List<OrderInfoDTO> orderList = JSONArray.parseArray(resultObj.getString("datas"), OrderInfoDTO.class);
                //去重
                if(mPage == 1){
                    mIdList.clear();
                    mDatas.clear();
                }
                // Skips orders already shown. With ids 11 and 12 listed, a page returning 12 and
                // 13 appends only 13.
                for(OrderInfoDTO order : orderList){
                    if(mIdList.contains(order.getId())){
                        continue;
                    }
                    mDatas.add(order);
                    mIdList.add(order.getId());
                }
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
            }
        }, this);

    }



    /**
     * 初始化订单列表
     */
    private void initListView(){
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; both failure paths undo it.
                ++mPage;
                requestCouponList();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Remembered so onError can restore it.
                mPageBeforeRefresh = mPage;
                mPage = 1;
                requestCouponList();
            }
        });
        mAdapter = new OrderInfoListAdapter(getActivity(), mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        // Drops pending requests tagged with this fragment, so their callbacks do not reach a
        // destroyed view.
        OkHttpUtils.getInstance().cancelTag(this);
        mAdapter.destroy();
        super.onDestroy();
    }
}
