/*
 * Drives a RecyclerView whose row 0 is always a header and whose rows 1..n show the entries of
 * mDatas, each at index position - 1. getItemViewType returns 2 for the header and otherwise the
 * entry's business type. onCreateViewHolder maps type 1 to a product card, type 0 to a hospital
 * card, and any other type to the header layout. The header reads mBannerList, itemTypeDTOList and
 * mActivityList, which the setters store without refreshing, so changes appear only on the next
 * bind. All clicks go to one OnItemClickListener, and every handler skips the call when that
 * listener is null.
 */
package com.valrario.android.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.valrario.android.horizontalpage.view.PagingScrollHelper;
import com.valrario.android.mvp.model.ActivityInfoDTO;
import com.valrario.android.mvp.model.BannerDTO;
import com.valrario.android.mvp.model.HospitalDTO;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.SpecialSellDTO;
import com.valrario.android.mvp.model.SpecialSellHospitalDTO;
import com.valrario.android.mvp.model.SpecialSellItemDTO;
import com.valrario.android.mvp.view.ScaleImageView;
import com.valrario.android.util.ScreenUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Works with any layout manager, but the header asks for full span through
 * StaggeredGridLayoutManager params, so a staggered grid parent is expected.
 */
public class SpecialSellItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backs rows 1..n. It must not be null, because getItemCount and getItemViewType read it
     * directly.
     */
    private List<SpecialSellDTO> mDatas;

    /**
     * Starts as an empty list, so the banner is hidden until a non-empty list is set. The header
     * bind also accepts null here.
     */
    private List<BannerDTO> mBannerList = new ArrayList<>();
    /**
     * The first entry is shown as a full-width image and the rest go into a two-column grid. Null
     * or empty hides both.
     */
    private List<ActivityInfoDTO> mActivityList;

    /**
     * Only stores the list. The header's category grid picks it up on its next bind.
     */
    public void setItemTypeDTOList(List<ItemTypeDTO> itemTypeDTOList) {
        this.itemTypeDTOList = itemTypeDTOList;
    }

    /**
     * Categories shown in a five-column grid in the header. More than five entries also shows the
     * expand/collapse toggle.
     */
    private List<ItemTypeDTO> itemTypeDTOList;
    /**
     * One instance is shared by every header bind. It is created in the constructor and is removed
     * before it is added again, so rebinding never stacks the spacing.
     */
    private GridSpacingItemDecoration decoration;
    /**
     * May be null. Every click handler in this adapter checks it before calling.
     */
    private OnItemClickListener itemClickLitener;

    public void setmBannerList(List<BannerDTO> mBannerList) {
        this.mBannerList = mBannerList;
    }

    /**
     * A single helper reused for every header bind. setUpRecycleView attaches it to the current
     * category RecyclerView each time.
     */
    PagingScrollHelper scrollHelper = new PagingScrollHelper();

    public List<ActivityInfoDTO> getmActivityList() {
        return mActivityList;
    }

    public void setmActivityList(List<ActivityInfoDTO> mActivityList) {
        this.mActivityList = mActivityList;
    }

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    public interface OnItemClickListener {
        /**
         * position is the adapter layout position, which counts the header, so the matching mDatas
         * index is position - 1.
         */
        void onItemClick(View view, int position);

        /**
         * Fires for the large first activity image and for each entry in the grid of the remaining
         * activities.
         */
        void onActivityClick(View view, ActivityInfoDTO info);

        void onItemTypeClick(View view, ItemTypeDTO info);

    }

    public SpecialSellItemAdapter(Context mContext, List<SpecialSellDTO> mDatas) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        // Two columns with 5dp spacing converted to pixels, edges included. This matches the
        // two-column GridLayoutManager used for the activity grid.
        decoration = new GridSpacingItemDecoration(2, ScreenUtil.dip2px(5), true);
    }

    /**
     * Replaces the backing list without notifying. The caller must refresh the adapter for the
     * rows to change.
     */
    public void setDatas(List<SpecialSellDTO> mDatas) {
        this.mDatas = mDatas;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1){
            //商品特卖
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specialsell_item, parent, false);
            return new ViewHolder(view);
        }

        if (viewType == 0){
            //医院特卖
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specialsell, parent, false);
            return new HospitalViewHolder(view);
        }

        //头部视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recommand_fragment_header, parent, false);
        // Any type other than 0 or 1 lands here, including the header's 2.
        return new HeaderViewHolder(view);
    }

    /**
     * Builds the product-side DTO by copying each scalar field. The business object is serialized
     * to a JSON string and parsed back as ItemDTO, so its properties map onto ItemDTO by name.
     */
    private SpecialSellItemDTO convertItemDTO(SpecialSellDTO dto) {
        SpecialSellItemDTO resultDTO = new SpecialSellItemDTO();

        // The round trip through fastjson turns whatever getBusinessDTO returns into a typed
        // ItemDTO. Later code reads the result as ItemDTO.
        resultDTO.setBusinessDTO(JSONObject.parseObject(JSON.toJSONString(dto.getBusinessDTO()), ItemDTO.class));
        resultDTO.setBusinessId(dto.getBusinessId());
        resultDTO.setBusinessType(dto.getBusinessType());
        resultDTO.setCityCode(dto.getCityCode());
        resultDTO.setCover(dto.getCover());
        resultDTO.setDescription(dto.getDescription());
        resultDTO.setEndTime(dto.getEndTime());
        resultDTO.setId(dto.getId());
        resultDTO.setJumpType(dto.getJumpType());
        resultDTO.setJumpUrl(dto.getJumpUrl());
        resultDTO.setServerTime(dto.getServerTime());
        resultDTO.setStartTime(dto.getStartTime());
        return resultDTO;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //判断是否为头部视图，然后做相对应的操作
        if (getItemViewType(position) == 2){
            final HeaderViewHolder viewHolder = (HeaderViewHolder)holder;
            if (mBannerList != null && mBannerList.size() >0){
                viewHolder.banner.setVisibility(View.VISIBLE);
                viewHolder.banner.setPages(mBannerList, new MZHolderCreator() {
                    @Override
                    public MZViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });
                int screenWidth = ScreenUtil.getDisplayWidth();
                // The banner height is two fifths of the screen width. For example, a width of
                // 1080 gives 1080 * 2 / 5 = 432.
                int height = screenWidth * 2 / 5;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        screenWidth, height);
                viewHolder.banner.setLayoutParams(layoutParams);
                viewHolder.banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        // The list is read when the click happens, so a list replaced after
                        // binding is indexed by the new list.
                        BannerDTO bannerDTO = mBannerList.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", bannerDTO.getDescription());
                        String jumpUrl = bannerDTO.getJumpUrl();
                        // Banners without a link do nothing on click and never build an Intent.
                        if (jumpUrl == null || jumpUrl.isEmpty()) {
                            return;
                        }
                        Uri uri = Uri.parse(jumpUrl);
                        // The URL is opened by whatever activity handles ACTION_VIEW for that Uri,
                        // with the banner description passed as the "title" extra.
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        intent.putExtras(bundle);
                        // Catching ActivityNotFoundException keeps a link that no installed app
                        // can open from crashing the list.
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No installed activity handles this link.
                        }
                    }
                });
                // Auto-play is started only after the pages, size and click listener are set.
                viewHolder.banner.start();
            }else {
                viewHolder.banner.setVisibility(View.GONE);
            }

            if (itemTypeDTOList != null && itemTypeDTOList.size() > 0){
                final ItemRecommandItemTypeAdapter adapter;
                viewHolder.itemTypeRecyclerView.setVisibility(View.VISIBLE);
                // Pages the category grid's scrolling. The page-change callback below does
                // nothing.
                scrollHelper.setUpRecycleView(viewHolder.itemTypeRecyclerView);
                scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
                    @Override
                    public void onPageChange(int index) {
                    }
                });
                // Five columns, so six or more categories need a second row, which triggers the
                // toggle below.
                viewHolder.itemTypeRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
                adapter = new ItemRecommandItemTypeAdapter(mContext, itemTypeDTOList);
                adapter.setClickLitener(new ItemRecommandItemTypeAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, ItemTypeDTO itemTypeDTO) {
                        if (itemClickLitener != null){
                            itemClickLitener.onItemTypeClick(view, itemTypeDTO);
                        }
                    }
                });
                viewHolder.itemTypeRecyclerView.setAdapter(adapter);
                // The toggle appears only when there are more categories than fit in one
                // five-column row.
                if (itemTypeDTOList.size() > 5){
                    viewHolder.mItemTypeExpand.setVisibility(View.VISIBLE);
                    viewHolder.mItemTypeExpand.setText("展开全部分类");
                    viewHolder.mItemTypeExpand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the child adapter's show-all flag and redraws it. The label is
                            // then chosen from the new flag, so it always names the next action.
                            adapter.setShowAll(!adapter.isShowAll());
                            adapter.notifyDataSetChanged();
                            if (adapter.isShowAll()){
                                viewHolder.mItemTypeExpand.setText("折叠收起");
                            }else {
                                viewHolder.mItemTypeExpand.setText("展开全部");
                            }
                        }
                    });
                }else {
                    viewHolder.mItemTypeExpand.setVisibility(View.GONE);
                }
            }else {
                viewHolder.itemTypeRecyclerView.setVisibility(View.GONE);
                viewHolder.mItemTypeExpand.setVisibility(View.GONE);
            }

            if (mActivityList != null && mActivityList.size() > 0) {
                // The first activity is captured for the image. The click handler below reads
                // index 0 again at click time.
                final ActivityInfoDTO activityInfoDTO = mActivityList.get(0);
                viewHolder.mFirstActivity.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ScreenUtil.getDisplayWidth(), ScreenUtil.getDisplayWidth() * 2 / 5);
                viewHolder.mFirstActivity.setLayoutParams(layoutParams);
                // The loading drawable is used both while loading and on failure, so a failed load
                // never leaves the view empty.
                Glide.with(mContext).load(activityInfoDTO.getIconUrl())
                        .dontAnimate()
                        .placeholder(R.drawable.pic_loading)
                        .error(R.drawable.pic_loading)
                        .into(viewHolder.mFirstActivity);
                viewHolder.mFirstActivity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickLitener != null) {
                            itemClickLitener.onActivityClick(v, mActivityList.get(0));
                        }
                    }
                });
                // Only the activities after the first go into the grid. With a single activity the
                // grid is hidden.
                if (mActivityList.size() > 1) {
                    viewHolder.recyclerView.setVisibility(View.VISIBLE);
                    List<ActivityInfoDTO> activityInfoDTOList = new ArrayList<>();
                    // Copies indices 1 to size - 1. For example, a list of 4 puts 3 activities
                    // into the grid.
                    int i = 1;
                    while (i < mActivityList.size()) {
                       activityInfoDTOList.add(mActivityList.get(i));
                        i++;
                    }
                    ActivityAdapter activityAdapter = new ActivityAdapter(mContext,activityInfoDTOList);
                    activityAdapter.setClickLitener(new ActivityAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, ActivityInfoDTO activityInfoDTO) {
                            if (itemClickLitener != null){
                                itemClickLitener.onActivityClick(view, activityInfoDTO);
                            }
                        }
                    });
                    viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                    //将分割线设置到RecyclerView中。
                    viewHolder.recyclerView.removeItemDecoration(decoration);
                    viewHolder.recyclerView.addItemDecoration(decoration);
                    viewHolder.recyclerView.setAdapter(activityAdapter);
                }else {
                    viewHolder.recyclerView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mFirstActivity.setVisibility(View.GONE);
                viewHolder.recyclerView.setVisibility(View.GONE);
            }
            // Full span makes the header occupy the whole row in a staggered grid instead of one
            // column.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams
                    (StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);

            // 设置占满整行
            layoutParams.setFullSpan(true);
            viewHolder.totalLayout.setLayoutParams(layoutParams);
        }else{
            // Offset by one because row 0 is the header, so row 1 reads mDatas index 0.
            final SpecialSellDTO dto = mDatas.get(position - 1);
            //判断类型，如果现货则执行以下代码
            if(dto.getBusinessType() == 1){
                final ViewHolder viewHolder = (ViewHolder)holder;
                SpecialSellItemDTO itemDTO = convertItemDTO(dto);
                // Attaches the session from DBUtil to the converted entity before its fields are
                // read.
                itemDTO.__setDaoSession(DBUtil.getInstance(MyApplication.getInstace()).getDaoSession());

                // Turns literal backslash-n sequences in the server text into real line breaks.
                viewHolder.nameTv.setText(itemDTO.getDescription().replace("\\n", "\n"));

                ItemDTO businessDTO = itemDTO.getBusinessDTO();
                // With no business object, the price and name lines are hidden so a recycled row
                // keeps none of its old values.
                if (businessDTO != null){
                    viewHolder.countTv.setVisibility(View.VISIBLE);
                    viewHolder.describeTv.setVisibility(View.VISIBLE);
                    // The discount price is shown after the yuan sign, e.g. 99 displays as ￥99.
                    viewHolder.countTv.setText("￥"+businessDTO.getDiscountPrice());
                    viewHolder.describeTv.setText(businessDTO.getName().replace("\\n", "\n"));
                }else {
                    viewHolder.countTv.setVisibility(View.GONE);
                    viewHolder.describeTv.setVisibility(View.GONE);
                }

                // Shows the end time as text after a fixed "from today until" prefix.
                viewHolder.countdown.setText("即日起至 "+itemDTO.getEndTime());

                viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickLitener != null) {
                            // Reads the position at click time, so the value stays correct after
                            // rows move. It includes the header offset.
                            int pos = viewHolder.getLayoutPosition();
                            itemClickLitener.onItemClick(viewHolder.totalLayout, pos);
                        }
                    }
                });

                Glide.with(mContext)
                        .load(itemDTO.getCover())
                        .asBitmap()
                        .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // Passes the bitmap's natural size to the ScaleImageView before display.
                        // Returning false lets Glide still set the image into the target.
                        viewHolder.beautyImage.setInitSize(width, height);
                        return false;
                    }
                }).into(viewHolder.beautyImage);
            }else {
                //医院营销活动

                SpecialSellHospitalDTO itemDTO = convertHospitalDTO(dto);
                // Same session attachment as for product entries before the hospital fields are
                // read.
                itemDTO.__setDaoSession(DBUtil.getInstance(MyApplication.getInstace()).getDaoSession());
                final HospitalViewHolder viewHolder = (HospitalViewHolder)holder;

                // Only type 0 carries a HospitalDTO. A null business object clears the name so a
                // recycled row shows no stale text.
                if (itemDTO.getBusinessType() == 0){
                    HospitalDTO businessDTO = itemDTO.getBusinessDTO();
                    if (businessDTO != null){
                        viewHolder.name.setText(businessDTO.getName().replace("\\n", "\n"));
                    }else {
                        viewHolder.name.setText("");
                    }
                }
                viewHolder.countdown.setText("即日起至 "+itemDTO.getEndTime());
                // Same literal backslash-n to newline conversion as the product card.
                viewHolder.description.setText(itemDTO.getDescription().replace("\\n", "\n"));
                // Reports the layout position at click time, which is one more than the mDatas
                // index.
                viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickLitener != null) {
                            int pos = viewHolder.getLayoutPosition();
                            itemClickLitener.onItemClick(viewHolder.totalLayout, pos);
                        }
                    }
                });

                Glide.with(mContext)
                        .load(itemDTO.getCover())
                        .asBitmap()
                        .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading).listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // Same natural-size handoff as the product card, here to the hospital
                        // cover.
                        viewHolder.cover.setInitSize(width,height);
                        return false;
                    }
                }).into(viewHolder.cover);

                viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickLitener != null) {
                            int pos = viewHolder.getLayoutPosition();
                            itemClickLitener.onItemClick(viewHolder.totalLayout, pos);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 2;
        }
        SpecialSellDTO dto = mDatas.get(position - 1);
        return dto.getBusinessType();
    }

    /**
     * The hospital counterpart of convertItemDTO: the same field copy, with the business object
     * re-parsed as HospitalDTO through JSON.
     */
    public SpecialSellHospitalDTO convertHospitalDTO(SpecialSellDTO dto) {
        SpecialSellHospitalDTO resultDTO = new SpecialSellHospitalDTO();

        resultDTO.setBusinessDTO(JSONObject.parseObject(JSON.toJSONString(dto.getBusinessDTO()), HospitalDTO.class));
        resultDTO.setBusinessId(dto.getBusinessId());
        resultDTO.setBusinessType(dto.getBusinessType());
        resultDTO.setCityCode(dto.getCityCode());
        resultDTO.setCover(dto.getCover());
        resultDTO.setDescription(dto.getDescription());
        resultDTO.setEndTime(dto.getEndTime());
        resultDTO.setId(dto.getId());
        resultDTO.setJumpType(dto.getJumpType());
        resultDTO.setJumpUrl(dto.getJumpUrl());
        resultDTO.setServerTime(dto.getServerTime());
        resultDTO.setStartTime(dto.getStartTime());
        return resultDTO;
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + 1;
    }

    //头部视图
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per header holder. onBindViewHolder shows, hides or fills each view.
         */
        public MZBannerView banner;
        public LinearLayout totalLayout;
        public RecyclerView recyclerView;
        public ImageView mFirstActivity;
        public RecyclerView itemTypeRecyclerView;
        public TextView mItemTypeExpand;

        public HeaderViewHolder(View v) {
            super(v);
            //在此处控件的初始化视图
            banner = (MZBannerView) v.findViewById(R.id.convenientBanner);
            totalLayout = (LinearLayout) v.findViewById(R.id.totalLayout);
            recyclerView = (RecyclerView) v.findViewById(R.id.activity_recycler_view);
            mFirstActivity = (ImageView) v.findViewById(R.id.first_activity);
            itemTypeRecyclerView = (RecyclerView) v.findViewById(R.id.itemtype_recyclerview);
            mItemTypeExpand = v.findViewById(R.id.itemtype_expand);
        }
    }

    /**
     * Product card holder. Its fields are read only in the type 1 branch of onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ScaleImageView beautyImage;
        TextView nameTv;
        TextView countTv;
        public TextView countdown;
        TextView describeTv;
        public LinearLayout totalLayout;

        public ViewHolder(View itemView){
            super(itemView);
            beautyImage = (ScaleImageView)itemView.findViewById(R.id.iv_photo);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            countTv = (TextView) itemView.findViewById(R.id.tv_count);
            countdown = itemView.findViewById(R.id.count_down_time);
            describeTv = (TextView) itemView.findViewById(R.id.tv_describe);
            totalLayout = itemView.findViewById(R.id.totalLayout);
        }
    }

    /**
     * Hospital card holder, used for every non-header row whose type is not 1.
     */
    public class HospitalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ScaleImageView cover;
        public TextView countdown;
        public TextView description;
        public LinearLayout totalLayout;


        public HospitalViewHolder(View itemView){
            super(itemView);
            name = itemView.findViewById(R.id.name);
            cover = (ScaleImageView) itemView.findViewById(R.id.cover);
            countdown = itemView.findViewById(R.id.count_down_time);
            description = itemView.findViewById(R.id.description);
            totalLayout = (LinearLayout) itemView.findViewById(R.id.totalLayout);

        }
    }


    /**
     * MZBannerView creates one instance per page through the MZHolderCreator. createView must run
     * before onBind, because onBind writes into the views cached there.
     */
    public static class BannerViewHolder implements MZViewHolder<BannerDTO>{
        ImageView imageView;
        TextView textView;
        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.loop_layout, null);
            // Caches the image and caption views so onBind can fill them without another lookup.
            imageView = (ImageView) view.findViewById(R.id.loop_icon);
            textView = (TextView)view.findViewById(R.id.loop_text);
            return view;
        }

        /**
         * Uses the application context for Glide, so the image request is not tied to the context
         * passed in.
         */
        @Override
        public void onBind(Context context, int position, BannerDTO data) {
            // 数据绑定
            Glide.with(MyApplication.getInstace()).load(data.getPicUrl())
                    .placeholder(R.drawable.pic_loading)
                    .dontAnimate()
                    .error(R.drawable.pic_loading).into(imageView);
            // The caption is the same description that the page click passes as the "title" extra.
            textView.setText(data.getDescription());
        }
    }

    /**
     * Sets equal gaps around grid items by splitting the spacing between neighbouring columns,
     * based only on the adapter position and the column count.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        //列数
        private int spanCount;
        //item间距
        private int spacing;
        //是否包含边缘
        private boolean includeEdge;

        /**
         * 构造函数
         *
         * @param spanCount   列数
         * @param spacing     item间距
         * @param includeEdge 是否包含边缘
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            // spacing is in pixels. The adapter passes a 5dp value already converted.
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }


        /**
         * 对每个item进行偏移操作
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The adapter position is used as a flat index, so the column and the first-row check
            // assume every item spans one column.
            int position = parent.getChildAdapterPosition(view); // item position
            // For example, with 2 columns position 3 falls in column 1.
            int column = position % spanCount; // item column

            //如果要包含边缘
            if (includeEdge) {
                //将spacing乘以(spanCount-position num)首先是保证和边缘的间距和其他的item相邻间距一样
                outRect.left = spacing - column * spacing / spanCount;
                //保证和边缘的间距和其他的item相邻间距一样
                outRect.right = (column + 1) * spacing / spanCount;
                //说明是第一行，因为第一行的话，上面就要出现一个间距
                if (position < spanCount) {
                    // Only the first row gets a top gap. Lower rows are separated by the bottom
                    // gap of the row above.
                    outRect.top = spacing;
                }
                // Every item gets a bottom gap, which also spaces the last row from the bottom
                // edge.
                outRect.bottom = spacing; // item bottom
            } else {
                //将spacing乘以(spanCount-position num)最后一个与边缘的一定是为0的
                //顾不包含边缘
                outRect.left = column * spacing / spanCount;
                //最后一个item要和右边间隔为0
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    // In this mode rows are separated by a top gap on every row after the first.
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
