package com.valrario.android.mvp.view;

/**
 * What the player's control bar can be told to do.
 */
public interface ViewAction {
    /**
     * Normal: hidden by the user or a timeout.
     */
    enum HideType {
        Normal
    }

    void show();

    void hide(HideType hideType);
}
