/*
 * Shows a viewing-history list that mixes two kinds of rows, chosen by each entry's business type:
 * type 0 entries are notes with a cover, author, title and like button, and any other type is a
 * project row with prices, hospital and red-packet info. On each bind, the entry's untyped
 * businessDTO is turned into a NoteInfoDTO or an ItemDTO by a fastjson round trip, so every bind
 * works on a fresh copy. A like changes the shown count at once and posts to a like or unlike
 * endpoint. If the post fails, the change is undone. If it succeeds, updateNote writes the new
 * flag and count back into the stored entry so that later binds show them. The adapter is passed
 * with each post, and destroy cancels OkHttp requests tagged with it.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.activity.PersonHomepageNewActivity;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.model.ViewHistoryDTO;
import com.valrario.android.mvp.view.ScaleImageView;
import com.valrario.android.net.HttpPostTask;
import com.valrario.android.util.LoginHelper;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class ViewHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Entries shown in list order; an entry's getBusinessType decides both its row layout and
     * which DTO its businessDTO is parsed into.
     */
    private List<ViewHistoryDTO> datas;
    private Context mContext;


    /**
     * Maps a placeholder drawable id to a "width,height" string, which is used as the initial size
     * of a cover for notes that have no cover image of their own.
     */
    private HashMap<Integer,String> defaultCoverMap = new HashMap<>();
    private OnItemClickLitener itemClickLitener;
    public ViewHistoryAdapter(List<ViewHistoryDTO> datas, Context context){
        this.datas = datas;
        this.mContext = context;
        defaultCoverMap.put(R.drawable.home_1,"350,420");
        defaultCoverMap.put(R.drawable.home_2,"350,455");
        defaultCoverMap.put(R.drawable.home_3,"350,490");
        defaultCoverMap.put(R.drawable.home_4,"350,525");
    }

    public void setItemClickLitener(OnItemClickLitener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    /**
     * Picks a placeholder by position modulo the map size and walks the HashMap's key-set order,
     * which need not be insertion order. For example, position 6 with 4 entries gives index 2, the
     * third key in that order, and not necessarily home_3.
     */
    private void setDefaultCover(int position, ScaleImageView beautyImage, String title,TextView text) {
        int index = position % defaultCoverMap.keySet().size();
        Log.i("zhou","index = "+index);
        Set<Integer> coverSet = defaultCoverMap.keySet();
        ArrayList<Integer> coverList = new ArrayList<>(coverSet);
        int coverId = coverList.get(index);
        beautyImage.setImageResource(coverId);
        String size = defaultCoverMap.get(coverId);
        // A value such as "350,420" is split into width 350 and height 420.
        beautyImage.setInitSize(Integer.parseInt(size.split(",")[0]),Integer.parseInt(size.split(",")[1]));
        text.setText(title);
    }


    /**
     * Only swaps the list reference; no change notification is sent from here.
     */
    public void setDatas(List<ViewHistoryDTO> datas) {
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, that is, the entry's business type: 0 inflates the
        // note layout and any other value inflates the project layout.
        if(viewType == 0) {//笔记
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_item, parent, false);
            return new RecommendViewHolder(view);
        } else {//项目推荐
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Serializes businessDTO to a JSON string and parses it as NoteInfoDTO, so fields match by
     * name and each call returns a new object whose changes are lost unless stored back, as
     * updateNote does.
     */
    private NoteInfoDTO convertNoteInfoDTO(ViewHistoryDTO data) {
        return com.alibaba.fastjson.JSONObject.parseObject(JSON.toJSONString(data.getBusinessDTO()),NoteInfoDTO.class);
    }

    private ItemDTO convertItemDTO(ViewHistoryDTO data) {
        return com.alibaba.fastjson.JSONObject.parseObject(JSON.toJSONString(data.getBusinessDTO()),ItemDTO.class);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        final ViewHistoryDTO data = datas.get(position);
        if(getItemViewType(position) == 0) {
            final RecommendViewHolder holder = (RecommendViewHolder) baseHolder;
            final NoteInfoDTO item = convertNoteInfoDTO(data);
            // Click handlers are attached only if a listener is already set when the row is bound;
            // rows bound before setItemClickLitener keep no handlers.
            if (itemClickLitener != null) {
                //为ItemView设置监听器
                holder.beautyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens rather than captured at bind
                        // time, so it stays correct after rows move.
                        int position = holder.getLayoutPosition();
                        itemClickLitener.onItemClick(holder.beautyImage, position);
                    }
                });
                holder.beautyImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        itemClickLitener.onItemLongClick(holder.beautyImage, position);
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }

            holder.beautyImage.setInitSize(item.getCoverWidth(), item.getCoverHeight());
            Glide.with(mContext)
                    .load(item.getPublisherAvatar())
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .dontAnimate()
                    .into(holder.authorAvatar);
            //用户单独上传图片时
            if (!TextUtils.isEmpty(item.getCover())) {
                holder.textTitle.setVisibility(View.GONE);
                holder.itemTypeInfo.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.beautyImage.setInitSize(item.getCoverWidth(), item.getCoverHeight());
                Glide.with(mContext)
                        .load(item.getPublisherAvatar())
                        .placeholder(R.drawable.pic_loading)
                        .error(R.drawable.pic_loading)
                        .dontAnimate()
                        .into(holder.authorAvatar);
                if (item.getCoverType() == 0) {
                    Glide.with(mContext)
                            .load(item.getCover())
                            .asBitmap()
                            .placeholder(R.drawable.pic_loading)
                            .error(R.drawable.pic_loading)
                            .dontAnimate()
                            .into(holder.beautyImage);
                } else {
                    Glide.with(mContext)
                            .load(item.getCover())
                            .asGif()
                            .placeholder(R.drawable.pic_loading)
                            .error(R.drawable.pic_loading)
                            .dontAnimate()
                            .into(holder.beautyImage);
                }
            } else {
                // Without a cover, the title is drawn over a rotating placeholder, and the first
                // tag's item type name, if any tag exists, is shown underlined.
                holder.textTitle.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                if (item.getTagList() != null && item.getTagList().size() > 0) {
                    holder.itemTypeInfo.setText(item.getTagList().get(0).getItemTypeName());
                    holder.itemTypeInfo.setVisibility(View.VISIBLE);
                    // ORing the flag in keeps the paint's existing flags and only adds underline.
                    holder.itemTypeInfo.getPaint().setFlags(holder.itemTypeInfo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    holder.itemTypeInfo.getPaint().setAntiAlias(true);
                } else {
                    holder.itemTypeInfo.setVisibility(View.GONE);
                }
                setDefaultCover(position, holder.beautyImage, item.getTitle(), holder.textTitle);
            }

            holder.authorName.setText(item.getPublisherName());
            // The count is kept only as text, which the like handlers below parse back into an
            // int.
            holder.likeCount.setText(item.getZanCount() + "");
            holder.simpleContent.setVisibility(View.GONE);

            holder.content.setText(item.getTitle());

            // Captured so the like callbacks, which run later, post the id of the note bound here.
            final String bId = item.getId();
            //处理点赞
            holder.zanStatus.setLiked(item.isZanFlag());

            holder.zanStatus.setOnLikeListener(new OnLikeListener() {

                @Override
                public void liked(LikeButton likeButton) {
                    // When logged out, the login screen opens and the button is reset to unliked,
                    // leaving the count unchanged.
                    if (!LoginHelper.getInstance().isLogin()) {
                        LoginHelper.getInstance().goLoginActivity(mContext);
                        likeButton.setLiked(false);
                    } else {
                        // The count changes before the request so the user sees it at once; for
                        // example, "12" becomes "13", and like() puts it back to 12 if the server
                        // rejects the request.
                        holder.likeCount.setText("" + (Integer.parseInt(holder.likeCount.getText().toString().trim()) + 1));
                        like(bId, true, holder.zanStatus, holder.likeCount);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if (!LoginHelper.getInstance().isLogin()) {
                        LoginHelper.getInstance().goLoginActivity(mContext);
                        likeButton.setLiked(true);
                    } else {
                        // Mirror of the like case: the count drops by one now and is restored by
                        // like() on failure.
                        holder.likeCount.setText("" + (Integer.parseInt(holder.likeCount.getText().toString().trim()) - 1));
                        like(bId, false, holder.zanStatus, holder.likeCount);
                    }
                }
            });

            // The author block is hidden on every note row in this list.
            holder.mAuthorLayout.setVisibility(View.GONE);
        } else {
            final ItemViewHolder viewHolder = (ItemViewHolder)baseHolder;
            final ItemDTO item = convertItemDTO(data);
            viewHolder.name.setText(item.getName());
            viewHolder.doctor.setText(item.getDoctorName());
            viewHolder.hospital.setText(item.getHospitalName());
            // Both prices are shown with a yuan sign in front; the original price is struck
            // through by the holder.
            viewHolder.discount.setText("￥" + item.getDiscountPrice());
            viewHolder.oriPrice.setText("￥" + item.getOrigPrice());
            // Attaches the app's DAO session to the freshly parsed item before the red-packet
            // template getter is read below.
            item.__setDaoSession(DBUtil.getInstance(MyApplication.getInstace()).getDaoSession());
            if(item.getHospitalRedPacketTemplateDTO() != null){
                viewHolder.mRedPacketLayout.setVisibility(View.VISIBLE);
                // Shows the template's spend threshold and discount amount in one label.
                viewHolder.redPacket.setText("满" + item.getHospitalRedPacketTemplateDTO().getUseLimitAmount()+ "减" + item.getHospitalRedPacketTemplateDTO().getDiscountAmount());
            }else{
                viewHolder.mRedPacketLayout.setVisibility(View.GONE);
            }
            // Only a value of 0 shows the return-cash label; any other value hides it.
            if(item.getAutoSendReturnCashRedPacket() == 0){
                viewHolder.mReturnTextView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mReturnTextView.setVisibility(View.GONE);
            }

            viewHolder.viewCount.setText("感兴趣: "+ item.getViewCount() + "人");
            viewHolder.bookCount.setText("预约量: "+item.getBookCount() + "");
            //为ItemView设置监听器
            viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike note rows, this handler is always attached and checks for a listener
                    // at click time, so a listener set later still works here.
                    if (itemClickLitener != null) {
                        int position = viewHolder.getLayoutPosition();
                        itemClickLitener.onItemClick(viewHolder.totalLayout, position);
                    }
                }
            });

            Glide.with(mContext)
                    .load(item.getCover())
                    .asBitmap()
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .listener(new RequestListener<String, Bitmap>() {

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model,
                                                       Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Once the bitmap is decoded, its real pixel size is passed to the
                            // cover view.
                            int realWidth = resource.getWidth();
                            int realHeight = resource.getHeight();
                            viewHolder.cover.setInitSize(realWidth, realHeight);
                            // Returning false lets Glide go on and put the bitmap into the target
                            // as usual.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves error handling to Glide, which then shows the
                            // error drawable.
                            return false;
                        }

                    }).into(viewHolder.cover);
        }
    }

    /**
     * Posts a like or unlike for a note, since businessType "0" marks notes, and settles the
     * optimistic change made by the caller. A network error, or a response whose msgCode is not
     * "0", restores the opposite button state and undoes the ±1 on the shown count. Only a msgCode
     * of "0" confirms the state and records it through updateNote.
     */
    private void like(final String businessId, final boolean like, final LikeButton likeButton, final TextView zanCount) {

        //0代表笔记 1代表项目
        Map<String, String> params = new HashMap<>();
        params.put("businessType", "0");
        params.put("businessId", businessId);
        String url;
        if(like) {
            url = "https://app.example/front/like/like";
        } else {
            url = "https://app.example/front/like/unlike";
        }
        new HttpPostTask().doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                likeButton.setEnabled(true);
                likeButton.setLiked(!like);
                if(like) {
                    // Undoes the caller's +1: a shown "13" goes back to "12".
                    zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) - 1));
                } else {
                    zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) + 1));
                }
            }

            @Override
            public void onResponse(String response, int i) {
                // The body is expected to be a JSON object carrying a string msgCode.
                JSONObject result = JSONObject.parseObject(response);
                likeButton.setEnabled(true);
                if (result.getString("msgCode").equals("0")) {
                    likeButton.setLiked(like);
                    // Without this, the next bind would re-read the old flag and count from
                    // businessDTO and show the pre-like state.
                    updateNote(businessId, like);
                } else {
                    if(like) {
                        zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) - 1));
                    } else {
                        zanCount.setText("" + (Integer.parseInt(zanCount.getText().toString().trim()) + 1));
                    }
                    likeButton.setLiked(!like);
                }
            }
        }, this);
    }

        /**
         * 跳转到个人主页
         */
        private void goPersonHomepage(String userId){
            // The user id goes in as a string extra under the key "userId", and the activity is
            // started from the adapter's context.
            Intent intent = new Intent(mContext,PersonHomepageNewActivity.class);
            intent.putExtra("userId",userId);
            mContext.startActivity(intent);
        }

    @Override
    public int getItemCount() {
        // datas must be non-null; each item the list holds becomes one row.
        return datas.size();
    }

    /**
     * Keeps a confirmed like in the row's note. Each bind converts businessDTO afresh, so the
     * changed note is put back there.
     */
    private void updateNote(String businessId, boolean like) {
        // Every note entry whose id matches is updated, so duplicates of the same note in the
        // history all change together.
        for (ViewHistoryDTO data : datas) {
            if (data.getBusinessType() == 0) {
                NoteInfoDTO note = convertNoteInfoDTO(data);
                if (businessId.equals(note.getId())) {
                    note.setZanFlag(like);
                    note.setZanCount(note.getZanCount() + (like ? 1 : -1));
                    // Stores the NoteInfoDTO itself back as businessDTO; the next
                    // convertNoteInfoDTO serializes it again, so it round-trips.
                    data.setBusinessDTO(note);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Both onCreateViewHolder and onBindViewHolder branch on this value being 0.
        return datas.get(position).getBusinessType();
    }

    /**
     * Holds the note row's views, looked up once when the row is created and reused on every bind.
     */
    static class RecommendViewHolder extends RecyclerView.ViewHolder{
        ScaleImageView beautyImage;
        TextView authorName;
        CircleImageView authorAvatar;
        TextView likeCount;
        TextView content;
        LikeButton zanStatus;
        LinearLayout mCardView;
        TextView textTitle;
        TextView itemTypeInfo;
        TextView simpleContent;
        LinearLayout mAuthorLayout;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            beautyImage = (ScaleImageView) itemView.findViewById(R.id.iv_photo);
            authorName = (TextView) itemView.findViewById(R.id.author_name);
            authorAvatar = (CircleImageView) itemView.findViewById(R.id.author_avatar);
            likeCount = (TextView) itemView.findViewById(R.id.like_count);
            content = (TextView) itemView.findViewById(R.id.content);
            zanStatus = (LikeButton) itemView.findViewById(R.id.zan_status);
            mCardView = (LinearLayout) itemView.findViewById(R.id.totalLayout);
            textTitle = (TextView) itemView.findViewById(R.id.text_title);
            itemTypeInfo = (TextView) itemView.findViewById(R.id.text_itemtype_info);
            simpleContent = (TextView)itemView.findViewById(R.id.simple_content);
            mAuthorLayout = (LinearLayout)itemView.findViewById(R.id.author_layout);
        }
    }

    /**
     * Holds the project row's views, looked up once per created row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ScaleImageView cover;
        public TextView doctor;
        public TextView hospital;
        public TextView discount;
        public TextView oriPrice;
        public TextView redPacket;
        public LinearLayout mRedPacketLayout;
        public TextView mReturnTextView;
        public TextView viewCount;
        public TextView bookCount;
        public LinearLayout totalLayout;
        public ItemViewHolder(View view) {
            super(view);
            name = (TextView)view.findViewById(R.id.item_name);
            cover = (ScaleImageView)view.findViewById(R.id.item_cover);
            doctor = (TextView)view.findViewById(R.id.item_doctor_name);
            hospital = (TextView)view.findViewById(R.id.item_hospital);
            discount = (TextView)view.findViewById(R.id.item_discount);
            oriPrice = (TextView)view.findViewById(R.id.item_orig_price);
            redPacket = (TextView)view.findViewById(R.id.hospital_redpacket);
            mRedPacketLayout = (LinearLayout)view.findViewById(R.id.redpacket_layout);
            mReturnTextView = (TextView)view.findViewById(R.id.return_cash);
            viewCount = (TextView)view.findViewById(R.id.view_count);
            bookCount = (TextView)view.findViewById(R.id.book_count);
            totalLayout = (LinearLayout)view.findViewById(R.id.totallayout);
            //原价加删除线
            oriPrice.getPaint().setFlags(oriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * 取消网络请求
     */
    public void destroy(){
        // Cancels pending OkHttp requests tagged with this adapter, the tag that like() passes
        // with each post.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 图片点击的监听接口
     */
    public interface OnItemClickLitener
    {
        /**
         * Receives the clicked view and the holder's layout position at the time of the click;
         * long clicks come only from note covers.
         */
        void onItemClick(View view , int position);
        void onItemLongClick(View view , int position);
    }

}
