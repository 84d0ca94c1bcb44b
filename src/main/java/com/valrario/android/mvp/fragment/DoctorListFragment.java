/*
 * Lists the doctors of one hospital, identified by the "hospitalId" argument, 20 per page in a
 * vertical RecyclerView. Pull-to-refresh is switched off, so paging only moves forward through
 * automatic load-more. Each load-more step calls requestDoctorList with the shared mPage.
 * Responses are merged into mDatas, skipping ids already in mIdList. Tapping a row opens that
 * doctor's personal homepage, and pending requests are cancelled in onDestroy.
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
import com.valrario.android.R;
import com.valrario.android.adapter.DoctorListAdapter;
import com.valrario.android.mvp.activity.PersonHomepageNewActivity;
import com.valrario.android.mvp.model.UserHospitalSellerDTO;
import com.valrario.android.net.HttpPostTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DoctorListFragment extends BaseFragment {
    @BindView(R.id.paging_list_view)
    RecyclerView mListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<UserHospitalSellerDTO> mDatas = new LinkedList<>();
    private int mPage = 1;
    /**
     * Page size sent as "count" with every request.
     */
    private int count = 20;
    private String mHospitalId;
    private DoctorListAdapter mAdapter;
    /**
     * Ids of the rows in mDatas, used to skip duplicates when pages overlap.
     */
    private List<String> mIdList = new LinkedList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires fragment arguments; without them, getArguments() returns null and this line
        // throws.
        mHospitalId = getArguments().getString("hospitalId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_doctorlist, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initView() {
        refreshLayout.setEnableAutoLoadMore(true);
        // With refresh disabled, the only way to reach more data is load-more, which advances
        // mPage.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mPage++;
                requestDoctorList();
            }
        });
        mAdapter = new DoctorListAdapter(getActivity(), mDatas);
        mAdapter.setItemClickLitener(new DoctorListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent mIntent = new Intent(getActivity(), PersonHomepageNewActivity.class);
                mIntent.putExtra("userId", mDatas.get(position).getUserId());
                getActivity().startActivity(mIntent);
            }
        });
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setNestedScrollingEnabled(true);

        mListView.setAdapter(mAdapter);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the response callback uses refreshLayout and mAdapter.
        initView();
        requestDoctorList();
    }

    public void requestDoctorList() {
        // After a failed first page, mPage can drop to 0, so it is reset to 1.
        if (mPage <= 0) {
            mPage = 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("hospitalId", "" + mHospitalId);
        map.put("page", "" + mPage);
        map.put("count", "" + count);
        // The fragment is the request tag, which lets onDestroy cancel the call.
        new HttpPostTask().doPost("https://app.example//front/doctor/listByHospitalId", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(), "医生列表获取失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                // Undoes the load-more increment, for example page 3 back to 2, so the next
                // attempt asks for the same page.
                mPage--;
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
                // The spinner is finished with success only when msgCode is "0".
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(mJsonObject.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(mJsonObject.getString("msgCode").equals("0"));
                }
                if (!mJsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), mJsonObject.getString("msg") + "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    mPage--;
                    return;
                }


                // The server's curPage replaces mPage. When it is 1, the old rows are cleared
                // before merging.
                mPage = mJsonObject.getInteger("curPage");

                setRefreshLayoutHasMore(mJsonObject, refreshLayout);

                List<UserHospitalSellerDTO> temp = JSONArray.parseArray(mJsonObject.getString("datas"), UserHospitalSellerDTO.class);

                // A missing "datas" field counts as an empty page.
                if (temp == null) {
                    temp = new LinkedList<>();
                }
                if (mPage == 1) {
                    mDatas.clear();//clear old data
                    mIdList.clear();
                }
                for (UserHospitalSellerDTO dto : temp) {
                    // Rows whose id is already listed are skipped, which keeps entries unique.
                    if (!mIdList.contains(dto.getId())) {
                        mDatas.add(dto);
                        mIdList.add(dto.getId());
                    }
                }
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    @Override
    public void onDestroy() {
        // Cancels pending doctor-list requests tagged with this fragment.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
