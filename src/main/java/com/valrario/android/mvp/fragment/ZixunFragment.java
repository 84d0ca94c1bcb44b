/*
 * Shows a paged list of advisers fetched by POST, with pull-to-refresh and load-more, and opens a
 * chat screen when an item is tapped. onViewCreated runs initView to set up the title, refresh
 * listeners and adapter, then requests the first page. Refresh resets mPage to 1 and load-more
 * increments it before each request, and the failure paths decrement it again. mDatas and mIdList
 * are shared state: a page-1 response clears both, and later pages append only entries whose id is
 * not yet in mIdList. The fragment is passed along with each request, and onDestroy cancels OkHttp
 * calls tagged with it.
 */
package com.valrario.android.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.eventbus.EventBus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.ZixunListAdapter;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.activity.IMActivity;
import com.valrario.android.mvp.model.FamousDoctorDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.Event;
import com.valrario.android.util.EventType;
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

public class ZixunFragment extends BaseFragment{
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.paging_list_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;

    /**
     * Kept in step with mDatas and holds the id of every shown entry, so an entry repeated on a
     * later page is skipped; contains walks the whole list.
     */
    private List<String> mIdList = new LinkedList<>();//ID列表，便于去重
    private List<FamousDoctorDTO> mDatas = new ArrayList<>();
    private ZixunListAdapter mAdapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page number starting at 1; it changes before a request is sent and is rolled back when the
     * request fails.
     */
    private int mPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_zixun, null);
         // Fills the @BindView fields from the inflated view; this must happen before initView
         // runs in onViewCreated, which uses those fields.
         ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The first load uses the initial mPage of 1, so its response replaces the list.
        requestDoctorList();
    }

    private void initView(){
        mTitleLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        mBack.setVisibility(View.GONE);
        mTitle.setText("美丽顾问");
        mTitle.setTextColor(getActivity().getResources().getColor(R.color.netease_red));
        mTitle.setTextColor(getActivity().getResources().getColor(R.color.black_ff));


        //---下拉刷新布局---
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the response branch clear mDatas and mIdList before
                // adding rows.
                mPage = 1;
                requestDoctorList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request. If it fails, the error paths take it back, so 2
                // becomes 3 and then returns to 2.
                mPage++;
                requestDoctorList();
            }
        });

        mAdapter = new ZixunListAdapter(getActivity(), mDatas);
        mAdapter.setItemClickLitener(new ZixunListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mDatas, which is the same list the adapter was given.
                FamousDoctorDTO famousDoctorDTO = mDatas.get(position);
                go2IMActivity(famousDoctorDTO);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @LoginFilter(loginDefine = 0)
    private void go2IMActivity(FamousDoctorDTO famousDoctorDTO){
        Intent intent = new Intent(getActivity(), IMActivity.class);
        String name = famousDoctorDTO.getName();
        // Uses the user id as the chat title when the name is null or empty.
        name = TextUtils.isEmpty(name) ? famousDoctorDTO.getUserId():name;
        intent.putExtra("conv_title", name);//用户名称
        intent.putExtra("targetId", famousDoctorDTO.getjMessageUserName());//极光用户名
        intent.putExtra("targetAppKey", famousDoctorDTO.getjMessageKey());//极光AppKey
        intent.putExtra("receiver_userid", famousDoctorDTO.getUserId());//接收消息的用户ID

        // Looks up an existing one-to-one conversation by the JMessage user name and app key. If
        // one is found, the chat screen opens directly.
        Conversation singleConversation = JMessageClient.getSingleConversation(famousDoctorDTO.getjMessageUserName(), famousDoctorDTO.getjMessageKey());
        if (singleConversation != null) {
            startActivity(intent);
        }else{
            // With no existing conversation, one is created. On success, a createConversation
            // event is posted before the chat opens. On null, only a toast is shown and no
            // navigation happens.
            singleConversation = Conversation.createSingleConversation(famousDoctorDTO.getjMessageUserName(), famousDoctorDTO.getjMessageKey());
            if (singleConversation != null) {
                Event enterEvent = new Event.Builder()
                        .setType(EventType.createConversation)
                        .setConversation(singleConversation)
                        .build();
                EventBus.getDefault().post(enterEvent);
                startActivity(intent);
            } else {
                Toasty.info(getActivity(), "聊天会话创建失败,请稍候重试", 0, true).show();
            }
        }
    }

    /**
     * 拉取美丽顾问列表
     */
    private void requestDoctorList(){
        // Keeps the page at 1 or more. For example, a failed page-1 request decrements mPage to 0,
        // and the next request still sends page 1.
        if(mPage <= 0)
            mPage = 1;
        Map requestParams = new HashMap<>();
        // Values are sent as strings, with a fixed page size of 10.
        requestParams.put("page", "" + mPage);
        requestParams.put("count", "10");
        String requestUrl = "https://api.example/front/famousdoctor/list";
        new HttpPostTask().doPost(requestUrl, requestParams, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(), "顾问获取失败，请稍候重试", 0, true).show();
                // Undoes the page change made before the request. On a refresh this takes 1 to 0,
                // which the guard at the top later corrects.
                --mPage;//恢复页码
                // Stops whichever indicator is active and marks it as failed, so the spinner does
                // not keep running.
                if(refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh(false);
                if(refreshLayout.isLoading())
                    refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject responseJSON = JSONObject.parseObject(response);
                if(refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh(responseJSON.getString("msgCode").equals("0"));
                if(refreshLayout.isLoading())
                    refreshLayout.finishLoadMore(responseJSON.getString("msgCode").equals("0"));
                if(!responseJSON.getString("msgCode").equals("0")){
                    Toasty.info(getActivity(), responseJSON.getString("msg")+"，请下稍候重试", 0, true).show();
                    --mPage;//恢复页码
                    return;
                }
                // The page reported by the server replaces the local counter, so the next
                // load-more continues from it.
                mPage = responseJSON.getInteger("curPage");
                setRefreshLayoutHasMore(responseJSON, refreshLayout);
                List<FamousDoctorDTO> temp = JSONArray.parseArray(responseJSON.getString("datas"), FamousDoctorDTO.class);
                // Page 1 replaces the list contents, while any later page appends to them.
                if(mPage== 1) {
                    mDatas.clear();
                    mIdList.clear();
                }
                //数据去重
                for(FamousDoctorDTO dataDTO : temp){
                    // For example, if page 2 returns an id already shown on page 1, that entry is
                    // dropped and mDatas is not changed for it.
                    if(!mIdList.contains(dataDTO.getId())){
                        mDatas.add(dataDTO);
                        mIdList.add(dataDTO.getId());
                    }
                }
                // The adapter gets the same list back, and the full notify redraws every row.
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
            }

        }, ZixunFragment.this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, setStatusBarDarkTheme is called with true.
        if(!hidden)
            StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
    }

    @Override public void onDestroy() {
        // Cancels OkHttp requests tagged with this fragment, so their callbacks do not reach views
        // after destruction.
        OkHttpUtils.getInstance().cancelTag(this);//取消请求
        super.onDestroy();
    }
}
