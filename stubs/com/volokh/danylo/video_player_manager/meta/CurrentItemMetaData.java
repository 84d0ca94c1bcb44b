/* Stand-in for the VideoPlayerManager library (com.volokh.danylo), which is not served: only the members this app calls. */
package com.volokh.danylo.video_player_manager.meta;

import android.view.View;

public class CurrentItemMetaData implements MetaData {

    public final int positionOnList;
    public final View currentItemView;

    public CurrentItemMetaData(int positionOnList, View currentItemView) {
        this.positionOnList = positionOnList;
        this.currentItemView = currentItemView;
    }
}
