package com.valrario.android.util.keyboard.interfaces;

public interface EmoticonClickListener<T> {
    /**
     * @param t          the tapped emoticon, null for a placeholder cell
     * @param actionType what kind of emoticon was tapped (Constants.EMOTICON_CLICK_*)
     * @param isDelBtn   the delete button was tapped
     */
    void onEmoticonClick(T t, int actionType, boolean isDelBtn);
}
