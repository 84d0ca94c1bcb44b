/*
 * Builds the video list item for a note and returns it as a BaseVideoItem.
 */
package com.valrario.android.util.video;

import android.content.Context;

import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.util.PicItem;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.io.IOException;

public class ItemFactory {
    /**
     * Passes all arguments straight to the AssetVideoItem constructor; callers must handle the
     * declared IOException.
     */
    public static BaseVideoItem createItemFromAsset(VideoPlayerManager<MetaData> videoPlayerManager, NoteInfoDTO dto, PicItem.ItemCallback itemCallback, Context ctx) throws IOException {
        final AssetVideoItem dataSourceItem = new AssetVideoItem(videoPlayerManager, dto, itemCallback, ctx);
        return dataSourceItem;
    }
}
