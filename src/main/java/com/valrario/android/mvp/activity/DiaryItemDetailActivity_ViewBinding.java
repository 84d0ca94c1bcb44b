/*
 * Binds the view fields of DiaryItemDetailActivity and clears them again for ButterKnife. The
 * constructor finds each view by id under a source view and casts it to its field's type. unbind
 * nulls the same fields and drops the activity reference, so one binding can be cleared only once.
 */
package com.valrario.android.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrario.android.R;
import com.valrario.android.mvp.view.HeadZoomScrollView;
import com.valrario.android.mvp.view.Love;
import com.like.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class DiaryItemDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which marks the binding as cleared.
   */
  private DiaryItemDetailActivity target;

  @UiThread
  public DiaryItemDetailActivity_ViewBinding(DiaryItemDetailActivity target) {
    // Uses the window's decor view as the root for the search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryItemDetailActivity_ViewBinding(DiaryItemDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, and the
    // quoted field name appears in that error. Each line here pairs with a @BindView field and a
    // null assignment in unbind.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleBox, "field 'mTitleLayout'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field 'mBack'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitle'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", HeadZoomScrollView.class);
    target.mViewPagerIndex = Utils.findRequiredViewAsType(source, R.id.viewpager_index_text, "field 'mViewPagerIndex'", TextView.class);
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'mAvatar'", ImageView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mItemTitle'", TextView.class);
    target.mItemContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mItemContent'", TextView.class);
    target.mLove = Utils.findRequiredViewAsType(source, R.id.love, "field 'mLove'", Love.class);
    target.mRightAvatar = Utils.findRequiredViewAsType(source, R.id.right_author_avatar, "field 'mRightAvatar'", CircleImageView.class);
    target.mShareCount = Utils.findRequiredViewAsType(source, R.id.share_count, "field 'mShareCount'", TextView.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    target.mLoveCount = Utils.findRequiredViewAsType(source, R.id.love_count, "field 'mLoveCount'", TextView.class);
    target.mLikeBtn = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'mLikeBtn'", LikeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryItemDetailActivity target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mScrollView = null;
    target.mViewPagerIndex = null;
    target.mParentView = null;
    target.mViewPager = null;
    target.mAuthor = null;
    target.mTime = null;
    target.mAvatar = null;
    target.mItemTitle = null;
    target.mItemContent = null;
    target.mLove = null;
    target.mRightAvatar = null;
    target.mShareCount = null;
    target.mCommentCount = null;
    target.mLoveCount = null;
    target.mLikeBtn = null;
  }
}
