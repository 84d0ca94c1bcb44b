/*
 * Binds a list of notes to recycled rows that show pictures or a cover image, the publisher,
 * expandable text, counters, one comment preview and the like, collect, follow and buy controls.
 * onBindViewHolder fills each row from the note's NoteInfoDTO and attaches listeners. A like or
 * collect tap changes the shown count at once, then like or collect posts to the server and either
 * reverts the count and button or records the change in the shared list through updateNote. follow
 * posts a follow or unfollow and, on success, sets the flag on every note by that publisher.
 * Share, buy and comment taps go to the OnItemClickLitener when one is set.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valrario.android.R;
import com.valrario.android.loginfilter.annotation.LoginFilter;
import com.valrario.android.mvp.activity.PersonHomepageNewActivity;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.view.ViewPagerForListView;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.valrario.android.util.NoteItem;
import com.valrario.android.util.video.BaseVideoItem;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewDiscoveryDetailAdapter extends RecyclerView.Adapter<NewDiscoveryDetailAdapter.ViewHolder> {

    /**
     * Every element must be a NoteItem, because onBindViewHolder, follow and updateNote all cast
     * each element. The list is held by reference, so the caller and this adapter see the same
     * notes.
     */
    private List<ListItem> mDatas = new ArrayList<>();
    private Context mContext;

    /**
     * Holds the expanded or collapsed state of each row's text, keyed by adapter position. It is
     * handed to ExpandableTextView so that a recycled view shows the state its new position last
     * had.
     */
    private SparseBooleanArray mCollapsedStatus = null;

    /**
     * Handed to each NoteItem on every bind, so an item always holds it by the time its row is
     * shown.
     */
    private BaseVideoItem.PlayInterface mPlayInterface;

    /**
     * Replaces the list reference only and does not notify the RecyclerView, so the caller must
     * request a refresh itself.
     */
    public void setDatas(List<ListItem> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * May stay null. Every tap that forwards to it checks for null first, and with no listener the
     * tap does nothing.
     */
    private OnItemClickLitener clickLitener;

    public void setClickLitener(OnItemClickLitener clickLitener) {
        this.clickLitener = clickLitener;
    }

    /**
     * Keeps the given list itself rather than a copy, and starts with an empty collapse-state map.
     */
    public NewDiscoveryDetailAdapter(Context context, List<ListItem> listItems, BaseVideoItem.PlayInterface playInterface) {
        this.mContext = context;
        this.mDatas = listItems;
        mCollapsedStatus = new SparseBooleanArray();
        mPlayInterface = playInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout whatever the view type, so the holder can look up the
        // same set of children every time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_detail_bt_new, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Throws ClassCastException if the element at this position is not a NoteItem.
        NoteItem noteItem = (NoteItem) mDatas.get(position);

        final NoteInfoDTO dto = noteItem.getDto();

        final String id = dto.getId();

        noteItem.setPlayInterface(mPlayInterface);

        // A note of type 0 with at least one attachment shows a swipeable pager and a page
        // counter. Any other type, or a null or empty attachment list, shows the single cover
        // image instead. For example, three attachments start the counter at "1/3".
        if (dto.getType() == 0 && dto.getAttachList() != null && dto.getAttachList().size() > 0) {
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText("1/" + dto.getAttachList().size());

            holder.cover.setVisibility(View.GONE);

            holder.viewPagerForListView.setVisibility(View.VISIBLE);
            NoteInfoAttachViewPagerAdapter mNoteInfoAttachViewPagerAdapter = new NoteInfoAttachViewPagerAdapter(dto.getAttachList(), mContext);
            holder.viewPagerForListView.setAdapter(mNoteInfoAttachViewPagerAdapter);

            // A recycled holder keeps the page listeners from the note it showed before. Without
            // clearing them, an old listener would write the previous note's attachment count into
            // this row's counter.
            holder.viewPagerForListView.clearOnPageChangeListeners();
            holder.viewPagerForListView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Pager positions start at zero, so selecting position 1 of three attachments
                    // shows "2/3".
                    holder.index.setText((position + 1) + "/" + dto.getAttachList().size());
                }

            });
        } else {

            holder.index.setVisibility(View.GONE);

            holder.cover.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(dto.getCover())
                    .dontAnimate()
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .into(holder.cover);

            // The pager is hidden here because a holder last used for a picture note would
            // otherwise keep showing the old pages above the cover.
            holder.viewPagerForListView.setVisibility(View.GONE);
        }

        holder.mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.error(mContext, "分享", Toast.LENGTH_SHORT, true).show();
            }
        });

        Glide.with(mContext).load(dto.getPublisherAvatar())
                .dontAnimate()
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .into(holder.avatar);

        // The content is rendered from HTML markup. The position picks this row's entry in
        // mCollapsedStatus.
        holder.content.setText(Html.fromHtml(dto.getContent()), mCollapsedStatus, position);

        holder.name.setText(dto.getPublisherName());

        // Both the avatar and the name open the publisher's homepage, each with the same publisher
        // id.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPersonHomepageActivity(dto.getPublisherId());
            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPersonHomepageActivity(dto.getPublisherId());
            }
        });

        NoteInfoAttachViewPagerAdapter mNoteInfoAttachViewPagerAdapter = new NoteInfoAttachViewPagerAdapter(dto.getAttachList(), mContext);

        // The counters are written as plain integers. The like and collect listeners later parse
        // these texts back with Integer.parseInt, so they must stay numeric.
        holder.zanCount.setText(dto.getZanCount() + "");
        holder.commentCount.setText(dto.getCommentCount() + "");
        holder.collectCount.setText(dto.getCollectCount() + "");

        // This replaces the share listener set earlier. It passes the note id and the position
        // captured at bind time to the click listener.
        holder.mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickLitener != null) {
                    clickLitener.onShareClick(holder.mShareLayout, dto.getId(), position);
                }
            }
        });

        // Only the first entry of the partial comment list is previewed. The whole block is hidden
        // when the list is null or empty.
        if (dto.getParticalCommentList() != null && dto.getParticalCommentList().size() > 0) {
            holder.commentShowLayout.setVisibility(View.VISIBLE);

            holder.commentAuthor.setText(dto.getParticalCommentList().get(0).getCreateName() + ": ");
            holder.commentContent.setText(dto.getParticalCommentList().get(0).getContent());

            holder.commentShowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The "view all" line appears only when the comment count is above one. For example, a
            // count of 5 shows "查看全部5条评论", while a count of 1 hides it because the preview already
            // shows that one comment.
            if (dto.getCommentCount() > 1) {
                holder.viewAllComment.setVisibility(View.VISIBLE);
                holder.viewAllComment.setText("查看全部" + dto.getCommentCount() + "条评论");
            } else {
                holder.viewAllComment.setVisibility(View.GONE);
            }

        } else {
            holder.commentShowLayout.setVisibility(View.GONE);
        }

        // Both button states are set from the note on every bind, since a recycled holder still
        // shows the previous note's state.
        holder.mZanBtn.setLiked(dto.isZanFlag());

        holder.mCollectBtn.setLiked(dto.isCollectFlag());

        // The follow label comes from the note's flag. The follow click reads this text back to
        // choose a direction, so these strings must match the ones compared and written in follow.
        if (dto.isPublisherFollowFlag()) {
            holder.mFollowText.setText("已关注");
        } else {
            holder.mFollowText.setText("关 注");
        }


        // This replaces the empty listener set above. Both the comment preview and the comment
        // area report onItemClick with the note id and the bind-time position.
        holder.commentShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLitener != null) {
                    clickLitener.onItemClick(v, id, position);
                }
            }
        });

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLitener != null) {
                    clickLitener.onItemClick(v, id, position);
                }
            }
        });

        // When logged in, a tap changes the shown count by one before any request is made, for
        // example from "12" to "13". like then confirms the change or moves it back. When not
        // logged in, the login screen opens and the button is returned to its state before the
        // tap, while the count stays unchanged.
        holder.mZanBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton btn) {
                if (LoginHelper.getInstance().isLogin()) {
                    holder.zanCount.setText(Integer.parseInt(holder.zanCount.getText().toString().trim()) + 1 + "");
                    like(id, true, holder.mZanBtn, holder.zanCount);
                } else {
                    LoginHelper.getInstance().goLoginActivity(mContext);
                    btn.setLiked(false);
                }
            }

            @Override
            public void unLiked(LikeButton btn) {
                if (LoginHelper.getInstance().isLogin()) {
                    holder.zanCount.setText(Integer.parseInt(holder.zanCount.getText().toString().trim()) - 1 + "");
                    like(id, false, holder.mZanBtn, holder.zanCount);
                } else {
                    LoginHelper.getInstance().goLoginActivity(mContext);
                    btn.setLiked(true);
                }
            }
        });

        // Follows the same pattern as the like button. The count changes immediately, collect
        // confirms or reverts it, and a user who is not logged in is sent to login with the button
        // toggle undone.
        holder.mCollectBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton btn) {
                if (LoginHelper.getInstance().isLogin()) {
                    holder.collectCount.setText(Integer.parseInt(holder.collectCount.getText().toString().trim()) + 1 + "");
                    collect(id, true, holder.mCollectBtn, holder.collectCount);
                } else {
                    LoginHelper.getInstance().goLoginActivity(mContext);
                    btn.setLiked(false);
                }
            }

            @Override
            public void unLiked(LikeButton btn) {
                if (LoginHelper.getInstance().isLogin()) {
                    holder.collectCount.setText(Integer.parseInt(holder.collectCount.getText().toString().trim()) - 1 + "");
                    collect(id, false, holder.mCollectBtn, holder.collectCount);
                } else {
                    LoginHelper.getInstance().goLoginActivity(mContext);
                    btn.setLiked(true);
                }
            }
        });


        holder.mFollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The direction comes from the current label, not from the note's flag. A row
                // showing "已关注" therefore sends an unfollow, and any other label sends a follow.
                boolean follow = !holder.mFollowText.getText().toString().equals("已关注");

                follow(dto.getPublisherId(), follow, holder.mFollowText, holder.mFollowLayout, holder.mFollowAnim);

            }
        });

        // The buy button appears only when the note has at least one tag.
        holder.mBuyBtn.setVisibility((dto.getTagList() != null && dto.getTagList().size() > 0) ? View.VISIBLE : View.GONE);

        holder.mBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLitener != null) {
                    clickLitener.onBuyClick(holder.mBuyBtn, dto.getId(), position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up each child view once by id when the holder is created, so later binds only set
     * values and listeners. rootView is the container around the pager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup rootView;

        public TextView index;
        public ExpandableTextView content;
        public CircleImageView avatar;
        public TextView name;

        public ImageView cover;

        public ImageView getCover() {
            return cover;
        }

        public TextView zanCount;
        public TextView shareCount;

        public TextView collectCount;
        public TextView commentCount;

        public LinearLayout commentShowLayout;

        public TextView commentAuthor;
        public TextView commentContent;

        public TextView viewAllComment;
        public LinearLayout commentLayout;

        public com.like.LikeButton mZanBtn;
        public com.like.LikeButton mCollectBtn;

        public RelativeLayout mFollowLayout;
        public TextView mFollowText;
        public AVLoadingIndicatorView mFollowAnim;

        public TextView mBuyBtn;

        public ViewGroup getRootView() {
            return rootView;
        }

        public LinearLayout mShareLayout;

        public ViewPagerForListView viewPagerForListView;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = (ViewGroup) itemView.findViewById(R.id.viewpager_layout);
            index = (TextView) itemView.findViewById(R.id.viewpager_index_text);
            content = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            avatar = (CircleImageView) itemView.findViewById(R.id.author_avatar);
            name = (TextView) itemView.findViewById(R.id.author_name);

            cover = (ImageView) itemView.findViewById(R.id.cover);

            zanCount = (TextView) itemView.findViewById(R.id.love_count);
            shareCount = (TextView) itemView.findViewById(R.id.share_count);
            collectCount = (TextView) itemView.findViewById(R.id.collect_count);
            commentCount = (TextView) itemView.findViewById(R.id.comment_count);

            commentShowLayout = (LinearLayout) itemView.findViewById(R.id.comment_show_layout);

            commentAuthor = (TextView) itemView.findViewById(R.id.comment_author);
            commentContent = (TextView) itemView.findViewById(R.id.comment_content);

            viewAllComment = (TextView) itemView.findViewById(R.id.view_all_comment);

            commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);

            mZanBtn = (LikeButton) itemView.findViewById(R.id.like_button);
            mCollectBtn = (LikeButton) itemView.findViewById(R.id.collect_button);

            mFollowLayout = (RelativeLayout) itemView.findViewById(R.id.follow_layout);
            mFollowText = (TextView) itemView.findViewById(R.id.follow_btn);
            mFollowAnim = (AVLoadingIndicatorView) itemView.findViewById(R.id.loading_anim);

            mBuyBtn = (TextView) itemView.findViewById(R.id.buy_btn);

            mShareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);

            viewPagerForListView = (ViewPagerForListView) itemView.findViewById(R.id.viewpager);
        }
    }

    /**
     * Passes the publisher id to the homepage activity as the "userId" extra.
     */
    private void goPersonHomepageActivity(String bId) {
        Intent intent = new Intent(mContext, PersonHomepageNewActivity.class);
        intent.putExtra("userId", bId);
        mContext.startActivity(intent);
    }


    /**
     * Disables the follow area and swaps the label for a spinner until the request ends, and both
     * callbacks restore both of them. On error or a msgCode other than "0", the label returns to
     * its state before the tap. On success, every note by this publisher in mDatas gets the new
     * flag, so their rows show it when bound, and then the label flips.
     */
    @LoginFilter(loginDefine = 0)
    private void follow(String publisherId, boolean follow, TextView followText, RelativeLayout followLayout, AVLoadingIndicatorView followAnim) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("businessType", "0");
        params.put("businessId", publisherId);

        followLayout.setClickable(false);
        followText.setVisibility(View.GONE);
        followAnim.setVisibility(View.VISIBLE);
        followAnim.show();

        HttpPostTask httpPostTask = new HttpPostTask();

        // Both directions send the same parameters. Only the endpoint differs.
        String url = follow ? "https://app.notes.example/front/follow/follow" : "https://app.notes.example/front/follow/unfollow";

        httpPostTask.doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                followLayout.setClickable(true);
                followAnim.hide();
                followAnim.setVisibility(View.GONE);
                followText.setVisibility(View.VISIBLE);
                if (follow) {
                    followText.setText("关 注");
                } else {
                    followText.setText("已关注");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                followLayout.setClickable(true);
                followAnim.hide();
                followAnim.setVisibility(View.GONE);
                followText.setVisibility(View.VISIBLE);

                // Only a msgCode of "0" counts as success. Any other code restores the old label
                // and leaves the notes unchanged.
                JSONObject object = JSONObject.parseObject(response);
                if (!object.getString("msgCode").equals("0")) {
                    if (follow) {
                        followText.setText("关 注");
                    } else {
                        followText.setText("已关注");
                    }
                    return;
                }

                // Updates every note by the same publisher, not only the tapped row, because each
                // of their rows shows the same follow state.
                for (ListItem item : mDatas) {
                    NoteInfoDTO dto = ((NoteItem) item).getDto();
                    if (publisherId.equals(dto.getPublisherId())) dto.setPublisherFollowFlag(follow);
                }
                if (follow) {
                    followText.setText("已关注");
                } else {
                    followText.setText("关 注");
                }

            }
        }, this);
    }

    /**
     * Confirms or reverts a like that onBindViewHolder has already applied to the count. On error
     * or a non-"0" msgCode the count moves back by one and the button returns to its state before
     * the tap. On success the button is set to the requested state and the note keeps it.
     */
    private void like(final String businessId, final boolean like, final LikeButton likeButton, final TextView zanCount) {

        // Sends type "0" with the note id as the business id. Like and unlike differ only in the
        // URL.
        Map<String, String> params = new HashMap<String, String>();
        params.put("businessType", "0");
        params.put("businessId", businessId);

        HttpPostTask httpPostTask = new HttpPostTask();

        String url = like ? "https://app.notes.example/front/like/like" : "https://app.notes.example/front/like/unlike";

        httpPostTask.doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                likeButton.setEnabled(true);
                // Returns the button to its state before the tap.
                likeButton.setLiked(!like);
                if (like) {
                    // Undoes the change made in the tap listener. A like that raised the count
                    // from 12 to 13 brings it back to 12, and a failed unlike raises it back by
                    // one.
                    zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) - 1) + "");
                } else {
                    zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) + 1) + "");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object = JSONObject.parseObject(response);

                likeButton.setEnabled(true);
                if (!object.getString("msgCode").equals("0")) {
                    if (like) {
                        zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) - 1) + "");
                    } else {
                        zanCount.setText((Integer.parseInt(zanCount.getText().toString().trim()) + 1) + "");
                    }
                    likeButton.setLiked(!like);
                    return;
                }

                likeButton.setLiked(like);
                // Records the confirmed like in the note. true selects the zan fields rather than
                // the collect fields.
                updateNote(businessId, true, like);
            }
        }, this);
    }

    /** Keeps a confirmed like or collect in the note, which the next bind of its row reads. */
    private void updateNote(String id, boolean zan, boolean on) {
        // Loops over the whole list and updates each note whose id matches. The note's own count
        // moves by one, for example zanCount 12 becomes 13 on a like, matching the text the tap
        // listener already raised.
        for (ListItem item : mDatas) {
            NoteInfoDTO dto = ((NoteItem) item).getDto();
            if (id.equals(dto.getId())) {
                if (zan) {
                    dto.setZanFlag(on);
                    dto.setZanCount(dto.getZanCount() + (on ? 1 : -1));
                } else {
                    dto.setCollectFlag(on);
                    dto.setCollectCount(dto.getCollectCount() + (on ? 1 : -1));
                }
            }
        }
    }

    /**
     * Mirrors like for collections. The count has already been changed by the tap listener, so
     * error or a msgCode other than "0" moves it back and restores the button. Success sets the
     * button and records the change through updateNote with zan false.
     */
    private void collect(final String businessId, final boolean collect, final LikeButton likeButton, final TextView collectCount) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("businessType", "0");
        params.put("businessId", businessId);

        HttpPostTask httpPostTask = new HttpPostTask();

        String url = collect ? "https://app.notes.example/front/collect/collect" : "https://app.notes.example/front/collect/uncollect";

        httpPostTask.doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                likeButton.setEnabled(true);
                likeButton.setLiked(!collect);
                if (collect) {
                    collectCount.setText((Integer.parseInt(collectCount.getText().toString().trim()) - 1) + "");
                } else {
                    collectCount.setText((Integer.parseInt(collectCount.getText().toString().trim()) + 1) + "");
                }

            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object = JSONObject.parseObject(response);

                likeButton.setEnabled(true);
                if (!object.getString("msgCode").equals("0")) {
                    likeButton.setLiked(!collect);
                    if (collect) {
                        collectCount.setText((Integer.parseInt(collectCount.getText().toString().trim()) - 1) + "");
                    } else {
                        collectCount.setText((Integer.parseInt(collectCount.getText().toString().trim()) + 1) + "");
                    }
                    return;
                }

                likeButton.setLiked(collect);
                updateNote(businessId, false, collect);
            }
        }, this);
    }


    /**
     * 按钮点击事件需要的方法
     */
    public interface OnItemClickLitener {

        /**
         * Called from the buy button with the note id and the position captured at bind time.
         */
        void onBuyClick(View view, String id, int position);

        /**
         * Called from the share area with the note id and the position captured at bind time.
         */
        void onShareClick(View view, String id, int position);

        /**
         * Called from both the comment preview and the comment area, with the note id and the
         * bind-time position.
         */
        void onItemClick(View view, String id, int position);

    }

    /**
     * Cancels OkHttpUtils requests tagged with this adapter. Each doPost here passes the adapter
     * as its last argument.
     */
    public void destroy() {
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
