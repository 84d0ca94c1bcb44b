package com.valrario.android.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrario.android.R;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;

/**
 * One entry of the diary list: it builds its row and fills it.
 */
public abstract class DiaryItem {

    /**
     * Inflates a diary row tagged with its DiaryItemViewHolder.
     */
    public View createView(ViewGroup parent, int screenWidth) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary, parent, false);
        view.setTag(new DiaryItemViewHolder(view));
        return view;
    }

    public abstract void update(int position, DiaryItemViewHolder holder, VideoPlayerManager videoPlayerManager);
}
