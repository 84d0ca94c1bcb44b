/*
 * Lists the notes that match a search keyword in a two-column staggered grid, with pull-to-refresh
 * and paged load-more, hosted in SearchActivity. The keyword is taken from the activity at
 * creation and again whenever it is empty. doSearch replaces the keyword and restarts from page 1.
 * Every request goes through requestDiary, which posts the keyword, page and page size and merges
 * the reply into mDiaryList, skipping ids already shown. The listeners move mPage and
 * mPageBeforeRefresh before a request, and the callbacks roll them back or replace mPage with the
 * server's curPage.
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
import com.valrario.android.mvp.activity.SearchActivity;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.net.HttpPostTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NoteInfoListBySearchResultNoPtrFrameFragment extends BaseFragment {

    public static final String TAG = "NoteInfoListBySearchResultNoPtrFrameFragment";

    /**
     * List shown by the adapter. It is cleared together with mDiaryIdList when a page-1 reply
     * arrives.
     */
    private List<NoteInfoDTO> mDiaryList = new ArrayList<>();
    /**
     * Ids already in mDiaryList, used to skip duplicates across pages.
     */
    private List<String> mDiaryIdList = new ArrayList<>();
    private DiscoveryAdapter mAdapter;
    private int mIndex;

    /**
     * Current keyword; a request is sent only while it is non-empty.
     */
    private String mKW;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private int mPage=1;
    /**
     * Page held before a pull-to-refresh reset mPage to 1, restored if that refresh fails.
     */
    private int mPageBeforeRefresh=1;
    /**
     * Page size, sent as count.
     */
    private int mCount=10;
    private int mListType =0;

    @BindView(R.id.paging_list_view)
    RecyclerView mListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view=inflater.inflate(R.layout.fragment_diarylist,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    public void showToast(){
        String str="来一波刷新";
        Toasty.info(getActivity(),str,0,true).show();
    }

    /**
     * Public so the host can trigger a reload. With no keyword, it only closes any running
     * indicator as failed and returns without a request, so a pull gesture does not wait for a
     * reply that will never come.
     */
    public void requestDiary() {
        if(TextUtils.isEmpty(mKW)){
            // The cast requires the host to be SearchActivity; any other activity fails here with
            // a ClassCastException.
            mKW=((SearchActivity)getActivity()).getSearchKw();
        }
        if(TextUtils.isEmpty(mKW)){
            if(refreshLayout.isRefreshing()){
                refreshLayout.finishRefresh(false);
            }
            if(refreshLayout.isLoading()){
                refreshLayout.finishLoadMore(false);
            }
            return;
        }
        if(mPage<=0){
            mPage=1;
        }
        Map<String,String> map=new HashMap<>();
        map.put("kw",""+mKW);
        map.put("page",""+mPage);
        map.put("count",""+mCount);
        // type is sent fixed at 1 with every search request.
        map.put("type","1");

        new HttpPostTask().doPost("https://app.notes.example//front/search/search", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(),"笔记拉取失败，请下拉刷新重新请求",Toast.LENGTH_SHORT,true).show();
                // Both callbacks dismiss the dialog first, whatever the outcome.
                dismissDialog();
                // The page is restored before the indicators close, while isRefreshing still
                // reflects this request. A refresh returns to the saved page, and a load-more
                // steps back one.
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
                dismissDialog();
                JSONObject resultObj=JSONObject.parseObject(response);
                // The indicators close as successful only when msgCode is "0".
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh(resultObj.getString("msgCode").equals("0"));
                }
                if(refreshLayout.isLoading()){
                    refreshLayout.finishLoadMore(resultObj.getString("msgCode").equals("0"));
                }
                if(!resultObj.getString("msgCode").equals("0")){
                    Toasty.info(getActivity(),resultObj.getString("msg")+"，请稍候重试",Toast.LENGTH_SHORT,true).show();
                    // A non-zero msgCode steps the page back one; if this leaves 0, the next
                    // request is clamped back to page 1.
                    mPage--;
                    return;
                }
                // The server's curPage becomes the page of record; a value of 1 triggers the reset
                // below.
                mPage=resultObj.getInteger("curPage");
                setRefreshLayoutHasMore(resultObj,refreshLayout);
                List<NoteInfoDTO> list = JSONArray.parseArray(resultObj.getString("datas"),NoteInfoDTO.class);
                // A reply without a datas array parses to null. Using an empty list keeps the loop
                // harmless while the page-1 clear still applies.
                if(list==null){
                    list=new LinkedList<>();
                }
                if(mPage==1){
                    mDiaryIdList.clear();
                    mDiaryList.clear();
                }
                // Ids already shown are skipped, so a note that shifted between pages is listed
                // once, in first-arrival order.
                for(NoteInfoDTO dto:list){
                    if(!mDiaryIdList.contains(dto.getId())){
                        mDiaryList.add(dto);
                        mDiaryIdList.add(dto.getId());
                    }
                }
                mAdapter.setDatas(mDiaryList);
                mAdapter.notifyDataSetChanged();
            }
        },this);
    }

    /**
     * Must run before the first requestDiary, because the callbacks use mAdapter.
     */
    private void initListView() {
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and the error callback steps it back.
                mPage++;
                requestDiary();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Saves the current page so a failed refresh can return to it.
                mPageBeforeRefresh=mPage;
                mPage=1;
                requestDiary();
            }
        });
        mAdapter = new DiscoveryAdapter(mDiaryList,getActivity());
        mAdapter.setItemClickLitener(new DiscoveryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                NoteInfoDTO itemDto=mDiaryList.get(pos);
                // Type 1 opens the full-screen view and any other type opens the content detail
                // screen. Both receive the note as the "dto" extra.
                if(itemDto.getType()==1){
                    Intent intent=new Intent(getActivity(), NewFullScreenActivity.class);
                    // The explicit cast makes putExtra store the note as a Serializable.
                    intent.putExtra("dto",(Serializable)mDiaryList.get(pos));
                    getActivity().startActivity(intent);
                }else{
                    Intent intent=new Intent(getActivity(), NewContentDetailActivity.class);
                    intent.putExtra("dto",(Serializable)mDiaryList.get(pos));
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
        mListView.setFocusable(false);
        mListView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        mListView.setAdapter(mAdapter);
    }

    /**
     * Empty or unchanged keywords are ignored, so repeating the same search does not refetch. A
     * new keyword restarts at page 1, and the page-1 reply replaces the old results.
     */
    public void doSearch(String kw){
        if(TextUtils.isEmpty(kw)){
            return;
        }
        if(kw.equals(mKW)){
            return;
        }
        mKW=kw;
        mPage=1;
        requestDiary();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The list and adapter are set up before the first request, which uses the keyword read in
        // onCreate.
        super.onViewCreated(view, savedInstanceState);
        initListView();
        requestDiary();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle bd = getArguments();
        if (bd != null) {
            this.mIndex = bd.getInt("index");
        }
        // The keyword is read before super.onCreate. The fragment is already attached at this
        // point, so getActivity returns the host, which must be a SearchActivity.
        mKW=((SearchActivity)getActivity()).getSearchKw();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Requests tagged with this fragment are cancelled before the adapter is torn down.
        OkHttpUtils.getInstance().cancelTag(this);
        mAdapter.destroy();
        super.onDestroy();
    }

}
