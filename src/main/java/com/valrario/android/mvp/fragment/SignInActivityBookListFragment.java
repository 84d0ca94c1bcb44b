/*
 * Shows a paged list of bookings, filtered by a status int from the fragment arguments, in a
 * RecyclerView inside a SmartRefreshLayout. onViewCreated sets up the list and fires the first
 * POST. Pull-to-refresh resets mPage to 1 and load-more adds one before calling requestCouponList.
 * Its callback rolls mPage back on failure, takes the server's curPage on success, and appends
 * rows, skipping ids already held in mIdList. The adapter and the click handler share mDatas, and
 * a tapped row opens a detail screen with that row's id; requests carry the fragment as tag and
 * are cancelled in onDestroy.
 */
package com.valrario.android.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.SignInActivityBookDTOListAdapter;
import com.valrario.android.mvp.activity.SignInActivityBookDetailActivity;
import com.valrario.android.mvp.model.SignInActivityBookDTO;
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

public class SignInActivityBookListFragment extends BaseFragment{
    private SignInActivityBookDTOListAdapter mAdapter;
    @BindView(R.id.paging_list_view)
    RecyclerView mRecyclerView;
    /**
     * Read in onCreate with getInt, so a missing "status" argument gives 0, which is then sent as
     * the "status" request parameter.
     */
    private int mStatus = 0;  //需传入参数,用于区分列表状态
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The same list object is given to the adapter at construction and read by position in the
     * click handler, so rows must only be added or cleared, never reordered apart from the
     * adapter.
     */
    private List<SignInActivityBookDTO> mDatas = new LinkedList<>();
    private int mPage = 1;   //请求页数
    private int mCount = 10; //请求条数

    /**
     * Ids of the rows in mDatas, kept in step with it: both are cleared together on a page-1
     * response and grown together in the merge loop.
     */
    private List<String> mIdList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        mStatus = getArguments().getInt("status");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mainView = inflater.inflate(R.layout.fragment_couponlist, container, false);
        // Binding must happen here, before onViewCreated, because initListView and the request
        // callbacks use refreshLayout and mRecyclerView.
        ButterKnife.bind(this,mainView);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list must be set up first: the response callback calls mAdapter and refreshLayout,
        // which initListView creates and configures.
        initListView();
        requestCouponList();
    }

    //预约列表请求
    private void requestCouponList() {
        // A failed first page rolls mPage back to 0, so any non-positive value is treated as the
        // first page.
        if (mPage <= 0) {
            mPage = 1;
        }
        Map<String,String> params = new HashMap<String, String>();
        params.put("page",mPage+"");
        params.put("count",mCount+"");
        params.put("status",mStatus+"");

        new HttpPostTask().doPost("https://app.shop-demo.example//front/freeservice/listBook", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(), "预约列表拉取失败，请稍候请求", Toast.LENGTH_SHORT, true).show();
                // Undoes the increment made by load-more so the same page is asked for again; e.g.
                // page 3 fails, mPage returns to 2, and the next load-more requests 3.
                mPage -- ;
                // Whichever gesture started this request is closed with a failed state so its
                // indicator stops.
                if (refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh(false);
                }
                if (refreshLayout.isLoading()){
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject respobj = JSONObject.parseObject(response);
                // The indicators are closed before msgCode decides the outcome; their success flag
                // is true only when msgCode is "0".
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh(respobj.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()){
                    refreshLayout.finishLoadMore(respobj.getString("msgCode").equals("0"));
                }
                if (!respobj.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), respobj.getString("msg") + "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    mPage -- ;   //请求失败，请求页码减一
                    return;
                }
                // The server's page number replaces the local counter, so the next load-more
                // continues from what was actually returned.
                mPage = respobj.getInteger("curPage");   //记录当前页码
                setRefreshLayoutHasMore(respobj,refreshLayout);

                List<SignInActivityBookDTO> tempList = JSONArray.parseArray(respobj.getString("datas"),SignInActivityBookDTO.class);
                // A response without "datas" is treated as an empty page, so a page-1 reply still
                // clears the old rows below.
                if (tempList == null) {
                    tempList = new ArrayList<>();
                }
                // Page 1 comes from a refresh or the first load, so old rows are dropped and the
                // list is replaced instead of appended.
                if(mPage == 1) {
                    mIdList.clear();
                    mDatas.clear();
                }

                for(SignInActivityBookDTO dto : tempList) {
                    // A row whose id is already listed is skipped, so it appears once even if it
                    // comes back on a later page; contains is a linear scan of mIdList.
                    if(mIdList.contains(dto.getId()))
                        continue;

                    mDatas.add(dto);
                    mIdList.add(dto.getId());
                }

                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    //列表视图初始化
    private void initListView() {
        //上下拉刷新配置
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page; on failure the callbacks subtract one again.
                mPage += 1;   //请求页面+1 获取下一页数据
                requestCouponList();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from page 1, which makes the response handler clear the
                // list.
                mPage = 1;
                requestCouponList();
            }
        });

        mAdapter = new SignInActivityBookDTOListAdapter(getActivity(),mDatas);
        mAdapter.setItemClickLitener(new SignInActivityBookDTOListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mDatas directly, which is the list the adapter was built with.
                SignInActivityBookDTO item = mDatas.get(position);
                Intent intent = new Intent(getActivity(), SignInActivityBookDetailActivity.class);
                intent.putExtra("bookId",mDatas.get(position).getId());
                getActivity().startActivity(intent);
            }

            @Override
            public void onKeFuClick(View view,int position) {
            }

            @Override
            public void onCancelClick(View view,int position) {
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /*
    * 取消预约
    * */
    private void cancelBook(SignInActivityBookDTO coupon,View view) {
        // The view stays unclickable while the request runs, so a second tap can't send another
        // cancel; both callbacks enable it again.
        view.setClickable(false);

        showLoading();

        HashMap<String,String> params = new HashMap<>();
        params.put("id", coupon.getId());

        new HttpPostTask().doPost("https://app.shop-demo.example//front/freeservice/cancelBook", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG,"error = " + e.getMessage());
                Toasty.warning(getActivity(),"抱歉，服务器繁忙，预约取消失败.请稍候重试").show();
                view.setClickable(true);
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                view.setClickable(true);
                JSONObject respobj = JSONObject.parseObject(response);
                if (!respobj.getString("msgCode").equals("0")) {
                    Toasty.warning(getActivity(),"抱歉，预约取消失败(" + respobj.getString("msg") + ").请稍候重试").show();
                    return;
                }
                Toasty.info(getActivity(), "恭喜,预约已成功取消.").show();
                // autoRefresh starts the refresh gesture, whose listener reloads page 1 so the
                // cancelled booking's new state is shown.
                refreshLayout.autoRefresh();
            }
        }, this);
    }

    @Override
    public void onDestroy() {
        // Each doPost here passes this fragment as its final argument, so cancelling by this tag
        // drops callbacks that would otherwise touch views after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
