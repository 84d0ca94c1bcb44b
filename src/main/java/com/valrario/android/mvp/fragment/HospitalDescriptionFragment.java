/*
 * Shows a hospital's details header above a three-column staggered grid of album photos, loaded
 * page by page from a server. onCreate reads the HospitalDTO argument, and onViewCreated builds
 * the header and grid and then asks for the first page. Each load-more gesture moves mPage forward
 * and requests again. The response callback merges new items into mAttachList, skipping ids
 * already in mIdList, then refreshes the adapter. onDestroy cancels requests that are still
 * pending.
 */
package com.valrario.android.mvp.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.HospitalDescriptionPhotoAdapter;
import com.valrario.android.mvp.model.HospitalAlbumAttachDTO;
import com.valrario.android.mvp.model.HospitalDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.PhotoItemDecoration;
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

public class HospitalDescriptionFragment extends BaseFragment {

    @BindView(R.id.pullListView)
    RecyclerView mListView;

    TextView mAddr;
    TextView mPhone;
    TextView mZizhiView;
    TextView mCity;
    TextView mOrderCount;
    TextView mFollowerCount;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Page cursor, starting at 1; it moves forward before a request and back when the request
     * fails, and a successful response overwrites it with the server's page number.
     */
    private int mTotalPage;
    private int mLastItem;
    private int mPage = 1;
    private int count = 10;
    /**
     * Ids of attachments already shown, kept in step with mAttachList so repeated items across
     * pages are added once.
     */
    private List<String> mIdList = new LinkedList<>();
    private List<HospitalAlbumAttachDTO> mAttachList = new LinkedList<>();

    private HospitalDescriptionPhotoAdapter mAdapter;
    private HospitalDTO mHospitalDTO;

    private boolean mHasMoreItem = true;
    private View mHeaderView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.fragment_hospital_desc, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must supply a serializable "hospitalDTO" argument; initView and every request
        // read it without a null check.
        mHospitalDTO = (HospitalDTO)getArguments().getSerializable("hospitalDTO");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initView must run before the first request because the response callback uses
        // refreshLayout and mAdapter.
        requestHospitalAlbumAttach();
    }

    private void initView() {
        refreshLayout.setEnableAutoLoadMore(true);
        // Pull-to-refresh is off, so only load-more gestures (manual or automatic at the list's
        // end) trigger further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPage++;
                requestHospitalAlbumAttach();
            }
        });
        initImageWatcher();
        // The header is inflated without a parent and then added to refreshLayout's parent at
        // index 0, so it sits above the refresh layout rather than scrolling inside the grid.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_hospital_desc_headerview, null);
        mAddr = mHeaderView.findViewById(R.id.addr);
        mPhone = mHeaderView.findViewById(R.id.phone);
        mZizhiView = mHeaderView.findViewById(R.id.zizhi);
        mCity = mHeaderView.findViewById(R.id.city);
        mOrderCount = mHeaderView.findViewById(R.id.order_count);
        mFollowerCount = mHeaderView.findViewById(R.id.follower_count);

        mAddr.setText("地址: " + mHospitalDTO.getAddr());
        mPhone.setText("电话: " + mHospitalDTO.getPhone());
        mZizhiView.setText("资质: " + mHospitalDTO.getQualification());
        mCity.setText("所在城市: " + mHospitalDTO.getCityCode());
        mOrderCount.setText("订单量: " + "9987");
        mFollowerCount.setText("粉丝: " + "78987");
        ((ViewGroup) refreshLayout.getParent()).addView(mHeaderView, 0);

        mListView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        RecyclerView.ItemDecoration itemDecoration = new PhotoItemDecoration();
        mListView.addItemDecoration(itemDecoration);
        mListView.setNestedScrollingEnabled(true);
        // The adapter is handed the same mAttachList that the response callback fills, so setDatas
        // and notifyDataSetChanged show the merged list.
        mAdapter = new HospitalDescriptionPhotoAdapter(getActivity(), mAttachList);
        mAdapter.setClickLitener(new HospitalDescriptionPhotoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, List<Uri> uriList, int position) {
                iwHelper.show(uriList, position);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void requestHospitalAlbumAttach() {
        // Guards against a cursor pushed to 0 or below by repeated failures; for example, a failed
        // first page moves mPage from 1 to 0, and the next call resets it to 1.
        if (mPage <= 0) {
            mPage = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", mHospitalDTO.getId() + "");
        params.put("page", mPage + "");
        params.put("count", count + "");
        new HttpPostTask().doPost("https://app.clinic.example//front/hospital/listAlbumAttach", params, new StringCallback(){

            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(getActivity(), "医生列表获取失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                // Undoes the increment from onLoadMore so the next gesture asks for the same page
                // again; for example, a failed page 3 leaves mPage at 2, and the next load-more
                // asks for 3.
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
                JSONObject json = JSONObject.parseObject(response);
                if (refreshLayout.isRefreshing()) {
                    // The refresh or load-more indicator is closed before the error branch so it
                    // stops in both outcomes, flagged as success only when msgCode is "0".
                    refreshLayout.finishRefresh(json.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadMore(json.getString("msgCode").equals("0"));
                }
                if (!json.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), json.getString("msg") + "，请下稍候重试", Toast.LENGTH_SHORT, true).show();
                    mPage--;
                    return;
                }
                // Trusts the server's page number, so later load-more requests continue from the
                // page actually returned.
                mPage = json.getInteger("curPage");
                setRefreshLayoutHasMore(json, refreshLayout);
                List<HospitalAlbumAttachDTO> updateList = JSONArray.parseArray(json.getString("datas"), HospitalAlbumAttachDTO.class);
                // A response without "datas" is treated as an empty page, so the merge loop below
                // simply adds nothing.
                if (updateList == null) {
                    updateList = new LinkedList<HospitalAlbumAttachDTO>();
                }
                // Page 1 starts a fresh list, so old items and their ids are dropped before the
                // new ones are merged.
                if (mPage == 1) {
                    mIdList.clear();
                    mAttachList.clear();
                }
                // skip attachments already shown
                for (HospitalAlbumAttachDTO attachDto : updateList) {

                    // contains scans the whole LinkedList, so each merge step costs time
                    // proportional to the number of items already shown.
                    if (!mIdList.contains(attachDto.getId())) {
                        mAttachList.add(attachDto);
                        mIdList.add(attachDto.getId());
                    }
                }
                mAdapter.setDatas(mAttachList);

                mAdapter.notifyDataSetChanged();

            }
        }, this);
    }

    @Override
    public void onDestroy() {
        // Cancels OkHttpUtils requests tagged with this fragment, so callbacks that touch
        // getActivity and refreshLayout are not run after the fragment is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

}
