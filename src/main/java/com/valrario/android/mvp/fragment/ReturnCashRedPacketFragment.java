/*
 * Shows a paged list of return-cash red packets filtered by the integer "status" argument, using a
 * pull-to-refresh layout for both refresh and load-more. Each request POSTs page, count and
 * status. The callback merges the returned rows into mDatas, skipping ids it already holds, and
 * then redraws the adapter. mPage is shared by the two layout listeners and the response callback,
 * so each listener first moves the counter and the callback moves it back when a request fails.
 * Tapping a row opens a different activity depending on that row's status.
 */
package com.valrario.android.mvp.fragment;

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
import com.valrario.android.adapter.ReturnCashRedPacketListAdapter;
import com.valrario.android.mvp.activity.OrderInfoDetailActivity;
import com.valrario.android.mvp.activity.ReturnCashApplyActivity;
import com.valrario.android.mvp.activity.ReturnCashDetailActivity;
import com.valrario.android.mvp.model.ReturnCashRedPacketDTO;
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

public class ReturnCashRedPacketFragment extends BaseFragment {

  @BindView(R.id.paging_list_view) RecyclerView mRecyclerView;
  @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

  private ReturnCashRedPacketListAdapter mAdapter;
  /**
   * The same list object is handed to the adapter in initListView and again through setDatas, so
   * it is cleared and appended in place rather than replaced.
   */
  private List<ReturnCashRedPacketDTO> mDatas = new LinkedList<>();

  /**
   * mPage is the 1-based page last requested, and mPageBeforeRefresh holds the page a refresh
   * started from so that a failed refresh can return to it; mCount is the page size that is sent.
   */
  private int mPage = 1;
  private int mPageBeforeRefresh = 1;
  private int mCount = 10;
  private int mStatus;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Bundle.getInt yields 0 when "status" is absent, but getArguments itself must be non-null
    // here.
    mStatus = getArguments().getInt("status");
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View v = inflater.inflate(R.layout.fragment_couponlist, container, false);

    ButterKnife.bind(this, v);
    return v;
  }

  /**
   * Holds the ids of the rows already in mDatas and is cleared together with them, so a row
   * repeated across pages is added only once.
   */
  private List<String> mIdList = new ArrayList<>();

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initListView();
    // initListView has to run first, because the response callback uses mAdapter and the
    // listeners.
    requestCouponList();
  }

  private void requestCouponList() {
    // Failed requests decrement mPage, so it can reach 0; for example, a failed first load leaves
    // 1 → 0, and the next request sends page 1 again.
    if (mPage <= 0) {
      mPage = 1;
    }

    Map<String, String> params = new HashMap();
    params.put("page", "" + mPage);
    params.put("count", "" + mCount);
    params.put("status", "" + mStatus);

    new HttpPostTask().doPost("https://app.service.example//front/returncashredpacket/list", params,
        new StringCallback() {
          @Override public void onError(Call call, Exception e, int id) {
            Toasty.info(getActivity(), "订单列表拉取失败，请稍候请求", Toast.LENGTH_SHORT, true).show();

            // A failed refresh started from page 3 sets mPage back to 3, while a failed load-more
            // undoes the increment made in onLoadMore.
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

          @Override public void onResponse(String response, int id) {
            JSONObject jsonObject = JSONObject.parseObject(response);
            // The layout animations are ended with a success flag equal to whether msgCode is "0".
            if (refreshLayout.isRefreshing()) {
              refreshLayout.finishRefresh(jsonObject.getString("msgCode").equals("0"));
            }
            if (refreshLayout.isLoading()) {
              refreshLayout.finishLoadMore(jsonObject.getString("msgCode").equals("0"));
            }
            if (!jsonObject.getString("msgCode").equals("0")) {
              Toasty.info(getActivity(), jsonObject.getString("msg") + "，请下稍候重试",
                  Toast.LENGTH_SHORT, true).show();
              // A server-side error always steps back one page, whether a refresh or a load-more
              // made the request.
              mPage--;
              return;
            }
            // The page number from the server's curPage replaces the local counter.
            mPage = jsonObject.getInteger("curPage");
            setRefreshLayoutHasMore(jsonObject, refreshLayout);
            List<ReturnCashRedPacketDTO> list =
                JSONArray.parseArray(jsonObject.getString("datas"), ReturnCashRedPacketDTO.class);
            // A first-page response starts a fresh list, and clearing both lists keeps mIdList in
            // step with mDatas.
            if (mPage == 1) {
              mIdList.clear();
              mDatas.clear();
            }

            // For example, if page 2 returns an id already loaded from page 1, that row is
            // skipped.
            for (ReturnCashRedPacketDTO await : list) {
              if (!mIdList.contains(await.getId())) {
                mDatas.add(await);
                mIdList.add(await.getId());
              }
            }

            mAdapter.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
          }
        }, this);
  }

  private void initListView() {
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setEnableAutoLoadMore(true);
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshlayout) {
        // The page is advanced before the request; the callback rolls it back if the request
        // fails.
        mPage++;
        requestCouponList();
      }
    });
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshlayout) {
        mPageBeforeRefresh = mPage;
        mPage = 1;
        requestCouponList();
      }
    });

    mAdapter = new ReturnCashRedPacketListAdapter(getActivity(), mDatas);
    mAdapter.setItemClickLitener(new ReturnCashRedPacketListAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        // Status 0 opens the order detail, status 1 or 2 opens the apply screen, and any other
        // status opens the return-cash detail with both the red packet id and the order id.
        ReturnCashRedPacketDTO dto = mDatas.get(position);
        if (dto.getStatus() == 0) {
          Intent intent = new Intent(getActivity(), OrderInfoDetailActivity.class);
          intent.putExtra("orderId", dto.getOrderId());
          getActivity().startActivity(intent);
        } else if (dto.getStatus() == 1 || dto.getStatus() == 2) {
          Intent intent = new Intent(getActivity(), ReturnCashApplyActivity.class);
          intent.putExtra("orderId", dto.getOrderId());
          getActivity().startActivity(intent);
        } else {
          Intent intent = new Intent(getActivity(), ReturnCashDetailActivity.class);
          intent.putExtra("redPacketId", dto.getId());
          intent.putExtra("orderId", dto.getOrderId());
          getActivity().startActivity(intent);
        }
      }

      // Tapping the description always opens the order detail, whatever the row's status.
      @Override public void onDescClick(int position) {
        ReturnCashRedPacketDTO dto = mDatas.get(position);
        Intent intent = new Intent(getActivity(), OrderInfoDetailActivity.class);
        intent.putExtra("orderId", dto.getOrderId());
        getActivity().startActivity(intent);
      }
    });

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override public void onDestroy() {
    // Cancels the OkHttp requests tagged with this fragment, which is also the object passed as
    // the last argument of each doPost call.
    OkHttpUtils.getInstance().cancelTag(this);
    mAdapter.destroy();
    super.onDestroy();
  }
}
