package com.valrario.android.mvp.view;

/**
 * What the player's overlay views (control bar, gesture layer) can be told to do.
 */
public interface ViewAction {
    /**
     * Normal: hidden by the user or a timeout; End: hidden because playback ended.
     */
    enum HideType {
        Normal, End
    }

    void show();

    void hide(HideType hideType);
}
