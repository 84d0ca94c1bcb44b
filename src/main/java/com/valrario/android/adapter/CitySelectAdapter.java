/*
 * Feeds a city picker whose first row is a header and whose remaining rows are the cities in
 * mDatas, shifted by one. The header shows the address from the location given to setBdLocation,
 * or a placeholder while there is none. When recommended cities are present, the header also shows
 * them in a nested three-column grid. Clicks in the nested grid and clicks on ordinary rows both
 * reach the same OnItemClickListener with the chosen City. The location and the recommended list
 * are read only when the header is bound, so changes to them show once position 0 is bound again.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.valrario.android.R;
import com.valrario.android.mvp.model.City;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class CitySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cities for rows 1 to n; row p shows mDatas at index p - 1.
     */
    private List<City> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private Fragment mFragment;
    private List<City> mRecommandCityList;
    /**
     * Null until a location is supplied; the header shows a placeholder text while it is null.
     */
    private BDLocation mBdLocation;

    public CitySelectAdapter(Context context, List<City> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDatas = datas;
    }

    public void setBdLocation(BDLocation bdLocation) {
        mBdLocation = bdLocation;
    }

    public void setRecommandCityList(List<City> recommandCityList) {
        mRecommandCityList = recommandCityList;
    }

    /**
     * One callback serves both the recommended grid and the main rows.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, City city);
    }

    private CitySelectAdapter.OnItemClickListener itemClickLitener;

    public void setItemClickLitener(CitySelectAdapter.OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;

    }

    public void setDatas(List<City> datas) {

        this.mDatas = datas;
    }

    /**
     * A plain city row: the name plus the layout that takes the tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView city;
        public LinearLayout totalLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            city = (TextView) itemView.findViewById(R.id.city_name);
            totalLayout = (LinearLayout) itemView.findViewById(R.id.totallayout);
        }
    }

    /**
     * Views of the header row: the address line, the nested grid of recommended cities and its tip
     * label.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView addr;
        public RecyclerView recyclerView;
        public LinearLayout totalLayout;
        public TextView mTip;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            addr = (TextView) itemView.findViewById(R.id.addr);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recommand_recycler);
            totalLayout = (LinearLayout) itemView.findViewById(R.id.totallayout);
            mTip = (TextView) itemView.findViewById(R.id.recommand_tip);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_TOP is the header. Every other value gets a plain city row.
        if (viewType == TYPE_TOP) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_city_select_header,
                            parent, false);
            HeaderViewHolder headerViewHolder = new CitySelectAdapter.HeaderViewHolder(view);
            return headerViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_city_select,
                            parent, false);
            final CitySelectAdapter.ViewHolder holder = new CitySelectAdapter.ViewHolder(view);
            return holder;
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type decides which holder class was created, so the cast below matches it.
        if (getItemViewType(position) == TYPE_TOP) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (mBdLocation != null) {
                Log.i("citytag", "addr = " + mBdLocation.getAddrStr());
                headerViewHolder.addr.setText(mBdLocation.getAddrStr());
            } else {
                headerViewHolder.addr.setText("定位中...");
            }
            // A null or empty recommendation list hides both the grid and its tip label.
            if (mRecommandCityList == null || mRecommandCityList.size() == 0) {
                headerViewHolder.recyclerView.setVisibility(View.GONE);
                headerViewHolder.mTip.setVisibility(View.GONE);
            } else {
                headerViewHolder.mTip.setVisibility(View.VISIBLE);
                headerViewHolder.recyclerView.setVisibility(View.VISIBLE);
                // A new nested adapter and grid layout are built each time the header binds. Its
                // clicks are forwarded through this adapter's listener, which is read at click
                // time, so a listener set later still receives them.
                RecommandCitySelectAdapter adapter = new RecommandCitySelectAdapter(mContext, mRecommandCityList);
                adapter.setItemClickLitener(new RecommandCitySelectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, City city) {
                        if (itemClickLitener!=null) {
                            itemClickLitener.onItemClick(view, city);
                        }
                    }
                });
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                headerViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
                headerViewHolder.recyclerView.setAdapter(adapter);

            }
        } else {
            final ViewHolder itemHolder = (ViewHolder) holder;
            // Row positions are shifted by the header; for example, position 3 shows mDatas index
            // 2.
            final City city = mDatas.get(position - 1);
            itemHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickLitener != null) {
                        // The city is looked up again from the bound position at click time, so it
                        // reflects the current mDatas list.
                        itemClickLitener.onItemClick(itemHolder.totalLayout, mDatas.get(position - 1));
                    }
                }
            });
            itemHolder.city.setText(city.getName());
        }


    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty mDatas still gives a count of 1 and shows only
        // the header.
        return mDatas.size() + 1;
    }

    /**
     * Cancels any OkHttpUtils requests tagged with this adapter instance.
     */
    public void destroy() {
        OkHttpUtils.getInstance().cancelTag(this);
    }

    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Only position 0 is the header; onCreateViewHolder and onBindViewHolder both branch on this
     * value.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }
    }
}
