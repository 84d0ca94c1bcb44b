package com.valrario.android.adapter;

import android.content.Context;

import com.valrario.android.mvp.model.ItemCommentDTO;

import java.util.List;

/**
 * CommentExpandAdapter over an item's comments (ItemCommentDTO is a CommentDTO).
 */
public class ItemCommentExpandAdapter extends CommentExpandAdapter {

    @SuppressWarnings("unchecked")
    public ItemCommentExpandAdapter(Context context, List<ItemCommentDTO> commentList) {
        super(context, (List) commentList);
    }

    /**
     * Raw parameter, so it overrides setDatas(List&lt;CommentDTO&gt;) and takes the item list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setDatas(List commentList) {
        super.setDatas(commentList);
    }
}
