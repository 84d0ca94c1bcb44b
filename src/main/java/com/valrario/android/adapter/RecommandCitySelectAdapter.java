/*
 * Lists cities by name in a RecyclerView and hands the tapped City to an optional listener. Each
 * cell is bound from mDatas by position. The click handler reads mDatas again at tap time, so it
 * returns whatever City the current list holds at that position.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.mvp.model.City;

import java.util.List;

public class RecommandCitySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener itemClickLitener;
    private List<City> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    public RecommandCitySelectAdapter(Context context, List<City> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mDatas = data;
    }

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    /**
     * Replaces the list reference only; the caller has to notify the adapter afterwards for the
     * shown rows to change.
     */
    public void setDatas(List<City> data) {
        mDatas = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_select, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hd, final int position) {
        final ViewHolder holder = (ViewHolder) hd;
        // The final position parameter is captured by the click handler below, so it stays the
        // bind-time position even if the row moves later.
        City data = mDatas.get(position);
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps are ignored until setItemClickLitener has been
                // called.
                if (itemClickLitener != null) {
                    itemClickLitener.onItemClick(holder.totalLayout, mDatas.get(position));
                }
            }
        });
        holder.city.setText(data.getName());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, City city);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to the adapter instance
     * that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView city;
        public LinearLayout totalLayout;

        public ViewHolder(View view) {
            super(view);
            city = (TextView) view.findViewById(R.id.city_name);
            totalLayout = (LinearLayout) view.findViewById(R.id.totallayout);
        }
    }
}
