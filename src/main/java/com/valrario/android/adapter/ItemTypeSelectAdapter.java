/*
 * RecyclerView of item types in which each row shows the type's name and a TagFlowLayout of that
 * type's tags. Every row gets its own tag adapter and selection listener, both bound to the row's
 * ItemTypeDTO. Whenever a row's selection changes, the selected positions are turned back into
 * TagInfoDTO objects and reported with the owning type to OnTypeSelectListener.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemTypeDTO;
import com.valrario.android.mvp.model.TagInfoDTO;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ItemTypeSelectAdapter extends RecyclerView.Adapter<ItemTypeSelectAdapter.ViewHolder> {
    /**
     * This placeholder is replaced by the list the constructor receives.
     */
    private List<ItemTypeDTO> mDatas = new ArrayList<>(1);
    private Context mContext;
    private OnItemClickListener itemClickLitener ;
    private OnTypeSelectListener selectListener;
    private static final int TYPE_TOP = 0 ;
    private static final int TYPE_NORMAL = 1 ;
    public ItemTypeSelectAdapter(Context context, List<ItemTypeDTO> list) {
        mContext = context;
        mDatas = list;
    }

    public void setSelectListener(OnTypeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Replaces the list without notifying; the caller must refresh the RecyclerView.
     */
    public void setDatas(List<ItemTypeDTO> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_itemtype_select, parent, false);
        ViewHolder holder = new ViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ItemTypeDTO itemTypeDTO = mDatas.get(position);
        holder.title.setText(itemTypeDTO.getName()+"  推荐关注以下标签");
        //设置适配器
        holder.flowLayout.setMaxSelectCount(-1);
        // A new TagAdapter is built on each bind from this row's tag list. Each tag is inflated as
        // a TextView against the flow layout but not attached to it, and the flow layout adds it
        // itself.
        holder.flowLayout.setAdapter(new TagAdapter<TagInfoDTO>(itemTypeDTO.getTagList()) {
            @Override
            public View getView(FlowLayout parent, int position, TagInfoDTO tagInfoDTO) {
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_itemtype_select_itembg, holder.flowLayout, false);
                textView.setText(tagInfoDTO.getName());
                return textView;
            }
        });

        // The listener receives the row's whole current selection, not just the tag that changed.
        holder.flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                if (selectListener != null) {
                    List<TagInfoDTO> result = new ArrayList<>();
                    // An empty or null set still reports an empty list, so the listener learns
                    // that every tag was deselected.
                    if (selectPosSet != null && selectPosSet.size() > 0) {
                        for (Integer pos : selectPosSet) {
                            // Positions index into the same tag list the TagAdapter was built
                            // from. Example: a selection of {0, 2} reports the first and third
                            // tags, in the set's iteration order.
                            result.add(itemTypeDTO.getTagList().get(pos));
                        }
                    }
                    selectListener.onSelected(itemTypeDTO, result);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        int typeflag = 0 ;
        if(position == 0) {
            typeflag = TYPE_TOP ;
        } else {
            typeflag = TYPE_NORMAL ;
        }
        return typeflag;
    }

    public interface OnItemClickListener{
        void onItemClick(View view , int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public TagFlowLayout flowLayout;

        public ViewHolder(View view){
            super(view);
            title = (TextView) view.findViewById(R.id.adater_title);
            flowLayout = (TagFlowLayout) view.findViewById(R.id.tabLayout_man);
        }
    }

    /**
     * Receives the owning item type together with the tags currently selected in that row.
     */
    public interface OnTypeSelectListener {
        void onSelected(ItemTypeDTO itemTypeDTO, List<TagInfoDTO> selectedTagList);
    }
}
