/*
 * Shows a user's published notes in a two-column staggered grid, with pull-to-refresh and paged
 * load-more. The user id comes from the "userId" argument, or from the logged-in user when that is
 * empty. Every page request goes through requestPublished, which posts the page number and merges
 * the reply into mDatas. The refresh and load-more listeners share mPage and mPageBeforeRefresh
 * with the request callbacks: the listeners move the page before a request, and the callbacks roll
 * it back on failure or replace it with the server's curPage on success. Tapping a card opens one
 * of two screens, depending on the note's type.
 */
package com.valrario.android.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.DiscoveryAdapter;
import com.valrario.android.mvp.activity.NewContentDetailActivity;
import com.valrario.android.mvp.activity.NewFullScreenActivity;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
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

public class NoteFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Backing list handed to the adapter. It is only appended to in onResponse, and cleared there
     * when a page-1 reply arrives.
     */
    ArrayList<NoteInfoDTO> mDatas=new ArrayList<>();
    /**
     * Ids of the notes already in mDatas, kept in step with it so notes that reappear on later
     * pages are skipped.
     */
    ArrayList<String> idList=new ArrayList<>();
    DiscoveryAdapter mAdapter;
    private String mUserId;


    /**
     * 1-based page of the current or last request. Load-more increments it before requesting.
     */
    private int mPage=1;
    /**
     * Page held just before a pull-to-refresh reset mPage to 1. If that refresh fails, it is
     * restored: page 4 refreshed and failed goes back to 4.
     */
    private int mPageBeforeRefresh=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view=inflater.inflate(R.layout.fragment_note,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    /**
     * With no arguments bundle the id is empty, and requestPublished later replaces it with the
     * logged-in user's id.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            mUserId = getArguments().getString("userId");
        }else {
            mUserId="";
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The listeners and adapter are set up before the first request, so its reply has an
        // adapter to fill.
        super.onViewCreated(view, savedInstanceState);
        initView();
        requestPublished();
    }

    private void initView() {
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Saves the current page so a failed refresh can return to it instead of leaving
                // the list at page 1.
                mPageBeforeRefresh=mPage;
                mPage=1;
                requestPublished();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; the callbacks undo this if the request
                // fails.
                mPage++;
                requestPublished();
            }
        });
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setNestedScrollingEnabled(true);
        mAdapter = new DiscoveryAdapter(mDatas,getActivity());
        mAdapter.setItemClickLitener(new DiscoveryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Type 1 opens the full-screen view and any other type opens the content detail
                // screen. Both receive the whole note as the "dto" extra.
                NoteInfoDTO itemDto=mDatas.get(pos);
                if(itemDto.getType()==1){
                    Intent intent=new Intent(getActivity(), NewFullScreenActivity.class);
                    intent.putExtra("dto",itemDto);
                    getActivity().startActivity(intent);
                }else{
                    Intent intent=new Intent(getActivity(), NewContentDetailActivity.class);
                    intent.putExtra("dto",itemDto);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onUserInfoClick(View view, int pos) {

            }

            @Override
            public void onLikeClick(View view, int pos) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }
    /**
     * Posts the request for mPage. The reply arrives in the callbacks, which also close whichever
     * indicator is running.
     */
    private void requestPublished(){
        // Without a given user, fall back to the logged-in user's own notes
        if(TextUtils.isEmpty(mUserId)){
            // If no one is logged in either, mUserId stays empty and is sent as is.
            if(LoginHelper.getInstance().getUserDTO()!=null){
                mUserId=LoginHelper.getInstance().getUserDTO().getId();
            }
        }
        // Failures decrement mPage, so a failed first page leaves it at 0. This check makes the
        // next request ask for page 1 again instead of 0.
        if(mPage<=0){
            mPage=1;
        }
        String url="https://app.notes.example/front/noteinfo/listMinePublished";
        Map<String,String> map=new HashMap<>();
        map.put("page",""+mPage);
        // count is the page size of 10 notes, and type is fixed at -1 for this list.
        map.put("count","10");
        map.put("type","-1");
        map.put("publisherId", mUserId);
        new HttpPostTask().doPost(url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(),"数据请求失败请下拉刷新尝试重新请求",Toast.LENGTH_SHORT,true).show();
                // The refresh check runs before the indicators are finished, while isRefreshing
                // still reflects the failed request. A refresh returns to the saved page, and a
                // load-more steps back one (for example, from 3 to 2).
                if(refreshLayout.isRefreshing()){
                    mPage=mPageBeforeRefresh;
                }else{
                    mPage--;
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh(false);
                }
                if(refreshLayout.isLoading()){
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject resultObj=JSONObject.parseObject(response);
                // The indicators close as successful only when msgCode is "0"; any other code
                // counts as a failure.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh(resultObj.getString("msgCode").equals("0"));
                }
                if(refreshLayout.isLoading()){
                    refreshLayout.finishLoadMore(resultObj.getString("msgCode").equals("0"));
                }
                if(!resultObj.getString("msgCode").equals("0")){
                    Toasty.info(getActivity(),resultObj.getString("msg")+"，请下拉刷新尝试重新请求",Toast.LENGTH_SHORT,true).show();
                    // A non-zero msgCode steps the page back one, so the next load-more asks for
                    // the same page again.
                    mPage--;
                    return;
                }
                // The server's curPage becomes the page of record. When it is 1, the old list and
                // ids are dropped before merging.
                mPage=resultObj.getInteger("curPage");
                setRefreshLayoutHasMore(resultObj,refreshLayout);
                List<NoteInfoDTO> list = JSONArray.parseArray(resultObj.getString("datas"),NoteInfoDTO.class);
                if(mPage==1){
                    mDatas.clear();
                    idList.clear();
                }
                // Notes whose id is already shown are skipped, so a note that moved to a later
                // page between requests appears only once. First-arrival order is kept.
                for(NoteInfoDTO dto:list){
                    if(!idList.contains(dto.getId())){
                        mDatas.add(dto);
                        idList.add(dto.getId());
                    }
                }
                // The adapter receives the same list object and redraws everything.
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();

            }
        },this);
    }

    @Override
    public void onDestroy() {
        // Requests tagged with this fragment (the last argument of doPost) are cancelled before
        // the adapter is torn down.
        OkHttpUtils.getInstance().cancelTag(this);
        mAdapter.destroy();
        super.onDestroy();
    }
}
