package com.valrario.android.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrario.android.R;

/**
 * Views of one diary row (R.layout.item_diary), kept as the row's tag.
 */
public class DiaryItemViewHolder {
    public ImageView authorAvatar;
    public TextView author;
    public TextView time;
    public ImageView beforeCover;
    public ImageView afterCover;
    public TextView content;
    public TextView tag;

    public DiaryItemViewHolder(View view) {
        authorAvatar = (ImageView) view.findViewById(R.id.author_avatar);
        author = (TextView) view.findViewById(R.id.author);
        time = (TextView) view.findViewById(R.id.time);
        beforeCover = (ImageView) view.findViewById(R.id.before_cover);
        afterCover = (ImageView) view.findViewById(R.id.after_cover);
        content = (TextView) view.findViewById(R.id.content);
        tag = (TextView) view.findViewById(R.id.tag);
    }
}
