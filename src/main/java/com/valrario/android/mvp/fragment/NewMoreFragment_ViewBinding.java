/*
 * Connects NewMoreFragment's view fields to the views of its inflated layout, and later
 * disconnects them. The constructor looks up each id in the given root view, checks the view's
 * type and writes it straight into the fragment's package-visible field. unbind then sets every
 * one of those fields to null. This object holds the fragment only between those two calls, so the
 * constructor must run on an inflated layout first, and unbind may run only once.
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements Unbinder so the owner can release all view references with a single unbind call when
 * the fragment's view is discarded.
 */
public class NewMoreFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and null afterwards; a second unbind
     * detects that null.
     */
    private NewMoreFragment target;

    /**
     * Must run on the UI thread, with source as the root of the fragment's inflated layout. Every
     * lookup is required, so a missing id or a view of another class stops construction with an
     * exception that includes the quoted field description.
     */
    @UiThread
    public NewMoreFragment_ViewBinding(NewMoreFragment target, View source) {
        this.target = target;

        // Ids and field names do not always match: mContainer comes from totallayout and
        // mReturnCashLayout from redpacket_layout. Search by id, not by field name, when changing
        // the layout.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.totallayout, "field 'mContainer'", FrameLayout.class);

        target.mAwardLayout = Utils.findRequiredViewAsType(source, R.id.myaward, "field 'mAwardLayout'", LinearLayout.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mFollowLayout = Utils.findRequiredViewAsType(source, R.id.follow_layout, "field 'mFollowLayout'", LinearLayout.class);
        target.mFansLayout = Utils.findRequiredViewAsType(source, R.id.fans_layout, "field 'mFansLayout'", LinearLayout.class);
        target.mFollowCount = Utils.findRequiredViewAsType(source, R.id.follow_count, "field 'mFollowCount'", TextView.class);
        target.mFansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'mFansCount'", TextView.class);
        target.mJifen = Utils.findRequiredViewAsType(source, R.id.jifen, "field 'mJifen'", TextView.class);
        target.mJifenLayout = Utils.findRequiredViewAsType(source, R.id.jifen_layout, "field 'mJifenLayout'", LinearLayout.class);
        target.mHeadTotalLyaout=Utils.findRequiredViewAsType(source, R.id.header_total_layout, "field 'mHeadTotalLyaout'", RelativeLayout.class);
        target.mHeadLayout=Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'mHeadLayout'", RelativeLayout.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mOrderBtn = Utils.findRequiredViewAsType(source, R.id.orderlist_btn, "field 'mOrderBtn'", TextView.class);
        target.mCouponBtn = Utils.findRequiredViewAsType(source, R.id.couponlist_btn, "field 'mCouponBtn'", TextView.class);
        target.mHelpBtn = Utils.findRequiredViewAsType(source, R.id.helpservice_btn, "field 'mHelpBtn'", TextView.class);
        target.mSignIn = Utils.findRequiredViewAsType(source, R.id.signin, "field 'mSignIn'", TextView.class);
        target.mSignInLayout = Utils.findRequiredViewAsType(source, R.id.signin_layout, "field 'mSignInLayout'", RelativeLayout.class);
        target.mCouponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'mCouponLayout'", RelativeLayout.class);
        target.mOrderLayout = Utils.findRequiredViewAsType(source, R.id.orderinfo_layout, "field 'mOrderLayout'", RelativeLayout.class);
        target.mKeFuLayout = Utils.findRequiredViewAsType(source, R.id.kefu_layout, "field 'mKeFuLayout'", RelativeLayout.class);
        target.mSettingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'mSettingLayout'", RelativeLayout.class);
        target.mSignInAwardLayout = Utils.findRequiredViewAsType(source, R.id.signin_award_layout, "field 'mSignInAwardLayout'", RelativeLayout.class);
        target.mShareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'mShareImg'", ImageView.class);
        target.mViewHistoryLayout = Utils.findRequiredViewAsType(source, R.id.viewhistory_layout, "field 'mViewHistoryLayout'", RelativeLayout.class);
        target.mCollectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'mCollectLayout'", RelativeLayout.class);
        target.mLikedLayout = Utils.findRequiredViewAsType(source, R.id.liked_layout, "field 'mLikedLayout'", RelativeLayout.class);
        target.mReturnCashLayout = Utils.findRequiredViewAsType(source, R.id.redpacket_layout, "field 'mReturnCashLayout'", RelativeLayout.class);
    }

    /**
     * Subclasses that override unbind must call this version, because only it clears these fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field cleared before the views are released, so
        // a repeated call sees null and throws instead of doing nothing.
        NewMoreFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each of the 28 fields set in the constructor is nulled here, so the fragment keeps no
        // views after its layout is dropped. A field added to the constructor needs a matching
        // line here.
        target.refreshLayout = null;
        target.mContainer=null;
        target.mAwardLayout = null;
        target.mAvatar = null;
        target.mFollowLayout = null;
        target.mFansLayout = null;
        target.mFollowCount = null;
        target.mFansCount = null;
        target.mJifen = null;
        target.mJifenLayout = null;
        target.mHeadTotalLyaout=null;
        target.mHeadLayout=null;
        target.mName=null;
        target.mOrderBtn = null;
        target.mCouponBtn = null;
        target.mHelpBtn = null;
        target.mSignIn = null;
        target.mSignInLayout = null;
        target.mCouponLayout = null;
        target.mOrderLayout = null;
        target.mKeFuLayout = null;
        target.mSettingLayout = null;
        target.mSignInAwardLayout=null;
        target.mShareImg = null;
        target.mViewHistoryLayout = null;
        target.mCollectLayout = null;
        target.mLikedLayout = null;
        target.mReturnCashLayout=null;
    }
}
