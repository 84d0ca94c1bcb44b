/*
 * Binds TagInfoDTO names to menu rows and tracks one checked position, starting at the first row.
 * setCheckItem stores the new position and rebinds every row, so the old checked row turns back to
 * black and the new one turns red. Clicks only report the position, so it is up to the listener to
 * call setCheckItem.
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
import com.valrario.android.mvp.model.TagInfoDTO;

import java.util.List;

/**
 * Single-choice list of a drop-down menu: one row per tag name, the checked row drawn in red.
 */
public class DropDownMenuRecylerAdapter extends RecyclerView.Adapter<DropDownMenuRecylerAdapter.ViewHolder> {
    private List<TagInfoDTO> mDatas;
    private Context mContext;
    private OnItemClickListener itemClickLitener;
    /**
     * An index into mDatas, not a tag id; a value outside the list marks no row.
     */
    private int checkItem = 0;

    public DropDownMenuRecylerAdapter(Context context, List<TagInfoDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    public void setCheckItem(int position) {
        checkItem = position;
        // A full notifyDataSetChanged is used rather than a single-item change, because both the
        // old and the new checked row must be redrawn.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dropdown_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.text.setText(mDatas.get(position).getName());
        // Both branches set a color, so a recycled row never keeps the red of the row it showed
        // before.
        holder.text.setTextColor(mContext.getResources().getColor(
                position == checkItem ? R.color.netease_red : R.color.text_black));
        // The listener gets the bind-time index, which is the same kind of value that setCheckItem
        // expects.
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickLitener != null) {
                    itemClickLitener.onItemClick(holder.totalLayout, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public LinearLayout totalLayout;

        public ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            totalLayout = (LinearLayout) view.findViewById(R.id.totallayout);
        }
    }
}
