/*
 * Shows the logged-in user's system notifications, first from the local database and then from
 * paged server responses. mDatas and mIdList are kept in step: mIdList holds the ids of the items
 * in mDatas, and every insert checks it so no id appears twice. A page-1 response replaces both
 * lists and is written to the database, while later pages are appended in memory only.
 * refreshFromDB and addSystemNotification put items at the top of the list, and both need the
 * adapter that initListView creates in onViewCreated. Pull-to-refresh asks for page 1, and
 * load-more raises mPage before asking, lowering it again if the request fails.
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
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.adapter.SystemNotificationAdapter;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.model.SystemNotification;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 系统通知列表
 */
public class SystemNotificationFragment extends BaseFragment {

    /**
     * Created in initListView; refreshFromDB and addSystemNotification dereference it, so they may
     * only be called after onViewCreated has run.
     */
    private SystemNotificationAdapter mAdapter;

    @BindView(R.id.recycler_view)
    RecyclerView mListView;

    /**
     * Page of the last load-more request: raised before each load-more call, lowered on failure,
     * and replaced by the server's curPage when a load-more succeeds.
     */
    private int mPage = 1;
    private int mCount = 10;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * initData replaces this reference before initListView hands it to the adapter, so the adapter
     * starts over the list read from the database.
     */
    private List<SystemNotification> mDatas = new LinkedList<>();
    private List<String> mIdList = new LinkedList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_comment_reply, container, false);
        // Binding must happen here because onViewCreated uses refreshLayout and mListView straight
        // away.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Reads the same stored page that refreshFromDB reads and records each id. Any exception is
     * printed and swallowed, so a failed read leaves the list to be filled by the server request.
     */
    private void initData() {
        try {
            //先从数据库加载
            mDatas = DBUtil.getInstance(MyApplication.getInstace()).loadSystemNotification(LoginHelper.getInstance().getUserDTO().getId()
                    , 1, 1, 10);
            for (SystemNotification item : mDatas) {
                mIdList.add(item.getId());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the data is loaded first so the adapter built in initListView wraps it,
        // and then page 1 is fetched as if by pull-to-refresh.
        initData();
        initListView();
        requestItem(1, true);
    }


    /**
     * Each unseen item is inserted at index 0, so new items reach the top in reverse order; for
     * example, a stored list [A, B] with both ids new leaves mDatas starting [B, A, ...].
     */
    public void refreshFromDB() {
        List<SystemNotification> tmpList = DBUtil.getInstance(MyApplication.getInstace()).loadSystemNotification(LoginHelper.getInstance().getUserDTO().getId()
                , 1, 1, 10);
        // An empty or null read returns without touching the adapter.
        if (tmpList == null || tmpList.size() == 0) {
            return;
        }
        for (SystemNotification item : tmpList) {
            if (!mIdList.contains(item.getId())) {
                mDatas.add(0, item);
                mIdList.add(item.getId());
            }
        }
        mAdapter.setDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 添加一条系统通知到列表顶部
     */
    public void addSystemNotification(SystemNotification item) {
        // Duplicate ids are ignored, so repeated pushes of the same notification add one row.
        if (mIdList.contains(item.getId())) {
            return;
        }
        mDatas.add(0, item);
        mIdList.add(item.getId());
        mAdapter.setDatas(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * fromXiaLa is true for pull-to-refresh and the first load, and false for load-more; it
     * decides which indicator is finished and whether mPage moves. Each request asks for 10 items.
     */
    public void requestItem(final int page, final boolean fromXiaLa) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("page", "" + page);
        params.put("count", "" + 10);
        new HttpPostTask().doPost("https://api.service.example//front/systemnotification/getUnreadList", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolling back a failed load-more lets the next load-more ask for the same page
                // again.
                if (!fromXiaLa) {
                    mPage--;
                }
                if (fromXiaLa) {
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadmore(false);
                }
                Toasty.info(getActivity(),"回复通知消息拉取失败，请下拉刷新重新请求", Toast.LENGTH_SHORT, true).show();
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject wholeObject = JSONObject.parseObject(response);
                // Any msgCode other than "0" is a failure: the server's msg is shown, the
                // indicator is ended, and a load-more page is rolled back.
                if (!wholeObject.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), wholeObject.getString("msg") + "，请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
                    if (fromXiaLa) {
                        refreshLayout.finishRefresh();
                    }else {
                        refreshLayout.finishLoadmore(false);
                    }
                    if (!fromXiaLa) {
                        mPage--;
                    }
                    return;
                }
                JSONObject miniObject = wholeObject;
                int totalPage = miniObject.getInteger("totalPage");
                if (!fromXiaLa) {
                    // Only load-more adopts the server's curPage; a refresh leaves mPage as it is.
                    mPage = miniObject.getInteger("curPage");
                }
                List<SystemNotification> mSysNotifList = null;
                mSysNotifList =  JSONArray.parseArray(miniObject.getString("datas"), SystemNotification.class);
                // An empty page keeps the current list. No-more-data is set when mPage is not
                // below totalPage; for example, mPage 3 with totalPage 3 turns load-more off.
                if (mSysNotifList == null || mSysNotifList.size() == 0) {
                    Toasty.info(getActivity(), "无更多数据", Toast.LENGTH_SHORT, true).show();
                    refreshLayout.setNoMoreData(mPage < totalPage ? false : true);
                    if (fromXiaLa) {
                        refreshLayout.finishRefresh();
                    }else {
                        refreshLayout.finishLoadmore(false);
                    }
                    return;
                }

                // Only page 1 replaces the list and is stored, so the database holds the newest
                // page.
                if (page == 1) {
                    mDatas.clear();
                    mIdList.clear();
                    DBUtil.getInstance(MyApplication.getInstace()).saveSystemNotification(mSysNotifList);
                }
                for (SystemNotification item : mSysNotifList) {
                    if (!mIdList.contains(item.getId())) {
                        mDatas.add(item);
                        mIdList.add(item.getId());
                    }
                }
                // For example, mPage 2 with totalPage 5 gives false, so load-more stays on.
                refreshLayout.setNoMoreData(mPage < totalPage ? false : true);
                if (fromXiaLa) {
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadmore(true);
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
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the call; requestItem's failure paths lower it again.
                mPage++;
                requestItem(mPage, false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestItem(1, true);
            }
        });



        // The adapter is given the mDatas reference, and setDatas later passes the same list back.
        mAdapter = new SystemNotificationAdapter(getActivity(), mDatas);
        mAdapter.setItemClickLitener(new SystemNotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //do nothing

            }

        });
        mListView.setFocusable(false);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onDestroy() {
        // Cancels OkHttpUtils calls tagged with this fragment, which is the object passed to
        // doPost in requestItem.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
