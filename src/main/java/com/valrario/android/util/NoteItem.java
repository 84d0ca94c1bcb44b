package com.valrario.android.util;

import android.content.Context;

import com.valrario.android.mvp.model.NoteInfoDTO;

/**
 * A note of the detail feed: a PicItem whose activation plays through the adapter's PlayInterface.
 */
public class NoteItem extends PicItem {
    public NoteItem(Context context, NoteInfoDTO dto, PicItem.ItemCallback callback) {
        super(context, dto, callback);
    }
}
