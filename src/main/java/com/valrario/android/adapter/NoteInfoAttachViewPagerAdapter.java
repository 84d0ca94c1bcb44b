/*
 * Overrides getCount and getUrl so that the inherited pager code reads from the attachment list.
 * The parent's url list is passed as null and is never read, because both methods that use it are
 * replaced.
 */
package com.valrario.android.adapter;

import android.content.Context;

import com.valrario.android.mvp.model.NoteInfoAttachDTO;

import java.util.List;

/**
 * PhotoViewPagerAdapter over a note's attachments: one picture page per attachment url.
 */
public class NoteInfoAttachViewPagerAdapter extends PhotoViewPagerAdapter {
    private List<NoteInfoAttachDTO> mAttachList;

    public NoteInfoAttachViewPagerAdapter(List<NoteInfoAttachDTO> attachList, Context context) {
        super(null, context);
        mAttachList = attachList;
    }

    @Override
    public int getCount() {
        return mAttachList.size();
    }

    @Override
    protected String getUrl(int position) {
        return mAttachList.get(position).getAttachUrl();
    }
}
