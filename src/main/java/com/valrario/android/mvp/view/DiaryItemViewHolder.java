package com.valrario.android.mvp.view;

import android.view.View;

/**
 * The tag of one diary row (R.layout.item_diary); no DiaryItem fills the row yet.
 */
public class DiaryItemViewHolder {

    public DiaryItemViewHolder(View view) {
    }
}
