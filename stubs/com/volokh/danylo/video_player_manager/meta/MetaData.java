/* Stand-in for the VideoPlayerManager library (com.volokh.danylo), which is not served: only the members this app calls. */
package com.volokh.danylo.video_player_manager.meta;

/** Whatever identifies the list item being played. */
public interface MetaData {
}
