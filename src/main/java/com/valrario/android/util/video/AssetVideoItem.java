/*
 * Binds one note's data into a PicViewHolder as a playable video row and starts or stops playback
 * through the shared VideoPlayerManager. update fills in the cover, avatar, text, counters, first
 * comment and follow state, and wires the buy button to open the item list with the note's tag
 * ids. A main-thread player listener hides the cover once the video is prepared and shows it again
 * when playback stops. playNewVideo plays the first attachment's URL, and stopPlayback halts
 * whatever the manager is playing.
 */
package com.valrario.android.util.video;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.activity.ItemListActivity;
import com.valrario.android.mvp.model.CommentDTO;
import com.valrario.android.mvp.model.NoteInfoAttachDTO;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.model.TagInfoDTO;
import com.valrario.android.util.PicItem;
import com.valrario.android.util.PicViewHolder;
import com.valrario.android.util.ScreenUtil;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.ScalableTextureView;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;
import com.volokh.danylo.video_player_manager.utils.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class AssetVideoItem extends BaseVideoItem {

    private static final boolean SHOW_LOGS = true;
    private static final String TAG = "AssetVideoItem";

    // Player views that already carry the cover listener; each view keeps the same holder.
    private static final Set<VideoPlayerView> sPlayersWithCoverListener =
            Collections.newSetFromMap(new WeakHashMap<VideoPlayerView, Boolean>());

    /**
     * Single source for every bound field and for the video URL.
     */
    private NoteInfoDTO dto;

    private Context context;
    private PicItem.ItemCallback mItemCallback;
    /**
     * Collapsed state of the content text per list position, handed to the content view together
     * with the position.
     */
    private SparseBooleanArray mCollapsedStatus = null;

    public NoteInfoDTO getDto() {
        return dto;
    }

    public AssetVideoItem(VideoPlayerManager<MetaData> videoPlayerManager, NoteInfoDTO dto, PicItem.ItemCallback itemCallback, Context ctx) {
        super(videoPlayerManager);
        this.dto = dto;
        this.context = ctx;
        mCollapsedStatus = new SparseBooleanArray();
        mItemCallback = itemCallback;
    }


    @Override
    public void update(int position, final PicViewHolder holder, VideoPlayerManager videoPlayerManager) {
        if (SHOW_LOGS) Logger.v(TAG, "update, position " + position);
        holder.cover.setVisibility(View.VISIBLE);
        holder.mPlayer.setVisibility(View.VISIBLE);
        // Every visibility and layout setting is set explicitly because the holder may have shown
        // another item before.
        holder.mPlayer.setScaleType(ScalableTextureView.ScaleType.FILL);
        // Both pivots use half the display width; on a 1080-pixel-wide screen the pivot is (540,
        // 540).
        holder.mPlayer.setPivotX(ScreenUtil.getDisplayWidth()/2);
        holder.mPlayer.setPivotY(ScreenUtil.getDisplayWidth()/2);

        // add returns true only the first time a player view is seen, so each view gets this
        // listener once; the weak keys let discarded views be collected.
        if (sPlayersWithCoverListener.add(holder.mPlayer)) holder.mPlayer.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
            @Override
            public void onVideoPreparedMainThread() {
                // Removes the still cover so the video frames show once the player is ready.
                holder.cover.setVisibility(View.GONE);
            }

            @Override
            public void onVideoCompletionMainThread() {

            }

            @Override
            public void onErrorMainThread(int what, int extra) {

            }

            @Override
            public void onBufferingUpdateMainThread(int percent) {

            }

            @Override
            public void onVideoStoppedMainThread() {
                // Brings the cover back so a stopped row shows the picture again rather than an
                // empty surface.
                holder.cover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoSizeChangedMainThread(int width, int height) {

            }
        });
        holder.mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The page index and pager are not used for a video row.
        holder.index.setVisibility(View.GONE);
        holder.viewPager.setVisibility(View.GONE);

        // The avatar uses a loading drawable as placeholder and on error; the cover below has
        // neither.
        Glide.with(MyApplication.getInstace()).load(dto.getPublisherAvatar()).dontAnimate().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).into(holder.avatar); //头像
        holder.content.setText(dto.getContent(), mCollapsedStatus, position); // 文本内容
        holder.name.setText(dto.getPublisherName()); //用户名
        Glide.with(MyApplication.getInstace()).load(dto.getCover()).dontAnimate().into(holder.cover); //cover
        // Appending "" turns the count into a String; setText(int) would read the number as a
        // resource id.
        holder.zanCount.setText(dto.getZanCount() + ""); //点赞
        holder.commentCount.setText(dto.getCommentCount() + "");
        holder.collectCount.setText(dto.getCollectCount() + "");
        holder.shareCount.setText(dto.getShareCount() + "");

        //评论
        if (dto.getParticalCommentList() != null && dto.getParticalCommentList().size() > 0) {
            holder.commentShowLayout.setVisibility(View.VISIBLE);
            // Only the first comment of the partial list is shown, as "name: " plus its content.
            holder.commentAuthor.setText(((CommentDTO) dto.getParticalCommentList().get(0)).getCreateName() + ": ");
            holder.commentContent.setText(((CommentDTO) dto.getParticalCommentList().get(0)).getContent());
            // With a comment count of 5 the link reads "查看全部5条评论"; with a count of 1 the link is
            // hidden.
            if (dto.getCommentCount() > 1) {
                holder.viewAllComment.setVisibility(View.VISIBLE);
                String allCommentStr = "查看全部" + dto.getCommentCount() + "条评论";
                holder.viewAllComment.setText(allCommentStr);

            } else {
                holder.viewAllComment.setVisibility(View.GONE);
            }
        } else {
            holder.commentShowLayout.setVisibility(View.GONE);
        }
        //点赞
        holder.mZanBtn.setLiked(dto.isZanFlag());

        //收藏
        holder.mCollectBtn.setLiked(dto.isCollectFlag());
        //关注
        if (dto.isPublisherFollowFlag()) {
            holder.mFollowText.setText("已关注");
        } else {
            holder.mFollowText.setText("关 注");
        }


        //购买
        holder.mBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TagInfoDTO> tagInfoList = dto.getTagList();
                // A null or empty tag list does nothing, which also keeps the substring below from
                // running on an empty builder.
                if (tagInfoList == null || tagInfoList.size() == 0)
                    return;
                StringBuilder tagIds = new StringBuilder();
                for (TagInfoDTO tagDTO : tagInfoList) {
                    tagIds.append(tagDTO.getId()).append(",");
                }
                // Removes the trailing comma: tag ids 3 and 7 build "3,7," and give "3,7".
                String tagIdstr = tagIds.substring(0, tagIds.length() - 1).toString();

                // 跳转到商品列表页面
                Intent intent = new Intent(context, ItemListActivity.class);
                intent.putExtra("tagId", tagIdstr);
                // The item list page gets the joined ids under the "tagId" extra.
                context.startActivity(intent);
            }
        });

    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {
        // Needs at least one attachment; only the first one's URL is played.
        videoPlayerManager.playNewVideo(currentItemMetaData, player, ((NoteInfoAttachDTO) dto.getAttachList().get(0)).getAttachUrl());
    }

    @Override
    public void stopPlayback(VideoPlayerManager videoPlayerManager) {
        // Stops whatever the manager is playing, not only this item's video.
        videoPlayerManager.stopAnyPlayback();
    }

    @Override
    public String toString() {
        return getClass() + ", mTitle[" + dto.getContent() + "]";
    }
}
