/*
 * Shows a paged, date-filtered list of entries for one activity and city, with a day strip and a
 * month switch handled through the list adapter. onCreate reads the activity and city ids from the
 * intent and sets the current year and month. It then builds the list in initView and calls
 * requestActivityCapacity. The capacity reply picks a default day, builds mTime as yyyy-MM-dd and
 * calls requestSupport, which loads pages of entries for that date. Picking a day in the adapter
 * reruns requestSupport, and picking a month in the popup reruns the whole chain. All these
 * callbacks read and write the shared fields mPage, mTime, mYear, mMonth, mSelectDay and the two
 * data lists.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.SignInActivitySupportAdapter;
import com.valrario.android.adapter.SignInActivitySupportMonthAdapter;
import com.valrario.android.mvp.model.ActivitySupportCapacityDTO;
import com.valrario.android.mvp.model.SignInActivitySupportDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SignInActivitySupportListActivity extends BaseActivity {
    @BindView(R.id.paging_list_view)
    RecyclerView mListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private SignInActivitySupportAdapter mAdapter;
    /**
     * Month picker popup while it is open; set to null after a month is picked or before a new one
     * is built, and dismissed in onDestroy if still showing.
     */
    private PopupWindow mSexPopupWindow;
    /**
     * Page last requested, or the curPage confirmed by the server; load-more raises it before the
     * request, and failure paths lower or restore it.
     */
    private int mPage = 1;
    /**
     * Page in use before a pull-to-refresh reset mPage to 1, put back if that refresh request
     * fails.
     */
    private int mPageBeforeRefresh = 1;

    private List<SignInActivitySupportDTO> mDatas = new ArrayList<>();
    /**
     * Ids of the entries in mDatas, used to drop entries that repeat across pages; both lists are
     * cleared together when page 1 arrives.
     */
    private List<String> mIdList = new ArrayList<>();

    @BindView(R.id.titleTv)
    TextView mTitle;//标题
    @BindView(R.id.titleLeft)
    LinearLayout mBack;//返回按钮
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    @BindView(R.id.right_ope)
    TextView mRight;
    @BindView(R.id.activity_base)
    View mContainer;

    private String mCityId = "";
    private String mActivityId = "";
    /**
     * Month is 1-based (1 to 12), and mYear's initial value is replaced in onCreate.
     */
    private int mMonth = 0;
    private int mYear = 2019;
    /**
     * Day of month chosen in the day strip, or 0 when the capacity reply has no entries.
     */
    private int mSelectDay = 1;
    /**
     * Replaced by a new list on each capacity reply and handed to the adapter again through
     * setmCapacityDatas.
     */
    private List<ActivitySupportCapacityDTO> mCapacityDatas = new LinkedList<>();
    /**
     * Selected date as yyyy-MM-dd; it stays empty until the first capacity reply, and
     * requestSupport sends nothing while it is empty.
     */
    private String mTime = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_activity_support_list);
        ButterKnife.bind(this);
        mActivityId = getIntent().getStringExtra("activityId");
        // Calendar.MONTH is zero-based, so March gives 2 and is stored as 3.
        mMonth = Calendar.getInstance().get(Calendar.MONTH)+1;
        mYear = Calendar.getInstance().get(Calendar.YEAR);
        mCityId = getIntent().getStringExtra("cityId");
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // initView must come first because the capacity reply calls methods on mAdapter.
        initView();
        requestActivityCapacity();
    }

    private void initView(){
        mRight.setVisibility(View.GONE);
        mTitle.setText("选择上门时间及机构");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request; if no date is set or the request fails,
                // requestSupport or its callbacks lower it again.
                mPage++;
                requestSupport();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always asks for page 1, but the old page is kept so a failed refresh can
                // restore it.
                mPageBeforeRefresh = mPage;
                mPage = 1;
               requestSupport();
            }
        });
        mAdapter = new SignInActivitySupportAdapter(this, mDatas, mCapacityDatas);
        // Tells the adapter which month the day strip shows; it is called again whenever the popup
        // changes the month.
        mAdapter.setMonth(mMonth, mYear);
        mAdapter.setItemClickLitener(new SignInActivitySupportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mDatas directly, so mDatas and the adapter's rows must stay
                // in the same order.
                SignInActivitySupportDTO dto = mDatas.get(position);
                Intent intent = new Intent(SignInActivitySupportListActivity.this, HospitalHomepageActivity.class);
                intent.putExtra("hospitalId", dto.getHospitalId());
                startActivity(intent);
            }

            @Override
            public void onBookBtnClick(View view, int position) {
                Intent intent = new Intent(SignInActivitySupportListActivity.this, SignInActivityBookActivity.class);
                // The booking screen gets the chosen entry, the city and the selected date string,
                // so it works on the same day as the list.
                intent.putExtra("supportDTO", (Serializable) mDatas.get(position));
                intent.putExtra("cityId", mCityId);
                intent.putExtra("time", mTime);
                startActivity(intent);
            }

            @Override
            public void onTimeSelect(int position) {
                // The capacity entry's time is parsed as a day number. For example, day 7 in March
                // 2019 is padded to 07 and 03, giving mTime "2019-03-07". A non-numeric value
                // throws NumberFormatException.
                mSelectDay = Integer.parseInt(mCapacityDatas.get(position).getTime());
                String day = mSelectDay+"";
                if(day.length()<2){
                    day = "0"+day;
                }
                String month = mMonth+"";
                if(month.length()<2){
                    month = "0"+month;
                }
                mTime = mYear+"-"+month+"-"+day;
                mAdapter.setmSelectDay(mSelectDay+"");
                mAdapter.notifyDataSetChanged();
                requestSupport();
            }

            @Override
            public void onSwitchMonthBtnClick() {
                showSexPopupWindow();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mListView.setLayoutManager(manager);
        mListView.setFocusable(false);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Loads one page of entries for mTime and mPage, ten entries per page, and merges them into
     * mDatas. It also closes whichever refresh or load-more gesture is running, passing success or
     * failure.
     */
    private void requestSupport(){
        // With no date yet there is nothing to query. Any running gesture is closed as failed, and
        // a load-more has its page increment taken back.
        if(TextUtils.isEmpty(mTime)){
            if(refreshLayout.isRefreshing()){
                refreshLayout.finishRefresh(false);
            }
            if(refreshLayout.isLoading()){
                mPage--;
                refreshLayout.finishLoadMore(false);
            }
            return;
        }
        // Clamps a page that a failed load-more lowered below 1; for example, 0 becomes 1.
        if(mPage<=0){
            mPage = 1;
        }
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("page", mPage+"");
        param.put("count", "10");
        param.put("activityId", mActivityId);
        param.put("cityId", mCityId);
        param.put("time", mTime);
        HttpPostTask task = new HttpPostTask();
        task.doPost("https://app.service.example//front/freeservice/listAvailable", param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasty.info(SignInActivitySupportListActivity.this, "活动信息获取失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                // A failed refresh returns to the page shown before it; any other failure undoes
                // the load-more increment.
                if(refreshLayout.isRefreshing()){
                    mPage = mPageBeforeRefresh;
                }else{
                    mPage--;
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh(false);
                }
                if(refreshLayout.isLoading()){
                    refreshLayout.finishLoadMore(false);
                }
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                if(refreshLayout.isRefreshing()){
                    // A msgCode of "0" marks success, and the gesture is closed with that result
                    // before the page is checked.
                    refreshLayout.finishRefresh(jsonObject.getString("msgCode").equals("0"));
                }
                if(refreshLayout.isLoading()){
                    refreshLayout.finishLoadMore(jsonObject.getString("msgCode").equals("0"));
                }
                if(!jsonObject.getString("msgCode").equals("0")){
                    Toasty.info(SignInActivitySupportListActivity.this, "活动信息获取失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    // On a server-side failure only the page is rolled back; the entries already
                    // shown stay.
                    mPage--;
                    return;
                }
                // The server's curPage replaces the local page number, so it decides whether the
                // next step replaces or appends.
                mPage = jsonObject.getInteger("curPage");
                setRefreshLayoutHasMore(jsonObject, refreshLayout);
                List<SignInActivitySupportDTO> tempList = JSONArray.parseArray(jsonObject.getString("datas"), SignInActivitySupportDTO.class);
                // A reply without datas counts as an empty page, so page 1 still clears the old
                // entries.
                if(tempList == null){
                    tempList = new LinkedList<>();
                }
                // Page 1 replaces the list; later pages append to it.
                if(mPage == 1){
                    mDatas.clear();
                    mIdList.clear();
                }
                for(SignInActivitySupportDTO dto : tempList){
                    // Entries whose id is already listed are skipped, so overlapping pages do not
                    // show duplicates.
                    if(!mIdList.contains(dto.getId())) {
                        mIdList.add(dto.getId());
                        mDatas.add(dto);
                    }
                }
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();

            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttpUtils requests tagged with this activity, and closes the popup so it does
        // not outlive the screen.
        OkHttpUtils.getInstance().cancelTag(this);
        if (mSexPopupWindow != null && mSexPopupWindow.isShowing()) {
            mSexPopupWindow.dismiss();
        }
    }

    /**
     * Fetches per-day capacity for mYear and mMonth and picks a default day. It builds mTime from
     * that day, refreshes the day strip and then loads the list through requestSupport.
     */
    private void requestActivityCapacity(){
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("year", mYear+"");
        param.put("month", mMonth+"");
        param.put("activityId", mActivityId);
        param.put("cityId", mCityId);
        HttpPostTask task = new HttpPostTask();
        task.doPost("https://app.service.example//front/freeservice/queryTotalCapacity", param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(SignInActivitySupportListActivity.this, "活动信息获取失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                if(!jsonObject.getString("msgCode").equals("0")){
                    Toasty.info(SignInActivitySupportListActivity.this, jsonObject.getString("msg")+"，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                mCapacityDatas = JSONArray.parseArray(jsonObject.getString("datas"), ActivitySupportCapacityDTO.class);
                if(mCapacityDatas == null){
                    mCapacityDatas = new LinkedList<>();
                }
                // One entry selects that entry's day; two or more select the second entry's day.
                // For example, times "5", "6", "7" give mSelectDay 6.
                if(mCapacityDatas.size()>0){
                    if(mCapacityDatas.size() == 1){
                        mSelectDay = Integer.parseInt(mCapacityDatas.get(0).getTime());
                    }else{
                        mSelectDay = Integer.parseInt(mCapacityDatas.get(1).getTime());
                    }
                }else{
                    // With no capacity the day becomes 0, so mTime ends in "-00".
                    mSelectDay = 0;
                }
                String day = mSelectDay+"";
                if(day.length()<2){
                    day = "0"+day;
                }
                String month = mMonth+"";
                if(month.length()<2){
                    month = "0"+month;
                }
                // Same padding as onTimeSelect: year 2019, month 11, day 6 gives "2019-11-06".
                mTime = mYear+"-"+month+"-"+day;
                mAdapter.setmCapacityDatas(mCapacityDatas);
                mAdapter.setmSelectDay(mSelectDay+"");
                mAdapter.notifyDataSetChanged();
                // The list is loaded only after mTime is set here, which is why onCreate calls
                // this method and not requestSupport.
                requestSupport();
            }
        }, this);
    }

    /**
     * Returns the current month and the next one as yyyy-MM; Calendar.add rolls the year, so
     * December 2019 gives "2019-12" and "2020-01".
     */
    private List<String> getMonthList(){
        List<String> result = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        result.add(format.format(c.getTime()));
        c.add(Calendar.MONTH, 1);
        result.add(format.format(c.getTime()));
        return result;
    }

    /**
     * Builds a new bottom popup listing the months from getMonthList in two columns. Picking one
     * switches the screen to that month and fetches its capacity again.
     */
    public void showSexPopupWindow() {
        // 利用layoutInflater获得View
        if (mSexPopupWindow != null && mSexPopupWindow.isShowing()) {
            // An open popup is replaced, so only one instance is kept in mSexPopupWindow.
            mSexPopupWindow.dismiss();
            mSexPopupWindow = null;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popup_activity_available_city, null);
        RecyclerView recyclerView = view.findViewById(R.id.city_recyclerview);
        TextView tipInfo = view.findViewById(R.id.tipinfo);
        tipInfo.setText("请选择想要上门的年月");
        GridLayoutManager manager = new GridLayoutManager(SignInActivitySupportListActivity.this, 2);
        SignInActivitySupportMonthAdapter adapter = new SignInActivitySupportMonthAdapter(this, getMonthList());
        adapter.setItemClickLitener(new SignInActivitySupportMonthAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String month) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                    Calendar c = Calendar.getInstance();
                    // The picked text is parsed as yyyy-MM. If parsing fails, the exception is
                    // printed and the year, month and popup are left as they were.
                    c.setTime(format.parse(month));
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH)+1;
                    // The popup is closed and cleared before the new month loads, so the next open
                    // builds a fresh one.
                    mSexPopupWindow.dismiss();
                    mSexPopupWindow = null;
                    mAdapter.setMonth(mMonth, mYear);
                    mAdapter.notifyDataSetChanged();
                    // Refetching capacity picks the new month's default day, rebuilds mTime and
                    // then reloads the list.
                    requestActivityCapacity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The popup is full width and as tall as its content, and it is anchored to the bottom of
        // the root view.
        mSexPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSexPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mSexPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mSexPopupWindow.setTouchable(true);
        mSexPopupWindow.setOutsideTouchable(false);
        // Being focusable lets the popup take key input, while setOutsideTouchable(false) leaves
        // touches outside it unhandled by the popup.
        mSexPopupWindow.setFocusable(true);
        mSexPopupWindow.showAtLocation(mContainer,
                Gravity.BOTTOM, 0, 0);
    }
}
