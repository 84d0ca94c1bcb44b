/*
 * Holds the views of one feed row. Every child view is looked up once, when the holder is
 * constructed, and kept in a public field, so the adapter can bind a note without repeated
 * findViewById calls. Each cast assumes the view under that id has the stated type; a mismatch
 * throws ClassCastException when the holder is created. An id missing from the inflated layout
 * leaves its field null.
 */
package com.valrario.android.util;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.like.LikeButton;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.valrario.android.R;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * Views of one note row of the feed (R.layout.item_discover_detail_bt): pictures pager or video
 * player, author, text, counters, first comment and actions.
 */
public class PicViewHolder extends RecyclerView.ViewHolder {
    public TextView index;
    public ExpandableTextView content;
    public ImageView avatar;
    public TextView name;
    public ImageView cover;
    /**
     * Bound to R.id.love_count; the zan name and the love id refer to the same counter.
     */
    public TextView zanCount;
    public TextView shareCount;
    public TextView collectCount;
    public TextView commentCount;
    public LinearLayout commentShowLayout;
    public TextView commentAuthor;
    public TextView commentContent;
    public TextView viewAllComment;
    /**
     * Bound to R.id.like_button, the toggle that goes with zanCount.
     */
    public LikeButton mZanBtn;
    public LikeButton mCollectBtn;
    /**
     * A TextView used as the follow control (R.id.follow_btn); it is not a Button.
     */
    public TextView mFollowText;
    /**
     * Kept as a plain View with no cast, so any view type may sit behind R.id.buy_btn.
     */
    public View mBuyBtn;
    public LinearLayout mShareLayout;
    public ViewPager viewPager;
    public VideoPlayerView mPlayer;

    public PicViewHolder(View itemView) {
        // super must be called first; every lookup below searches inside this same itemView.
        super(itemView);
        index = (TextView) itemView.findViewById(R.id.viewpager_index_text);
        content = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
        avatar = (ImageView) itemView.findViewById(R.id.author_avatar);
        name = (TextView) itemView.findViewById(R.id.author_name);
        cover = (ImageView) itemView.findViewById(R.id.cover);
        zanCount = (TextView) itemView.findViewById(R.id.love_count);
        shareCount = (TextView) itemView.findViewById(R.id.share_count);
        collectCount = (TextView) itemView.findViewById(R.id.collect_count);
        commentCount = (TextView) itemView.findViewById(R.id.comment_count);
        commentShowLayout = (LinearLayout) itemView.findViewById(R.id.comment_show_layout);
        commentAuthor = (TextView) itemView.findViewById(R.id.comment_author);
        commentContent = (TextView) itemView.findViewById(R.id.comment_content);
        viewAllComment = (TextView) itemView.findViewById(R.id.view_all_comment);
        mZanBtn = (LikeButton) itemView.findViewById(R.id.like_button);
        mCollectBtn = (LikeButton) itemView.findViewById(R.id.collect_button);
        mFollowText = (TextView) itemView.findViewById(R.id.follow_btn);
        mBuyBtn = itemView.findViewById(R.id.buy_btn);
        mShareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);
        // viewPager and mPlayer are both looked up for every row, whichever one the note actually
        // uses.
        viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
        mPlayer = (VideoPlayerView) itemView.findViewById(R.id.video_player);
    }
}
