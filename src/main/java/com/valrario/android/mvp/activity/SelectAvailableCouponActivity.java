/*
 * Shows a selectable list of coupons or red packets for one order. onCreate reads the type,
 * discount, hospital id and already chosen voucher ids from the launching intent, builds the title
 * bar, then adds one list fragment. The same integer type picks both the title text and the
 * fragment class, so those two branches must stay in step. Discount, hospital id and the chosen
 * ids are only forwarded into the fragment's arguments; the activity does nothing else with them.
 */
package com.valrario.android.mvp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrario.android.R;
import com.valrario.android.mvp.fragment.BaseFragment;
import com.valrario.android.mvp.fragment.CashVoucherListFragment;
import com.valrario.android.mvp.fragment.CouponListFragment;
import com.valrario.android.mvp.fragment.HospitalRedPacketListFragment;
import com.valrario.android.util.StatusBarUtil;

import java.util.ArrayList;

public class SelectAvailableCouponActivity extends BaseActivity {
    @BindView(R.id.titleBox)
    RelativeLayout mTitleLayout;
    @BindView(R.id.titleTv)
    TextView mTitle;
    @BindView(R.id.titleLeft)
    LinearLayout mBack;


    private int mType;
    private int mDiscount;
    private String mHospitalId;
    private ArrayList<String> mSelectedVoucherIdList = new ArrayList<>();

    public SelectAvailableCouponActivity() {
        this.mDiscount = 0;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type extra yields 0, which selects the platform coupon title and
        // CouponListFragment.
        this.mType = this.getIntent().getIntExtra("type", 0);
        this.mDiscount = this.getIntent().getIntExtra("discount", 0);
        this.mHospitalId = this.getIntent().getStringExtra("hospitalId");
        // Returns null when the extra is absent, which replaces the empty list from the field
        // initializer; that value is what reaches the fragment bundle.
        this.mSelectedVoucherIdList = this.getIntent().getStringArrayListExtra("curSelectVoucherIds");
        this.setContentView(R.layout.activity_select_availablecoupon);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        // 设置状态栏字体颜色为黑色
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Binding must follow setContentView, because the bound views are looked up in the
        // window's view tree.
        ButterKnife.bind(this);
        this.initTitleBar();
        // On recreation the fragment manager restores the fragment added earlier, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            this.addFragment();
        }
    }

    private void initTitleBar() {
        this.mBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SelectAvailableCouponActivity.this.onBackPressed();
            }
        });
        String title = "";
        // Any type other than 0 or 1, for example 2 or -1, falls to the last branch.
        if (this.mType == 0) {
            title = "平台优惠券";
        } else if (this.mType == 1) {
            title = "医院红包";
        } else {
            title = "砍价红包(可多个叠加使用)";
        }

        this.mTitle.setText(title);
        this.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
    }

    private void addFragment() {
        BaseFragment chatDetailFragment;
        if (this.mType == 0) {
            chatDetailFragment = new CouponListFragment();
        } else if (this.mType == 1) {
            chatDetailFragment = new HospitalRedPacketListFragment();
        } else {
            chatDetailFragment = new CashVoucherListFragment();
        }

        Bundle bundle = new Bundle();
        // Status 0 and selection mode are the same for every fragment type; only discount,
        // hospital id and the chosen ids vary with the intent.
        bundle.putInt("status", 0);
        bundle.putBoolean("selectMode", true);
        bundle.putInt("discount", this.mDiscount);
        bundle.putString("hospitalId", this.mHospitalId);
        bundle.putStringArrayList("curSelectVoucherIds", this.mSelectedVoucherIdList);
        chatDetailFragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // transaction may then be lost.
        this.getSupportFragmentManager().beginTransaction().add(R.id.chatdetail_layout, chatDetailFragment, "chat_detail").commitAllowingStateLoss();
    }
}
