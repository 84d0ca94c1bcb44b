/*
 * Binds month strings to rows of the city cell layout. The month text goes into the view with id
 * city_name, and the row click passes the row view and the month string to the listener.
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

import java.util.List;

/**
 * Month chooser ("yyyy-MM" strings) on the same cell as the city chooser in that popup. A tap
 * hands back the month.
 */
public class SignInActivitySupportMonthAdapter extends RecyclerView.Adapter<SignInActivitySupportMonthAdapter.ViewHolder> {
    /**
     * Held by reference, so changes show only after the caller notifies the adapter.
     */
    private List<String> mDatas;
    private OnItemClickListener itemClickLitener;

    public SignInActivitySupportMonthAdapter(Context context, List<String> datas) {
        mDatas = datas;
    }

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses item_city_select, whose city_name view holds the month text.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Captured final, so a click reports the string bound to this row rather than its
        // position; a rebind replaces the listener.
        final String month = mDatas.get(position);
        holder.month.setText(month);
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setItemClickLitener is called do nothing.
                if (itemClickLitener != null) {
                    itemClickLitener.onItemClick(holder.totalLayout, month);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String month);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView month;
        public LinearLayout totalLayout;

        public ViewHolder(View view) {
            super(view);
            month = (TextView) view.findViewById(R.id.city_name);
            totalLayout = (LinearLayout) view.findViewById(R.id.totallayout);
        }
    }
}
