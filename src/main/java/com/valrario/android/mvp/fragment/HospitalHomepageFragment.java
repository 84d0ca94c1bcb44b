/*
 * Shows one hospital's homepage as a pull-to-refresh list: a banner strip of up to five
 * recommended items, a list of items paged ten at a time, and the hospital's red packet templates
 * marked with those the user has already received. onViewCreated starts three request chains that
 * run independently. Each network callback merges its results into fields it shares with the
 * adapter and then calls notifyDataSetChanged. The red packet chain runs in a fixed order: when
 * logged in, the received packets are fetched first to fill the received-id list, and only then
 * are the templates fetched, so the adapter can mark them.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.HospitalHomepageItemViewAdapter;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.activity.ItemDetailNewActivity;
import com.valrario.android.mvp.model.HospitalDTO;
import com.valrario.android.mvp.model.HospitalRedPacketDTO;
import com.valrario.android.mvp.model.HospitalRedPacketTemplateDTO;
import com.valrario.android.mvp.model.ItemDTO;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HospitalHomepageFragment extends BaseFragment {

  @BindView(R.id.recycler)
  RecyclerView mRecyclerView;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;

  HospitalHomepageItemViewAdapter mAdapter;

  /**
   * Items of the paged list, kept in step with mDatasIdList, whose ids let an item repeated across
   * pages be added only once; the banner pair below works the same way.
   */
  private List<ItemDTO> mDatas = new LinkedList();
  private List<String> mDatasIdList = new ArrayList<>();

  /**
   * Templates shown as red packets, replaced as a whole by requestHospitalRedPacket.
   */
  List<HospitalRedPacketTemplateDTO> mHospitalRedPacketTemplateList = new LinkedList();
  /**
   * Ids of templates the user has already received, filled from the received list and from each
   * successful claim, and passed to the adapter alongside the templates.
   */
  List<String> mHospitalRedPacketTemplateIdList = new LinkedList();

  private List<ItemDTO> mBannerDatas = new LinkedList();
  private List<String> mBannerDatasIdList = new ArrayList<>();
  private String mUrl = "";
  /**
   * Current page of the paged list: incremented on load-more, reset to 1 on refresh, and
   * overwritten by the server's curPage on success.
   */
  private int mPage = 1;
  /**
   * Page held before a pull-to-refresh reset it to 1, so a failed refresh can return to it: at
   * page 3, a refresh stores 3 here and sets mPage to 1, and an error restores 3.
   */
  private int mPageBeforeRefresh = 1;

  private String mHospitalId;
  private HospitalDTO mHospitalDTO;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Requires arguments carrying a hospitalId; getArguments() is dereferenced without a null
    // check.
    mHospitalId = getArguments().getString("hospitalId");
    mHospitalDTO = (HospitalDTO)getArguments().getSerializable("hospitalDTO");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View view = inflater.inflate(R.layout.fragment_hospital_homepage, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initView();
    // Starts at page 1, then fires the banner, list and red packet requests without waiting, so
    // their callbacks can arrive in any order.
    mPage = 1;
    requestItem(0);
    requestItem(1);
    requestRecvedRedPacketListByHospitalId();
  }

  private void initView()  {
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setEnableAutoLoadMore(true);
    refreshLayout.setNestedScrollingEnabled(true); // 启用列表嵌套
    refreshLayout.setEnableNestedScroll(true);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {

                mPageBeforeRefresh = mPage;
                mPage = 1;
                // Only the paged list is reloaded on refresh; banners and red packets keep their
                // current contents.
                requestItem(1);
              }
            });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {

                // Advanced before the request; the callbacks of requestItem step it back if the
                // load fails.
                mPage++;
                requestItem(1);
              }
            });

    mAdapter = new HospitalHomepageItemViewAdapter(getActivity(), mDatas, mBannerDatas);
    // The positions the adapter reports are used directly as indexes into mDatas, mBannerDatas and
    // the template list, so each must fall within its list.
    mAdapter.setItemClickLitener(new HospitalHomepageItemViewAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ItemDetailNewActivity.class);
        intent.putExtra("itemId", mDatas.get(position).getId());

        getActivity().startActivity(intent);
      }

      @Override
      public void onBannerClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ItemDetailNewActivity.class);
        intent.putExtra("itemId", mBannerDatas.get(position).getId());

        getActivity().startActivity(intent);
      }

      @Override
      public void onRedPacketClick(View view, int position) {
        recvHospitalRedPacket(mHospitalRedPacketTemplateList.get(position).getId());
      }
    });

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.setAdapter(mAdapter);
  }

  /**
   * Without a login, goes straight to the template list. Otherwise asks for this user's red
   * packets at the hospital with status 0, all on one page because count is Integer.MAX_VALUE, and
   * records their template ids. Each callback path then continues to requestHospitalRedPacket, so
   * the templates still load.
   */
  private void requestRecvedRedPacketListByHospitalId() {
    if (!LoginHelper.getInstance().isLogin()) {
      requestHospitalRedPacket();
      return;
    }
    Map map = new HashMap();
    map.put("hospitalId", mHospitalId);
    map.put("status", "0");
    map.put("page", "1");
    map.put("count", Integer.MAX_VALUE + "");

    new HttpPostTask().doPost("https://app.service.example/front/hospitalRedPacket/list", map, new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int i) {
        dismissDialog();

        requestHospitalRedPacket();
        Log.i(TAG, "error = " + e.getMessage() );
      }

      @Override
      public void onResponse(String response, int i) {
        dismissDialog();

        JSONObject responseObject = JSONObject.parseObject(response);
        if (!responseObject.getString("msgCode").equals("0")) {
          requestHospitalRedPacket();
          return;
        }

        List<HospitalRedPacketDTO> hospitalRedPacketDTOS = JSONArray.parseArray(responseObject.getString("datas"), HospitalRedPacketDTO.class);
        for (HospitalRedPacketDTO hospitalRedPacketDTO :hospitalRedPacketDTOS) {
          // Ids are appended without clearing, so they accumulate together with the ids added by
          // claims.
          mHospitalRedPacketTemplateIdList.add(hospitalRedPacketDTO.getHospitalRedPacketTemplateId());
        }

        mAdapter.setRedPacketList(mHospitalRedPacketTemplateList, mHospitalRedPacketTemplateIdList);
        mAdapter.notifyDataSetChanged();

        requestHospitalRedPacket();
      }
    }, HospitalHomepageFragment.this);
  }

  @LoginFilter(loginDefine = 0)
  private void recvHospitalRedPacket(final String templateId) {
    showLoading();

    Map<String, String> map = new HashMap();
    map.put("id", templateId);
    new HttpPostTask().doPost("https://app.service.example/front/hospitalRedPacketTemplate/recv", map, new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int i) {
        dismissDialog();
        Log.i(TAG, "error = " + e.getMessage() );
        Toasty.info(getActivity(), "领取医院红包失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
      }

      @Override
      public void onResponse(String response, int i) {
        dismissDialog();

        JSONObject responseObject = JSONObject.parseObject(response);
        if (!responseObject.getString("msgCode").equals("0")) {
          Toasty.info(getActivity(), "领取医院红包失败:" + responseObject.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT, true).show();
          return;
        }
        responseObject.getString("datas");
        Toasty.info(getActivity(), "恭喜你，红包领取成功", Toast.LENGTH_SHORT, true).show();
        // The list change and the adapter refresh are posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mHospitalRedPacketTemplateIdList.add(templateId);
            mAdapter.setRedPacketList(mHospitalRedPacketTemplateList, mHospitalRedPacketTemplateIdList);
            mAdapter.notifyDataSetChanged();
          }
        });
      }
    }, HospitalHomepageFragment.this);
  }

  /**
   * Fetches recommended items. Type 0 is the banner, always page 1 with 5 items; any other type is
   * the paged list, using page mPage with 10 items.
   */
  private void requestItem(final int recommendType) {
    // A rejected response decrements mPage, which can take it from 1 to 0; this clamps it back
    // before the page is sent.
    if (recommendType == 1 && mPage <= 0) {
      mPage = 1;
    }
    Map<String, String> map = new HashMap();
    map.put("recommendType", recommendType + "");
    map.put("hospitalId", mHospitalId + "");
    map.put("page", recommendType == 0 ? "1" : ("" + mPage));
    map.put("count", recommendType == 0 ? "5" : "10");

    new HttpPostTask().doPost("https://app.service.example//front/item/listHospitalHomepageRecommendItem", map, new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int i) {
        Toasty.info(getActivity(), "项目列表拉取失败，请下拉刷新重新请求", Toast.LENGTH_SHORT, true).show();
        // Undoes the page move made before the request: a refresh returns to mPageBeforeRefresh,
        // and a load-more steps back one, for example from 4 to 3.
        if (recommendType == 1) {
          if (refreshLayout.isRefreshing()) {
            mPage = mPageBeforeRefresh;
          } else {
            mPage--;
          }
        }
        if (refreshLayout.isRefreshing()) {
          refreshLayout.finishRefresh(false);
        }
        if (refreshLayout.isLoading()) {
          refreshLayout.finishLoadMore(false);
        }
      }

      @Override
      public void onResponse(String response, int i) {
        JSONObject responseObject = JSONObject.parseObject(response);

        // Spinners are stopped first and report success only when msgCode is "0", so they end even
        // when the response is rejected below.
        if (refreshLayout.isRefreshing()) {
          refreshLayout.finishRefresh(responseObject.getString("msgCode").equals("0"));
        }
        if (refreshLayout.isLoading()) {
          refreshLayout.finishLoadMore(responseObject.getString("msgCode").equals("0"));
        }

        if (!responseObject.getString("msgCode").equals("0")) {
          Toasty.info(getActivity(), responseObject.getString("msg") + "，请下拉刷新尝试重新请求", Toast.LENGTH_SHORT, true).show();
          if (recommendType == 1) {
            mPage--;
          }
          return;
        }
        if (recommendType == 1) {
          // The server's page number replaces the local counter.
          mPage = responseObject.getInteger("curPage");

          setRefreshLayoutHasMore(responseObject, refreshLayout);
        }

        List<ItemDTO> itemDTOList = JSONArray.parseArray(responseObject.getString("datas"), ItemDTO.class);
        // A missing datas field gives null here; substituting an empty list lets the
        // clear-and-merge below still run.
        if (itemDTOList == null) {
          itemDTOList = new LinkedList();
        }

        // Page 1 replaces the contents for this type, while later pages append. Both types test
        // mPage, the paged list's counter.
        if (mPage == 1) {
          if (recommendType == 0) {
            mBannerDatas.clear();
            mBannerDatasIdList.clear();
          } else {
            mDatas.clear();
            mDatasIdList.clear();
          }
        }

        // Items whose id is already present are skipped, so an item returned on both pages 1 and 2
        // appears once.
        for (ItemDTO itemDTO : itemDTOList) {
          if (recommendType == 0) {
            if (!mBannerDatasIdList.contains(itemDTO.getId())) {
              mBannerDatas.add(itemDTO);
              mBannerDatasIdList.add(itemDTO.getId());
            }
          } else {
            if (!mDatasIdList.contains(itemDTO.getId())) {
              mDatas.add(itemDTO);
              mDatasIdList.add(itemDTO.getId());
            }
          }
        }

        if (recommendType == 0) {
          mAdapter.setBanners(mBannerDatas);
        } else {
          mAdapter.setDatas(mDatas);
        }
        mAdapter.notifyDataSetChanged();
      }
    }, HospitalHomepageFragment.this);
  }

  /**
   * Loads every red packet template of the hospital in one page and hands them to the adapter
   * together with the received ids collected so far.
   */
  private void requestHospitalRedPacket() {
    Map<String, String> map = new HashMap();
    map.put("hospitalId", mHospitalId);
    map.put("page", "1");
    map.put("count", Integer.MAX_VALUE + "");

    new HttpPostTask().doPost("https://app.service.example/front/hospitalRedPacketTemplate/list", map, new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int i) {
        Log.i(TAG, "error = " + e.getMessage() );
        Toasty.info(getActivity(), "获取医院红包失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
      }

      @Override
      public void onResponse(String response, int i) {
        JSONObject responseObject = JSONObject.parseObject(response);
        if (!responseObject.getString("msgCode").equals("0")) {
          Toasty.info(getActivity(), "获取医院红包失败:" + responseObject.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT, true).show();
          return;
        }

        mHospitalRedPacketTemplateList.clear();
        mHospitalRedPacketTemplateList = JSON.parseArray(responseObject.getString("datas"), HospitalRedPacketTemplateDTO.class);
        mAdapter.setRedPacketList(mHospitalRedPacketTemplateList, mHospitalRedPacketTemplateIdList);
        mAdapter.notifyDataSetChanged();
      }
    }, HospitalHomepageFragment.this);
  }

  @Override
  public void onDestroy() {
    // Cancels pending OkHttpUtils calls whose tag is this fragment before the fragment is
    // destroyed.
    OkHttpUtils.getInstance().cancelTag(HospitalHomepageFragment.this);
    super.onDestroy();
  }
}
