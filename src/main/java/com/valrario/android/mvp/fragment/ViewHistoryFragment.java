/*
 * Shows one user's view history as a two-column staggered grid, filled page by page from the
 * server. The user id comes from the "userId" argument, and the logged-in user's id is used when
 * that argument is missing or empty. msgList and idList are kept together: a page-1 response
 * clears both, and later pages append only ids not yet seen. A MoreFragmentRefreshEvent received
 * on the main thread resets to page 1 and reloads; the fragment is registered with EventBus from
 * onAttach until onDetach. Tapping an item opens a different screen depending on the item's
 * business type and note type.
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
import com.valrario.android.adapter.ViewHistoryAdapter;
import com.valrario.android.mvp.activity.ItemDetailNewActivity;
import com.valrario.android.mvp.activity.NewContentDetailActivity;
import com.valrario.android.mvp.activity.NewFullScreenActivity;
import com.valrario.android.mvp.model.MoreFragmentRefreshEvent;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.model.ViewHistoryDTO;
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

public class ViewHistoryFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Built in initView over msgList; onDestroy calls destroy on it, so initView must have run
     * first.
     */
    ViewHistoryAdapter mAdapter;

    /**
     * Backing list shared with the adapter; idList holds the ids already in it and is used to skip
     * duplicates.
     */
    ArrayList<ViewHistoryDTO> msgList = new ArrayList<>();

    List<String> idList = new ArrayList<>();

    /**
     * Page to request: set to 1 by refresh events, raised by load-more, lowered on failure, and
     * replaced by the server's curPage on success.
     */
    private int mPage = 1;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Empty when no argument was given; requestViewHistory then fills it from the logged-in user.
     */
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
     * Runs on the main thread because the reload it starts ends by updating the adapter.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MoreFragmentRefreshEvent event) {
        /**
         *刷新浏览记录
         */
        mPage = 1;
        requestViewHistory();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration here is paired with unregister in onDetach, so refresh events are received
        // only while the fragment is attached.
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
        // Missing arguments become an empty string, so the emptiness check in requestViewHistory
        // switches to the logged-in user.
        if (getArguments() != null) {
            mUserId = getArguments().getString("userId");
        }else {
            mUserId = "";
        }
    }


    /**
     * 请求服务器
     */
    private void requestViewHistory() {
        // With neither an argument nor a logged-in user, the method returns without sending a
        // request.
        if (TextUtils.isEmpty(mUserId)) {
            if (LoginHelper.getInstance().getUserDTO() != null) {
                mUserId = LoginHelper.getInstance().getUserDTO().getId();
            }
        }
        if (StringUtil.isEmpty(mUserId)) {
            return;
        }

        // A failed request on page 1 lowers mPage to 0, so this resets it; for example, mPage 1,
        // then an error sets 0, and the next call sends page 1.
        if (mPage <= 0) {
            mPage = 1;
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", ""+ mPage);
        params.put("count", "10");

        new HttpPostTask().doPost("https://api.service.example//front/viewhistory/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(),"数据请求失败请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
                // The page is rolled back and whichever indicator is running is ended as failed.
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

                JSONObject wholeObj = JSONObject.parseObject(response);
                // Both indicators are ended before the msgCode check, with success meaning msgCode
                // "0".
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(wholeObj.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(wholeObj.getString("msgCode").equals("0"));
                }
                if (!wholeObj.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), wholeObj.getString("msg") + "，请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
                    mPage--;
                    return;
                }

                JSONObject dataObj = wholeObj;
                // The server's curPage becomes the current page, and it decides below whether the
                // list is replaced.
                mPage = dataObj.getInteger("curPage");

                // The inherited helper receives the whole response together with the refresh
                // layout.
                setRefreshLayoutHasMore(wholeObj, refreshLayout);

                List<ViewHistoryDTO> mNewMsgList = JSONArray.parseArray(dataObj.getString("datas"), ViewHistoryDTO.class);
                // Page 1 replaces the list, while later pages append only items whose id is not in
                // idList.
                if (mPage == 1) {
                    msgList.clear();
                    idList.clear();
                }
                for (ViewHistoryDTO item : mNewMsgList) {
                    if (!idList.contains(item.getId())) {
                        msgList.add(item);
                        idList.add(item.getId());
                    }
                }
                mAdapter.setDatas(msgList);
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first because the response handler uses mAdapter.
        initView();
        requestViewHistory();
    }


    private void initView() {
        /** 关闭下拉刷新  **/
        refreshLayout.setEnableAutoLoadMore(true);
        // With pull-to-refresh disabled, page 1 reloads come only from onViewCreated and from
        // onRefreshEvent.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                requestViewHistory();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the call; a failure lowers it again.
                mPage++;
                requestViewHistory();
            }
        });
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items to fill gaps
        // on its own, so onScrolled calls invalidateSpanAssignments instead.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // With change animations off and a zero change duration, notifyDataSetChanged redraws
        // items without a cross-fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 滚动时重新计算瀑布流的列分配
                layoutManager.invalidateSpanAssignments();
            }
        });
        mRecyclerView.setNestedScrollingEnabled(true);
        // The adapter wraps msgList directly, so positions from clicks index into that same list.
        mAdapter = new ViewHistoryAdapter(msgList, getActivity());
        mAdapter.setItemClickLitener(new ViewHistoryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                ViewHistoryDTO itemDTO = msgList.get(position);
                // businessType 0 is a note, which opens the full-screen screen when its type is 1
                // and the content detail screen otherwise. businessType 1 opens the item detail
                // screen with businessId. Any other value does nothing.
                if (itemDTO.getBusinessType() == 0) {
                    // Serialising the business object and parsing it back turns whatever shape it
                    // was parsed into into a NoteInfoDTO.
                    NoteInfoDTO tmpDTO = JSONObject.parseObject(JSON.toJSONString(itemDTO.getBusinessDTO()), NoteInfoDTO.class);

                    if (tmpDTO.getType() == 1) {
                        /**
                         * 视频
                         */
                        Intent intent;
                        intent = new Intent(getActivity(), NewFullScreenActivity.class);
                        intent.putExtra("dto", tmpDTO);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), NewContentDetailActivity.class);
                        intent.putExtra("dto", tmpDTO);
                        getActivity().startActivity(intent);
                    }

                } else if (itemDTO.getBusinessType() == 1) {
                    Intent intent = new Intent(getActivity(), ItemDetailNewActivity.class);
                    intent.putExtra("itemId", itemDTO.getBusinessId());
                    getActivity().startActivity(intent);
                }
            }


            // Long clicks are accepted and ignored.
            @Override
            public void onItemLongClick(View view, final int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onDestroy() {
        // Pending requests tagged with this fragment are cancelled before the adapter releases its
        // resources.
        OkHttpUtils.getInstance().cancelTag(this);
        mAdapter.destroy();
        super.onDestroy();
    }
}
