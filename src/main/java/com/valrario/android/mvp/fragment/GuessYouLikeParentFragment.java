/*
 * Hosts the recommended-item pager. After its view is created, and again on each
 * MoreFragmentRefreshEvent posted while it is attached, it requests the first page of items from
 * the server. A response with msgCode "0" and a non-empty datas array is stored in
 * GuessYouLikeUtil, and a new GuessYouLikeFragmentAdapter is set on the JellyViewPager. EventBus
 * registration follows attach and detach, and OkHttpUtils requests tagged with this fragment are
 * cancelled in onDestroy.
 */
package com.valrario.android.mvp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.GuessYouLikeFragmentAdapter;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.model.MoreFragmentRefreshEvent;
import com.valrario.android.mvp.view.JellyViewPager;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.GuessYouLikeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuessYouLikeParentFragment extends BaseFragment{

    private GuessYouLikeFragmentAdapter mFragmentAdapter;

    @BindView(R.id.guessViewPager)
    JellyViewPager mGuessViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with a null root, so the layout root's own layout params are not applied;
        // ButterKnife then binds mGuessViewPager.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guess_you_like_parent, null);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGuessViewPager.setNestedScrollingEnabled(true);

        requestItem(false);
    }

    /**
     * Delivered on the main thread. It is not sticky, so events posted before registration are not
     * received.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MoreFragmentRefreshEvent event){
        requestItem(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered for the whole attach period; onDetach unregisters, so refresh events posted
        // after detach are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private void requestItem(boolean isRefresh) {
        // Always asks for the first page of 20 items for one fixed city code, so each request
        // replaces the previous data instead of appending to it.
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("count", "20");
        params.put("cityCode", "440000");

        HttpPostTask task = new HttpPostTask();
        task.doPost("https://app.example/front/item/list", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Tells the user the item list could not be loaded and asks them to pull down to
                // retry.
                Toasty.info(getActivity(), "项目列表拉取失败，请下拉刷新重新请求", Toast.LENGTH_SHORT, true).show();
                dismissDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                dismissDialog();

                JSONObject jsonObject = JSONObject.parseObject(s);
                String msgCode = jsonObject.getString("msgCode");
                // Any msgCode other than "0" ends handling silently and leaves the current pager
                // content.
                if (!msgCode.equals("0")) return;

                List<ItemDTO> dataList = JSONArray.parseArray(jsonObject.getString("datas"), ItemDTO.class);

                // An absent or empty datas array shows a no-more-data toast and keeps the existing
                // pager.
                if (dataList == null || dataList.size() == 0){
                    Toasty.info(getActivity(), "无更多数据", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // The list goes to GuessYouLikeUtil, and the adapter is constructed with only the
                // child fragment manager.
                GuessYouLikeUtil.setmDatas(dataList);
                mFragmentAdapter = new GuessYouLikeFragmentAdapter(getChildFragmentManager());

                mGuessViewPager.setAdapter(mFragmentAdapter);

                mGuessViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

            }
        }, this);

    }


    @Override
    public void onDestroy() {
        // Cancels any OkHttpUtils requests tagged with this fragment before the fragment is torn
        // down.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
