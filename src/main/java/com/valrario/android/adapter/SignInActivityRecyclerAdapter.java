/*
 * Lists SignInActivity rewards, each with a name, an optional description, the required points and
 * an underlined extra-info link. Every row is marked redeemable or not by comparing its point cost
 * with the current total set through setCurIntegral. Tapping the row or its button calls
 * onItemClick when the total covers the cost, and onShareClick otherwise. Tapping the link opens
 * the item's extra URL with an ACTION_VIEW intent. setCurIntegral and setDatas only store values
 * and do not notify RecyclerView.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.mvp.model.SignInActivity;

import java.util.List;

public class SignInActivityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SignInActivity> mDatas;
    private Context mContext;
    /**
     * The user's current points. It starts at 0, so until setCurIntegral runs, only items costing
     * 0 or less count as redeemable.
     */
    private int curIntegral = 0;

    /**
     * The list is kept by reference; it must be non-null because getItemCount calls size() on it.
     */
    public SignInActivityRecyclerAdapter(Context context, List<SignInActivity> mDatas){
        mContext = context;
        this.mDatas = mDatas;
    }

    private OnItemClickListener itemClickLitener;

    public void setCurIntegral(int curIntegral) {
        this.curIntegral = curIntegral;
    }

    public void setItemClickLitener(OnItemClickListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }
    public void setDatas(List<SignInActivity> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signin_activity, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder)holder;
        final SignInActivity dto = mDatas.get(position);
        viewHolder.name.setText(dto.getName());

        // Recycled rows need both branches, otherwise an empty description would leave an earlier
        // row's text visible.
        if (!TextUtils.isEmpty(dto.getDescription())){
            viewHolder.description.setVisibility(View.VISIBLE);
            // Turns literal backslash-n pairs in the text into real line breaks, so a stored a\nb
            // shows as two lines.
            viewHolder.description.setText(dto.getDescription().replace("\\n", "\n"));
        }else {
            viewHolder.description.setVisibility(View.GONE);
        }

        // The point cost is concatenated with the unit characters and passed through
        // Html.fromHtml, so any markup in the string is rendered as styled text.
        viewHolder.needIntegral.setText(Html.fromHtml(dto.getIntegral()+ "积分"));
        viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickLitener != null) {
                    // The check runs at tap time against the current curIntegral. For example,
                    // with 120 points, a 100-point item goes to onItemClick and a 150-point item
                    // goes to onShareClick.
                    if (curIntegral >= dto.getIntegral()){
                        itemClickLitener.onItemClick(viewHolder.totalLayout, position);
                    }else{
                        itemClickLitener.onShareClick(viewHolder.totalLayout);
                    }
                }
            }
        });
        // Adds the underline flag to the paint's existing flags.
        viewHolder.extraInfo.getPaint().setFlags(viewHolder.extraInfo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.extraInfo.setText(dto.getExtraInfo());
        viewHolder.extraInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", dto.getName());
                // The item name travels as the "title" extra; the URL string from getExtraUrl is
                // parsed as is, and the intent is started from mContext.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dto.getExtraUrl()));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        // Uses the same comparison as the click handler, so the labels match what a tap does as
        // long as curIntegral has not changed since the bind.
        if (curIntegral >= dto.getIntegral()){
            viewHolder.isDuihuan.setText("可兑换");
            viewHolder.duihuanBtn.setText("立即兑换");
        } else {
            viewHolder.isDuihuan.setText("积分不够");
            viewHolder.duihuanBtn.setText("邀好友 赚积分");
        }
        viewHolder.duihuanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the row's click handler so the button follows the same
                // redeem-or-share rule without duplicating it.
                viewHolder.totalLayout.performClick();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView description;
        public RelativeLayout totalLayout;
        public TextView needIntegral;
        public TextView extraInfo;
        public TextView isDuihuan;
        public Button duihuanBtn;

        public ViewHolder(View view, int viewType){
            super(view);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            totalLayout = view.findViewById(R.id.total_layout);
            needIntegral = view.findViewById(R.id.need_integral);
            extraInfo = view.findViewById(R.id.extraInfo);
            isDuihuan = view.findViewById(R.id.duihuan_enable);
            duihuanBtn = view.findViewById(R.id.duihuan_btn);

        }
    }

    /**
     * onItemClick gets the row layout and its adapter position; onShareClick gets only the row
     * layout, with no position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onShareClick(View view);
    }

}
