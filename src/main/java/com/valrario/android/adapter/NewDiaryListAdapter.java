/*
 * ListView adapter for diary entries in which each DiaryItem builds its own row view and then
 * binds itself into it. A single VideoPlayerManager, supplied by the caller, is passed to every
 * item's update so that all rows share one manager for video playback.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrario.android.mvp.view.DiaryItem;
import com.valrario.android.mvp.view.DiaryItemViewHolder;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.util.List;

public class NewDiaryListAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;
    private VideoPlayerManager mVideoPlayerManager;
    private List<DiaryItem> mDatas ;
    private Fragment mFragment;

    /**
     * The context supplies both the inflater and the screen width used to size new rows.
     */
    public NewDiaryListAdapter(Context context, List<DiaryItem> datas, VideoPlayerManager videoPlayerManager) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas ;
        mVideoPlayerManager = videoPlayerManager ;
    }

    /**
     * Swaps the list only; the caller must call notifyDataSetChanged before the ListView reflects
     * it.
     */
    public void setDatas(List<DiaryItem> datas) {
        mDatas = datas ;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i(NewDiaryListAdapter.class.getSimpleName(), "getView called");
        DiaryItem item = mDatas.get(position);
        // A new view is created only when none is recycled. The default single view type means a
        // view made by one DiaryItem may be reused for another, so every item's view must fit any
        // item.
        if (convertView == null) {
            // New rows receive the full screen width in pixels as their width.
            convertView = item.createView(parent, mContext.getResources().getDisplayMetrics().widthPixels);
        }
        // The tag of every view created by createView must be a DiaryItemViewHolder, or this cast
        // fails.
        item.update(position,(DiaryItemViewHolder)convertView.getTag(),mVideoPlayerManager);
        return convertView;
    }

    public class ViewHolder {
        public LinearLayout beforeVideoLayout;
        public VideoPlayerView beforeVideoView;
        public ImageView beforeVideoCover;
        public ImageView beforeCover;
        public LinearLayout afterVideoLayout;
        public VideoPlayerView afterVideoView;
        public ImageView afterVideoCover;
        public ImageView afterCover;
        public ImageView authorAvatar;
        public TextView author;
        public TextView tag;
        public TextView time;
        public TextView content;
    }

}
