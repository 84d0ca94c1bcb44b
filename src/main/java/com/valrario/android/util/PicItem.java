/*
 * Binds one NoteInfoDTO into a feed row and reports that row's visibility to a scroll visibility
 * tracker through ListItem. createView inflates the row and stores a PicViewHolder as its tag;
 * update then fills that holder for a given position, showing the image pager instead of the cover
 * and player. getVisibilityPercents measures how much of the row is on screen. setActive and
 * deactivate forward activation to an optional ItemCallback, and setActive also starts playback
 * through an optional PlayInterface.
 */
package com.valrario.android.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.valrario.android.R;
import com.valrario.android.adapter.NoteInfoAttachViewPagerAdapter;
import com.valrario.android.mvp.model.CommentDTO;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.util.video.BaseVideoItem;
import com.volokh.danylo.visibility_utils.items.ListItem;

public class PicItem implements ListItem
{

  /**
   * The callback may be null, since every use checks it first. Each item gets its own
   * SparseBooleanArray, which is handed to the content view together with the row position.
   */
  public PicItem(Context context, NoteInfoDTO dto, PicItem.ItemCallback callback)
  {
    this.dto = dto;
    this.context = context;
    mCollapsedStatus = new SparseBooleanArray();
    mItemCallback = callback;
  }

  public NoteInfoDTO getDto()
  {
    return dto;
  }

  private NoteInfoDTO dto;
  /**
   * Reused for every visibility measurement, so its contents are meaningful only during a single
   * getVisibilityPercents call.
   */
  private final Rect mCurrentViewRect = new Rect();
  private Context context;
  private SparseBooleanArray mCollapsedStatus = null;

  private PicItem.ItemCallback mItemCallback;

  /**
   * Optional and set after construction; setActive skips playback while it is null.
   */
  private BaseVideoItem.PlayInterface playInterface;

  public void setPlayInterface(BaseVideoItem.PlayInterface playInterface)
  {
    this.playInterface = playInterface;
  }

  public View createView(ViewGroup parent)
  {
    // The row is inflated without attaching it to the parent. The holder is kept in the view's tag
    // so the row's child views are looked up only once.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_detail_bt, parent, false);
    PicViewHolder holder = new PicViewHolder(view);
    view.setTag(holder);
    return view;
  }

  public void update(final int position, final PicViewHolder holder)
  {
    // This item always shows the attachment pager and its page index, and hides the cover and
    // video player that the same layout also holds.
    holder.cover.setVisibility(View.GONE);
    holder.mPlayer.setVisibility(View.GONE);
    holder.viewPager.setVisibility(View.VISIBLE);
    holder.index.setVisibility(View.VISIBLE);
    holder.mShareLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
      }
    });

    Glide.with(context).load(dto.getPublisherAvatar()).dontAnimate().placeholder(R.drawable.pic_loading).error(R
        .drawable.pic_loading).into(holder.avatar);

    holder.content.setText(dto.getContent(), mCollapsedStatus, position);

    holder.name.setText(dto.getPublisherName());


    // A new pager adapter is built on every update from the note's attachment list.
    NoteInfoAttachViewPagerAdapter adapter = new NoteInfoAttachViewPagerAdapter(dto.getAttachList(), context);

    holder.viewPager.setAdapter(adapter);

    // The page index starts at 1/N. With 3 attachments, selecting the second page (0-based 1)
    // makes the listener show "2/3".
    holder.index.setText("1/" + dto.getAttachList().size());
    holder.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
    {
      @Override
      public void onPageSelected(int position)
      {
        super.onPageSelected(position);
        holder.index.setText((position + 1) + "/" + dto.getAttachList().size());
      }
    });

    // Appending an empty string passes each count to the view as text rather than as an int.
    holder.zanCount.setText(dto.getZanCount() + "");
    holder.commentCount.setText(dto.getCommentCount() + "");
    holder.collectCount.setText(dto.getCollectCount() + "");
    holder.shareCount.setText(dto.getShareCount() + "");

    // Only the first partial comment is shown, as "author: content". The view-all label appears
    // when the total count is above 1 (a count of 5 puts 5 in the label) and is hidden when the
    // count is exactly 1.
    if (dto.getParticalCommentList() != null && dto.getParticalCommentList().size() > 0)
    {
      holder.commentShowLayout.setVisibility(View.VISIBLE);
      holder.commentAuthor.setText(((CommentDTO) dto.getParticalCommentList().get(0)).getCreateName() + ": ");
      holder.commentContent.setText(((CommentDTO) dto.getParticalCommentList().get(0)).getContent());
      holder.commentShowLayout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {

        }
      });
      if (dto.getCommentCount() > 1)
      {
        holder.viewAllComment.setVisibility(View.VISIBLE);
        holder.viewAllComment.setText("查看全部" + dto.getCommentCount() + "条评论");
      }
      else
      {
        holder.viewAllComment.setVisibility(View.GONE);
      }
    }
    else
    {
      holder.commentShowLayout.setVisibility(View.GONE);
    }


    // The like and collect buttons mirror the DTO flags, and the follow label switches between the
    // followed text and the follow text.
    holder.mZanBtn.setLiked(dto.isZanFlag());
    holder.mCollectBtn.setLiked(dto.isCollectFlag());

    if (dto.isPublisherFollowFlag())
    {
      holder.mFollowText.setText("已关注");
    }
    else
    {
      holder.mFollowText.setText("关 注");
    }
  }

  @Override
  public int getVisibilityPercents(View currentView)
  {
    int percents = 100;
    // getLocalVisibleRect fills the rect with the visible part of the view in its own coordinates,
    // so a top above 0 means the upper part is clipped.
    currentView.getLocalVisibleRect(mCurrentViewRect);
    final int height = currentView.getHeight();
    // Example with height 200: a visible top of 50 gives (200-50)*100/200 = 75, and a visible
    // bottom of 120 gives 120*100/200 = 60. A fully visible row keeps 100, and integer division
    // drops fractions.
    if (viewIsPartiallyHiddenTop())
    {
      // view is partially hidden behind the top edge
      percents = (height - mCurrentViewRect.top) * 100 / height;
    }
    else if (viewIsPartiallyHiddenBottom(height))
    {
      percents = mCurrentViewRect.bottom * 100 / height;
    }
    return percents;
  }

  private boolean viewIsPartiallyHiddenBottom(int height)
  {
    // A bottom of 0 fails the first test, so it is not counted as a partial bottom clip.
    return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
  }

  private boolean viewIsPartiallyHiddenTop()
  {
    return mCurrentViewRect.top > 0;
  }

  @Override
  public void setActive(View newActiveView, int newActiveViewPosition)
  {
    // The callback is notified before playback starts. It receives a text message, then the new
    // active view and its position.
    if (mItemCallback != null)
    {
      mItemCallback.makeToast("New Active View at position " + newActiveViewPosition);
      mItemCallback.onActiveViewChangedActive(newActiveView, newActiveViewPosition);
    }
    if (playInterface != null)
    {
      playInterface.playVideo(newActiveView, newActiveViewPosition);
    }

  }

  @Override
  public void deactivate(View currentView, int position)
  {
    // Only the callback is told here; playInterface receives no call on deactivation.
    if (mItemCallback != null)
    {
      mItemCallback.makeToast("Deactivate View");
    }
  }

  /**
   * Implemented by the host to hear about activation changes and to show short text messages.
   */
  public interface ItemCallback
  {
    void onActiveViewChangedActive(View newActiveView, int newActiveViewPosition);

    void makeToast(String text);
  }


}
