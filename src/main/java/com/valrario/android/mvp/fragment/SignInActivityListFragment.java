/*
 * Lists sign-in reward activities for one activity type and lets the user redeem one after picking
 * a city. All activities come in one request (page 1, count Integer.MAX_VALUE), and the integral
 * read from the arguments is handed to the adapter. Tapping an item stores its id in mActivityId
 * and asks for confirmation. Confirming fetches the city list into mCityDatas and opens a bottom
 * popup grid of cities. Picking a city closes the popup and starts the support-list activity with
 * the stored id and the city code; onDestroy cancels tagged requests and dismisses any popup.
 */
package com.valrario.android.mvp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.SignInActivityRecyclerAdapter;
import com.valrario.android.adapter.SignInActivitySupportListCityAdapter;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.activity.SignInActivityListNewActivity;
import com.valrario.android.mvp.activity.SignInActivitySupportListActivity;
import com.valrario.android.mvp.model.City;
import com.valrario.android.mvp.model.SignInActivity;
import com.valrario.android.mvp.view.AlertDialogUtil;
import com.valrario.android.net.HttpPostTask;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SignInActivityListFragment extends BaseFragment{
    private SignInActivityRecyclerAdapter mActivityAdapter;
    /**
     * Carries the tapped activity across the confirm dialog and the city request until a city is
     * chosen in the popup.
     */
    private String mActivityId;  //当前选中的活动ID
    @BindView(R.id.activity_base)
    View mContainer;

    /**
     * Given to the adapter once in initListView; later changes to this field are not passed on.
     */
    private int mCurIntegral = 0;   //我的积分
    @BindView(R.id.signinactivity_recycler)
    RecyclerView mRecyclerView;

    /**
     * The city popup; set to null whenever it is dismissed, so a non-null value means one was
     * built and may be showing.
     */
    private PopupWindow mSexPopupWindow;

    private int mActivityType = 0;     //活动专区类型

    private int mPage = 1;   //请求页数
    private int mCount = 10; //请求条数
    private List<String> mIdList = new ArrayList<>();

    /**
     * Replaced by each successful list response; setDatas hands the new list to the adapter, and
     * the click handler reads this field, so both use the same rows.
     */
    private List<SignInActivity> mActivityList = new ArrayList<>();

    /**
     * Replaced wholesale by each city response; the popup adapter is built from whatever list is
     * current when the popup opens.
     */
    private List<City> mCityDatas = new LinkedList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt gives 0 for a missing key, so an absent "activityType" or "integral"
        // becomes 0.
        mActivityType = getArguments().getInt("activityType");
        mCurIntegral = getArguments().getInt("integral");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mainView = inflater.inflate(R.layout.fragment_signin_activitylist, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the request, since the response handler calls setDatas on
        // it.
        initListView();
        requestActivityList();
    }

    private void initListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mActivityAdapter = new SignInActivityRecyclerAdapter(getActivity(),mActivityList);
        mActivityAdapter.setCurIntegral(mCurIntegral);
        mActivityAdapter.setItemClickLitener(new SignInActivityRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SignInActivity item = mActivityList.get(position);
                // A null row clears the selection and shows no dialog.
                if(item == null) {
                    mActivityId = "";
                }else {
                    mActivityId = item.getId();

                    AlertDialogUtil alert = new AlertDialogUtil(getActivity());
                    // Only the positive button has a listener; it starts the city request, and the
                    // negative button just closes the dialog.
                    alert.showAlertDialog("颜值工坊", "确定使用 " + item.getIntegral() + " 积分兑换 " + item.getName() + " 吗?", "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestCapitalCity();
                                }
                            }, "再想想",null, true);
                }
            }

            @Override
            public void onShareClick(View view) {
                ((SignInActivityListNewActivity)getActivity()).requestShareReduce();
            }
        });
        mRecyclerView.setAdapter(mActivityAdapter);
    }

    public void showSexPopupWindow() {
        // Any open popup is closed first, so at most one city popup exists at a time.
        if (mSexPopupWindow != null && mSexPopupWindow.isShowing()) {
            mSexPopupWindow.dismiss();
            mSexPopupWindow = null;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_activity_available_city, null);
        RecyclerView cityRecyclerView = (RecyclerView) view.findViewById(R.id.city_recyclerview);
        // Cities are laid out four per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
        final SignInActivitySupportListCityAdapter adapter = new SignInActivitySupportListCityAdapter(getActivity(),mCityDatas);
        adapter.setItemClickLitener(new SignInActivitySupportListCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, City city) {
                // The popup is closed before leaving, so it isn't left showing over this fragment.
                if (mSexPopupWindow != null && mSexPopupWindow.isShowing()) {
                    mSexPopupWindow.dismiss();
                    mSexPopupWindow = null;
                }
                // The city's code is sent as the "cityId" extra.
                goSupportListActivity(mActivityId,city.getCode());
            }
        });
        cityRecyclerView.setLayoutManager(layoutManager);
        cityRecyclerView.setAdapter(adapter);

        mSexPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mSexPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mSexPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mSexPopupWindow.setTouchable(true);
        // Outside touches don't close the popup; being focusable, it takes key events such as
        // Back.
        mSexPopupWindow.setOutsideTouchable(false);
        mSexPopupWindow.setFocusable(true);
        // Anchored to the bound root view, so this needs the fragment's view to exist.
        mSexPopupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取城市列表
     */
    private void requestCapitalCity() {
        // The city list request takes no parameters.
        HashMap<String, String> params = new HashMap<String, String>();

        new HttpPostTask().doPost("https://app.shop-demo.example//front/city/getCapitalCityList", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e,int id) {
                dismissDialog();
                Toasty.info(getActivity(), "获取城市列表失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response,int id) {
                dismissDialog();
                JSONObject respobj = JSONObject.parseObject(response);
                if (!respobj.getString("msgCode").equals("0")) {
                    Toasty.info(getActivity(), respobj.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }

                // A response without "datas" becomes an empty list, so the popup still opens, just
                // with no cities.
                mCityDatas = JSONArray.parseArray(
                        respobj.getString("datas"), City.class);
                if(mCityDatas == null) {
                    mCityDatas = new LinkedList<>();
                }
                // The popup opens only after a successful city response, so a failed request
                // leaves the user on the list with a toast.
                showSexPopupWindow();
            }
        }, this);
    }

    //下一步，需登录
    @LoginFilter(loginDefine = 0)
    private void goSupportListActivity(String activityId,String cityId) {
        Intent intent = new Intent(getActivity(), SignInActivitySupportListActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("cityId", cityId);
        startActivity(intent);
    }

    //活动列表请求
    private void requestActivityList() {
        Map<String,String> params = new HashMap<>();
        params.put("page","1");
        // Asks for every activity at once, so this list has no paging.
        params.put("count","" + Integer.MAX_VALUE);
        params.put("giveType",mActivityType + "");

        new HttpPostTask().doPost("https://app.shop-demo.example//front/signin/listActivity", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Log.i(TAG,"error = " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                // On failure the current list stays unchanged and the user sees nothing.
                if (!jsonObject.getString("msgCode").equals("0")) {
                    return;
                }

                mActivityList = JSONObject.parseArray(jsonObject.getString("datas"),SignInActivity.class);
                mActivityAdapter.setDatas(mActivityList);
                mActivityAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    @Override
    public void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(this);
        // The popup is dismissed only if showing, but the reference is dropped either way.
        if (mSexPopupWindow != null && mSexPopupWindow.isShowing()) {
            mSexPopupWindow.dismiss();
        }
        mSexPopupWindow = null;
        super.onDestroy();
    }

}
