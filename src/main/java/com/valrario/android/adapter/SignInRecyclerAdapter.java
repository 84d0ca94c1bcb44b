/*
 * Binds SignDetailListDTO days to cells. Each bind trims the date to month and day, then picks the
 * state text from the signed flag and a comparison with DateUtil.getNowDate. Clicks carry only the
 * bind-time position, so the listener must index the same list that the adapter shows.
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
import com.valrario.android.mvp.model.SignDetailListDTO;
import com.valrario.android.util.DateUtil;

import java.util.List;

/**
 * One cell per day ("yyyy-MM-dd"): the day and its state, signed, today's sign-in or a supply
 * sign. A tap hands back the position.
 */
public class SignInRecyclerAdapter extends RecyclerView.Adapter<SignInRecyclerAdapter.ViewHolder> {
    private List<SignDetailListDTO> mDatas;
    private Context mContext;
    private OnItemClickListener itemClickLitener;

    public SignInRecyclerAdapter(Context context, List<SignDetailListDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    /**
     * Only swaps the list. The caller must notify the adapter.
     */
    public void setDatas(List<SignDetailListDTO> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signin_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SignDetailListDTO dto = mDatas.get(position);
        String date = dto.getDate();
        // "yyyy-MM-dd" shows as "MM-dd".
        holder.date.setText(date.substring(date.indexOf('-') + 1));
        // Signed days are gray. Unsigned days are red and read as sign-in when the date equals
        // today's string, and as a supply sign otherwise. The comparison is on strings, so it only
        // matches when both use one format.
        if (dto.isSigned()) {
            holder.state.setText("已签到");
            holder.state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        } else {
            holder.state.setText(DateUtil.getNowDate().equals(date) ? "签到" : "补签");
            holder.state.setTextColor(mContext.getResources().getColor(R.color.netease_red));
        }
        // Set on every bind, so a recycled cell reports its new position; signed cells still fire
        // the click.
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickLitener != null) {
                    itemClickLitener.onSignClick(holder.totalLayout, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onSignClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView state;
        public LinearLayout totalLayout;

        public ViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.date);
            state = (TextView) view.findViewById(R.id.sign_state);
            totalLayout = (LinearLayout) view.findViewById(R.id.totallayout);
        }
    }
}
