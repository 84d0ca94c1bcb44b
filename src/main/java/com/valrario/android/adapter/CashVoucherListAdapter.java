/*
 * Binds cash deduction vouchers to list rows and, when selection mode is on, lets the user pick up
 * to ten of them. Each row shows the amount, a fixed description, the validity range and a status
 * label chosen from the voucher's status code. Selected vouchers are tracked by id in a list that
 * the caller can supply through setmSelectedVoucherIdList. A row tap toggles its checkbox, and the
 * checkbox's change listener adds or removes the id and forwards the change to the registered
 * OnItemClickListener. The show mode and the selection list are read while rows are bound and
 * clicked, so set them before the list is shown.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrario.android.R;
import com.valrario.android.mvp.model.CashDeductionVoucherDTO;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class CashVoucherListAdapter extends RecyclerView.Adapter<CashVoucherListAdapter.ViewHolder> {
    /**
     * getItemCount calls size() on whatever list is stored here, so the constructor and setDatas
     * need a non-null list.
     */
    private List<CashDeductionVoucherDTO> mDatas = new ArrayList<CashDeductionVoucherDTO>(1);
    private Context mContext;
    /**
     * Ids of the selected vouchers. The adapter adds to and removes from this same list object, so
     * a list handed in through setmSelectedVoucherIdList also shows the current selection to its
     * owner.
     */
    private ArrayList<String> mSelectedVoucherIdList = new ArrayList<String>();
    /**
     * Zero hides the checkboxes and keeps plain item clicks; any other value turns on selection
     * with checkboxes.
     */
    private int mShowMode;
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;

    public CashVoucherListAdapter(Context mContext, List<CashDeductionVoucherDTO> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public void setmSelectedVoucherIdList(ArrayList<String> mSelectedVoucherIdList) {
        this.mSelectedVoucherIdList = mSelectedVoucherIdList;
    }

    public void setmShowMode(int mShowMode) {
        this.mShowMode = mShowMode;
    }

    /**
     * onItemClick fires for row taps in display mode; onCheckChanged fires only when a checkbox
     * change really adds or removes an id.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onCheckChanged(View view, int position,boolean isChecked);
    }

    private OnItemClickListener itemClickLitener;

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;

    }

    /**
     * Only swaps the list reference; rows show the new data once the adapter is notified of the
     * change.
     */
    public void setDatas(List<CashDeductionVoucherDTO> mDatas) {

        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cashvoucher_list,
                        parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions map straight to indexes in mDatas, since this list has no header row.
        CashDeductionVoucherDTO cashDeductionVoucherDTO = mDatas.get(position);
        holder.name.setText("抵扣" + cashDeductionVoucherDTO.getDecuCount() + "元");
        holder.desc.setText("邀请好友注册，得砍价红包。可累加使用");
        holder.validTime.setText("有效期" + ":" + cashDeductionVoucherDTO.getCreateTime() + " 至 " + cashDeductionVoucherDTO.getInvalidTime());
        // Default row click reports the position read at click time, not bind time; in selection
        // mode this listener is replaced further down.
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickLitener != null) {
                    int position = holder.getLayoutPosition();
                    itemClickLitener.onItemClick(holder.totalLayout, position);
                }
            }
        });
        // Status 0 means usable and 1 means used; any other value gets the expired or invalid
        // label.
        if (cashDeductionVoucherDTO.getStatus() == 0) {
            holder.status.setText("可使用");
        } else if (cashDeductionVoucherDTO.getStatus() == 1) {
            holder.status.setText("已使用");
        } else {
            holder.status.setText("已过期/失效");
        }
        // The voucher id rides on the checkbox tag so the change listener can add or remove the
        // right id from the selection.
        holder.checkBox.setTag(cashDeductionVoucherDTO.getId());
        if (mShowMode == 0) {
            holder.checkBox.setVisibility(View.GONE);
        } else {

            // The checked state comes only from the selection list, so a recycled row does not
            // keep a tick from the voucher it showed before.
            if (mSelectedVoucherIdList != null && mSelectedVoucherIdList.size() > 0) {
                if (mSelectedVoucherIdList.contains(cashDeductionVoucherDTO.getId())) {
                    holder.checkBox.setChecked(true);

                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cap of ten applies only when the tap would check the box; unchecking
                    // always goes through. Example: with 10 ids selected, tapping an unchecked row
                    // leaves it unchecked and shows a toast, while tapping a checked row unchecks
                    // it and the list drops to 9.
                    if (!holder.checkBox.isChecked() && mSelectedVoucherIdList.size() >= 10) {
                        holder.checkBox.setChecked(false);
                        Toasty.info(mContext, "每次最多只能使用10个砍价红包", Toast.LENGTH_SHORT, true).show();
                    } else {
                        // performClick toggles the checkbox, which in turn fires the change
                        // listener set below.
                        holder.checkBox.performClick();
                    }
                }
            });
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The contains checks keep each id in the list at most once, and the host
                    // hears only about changes that alter the selection.
                    if (isChecked) {
                        if (!mSelectedVoucherIdList.contains(holder.checkBox.getTag())) {
                            mSelectedVoucherIdList.add((String) holder.checkBox.getTag());
                            if (itemClickLitener != null) {
                                itemClickLitener.onCheckChanged(holder.checkBox, position, isChecked);
                            }
                        }
                    } else {
                        if (mSelectedVoucherIdList.contains(holder.checkBox.getTag())) {
                            mSelectedVoucherIdList.remove(holder.checkBox.getTag());
                            if (itemClickLitener != null) {
                                itemClickLitener.onCheckChanged(holder.checkBox, position, isChecked);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per voucher, with no extra header or footer rows.
        return mDatas.size();
    }

    /**
     * Holds the views of one row, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView desc;
        public TextView validTime;
        public RelativeLayout totalLayout;
        public TextView status;
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.coupon_name);
            desc = (TextView) itemView.findViewById(R.id.coupon_desc);
            validTime = (TextView) itemView.findViewById(R.id.coupon_validtime);
            totalLayout = (RelativeLayout) itemView.findViewById(R.id.totalLayout);
            status = (TextView) itemView.findViewById(R.id.coupon_status);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }
}
