/*
 * Binds a list of FamousDoctorDTO records into RecyclerView rows, each showing a name, a renzhen
 * line, a goodat line and an avatar image. onCreateViewHolder inflates item_zixun_list and
 * ViewHolder looks up its views once. onBindViewHolder fills those views from the record at the
 * row's position and forwards taps on the whole row to an optional OnItemClickListener. The record
 * list is shared by reference with whoever supplies it, and getItemCount reads its size on each
 * call.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.FamousDoctorDTO;

import java.util.ArrayList;
import java.util.List;

public class ZixunListAdapter extends RecyclerView.Adapter<ZixunListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * This empty list is always replaced by the constructor's argument, so the adapter never uses
     * it.
     */
    private List<FamousDoctorDTO> mDatas = new ArrayList<>(1);
    private OnItemClickListener itemClickLitener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ZixunListAdapter(Context context, List<FamousDoctorDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setItemClickLitener(OnItemClickListener listener) {
        itemClickLitener = listener;
    }

    /**
     * Only swaps the reference. notifyDataSetChanged is not called here, so the caller must
     * trigger it before the RecyclerView redraws with the new rows.
     */
    public void setDatas(List<FamousDoctorDTO> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the layout params of the row's root come from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zixun_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FamousDoctorDTO dto = mDatas.get(position);
        // A fresh listener is set on every bind, so a recycled row forwards the position it was
        // most recently bound to. With no listener registered, taps do nothing.
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickLitener != null)
                    itemClickLitener.onItemClick(holder.totalLayout, position);
            }
        });
        holder.name.setText(dto.getName());
        // The renzhen value is concatenated straight into HTML and shown in the blue font colour.
        // A null value would print as the text "null", because Java string concatenation produces
        // that.
        holder.renzhen.setText(Html.fromHtml("认证: <font color=\"#4a90e2\">" + dto.getRenzhen() + "</font> "));
        holder.goodat.setText(dto.getGoodat());
        // Uses the application context, so the image load follows the app's lifecycle rather than
        // an activity's. The default head icon appears while loading and also on failure.
        // dontAnimate stops Glide's fade so that a recycled row's image is swapped directly.
        Glide.with(MyApplication.getInstace())
                .load(dto.getAvatar())
                .placeholder(R.drawable.defaultheadicon)
                .dontAnimate()
                .error(R.drawable.defaultheadicon)
                .into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Not static, so each holder also keeps a reference to its enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView renzhen;
        public TextView goodat;
        public ImageView avatar;
        public RelativeLayout totalLayout;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            renzhen = (TextView) view.findViewById(R.id.renzhen);
            goodat = (TextView) view.findViewById(R.id.goodat);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            totalLayout = (RelativeLayout)view.findViewById(R.id.total_layout);
        }
    }
}
