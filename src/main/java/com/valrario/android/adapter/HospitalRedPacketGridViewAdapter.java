/*
 * Supplies the cells of the header's red-packet GridView. Each cell shows a template's discount
 * amount and a spend-limit description. The cell's background is gray when the template id appears
 * in the received-id list and red otherwise. Both lists arrive by reference from the homepage
 * adapter and are replaced through the two setters.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.mvp.model.HospitalRedPacketTemplateDTO;

import java.util.List;

public class HospitalRedPacketGridViewAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    private List<HospitalRedPacketTemplateDTO> mDatas;
    private List<String> mRecvedList;

    private Context mContext;

    public void setDatas(List<HospitalRedPacketTemplateDTO> hospitalRedPacketTemplateDTOS) {
        this.mDatas = hospitalRedPacketTemplateDTOS;
    }

    public void setRecvedList(List<String> mRecvedList) {
        this.mRecvedList = mRecvedList;
    }

    public HospitalRedPacketGridViewAdapter(Context context, List<HospitalRedPacketTemplateDTO>
            hospitalRedPacketTemplateDTOS, List<String> mRecvedList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = hospitalRedPacketTemplateDTOS;
        this.mRecvedList = mRecvedList;
    }

    @Override
    public int getCount() {
        // The cell count follows the template list, which must be non-null.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they carry no link to the template's own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell inflates the layout and stores its views in a holder tag. A recycled cell
        // reuses that holder, so lookups happen once per cell view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_hospital_redpacket, null);
            holder.discount = (TextView) convertView.findViewById(R.id.discount);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.mLayout = (LinearLayout) convertView.findViewById(R.id.redpacket_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HospitalRedPacketTemplateDTO dto = mDatas.get(position);

        // The amount is prefixed with the yuan sign. The description joins the use limit and the
        // discount amount with fixed Chinese words.
        holder.discount.setText("￥" + dto.getDiscountAmount());
        holder.description.setText("满" + dto.getUseLimitAmount() + "减" + dto.getDiscountAmount());

        // 已领取的红包显示为灰色
        if (mRecvedList.contains(dto.getId())) {
            // Both branches set a colour, so a recycled cell never keeps the previous template's
            // background.
            holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color
                    .netease_gray));
        } else {
            holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color
                    .netease_red));
        }
        return convertView;
    }

    class ViewHolder {
        TextView discount;
        TextView description;
        LinearLayout mLayout;
    }
}
