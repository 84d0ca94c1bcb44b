/*
 * Shows mixed search results of three kinds in one RecyclerView: priced items, notes and
 * hospitals. Each result record carries a type code and a JSON content string. getItemViewType
 * reads the code, onCreateViewHolder inflates the layout for it, and onBindViewHolder parses the
 * JSON into the matching DTO and fills that holder. An optional header count shifts adapter
 * positions against list indices. Every row click reports the view, the bound position and the
 * parsed DTO's id to one optional listener.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.db.DBUtil;
import com.valrario.android.mvp.model.HospitalDTO;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.model.NoteInfoDTO;
import com.valrario.android.mvp.model.SearchAllResutDTO;
import com.valrario.android.mvp.view.ScaleImageView;
import com.like.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * View type 0 is an item, 1 is a note and any other code is a hospital; creation and binding must
 * use the same mapping.
 */
public class SearchAllResultRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Fragment mFragment;
    private Context mContext;
    private List<SearchAllResutDTO> mDatas;
    private LayoutInflater mInflater;
    /**
     * Added to the count in getItemCount; a list index is always the adapter position minus this
     * value.
     */
    private int headerCount = 0;

    public SearchAllResultRecyclerViewAdapter(Context context, List<SearchAllResutDTO> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
    }

    /**
     * 自定义的接口，用于条目的点击响应
     */
    public interface OnItemClickListener {
        /**
         * position is the adapter position captured at bind time, including any header offset, and
         * id comes from the parsed DTO.
         */
        void onItemClick(View view, int position, String id);
    }

    private OnItemClickListener itemClickLitener;

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    /**
     * Changes the position-to-index mapping; notify the adapter afterwards so rows rebind with the
     * new offset.
     */
    public void setHeaderCount(int count) {
        headerCount = count;
    }

    /**
     * Holds the views of a priced item row; the original price gets a strike-through once, when
     * the holder is built.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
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
            name = (TextView) view.findViewById(R.id.item_name);
            cover = (ScaleImageView) view.findViewById(R.id.item_cover);
            doctor = (TextView) view.findViewById(R.id.item_doctor_name);
            hospital = (TextView) view.findViewById(R.id.item_hospital);
            discount = (TextView) view.findViewById(R.id.item_discount);
            oriPrice = (TextView) view.findViewById(R.id.item_orig_price);
            redPacket = (TextView) view.findViewById(R.id.hospital_redpacket);
            mRedPacketLayout = (LinearLayout) view.findViewById(R.id.redpacket_layout);
            mReturnTextView = (TextView)view.findViewById(R.id.return_cash);

            viewCount = (TextView) view.findViewById(R.id.view_count);
            bookCount = (TextView) view.findViewById(R.id.book_count);
            totalLayout = (LinearLayout) view.findViewById(R.id.totallayout);
            //中划线
            oriPrice.getPaint().setFlags(oriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * title is bound to R.id.content and content to R.id.simple_content.
     */
    public class NoteInfoViewHolder extends RecyclerView.ViewHolder {
        ScaleImageView beautyImage;
        TextView authorName;
        CircleImageView authorAvatar;
        TextView likeCount;
        TextView title;
        TextView content;
        LikeButton zanStatus;
        LinearLayout mCardView;
        LinearLayout mAuthorLayout;
        public NoteInfoViewHolder(View view) {
            super(view);
            beautyImage = (ScaleImageView) view.findViewById(R.id.iv_photo);
            authorName = (TextView) view.findViewById(R.id.author_name);
            authorAvatar = (CircleImageView) view.findViewById(R.id.author_avatar);
            likeCount = (TextView) view.findViewById(R.id.like_count);
            title = (TextView) view.findViewById(R.id.content);
            content = (TextView) view.findViewById(R.id.simple_content);
            zanStatus = (LikeButton) view.findViewById(R.id.zan_status);
            mCardView = (LinearLayout) view.findViewById(R.id.totalLayout);
            mAuthorLayout = (LinearLayout) view.findViewById(R.id.author_layout);
        }
    }

    public class HospitalViewHolder extends RecyclerView.ViewHolder {
        public ImageView hospitalAvatar;
        public TextView name;
        public TextView addr;
        public LinearLayout totalLayout;
        public HospitalViewHolder(View view) {
            super(view);
            hospitalAvatar = (ImageView) view.findViewById(R.id.hospital_cover);
            name = (TextView) view.findViewById(R.id.name);
            addr = (TextView) view.findViewById(R.id.addr);
            totalLayout = (LinearLayout) view.findViewById(R.id.totalLayout);
        }
    }

    /**
     * Type 0 inflates item_item and 1 inflates discovery_item; every other code inflates
     * item_hospital, matching the else branch in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = null;
            ItemViewHolder holder = null;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item, parent, false);
            holder = new ItemViewHolder(view);
            return holder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_item, parent, false);
            NoteInfoViewHolder noteInfoViewHolder = new NoteInfoViewHolder(view);
            return noteInfoViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital, parent, false);
            HospitalViewHolder holder = new HospitalViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is read again from the data, so the cast below matches only if the list is
        // unchanged since the holder was created.
        int type = getItemViewType(position);

        if (type == 0) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The content JSON is parsed again on every bind; a missing field leaves that DTO
            // property at its default.
            final ItemDTO dto = JSONObject.parseObject(mDatas.get(position - headerCount).getContent(), ItemDTO.class);
            itemViewHolder.name.setText(dto.getName());
            itemViewHolder.doctor.setText(dto.getDoctorName());
            itemViewHolder.hospital.setText(dto.getHospitalName());
            itemViewHolder.discount.setText("￥" + dto.getDiscountPrice());
            itemViewHolder.oriPrice.setText("￥" + dto.getOrigPrice());

            // The DAO session is attached before the red-packet template getter below is called on
            // this freshly parsed object.
            dto.__setDaoSession(DBUtil.getInstance(MyApplication.getInstace()).getDaoSession());
            // The template shows as "满{limit}减{discount}"; e.g. limit 500 and discount 50 give
            // "满500减50". Without a template the whole layout is hidden.
            if (dto.getHospitalRedPacketTemplateDTO() != null) {
                itemViewHolder.mRedPacketLayout.setVisibility(View.VISIBLE);
                itemViewHolder.redPacket.setText("满" + dto.getHospitalRedPacketTemplateDTO().getUseLimitAmount() + "减" + dto.getHospitalRedPacketTemplateDTO().getDiscountAmount());
            } else {
                itemViewHolder.mRedPacketLayout.setVisibility(View.GONE);
            }
            // Only 0 shows the return-cash label; any other value hides it, so a recycled row
            // cannot keep a stale label.
            if(dto.getAutoSendReturnCashRedPacket()==0){
                itemViewHolder.mReturnTextView.setVisibility(View.VISIBLE);
            }else{
                itemViewHolder.mReturnTextView.setVisibility(View.GONE);
            }

            itemViewHolder.viewCount.setText("感兴趣: " + dto.getViewCount() + "人");
            itemViewHolder.bookCount.setText("预约量: " + dto.getBookCount());
            //根据返回的长和款设置view大小
            itemViewHolder.cover.setInitSize(dto.getCoverThumbnailWidth(), dto.getCoverThumbnailHeight());
            // On load, the cover is resized to the decoded bitmap's real size in place of the
            // thumbnail size. Both callbacks return false, so Glide still sets the bitmap or the
            // error drawable.
            Glide.with(mContext).load(dto.getCover()).asBitmap().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    itemViewHolder.cover.setInitSize(width, height);
                    return false;
                }
            }).into(itemViewHolder.cover);
            //整体出发事件
            itemViewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickLitener != null) {
                        // The captured position and the DTO's id go to the listener with the row
                        // view.
                        itemClickLitener.onItemClick(itemViewHolder.totalLayout, position, dto.getId());
                    }
                }
            });
        } else if (type == 1) {
            final NoteInfoViewHolder noteInfoViewHolder = (NoteInfoViewHolder) holder;
            final NoteInfoDTO dto = JSONObject.parseObject(mDatas.get(position - headerCount).getContent(), NoteInfoDTO.class);
            noteInfoViewHolder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickLitener != null) {
                        itemClickLitener.onItemClick(noteInfoViewHolder.mCardView, position, dto.getId());
                    }
                }
            });
            // Sizing from the cover dimensions before loading lets the row take its height before
            // the image arrives.
            noteInfoViewHolder.beautyImage.setInitSize(dto.getCoverWidth(), dto.getCoverHeight());
            Glide.with(mContext).load(dto.getPublisherAvatar()).placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).dontAnimate().into(noteInfoViewHolder.authorAvatar);
            // Cover type 0 loads as a still bitmap; any other value loads as a GIF.
            if(dto.getCoverType()==0){
                Glide.with(mContext).load(dto.getCover()).asBitmap().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).dontAnimate().into(noteInfoViewHolder.beautyImage);
            }else{
                Glide.with(mContext).load(dto.getCover()).asGif().placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).dontAnimate().into(noteInfoViewHolder.beautyImage);
            }
            noteInfoViewHolder.authorName.setText(dto.getPublisherName());
            // Concatenation passes a String; if the count is an int, passing it bare would make
            // setText treat it as a resource id.
            noteInfoViewHolder.likeCount.setText(dto.getZanCount() + "");
            noteInfoViewHolder.content.setText(dto.getContent());
            // The title is rendered as HTML; an empty or null title clears the text so a recycled
            // holder cannot keep an old one.
            if (!TextUtils.isEmpty(dto.getTitle())) {
                noteInfoViewHolder.title.setText(Html.fromHtml(dto.getTitle()));
            } else {
                noteInfoViewHolder.title.setText("");
            }

            // The content and the author row are always hidden in this list, even though the
            // content text is still set above.
            noteInfoViewHolder.content.setVisibility(View.GONE);
            noteInfoViewHolder.mAuthorLayout.setVisibility(View.GONE);
        } else {
            final HospitalViewHolder hospitalViewHolder = (HospitalViewHolder) holder;
            final HospitalDTO dto = JSONObject.parseObject(mDatas.get(position - headerCount).getContent(), HospitalDTO.class);
            hospitalViewHolder.name.setText(dto.getName());
            hospitalViewHolder.addr.setText(dto.getAddr());
            // Loads through the application context, so this request is not bound to the screen's
            // lifecycle the way the mContext loads are.
            Glide.with(MyApplication.getInstace()).load(dto.getAvatar()).placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(hospitalViewHolder.hospitalAvatar);
            hospitalViewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickLitener != null) {
                        itemClickLitener.onItemClick(hospitalViewHolder.totalLayout, position, dto.getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Header rows add to the count on top of the data size.
        return mDatas.size() + headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever code the record carries; see onCreateViewHolder for how codes
        // map to layouts.
        return mDatas.get(position - headerCount).getType();
    }

    /**
     * Replaces the reference only; the caller must notify the adapter.
     */
    public void setDatas(List<SearchAllResutDTO> datas) {
        this.mDatas = datas;
    }
}
