/*
 * Shows one cash-return application read-only, fetched by the redPacketId extra, filling its
 * labels and a grid of attached photos from the reply. onCreate sets up the layout, bindings and
 * status bar, then starts requestApplyDetail. Only a successful reply stores the application in
 * mApply and calls initView; any failure or error code shows a toast and finishes the activity.
 * Photo taps open the image viewer iwHelper, and both the system back button and the title back
 * area let that viewer close first.
 */
package com.valrario.android.mvp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.valrario.android.R;
import com.valrario.android.adapter.ReturnCashApplyDetailPhotoAdapter;
import com.valrario.android.mvp.model.ReturnCashApplyDTO;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReturnCashApplyDetailActivity extends BaseActivity
{
   
    @BindView(R.id.titleLeft)
    LinearLayout mBackLayout;
    
    @BindView(R.id.titleTv)
    TextView mTitleView;
   
    @BindView(R.id.returnpercent)
    TextView mReturnPercent;
    
    @BindView(R.id.name)
    TextView mName;
    
    @BindView(R.id.phone)
    TextView mPhone;
    
    @BindView(R.id.spendMoney)
    TextView mSpendMoney;
    
    @BindView(R.id.return_channel)
    TextView mReturnChannel;
    
    @BindView(R.id.returnPayInfo)
    TextView mReturnPayInfo;
    
    @BindView(R.id.comment)
    TextView mComment;
    
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;
    
    @BindView(R.id.img_attach_recycler)
    RecyclerView mAttachRecyclerView;

    /**
     * Created in initView over mPhotoList, so it stays null until a reply arrives.
     */
    private ReturnCashApplyDetailPhotoAdapter mAdapter;
    
    /**
     * Read from the launching intent in onCreate and sent as the only request parameter.
     */
    private String mRedPacketId;
    
    /**
     * Replaced by the application's attachment list in initView; the adapter and the photo-click
     * handler both read this same list, so a tap sees the paths that are displayed.
     */
    private List<String> mPhotoList = new ArrayList<>();
    
    /**
     * Null until onResponse parses a non-null application; initView dereferences it, so it must
     * only run after that check.
     */
    private ReturnCashApplyDTO mApply;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mRedPacketId = getIntent().getStringExtra("redPacketId");
        setContentView(R.layout.activity_returncashapply_detail);
        ButterKnife.bind(this);
        initImageWatcher();
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        mTitleView.setText("返现申请详情");
        // Started last, after ButterKnife.bind, because both callbacks write to bound views such
        // as mSubmitBtn.
        requestApplyDetail();
    }

    @Override
    public void onBackPressed()
    {
        // 判断 图片放大框 是否开启
        if (iwHelper.handleBackPressed())
        {
            return;
        }
        super.onBackPressed();
    }

    private void initView()
    {
      
        mPhotoList = mApply.getAttachInfoList();
        // Numbers are shown by string concatenation: a percent of 5 and an amount of 120 display
        // as "返现比例: 5%" and "120元".
        mReturnPercent.setText("返现比例: " + mApply.getReturnPercent() + "%");
        mName.setText(mApply.getName());
        mPhone.setText(mApply.getPhone());
        mSpendMoney.setText(mApply.getSpendMoney() + "元");
        mReturnPayInfo.setText(mApply.getReturnPayInfo());
        mComment.setText(mApply.getComment());
        // Channel code 0 shows the Alipay label, 1 the WeChat Pay label, and any other value, for
        // example 2 or -1, falls through to the bank-transfer label.
        if (mApply.getReturnChannel() == 0)
        {
            mReturnChannel.setText("支付宝");
        }
        else if (mApply.getReturnChannel() == 1)
        {
            mReturnChannel.setText("微信支付");
        }
        else
        {
            mReturnChannel.setText("银行转帐");
        }
        
        // 只读模式不需要显示待提交按钮
        mSubmitBtn.setVisibility(View.GONE);
       
        mAdapter = new ReturnCashApplyDetailPhotoAdapter(this, mPhotoList);
        mAdapter.setClickListener(new ReturnCashApplyDetailPhotoAdapter.OnItemClickListener()
        {
            @Override
            public void onPhotoClick(View view, int position)
            {
                // The Uri list is rebuilt from mPhotoList on each tap and position indexes into
                // it, so position 2 opens the third photo.
                ArrayList<Uri> urlList = new ArrayList<Uri>();
                for (String path : mPhotoList){
                    urlList.add(Uri.parse(path));
                }
                iwHelper.show(urlList, position); // 放大图片
            }
    
            @Override
            public void onDeleteClick(View view, int position)
            {
            }
        });
        // 创建一个StaggeredGridLayoutManager，其中第一个参数代表列数，第二个参数是方向
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        mAttachRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mAttachRecyclerView.setAdapter(mAdapter);
        
        // 返现标题初始化
        mTitleView.setText("返现申请详情");
        mBackLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Goes through onBackPressed rather than finish, so an open enlarged image is
                // closed first.
                onBackPressed();
            }
        });
    }

    
    private void requestApplyDetail()
    {
        // showLoading is paired with dismissDialog in both callbacks below.
        showLoading();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("redPacketId", mRedPacketId);
        HttpPostTask httpPostTask = new HttpPostTask();
        // The activity is passed as the last argument, matching the tag that onDestroy cancels.
        httpPostTask.doPost("https://app.cashback.example//front/returncashapply/queryApplyDetail", paramsMap, new StringCallback()
        {
            
            @Override
            public void onError(Call call, Exception e, int id)
            {
                mSubmitBtn.setClickable(true);
                Toasty.info(ReturnCashApplyDetailActivity.this, "查询返现红包失败，请稍候重试", Toast.LENGTH_SHORT, true).show();
                dismissDialog();
                ReturnCashApplyDetailActivity.this.finish();
            }

            @Override
            public void onResponse(String result, int id)
            {
                dismissDialog();
                mSubmitBtn.setClickable(true);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Any msgCode other than "0" counts as failure: the server's msg is shown and the
                // screen closes without filling the views.
                if (!jsonObject.getString("msgCode").equals("0"))
                {
                    Toasty.info(ReturnCashApplyDetailActivity.this, jsonObject.getString("msg") + "，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    ReturnCashApplyDetailActivity.this.finish();
                    return;
                }
                // datas is parsed as a single ReturnCashApplyDTO; a null result closes the screen
                // instead of reaching initView.
                mApply = JSONObject.parseObject(jsonObject.getString("datas"), ReturnCashApplyDTO.class);
                if (mApply == null)
                {
                    Toasty.info(ReturnCashApplyDetailActivity.this, "数据异常，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    ReturnCashApplyDetailActivity.this.finish();
                    return;
                }
                initView();
            }

        }, this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels any OkHttp call tagged with this activity, including the detail request if it is
        // still pending.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
