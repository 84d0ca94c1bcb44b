/*
 * Shows a user's liked entries in a two-column staggered grid, fetched from a like-list endpoint
 * ten at a time. onViewCreated sets up the grid and asks for the first page. Load-more at the
 * bottom asks for the next page, and a posted MoreFragmentRefreshEvent restarts at page one. The
 * response callback keeps mPage, msgList and idList in step: page one replaces the list, later
 * pages append only unseen ids, and a failure steps mPage back. Tapping an entry opens a note or
 * item screen chosen by its business type.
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

public class LikedFragment extends BaseFragment{

    /**
     * Entries handed to the adapter, in arrival order. idList gets each id in the same step and is
     * cleared with it, so it always mirrors this list and is used to skip repeats.
     */
    ArrayList<CollectDetailDTO> msgList = new ArrayList<>();
    List<String> idList = new ArrayList<>();
    CollectDetailAdapter mAdapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Page to request; raised before a load-more, set from the server's curPage on success and
     * lowered by one on any failure.
     */
    private int mPage = 1;

    /**
     * User whose likes are listed, taken from the userId argument. An empty value is filled with
     * the signed-in user's id on the first request.
     */
    private String mUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            mUserId = getArguments().getString("userId");
        } else {
            mUserId = "";
        }
    }

    /**
     * Reloads from page one whenever a MoreFragmentRefreshEvent is posted, running on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MoreFragmentRefreshEvent event){
        mPage = 1;
        requestLikeInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration lasts from attach to detach and is paired with the unregister in onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_note, container, false);
        // refreshLayout and mRecyclerView are bound here and are used by initView and the request
        // callback, so this must run before onViewCreated.
        ButterKnife.bind(this, view);

        return view;
    }

    private void requestLikeInfo(){
        // Falls back to the signed-in user when no userId was given; with neither, nothing is
        // sent.
        if(TextUtils.isEmpty(mUserId) && LoginHelper.getInstance().getUserDTO() != null){
            mUserId = LoginHelper.getInstance().getUserDTO().getId();
        }
        if(StringUtil.isEmpty(mUserId)){
            return;
        }

        // Recovers from a failed first page: an error on page 1 leaves mPage at 0, so the next
        // call sends page 1 again.
        if (mPage <= 0) {
            mPage = 1;
        }

        // All values go as strings: the current page, a fixed count of ten, businessType -1 and
        // the user id.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + mPage);
        params.put("count", "" + 10);
        params.put("businessType", "-1");
        params.put("userId", mUserId);
        new HttpPostTask().doPost("https://app.example/front/like/listMine", params,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toasty.info(getActivity(), "数据请求失败请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
                        // Undoes the load-more increment so the same page is asked for next time,
                        // e.g. a failed page 3 leaves mPage at 2.
                        mPage--;
                        // Whichever indicator is active is closed with a failure flag, so the
                        // layout leaves its refreshing or loading state.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh(false);
                        }
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {

                        JSONObject respJson = JSONObject.parseObject(response);
                        // Both indicators end as successful only when msgCode is "0", and only in
                        // that case does the list change.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh(respJson.getString("msgCode").equals("0"));
                        }
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore(respJson.getString("msgCode").equals("0"));
                        }

                        if (!respJson.getString("msgCode").equals("0")) {
                            Toasty.info(getActivity(), "" + respJson.getString("msg") + "，请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
                            mPage--;
                        } else {
                            // The server's curPage becomes the base that the next load-more
                            // increments.
                            mPage = respJson.getInteger("curPage");
                            setRefreshLayoutHasMore(respJson, refreshLayout);
                            List<CollectDetailDTO> list = JSONArray.parseArray(respJson.getString("datas"), CollectDetailDTO.class);
                            // Page one replaces everything, on the first load and after a refresh
                            // event.
                            if (mPage == 1) {
                                msgList.clear();
                                idList.clear();
                            }
                            // Entries whose id is already listed are skipped; e.g. if page 2
                            // returns ids A and B and A came on page 1, only B is added.
                            for (CollectDetailDTO item : list) {
                                if (!idList.contains(item.getId())) {
                                    msgList.add(item);
                                    idList.add(item.getId());
                                }
                            }
                            // The whole list is passed again and redrawn, not just the appended
                            // range.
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
        requestLikeInfo();
    }

    private void initView(){
        // Auto load-more fetches the next page as the list end is reached, while pull-to-refresh
        // is turned off here.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                requestLikeInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request; onError or a non-zero msgCode lowers it again.
                mPage = mPage + 1;
                requestLikeInfo();
            }
        });
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns with gap handling off; the scroll listener instead recomputes span
        // assignments on every scroll so items can settle between columns.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Together with the two casts above, this turns off change animations, so the full redraw
        // after each page does not cross-fade cells.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.invalidateSpanAssignments();
            }
        });

        mRecyclerView.setNestedScrollingEnabled(true);
        //初始化适配器
        mAdapter = new CollectDetailAdapter(msgList, getActivity());
        mAdapter.setItemClickLitener(new CollectDetailAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes msgList directly, the same list passed to the adapter.
                CollectDetailDTO dto = msgList.get(position);
                if (dto.getBusinessType() == 0) {
                    // businessDTO is written to JSON and parsed back to turn it into a
                    // NoteInfoDTO; type 1 opens the full-screen viewer, any other type opens the
                    // content detail screen.
                    NoteInfoDTO noteDTO = JSONObject.parseObject(JSON.toJSONString(dto.getBusinessDTO()), NoteInfoDTO.class);
                    if (noteDTO.getType() == 1) { //全屏模式
                        Intent intent = new Intent(getActivity(), NewFullScreenActivity.class);
                        intent.putExtra("dto", noteDTO);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), NewContentDetailActivity.class);
                        intent.putExtra("dto", noteDTO);
                        getActivity().startActivity(intent);
                    }
                } else if (dto.getBusinessType() == 1) {
                    // Business type 1 opens the item detail by businessId; any other business type
                    // does nothing on tap.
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
        // Pending OkHttpUtils calls tagged with this fragment are cancelled before the adapter is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag(this);

        mAdapter.destroy();

        super.onDestroy();
    }
}
