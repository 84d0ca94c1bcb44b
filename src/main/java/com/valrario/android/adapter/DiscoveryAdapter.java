/*
 * Binds a list of notes into discovery feed cards. Notes with a cover URL show that image, loaded
 * by Glide as a static bitmap or a GIF depending on cover type. Notes without one show their title
 * over a default cover from defaultCoverMap, picked by position. Each card has a like count and a
 * LikeButton: a like or unlike changes the count text and the shared note list at once, posts to
 * the backend, and rolls both back if the request fails or the reply code is not "0". The note
 * list is held by reference, destroy() cancels like requests still pending, and taps go to an
 * optional OnItemClickListener.
 */
package com.valrario.android.adapter;

import android.content.Context;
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

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valrario.android.R;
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

public class DiscoveryAdapter extends RecyclerView.Adapter<DiscoveryAdapter.RecommendViewHolder>{

    /**
     * Backing list, shared with the caller without copying; updateNote() changes its elements and
     * the add and remove methods change the list in place.
     */
    private List<NoteInfoDTO> datas;
    /**
     * Maps a default cover drawable id to a "width,height" string; setDefaultCover() parses that
     * pair to size the ScaleImageView.
     */
    private HashMap<Integer,String> defaultCoverMap = new HashMap<Integer,String>();
    private Context mContext;
    private OnItemClickListener itemClickLitener;
    /**
     * Holds the card's child views, looked up once per inflated item; every bind reassigns their
     * content because holders are reused across notes.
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

        public RecommendViewHolder(View itemView){
            super(itemView);
            beautyImage=(ScaleImageView)itemView.findViewById(R.id.iv_photo);
            authorName=(TextView)itemView.findViewById(R.id.author_name);
            authorAvatar=(CircleImageView)itemView.findViewById(R.id.author_avatar);
            likeCount=(TextView)itemView.findViewById(R.id.like_count);
            content=(TextView)itemView.findViewById(R.id.content);
            zanStatus=(LikeButton) itemView.findViewById(R.id.zan_status);
            mCardView=(LinearLayout)itemView.findViewById(R.id.totalLayout);
            textTitle=(TextView)itemView.findViewById(R.id.text_title);
            itemTypeInfo=(TextView)itemView.findViewById(R.id.text_itemtype_info);
            simpleContent=(TextView)itemView.findViewById(R.id.simple_content);
            mAuthorLayout=(LinearLayout)itemView.findViewById(R.id.author_layout);
        }
    }

    /**
     * Keeps the given list and context; the context serves Glide loads and starting the login
     * screen from the like listener. The cover entries are keyed by drawable id, so their
     * iteration order comes from HashMap, not from insertion order.
     */
    public DiscoveryAdapter(List<NoteInfoDTO> datas, Context context){
        this.datas=datas;
        this.mContext = context;

        //封面组合
        defaultCoverMap.put(R.drawable.home_1,"350,420");
        defaultCoverMap.put(R.drawable.home_2,"350,455");
        defaultCoverMap.put(R.drawable.home_3,"350,490");
        defaultCoverMap.put(R.drawable.home_4,"350,525");
    }

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    /**
     * Callbacks for taps on a card and on the author area; the listener may be left unset, since
     * each call site checks it for null.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onLikeClick(View view, int position);
        void onUserInfoClick(View view, int position);
    }

    /**
     * Cycles through the default covers by position: with four entries, position 6 gives index 6 %
     * 4 = 2, the third key in the map's iteration order. The key list is rebuilt from the key set
     * on each call, so a position maps to the same cover while the map is unchanged.
     */
    private void setDefaultCover(int position, ScaleImageView coverView,String title,TextView titleView) {
        int index = position % defaultCoverMap.keySet().size();
        Log.i("adapter_log", "index = " + index);
        Set<Integer> keySet = defaultCoverMap.keySet();
        ArrayList<Integer> keyList = new ArrayList<Integer>(keySet);
        Integer keyInteger = keyList.get(index);
        // Cancels any Glide load still aimed at this recycled view, so a cover requested for an
        // earlier note cannot replace the default drawable when it finishes.
        Glide.clear(coverView);
        coverView.setImageResource(keyInteger);
        String sizeString =defaultCoverMap.get(keyInteger);
        // For "350,490" this passes width 350 and height 490 to the view.
        coverView.setInitSize(Integer.parseInt(sizeString.split(",")[0]),Integer.parseInt(sizeString.split(",")[1]));
        titleView.setText(title);
    }

    /**
     * Swaps the backing list without notifying the RecyclerView; the new contents appear only
     * after the caller triggers a notify.
     */
    public void setDatas(List<NoteInfoDTO> datas){
        this.datas=datas;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_item,parent,false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecommendViewHolder holder, final int position){

        final NoteInfoDTO data=datas.get(position);

        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live adapter position rather than the bound one, so after inserts or
                // removals the click reports where the card is now; NO_POSITION drops the click.
                int currentPosition = holder.getAdapterPosition();
                if (itemClickLitener!=null && currentPosition != RecyclerView.NO_POSITION){
                    itemClickLitener.onItemClick(holder.mCardView,currentPosition);
                }
            }
        });
        // An empty or null cover selects the text card in the else branch; both branches set every
        // visibility they touch, since a reused holder may come from the other kind of card.
        if(!TextUtils.isEmpty(data.getCover())){
            holder.textTitle.setVisibility(View.GONE);
            holder.itemTypeInfo.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(data.getPublisherAvatar())
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .dontAnimate()
                    .into(holder.authorAvatar);
            //显示图片
            if (data.getCoverType()==0){
                // Static covers are decoded as bitmaps at original size so the listener can read
                // their real pixel size; a 600x900 bitmap leads to setInitSize(600, 900).
                Glide.with(mContext)
                        .load(data.getCover())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .placeholder(R.drawable.pic_loading)
                        .error(R.drawable.pic_loading)
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                int height = resource.getHeight();
                                int width = resource.getWidth();
                                holder.beautyImage.setInitSize(width, height);
                                // Returning false lets Glide go on to put the bitmap into the
                                // target as usual.
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false leaves showing the error drawable to Glide.
                                return false;
                            }
                        })
                        .into(holder.beautyImage);

            }else{
                // Any cover type other than 0 is loaded as a GIF, with no size listener.
                Glide.with(mContext)
                        .load(data.getCover())
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .placeholder(R.drawable.pic_loading)
                        .error(R.drawable.pic_loading)
                        .into(holder.beautyImage);
            }

        }else{
            holder.textTitle.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            // Only the first tag's type name is shown, underlined and anti-aliased through the
            // TextView's paint; with no tags the label is hidden.
            if (data.getTagList()!=null && data.getTagList().size()>0){
                holder.itemTypeInfo.setText(data.getTagList().get(0).getItemTypeName());
                holder.itemTypeInfo.setVisibility(View.VISIBLE);
                holder.itemTypeInfo.getPaint().setFlags(holder.itemTypeInfo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.itemTypeInfo.getPaint().setAntiAlias(true);//抗锯齿
            }else{
                holder.itemTypeInfo.setVisibility(View.GONE);
            }
            //设置默认封面
            setDefaultCover(position,holder.beautyImage,data.getTitle(),holder.textTitle);

        }
        //显示作者
        holder.authorName.setText(data.getPublisherName());
        //显示点赞数
        holder.likeCount.setText("" + data.getZanCount());
        holder.simpleContent.setVisibility(View.GONE);
        holder.content.setText(data.getTitle());

        //作者信息点击
        holder.mAuthorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, not the live adapter position used by
                // the card click.
                if (itemClickLitener!=null){
                    itemClickLitener.onUserInfoClick(holder.mAuthorLayout,position);
                }
            }
        });

        final String noteId = data.getId();
        // Tags the count view with the note id so like() callbacks can tell whether this holder
        // still shows the same note when the reply arrives.
        holder.likeCount.setTag(noteId);
        //点赞状态
        holder.zanStatus.setLiked(data.isZanFlag());
        holder.zanStatus.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton zanView) {
                // A tap while logged out opens the login screen and flips the button back, with no
                // count change and no request.
                boolean isLogin = LoginHelper.getInstance().isLogin();
                if (!isLogin){
                    LoginHelper.getInstance().goLoginActivity(mContext);
                    zanView.setLiked(false);
                    return;
                }
                // The count is parsed back from the displayed text set at bind, so "12" becomes
                // 13; the model is updated next, then like() posts and may undo both.
                int addCount = Integer.parseInt(holder.likeCount.getText().toString().trim());
                addCount ++;
                holder.likeCount.setText(""+addCount);
                updateNote(noteId,true);
                like(noteId,true,holder.zanStatus,holder.likeCount);

            }

            @Override
            public void unLiked(LikeButton zanView) {
                boolean isLogin = LoginHelper.getInstance().isLogin();
                if (!isLogin){
                    LoginHelper.getInstance().goLoginActivity(mContext);
                    zanView.setLiked(true);
                    return;
                }
                // Mirror of liked(): "12" becomes 11, the note's flag is cleared and its count
                // drops, and like() is asked to unlike.
                int minuceCount = Integer.parseInt(holder.likeCount.getText().toString().trim());
                minuceCount --;
                holder.likeCount.setText(""+minuceCount);
                updateNote(noteId,false);
                like(noteId,false,holder.zanStatus,holder.likeCount);
            }
        });

        holder.mAuthorLayout.setVisibility(View.GONE);

    }

    /**
     * Posts to the like or unlike endpoint with this adapter as the tag, which destroy() uses to
     * cancel pending calls. On any failure it reverses the change made in the listener, if the
     * views still show that note.
     */
    private void like(final String businessId,final boolean like,final LikeButton likeButton,final TextView zanCount) {
        // businessType "0" is sent on both calls; only the URL differs between like and unlike.
        Map<String,String> params = new HashMap<>();
        params.put("businessType","0");
        params.put("businessId",businessId);
        String url = "https://app.backend.example/front/like/like";
        if(!like){
            url="https://app.backend.example/front/like/unlike";
        }
        new HttpPostTask().doPost(url,params,new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The model rollback runs whatever the holder shows, because the note list
                // outlives any one holder; the view rollback below is skipped when the holder has
                // been rebound to another note.
                updateNote(businessId,!like);
                if (!TextUtils.equals(businessId, (String) zanCount.getTag())) return;
                likeButton.setEnabled(true);
                likeButton.setLiked(!like);
                if (like){
                    // Undoes the change made in the listener: a failed like turns 13 back into 12,
                    // a failed unlike turns 11 back into 12.
                    int addCount = Integer.parseInt(zanCount.getText().toString().trim());
                    addCount --;
                    zanCount.setText(""+addCount);
                }else{
                    int minuceCount = Integer.parseInt(zanCount.getText().toString().trim());
                    minuceCount ++;
                    zanCount.setText(""+minuceCount);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // A msgCode of "0" is success; any other code rolls back the model and, if the
                // holder still shows this note, the count and button too.
                JSONObject object = JSONObject.parseObject(response);
                if (!object.getString("msgCode").equals("0")) updateNote(businessId,!like);
                if (!TextUtils.equals(businessId, (String) zanCount.getTag())) return;
                likeButton.setEnabled(true);
                if(object.getString("msgCode").equals("0")){
                    likeButton.setLiked(like);
                }else{
                    if (like){
                        int addCount = Integer.parseInt(zanCount.getText().toString().trim());
                        addCount --;
                        zanCount.setText(""+addCount);
                    }else{
                        int minuceCount = Integer.parseInt(zanCount.getText().toString().trim());
                        minuceCount ++;
                        zanCount.setText(""+minuceCount);
                    }
                    likeButton.setLiked(!like);
                }
            }
        },this);
    }

    /**
     * Applies a like or unlike to every note whose id equals noteId, adding or subtracting one
     * from its count. noteId must not be null, since equals is called on it. No notify is sent
     * because the listener has already updated the views.
     */
    private void updateNote(String noteId,boolean like){
        for (NoteInfoDTO d : datas){
            if (noteId.equals(d.getId())){
                d.setZanFlag(like);
                d.setZanCount(d.getZanCount() + (like ? 1 : -1));
            }
        }
    }

    @Override
    public int getItemCount(){
        return datas.size();
    }

    /**
     *
     * @param info 添加一个元素
     */
    public void addItem(NoteInfoDTO info,int position){
        // Appends to the end of the list and reports an insert at the given position.
        datas.add(info);
        notifyItemInserted(position);
    }

    /**
     *
     * @param position 删除一个元素
     */
    public void removeItem(int position){
        // Removes by index, so position must be within 0 to size-1 or the list throws.
        datas.remove(position);
        notifyItemRemoved(position);
    }

    public void AddHeaderItem(List<NoteInfoDTO> items) {
        // Prepends the new notes and redraws every item, since each existing position shifts by
        // items.size().
        datas.addAll(0, items);
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<NoteInfoDTO> items) {
        // Appends the new notes and redraws every item.
        datas.addAll(items);
        notifyDataSetChanged();
    }

    public void destroy(){
        // Cancels all pending like requests, which like() tags with this adapter.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
