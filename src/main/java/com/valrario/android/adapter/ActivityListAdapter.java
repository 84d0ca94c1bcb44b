/*
 * BaseAdapter counterpart of ActivityAdapter for AdapterView-style grids. getView reuses a
 * recycled cell when given one, otherwise inflates one, and loads the item's icon into its image
 * with Glide. The item id is just the position.
 */
package com.valrario.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ActivityInfoDTO;

import java.util.List;

/**
 * Picture cells of the activity grid, wrapped in an AsymmetricGridViewAdapter like
 * DiaryItemListGridViewAdapter, whose cell layout it shares.
 */
public class ActivityListAdapter extends BaseAdapter {
    private List<ActivityInfoDTO> mDatas;
    private Context mContext;

    public ActivityListAdapter(Context context, List<ActivityInfoDTO> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imgView;
        View view;
        // The ImageView is cached as the cell's tag on first inflation, so a recycled cell skips
        // findViewById; any convertView must come from this adapter, or the cast fails.
        if (convertView != null) {
            view = convertView;
            imgView = (ImageView) view.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_diaryitem_attach_list, parent, false);
            imgView = (ImageView) view.findViewById(R.id.img);
            view.setTag(imgView);
        }
        // Glide is bound to the application instance, not mContext, so the loads are not tied to
        // an activity's lifecycle.
        Glide.with(MyApplication.getInstace()).load(mDatas.get(position).getIconUrl())
                .placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(imgView);
        return view;
    }
}
