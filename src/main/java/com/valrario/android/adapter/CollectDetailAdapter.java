/*
 * Binds a mixed list of collected entries into a RecyclerView and picks each entry's layout from
 * its business type: type 0 becomes a note card and any other type becomes an item card. Before
 * binding, a JSON round trip turns each entry's untyped business payload into NoteInfoDTO or
 * ItemDTO. A tap on a note card's like button changes the count at once and stores the new state
 * in two per-id maps that later rebinds read. It then posts the change to the server, and the
 * reply may roll the change back. Requests carry this adapter as their tag, so destroy can cancel
 * any that are still pending.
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
import com.valrario.android.mvp.model.CollectDetailDTO;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.model.NoteInfoDTO;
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

public class CollectDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries in display order. The list is held by reference, so changes the caller makes to it
     * show only after the adapter is notified.
     */
    private List<CollectDetailDTO> datas;
    private Context mContext;
    private OnItemClickLitener itemClickLitener;
    /**
     * Maps each fallback cover drawable to a "width,height" string, which setDefaultCover splits
     * and passes to ScaleImageView.setInitSize.
     */
    private HashMap<Integer,String> defaultCoverMap = new HashMap<>();
    /**
     * Like state and shown like count per note id, kept across rebinds.
     */
    private HashMap<String,Boolean> zanFlagMap = new HashMap<>();
    /**
     * Counts are stored as the text that was shown. A later toggle parses them again with
     * Integer.parseInt, so they must stay plain integers.
     */
    private HashMap<String,String> zanCountMap = new HashMap<>();

    public CollectDetailAdapter(List<CollectDetailDTO> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;

        // There are four entries, so setDefaultCover cycles through them by position modulo 4. All
        // widths are 350 and only the heights differ.
        defaultCoverMap.put(R.drawable.home_1,"350,420");
        defaultCoverMap.put(R.drawable.home_2,"350,455");
        defaultCoverMap.put(R.drawable.home_3,"350,490");
        defaultCoverMap.put(R.drawable.home_4,"350,525");

    }

    public void setItemClickLitener(OnItemClickLitener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter afterwards, or the RecyclerView
     * keeps drawing the old rows.
     */
    public void setDatas(List<CollectDetailDTO> datas) {
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the entry's business type from getItemViewType. A value of 0 inflates the
        // note card layout and any other value inflates the item layout.
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_item, parent, false);
            RecommendViewHolder holder = new RecommendViewHolder(view);
            return holder;
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }
    }

    /**
     * 设置默认封面
     */
    private void setDefaultCover(int position,ScaleImageView cover,String title,TextView textTitle){
        // Picks a fallback cover by position. With four entries, position 6 gives 6 % 4 = 2, the
        // third key in the map's iteration order, so neighbouring rows get different drawables.
        int index = position % defaultCoverMap.keySet().size();
        Log.i("zhou", "index = " + index);
        Set<Integer> integers = defaultCoverMap.keySet();
        Integer integer = new ArrayList<>(integers).get(index);
        // Cancels any Glide load still bound to this recycled view, so a cover requested for an
        // earlier row cannot replace the drawable set next.
        Glide.clear(cover);
        cover.setImageResource(integer);
        String coverSize = defaultCoverMap.get(integer);
        // Splits, for example, "350,420" into width 350 and height 420 for the view's initial
        // size.
        cover.setInitSize(Integer.parseInt(coverSize.split(",")[0]),Integer.parseInt(coverSize.split(",")[1]));
        textTitle.setText(title);
    }

    /**
     * The business payload is untyped, so it is serialized to JSON and parsed back into the typed
     * class. Fields are matched by name, and any that are absent keep their defaults.
     */
    private NoteInfoDTO convertNoteInfoDTO(CollectDetailDTO detailDTO){
        String content = JSON.toJSONString(detailDTO.getBusinessDTO());
        NoteInfoDTO noteInfoDTO = JSONObject.parseObject(content,NoteInfoDTO.class);
        return noteInfoDTO;
    }

    private ItemDTO convertItemDTO(CollectDetailDTO detailDTO){
        String content = JSON.toJSONString(detailDTO.getBusinessDTO());
        ItemDTO itemDTO = JSONObject.parseObject(content,ItemDTO.class);
        return itemDTO;
    }

    /**
     * Records the like flag and the count text now shown for one note id. onBindViewHolder prefers
     * these values over the DTO's, so a toggle survives the row scrolling away and back.
     */
    private void saveZanState(String businessId, boolean liked, TextView zanCount){
        zanFlagMap.put(businessId, liked);
        zanCountMap.put(businessId, zanCount.getText().toString().trim());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        CollectDetailDTO info = datas.get(position);
        // Branches on the same business type that chose the holder class, so the cast below
        // matches the holder built in onCreateViewHolder.
        if(getItemViewType(position) == 0){
            final RecommendViewHolder holder = (RecommendViewHolder) baseHolder;
            final NoteInfoDTO infoDTO = convertNoteInfoDTO(info);
            // Listeners are attached only if a click listener was set before this bind.
            // getLayoutPosition is read at click time, so a row that has moved reports where it is
            // now rather than where it was bound.
            if (itemClickLitener != null) {
                holder.beautyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = holder.getLayoutPosition();
                        itemClickLitener.onItemClick(holder.beautyImage, pos);
                    }
                });
                holder.beautyImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        int pos = holder.getLayoutPosition();
                        itemClickLitener.onItemLongClick(holder.beautyImage, pos);
                        // Returning false leaves the long press unhandled, so the click listener
                        // may also fire when the finger lifts.
                        return false;
                    }
                });
            }

            // Sizes the image view from the note's cover dimensions before any image arrives, so
            // the card height is set up front.
            holder.beautyImage.setInitSize(infoDTO.getCoverWidth(), infoDTO.getCoverHeight());
            Glide.with(mContext)
                    .load(infoDTO.getPublisherAvatar())
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .dontAnimate()
                    .into(holder.authorAvatar);

            // A note with a cover URL shows the picture and puts its title in content. A note
            // without one shows a text title over a fallback cover instead.
            if(!TextUtils.isEmpty(infoDTO.getCover())){
                holder.textTitle.setVisibility(View.GONE);
                holder.itemTypeInfo.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);

                holder.beautyImage.setInitSize(infoDTO.getCoverWidth(), infoDTO.getCoverHeight());
                Glide.with(mContext)
                        .load(infoDTO.getPublisherAvatar())
                        .placeholder(R.drawable.pic_loading)
                        .error(R.drawable.pic_loading)
                        .dontAnimate()
                        .into(holder.authorAvatar);

                // coverType 0 loads the cover as a static bitmap. Any other value loads it as an
                // animated GIF.
                if(infoDTO.getCoverType() == 0){
                    Glide.with(mContext)
                            .load(infoDTO.getCover())
                            .asBitmap()
                            .placeholder(R.drawable.pic_loading)
                            .error(R.drawable.pic_loading)
                            .dontAnimate()
                            .into(holder.beautyImage);
                }else {
                    Glide.with(mContext)
                            .load(infoDTO.getCover())
                            .asGif()
                            .placeholder(R.drawable.pic_loading)
                            .error(R.drawable.pic_loading)
                            .dontAnimate()
                            .into(holder.beautyImage);
                }
            } else {
                holder.textTitle.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                // Shows the first tag's item type name, underlined by adding the underline flag to
                // the paint's existing flags. With no tags the label is hidden, so a recycled row
                // does not keep an older label.
                if(infoDTO.getTagList() != null && infoDTO.getTagList().size() > 0){
                    holder.itemTypeInfo.setText(infoDTO.getTagList().get(0).getItemTypeName());
                    holder.itemTypeInfo.setVisibility(View.VISIBLE);
                    holder.itemTypeInfo.getPaint().setFlags(holder.itemTypeInfo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    holder.itemTypeInfo.getPaint().setAntiAlias(true);
                }else {
                    holder.itemTypeInfo.setVisibility(View.GONE);
                }
                setDefaultCover(position,holder.beautyImage,infoDTO.getTitle(),holder.textTitle);
            }
            holder.authorName.setText(infoDTO.getPublisherName());
            // A count from a local toggle takes precedence over the server's zanCount. For
            // example, a note served with 5 that the user liked shows the saved "6" when it is
            // bound again.
            holder.likeCount.setText(zanCountMap.containsKey(infoDTO.getId()) ? zanCountMap.get(infoDTO.getId()) : "" + infoDTO.getZanCount());
            holder.simpleContent.setVisibility(View.GONE);

            holder.content.setText(infoDTO.getTitle());

            final String bId = infoDTO.getId();

            // The like state follows the same rule: a state saved by saveZanState wins over the
            // DTO's isZanFlag.
            holder.zanStatus.setLiked(zanFlagMap.containsKey(bId) ? zanFlagMap.get(bId) : infoDTO.isZanFlag());
            // The listener is replaced on each bind, so it always acts on the note now in this
            // holder through bId.
            holder.zanStatus.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Without a login, the tap opens the login screen and the button is set back
                    // to unliked. The count and the saved state are left untouched.
                    if(!LoginHelper.getInstance().isLogin()){
                        LoginHelper.getInstance().goLoginActivity(mContext);
                        likeButton.setLiked(false);
                        return;
                    }
                    // Updates the count before the server answers. The shown text must parse as an
                    // integer, so "12" becomes "13"; the state is then saved and the request sent,
                    // and like may undo both steps.
                    holder.likeCount.setText(Integer.parseInt(holder.likeCount.getText().toString().trim()) + 1 + "");
                    saveZanState(bId,true,holder.likeCount);
                    like(bId,true,holder.zanStatus,holder.likeCount);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if(!LoginHelper.getInstance().isLogin()){
                        LoginHelper.getInstance().goLoginActivity(mContext);
                        likeButton.setLiked(true);
                        return;
                    }
                    // Mirrors liked in the other direction: "13" becomes "12" before the state is
                    // saved and the unlike request is sent.
                    holder.likeCount.setText(Integer.parseInt(holder.likeCount.getText().toString().trim()) - 1 + "");
                    saveZanState(bId,false,holder.likeCount);
                    like(bId,false,holder.zanStatus,holder.likeCount);
                }
            });
            // The author row is hidden on every note card, although the avatar and name are still
            // bound above.
            holder.mAuthorLayout.setVisibility(View.GONE);
        }else {
            final ItemViewHolder viewHolder = (ItemViewHolder) baseHolder;
            final ItemDTO itemDTO = convertItemDTO(info);
            viewHolder.name.setText(itemDTO.getName());
            viewHolder.doctor.setText(itemDTO.getDoctorName());
            viewHolder.hospital.setText(itemDTO.getHospitalName());
            // Both prices get the same prefix character before the raw value. The holder draws the
            // original price struck through.
            viewHolder.discount.setText("\uFFE5" + itemDTO.getDiscountPrice());
            viewHolder.oriPrice.setText("\uFFE5" + itemDTO.getOrigPrice());
            // Attaches DBUtil's DAO session to the freshly parsed DTO before the getters below are
            // read.
            itemDTO.__setDaoSession(DBUtil.getInstance(MyApplication.getInstace()).getDaoSession());
            // The red packet row is shown only when a template exists. It shows the template's use
            // limit followed by its discount amount and is hidden otherwise.
            if(itemDTO.getHospitalRedPacketTemplateDTO() != null){
                viewHolder.mRedPacketLayout.setVisibility(View.VISIBLE);
                viewHolder.redPacket.setText("满" + itemDTO.getHospitalRedPacketTemplateDTO().getUseLimitAmount()
                        + "减" + itemDTO.getHospitalRedPacketTemplateDTO().getDiscountAmount());
            }else{
                viewHolder.mRedPacketLayout.setVisibility(View.GONE);
            }
            // The return-cash label shows only when the flag is 0; any other value hides it.
            if(itemDTO.getAutoSendReturnCashRedPacket() == 0 ){
                viewHolder.mReturnTextView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mReturnTextView.setVisibility(View.GONE);
            }
            viewHolder.viewCount.setText("感兴趣: " + itemDTO.getViewCount() + "人");
            viewHolder.bookCount.setText("预约量: " + itemDTO.getBookCount());

            // Unlike the note card, this listener is always attached and checks for a click
            // listener when the tap happens.
            viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickLitener != null){
                        int pos = viewHolder.getLayoutPosition();
                        itemClickLitener.onItemClick(viewHolder.totalLayout, pos);
                    }
                }
            });

            Glide.with(mContext)
                    .load(itemDTO.getCoverThumbnail())
                    .asBitmap()
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFirstResource, boolean isFromMemoryCache) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            viewHolder.cover.setInitSize(width, height);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(viewHolder.cover);
        }
    }

    /**
     * 点赞
     */
    private void like(final String businessId, final boolean like, final LikeButton likeButton, final TextView zanCount){
        // businessType is always sent as "0". The like flag chooses between the like and the
        // unlike endpoint.
        Map<String,String> params = new HashMap<>();
        params.put("businessType","0");
        params.put("businessId",businessId);
        String url = "";
        if(like) {
            url = "https://app.host-sample.example/front/like/like";
        }else {
            url = "https://app.host-sample.example/front/like/unlike";
        }
        // The adapter is passed as the last argument, the same object that destroy hands to
        // OkHttpUtils.cancelTag.
        new HttpPostTask().doPost(url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                likeButton.setEnabled(true);
                likeButton.setLiked(!like);
                if(like){
                    zanCount.setText(Integer.parseInt(zanCount.getText().toString().trim()) -1 + "");
                }else {
                    zanCount.setText(Integer.parseInt(zanCount.getText().toString().trim()) +1 + "");
                }
                saveZanState(businessId, !like, zanCount);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object = JSONObject.parseObject(response);
                likeButton.setEnabled(true);
                // Any msgCode other than "0" counts as a rejection and is undone the same way as
                // in onError. A msgCode of "0" confirms the requested state on the button.
                if(!object.getString("msgCode").equals("0")){
                    if(like){
                        zanCount.setText(Integer.parseInt(zanCount.getText().toString().trim()) -1 + "");
                    }else {
                        zanCount.setText(Integer.parseInt(zanCount.getText().toString().trim()) +1 + "");
                    }
                    likeButton.setLiked(!like);
                    saveZanState(businessId, !like, zanCount);
                }else {
                    likeButton.setLiked(like);
                }
            }
        },this);

    }

    /**
     * 前往个人中心
     */
    private void goPersonHomepage(String userId){
        // Opens the person page with the id under the "userId" extra, starting it from the
        // adapter's context.
        Intent intent = new Intent(mContext, PersonHomepageNewActivity.class);
        intent.putExtra("userId",userId);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The business type doubles as the view type, so the holders distinguish only 0 from any
        // other value.
        return datas.get(position).getBusinessType();
    }

    /**
     * Looks up the item card views once per inflated layout and marks the original price with a
     * strike-through at that time.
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

        public ItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_name);
            cover = (ScaleImageView) itemView.findViewById(R.id.item_cover);
            doctor = (TextView) itemView.findViewById(R.id.item_doctor_name);
            hospital = (TextView) itemView.findViewById(R.id.item_hospital);
            discount = (TextView) itemView.findViewById(R.id.item_discount);
            oriPrice = (TextView) itemView.findViewById(R.id.item_orig_price);
            redPacket = (TextView) itemView.findViewById(R.id.hospital_redpacket);
            mRedPacketLayout = itemView.findViewById(R.id.redpacket_layout);
            mReturnTextView = itemView.findViewById(R.id.return_cash);
            viewCount = itemView.findViewById(R.id.view_count);
            bookCount = itemView.findViewById(R.id.book_count);
            totalLayout = itemView.findViewById(R.id.totallayout);
            /**设置字体删除线*/
            oriPrice.getPaint().setFlags( oriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
        }
    }

    /**
     * 文字推荐内容集合
     */
    static class RecommendViewHolder extends RecyclerView.ViewHolder {
        ScaleImageView beautyImage;  // 文字推荐封面
        TextView authorName,textTitle,itemTypeInfo;   // 文字推荐作者昵称
        CircleImageView authorAvatar;    // 文字推荐作者头像
        TextView likeCount; // 文字推荐点赞数量
        TextView content;  // 文字推荐内容
        LikeButton zanStatus;    // 文字推荐底部点赞
        /**
         * mCardView, simpleContent and mAuthorLayout are looked up here. The bind code hides
         * simpleContent and mAuthorLayout on every note card.
         */
        LinearLayout mCardView;
        TextView simpleContent;
        LinearLayout mAuthorLayout;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            beautyImage = (ScaleImageView) itemView.findViewById(R.id.iv_photo);
            authorName = (TextView) itemView.findViewById(R.id.author_name);
            authorAvatar = (CircleImageView) itemView.findViewById(R.id.author_avatar);
            likeCount = (TextView) itemView.findViewById(R.id.like_count);
            content = (TextView)itemView.findViewById(R.id.content);
            zanStatus = (LikeButton)itemView.findViewById(R.id.zan_status);
            mCardView = itemView.findViewById(R.id.totalLayout);
            textTitle = itemView.findViewById(R.id.text_title);
            itemTypeInfo = itemView.findViewById(R.id.text_itemtype_info);
            simpleContent = itemView.findViewById(R.id.simple_content);
            mAuthorLayout = itemView.findViewById(R.id.author_layout);
        }
    }

    /**
     * The positions passed in are layout positions read at the moment of the tap.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Call when the list's screen goes away. It cancels OkHttpUtils requests tagged with this
     * adapter, including like requests still in flight.
     */
    public void destroy(){
        // 关闭所有网络请求
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
