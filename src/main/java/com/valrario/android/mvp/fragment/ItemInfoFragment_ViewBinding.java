/*
 * Binds the views of an ItemInfoFragment layout to the fragment's fields and later releases them.
 * The constructor uses ButterKnife's Utils to look up each view by resource id under a given root
 * view and assigns it to the matching fragment field. unbind() sets the same fields back to null
 * and can run only once per binding. The binding object and the fragment share the fragment's
 * fields, so every field the constructor sets must also be cleared in unbind().
 */
package com.valrario.android.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.valrario.android.mvp.view.ScaleImageView;
import com.valrario.android.mvp.view.SlideDetailsLayout;
import com.zhouwei.mzbanner.MZBannerView;

public class ItemInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until the first unbind(); a null value means the bindings
   * were already cleared.
   */
  private ItemInfoFragment target;

  /**
   * Must run on the UI thread, after the fragment's layout has been inflated into source. Every
   * lookup is required: if an id is missing from source, or a view is not of the requested class,
   * ButterKnife fails with an error naming the quoted field. A partial failure leaves the earlier
   * fields already assigned.
   */
  @UiThread
  public ItemInfoFragment_ViewBinding(ItemInfoFragment target, View source) {
    this.target = target;

    // The banner is looked up as MZBannerView, so the layout view with this id must be that class
    // or a subclass.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'mViewPager'", MZBannerView.class);
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mItemName'", TextView.class);
    target.mItemDescription = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'mItemDescription'", TextView.class);
    target.mItemDiscount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field 'mItemDiscount'", TextView.class);
    target.mItemOrigPrice = Utils.findRequiredViewAsType(source, R.id.item_origPrice, "field 'mItemOrigPrice'", TextView.class);
    target.mItemType = Utils.findRequiredViewAsType(source, R.id.item_type, "field 'mItemType'", TextView.class);
    // The view with this id must be the app's ScaleImageView, not a plain ImageView.
    target.mHospitalImg = Utils.findRequiredViewAsType(source, R.id.hospital_avatar, "field 'mHospitalImg'", ScaleImageView.class);
    target.mHospitalInfoLayout = Utils.findRequiredViewAsType(source, R.id.hospital_layout, "field 'mHospitalInfoLayout'", RelativeLayout.class);
    target.mHospitalName = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'mHospitalName'", TextView.class);
    target.mHospitalAddr = Utils.findRequiredViewAsType(source, R.id.hospital_addr, "field 'mHospitalAddr'", TextView.class);
    target.mHospitalWebsite = Utils.findRequiredViewAsType(source, R.id.hospital_website, "field 'mHospitalWebsite'", Button.class);
    target.mAddrBtn = Utils.findRequiredViewAsType(source, R.id.hospital_go_map, "field 'mAddrBtn'", Button.class);
    target.mTotalLayout = Utils.findRequiredViewAsType(source, R.id.item_detail_total_layout, "field 'mTotalLayout'", LinearLayout.class);
    target.mHospitalRedpacketLayout = Utils.findRequiredViewAsType(source, R.id.hospital_redpacket_layout, "field 'mHospitalRedpacketLayout'", LinearLayout.class);
    target.mHospitalRedPacketGridView = Utils.findRequiredViewAsType(source, R.id.hospital_redpacket_gridview, "field 'mHospitalRedPacketGridView'", GridView.class);
    target.mViewAllComment = Utils.findRequiredViewAsType(source, R.id.view_all_comment, "field 'mViewAllComment'", TextView.class);
    target.mNoCommentTipView = Utils.findRequiredViewAsType(source, R.id.nocomment_tip, "field 'mNoCommentTipView'", TextView.class);
    target.mCommentAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'mCommentAuthorAvatar'", ImageView.class);
    target.mCommentAuthorName = Utils.findRequiredViewAsType(source, R.id.author, "field 'mCommentAuthorName'", TextView.class);
    target.mCommentTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mCommentTime'", TextView.class);
    target.mItemCommentLayout = Utils.findRequiredViewAsType(source, R.id.itemcommentlayout, "field 'mItemCommentLayout'", RelativeLayout.class);
    target.mItemCommentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'mItemCommentContent'", TextView.class);
    target.mItemYDCount = Utils.findRequiredViewAsType(source, R.id.item_yudingcount, "field 'mItemYDCount'", TextView.class);
    // SlideDetailsLayout and its ScrollView and LinearLayout children are bound separately here,
    // so each id must exist somewhere under source.
    target.mSlideLayout = Utils.findRequiredViewAsType(source, R.id.sv_switch, "field 'mSlideLayout'", SlideDetailsLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_goods_info, "field 'mScrollView'", ScrollView.class);
    target.mPullUpLayout = Utils.findRequiredViewAsType(source, R.id.ll_pull_up, "field 'mPullUpLayout'", LinearLayout.class);
    target.mItemDetailLayout = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail, "field 'mItemDetailLayout'", LinearLayout.class);
    target.mItemConfigLayout = Utils.findRequiredViewAsType(source, R.id.ll_goods_config, "field 'mItemConfigLayout'", LinearLayout.class);
    // Unlike the other lookups, this one does no type check, so the view with this id can be any
    // View subclass.
    target.mTabView = Utils.findRequiredView(source, R.id.v_tab_cursor, "field 'mTabView'");
    target.mItemDetailTextView = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail, "field 'mItemDetailTextView'", TextView.class);
    target.mItemYDTextView = Utils.findRequiredViewAsType(source, R.id.tv_goods_config, "field 'mItemYDTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemInfoFragment target = this.target;
    // A second call to unbind() fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a repeat call hits the check
    // above. It also stops this binding from keeping the fragment reachable.
    this.target = null;

    // The fields are cleared in the same order as in the constructor. If a field is added to the
    // constructor, it needs a matching line here, or the fragment keeps that view after unbinding.
    target.mViewPager = null;
    target.mItemName = null;
    target.mItemDescription = null;
    target.mItemDiscount = null;
    target.mItemOrigPrice = null;
    target.mItemType = null;
    target.mHospitalImg = null;
    target.mHospitalInfoLayout = null;
    target.mHospitalName = null;
    target.mHospitalAddr = null;
    target.mHospitalWebsite = null;
    target.mAddrBtn = null;
    target.mTotalLayout = null;
    target.mHospitalRedpacketLayout = null;
    target.mHospitalRedPacketGridView = null;
    target.mViewAllComment = null;
    target.mNoCommentTipView = null;
    target.mCommentAuthorAvatar = null;
    target.mCommentAuthorName = null;
    target.mCommentTime = null;
    target.mItemCommentLayout = null;
    target.mItemCommentContent = null;
    target.mItemYDCount = null;
    target.mSlideLayout = null;
    target.mScrollView = null;
    target.mPullUpLayout = null;
    target.mItemDetailLayout = null;
    target.mItemConfigLayout = null;
    // The fragment holds no view references after this point; any code that touches these fields
    // after unbind() will see null.
    target.mTabView = null;
    target.mItemDetailTextView = null;
    target.mItemYDTextView = null;
  }
}
