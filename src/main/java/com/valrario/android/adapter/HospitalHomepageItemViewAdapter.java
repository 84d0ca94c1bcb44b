/*
 * Feeds a RecyclerView with one header row at position 0 followed by one product card per ItemDTO,
 * so every body position maps to mDatas at position minus one. The header holds an auto-cycling
 * banner built from mBanners and a single-row GridView of red-packet templates. That grid is
 * driven by a nested HospitalRedPacketGridViewAdapter that receives the same template and
 * received-id lists. Clicks go out through OnItemClickListener as a data index, a banner page
 * index or a grid index. setRedPacketList refreshes the grid adapter at once, while setDatas and
 * setBanners only swap references and take effect when rows are next bound.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valrario.android.R;
import com.valrario.android.mvp.model.HospitalRedPacketTemplateDTO;
import com.valrario.android.mvp.model.ItemDTO;
import com.valrario.android.mvp.view.ScaleImageView;
import com.valrario.android.util.ItemBannerViewHolder;
import com.valrario.android.util.ScreenUtil;
import com.valrario.android.util.ScreenUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import es.dmoral.toasty.Toasty;

import java.util.LinkedList;
import java.util.List;

public class HospitalHomepageItemViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ItemDTO> mDatas;
    /**
     * Banner entries. When null or empty the banner is hidden. The banner click handler indexes
     * this list by page position.
     */
    private List<ItemDTO> mBanners;

    private HospitalRedPacketGridViewAdapter mRedPacketAdapter;
    /**
     * Both lists start empty so the grid adapter built in the constructor can count items before
     * setRedPacketList supplies real data.
     */
    private List<HospitalRedPacketTemplateDTO> mRedPacketList = new LinkedList<>();
    /**
     * Ids of templates the user already holds. They gray the matching grid cells and block repeat
     * clicks in the header.
     */
    private List<String> mRedPacketRecvedIdList = new LinkedList<>();

    private OnItemClickListener itemClickLitener;

    private Fragment mFragment;

    private int headerCount = 0;

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onBannerClick(View view, int position);

        void onRedPacketClick(View view, int position);
    }

    public void setDatas(List<ItemDTO> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Replaces both lists and pushes them into the shared grid adapter, then notifies it so an
     * already visible grid redraws. The header's grid width and column count are recomputed only
     * when the header row is bound again.
     */
    public void setRedPacketList(List<HospitalRedPacketTemplateDTO> redpacketList, List<String>
            mRedPacketRecvedIdList) {
        this.mRedPacketList = redpacketList;
        this.mRedPacketRecvedIdList = mRedPacketRecvedIdList;
        this.mRedPacketAdapter.setDatas(mRedPacketList);
        this.mRedPacketAdapter.setRecvedList(mRedPacketRecvedIdList);
        this.mRedPacketAdapter.notifyDataSetChanged();
    }

    public void setBanners(List<ItemDTO> banners) {
        this.mBanners = banners;
    }

    /**
     * The grid adapter is created once here and reused on every header bind. That is why
     * setRedPacketList can call it directly, but only after construction.
     */
    public HospitalHomepageItemViewAdapter(Context context, List<ItemDTO> mDatas, List<ItemDTO> mBanners) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mBanners = mBanners;
        this.mRedPacketAdapter = new HospitalRedPacketGridViewAdapter(context, this.mRedPacketList,
                this.mRedPacketRecvedIdList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        /**
         * 在此初始化ViewHolder
         */
        if (viewType == 0) {
            // View type 0 is the header containing the banner and the red-packet grid. Every other
            // type gets the product card layout.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .fragment_hospital_homepage_header, parent, false);
            return new HeaderViewHolder(v);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hospital_homepage_item, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position2) {

        if (getItemViewType(position2) == 0) {
            /**
             * 在此对header进行赋值
             */
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            // Pages, click listener and size are reapplied on every header bind. Rebinding
            // therefore picks up a list set through setBanners.
            if (mBanners != null && mBanners.size() > 0) {
                headerViewHolder.banner.setVisibility(View.VISIBLE);
                int width = ScreenUtil.getDisplayWidth();
                // Keeps the banner at a 5:2 ratio. For example, a 1080 px wide display gives 1080
                // * 2 / 5 = 432 px of height.
                int height = width * 2 / 5;

                LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams
                        (width, height);
                headerViewHolder.banner.setLayoutParams(bannerLayoutParams);
                headerViewHolder.banner.setPages(mBanners, new MZHolderCreator() {
                    @Override
                    public MZViewHolder createViewHolder() {
                        return new ItemBannerViewHolder();
                    }
                });

                headerViewHolder.banner.setBannerPageClickListener(new MZBannerView
                        .BannerPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        ItemDTO banner = mBanners.get(position);
                        // The listener receives the page index within mBanners, with the banner
                        // view itself as the view argument.
                        if (itemClickLitener != null) {
                            itemClickLitener.onBannerClick(headerViewHolder.banner, position);
                        }
                    }
                });
                // Starts automatic page cycling only after the pages and the click listener are in
                // place.
                headerViewHolder.banner.start();
            } else {
                headerViewHolder.banner.setVisibility(View.GONE);
            }

            // When there are no templates the grid is removed from the layout. Otherwise it is
            // sized to show every template in one row.
            if (mRedPacketList != null && mRedPacketList.size() > 0) {
                headerViewHolder.gridView.setVisibility(View.VISIBLE);
                headerViewHolder.gridView.setAdapter(mRedPacketAdapter);
                //设置gridview的宽度变化
                //set gridview's width change
                int gridViewWidth = ScreenUtils.dip2px(mContext, 120);
                int gridSpace = ScreenUtils.dip2px(mContext, 5);
                int length = mRedPacketList.size();
                // Each template takes one column plus one spacing, and the column count equals the
                // template count, so everything sits in one row. For example, if dip2px yields 240
                // and 10 px, three templates give (240 + 10) * 3 = 750 px.
                LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams((gridViewWidth + gridSpace) * length,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                headerViewHolder.gridView.setLayoutParams(gridParams);
                //设置每一个宫格的大小
                headerViewHolder.gridView.setColumnWidth(gridViewWidth);
                //设置gridview水平间隔
                headerViewHolder.gridView.setHorizontalSpacing(gridSpace);
                //设置拉伸模式
                headerViewHolder.gridView.setStretchMode(GridView.NO_STRETCH);
                //设置宫格的列数
                headerViewHolder.gridView.setNumColumns(length);
                headerViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid index lines up with mRedPacketList because the grid adapter was
                        // given this same list.
                        HospitalRedPacketTemplateDTO item = mRedPacketList.get(position);
                        if (item == null) {
                            return;
                        }
                        // An already received template stops here with an info toast saying it was
                        // claimed before, so onRedPacketClick fires only for unclaimed ones.
                        if (mRedPacketRecvedIdList.contains(item.getId())) {
                            Toasty.info(mContext, "你已领取过该红包~", Toast.LENGTH_SHORT, true)
                                    .show();
                            return;
                        }
                        //在setOnItemClickListener回调里判断项点击事件时, itemClickLitener避免了空指针异常
                        if (itemClickLitener != null) {
                            itemClickLitener.onRedPacketClick(headerViewHolder.gridView, position);
                        }
                    }
                });
            } else {
                headerViewHolder.gridView.setVisibility(View.GONE);
            }

            // Full span makes the header stretch across every column of a
            // StaggeredGridLayoutManager instead of taking a single column.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            headerViewHolder.totalLayout.setLayoutParams(layoutParams);

        } else {
            /**
             * 在此对主体部分进行赋值
             */
            // 赋值时position需要减1
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Position 0 is the header, so adapter position 5 reads mDatas.get(4). The listeners
            // below receive this same minus-one index.
            ItemDTO itemDto = mDatas.get(position2 - 1);
            viewHolder.name.setText(itemDto.getName());
            // Shows the discount price and the unit name joined by a slash.
            viewHolder.discount.setText(itemDto.getDiscountPrice() + "/" + itemDto.getUnitName());
            // Converts literal backslash-n pairs in the stored text into real line breaks.
            viewHolder.description.setText(itemDto.getDescription().replace("\\n", "\n"));

            // The buy button and the whole card both call onItemClick with totalLayout and the
            // same data index, so the listener cannot tell which one was pressed.
            viewHolder.buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickLitener != null) {
                        itemClickLitener.onItemClick(viewHolder.totalLayout, position2 - 1);
                    }
                }
            });

            // Loads the cover as a Bitmap so its natural pixel size is available in the listener.
            // The loading drawable is shown while loading and again on failure.
            Glide.with(mContext)
                    .load(itemDto.getCover())
                    .asBitmap()
                    .placeholder(R.drawable.pic_loading)
                    .error(R.drawable.pic_loading)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap>
                                target, boolean isFirstResource) {
                            // Returning false lets Glide go on and show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model,
                                                       Target<Bitmap> target, boolean
                                                               isFromMemoryCache, boolean isFirstResource) {
                            int resourceWidth = resource.getWidth();
                            int resourceHeight = resource.getHeight();
                            // Passes the bitmap's width and height to the cover view before Glide
                            // sets the image. Returning false leaves the actual setting to Glide.
                            viewHolder.cover.setInitSize(resourceWidth, resourceHeight);
                            return false;
                        }
                    })
                    .into(viewHolder.cover);

            viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickLitener != null) {
                        itemClickLitener.onItemClick(viewHolder.totalLayout, position2 - 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header, which is counted even when mDatas is empty, giving a count
        // of 1. mDatas must not be null here.
        return mDatas.size() + 1;
    }

    /**
     * Views of one product card, looked up once when the holder is created and reused on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView description;
        public TextView discount;
        public ScaleImageView cover;
        public Button buyBtn;

        public LinearLayout totalLayout;

        public ViewHolder(View layout) {
            super(layout);
            this.name = (TextView) layout.findViewById(R.id.name);
            this.description = (TextView) layout.findViewById(R.id.description);
            this.discount = (TextView) layout.findViewById(R.id.discount);
            this.cover = (ScaleImageView) layout.findViewById(R.id.item_cover);
            this.buyBtn = (Button) layout.findViewById(R.id.buy_btn);
            this.totalLayout = (LinearLayout) layout.findViewById(R.id.totalLayout);
        }
    }

    /**
     * Views of the single header row. Visibility and sizes are set in onBindViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        MZBannerView banner;   //首页轮播广告
        GridView gridView;   //首页红包
        LinearLayout totalLayout;   //整个title全布局

        public HeaderViewHolder(View itemView) {
            super(itemView);
            banner = (MZBannerView) itemView.findViewById(R.id.convenientBanner);
            gridView = (GridView) itemView.findViewById(R.id.hospital_redpacket_gridview);
            totalLayout = (LinearLayout) itemView.findViewById(R.id.total_layout);
        }
    }

    //定义返回条目的类型方法
    @Override
    public int getItemViewType(int position) {
        //判断当前是否是最前面的位置，如果是，就返回0，否则返回1
        return position == 0 ? 0 : 1;
    }
}
