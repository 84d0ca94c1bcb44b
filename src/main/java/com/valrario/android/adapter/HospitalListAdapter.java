/*
 * Shows one row per HospitalDTO with its name, address and avatar, and reports row clicks through
 * OnItemClickListener. setDatas only swaps the list reference, so the rows change when the owner
 * notifies the adapter.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.HospitalDTO;

import java.util.List;

public class HospitalListAdapter extends RecyclerView.Adapter<HospitalListAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HospitalDTO> mDatas;
    private OnItemClickListener itemClickLitener;

    private Fragment mFragment;

    public void setDatas(List<HospitalDTO> hospitalDTOs) {
        this.mDatas = hospitalDTOs;
    }

    /**
     * The list is kept by reference and must be non-null, because getItemCount and
     * onBindViewHolder read it directly.
     */
    public HospitalListAdapter(Context context, List<HospitalDTO> hospitalDTOs) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = hospitalDTOs;
    }

    @Override
    public HospitalListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital, parent, false);
        return new HospitalListAdapter.ViewHolder(itemLayout);
    }

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    @Override
    public void onBindViewHolder(final HospitalListAdapter.ViewHolder holder, final int position) {
        HospitalDTO hospitalDTO = mDatas.get(position);
        holder.name.setText(hospitalDTO.getName());
        holder.addr.setText(hospitalDTO.getAddr());

        // Loads the avatar with the loading drawable as placeholder and error image. dontAnimate
        // makes a recycled row switch its image without a fade.
        Glide.with(MyApplication.getInstace())
                .load(hospitalDTO.getAvatar())
                .placeholder(R.drawable.pic_loading)
                .dontAnimate()
                .error(R.drawable.pic_loading)
                .into(holder.hospitalAvatar);
        //设置点击事件
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickLitener != null) {
                    // Reads the row's position when the click happens rather than using the bound
                    // position, so the reported index matches where the row sits at that moment.
                    int adapterPosition = holder.getLayoutPosition();
                    itemClickLitener.onItemClick(holder.totalLayout, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per hospital. An empty list shows nothing.
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView hospitalAvatar;
        public TextView name;
        public TextView addr;
        public LinearLayout totalLayout;

        public ViewHolder(View itemLayout) {
            super(itemLayout);
            hospitalAvatar = (ImageView) itemLayout.findViewById(R.id.hospital_cover);
            name = (TextView) itemLayout.findViewById(R.id.name);
            addr = (TextView) itemLayout.findViewById(R.id.addr);
            totalLayout = (LinearLayout) itemLayout.findViewById(R.id.totalLayout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
