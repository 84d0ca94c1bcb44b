/*
 * Shows a three-column grid of cities fetched from the server and returns the tapped city to the
 * caller as the activity result. On create, and on each pull-to-refresh, requestCapitalCity posts
 * to the capital-city endpoint. Whether that call succeeds or fails, it then asks for the location
 * permission group, and once the permission is granted the shared location service is started with
 * mListener. The listener matches the located city name through CityController; on a match the
 * adapter gets the fix, and requestRecommandCity loads recommended cities for that city id.
 * onDestroy stops the service, unregisters the listener and cancels OkHttpUtils requests under
 * this activity's tag.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.adapter.CitySelectAdapter;
import com.valrario.android.mvp.model.City;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.service.LocationService;
import com.valrario.android.util.CityController;
import com.valrario.android.util.StatusBarUtil;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CitySelectActivity extends BaseActivity {

    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.paging_list_view)
    RecyclerView recyclerView;
    @BindView(R.id.right_ope)
    TextView mRight;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private CitySelectAdapter mAdapter;
    /**
     * Starts empty and is replaced as a whole, never appended to, by each successful capital-city
     * response, which then hands the new list to the adapter.
     */
    private List<City> mDatas = new LinkedList<>();
    /**
     * Stays null until the location permission has been granted, which is why onDestroy checks it
     * before stopping anything.
     */
    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city_select);

        ButterKnife.bind(this);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);

        // Must run before the first request, because the response callbacks use mAdapter and
        // refreshLayout.
        initView();

        requestCapitalCity();
    }

    private void initView() {
        mTitle.setText("选择意向城市");

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mAdapter = new CitySelectAdapter(this, mDatas);
        // Hands the tapped City back under the "cityinfo" key with RESULT_OK and closes, so the
        // caller reads it in onActivityResult.
        mAdapter.setItemClickLitener(new CitySelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, City dto) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cityinfo", dto);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Items of view type 0 take all three columns and every other item takes one; for example,
        // a type-0 item followed by five cities lays out as one full-width row, then rows of 3 and
        // 2.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){

            @Override
            public int getSpanSize(int position) {
                // view type 0 spans the whole row
                if (mAdapter.getItemViewType(position) == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // The whole list comes from one request with no page parameter, so only pull-to-refresh is
        // enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCapitalCity();
            }
        });
    }

    private void requestCapitalCity() {
        Map<String, String> params = new HashMap<>();

        // Both callbacks stop the refresh animation and go on to request location permission, so
        // location-based recommendations are still attempted when the capital list fails.
        new HttpPostTask().doPost("https://app.service.example//front/city/getCapitalCityList", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();

                // The first load from onCreate starts no refresh, so finishRefresh is only needed
                // when a pull triggered the request.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(true);
                }

                requestGPSPermission();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(true);
                }

                requestGPSPermission();

                // msgCode "0" means success; any other code shows the server's msg in a toast and
                // keeps the list already on screen.
                JSONObject result = JSONObject.parseObject(response);

                if (!result.getString("msgCode").equals("0")) {
                    Toasty.info(CitySelectActivity.this, result.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }

                // An empty list replaces a null parse result so the adapter never gets null.
                mDatas = JSONArray.parseArray(result.getString("datas"), City.class);
                if (mDatas == null) {
                    mDatas = new LinkedList<>();
                }

                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    /**
     * The teardown is wrapped so that an exception, for example from mAdapter.destroy, cannot skip
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            // Null when permission was never granted, in which case no listener was registered and
            // there is nothing to stop.
            if (locationService != null) {
                locationService.stop();
                locationService.unregisterListener(mListener);
            }
            OkHttpUtils.getInstance().cancelTag(this);
            mAdapter.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Called with each location fix; the service is stopped after the first usable fix, so each
     * start locates once.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix, or location type 167, counts as a failure and re-runs the permission
            // request, which starts the service again if the permission is held.
            if (bdLocation == null || bdLocation.getLocType() == 167) {
                requestGPSPermission();
                return;
            }

            String city = bdLocation.getCity();
            LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            Log.i("locdebug", "newmain longitude = " + bdLocation.getLongitude());

            locationService.stop();

            // The located city name is looked up in CityController's city data; with no match the
            // adapter's location is cleared and no recommendation request is sent.
            CityInfoBean cityInfoBean = CityController.getInstance().getCityBeanByCityName(city);
            if (cityInfoBean == null) {
                mAdapter.setBdLocation(null);
                mAdapter.notifyDataSetChanged();
                return;
            }

            // The adapter gets the fix now and the recommended list later, in two separate
            // notifyDataSetChanged passes.
            mAdapter.setBdLocation(bdLocation);
            mAdapter.notifyDataSetChanged();

            requestRecommandCity(cityInfoBean.getId());
        }
    };

    /**
     * Asks for the location permission group through the inherited requestPermission. The first
     * Runnable runs when the permission is granted and starts the location service with mListener
     * and its default options. The second runs when it is refused and shows a toast asking the
     * user to grant it in the phone settings.
     */
    private void requestGPSPermission() {
        requestPermission(new Runnable() {
            @Override
            public void run() {
                // The service comes from the application object, not from this screen, so
                // onDestroy has to stop it and remove mListener.
                locationService = MyApplication.getInstace().locationService;
                //获取locationservice实例
                locationService.registerListener(mListener);
                //注册监听
                locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                locationService.start();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Moves to the UI thread so the toast is shown there, whichever thread runs the
                // refusal callback.
                CitySelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toasty.info(getApplicationContext(), "为了方便您的使用，请到手机设置中赋予APP GPS定位权限", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, Permission.Group.LOCATION);
    }

    /**
     * Posts the located city's id. On success the result goes to the adapter's separate
     * recommendation list; a network error or a non-zero msgCode is dropped silently and the
     * current recommendations stay as they are.
     */
    private void requestRecommandCity(String cityId) {
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityId);

        new HttpPostTask().doPost("https://app.service.example//front/city/getRecommandCity", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();

                JSONObject result = JSONObject.parseObject(response);

                if (!result.getString("msgCode").equals("0")) {
                    return;
                }

                List<City> recommandCityList = JSONArray.parseArray(result.getString("datas"), City.class);

                // A null parse result becomes an empty list, so the adapter's recommendations are
                // cleared rather than set to null.
                if (recommandCityList == null) {
                    recommandCityList = new LinkedList<City>();
                }

                mAdapter.setRecommandCityList(recommandCityList);
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }
}
