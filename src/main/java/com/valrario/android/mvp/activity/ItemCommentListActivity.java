/*
 * Shows the comments for one item as an expandable list with pull-to-refresh and load-more paging.
 * initView wires the refresh listener (back to page 1) and the load-more listener (next page),
 * builds the adapter over mDatas and makes the first request. Each request posts the page, the
 * page size, a fixed business type and the item id. On success the callback replaces mDatas (page
 * 1) or appends to it, skips ids already shown, then expands every group. mPage is the shared
 * cursor: listeners move it before a request, and the callbacks correct it from the server's
 * curPage or step it back.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.ItemCommentExpandAdapter;
import com.valrario.android.mvp.model.ItemCommentDTO;
import com.valrario.android.net.HttpPostTask;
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
 * 评论列表
 */
public class ItemCommentListActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter. mIdList holds the same comments' ids in the same order
     * and is used only to skip duplicates.
     */
    private List<ItemCommentDTO> mDatas = new LinkedList<>();
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.paging_list_view)
    ExpandableListView mCommentListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based page to send with the next request.
     */
    private int mPage = 1;
    /**
     * Page reached before a pull-to-refresh reset mPage to 1.
     */
    private int mPageBeforeRefresh = 1;
    /**
     * Page size, sent as "count".
     */
    private int mCount = 10;
    private String mItemId;
    private ItemCommentExpandAdapter mAdapter ;

    private List<String> mIdList = new LinkedList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentlist);
        ButterKnife.bind(this);
        mItemId = getIntent().getStringExtra("itemId");
        initView();
    }

    private void initView() {
        mTitle.setText("评论详情");
        mTitleLayout.getBackground().setAlpha(255);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Saved before the reset so that onError can put back the page the list had
                // reached.
                mPageBeforeRefresh = mPage;
                mPage = 1;
                requestCommentList(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Incremented before the request; the callbacks then set it from curPage or step
                // it back.
                mPage++;
                requestCommentList(false);
            }
        });

        initExpandableListView();
        requestCommentList(true);
    }

    private void requestCommentList(final boolean needCache) {
        // Clamps the cursor to the first page before the parameters are built.
        if(mPage <= 0) {
            mPage = 1;
        }
        Map<String, String> mParams = new HashMap<>();
        mParams.put("page", "" + mPage);
        mParams.put("count", "" + mCount);
        mParams.put("businessType", "1");
        mParams.put("businessId", mItemId);
        // The activity is passed as the last argument; onDestroy cancels OkHttpUtils requests
        // tagged with this activity.
        new HttpPostTask().doPost("https://app.example/front/comment/listByBusiness", mParams, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(ItemCommentListActivity.this, "评论拉取失败，请稍候请求", Toast.LENGTH_SHORT, true).show();
                // A failure steps the page back by one (a failed refresh restores the page before
                // it). If it reaches 0, the next request resets it to 1.
                if(refreshLayout.isRefreshing()) {
                    mPage = mPageBeforeRefresh;
                } else {
                    mPage--;
                }
                if(refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(false);
                }
                if(refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject resultObj = JSONObject.parseObject(response);
                if(refreshLayout.isRefreshing()) {
                    // The spinners are stopped before the list is touched, with success meaning
                    // msgCode "0".
                    refreshLayout.finishRefresh(resultObj.getString("msgCode").equals("0"));
                }
                if(refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(resultObj.getString("msgCode").equals("0"));
                }
                if(resultObj.getString("msgCode").equals("0")) {
                    // The server's curPage replaces the local counter, so the next load-more
                    // continues from the page that was actually returned.
                    mPage = resultObj.getInteger("curPage");
                    setRefreshLayoutHasMore(resultObj, refreshLayout);
                    List<ItemCommentDTO> subList = JSONArray.parseArray(resultObj.getString("datas"), ItemCommentDTO.class);
                    if(subList == null) {
                        subList = new LinkedList<>();
                    }
                    // Page 1 means a first load or a refresh, so old comments and ids are dropped
                    // before the new ones are added.
                    if(mPage == 1) {
                        mDatas.clear();
                        mIdList.clear();
                    }
                    for(ItemCommentDTO comment : subList) {
                        // contains on a LinkedList scans the whole id list. For example, with 100
                        // comments shown and 10 arriving, this costs about 1000 comparisons.
                        if(!mIdList.contains(comment.getId())) {
                            mDatas.add(comment);
                            mIdList.add(comment.getId());
                        }
                    }

                    // Every group is expanded after each load, including groups already open, so
                    // new groups open without a tap.
                    for(int i = 0; i < mDatas.size(); i++) {
                        mCommentListView.expandGroup(i);
                    }
                    // Passes the same mDatas instance the adapter was built with, then asks the
                    // list to redraw.
                    mAdapter.setDatas(mDatas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toasty.info(ItemCommentListActivity.this, resultObj.getString("msg") + "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    // This path does not use mPageBeforeRefresh. From page 1 it gives 0, which the
                    // next request clamps to 1.
                    mPage--;
                }
            }
        }, this);
    }

    //设置可展开列表
    private void initExpandableListView() {
        //取消分组指示器
        mCommentListView.setGroupIndicator(null);
        // The adapter is created before any request, so the callbacks can always call setDatas on
        // it.
        mAdapter = new ItemCommentExpandAdapter(this, mDatas);
        mCommentListView.setAdapter(mAdapter);
        //展开所有group
        for (int i = 0; i < mDatas.size(); i++) {
            // mDatas is empty when this runs from initView, so the loop does nothing then;
            // onResponse repeats the expansion once data arrives.
            mCommentListView.expandGroup(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity, so their callbacks do not update the
        // views of a destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
