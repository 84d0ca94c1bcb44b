/*
 * Shows a user's collected items in a two-column staggered grid, loaded ten at a time, and opens
 * the matching detail screen when one is tapped. The user ID comes from the "userId" argument or,
 * when that is empty, from the logged-in user; no request is made without one. requestCollectInfo
 * serves the first load, load-more, and a MoreFragmentRefreshEvent posted through EventBus, which
 * resets to page 1. initView must run before the first request, because the response callback
 * writes into mAdapter and refreshLayout; mPage is moved before each request and corrected by the
 * callbacks afterwards.
 */
package com.valrario.android.mvp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.CollectDetailAdapter;
import com.valrario.android.mvp.activity.ItemDetailNewActivity;
import com.valrario.android.mvp.activity.NewContentDetailActivity;
import com.valrario.android.mvp.activity.NewFullScreenActivity;
import com.valrario.android.mvp.model.CollectDetailDTO;
import com.valrario.android.mvp.model.MoreFragmentRefreshEvent;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built on msgList; the list is pushed again through setDatas after each page.
     */
    CollectDetailAdapter mAdapter;
    /**
     * Loaded items in display order; the click handler reads it by adapter position.
     */
    ArrayList<CollectDetailDTO> msgList = new ArrayList<>();
    /**
     * IDs already in msgList, kept in step with it to skip repeats across pages.
     */
    List<String> idList = new ArrayList<>();
    private int mPage = 1;
    private String mUserId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_note, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Any MoreFragmentRefreshEvent reloads from page 1 on the main thread, and page 1 clears the
     * grid before the result is merged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onRefreshEvent(MoreFragmentRefreshEvent event) {
        mPage = 1;
        requestCollectInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration lasts from attach to detach, so events are received for that whole period.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ID is empty, which makes requestCollectInfo fall back to the
        // logged-in user.
        if (getArguments() != null) {
            mUserId = getArguments().getString("userId");
        } else {
            mUserId = "";
        }
    }

    private void requestCollectInfo() {
        // Falls back to the logged-in user's ID and stores it, so later requests reuse it. If no
        // one is logged in, the ID stays empty and the method returns without a request.
        if (TextUtils.isEmpty(mUserId)) {
            if (LoginHelper.getInstance().getUserDTO() != null) {
                mUserId = LoginHelper.getInstance().getUserDTO().getId();
            }
        }
        if (StringUtil.isEmpty(mUserId)) {
            return;
        }
        // Lifts a page pushed to 0 by a failed page-1 request back to 1.
        if (mPage <= 0) {
            mPage = 1;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", "" + mPage);
        paramsMap.put("count", "10");
        // businessType -1 is sent on every request, while the click handler below tells types 0
        // and 1 apart per item.
        paramsMap.put("businessType", "-1");
        paramsMap.put("userId", mUserId);

        new HttpPostTask().doPost("https://app.service.example/front/collect/listMine", paramsMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(), "数据请求失败请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
                // Steps the page back after a failed request; a load-more from 2 to 3 that fails
                // returns to 2.
                mPage--;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(false);
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject responseObject = JSONObject.parseObject(response);
                // Spinners are closed with the success flag, so a failed msgCode shows as a failed
                // finish.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(responseObject.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(responseObject.getString("msgCode").equals("0"));
                }
                if (!responseObject.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), responseObject.getString("msg") + "，请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
                    mPage--;
                } else {
                    // The server's curPage replaces the local counter, and setRefreshLayoutHasMore
                    // decides from the response whether load-more stays enabled.
                    mPage = responseObject.getInteger("curPage");
                    setRefreshLayoutHasMore(responseObject, refreshLayout);
                    List<CollectDetailDTO> itemList = JSONArray.parseArray(responseObject.getString("datas"), CollectDetailDTO.class);
                    // Page 1 means a fresh or event-driven reload, so old items and IDs are
                    // cleared before merging.
                    if (mPage == 1) {
                        msgList.clear();
                        idList.clear();
                    }
                    // Adds only items whose ID is not yet listed; a repeated ID from a shifted
                    // page is skipped.
                    for (CollectDetailDTO dto : itemList) {
                        if (!idList.contains(dto.getId())) {
                            msgList.add(dto);
                            idList.add(dto.getId());
                        }
                    }
                    mAdapter.setDatas(msgList);
                    mAdapter.notifyDataSetChanged();

                }
            }
        }, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        requestCollectInfo();
    }

    private void initView() {
        refreshLayout.setEnableAutoLoadMore(true);
        // Pull-to-refresh is turned off, so the refresh listener below has no gesture to fire it;
        // reloads come from the event instead.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                requestCollectInfo();

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mPage++;
                requestCollectInfo();
            }
        });

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the grid does not move items to close column gaps by itself; span
        // assignments are invalidated on every scroll instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Together with the two calls above, this turns off change animations so
        // notifyDataSetChanged redraws items in place without a fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputes which column each item sits in while scrolling, so gaps left by items
                // of different heights are closed.
                layoutManager.invalidateSpanAssignments();
            }
        });

        mRecyclerView.setNestedScrollingEnabled(true);
        mAdapter = new CollectDetailAdapter(msgList, getActivity());

        mAdapter.setItemClickLitener(new CollectDetailAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // businessType(0:文章 1:项目详情)
                CollectDetailDTO dto = msgList.get(position);
                // The businessDTO is turned into a NoteInfoDTO by a JSON round-trip; NoteInfoDTO
                // type 1 opens the full-screen viewer, and other types open the content detail
                // page.
                if (dto.getBusinessType() == 0) {
                    NoteInfoDTO curDto = JSONObject.parseObject(JSON.toJSONString(dto.getBusinessDTO()), NoteInfoDTO.class);
                    if (curDto.getType() == 1) {
                        Intent intent = new Intent(getActivity(), NewFullScreenActivity.class);
                        intent.putExtra("dto", curDto);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), NewContentDetailActivity.class);
                        intent.putExtra("dto", curDto);
                        getActivity().startActivity(intent);
                    }
                } else if (dto.getBusinessType() == 1) {
                    // For business type 1, the item detail screen opens with businessId as
                    // "itemId"; other types fall through with no action.
                    Intent intent = new Intent(getActivity(), ItemDetailNewActivity.class);
                    intent.putExtra("itemId", dto.getBusinessId());
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }



    @Override
    public void onDestroy() {
        // Cancels pending OkHttpUtils requests tagged with this fragment, then calls the adapter's
        // destroy before the fragment itself is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
            mAdapter.destroy();
        super.onDestroy();
    }

}
