/*
 * Shows a paged list of the users who follow, or are followed by, the user whose id arrives in the
 * intent, ten rows per request, in a RecyclerView inside a pull-to-refresh layout. onCreate reads
 * the extras, binds the views, wires the refresh, load-more and item-click listeners in initView,
 * then fetches the first page. Every fetch goes through requestFollowerList, which shares the page
 * counter mPage with the listeners: they move it before the request, and the response or error
 * handler then confirms it from the server or rolls it back. Pending requests are cancelled in
 * onDestroy.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.FollowerListAdapter;
import com.valrario.android.mvp.model.FollowDetailDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.StatusBarUtil;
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

/**
 * 粉丝列表
 */

public class FollowerListActivity extends BaseActivity {


    @BindView(R.id.paging_list_view) RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.titleBox) RelativeLayout mTitleLayout;
    @BindView(R.id.titleLeft) LinearLayout mBack;
    @BindView(R.id.titleTv) TextView mTitle;

    /**
     * The adapter is built over mDatas, and the response handler changes mDatas and then notifies
     * the adapter.
     */
    private FollowerListAdapter mAdapter;
    /**
     * Page of the next or last successful request, starting at 1.
     */
    private int mPage = 1;
    /**
     * Page that was showing when a pull-to-refresh began, put back if that refresh fails.
     */
    private int mPageBeforeRefresh = 1;
    private List<FollowDetailDTO> mDatas = new ArrayList<>();
    /**
     * Ids already in mDatas, used to drop rows that come back on a later page; kept in step with
     * mDatas.
     */
    private List<String> mIdList = new ArrayList<>();

    private String mUserId;
    private int mType = 0; // 0代表粉丝列表， 1代表关注列表


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView because the title and the endpoint depend on mType.
        mUserId = getIntent().getStringExtra("userId");
        mType = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_follower_list);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this,true);
        // The view fields stay null until this bind, so it must come before initView.
        ButterKnife.bind(this);
        initView();
        requestFollowerList();

    }


    private void initView() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle.setText(mType == 0 ? "粉丝列表" : "关注列表");
        mAdapter = new FollowerListAdapter(this, mDatas);
        mAdapter.setItemClickLitener(new FollowerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String userId) {
                // Opens the tapped user's homepage, passing the id under the same "userId" key
                // this activity reads.
                Intent mIntent = new Intent(FollowerListActivity.this, PersonHomepageNewActivity.class);
                mIntent.putExtra("userId", userId);
                startActivity(mIntent);
            }
        });
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Example: on page 3, a refresh sets mPage to 1; if it fails, onError puts back 3.
                mPageBeforeRefresh = mPage;
                mPage = 1;
                requestFollowerList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; a failed load-more lowers it again.
                mPage ++;
                requestFollowerList();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * 请求粉丝列表
     */
    private void requestFollowerList() {
        // Repairs a counter rolled back below 1, e.g. a failed first load turns 1 into 0, and the
        // next request asks for page 1 again.
        if (mPage <= 0) {
            mPage = 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", mPage + "");
        map.put("count", "10");
        map.put("businessType", mType + "");
        map.put("businessId", mUserId);
        String url;
        if (mType == 0) {
            url = "https://app.example//front/follow/listFollower";
        } else {
            url = "https://app.example//front/follow/listFollowedPersons";
        }
        new HttpPostTask().doPost(url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(FollowerListActivity.this, "粉丝列表拉取失败，请稍候请求", Toast.LENGTH_SHORT, true).show();
                // The counter is rolled back before finishRefresh is called, while isRefreshing
                // still tells a refresh from a load-more.
                if (refreshLayout.isRefreshing())
                    mPage = mPageBeforeRefresh;
                else
                    mPage--;
                if (refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh(false);
                if (refreshLayout.isLoading())
                    refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject json = JSONObject.parseObject(response);
                // Each spinner reports success only when msgCode is "0".
                if (refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh(json.getString("msgCode").equals("0"));
                if (refreshLayout.isLoading())
                    refreshLayout.finishLoadMore(json.getString("msgCode").equals("0"));
                if (json.getString("msgCode").equals("0")) {
                    // The server's curPage replaces the local counter, so the next load-more
                    // continues from the page actually returned.
                    mPage = json.getInteger("curPage");
                    setRefreshLayoutHasMore(json,refreshLayout);
                    List<FollowDetailDTO> followerList = JSONArray.parseArray(json.getString("datas"), FollowDetailDTO.class);
                    // A missing datas field becomes an empty list, so the loop below still runs
                    // safely and adds nothing.
                    if (followerList == null) followerList = new LinkedList<>();
                    // Page 1 means a refresh or the first load, so the old rows and ids are
                    // dropped and the list is rebuilt.
                    if (mPage == 1) {
                        mDatas.clear();
                        mIdList.clear();
                    }
                    for (FollowDetailDTO item : followerList) {
                        // Example: if a user's row is on page 1 and shows up again at the top of
                        // page 2 because the list shifted, the second copy is skipped.
                        if (!mIdList.contains(item.getId())) {
                            mDatas.add(item);
                            mIdList.add(item.getId());
                        }
                    }
                    mAdapter.setDatas(mDatas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toasty.info(FollowerListActivity.this, json.getString("msg") + "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    // A rejected response rolls the page back in the same way as a failed
                    // load-more.
                    mPage--;
                }
            }
        },this);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, so their callbacks do not run after the
        // screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
