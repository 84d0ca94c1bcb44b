/*
 * Item detail screen that fetches one item by id. It then builds a three-page pager of info,
 * service and comment fragments with a tab strip. The consult, book and share listeners are
 * attached only in initView, after a successful answer, and any failed load finishes the activity.
 * Those three actions go through LoginFilter, so they run only for a logged-in user. The item and
 * consult requests pass the activity as tag, and onDestroy cancels that tag.
 */
package com.valrario.android.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.gxz.PagerSlidingTabStrip;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.valrario.android.R;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.fragment.ItemCommentFragment;
import com.valrario.android.mvp.fragment.ItemInfoFragment;
import com.valrario.android.mvp.fragment.ItemServiceParentFragment;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.view.NoScrollViewPager;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.ShareUtil;
import com.valrario.android.util.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 项目详情: loads the item by the "itemId" extra and shows it in three pages (项目, 详情, 评价), with
 * consult, share and book actions.
 */
public class ItemDetailNewActivity extends BaseActivity {

    public PagerSlidingTabStrip mTabStrip;
    public NoScrollViewPager mViewPager;
    public TextView mTitle;
    LinearLayout mBack;
    Button mZixunBtn;
    LinearLayout mYDBtn;
    LinearLayout mShareBtn;
    LinearLayout mTotalLayout;
    TextView mReduceShare;

    /**
     * From the "itemId" extra; sent as "id" and reused for the consult request.
     */
    private String mItemId;
    /**
     * Null until the detail answer is parsed.
     */
    private ItemDTO mItemDTO;
    /**
     * Kept so onBackPressed can ask its image viewer first; null before initView.
     */
    private ItemInfoFragment mItemInfoFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_new);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        ButterKnife.bind(this);
        /*页面左右滑动切换，禁止滑动关闭当前界面*/
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The back listener is set before the request, so the user can leave while it loads.
        mItemId = getIntent().getStringExtra("itemId");
        requestItemDetail();
    }

    private void requestItemDetail() {
        // showLoading is matched by dismissDialog at the start of both callbacks.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("id", mItemId);
        new HttpPostTask().doPost("https://app.shop.example//front/item/detail", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                Toasty.info(ItemDetailNewActivity.this, "数据异常，请稍候重试", Toast.LENGTH_SHORT, true).show();
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(response);
                // The page cannot be shown without the item, so any failure closes it.
                if (!jsonObject.getString("msgCode").equals("0")) {
                    Toasty.info(ItemDetailNewActivity.this, "数据异常，请稍候重试", Toast.LENGTH_SHORT, true).show();
                    finish();
                    return;
                }
                mItemDTO = JSONObject.parseObject(jsonObject.getString("datas"), ItemDTO.class);
                // Any validStatus other than 0 counts as offline.
                if (mItemDTO == null || mItemDTO.getValidStatus() != 0) {
                    Toasty.info(ItemDetailNewActivity.this, "抱歉,项目已下线，请查看其它项目吧", Toast.LENGTH_SHORT, true).show();
                    finish();
                    return;
                }
                initView();
            }
        }, this);
    }

    private void initView() {
        Bundle itemArgs = new Bundle();
        // The info and service fragments share this Bundle holding the whole item; the comment
        // fragment needs only the id.
        itemArgs.putSerializable("itemDTO", mItemDTO);
        Bundle commentArgs = new Bundle();
        commentArgs.putString("itemId", mItemDTO.getId());

        mItemInfoFragment = new ItemInfoFragment();
        mItemInfoFragment.setArguments(itemArgs);
        ItemServiceParentFragment serviceFragment = new ItemServiceParentFragment();
        serviceFragment.setArguments(itemArgs);
        ItemCommentFragment commentFragment = new ItemCommentFragment();
        commentFragment.setArguments(commentArgs);

        // Page order matters: ItemInfoFragment's "view all comments" jumps to page 2.
        MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager());
        adapter.addFragment(mItemInfoFragment, "项目");
        adapter.addFragment(serviceFragment, "详情");
        adapter.addFragment(commentFragment, "评价");
        // With three pages, a limit of 2 keeps all of them created whichever one is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        // The strip reads its tabs from the adapter, so it is bound after setAdapter.
        mTabStrip.setViewPager(mViewPager);
        // Shown by ItemInfoFragment instead of the tabs while its pulled-up detail is open.
        mTitle.setText("项目详情");
        mTitle.setVisibility(View.GONE);

        mZixunBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCustomerServiceInfo();
            }
        });
        mYDBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCreateOrder();
            }
        });
        // One listener serves both the share button and the reduce-share text.
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShareReduce();
            }
        };
        mShareBtn.setOnClickListener(shareListener);
        mReduceShare.setOnClickListener(shareListener);
    }

    /**
     * 预订
     */
    @LoginFilter(loginDefine = 0)
    private void goCreateOrder() {
        // Reached only after initView, so mItemDTO is the loaded item. The LoginFilter advice
        // skips this body for a logged-out user.
        Intent intent = new Intent(this, CreateOrderActivity.class);
        intent.putExtra("itemDTO", mItemDTO);
        startActivity(intent);
    }

    /**
     * 咨询: asks for the customer service of this item, then opens the chat with it.
     */
    @LoginFilter(loginDefine = 0)
    private void requestCustomerServiceInfo() {
        // The loading shown here is closed by mDismissLoading, which requestCustomerService runs
        // on either answer.
        showLoading();
        IMActivity.requestCustomerService(this, "https://app.shop.example//front/customerservice/getCustomerInfo",
                mItemId, this, mDismissLoading);
    }

    /**
     * 分享减价: asks for the app's share link (businessType 2 with no business, as the other
     * 分享减价 in SignInActivityListNewActivity; 1 is a note), then offers WeChat or Moments.
     */
    @LoginFilter(loginDefine = 0)
    private void requestShareReduce() {
        showLoading();
        // Like the consult request, it is handed mDismissLoading to close the loading shown here.
        ShareUtil.requestShare(this, "https://app.shop.example//front/share/share", "2", "", this, mDismissLoading);
    }

    /**
     * One Runnable shared by the consult and share requests. Fields are initialized at
     * construction, so it exists before any click.
     */
    private final Runnable mDismissLoading = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
        }
    };

    @Override
    public void onBackPressed() {
        // The banner's image viewer in the first page takes back first.
        if (mItemInfoFragment != null && mItemInfoFragment.iwHelper != null && mItemInfoFragment.iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this activity are cancelled before teardown, so pending answers for
        // this screen are dropped.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
