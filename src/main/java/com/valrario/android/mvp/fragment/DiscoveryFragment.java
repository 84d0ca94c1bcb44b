/*
 * Shows a two-column staggered feed of notes, fetched page by page over HTTP POST, with
 * pull-to-refresh, automatic load-more and an optional drop-down tag filter. Arguments read in
 * onCreate set the mode, the item type and the initial tag selection. onViewCreated then builds
 * the views and sends the first request. Every request goes through requestNoteInfo, which reads
 * the shared fields mPage, mMode, itemTypeId and mTagIds. Its callback merges each page into
 * msgList, skipping ids already in msgIdList. Refresh, load-more and the filter's confirm button
 * only change those fields and then call it.
 */
package com.valrario.android.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.DiscoveryAdapter;
import com.valrario.android.mvp.activity.NewContentDetailActivity;
import com.valrario.android.mvp.activity.NewFullScreenActivity;
import com.valrario.android.mvp.activity.PersonHomepageNewActivity;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.model.TagInfoDTO;
import com.valrario.android.mvp.view.MyDropDownMenu;
import com.valrario.android.net.HttpPostTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class DiscoveryFragment extends BaseFragment {

    /**
     * The drop-down menu is the only view bound by ButterKnife; the list and refresh layout are
     * found by hand in initView, inside mContentView.
     */
    @BindView(R.id.dropDownMenu)
    MyDropDownMenu mDropDownMenu;
    DiscoveryAdapter mAdapter;
    RecyclerView mRecyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * msgList is handed to the adapter, and msgIdList holds the ids of the same entries in the
     * same order for de-duplication.
     */
    private List<NoteInfoDTO> msgList = new ArrayList<NoteInfoDTO>();
    private List<String> msgIdList = new ArrayList<>();
    /**
     * Page last requested; a successful response overwrites it with the server's curPage.
     */
    private int mPage = 1;
    /**
     * Page to restore if a pull-to-refresh request fails.
     */
    private int mPageBeforeRefresh = 1;
    private View mContentView;
    private int mMode = 0;
    private String itemTypeId = "";
    /**
     * Comma-joined ids of the selected tags, sent as tagIds in mode 1; an empty value hides the
     * filter menu.
     */
    private String mTagIds = "";
    private ArrayList<String> headers = new ArrayList<>();
    TagAdapter tagAdapter;
    private TagFlowLayout mTagRecyclerView;
    private List<TagInfoDTO> mTagList = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    /**
     * Positions in mTagList that are currently selected in the tag picker.
     */
    Set<Integer> selectPosList = new HashSet<>();
    private ItemTypeDTO mItemTypeDTO;

    /**
     * Rebuilds the menu from scratch on each call. When mTagIds is empty or mMode is 0, the menu
     * gets no tabs and only wraps mContentView. Otherwise it gets one tab whose popup is a tag
     * picker with a confirm button.
     */
    private void initDropMenu() {
        headers.clear();
        popupViews.clear();
        if (TextUtils.isEmpty(mTagIds) || mMode == 0) {
            mDropDownMenu.setDropDownMenu(headers, popupViews, mContentView);
        } else {
            headers.add("知识分类");
            View tagView = getActivity().getLayoutInflater().inflate(R.layout.custom_layout, null);
            mTagRecyclerView = (TagFlowLayout) tagView.findViewById(R.id.tag_flow);
            Button button = (Button) tagView.findViewById(R.id.ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming resets the tab title, closes the popup and rebuilds selectPosList
                    // and mTagIds from the picker's current selection. For example, picking tags
                    // with ids 3 and 7 builds "3,7,", which is trimmed to "3,7". An empty
                    // selection leaves mTagIds empty.
                    mDropDownMenu.setTabText(headers.get(0));
                    mDropDownMenu.closeMenu();
                    mTagIds = "";
                    selectPosList.clear();
                    StringBuilder tags = new StringBuilder();
                    if (mTagRecyclerView.getSelectedList() != null && mTagRecyclerView.getSelectedList().size() > 0) {
                        for (Integer p : mTagRecyclerView.getSelectedList()) {
                            if (!selectPosList.contains(p)) {
                                selectPosList.add(p);
                            }
                            tags.append("" + mTagList.get(p).getId());
                            tags.append(",");
                        }
                    }
                    if (tags.toString().length() > 0) {
                        mTagIds = tags.substring(0, tags.length() - 1);
                    } else {
                        mTagIds = "";
                    }
                    // Restart at page 1 so that the response clears the old notes before the
                    // filtered ones are shown.
                    mPage = 1;
                    requestNoteInfo();
                }
            });

            // -1 lifts the cap on how many tags can be picked at once.
            mTagRecyclerView.setMaxSelectCount(-1);
            tagAdapter = new TagAdapter<TagInfoDTO>(mTagList) {
                @Override
                public View getView(FlowLayout parent, int position, TagInfoDTO tagInfo) {
                    TextView tv = (TextView) LayoutInflater.from(getActivity())
                            .inflate(R.layout.view_itemtype_select_itembg, mTagRecyclerView, false);
                    tv.setText(tagInfo.getName());
                    return tv;
                }
            };
            // Preselects the stored positions; after handleTagIds, these are all of the tags.
            tagAdapter.setSelectedList(selectPosList);
            mTagRecyclerView.setAdapter(tagAdapter);


            popupViews.add(tagView);
            mDropDownMenu.setDropDownMenu(headers, popupViews, mContentView);
        }
    }

    /**
     * Copies the item type's tags into mTagList and selects all of them at first, storing their
     * ids comma-joined. For example, ids 4 and 9 give selectPosList {0, 1} and mTagIds "4,9". A
     * missing or empty tag list returns early and leaves mTagIds empty.
     */
    private void handleTagIds() {
        if (mItemTypeDTO == null || mItemTypeDTO.getTagList() == null || mItemTypeDTO.getTagList().size() == 0) {
            return;
        }
        List<TagInfoDTO> temp = mItemTypeDTO.getTagList();
        mTagList.addAll(mItemTypeDTO.getTagList());
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < temp.size(); i++) {
            ids.append(temp.get(i).getId());
            ids.append(",");
            selectPosList.add(i);
        }
        mTagIds = ids.substring(0, ids.length() - 1);
        Log.i("tagid", mTagIds);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_discovery_wrapper, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before the first request, because the callback uses refreshLayout and
        // mAdapter.
        initView();
        requestNoteInfo();
    }

    private void initView() {
        // mContentView becomes the drop-down menu's content, so it has to exist before
        // initDropMenu runs at the end of this method.
        mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_discovery, null);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        mRecyclerView.setHasFixedSize(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; the callback steps it back on failure
                // or replaces it with the server's page on success.
                mPage++;
                requestNoteInfo();

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Saves the current page so that a failed refresh can restore it. For example, at
                // page 3 a refresh requests page 1, and an error puts mPage back to 3.
                mPageBeforeRefresh = mPage;
                mPage = 1;
                requestNoteInfo();
            }
        });

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        //取消默认的刷新动画
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // A zero change duration, together with disabled change animations, keeps
        // notifyDataSetChanged from animating the cards.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        //设置滚动监听，注意这里，我们不操作状态
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Gap handling is turned off, so cached column assignments are discarded on each
                // scroll and items get placed again.
                layoutManager.invalidateSpanAssignments();
            }
        });

        mAdapter = new DiscoveryAdapter(msgList, getActivity());
        mAdapter.setItemClickLitener(new DiscoveryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Notes of type 1 open the full-screen screen and all other notes open the detail
                // screen; both receive the whole note under the extra "dto".
                if (msgList.get(position).getType() == 1) {
                    Intent mIntent = new Intent(getActivity(), NewFullScreenActivity.class);
                    mIntent.putExtra("dto", msgList.get(position));
                    getActivity().startActivity(mIntent);

                } else {
                    Intent mIntent = new Intent(getActivity(), NewContentDetailActivity.class);
                    mIntent.putExtra("dto", msgList.get(position));
                    getActivity().startActivity(mIntent);

                }
            }

            @Override
            public void onUserInfoClick(View view, int position) {
                goPersonHomepage(msgList.get(position).getPublisherId());
            }

            @Override
            public void onLikeClick(View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);

        initDropMenu();
    }

    private void goPersonHomepage(String publisherId) {
        Intent mIntent = new Intent(getActivity(), PersonHomepageNewActivity.class);
        mIntent.putExtra("userId", publisherId);
        getActivity().startActivity(mIntent);
    }

    private void requestNoteInfo() {
        // A failed first page can leave mPage at 0, so it is raised back to 1 before use.
        if (mPage <= 0) {
            mPage = 1;
        }
        Map<String, String> map = new HashMap();
        map.put("page", "" + mPage);
        map.put("count", "10");
        // Only mode 1 sends the item type and the tag filter. Mode 0 picks the first URL, and
        // every other mode picks the second.
        if (mMode == 1) {
            map.put("itemTypeId", itemTypeId);
            map.put("tagIds", mTagIds);
        }
        String url = mMode == 0 ? "https://app.example/front/noteinfo/queryRecommand"
                : "https://app.example/front/noteinfo/list";

        HttpPostTask mTask = new HttpPostTask();
        // The fragment is passed as the request tag so that onDestroy can cancel pending calls.
        mTask.doPost(url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(), "数据请求失败请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
                // A failed refresh restores the page saved in onRefresh. A failed load-more undoes
                // its own increment, for example 4 back to 3.
                if (refreshLayout.isRefreshing()) {
                    mPage = mPageBeforeRefresh;
                } else {
                    mPage--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(false);
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject mJsonObject = JSONObject.parseObject(response);
                // The refresh or load-more spinner reports success only when msgCode is "0".
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(mJsonObject.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(mJsonObject.getString("msgCode").equals("0"));
                }
                if (!mJsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), mJsonObject.getString("msg") + "，请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
                    mPage--;
                    return;
                }


                // The server's page number is trusted. When it is 1, the lists are cleared below,
                // so a refresh replaces the notes instead of appending.
                mPage = mJsonObject.getInteger("curPage");

                setRefreshLayoutHasMore(mJsonObject, refreshLayout);


                List<NoteInfoDTO> temp = JSONArray.parseArray(mJsonObject.getString("datas"), NoteInfoDTO.class);

                // A missing "datas" field is treated as an empty page.
                if (temp == null) {
                    temp = new LinkedList<>();
                }
                if (mPage == 1) {
                    msgList.clear();//clear old data
                    msgIdList.clear();
                }
                for (NoteInfoDTO dto : temp) {
                    // Notes already shown are skipped by id, so overlapping pages do not produce
                    // duplicate cards.
                    if (!msgIdList.contains(dto.getId())) {
                        msgList.add(dto);
                        msgIdList.add(dto.getId());
                    }
                }
                mAdapter.setDatas(msgList);
                mAdapter.notifyDataSetChanged();
            }
        }, this);//这里加一个tag
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before handleTagIds, which needs mItemTypeDTO. Both run before
        // onViewCreated, so the menu and the first request already see the tag ids. Without
        // arguments the fragment stays in mode 0 with no filter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            itemTypeId = bundle.getString("itemTypeId", "");
            mMode = bundle.getInt("mode", 0);
            mItemTypeDTO = (ItemTypeDTO) bundle.getSerializable("typeDTO");
        }
        handleTagIds();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels the in-flight requests tagged with this fragment so that their callbacks no
        // longer run after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        mAdapter.destroy();
        super.onDestroy();
    }
}
