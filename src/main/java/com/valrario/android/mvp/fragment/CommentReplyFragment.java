/*
 * Shows the current user's notifications in a pull-to-refresh list, first filling it from the
 * local database and then paging unread entries from the server. initData seeds mDatas and mIdList
 * from the database, initListView builds the list around mDatas, and a refresh then resets mPage
 * to 1 and calls requestItem. requestItem posts the page request and merges the results into
 * mDatas, using mIdList to skip ids already shown. refreshFromDB and addSystemNotification put
 * newer items at the top through the same id check. Tapping a type 0 item opens a screen chosen by
 * the type inside its business content.
 */
package com.valrario.android.mvp.fragment;

import android.content.Intent;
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
import com.valrario.android.adapter.CommentReplyAdapter;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.activity.ItemDetailNewActivity;
import com.valrario.android.mvp.activity.NewContentDetailActivity;
import com.valrario.android.mvp.activity.NewFullScreenActivity;
import com.valrario.android.mvp.activity.ReplyListActivity;
import com.valrario.android.mvp.model.CommentDTO;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.model.NoteInfoDTO;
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

public class CommentReplyFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Page to request next. Load-more increments it before calling requestItem, and a refresh sets
     * it to 1.
     */
    private int mPage = 1;
    /**
     * Last page the server confirmed. A failed refresh restores it into mPage, so a later
     * load-more continues from data actually shown.
     */
    private int mLoadedPage = 0;
    private int mCount = 10;
    /**
     * Rows backing the adapter. Newer inserts go to index 0 and server pages are appended at the
     * end.
     */
    private List<SystemNotification> mDatas = new LinkedList<>();
    private CommentReplyAdapter mAdapter;

    /**
     * Ids of the rows in mDatas, kept in step with it so duplicates from the database, pushes and
     * the server are dropped. contains is a linear scan over a LinkedList.
     */
    private List<String> mIdList = new LinkedList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_comment_reply, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    private void initData() {
        // 先从本地查询数据库
        try {
            // Reads up to 10 stored notifications for the logged-in user. Any exception leaves an
            // empty list, so the screen starts blank and waits for the server.
            mDatas = DBUtil.getInstance(MyApplication.getInstace()).loadSystemNotification(LoginHelper.getInstance().getUserDTO().getId(), 0, 1, 10);
            for (SystemNotification s : mDatas) {
                mIdList.add(s.getId());
            }
        } catch (Exception e) {
            mDatas = new LinkedList<>();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        // initData must run first, because the adapter is built around whatever list mDatas refers
        // to at this point.
        initListView();
        // autoRefresh fires the refresh listener, which requests page 1.
        refreshLayout.autoRefresh();
    }

    public void refreshFromDB() {
        // Re-reads the same first 10 stored rows and prepends those not yet shown. Each goes to
        // index 0, so new ids loaded as A then B end up as B, A, followed by the old rows.
        List<SystemNotification> l = DBUtil.getInstance(MyApplication.getInstace()).loadSystemNotification(LoginHelper.getInstance().getUserDTO().getId(), 0, 1, 10);
        // A null or empty result leaves the list and adapter untouched.
        if (l == null || l.size() == 0) {
            return;
        } else {
            for (SystemNotification s : l) {
                if (!mIdList.contains(s.getId())) {
                    mDatas.add(0, s);
                    mIdList.add(s.getId());
                }
            }

            mAdapter.setDatas(mDatas);
            // A full notify is used because inserting at the top shifts every position.
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Prepends one notification unless its id is already shown. mAdapter must exist, so
     * initListView has to have run.
     */
    public void addSystemNotification(SystemNotification s) {
        if (mIdList.contains(s.getId())) {
            return;
        } else {
            mDatas.add(0, s);
            mIdList.add(s.getId());
            mAdapter.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void requestItem() {
        // Pulls the page back to 1 after failures have decremented it to 0 or below.
        if (mPage <= 0) {
            mPage = 1;
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("page", mPage + "");
        params.put("count", "" + 10);

        new HttpPostTask().doPost("https://api.example//front/systemnotification/getUnreadList", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(), "回复通知消息拉取失败，请下拉刷新重新请求", Toast.LENGTH_SHORT, true).show();

                // A failed refresh rolls mPage back to the last loaded page, and a failed
                // load-more undoes its increment. Example: pages 1 to 3 are loaded, load-more sets
                // 4, failure returns it to 3.
                if (refreshLayout.isRefreshing()) {
                    mPage = mLoadedPage;
                } else {
                    mPage--;
                }

                // Both indicators are finished with false so the layout shows failure and allows
                // another attempt.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(false);
                }

                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject o = JSONObject.parseObject(response);

                if (refreshLayout.isRefreshing()) {
                    // Indicators are closed before the list is parsed. Success is judged only by
                    // msgCode "0".
                    refreshLayout.finishRefresh(o.getString("msgCode").equals("0"));
                }

                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(o.getString("msgCode").equals("0"));
                }

                if (o.getString("msgCode").equals("0")) {
                    // Adopts the server's curPage as both the current and the confirmed page.
                    mPage = o.getInteger("curPage");
                    mLoadedPage = mPage;
                    setRefreshLayoutHasMore(o, refreshLayout);

                    String s2 = o.getString("datas");
                    List<SystemNotification> l = JSONArray.parseArray(s2, SystemNotification.class);

                    if (l != null && l.size() != 0) {
                        // Page 1 replaces every row, including database or pushed ones, and is
                        // saved for the next initData or refreshFromDB. An empty page 1 keeps the
                        // old rows, since this block needs a non-empty list.
                        if (mPage == 1) {
                            mDatas.clear();
                            mIdList.clear();

                            DBUtil.getInstance(MyApplication.getInstace()).saveSystemNotification(l);
                        }

                        // Later pages append and skip ids already present, such as rows shifted
                        // onto the next page by newer arrivals.
                        for (SystemNotification notification : l) {
                            if (!mIdList.contains(notification.getId())) {
                                mDatas.add(notification);
                                mIdList.add(notification.getId());
                            }
                        }

                        mAdapter.setDatas(mDatas);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toasty.info(getActivity(), o.getString("msg") + "，请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
                    // A non-zero msgCode also decrements mPage on a refresh, which can take it to
                    // 0. requestItem resets that to 1 on the next call.
                    mPage--;
                }
            }
        }, this);
    }

    private void initListView() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request. onError and a non-zero msgCode undo it.
                mPage++;
                requestItem();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                requestItem();
            }
        });

        mAdapter = new CommentReplyAdapter(getActivity(), mDatas);
        mAdapter.setItemClickLitener(new CommentReplyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only type 0 notifications navigate. Their business content is JSON whose own
                // type picks the target: 0 and 1 open the reply list of the embedded comment's
                // parent, 3 opens the item by id, and 2 opens the note. Other values do nothing.
                if (mDatas.get(position).getType() == 0) {
                    JSONObject o = JSONObject.parseObject(mDatas.get(position).getBusinessContent());

                    String type = o.getString("type");

                    if (type.equals("0") || type.equals("1")) {
                        Intent intent = new Intent(getActivity(), ReplyListActivity.class);
                        CommentDTO dto = JSONObject.parseObject(o.getString("comment"), CommentDTO.class);
                        intent.putExtra("commentId", dto.getParentId());
                        getActivity().startActivity(intent);
                    } else if (type.equals("3")) {
                        ItemDTO dto = JSONObject.parseObject(o.getString("item"), ItemDTO.class);
                        Intent intent = new Intent(getActivity(), ItemDetailNewActivity.class);
                        intent.putExtra("itemId", dto.getId());
                        getActivity().startActivity(intent);
                    } else if (type.equals("2")) {
                        NoteInfoDTO dto = JSONObject.parseObject(o.getString("noteInfo"), NoteInfoDTO.class);

                        // Notes of type 1 open full screen, and any other note type opens the
                        // content detail. The whole note is passed as the "dto" extra.
                        if (dto.getType() == 1) {
                            Intent intent = new Intent(getActivity(), NewFullScreenActivity.class);
                            intent.putExtra("dto", dto);
                            getActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), NewContentDetailActivity.class);
                            intent.putExtra("dto", dto);
                            getActivity().startActivity(intent);
                        }
                    }
                }
            }
        });

        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setFocusable(false);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        // Cancels OkHttpUtils calls tagged with this fragment, the object requestItem hands to
        // doPost, so pending requests end with the fragment.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
