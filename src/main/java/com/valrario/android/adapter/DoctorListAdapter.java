/*
 * Shows UserHospitalSellerDTO entries as item_doctor_list rows, each with a name, three labelled
 * text fields and a round avatar. A field that is empty or null appears as its label followed by
 * "暂未填写". The avatar is loaded by Glide through the application instance, with a default head icon
 * as placeholder and error image, and row taps go to an optional OnItemClickListener.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.UserHospitalSellerDTO;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter  extends RecyclerView.Adapter<DoctorListAdapter.ViewHolder>{

    /**
     * The one-slot empty list is replaced by the constructor's argument, which is kept by
     * reference.
     */
    private List<UserHospitalSellerDTO> mDatas=new ArrayList<UserHospitalSellerDTO>(1);
    private Context mContext;
    private OnItemClickListener itemClickLitener;

    public DoctorListAdapter(Context context,List<UserHospitalSellerDTO> data){
        this.mContext=context;
        this.mDatas=data;
    }

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Replaces the list without notifying; the rows change only after the caller triggers a
     * redraw.
     */
    public void setDatas(List<UserHospitalSellerDTO> datas){
        mDatas=datas;
    }
    /**
     * Looks up the row's views once per inflated row; the holder is then reused across positions.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView userTitle;
        public TextView goodAt;
        public TextView otherInfo;
        public CircleImageView avatar;
        public RelativeLayout totalLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.name);
            userTitle=(TextView) itemView.findViewById(R.id.user_title);
            goodAt=(TextView) itemView.findViewById(R.id.good_at);
            otherInfo=(TextView) itemView.findViewById(R.id.other_info);
            avatar=(CircleImageView)itemView.findViewById(R.id.avatar);
            totalLayout=(RelativeLayout)itemView.findViewById(R.id.totalLayout);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position){
        // Every bound field is rewritten for each position, so a reused row keeps nothing from its
        // last entry.
        UserHospitalSellerDTO data = mDatas.get(position);
        //条目点击
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; nothing is sent when no listener is
                // set.
                if (itemClickLitener!=null){
                    itemClickLitener.onItemClick(holder.totalLayout,position);
                }
            }
        });

        //内容赋值
        holder.name.setText(data.getName());
        // TextUtils.isEmpty treats null and "" alike, so either becomes the placeholder text after
        // the label.
        holder.userTitle.setText("履历头衔: " + (TextUtils.isEmpty(data.getUserTitle())?"暂未填写":data.getUserTitle()));
        holder.goodAt.setText("擅长领域: "+(TextUtils.isEmpty(data.getGoodAt())?"暂未填写":data.getGoodAt()));
        holder.otherInfo.setText("其它: " + (TextUtils.isEmpty(data.getOtherInfo())?"暂未填写":data.getOtherInfo()));
        //显示图片
        Glide.with(MyApplication.getInstace())
                .load(data.getAvatar())
                .placeholder(R.drawable.defaultheadicon)
                .dontAnimate()
                .error(R.drawable.defaultheadicon)
                .into(holder.avatar);

    }

    @Override
    public int getItemCount(){
        return mDatas.size();
    }

}
