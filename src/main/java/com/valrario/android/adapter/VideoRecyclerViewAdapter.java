/*
 * Feeds a RecyclerView from a list of video items, letting each item build its own row view from
 * the parent and the screen width in pixels and then update that row on bind. Every row receives
 * the same VideoPlayerManager instance that was passed to the constructor.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valrario.android.util.PicViewHolder;
import com.valrario.android.util.video.BaseVideoItem;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;

import java.util.List;

public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<PicViewHolder> {

    private final Context mContext;
    private final List<BaseVideoItem> mList;
    private final VideoPlayerManager mVideoPlayerManager;


    public VideoRecyclerViewAdapter(VideoPlayerManager videoPlayerManager, Context context, List<BaseVideoItem> objects) {
        mVideoPlayerManager = videoPlayerManager;
        mContext = context;
        mList = objects;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseVideoItem currentObject = mList.get(i);
        // The width handed to the item is the full screen width in pixels, read from the context's
        // display metrics.
        final View view = currentObject.createView(viewGroup,mContext.getResources().getDisplayMetrics().widthPixels);
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PicViewHolder viewHolder, int i) {

        final BaseVideoItem video = mList.get(i);
        // Binding is left to the item itself, which gets its position, the holder and the shared
        // player manager.
        video.update(i, viewHolder, mVideoPlayerManager);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }


}
