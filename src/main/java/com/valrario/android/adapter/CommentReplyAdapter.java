/*
 * Shows comment-reply notifications in a RecyclerView. Each SystemNotification's business content
 * is parsed as JSON on every bind: the reply fills the avatar, name, time and text rows, and a
 * "type" field picks which original content (a comment, a note or an item) is quoted below it. The
 * list is held by reference, and setDatas only swaps it without notifying, so callers must refresh
 * the adapter themselves. One optional listener gets the tapped row's position.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.CommentDTO;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.model.SystemNotification;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentReplyAdapter extends RecyclerView.Adapter<CommentReplyAdapter.ViewHolder> {

    /**
     * Backing list; getItemCount reads its size directly, so it must not be null.
     */
    private List<SystemNotification> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private Fragment mFragment;
    /**
     * Null means rows ignore taps; the click handler checks it on each click.
     */
    private OnItemClickListener itemClickLitener;

    public CommentReplyAdapter(Context mContext, List<SystemNotification> mDatas) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.mDatas = mDatas;
    }

    /**
     * Only replaces the reference; rows already on screen keep their old content until the adapter
     * is notified.
     */
    public void setDatas(List<SystemNotification> mDatas) {
        this.mDatas = mDatas;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView logo;
        private TextView tv_content;
        private TextView tv_name;
        private TextView tv_time;
        private ImageView iv_like;
        public LinearLayout totalLayout;
        private TextView mOrigContent;

        /**
         * Wraps the quoted original; onBindViewHolder hides it when no original could be parsed.
         */
        private LinearLayout mOrigLayout;

        public ViewHolder(View view) {
            super(view);
            this.logo = (CircleImageView) view.findViewById(R.id.comment_item_logo);
            this.tv_content = (TextView) view
                    .findViewById(R.id.comment_item_content);
            this.tv_name = (TextView) view.findViewById(R.id.comment_item_userName);
            this.tv_time = (TextView) view.findViewById(R.id.comment_item_time);
            this.iv_like = (ImageView) view.findViewById(R.id.comment_item_like);
            mOrigContent = (TextView) view.findViewById(R.id.orig_comment_content);
            mOrigLayout = (LinearLayout) view.findViewById(R.id.orig_comment_layout);
            totalLayout = (LinearLayout) view.findViewById(R.id.totalLayout);
        }
    }

    @Override
    public CommentReplyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView itself does
        // the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_comment_reply, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CommentReplyAdapter.ViewHolder viewHolder, final int position) {

        // Parsed fresh on every bind, so scrolling repeats the JSON work for each row shown.
        JSONObject obj = JSONObject.parseObject(mDatas.get(position).getBusinessContent());

        // The fields of myComment are read below with no null check, so each notification's JSON
        // has to carry a "comment" object.
        CommentDTO myComment = JSONObject.parseObject(obj.getString("comment"), CommentDTO.class);

        // fastjson's getIntValue gives 0 when "type" is absent, so such JSON takes the
        // replyToComment branch.
        int type = obj.getIntValue("type");

        CommentDTO orgiComment = null;
        ItemDTO item = null;
        NoteInfoDTO noteInfoDTO = null;

        // the type decides which original content this reply refers to
        if (type == 0) {
            orgiComment = JSONObject.parseObject(obj.getString("replyToComment"), CommentDTO.class);
        } else if (obj.getIntValue("type") == 1) {
            orgiComment = JSONObject.parseObject(obj.getString("parentComment"), CommentDTO.class);
        } else if (obj.getIntValue("type") == 2) {
            noteInfoDTO = JSONObject.parseObject(obj.getString("noteInfo"), NoteInfoDTO.class);
        } else if (obj.getIntValue("type") == 3) {
            // Any type outside 0 to 3 leaves all three originals null, which hides the quote
            // layout below.
            item = JSONObject.parseObject(obj.getString("item"), ItemDTO.class);
        }

        // The default head icon covers both loading and a failed or empty avatar URL.
        Glide.with(MyApplication.getInstace()).load(myComment.getCreateAvatar()).placeholder(R.drawable.defaultheadicon).dontAnimate().error(R.drawable.defaultheadicon).into(viewHolder.logo);
        viewHolder.tv_name.setText(myComment.getCreateName());
        viewHolder.tv_time.setText(myComment.getCreateDate());
        viewHolder.tv_content.setText(myComment.getContent());
        // Only one original is set per type. For type 2 with note content "hi", the quote reads "我
        // : hi"; an item shows only its name, without the prefix.
        if (orgiComment != null) {
            viewHolder.mOrigLayout.setVisibility(View.VISIBLE);
            viewHolder.mOrigContent.setText("我 : " + orgiComment.getContent());
        } else if (item != null) {
            viewHolder.mOrigLayout.setVisibility(View.VISIBLE);
            viewHolder.mOrigContent.setText(item.getName());
        } else if (noteInfoDTO != null) {
            viewHolder.mOrigLayout.setVisibility(View.VISIBLE);
            viewHolder.mOrigContent.setText("我 : " + noteInfoDTO.getContent());
        } else {
            // Needed because a recycled holder may still be VISIBLE from an earlier row.
            viewHolder.mOrigLayout.setVisibility(View.GONE);
        }


        viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
            //触发点击事件
            @Override
            public void onClick(View v) {
                if (itemClickLitener != null) {
                    // Read at click time rather than using the bound position, so the index
                    // reflects moves made after binding.
                    int pos = viewHolder.getLayoutPosition();
                    itemClickLitener.onItemClick(viewHolder.totalLayout, pos);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Takes effect even for rows already bound, since their handlers read this field when clicked.
     */
    public void setItemClickLitener(final OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


}
