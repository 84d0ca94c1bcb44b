/*
 * Shows the progress records of one cash-return application as a vertical step list, loaded page
 * by page with pull-to-refresh and load-more. The refresh and load-more listeners set mPage and
 * call requestProgress; its reply handler takes mPage from the server's curPage, resets the lists
 * when that page is 1, appends records whose id is new, and redraws the steps with initStepView.
 * mPage, mLoadedPage, mDatas and mIdList are shared across these callbacks, and failed requests
 * roll mPage back. onCreate installs the listeners through initView before autoRefresh starts the
 * first load.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyachi.stepview.VerticalStepView;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ReturnCashProgressDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.StatusBarUtil;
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

/**
 * 返现申请进度查询页
 */
public class ReturnCashDetailActivity extends BaseActivity
{
   
    @BindView(R.id.titleLeft)
    LinearLayout mBackLayout;
    
    // 标题
    @BindView(R.id.titleTv)
    TextView mTitleView;
    
    /**
     * Right-hand title action that opens the application detail screen for the same redPacketId.
     */
    @BindView(R.id.right_ope)
    TextView mRightOpe;
    
    @BindView(R.id.stepView)
    VerticalStepView mStepView;
    
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    
    /**
     * 返现申请id
     */
    private String mRedPacketId;
    
    /**
     * 订单id
     */
    private String mOrderId;
    
    /**
     * 当前页号
     */
    private int mPage = 1;
    /**
     * Page number of the last successful reply; a failed refresh restores mPage to it. Starts at 0
     * because nothing is loaded yet.
     */
    private int mLoadedPage = 0;

    /**
     * 每页数量
     */
    private int mCount = 10;

    /**
     * 进度数据
     */
    private List<ReturnCashProgressDTO> mDatas = new LinkedList<>();
    
    /**
     * store ids temp
     */
    private List<String> mIdList = new LinkedList<>();
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both extras come from the launching intent; only redPacketId is sent in requests and
        // passed on to the detail screen.
        mRedPacketId = getIntent().getStringExtra("redPacketId");
        mOrderId = getIntent().getStringExtra("orderId");
        setContentView(R.layout.activity_returncash_detail);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        
        initView();
        // autoRefresh fires the refresh listener installed in initView, so initView must run
        // first.
        refreshLayout.autoRefresh();
    }
   
    private void initView()
    {
        mRightOpe.setText("返现申请详情");
        mRightOpe.setVisibility(View.VISIBLE);
        mRightOpe.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ReturnCashDetailActivity.this, ReturnCashApplyDetailActivity.class);
                intent.putExtra("redPacketId", mRedPacketId);
                startActivity(intent);
            }
        });
      
        
        // 返现标题初始化
        mTitleView.setText("返现申请进度查询");
        mBackLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ReturnCashDetailActivity.this.finish();
            }
        });
        
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
                // A refresh always asks for page 1, whose successful reply replaces the whole
                // list.
                mPage = 1;
                requestProgress();
            }
        });
       
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
                // mPage is raised before the request; the error paths in requestProgress lower it
                // again when the page does not load.
                mPage++;
                requestProgress();
            }
        });
    }

    /**
     * On an empty list, clears the steps shown before and returns early.
     */
    private void initStepView()
    {
        if (mDatas == null || mDatas.size()==0)
        {
            mStepView.setStepsViewIndicatorComplectingPosition(0)
                    .setStepViewTexts(new ArrayList<String>());
            return;
        }
        final List<String> stepList = new ArrayList<>();
        for (ReturnCashProgressDTO item : mDatas)
        {
            // Each step label is the record's content, a line break and its time, in the order the
            // records were appended.
            stepList.add(item.getContent() + "\n" + item.getTime());
        }
        // The indicator position equals the number of steps, so 3 records give position 3.
        mStepView.setStepsViewIndicatorComplectingPosition(stepList.size())
                .reverseDraw(false)
                .setStepViewTexts(stepList)
                .setLinePaddingProportion(0.85f)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, R.color.netease_red))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.netease_red))
                .setStepViewComplectedTextColor(ContextCompat.getColor(this, R.color.black_ff))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(this, R.color.black_ff))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.complted))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.default_icon))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.attention));
    }
    
    private void requestProgress()
    {
        // Any value of 0 or below, which the rollbacks in the callbacks can leave, is raised to 1
        // before the request is built.
        if (mPage <= 0)
        {
            mPage = 1; // 默认从第一页开始
        }
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("page", mPage + "");
        paramsmap.put("count", "10");
        paramsmap.put("redPacketId", mRedPacketId);
        // The activity is the request's last argument, matching the tag cancelled in onDestroy.
        new HttpPostTask().doPost("https://app.cashback.example//front/returncashapply/queryProgress", paramsmap, new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Toasty.info(ReturnCashDetailActivity.this, "抱歉,返现进度查询失败，请稍候请求", Toast.LENGTH_SHORT, true).show();
                // Undoes the increment from onLoadMore. A failed refresh restores the last loaded
                // page (0 if none, and the next load-more raises it to 1).
                if (refreshLayout.isRefreshing())
                {
                    // Example: with page 2 loaded, a refresh sets mPage to 1; if it fails, mPage
                    // returns to 2, so the next load-more asks for page 3.
                    mPage = mLoadedPage;
                }
                else
                {
                    // A failed load-more of page 3 returns mPage to 2.
                    mPage--;
                }

                // The rollback above reads isRefreshing before finishRefresh or finishLoadMore
                // below ends that state.
                if (refreshLayout.isRefreshing())
                {
                    refreshLayout.finishRefresh(false);
                }
                if (refreshLayout.isLoading())
                {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(final String content, int id)
            {
                JSONObject jsonObject = JSONObject.parseObject(content);

                if (refreshLayout.isRefreshing())
                {
                    // Each finish call reports success only when msgCode is "0", so an error code
                    // ends the animation as failed.
                    refreshLayout.finishRefresh(jsonObject.getString("msgCode").equals("0"));
                }
                if (refreshLayout.isLoading())
                {
                    refreshLayout.finishLoadMore(jsonObject.getString("msgCode").equals("0"));
                }
               
                if (!jsonObject.getString("msgCode").equals("0"))
                {
                    Toasty.info(ReturnCashDetailActivity.this, jsonObject.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    // Rollback for a rejected reply, always a decrement: a rejected load of page 3
                    // leaves mPage at 2, and a rejected refresh leaves 0, so the next load-more
                    // asks for page 1.
                    mPage--;
                    return;
                }
                // The server's curPage takes precedence over the requested page and also becomes
                // mLoadedPage.
                mPage = jsonObject.getInteger("curPage");
                mLoadedPage = mPage;
                // 是否有更多数据
                setRefreshLayoutHasMore(jsonObject, refreshLayout);
                List<ReturnCashProgressDTO> progressList = JSONArray.parseArray(jsonObject.getString("datas"), ReturnCashProgressDTO.class);
                if (progressList == null)
                {
                    progressList = new LinkedList<ReturnCashProgressDTO>(); // 设置一个空列表，避免后续判断出现空指针
                }
                
                // Only a successful reply for page 1 clears the collected records, so a failed
                // refresh keeps the steps already shown.
                if (mPage==1)
                {
                    // 全列表刷新，只有当获取数据成功后才执行
                    mDatas.clear();
                    mIdList.clear();
                }
                
                // 去除重复的进度记录
                for (ReturnCashProgressDTO item : progressList)
                {
                    // Deduplicates by id across pages: if page 1 holds ids a and b and page 2
                    // returns b and c, only c is appended. contains is a linear scan of mIdList.
                    if (!mIdList.contains(item.getId()))
                    {
                        mDatas.add(item);
                        mIdList.add(item.getId());
                    }
                }
                // The whole step list is rebuilt from mDatas after every successful reply, not
                // just from the new records.
                initStepView();
            }

        }, ReturnCashDetailActivity.this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels calls tagged with this activity, so a pending page request is abandoned when the
        // screen closes.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
