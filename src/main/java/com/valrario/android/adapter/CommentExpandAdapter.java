/*
 * Shows top-level comments as the groups of an expandable list, with each comment's reply list as
 * its children, and reuses row views through holders stored as view tags. Group rows tint a like
 * icon from a per-comment state kept in an identity map, so the tint follows the comment object
 * rather than the row. Child rows prefix each reply with its author. On the last loaded reply of a
 * comment that has more replies than are loaded, the row also offers a link to the full reply
 * list. The add methods change the shown lists in place and then call notifyDataSetChanged.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.activity.ReplyListActivity;
import com.valrario.android.mvp.model.CommentDTO;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class CommentExpandAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "CommentExpandAdapter";
    private Context context;
    private List<CommentDTO> commentBeanList;
    private List<CommentDTO> replyBeanList;
    private int pageIndex = 1;
    /**
     * The like state of the comment most recently tapped. The state of each comment is kept in
     * likeStates.
     */
    boolean isLike = false;
    /**
     * Keyed by object identity rather than equals, so a comment list rebuilt from new DTO objects
     * starts with no recorded likes. A comment that was never tapped has no entry.
     */
    private final Map<CommentDTO, Boolean> likeStates = new IdentityHashMap<>();

    public CommentExpandAdapter(Context context, List<CommentDTO> commentBeanList) {
        this.context = context;
        this.commentBeanList = commentBeanList;

    }

    /**
     * Only swaps the reference. Call notifyDataSetChanged afterwards for the list to redraw.
     */
    public void setDatas(List<CommentDTO> commentBeanList){
        this.commentBeanList = commentBeanList;
    }

    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A comment with no reply list has no children. getChild relies on being asked only for
        // children counted here.
        if (commentBeanList.get(groupPosition).getReplyList() == null)
            return 0;
        return commentBeanList.get(groupPosition).getReplyList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commentBeanList.get(groupPosition).getReplyList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are group positions. Child ids combine the group and child positions through
        // the base class helper.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private class GroupHolder {
        private CircleImageView logo;
        private TextView tv_content;
        private TextView tv_name;
        private TextView tv_time;
        private ImageView iv_like;

        public GroupHolder(View view) {
            logo = (CircleImageView) view.findViewById(R.id.comment_item_logo);
            tv_content = (TextView) view.findViewById(R.id.comment_item_content);
            tv_name = (TextView) view.findViewById(R.id.comment_item_userName);
            tv_time = (TextView) view.findViewById(R.id.comment_item_time);
            iv_like = (ImageView) view.findViewById(R.id.comment_item_like);
        }
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CommentDTO data = commentBeanList.get(groupPosition);
        final GroupHolder groupHolder;
        // A fresh row inflates and tags a new holder. A recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        Glide.with(MyApplication.getInstace())
                .load(data.getCreateAvatar())
                .placeholder(R.drawable.pic_loading)
                .dontAnimate()
                .error(R.drawable.pic_loading)
                .into(groupHolder.logo);
        groupHolder.tv_name.setText(commentBeanList.get(groupPosition).getCreateName());
        groupHolder.tv_time.setText(commentBeanList.get(groupPosition).getCreateDate());
        groupHolder.tv_content.setText(commentBeanList.get(groupPosition).getContent());
        // Rows are recycled, so the tint is set on every bind. No entry clears the filter, true
        // tints red and false tints gray, so a row reused from a liked comment is reset for one
        // that was never tapped.
        Boolean liked = likeStates.get(data);
        if (liked == null) {
            groupHolder.iv_like.clearColorFilter();
        } else {
            groupHolder.iv_like.setColorFilter(Color.parseColor(liked ? "#FF5C5C" : "#aaaaaa"));
        }
        groupHolder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles this comment's like state and tints this row's icon gray when
                // off and red when on.
                isLike = Boolean.TRUE.equals(likeStates.get(data));
                if(isLike){
                    isLike = false;
                    groupHolder.iv_like.setColorFilter(Color.parseColor("#aaaaaa"));
                }else {
                    isLike = true;
                    groupHolder.iv_like.setColorFilter(Color.parseColor("#FF5C5C"));

                }
                // A later rebind reads this map entry; isLike only mirrors the most recent tap.
                likeStates.put(data, isLike);
            }

        });


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        final ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_reply_item_layout, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // Reply rows come from the group's reply list, which is non-null whenever getChildrenCount
        // reports children.
        final CommentDTO commentDTO = (CommentDTO) commentBeanList.get(groupPosition).getReplyList().get(childPosition);
        String userName = commentDTO.getCreateName();
        // An empty or null author name is replaced with a fixed placeholder.
        if(TextUtils.isEmpty(userName)){
            userName = "无名";
        }
        // A reply aimed at a user is rendered from HTML with that user's name in blue before the
        // content. Otherwise the plain content is used.
        if(!TextUtils.isEmpty(commentDTO.getReplyToUserId())) {
            childHolder.tv_content.setText(Html.fromHtml(
                    "回复 <font color=\"#4a90e2\">" + commentDTO.getReplayToUserName() + "</font>: "
                            + commentBeanList.get(groupPosition).getReplyList().get(childPosition).getContent()));
        }else {
            childHolder.tv_content.setText(commentDTO.getContent());
        }
        // Prefixes the author to whatever was set above, and TextUtils.concat keeps the HTML
        // styling. For example, author A replying to B with "hi" reads "A: 回复 B: hi".
        childHolder.tv_content.setText(TextUtils.concat(userName + ": ", childHolder.tv_content.getText()));
        // Only the last loaded reply of a comment whose totalReplyCount exceeds the loaded count
        // shows the link. For example, 3 replies loaded of 10 shows "查看10条回复" on child 2. Every
        // other row hides the link, which resets recycled views.
        if (childPosition == commentBeanList.get(groupPosition).getReplyList().size() - 1 &&
                commentBeanList.get(groupPosition).getTotalReplyCount() > commentBeanList.get(groupPosition).getReplyList().size()) {
            childHolder.viewAllReplyLayout.setVisibility(View.VISIBLE);
            childHolder.viewAllReply.setText("查看" + commentBeanList.get(groupPosition).getTotalReplyCount() + "条回复");
            childHolder.viewAllReplyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ReplyListActivity.class);
                    // The whole comment is passed as a Serializable extra, so the CommentDTO
                    // object must be Serializable or the cast fails.
                    intent.putExtra("commentDTO", (Serializable) commentBeanList.get(groupPosition));
                    context.startActivity(intent);
                }
            });
        }else{
            childHolder.viewAllReplyLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ChildHolder {
        private TextView tv_content;  // 回复的内容
        private TextView viewAllReply;
        LinearLayout viewAllReplyLayout;

        public ChildHolder(View view) {
            tv_content = (TextView) view.findViewById(R.id.reply_item_content);
            viewAllReply = (TextView) view.findViewById(R.id.view_all_reply);
            viewAllReplyLayout = (LinearLayout) view.findViewById(R.id.view_all_reply_layout);
        }
    }

    /**
     * 将评论的数据刷新，接口可以调用此处
     */
    public void addTheCommentData(CommentDTO data) {
        // Null is rejected with IllegalArgumentException. Otherwise the comment is appended to the
        // caller's list object and the whole list is redrawn.
        if (data == null) {
            throw new IllegalArgumentException("评论数据为空!");
        }
        commentBeanList.add(data);
        notifyDataSetChanged();// 更新评论数据
    }

    /**
     * 将回复的数据刷新，接口可以调用此处
     *
     * @param groupPos 一级评论的位置
     */
    public void addTheReplyData(CommentDTO data, int groupPos) {
        if (data == null) {
            throw new IllegalArgumentException("回复数据为空!");
        }
        Log.e(TAG, "addTheReplyData: >>>>该刷新回复列表了:" + data.toString());
        // Appends to the existing reply list, or creates a list holding just this reply when the
        // comment has none.
        if (commentBeanList.get(groupPos).getReplyList() != null) {
            commentBeanList.get(groupPos).getReplyList().add(data);

        } else {
            List<CommentDTO> replyDatas = new ArrayList<>();
            replyDatas.add(data);
            commentBeanList.get(groupPos).setReplyList(replyDatas);
        }
        notifyDataSetChanged();// 更新评论数据
    }

    /**
     * 将回复的数据刷新，接口可以调用此处
     *
     * @param groupPos 一级评论的位置
     */
    private void addReplyList(List<CommentDTO> data, int groupPos) {
        // When a list exists, its replies are replaced in place and the same list object is kept.
        // Otherwise the passed list itself becomes the comment's reply list.
        if (commentBeanList.get(groupPos).getReplyList() != null) {
            commentBeanList.get(groupPos).getReplyList().clear();
            commentBeanList.get(groupPos).getReplyList().addAll(data);
        } else {
            commentBeanList.get(groupPos).setReplyList(data);
        }
        notifyDataSetChanged();// 更新评论数据

    }
}
